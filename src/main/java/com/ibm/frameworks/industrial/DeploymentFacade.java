/*
 * Declares the remote client view of the Deployment enterprise bean. Because it extends EJBObject,
 * callers in another JVM reach each operation through the container, and every method declares
 * RemoteException alongside any application exception. The operations cover deploy, undeploy, EAR
 * generation and installation requests, application and configuration queries, sending EAM events
 * and retrieving their results, and deploy status reporting. Several test methods take plain
 * strings where their counterparts take typed request or value objects.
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

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/** 
 *       Remote interface for Enterprise Bean: Deployment
 */

public interface DeploymentFacade
    extends EJBObject 
{
    /**
     * Takes in a JmsDeployRequest to perform the
     * requested deploy work.
     */
    public void handleDeployRequest(JmsDeployRequest deployRequest) 
        throws CommandExtendException, RemoteException;
    
    /**
     * Takes in a JmsDeployRequest to perform the
     * requested undeploy work.
     */
    public void handleUnDeployRequest(JmsDeployRequest deployRequest) 
        throws CommandExtendException, RemoteException;
        
        
    /**
     * Takes in a JmsDeployRequest to perform the
     * requested getConfigurations work.
     */
    public void handleGetConfigurations(JmsDeployRequest deployRequest) 
        throws CommandExtendException, RemoteException;
    
    /**
     * Gets the status of the provided application
     * 
     * @ejb.interface-method 
     */
    public ApplicationStatus[] getApplicatonStatus(String versionName, String versionNumber)
        throws CommandException, RemoteException;
    
    /**
     * Takes only a file name. The three-argument overload below also carries a version name and
     * number, the same pair that testUnDeploy and getApplicatonStatus take.
     */
    public String testDeploy(String fileName) throws CommandException, RemoteException;
    public String testUnDeploy(String versionName, String versionNumber) throws CommandException, RemoteException;
    public String sendEAMClearCacheEvent() throws CommandException, RemoteException;
    /**
     * String form of sendEAMEvent: the defaults arrive as one string instead of an
     * AsboDefaultValue array. It returns void, so this call gives the caller no value to pass on
     * to getEAMEventResult.
     */
    public void testSendEAMEvent(String processPointName, String defaultsAsStr) throws CommandException, RemoteException;
    /**
     * Takes a correlation ID and a wait limit as a long. This signature does not fix the unit of
     * timeToWait, and the overload below adds a format type.
     */
    public AsboDefaultValue[] getEAMEventResult(String correlID, long timeToWait) throws CommandException, RemoteException;
    public String sendEAMEvent(String processPointName, AsboDefaultValue[] parameters) throws CommandException, RemoteException;
    public String testGetEAMResponse(String processPointName, String fieldValues) throws CommandException, RemoteException;
    public String getProcessEnableDisableString(String processPointName) throws CommandException, RemoteException;
    public String getVersionInfo() throws RemoteException;
    /**
     * Returns a JmsResult, unlike the void handle methods, and takes isLastStep as a plain
     * boolean.
     */
    public JmsResult sendDeployStatus(DeployStatus deployStatus, String status, String msgID, boolean isLastStep) throws CommandException, RemoteException;
    
    /**
     * Overload of sendEAMEvent that also takes the message format type (the two-argument form uses "xcoupler").
     */
    public String sendEAMEvent(String processPointName, AsboDefaultValue[] parameters, String formatType) throws CommandException, RemoteException;
    
    public AsboDefaultValue[] getEAMEventResult(String correlID, long timeToWait, String formatType) throws CommandException, RemoteException;
    
    public String testDeploy(String fileName, String versionName, String versionNumber) throws CommandException, RemoteException;
    
    /**
     * Like the other handle methods it returns void, so failure reaches the caller only as
     * CommandExtendException or RemoteException.
     */
    public void handleGenerateEarRequest(JmsDeployRequest deployRequest) 
        throws CommandExtendException, RemoteException;
    
    public String testGenerateRuntimeArtifacts(String fileName, String versionName, String versionNumber, String suffix) 
        throws CommandException, RemoteException;
        
    /**
     * The only handler that takes a JmsInstallRequest rather than a JmsDeployRequest.
     */
    public void handleInstallEarsRequest(JmsInstallRequest installRequest) 
        throws CommandExtendException, RemoteException;
        
    /**
     * The whole EAR travels as one byte array, so its full content is marshalled in a single
     * remote call, with didAllEarFilesBuildOk sent alongside it.
     */
    public JmsResult sendGeneratedArtifacts(byte[] earContent, String versionName, 
        String versionLevel, boolean didAllEarFilesBuildOk) throws CommandException, RemoteException;
            
    /**
     * Takes a list of names, while testIsConfigurationInstalled takes one string. Neither this
     * method nor the next two declares CommandException.
     */
    public boolean isConfigurationInstalled(ArrayList<String> names) throws RemoteException;
    public boolean testIsConfigurationInstalled(String fileNames) throws RemoteException;
    public ArrayList<String> getInstalledApplicationNames() throws RemoteException;
    
    /**
     * Works from a ConfigurationExtendedElement plus a single process name instead of a full
     * JmsDeployRequest.
     */
    public void handleDeploySingleProcessRequest(ConfigurationExtendedElement configurationExtendedElement, String processName) 
        throws CommandExtendException, RemoteException;
    
    public void publishWsdlDataToFileSystem(PublishBPELProjectWsdlDefinition publishObject) throws RemoteException;
}
