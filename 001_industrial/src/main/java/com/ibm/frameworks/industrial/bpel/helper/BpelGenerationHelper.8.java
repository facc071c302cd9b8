package com.ibm.frameworks.industrial.bpel.helper;

import com.ibm.frameworks.industrial.field.vo.FieldDefinitionVO;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.FromFieldDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessAssignActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.wsdl.vo.ImportVO;
import com.ibm.frameworks.industrial.wsdl.vo.PartVO;
import com.ibm.frameworks.industrial.wsdl.vo.ServiceVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class BpelGenerationHelper {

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
			rsltStr = " (character)" + rsltStr;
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
			String nameSpace = ((ImportVO)wsdlData.getImports().get(theIndex)).getNameSpace();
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
					ProcessInvokeActivityVO fromInvokeActivity = (ProcessInvokeActivityVO)outputServiceList.get(0);
					matchingServiceList.add(fromInvokeActivity);
					for ( int k = 1; k < outputServiceList.size(); k++ ) {
						// identify duplicate invocations
						if ( fromInvokeActivity.isSame((ProcessInvokeActivityVO)outputServiceList.get(k)) && 
							 !fromInvokeActivity.equals((ProcessInvokeActivityVO)outputServiceList.get(k)) )
						{
							matchingServiceList.add((ProcessInvokeActivityVO)outputServiceList.get(k));							
						}
					}
					if ( matchingServiceList.size() > 1) {
						fromInvokeActivity = (ProcessInvokeActivityVO)matchingServiceList.get(0);
						// Invocations count as the same service when URL, port, binding and
						// operation concatenate to the same key. keyCounts spans the whole list,
						// so numbering continues across invoke activities instead of restarting at
						// 0.
						String key = fromInvokeActivity.getServiceURL() + fromInvokeActivity.getPort() + fromInvokeActivity.getBinding() + fromInvokeActivity.getOperation();						
						for ( int k = 0; k < matchingServiceList.size(); k++ ) {
							fromInvokeActivity = (ProcessInvokeActivityVO)matchingServiceList.get(k);
							// An invocation that already has an index (>= 0) keeps it, so one
							// reached from several activities is numbered only once.
							if ( fromInvokeActivity.getOutputVariableIndex() < 0) {
								Integer count = (Integer)keyCounts.get(key);
							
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
	private void setOutVariableName(ArrayList list, ProcessInvokeActivityVO aninvokeActivity, String pathName) {
		for ( int i = 0; i < list.size(); i++ ) {
			ProcessInvokeActivityVO invokeActivity = (ProcessInvokeActivityVO)list.get(i);
			if ( invokeActivity.isSame(aninvokeActivity)) {
				invokeActivity.setBaseOutputVariableName(pathName);
			}
		}
	}

}
