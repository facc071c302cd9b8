package com.ibm.frameworks.industrial.bpel.helper;

import com.ibm.frameworks.industrial.field.vo.FieldDefinitionVO;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.FromFieldDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.LoggerActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessAssignActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessCaseStatementVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessSwitchVO;
import com.ibm.frameworks.industrial.process.vo.ProcessWhileStatementVO;
import com.ibm.frameworks.industrial.process.vo.ReplyAssignActivityVO;
import com.ibm.frameworks.industrial.wsdl.vo.FieldVO;
import com.ibm.frameworks.industrial.wsdl.vo.PartVO;
import com.ibm.frameworks.industrial.wsdl.vo.ServiceVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Builds the text of the generated BPEL-related files (interfaces, WSDL imports, module and
 * project descriptors) and provides small string helpers for them.
 */
public class BpelGenerationHelper {
    
    	public static final String[] validDataTypes = {"int", "integer", "unsignedInt", "negativeInteger", "nonPositiveInteger", "nonNegativeInteger", "positiveInteger",
    	    										   "float", "decimal",
    	    										   "double",
    	    										   "long",
    	    										   "short",
    	    										   "byte", "unsignedByte",
    	    										   "unsignedLong",
    	    										   "unsignedShort",
    	    										   "string",
    	    										   "date", "time", "dateTime", "gDay", "gMonth", "gMonthDay", "gYear", "gYearMonth",
    	    										   "boolean"
    	    										  };    							// supported xsd data types

	public static BpelGenerationHelper idefault = null;			// default singleton instance
    private int operationStatementNumber;
   
	 	
    private BpelGenerationHelper() { }
    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static BpelGenerationHelper getDefault(){
    	if (idefault == null) {
			idefault = new BpelGenerationHelper();
    	}
    	return idefault;
    }
    
	/**
	 * This method is called to generate the BPEL interface file contents with the input 
	 * and output message strings.
	 * @param theProjectName - is the parameter containing the name of the project.
	 * @param inMsg - the input message definition
	 * @param outMsg - the output message definition
	 * @return the file contents (as a String)
	 */
    public String getInterfaceDocumentContents( String theProjectName, MessageDefinitionVO inMsg, MessageDefinitionVO outMsg )
    {
    	StringBuffer sb = new StringBuffer();
    	
    	// Build begin data fields from the message object
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xmlHeader", null ) ).append("\n") ;
    	// Templates receive the project name as {0} with its first letter upper-cased and as {1}
    	// with it lower-cased.
    	String replaceStrInterface[] = { changeFirstLetterCase( theProjectName, true ), changeFirstLetterCase( theProjectName, false) } ;    	
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "interfaceStart", replaceStrInterface ) ).append("\n\t") ;
    	
    	String replaceStrSchema[] = { changeFirstLetterCase( theProjectName, true ), changeFirstLetterCase( theProjectName, false) } ;    	
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "schemaStart", replaceStrSchema ) ) ;
    	
    	// The input element must be written before the output element. Both go inside the schema
    	// opened above and closed by schemaEnd.
    	appendMessageToInterfaceContents( inMsg, sb, true ) ;			// true = inmsg, false = output message
    	appendMessageToInterfaceContents( outMsg, sb, false ) ;
    	
    	sb.append("\n\t\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "schemaEnd", null ) ) ;
  	
    	// build the input and output message definitions
    	sb.append("\n\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "wsdlMsgIn", new String[] { "operation1"} ) ) ;
    	// These message names must match the element names chosen in
    	// appendMessageToInterfaceContents ("operation1" and "operation1Response").
    	sb.append("\n\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "wsdlMsgOut", new String[] { "operation1Response"} ) ) ;
    	
    	// build the port element now
    	sb.append("\n\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "portElement", new String[] { changeFirstLetterCase( theProjectName, false ) } )) ;
    	
    	sb.append("\n").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "interfaceEnd", null ) ).append("\n\t") ;	
        
    	// return the built string
    	return sb.toString() ;
    }
    
    
    /**
     * This method will add either input or output message contents to the passed in string buffer of interface file contents.
     */
    private void appendMessageToInterfaceContents( MessageDefinitionVO msg, StringBuffer sb, boolean isInputMsg ){
    	String msgElementStr = "" ;
    	// These names must stay in step with the wsdlMsgIn and wsdlMsgOut arguments in
    	// getInterfaceDocumentContents.
    	String msgName = isInputMsg ? "operation1" : "operation1Response" ;
    	
    	sb.append("\n\t\t\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xsdElementStart", new String[] { msgName } )) ;
    	// A null message still produces an element that holds only the internal fields. A non-null
    	// message must return a non-null field array.
    	if ( msg != null ){
			for (int i = 0; i < msg.getFields().length; i++) {
				msgElementStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xsdElement", new String[] { msg.getFields()[i].getName(), msg.getFields()[i].getType() } );
				sb.append("\n\t\t\t\t\t\t").append( msgElementStr ) ;
			}
    	}
    	
    	// now add the additional internal fields that should be included in each message.
    	if ( isInputMsg ){
    		// Internal fields always follow the message's own fields, inside the same element.
    		addExtraInputFields( sb ) ;
    	}else{
    		addExtraOutputFields( sb ) ;
     	}
    	sb.append("\n\t\t\t\t\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xsdElementEnd", null ) ) ;
    }
    
    private void addExtraInputFields( StringBuffer sb ){
    	String xmlElementStr = "" ;
    	
    	String prefixStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "bpelDefaultVariablePrefix", null ) ;
    	String idStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "bpelInputFieldEventId", null ) ;
    	// The element name is the configured prefix followed by the field name with its first
    	// letter upper-cased. This field is a string.
    	xmlElementStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xsdElement", new String[] { prefixStr + changeFirstLetterCase( idStr, true ), "string" } ) ;
		sb.append("\n\t\t\t\t\t\t").append( xmlElementStr ) ;
    	
		String enableStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "bpelInputFieldEnableDisableStr", null ) ;
    	xmlElementStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xsdElement", new String[] { prefixStr + changeFirstLetterCase( enableStr, true ), "string" } ) ;
		sb.append("\n\t\t\t\t\t\t").append( xmlElementStr ) ;
    	    	    	
    	String debugStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "bpelInputFieldDebugProc", null ) ;
    	// The debug field is typed int, while the event id and enable fields are strings.
    	xmlElementStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xsdElement", new String[] { prefixStr + changeFirstLetterCase( debugStr, true ), "int" } ) ;
		sb.append("\n\t\t\t\t\t\t").append( xmlElementStr ) ;  	

    }
     
    private void addExtraOutputFields( StringBuffer sb ){
    	String xmlElementStr = "" ;
    	
    	String prefixStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "bpelDefaultVariablePrefix", null ) ;
    	String reasonStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "bpelOutputFieldErrorReason", null ) ;
     	xmlElementStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xsdElement", new String[] { prefixStr + changeFirstLetterCase( reasonStr, true ), "string" } ) ;
		sb.append("\n\t\t\t\t\t\t").append( xmlElementStr ) ;
    	
		String codeStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "bpelOutputFieldErrorCode", null ) ;
    	// The error code is typed int, while the error reason is a string.
    	xmlElementStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xsdElement", new String[] { prefixStr + changeFirstLetterCase( codeStr, true ), "int" } ) ;
		sb.append("\n\t\t\t\t\t\t").append( xmlElementStr ) ;
     	
    }
    
    /**
     * This method is called to change the character case of a first character in a character string.
     * @param origStr is the string to which this action pertains.
     * @param upperCase flag if passed in as true, capitalizes the first character. When set to false, it changes it to lowercase.
     * @return the new character string
     */
    public String changeFirstLetterCase( String origStr, boolean upperCase ){
		// Null and empty strings are returned unchanged, so callers may pass through absent names.
		if ( origStr == null || origStr.length() < 1 ){
			return origStr ;
		}
		
    	// Only the first character changes, using the default locale. For example, "myProject"
    	// with true gives "MyProject".
    	String rslt = origStr.substring( 0, 1 ) ;
    	rslt = upperCase ? rslt.toUpperCase() : rslt.toLowerCase() ;
    	rslt = rslt + origStr.substring( 1 ) ;

    	return rslt ;
    }
 
    
    /**
     * This method is called to generate the BPEL Runtime file string contents, i.e. content without full datafield contents. 
     * @return the file contents (as a String)
     */
    public String getRuntimeFileContents( )
    {
    	StringBuffer sb = new StringBuffer();
    	// The runtime file takes no arguments: it is the header plus a fixed template.
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xmlHeader", null ) ).append("\n") ;

    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "runtimeStr", null ) ).append("\n\t") ;
    	
     	return sb.toString();
    }
    
    /**
     * This method is called to generate the export interface file string contents. 
     * @param projectName is the name of the current project/module.
     * @return the file contents (as a String)
     */
    public String getExportInterfaceFileContents(  String projectName )
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xmlHeader", null ) ).append("\n") ;

    	String[] replaceStr1 = { changeFirstLetterCase( projectName, true ), changeFirstLetterCase( projectName, false ) } ;    	
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "exportInterfaceStr", replaceStr1 ) ).append("\n\t") ;
    	
     	return sb.toString();
    }
    
    /**
     * This method is called to generate the export WSDL file string contents. 
     * @param theProjectName is the name of the current project/module.
     * @param theHttpPortNum is the port number for the application.
     * @return the file contents (as a String)
     */
    public String getExportWsdlFileContents(  String theProjectName, String theHttpPortNum )
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xmlHeader", null ) ).append("\n") ;

    	// The port number is passed as given, as template argument {2}.
    	String[] replaceStr1 = { changeFirstLetterCase( theProjectName, true ), changeFirstLetterCase( theProjectName, false ), theHttpPortNum } ;    	
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "exportWsdlStr", replaceStr1 ) ).append("\n\t") ;
    	
      	return sb.toString();
    }
    
    /**
     * This method is called to generate the project file string contents. 
     * @param theProjectName - the project name used in the project file
     * @return the file contents (as a String)
     */
    public String getProjectFileContents( String theProjectName )
    {
    	StringBuffer sb = new StringBuffer();
    	Object[] rplceList = new String[] { changeFirstLetterCase( theProjectName, true ) } ;
    	
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xmlHeader", null ) ).append("\n") ;
    	// Here the template is fetched without arguments and then filled in through MessageFormat.
    	// The capitalised project name replaces {0}, and MessageFormat quoting rules apply to the
    	// template text.
    	sb.append( MessageFormat.format(MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "projectStr", null ), rplceList) ) ;
    	
     	return sb.toString();
    }
    
    
    /**
     * This method is called to generate the monitor file string contents. 
     * @param theProjectName - the name of the current project/module
     * @return the file contents (as a String)
     */
    public String getMonitorFileContents( String theProjectName )
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xmlHeader", null ) ).append("\n") ;

    	String replaceStr = changeFirstLetterCase( theProjectName, true ) ;
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "monitorStr", new String[] { replaceStr } ) ) ;

    return sb.toString();
    }
    
    /**
     * This method is called to generate the SCA module file string contents. 
     * @param theProjectName - the name of the current project/module
     * @return the file contents (as a String)
     */
    public String getSCAModuleFileContents( String theProjectName )
    {
    	StringBuffer sb = new StringBuffer();
    	// The two SCA module files use CRLF line breaks, while the other generated files use LF.
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xmlHeader", null ) ).append("\r\n") ;

       	String replaceStr = changeFirstLetterCase( theProjectName, true ) ;
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "scaModule", new String[] { replaceStr } ) ) ;
	
   		sb.append("\r\n\t") ;    	

     	return sb.toString();
    }
    
  public String getSCAModuleAttributesFileContents( String theProjectName )
   {
    	StringBuffer sb = new StringBuffer();
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xmlHeader", null ) ).append("\r\n") ;

    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "scaModuleAttribute", null ) ) ;
	
   		sb.append("\r\n\t") ;    	

     	return sb.toString();
    }    
    
   /**
    * This method is called to generate the classpath file string contents. 
    * @return the file contents (as a String)
    */
   public String getClasspathFileContents( )
   {
   	StringBuffer sb = new StringBuffer();
   	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xmlHeader", null ) ).append("\n") ;

   	// The class path macro text is inserted as the single argument of classPathStr.
   	String replaceStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "macroClassPath", null ) ;
   	replaceStr = MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "classPathStr", new String[] { replaceStr } ) ;
   	sb.append( replaceStr ) ;
    
   	sb.append("\n\t") ;

   	return sb.toString();
   }

   /**
    * This method is called to generate the manifest file string contents. 
    * @return the file contents (as a String)
    */
   public String getManifestFileContents( )
   {
   	StringBuffer sb = new StringBuffer();
   	// Unlike the other files, the manifest gets no XML header.
   	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "manifestStr", null ) ).append("\n\t") ;

   	return sb.toString();
   }
   
   

   /**
    * This method is called to remove duplicate names in an array list so they are not added twice.
    * 
    * @param theList is the list to parse for name duplicates.
    * @return the array list with same entries removed.
    */
   public ArrayList<String> removeDuplicateNames( ArrayList theList )
   {
	    // Keeps the first occurrence of each name in its original order. For example, [b, a, b]
	    // gives [b, a]. Elements must be non-null Strings. The check is quadratic in the list
	    // size.
	    ArrayList<String>rList = new ArrayList<String>() ;
	    
	    for ( int i=0; i<theList.size(); i++ ){
		    boolean isDuplicate = false ;
	    	for ( int j=0; j<rList.size() && ! isDuplicate ; j++ ){
	    		// A null element, or one that is not a String, throws here once rList is
	    		// non-empty.
	    		if ( rList.get(j).equals( (String)theList.get( i ) ) ) {
	    			isDuplicate = true ;
	    		}
	    	}
	    	
	    	if ( ! isDuplicate ) {
	    		rList.add((String)theList.get( i ) ) ;
	    	}
	    }
	    
    	return rList ;
    }

 

   public String getSCAModuleXFileContents( String theProjectName, ArrayList serviceNameImportList )
   {
    	StringBuffer sb = new StringBuffer();
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xmlHeader", null ) ).append("\n") ;
    	
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "modulexHeader", null ) ) ;

	    // Duplicates are removed first so each service is imported and placed only once.
	    ArrayList<String>rList = removeDuplicateNames( serviceNameImportList ) ;
	   
	    // lay the imports out in columns of eight, alternating above and below the centre line
	    int xPos = 275 ;
	    for ( int i=0; i<rList.size(); i++ ){
	    	// Imports are laid out in columns of eight, paired above and below the centre line
	    	// y=250. (i%8)/2 gives the distance step 0..3 within a column, so the offsets are 25,
	    	// 50, 75 and 100. For example, i=0 gives y=225, i=1 gives 275, i=2 gives 200 and i=7
	    	// gives 350.
	    	int yPos = ((i%8)/2)*25 + 25 ;
	    	// Even indices go above the centre line and odd indices go below it, so each pair sits
	    	// the same distance from 250.
	    	yPos = (i%2) == 0 ? 250 - yPos : 250 + yPos ;
	    	// The column moves 50 to the right at every multiple of eight. The first import lands
	    	// at x=325, the ninth at x=375 and the seventeenth at x=425.
	    	xPos = (i%8) == 0 ? xPos + 50 : xPos ;
	    	// Arguments 3 and 4 supply literal braces to the template. The component and export
	    	// lines below receive the same five arguments.
	    	sb.append("\n\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "modulexImport", new String[] { rList.get(i), Integer.toString(xPos), Integer.toString(yPos), "{", "}"} ) ) ;
	    }
    	
    	// The component (x=100) and the export (x=15) sit on the centre line to the left of the
    	// import columns. The project name is passed here with its case unchanged.
    	sb.append("\n\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "modulexComponent", new String[] { theProjectName, "100", "250", "{", "}" } ) ) ;
		sb.append("\n\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "modulexExport", new String[] { theProjectName, "15", "250", "{", "}" } ) ) ;
		
		sb.append("\n").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "modulexFooter", null ) ).append("\n\t") ;

     	return sb.toString();
   }
   
   
   
   /**
    * This method is called to generate the import file contents.
    * @param theProjectName - is the name of the current project/module.
    * @param theWsdlData - is the WsdlData object containing information about the WSDL imported.
    * @param isScdlInterfaceTrue - selects the transactional SCDL interface string.
    * @return the file contents (as a String)
    */
   public String getImportFileContents( String theProjectName, WsdlData theWsdlData, boolean isScdlInterfaceTrue )
   {
    	StringBuffer sb = new StringBuffer();
    	ArrayList<String> nameSpaces =  new ArrayList<String>();
    	String str ;
    	// Namespace prefixes are numbered from 1. The declarations in compileNameSpaceString and
    	// the lookups in findNameSpace must use this same offset, or the prefixes written on
    	// elements will not match the declared ones.
    	int offSet = 1 ;
    	
    	// The service namespace is always the first entry, so it gets index 1. Unknown namespaces
    	// also fall back to that index in findNameSpaceIndex.
    	nameSpaces.add( theWsdlData.getService().getNameSpace() ) ;
        
    	// Namespaces are collected in first-seen order: each port's namespace, then its bindings'
    	// port type namespaces. Each distinct non-blank value gets exactly one index.
    	for ( int j=0; j < theWsdlData.getService().getPorts().length; j++ ){
    		addToListIfNotCurrentlyPresent( nameSpaces, theWsdlData.getService().getPorts()[j].getNameSpace() ) ;
    		
    		for ( int k=0; k < theWsdlData.getService().getPorts()[j].getBindings().length; k++ ){
    			addToListIfNotCurrentlyPresent( nameSpaces, theWsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeNameSpace() ) ;
    		}
    	}
    	
     	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "xmlHeader", null ) ).append("\n") ;
     	
     	// Produces one declaration per namespace, numbered i+offSet, each followed by a space.
     	str = compileNameSpaceString( nameSpaces, offSet );
     	String serviceName = changeFirstLetterCase( theWsdlData.getService().getName(), true ) ;
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "importHeaderStr", new String[] { str, serviceName } ) ).append("\n\t") ;
    		
    	// Each port produces one interface block with a segment per binding, followed by a single
    	// binding line that carries the port's SOAP address.
    	for ( int j=0; j < theWsdlData.getService().getPorts().length; j++ ){
    		sb.append("\n\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "importInterfaceBeginStr", null ) ) ;
      		for ( int k=0; k < theWsdlData.getService().getPorts()[j].getBindings().length; k++ ){    			
    			// The port type's prefix index comes from the list built above. A null port type
    			// namespace throws in findNameSpaceIndex.
    			sb.append("\n\t\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "importInterfaceSegmentStartStr", new String[] { theWsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeName(), 
    					findNameSpace( nameSpaces, theWsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeNameSpace(), offSet)
    					} ) ) ;

    			if ( isScdlInterfaceTrue ){
        			sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "importScdlInterfaceTrueStr", null ) ) ;    				
    			}else{
	    			sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "importScdlInterfaceStr", null ) ) ;
    			}
    			
    			sb.append("\n\t\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "importInterfaceSegmentEndStr", null ) ) ;
      		}
    		
    		sb.append("\n\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "importInterfaceEndStr", null ) ) ;
    		
    		// escape the SOAP address for use inside an XML attribute
    		str = theWsdlData.getService().getPorts()[j].getSoapAddr() ;
    		// The ampersand has to be replaced first. Otherwise the "&" written by the later
    		// replacements would be escaped again, turning "<" into "&amp;lt;". None of these
    		// characters are regex metacharacters, so replaceAll matches them literally. A null
    		// SOAP address throws NullPointerException here.
    		str = str.replaceAll( "&", "&amp;" ) ;
    		str = str.replaceAll( "<", "&lt;" ) ;
    		str = str.replaceAll( ">", "&gt;" ) ;
    		str = str.replaceAll( "\"", "&quot;" ) ;

    		sb.append("\n\t").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "importBindingStr", new String[] { str, theWsdlData.getService().getPorts()[j].getName(),
    				findNameSpace( nameSpaces, theWsdlData.getService().getPorts()[j].getNameSpace(), offSet), theWsdlData.getService().getName(),
    				findNameSpace( nameSpaces, theWsdlData.getService().getNameSpace(), offSet)
    				} ) ) ;
    	}
    	
		sb.append("\n").append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "importFooterStr", null ) ) ;

   	
    	return sb.toString();
    }
    
    
    
    /**
     * This method is called to compile a name space string with a name space index.
     */
    private String compileNameSpaceString( ArrayList nameSpaces, int offsetCnt )
    {
    	StringBuffer sb = new StringBuffer();
        
    	for ( int i=0; i < nameSpaces.size(); i++ ){ 
    		sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "importNamespaceStr", new String[] { (String)nameSpaces.get(i), Integer.toString( (i+offsetCnt)) } ) ).append(" ") ;
    	}
    	
    	return sb.toString();
    }
    
  /**
    * This method is called to add a name space to the name space array if it's not present.
    * 
    * @param nameSpaces is the "array" of name spaces as ArrayList<String>.
    * @param nameSpace is the name space to add if not currently present.
    */
    private void addToListIfNotCurrentlyPresent( ArrayList<String>nameSpaces, String nameSpace ){
    	
    	// Null and blank namespaces are never added. Comparison below is exact, so values that
    	// differ only in case or surrounding spaces count as distinct.
    	if ( nameSpace == null || nameSpace.trim().length() < 1 ){
    		return ;
    	}
    	
    	for ( int i=0; i <nameSpaces.size(); i++ ){
    		if ( nameSpace.equals(nameSpaces.get(i)) ){
    			return ;
    		}
    	}
    		  
    	nameSpaces.add( nameSpace ) ;
        return ;
    }
 
    /**
     * This method is called to get the index of a name space in the name space array, as a string.
     * @param nameSpaces is the "array" of name spaces as ArrayList.
     * @param nameSpace is the name space to find.
     * @return the index. If name space is not found, it returns the offset.
     */
    private String findNameSpace( ArrayList nameSpaces, String nameSpace, int offset ){
    	
    	return Integer.toString( findNameSpaceIndex(nameSpaces, nameSpace, offset) ) ;
    }
 
    /**
     * This method is called to get the index of a name space in the name space array.
     * @param nameSpaces is the "array" of name spaces as ArrayList.
     * @param nameSpace is the name space to find.
     * @param offset is the pad to be added to the name space array index. For example, an offset of 1 will cause the first name space to have an index of 1.
     * @return the index. If name space is not found, it returns the offset.
     */
    private int findNameSpaceIndex( ArrayList nameSpaces, String nameSpace, int offset ){

    	// Linear search over the list. Its position plus offset is the prefix number used in
    	// compileNameSpaceString.
    	for ( int i=0; i <nameSpaces.size(); i++ ){
    		if ( nameSpace.equals(nameSpaces.get(i)) ){
    			return i + offset;
    		}
    	}
    	  	
        // A namespace that is not in the list gets the offset, which is the same index as the
        // first entry.
        return offset ;
    }
    


	/**
	 * Builds the artifacts file: the header with all namespace prefixes, one partner link type per
	 * binding, and one import per WSDL entry.
	 */
	public String getArtifactsFileContents(String projectName, ArrayList wsdlDataList) {
		StringBuffer sb = new StringBuffer();
		
		//first check if there are unique namespaces for different modules
		Hashtable<String,Serializable> ht = new Hashtable<String,Serializable>();
		String cntTag = "CNT:";
		// Each file gets a consecutive block of prefix numbers. With 3 namespaces in the first
		// file and 2 in the second, the first starts at 2 (2..4) and the second at 5 (5..6).
		int offsetCnt = 2;
				
		for (int i=0; i<wsdlDataList.size(); i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			
			//since we have to associate a given wsdldata file object with an array list of name spaces, 
			//we separate by the wsdldata file name rather than the name space of the service
			ArrayList<String> nameSpaces = new ArrayList<String>();
			// Entries sharing an originalUrl share one key, and the later list replaces the
			// earlier.
			ht.put(wsdlData.getOriginalUrl(),nameSpaces);
			
			// The service namespace goes first so it sits at index 0. Port and port type
			// namespaces follow without duplicates.
			nameSpaces.add(wsdlData.getService().getNameSpace());
			
			for (int j=0; j<wsdlData.getService().getPorts().length; j++) {
				addToListIfNotCurrentlyPresent(nameSpaces,wsdlData.getService().getPorts()[j].getNameSpace());
				
				for (int k=0; k<wsdlData.getService().getPorts()[j].getBindings().length; k++) {
					addToListIfNotCurrentlyPresent(nameSpaces,wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeNameSpace());
				}
			}
		}
		
		//now use accumulated set of namespaces for different wsdl files to 
		//compile string of name spaces to include with xmlns:tnsXX=YY
		String str = new String();
		for (int i=0; i<wsdlDataList.size(); i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			ArrayList<String> nameSpaces = (ArrayList<String>)ht.get(wsdlData.getOriginalUrl());
			str += " " + compileNameSpaceString(nameSpaces,offsetCnt) + " ";
			// The "CNT:" prefix keeps offset entries apart from the namespace-list entries that
			// share this table, which is why the table holds Serializable values. The stored
			// offset lets findNameSpace start from the same number used when the header string was
			// built.
			ht.put(cntTag + wsdlData.getOriginalUrl(),new Integer(offsetCnt));
			offsetCnt += nameSpaces.size();
		}	
			
		//write to artifacts file header
		sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"xmlHeader",null)).append("\n");
		sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"artifactsHeader",
			new String[] {changeFirstLetterCase(projectName,true),changeFirstLetterCase(projectName,false),str})).append("\n\t");
		
		//write out the process partner link
		sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"artifactsProcessPL",
				new String[] {changeFirstLetterCase(projectName,true),changeFirstLetterCase(projectName,false)}));
		
		//write out the service link types which for the bpel process are created in the actual bpel file
		//note that in the current implementation of the framework, we create a single bpel process that
		//can interact with multiple web service (wsdl) files.
		for (int i=0; i<wsdlDataList.size(); i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			for (int j=0; j<wsdlData.getService().getPorts().length; j++) {
				for (int k=0; k<wsdlData.getService().getPorts()[j].getBindings().length; k++) {
					// This restores the per-file starting offset. The running total from the loop
					// above is no longer needed.
					offsetCnt = ((Integer)ht.get(cntTag + wsdlData.getOriginalUrl())).intValue();
					ArrayList<String> nameSpaces = (ArrayList<String>)ht.get(wsdlData.getOriginalUrl());
					sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"artifactsServicesPL",
							new String[] {wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeName(),
							wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeName(),
							findNameSpace(nameSpaces,wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeNameSpace(),offsetCnt)}));
				
				}
			}
		}
		
		//add imports needed for process
		sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"artifactsProcessImport",
				new String[] {changeFirstLetterCase(projectName,true),changeFirstLetterCase(projectName,false)}));
		
		sb.append("\n\t");
		// str and cntTag are reused here as the import file name and namespace. After this loop
		// cntTag no longer holds "CNT:", so no offset lookup may follow it.
		for (int i=0; i<wsdlDataList.size(); i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			
			// When the WSDL has imports, only the first import's file name and namespace are used.
			if (wsdlData.getImports() != null && wsdlData.getImports().size() > 0) {
				str = wsdlData.getImports().get(0).getFileName();
				cntTag = wsdlData.getImports().get(0).getNameSpace();
			} else {
				str = getWsdlFileName(wsdlData.getOriginalUrl());
				
				ArrayList<String> nameSpaces = (ArrayList<String>)ht.get(wsdlData.getOriginalUrl());
			
				// Index 0 is always the service namespace, since it is added first and
				// unconditionally when the list is built.
				cntTag = nameSpaces.get(0);
			}
			
			sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"artifactsPLImport",
				new String[] {str,cntTag})).append("\n");						
		}
		
		//add footer
		sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"artifactsFooter",null)).append("\n\t");
		
		return sb.toString();
	}

	
	/**
	 * Keeps only the letters and dots of the last path segment of the url.
	 */
	private String getWsdlFileName(String urlStr) {
		String nme = new String();
		
		int cnt = urlStr.lastIndexOf("/");
		if (cnt > -1)
			urlStr = urlStr.substring(cnt+1);
		
		for (int i=0; i<urlStr.length(); i++) {
			if (Character.isLetter(urlStr.charAt(i)) || urlStr.charAt(i)=='.')
				nme += urlStr.charAt(i);
		}
		
		return nme;
	}

	/**
	 * Builds the component file, writing one reference per distinct service name with that
	 * binding's operations listed as methods.
	 */
	public String getComponentFileContents(String projectName, ArrayList wsdlDataList) {
		StringBuffer sb = new StringBuffer();
		
		//first check if there are unique namespaces for different modules
		Hashtable<String,Serializable> ht = new Hashtable<String,Serializable>();
		String cntTag = "CNT:";
		String servicesNames = "";
		int offsetCnt = 2;
				
		for (int i=0; i<wsdlDataList.size(); i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			
			//since we have to associate a given wsdldata file object with an array list of name spaces, 
			//we separate by the wsdldata file name rather than the name space of the service
			ArrayList<String> nameSpaces = new ArrayList<String>();
			ht.put(wsdlData.getOriginalUrl(),nameSpaces);
			
			nameSpaces.add(wsdlData.getService().getNameSpace());
			
			for (int j=0; j<wsdlData.getService().getPorts().length; j++) {
				addToListIfNotCurrentlyPresent(nameSpaces,wsdlData.getService().getPorts()[j].getNameSpace());
				
				for (int k=0; k<wsdlData.getService().getPorts()[j].getBindings().length; k++) {
					addToListIfNotCurrentlyPresent(nameSpaces,wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeNameSpace());
				}
			}
		}
		
		//now use accumulated set of namespaces for different wsdl files to 
		//compile string of name spaces to include with xmlns:tnsXX=YY
		String str = new String();
		for (int i=0; i<wsdlDataList.size(); i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			ArrayList<String> nameSpaces = (ArrayList<String>)ht.get(wsdlData.getOriginalUrl());
			str += " " + compileNameSpaceString(nameSpaces,offsetCnt) + " ";
			ht.put(cntTag + wsdlData.getOriginalUrl(),new Integer(offsetCnt));
			offsetCnt += nameSpaces.size();
		}	
			
		//write to component file header
		sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"xmlHeader",null)).append("\n");
		sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"componentHeader",
			new String[] {changeFirstLetterCase(projectName,true),changeFirstLetterCase(projectName,false),str})).append("\n\t");
		
		//write out the component interface
		sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"componentInterface",
				new String[] {changeFirstLetterCase(projectName,false)})).append("\n\t");
		
		//write out the references header
		sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"componentReferencesHeader",null));
		
		for (int i=0; i<wsdlDataList.size(); i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			for (int j=0; j<wsdlData.getService().getPorts().length; j++) {
				for (int k=0; k<wsdlData.getService().getPorts()[j].getBindings().length; k++) {
					
					// The check runs inside the binding loop, so only the first binding of the
					// first port that has bindings writes a reference for a service. Other
					// bindings of that service are skipped. Names are compared case-insensitively
					// across all WSDL entries, so a service name seen in an earlier file
					// suppresses it in later ones.
					if (isServiceAlreadyHandled(changeFirstLetterCase(wsdlData.getService().getName(),true),servicesNames)==false) {	
						offsetCnt = ((Integer)ht.get(cntTag + wsdlData.getOriginalUrl())).intValue();
					
						ArrayList<String> nameSpaces = (ArrayList<String>)ht.get(wsdlData.getOriginalUrl());
						sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"componentReferenceHeader",
								new String[] {wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeName(),findNameSpace(nameSpaces,wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeNameSpace(),offsetCnt),
								wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeName()}));
						
						for (int l=0; l<wsdlData.getService().getPorts()[j].getBindings()[k].getOperations().length; l++) {
							sb.append("\n\t\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"componentReferenceMethod",
								new String[] {wsdlData.getService().getPorts()[j].getBindings()[k].getOperations()[l].getName()}));							
						}
						
						sb.append("\n\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"componentReferenceFooter",
								new String[] {changeFirstLetterCase(wsdlData.getService().getName(),true)}));
												
						// The handled list is ";"-separated, so a service name containing ";"
						// would be split into several tokens on lookup.
						servicesNames += changeFirstLetterCase(wsdlData.getService().getName(),true) + ";" ;
					}
				}
			}
		}
		
		sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"componentReferencesFooter",null));
		
		//write the component implementation
		sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"componentImplementation",
				new String[] {changeFirstLetterCase(projectName,true)})).append("\n");
		
		//add footer
		sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"componentFooter",null));
		
		return sb.toString();
	}
	
	private boolean isServiceAlreadyHandled(String serviceName, String handledServices) {
		boolean isHandled = false;
		
		// An empty handled list yields no tokens, so the first service is never treated as
		// handled.
		StringTokenizer st = new StringTokenizer(handledServices,";");
		while (st.hasMoreTokens()) {
			if (serviceName.equalsIgnoreCase(st.nextToken())) {
				isHandled = true;
				break;
			}
		}
		
		return isHandled;
	}

	/**
	 * Builds the contents of the BPEL process file.
	 */
	public String getBPELFileContents(String projectName, ArrayList wsdlDataList, MessageDefinitionVO inMsg, MessageDefinitionVO outMsg,
			ProcessActivitiesVO[] activities)
	{
		StringBuffer sb = new StringBuffer();
		StringBuffer sbOne = new StringBuffer();
		ArrayList<VariableInformation> varInfo = new ArrayList<VariableInformation>();
		
		Hashtable<String,Serializable> ht = new Hashtable<String,Serializable>();
		ArrayList<String> nameSpaces = new ArrayList<String>();
		ArrayList<Serializable> variableList = new ArrayList<Serializable>();
		String cntTag = "CNT:";
		// Prefix numbering starts at 1 here but at 2 in the artifacts and component builders, so
		// one namespace can get a different number in each generated file.
		int offsetCnt = 1;
		int wpcId = 2;
		// Reset on every call so each BPEL file numbers its operation statements from zero.
		// Because it is an instance field, concurrent calls on one instance share it.
		operationStatementNumber = 0;
		
		for (int i=0; i<wsdlDataList.size(); i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			
			//since we have to associate a given wsdldata file object with an array list of name spaces, 
			//we separate by the wsdldata file name rather than the name space of the service
			nameSpaces = new ArrayList<String>();
			ht.put(wsdlData.getOriginalUrl(),nameSpaces);
			
			nameSpaces.add(wsdlData.getService().getNameSpace());
			
			for (int j=0; j<wsdlData.getService().getPorts().length; j++) {
				addToListIfNotCurrentlyPresent(nameSpaces,wsdlData.getService().getPorts()[j].getNameSpace());
				
				for (int k=0; k<wsdlData.getService().getPorts()[j].getBindings().length; k++) {
					addToListIfNotCurrentlyPresent(nameSpaces,wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeNameSpace());
				}
			}
		}
		
		//now use accumulated set of namespaces for different wsdl files to 
		//compile string of name spaces to include with xmlns:tnsXX=YY
		String str = new String();
		for (int i=0; i<wsdlDataList.size(); i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			nameSpaces = (ArrayList)ht.get(wsdlData.getOriginalUrl());
			str += compileNameSpaceString(nameSpaces,offsetCnt) + " ";
			ht.put(cntTag + wsdlData.getOriginalUrl(),new Integer(offsetCnt));
			offsetCnt += nameSpaces.size();
		}
		
		//write to bpel file header
		sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"xmlHeader",null)) ;
		sb.append("\n").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelHeader",
			new String[] {changeFirstLetterCase(projectName,true),changeFirstLetterCase(projectName,false),str}));
		
		//build import stanza
		sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelImportJars",null));
		sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,
				"bpelImportArtifacts",new String[] {changeFirstLetterCase(projectName,true)}));
		sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,
				"bpelImportInterface",new String[] {changeFirstLetterCase(projectName,true),changeFirstLetterCase(projectName,false)}));
		
		//partner links, variables and the global catch-all
		buildPartnerLinkStanzaOfBpelFile(sb,wsdlDataList,ht,projectName);
		// After the loops above, nameSpaces holds the list of the last entry in wsdlDataList, or
		// the empty list from its declaration if there are none. That last list is what the
		// variable and activity builders receive.
		wpcId = buildVariablesStanzaOfBpelFile(wpcId,sb,inMsg,outMsg,activities,wsdlDataList,nameSpaces,variableList);
		wpcId = buildGlobalCatchAll(wpcId,sb,outMsg,wsdlDataList,projectName,variableList);
		
		//create sequence header
		sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"sequenceHeader",new String[] {Integer.toString(wpcId++)}));
		
		//create the receive statement stanza
		wpcId = buildReceiveStanzaOfBpelFile(wpcId,sb,projectName,inMsg);
		
		// Activities go into a separate buffer first because building them fills varInfo, and the
		// initialising assign needs varInfo but must appear before the activities in the output.
		// Ids are handed out in build order, so the assign gets a higher wpc id than the
		// activities that follow it in the file.
		wpcId = buildActivityStatements(wpcId,sbOne,activities,wsdlDataList,nameSpaces,projectName,outMsg,varInfo);
		
		wpcId = addAssignInitializeStatement(wpcId,sb,varInfo);		
		
		//add in inline actions
		sb.append(sbOne);
		
		//create sequence footer
		sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"sequenceFooter",null));	
		
		//add footer
		sb.append("\n").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelFooter",null));
		
		return sb.toString();
	}

	private int addAssignInitializeStatement(int cnt, StringBuffer sb, ArrayList<VariableInformation> varInfo) {
		String pathOne = "";
		String pathTwo = "";
		int cntr;
		
		// Entries without a data value are removed from the caller's list in place, so varInfo in
		// getBPELFileContents is changed too.
		filterVariableInformation(varInfo);
		
		// When no entry has a value, nothing is written and cnt is returned unchanged. Otherwise
		// the whole assign uses only one id.
		if (varInfo.size() > 0) {
			sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignStmtStart",
					new String[] {"InitializeVariables",Integer.toString(cnt++)}));
	
			for (int i=0; i<varInfo.size(); i++) {
				VariableInformation viVO = varInfo.get(i);
				pathTwo = "";
				pathOne = (viVO.getPathName().startsWith("/")) ? viVO.getPathName().substring(1) : viVO.getPathName();
				cntr = pathOne.indexOf("/");
				if (cntr > -1) {
					// The leading "/" is dropped, the first segment becomes pathOne, and the rest
					// gets a trailing "/". For example, "/order/header/id" gives pathOne "order"
					// and pathTwo "header/id/". "a/b/" gives "a" and "b/".
					pathTwo = (pathOne.substring(cntr+1).endsWith("/")) ? pathOne.substring(cntr+1) : pathOne.substring(cntr+1) + "/";
					pathOne = pathOne.substring(0,cntr);
				}
				
				//need to build from path correctly based on the way the field name is populated					
				sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignCopyStart",null));
																					
					sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignFromStaticStart",null));
						
					sb.append(viVO.getDataValue());
					sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignFromStaticEnd",null));
				
					// A blank or null field name copies into the variable part as a whole, with no
					// query.
					if (viVO.getFieldName()!=null && viVO.getFieldName().trim().length()>0) {
						sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignCopyToVariableStart",new String[] {viVO.getVariableName(),pathOne}));
						
							sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignQueryStmtStart",null));
							sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelCaseJavaSnippetStart",null));
							sb.append(pathTwo + viVO.getFieldName());
							sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelCaseJavaSnippetEnd",null));
							sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignQueryStmtEnd",null));
						
						sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignCopyToVariableEnd",null));
					} else {
						sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignCopyToVariablePart",new String[] {viVO.getVariableName(),pathOne}));
					}
								
				sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignCopyEnd",null));
			}
	
			sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignStmtEnd",null));
			
			return cnt;
		} else {
			return cnt;
		}
	}

	/**
	 * Keeps only entries with a non-null data value, in their original order, by rebuilding the
	 * list in place.
	 */
	private void filterVariableInformation(ArrayList<VariableInformation> varInfo) {
		ArrayList<VariableInformation> varInfoOne = new ArrayList<VariableInformation>();
		
		for (int i=0; i<varInfo.size(); i++) {
			if (varInfo.get(i).getDataValue()!=null)
				varInfoOne.add(varInfo.get(i));
		}
		
		varInfo.clear();
		varInfo.addAll(varInfoOne);
	}

	/**
	 * Private class used to house the data values and paths that 
	 * are needed to create the assign statements that initialise variables
	 */
	private class VariableInformation {
		private String pathName = null;
		private String variableName;
		private String fieldName = null;
		private String dataType = null;
		private String dataValue = null;
		
		public String getDataType() {
			return dataType;
		}
		public void setDataType(String dataType) {
			this.dataType = dataType;
		}
		public String getPathName() {
			return pathName;
		}
		public void setPathName(String pathName) {
			this.pathName = pathName;
		}
		public String getVariableName() {
			return variableName;
		}
		public void setVariableName(String variableName) {
			this.variableName = variableName;
		}
		public String getDataValue() {
			return dataValue;
		}
		public void setDataValue(String dataValue) {
			this.dataValue = dataValue;
		}
		public String getFieldName() {
			return fieldName;
		}
		public void setFieldName(String fieldName) {
			this.fieldName = fieldName;
		}	
	}

	

	/**
	 * Builds the catch-all reply: the error code is forced to "-1" and the error reason assignment
	 * is dropped. Field names are the prefix plus the message text, compared ignoring case.
	 */
	private ReplyAssignActivityVO buildCatchAllReplyAssignmentStmt(MessageDefinitionVO outMsg) {
		ReplyAssignActivityVO replyActivity = new ReplyAssignActivityVO(null, outMsg);
		String prefixStr = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, 
			"bpelDefaultVariablePrefix", null);
		String errorCdeStr = prefixStr + changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(
			MessageHelper.serverSideFacade, "bpelOutputFieldErrorCode", null), true);
		String errorRsnStr = prefixStr + changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(
			MessageHelper.serverSideFacade, "bpelOutputFieldErrorReason", null), true);
		
		//Set the error code to -1 and drop the error reason assignment
		for (int i=0;i<replyActivity.getAssignmentStatements().size();i++) {
			ProcessAssignActivityVO assignActivity = (ProcessAssignActivityVO)replyActivity.getAssignmentStatements().get(i);
			if (assignActivity.getToFieldName().equalsIgnoreCase(errorCdeStr)) {
				// The error code assignment must already have at least one from field.
				FromFieldDefinitionVO fromFieldDef = (FromFieldDefinitionVO) assignActivity.getFromFields().get(0);
				fromFieldDef.setFromText("-1");
			} else if (assignActivity.getToFieldName().equalsIgnoreCase(errorRsnStr)) {
				replyActivity.getAssignmentStatements().remove(i--);
			}
		}
		
		//Create assignment statements for output field (if any) with default values
		if (outMsg != null && outMsg.getFields() != null) {
			for (int i=0;i<outMsg.getFields().length;i++) {
				ProcessAssignActivityVO assignActivity = new ProcessAssignActivityVO(replyActivity);
				assignActivity.setToFieldName(changeFirstLetterCase(outMsg.getFields()[i].getName(), true));
				FromFieldDefinitionVO fromFieldDef = new FromFieldDefinitionVO();
				// Types are matched by lowercase prefix, so "Integer" and "int" both give "0". A
				// type matching no branch gets a from field with no text set.
				if (outMsg.getFields()[i].getType().toLowerCase().startsWith("string")) {
					fromFieldDef.setFromText("new String()");
				} else if (outMsg.getFields()[i].getType().toLowerCase().startsWith("int")) { //Covers int and integer
					fromFieldDef.setFromText("0");
				} else if (outMsg.getFields()[i].getType().toLowerCase().startsWith("long")) {
					fromFieldDef.setFromText("0");
				} else if (outMsg.getFields()[i].getType().toLowerCase().startsWith("double")) {
					fromFieldDef.setFromText("0");
				} else if (outMsg.getFields()[i].getType().toLowerCase().startsWith("short")) {
					fromFieldDef.setFromText("0");
				} else if (outMsg.getFields()[i].getType().toLowerCase().startsWith("float")) {
					fromFieldDef.setFromText("0");
				} else if (outMsg.getFields()[i].getType().toLowerCase().startsWith("boolean")) {
					fromFieldDef.setFromText("(new Boolean(false)).booleanValue()");
				} else if (outMsg.getFields()[i].getType().toLowerCase().startsWith("date")) {
					fromFieldDef.setFromText("new java.util.Date()");
				}
				assignActivity.getFromFields().add(fromFieldDef);
			}
		}
		return replyActivity;
	}

	/** Builds the global fault handling stanza of the BPEL file.
	 * @param startCnt
	 * @param sb
	 * @param outMsg
	 * @param wsdlDataList
	 * @param projectName
	 * @param variableList 
	 * @return
	 */
	private int buildGlobalCatchAll(int startCnt, StringBuffer sb, MessageDefinitionVO outMsg, ArrayList wsdlDataList, 
			String projectName, ArrayList variableList) {
		// Every statement written takes the next number from cnt; the returned value is the first
		// number not yet used.
		int cnt = startCnt;
		
		sb .append("\n\t")
			.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,
				"bpelGlobalFaultHeaderStmt", new String[] { Integer.toString(cnt++) }));
		
		cnt = writeJavaSnippetBeginning(sb, cnt, "GlobalErrorHandler", false);
		String prefixStr = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, 
			"bpelDefaultVariablePrefix", null);
		String errorRsnStr = prefixStr + changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(
			MessageHelper.serverSideFacade, "bpelOutputFieldErrorReason", null), true);
		sb .append("\n\t\t\t")
			.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,
				"bpelGlobalFaultErrorRsnSetterStmt", new String[] { errorRsnStr }));
		sb .append("\n\t\t\t")
			.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,
				"bpelGlobalFaultHandlerStmt", new String[] { projectName, 
				"{" + getOutputVariableNameString(variableList, wsdlDataList) + "}" }));
		sb .append("\n\t\t\t")
			.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,
				"bpelGlobalFaultErrorPrintStmt", new String[] { projectName, errorRsnStr }));
		writeJavaSnippetClosure(sb);
		
		// The reply assignments and reply stanza come after the handler snippet, in the order they
		// appear in the output.
		ReplyAssignActivityVO replyActivity = buildCatchAllReplyAssignmentStmt(outMsg);
		cnt = handleAssignmentStatements(cnt, sb, replyActivity, wsdlDataList, -1, null);
		cnt = buildReplyStanzaOfBpelFile(cnt, sb, projectName, outMsg);

		sb .append("\n")
			.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,
				"bpelGlobalFaultFooterStmt", null));
		
		return cnt;
	}

	/** Get the variable names for the local output from each invocation
	 * @param variableList
	 * @param wsdlDataList 
	 * @return
	 */
	private String getOutputVariableNameString(ArrayList variableList, ArrayList wsdlDataList) {
		String mtchStr = "name=\"";
		String endVariableNme = "ns";
		String messageTypeStr = "messageType=\"";
		String messageType = "";
		// variableList must hold at least one element. The last one is an ArrayList of
		// FieldDefinitionVO for the input; all others are String variable declarations. The result
		// starts with the input field names.
		String rsltStr = getInputVariableNameString((ArrayList)variableList.get(variableList.size() - 1));
		for (int i=0;i<variableList.size() - 1;i++) { //Last item in the list is a mock up of the input variable
			// str is cut down to the variable name while messageType is cut down to the type, both
			// starting from the same declaration text.
			String str = messageType = (String)variableList.get(i);
			
			int cnt = str.indexOf(mtchStr);
			if (cnt > -1) {
				str = str.substring(cnt + mtchStr.length());
				cnt = str.indexOf("\"");
				if (cnt > -1) {
					str = str.substring(0, cnt);
					
					if (str.toLowerCase().endsWith("out")) {
						// opName is the text before the last "ns", e.g. "retrieveOrderns0Out"
						// gives "retrieveOrder". Without "ns" the whole name is kept.
						cnt = str.lastIndexOf(endVariableNme);
						String opName;
						if (cnt > -1) {
							opName = str.substring(0, cnt);
						} else {
							opName = str;
						}
						cnt = messageType.indexOf(messageTypeStr);  //e.g. messageType="tns:retrieveOrder5Out" or messageType="ns0:OrderType"
						if (cnt > -1) {
							messageType = messageType.substring(cnt + messageTypeStr.length());
							
							// With no colon, indexOf gives -1 and substring(0) keeps the whole
							// value.
							cnt = messageType.indexOf(":");
							messageType = messageType.substring(cnt + 1);
							// A closing quote is required here; without one substring(0, -1)
							// throws.
							cnt = messageType.indexOf("\"");
							messageType = messageType.substring(0, cnt);
						}
						if (isOutputVariableNotEmpty(opName, messageType, wsdlDataList)) {
							if (rsltStr.length() > 0) {
								rsltStr += "," + str;
							} else {
								rsltStr += str;
							}
						}
					}
				}
			}
		}
		
		return rsltStr;
	}
	
	/** Determines if the output variables has data
	 * @param opName
	 * @param messageType
	 * @param wsdlDataList
	 * @return
	 */
	private boolean isOutputVariableNotEmpty(String opName, String messageType, ArrayList wsdlDataList) {		
		boolean isNotEmpty = true;
		boolean isPartFound = false;
		if (messageType != null && messageType.length() > 0 && !isValidType(messageType)) {
			// The search stops at the first part whose name matches, across all WSDLs.
			for (int i=0;i<wsdlDataList.size() && !isPartFound;i++) {
				WsdlData wd = (WsdlData)wsdlDataList.get(i);
	
				for (int j=0;j<wd.getService().getParts().length && !isPartFound;j++) {
					if (wd.getService().getParts()[j].getName().equals(messageType)) {
						isPartFound=true;
						isNotEmpty = (wd.getService().getParts()[j].getFields() != null && 
							wd.getService().getParts()[j].getFields().length >= 1);
					}
				}
			}
		}
		// True only when a part named messageType was found in some WSDL and has at least one
		// field. A null or empty messageType, or one isValidType accepts, is never searched and
		// yields false.
		if (isNotEmpty && isPartFound) {
			return true;
		} else {
			return false;
		}
	}
	
	/** Get the names of the input fields, up to the first built in prefixed field other than the event id
	 * @param fieldList
	 * @return
	 */
	private String getInputVariableNameString(ArrayList fieldList) {
		String rsltStr = "";
		String prefixStr = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, 
			"bpelDefaultVariablePrefix", null);
		for (int i=0;i<fieldList.size()-1;i++) {  //skip over last entry
			FieldDefinitionVO fld = (FieldDefinitionVO)fieldList.get(i);
			// Collection stops at the first prefixed field whose name lacks "eventid" in any case,
			// so prefixed event id fields are still listed. For a, b, prefixed EventId, prefixed
			// Debug, c, the first three names are returned.
			if (fld.getName().startsWith(prefixStr) &&
				fld.getName().toLowerCase().indexOf("eventid") < 0) {
				break;
			} else {
				if (rsltStr.length() > 0) {
					rsltStr += "," + changeFirstLetterCase(fld.getName(), true);
				} else {
					rsltStr += changeFirstLetterCase(fld.getName(), true);
				}
			}
		}
		return rsltStr;
	}

	/** Constructs the partner link stanza of the BPEL file
	 * @param sb
	 * @param wsdlDataList
	 * @param ht
	 * @param projectName
	 */
	private void buildPartnerLinkStanzaOfBpelFile(StringBuffer sb, ArrayList wsdlDataList, Hashtable ht, String projectName) {
		String partnerLinkNames = "";
		for (int i=0;i<wsdlDataList.size();i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			// ht maps each WSDL's original URL to its namespace list. Only the first namespace is
			// used, and a URL missing from ht leaves nameSpaces null.
			ArrayList nameSpaces = (ArrayList)ht.get(wsdlData.getOriginalUrl());
			int cnt;
			
			//Strip off path
			cnt = wsdlData.getOriginalUrl().lastIndexOf("/");
			String str;
			if (cnt > -1) {
				str = wsdlData.getOriginalUrl().substring(cnt + 1);
			} else {
				str = wsdlData.getOriginalUrl();
			}
			sb .append("\n\t")
				.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelImportPLWsdl", 
				new String[] { str, (String)nameSpaces.get(0) }));
		}

		sb .append("\n\t")
			.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelPlHeader", null));
		
		sb .append("\n\t\t")
			.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelPlProcess", 
			new String[] {changeFirstLetterCase(projectName, true) }));

		for (int i=0;i<wsdlDataList.size();i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			
			for (int j=0;j<wsdlData.getService().getPorts().length;j++) {
				for (int k=0;k<wsdlData.getService().getPorts()[j].getBindings().length;k++) {
					if (!isServiceAlreadyHandled(
							wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeName(), partnerLinkNames)) {
						sb .append("\n\t\t")
							.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelPlFunction", 
							new String[] {wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeName() }));
						// Port type names written so far are concatenated here and checked by
						// isServiceAlreadyHandled, so each port type gets one partner link.
						partnerLinkNames += wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeName() + ";";
					}
				}
			}
		}
		
		sb .append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelPlFooter", null));
	}

	/** Writes the statements for each of the given activities
	 * @param startCnt
	 * @param sb
	 * @param activities
	 * @param wsdlDataList
	 * @param nameSpaces
	 * @param projectName
	 * @param outMsg
	 * @param varInfo
	 * @return
	 */
	private int buildActivityStatements(int startCnt, StringBuffer sb, ProcessActivitiesVO[] activities, 
											ArrayList wsdlDataList, ArrayList nameSpaces, String projectName,
											MessageDefinitionVO outMsg, ArrayList<VariableInformation> varInfo) {
		int cnt = startCnt;
		// cnt is threaded through the activities in array order, so each continues numbering where
		// the previous stopped.
		for (int i=0;i<activities.length;i++) {
			cnt = writeNextOperation(cnt, sb, activities[i], wsdlDataList, nameSpaces, projectName, outMsg, varInfo);
		}
		return cnt;
	}
	
	/** Builds a switch that runs a logger activity when the debug input field is greater than zero.
	 * @param invokeActivity
	 * @return
	 */
	private ProcessSwitchVO createDebugLoggingStatement(ProcessInvokeActivityVO invokeActivity) {
		String prefixStr = MessageHelper.getFormattedDebugMessage(
								MessageHelper.serverSideFacade, "bpelDefaultVariablePrefix", null);
		
		ProcessSwitchVO aSwitch = new ProcessSwitchVO();
		aSwitch.addCase(new ProcessCaseStatementVO());
		LoggerActivityVO loggerActivity = new LoggerActivityVO(aSwitch);
		// The logger takes the current operationStatementNumber. It is called from
		// wrapOperationInEnableCheck before the increment, so the logger shares the number of its
		// enclosing enable check.
		loggerActivity.initializeFrom(invokeActivity, operationStatementNumber);
		((ProcessCaseStatementVO)aSwitch.getCases().get(0)).setFirstOperation(loggerActivity);
		// Both children are cleared so the debug switch holds only the logger and nothing follows
		// it.
		aSwitch.setChildren(null);
		loggerActivity.setChildren(null);
		
		//Build condition fields for the switch statement
		((ProcessCaseStatementVO)aSwitch.getCases().get(0)).setMacroClassName("com.ibm.frameworks.industrial.macro.conditionmacros.NumberGreaterThan");
		// The case fires when the debug input field is greater than the Integer 0 operand; field
		// first, constant second.
		ArrayList<FromFieldDefinitionVO> conditionList = new ArrayList<FromFieldDefinitionVO>();
		FromFieldDefinitionVO condFieldDef = new FromFieldDefinitionVO();
		condFieldDef.setFromFieldName(prefixStr + changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(
			MessageHelper.serverSideFacade, "bpelInputFieldDebugProc", null), true));
		conditionList.add(condFieldDef);
		condFieldDef = new FromFieldDefinitionVO();
		condFieldDef.setFromText("new Integer(0)");
		conditionList.add(condFieldDef);
		((ProcessCaseStatementVO)aSwitch.getCases().get(0)).setConditionFields(conditionList);
		
		return aSwitch;
	}
	
	/** Wraps an operation in an enabled condition check
	 * @param invokeActivity
	 * @return
	 */
	private ProcessActivitiesVO wrapOperationInEnableCheck(ProcessInvokeActivityVO invokeActivity) {
		String prefixStr = MessageHelper.getFormattedDebugMessage(
								MessageHelper.serverSideFacade, "bpelDefaultVariablePrefix", null);

		// Marking the invoke as wrapped before it is returned is what ends the recursion: when
		// writeNextOperation reaches this invoke again inside the switch, it takes the wrapped
		// branch and writes the invoke instead of wrapping it a second time.
		invokeActivity.setInvokeWrappedInEnabledCondition(true);
		
		ProcessSwitchVO aSwitch = new ProcessSwitchVO();
		
		aSwitch.addCase(new ProcessCaseStatementVO());
		((ProcessCaseStatementVO)aSwitch.getCases().get(0)).setFirstOperation(invokeActivity);
		// The activities that followed the invoke become the switch's children, so they come after
		// the switch and are not guarded by the enable case.
		aSwitch.setChildren(invokeActivity.getNext());
		// The debug logger is attached only when the output part has at least one field.
		if (invokeActivity.getOutputPart() != null && invokeActivity.getOutputPart().getFields() != null &&
				invokeActivity.getOutputPart().getFields().length > 0) {
			invokeActivity.setChildren(createDebugLoggingStatement(invokeActivity));
		} else {
			invokeActivity.setChildren(null);
		}
		
		//Build condition fields for the switch statement
		((ProcessCaseStatementVO)aSwitch.getCases().get(0)).setMacroClassName("com.ibm.frameworks.industrial.macro.conditionmacros.IsEnabledActivity");
		ArrayList<FromFieldDefinitionVO> conditionList = new ArrayList<FromFieldDefinitionVO>();
		FromFieldDefinitionVO condFieldDef = new FromFieldDefinitionVO();
		condFieldDef.setFromFieldName(prefixStr + changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(
			MessageHelper.serverSideFacade, "bpelInputFieldEnableDisableStr", null), true));
		conditionList.add(condFieldDef);
		condFieldDef = new FromFieldDefinitionVO();
		// Post-increment, so the first activity wrapped by this instance is checked against 0, the
		// next against 1, and so on. The counter is never reset here, so numbering keeps rising
		// across calls on the same instance.
		condFieldDef.setFromText("new Integer(" + operationStatementNumber++ + ")");
		conditionList.add(condFieldDef);
		((ProcessCaseStatementVO)aSwitch.getCases().get(0)).setConditionFields(conditionList);
		
		return aSwitch;
	}
	
	/** Writes the statements for a single operation
	 * @param startCnt
	 * @param sb
	 * @param activitity
	 * @param wsdlDataList
	 * @param nameSpaces
	 * @param projectName
	 * @param outMsg
	 * @param varInfo
	 * @return
	 */
	private int writeNextOperation(int startCnt, StringBuffer sb, ProcessActivitiesVO activitity, 
									ArrayList wsdlDataList, ArrayList nameSpaces, String projectName, MessageDefinitionVO outMsg,
									ArrayList<VariableInformation> varInfo) {
		int cnt = startCnt;
		
		// A null activity writes nothing and returns the counter unchanged.
		if (activitity == null) {
			return cnt;
		} else if (activitity.getOperationType().equalsIgnoreCase("reply")) {
			ProcessInvokeActivityVO invokeActivity = (ProcessInvokeActivityVO)activitity;
			cnt = handleAssignmentStatements(cnt, sb, invokeActivity, wsdlDataList, -1, varInfo);
			cnt = buildReplyStanzaOfBpelFile(cnt, sb, projectName, outMsg);
		} else if (activitity.getOperationType().equalsIgnoreCase("invoke")) {
			ProcessInvokeActivityVO invokeActivity = (ProcessInvokeActivityVO)activitity;
			if (invokeActivity.getOperationVO() == null) {
				// The index from findMatchingWsdlFileIndex is used directly, so the service URL
				// must match one of the WSDLs.
				int wsdlIndex = findMatchingWsdlFileIndex(wsdlDataList, invokeActivity.getServiceURL());
				findMatchingOperationVO((WsdlData)wsdlDataList.get(wsdlIndex), invokeActivity);
			}
			
			if (invokeActivity.isInvokeWrappedInEnabledCondition()) {
				int wsdlIndex = findMatchingWsdlFileIndex(wsdlDataList, invokeActivity.getServiceURL());
				cnt = handleAssignmentStatements(cnt, sb, invokeActivity, wsdlDataList, wsdlIndex, varInfo);
				String portTypeName = findWsdlPortType(wsdlDataList, invokeActivity.getServiceURL(), invokeActivity.getPort());
				// Plus one because the namespace index is written one-based.
				int anIndex = findImportNameSpaceIndex(wsdlDataList, wsdlIndex, nameSpaces) + 1;
				// e.g. operation "retrieveOrder" in WSDL 5 gives "retrieveOrderns5Out" before the
				// case change. An output variable index of 2 appends "2".
				String outputVariableName = changeFirstLetterCase(
					invokeActivity.getOperation() + "ns" + Integer.toString(wsdlIndex) + "Out", true);
				if (invokeActivity.getOutputVariableIndex() > 0) {
					outputVariableName += Integer.toString(invokeActivity.getOutputVariableIndex());
				}
				sb .append("\n\t")
					.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,
					"bpelInvokeStmt", new String[] {
						changeFirstLetterCase(invokeActivity.getOperation() + "ns" + Integer.toString(wsdlIndex) + "In", true),
						outputVariableName,
						invokeActivity.getOperation(),
						invokeActivity.getOperation() + Integer.toString(cnt),
						Integer.toString(anIndex),
						portTypeName,
						portTypeName,
						Integer.toString(cnt++)
						}));
				if (activitity.getNext() != null) {
					cnt = writeNextOperation(cnt, sb, activitity.getNext(), 
						wsdlDataList, nameSpaces, projectName, outMsg, varInfo);
				}
			} else {
				ProcessActivitiesVO anActivity = wrapOperationInEnableCheck(invokeActivity);
				cnt = writeNextOperation(cnt, sb, anActivity, wsdlDataList, nameSpaces, projectName, outMsg, varInfo);
			}
		} else if (activitity.getOperationType().equalsIgnoreCase("switch")) {
			cnt = handleSwitchStatement(cnt, sb, activitity, wsdlDataList, nameSpaces, projectName, outMsg, varInfo);
		} else if (activitity.getOperationType().equalsIgnoreCase("while")) {
			cnt = handleWhileStatement(cnt, sb, activitity, wsdlDataList, nameSpaces, projectName, outMsg, varInfo);
		} else if (activitity.getOperationType().equalsIgnoreCase("subflow")) {  //Subflows are not written
		} else if (activitity.getOperationType().equalsIgnoreCase("log")) { 		
			LoggerActivityVO logActivity = (LoggerActivityVO)activitity;		
			int wsdlIndex = findMatchingWsdlFileIndex(wsdlDataList, logActivity.getServiceURL());
			cnt = handleLoggerStatement(cnt, sb, logActivity, wsdlDataList, wsdlIndex);	
		}
		// Operation types matching none of the branches also write nothing.
		return cnt;
	}
	
	private boolean doesToStructureContainComplexType(PartVO partvo, PartVO[] theparts) {
		
		// partvo's fields must be non-null. For each field only the first part whose name equals
		// its type is checked; a null partvo gives false.
		if(partvo != null) {
			for(int i=0; i< partvo.getFields().length; i++) {
				for(int j=0; j < theparts.length; j++){
					if(theparts[j] != null)  {
						if (theparts[j].getName().equals(partvo.getFields()[i].getType())) {
							if(doesInputFieldsContainComplexType(theparts[j]))
								return true;
							break;
						}
					}
				}
			}
		}
			
		return false;
	}



    	
    // Method to check if the input fields contain a complex type
    private boolean doesInputFieldsContainComplexType(PartVO partvo) {
       	// A null part, or one with no fields, counts as holding no complex type.
       	if (partvo != null) {
//    		Check if it contains any invalid type
    		for (int i=0;i<partvo.getFields().length;i++) {
    			if (!isValidType(partvo.getFields()[i].getType())) { 
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    // Method to see if copy from Assignment is possible. It returns true if copy is possible
    private boolean isCopyFromAssignmentPossible(ProcessAssignActivityVO[] assignStmts,PartVO partvo,PartVO[] theparts) {

        // If the to structure contains a complex type then a copy operation is not used;
        // the assignment statements get sub divided in this case rather than a copy
    	
    	if (theparts != null && this.doesToStructureContainComplexType(partvo,theparts)) {
    		return false;
    	}
    	
//    	If there are array references then canCopy is false
    	for (int i=0;i<assignStmts.length;i++) {
    		// Only statements with a non-blank to field and at least one from field are checked,
    		// and only their first from field. With no such statements, the result is true.
    		if (assignStmts[i].getToFieldName() != null && assignStmts[i].getToFieldName().trim().length() >= 1 && assignStmts[i].getFromFields().size() >=1) {
    			if (assignStmts[i].getMacroClassName() != null || assignStmts[i].getToFieldName().indexOf("[") >= 0)
    				return false;
    			else {
    				FromFieldDefinitionVO fromFldDef = (FromFieldDefinitionVO) assignStmts[i].getFromFields().get(0);
    				if (!fromFldDef.isFromText() && fromFldDef.getFromFieldName().indexOf("[") >= 0)
    					return false;
    			}
    		}
    	}

    	return true;
    }
    
    // Method to convenience method to check for string data type
    private boolean isValidType(String type) {
    	    	
    	// Comparison ignores case. A null type matches nothing, so it counts as complex.
    	for (int i=0;i<BpelGenerationHelper.validDataTypes.length;i++) {
    		if (BpelGenerationHelper.validDataTypes[i].equalsIgnoreCase(type))
    			return true;
    	}
    	return false;
    }
    
    // Method to find the recursive setter for a data access object field.
    private String findDAOSetterString(String infldName,String variableName,PartVO part,ServiceVO serviceVO,String originalFldName) {
    	
    	// Walks one segment per call. For example, "/order/item/qty" looks up "order" here and
    	// then recurses with "item/qty" into the sub-part of "order".
    	String fldName = infldName;
    	String rslt = infldName;
    	int cntrIndx = -1;
    	
//    	strip leading separator
    	if (fldName.startsWith("/"))
    	    fldName = fldName.substring(1);
    	
    	cntrIndx = fldName.indexOf("/");
    	String strName = cntrIndx>-1?fldName.substring(0,cntrIndx):fldName;
    	for (int i=0;i<part.getFields().length;i++) {
    		if (part.getFields()[i].getName().equalsIgnoreCase(strName)) {
    			// Stops at a simple type, at the last segment, or at a trailing slash (for
    			// "item/", fldName.length() 5 <= 1 + cntrIndx 4). The setter is always built from
    			// originalFldName, not the remaining segment.
    			if (this.isValidType(part.getFields()[i].getType()) || cntrIndx <= -1 || fldName.length() <= (1+cntrIndx)) {
    				rslt = this.setVariableStatementSegment(variableName, this.findFldNameStr(originalFldName), part.getFields()[i].getType(),"{0}",part.getFields()[i].isArray());
    				return rslt;
    			} else {
    				PartVO subPart = findPartVO(part,part.getFields()[i].getName(),serviceVO);
    				// When findPartVO returns the same part, no sub-structure was found and the
    				// loop tries the remaining fields. If nothing matches, the input name is
    				// returned unchanged, leading slash included.
    				if (subPart != part) {
    					rslt = findDAOSetterString(fldName.substring(1+cntrIndx),variableName,subPart,serviceVO,originalFldName);
    					return rslt;
    				}
    			}
    		}
    	}
    	
    	return rslt;
    }
    
    // Method to find the index of a name space in a list of name spaces
    private int findNameSpaceIndex(ArrayList theNameSpaces,String nameSpace) {
    	int cnt = 0;
    	
    	// Returns size() when the name space is absent, and callers treat that as "not found".
    	// Matching is case sensitive.
    	for (cnt=0;cnt<theNameSpaces.size() && !theNameSpaces.get(cnt).equals(nameSpace);cnt++) {
    		
    	}
    	return cnt;
    }
    
    // Method to check if a name space is not found yet
    private void checkForNewNameSpace(StringBuffer sb,ArrayList<String> theNameSpaces,String nameSpace) {
    	  	
    	if (nameSpace == null)
    		return;

    	int cnt = findNameSpaceIndex(theNameSpaces,nameSpace);
    	// A new name space gets its position as its number. The first one added is written with
    	// "0", the next with "1". A repeated name space writes nothing.
    	if (cnt >= theNameSpaces.size()) {
    		theNameSpaces.add(nameSpace);
    		sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelDAODefinitionStmtOne", new String[] {nameSpace,Integer.toString(theNameSpaces.size()-1),"{","}"}));
    	}
    }
    
    // Method to build data access object definitions.
    private void buildDAODefinitions(StringBuffer sb,PartVO part,ServiceVO serviceVO,int cntr,ArrayList<String> daoVariableNameList,ArrayList doNotAllocateParts,ArrayList<VariableInformation> varInfo) {
    	
    	for (int i=0;i<part.getFields().length;i++) {
    		// Complex array fields only get an array set statement and are not expanded further.
    		if (!this.isValidType(part.getFields()[i].getType()) && part.getFields()[i].isArray()) {
    	    	StringBuffer sbOne = new StringBuffer();
    	    	for (int j=1;j<daoVariableNameList.size();j++)
    	    		sbOne.append(daoVariableNameList.get(j));
    	    	sbOne.append("/"+part.getFields()[i].getName());
	    		sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelDAOSetArrayStmtOne", new String[] {daoVariableNameList.get(0),this.findFldNameStr(sbOne.toString())}));
    		} else if ((cntr < 1 || !isValidType(part.getFields()[i].getType())) && shouldAllocatePart(doNotAllocateParts,part.getFields()[i].getType())) {
    			VariableInformation ivarInfo = new VariableInformation();
    			varInfo.add(ivarInfo);
    			ivarInfo.setVariableName(daoVariableNameList.get(0));
    			ivarInfo.setPathName(this.getVariablePathName(daoVariableNameList, part.getFields()[i].getName()));
        		if (isValidType(part.getFields()[i].getType())) {
        			ivarInfo.setDataType(part.getFields()[i].getType());
        			ivarInfo.setDataValue(this.initializeDataValue(part.getFields()[i].getType()));
        		}
//    		Now get the part recursively
	    		PartVO subPart = findPartVO(part,part.getFields()[i].getName(),serviceVO);
	    		if (subPart != part) {
//	    			Check to ensure that the varaible is not already used
	    			String str = "/"+part.getFields()[i].getName();
	    			// A field name already on the current path is not expanded again. This stops
	    			// endless recursion when a type contains itself, directly or through other
	    			// types.
	    			if (!daoVariableNameList.contains(str)) {
	    				daoVariableNameList.add("/"+part.getFields()[i].getName());
	    				this.buildDAODefinitions(sb, subPart, serviceVO, cntr+1,daoVariableNameList,doNotAllocateParts,varInfo);
	    				// Pops the segment pushed just above so the list again matches the depth
	    				// of the current part. Without it, later sibling fields would get paths
	    				// inside the previous subtree.
	    				daoVariableNameList.remove(daoVariableNameList.size()-1);
	    			}
	    		}
    		} else if (isValidType(part.getFields()[i].getType())) {
//    			Assume the current last index is the one relevant for setting values
    			this.setvariableInfo(varInfo,part.getFields()[i],daoVariableNameList);
    		}
    	}
    }
    
    private String getVariablePathName(ArrayList<String> daoVariableNameList,String fldName) {
    	// With list [root, "/a", "/b"] and field "c", the result is "/a/b/c". With a null field it
    	// is "/a/b". The root entry is never part of the path.
    	String rslt  = "/"+fldName;
    	if (daoVariableNameList.size() > 1) {
    		StringBuffer sbOne = new StringBuffer();
    		for (int j=1;j<daoVariableNameList.size();j++)
    			sbOne.append(daoVariableNameList.get(j));
    		if (fldName != null)
    			sbOne.append("/"+fldName);
    		rslt = sbOne.toString();
    	} else
    		return rslt;
    	return rslt;
    }
    
//    Method to set values for variable information.
    private void setvariableInfo(ArrayList<VariableInformation> varInfo,FieldVO fldInfo,ArrayList<String> daoVariableNameList) {

    	for (int i=0;i<varInfo.size();i++) {
    		VariableInformation ivarInfo = varInfo.get(i);
    		if (ivarInfo.getDataValue() == null && ivarInfo.getVariableName().equalsIgnoreCase(daoVariableNameList.get(0))) {
//    			Check the path names
    	    	String pathName = this.getVariablePathName(daoVariableNameList, null);
    	    	// An entry matches only if it is still without a value, has the same root variable
    	    	// and has the same container path, all compared ignoring case. Every matching
    	    	// entry takes this field.
    	    	if ((ivarInfo.getPathName() == null && pathName == null) || (ivarInfo.getPathName() != null && pathName != null && ivarInfo.getPathName().equalsIgnoreCase(pathName))) {
    	    		ivarInfo.setFieldName(fldInfo.getName());
    	    		ivarInfo.setDataType(fldInfo.getType());
    	    		ivarInfo.setDataValue(this.initializeDataValue(fldInfo.getType()));
    	    	}
    		}
    	}
    }
    
//    Method to return a default data value for initialization statements if initialization is required

    @SuppressWarnings("unused")
	private String initializeDataValue(String dataType) {
    	// Unrecognised types fall back to "0". A null dataType throws at the first toLowerCase().
    	String rsltStr = "0";
    	
    	if (dataType.toLowerCase().equals("string")) {
        	// Quoted so the emitted snippet holds a string literal rather than a number.
        	rsltStr = "\"0\"";
    	} else if (dataType.toLowerCase().startsWith("int") 
    			|| dataType.toLowerCase().equals("double") 
    			|| dataType.toLowerCase().equals("float") 
    			|| dataType.toLowerCase().equals("long") 
    			|| dataType.toLowerCase().equals("short") 
    			|| dataType.toLowerCase().equals("biginteger") 
    			|| dataType.toLowerCase().equals("bigdecimal") 
    			|| dataType.toLowerCase().equals("char") 
    			|| dataType.toLowerCase().equals("bytes")) {
    		rsltStr = "0";
    	} else if (dataType.toLowerCase().equals("boolean")) {
    		rsltStr = "True";
    	} else if (dataType.toLowerCase().equals("date") || dataType.toLowerCase().equals("datetime")) {
        	rsltStr = "2008-01-16";
        }
    	return rsltStr;
    }
    
    // Utility method to see if within the list of segments whether an object should be allocated
    private boolean shouldAllocatePart(ArrayList  doNotAllocateParts,String partType) { 
    	
    	// An empty list allocates every type. Matching ignores case.
    	for (int i=0;i<doNotAllocateParts.size();i++) {
    		if (partType.equalsIgnoreCase(((String)doNotAllocateParts.get(i))))
    			return false;
    	}
    	
    	return true;

    }

    // Utility method to save a programming statement to call the logger macro
    private int handleLoggerStatement(int startCnt,StringBuffer sb,LoggerActivityVO loggerActivity,ArrayList wsdlDataList,int wsdlIndex) {
    	int cnt = startCnt;
    	
    	String prefixStr = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelDefaultVariablePrefix", null);
    	ServiceVO serviceVO = ((WsdlData)wsdlDataList.get(wsdlIndex)).getService();
    	cnt = writeJavaSnippetBeginning(sb,cnt,loggerActivity.getAssignStatementDisplayName(wsdlIndex));
//    	 Setup a write data to XML record to log the data before writing the data to the log handler
    	sb.append(" WriteDataObjectToXML writeDataObjectMacro = new WriteDataObjectToXML(); \n\t\t\t");
    	// Operation "getOrder" at WSDL index 2 gives "getOrderns2Out" before its first letter is
    	// changed. An output index of 0 adds no suffix, and 3 would add "3".
    	String varName = this.changeFirstLetterCase(loggerActivity.getOperation()+"ns"+Integer.toString(wsdlIndex)+"Out",true);
    	if (loggerActivity.getOutputVariableIndex() > 0)
    		varName += Integer.toString(loggerActivity.getOutputVariableIndex());
    	// objectArray is assigned, not declared, so it must already exist in the snippet.
    	sb.append(" objectArray = new Object[] {").append(varName);
    	sb.append(",\""+serviceVO.getNameSpace()+"\",\""+loggerActivity.getOperationVO().getOutputname()+"\"}; \n\t\t\t");
    	sb.append("writeDataObjectMacro.setParameterValues(objectArray);").append("\n\t\t\t");
    	sb.append("if(writeDataObjectMacro.isReadyToPerform()) {").append("\n\t\t\t\t");
    	sb.append("writeDataObjectMacro.execute();").append("\n\t\t\t } \n\t\t\t ");

	    // Call the logger
    	sb.append(" WriteDataToLog writeSysOutMacro = new ").append(MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "bpelLoggerClassName", null)).append("(); \n\t\t\t");
    	// The logged statement number is one less than operationStatementNumber at the time this
    	// is written.
    	sb.append(" objectArray = new Object[] {writeDataObjectMacro.getResult()," + prefixStr +"EventId,\"").append(operationStatementNumber - 1).append("\",\"").append(loggerActivity.getOperation()).append("\",\"Exit\"}; \n\t\t\t");
    	sb.append("writeSysOutMacro.setParameterValues(objectArray);").append("\n\t\t\t");
    	sb.append("if(writeSysOutMacro.isReadyToPerform()) {").append("\n\t\t\t\t");
    	sb.append("writeSysOutMacro.execute();").append("\n\t\t\t } \n\t\t\t ");
 
    	writeJavaSnippetClosure(sb);
    	
    	return cnt;
    }

    // Utility method to output assignment statements within a sequence
    private int handleAssignmentStatements(int startCnt,StringBuffer sb,ProcessInvokeActivityVO invokeActivity,ArrayList wsdlDataList,int wsdlIndex,ArrayList<VariableInformation> varInfo) {
    	
    	int cnt = startCnt;
    	ArrayList<String> doNotAllocateParts = new ArrayList<String>();
    	
    	StringBuffer sbCopy = new StringBuffer();
    	StringBuffer sbAssign = new StringBuffer();
    	PartVO[] theparts = null;
    	ProcessAssignActivityVO[] assignStmts = invokeActivity.getAssignmentStatementsAsArray();
    	if (wsdlIndex >= 0 && wsdlDataList != null) {
    		theparts = ((WsdlData)wsdlDataList.get(wsdlIndex)).getService().getParts();
    	}
    	// Decided once for the whole invoke: every usable statement becomes a BPEL copy, or all of
    	// them go into one Java snippet. The two modes are not mixed for one invoke.
    	boolean isCopyPossible = this.isCopyFromAssignmentPossible(assignStmts,invokeActivity.getInputPart(),theparts);
    	
    	if (assignStmts.length >= 1) {
    		for (int i=0;i<assignStmts.length;i++) {
    			if (assignStmts[i].getToFieldName() != null && assignStmts[i].getToFieldName().trim().length() >= 1 && assignStmts[i].getFromFields().size() >=1) {
    				if (isCopyPossible) {
    					FromFieldDefinitionVO fromFldDef = (FromFieldDefinitionVO) assignStmts[i].getFromFields().get(0);
    					sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelAssignCopyStart", null));
    					if (fromFldDef.isFromText()) {
    					    sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelAssignFromStaticStart",null));
        					sbCopy.append(fromFldDef.getFromText()).append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelAssignFromStaticEnd",null));
    					} else if (fromFldDef.getFromInvokeActivity() == null) {
//    						Create the message for a from variable
    						String fromVariableName = (fromFldDef.getFromFieldName().startsWith("/") || fromFldDef.getFromFieldName().startsWith("\\")) ? fromFldDef.getFromFieldName().substring(1):fromFldDef.getFromFieldName();
    						sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelAssignCopyFromVariable", new String[] {this.changeFirstLetterCase(fromVariableName,true)}));
    					} else {
//    						Get the wsdl index of the from invoke activity (matched by service URL)
    						int wsdlIndexFrom = findMatchingWsdlFileIndex(wsdlDataList,fromFldDef.getFromInvokeActivity().getServiceURL());
    			    		String fromVariableName = this.changeFirstLetterCase(fromFldDef.getFromInvokeActivity().getOperation()+"ns"+Integer.toString(wsdlIndexFrom)+"Out",true);
    			    		String str = fromFldDef.getFromFieldName();
    			    		if (fromFldDef.getPartName() != null && fromFldDef.getPartName().trim().length()>0) {
    			    			// Part "in" with field "a/b" gives "in/a/b". A field starting with
    			    			// "/" is joined without an extra slash.
    			    			str = str.startsWith("/")?(fromFldDef.getPartName()+str):(fromFldDef.getPartName()+"/"+str);
    			    		}
    			    		String fromFieldstr = str.startsWith("/")?str.substring(1):str;
    			    		String fromPartName = null;
    			    		int indxCntr = fromFieldstr.indexOf("/");
    			    		// "in/a/b" splits into part "in" and field "/a/b". Without a slash the
    			    		// whole string is the part and the field is empty.
    			    		if (indxCntr > -1) {
    			    			fromPartName = fromFieldstr.substring(0, indxCntr);
    			    			fromFieldstr = fromFieldstr.substring(indxCntr);
    			    		} else {
    			    			fromPartName = fromFieldstr;
        			    		fromFieldstr = "";
    			    		}
    			    		if (fromFldDef.getFromInvokeActivity().getOutputVariableIndex() > 0)
    			    			fromVariableName += Integer.toString(fromFldDef.getFromInvokeActivity().getOutputVariableIndex());
    			    		this.buildAssignCopyFromSegement(sbCopy,fromVariableName,fromPartName,fromFieldstr);
    					}
    		    		String str = assignStmts[i].getToFieldName();
    		    		if (assignStmts[i].getPartName() != null && assignStmts[i].getPartName().trim().length()>0) {
    		    			str = str.startsWith("/")?(assignStmts[i].getPartName()+str):(assignStmts[i].getPartName()+"/"+str);
    		    		}
    		    		String fieldstr = str.startsWith("/")?str.substring(1):str;

    		    		if (invokeActivity.isServiceAssignment()) {
        		    		String toPartName = null;
        		    		int indxCntr = fieldstr.indexOf("/");
        		    		if (indxCntr > -1) {
        		    			toPartName = fieldstr.substring(0, indxCntr);
        		    			fieldstr = fieldstr.substring(indxCntr);
        		    		} else {
        		    			toPartName = fieldstr;
            		    		fieldstr = "";
        		    		}
        		    		String toVariableName = invokeActivity.getInputVariableName(wsdlIndex);
        		    		this.buildAssignCopyToSegement(sbCopy, toVariableName, toPartName, fieldstr);
    		    		} else {
    		    			// Outside a service assignment, the whole to path is used as the
    		    			// variable name, with no part.
    		    			this.buildAssignCopyToSegement(sbCopy, fieldstr, null, null);
    		    		}
    					sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelAssignCopyEnd", null));
    				} else {
    					// doNotAllocateParts starts empty and is handed to every call here before
    					// buildDAODefinitions reads it below, so the statements must be generated
    					// before the definitions are built, even though the definitions are
    					// written out first.
    					this.writeJavaSnippetCodeElement(sbAssign,assignStmts[i],wsdlDataList,wsdlIndex,invokeActivity,doNotAllocateParts);
    				}
    			}
    		}
    	} else {
    		// With no assignment statements, the snippet only creates and sets the input data
    		// object for a service assignment. Otherwise it is empty.
    		cnt = this.writeJavaSnippetBeginning(sb,cnt,invokeActivity.getAssignStatementDisplayName(wsdlIndex));
//    		Generate the top level assignment statements for a variable
    		if (invokeActivity.isServiceAssignment()) {
    			// get access to the service
    			ServiceVO serviceVO = ((WsdlData)wsdlDataList.get(wsdlIndex)).getService();
    			sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelDAODefinitionStmt", new String[] {serviceVO.getNameSpace(),"{","}"}));
    			sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelEClassfierStmt", new String[] {invokeActivity.getOperationVO().getInputMsgType(),"{","}","0"}));
    			sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelDAOCreateStmt", new String[] {invokeActivity.getOperationVO().getInputname()+"0","0"}));
    			sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelDAOSetStmt", new String[] {invokeActivity.getInputVariableName(wsdlIndex),invokeActivity.getOperationVO().getInputname()+"0"}));
    		}
    		writeJavaSnippetClosure(sb);
    	}
		if (sbCopy.length() > 0) {
			// cnt is used for this statement and then advanced for the next.
			sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelAssignStmtStart", new String[] {invokeActivity.getAssignStatementDisplayName(wsdlIndex),Integer.toString(cnt++)}));
			sb.append(sbCopy);
    		sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelAssignStmtEnd", null));
		}
		if (sbAssign.length() > 0) {
			cnt = this.writeJavaSnippetBeginning(sb,cnt,invokeActivity.getAssignStatementDisplayName(wsdlIndex));
			sb.append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelPPWAssignMacroStmt", null));
			if (invokeActivity.isServiceAssignment()) {
    			// get access to the service
    			ServiceVO serviceVO = ((WsdlData)wsdlDataList.get(wsdlIndex)).getService();
    			String toVariableName = invokeActivity.getInputVariableName(wsdlIndex);
    			ArrayList<String> daoVariableNameList = new ArrayList<String>();
    			daoVariableNameList.add(toVariableName);
    			this.buildDAODefinitions(sb,invokeActivity.getInputPart(),serviceVO,0,daoVariableNameList,doNotAllocateParts,varInfo);
			}
			// The definitions go into sb ahead of the statements, so the generated assignments
			// come after the objects they set.
			sb.append(sbAssign);
			writeJavaSnippetClosure(sb);
		}
    	return cnt;
    }

    // Writes the beginning of a java snippet including the variable declarations
    private int writeJavaSnippetBeginning(StringBuffer sb,int startCnt,String nameOfSnippet) {
    	return writeJavaSnippetBeginning(sb,startCnt,nameOfSnippet,true);
    }



	/**
	 * This method writes the opening of a java code snippet to the BPEL stream.
	 * 
	 * @return the snippet counter after this snippet
	 */
	private int writeJavaSnippetBeginning(StringBuffer sb, int startCnt,
			String nameOfSnippet, boolean includeVariableDeclares) {
		int cnt = startCnt;
		// The post-increment puts startCnt into this snippet's header and returns startCnt + 1 for
		// the next snippet.
		sb.append("\n\t").append(
				MessageHelper.getFormattedDebugMessage(
						MessageHelper.serverSideFacade,
						"bpelJavaSnippetStmtStart",
						new String[] { nameOfSnippet, Integer.toString(cnt++) }));

		// These openings are closed in reverse order by writeJavaSnippetClosure, so the two lists
		// must change together.
		sb.append("\n\t\t").append(
				MessageHelper.getFormattedDebugMessage(
						MessageHelper.serverSideFacade,
						"bpelJavaScriptStmtStart",
						null));
		sb.append("\n\t\t").append(
				MessageHelper.getFormattedDebugMessage(
						MessageHelper.serverSideFacade,
						"bpelJavaCodeStmtStart",
						null));
		sb.append("\n\t\t")
				.append(
						MessageHelper
								.getFormattedDebugMessage(
										MessageHelper.serverSideFacade,
										"bpelCaseJavaSnippetStart",
										null));
		sb.append("\n\t\t").append(
				MessageHelper.getFormattedDebugMessage(
						MessageHelper.serverSideFacade,
						"bpelJavaTryStmtStart", null));

		// The declarations go after the try opening because BPEL allows no variable declarations
		// in the snippet outside it.
		if (includeVariableDeclares) {
			// Declare the variables used by the generated assign code
			sb
					.append("\n\t\t\t")
					.append(" Iterator iter;");
			sb.append("\n\t\t\t").append(" Object rsltObj,objectArray[];")
					.append("\n\t\t\t");

		}

		return cnt;
	}

	/**
	 * This method closes the contents of a java code snippet for the BPEL
	 * stream.
	 */
	private void writeJavaSnippetClosure(StringBuffer sb) {
		sb.append("\n\t\t")
				.append(
						MessageHelper.getFormattedDebugMessage(
								MessageHelper.serverSideFacade,
								"bpelJavaTryCatchStmtEnd",
								null));
		sb
				.append("\n\t\t")
				.append(
						MessageHelper
								.getFormattedDebugMessage(
										MessageHelper.serverSideFacade,
										"bpelCaseJavaSnippetEnd",
										null));
		sb.append("\n\t\t").append(
				MessageHelper.getFormattedDebugMessage(
						MessageHelper.serverSideFacade,
						"bpelJavaCodeStmtEnd", null));
		sb
				.append("\n\t\t")
				.append(
						MessageHelper
								.getFormattedDebugMessage(
										MessageHelper.serverSideFacade,
										"bpelJavaScriptStmtEnd",
										null));
		sb.append("\n\t\t").append(
				MessageHelper.getFormattedDebugMessage(
						MessageHelper.serverSideFacade,
						"bpelJavaSnippetStmtEnd",
						null));

	}

	/**
	 * Determines the field name part of a fully qualified path
	 */
	private String findFldNameStr(String fldName) {
		String name = fldName.trim();
		// Example: "/a/b/c" gives "/b/c" and "a/b" gives "/b", so the result keeps its leading
		// slash. "/a" and "ab" come back unchanged. A null argument throws.
		if (name.startsWith("/")) { // leading slash keep going
			// The index is found in the string after the first character, so adding 1 maps it back
			// to the full string. When there is no second slash this gives 0 and the name is left
			// as is.
			int cnt = name.substring(1).indexOf("/") + 1; // change 0 based
			// indx to slash
			// indx.
			name = name.substring(cnt);
		} else {
			int cnt = name.indexOf("/");
			if (cnt > 0)
				name = name.substring(cnt);

		}
		// Only one trailing slash is removed, so "/a/b/" becomes "/b".
		if (name.endsWith("/"))
			name = name.substring(0, name.length() - 1);
		return name;

	}

	/**
	 * This method checks the setter string for the to field of the assign
	 * statement. This checks IF the to Field is an array
	 */
	private boolean isToFieldAnArray(String setterStr) {
		// A setter pattern that calls setList( marks the target as a list. Every array branch in
		// the code element depends on this test.
		if (setterStr.indexOf("setList(") > -1) {
			return true;
		}
		return false;
	}

	/**
	 * This method writes the java for the macro.
	 */
	private void buildMacroStmtScript(StringBuffer sb, String setterStr,
			String toDataType, ProcessAssignActivityVO assignStmt,
			ArrayList wsdlDataList) {
		// setterStr is a MessageFormat pattern with {0} as the only placeholder. Single quotes or
		// other braces in it would be taken as format syntax.
		sb
				.append("\n\t\t\t")
				.append(" assignMacro = new ")
				.append(assignStmt.getMacroClassName())
				.append("();");
		// rsltObj is reset so the setter only runs when this macro is ready and returns a non-null
		// result.
		sb.append("\n\t\t\t").append(" rsltObj = null;");

		// The from fields must already include any entries added by the setFields methods and the
		// BO copy branch. Those are read here in list order.
		buildFromVariableMacroSegment(sb, assignStmt.getFromFields(),
				wsdlDataList, 0, false);

		sb
				.append("\n\t\t\t")
				.append(" assignMacro.setParameterValues(objectArray); ")
				.append("\n\t\t\t");
		sb
				.append(" if(assignMacro.isReadyToPerform()) {")
				.append("\n\t\t\t\t  assignMacro.execute(); \n\t\t\t\t");
		sb
				.append(" rsltObj = assignMacro.getResult();  \n\t\t\t } \n\t\t\t")
				.append(" if(rsltObj != null) { \n\t\t\t\t");
		if (isToFieldAnArray(setterStr)) {

			sb
					.append(MessageFormat.format(setterStr,
							new String[] { "rsltObj" }));
		} else {
			sb.append(MessageFormat.format(setterStr,
					new String[] { "rsltObj" }));

		}// if is an array

		sb.append("\n\t\t\t }");

	}

	/**
	 * writes the code element of a java code snippet for the bpel stream
	 * 
	 * 
	 * @param assignStmt
	 *            the <code>ProcessAssignActivityVO</code> to write
	 */
	private void writeJavaSnippetCodeElement(StringBuffer sb,
			ProcessAssignActivityVO assignStmt, ArrayList wsdlDataList,
			int wsdlIndex, ProcessInvokeActivityVO invokeActivity,
			ArrayList<String> doNotAllocateParts) {
		String toVariableName;
		String toDataType = null;
		String setterStr;

		PartVO partVO = null;
		ServiceVO serviceVO;

		// A service assignment targets the input variable of the WSDL at wsdlIndex. Other invokes
		// are handled only when they are reply assignments.
		if (invokeActivity.isServiceAssignment()) {

			toVariableName = invokeActivity.getInputVariableName(wsdlIndex);

			serviceVO = ((WsdlData) wsdlDataList.get(wsdlIndex)).getService();
			PartVO[] partsVO = (invokeActivity.getOperationVO() != null
					&& invokeActivity.getOperationVO().getInParts() != null ? invokeActivity
					.getOperationVO().getInParts()
					: new PartVO[] {});
			String fieldPath = assignStmt.getToFieldName();
			// If a part name is sent in for within the field string (as opposed
			// to on the element) then adjust the part name
			if (assignStmt.getPartName() != null
					&& assignStmt.getPartName().trim().length() > 0) {
				// The part name is joined with exactly one slash. Part "p" with "/x" or "x" both
				// give "p/x".
				fieldPath = fieldPath.startsWith("/") ? assignStmt
						.getPartName()
						+ fieldPath : assignStmt.getPartName() + "/"
						+ fieldPath;
			}

			// Walk the parts to find this field and the data type
			for (int i = 0; i < partsVO.length && toDataType == null; i++) {
				partVO = partsVO[i];

				toDataType = findFieldType(fieldPath, partVO, serviceVO
						.getParts());

			}

			// Build the setter string.
			setterStr = findDAOSetterString(fieldPath, toVariableName, partVO,
					serviceVO, fieldPath);

		} else {// do something for !isServiceAssignment
			if (invokeActivity instanceof ReplyAssignActivityVO) {
				toDataType = ((ReplyAssignActivityVO) invokeActivity)
						.getDataTypeForField(assignStmt.getToFieldName());

				setterStr = setVariableStatement(
						changeFirstLetterCase(assignStmt.getToFieldName(),
								true), toDataType,
						"{0}");
				// With no service, the BO copy parameters below are never added.
				serviceVO = null;

			} else {
				// Nothing is written to sb on this path.
				System.out
						.println("No match in writeJavaSnippetCodeElement. This is not a good thing. ");
				return;
			}

		} // check isServiceAssignment conditional

		if (assignStmt.getMacroClassName() != null) {
			// Check if a copy BO is being used
			String copyBOMacro = MessageHelper.getFormattedDebugMessage(
					MessageHelper.serverSideFacade,
					"bpelBOCopyClassName", null);
			// Namespace must be appended before the data type, because the macro reads them as its
			// 2nd and 3rd parameters. Each call appends again, so an assign statement must pass
			// through here once only.
			if (assignStmt.getMacroClassName().equals(copyBOMacro)
					&& serviceVO != null) {
				// A BO copy is being used. The macro requires the 2nd and 3rd
				// incoming parameters to the
				// macro method to be the namespace of the service and the BO
				// element name receiving the copy
				FromFieldDefinitionVO fromFldDef = new FromFieldDefinitionVO();
				fromFldDef.setFromText("\""
						+ serviceVO.getNameSpace() + "\"");
				assignStmt.getFromFields().add(fromFldDef);
				// need to find the data type
				fromFldDef = (FromFieldDefinitionVO) assignStmt.getFromFields()
						.get(0);
				String fromDataType = findFieldType(fromFldDef
						.getFromFieldName(), fromFldDef
						.getFromInvokeActivity().getOutputPart(), serviceVO
						.getParts());

				fromFldDef = new FromFieldDefinitionVO();
				fromFldDef.setFromText("\"" + fromDataType + "\"");
				assignStmt.getFromFields().add(fromFldDef);
				// Add the BO to the list of elements not to allocate as this is
				// a copy to Java code
				doNotAllocateParts.add(fromDataType);

			}

			buildMacroStmtScript(sb, setterStr, toDataType, assignStmt,
					wsdlDataList);

		} else {// use simpler if does not require a macro
			// Without a macro, exactly the first from field is used. Any others are ignored.
			FromFieldDefinitionVO fromFldDef = (FromFieldDefinitionVO) assignStmt
					.getFromFields().get(0);
			if (fromFldDef.isFromText()) {
				if (isToFieldAnArray(setterStr)) {
					// If it is an array, we need to normalize the field values
					// to a string array.
					// It use the inline version as opposed to the array
					// variable version.
					setFieldsForStringConversionMacroStmt(toDataType,
							assignStmt);
					buildMacroStmtScript(sb, setterStr, toDataType, assignStmt,
							wsdlDataList);

				} else {
					// A literal from text is turned into a static value of the target type and
					// placed in the {0} placeholder.
					String fromVariableValue = getStaticStatement(toDataType,
							fromFldDef.getFromText());
					sb.append(MessageFormat.format(setterStr,
							new String[] { fromVariableValue }));// replace
					// placeholder
				}

			} else
			{// Variable being used for the from
			// See if from is a reference to a process variable
				if (fromFldDef.getFromInvokeActivity() == null) {
					if (isToFieldAnArray(setterStr)) {
						int indxCntr;
						// indxCntr is where "[*]" starts. For "items[*]" it is 5, so the list name
						// passed on is "items".
						if ((indxCntr = fromFldDef.getFromFieldName().indexOf(
								"[*]")) < 0) {
							setFieldsForStringConversionMacroStmt(toDataType,
									assignStmt);
							buildMacroStmtScript(sb, setterStr, toDataType,
									assignStmt, wsdlDataList);
						} else {
							if (!isValidType(toDataType)) {
								String fromVariableName = changeFirstLetterCase(
										new StringTokenizer(fromFldDef.getFromFieldName(), "/[").nextToken(), true);
								// Wrapping in boCopy.copy makes checkIfCopyBOused add the boCopy
								// declaration. It must run before the setter is appended so the
								// declaration comes first.
								fromVariableName = "(boCopy.copy("
										+ fromVariableName + "))";
								checkIfCopyBOused(sb, fromVariableName);
								sb.append(MessageFormat.format(
										setterStr,
										new String[] { fromVariableName
												+ ".getList(\""
												+ fromFldDef
														.getFromFieldName()
														.substring(0, indxCntr)
												+ "\")" }));
							} else { // list
								setFieldsForArrayConversionMacroStmt(toDataType,
										assignStmt);
								buildMacroStmtScript(sb, setterStr, toDataType,
										assignStmt, wsdlDataList);
							}
						}
					} else

					{
						// Check and see if we are going from a DAO to a field
						// If so we need the base element name without the path
						// info.
						String fromVariableName = fromFldDef
								.getFromFieldName();

						// A process variable is referenced by its bare name, so "/total" becomes
						// "total".
						fromVariableName = fromVariableName.startsWith("/") ? fromVariableName
								.substring(1)
								: fromVariableName;
						fromVariableName = getVariableStatementSegmentAsBasicType(
								fromVariableName, null, toDataType);
						checkIfCopyBOused(sb, fromVariableName);
						sb.append(MessageFormat.format(setterStr,
								new String[] { changeFirstLetterCase(
										fromVariableName, true) }));

					}

				} else {

					if (isToFieldAnArray(setterStr)) {
						// If it is an array, we need to normalize the field
						// values to a string array.
						// It use the inline version as opposed to the array
						// variable version.
						int indxCntr;
						// For "/part/items[*]" the text before "[*]" is "/part/items", and
						// findFldNameStr reduces it to "/items".
						if ((indxCntr = fromFldDef.getFromFieldName().indexOf(
								"[*]")) < 0) {
							setFieldsForStringConversionMacroStmt(toDataType,
									assignStmt);
							buildMacroStmtScript(sb, setterStr, toDataType,
									assignStmt, wsdlDataList);
						} else {
							// assign array to array case. But we need to check
							// to see if it is
							// a standard type.
							if (!isValidType(toDataType)) {
								// The name is the operation plus "ns", the target wsdlIndex and
								// "Out". For example "getOrder" with index 2 gives
								// "getOrderns2Out" before the case change.
								String fromVariableName = changeFirstLetterCase(
										fromFldDef.getFromInvokeActivity()
												.getOperation()
												+ "ns"
												+ Integer.toString(wsdlIndex)
												+ "Out", true);
								fromVariableName = "(boCopy.copy("
										+ fromVariableName + "))";
								checkIfCopyBOused(sb, fromVariableName);

								sb
										.append(MessageFormat
												.format(
														setterStr,
														new String[] { fromVariableName
																+ ".getList(\""
																+ findFldNameStr(fromFldDef
																		.getFromFieldName()
																		.substring(
																				0,
																				indxCntr))
																+ "\")" }));
							} else {
								setFieldsForArrayConversionMacroStmt(toDataType,
										assignStmt);
								buildMacroStmtScript(sb, setterStr, toDataType,
										assignStmt, wsdlDataList);
							}

						}

					} else {
						// See if this is a simple BO-to-BO or simple
						// invoke-to-BO case by looking for a bracket
						// in the from field name
						if (fromFldDef.getFromFieldName().indexOf("[") > -1) {
							// BO-to-BO case
							setFieldsForSimpleConversionMacroStmt(toDataType,
									assignStmt);
							buildMacroStmtScript(sb, setterStr, toDataType,
									assignStmt, wsdlDataList);
						} else {
							// simple invoke-to-BO case
							// Find its part type if needed
							// Assign statement refers to previous invoke out
							// variable.
							int wsdlIndexFrom = findMatchingWsdlFileIndex(
									wsdlDataList, fromFldDef
											.getFromInvokeActivity()
											.getServiceURL());

							String fromVariableName = fromFldDef
									.getFromInvokeActivity().getOuputVariableName(
											wsdlIndexFrom);

							serviceVO = ((WsdlData) wsdlDataList
									.get(wsdlIndexFrom)).getService();

							String fieldPath = fromFldDef.getFromFieldName();

							// If a part name is sent in for within the field
							// string (as opposed
							// to on the element) then adjust the part name
							if (fromFldDef.getPartName() != null
									&& fromFldDef.getPartName().trim().length() > 0) {
								fieldPath = fieldPath.startsWith("/") ? fromFldDef
										.getPartName()
										+ fieldPath
										: fromFldDef.getPartName()
												+ "/" + fieldPath;
							}

							String fromDataType = findFieldType(fieldPath,
									fromFldDef.getFromInvokeActivity()
											.getOutputPart(), serviceVO
											.getParts());

							// Check and see if we are going from a DAO to a
							// field
							// If so we need the base element name without the
							// path
							// info.
							fromVariableName = getVariableStatementSegmentAsBasicType(
									fromVariableName,
									findFldNameStr(fieldPath), fromDataType);
							checkIfCopyBOused(sb, fromVariableName);
							sb
									.append(MessageFormat.format(setterStr,
											new String[] { fromVariableName }));
						}
					}

				}

			}

		}// if macro class name is not empty

	}

	// Sometimes a Copy BO is needed to prevent the changing of underlying
	// data without a save statement when the data may still be in memory.
	// The problem is BPEL will not allow declarations of variables in the
	// Java snippet. We solve by placing it in the Try statement. BUT we need to
	// be able to find if there is a declaration in the Java snippet already
	// for this variable
	private void checkIfCopyBOused(StringBuffer sb, String inStr) {
		// lastIndexOf limits the search to the current snippet's CDATA section. With no marker it
		// returns -1, and the search then starts at index 7 of the whole buffer.
		String cdataStr = "![CDATA[";

		if (inStr.indexOf("boCopy.copy") < 0)
			return;
		String bufferStr = sb.toString();
		int cntr = bufferStr.lastIndexOf(cdataStr);
		bufferStr = bufferStr.substring(cntr + cdataStr.length());

		String declareStr = MessageHelper.getFormattedDebugMessage(
				MessageHelper.serverSideFacade,
				"bpelCopyBOStmt", null);
		// Only one boCopy declaration is written per snippet, however many copies it uses.
		if (bufferStr.indexOf(declareStr) < 0)
			sb.append("\n\t\t ").append(declareStr);
	}

	/**
	 * This method adjusts the macro name and other structures needed for the
	 * bpel conversion of a simple variable
	 */
	private void setFieldsForSimpleConversionMacroStmt(String toDataType,
			ProcessAssignActivityVO assignStmt) {
		// Now we also insert the new VO type so the calls work.
		// Just add as a second conversion from-arg 0 passes the toDataType
		// and the rest are multiple of 2 and these args get passed on to the
		// conversion methods as to and from fields.
		FromFieldDefinitionVO fromFldDef = new FromFieldDefinitionVO();
		// The type is quoted so it appears as a Java string literal in the generated code, for
		// example "Order". It is appended after the existing from fields.
		fromFldDef.setFromText("\"" + toDataType + "\"");
		fromFldDef.setPartName(assignStmt.getPartName());
		assignStmt.getFromFields().add(fromFldDef);

		// reset the class name to be the simple variable conversion version
		assignStmt
				.setMacroClassName("com.ibm.frameworks.industrial.macro.assignmacros.SimpleVariableConversion");

	}

	/**
	 * This method adjusts the macro name and other structures needed for the
	 * bpel conversion of an array of strings to an array of different type
	 */
	private void setFieldsForArrayConversionMacroStmt(String toDataType,
			ProcessAssignActivityVO assignStmt) {
		// Now we also insert the new VO type so the calls work.
		// Just add as a second conversion from-arg 0 passes the toDataType
		// and the rest are multiple of 2 and these args get passed on to the
		// conversion methods as to and from fields.
		FromFieldDefinitionVO fromFldDef = new FromFieldDefinitionVO();
		fromFldDef.setFromText("\"" + toDataType + "\"");
		fromFldDef.setPartName(assignStmt.getPartName());
		assignStmt.getFromFields().add(fromFldDef);

		// reset the class name to be an array variable version
		assignStmt
				.setMacroClassName("com.ibm.frameworks.industrial.macro.assignmacros.StringArrayConversionToArrayVariable");

	}

	/**
	 * This method adjusts the macro name and other structures needed for the
	 * bpel conversion from string array.
	 */
	private void setFieldsForStringConversionMacroStmt(String toDataType,
			ProcessAssignActivityVO assignStmt) {
		// Now we also insert the new VO type so the calls work.
		// Just add as a second conversion from-arg 0 passes the toDataType
		// and the rest are multiple of 2 and these args get passed on to the
		// conversion methods as to and from fields.
		FromFieldDefinitionVO fromFldDef = new FromFieldDefinitionVO();
		fromFldDef.setFromText("\"" + toDataType + "\"");
		fromFldDef.setPartName(assignStmt.getPartName());
		assignStmt.getFromFields().add(fromFldDef);

		// the separator used to split the string
		fromFldDef = new FromFieldDefinitionVO();
		// The separator is added after the type, so its position in the macro parameters follows
		// it. It appears as the literal "," in the generated code.
		fromFldDef.setFromText("\"" + ",\"");
		fromFldDef.setPartName(assignStmt.getPartName());
		assignStmt.getFromFields().add(fromFldDef);

		// reset the class name to be the string conversion version
		assignStmt
				.setMacroClassName("com.ibm.frameworks.industrial.macro.assignmacros.StringConversionToArrayVariable");

	}




    /**
    * Builds a set of statements to generate the Object[] array that is used for the input params for
    * java snippets in Assign and Case statements
    *
    * @param  sb  string buffer with statements.
    * @param  stmts  arraylist with from segments
    * @param  wsdlDataList  arraylist with configured wsdl data
    * @param  variableCnt counter used to build unique variable names; a value above 0 creates a numbered sub array
    * @param  isConditionalStatement indicates this method was called from the evaluation of a condition clause
    * @return int The latest prefix value used.  The caller must begin the next call with this value.
    */
    private int buildFromVariableMacroSegment(StringBuffer sb, ArrayList stmts, ArrayList wsdlDataList, int variableCnt, boolean isConditionalStatement) {
        //init
        int cnt = 0;
        int subVarCnt = 0;
        int arrayPosition = -1;
        int slashPos = -1;
        int wsdlIndex = -1;
        String fld = "";
        String fieldstr = "";
        String fieldPath = "";
        // stays set for the rest of an entry's path once an unpositioned ("*") array is found
        boolean hasArrayBeenFound = false;
        String objectArrayVarName = "objectArray";
        WsdlData wsdlData = null;
        ServiceVO serviceVO = null;
        String fromVariableName = "";
        FromFieldDefinitionVO fromFldDef = null;
        PartVO currentPartVO = null;
        String fieldTypeStr = "";
        //setup object array size statement for from list size
        if (variableCnt > 0) {
            // Nested calls get a fresh array named from the counter plus one, so variableCnt 3
            // declares objectArray4 and leaves variableCnt at 4. This must match the subVarCnt the
            // macro branch computes before recursing.
            objectArrayVarName = new StringBuilder("objectArray").append(Integer.toString(++variableCnt)).toString();
            //add sub array to list
            sb.append("\n\t\t\t").append(
                " Object[] " + objectArrayVarName + " = new Object[").append(stmts.size()).append("]; ");
        } else {//setup object array size statement for from list size
            // At the top level the generated code assigns to objectArray without declaring it, so
            // the enclosing snippet must already declare it, as handleSwitchStatement does.
            sb.append("\n\t\t\t").append(
                " objectArray = new Object[").append(stmts.size()).append("]; ");
        }

        //iterate through the items to find the name
        for (int idx = 0; idx < stmts.size(); idx++) {
            // Branches are tried in order: static text, then a plain process variable, then an
            // invoke output when there is no macro, then a macro with nested values. An entry that
            // matches none writes nothing, so its slot keeps the null the new array starts with.
            fromFldDef = (FromFieldDefinitionVO) stmts.get(idx);
            //check for static text
            if (fromFldDef.isFromText()) {
                //set the obj array statement
                sb.append("\n\t\t\t ").append(objectArrayVarName).append("[").append(idx).append("] = ").append(fromFldDef.getFromText()).append(";");
            } else if (fromFldDef.getFromInvokeActivity() == null && fromFldDef.getFromFieldName() != null) {
                //get the variable name
                if ((fromFldDef.getFromFieldName().startsWith("/") || fromFldDef.getFromFieldName().startsWith("\\")) == false) {
                    // Only one leading "/" or "\" is dropped before the name is used as a
                    // variable.
                    fromVariableName = fromFldDef.getFromFieldName();
                } else {
                    fromVariableName = fromFldDef.getFromFieldName().substring(1);
                }
                fromVariableName = this.changeFirstLetterCase(fromVariableName, true);
                //set the obj array statement
                sb.append("\n\t\t\t ").append(objectArrayVarName).append("[").append(idx).append("] = ").append(fromVariableName).append(";");
            } else if (fromFldDef.getMacroName() == null) {
                //read the value from the output of an invoked service
                sb.append("\n\t\t\t").append(" try{ ");
                //set the wsdl data
                wsdlIndex = this.findMatchingWsdlFileIndex(wsdlDataList, fromFldDef.getFromInvokeActivity().getServiceURL());
                // The WSDL index also goes into the variable name, so outputs of the same
                // operation from different WSDLs stay apart: operation getOrder at index 2 gives
                // getOrderns2Out before changeFirstLetterCase.
                wsdlData = (WsdlData) wsdlDataList.get(wsdlIndex);
                //set the service vo
                serviceVO = wsdlData.getService();
                //setup the from variable name
                fromVariableName = fromFldDef.getFromInvokeActivity().getOperation()
                    + "ns" + Integer.toString(wsdlIndex) + "Out";
                fromVariableName = this.changeFirstLetterCase(fromVariableName, true);
                //set the field name
                fld = fromFldDef.getFromFieldName().trim();
                //check if the part name is defined
                if (fromFldDef.getPartName() != null && fromFldDef.getPartName().trim().length() > 0) {
                    //set the name
                    fld = fld.startsWith("/") ? fromFldDef.getPartName() + fld : fromFldDef.getPartName() + "/" + fld;
                }
                //reset the field name
                fld = fld.startsWith("/") ? fld.substring(1) : fld;
                // A path ending in "]" gets a trailing "/" so the indexed last segment goes
                // through the loop below, e.g. "items[2]" becomes "items[2]/" and leaves fld
                // empty.
                fld = fld.endsWith("]") ? fld + "/" : fld;
                fieldPath = "";
                hasArrayBeenFound = false;
                // The walk always starts from the first output part of the invoked operation.
                currentPartVO = fromFldDef.getFromInvokeActivity().getOperationVO().getOutParts()[0];
                //walk through the path segments
                while ((slashPos = fld.indexOf("/")) > -1) {
                    fieldstr = fld.substring(0, slashPos);
                    //check if an array has been found
                    if (!hasArrayBeenFound) {
                        //find the array position of the field if there is one
                        cnt = fieldstr.indexOf("[");
                        // cnt is the position of "[" in the segment.
                        if (cnt > -1) {
                            //find the actual array position if there is one
                            arrayPosition = this.findArrayPosition(fieldstr.substring(cnt + 1));
                            //set the array flag
                            hasArrayBeenFound = arrayPosition < 0 && fieldstr.substring(cnt + 1).trim().startsWith("*");
                            //reset fieldstr to exclude the "[xxx]" part
                            fieldstr = fieldstr.substring(0, cnt);
                        } else {
                            arrayPosition = -1;
                        }

                        //create the prefix
                        fieldPath = fieldPath + "/" + fieldstr;
                        //check if its an array
                        if (arrayPosition > -1) {
                            //wrap the dao inside copy obj so you dont have to worry about writing the data back to process
                            fromVariableName = "(boCopy.copy(" + fromVariableName + "))";
                            // The generated loop stops at element arrayPosition counted from zero,
                            // so "[2]" yields the third element. A shorter list leaves the last
                            // element, and an empty one leaves null. Clearing fieldPath afterwards
                            // makes the rest of the path relative to that element, e.g.
                            // "/order/items" with variableCnt 4 gives daoorderitems5.
                            this.checkIfCopyBOused(sb, fromVariableName);
                            //write statement
                            sb.append("\n\t\t\t\t").append(" iter = ").append(fromVariableName).append(".getList(\"");
                            //write statement
                            sb.append(fieldPath).append("\").iterator(); ");
                            //setup the obj name
                            fromVariableName = "dao" + fieldPath.replaceAll("/", "") + Integer.toString(++variableCnt);
                            //write statement
                            sb.append("\n\t\t\t\t").append(" Object ").append(fromVariableName).append(" = null; ");
                            //write statement
                            sb.append("\n\t\t\t\t").append(" for(int i = 0;i <= ").append(arrayPosition).append(" && iter.hasNext();i++) { ");
                            //write statement
                            sb.append(fromVariableName).append(" = iter.next(); }").append("\n\t\t\t");
                            //reset field name
                            fieldPath = "";
                        }//check if without the position value arrays need to be written out
                        else if (hasArrayBeenFound) {
                            //wrap the dao inside copy obj so you dont have to worry about writing the data back to process
                            fromVariableName = "(boCopy.copy(" + fromVariableName + "))";
                            // For "[*]" every element is copied into a new list named from the
                            // segment and counter, e.g. items with variableCnt 2 becomes
                            // items3List. That list then replaces the source variable.
                            this.checkIfCopyBOused(sb, fromVariableName);
                            //write the statement
                            sb.append("\n\t\t\t\t").append(" iter = ").append(fromVariableName).append(".getList(\"");
                            //write the statement
                            sb.append(fieldPath).append("\").iterator(); ");

                            //setup the var name
                            variableCnt += 1;
                            //set the property var name
                            fromVariableName = fieldstr + Integer.toString(variableCnt) + "List";

                            sb.append("\n\t\t\t\t").append("ArrayList ").append(fieldstr).append(variableCnt)
                                .append("List = new ArrayList(); ");
                            //write statement
                            sb.append("\n\t\t\t\t").append(" while(iter.hasNext()) { ").append(fieldstr).append(variableCnt);
                            //write statement
                            sb.append("List.add(iter.next()); }").append("\n\t\t\t");
                            //reset field name
                            fieldPath = "";
                        }
                    }
                    //find the part vo
                    currentPartVO = this.findPartVO(currentPartVO, fieldstr, serviceVO);
                    //set the field part
                    fld = fld.substring(slashPos + 1);
                }
                //add the remaining field to the path
                if (fld.trim().length() > 0) {
                    // The last segment without a slash is appended, and its type is looked up
                    // against the part reached by the walk.
                    fieldPath += "/" + fld;
                    //get the type of the current part
                    fieldTypeStr = this.findFieldType(fld, currentPartVO, serviceVO.getParts());
                } else {
                    // An empty remainder, as after a trailing "]", takes the current part's name
                    // as the type.
                    fieldTypeStr = currentPartVO.getName();
                }
                //create the statements
                if (hasArrayBeenFound) {
                    //check if a field is read from each array element
                    if (fieldPath.trim().length() > 0) {
                        //set a new list
                        sb.append("\n\t\t\t\t").append("ArrayList rsltList").append(++variableCnt).append(" = new ArrayList(); ");
                        // With a wildcard and a field still left to read, the generated code reads
                        // that field from each collected element as a DataObject. The resulting
                        // rsltList goes into the slot instead of the raw list.
                        sb.append("\n\t\t\t\t").append(" iter = ").append(fromVariableName).append(".iterator(); ").append("\n\t\t\t");
                        sb.append(" while(iter.hasNext()) { rsltList").append(variableCnt).append(".add(((DataObject)iter.next()).get(\"").append(fieldPath.trim());
                        sb.append("\")); }").append("\n\t\t\t ").append(objectArrayVarName).append("[").append(idx)
                            .append("] = rsltList").append(variableCnt).append("; ");
                    } else {
                        //fill the obj array from the first array in the struct list
                        sb.append("\n\t\t\t\t ").append(objectArrayVarName).append("[");
                        //append the string
                        sb.append(idx).append("] = ").append(fromVariableName).append("; ");
                    }
                } else if (fieldPath.trim().length() > 0) {
                    //write statement
                    fld = this.getVariableStatementSegment(fromVariableName, this.findFldNameStr(fieldPath), fieldTypeStr);
                    // fld is reused here to hold the generated read expression, not a path.
                    this.checkIfCopyBOused(sb, fld);
                    //write statement
                    sb.append("\n\t\t\t\t ").append(objectArrayVarName).append("[").append(idx).append("] = ").append(fld).append(";");
                } else {
                    //write statement
                    sb.append("\n\t\t\t\t ").append(objectArrayVarName).append("[").append(idx).append("] = ").append(fromVariableName).append(";");
                }
                //a failed lookup leaves a null in the obj array
                sb.append("\n\t\t\t").append(" } catch(Exception e").append(variableCnt).append(") { ");
                // The catch variable carries the counter in its name, e.g. e5.
                sb.append("\n\t\t\t\t ").append(objectArrayVarName).append("[").append(idx).append("] = null; ")
                    .append("\n\t\t\t ").append(" } //end of catch");
            } else if (fromFldDef.getFromValues().size() > 0) {
                //handle macro value object maps
                sb.append("\n\t\t").append(
                    MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelCommentDelimeterStmt", null));

                //setup the macro object name and class instantiation statement
                if (isConditionalStatement) {
                    // Conditional macros are numbered from the counter so nested ones never reuse
                    // the conditionMacro name the switch snippet declares.
                    fromVariableName = "conditionMacro";
                    fromVariableName = new StringBuilder(fromVariableName).append(Integer.toString(++variableCnt)).toString();
                    sb.append("\n\t\t\t").append(" ConditionalMacroInterface ").append(fromVariableName)
                        .append(" = new ").append(fromFldDef.getMacroName()).append("();");

                    //create the member variable sub array
                    subVarCnt = variableCnt;
                    // subVarCnt must be taken before the recursive call, which returns an advanced
                    // counter. With variableCnt at 2, the nested call declares objectArray3 and
                    // subVarCnt is 3.
                    subVarCnt += 1;
                    // The nested values are written first so their array exists before
                    // setParameterValues uses it. Keeping the returned counter keeps later names
                    // unique.
                    variableCnt = buildFromVariableMacroSegment(sb, fromFldDef.getFromValues(), wsdlDataList, variableCnt, isConditionalStatement);

                    //setup the macro parms statement
                    sb.append("\n\t\t\t ").append(fromVariableName).append(".setParameterValues(objectArray")
                        .append(subVarCnt).append("); ").append("\n\t\t\t");
                    // getResult is called even when the macro is not ready, and its value is
                    // stored wrapped in a Boolean.
                    sb.append(" if(").append(fromVariableName).append(".isReadyToPerform()) { ");
                    //setup the execute statement
                    sb.append("\n\t\t\t ").append(fromVariableName).append(".execute(); } \n\t\t\t");
                    //setup the get rslt stmt for expressions always bool results
                    sb.append("\n\t\t\t ").append(objectArrayVarName).append("[").append(idx).append("] = new Boolean(")
                        .append(fromVariableName).append(".getResult()); ");
                } else {
                    fromVariableName = "assignMacro";
                    fromVariableName = new StringBuilder(fromVariableName).append(Integer.toString(++variableCnt)).toString();
                    // The generated code must already declare rsltObj. It is cleared before each
                    // macro so an earlier result cannot leak into this slot.
                    sb.append("\n\t\t\t").append(" AssignMacroInterface ").append(fromVariableName).append(" = new ")
                        .append(fromFldDef.getMacroName()).append("();").append("\n\t\t\t")
                        .append(" rsltObj = null;");

                    //create the member variable sub array
                    subVarCnt = variableCnt;
                    subVarCnt += 1;
                    variableCnt = buildFromVariableMacroSegment(sb, fromFldDef.getFromValues(), wsdlDataList, variableCnt, isConditionalStatement);

                    //setup the macro parms statement
                    sb.append("\n\t\t\t").append(fromVariableName).append(".setParameterValues(objectArray")
                        .append(subVarCnt).append("); ").append("\n\t\t\t");
                    sb.append(" if(").append(fromVariableName).append(".isReadyToPerform()) { ");
                    //setup the execute statement
                    sb.append("\n\t\t\t\t ").append(fromVariableName).append(".execute(); \n\t\t\t\t");
                    //setup the get rslt stmt and the null check
                    sb.append(" rsltObj = ").append(fromVariableName).append(".getResult();  \n\t\t\t } \n\t\t\t")
                        .append(" if(rsltObj != null) { ");
                    // The slot is written only for a non-null result, so a macro that is not ready
                    // or returns null leaves the slot null.
                    sb.append("\n\t\t\t\t ").append(objectArrayVarName).append("[").append(idx)
                        .append("] = rsltObj; \n\t\t\t} \n\t\t\t rsltObj = null; ");
                }
                // Closing delimiter that matches the one written at the start of this macro block.
                sb.append("\n\t\t").append(
                    MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelCommentDelimeterStmt", null));
            }//end else if
        }//end for

        // This is the last counter value used, and the next call must start from it or generated
        // names will collide.
        return(variableCnt);
    }

    /**
    * Checks if the input string represents a simple path name (only one level) or a complex path name (multiple levels)
    *
    * @param  inputPathName input string to be parsed
    * @return boolean <b>true</b> if there are no "/" characters within the string <br/> false if the above rule fails
    */
    private boolean isSimplePathName(String inputPathName) {
        //declare vars
        boolean rslt = false;
        // A null input gives false. One leading "/" is ignored, so "/a" and "" give true and "a/b"
        // gives false.
        String pathName = null;
        //check
        if (inputPathName != null) {
            //init
            pathName = inputPathName.trim();
            //check if the path name starts with "/", if it does, trim the first char
            pathName = pathName.startsWith("/") ? pathName.substring(1) : pathName;
            //set the flag
            rslt = pathName.indexOf("/") < 0 ? true : false;
        }

        return(rslt);
    }

    /**
    * Builds the From segement of an Assign Statement using the input data
    *
    * @param  sbCopy  string buffer used to record the from cause snippet
    * @param  fromVariableName the from variable name
    * @param  fromPartName the from part name
    * @param  fieldText the from field text
    * @return nothing
    */
    private void buildAssignCopyFromSegement(StringBuffer sbCopy, String fromVariableName, String fromPartName, String fieldText) {
        //init
        String fieldstr = fieldText.trim();

        //check for a lone "/" or "\" setting, if found reset to empty string ("")
        if (fieldstr.length() == 1 && (fieldstr.startsWith("/") || fieldstr.startsWith("\\"))) {
            //reset
            fieldstr = "";
        }

        //write the block from snippet
        if (fieldstr.length() > 0) {
            //write copy from statement
            sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                MessageHelper.serverSideFacade, "bpelAssignCopyFromVariableField", new String[] {
                    fromVariableName, fromPartName
                }));
            // Field text becomes a query wrapped in a Java snippet. The end markers below close in
            // reverse order of these start markers.
            sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                MessageHelper.serverSideFacade, "bpelAssignQueryStmtStart", null));
            sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                MessageHelper.serverSideFacade, "bpelCaseJavaSnippetStart", null));
            //append segment to copy
            sbCopy.append(fieldstr.trim());
            // No line break here, so the end marker directly follows the snippet text.
            sbCopy.append(MessageHelper.getFormattedDebugMessage(
                MessageHelper.serverSideFacade, "bpelCaseJavaSnippetEnd", null));
            sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                MessageHelper.serverSideFacade, "bpelAssignQueryStmtEnd", null));
            sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                MessageHelper.serverSideFacade, "bpelAssignFromStaticEnd", null));

        } else {//the stmt is just to read the variable
            sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                MessageHelper.serverSideFacade, "bpelAssignCopyFromVariableField", new String[] {
                    fromVariableName, fromPartName
                }));
            sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                MessageHelper.serverSideFacade, "bpelAssignFromStaticEnd", null));
        }

        return;
    }

    /**
    * Builds the To segement of an Assign Statement using the input data
    *
    * @param  sbCopy  string buffer used to record the to cause snippet
    * @param  toVariableName the to variable name
    * @param  toPartName the part name
    * @param  fieldText the to field text
    * @return nothing
    */
    private void buildAssignCopyToSegement(StringBuffer sbCopy, String toVariableName, String toPartName, String fieldText) {
        //write copy to statement
        if (toPartName != null) {
            //init
            String fieldstr = fieldText.trim();
            //check for a lone "/" or "\" setting, if found reset to empty string ("")
            if (fieldstr.length() == 1 && (fieldstr.startsWith("/") || fieldstr.startsWith("\\"))) {
                //reset
                fieldstr = "";
            }

            //build the java snippet statement if the field text is defined
            if (fieldstr.length() > 0) {
                // fieldText must be non-null on this branch because it is trimmed. A lone
                // separator falls back to copying into the whole part.
                sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelAssignCopyToVariableStart", new String[] {
                        toVariableName, toPartName
                    }));
                sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelAssignQueryStmtStart", null));
                sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelCaseJavaSnippetStart", null));
                //append segment to copy
                sbCopy.append(fieldstr.trim());
                sbCopy.append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelCaseJavaSnippetEnd", null));
                sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelAssignQueryStmtEnd", null));
                sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelAssignCopyToVariableEnd", null));

            } else {//build the var segment statements
                //write statement
                sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelAssignCopyToVariablePart", new String[] {
                        toVariableName, toPartName
                    }));
            }
        } else {
            // Without a part name, fieldText is never read. Only here is the variable name passed
            // through changeFirstLetterCase.
            sbCopy.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                MessageHelper.serverSideFacade, "bpelAssignCopyToVariable", new String[] {
                    changeFirstLetterCase(toVariableName, true)
                }));
        }

        return;
    }

    /**
    * Builds statements to handle the BPEL->switch->case statement structure with the conditional based upon a Java Snippet
    *
    *
    * @param startCnt starting comment count
    * @param  sb  string buffer used for statement building
    * @param  activitity process switch activity
    * @param  wsdlDataList list of wsdl's found in the process
    * @param  nameSpaces list of namespaces used in the xml
    * @param  outMsg Out message vo
    * @param  varInfo variable information list
    * @param  projectName name of the project
    * @return int the next comment count
    */
    private int handleSwitchStatement(int startCnt, StringBuffer sb, ProcessActivitiesVO activitity, ArrayList wsdlDataList,
                                      ArrayList nameSpaces, String projectName, MessageDefinitionVO outMsg, ArrayList<VariableInformation> varInfo) {
        //init
        int cnt = startCnt;
        // cnt goes up once for the switch tag, once per non-otherwise case and once per sequence,
        // and nested operations may advance it further. With startCnt 5 and nothing nested: switch
        // 5, case 6, sequence 7.
        ProcessCaseStatementVO[] cases = null;

       /* <switch>
       * <case  condition="">
       * <case  condition="">
       * <otherwise>
       * </switch>
       */

        //write the switch tag
        sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(
            MessageHelper.serverSideFacade, "bpelSwitchStmtStart", new String[] {Integer.toString(cnt++)}));

        //get the cases
        cases = ((ProcessSwitchVO) activitity).getCasesAsArray();
        //iterate through cases and output them to the string buffer
        for (int i = 0; i < cases.length; i++) {
            //check if the case is otherwise
            if (cases[i].isOtherwiseStatement()) {
                //write statement
                sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelOtherwiseStmtStart", null));

            } else {
                //case tag
                sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelCaseStmtStart", new String[] {Integer.toString(cnt++)}));
                //write condition start tag
                sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelCaseConditionStmtStart", null));
                //write java snippet start tag
                sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelCaseJavaSnippetStart", null));
                //Java snippet for the condition calls a generated conditional macro class
                sb.append("\n\t\t\t").append(" ConditionalMacroInterface conditionMacro = new ")
                    .append(cases[i].getMacroClassName()).append("();");
                // Declares iter, dao and objectArray for the top-level
                // buildFromVariableMacroSegment call, which assigns objectArray without declaring
                // it.
                sb.append("\n\t\t\t").append(" Iterator iter;").append("\n\t\t\t").append(" DataObject dao;")
                    .append("\n\t\t\t").append(" Object[] objectArray;");
                // Each case starts at 0 because every case writes its own snippet, so generated
                // names only need to be unique within one case. The returned counter is discarded
                // for the same reason.
                buildFromVariableMacroSegment(sb, cases[i].getConditionFields(), wsdlDataList, 0, true);
                sb.append("\n\t\t\t").append(" conditionMacro.setParameterValues(objectArray); ").append("\n\t\t\t");
                // A macro that is not ready makes the condition false, so this case is not taken.
                sb.append(" if(!conditionMacro.isReadyToPerform()) return false;");
                sb.append("\n\t\t\t").append(" conditionMacro.execute();").append("\n\t\t\t")
                    .append(" return(conditionMacro.getResult()); ");

                //write java snippet end tag and condition end tag
                sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelCaseJavaSnippetEnd", null));
                sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelCaseConditionStmtEnd", null));
            }

            //write sequence tag
            sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                MessageHelper.serverSideFacade, "sequenceHeader", new String[] {Integer.toString(cnt++)}));
            //write the case contents
            cnt = writeNextOperation(cnt, sb, cases[i].getFirstOperation(), wsdlDataList, nameSpaces, projectName, outMsg, varInfo);
            //close sequence tag
            sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(
                MessageHelper.serverSideFacade, "sequenceFooter", null));

            //write case end
            if (cases[i].isOtherwiseStatement()) {
                // The otherwise block has no condition and uses no counter value, and it is
                // written at whatever position it holds in the cases array.
                sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelOtherwiseStmtEnd", null));
            } else {
                sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(
                    MessageHelper.serverSideFacade, "bpelCaseStmtEnd", null));
            }

        }

        //write the end tag
        sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(
            MessageHelper.serverSideFacade, "bpelSwitchStmtEnd", null));

        //write next operation if it exists
        if (activitity.getNext() != null) {
            // The activity after the switch continues with the same counter, so numbering stays
            // unique across the whole chain.
            cnt = writeNextOperation(cnt, sb, activitity.getNext(), wsdlDataList, nameSpaces, projectName, outMsg, varInfo);
        }

        // The caller must carry this value into the next activity it writes.
        return(cnt);

    }


	
	/**
	 * Emits a while loop: an optional counter set to 0, the loop with its condition snippet, the
	 * body sequence, the counter increment, and then any following activity. The activity must be
	 * a ProcessWhileStatementVO, or the casts throw ClassCastException.
	 */
	private int handleWhileStatement(int startCnt, StringBuffer sb,
            ProcessActivitiesVO activitity, ArrayList wsdlDataList,
            ArrayList nameSpaces, String projectName, MessageDefinitionVO outMsg,
            ArrayList<VariableInformation> varInfo) {
		// Each generated element takes its id from cnt, and cnt++ moves it on, so ids follow
		// output order. The returned value is the next free id, so callers must carry it forward
		// to keep ids unique.
		int cnt = startCnt;
		
		//one interesting bit that you have to do for While loops, is a counter, so
		//you need to walk through and insert the counter here.
		if(((ProcessWhileStatementVO)activitity).getLoopCounterName() != null) {
			sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignStmtStart", 
					new String[] {((ProcessWhileStatementVO)activitity).getLoopCounterName(), Integer.toString(cnt++)}));
			sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignCopyStart", null));
			sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignFromStaticStart", null));
			sb.append("0").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignFromStaticEnd", null));
			buildAssignCopyToSegement(sb, ((ProcessWhileStatementVO)activitity).getLoopCounterName(),null,null);
			sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignCopyEnd", null));
			sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelAssignStmtEnd", null));
		}
		sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelWhileStmtStart", 
				new String[] {Integer.toString(cnt++)}));
		sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelCaseConditionStmtStart", null));
		sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelCaseJavaSnippetStart", null));
		sb.append("\n\t\t\t").append(" ConditionalMacroInterface conditionMacro = new ").append(((ProcessWhileStatementVO)activitity).getMacroClassName()).append("();");
		sb.append("\n\t\t\t").append(" Iterator iter;").append("\n\t\t\t").append(" DataObject dao;").append("\n\t\t\t").append(" Object[] objectArray;");
		// This must come before setParameterValues, because that call reads objectArray, which the
		// segment declared above is expected to fill.
		buildFromVariableMacroSegment(sb, ((ProcessWhileStatementVO)activitity).getConditionFields(), wsdlDataList,0,true);
		sb.append("\n\t\t\t").append(" conditionMacro.setParameterValues(objectArray); ").append("\n\t\t\t");
		
		//this call performs the execution of the Conditional macro
		sb.append(" if(!conditionMacro.isReadyToPerform()) return false;");
		sb.append("\n\t\t\t").append(" conditionMacro.execute();").append("\n\t\t\t").append(" return(conditionMacro.getResult()); ");
		sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelCaseJavaSnippetEnd", null));
		sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelCaseConditionStmtEnd", null));
		sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"sequenceHeader",
				new String[] {Integer.toString(cnt++)}));
		cnt = writeNextOperation(cnt, sb,((ProcessWhileStatementVO)activitity).getFirstOperation(),wsdlDataList,nameSpaces,projectName,outMsg, varInfo);
		//once again, the need for a while loop iterator
		if(((ProcessWhileStatementVO)activitity).getLoopCounterName() != null) {
			// The increment comes after the body, so the first pass sees the counter at 0. Its
			// snippet is named "Set" plus the counter name.
			cnt = writeJavaSnippetBeginning(sb, cnt, new StringBuilder("Set").append(((ProcessWhileStatementVO)activitity).getLoopCounterName()).toString(),false);
			sb.append(((ProcessWhileStatementVO)activitity).getLoopCounterName()).append(" = new Integer(");
			sb.append(((ProcessWhileStatementVO)activitity).getLoopCounterName()).append(".intValue() + 1);");
			writeJavaSnippetClosure(sb);
		}
		
		sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"sequenceFooter",null));
		sb.append("\n\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelWhileStmtEnd",null));
		// The following activity is written after the loop closes, so it sits outside the loop in
		// the output.
		if(activitity.getNext() != null) {
			cnt = writeNextOperation(cnt, sb, activitity.getNext(),wsdlDataList,nameSpaces,projectName,outMsg, varInfo);
		}
		return cnt;
	}
	 
	
	/**
	 * findArrayPosition - parses the array index found before a closing ']' (or the whole
	 *              string if there is none). Returns -1 if that text is not a number.
	 *              
	 * @param str
	 * @return arrayNumber
	 */
	private int findArrayPosition(String str) {
		// Only the text before the first ']' is parsed. "3]" gives 3, "12" gives 12, "a]" and "
		// 3]" give -1, since parseInt does not trim spaces. A null str throws
		// NullPointerException.
		int arrayIndexEndCntr = str.indexOf("]");
		if(arrayIndexEndCntr > -1) str = str.substring(0,arrayIndexEndCntr);
		int arrayPosition;
		try {
			// parseInt also accepts a sign, so "-1]" returns -1, the same value used for
			// unparsable text.
			arrayPosition = Integer.parseInt(str);
		} catch (NumberFormatException nfe) { arrayPosition = -1; }
		return arrayPosition;
	}
	

	
	/**
	 * getVariableStatementSegment builds an run time obtainment of a particular value of a BPEL variable
	 * 
	 * @param variableName - runtime variable name
	 * @param pathName - parse tree for the particular value
	 * @param dataType - data type of the variable.
	 * @return String - represeration of that statement
	 */
	private String getVariableStatementSegment(String variableName, String pathName, String dataType) {
		// Builds a runtime getter that yields an Object. Primitive types are boxed, for example
		// ("inVar","order/qty","int") gives "new Integer(inVar.getInt(\"order/qty\")) ". A null
		// dataType throws NullPointerException.
		String rsltStr = "";
		if(dataType.toLowerCase().equals("string")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getString(\"").append(pathName).append("\") ").toString();
		}
		else if(dataType.toLowerCase().startsWith("int")) {
			rsltStr = new StringBuilder("new Integer(").append(variableName).append(".getInt(\"").append(pathName).append("\")) ").toString();
		}
		else if(dataType.toLowerCase().equals("double")) {
			rsltStr = new StringBuilder("new Double(").append(variableName).append(".getDouble(\"").append(pathName).append("\")) ").toString();
		}
		else if(dataType.toLowerCase().equals("float")) {
			rsltStr = new StringBuilder("new Float(").append(variableName).append(".getFloat(\"").append(pathName).append("\")) ").toString();
		}
		else if(dataType.toLowerCase().equals("long")) {
			rsltStr = new StringBuilder("new Long(").append(variableName).append(".getLong(\"").append(pathName).append("\")) ").toString();
		}
		else if(dataType.toLowerCase().equals("boolean")) {
			rsltStr = new StringBuilder("new Boolean(").append(variableName).append(".getBoolean(\"").append(pathName).append("\")) ").toString();
		}
		else if(dataType.toLowerCase().equals("char")) {
			rsltStr = new StringBuilder("new Character(").append(variableName).append(".getChar(\"").append(pathName).append("\")) ").toString();
		}
		else if(dataType.toLowerCase().equals("short")) {
			rsltStr = new StringBuilder("new Short(").append(variableName).append(".getShort(\"").append(pathName).append("\")) ").toString();
		}
		else if(dataType.toLowerCase().equals("biginteger")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getBigInteger(\"").append(pathName).append("\") ").toString();
		}
		else if(dataType.toLowerCase().equals("bigdecimal")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getBigDecimal(\"").append(pathName).append("\") ").toString();
		}			
		else if(dataType.toLowerCase().equals("date") || dataType.toLowerCase().equals("datetime")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getDate(\"").append(pathName).append("\") ").toString();
		}			
		else if(dataType.toLowerCase().equals("bytes")) {
			// Bytes are read as a String, which getCastToType and setVariableStatementSegment
			// expect for "bytes".
			rsltStr = new StringBuilder("new String(").append(variableName).append(".getBytes(\"").append(pathName).append("\")) ").toString();
		}			
		else {
			// An unknown type falls back to a DataObject read from a copy made by boCopy, so the
			// generated code needs a boCopy in scope.
			rsltStr = new StringBuilder("(boCopy.copy(").append(variableName).append(")).getDataObject(\"").append(pathName).append("\") ").toString();
		}
		return rsltStr;
	}//getVariableStatementSegment
	
	/**
	 * getVariableStatementSegmentAsBasicType builds an run time obtainment of a particular value of a BPEL variable
	 * 
	 * @param variableName - runtime variable name
	 * @param pathName - parseNode
	 * @param dataType - data type of the variable.
	 * @return String - represeration of that statement
	 */
	private String getVariableStatementSegmentAsBasicType(String variableName, String pathName, String dataType) {
		// Like getVariableStatementSegment, but the result is an unboxed value. A null dataType
		// returns "" rather than throwing.
		String rsltStr = "";
		if(dataType == null) return rsltStr;
		if(dataType.toLowerCase().equals("string")) {
			// A null pathName means the variable already holds the value, so it is unwrapped with
			// xxxValue() instead of read by path. For example, ("cnt",null,"int") gives
			// "cnt.intValue() ".
			if(pathName == null) {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".toString() ").toString();
			} else {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getString(\"").append(pathName).append("\") ").toString();
			}
		}
		else if(dataType.toLowerCase().startsWith("int")) {
			if(pathName == null) {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".intValue() ").toString();
			} else {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getInt(\"").append(pathName).append("\") ").toString();
			}
		}
		else if(dataType.toLowerCase().equals("double")) {
			if(pathName == null) {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".doubleValue() ").toString();
			} else {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getDouble(\"").append(pathName).append("\") ").toString();
			}
		}
		else if(dataType.toLowerCase().equals("float")) {
			if(pathName == null) {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".floatValue() ").toString();
			} else {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getFloat(\"").append(pathName).append("\") ").toString();
			}
		}
		else if(dataType.toLowerCase().equals("long")) {
			if(pathName == null) {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".longValue() ").toString();
			} else {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getLong(\"").append(pathName).append("\") ").toString();
			}
		}
		else if(dataType.toLowerCase().equals("boolean")) {
			if(pathName == null) {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".booleanValue() ").toString();
			} else {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getBoolean(\"").append(pathName).append("\") ").toString();
			}
		}
		else if(dataType.toLowerCase().equals("char")) {
			if(pathName == null) {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".charValue() ").toString();
			} else {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getChar(\"").append(pathName).append("\") ").toString();
			}			
		}
		else if(dataType.toLowerCase().equals("short")) {
			if(pathName == null) {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".shortValue() ").toString();
			} else {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getShort(\"").append(pathName).append("\") ").toString();
			}
		}
		else if(dataType.toLowerCase().equals("biginteger")) {
			if(pathName == null) {
				// These types have no primitive form, so the variable name is returned as is. A
				// null variableName then yields null, whereas other branches turn it into "null"
				// through String.valueOf.
				rsltStr = variableName;
			} else {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getBigInteger(\"").append(pathName).append("\") ").toString();
			}
		}
		else if(dataType.toLowerCase().equals("bigdecimal")) {
			if(pathName == null) {
				rsltStr = variableName;
			} else {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getBigDecimal(\"").append(pathName).append("\") ").toString();
			}
		}				
		else if(dataType.toLowerCase().equals("date") || dataType.toLowerCase().equals("datetime")) {
			if(pathName == null) {
				rsltStr = variableName;
			} else {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getDate(\"").append(pathName).append("\") ").toString();
			}
		}
		else if(dataType.toLowerCase().equals("bytes")) {
			if(pathName == null) {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getBytes() ").toString();
			} else {
				rsltStr = new StringBuilder(String.valueOf(variableName)).append(".getBytes(\"").append(pathName).append("\") ").toString();
			}
		} else {
			if(pathName == null) {
				// Without a path, the whole copied variable is returned.
				rsltStr = new StringBuilder("boCopy.copy(").append(variableName).append(")").toString();
			} else {
				rsltStr = new StringBuilder("(boCopy.copy(").append(variableName).append(")).getDataObject(\"").append(pathName).append("\") ").toString();
			} 
		}
		return rsltStr;
	}//getVariableStatementSegmentAsBasicType
	
	/**
	 * getCastToType depending on datatype, returns the expression that casts the given
	 * Object expression to that type
	 * 
	 * @param dataType - data type of the variable.
	 * @param variableStr - expression to be cast
	 * @return String - represeration of that statement
	 */
	private String getCastToType(String dataType, String variableStr) {
		// Turns an Object expression, such as one from getVariableStatementSegment, back into a
		// typed value. Primitive types are cast to their wrapper and then unboxed, for example
		// ("int","o[0]") gives "((Integer)o[0]).intValue()".
		String rsltStr = "";
		if(dataType.toLowerCase().equals("string")) {
			rsltStr = new StringBuilder("((String)").append(variableStr).append(")").toString();
		}
		else if(dataType.toLowerCase().startsWith("int")) {
			rsltStr = new StringBuilder("((Integer)").append(variableStr).append(").intValue()").toString();
		}
		else if(dataType.toLowerCase().equals("double")) {
			rsltStr = new StringBuilder("((Double)").append(variableStr).append(").doubleValue()").toString();
		}
		else if(dataType.toLowerCase().equals("float")) {
			rsltStr = new StringBuilder("((Float)").append(variableStr).append(").floatValue()").toString();
		}
		else if(dataType.toLowerCase().equals("long")) {
			rsltStr = new StringBuilder("((Long)").append(variableStr).append(").longValue()").toString();
		}
		else if(dataType.toLowerCase().equals("boolean")) {
			rsltStr = new StringBuilder("((Boolean)").append(variableStr).append(").booleanValue()").toString();
		}
		else if(dataType.toLowerCase().equals("char")) {
			rsltStr = new StringBuilder("((Character)").append(variableStr).append(").charValue()").toString();
		}
		else if(dataType.toLowerCase().equals("short")) {
			rsltStr = new StringBuilder("((Short)").append(variableStr).append(").shortValue()").toString();
		}
		else if(dataType.toLowerCase().equals("biginteger")) {
			// These casts have no outer parentheses, so if a method call is appended it binds to
			// variableStr before the cast. The caller must add parentheses before chaining.
			rsltStr = new StringBuilder("(BigInteger)").append(variableStr).toString();
		}
		else if(dataType.toLowerCase().equals("bigdecimal")) {
			rsltStr = new StringBuilder("(BigDecimal)").append(variableStr).toString();
		}			
		else if(dataType.toLowerCase().equals("date") || dataType.toLowerCase().equals("datetime")) {
			rsltStr = new StringBuilder("(Date)").append(variableStr).toString();
		}			
		else if(dataType.toLowerCase().equals("bytes")) {
			// Bytes are carried as a String, matching the getter side.
			rsltStr = new StringBuilder("(String)").append(variableStr).toString();
		}			
		else {
			// An unknown type returns the expression unchanged.
			rsltStr = variableStr;
		}
		return rsltStr;		
	}

	/**
	 * setVariableStatementSegment builds the statement that sets the value of a particular
	 * field of a particular variable within the bpel process
	 * 
	 * @param variableName - runtime variable name
	 * @param pathName - parse tree for the particular value
	 * @param dataType - data type of the variable.
	 * @param valueString - expression giving the value to set
	 * @param isArray - whether the value is set as a list
	 * @return String - represeration of that statement
	 */
	private String setVariableStatementSegment(String variableName, String pathName, String dataType, String valueString, boolean isArray) {
		// Builds one setter statement, starting on a new line with two tabs so it nests inside the
		// snippet body. For example, ("v","a/b","long","x",false) gives "v.setLong(\"a/b\",x); ".
		String rsltStr = "";
		// isArray is checked first, so dataType is not read for lists and may be null there. In
		// every other case, a null dataType throws NullPointerException.
		if(isArray) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setList(\"").append(pathName).append("\",(java.util.List)").append(valueString).append("); ").toString();
		}
		else if(dataType.toLowerCase().equals("string")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setString(\"").append(pathName).append("\",").append(valueString).append("); ").toString();
		}
		else if(dataType.toLowerCase().startsWith("int")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setInt(\"").append(pathName).append("\",").append(valueString).append("); ").toString();
		}
		else if(dataType.toLowerCase().equals("double")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setDouble(\"").append(pathName).append("\",").append(valueString).append("); ").toString();
		}
		else if(dataType.toLowerCase().equals("float")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setFloat(\"").append(pathName).append("\",").append(valueString).append("); ").toString();
		}
		else if(dataType.toLowerCase().equals("long")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setLong(\"").append(pathName).append("\",").append(valueString).append("); ").toString();
		}
		else if(dataType.toLowerCase().equals("boolean")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setBoolean(\"").append(pathName).append("\",").append(valueString).append("); ").toString();
		}
		else if(dataType.toLowerCase().equals("char")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setChar(\"").append(pathName).append("\",").append(valueString).append("); ").toString();
		}
		else if(dataType.toLowerCase().equals("short")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setShort(\"").append(pathName).append("\",").append(valueString).append("); ").toString();
		}
		else if(dataType.toLowerCase().equals("biginteger")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setBigInteger(\"").append(pathName).append("\",(BigInteger)").append(valueString).append("); ").toString();
		}
		else if(dataType.toLowerCase().equals("bigdecimal")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setBigDecimal(\"").append(pathName).append("\",(BigDecimal)").append(valueString).append("); ").toString();
		}			
		else if(dataType.toLowerCase().equals("date") || dataType.toLowerCase().equals("datetime")) {
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setDate(\"").append(pathName).append("\",(java.util.Date)").append(valueString).append("); ").toString();
		}			
		else if(dataType.toLowerCase().equals("bytes")) {
			// The value must be a String at runtime. getBytes() uses the platform default charset.
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setBytes(\"").append(pathName).append("\",((String)").append(valueString).append(").getBytes()); ").toString();
		}			
		else {
			// An unknown type is set as a DataObject. The generated code uses the fully qualified
			// commonj.sdo name, so it needs no import.
			rsltStr = new StringBuilder(String.valueOf(variableName)).append(".setDataObject(\"").append(pathName).append("\",(commonj.sdo.DataObject)").append(valueString).append("); ").toString();
		}
		return new StringBuilder("\n\t\t").append(rsltStr).toString();
	}//setVariableStatementSegment
	


	/**
	 * Numeric targets are cast to Number, so any numeric value converts, e.g. an Integer into a
	 * Long. "int" is a prefix match and also covers "integer". Any other type yields only the
	 * indentation, so no statement is generated.
	 */
	private String setVariableStatement(String variableName, String dataType, String valueString ) {
		String rsltStr = "";
		if (dataType.toLowerCase().equals("string")) 
			rsltStr = variableName + " = " + valueString + ".toString(); ";
		else if (dataType.toLowerCase().startsWith("int")) 
			rsltStr = variableName + " = new Integer(((Number)" + valueString +").intValue()); ";
		else if (dataType.toLowerCase().equals("double")) 			
			rsltStr = variableName + " = new Double(((Number)" + valueString + ").doubleValue()); ";
		else if (dataType.toLowerCase().equals("float")) 			
			rsltStr = variableName + "= new Float(((Number)" + valueString + ").floatValue()); ";
		else if (dataType.toLowerCase().equals("long")) 
			rsltStr = variableName + " = new Long(((Number)" + valueString + ").longValue()); ";
		else if (dataType.toLowerCase().equals("boolean")) 
			rsltStr = variableName + " = new Boolean(" + valueString + ".toString()); ";
		else if (dataType.toLowerCase().equals("char"))
			rsltStr = variableName + " = (Character)" + valueString + "; ";
		else if (dataType.toLowerCase().equals("short"))
			rsltStr = variableName + " = new Short(((Number)" + valueString + ").shortValue()); ";
		else if (dataType.toLowerCase().equals("biginteger")) 
			rsltStr = variableName + " = (BigInteger)" + valueString + "; ";
		else if (dataType.toLowerCase().equals("bigdecimal")) 
			rsltStr = variableName + " = (BigDecimal)" + valueString + "; ";
		else if (dataType.toLowerCase().equals("date") || dataType.toLowerCase().equals("datetime")) 
			rsltStr = variableName + " = (java.util.Date)" + valueString + "; ";
		else if (dataType.toLowerCase().equals("bytes")) 
			rsltStr = variableName + " = ((String)" + valueString + ").getBytes(); ";
		else if (dataType.toLowerCase().equals("staticvalue")) 
			rsltStr = variableName + " = " + valueString + "; ";
		return "\n\t\t\t\t" + rsltStr;
	}
	/**
	 * String values get quotes only where they lack them: abc becomes "abc", and "abc" stays
	 * unchanged. Types not listed are returned unchanged.
	 */
	private String getStaticStatement(String dataType, String valueString) {
		String rsltStr = valueString;
		if (dataType.toLowerCase().equals("string")) {
			if (!rsltStr.startsWith("\"")) {
				rsltStr = "\"" + rsltStr; 
			}
			if (!rsltStr.endsWith("\"")) {
				rsltStr = rsltStr + "\"";
			}
		}
		else if (dataType.toLowerCase().startsWith("int")) 
			rsltStr = " (int)" + rsltStr ;
		else if (dataType.toLowerCase().equals("double"))
			rsltStr = " (double)" + rsltStr; 
		else if (dataType.toLowerCase().equals("float")) 			
			rsltStr = " (float)" + rsltStr ;
		else if (dataType.toLowerCase().equals("long")) 
			rsltStr = " (long)" + rsltStr ;
		else if (dataType.toLowerCase().equals("boolean")) 
			rsltStr = " (boolean)" + rsltStr ;
		else if (dataType.toLowerCase().equals("char"))
			rsltStr = " (char)" + rsltStr;
		else if (dataType.toLowerCase().equals("short"))
			rsltStr = " (short)" + rsltStr ;
		else if (dataType.toLowerCase().equals("biginteger")) 
			rsltStr = " (BigInteger)" + rsltStr ;
		else if (dataType.toLowerCase().equals("bigdecimal")) 
			rsltStr = " (BigDecimal)" + rsltStr ;
		else if (dataType.toLowerCase().equals("date") || dataType.toLowerCase().equals("datetime")) 
			rsltStr = " java.text.DateFormat.getDateInstance().parse(" + valueString + ") " ;
		else if (dataType.toLowerCase().equals("bytes")) 
			rsltStr = rsltStr + ".getBytes() " ;
		return rsltStr;
	}
	
	// resolves the type of a slash separated field path, descending into the matching parts
	private String findFieldType(String ifieldName, PartVO currentPartVO, PartVO[] parts ) {
		String fieldName = ifieldName.trim(); 
		String subPath = null;
		boolean isArray = false;
		int slashIndex;
		
		// Only one leading and one trailing slash are stripped. The length check keeps a lone "/"
		// as it is.
		if ( fieldName.startsWith("/") && fieldName.length() > 1 ) {
			fieldName = fieldName.substring(1);
		}
		if ( fieldName.endsWith("/") && fieldName.length() > 1) {
			fieldName = fieldName.substring(0, fieldName.length()-1);
		}
		slashIndex = fieldName.indexOf("/");
		if ( slashIndex > -1) {
			subPath = fieldName.substring(slashIndex + 1);
			fieldName = fieldName.substring(0, slashIndex).trim();
		}
		else {
			fieldName = fieldName.trim();
		}
		slashIndex = fieldName.indexOf("[");
		// The index is dropped, so "items[0]" matches field "items". isArray only changes the
		// result at the last segment of the path.
		if ( slashIndex > -1 && fieldName.indexOf("]") > - 1) {
			isArray = true;
			fieldName = fieldName.substring(0, slashIndex).trim();
		}
		for (int i = 0; i < currentPartVO.getFields().length; i++) {
			if ( currentPartVO.getFields()[i].getName().equalsIgnoreCase(fieldName)) {
				if (subPath == null) {
					subPath = currentPartVO.getFields()[i].getType();
					if ( !isValidType(subPath) && isArray ) { // field is a complex type, use the type of its first field
						PartVO thePart = findMatchingPartVO(currentPartVO.getFields()[i].getType(), parts);
						if ( thePart != null ) {
							if ( thePart.getFields() != null && thePart.getFields().length > 0) {
								subPath = thePart.getFields()[0].getType();
							}
						}
					}
					return subPath;
				}
				else {
					PartVO thePart = findMatchingPartVO(currentPartVO.getFields()[i].getType(), parts);
					return findFieldType(subPath, thePart, parts);
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Part names match exactly and case-sensitively here, unlike in findPartVO. Returns the first
	 * match, or null when none matches.
	 */
	private PartVO findMatchingPartVO(String theType, PartVO[] parts) {
		PartVO thePart = null;
		
		for (int j = 0; j < parts.length; j++ ) {
			if ( parts[j].getName().equals(theType)) {
				thePart = parts[j];
				break;
			}
		}
		return thePart;
	}

	
	
	/**
	 * Returns the part named by the type of the first matching field. Falls back to currentPartVO
	 * when no field or part matches, so callers never get null.
	 */
	private PartVO findPartVO(PartVO currentPartVO, String fieldname, ServiceVO serviceVO) {
		String type = "";
		for (int i = 0; i < currentPartVO.getFields().length; i++) {
			if ( currentPartVO.getFields()[i].getName().equalsIgnoreCase(fieldname)) {
				type = currentPartVO.getFields()[i].getType();
				for (int j = 0; j < serviceVO.getParts().length; j++) {
					if (type.equalsIgnoreCase(serviceVO.getParts()[j].getName()) ) {
						return serviceVO.getParts()[j];
					}
				}
			}
		}
		return currentPartVO;
	}
	
	/**
	 * Fixed input fields, in this order: event id (string), debug proc (int), enable/disable
	 * (string). Names come from the message catalog as prefix plus capitalised key text.
	 */
	private FieldDefinitionVO[] getAddedEAMInputFields() {
		FieldDefinitionVO[] theFields = new FieldDefinitionVO[3];
		String nameStr = "";
		String typeStr = "";
		String prefixStr = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelDefaultVariablePrefix", null);
		for (int i = 0; i < theFields.length; i++) {
			theFields[i] = new FieldDefinitionVO();
			switch (i) {
			case 0:
				nameStr = prefixStr + changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelInputFieldEventId", null), true);
				typeStr = "string";
				break;
			case 1:
				nameStr = prefixStr + changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelInputFieldDebugProc", null), true);
				typeStr = "int";
				break;
			case 2:
				nameStr = prefixStr + changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelInputFieldEnableDisableStr", null), true);
				typeStr = "string";
				break;
			
			}
			// Capitalising again also raises the first letter of the prefix.
			theFields[i].setName(changeFirstLetterCase(nameStr, true));
			theFields[i].setType(typeStr);
			theFields[i].setNameSpace(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelInputFieldNameSpace", null));
		}
		return theFields;
	}
	
	/**
	 * Fixed output fields: error reason (string), then error code (int). They take the input field
	 * namespace key.
	 */
	private FieldDefinitionVO[] getAddedEAMOutputFields() {
		FieldDefinitionVO[] theFields = new FieldDefinitionVO[2];
		String nameStr = "";
		String typeStr = "";
		String prefixStr = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelDefaultVariablePrefix", null);
		
		for (int i = 0; i < theFields.length; i++) {
			theFields[i] = new FieldDefinitionVO();
			switch (i) {
			case 0:
				nameStr = prefixStr + changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelOutputFieldErrorReason", null), true);
				typeStr = "string";
				break;
			case 1:
				nameStr = prefixStr + changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelOutputFieldErrorCode", null), true);
				typeStr = "int";
				break;
			
			}
			theFields[i].setName(changeFirstLetterCase(nameStr, true));
			theFields[i].setType(typeStr);
			theFields[i].setNameSpace(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelInputFieldNameSpace", null));
		}
		return theFields;		
	}
	
	
	/**
	 * Declaration order is fixed: input fields, added input fields, output fields not already
	 * declared, added output fields, then partner link variables. Each one takes the next value of
	 * cnt, and the return value is the next unused number.
	 */
	private int buildVariablesStanzaOfBpelFile(int startCnt, StringBuffer sb, MessageDefinitionVO inMsg, MessageDefinitionVO outMsg, ProcessActivitiesVO[] activities, ArrayList wsdlDataList, ArrayList nameSpaces, ArrayList<Serializable> variableList) {
		ArrayList<FieldDefinitionVO> variables = new ArrayList<FieldDefinitionVO>();
		int cnt = startCnt;
		FieldDefinitionVO[] eamAddedInFields = getAddedEAMInputFields();
		FieldDefinitionVO[] eamAddedOutFields = getAddedEAMOutputFields();
		
		sb.append("\n\t" + MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelVariableHeader", null));
		if (inMsg != null && inMsg.getFields() != null) {
			for (int i = 0; i < inMsg.getFields().length; i++) {
				sb.append("\n\t\t" 
						+ MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, 
								"bpelVariableField",new String[] { changeFirstLetterCase(inMsg.getFields()[i].getName(), true), inMsg.getFields()[i].getType(), Integer.toString(cnt++)}));
				variables.add(inMsg.getFields()[i]);
			}
		}
		for (int i = 0; i < eamAddedInFields.length; i++) {
			sb.append("\n\t\t" 
					+ MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, 
							"bpelVariableField",new String[] { changeFirstLetterCase(eamAddedInFields[i].getName(), true), eamAddedInFields[i].getType(), Integer.toString(cnt++)}));
			variables.add(eamAddedInFields[i]);
		}

		if ( outMsg != null && outMsg.getFields() != null ) {
			for (int i = 0; i < outMsg.getFields().length; i++) {
				// only add out msg field if it does not match a variable already added
				if ( !isMessageMatch(variables, outMsg.getFields()[i]) ){
					sb.append("\n\t\t" 
							+ MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, 
									"bpelVariableField",new String[] { changeFirstLetterCase(outMsg.getFields()[i].getName(), true), outMsg.getFields()[i].getType(), Integer.toString(cnt++)}));
					variables.add(outMsg.getFields()[i]);
				}
			}
		}
		for (int i = 0; i < eamAddedOutFields.length; i++) {
			sb.append("\n\t\t" 
					+ MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, 
							"bpelVariableField",new String[] { changeFirstLetterCase(eamAddedOutFields[i].getName(), true), eamAddedOutFields[i].getType(), Integer.toString(cnt++)}));
			variables.add(eamAddedOutFields[i]);
		}
	
		cnt = getPartnerLinkVariables(cnt, sb, activities, wsdlDataList, nameSpaces, variableList);		
		sb.append("\n\t" + MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelVariableFooter", null));
		// The collected field list goes into variableList as a single element. The same list also
		// holds plain declaration strings added elsewhere.
		variableList.add(variables);
		return cnt;
	}

	// true when the wsdl at the given index has nested imports
	private boolean useMsgTypeName(ArrayList wsdlDataList, int theIndex) {
		WsdlData wsdlData = (WsdlData)wsdlDataList.get(theIndex);
		
		if ( wsdlData.getImports() != null && wsdlData.getImports().size() > 0) {
			return true;
		}
		return false;
	}
	
	// returns the index of the import's namespace in nameSpaces, or theIndex when none matches
	private int findImportNameSpaceIndex(ArrayList wsdlDataList, int theIndex, ArrayList nameSpaces) {
		WsdlData wsdlData = (WsdlData)wsdlDataList.get(theIndex);
		if ( wsdlData.getImports() != null && wsdlData.getImports().size() > 0) {
			String nameSpace = wsdlData.getImports().get(0).getNameSpace();
			for ( int i = 0; i < nameSpaces.size(); i++) {
				if ( ((String)nameSpaces.get(i)).equalsIgnoreCase(nameSpace)) {
					return i;
				}
			}
			return theIndex;
		}
		return theIndex;
	}
	
	// when several invocations of the same service feed the assignments of one invoke activity,
	// each further invocation gets its own numbered output variable
	private void checkIfNeedDuplicateOutputVariables(ArrayList list, ArrayList<Serializable> variableList, StringBuffer sb) {
		// The first invocation of each service keeps its base output variable. Every later one
		// gets a numbered copy, so results from repeated calls to the same service do not
		// overwrite each other.
		ArrayList<ProcessInvokeActivityVO> outputServiceList = new ArrayList<ProcessInvokeActivityVO>();
		ArrayList<ProcessInvokeActivityVO> matchingServiceList = new ArrayList<ProcessInvokeActivityVO>();
		HashMap<String,Integer> keyCounts = new HashMap<String,Integer>();
		String matchStr = "\" wpc:id=\"";
		
		for ( int i = 0; i < list.size(); i++ ) {
			ProcessInvokeActivityVO invokeActivity = (ProcessInvokeActivityVO)list.get(i);
			if ( invokeActivity.getAssignmentStatements() != null && invokeActivity.getAssignmentStatements().size() > 0) {
				// Candidates are gathered per invoke activity, from the fromFields of its own
				// assignments only.
				outputServiceList.clear();
				ProcessAssignActivityVO[] assignStmts = invokeActivity.getAssignmentStatementsAsArray();
				for ( int j = 0; j < assignStmts.length; j++  ) {
					if ( assignStmts[j].getFromFields() != null ) {
						for ( int k = 0; k < assignStmts[j].getFromFields().size(); k++ ) {
							FromFieldDefinitionVO theFromField = (FromFieldDefinitionVO)assignStmts[j].getFromFields().get(k);
							ProcessInvokeActivityVO fromInvokeActivity = theFromField.getFromInvokeActivity();
							if ( fromInvokeActivity != null ) {
								outputServiceList.add( fromInvokeActivity); 
							}
						}
					}
				}
				while ( outputServiceList.size() > 0) {
					matchingServiceList.clear();
					ProcessInvokeActivityVO fromInvokeActivity = outputServiceList.get(0);
					matchingServiceList.add(fromInvokeActivity);
					for ( int k = 1; k < outputServiceList.size(); k++ ) {
						// identify duplicate invocations
						if ( fromInvokeActivity.isSame(outputServiceList.get(k)) && 
							 !fromInvokeActivity.equals(outputServiceList.get(k)) )
						{
							matchingServiceList.add(outputServiceList.get(k));							
						}
					}
					if ( matchingServiceList.size() > 1) {
						fromInvokeActivity = matchingServiceList.get(0);
						// Invocations count as the same service when URL, port, binding and
						// operation concatenate to the same key. keyCounts spans the whole list,
						// so numbering continues across invoke activities instead of restarting at
						// 0.
						String key = fromInvokeActivity.getServiceURL() + fromInvokeActivity.getPort() + fromInvokeActivity.getBinding() + fromInvokeActivity.getOperation();						
						for ( int k = 0; k < matchingServiceList.size(); k++ ) {
							fromInvokeActivity = matchingServiceList.get(k);
							// An invocation that already has an index (>= 0) keeps it, so one
							// reached from several activities is numbered only once.
							if ( fromInvokeActivity.getOutputVariableIndex() < 0) {
								Integer count = keyCounts.get(key);
							
								count = (count == null) ? new Integer(0) :  new Integer(count.intValue()+1);
								fromInvokeActivity.setOutputVariableIndex(count);
								keyCounts.put(key, count);
								// don't need change original outVarName for this invocation
								if (  count.intValue() > 0 ) {
									String strOut = fromInvokeActivity.getBaseOutputVariableName();
									int matchIndex = strOut.indexOf(matchStr);
									if ( matchIndex > -1) {
										// The count goes before the closing quote of the preceding
										// attribute value and in front of the id value. With count
										// 2, name="out" wpc:id="5" becomes name="out2"
										// wpc:id="25".
										strOut = strOut.substring(0,matchIndex) + count.toString() + matchStr + count.toString() + strOut.substring(matchIndex+matchStr.length());
									}
									// This skips a declaration already emitted, since the same
									// numbered name can come up again from another invoke
									// activity.
									if ( !doesVariableExist(variableList, strOut)) {
										sb.append("\n\t\t" + strOut);
										variableList.add(strOut);
									}
								}
							}																			
						}
					}
					// The head element is always in matchingServiceList, so each pass removes at
					// least one entry and the loop ends.
					outputServiceList.removeAll(matchingServiceList);
				}
			}
		}
	}
	
	// set the base output variable name of every invocation that matches the given invoke activity
	private void setOutVariableName(ArrayList list, ProcessInvokeActivityVO aninvokeActivity, String baseOutputVariableName) {
		for ( int i = 0; i < list.size(); i++ ) {
			ProcessInvokeActivityVO invokeActivity = (ProcessInvokeActivityVO)list.get(i);
			if ( invokeActivity.isSame(aninvokeActivity)) {
				invokeActivity.setBaseOutputVariableName(baseOutputVariableName);
			}
		}
	}



	/**
	 * Returns the next free counter value. Each emitted template takes one value, so a caller can
	 * pass the result on as the next startCnt. For example, with startCnt 5 and one unique invoke,
	 * the In variable gets 5, the Out gets 6, and 7 is returned.
	 */
	private int getPartnerLinkVariables(int startCnt,StringBuffer sb, ProcessActivitiesVO[] activities, ArrayList wsdlDataList, ArrayList nameSpaces,ArrayList<Serializable> variableList) {
		
		int i=0,cnt=startCnt;
		ArrayList<ProcessInvokeActivityVO> list = new ArrayList<ProcessInvokeActivityVO>();
		ArrayList<ProcessWhileStatementVO> whileList = new ArrayList<ProcessWhileStatementVO>();	
		ArrayList<ProcessInvokeActivityVO> fullList = new ArrayList<ProcessInvokeActivityVO>();
		// list keeps only invokes unique by isSame, while fullList keeps every invoke occurrence.
		// whileList gathers while statements, outer ones before the loops nested in them.
		for (i=0;i<activities.length;i++) {
			getListOfOperationStatements(list,whileList,activities[i],fullList);
		}
		for (i=0;i<list.size();i++) {
			ProcessInvokeActivityVO invokeActivity = list.get(i);
			int wsdlIndex = findMatchingWsdlFileIndex(wsdlDataList,invokeActivity.getServiceURL());
			findMatchingOperationVO((WsdlData)wsdlDataList.get(wsdlIndex),invokeActivity);
			String str = invokeActivity.getOperationVO().getInputname();
			if (str == null || useMsgTypeName(wsdlDataList,wsdlIndex)) str = invokeActivity.getOperationVO().getInputMsgType();
			int anIndex = findImportNameSpaceIndex(wsdlDataList,wsdlIndex,nameSpaces);
			anIndex+=1;
			// Both counter values are used up for every unique invoke, even when its declaration
			// is later found to already exist.
			String strIn = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelMessageVariable",new String[] {changeFirstLetterCase(invokeActivity.getOperation()+"ns"+Integer.toString(wsdlIndex)+"In",true),Integer.toString(anIndex),str,Integer.toString(cnt++)});
			str = invokeActivity.getOperationVO().getOutputname();
			if (str == null || useMsgTypeName(wsdlDataList,wsdlIndex)) str = invokeActivity.getOperationVO().getOutputMsgType();
			String strOut =MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelMessageVariable",new String[] {changeFirstLetterCase(invokeActivity.getOperation()+"ns"+Integer.toString(wsdlIndex)+"Out",true),Integer.toString(anIndex),str,Integer.toString(cnt++)});
			// This is set before the existence check, so the invoke records its Out declaration
			// even when an identical one was emitted earlier.
			invokeActivity.setBaseOutputVariableName(strOut);
			if (!doesVariableExist(variableList,strIn)) {
				sb.append("\n\t\t").append(strIn);
				variableList.add(strIn);
			}
			if (!doesVariableExist(variableList,strOut)) {
				sb.append("\n\t\t").append(strOut);
				variableList.add(strOut);
				// fullList is passed rather than list, so invokes dropped as duplicates are also
				// in scope.
				setOutVariableName(fullList,invokeActivity,strOut);
			}
		}
		checkIfNeedDuplicateOutputVariables(fullList,variableList,sb);
		for (i=0;i<whileList.size();i++) {
			if (whileList.get(i).getLoopCounterName()!=null) {
				// The suffix is the counter value handed to the template just below, so the
				// renamed counter matches its declaration.
				String str = changeFirstLetterCase(whileList.get(i).getLoopCounterName()+Integer.toString(cnt),true);
				String strIn = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelVariableField",new String[] {str,"int",Integer.toString(cnt++)});
				if (!doesVariableExist(variableList,strIn)) {
					sb.append("\n\t\t").append(strIn);
					variableList.add(strIn);
				}
				for (int j=0;j<whileList.get(i).getConditionFields().size();j++) {
					String tempStr = ((FromFieldDefinitionVO)whileList.get(i).getConditionFields().get(j)).getFromText();
					// This must run before setLoopCounterName below, because matching needs the
					// original counter name. Matching fields are switched from literal text to a
					// field reference under the new name.
					if (whileList.get(i).getLoopCounterName().equals(tempStr)) {
						((FromFieldDefinitionVO)whileList.get(i).getConditionFields().get(j)).setFromFieldName(str);
						((FromFieldDefinitionVO)whileList.get(i).getConditionFields().get(j)).setFromText(null);
					}
				}
				whileList.get(i).setLoopCounterName(str);
			}
		}
		return(cnt);
	}
	/**
	 * Exact, case-sensitive comparison of the whole formatted declaration text.
	 */
	private boolean doesVariableExist(ArrayList variableList, String varString) {
		
		for (int i=0;i<variableList.size();i++)
			if (((String)variableList.get(i)).equals(varString)) return(true);
		return(false);
	}
	/**
	 * A port qualifies by its own name or by the port type of one of its bindings. The flag resets
	 * per port but stays set across that port's later bindings. The first binding and operation
	 * match wins. With no match, the operation VO is left unchanged. All names are compared
	 * ignoring case.
	 */
	private void findMatchingOperationVO(WsdlData wsdlData,ProcessInvokeActivityVO invokeActivity) {
		
		boolean isPortNameFound = false;
		for (int i=0;i<wsdlData.getService().getPorts().length;i++) {
			isPortNameFound = wsdlData.getService().getPorts()[i].getName().equalsIgnoreCase(invokeActivity.getPort());
			for (int j=0;j<wsdlData.getService().getPorts()[i].getBindings().length;j++) {
				isPortNameFound = isPortNameFound || wsdlData.getService().getPorts()[i].getBindings()[j].getPortTypeName().equalsIgnoreCase(invokeActivity.getPort());
				if (isPortNameFound && wsdlData.getService().getPorts()[i].getBindings()[j].getName().equalsIgnoreCase(invokeActivity.getBinding())) {
					for (int k=0;k<wsdlData.getService().getPorts()[i].getBindings()[j].getOperations().length;k++) {
						if (wsdlData.getService().getPorts()[i].getBindings()[j].getOperations()[k].getName().equalsIgnoreCase(invokeActivity.getOperation())) {
							invokeActivity.setOperationVO(wsdlData.getService().getPorts()[i].getBindings()[j].getOperations()[k]);
							return;
						}
					}
				}
			} 
		}
	}
	
	/**
	 * Returns the first index whose original URL equals urlStr ignoring case, or -1.
	 */
	private int findMatchingWsdlFileIndex(ArrayList wsdlDataList, String urlStr) {
		
		for (int i=0;i<wsdlDataList.size();i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			if (wsdlData.getOriginalUrl().equalsIgnoreCase(urlStr)) return(i);
		}
		return(-1);
	}
	
	/**
	 * Returns the port type of the first binding of the first matching port. When the URL or the
	 * port does not match, portName itself is returned.
	 */
	private String findWsdlPortType(ArrayList wsdlDataList, String urlStr, String portName) {
		
		for (int i=0;i<wsdlDataList.size();i++) {
			WsdlData wsdlData = (WsdlData)wsdlDataList.get(i);
			if (wsdlData.getOriginalUrl().equalsIgnoreCase(urlStr)) {
				for (int j=0;j<wsdlData.getService().getPorts().length;j++) {
					if (wsdlData.getService().getPorts()[j].getName().equalsIgnoreCase(portName)) return(wsdlData.getService().getPorts()[j].getBindings()[0].getPortTypeName());
				}
				
			}
		}
		return(portName);
	}
	/**
	 * Non-invoke activities always count as unique. Invokes are checked linearly against the list.
	 */
	private boolean isUniqueActivity(ArrayList list, ProcessActivitiesVO activitity) {
		
		if (activitity instanceof ProcessInvokeActivityVO) {
			ProcessInvokeActivityVO activityVO = (ProcessInvokeActivityVO)activitity;
			for (int i=0;i<list.size();i++) {
				if (list.get(i) instanceof ProcessInvokeActivityVO) {
					ProcessInvokeActivityVO activityVOOne = (ProcessInvokeActivityVO)list.get(i);
					if (activityVO.isSame(activityVOOne)) return(false);
				}
			}
			return(true);
		} else {
			return(true);
		}
	}
	
	/**
	 * Walks the activity chain recursively, and stack depth grows with chain length. Operation
	 * types are compared ignoring case. A reply ends the walk, and its successors are not visited.
	 * Unrecognised types are not followed.
	 */
	private void getListOfOperationStatements(ArrayList<ProcessInvokeActivityVO> list,ArrayList<ProcessWhileStatementVO> whileList, ProcessActivitiesVO activitity,ArrayList<ProcessInvokeActivityVO> fullList) {
		
		if (!activitity.getOperationType().equalsIgnoreCase("reply")) {
			if (activitity.getOperationType().equalsIgnoreCase("invoke")) {
				// Every occurrence goes to fullList, but only the first of a same group goes to
				// list.
				if (isUniqueActivity(list,activitity)) list.add((ProcessInvokeActivityVO)activitity);
				fullList.add((ProcessInvokeActivityVO)activitity);
				// go to next activity
				if (activitity.getNext()!=null) getListOfOperationStatements(list,whileList,activitity.getNext(),fullList);
			} else {
				if (activitity.getOperationType().equalsIgnoreCase("switch")) {
					// Each case's body is walked, and then the switch's own successor.
					ProcessCaseStatementVO[] cases = ((ProcessSwitchVO)activitity).getCasesAsArray();
					for (int i=0;i<cases.length;i++) {
						getListOfOperationStatements(list,whileList,cases[i],fullList);
					}
					// go to next activity
					if (activitity.getNext()!=null) getListOfOperationStatements(list,whileList,activitity.getNext(),fullList);
					return;
				} else if (activitity.getOperationType().equalsIgnoreCase("while")) {
					// Added before its body is walked, so an enclosing loop precedes its inner
					// loops.
					whileList.add((ProcessWhileStatementVO)activitity);
					ProcessActivitiesVO anActivity = ((ProcessWhileStatementVO)activitity).getFirstOperation();
					if (anActivity!=null) {
						getListOfOperationStatements(list,whileList,anActivity,fullList);
					}
					// go to next activity
					if (activitity.getNext()!=null) getListOfOperationStatements(list,whileList,activitity.getNext(),fullList);
				} else if (activitity.getOperationType().equalsIgnoreCase("case")) {
					// Only the case body is walked. Its successor is not followed here.
					ProcessActivitiesVO anActivity = ((ProcessCaseStatementVO)activitity).getFirstOperation();
					if (anActivity!=null) {
						getListOfOperationStatements(list,whileList,anActivity,fullList);
					}
				}
			}
		}
	}
	
	/**
	 * Takes one counter value for the receive header. The three extra fields always follow any
	 * message fields.
	 */
	private int buildReceiveStanzaOfBpelFile(int startCnt, StringBuffer sb, String projectName, MessageDefinitionVO inMsg) {
		
		int cnt=startCnt;
		sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"receiveHeader",new String[] {changeFirstLetterCase(projectName,false),Integer.toString(cnt++)}));
		sb.append("\n\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"receiveOutputHeader",null));
		// When inMsg is null, only the extra fields are emitted.
		if (inMsg!=null) {
			for (int i=0;i<inMsg.getFields().length;i++) {
				sb.append("\n\t\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"receiveParameterField",new String[] {inMsg.getFields()[i].getName(),(changeFirstLetterCase(inMsg.getFields()[i].getName(),true))}));
			}
		}
		addExtraReceiveFields(sb);
		sb.append("\n\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"receiveOutputFooter",null));
		sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"receiveFooter",null));
		return(cnt);
	}
	
	/**
	 * Adds three fixed fields, each named as the default prefix plus a configured name.
	 */
	private void addExtraReceiveFields(StringBuffer sb) {
		
		String str="";
		String prefixStr = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelDefaultVariablePrefix",null);
		str = prefixStr+changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelInputFieldEventId",null),true);
		sb.append("\n\t\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"receiveParameterField",new String[] {str,(changeFirstLetterCase(str,true))}));
		str = prefixStr+changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelInputFieldEnableDisableStr",null),true);
		sb.append("\n\t\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"receiveParameterField",new String[] {str,(changeFirstLetterCase(str,true))}));
		str = prefixStr+changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelInputFieldDebugProc",null),true);
		sb.append("\n\t\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"receiveParameterField",new String[] {str,(changeFirstLetterCase(str,true))}));
	}
	
	/**
	 * Takes one counter value. Error code and reason are always emitted last, even when outMsg is
	 * null or has no fields.
	 */
	private int buildReplyStanzaOfBpelFile(int startCnt, StringBuffer sb, String projectName, MessageDefinitionVO outMsg) {
		
		int cnt=startCnt;
		String errorCdeStr;
		String errorRsnStr;
		
		String prefixStr = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelDefaultVariablePrefix",null);
		errorCdeStr = prefixStr+changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelOutputFieldErrorCode",null),true);
		errorRsnStr = prefixStr+changeFirstLetterCase(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelOutputFieldErrorReason",null),true);

		sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"replyHeader",new String[] {changeFirstLetterCase(projectName,false),Integer.toString(cnt++)}));
		sb.append("\n\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"replyInputHeader",null));
		if (outMsg!=null && outMsg.getFields()!=null) {
			for (int i=0;i<outMsg.getFields().length;i++) {
				sb.append("\n\t\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"replyParameterField",new String[] {outMsg.getFields()[i].getName(),(changeFirstLetterCase(outMsg.getFields()[i].getName(),true))}));
			}
		}
		sb.append("\n\t\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"replyParameterField",new String[] {errorCdeStr,(changeFirstLetterCase(errorCdeStr,true))}));
		sb.append("\n\t\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"replyParameterField",new String[] {errorRsnStr,(changeFirstLetterCase(errorRsnStr,true))}));
		sb.append("\n\t\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"replyInputFooter",null));
		sb.append("\n\t\t").append(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"replyFooter",null));
		return(cnt);
	}
	
	/**
	 * True as soon as one entry has an equal name and type, compared case-sensitively.
	 */
	private boolean isMessageMatch(ArrayList variables, FieldDefinitionVO fieldVO) {
		
		boolean isMatch=false;
		
		for (int i=0;i<variables.size() && !isMatch;i++) {
			FieldDefinitionVO vo = (FieldDefinitionVO)variables.get(i);
			if (vo.getName().equals(fieldVO.getName()) && vo.getType().equals(fieldVO.getType())) isMatch=true;
		}
		return(isMatch);
	}
	
	/**
	 * Gives the part of iurl below the directory of ioriginalUrl, with separators turned to the
	 * platform's. For example, with "/" as the separator, iurl "file:/a/b/c/x.xsd" and original
	 * "file:/a/b/y.wsdl" give "/c/x.xsd". iurl "/a/d/x.xsd" gives "/d/x.xsd", and an iurl equal to
	 * that directory gives "".
	 */
	public String shortenXsdFileName(String iurl, String ioriginalUrl)
	{
		String fileNameStr = "file:";
		String httpNameStr = "http:";
		String originalUrl;
		String url;
		int cnt;
		
		if (System.getProperty("file.separator").equals("\\")) {
			originalUrl = ioriginalUrl.replace('/', '\\');
		} else {
			originalUrl = ioriginalUrl.replace('\\', '/');
		}
		
		// Only one leading "file:" or "http:" is removed, matched ignoring case. Any leading
		// separators left over are stripped below.
		if (originalUrl.toLowerCase().startsWith(fileNameStr)) {
			originalUrl = originalUrl.substring(fileNameStr.length());
		} else if (originalUrl.toLowerCase().startsWith(httpNameStr)) {
			originalUrl = originalUrl.substring(httpNameStr.length());
		}
		while (originalUrl.startsWith(System.getProperty("file.separator"))) 
			originalUrl = originalUrl.substring(1);
		// Drops the last segment, which is the file name. The original must still contain a
		// separator here, or substring(0, -1) throws.
		cnt = originalUrl.lastIndexOf(System.getProperty("file.separator")); 
		originalUrl = originalUrl.substring(0, cnt);
		
		if (System.getProperty("file.separator").equals("\\")) {
			iurl = iurl.replace('/', '\\');
		} else {
			iurl = iurl.replace('\\', '/');
		}
		
		if (iurl.toLowerCase().startsWith(fileNameStr)) {
			iurl = iurl.substring(fileNameStr.length());
		} else if (iurl.toLowerCase().startsWith(httpNameStr)) {
			iurl = iurl.substring(httpNameStr.length());
		}
		while (iurl.startsWith(System.getProperty("file.separator"))) 
			iurl = iurl.substring(1);
		url = iurl;
		
		System.out.println("shortenXsdFileName str: " + originalUrl + " url: " + url);
		
		StringTokenizer stUrl = new StringTokenizer(url, System.getProperty("file.separator"));
		StringTokenizer stOriginalUrl = new StringTokenizer(originalUrl, System.getProperty("file.separator"));
		url="";
			
		// originalUrl is reused to hold the current iurl token. At the first differing segment,
		// the rest of iurl is copied, starting with a separator.
		while (stUrl.hasMoreTokens() && stOriginalUrl.hasMoreTokens()) {
			String strOne;
			originalUrl = stUrl.nextToken();
			strOne = stOriginalUrl.nextToken();
			if (!originalUrl.equals(strOne)) {
				url=System.getProperty("file.separator")+originalUrl;
				while (stUrl.hasMoreTokens()) url+=System.getProperty("file.separator")+stUrl.nextToken();
				break;
			}
		}
		// Reached when the directory ran out of segments first. The remaining iurl segments are
		// appended.
		while (stUrl.hasMoreTokens()) {
			url+=System.getProperty("file.separator")+stUrl.nextToken();
		}
		System.out.println("result urlOne: " + url);
		return url;
	}
}
