package com.ibm.frameworks.industrial.process.vo;

/**
 * Logs the output of an invoke; the BPEL generation adds it after an invoke in debug runs.
 */
public class LoggerActivityVO extends ProcessInvokeActivityVO {
	private static final long serialVersionUID = 1L;

	private int statementNumber;

	/**
	 * @param parentActivity the enclosing activity, or null
	 */
	public LoggerActivityVO(ProcessActivitiesVO parentActivity) {
		super(parentActivity);
	}

	public String getOperationType() {
		return "log";
	}

	/**
	 * Takes the service call and output variable of the invoke whose output is logged.
	 *
	 * @param statementNumber the number of the operation statement that is logged
	 */
	public void initializeFrom(ProcessInvokeActivityVO invoke, int statementNumber) {
		setServiceURL(invoke.getServiceURL());
		setPort(invoke.getPort());
		setBinding(invoke.getBinding());
		setOperation(invoke.getOperation());
		setOutputVariableIndex(invoke.getOutputVariableIndex());
		setOperationVO(invoke.getOperationVO());
		this.statementNumber = statementNumber;
	}

	public String getAssignStatementDisplayName(int wsdlIndex) {
		return "Log" + toUpperFirst(getOperation() + "ns" + wsdlIndex) + "No" + statementNumber;
	}
}
