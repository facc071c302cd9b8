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
import com.ibm.frameworks.industrial.process.vo.ReplyAssignActivityVO;
import com.ibm.frameworks.industrial.wsdl.vo.PartVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Appends BPEL text to a StringBuffer; the build methods take and return a running statement
 * number.
 */
public class BpelGenerationHelper {
	
	/**
	 * Holds the name, path, field, type and value of one variable; all are null until set.
	 */
	private class VariableInformation {
		private String variableName;
		private String pathName = null;
		private String fieldName = null;
		private String dataType = null;
		private String dataValue = null;
		
		public String getDataType() {
			return this.dataType;
		}
		public void setDataType(String dataType) {
			this.dataType = dataType;
		}
		public String getPathName() {
			return this.pathName;
		}
		public void setPathName(String pathName) {
			this.pathName = pathName;
		}
		public String getVariableName() {
			return this.variableName;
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
	
	/** Counter that keeps track of the activity number so the enable checks of the
	 *  wrapped activities are numbered uniquely.
	 */
	private int operationStatementNumber;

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
				replyActivity.getAssignmentStatements().remove(i);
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
						partnerLinkNames += wsdlData.getService().getPorts()[j].getBindings()[k].getPortTypeName(); 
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

}
