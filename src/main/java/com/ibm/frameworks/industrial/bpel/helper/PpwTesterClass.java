/*
 * Builds in-memory fixtures for BPEL generation tests and runs interface document generation on
 * one of them. getInterfaceMessages creates a request message with three fields and a response
 * with one. testInterfaceCreation passes that pair, by list position, to BpelGenerationHelper and
 * prints the result. getActivities assembles a process made of a six-case switch followed by a
 * reply, where each case holds one invoke activity, a two-entry condition and two assign
 * activities tied to that invoke. Each fixture method builds new objects on every call.
 */
package com.ibm.frameworks.industrial.bpel.helper;

import com.ibm.frameworks.industrial.field.vo.FieldDefinitionVO;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.FromFieldDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessAssignActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessCaseStatementVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessSwitchVO;
import com.ibm.frameworks.industrial.process.vo.ReplyAssignActivityVO;

import java.io.Serializable;
import java.util.ArrayList;

public class PpwTesterClass {

	/**
	 * Shared instance, created on the first getDefault call and returned by every later one.
	 */
	private static PpwTesterClass idefault = null;

	public static PpwTesterClass getDefault() {
		if (idefault == null) {
			idefault = new PpwTesterClass();
		}
		return idefault;
	}

	public PpwTesterClass() {
	}

	/**
	 * Uses its own instance rather than the shared one; instances hold no fields, so the result is
	 * the same.
	 */
	public static void main(String[] args) {
		PpwTesterClass obj = new PpwTesterClass();
		obj.testInterfaceCreation();
	}

	/**
	 * The indexes and casts rely on getInterfaceMessages putting the request at position 0 and the
	 * response at position 1.
	 */
	public void testInterfaceCreation() {
		ArrayList list = getInterfaceMessages();
		String result = BpelGenerationHelper.getDefault().getInterfaceDocumentContents(
				"TestProjectTwo", (MessageDefinitionVO) list.get(0),
				(MessageDefinitionVO) list.get(1));
		System.out.println("Result.......... \n" + result);
	}

	/**
	 * Returns a new one-element list holding the same WSDL location that each invoke activity
	 * below uses as its service URL.
	 */
	public ArrayList getURLList() {
		ArrayList<String> list = new ArrayList<>();
		list.add("http://localhost/test/SimpleMathFunctions.wsdl");

		return list;
	}

	/**
	 * Builds a request named operation1 with fields requestType (string), number1 and number2
	 * (int), and a response named operation1Response with one int field, result, and returns them
	 * in that order.
	 */
	public ArrayList<Serializable> getInterfaceMessages() {
		ArrayList list = new ArrayList();
		MessageDefinitionVO inMsg = new MessageDefinitionVO();
		MessageDefinitionVO outMsg = new MessageDefinitionVO();

		inMsg.setName("operation1");
		outMsg.setName("operation1Response");

		// The array starts with three null slots that are filled by index below; a slot left unset
		// would stay null.
		inMsg.setFields(new FieldDefinitionVO[3]);
		FieldDefinitionVO fieldVO = new FieldDefinitionVO();
		// The response gets this field object before its name and type are set; the later setters
		// still apply because the array holds the same reference.
		outMsg.setFields(new FieldDefinitionVO[] { fieldVO });
		fieldVO.setName("result");
		fieldVO.setType("int");

		// Reassigning the variable leaves the response alone, and it keeps the earlier object.
		fieldVO = new FieldDefinitionVO();
		inMsg.getFields()[0] = fieldVO;
		fieldVO.setName("requestType");
		fieldVO.setType("string");

		fieldVO = new FieldDefinitionVO();
		inMsg.getFields()[1] = fieldVO;
		fieldVO.setName("number1");
		fieldVO.setType("int");

		fieldVO = new FieldDefinitionVO();
		inMsg.getFields()[2] = fieldVO;
		fieldVO.setName("number2");
		fieldVO.setType("int");

		list.add(inMsg);
		list.add(outMsg);
		return list;
	}

	/**
	 * Returns two top-level activities, the switch and then the reply. Case i, for i from 0 to 5,
	 * gets an invoke at activity position i with the same binding, port and service URL, a
	 * condition macro class, a condition list and two assign activities. These map /number1 and
	 * /number2 onto parameters/number1 and parameters/number2. The assign activities are kept in
	 * no list here; their only tie to the invoke is the constructor argument.
	 */
	public ProcessActivitiesVO[] getActivities() {
		ArrayList list = new ArrayList();

		/*
		 * Create the switch activity and add cases...
		 */
		ProcessSwitchVO aSwitch = new ProcessSwitchVO();
		list.add(aSwitch);
		// All six empty cases are added first because the code below reaches each one by index 0
		// to 5 and expects them in the order added.
		for (int i = 0; i < 6; i++) {
			aSwitch.addCase(new ProcessCaseStatementVO());
		}

		/*
		 * Create the first case activity
		 */
		ProcessInvokeActivityVO anActivity = new ProcessInvokeActivityVO(null);
		anActivity.setBinding("SimpleMathFunctionsSoapBinding");
		anActivity.setEnabled(true);
		anActivity.setOperation("add2Numbers");
		anActivity.setPort("SimpleMathFunctions");
		anActivity.setServiceURL("http://localhost/test/SimpleMathFunctions.wsdl");
		// Position 0 matches the index of the case this invoke is set on; the later cases use 1 to
		// 5 in the same way.
		anActivity.setActivityPosition(0);

		ProcessAssignActivityVO assignActivity;
		FromFieldDefinitionVO fromFieldDef;

		/*
		 * Set the first operation for the first case
		 */
		((ProcessCaseStatementVO) aSwitch.getCases().get(0))
				.setFirstOperation(anActivity);

		((ProcessCaseStatementVO) aSwitch.getCases().get(0))
				.setMacroClassName("com.ibm.frameworks.industrial.macro.conditionmacros.StringEqualIgnoreCase");
		// The case gets a two-entry condition list: first the request field name, then a literal
		// to compare it with, for the macro class set just above.
		ArrayList conditionList = new ArrayList();
		FromFieldDefinitionVO fromFieldDef1 = new FromFieldDefinitionVO();
		fromFieldDef1.setFromFieldName("RequestType");
		conditionList.add(fromFieldDef1);

		fromFieldDef1 = new FromFieldDefinitionVO();
		// The literal keeps its double quotes, so the stored text is five characters long, quotes
		// included.
		fromFieldDef1.setFromText("\"add\"");
		conditionList.add(fromFieldDef1);
		((ProcessCaseStatementVO) aSwitch.getCases().get(0))
				.setConditionFields(conditionList);

		/*
		 * Put the assign activities for the "add two numbers" activity
		 */
		assignActivity = new ProcessAssignActivityVO(anActivity);
		// Maps the request path /number1 onto the invoke input path parameters/number1; the next
		// block does the same for number2.
		assignActivity.setToFieldName("parameters/number1");
		fromFieldDef = new FromFieldDefinitionVO();
		fromFieldDef.setFromFieldName("/number1");
		assignActivity.getFromFields().add(fromFieldDef);

		// The variable is reused, but each mapping gets its own assign object.
		assignActivity = new ProcessAssignActivityVO(anActivity);
		assignActivity.setToFieldName("parameters/number2");
		fromFieldDef = new FromFieldDefinitionVO();
		fromFieldDef.setFromFieldName("/number2");
		assignActivity.getFromFields().add(fromFieldDef);

		// /////////////// Second case stuff

		/*
		 * Create the second case activity...subtractNumber
		 */
		anActivity = new ProcessInvokeActivityVO(null);
		anActivity.setBinding("SimpleMathFunctionsSoapBinding");
		anActivity.setEnabled(true);
		anActivity.setOperation("subtract2Numbers");
		anActivity.setPort("SimpleMathFunctions");
		anActivity.setServiceURL("http://localhost/test/SimpleMathFunctions.wsdl");
		// Position 1 for the second case, matching getCases().get(1) below.
		anActivity.setActivityPosition(1);

		/*
		 * Set the first operation for the second case
		 */
		((ProcessCaseStatementVO) aSwitch.getCases().get(1))
				.setFirstOperation(anActivity);

		((ProcessCaseStatementVO) aSwitch.getCases().get(1))
				.setMacroClassName("com.ibm.frameworks.industrial.macro.conditionmacros.StringEqualIgnoreCase");
		// Each case gets a new list, so no two cases are given the same list object.
		conditionList = new ArrayList();
		fromFieldDef1 = new FromFieldDefinitionVO();
		fromFieldDef1.setFromFieldName("RequestType");
		conditionList.add(fromFieldDef1);

		fromFieldDef1 = new FromFieldDefinitionVO();
		fromFieldDef1.setFromText("\"substract\"");
		conditionList.add(fromFieldDef1);
		((ProcessCaseStatementVO) aSwitch.getCases().get(1))
				.setConditionFields(conditionList);

		/*
		 * Subtract activity for the second case
		 */
		assignActivity = new ProcessAssignActivityVO(anActivity);
		assignActivity.setToFieldName("parameters/number1");
		fromFieldDef = new FromFieldDefinitionVO();
		fromFieldDef.setFromFieldName("/number1");
		assignActivity.getFromFields().add(fromFieldDef);

		assignActivity = new ProcessAssignActivityVO(anActivity);
		assignActivity.setToFieldName("parameters/number2");
		fromFieldDef = new FromFieldDefinitionVO();
		fromFieldDef.setFromFieldName("/number2");
		assignActivity.getFromFields().add(fromFieldDef);

		// /////////////////////// Third Case stuff

		/*
		 * Create the third case..multiActivity
		 */
		anActivity = new ProcessInvokeActivityVO(null);
		anActivity.setBinding("SimpleMathFunctionsSoapBinding");
		anActivity.setEnabled(true);
		// The third to sixth cases repeat the first case's pattern and differ only in operation
		// name, position and comparison literal.
		anActivity.setOperation("multiple2Numbers");
		anActivity.setPort("SimpleMathFunctions");
		anActivity.setServiceURL("http://localhost/test/SimpleMathFunctions.wsdl");
		anActivity.setActivityPosition(2);

		/*
		 * Set the first operation for the third case
		 */
		((ProcessCaseStatementVO) aSwitch.getCases().get(2))
				.setFirstOperation(anActivity);

		((ProcessCaseStatementVO) aSwitch.getCases().get(2))
				.setMacroClassName("com.ibm.frameworks.industrial.macro.conditionmacros.StringEqualIgnoreCase");
		conditionList = new ArrayList();
		fromFieldDef1 = new FromFieldDefinitionVO();
		fromFieldDef1.setFromFieldName("RequestType");
		conditionList.add(fromFieldDef1);

		fromFieldDef1 = new FromFieldDefinitionVO();
		fromFieldDef1.setFromText("\"multiple\"");
		conditionList.add(fromFieldDef1);
		((ProcessCaseStatementVO) aSwitch.getCases().get(2))
				.setConditionFields(conditionList);

		/*
		 * Multiple activity for the third case
		 */
		assignActivity = new ProcessAssignActivityVO(anActivity);
		assignActivity.setToFieldName("parameters/number1");
		fromFieldDef = new FromFieldDefinitionVO();
		fromFieldDef.setFromFieldName("/number1");
		assignActivity.getFromFields().add(fromFieldDef);

		assignActivity = new ProcessAssignActivityVO(anActivity);
		assignActivity.setToFieldName("parameters/number2");
		fromFieldDef = new FromFieldDefinitionVO();
		fromFieldDef.setFromFieldName("/number2");
		assignActivity.getFromFields().add(fromFieldDef);

		/*
		 * Fouth case..Divide 2 numbers
		 */
		anActivity = new ProcessInvokeActivityVO(null);
		anActivity.setBinding("SimpleMathFunctionsSoapBinding");
		anActivity.setEnabled(true);
		anActivity.setOperation("divide2Numbers");
		anActivity.setPort("SimpleMathFunctions");
		anActivity.setServiceURL("http://localhost/test/SimpleMathFunctions.wsdl");
		anActivity.setActivityPosition(3);

		/*
		 * Set the first operation for the Fourth case...divide case
		 */
		((ProcessCaseStatementVO) aSwitch.getCases().get(3))
				.setFirstOperation(anActivity);

		((ProcessCaseStatementVO) aSwitch.getCases().get(3))
				.setMacroClassName("com.ibm.frameworks.industrial.macro.conditionmacros.StringEqualIgnoreCase");
		conditionList = new ArrayList();
		fromFieldDef1 = new FromFieldDefinitionVO();
		fromFieldDef1.setFromFieldName("RequestType");
		conditionList.add(fromFieldDef1);

		fromFieldDef1 = new FromFieldDefinitionVO();
		fromFieldDef1.setFromText("\"divide\"");
		conditionList.add(fromFieldDef1);
		((ProcessCaseStatementVO) aSwitch.getCases().get(3))
				.setConditionFields(conditionList);

		/*
		 * Divide activity for the Fourth case...
		 */
		assignActivity = new ProcessAssignActivityVO(anActivity);
		assignActivity.setToFieldName("parameters/number1");
		fromFieldDef = new FromFieldDefinitionVO();
		fromFieldDef.setFromFieldName("/number1");
		assignActivity.getFromFields().add(fromFieldDef);

		assignActivity = new ProcessAssignActivityVO(anActivity);
		assignActivity.setToFieldName("parameters/number2");
		fromFieldDef = new FromFieldDefinitionVO();
		fromFieldDef.setFromFieldName("/number2");
		assignActivity.getFromFields().add(fromFieldDef);

		// ////////////////// Fifth Case ////////////////////
		/*
		 * Fifth case..remainder of 2 numbers
		 */
		anActivity = new ProcessInvokeActivityVO(null);
		anActivity.setBinding("SimpleMathFunctionsSoapBinding");
		anActivity.setEnabled(true);
		anActivity.setOperation("remainder2Numbers");
		anActivity.setPort("SimpleMathFunctions");
		anActivity.setServiceURL("http://localhost/test/SimpleMathFunctions.wsdl");
		anActivity.setActivityPosition(4);

		/*
		 * Set the first operation for the Fifth case...remainder case
		 */
		((ProcessCaseStatementVO) aSwitch.getCases().get(4))
				.setFirstOperation(anActivity);

		((ProcessCaseStatementVO) aSwitch.getCases().get(4))
				.setMacroClassName("com.ibm.frameworks.industrial.macro.conditionmacros.StringEqualIgnoreCase");
		conditionList = new ArrayList();
		fromFieldDef1 = new FromFieldDefinitionVO();
		fromFieldDef1.setFromFieldName("RequestType");
		conditionList.add(fromFieldDef1);

		fromFieldDef1 = new FromFieldDefinitionVO();
		fromFieldDef1.setFromText("\"remainder\"");
		conditionList.add(fromFieldDef1);
		((ProcessCaseStatementVO) aSwitch.getCases().get(4))
				.setConditionFields(conditionList);

		/*
		 * Remainder activity for the Fifth case...
		 */
		assignActivity = new ProcessAssignActivityVO(anActivity);
		assignActivity.setToFieldName("parameters/number1");
		fromFieldDef = new FromFieldDefinitionVO();
		fromFieldDef.setFromFieldName("/number1");
		assignActivity.getFromFields().add(fromFieldDef);

		assignActivity = new ProcessAssignActivityVO(anActivity);
		assignActivity.setToFieldName("parameters/number2");
		fromFieldDef = new FromFieldDefinitionVO();
		fromFieldDef.setFromFieldName("/number2");
		assignActivity.getFromFields().add(fromFieldDef);

		// ////////// Sixth Case

		/*
		 * Sixth case..power
		 */
		anActivity = new ProcessInvokeActivityVO(null);
		anActivity.setBinding("SimpleMathFunctionsSoapBinding");
		anActivity.setEnabled(true);
		anActivity.setOperation("power2Numbers");
		anActivity.setPort("SimpleMathFunctions");
		anActivity.setServiceURL("http://localhost/test/SimpleMathFunctions.wsdl");
		// Position 5 is the last case, index 5 of the six created at the top.
		anActivity.setActivityPosition(5);

		/*
		 * Set the first operation for the Sixth case...power case
		 */
		((ProcessCaseStatementVO) aSwitch.getCases().get(5))
				.setFirstOperation(anActivity);

		((ProcessCaseStatementVO) aSwitch.getCases().get(5))
				.setMacroClassName("com.ibm.frameworks.industrial.macro.conditionmacros.StringEqualIgnoreCase");
		conditionList = new ArrayList();
		fromFieldDef1 = new FromFieldDefinitionVO();
		fromFieldDef1.setFromFieldName("RequestType");
		conditionList.add(fromFieldDef1);

		fromFieldDef1 = new FromFieldDefinitionVO();
		fromFieldDef1.setFromText("\"power\"");
		conditionList.add(fromFieldDef1);
		((ProcessCaseStatementVO) aSwitch.getCases().get(5))
				.setConditionFields(conditionList);

		/*
		 * Power activity for the Sixth case...
		 */
		assignActivity = new ProcessAssignActivityVO(anActivity);
		assignActivity.setToFieldName("parameters/number1");
		fromFieldDef = new FromFieldDefinitionVO();
		fromFieldDef.setFromFieldName("/number1");
		assignActivity.getFromFields().add(fromFieldDef);

		assignActivity = new ProcessAssignActivityVO(anActivity);
		assignActivity.setToFieldName("parameters/number2");
		fromFieldDef = new FromFieldDefinitionVO();
		fromFieldDef.setFromFieldName("/number2");
		assignActivity.getFromFields().add(fromFieldDef);

		/*
		 * Add the reply activity...
		 */
		ReplyAssignActivityVO replyActivity = new ReplyAssignActivityVO(null,
				(MessageDefinitionVO) getInterfaceMessages().get(1));
		// Added after the switch, so the returned array is switch then reply. Its message is the
		// response from a new getInterfaceMessages call, not an object shared with
		// testInterfaceCreation.
		list.add(replyActivity);

		// This assign is tied to the reply instead of an invoke, and its single from entry is
		// literal text rather than a field name.
		assignActivity = new ProcessAssignActivityVO(replyActivity);
		assignActivity.setToFieldName("Result");
		fromFieldDef = new FromFieldDefinitionVO();
		// The value 35 is given as text, like the case literals, but without quotes.
		fromFieldDef.setFromText("35");
		assignActivity.getFromFields().add(fromFieldDef);

		// The array passed in already has length list.size(), here 2, so toArray fills and returns
		// that ProcessActivitiesVO[] and the cast from the raw call succeeds.
		return (ProcessActivitiesVO[]) list
				.toArray(new ProcessActivitiesVO[list.size()]);
	}

}
