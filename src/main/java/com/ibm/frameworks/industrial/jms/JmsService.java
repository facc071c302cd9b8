package com.ibm.frameworks.industrial.jms;

import com.ibm.frameworks.industrial.jmsservice.vo.JmsResult;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsStringResult;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;
import javax.jms.JMSException;
import javax.naming.NamingException;

/**
 * Remote EJB interface - JmsService.java
 * JmsService sends and receives the framework's JMS messages. Connection factories and
 * destinations are JNDI names unless the parameter says a physical name. Properties are
 * JmsServiceIOVO name/value pairs: "jmspriority" and "jmscorrelationid" set those headers,
 * any other name a string property.
 */
public interface JmsService extends EJBObject {

	/** Sends the text as a BytesMessage to a queue, with reply-to. */
	public JmsResult p2pBytesDatagram(String qcfName, String queueJndiName, String replyToQueueJndiName,
			String data, ArrayList properties) throws JMSException, NamingException, RemoteException;

	/** Sends bytes to a queue, with reply-to; properties given as name="value" pairs split by the separator. */
	public JmsResult p2pBytesDatagram1(String qcfName, String queueJndiName, String replyToQueueJndiName,
			byte[] data, String properties, String separator) throws JMSException, NamingException, RemoteException;

	/** Sends an ObjectMessage to a queue, with reply-to. */
	public JmsResult p2pObjectDatagram(String qcfName, String queueJndiName, String replyToQueueJndiName,
			Serializable data, ArrayList properties) throws JMSException, NamingException, RemoteException;

	/** Sends an ObjectMessage to a queue given by its physical name (a JMSReplyTo), reply-to by physical name or null. */
	public JmsResult p2pObjectDatagramResponse(String qcfName, String queueName, String replyToQueueName,
			Serializable data, ArrayList properties) throws JMSException, NamingException, RemoteException;

	/** Publishes a MapMessage of the JmsServiceIOVO entries to the topic by JNDI name, else by physical name. */
	public JmsResult publishMapDatagram(String tcfName, String topicName, String topicJndiName,
			ArrayList data, ArrayList properties) throws JMSException, NamingException, RemoteException;

	/** Publishes an ObjectMessage to the topic by JNDI name, else by physical name. */
	public JmsResult publishObjectDatagram(String tcfName, String topicName, String topicJndiName,
			Serializable data, ArrayList properties) throws JMSException, NamingException, RemoteException;

	/** Receives from a queue the message with the correlation id, waiting at most timeToWait ms. */
	public JmsStringResult p2pGetBytesResponse(String qcfName, String queueJndiName, String correlationId,
			long timeToWait) throws JMSException, NamingException, RemoteException;
}
