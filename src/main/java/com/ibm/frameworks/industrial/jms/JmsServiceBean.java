/*
 * Sends and receives the framework's JMS messages for remote callers. Each send method builds a
 * MessageBody and passes it to send, which looks up the factory, resolves the destination by JNDI
 * or physical name, applies the properties and sends once. p2pGetBytesResponse opens its own
 * connection instead, takes one message chosen by correlation id, and returns its body as text
 * along with its properties. Each call opens a connection and closes it in a finally block, so no
 * JMS state lasts from one call to the next; the session context is only stored and returned.
 */
package com.ibm.frameworks.industrial.jms;

import com.ibm.frameworks.industrial.jmsservice.vo.JmsResult;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsServiceIOVO;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsStringResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Session EJB that sends and receives the framework's JMS messages.
 * One connection per call, closed before the call returns.
 */
public class JmsServiceBean implements SessionBean {
	static final long serialVersionUID = -1L;
	private SessionContext mySessionCtx;

	public JmsServiceBean() {
	}

	public SessionContext getSessionContext() {
		return mySessionCtx;
	}

	public void setSessionContext(SessionContext ctx) {
		mySessionCtx = ctx;
	}

	public void ejbCreate() throws CreateException {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbRemove() {
	}

	/** Builds the body of a message in the session it is sent from. */
	private interface MessageBody {
		/**
		 * Called once by send with the session it later sends on, so the message and its producer
		 * come from the same session.
		 */
		Message create(Session session) throws JMSException;
	}

	public JmsResult p2pBytesDatagram(String qcfName, String queueJndiName, String replyToQueueJndiName,
			String data, ArrayList properties) throws JMSException, NamingException {
		// getBytes uses the platform default charset, and p2pGetBytesResponse decodes with the
		// default as well, so text round-trips only when both ends share that charset.
		return sendBytes(qcfName, queueJndiName, replyToQueueJndiName, data.getBytes(), properties);
	}

	public JmsResult p2pBytesDatagram1(String qcfName, String queueJndiName, String replyToQueueJndiName,
			byte[] data, String properties, String separator) throws JMSException, NamingException {
		ArrayList<JmsServiceIOVO> list = new ArrayList<JmsServiceIOVO>();
		// The separator is a regular expression. For "a=\"1\";b=2" with ";", the pairs are a="1"
		// and b=2, giving values 1 and 2. A pair with no '=' or starting with '=' (i <= 0) is
		// dropped.
		for (String pair : properties.split(separator)) {
			int i = pair.indexOf('=');
			if (i > 0) {
				JmsServiceIOVO vo = new JmsServiceIOVO();
				vo.setName(pair.substring(0, i).trim());
				// Strips at most one leading and one trailing double quote, each on its own, so
				// "x" and "x both become x.
				vo.setValue(pair.substring(i + 1).trim().replaceAll("^\"|\"$", ""));
				list.add(vo);
			}
		}
		return sendBytes(qcfName, queueJndiName, replyToQueueJndiName, data, list);
	}

	private JmsResult sendBytes(String qcfName, String queueJndiName, String replyToQueueJndiName,
			final byte[] data, ArrayList properties) throws JMSException, NamingException {
		// true/false tells send that both names are JNDI names and the destination is a queue;
		// data is final because the anonymous body reads it when send calls create.
		return send(qcfName, true, false, queueJndiName, replyToQueueJndiName, properties, new MessageBody() {
			public Message create(Session session) throws JMSException {
				BytesMessage msg = session.createBytesMessage();
				msg.writeBytes(data);
				return msg;
			}
		});
	}

	public JmsResult p2pObjectDatagram(String qcfName, String queueJndiName, String replyToQueueJndiName,
			Serializable data, ArrayList properties) throws JMSException, NamingException {
		return send(qcfName, true, false, queueJndiName, replyToQueueJndiName, properties, objectBody(data));
	}

	public JmsResult p2pObjectDatagramResponse(String qcfName, String queueName, String replyToQueueName,
			Serializable data, ArrayList properties) throws JMSException, NamingException {
		// Both names are physical, so the destination comes from session.createQueue, and the
		// reply-to too unless it is null.
		return send(qcfName, false, false, queueName, replyToQueueName, properties, objectBody(data));
	}

	public JmsResult publishMapDatagram(String tcfName, String topicName, String topicJndiName,
			final ArrayList data, ArrayList properties) throws JMSException, NamingException {
		// A non-null topicJndiName is looked up in JNDI; otherwise topicName becomes a topic
		// through session.createTopic. No reply-to is set for publishes.
		return send(tcfName, topicJndiName != null, true, topicJndiName != null ? topicJndiName : topicName, null,
				properties, new MessageBody() {
			public Message create(Session session) throws JMSException {
				MapMessage msg = session.createMapMessage();
				for (Object o : data) {
					JmsServiceIOVO vo = (JmsServiceIOVO) o;
					// MapMessage accepts only primitive wrappers, String and byte[] as objects;
					// any other value makes setObject throw a MessageFormatException.
					msg.setObject(vo.getName(), vo.getValue());
				}
				return msg;
			}
		});
	}

	public JmsResult publishObjectDatagram(String tcfName, String topicName, String topicJndiName,
			Serializable data, ArrayList properties) throws JMSException, NamingException {
		return send(tcfName, topicJndiName != null, true, topicJndiName != null ? topicJndiName : topicName, null,
				properties, objectBody(data));
	}

	public JmsStringResult p2pGetBytesResponse(String qcfName, String queueJndiName, String correlationId,
			long timeToWait) throws JMSException, NamingException {
		InitialContext ctx = new InitialContext();
		ConnectionFactory factory = (ConnectionFactory) ctx.lookup(qcfName);
		Destination queue = (Destination) ctx.lookup(queueJndiName);
		Connection connection = factory.createConnection();
		try {
			// The connection must be started, or receive never delivers a message.
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// Doubling single quotes keeps the id a literal in the selector: O'Neil becomes
			// 'O''Neil'.
			MessageConsumer consumer = session.createConsumer(queue,
					"JMSCorrelationID = '" + correlationId.replace("'", "''") + "'");
			// Returns null after timeToWait ms; a value of 0 waits without limit.
			Message msg = consumer.receive(timeToWait);
			// A timeout is reported through the error code, with no message id, body or
			// properties.
			if (msg == null) {
				return new JmsStringResult(null, "No message with correlation id " + correlationId
						+ " within " + timeToWait + " ms", null, null);
			}
			String text;
			if (msg instanceof BytesMessage) {
				// The whole body is read into one array sized by getBodyLength. Any message that
				// is not a BytesMessage is read as a TextMessage.
				byte[] data = new byte[(int) ((BytesMessage) msg).getBodyLength()];
				((BytesMessage) msg).readBytes(data);
				text = new String(data);
			} else {
				text = ((TextMessage) msg).getText();
			}
			ArrayList<JmsServiceIOVO> list = new ArrayList<JmsServiceIOVO>();
			// Every property is copied as a JmsServiceIOVO; getObjectProperty returns wrappers or
			// String, so the cast to Serializable holds.
			for (Enumeration e = msg.getPropertyNames(); e.hasMoreElements();) {
				JmsServiceIOVO vo = new JmsServiceIOVO();
				vo.setName((String) e.nextElement());
				vo.setValue((Serializable) msg.getObjectProperty(vo.getName()));
				list.add(vo);
			}
			return new JmsStringResult(msg.getJMSMessageID(), null, text, list);
		} finally {
			connection.close();
		}
	}

	/**
	 * Shared by the three object-message methods. The message is created inside send's session.
	 */
	private MessageBody objectBody(final Serializable data) {
		return new MessageBody() {
			public Message create(Session session) throws JMSException {
				return session.createObjectMessage(data);
			}
		};
	}

	/**
	 * Sends one message. Destinations are JNDI names when isJndiName, else physical names
	 * (a topic when isTopic; the reply-to is always a queue).
	 */
	private JmsResult send(String cfName, boolean isJndiName, boolean isTopic, String destName,
			String replyToName, ArrayList properties, MessageBody body) throws JMSException, NamingException {
		InitialContext ctx = new InitialContext();
		ConnectionFactory factory = (ConnectionFactory) ctx.lookup(cfName);
		// Only a send happens here, so the connection is never started.
		Connection connection = factory.createConnection();
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Destination dest = isJndiName ? (Destination) ctx.lookup(destName)
					: isTopic ? session.createTopic(destName) : session.createQueue(destName);
			Message msg = body.create(session);
			if (replyToName != null) {
				// With physical names, the reply-to is always made as a queue, even when the
				// destination is a topic.
				msg.setJMSReplyTo(isJndiName ? (Destination) ctx.lookup(replyToName) : session.createQueue(replyToName));
			}
			MessageProducer producer = session.createProducer(dest);
			// Properties are applied after the body and reply-to and before the send. Priority
			// goes on the producer, for example "7" is parsed to 7. The correlation id must be a
			// String. Any other value is stored with String.valueOf, so a null value becomes the
			// text "null".
			for (Object o : properties) {
				JmsServiceIOVO vo = (JmsServiceIOVO) o;
				if (vo.getName().equalsIgnoreCase("jmspriority")) {
					producer.setPriority(Integer.parseInt(vo.getValue().toString()));
				} else if (vo.getName().equalsIgnoreCase("jmscorrelationid")) {
					msg.setJMSCorrelationID((String) vo.getValue());
				} else {
					msg.setStringProperty(vo.getName(), String.valueOf(vo.getValue()));
				}
			}
			producer.send(msg);
			// The provider assigns the message id during send, so it is read afterwards.
			return new JmsResult(msg.getJMSMessageID(), null);
		} finally {
			// Closing the connection also closes its session, producer and consumer.
			connection.close();
		}
	}
}
