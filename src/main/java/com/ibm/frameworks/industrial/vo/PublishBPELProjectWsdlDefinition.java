package com.ibm.frameworks.industrial.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The WSDLs of deployed process projects, published to every node to be written to its disk.
 */
public class PublishBPELProjectWsdlDefinition implements Serializable {
	private static final long serialVersionUID = 1L;

	private List publishContents = new ArrayList();

	public List getPublishContents() {
		return publishContents;
	}
}
