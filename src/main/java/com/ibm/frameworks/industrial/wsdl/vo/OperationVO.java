package com.ibm.frameworks.industrial.wsdl.vo;

import java.io.Serializable;

/**
 * An operation: the names of its input and output (null when the WSDL names none), their
 * message names, the input message's namespace, and the parts of both messages.
 */
public class OperationVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String inputname;
	private String outputname;
	private String inputMsgType;
	private String outputMsgType;
	private String inputMsgNamespace;
	private PartVO[] inParts;
	private PartVO[] outParts;

	public OperationVO(String name, String inputname, String inputMsgType, String inputMsgNamespace, PartVO[] inParts,
			String outputname, String outputMsgType, PartVO[] outParts) {
		this.name = name;
		this.inputname = inputname;
		this.inputMsgType = inputMsgType;
		this.inputMsgNamespace = inputMsgNamespace;
		this.inParts = inParts;
		this.outputname = outputname;
		this.outputMsgType = outputMsgType;
		this.outParts = outParts;
	}
	public String getName() {
		return name;
	}
	public String getInputname() {
		return inputname;
	}
	public String getOutputname() {
		return outputname;
	}
	public String getInputMsgType() {
		return inputMsgType;
	}
	public String getOutputMsgType() {
		return outputMsgType;
	}
	public String getInputMsgNamespace() {
		return inputMsgNamespace;
	}
	public PartVO[] getInParts() {
		return inParts;
	}
	public PartVO[] getOutParts() {
		return outParts;
	}
}
