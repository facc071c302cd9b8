/*
 * Holds one queued request: its type, the data format of its configurations and the configurations
 * themselves, plus a class path and queue connection factory name. The type and format are plain
 * strings, so nothing here checks them against the known values.
 */
package com.ibm.frameworks.industrial.deploy;

import java.io.Serializable;

/**
 * A request on the deploy queue: its type (deploy, undeploy, getconfiguration, generateears), the
 * data format of its configurations (mpssppw, mpssobj, datasweep) and the configurations themselves.
 */
public class DeployRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dataFormat;
	private String requestType;
	/**
	 * May be null; toString treats that as zero configurations.
	 */
	private ConfigurationElement[] configurations;
	private String classPath;
	private String qcfName;

	public String getDataFormat() {
		return dataFormat;
	}
	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}
	public String getRequestType() {
		return requestType;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	public ConfigurationElement[] getConfigurations() {
		return configurations;
	}
	public void setConfigurations(ConfigurationElement[] configurations) {
		this.configurations = configurations;
	}
	public String getClassPath() {
		return classPath;
	}
	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}
	public String getQcfName() {
		return qcfName;
	}
	public void setQcfName(String qcfName) {
		this.qcfName = qcfName;
	}
	/**
	 * Shows the count, not the content, of the configurations; e.g. a deploy of two PPW
	 * configurations prints "DeployRequest[requestType=deploy, dataFormat=mpssppw,
	 * configurations=2]".
	 */
	public String toString() {
		return "DeployRequest[requestType=" + requestType + ", dataFormat=" + dataFormat + ", configurations="
			+ (configurations == null ? 0 : configurations.length) + "]";
	}
}
