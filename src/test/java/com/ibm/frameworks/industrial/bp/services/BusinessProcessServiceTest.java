/*
 * Exercises the business-process JSON service through HTTP GETs to the server that StandInServer
 * starts, using the worker the shipped configuration names. Before any test, a configuration
 * parsed from the config.xml sample is stored through the ExtendedModelUpdater bean. A JMS
 * connection is also opened so a test can wait for cache-refresh events on the EAMCacheRefresh
 * topic. One test temporarily deletes the stored configuration, and another rebinds the
 * BusinessProcess configuration URL to a temporary file naming an unknown worker class. Each
 * restores the original state in a finally block, so later tests see the shipped setup again.
 */
package com.ibm.frameworks.industrial.bp.services;

import static com.ibm.frameworks.industrial.ModelParsersTest.sample;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.exception.TransientException;
import com.ibm.frameworks.industrial.ExtendedModelParser;
import com.ibm.frameworks.industrial.ExtendedModelUpdater;
import com.ibm.frameworks.industrial.ExtendedModelUpdaterHome;
import com.ibm.frameworks.industrial.bp.config.BusinessProcessConfiguration;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.bp.services.eamworker.EAMBusinessProcessWorker;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** The business-process JSON service over HTTP with the EAM worker the shipped configuration names. */
class BusinessProcessServiceTest {
  /**
   * Opened in start and closed in stop. The session created from it makes every consumer the tests
   * use.
   */
  private static Connection connection;
  private static Session session;

  @BeforeAll
  static void start() throws Exception {
    StandInServer.start();
    InitialContext ctx = new InitialContext();
    ((ExtendedModelUpdaterHome) ctx.lookup("java:comp/env/ejb/ExtendedModelUpdater")).create().createTheConfiguration(
        new ExtendedModelParser().importConfigurationModel(sample("config.xml")));
    connection = ((ConnectionFactory) ctx.lookup("jms/TopicConnectionFactory")).createConnection();
    // A JMS connection delivers nothing to its consumers until start() is called.
    connection.start();
    // The session is non-transacted with auto-acknowledge, so each event is acknowledged as it is
    // received.
    session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
  }

  @AfterAll
  static void stop() throws Exception {
    connection.close();
  }

  /** The JSON answer of the operation to a GET with the query. */
  static JsonNode call(String operation, String query) throws Exception {
    // The query is appended exactly as given, so callers must URL-encode their values. An empty
    // query leaves a trailing "?".
    URI uri = URI.create("http://localhost:" + StandInServer.webPort() + "/bp/" + operation + "?" + query);
    HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
    // Any status other than 200 fails the test, with the response body as the message.
    assertEquals(200, response.statusCode(), response.body());
    return new ObjectMapper().readTree(response.body());
  }

  /** The operation's answer, after checking that it put a cache refresh event on the cache topic. */
  private static JsonNode callRefreshingTheCache(String operation) throws Exception {
    // The consumer is created before the call because a non-durable topic subscriber only receives
    // messages published after it exists.
    MessageConsumer cache = session.createConsumer(session.createTopic("EAMCacheRefresh"));
    JsonNode answer = call(operation, "");
    // Waits up to 10 seconds. A timeout returns null, which the assertNotNull below turns into a
    // failure naming the operation.
    Message event = cache.receive(10000);
    cache.close();
    assertNotNull(event, operation);
    assertEquals("IndFrwksAdminPP", event.getStringProperty("processPointName"));
    return answer;
  }

  @Test
  void eamWorkerAnswersEachOperation() throws Exception {
    assertFalse(call("startProcess", "processHandle=Flow1").booleanValue());
    assertEquals("[\"xcoupler\",\"crecord\",\"xmlstyle\",\"nomediation\",\"jmsmapped\"]", call("getMediationTypes", "").toString());
    for (String operation : new String[] {"activateNewConfiguration", "flushCache"}) {
      JsonNode status = callRefreshingTheCache(operation);
      assertEquals(operation, status.get("operationName").asText());
      assertEquals(0, status.get("returnCode").asInt());
    }
    JsonNode applications = call("getInstalledApplicationNames", "");
    assertEquals(0, applications.get("returnCode").asInt());
    assertTrue(applications.get("applicationNames").isArray());

    // the single-process deploy of the stored configuration (AcmePOC 1.0) starts in the folder of the process and version
    File folder = new File("run/deploy/Generated/NoSuchProcessAcmePOC1.0");
    // Removes a folder left by an earlier run so the wait below sees a newly made one. File.delete
    // succeeds only when the directory is empty.
    folder.delete();
    JsonNode installed = call("installAProcess", "id=NoSuchProcess");
    assertEquals("Successful", installed.get("operationStatus").asText());
    assertEquals("NoSuchProcess", installed.get("bp").get("id").asText());
    // Polls up to 100 times at 100 ms, about 10 seconds, because the folder appears only after the
    // answer has been returned.
    for (int i = 0; i < 100 && !folder.isDirectory(); i++) {
      Thread.sleep(100);
    }
    assertTrue(folder.isDirectory());

    // An unencoded + in a form-encoded query reads as a space, so the id given is blank. Together
    // with a minimal definition, the worker rejects this as invalid input.
    JsonNode invalid = call("installAProcess", "id=+&processDefinition=" + URLEncoder.encode("{\"name\":\"P\"}", UTF_8));
    assertEquals("EAMConfigurationHelper.installAProcess(). Invalid input data", invalid.get("operationStatus").asText());
    assertEquals(-1, invalid.get("returnCode").asInt());

    // with no stored configuration the deploy does not start: a failure, return code -1
    ExtendedModelUpdater models = ((ExtendedModelUpdaterHome) new InitialContext().lookup("java:comp/env/ejb/ExtendedModelUpdater")).create();
    // Kept so the finally block can store the same configuration again for the tests that follow.
    ConfigurationData stored = models.getCurrentConfigurationData();
    models.deleteTheConfigurations(stored.getVersionName(), stored.getVersionLevel());
    try {
      JsonNode failed = call("installAProcess", "id=Flow1");
      assertTrue(failed.get("operationStatus").asText().startsWith("Exception caught"), failed.toString());
      assertEquals(-1, failed.get("returnCode").asInt());
    } finally {
      models.createTheConfiguration(stored);
    }
  }

  @Test
  void workerIsTheConfiguredClassAndAnUnknownClassFailsTheLookup() throws Exception {
    // Reads the configuration currently bound at url/BusinessProcess, which here is the shipped
    // one.
    BusinessProcessConfiguration.initialise();
    assertTrue(BusinessProcessWorkerFinder.getBPWorker() instanceof EAMBusinessProcessWorker);

    File config = File.createTempFile("BusinessProcess", ".xml");
    config.deleteOnExit();
    Files.writeString(config.toPath(), "<Configuration><WorkerRules><BusinessProcessWorker classname=\"no.such.Worker\"/></WorkerRules></Configuration>");
    // Saves the shipped URL so it can be bound again afterwards.
    URL shipped = (URL) new InitialContext().lookup("java:comp/env/url/BusinessProcess");
    StandInServer.bind("url/BusinessProcess", config.toURI().toURL());
    try {
      // Reinitialising after the rebind is what makes the finder see the temporary file. Without
      // it, the earlier configuration would still be used.
      BusinessProcessConfiguration.initialise();
      assertEquals("Cannot load no.such.Worker", assertThrows(TransientException.class, BusinessProcessWorkerFinder::getBPWorker).getMessage());
    } finally {
      StandInServer.bind("url/BusinessProcess", shipped);
      // Reinitialises again after restoring the binding, so later lookups return the shipped
      // worker.
      BusinessProcessConfiguration.initialise();
    }
  }
}
