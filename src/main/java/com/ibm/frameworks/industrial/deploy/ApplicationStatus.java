/*
 * Holds the installed and started flags of one named application. The name is fixed at
 * construction, while both flags start false and are set one at a time. toString renders all three
 * on one line, e.g. "orders: installed=true, started=false".
 */
package com.ibm.frameworks.industrial.deploy;

import java.io.Serializable;

/**
 * Whether the application of one process is installed and started on the server.
 */
public class ApplicationStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String applicationName;
	private boolean installed;
	private boolean started;

	public ApplicationStatus(String applicationName) {
		this.applicationName = applicationName;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public boolean isInstalled() {
		return installed;
	}
	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
	public boolean isStarted() {
		return started;
	}
	public void setStarted(boolean started) {
		this.started = started;
	}
	public String toString() {
		return applicationName + ": installed=" + installed + ", started=" + started;
	}
}
