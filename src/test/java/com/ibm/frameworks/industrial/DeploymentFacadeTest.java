/*
 * Exercises the deployment facade bean and its request listeners over the server's JMS broker.
 * start boots StandInServer, stores the sample configuration through the model updater bean,
 * creates the facade, and opens one client connection and session that every test shares. A
 * request goes out as an ObjectMessage with a reply-to queue. The reply, status or result that
 * answers it carries the request's JMS message id as its correlation id: receive matches that id
 * with a selector on a queue, and next matches it by draining a topic subscription. Other tests
 * call the facade directly and check topics, files on disk, or the CommandException messages it
 * raises.
 */
package com.ibm.frameworks.industrial;

import static com.ibm.frameworks.industrial.ModelParsersTest.sample;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.deploy.ConfigurationElement;
import com.ibm.frameworks.industrial.deploy.DeployRequest;
import com.ibm.frameworks.industrial.deploy.DeployStatus;
import com.ibm.frameworks.industrial.deploy.InstallRequest;
import com.ibm.frameworks.industrial.deploy.JmsDeployRequest;
import com.ibm.frameworks.industrial.message.vo.EAMMessageDefinitionVO;
import com.ibm.frameworks.industrial.tree.AsboDefaultValue;
import com.ibm.frameworks.industrial.vo.BPELProjectWsdlDefinition;
import com.ibm.frameworks.industrial.vo.BPELWsdlFile;
import com.ibm.frameworks.industrial.vo.PublishBPELProjectWsdlDefinition;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.JmsBroker;
import standin.StandInServer;

/** The facade's messaging jobs and its listeners, through the stand-in server's broker (a client on its TCP port). */
class DeploymentFacadeTest {
  /**
   * JNDI name of the queue connection factory handed to sendJMSResults; the failure test passes an
   * unbound name instead.
   */
  private static final String QCF = "jms/QueueConnectionFactory";
  /**
   * Created once in start and closed in stop; closing it also closes the session and every
   * consumer made from it.
   */
  private static Connection client;
  /**
   * Non-transacted with automatic acknowledgement, so each message is acknowledged as receive
   * returns it; the helpers and all tests use this one session.
   */
  private static Session session;
  private static DeploymentFacadeLocal facade;

  @BeforeAll
  static void start() throws Exception {
    // The server is started before the lookups and the client connection below, which all go to
    // it.
    StandInServer.start();
    // The configuration imported from config.xml and stored here is what the getconfiguration
    // replies and the enable/disable string read back later.
    InitialContext ctx = new InitialContext();
    ((ExtendedModelUpdaterHome) ctx.lookup("java:comp/env/ejb/ExtendedModelUpdater")).create().createTheConfiguration(
        new ExtendedModelParser().importConfigurationModel(sample("config.xml")));
    facade = ((DeploymentFacadeLocalHome) ctx.lookup("java:comp/env/ejb/DeploymentFacade")).create();
    // The client connects over TCP from outside the server, as a remote deploy client would.
    client = connect();
    session = client.createSession(false, Session.AUTO_ACKNOWLEDGE);
  }

  /** A started client connection on the broker's TCP port, as a deploy client outside the server makes it. */
  static Connection connect() throws Exception {
    // The factory points at the broker's TCP address rather than at the server's JNDI factory, so
    // messages cross the network transport.
    ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(JmsBroker.tcpAddress());
    // ActiveMQ deserializes ObjectMessage bodies only from trusted packages; trusting all of them
    // lets getObject return the DeployRequest and EAMMessageDefinitionVO payloads.
    factory.setTrustAllPackages(true);
    Connection connection = factory.createConnection();
    // A JMS connection delivers nothing to its consumers until it is started; without this call
    // every receive would time out with null.
    connection.start();
    return connection;
  }

  @AfterAll
  static void stop() throws Exception {
    // Only the client is closed here; StandInServer is not stopped.
    client.close();
  }

  /**
   * Builds a request of the given type holding one configuration element at version number "9".
   * getconfiguration passes a null version name; the dispatch tests use OtherVersion, a name other
   * than the one start stored.
   */
  private static DeployRequest request(String type, String versionName) {
    ConfigurationElement element = new ConfigurationElement();
    element.setVersionName(versionName);
    element.setVersionNumber("9");
    DeployRequest request = new DeployRequest();
    request.setRequestType(type);
    request.setDataFormat("mpssppw");
    request.setConfigurations(new ConfigurationElement[] {element});
    return request;
  }

  /** Puts the request on the listener's queue with the reply queue; returns its message id. */
  static String send(Session session, String queue, Serializable request, Queue replyTo) throws Exception {
    ObjectMessage msg = session.createObjectMessage(request);
    msg.setJMSReplyTo(replyTo);
    session.createProducer(session.createQueue(queue)).send(msg);
    // The provider assigns the message id during send, so it is read afterwards; the listeners
    // answer with it as the correlation id.
    return msg.getJMSMessageID();
  }

  /** The message with the correlation id arriving within ms (null when none). */
  private static Message receive(Destination from, String correlationId, long ms) throws Exception {
    // The id is spliced into the selector in single quotes, so only the matching message is taken
    // and all others stay on the destination. receive returns null once ms pass with no match, and
    // the finally block closes the consumer in either case.
    MessageConsumer consumer = session.createConsumer(from, "JMSCorrelationID = '" + correlationId + "'");
    try {
      return consumer.receive(ms);
    } finally {
      consumer.close();
    }
  }

  /** The next message of the subscription with the correlation id. */
  private static Message next(MessageConsumer subscription, String correlationId) throws Exception {
    // Every message is taken off the subscription whatever its correlation id, and non-matching
    // ones are dropped. The loop returns null only after 10 s pass with no message at all.
    // Example: statuses for ids a and b arrive and b is wanted, so a is discarded and b is
    // returned.
    for (Message m; (m = subscription.receive(10000)) != null;) {
      if (correlationId.equals(m.getJMSCorrelationID())) {
        return m;
      }
    }
    return null;
  }

  private static DeployRequest replyOf(Message m) throws Exception {
    // A missing reply fails here with "no reply" instead of a NullPointerException at the cast.
    assertNotNull(m, "no reply");
    // Assumes an ObjectMessage whose body is a DeployRequest; anything else throws
    // ClassCastException.
    return (DeployRequest) ((ObjectMessage) m).getObject();
  }

  private static String messageId(String jmsResult) {
    // Keeps the text after the first '='. For "id=abc" this gives "abc"; with no '=' indexOf
    // returns -1, so the whole string comes back.
    return jmsResult.substring(jmsResult.indexOf('=') + 1);
  }

  @Test
  void getConfigurationRepliesWithTheStoredConfiguration() throws Exception {
    // A temporary queue per test keeps this reply apart from the replies of other tests.
    Queue replyTo = session.createTemporaryQueue();
    String id = send(session, "DeployRequestIn", request("getconfiguration", null), replyTo);

    // Waits up to 10 s. The single element returned is expected to be the configuration start
    // stored, not the element that was sent.
    ConfigurationElement current = replyOf(receive(replyTo, id, 10000)).getConfigurations()[0];
    assertEquals("AcmePOC", current.getVersionName());
    assertEquals("1.0", current.getVersionNumber());
    // The stored configuration text is recognised by a process name from config.xml; its bytes are
    // decoded with the default charset.
    assertTrue(new String(current.getConfigurationData()).contains("<name>Flow1</name>"));
  }

  @Test
  void deployStatusIsPublishedAsAMapMessage() throws Exception {
    // The subscription is not durable, so it must exist before the status is published or the
    // message never reaches it.
    MessageConsumer status = session.createConsumer(session.createTopic("DeployStatus"));
    DeployStatus ds = new DeployStatus();
    // Two artifacts and one status line; the assertions expect them as NumberOfArtifacts 2 and
    // StatusInformation[0], with the activity named "Create BPEL".
    ds.setEndBPELFileCreate(2, new String[] {"P1 done"});
    // Per the assertions, the type becomes the TypeStatus property, "status-1" the correlation id,
    // and true the isLastStep entry.
    facade.sendDeployStatus(ds, "deploy", "status-1", true);

    MapMessage m = (MapMessage) next(status, "status-1");
    status.close();
    assertEquals("deploy", m.getStringProperty("TypeStatus"));
    assertEquals("Create BPEL", m.getString("ActivityName"));
    assertTrue(m.getBoolean("IsCompleted"));
    assertEquals(2, m.getInt("NumberOfArtifacts"));
    assertEquals("P1 done", m.getString("StatusInformation[0]"));
    assertTrue(m.getBoolean("isLastStep"));
    // No EAR file name was set on the status, so the map has no entry for one.
    assertFalse(m.itemExists("EarFileName"));
  }

  @Test
  void publishedWsdlsAreWrittenUnderTheGeneratedFolder() throws Exception {
    // Resolved against the working directory and deleted first, so the poll below sees a length of
    // 0 until the facade writes the file.
    File written = new File("run/wsdl/Generated/Flow1_flow1InterfaceExport1.wsdl");
    written.delete();
    BPELWsdlFile wsdl = new BPELWsdlFile();
    wsdl.setFileName(written.getName());
    wsdl.setFileContents("<wsdl:definitions/>");
    BPELProjectWsdlDefinition project = new BPELProjectWsdlDefinition();
    project.setProjectName("flow1");
    project.setWsdlContents(List.of(wsdl));
    PublishBPELProjectWsdlDefinition publication = new PublishBPELProjectWsdlDefinition();
    publication.getPublishContents().add(project);

    // The file appears some time after this call returns, hence the poll below.
    facade.publishObject("publishWsdl", "jms/publishWsdl", publication, new ArrayList<>());

    // Polls up to 100 times at 100 ms, 10 s in all. File.length is 0 for a missing file as well,
    // so the loop covers both "not yet created" and "not yet filled".
    for (int i = 0; i < 100 && written.length() == 0; i++) {
      Thread.sleep(100);
    }
    assertEquals("<wsdl:definitions/>", Files.readString(written.toPath()));
  }

  @Test
  void undeployDeletesThePublishedWsdlsUnderARootWithCapitalLetters() throws Exception {
    // the catalog of the locale xx (test resources) names the WSDL root run/WsdlRoot
    Path generated = Files.createDirectories(Path.of("run/WsdlRoot/Generated"));
    // Empty contents are enough, since only existence is checked afterwards.
    Path export = Files.writeString(generated.resolve("Flow1_flow1InterfaceExport1.wsdl"), "");
    Path wsdl = Files.writeString(generated.resolve("flow1Interface.wsdl"), "");
    // The default locale is JVM-wide, so it is saved and restored in finally; this keeps the xx
    // catalog from reaching later tests even if the helper throws.
    Locale locale = Locale.getDefault();
    Locale.setDefault(new Locale("xx"));
    try {
      // Given only the EAR name, the helper is expected to delete both files, one beginning Flow1
      // and the other flow1.
      new UnDeployRequestHelper().undeployWsdlDataFromFileSystem(new ArrayList<>(List.of("Flow1.ear")));
    } finally {
      Locale.setDefault(locale);
    }
    assertFalse(Files.exists(export) || Files.exists(wsdl));
  }

  @Test
  void cacheRefreshEventIsPublishedOnTheCacheTopic() throws Exception {
    MessageConsumer cache = session.createConsumer(session.createTopic("EAMCacheRefresh"));
    // The returned string is compared with the JMS message id of what arrives on the topic.
    String id = facade.sendEAMClearCacheEvent();

    // Takes the first message on the topic whatever its id; the assertion below ties it to this
    // call.
    ObjectMessage m = (ObjectMessage) cache.receive(10000);
    cache.close();
    assertEquals(id, m.getJMSMessageID());
    // The processPointName property and the process point name in the body carry different values.
    assertEquals("IndFrwksAdminPP", m.getStringProperty("processPointName"));
    assertEquals("Admin_RefreshCache", ((EAMMessageDefinitionVO) m.getObject()).getProcessPointName());
  }

  @Test
  void enableDisableStringFollowsTheProcessActivities() throws Exception {
    // switch: invoke 1 then its reply, otherwise reply; while: invoke 12 (not enabled, no next activity); reply
    assertEquals("1;1;1;0;1;", facade.getProcessEnableDisableString("Flow1"));
    // An unknown process point gives an empty string rather than null.
    assertEquals("", facade.getProcessEnableDisableString("NoSuchPoint"));
  }

  @Test
  void testDriversPutRequestsOnTheDeployQueueForTheListener() throws Exception {
    // The file exists but holds no model; according to the assertions, the drivers still send
    // requests for it.
    File model = File.createTempFile("model", ".xmi");
    model.deleteOnExit();
    Files.writeString(model.toPath(), "not a model");
    // The replies to driver requests arrive here, matched by the id each driver returns.
    Queue out = session.createQueue("DeployRequestOut");
    MessageConsumer status = session.createConsumer(session.createTopic("DeployStatus"));

    // The driver returns a string that ends, after '=', with the request's message id.
    String deployId = messageId(facade.testDeploy(model.getPath()));
    assertEquals("About to handle Request.", replyOf(receive(out, deployId, 10000)).getConfigurations()[0].getResultsTraceData());
    assertEquals("deploy", next(status, deployId).getStringProperty("TypeStatus"));

    // Undeploying OtherVersion 9, which start did not store, yields a reply on DeployRequestOut
    // and a result on InstallResults whose trace begins with the bean's message code.
    String undeployId = messageId(facade.testUnDeploy("OtherVersion", "9"));
    assertNotNull(receive(out, undeployId, 10000));
    DeployRequest undeployed = replyOf(receive(session.createQueue("InstallResults"), undeployId, 10000));
    assertTrue(undeployed.getConfigurations()[0].getResultsTraceData().startsWith("CDIIC2273"));

    // Artifact generation reports its status on the same topic with the type generateears.
    String generateId = messageId(facade.testGenerateRuntimeArtifacts(model.getPath(), "V", "1", "0"));
    assertEquals("generateears", next(status, generateId).getStringProperty("TypeStatus"));
    // The subscription stays open across all three drivers; next discards statuses for other ids
    // along the way.
    status.close();

    // A path with no file gives this text instead of an id, for deploy and for generation alike.
    assertEquals("File: nofile is either empty or null.", facade.testDeploy("nofile"));
    assertEquals("File: nofile is either empty or null.", facade.testGenerateRuntimeArtifacts("nofile", "V", "1", "0"));
  }

  @Test
  void resultsGoToTheReplyQueueOrTheInstallResultsDestination() throws Exception {
    Queue replyTo = session.createTemporaryQueue();
    // The four-argument form sends to the named queue with the given correlation id, through the
    // factory that QCF names.
    facade.sendJMSResults("reply", replyTo.getQueueName(), "corr-7", QCF);
    assertEquals("reply", ((ObjectMessage) receive(replyTo, "corr-7", 10000)).getObject());

    // The install results destination is a JNDI name; the five-argument form below uses it as both
    // destination and reply-to.
    String destination = facade.getInstallResultsDestination();
    assertEquals("jms/InstallResults", destination);
    facade.sendJMSResults("installed", destination, destination, "corr-7b", QCF);
    Message m = receive(session.createQueue("InstallResults"), "corr-7b", 10000);
    assertEquals("installed", ((ObjectMessage) m).getObject());
    // The reply-to of the received message resolves to the InstallResults queue.
    assertEquals("InstallResults", ((Queue) m.getJMSReplyTo()).getQueueName());

    assertTrue(facade.getVersionInfo().startsWith("Runtime: Version 7.x"));
  }

  @Test
  void bothListenersDispatchEveryRequestType() throws Exception {
    // the MQ listener on the queue standin.mq.queue names (jms/PlantMQIn in the test run), not one of the broker's own
    for (String queue : new String[] {"DeployRequestIn", "PlantMQIn"}) {
      // A fresh subscription per queue, opened before any request so that no status is missed, and
      // closed at the end of the pass.
      MessageConsumer status = session.createConsumer(session.createTopic("DeployStatus"));
      Queue replyTo = session.createTemporaryQueue();
      String id = send(session, queue, request("getconfiguration", null), replyTo);
      // The queue name is the failure message, so a failure shows which listener broke.
      assertEquals("AcmePOC", replyOf(receive(replyTo, id, 10000)).getConfigurations()[0].getVersionName(), queue);

      // Deploy and undeploy both answer at once with the same trace text, then publish a status
      // whose TypeStatus is the request type.
      for (String type : new String[] {"deploy", "undeploy"}) {
        id = send(session, queue, request(type, "OtherVersion"), replyTo);
        assertEquals("About to handle Request.", replyOf(receive(replyTo, id, 10000)).getConfigurations()[0].getResultsTraceData());
        assertEquals(type, next(status, id).getStringProperty("TypeStatus"), queue);
      }
      id = send(session, queue, request("generateears", "OtherVersion"), replyTo);
      assertEquals("generateears", next(status, id).getStringProperty("TypeStatus"), queue);
      // An InstallRequest body, not a DeployRequest, is handled as a deploy.
      id = send(session, queue, new InstallRequest(), replyTo);
      assertEquals("deploy", next(status, id).getStringProperty("TypeStatus"), queue);

      id = send(session, queue, request("other", "OtherVersion"), replyTo);
      // An unknown type gets no reply; the 1 s wait keeps the pass short, and null shows nothing
      // arrived in that time.
      assertNull(receive(replyTo, id, 1000), queue);
      status.close();
    }
  }

  @Test
  void failuresRaiseTheBeansCommandExceptions() throws Exception {
    // The wrapper holds the request and a reply queue name; the factory name set on the request is
    // not bound.
    JmsDeployRequest get = new JmsDeployRequest();
    get.setDeployRequest(request("getconfiguration", null));
    get.getDeployRequest().setQcfName("jms/NoSuchFactory");
    get.setReplyToQueue("DeployRequestOut");
    // The exception's message begins with the bean's code for this failure.
    assertTrue(assertThrows(CommandException.class, () -> facade.handleGetConfigurations(get)).getMessage().startsWith("CDIIC2274"));

    // An unknown process point fails with its own message code.
    assertTrue(assertThrows(CommandException.class, () -> facade.sendEAMEvent("NoSuchPoint", new AsboDefaultValue[0]))
        .getMessage().startsWith("CDIIC2291"));
    // the JmsService bean's naming failure reaches the facade as it is
    assertEquals("jms/NoSuchFactory", assertThrows(CommandException.class,
        () -> facade.sendJMSResults("x", "DeployRequestOut", null, "jms/NoSuchFactory")).getMessage());
  }
}
