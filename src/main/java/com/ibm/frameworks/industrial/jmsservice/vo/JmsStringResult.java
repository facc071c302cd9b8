package com.ibm.frameworks.industrial.jmsservice.vo;

import java.util.ArrayList;

/**
 * Result of a JmsService receive: the message body as a string and its properties (JmsServiceIOVO).
 */
public class JmsStringResult extends JmsResult {
	static final long serialVersionUID = -1L;
	private String theStringResult;
	private ArrayList<JmsServiceIOVO> messageProperties;

	public JmsStringResult(String messageID, String errorCode, String theStringResult,
			ArrayList<JmsServiceIOVO> messageProperties) {
		super(messageID, errorCode);
		this.theStringResult = theStringResult;
		this.messageProperties = messageProperties;
	}

	public String getTheStringResult() {
		return theStringResult;
	}

	public ArrayList<JmsServiceIOVO> getMessageProperties() {
		return messageProperties;
	}
}
