/*
 * Declares the local client view of the Deployment bean. As an EJBLocalObject it is called from
 * within the same JVM, and no method declares RemoteException. It repeats the remote operations
 * and adds four that DeploymentFacade lacks: two sendJMSResults overloads,
 * getInstallResultsDestination and publishObject, so only local callers can reach those. A method
 * meant for both kinds of client has to be declared in both interfaces.
 */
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
     * Same parameters as the remote testDeploy. Without RemoteException, a local caller only has
     * CommandException to handle.
     */
    public String testDeploy(String fileName) throws CommandException;
    public String testUnDeploy(String versionName, String versionNumber) throws CommandException;
    public String sendEAMClearCacheEvent() throws CommandException;
    public void testSendEAMEvent(String processPointName, String defaultsAsStr) throws CommandException;
    public AsboDefaultValue[] getEAMEventResult(String correlID, long timeToWait) throws CommandException;
    public String sendEAMEvent(String processPointName, AsboDefaultValue[] parameters) throws CommandException;
    /**
     * Takes the payload as any Serializable, plus string names for the reply queue JNDI entry, a
     * correlation ID and qcfName, and returns a JmsResult.
     */
    public JmsResult sendJMSResults(Serializable object, String replyQueueJndiName, String correlid, String qcfName) throws CommandException;
    /**
     * Adds requestQueueJndiName to the four-argument overload. Both share the name, so callers select one
     * by argument count.
     */
    public JmsResult sendJMSResults(Serializable object, String requestQueueJndiName, String replyQueueJndiName, String correlid, String qcfName) 
        throws CommandException;
    public String testGetEAMResponse(String processPointName, String fieldValues) throws CommandException;
    public String getProcessEnableDisableString(String processPointName) throws CommandException;
    /**
     * Gets the status of the provided application
     * 
     * @ejb.interface-method 
     */
    public ApplicationStatus[] getApplicatonStatus(String versionName, String versionNumber)
        throws CommandException;
    
    /**
     * Declares no checked exception here, whereas the remote form declares RemoteException.
     */
    public String getVersionInfo();
    public JmsResult sendDeployStatus(DeployStatus deployStatus, String status, String msgID, boolean isLastStep) throws CommandException;
    
    public String sendEAMEvent(String processPointName, AsboDefaultValue[] parameters, String formatType) throws CommandException;
    
    public AsboDefaultValue[] getEAMEventResult(String correlID, long timeToWait, String formatType) throws CommandException;
    
    public String testDeploy(String fileName, String versionName, String versionNumber) throws CommandException;
    
    public void handleGenerateEarRequest(JmsDeployRequest deployRequest) 
        throws CommandExtendException;
    
    public String testGenerateRuntimeArtifacts(String fileName, String versionName, String versionNumber, String suffix) 
        throws CommandException;
        
    public void handleInstallEarsRequest(JmsInstallRequest installRequest) 
        throws CommandExtendException;
    
    /**
     * Local-only. Returns the destination as a String and may fail with CommandException.
     */
    public String getInstallResultsDestination() throws CommandException;
        
    public JmsResult sendGeneratedArtifacts(byte[] earContent, String versionName, 
        String versionLevel, boolean didAllEarFilesBuildOk) throws CommandException;
            
    /**
     * This method, the next two and publishWsdlDataToFileSystem declare no checked exception in
     * the local view, so callers need no try block for them.
     */
    public boolean isConfigurationInstalled(ArrayList<String> names);
    public boolean testIsConfigurationInstalled(String fileNames);
    public ArrayList<String> getInstalledApplicationNames();
    
    /**
     * Same parameters as the remote form, with CommandExtendException as the only checked
     * exception.
     */
    public void handleDeploySingleProcessRequest(ConfigurationExtendedElement configurationExtendedElement, String processName) throws CommandExtendException;
    
    public void publishWsdlDataToFileSystem(PublishBPELProjectWsdlDefinition publishObject);
    
    /**
     * Local-only. Takes both a topicName and a topicJndiName, the payload as a Serializable, and
     * extra properties in a raw ArrayList, so the element type of objectProperties is not checked
     * at compile time.
     */
    public JmsResult publishObject(String topicName, String topicJndiName, Serializable object, ArrayList objectProperties) throws CommandException;
}
