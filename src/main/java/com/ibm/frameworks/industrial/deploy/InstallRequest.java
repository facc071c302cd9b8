/*
 * Carries generated EARs to the installer and brings the outcome back. The sender fills the
 * version, the serialized configuration and the zip of artifacts. The handler adds the return code
 * and status, whether the configuration is installed, and the per-application results.
 * addInstallResults appends to one list across steps, so the reply shows every step's results in
 * the order the steps ran.
 */
package com.ibm.frameworks.industrial.deploy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A request to install generated EARs: the version, the serialized ConfigurationData, and a zip of
 * the EARs and module zips. It comes back with the install and start results.
 */
public class InstallRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String versionName;
	private String versionLevel;
	/**
	 * Serialized ConfigurationData bytes; stored as given, without a copy.
	 */
	private byte[] configuration;
	private byte[] generatedArtifacts;
	private String qcfName;
	/**
	 * Zero and null until the handler sets them.
	 */
	private int returnCode;
	private String returnStatus;
	/**
	 * Starts empty, so addInstallResults can append without a null check and a reply with no steps
	 * has an empty list.
	 */
	private List<ConfigurationElementResult> installResults = new ArrayList<ConfigurationElementResult>();
	private boolean configurationInstalled;

	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getVersionLevel() {
		return versionLevel;
	}
	public void setVersionLevel(String versionLevel) {
		this.versionLevel = versionLevel;
	}
	public byte[] getConfiguration() {
		return configuration;
	}
	public void setConfiguration(byte[] configuration) {
		this.configuration = configuration;
	}
	public byte[] getGeneratedArtifacts() {
		return generatedArtifacts;
	}
	public void setGeneratedArtifacts(byte[] generatedArtifacts) {
		this.generatedArtifacts = generatedArtifacts;
	}
	public String getQcfName() {
		return qcfName;
	}
	public void setQcfName(String qcfName) {
		this.qcfName = qcfName;
	}
	public int getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	public String getReturnStatus() {
		return returnStatus;
	}
	public void setReturnStatus(String returnStatus) {
		this.returnStatus = returnStatus;
	}
	/**
	 * Returns the live list, so changes made through it show in this request.
	 */
	public List<ConfigurationElementResult> getInstallResults() {
		return installResults;
	}
	/** Appends the results of one step (install, then start). */
	public void addInstallResults(ConfigurationElementResult[] results) {
		// Appends in array order after earlier steps; e.g. two install results, then one start
		// result give three entries, the installs first. An empty array adds nothing.
		for (int i = 0; i < results.length; i++)
			installResults.add(results[i]);
	}
	public boolean isConfigurationInstalled() {
		return configurationInstalled;
	}
	public void setConfigurationInstalled(boolean configurationInstalled) {
		this.configurationInstalled = configurationInstalled;
	}
}
