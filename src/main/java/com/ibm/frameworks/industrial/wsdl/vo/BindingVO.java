/*
 * Holds a binding's data, all of it set once in the constructor and then only read. readWsdlFile
 * fills the style with "document" unless a SOAP 1.1 or 1.2 binding declares another, and gives one
 * OperationVO per binding operation.
 */
package com.ibm.frameworks.industrial.wsdl.vo;

import java.io.Serializable;

/**
 * A binding: its SOAP style ("document" or "rpc"), its port type and the operations.
 */
public class BindingVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String style;
	private String portTypeName;
	private String portTypeNameSpace;
	/**
	 * The array is kept and returned as passed, so a change to it shows through every holder.
	 */
	private OperationVO[] operations;

	public BindingVO(String name, String style, String portTypeName, String portTypeNameSpace, OperationVO[] operations) {
		this.name = name;
		this.style = style;
		this.portTypeName = portTypeName;
		this.portTypeNameSpace = portTypeNameSpace;
		this.operations = operations;
	}
	public String getName() {
		return name;
	}
	public String getStyle() {
		return style;
	}
	public String getPortTypeName() {
		return portTypeName;
	}
	public String getPortTypeNameSpace() {
		return portTypeNameSpace;
	}
	public OperationVO[] getOperations() {
		return operations;
	}
}
