/*
 * Holds one catalog entry for a callable web service operation, filled through setters and written
 * out as a webService element. In this class only the service URL can be read back.
 */
package com.ibm.frameworks.industrial.process.vo;

import com.ibm.frameworks.industrial.config.ConfigurationData;

import java.io.Serializable;

/**
 * A web service operation of the configuration's catalog, which invoke activities may call.
 */
public class ProcessInvokeActivityDefinitionVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String displayName;
	private String operationType;
	/**
	 * Serialized under the element name id. It is a primitive, so an entry that is never set
	 * carries 0.
	 */
	private int theID;
	/**
	 * Defaults to false until setEnabled is called.
	 */
	private boolean enabled;
	private String parentId;
	private String serviceURL;
	private String port;
	private String binding;
	private String operation;
	private String returnClassName;

	/**
	 * @return the entry as a webService element
	 */
	public String toXMLFormat(int indent) {
		// Builds the element in one concatenation with a fixed order: displayName comes first and
		// returnClassName last, each child one indent level below the webService tags. How a null
		// string field is rendered is up to ConfigurationData.toXMLElement.
		return ConfigurationData.indent(indent) + "<webService>"
				+ ConfigurationData.toXMLElement(indent + 1, "displayName", displayName)
				+ ConfigurationData.toXMLElement(indent + 1, "operationType", operationType)
				+ ConfigurationData.toXMLElement(indent + 1, "id", theID)
				+ ConfigurationData.toXMLElement(indent + 1, "enabled", enabled)
				+ ConfigurationData.toXMLElement(indent + 1, "parentId", parentId)
				+ ConfigurationData.toXMLElement(indent + 1, "serviceURL", serviceURL)
				+ ConfigurationData.toXMLElement(indent + 1, "port", port)
				+ ConfigurationData.toXMLElement(indent + 1, "binding", binding)
				+ ConfigurationData.toXMLElement(indent + 1, "operation", operation)
				+ ConfigurationData.toXMLElement(indent + 1, "returnClassName", returnClassName)
				+ ConfigurationData.indent(indent) + "</webService>";
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public void setTheID(int theID) {
		this.theID = theID;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * The only getter here; the other fields can be reached only through toXMLFormat.
	 */
	public String getServiceURL() {
		return serviceURL;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setReturnClassName(String returnClassName) {
		this.returnClassName = returnClassName;
	}
}
