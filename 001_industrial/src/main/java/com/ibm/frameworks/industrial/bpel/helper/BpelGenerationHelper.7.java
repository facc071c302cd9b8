package com.ibm.frameworks.industrial.bpel.helper;

import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessWhileStatementVO;
import java.util.ArrayList;

/**
 * Builds BPEL text and embedded Java snippet source as strings. Fixed markup comes from
 * MessageHelper templates looked up by key, and types are chosen by lower-cased names such as
 * "int", "string" or "bigdecimal".
 */
public class BpelGenerationHelper {

	/**
	 * Holds one variable reference: the runtime name, an optional path and field, the type name
	 * used by the segment builders, and a value. All fields start as null.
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
	}//getVariableStatement
	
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
	}//getVariableStatementAsBasicType
	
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
	
}
