package com.ibm.frameworks.industrial.deploy;

import java.io.Serializable;

/**
 * An install request as it arrived: the request, its JMS message id and the name of its reply queue.
 */
public class JmsInstallRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private InstallRequest installRequest;
	private String messageID;
	private String replyToQueue;

	public InstallRequest getInstallRequest() {
		return installRequest;
	}
	public void setInstallRequest(InstallRequest installRequest) {
		this.installRequest = installRequest;
	}
	public String getMessageID() {
		return messageID;
	}
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}
	public void setReplyToQueue(String replyToQueue) {
		this.replyToQueue = replyToQueue;
	}
}
