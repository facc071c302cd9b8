package com.ibm.frameworks.industrial.wsdl.vo;

import java.io.Serializable;

/**
 * A named structure (message part, element or complex type) with its fields.
 */
public class PartVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private FieldVO[] fields;

	public PartVO(String name, FieldVO[] fields) {
		this.name = name;
		this.fields = fields;
	}
	public String getName() {
		return name;
	}
	public FieldVO[] getFields() {
		return fields;
	}
}
