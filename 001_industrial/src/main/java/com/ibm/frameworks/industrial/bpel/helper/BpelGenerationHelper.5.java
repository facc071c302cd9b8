package com.ibm.frameworks.industrial.bpel.helper;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.process.vo.FromFieldDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessAssignActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.process.vo.ReplyAssignActivityVO;
import com.ibm.frameworks.industrial.wsdl.vo.PartVO;
import com.ibm.frameworks.industrial.wsdl.vo.ServiceVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;
import java.text.MessageFormat;
import java.util.ArrayList;

public class BpelGenerationHelper {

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
										fromFldDef.getFromInvokeActivity()
												.getOperation()
												+ "ns"
												+ Integer.toString(wsdlIndex)
												+ "Out", true);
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

}
