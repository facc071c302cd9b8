package com.ibm.frameworks.industrial.bpel.helper;

import com.ibm.frameworks.industrial.field.vo.FieldDefinitionVO;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.FromFieldDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessCaseStatementVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessSwitchVO;
import com.ibm.frameworks.industrial.process.vo.ProcessWhileStatementVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class BpelGenerationHelper {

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
			ProcessInvokeActivityVO invokeActivity = (ProcessInvokeActivityVO)list.get(i);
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
			if (((ProcessWhileStatementVO)whileList.get(i)).getLoopCounterName()!=null) {
				// The suffix is the counter value handed to the template just below, so the
				// renamed counter matches its declaration.
				String str = changeFirstLetterCase(((ProcessWhileStatementVO)whileList.get(i)).getLoopCounterName()+Integer.toString(cnt),true);
				String strIn = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade,"bpelVariableField",new String[] {str,"int",Integer.toString(cnt++)});
				if (!doesVariableExist(variableList,strIn)) {
					sb.append("\n\t\t").append(strIn);
					variableList.add(strIn);
				}
				for (int j=0;j<((ProcessWhileStatementVO)whileList.get(i)).getConditionFields().size();j++) {
					String tempStr = ((FromFieldDefinitionVO)((ProcessWhileStatementVO)whileList.get(i)).getConditionFields().get(j)).getFromText();
					// This must run before setLoopCounterName below, because matching needs the
					// original counter name. Matching fields are switched from literal text to a
					// field reference under the new name.
					if (tempStr.equals(((ProcessWhileStatementVO)whileList.get(i)).getLoopCounterName())) {
						((FromFieldDefinitionVO)((ProcessWhileStatementVO)whileList.get(i)).getConditionFields().get(j)).setFromFieldName(str);
						((FromFieldDefinitionVO)((ProcessWhileStatementVO)whileList.get(i)).getConditionFields().get(j)).setFromText(null);
					}
				}
				((ProcessWhileStatementVO)whileList.get(i)).setLoopCounterName(str);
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
					whileList.add((ProcessWhileStatementVO)(Object)activitity);
					ProcessActivitiesVO anActivity = ((ProcessWhileStatementVO)(Object)activitity).getFirstOperation();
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
	// class to hold variable information and any associated data type
	private class VariableInformation {
		private String variableName;
		private String pathName = null;
		private String fieldName = null;
		private String dataType = null;
		private String dataValue = null;
		
		/**
		 * @return the dataType
		 */
		public String getDataType() {
			return dataType;
		}
		/**
		 * @param dataType the dataType to set
		 */
		public void setDataType(String dataType) {
			this.dataType = dataType;
		}
		/**
		 * @return the pathName
		 */
		public String getPathName() {
			return pathName;
		}
		/**
		 * @param pathName the pathName to set
		 */
		public void setPathName(String pathName) {
			this.pathName = pathName;
		}
		/**
		 * @return the variableName
		 */
		public String getVariableName() {
			return variableName;
		}
		/**
		 * @param variableName the variableName to set
		 */
		public void setVariableName(String variableName) {
			this.variableName = variableName;
		}
		/**
		 * @return the dataValue
		 */
		public String getDataValue() {
			return dataValue;
		}
		/**
		 * @param dataValue the dataValue to set
		 */
		public void setDataValue(String dataValue) {
			this.dataValue = dataValue;
		}
		/**
		 * @return the fieldName
		 */
		public String getFieldName() {
			return fieldName;
		}
		/**
		 * @param fieldName the fieldName to set
		 */
		public void setFieldName(String fieldName) {
			this.fieldName = fieldName;
		}
	}
}
