package com.ibm.frameworks.industrial.deploy;

import java.io.Serializable;

/**
 * A deploy request as it arrived: the request, its JMS message id and the name of its reply queue.
 */
public class JmsDeployRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private DeployRequest deployRequest;
	private String messageID;
	private String replyToQueue;

	public DeployRequest getDeployRequest() {
		return deployRequest;
	}
	public void setDeployRequest(DeployRequest deployRequest) {
		this.deployRequest = deployRequest;
	}
	public String getMessageID() {
		return messageID;
	}
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}
	public String getReplyToQueue() {
		return replyToQueue;
	}
	public void setReplyToQueue(String replyToQueue) {
		this.replyToQueue = replyToQueue;
	}
}
