/*
 * Carries one configuration of a deploy request, from its version naming and order to its raw
 * payload and, once handled, its success flag and trace text. The fields have package access, so
 * ConfigurationExtendedElement copies them directly. That lets a plain element be widened into one
 * that also holds the results of each deploy step.
 */
package com.ibm.frameworks.industrial.deploy;

import java.io.Serializable;

/**
 * One configuration of a deploy request: its version, the raw configuration payload
 * (PPW/EMF text, XML or a serialized ConfigurationData) and, once handled, its result.
 */
public class ConfigurationElement implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Package access lets subclasses in this package, such as the extended element's copy
	 * constructor, read and copy these fields one by one.
	 */
	String versionName;
	String versionNumber;
	String versionSuffix;
	int orderApplied;
	/**
	 * The setter stores the array reference it is given, so later changes to that array are seen
	 * through this element.
	 */
	byte[] configurationData;
	String format;
	String startNodeName;
	/**
	 * Stays null and false until the element has been handled.
	 */
	String resultsTraceData;
	boolean successful;

	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getVersionNumber() {
		return versionNumber;
	}
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	public String getVersionSuffix() {
		return versionSuffix;
	}
	public void setVersionSuffix(String versionSuffix) {
		this.versionSuffix = versionSuffix;
	}
	public void setOrderApplied(int orderApplied) {
		this.orderApplied = orderApplied;
	}
	public byte[] getConfigurationData() {
		return configurationData;
	}
	public void setConfigurationData(byte[] configurationData) {
		this.configurationData = configurationData;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public void setStartNodeName(String startNodeName) {
		this.startNodeName = startNodeName;
	}
	public String getResultsTraceData() {
		return resultsTraceData;
	}
	public void setResultsTraceData(String resultsTraceData) {
		this.resultsTraceData = resultsTraceData;
	}
	public boolean isSuccessful() {
		return successful;
	}
	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
}
