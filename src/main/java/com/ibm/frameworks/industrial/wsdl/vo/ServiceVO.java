package com.ibm.frameworks.industrial.wsdl.vo;

import java.io.Serializable;

/**
 * A WSDL service: its ports, and as parts every message and named schema type of the WSDL.
 */
public class ServiceVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String nameSpace;
	private PortVO[] ports;
	private PartVO[] parts;

	public ServiceVO(String name, String nameSpace, PortVO[] ports, PartVO[] parts) {
		this.name = name;
		this.nameSpace = nameSpace;
		this.ports = ports;
		this.parts = parts;
	}
	public String getName() {
		return name;
	}
	public String getNameSpace() {
		return nameSpace;
	}
	public PortVO[] getPorts() {
		return ports;
	}
	public PartVO[] getParts() {
		return parts;
	}
}
