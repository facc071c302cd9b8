/* Stand-in for the outside EAM event system: answers each event request on the reply queue with the request's data. */
package eam;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;

public class EAMEventSystem {

  /**
   * Starts answering: each message taken from inQ is answered on outQ, correlated by the
   * request's message id, with its processPointName property and its body unchanged (the
   * mediated data in the format it came in).
   */
  public static void start(ConnectionFactory factory, Queue inQ, Queue outQ) throws JMSException {
    Connection connection = factory.createConnection();
    Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    MessageProducer producer = session.createProducer(outQ);
    session.createConsumer(inQ).setMessageListener(request -> {
      try {
        BytesMessage in = (BytesMessage) request;
        byte[] data = new byte[(int) in.getBodyLength()];
        in.readBytes(data);
        BytesMessage reply = session.createBytesMessage();
        reply.writeBytes(data);
        reply.setJMSCorrelationID(request.getJMSMessageID());
        reply.setStringProperty("processPointName", request.getStringProperty("processPointName"));
        producer.send(reply);
      } catch (JMSException e) {
        e.printStackTrace();
      }
    });
    connection.start();
  }
}
