package com.ibm.frameworks.industrial.process.vo;

import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.field.vo.FieldDefinitionVO;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;

/**
 * The reply of a process: its assignment statements fill the reply message (the input part) and
 * the error code and error reason fields every reply carries.
 */
public class ReplyAssignActivityVO extends ProcessInvokeActivityVO {
	private static final long serialVersionUID = 1L;

	private MessageDefinitionVO inputPart;

	public ReplyAssignActivityVO() {
	}

	/**
	 * Starts the reply with the assignments of the error fields: code 0 and an empty reason.
	 *
	 * @param parentActivity the enclosing activity, or null
	 * @param outMsg the reply message
	 */
	public ReplyAssignActivityVO(ProcessActivitiesVO parentActivity, MessageDefinitionVO outMsg) {
		super(parentActivity);
		this.inputPart = outMsg;
		String[][] errorFields = { { "bpelOutputFieldErrorCode", "0" }, { "bpelOutputFieldErrorReason", "new String()" } };
		for (int i = 0; i < errorFields.length; i++) {
			ProcessAssignActivityVO assign = new ProcessAssignActivityVO(this);
			assign.setToFieldName(getErrorFieldName(errorFields[i][0]));
			FromFieldDefinitionVO fromField = new FromFieldDefinitionVO();
			fromField.setFromText(errorFields[i][1]);
			assign.getFromFields().add(fromField);
		}
	}

	private static String getErrorFieldName(String key) {
		return MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelDefaultVariablePrefix", null)
				+ toUpperFirst(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, key, null));
	}

	public String getOperationType() {
		return "reply";
	}

	/**
	 * @return false: the assignments fill the reply, not a service input
	 */
	public boolean isServiceAssignment() {
		return false;
	}

	protected void appendXMLContents(StringBuffer sb, int indent) {
		if (inputPart != null) {
			sb.append(ConfigurationData.toXMLElement(indent, "part", inputPart.getName()));
		}
		super.appendXMLContents(sb, indent);
	}

	/**
	 * @return the type of the named field of the reply message, "int" for the error code and
	 *         "string" for any other field
	 */
	public String getDataTypeForField(String toFieldName) {
		FieldDefinitionVO[] fields = (inputPart != null && inputPart.getFields() != null) ? inputPart.getFields() : new FieldDefinitionVO[0];
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getName().equalsIgnoreCase(toFieldName)) {
				return fields[i].getType();
			}
		}
		return toFieldName.equalsIgnoreCase(getErrorFieldName("bpelOutputFieldErrorCode")) ? "int" : "string";
	}

	public void setInputPart(MessageDefinitionVO inputPart) {
		this.inputPart = inputPart;
	}
}
