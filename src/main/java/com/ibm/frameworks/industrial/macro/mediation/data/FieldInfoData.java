package com.ibm.frameworks.industrial.macro.mediation.data;

/**
 * One field of an ASBO message as the mediation codec carries it:
 * its name, type, length (0 when the field has none) and value.
 */
public class FieldInfoData {
	private String fieldName;
	private String fieldType;
	private int fieldLength;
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
	public int getFieldLength() {
		return fieldLength;
	}
	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}
	public String getFieldValue() {
		return fieldValue;
	}
	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
}
