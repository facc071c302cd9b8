/*
 * Marks one switch branch as a case or as the otherwise branch. The flag decides the reported
 * operation type and is serialized together with the macro class name.
 */
package com.ibm.frameworks.industrial.process.vo;

import com.ibm.frameworks.industrial.config.ConfigurationData;

/**
 * One case of a switch, or its otherwise branch.
 */
public class ProcessCaseStatementVO extends ContainerStatementVO {
	private static final long serialVersionUID = 1L;

	private boolean otherwiseStatement;

	public String getOperationType() {
		return otherwiseStatement ? "otherwise" : "case";
	}

	/**
	 * Both elements come before whatever the container parent appends, and they use the same
	 * indent.
	 */
	protected void appendXMLContents(StringBuffer sb, int indent) {
		sb.append(ConfigurationData.toXMLElement(indent, "isOtherwiseStatement", otherwiseStatement));
		sb.append(ConfigurationData.toXMLElement(indent, "macroClassName", getMacroClassName()));
		super.appendXMLContents(sb, indent);
	}

	public boolean isOtherwiseStatement() {
		return otherwiseStatement;
	}

	public void setOtherwiseStatement(boolean otherwiseStatement) {
		this.otherwiseStatement = otherwiseStatement;
	}
}
