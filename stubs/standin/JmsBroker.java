/* Stand-in for the application server's messaging provider: an embedded ActiveMQ broker and its JNDI resources. */
package standin;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;

public class JmsBroker {
  private static BrokerService broker;

  /**
   * Starts the broker, reached in-process (vm://standin) and on 127.0.0.1:tcpPort (0 picks a free port),
   * and returns the connection factories and destinations by the JNDI names the configuration gives.
   */
  public static Map<String, Object> start(int tcpPort) throws Exception {
    broker = new BrokerService();
    broker.setBrokerName("standin");
    broker.setPersistent(false);
    broker.setUseJmx(false);
    broker.addConnector("tcp://127.0.0.1:" + tcpPort);
    broker.start();
    broker.waitUntilStarted();

    ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://standin?create=false");
    factory.setTrustedPackages(Arrays.asList("com.ibm.frameworks.industrial", "java.lang", "java.util"));
    // a client's temporary reply queue counts as existing (not as deleted until its advisory has come in)
    factory.setWatchTopicAdvisories(false);
    Map<String, Object> names = new LinkedHashMap<>();
    names.put("jms/QueueConnectionFactory", factory);
    names.put("jms/TopicConnectionFactory", factory);
    names.put("jms/MQQueueConnectionFactory", factory);
    for (String queue : new String[] {"DeployRequestIn", "DeployRequestOut", "MQDeployRequestIn", "InstallResults",
        "GeneratedArtifacts", "EAMRequestIn", "EAMResponseOut"}) {
      names.put("jms/" + queue, new ActiveMQQueue(queue));
    }
    for (String topic : new String[] {"DeployStatus", "EAMCacheRefresh", "publishWsdl"}) {
      names.put("jms/" + topic, new ActiveMQTopic(topic));
    }
    return names;
  }

  /** The broker's TCP address (tcp://127.0.0.1:port), for clients outside the process. */
  public static String tcpAddress() throws Exception {
    return broker.getTransportConnectors().get(0).getConnectUri().toString();
  }
}
