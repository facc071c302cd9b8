/*
 * Keeps a switch's branches in the order they are added and serializes them one after another.
 */
package com.ibm.frameworks.industrial.process.vo;

import java.util.ArrayList;

/**
 * A switch: its cases in order, each a ProcessCaseStatementVO.
 */
public class ProcessSwitchVO extends ProcessActivitiesVO {
	private static final long serialVersionUID = 1L;

	private ArrayList cases = new ArrayList();

	public String getOperationType() {
		return "switch";
	}

	/**
	 * Each case is written at the switch's own indent. With no cases this appends nothing.
	 */
	protected void appendXMLContents(StringBuffer sb, int indent) {
		for (int i = 0; i < cases.size(); i++) {
			sb.append(((ProcessCaseStatementVO) cases.get(i)).toXMLFormat(indent));
		}
	}

	public void addCase(ProcessCaseStatementVO aCase) {
		cases.add(aCase);
	}

	public ArrayList getCases() {
		return cases;
	}

	/**
	 * Every element must be a ProcessCaseStatementVO, since toArray stores into that array type.
	 */
	public ProcessCaseStatementVO[] getCasesAsArray() {
		return (ProcessCaseStatementVO[]) cases.toArray(new ProcessCaseStatementVO[cases.size()]);
	}
}
