package com.ibm.frameworks.industrial.vo;

/**
 * A partner WSDL or XSD read from its URL, to be copied into a generated project. It is named in
 * the project as the process artifacts file refers to it: the letters and dots of the URL's last
 * segment.
 */
public class PartnerLinkWsdlDataPart {
	private String projectName;
	private String url;
	private String contents;

	public PartnerLinkWsdlDataPart(String projectName, String url, String contents) {
		this.projectName = projectName;
		this.url = url;
		this.contents = contents;
	}

	public BPELWsdlFile getFile() {
		String str = url.substring(url.lastIndexOf("/") + 1);
		StringBuffer sb = new StringBuffer(projectName).append("/");
		for (int i = 0; i < str.length(); i++) {
			if (Character.isLetter(str.charAt(i)) || str.charAt(i) == '.')
				sb.append(str.charAt(i));
		}
		BPELWsdlFile file = new BPELWsdlFile();
		file.setFileName(sb.toString());
		file.setFileContents(contents);
		return file;
	}
}
