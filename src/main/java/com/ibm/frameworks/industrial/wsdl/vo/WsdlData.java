package com.ibm.frameworks.industrial.wsdl.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The contents of one WSDL file: its service, the WSDL files it imports and the XSD files its
 * schemas include, and the URL it was read from.
 */
public class WsdlData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String originalUrl;
	private ServiceVO service;
	private ArrayList<ImportVO> imports = new ArrayList<ImportVO>();
	private ArrayList<String> includeXsdFiles = new ArrayList<String>();

	public String getOriginalUrl() {
		return originalUrl;
	}
	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}
	public ServiceVO getService() {
		return service;
	}
	public void setService(ServiceVO service) {
		this.service = service;
	}
	/** ImportVO entries of the imported WSDL files. */
	public ArrayList<ImportVO> getImports() {
		return imports;
	}
	/** Absolute URLs of the XSD files the schemas include or import. */
	public ArrayList<String> getIncludeXsdFiles() {
		return includeXsdFiles;
	}
}
