package com.ibm.frameworks.industrial.bpel.helper;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.wsdl.vo.ImportVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class BpelGenerationHelper {
	private int operationStatementNumber;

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
				str = ((ImportVO)(wsdlData.getImports().get(0))).getFileName();
				cntTag = ((ImportVO)(wsdlData.getImports().get(0))).getNameSpace();
			} else {
				str = getWsdlFileName(wsdlData.getOriginalUrl());
				
				ArrayList<String> nameSpaces = (ArrayList<String>)ht.get(wsdlData.getOriginalUrl());
			
				// Index 0 is always the service namespace, since it is added first and
				// unconditionally when the list is built.
				cntTag = (String)nameSpaces.get(0);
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
}
