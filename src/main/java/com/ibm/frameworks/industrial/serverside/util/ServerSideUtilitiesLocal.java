/*
 * Declares the in-container view of the same bean as ServerSideUtilities. Every method there
 * appears here with the same parameter types but without RemoteException, and
 * findConfigurationData is added. Generate methods take a name and return a BPELWsdlFile. The rest
 * merge FactoryNodeVO lists, call web services or BPEL process points, or read message
 * definitions.
 */
package com.ibm.frameworks.industrial.serverside.util;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.tree.FactoryNodeVO;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;
import com.ibm.frameworks.industrial.vo.BPELWsdlFile;
import com.ibm.frameworks.industrial.vo.CallParameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBLocalObject;

/**
 * On this local view the bean and the caller share the same ArrayList, HashMap and array
 * instances, because arguments are passed by reference.
 */
public interface ServerSideUtilitiesLocal extends EJBLocalObject
{
    /**
     * The parameter names differ from the remote form, but Java matches methods by their types, so
     * this maps to the same bean method. The bean works on the caller's own list.
     */
    public void writeOutputToZipFile(String name, ArrayList fileList) 
        throws CommandException;

    /**
     * The returned BPELWsdlFile is not serialized on the way back, so the caller gets whatever
     * object the bean returns.
     */
    public BPELWsdlFile generateRuntimeFile(String name) 
        throws CommandException;

    public BPELWsdlFile generateInterfaceFile(String name, MessageDefinitionVO inputMessage,
        MessageDefinitionVO outputMessage)
        throws CommandException;

    public BPELWsdlFile generatePartnerLinkWsdls(String name, String theURL)
        throws CommandException;

    public BPELWsdlFile generateProjectFile(String name)
        throws CommandException;

    public BPELWsdlFile generateMonitorFile(String name)
        throws CommandException;

    public BPELWsdlFile generateSCAModuleFile(String name)
        throws CommandException;

    public BPELWsdlFile generateManifestFile(String name)
        throws CommandException;

    public BPELWsdlFile generateClasspathFile(String name)
        throws CommandException;

    public BPELWsdlFile generateSCAModuleXFile(String name, ArrayList serviceNameImportList)
        throws CommandException;
        
    /**
     * Takes and returns nothing. This view has no RemoteException, so a failure shows only as
     * CommandException or an unchecked exception.
     */
    public void testBuildInterchangeModuleFile() 
        throws CommandException;
    
    public BPELWsdlFile generateComponentFile(String name, ArrayList wsdlUrlStringList)
        throws CommandException;
        
    public BPELWsdlFile generateArtifactsFile(String name, ArrayList wsdlUrlStringList)
        throws CommandException;
        
    public BPELWsdlFile generateGenSrcDirectory(String name)
        throws CommandException;
        
    /**
     * The activities array is passed by reference, so if the bean reorders or replaces its
     * elements, the caller sees the change.
     */
    public BPELWsdlFile generateBPELFile(String name, ArrayList wsdlUrlStringList, MessageDefinitionVO inputMessage, 
        MessageDefinitionVO outputMessage, ProcessActivitiesVO[] activities) 
        throws CommandException;
    
    /**
     * Declares no checked exception. The typed lists erase to the same ArrayList signature as the
     * raw remote form, so one bean method serves both.
     */
    public ArrayList<FactoryNodeVO> combineTreeConfigurations(ArrayList<FactoryNodeVO> baseTreeConfig, ArrayList<FactoryNodeVO> overlayConfig, String startTreeNodeName);
    
    public BPELWsdlFile generateImportFile(String projectName, String wsdlURI, boolean isTransactional) 
        throws CommandException;
        
    public BPELWsdlFile generateExportFile(String projectName)
        throws CommandException;
    
    public BPELWsdlFile generateExportWsdlFile(String projectName, String portNumber)
        throws CommandException;
    
    /**
     * Declares no exception, while the remote form can fail with RemoteException, so a caller here
     * needs no try block.
     */
    public String[] getMediationTypes();
    
    /**
     * The signature still requires Serializable values even though a local call never serializes
     * them, which keeps the type equal to the remote form.
     */
    public CallParameters invokeWebService(ProcessInvokeActivityVO invokeActivity, HashMap<String, Serializable> referenceValues)
        throws CommandException;
    
    /**
     * Same argument list as the remote form; only the thrown exceptions differ.
     */
    public MessageDefinitionVO getMessageDefinition(String wsdlURI, String portName, String bindingName, String operationName, boolean isInputMsg)	
		throws CommandException;
    
    public CallParameters invokeBpelAsWebService(ProcessPointVO processPoint, String eventID, HashMap<String, Serializable> parameters)
            throws CommandException;
    
    /**
     * Takes a project name and returns a BPELWsdlFile, like generateExportFile.
     */
    public BPELWsdlFile generateSCAModuleAttributesFile(String projectName)
        throws CommandException;
    
    /**
     * Has no remote counterpart, so only callers in the same container can look up
     * ConfigurationData.
     */
    public ConfigurationData findConfigurationData(String versionName, String versionLevel, String data, String suffix, String wsdlRootDirectory) 
        throws CommandException;
}
