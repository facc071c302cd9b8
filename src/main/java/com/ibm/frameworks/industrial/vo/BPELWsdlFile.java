package com.ibm.frameworks.industrial.vo;

import java.io.Serializable;

/**
 * One file of a generated BPEL/SCA module: its path inside the module and its text.
 */
public class BPELWsdlFile implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fileName;
	private String fileContents;

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileContents() {
		return fileContents;
	}
	public void setFileContents(String fileContents) {
		this.fileContents = fileContents;
	}

	public String toString() {
		return fileName + "\n" + fileContents;
	}
}
