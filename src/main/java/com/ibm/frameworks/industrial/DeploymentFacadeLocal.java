package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.deploy.ApplicationStatus;
import com.ibm.frameworks.industrial.deploy.ConfigurationExtendedElement;
import com.ibm.frameworks.industrial.deploy.DeployStatus;
import com.ibm.frameworks.industrial.deploy.JmsDeployRequest;
import com.ibm.frameworks.industrial.deploy.JmsInstallRequest;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsResult;
import com.ibm.frameworks.industrial.tree.AsboDefaultValue;
import com.ibm.frameworks.industrial.vo.PublishBPELProjectWsdlDefinition;

import java.io.Serializable;
import java.util.ArrayList;

import javax.ejb.EJBLocalObject;

/** 
 *       Local interface for Enterprise Bean: Deployment
 */

public interface DeploymentFacadeLocal
    extends EJBLocalObject {
    /**
     * Takes in a JmsDeployRequest to perform the
     * requested deploy work.
     */
    public void handleDeployRequest(JmsDeployRequest deployRequest) 
        throws CommandExtendException;
    
    /**
     * Takes in a JmsDeployRequest to perform the
     * requested undeploy work.
     */
    public void handleUnDeployRequest(JmsDeployRequest deployRequest) 
        throws CommandExtendException;
        
        
    /**
     * Takes in a JmsDeployRequest to perform the
     * requested getConfigurations work.
     */
    public void handleGetConfigurations(JmsDeployRequest deployRequest) 
        throws CommandExtendException;
    
    /**
     * Local calls pass objects by reference, so a change either side makes to an argument or
     * result is visible to the other. No RemoteException is declared on this view.
     */
    public String testDeploy(String earName) throws CommandException;
    public String testUnDeploy(String earName, String applicationName) throws CommandException;
    public String sendEAMClearCacheEvent() throws CommandException;
    public void testSendEAMEvent(String eventName, String payloadString) throws CommandException;
    public AsboDefaultValue[] getEAMEventResult(String latestEventPublished, long messageId) throws CommandException;
    public String sendEAMEvent(String eventName, AsboDefaultValue[] parameters) throws CommandException;
    /**
     * Only on the local view. Remote clients cannot reach sendJMSResults,
     * getInstallResultsDestination or publishObject.
     */
    public JmsResult sendJMSResults(Serializable object, String distributeeSocketStr, String jmsDestination, String vavaEnvironment) throws CommandException;
    /**
     * Adds propertyName to the four-argument overload. Both share the name, so callers select one
     * by argument count.
     */
    public JmsResult sendJMSResults(Serializable object, String distributeeSocketStr, String jmsDestination, String vavaEnvironment, String propertyName) 
        throws CommandException;
    public String testGetEAMResponse(String latestEventPublished, String messageId) throws CommandException;
    public String getProcessEnableDisableString(String eventName) throws CommandException;
    /**
     * Gets the status of the provided application
     * 
     * @ejb.interface-method 
     */
    public ApplicationStatus[] getApplicatonStatus(String applicationName, String nodeName)
        throws CommandException;
    
    /**
     * Declares no exception at all, so an implementation can throw only unchecked exceptions here.
     */
    public String getVersionInfo();
    public JmsResult sendDeployStatus(DeployStatus deployStatus, String destination, String vendor, boolean isInstall) throws CommandException;
    
    public String sendEAMEvent(String eventName, AsboDefaultValue[] parameters, String payloadString) throws CommandException;
    
    public AsboDefaultValue[] getEAMEventResult(String latestEventPublished, long messageId, String extendedComponentName) throws CommandException;
    
    public String testDeploy(String earName, String options, String originalName) throws CommandException;
    
    public void handleGenerateEarRequest(JmsDeployRequest deployRequest) 
        throws CommandExtendException;
    
    public String testGenerateRuntimeArtifacts(String installId, String installDestination, String isSCA, String jmsDestination) 
        throws CommandException;
        
    public void handleInstallEarsRequest(JmsInstallRequest installRequest) 
        throws CommandExtendException;
    
    /**
     * Has no remote counterpart, so the install results destination can only be read by callers in
     * the same container.
     */
    public String getInstallResultsDestination() throws CommandException;
        
    public JmsResult sendGeneratedArtifacts(byte[] earContent, String originalName, 
        String destinationQueue, boolean isSCA) throws CommandException;
            
    /**
     * Declares no checked exception, so any failure reaches the caller unchecked.
     */
    public boolean isConfigurationInstalled(ArrayList<String> names);
    public boolean testIsConfigurationInstalled(String name);
    public ArrayList<String> getInstalledApplicationNames();
    
    public void handleDeploySingleProcessRequest(ConfigurationExtendedElement configurationExtendxedElement, String processName) throws CommandExtendException;
    
    public void publishWsdlDataToFileSystem(PublishBPELProjectWsdlDefinition publishObject);
    
    /**
     * objectProperties is a raw ArrayList, so this signature does not fix its element type.
     */
    public JmsResult publishObject(String destination, String objectType, Serializable object, ArrayList objectProperties) throws CommandException;
}
