package com.ibm.frameworks.industrial.vo;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * A named input or output value of a web-service call with its xsd type. Output values taken from
 * a response are chained: each one points to the next through nextOne.
 */
public class ServiceParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private Object value;
	private boolean primitive;
	private String type;
	private ServiceParameter nextOne;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	public void setPrimitive(boolean primitive) {
		this.primitive = primitive;
	}
	public void setType(String type) {
		this.type = type;
	}
	public ServiceParameter getNextOne() {
		return nextOne;
	}
	public void setNextOne(ServiceParameter nextOne) {
		this.nextOne = nextOne;
	}

	/**
	 * The xsd QName of a simple type; a complex type's name without namespace otherwise.
	 */
	public QName getXMLType() {
		return CallParameters.isSimpleType(type) ? new QName(CallParameters.xsdNameSpace, type) : new QName(type);
	}

	/**
	 * The Java class of a simple type; Object for a complex one.
	 */
	public Class getTypeClass() {
		return CallParameters.isSimpleType(type) ? CallParameters.simpleTypes.get(type) : Object.class;
	}

	/**
	 * "name=value", followed by the parameters chained to it.
	 */
	public String toString() {
		return name + "=" + value + (nextOne != null ? ", " + nextOne : "");
	}
}
