/*
 * Exercises the deploy form of the web module over HTTP and DeployHelper.testUnDeploy against
 * StandInServer, and checks each by the DeployRequest reply that appears on DeployRequestOut. The
 * result text names the message that was sent; replyTo pulls that id out and reads the correlated
 * reply. start must first have opened the shared connection and session, and stop closes them.
 */
package com.ibm.frameworks.industrial;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.frameworks.industrial.deploy.DeployRequest;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** The deploy form of the web module over HTTP, and the deploy helper's undeploy, on the running stand-in server. */
class DeployRequestServletTest {
  private static Connection connection;
  private static Session session;

  @BeforeAll
  static void start() throws Exception {
    StandInServer.start();
    // The connection is started, since without start its consumers would receive nothing.
    connection = ((ConnectionFactory) new InitialContext().lookup("jms/QueueConnectionFactory")).createConnection();
    connection.start();
    session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
  }

  @AfterAll
  static void stop() throws Exception {
    connection.close();
  }

  /** The listener's reply on the facade's reply queue to the request the result string names. */
  private static DeployRequest replyTo(String result) throws Exception {
    // The id runs up to the first '<' or whitespace, so it can be found inside the HTML page.
    Matcher id = Pattern.compile("JmsResult: MessageID=([^<\\s]+)").matcher(result);
    assertTrue(id.find(), result);
    // Only the reply correlated with this id is taken, waiting up to 10 s; the consumer is closed
    // in finally.
    MessageConsumer out = session.createConsumer(session.createQueue("DeployRequestOut"), "JMSCorrelationID = '" + id.group(1) + "'");
    try {
      ObjectMessage reply = (ObjectMessage) out.receive(10000);
      assertNotNull(reply, "no reply");
      return (DeployRequest) reply.getObject();
    } finally {
      out.close();
    }
  }

  private static String page(HttpRequest request) throws Exception {
    // A new client is used per call, and any status other than 200 fails the test.
    HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    assertEquals(200, response.statusCode());
    return response.body();
  }

  @Test
  void deployFormSendsTheFileAndShowsTheResult() throws Exception {
    // The file holds plain text rather than a model, and the reply must carry those exact bytes as
    // its configuration data.
    File model = File.createTempFile("model", ".xmi");
    model.deleteOnExit();
    Files.writeString(model.toPath(), "not a model");
    String form = "FileName=" + URLEncoder.encode(model.getPath(), UTF_8) + "&VersionName=Web&VersionNumber=9";
    String servlet = "http://localhost:" + StandInServer.webPort() + "/DeployRequestServlet";

    // The same form is sent as a GET query and as a POST body, and both must yield a deploy
    // request for Web.
    String get = page(HttpRequest.newBuilder(URI.create(servlet + "?" + form)).build());
    String post = page(HttpRequest.newBuilder(URI.create(servlet)).header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString(form)).build());
    for (String result : new String[] {get, post}) {
      DeployRequest request = replyTo(result);
      assertEquals("deploy", request.getRequestType());
      assertEquals("Web", request.getConfigurations()[0].getVersionName());
      assertEquals("not a model", new String(request.getConfigurations()[0].getConfigurationData()));
    }

    // A file that does not exist is reported in a <pre> block of the page.
    String missing = page(HttpRequest.newBuilder(URI.create(servlet + "?FileName=nofile&VersionName=Web&VersionNumber=9")).build());
    assertTrue(missing.contains("<pre>File: nofile is either empty or null.</pre>"), missing);
  }

  @Test
  void testUnDeploySendsAnUndeployRequest() throws Exception {
    DeployRequest request = replyTo(new DeployHelper().testUnDeploy("OtherVersion", "9"));
    assertEquals("undeploy", request.getRequestType());
    assertEquals("OtherVersion", request.getConfigurations()[0].getVersionName());
    assertEquals("9", request.getConfigurations()[0].getVersionNumber());
  }
}
