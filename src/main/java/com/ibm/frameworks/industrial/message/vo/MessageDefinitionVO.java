package com.ibm.frameworks.industrial.message.vo;

import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.field.vo.FieldDefinitionVO;
import com.ibm.frameworks.industrial.wsdl.vo.FieldVO;

import java.io.Serializable;

/**
 * A message (ASBO or GBO business object) with its fields. The id is kept as text and is "" until
 * set.
 */
public class MessageDefinitionVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String id = "";
	private FieldDefinitionVO[] fields = new FieldDefinitionVO[0];
	private boolean asboRecord;

	public MessageDefinitionVO() {
	}

	/**
	 * A message read from a WSDL part: each field keeps its name, type and type namespace.
	 */
	public MessageDefinitionVO(String name, FieldVO[] wsdlFields) {
		this.name = name;
		for (int i = 0; i < wsdlFields.length; i++) {
			FieldDefinitionVO field = new FieldDefinitionVO();
			field.setName(wsdlFields[i].getName());
			field.setType(wsdlFields[i].getType());
			field.setNameSpace(wsdlFields[i].getTypeNameSpace());
			addField(field);
		}
	}

	/**
	 * @return the message as a messageDefinition element
	 */
	public String toXMLFormat(int indent) {
		StringBuffer sb = new StringBuffer(ConfigurationData.indent(indent)).append("<messageDefinition>");
		sb.append(ConfigurationData.toXMLElement(indent + 1, "name", name));
		if (id.length() > 0) {
			sb.append(ConfigurationData.toXMLElement(indent + 1, "messageId", id));
		}
		sb.append(ConfigurationData.indent(indent + 1)).append("<fields>");
		for (int i = 0; i < fields.length; i++) {
			sb.append(fields[i].toXMLFormat(indent + 2));
		}
		sb.append(ConfigurationData.indent(indent + 1)).append("</fields>");
		return sb.append(ConfigurationData.indent(indent)).append("</messageDefinition>").toString();
	}

	/**
	 * Appends a field to the fields array.
	 */
	public void addField(FieldDefinitionVO field) {
		FieldDefinitionVO[] newFields = new FieldDefinitionVO[fields.length + 1];
		System.arraycopy(fields, 0, newFields, 0, fields.length);
		newFields[fields.length] = field;
		fields = newFields;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Sets the id from its number.
	 */
	public void setTheID(int theID) {
		this.id = Integer.toString(theID);
	}

	/**
	 * @return the fields array itself, so that callers may change its elements
	 */
	public FieldDefinitionVO[] getFields() {
		return fields;
	}

	public void setFields(FieldDefinitionVO[] fields) {
		this.fields = fields;
	}

	public void setAsboRecord(boolean asboRecord) {
		this.asboRecord = asboRecord;
	}
}
