/*
 * Pairs a process project's name with the list of its WSDL files.
 */
package com.ibm.frameworks.industrial.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The WSDL files of one deployed process project.
 */
public class BPELProjectWsdlDefinition implements Serializable {
	private static final long serialVersionUID = 1L;

	private String projectName;
	private List<BPELWsdlFile> wsdlContents;

	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	/**
	 * The list is stored and returned as passed, so it stays null until setWsdlContents is called.
	 */
	public List<BPELWsdlFile> getWsdlContents() {
		return wsdlContents;
	}
	public void setWsdlContents(List<BPELWsdlFile> wsdlContents) {
		this.wsdlContents = wsdlContents;
	}
}
