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
    public void writeOutputToZipFile(String name, ArrayList fileList) 
        throws CommandException;

    public BPELWsdlFile generateRuntimeFile(String name) 
        throws CommandException;

    public BPELWsdlFile generateInterfaceFile(String name, MessageDefinitionVO inputMessage,
        MessageDefinitionVO outputMessage)
        throws CommandException;

    public BPELWsdlFile generatePartnerLinkWsdls(String name, String group)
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

    public BPELWsdlFile generateSCAModuleXFile(String name, ArrayList files)
        throws CommandException;
        
    public void testBuildInterchangeModuleFile() 
        throws CommandException;
    
    public BPELWsdlFile generateComponentFile(String name, ArrayList files)
        throws CommandException;
        
    public BPELWsdlFile generateArtifactsFile(String name, ArrayList files)
        throws CommandException;
        
    public BPELWsdlFile generateGenSrcDirectory(String name)
        throws CommandException;
        
    public BPELWsdlFile generateBPELFile(String name, ArrayList files, MessageDefinitionVO inputMessage, 
        MessageDefinitionVO outputMessage, ProcessActivitiesVO[] files2) 
        throws CommandException;
    
    /**
     * Declares no checked exception. The typed lists erase to the same ArrayList signature as the
     * raw remote form, so one bean method serves both.
     */
    public ArrayList<FactoryNodeVO> combineTreeConfigurations(ArrayList<FactoryNodeVO> factoryNodeList1, ArrayList<FactoryNodeVO> factoryNodeList2, String selectedEndpointURI);
    
    /**
     * The remote form names these searchStr, directory and recursive. The bean sees only their
     * positions.
     */
    public BPELWsdlFile generateImportFile(String searchString, String selectedEndpointURI, boolean useNS) 
        throws CommandException;
        
    public BPELWsdlFile generateExportFile(String selectedEndpointURI)
        throws CommandException;
    
    public BPELWsdlFile generateExportWsdlFile(String selectedEndpointURI, String fullWsdlPlusNS)
        throws CommandException;
    
    public String[] getMediationTypes();
    
    public CallParameters invokeWebService(ProcessInvokeActivityVO invokeActivity, HashMap<String, Serializable> referenceValues)
        throws CommandException;
    
    /**
     * The remote form calls the second argument operationName. Position, not the name here, fixes
     * meaning.
     */
    public MessageDefinitionVO getMessageDefinition(String configurationExtendedName, String messageName, String namespaceName, String processName, boolean isBPEL)	
		throws CommandException;
    
    public CallParameters invokeBpelAsWebService(ProcessPointVO processPoint, String operationName, HashMap<String, Serializable> parameters)
            throws CommandException;
    
    public BPELWsdlFile generateSCAModuleAttributesFile(String selectedEndpointURI)
        throws CommandException;
    
    /**
     * Has no remote counterpart, so only callers in the same container can look up
     * ConfigurationData.
     */
    public ConfigurationData findConfigurationData(String configurationExtendedName, String publication, String namespace, String topic, String tokenValues) 
        throws CommandException;
}
