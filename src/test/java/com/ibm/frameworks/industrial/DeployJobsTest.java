/*
 * Drives the deploy jobs end to end against StandInServer. Each test puts a DeployRequest or
 * InstallRequest on the DeployRequestIn queue, or calls the deployment facade. It then reads the
 * reply through result, the progress on the DeployStatus topic through statuses, and the effects
 * from the files under run/, the registry WsAdmin reads from stubs/was and the stored
 * configuration. start must run first: it points was.install.root at the noisy tool copies and
 * opens the shared JMS session and the EJB handles every helper uses. clear empties the stored
 * configuration and the profiles before each test, and restore puts back the configuration and the
 * install root saved in start.
 */
package com.ibm.frameworks.industrial;

import static com.ibm.frameworks.industrial.ModelParsersTest.sample;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.deploy.ConfigurationElement;
import com.ibm.frameworks.industrial.deploy.ConfigurationExtendedElement;
import com.ibm.frameworks.industrial.deploy.ConfigurationExtendedWsdlElement;
import com.ibm.frameworks.industrial.deploy.DeployRequest;
import com.ibm.frameworks.industrial.deploy.InstallRequest;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocalHome;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;
import com.ibm.frameworks.industrial.vo.CallParameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarInputStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;
import standin.WsAdmin;

/**
 * The deploy jobs end to end: requests on jms/DeployRequestIn through the stand-in server's broker (or the facade
 * call), the EARs built, installed and started by the stand-in admin tools. Each test starts with no stored
 * configuration and an empty server; the configuration stored before the class is put back after it.
 */
class DeployJobsTest {
  private static final File WAS = new File("stubs/was");
  /**
   * The port comes from the standin.soap.port system property, or 9080 when it is unset; config()
   * puts this URL into the sample in place of the portless one.
   */
  private static final String WSDL_URL = "http://localhost:" + Integer.getInteger("standin.soap.port", 9080) + "/test/SimpleMathFunctions.wsdl";
  private static Connection client;
  private static Session session;
  private static DeploymentFacadeLocal facade;
  private static ExtendedModelUpdater models;
  /**
   * The configuration stored before the class runs, or null when there is none; restore recreates
   * it once emptyServer has run.
   */
  private static ConfigurationData before;
  /**
   * The temporary install root built by noisyTools; restore deletes it.
   */
  private static Path tools;

  /**
   * The admin tools of stubs/was behind tools that first write 100 KB to their error stream, more than a pipe holds, and
   * whose admin client (called with -conntype) is silent for ten seconds while it connects.
   */
  private static Path noisyTools() throws Exception {
    // Only ProcessChoreographer and profiles are linked, so tools run from this root still read
    // and write the same directories of stubs/was that registry() reads and emptyServer deletes.
    Path root = Files.createTempDirectory("was");
    for (String dir : new String[] {"ProcessChoreographer", "profiles"}) {
      Files.createSymbolicLink(root.resolve(dir), new File(WAS, dir).getAbsoluteFile().toPath());
    }
    for (String tool : new String[] {"wsadmin.sh", "serviceDeploy.sh"}) {
      // Each wrapper writes 100000 'w' bytes to stderr, sleeps 10 seconds when its arguments
      // contain -conntype, then execs the real script of stubs/was/bin with the same arguments, so
      // a caller has to drain stderr and wait out the pause.
      Path script = Files.writeString(Files.createDirectories(root.resolve("bin")).resolve(tool), "#!/bin/sh\n"
          + "head -c 100000 /dev/zero | tr '\\0' w >&2\ncase \"$*\" in *-conntype*) sleep 10;; esac\n"
          + "exec '" + new File(WAS, "bin/" + tool).getAbsolutePath() + "' \"$@\"\n");
      // Without the execute bit the shebang scripts could not be launched directly.
      script.toFile().setExecutable(true);
    }
    return root;
  }

  @BeforeAll
  static void start() throws Exception {
    StandInServer.start();
    tools = noisyTools();
    // Set before any request, so every deploy in this class runs the wrapper tools unless a test
    // swaps the root; restore sets it back to stubs/was.
    System.setProperty("was.install.root", tools.toString());
    InitialContext ctx = new InitialContext();
    facade = ((DeploymentFacadeLocalHome) ctx.lookup("java:comp/env/ejb/DeploymentFacade")).create();
    models = ((ExtendedModelUpdaterHome) ctx.lookup("java:comp/env/ejb/ExtendedModelUpdater")).create();
    // Saved before clear deletes the configuration for the first test.
    before = models.getCurrentConfigurationData();
    // One non-transacted, auto-acknowledge session is shared by every helper and test, so each
    // received message is acknowledged as it is read.
    client = DeploymentFacadeTest.connect();
    session = client.createSession(false, Session.AUTO_ACKNOWLEDGE);
  }

  @BeforeEach
  void clear() throws Exception {
    emptyServer();
  }

  /**
   * Deletes the stored configuration by its version name and level, if there is one, then the
   * whole profiles tree of stubs/was.
   */
  private static void emptyServer() throws Exception {
    ConfigurationData current = models.getCurrentConfigurationData();
    if (current != null) {
      models.deleteTheConfigurations(current.getVersionName(), current.getVersionLevel());
    }
    delete(new File(WAS, "profiles"));
  }

  @AfterAll
  static void restore() throws Exception {
    emptyServer();
    if (before != null) {
      models.createTheConfiguration(before);
    }
    client.close();
    System.setProperty("was.install.root", WAS.getAbsolutePath());
    delete(tools.toFile());
  }

  static void delete(File dir) throws Exception {
    if (dir.exists()) {
      try (Stream<Path> files = Files.walk(dir.toPath())) {
        // Reverse order puts each child path before its parent, so every directory is already
        // empty when its own delete runs; the boolean each delete returns is ignored.
        files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
      }
    }
  }

  /**
   * The element is a ConfigurationExtendedWsdlElement wrapping a blank ConfigurationElement, so a
   * test can cast it and attach WSDL data. The suffix is always "0", and a null data string leaves
   * the configuration bytes null, as the undeploy requests need.
   */
  private static DeployRequest request(String type, String format, String name, String level, String data) {
    ConfigurationElement element = new ConfigurationExtendedWsdlElement(new ConfigurationElement());
    element.setVersionName(name);
    element.setVersionNumber(level);
    element.setVersionSuffix("0");
    element.setConfigurationData(data == null ? null : data.getBytes());
    DeployRequest request = new DeployRequest();
    request.setRequestType(type);
    request.setDataFormat(format);
    request.setConfigurations(new ConfigurationElement[] {element});
    return request;
  }

  /** The request's result on the queue: the listener's "About to handle Request." is passed over (null when none). */
  private static Object result(Queue queue, String id, long ms) throws Exception {
    // The selector keeps only this request's messages; a fresh consumer is made per call and
    // closed in finally, so it cannot take replies meant for a later call.
    MessageConsumer consumer = session.createConsumer(queue, "JMSCorrelationID = '" + id + "'");
    try {
      // Each receive waits up to ms on its own, so skipping the acknowledgement can stretch the
      // total wait. A null receive ends the loop and the method returns null.
      for (Message m; (m = consumer.receive(ms)) != null;) {
        // Every message on these queues is taken to be an ObjectMessage; any other type fails this
        // cast.
        Object result = ((ObjectMessage) m).getObject();
        if (!(result instanceof DeployRequest)
            || !"About to handle Request.".equals(((DeployRequest) result).getConfigurations()[0].getResultsTraceData())) {
          return result;
        }
      }
      return null;
    } finally {
      consumer.close();
    }
  }

  /**
   * Fails the test when no result arrives in time; a result other than a DeployRequest fails the
   * cast.
   */
  private static ConfigurationExtendedElement deployed(Queue queue, String id, long ms) throws Exception {
    DeployRequest reply = (DeployRequest) result(queue, id, ms);
    assertNotNull(reply, "no result");
    return (ConfigurationExtendedElement) reply.getConfigurations()[0];
  }

  /**
   * The request's statuses, each "activity completed" ("activity LAST" for a last step): waits up to lastMs for a last
   * step, then takes what follows within a second.
   */
  private static List<String> statuses(MessageConsumer topic, String id, long lastMs) throws Exception {
    List<String> list = new ArrayList<>();
    // The wait is lastMs until some entry ends with LAST, then one second, and the first receive
    // that times out ends the list. Example: with lastMs 1000, statuses arriving less than a
    // second apart are all collected, and one silent second ends the list even when no LAST came.
    for (Message m; (m = topic.receive(list.stream().anyMatch(s -> s.endsWith("LAST")) ? 1000 : lastMs)) != null;) {
      // The topic carries the statuses of every request, so those of other requests are read and
      // dropped.
      if (id.equals(m.getJMSCorrelationID())) {
        MapMessage status = (MapMessage) m;
        // Each entry is the ActivityName followed by LAST when isLastStep is set, and otherwise by
        // the IsCompleted flag, giving for example "Create EAR false" and then "Create EAR true".
        list.add(status.getString("ActivityName") + " " + (status.getBoolean("isLastStep") ? "LAST" : status.getBoolean("IsCompleted")));
      }
    }
    return list;
  }

  private static Properties registry() throws Exception {
    return WsAdmin.readRegistry(WAS);
  }

  private static List<String> entries(File zip) throws Exception {
    try (ZipFile file = new ZipFile(zip)) {
      // META-INF entries are dropped and the names sorted, so comparisons ignore the manifest and
      // the archive order.
      return file.stream().map(ZipEntry::getName).filter(n -> !n.startsWith("META-INF")).sorted().toList();
    }
  }

  private static List<String> entries(byte[] jar) throws Exception {
    List<String> names = new ArrayList<>();
    // JarInputStream takes in a leading manifest itself instead of returning it from getNextEntry;
    // the names are sorted at the end.
    try (JarInputStream in = new JarInputStream(new ByteArrayInputStream(jar))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null;) {
        names.add(e.getName());
      }
    }
    return names.stream().sorted().toList();
  }

  private static String config() throws Exception {
    return sample("config.xml").replace("http://localhost/test/SimpleMathFunctions.wsdl", WSDL_URL);
  }

  /** The sample XMI with every web service in the relative file _000/SimpleMathFunctions.wsdl. */
  private static String xmi() throws Exception {
    // The relative path is resolved under the WSDL root run/wsdl, where partnerFiles writes.
    return sample("enterprise.xmi")
        .replace("http://localhost/test/SimpleMathFunctions.wsdl", "_000/SimpleMathFunctions.wsdl");
  }

  private static String wsdl() throws Exception {
    // Decoded with the platform default charset.
    return new String(StandInServer.class.getResourceAsStream("SimpleMathFunctions.wsdl").readAllBytes());
  }

  /** The sample partner service's types, and its WSDL unless a request carries it, in _000 under the WSDL root. */
  private static void partnerFiles(boolean withWsdl) throws Exception {
    // The types file is written in every case; only the WSDL depends on withWsdl.
    Path dir = Files.createDirectories(Path.of("run/wsdl/_000"));
    Files.write(dir.resolve("SimpleMathTypes.xsd"), StandInServer.class.getResourceAsStream("SimpleMathTypes.xsd").readAllBytes());
    if (withWsdl) {
      Files.writeString(dir.resolve("SimpleMathFunctions.wsdl"), wsdl());
    }
  }

  @Test
  void deployOfAnXmlConfigurationThenItsStatusOneProcessAgainAndUndeploy() throws Exception {
    // Subscribed before the request is sent, since a non-durable topic consumer receives only what
    // is published after it exists.
    MessageConsumer topic = session.createConsumer(session.createTopic("DeployStatus"));
    Queue replyTo = session.createTemporaryQueue();
    // send returns the id that all replies and statuses for this request are correlated by.
    String id = DeploymentFacadeTest.send(session, "DeployRequestIn", request("deploy", "mpssobj", "AcmePOC", "1.0", config()), replyTo);

    // Up to two minutes, because this first deploy builds, installs and starts the EAR through the
    // slow wrapper tools.
    ConfigurationExtendedElement done = deployed(replyTo, id, 120000);
    assertTrue(done.isSuccessful(), done.getResultsTraceData());
    // Each of the four steps reports false and then true, and Insert DB Record is the last step.
    assertEquals(List.of("Create BPEL false", "Create BPEL true", "Create EAR false", "Create EAR true", "Install EAR false",
        "Install EAR true", "Start EAR false", "Start EAR true", "Insert DB Record LAST"), statuses(topic, id, 1000));
    File dir = new File("run/deploy/Generated/AcmePOC1.0");
    assertEquals(List.of("Flow1.jar", "Flow1Web.war"), entries(new File(dir, "Flow1.ear")));
    assertTrue(entries(new File("run/eam/Flow1.jar")).contains("Flow1/Flow1.bpel"));
    // This uninstall script, written beside the EAR, is run later in the test.
    assertTrue(Files.readString(dir.toPath().resolve("unInstallCommand.sh")).contains("-uninstall \"Flow1App\""));
    // (?s) lets .* span line breaks in the install output.
    assertTrue(done.getInstallResults()[0].toString().matches("(?s)Flow1App: Start Flow1App.*installed.*Stop Flow1App"));
    assertTrue(done.getStartResults()[0].getResultData().contains("Application Flow1App started"));
    assertEquals("started", registry().getProperty("Flow1App"));
    assertEquals("AcmePOC", models.getCurrentConfigurationElement().getVersionName());
    File published = new File("run/wsdl/Generated/flow1Interface.wsdl");
    // Publishing can trail the reply, so the test polls up to 100 times at 100 ms, about ten
    // seconds.
    for (int i = 0; i < 100 && !published.exists(); i++) {
      Thread.sleep(100);
    }
    assertTrue(published.exists() && new File("run/wsdl/Generated/Flow1_flow1InterfaceExport1.wsdl").exists());

    // the started process answers at its SCA export with its interface's response fields (empty ones left out)
    HashMap<String, Serializable> inputs = new HashMap<>();
    // Only number1 is given; the expected output echoes 41, with result and EAMErrorCode both 0.
    inputs.put("number1", 41);
    CallParameters call = ((ServerSideUtilitiesLocalHome) new InitialContext().lookup("java:comp/env/ejb/ServerSideUtilities"))
        .create().invokeBpelAsWebService((ProcessPointVO) models.getProcessPointAndEventMap().get("Flow1"), "E1", inputs);
    assertTrue(call.getEndPtURL().endsWith("/Flow1Web/sca/flow1InterfaceExport1"), call.getEndPtURL());
    assertEquals("[number1=41, result=0, EAMErrorCode=0]", call.getOutputParms().toString());

    // the application's state and the installed applications, from the admin tool and the admin API
    assertEquals("Flow1: installed=true, started=true", facade.getApplicatonStatus("AcmePOC", "1.0")[0].toString());
    assertEquals(List.of("Flow1App"), facade.getInstalledApplicationNames());
    // The lowercase name still matches Flow1App, while a list that includes the uninstalled
    // Flow2App yields false.
    assertTrue(facade.testIsConfigurationInstalled("flow1app"));
    assertFalse(facade.testIsConfigurationInstalled("Flow1App,Flow2App"));

    // a second deploy finds the stored configuration
    id = DeploymentFacadeTest.send(session, "DeployRequestIn", request("deploy", "mpssobj", "AcmePOC", "2.0", config()), replyTo);
    // Same version name at level 2.0 while AcmePOC 1.0 is stored, so the reply is refused and the
    // stored level stays 1.0.
    ConfigurationExtendedElement again = deployed(replyTo, id, 20000);
    assertFalse(again.isSuccessful());
    assertTrue(again.getResultsTraceData().startsWith("CDIIC2271"));
    assertEquals("Configuration already installed. DB Record Check true", statuses(topic, id, 1000).get(0));
    assertEquals("1.0", models.getCurrentConfigurationElement().getVersionNumber());

    // the written uninstall script removes the application; then one process is deployed again
    assertEquals(0, new ProcessBuilder("sh", new File(dir, "unInstallCommand.sh").getPath()).inheritIO().start().waitFor());
    // Checked after the uninstall script has run with sh from the working directory, sharing this
    // process's output and required to exit 0.
    assertEquals("Flow1: installed=false, started=false", facade.getApplicatonStatus("AcmePOC", "1.0")[0].toString());
    assertFalse(facade.testIsConfigurationInstalled("Flow1App"));
    // The WSDL is deleted so the polling below only ends once the single-process deploy has
    // published it again.
    assertTrue(published.delete());
    // Redeploys only process flow1 of the stored configuration, into flow1AcmePOC1.0. The call is
    // not waited on, so the loop allows up to 600 × 100 ms, about a minute.
    facade.handleDeploySingleProcessRequest(new ConfigurationExtendedElement(models.getCurrentConfigurationElement()), "flow1");
    for (int i = 0; i < 600 && !published.exists(); i++) {
      Thread.sleep(100);
    }
    assertEquals("started", registry().getProperty("Flow1App"));
    assertEquals(List.of("Flow1.jar", "Flow1Web.war"), entries(new File("run/deploy/Generated/flow1AcmePOC1.0/Flow1.ear")));

    // undeploy (of two configurations, the stored one first): the applications uninstalled, the published WSDLs removed,
    // the configuration deleted
    DeployRequest undeploy = request("undeploy", "mpssppw", "AcmePOC", "1.0", null);
    // The second element, Other 9, matches no stored configuration; only the first element's
    // result is checked.
    undeploy.setConfigurations(new ConfigurationElement[] {undeploy.getConfigurations()[0], request("undeploy", "mpssppw", "Other", "9", null).getConfigurations()[0]});
    id = DeploymentFacadeTest.send(session, "DeployRequestIn", undeploy, replyTo);
    // Undeploy results come on the InstallResults queue, not on the temporary reply queue.
    ConfigurationExtendedElement removed = deployed(session.createQueue("InstallResults"), id, 20000);
    assertTrue(removed.isSuccessful());
    assertTrue(removed.getResultsTraceData().contains("Application Flow1App uninstalled"), removed.getResultsTraceData());
    assertTrue(registry().isEmpty());
    assertFalse(published.exists());
    assertNull(models.getCurrentConfigurationData());
    topic.close();
  }

  @Test
  void earsGeneratedFromAnXmiConfigurationAreShippedAndThenInstalled() throws Exception {
    // Cleared first, so a WSDL found there afterwards can only have come from the request.
    delete(new File("run/wsdl/_000"));
    // Only the types are written; the WSDL travels in the request's WSDL data.
    partnerFiles(false);
    MessageConsumer topic = session.createConsumer(session.createTopic("DeployStatus"));
    // The artifacts arrive as a BytesMessage on GeneratedArtifacts; the reply queue of this
    // request is a temporary queue that is never read.
    MessageConsumer shipped = session.createConsumer(session.createQueue("GeneratedArtifacts"));
    DeployRequest generate = request("generateears", "mpssppw", "Acme", "2", xmi());
    ((ConfigurationExtendedWsdlElement) generate.getConfigurations()[0]).getWsdlData()
        .add(new ConfigurationExtendedWsdlElement.LCMWsdlData("SimpleMathFunctions.wsdl", wsdl()));
    String id = DeploymentFacadeTest.send(session, "DeployRequestIn", generate, session.createTemporaryQueue());

    BytesMessage artifacts = (BytesMessage) shipped.receive(60000);
    shipped.close();
    assertNotNull(artifacts, "no artifacts");
    assertEquals(List.of("Acme", "2", "true"), List.of(artifacts.getStringProperty("versionName"),
        artifacts.getStringProperty("versionLevel"), artifacts.getStringProperty("GeneratedSuccessfully")));
    // getBodyLength returns a long, and the int cast holds for bodies below 2^31 bytes.
    byte[] zip = new byte[(int) artifacts.getBodyLength()];
    artifacts.readBytes(zip);
    // The shipped zip holds the EAR, the process zip and the uninstall script.
    assertEquals(List.of("Flow1.ear", "Flow1.zip", "unInstallCommand.sh"), entries(zip));
    assertEquals(wsdl(), Files.readString(Path.of("run/wsdl/_000/SimpleMathFunctions.wsdl")));
    assertEquals(List.of("Create BPEL false", "Create BPEL true", "Create EAR false", "Create EAR true"), statuses(topic, id, 1000));
    // Generating alone leaves the registry empty.
    assertTrue(registry().isEmpty());

    // the generated EARs with their configuration, as an install request
    ConfigurationData model = ((ServerSideUtilitiesLocalHome) new InitialContext().lookup("java:comp/env/ejb/ServerSideUtilities"))
        .create().findConfigurationData("Acme", "2", xmi(), "0", "run/wsdl");
    // The configuration, rebuilt from the same XMI with the run/wsdl root, is written with Java
    // serialization to form the install request's configuration bytes.
    ByteArrayOutputStream serialized = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(serialized)) {
      out.writeObject(model);
    }
    InstallRequest install = new InstallRequest();
    install.setVersionName("Acme");
    install.setVersionLevel("2");
    install.setConfiguration(serialized.toByteArray());
    install.setGeneratedArtifacts(zip);
    install.setQcfName("jms/QueueConnectionFactory");
    id = DeploymentFacadeTest.send(session, "DeployRequestIn", install, session.createTemporaryQueue());

    InstallRequest installed = (InstallRequest) result(session.createQueue("InstallResults"), id, 60000);
    assertNotNull(installed, "no install result");
    assertEquals(0, installed.getReturnCode());
    assertTrue(installed.isConfigurationInstalled());
    // The second install result is Flow1App's start, with its parts joined without separators.
    assertEquals("Flow1App: Start Flow1AppApplication Flow1App startedStop Flow1App", installed.getInstallResults().get(1).toString());
    assertEquals(List.of("Install EAR false", "Install EAR true", "Start EAR false", "Start EAR true", "Insert DB Record LAST"),
        statuses(topic, id, 1000));
    assertEquals("started", registry().getProperty("Flow1App"));
    assertTrue(new File("run/deploy/Generated/Acme2/Flow1.ear").isFile() && new File("run/eam/Flow1.zip").isFile());
    assertEquals("Acme", models.getCurrentConfigurationElement().getVersionName());

    // a second install, of another version, is refused and leaves the stored configuration as it was
    install.setVersionLevel("3");
    // Same name at level 3 while Acme 2 is stored: the reply's return code is -100 and the stored
    // level stays 2.
    id = DeploymentFacadeTest.send(session, "DeployRequestIn", install, session.createTemporaryQueue());
    assertEquals(-100, ((InstallRequest) result(session.createQueue("InstallResults"), id, 60000)).getReturnCode());
    assertEquals("2", models.getCurrentConfigurationElement().getVersionNumber());
    topic.close();
  }

  @Test
  void deployOfAnXmiConfigurationReadsItsWsdlFilesUnderTheRoot() throws Exception {
    // Here the WSDL is on disk under run/wsdl/_000 and not in the request.
    partnerFiles(true);
    Queue replyTo = session.createTemporaryQueue();
    // a request of two configurations: the first is deployed and stored, the second finds it stored
    DeployRequest two = request("deploy", "mpssppw", "Acme", "3", xmi());
    // Two elements in one request, Acme 3 then Acme 4; the reply keeps their order.
    two.setConfigurations(new ConfigurationElement[] {two.getConfigurations()[0], request("deploy", "mpssppw", "Acme", "4", xmi()).getConfigurations()[0]});
    String id = DeploymentFacadeTest.send(session, "DeployRequestIn", two, replyTo);

    DeployRequest reply = (DeployRequest) result(replyTo, id, 120000);
    ConfigurationExtendedElement done = (ConfigurationExtendedElement) reply.getConfigurations()[0];
    assertTrue(done.isSuccessful(), done.getResultsTraceData());
    assertTrue(reply.getConfigurations()[1].getResultsTraceData().startsWith("CDIIC2271"));
    // The process zip carries the WSDL read from the relative path named in the XMI.
    assertTrue(entries(new File("run/deploy/Generated/Acme3/Flow1.zip")).contains("Flow1/SimpleMathFunctions.wsdl"));
    assertEquals("started", registry().getProperty("Flow1App"));
    assertEquals("3", models.getCurrentConfigurationElement().getVersionNumber());
  }

  @Test
  void aFailedEarBuildShipsNoArtifacts() throws Exception {
    // A separate install root holding only a serviceDeploy.sh that prints a failure and exits 1,
    // so the EAR step fails while the BPEL step still completes.
    Path tools = Files.createTempDirectory("was");
    Path serviceDeploy = Files.createDirectories(tools.resolve("bin")).resolve("serviceDeploy.sh");
    Files.writeString(serviceDeploy, "#!/bin/sh\necho \"Deployment of $1 has failed\"\nexit 1\n");
    serviceDeploy.toFile().setExecutable(true);
    Path model = Files.writeString(tools.resolve("model.xmi"), xmi());
    partnerFiles(true);
    MessageConsumer topic = session.createConsumer(session.createTopic("DeployStatus"));
    MessageConsumer shipped = session.createConsumer(session.createQueue("GeneratedArtifacts"));
    String root = System.getProperty("was.install.root");
    // The root is swapped only around the facade call and restored in finally, even when the call
    // throws, so later tests keep the noisy tools.
    System.setProperty("was.install.root", tools.toString());
    List<String> statuses;
    try {
      // The text after the first '=' of the result is taken as the request's correlation id.
      String result = facade.testGenerateRuntimeArtifacts(model.toString(), "Acme", "4", "0");
      // Up to 60 s for the LAST status, then one second more for anything that follows.
      statuses = statuses(topic, result.substring(result.indexOf('=') + 1), 60000);
    } finally {
      System.setProperty("was.install.root", root);
      delete(tools.toFile());
    }
    // Create EAR reports true and then LAST; only the first five statuses are compared.
    assertEquals(List.of("Create BPEL false", "Create BPEL true", "Create EAR false", "Create EAR true", "Create EAR LAST"),
        statuses.subList(0, 5));
    // No artifacts within a second, and no EAR on disk.
    assertNull(shipped.receive(1000));
    assertFalse(new File("run/deploy/Generated/Acme4/Flow1.ear").exists());
    shipped.close();
    topic.close();
  }
}
