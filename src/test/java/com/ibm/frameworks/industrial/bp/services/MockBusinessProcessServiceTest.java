/*
 * Calls the same JSON operations as BusinessProcessServiceTest, reusing its call helper, on a
 * server whose configuration names the mock worker. The mock's answers are fixed: startProcess
 * returns true, three test application names are listed, and installAProcess echoes the id it is
 * given. The second test shows that a processDefinition JSON parameter is mapped field by field
 * onto the returned business process, including the nested version and the in-message arguments.
 */
package com.ibm.frameworks.industrial.bp.services;

import static com.ibm.frameworks.industrial.bp.services.BusinessProcessServiceTest.call;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URLEncoder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * The business-process JSON service over HTTP with the mock worker, on a server whose configuration names it
 * (setting standin.bp.config, a run of its own).
 */
class MockBusinessProcessServiceTest {
  @BeforeAll
  static void start() throws Exception {
    StandInServer.start();
  }

  @Test
  void mockWorkerAnswersEachOperation() throws Exception {
    // Unlike the EAM worker, which answers false, the mock answers true whatever the handle.
    assertTrue(call("startProcess", "processHandle=0").booleanValue());
    assertEquals("[\"xcoupler\",\"crecord\",\"xmlstyle\",\"nomediation\",\"jmsmapped\"]", call("getMediationTypes", "").toString());
    assertEquals("activateNewConfiguration", call("activateNewConfiguration", "").get("operationName").asText());
    assertEquals("[\"TestApplication1\",\"TestApplication2\",\"TestApplication3\"]",
        call("getInstalledApplicationNames", "").get("applicationNames").toString());
    JsonNode installed = call("installAProcess", "id=0");
    assertEquals("installAProcess", installed.get("operationName").asText());
    assertEquals("0", installed.get("bp").get("id").asText());
    assertEquals("flushCache", call("flushCache", "").get("operationName").asText());
  }

  @Test
  void processDefinitionIsMappedOntoTheBusinessProcess() throws Exception {
    // configid is a JSON number here, and the arguments carry a name and a type that must survive
    // the mapping.
    String definition = "{\"name\":\"Process1\",\"version\":{\"versionName\":\"IIFConfiguration\",\"versionLevel\":\"1.0\",\"configid\":3},"
        + "\"inmessage\":{\"name\":\"InMessage\",\"arguments\":[{\"name\":\"Process1Arg1\",\"type\":\"String\"},"
        + "{\"name\":\"Process1Arg2\",\"type\":\"Boolean\"}]}}";

    // Encoded because the definition holds quotes, braces and commas, which would otherwise break
    // the query.
    JsonNode bp = call("installAProcess", "processDefinition=" + URLEncoder.encode(definition, UTF_8)).get("bp");
    assertEquals("Process1", bp.get("name").asText());
    assertEquals(3, bp.get("version").get("configid").asInt());
    assertEquals("InMessage", bp.get("inmessage").get("name").asText());
    // The arguments keep their order: index 1 is Process1Arg2, typed Boolean.
    assertEquals("Boolean", bp.get("inmessage").get("arguments").get(1).get("type").asText());
  }
}
