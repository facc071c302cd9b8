package com.ibm.frameworks.industrial.bpel.helper;

import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.FromFieldDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessCaseStatementVO;
import com.ibm.frameworks.industrial.process.vo.ProcessSwitchVO;
import com.ibm.frameworks.industrial.wsdl.vo.PartVO;
import com.ibm.frameworks.industrial.wsdl.vo.ServiceVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;
import java.util.ArrayList;

/**
 * Writes BPEL markup and Java snippet text into StringBuffers, taking the fixed markup from
 * MessageHelper templates and building the snippet code by hand.
 */
public class BpelGenerationHelper {

    /**
     * Plain holder for one variable's name, path, field, type and value; every field starts as
     * null until set.
     */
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
        // stays set once an unpositioned ("*") array is found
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
                // The walk always starts from the first output part of the invoked operation.
                currentPartVO = fromFldDef.getFromInvokeActivity().getOperationVO().getOutParts()[0];
                //walk through the path segments
                while ((slashPos = fld.indexOf("/")) > -1) {
                    fieldstr = fld.substring(0, slashPos);
                    //check if an array has been found
                    if (!hasArrayBeenFound) {
                        //find the array position of the field if there is one
                        cnt = fieldstr.indexOf("[");
                        // cnt is reused here as the position of "[" in the segment.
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
}
