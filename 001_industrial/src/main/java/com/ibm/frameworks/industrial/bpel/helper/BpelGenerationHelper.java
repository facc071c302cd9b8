package com.ibm.frameworks.industrial.bpel.helper;

import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;
import java.text.MessageFormat;
import java.util.ArrayList;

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
     	String first = changeFirstLetterCase( theWsdlData.getService().getName(), true ) ;
    	sb.append( MessageHelper.getFormattedDebugMessage( MessageHelper.serverSideFacade, "importHeaderStr", new String[] { str, first } ) ).append("\n\t") ;
    		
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
    
}
