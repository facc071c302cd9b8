package com.ibm.frameworks.industrial.wsdl.vo;

import java.io.Serializable;

/**
 * A field of a part: its type is an xsd simple type name or the name of another part.
 */
public class FieldVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String type;
	private String typeNameSpace;
	private boolean array;

	public FieldVO(String name, String type, String typeNameSpace, boolean array) {
		this.name = name;
		this.type = type;
		this.typeNameSpace = typeNameSpace;
		this.array = array;
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public String getTypeNameSpace() {
		return typeNameSpace;
	}
	public boolean isArray() {
		return array;
	}
}
