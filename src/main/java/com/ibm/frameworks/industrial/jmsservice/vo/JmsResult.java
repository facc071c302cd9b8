package com.ibm.frameworks.industrial.jmsservice.vo;

import java.io.Serializable;

/**
 * Result of a JmsService call: the id of the message sent or received, or the reason it failed.
 */
public class JmsResult implements Serializable {
	static final long serialVersionUID = -1L;
	private String messageID;
	private String errorCode;

	public JmsResult(String messageID, String errorCode) {
		this.messageID = messageID;
		this.errorCode = errorCode;
	}

	public String getMessageID() {
		return messageID;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public boolean isSuccessful() {
		return errorCode == null;
	}

	public String toString() {
		return isSuccessful() ? "JmsResult: MessageID=" + messageID : "JmsResult: Error=" + errorCode;
	}
}
