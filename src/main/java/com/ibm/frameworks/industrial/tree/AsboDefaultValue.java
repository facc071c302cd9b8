package com.ibm.frameworks.industrial.tree;

import java.io.Serializable;

/**
 * The value of one ASBO field, sent with or received from an EAM event.
 */
public class AsboDefaultValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fieldName;
	private String fieldType;
	private String fieldValue;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
}
