package com.ibm.frameworks.industrial.deploy;

import java.io.Serializable;

/**
 * The outcome of one step for one artifact: the EAR path or application name, and the tool's output.
 */
public class ConfigurationElementResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;
	private final String resultData;

	public ConfigurationElementResult(String name, String resultData) {
		this.name = name;
		this.resultData = resultData;
	}
	public String getResultData() {
		return resultData;
	}
	public String toString() {
		return name + ": " + resultData;
	}
}
