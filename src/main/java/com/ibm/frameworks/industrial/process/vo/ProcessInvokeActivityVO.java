package com.ibm.frameworks.industrial.process.vo;

import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.wsdl.vo.OperationVO;
import com.ibm.frameworks.industrial.wsdl.vo.PartVO;

import java.util.ArrayList;

/**
 * A call of a web service operation, with the assignment statements that fill its input.
 */
public class ProcessInvokeActivityVO extends ProcessActivitiesVO {
	private static final long serialVersionUID = 1L;

	private String serviceURL;
	private String port;
	private String binding;
	private String operation;
	private String returnClassName;
	private int webserviceId;
	private int activityPosition;
	private ArrayList assignmentStatements = new ArrayList();
	private int outputVariableIndex = -1;
	private String baseOutputVariableName;
	private boolean invokeWrappedInEnabledCondition;
	private OperationVO operationVO;

	public ProcessInvokeActivityVO() {
	}

	/**
	 * @param parentActivity the enclosing activity, or null
	 */
	public ProcessInvokeActivityVO(ProcessActivitiesVO parentActivity) {
		setParentActivity(parentActivity);
	}

	public String getOperationType() {
		return "invoke";
	}

	protected void appendXMLContents(StringBuffer sb, int indent) {
		sb.append(ConfigurationData.toXMLElement(indent, "serviceURL", serviceURL));
		sb.append(ConfigurationData.toXMLElement(indent, "port", port));
		sb.append(ConfigurationData.toXMLElement(indent, "binding", binding));
		sb.append(ConfigurationData.toXMLElement(indent, "operation", operation));
		sb.append(ConfigurationData.toXMLElement(indent, "returnClassName", returnClassName));
		sb.append(ConfigurationData.toXMLElement(indent, "webserviceId", webserviceId));
		if (assignmentStatements.size() > 0) {
			sb.append(ConfigurationData.indent(indent)).append("<assignmentStatements>");
			for (int i = 0; i < assignmentStatements.size(); i++) {
				sb.append(((ProcessAssignActivityVO) assignmentStatements.get(i)).toXMLFormat(indent + 1));
			}
			sb.append(ConfigurationData.indent(indent)).append("</assignmentStatements>");
		}
	}

	/**
	 * @return true when both call the same operation of the same service port and binding
	 */
	public boolean isSame(ProcessInvokeActivityVO other) {
		return String.valueOf(serviceURL).equalsIgnoreCase(String.valueOf(other.getServiceURL()))
				&& String.valueOf(port).equals(String.valueOf(other.getPort()))
				&& String.valueOf(binding).equals(String.valueOf(other.getBinding()))
				&& String.valueOf(operation).equals(String.valueOf(other.getOperation()));
	}

	/**
	 * @return true as the assignments fill the input of the service
	 */
	public boolean isServiceAssignment() {
		return true;
	}

	/**
	 * @return the name of the process variable holding the operation's input in the given WSDL
	 */
	public String getInputVariableName(int wsdlIndex) {
		return toUpperFirst(operation + "ns" + wsdlIndex + "In");
	}

	/**
	 * @return the name of the process variable holding the operation's output in the given WSDL,
	 *         numbered when the same output is held more than once
	 */
	public String getOuputVariableName(int wsdlIndex) {
		return toUpperFirst(operation + "ns" + wsdlIndex + "Out") + (outputVariableIndex > 0 ? Integer.toString(outputVariableIndex) : "");
	}

	/**
	 * @return the display name of the snippet that assigns this activity's data
	 */
	public String getAssignStatementDisplayName(int wsdlIndex) {
		return "Assign" + toUpperFirst((operation != null ? operation : getOperationType()) + "ns" + wsdlIndex);
	}

	static String toUpperFirst(String str) {
		return (str.length() < 1) ? str : str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	public ArrayList getAssignmentStatements() {
		return assignmentStatements;
	}

	public ProcessAssignActivityVO[] getAssignmentStatementsAsArray() {
		return (ProcessAssignActivityVO[]) assignmentStatements.toArray(new ProcessAssignActivityVO[assignmentStatements.size()]);
	}

	public String getServiceURL() {
		return serviceURL;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getReturnClassName() {
		return returnClassName;
	}

	public void setReturnClassName(String returnClassName) {
		this.returnClassName = returnClassName;
	}

	public void setWebserviceId(int webserviceId) {
		this.webserviceId = webserviceId;
	}

	public void setActivityPosition(int activityPosition) {
		this.activityPosition = activityPosition;
	}

	/**
	 * @return the number of this activity's output variable, or -1 while it has none
	 */
	public int getOutputVariableIndex() {
		return outputVariableIndex;
	}

	public void setOutputVariableIndex(int outputVariableIndex) {
		this.outputVariableIndex = outputVariableIndex;
	}

	public String getBaseOutputVariableName() {
		return baseOutputVariableName;
	}

	public void setBaseOutputVariableName(String baseOutputVariableName) {
		this.baseOutputVariableName = baseOutputVariableName;
	}

	public boolean isInvokeWrappedInEnabledCondition() {
		return invokeWrappedInEnabledCondition;
	}

	public void setInvokeWrappedInEnabledCondition(boolean invokeWrappedInEnabledCondition) {
		this.invokeWrappedInEnabledCondition = invokeWrappedInEnabledCondition;
	}

	/**
	 * @return the WSDL operation this activity calls, null until it is looked up
	 */
	public OperationVO getOperationVO() {
		return operationVO;
	}

	public void setOperationVO(OperationVO operationVO) {
		this.operationVO = operationVO;
	}

	/**
	 * @return the input message of the called operation, or null
	 */
	public PartVO getInputPart() {
		return (operationVO != null && operationVO.getInParts().length > 0) ? operationVO.getInParts()[0] : null;
	}

	/**
	 * @return the output message of the called operation, or null
	 */
	public PartVO getOutputPart() {
		return (operationVO != null && operationVO.getOutParts().length > 0) ? operationVO.getOutParts()[0] : null;
	}
}
