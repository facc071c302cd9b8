/* Stand-in for the application server's message-driven bean container: delivers a destination's messages to a bean. */
package standin;

import java.lang.reflect.Proxy;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageListener;
import javax.jms.Session;

public class MessageDrivenHost {

  /**
   * Sets the bean's context, calls its ejbCreate, and hands each message arriving on the destination
   * to its onMessage, one at a time.
   */
  public static <B extends MessageDrivenBean & MessageListener> void start(B bean, ConnectionFactory factory,
      Destination destination) throws Exception {
    bean.setMessageDrivenContext((MessageDrivenContext) Proxy.newProxyInstance(MessageDrivenHost.class.getClassLoader(),
        new Class<?>[] {MessageDrivenContext.class}, (proxy, method, args) -> {
          throw new UnsupportedOperationException("MessageDrivenContext." + method.getName() + " is not provided");
        }));
    bean.getClass().getMethod("ejbCreate").invoke(bean);
    Connection connection = factory.createConnection();
    Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    session.createConsumer(destination).setMessageListener(bean);
    connection.start();
  }
}
