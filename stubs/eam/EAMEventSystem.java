/* Stand-in for the outside EAM event system: answers each event request on the reply queue with the request's data. */
package eam;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;

public class EAMEventSystem {

  /**
   * Starts answering: each message taken from inQ is answered on outQ, correlated by the
   * request's message id, with its processPointName property and its body unchanged (the
   * mediated data in the format it came in). Close the returned connection to stop.
   */
  public static Connection start(ConnectionFactory factory, Queue inQ, Queue outQ) throws JMSException {
    Connection connection = factory.createConnection();
    Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    MessageProducer producer = session.createProducer(outQ);
    session.createConsumer(inQ).setMessageListener(request -> {
      try {
        Message reply;
        if (request instanceof TextMessage) {
          reply = session.createTextMessage(((TextMessage) request).getText());
        } else {
          BytesMessage in = (BytesMessage) request;
          byte[] data = new byte[(int) in.getBodyLength()];
          in.readBytes(data);
          BytesMessage out = session.createBytesMessage();
          out.writeBytes(data);
          reply = out;
        }
        reply.setJMSCorrelationID(request.getJMSMessageID());
        reply.setStringProperty("processPointName", request.getStringProperty("processPointName"));
        producer.send(reply);
      } catch (JMSException e) {
        e.printStackTrace();
      }
    });
    connection.start();
    return connection;
  }
}
