/*
 * Widens a ConfigurationElement with three result arrays, one each for EAR creation, install and
 * start. The copy constructor takes over every base field, so an incoming element can be upgraded
 * before the steps run. getConfigurationElementResultAsStringArray then turns any one step's
 * results into lines, for example for a DeployStatus.
 */
package com.ibm.frameworks.industrial.deploy;

/**
 * A configuration element with the results of its EAR creation, install and start steps.
 */
public class ConfigurationExtendedElement extends ConfigurationElement {
	private static final long serialVersionUID = 1L;
	/**
	 * The arrays start empty, not null, so turning a step that has not run into lines yields an
	 * empty array.
	 */
	private ConfigurationElementResult[] earCreationResults = new ConfigurationElementResult[0];
	private ConfigurationElementResult[] installResults = new ConfigurationElementResult[0];
	private ConfigurationElementResult[] startResults = new ConfigurationElementResult[0];

	/** Copies every field of the element; the step results start empty. */
	public ConfigurationExtendedElement(ConfigurationElement element) {
		// A shallow copy: the payload array is shared with the source element, not duplicated.
		versionName = element.versionName;
		versionNumber = element.versionNumber;
		versionSuffix = element.versionSuffix;
		orderApplied = element.orderApplied;
		configurationData = element.configurationData;
		format = element.format;
		startNodeName = element.startNodeName;
		resultsTraceData = element.resultsTraceData;
		successful = element.successful;
	}

	public ConfigurationElementResult[] getEarCreationResults() {
		return earCreationResults;
	}
	public void setEarCreationResults(ConfigurationElementResult[] earCreationResults) {
		this.earCreationResults = earCreationResults;
	}
	public ConfigurationElementResult[] getInstallResults() {
		return installResults;
	}
	public void setInstallResults(ConfigurationElementResult[] installResults) {
		this.installResults = installResults;
	}
	public ConfigurationElementResult[] getStartResults() {
		return startResults;
	}
	public void setStartResults(ConfigurationElementResult[] startResults) {
		this.startResults = startResults;
	}

	/** The results as status lines. */
	public String[] getConfigurationElementResultAsStringArray(ConfigurationElementResult[] results) {
		// One line per result in array order; e.g. a result named "a.ear" with output "ok" becomes
		// "a.ear: ok".
		String[] lines = new String[results.length];
		for (int i = 0; i < results.length; i++) {
			lines[i] = results[i].toString();
		}
		return lines;
	}
}
