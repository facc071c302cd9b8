/*
 * Holds one port as readWsdlFile builds it: the namespace is the enclosing service's, the SOAP
 * address is null when the port has none, and the bindings array holds exactly one entry.
 */
package com.ibm.frameworks.industrial.wsdl.vo;

import java.io.Serializable;

/**
 * A port of a service with its SOAP address and binding.
 */
public class PortVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String nameSpace;
	private String soapAddr;
	private BindingVO[] bindings;

	public PortVO(String name, String nameSpace, String soapAddr, BindingVO[] bindings) {
		this.name = name;
		this.nameSpace = nameSpace;
		this.soapAddr = soapAddr;
		this.bindings = bindings;
	}
	public String getName() {
		return name;
	}
	public String getNameSpace() {
		return nameSpace;
	}
	public String getSoapAddr() {
		return soapAddr;
	}
	public BindingVO[] getBindings() {
		return bindings;
	}
}
