package com.ibm.frameworks.industrial.process.vo;

import com.ibm.frameworks.industrial.config.ConfigurationData;

import java.util.ArrayList;

/**
 * A statement that holds a first operation under a condition: the condition is the macro class
 * applied to the condition fields (FromFieldDefinitionVOs).
 */
public abstract class ContainerStatementVO extends ProcessActivitiesVO {
	private static final long serialVersionUID = 1L;

	private ProcessActivitiesVO firstOperation;
	private ArrayList conditionFields = new ArrayList();
	private String macroClassName;

	/**
	 * Appends the condition fields and the first operation.
	 */
	protected void appendXMLContents(StringBuffer sb, int indent) {
		sb.append(ConfigurationData.indent(indent)).append("<conditionFields>");
		for (int i = 0; i < conditionFields.size(); i++) {
			sb.append(((FromFieldDefinitionVO) conditionFields.get(i)).toXMLFormat(indent + 1));
		}
		sb.append(ConfigurationData.indent(indent)).append("</conditionFields>");
		if (firstOperation != null) {
			sb.append(firstOperation.toXMLFormat(indent));
		}
	}

	public ProcessActivitiesVO getFirstOperation() {
		return firstOperation;
	}

	public void setFirstOperation(ProcessActivitiesVO firstOperation) {
		this.firstOperation = firstOperation;
	}

	public ArrayList getConditionFields() {
		return conditionFields;
	}

	public void setConditionFields(ArrayList conditionFields) {
		this.conditionFields = conditionFields;
	}

	public String getMacroClassName() {
		return macroClassName;
	}

	public void setMacroClassName(String macroClassName) {
		this.macroClassName = macroClassName;
	}
}
