/*
 * Describes one step of a deploy for the status topic. Each public setter names the step and
 * routes through setStatus, which overwrites all six fields, so a reused instance never mixes two
 * steps. Start variants report not completed with no output. End variants report completed with
 * the step's status lines. Only EAR creation tracks a file name and a current position; the other
 * steps report either 0 or all of their artifacts.
 */
package com.ibm.frameworks.industrial.deploy;

import java.io.Serializable;

/**
 * One step of a deploy, published on the status topic: the activity, whether it has completed,
 * how many artifacts it has and which one it is at, and the step's output.
 */
public class DeployStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	private String activityName;
	private boolean completed;
	private int numberOfArtifacts;
	private int currentNumberOfArtifact;
	private String earFileName;
	private String[] statusInformation;

	/**
	 * Every field is assigned, so values from an earlier step, such as an EAR file name, are
	 * cleared to what this step passes.
	 */
	private void setStatus(String activity, boolean isCompleted, int total, int current, String earFile, String[] status) {
		activityName = activity;
		completed = isCompleted;
		numberOfArtifacts = total;
		currentNumberOfArtifact = current;
		earFileName = earFile;
		statusInformation = status;
	}

	/**
	 * Progress for one EAR; current is its position among total, e.g. 2 of 5, and the output is
	 * null until the end call.
	 */
	public void setStartEarFileCreate(String earFile, int total, int current) {
		setStatus("Create EAR", false, total, current, earFile, null);
	}
	public void setEndEarFileCreate(String earFile, int total, int current, String[] status) {
		setStatus("Create EAR", true, total, current, earFile, status);
	}
	public void setStartBPELFileCreate(int total) {
		setStatus("Create BPEL", false, total, 0, null, null);
	}
	public void setEndBPELFileCreate(int total, String[] status) {
		// Ending a step sets current equal to total, so a finished install of 3 EARs reads 3 of 3.
		setStatus("Create BPEL", true, total, total, null, status);
	}
	public void setStartEARFileInstall(int total) {
		setStatus("Install EAR", false, total, 0, null, null);
	}
	public void setEndEARFileInstall(int total, String[] status) {
		setStatus("Install EAR", true, total, total, null, status);
	}
	public void setStartEARFileStart(int total) {
		setStatus("Start EAR", false, total, 0, null, null);
	}
	public void setEndEARFileStart(int total, String[] status) {
		setStatus("Start EAR", true, total, total, null, status);
	}
	/**
	 * The database and installed checks are one-shot steps: already completed when published, with
	 * no output lines.
	 */
	public void setEndDBConfigInsert(int total) {
		setStatus("Insert DB Record", true, total, total, null, null);
	}
	public void setAlreadyInstalled(int total) {
		setStatus("Configuration already installed. DB Record Check", true, total, total, null, null);
	}
	public void setNotInstalled(int total) {
		setStatus("Application not installed. DB Record Check", true, total, total, null, null);
	}
	/**
	 * Only renames the activity; the counts, file name and output stay as they were.
	 */
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityName() {
		return activityName;
	}
	public boolean isCompleted() {
		return completed;
	}
	public int getNumberOfArtifacts() {
		return numberOfArtifacts;
	}
	public int getCurrentNumberOfArtifact() {
		return currentNumberOfArtifact;
	}
	public String getEarFileName() {
		return earFileName;
	}
	public String[] getStatusInformation() {
		return statusInformation;
	}
}
