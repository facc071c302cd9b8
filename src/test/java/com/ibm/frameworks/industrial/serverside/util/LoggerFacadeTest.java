/*
 * Checks that a debug call on the logger facade bean, looked up by JNDI after StandInServer.start,
 * ends up as exactly one FINE record on the java.util.logging logger named after the class passed
 * in. The test raises that logger to FINE and attaches a collecting handler before making the
 * call.
 */
package com.ibm.frameworks.industrial.serverside.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.frameworks.industrial.solmgr.SMLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

class LoggerFacadeTest {

  @Test
  void debugMessageReachesTheClassLoggerThroughTheLoggerFacadeBean() throws Exception {
    StandInServer.start();
    List<LogRecord> records = new ArrayList<>();
    Logger logger = Logger.getLogger(LoggerFacadeTest.class.getName());
    // The isDebugEnabled assertion below expects SMLogger to report debug as on once this level is
    // set.
    logger.setLevel(Level.FINE);
    logger.addHandler(new Handler() {
      public void publish(LogRecord record) {
        records.add(record);
      }
      public void flush() {
      }
      public void close() {
      }
    });
    assertTrue(SMLogger.isDebugEnabled(LoggerFacadeTest.class));

    LoggerFacadeLocalHome home = (LoggerFacadeLocalHome) new InitialContext().lookup("java:comp/env/ejb/LoggerFacade");
    Map<String, Serializable> variables = new HashMap<>();
    variables.put("projectName", "P1");
    // The class argument names the logger that receives the record, here the test's own.
    home.create().logDebug(LoggerFacadeTest.class, "n/a", "generateProjectFile", "CDIIC100", null, variables);

    assertEquals(1, records.size());
    assertEquals(Level.FINE, records.get(0).getLevel());
    // The expected text joins the method name, the message code and the map's toString with single
    // spaces. Neither "n/a" nor the null argument appears in it.
    assertEquals("generateProjectFile CDIIC100 {projectName=P1}", records.get(0).getMessage());
  }
}
