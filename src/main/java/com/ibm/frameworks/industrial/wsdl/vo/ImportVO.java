package com.ibm.frameworks.industrial.wsdl.vo;

import java.io.Serializable;

/**
 * A WSDL import: the imported file's location as written and its namespace.
 */
public class ImportVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fileName;
	private String nameSpace;

	public ImportVO(String fileName, String nameSpace) {
		this.fileName = fileName;
		this.nameSpace = nameSpace;
	}
	public String getFileName() {
		return fileName;
	}
	public String getNameSpace() {
		return nameSpace;
	}
}
