package com.ibm.frameworks.industrial.process.vo;

import com.ibm.frameworks.industrial.config.ConfigurationData;

/**
 * A loop that runs its first operation while its condition holds, counting in the loop counter
 * variable when one is named.
 */
public class ProcessWhileStatementVO extends ContainerStatementVO {
	private static final long serialVersionUID = 1L;

	private String loopCounterName;

	public String getOperationType() {
		return "while";
	}

	protected void appendXMLContents(StringBuffer sb, int indent) {
		sb.append(ConfigurationData.toXMLElement(indent, "loopCounterName", loopCounterName));
		super.appendXMLContents(sb, indent);
	}

	public String getLoopCounterName() {
		return loopCounterName;
	}

	public void setLoopCounterName(String loopCounterName) {
		this.loopCounterName = loopCounterName;
	}
}
