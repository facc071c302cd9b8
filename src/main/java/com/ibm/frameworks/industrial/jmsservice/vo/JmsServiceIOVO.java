package com.ibm.frameworks.industrial.jmsservice.vo;

import java.io.Serializable;

/**
 * A name/value pair given to or returned by the JmsService: a message property or a map entry.
 */
public class JmsServiceIOVO implements Serializable {
	static final long serialVersionUID = -1L;
	private String name;
	private Serializable value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Serializable getValue() {
		return value;
	}

	public void setValue(Serializable value) {
		this.value = value;
	}
}
