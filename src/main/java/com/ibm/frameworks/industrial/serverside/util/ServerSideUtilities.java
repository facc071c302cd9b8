/*
 * Declares the remote business methods of an enterprise bean. Most of them take a project or
 * module name and return a generated BPELWsdlFile. The others merge two tree configuration lists,
 * call a web service or a BPEL process point with a map of named values and get CallParameters
 * back, or read a MessageDefinitionVO from a WSDL location. The interface holds no state, so each
 * call stands alone.
 */
package com.ibm.frameworks.industrial.serverside.util;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;
import com.ibm.frameworks.industrial.vo.BPELWsdlFile;
import com.ibm.frameworks.industrial.vo.CallParameters;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBObject;

/**
 * Every method declares RemoteException. Arguments and results are copied by value, so the
 * contents of the raw ArrayList parameters must be serializable too.
 */
public interface ServerSideUtilities
    extends EJBObject 
{
    /**
     * Returns nothing, so a failure shows up only as CommandException or RemoteException.
     */
    public void writeOutputToZipFile(String fileName, ArrayList files) 
        throws CommandException, RemoteException;

    /**
     * The BPELWsdlFile is serialized back to the client, so the client holds its own copy. Most
     * generate methods below share this shape: a project name goes in and a BPELWsdlFile comes
     * out.
     */
    public BPELWsdlFile generateRuntimeFile(String projectName) 
        throws CommandException, RemoteException;

    /**
     * Input and output message definitions are separate arguments. Because they travel as
     * serialized copies, anything the bean changes in them never reaches the caller.
     */
    public BPELWsdlFile generateInterfaceFile(String projectName, MessageDefinitionVO inputMessage, 
        MessageDefinitionVO outputMessage) 
        throws CommandException, RemoteException;

    public BPELWsdlFile generatePartnerLinkWsdls(String projectName, String theURL) 
        throws CommandException, RemoteException;

    public BPELWsdlFile generateProjectFile(String projectName) 
        throws CommandException, RemoteException;

    public BPELWsdlFile generateMonitorFile(String projectName) 
        throws CommandException, RemoteException;

    public BPELWsdlFile generateSCAModuleFile(String projectName) 
        throws CommandException, RemoteException;

    public BPELWsdlFile generateManifestFile(String projectName) 
        throws CommandException, RemoteException;

    public BPELWsdlFile generateClasspathFile(String projectName) 
        throws CommandException, RemoteException;

    public BPELWsdlFile generateSCAModuleXFile(String projectName, ArrayList serviceNameImportList) 
        throws CommandException, RemoteException;

    /**
     * Takes and returns nothing, so a remote caller sees only a normal return or one of the two
     * declared exceptions.
     */
    public void testBuildInterchangeModuleFile() 
        throws CommandException, RemoteException;

    public BPELWsdlFile generateComponentFile(String name, ArrayList wsdlUrlStringList) 
        throws CommandException, RemoteException;

    public BPELWsdlFile generateArtifactsFile(String name, ArrayList wsdlUrlStringList) 
        throws CommandException, RemoteException;

    public BPELWsdlFile generateGenSrcDirectory(String name) 
        throws CommandException, RemoteException;

    /**
     * Takes the most arguments of any generate method. The activity array is serialized together
     * with its elements, so every ProcessActivitiesVO in it must be serializable.
     */
    public BPELWsdlFile generateBPELFile(String projectName, ArrayList wsdlUrlStringList,
        MessageDefinitionVO inputMessage, MessageDefinitionVO outputMessage, ProcessActivitiesVO[] activityList) 
        throws CommandException, RemoteException;

    /**
     * Unlike its neighbours, declares no CommandException. The lists are raw here, while the local
     * form narrows them to FactoryNodeVO.
     */
    public ArrayList combineTreeConfigurations(ArrayList baseTreeConfig, ArrayList overlayConfig, String startTreeNodeName) 
        throws RemoteException;
        
    /**
     * isTransactional is a primitive, so unlike the two String arguments it can never arrive as
     * null.
     */
    public BPELWsdlFile generateImportFile(String projectName, String wsdlURI, boolean isTransactional) 
        throws CommandException, RemoteException;
        
    public BPELWsdlFile generateExportFile(String projectName) 
        throws CommandException, RemoteException;
        
    /**
     * portNumber is passed as a String, so this signature does not check that it holds a number.
     */
    public BPELWsdlFile generateExportWsdlFile(String projectName, String portNumber) 
        throws CommandException, RemoteException;
    
    /**
     * Takes no arguments and declares no CommandException. The String array comes back as a copy,
     * so editing it on the client changes nothing on the server.
     */
    public String[] getMediationTypes() throws RemoteException;
    
    /**
     * The map's value type makes the compiler require Serializable values, which the remote call
     * needs.
     */
    public CallParameters invokeWebService(ProcessInvokeActivityVO invokeActivity, HashMap<String, Serializable> referenceValues)
        throws CommandException, RemoteException;
    
    /**
     * Any of the four String arguments may arrive as null; only isInputMsg is a primitive.
     */
    public MessageDefinitionVO getMessageDefinition(String wsdlURI, String portName, 
            String bindingName, String operationName, boolean isInputMsg) 
        throws CommandException, RemoteException;
    
    /**
     * Uses the same map type as invokeWebService and also returns CallParameters, so a caller can
     * fill the parameters of both the same way.
     */
    public CallParameters invokeBpelAsWebService(ProcessPointVO processPoint, String eventID, HashMap<String, Serializable> parameters)
            throws CommandException, RemoteException;
    
    public BPELWsdlFile generateSCAModuleAttributesFile(String projectName) 
        throws CommandException, RemoteException;
}
