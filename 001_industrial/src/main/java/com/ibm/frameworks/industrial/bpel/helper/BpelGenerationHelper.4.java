package com.ibm.frameworks.industrial.bpel.helper;

import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.process.vo.FromFieldDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.LoggerActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessAssignActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.wsdl.vo.FieldVO;
import com.ibm.frameworks.industrial.wsdl.vo.PartVO;
import com.ibm.frameworks.industrial.wsdl.vo.ServiceVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;
import java.util.ArrayList;

/**
 * Writes BPEL and embedded Java snippet text into StringBuffers from MessageHelper templates.
 * Instances keep operationStatementNumber, so one instance carries state between calls.
 */
public class BpelGenerationHelper {

	private int operationStatementNumber = 0;

//	Helper class to keep relevant info so that when lookups or updates happen this object can be inspected
	private class VariableInformation {
    	
    	private String variableName;
    	private String pathName = null;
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
		public void setDataValue(String value) {
			this.dataValue = value;
		}
		public String getFieldName() {
			return fieldName;
		}
		public void setFieldName(String fieldName) {
			this.fieldName = fieldName;
		}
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
    private String findDAOSetterString(String infldName,String rsltObj,PartVO part,ServiceVO serviceVO,String originalFldName) {
    	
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
    				rslt = this.setVariableStatementSegment(rsltObj, this.findFldNameStr(originalFldName), part.getFields()[i].getType(),"{0}",part.getFields()[i].isArray());
    				return rslt;
    			} else {
    				PartVO subPart = findPartVO(part,part.getFields()[i].getName(),serviceVO);
    				// When findPartVO returns the same part, no sub-structure was found and the
    				// loop tries the remaining fields. If nothing matches, the input name is
    				// returned unchanged, leading slash included.
    				if (subPart != part) {
    					rslt = findDAOSetterString(fldName.substring(1+cntrIndx),rsltObj,subPart,serviceVO,originalFldName);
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
    	ServiceVO serviceVO = (ServiceVO)((WsdlData)wsdlDataList.get(wsdlIndex)).getService();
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
    			ServiceVO serviceVO = (ServiceVO)((WsdlData)wsdlDataList.get(wsdlIndex)).getService();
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
    			ServiceVO serviceVO = (ServiceVO)((WsdlData)wsdlDataList.get(wsdlIndex)).getService();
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

}
