package com.ibm.frameworks.industrial.message.vo;

import java.io.Serializable;

/**
 * A message to the event system, addressed to one of its process points.
 */
public class EAMMessageDefinitionVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String processPointName;

	public String getProcessPointName() {
		return processPointName;
	}

	public void setProcessPointName(String processPointName) {
		this.processPointName = processPointName;
	}
}
