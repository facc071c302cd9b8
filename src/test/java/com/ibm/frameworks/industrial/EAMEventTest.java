/*
 * Sends events to the EAM event system through the facade and reads the answers back by message
 * id. start boots the server and stores CONFIG, in which Flow1's process point has the input
 * message AsboIn and the output AsboOut, while Flow2's has only an output. cleanUp deletes that
 * configuration again by version name and level. Results come back as AsboDefaultValue arrays,
 * which valuesOf turns into sorted maps so that comparisons ignore field order.
 */
package com.ibm.frameworks.industrial;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocalHome;
import com.ibm.frameworks.industrial.tree.AsboDefaultValue;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Events to the EAM event system (the stand-in started with the server) and their results, through the facade. */
class EAMEventTest {
  /** Flow1's point sends AsboIn and reads AsboOut; Flow2's point has no input message. */
  private static final String CONFIG = "<iifConfigurationData><versionName>EAMTest</versionName><versionLevel>1</versionLevel>"
      + "<asbomessages><messageDefinition><name>AsboIn</name><fields>"
      + "<fieldDefinition><name>orderNo</name><type>string</type><fieldLength>8</fieldLength></fieldDefinition>"
      + "<fieldDefinition><name>qty</name><type>int</type></fieldDefinition>"
      + "<fieldDefinition><name>note</name><type>string</type></fieldDefinition></fields></messageDefinition>"
      + "<messageDefinition><name>AsboOut</name><fields>"
      + "<fieldDefinition><name>orderNo</name><type>string</type><fieldLength>8</fieldLength></fieldDefinition>"
      + "<fieldDefinition><name>qty</name><type>int</type></fieldDefinition></fields></messageDefinition></asbomessages>"
      + "<processes><processDefinition><name>Flow1</name></processDefinition><processDefinition><name>Flow2</name></processDefinition></processes>"
      + "<treeNodes><factoryNode><name>Plant</name>"
      + "<processPoint><processName>Flow1</processName><inASBOMsg>AsboIn</inASBOMsg><outASBOMsg>AsboOut</outASBOMsg></processPoint>"
      + "<processPoint><processName>Flow2</processName><outASBOMsg>AsboOut</outASBOMsg></processPoint>"
      + "</factoryNode></treeNodes></iifConfigurationData>";
  /**
   * Kept for cleanUp, which removes the configuration once this class's tests have run.
   */
  private static ExtendedModelUpdater model;
  private static DeploymentFacadeLocal facade;

  @BeforeAll
  static void start() throws Exception {
    StandInServer.start();
    InitialContext ctx = new InitialContext();
    model = ((ExtendedModelUpdaterHome) ctx.lookup("java:comp/env/ejb/ExtendedModelUpdater")).create();
    model.createTheConfiguration(new ExtendedModelParser().importConfigurationModel(CONFIG));
    facade = ((DeploymentFacadeLocalHome) ctx.lookup("java:comp/env/ejb/DeploymentFacade")).create();
  }

  @AfterAll
  static void cleanUp() throws Exception {
    // "EAMTest" and "1" are the versionName and versionLevel that CONFIG declares.
    model.deleteTheConfigurations("EAMTest", "1");
  }

  private static AsboDefaultValue value(String name, String value) {
    AsboDefaultValue v = new AsboDefaultValue();
    v.setFieldName(name);
    v.setFieldValue(value);
    return v;
  }

  /**
   * A TreeMap sorts by field name, and Map equality ignores order anyway; a field name repeated in
   * the array keeps its last value.
   */
  private static Map<String, String> valuesOf(AsboDefaultValue[] values) {
    Map<String, String> map = new TreeMap<>();
    for (AsboDefaultValue v : values) {
      map.put(v.getFieldName(), v.getFieldValue());
    }
    return map;
  }

  @Test
  void sentEventIsAnsweredWithTheOutputMessageFields() throws Exception {
    // "ORDERNO" is sent in a different case from the message's orderNo, yet the answer is expected
    // under orderNo; note is not sent at all.
    String id = facade.sendEAMEvent("Flow1", new AsboDefaultValue[] {value("ORDERNO", "A-17"), value("qty", "5")});
    // Waits up to 10000 ms; the answer holds only the AsboOut fields.
    assertEquals(Map.of("orderNo", "A-17", "qty", "5"), valuesOf(facade.getEAMEventResult(id, 10000)));

    // Flow2 has no input message, and sending to it, here with the xcoupler mediation type, gives
    // null instead of an id.
    assertNull(facade.sendEAMEvent("Flow2", new AsboDefaultValue[] {value("qty", "5")}, "xcoupler"));
  }

  @Test
  void testDriversSendTheFieldTriples() throws Exception {
    // The second argument is name;type;value triples joined by ';', here two fields: orderNo
    // string B-2 and qty int 9.
    String id = facade.testGetEAMResponse("Flow1", "orderNo;string;B-2;qty;int;9");
    assertEquals(Map.of("orderNo", "B-2", "qty", "9"), valuesOf(facade.getEAMEventResult(id, 10000, "xcoupler")));

    // This driver prints the id instead of returning it, so System.out is captured and the id is
    // cut from between "The MessageID==>" and "<==".
    String printed = ModelParsersTest.printedBy(() -> facade.testSendEAMEvent("Flow1", "qty;int;3"));
    Matcher m = Pattern.compile("The MessageID==>(.*)<==").matcher(printed);
    assertTrue(m.find(), printed);
    // orderNo was not sent and comes back as an empty string.
    assertEquals(Map.of("orderNo", "", "qty", "3"), valuesOf(facade.getEAMEventResult(m.group(1), 10000)));
  }

  @Test
  void emptyReplyGivesNoValuesAndNoReplyGivesNull() throws Exception {
    InitialContext ctx = new InitialContext();
    // A connection from the server's own factory; it is never started because it only produces.
    Connection connection = ((ConnectionFactory) ctx.lookup("jms/QueueConnectionFactory")).createConnection();
    try {
      Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      // An empty bytes message with a correlation id and the process point property is put on the
      // response queue, just as a reply would be.
      BytesMessage empty = session.createBytesMessage();
      empty.setJMSCorrelationID("empty-1");
      empty.setStringProperty("processPointName", "Flow1");
      session.createProducer((Queue) ctx.lookup("jms/EAMResponseOut")).send(empty);
    } finally {
      connection.close();
    }
    // An empty reply body gives a zero-length array; an id with no reply gives null once the 200
    // ms wait ends.
    assertEquals(0, facade.getEAMEventResult("empty-1", 10000).length);
    assertNull(facade.getEAMEventResult("no-such-event", 200));
  }

  @Test
  void mediationTypesComeFromTheMediationSettings() throws Exception {
    // assertArrayEquals also checks the order of the types.
    assertArrayEquals(new String[] {"xcoupler", "crecord", "xmlstyle", "nomediation", "jmsmapped"},
        ((ServerSideUtilitiesLocalHome) new InitialContext().lookup("java:comp/env/ejb/ServerSideUtilities")).create()
            .getMediationTypes());
  }
}
