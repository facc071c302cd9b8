/*
 * Holds one field of a message definition and writes it as a fieldDefinition XML element through
 * ConfigurationData's helpers. Length and sequence number use -1 as their not-given marker.
 * toXMLFormat turns any negative value into null, so that element is left out of the output.
 */
package com.ibm.frameworks.industrial.field.vo;

import com.ibm.frameworks.industrial.config.ConfigurationData;

import java.io.Serializable;

/**
 * One field of a message definition. A length or sequence number of -1 means not given.
 */
public class FieldDefinitionVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String nameSpace;
	/**
	 * Any negative value counts as not given; 0 is a real value and is written out.
	 */
	private int fldLength = -1;
	private String defaultValue;
	private int sequenceNo = -1;

	/**
	 * @return the field as a fieldDefinition element, leaving out what is not given
	 */
	public String toXMLFormat(int indent) {
		// Each child goes one level deeper. E.g. length 10 with sequence -1 writes fieldLength 10
		// and leaves out sequenceNumber, while length 0 is still written.
		return ConfigurationData.indent(indent) + "<fieldDefinition>"
				+ ConfigurationData.toXMLElement(indent + 1, "name", name)
				+ ConfigurationData.toXMLElement(indent + 1, "type", type)
				+ ConfigurationData.toXMLElement(indent + 1, "nameSpace", nameSpace)
				+ ConfigurationData.toXMLElement(indent + 1, "fieldLength", fldLength > -1 ? fldLength : null)
				+ ConfigurationData.toXMLElement(indent + 1, "defaultValue", defaultValue)
				+ ConfigurationData.toXMLElement(indent + 1, "sequenceNumber", sequenceNo > -1 ? sequenceNo : null)
				+ ConfigurationData.indent(indent) + "</fieldDefinition>";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public int getFldLength() {
		return fldLength;
	}

	/**
	 * A negative length, such as -5, makes toXMLFormat leave out fieldLength, just like the
	 * default.
	 */
	public void setFldLength(int fldLength) {
		this.fldLength = fldLength;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Same rule as the length: a negative number leaves sequenceNumber out of the XML.
	 */
	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}
}
