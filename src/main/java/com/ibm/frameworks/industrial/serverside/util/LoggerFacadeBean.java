/*
 * Maps each of the six logging calls onto one private writer at a fixed level, with INFO for log,
 * and passes null for any piece a call lacks. The lifecycle callbacks do nothing, and the session
 * context is only stored.
 */
package com.ibm.frameworks.industrial.serverside.util;

import java.io.Serializable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session EJB that writes the framework's log through java.util.logging, to the logger named after
 * the class that logs: debug messages at FINE, errors at SEVERE.
 */
public class LoggerFacadeBean implements SessionBean {
  static final long serialVersionUID = -1L;
  private SessionContext mySessionCtx;

  public SessionContext getSessionContext() {
    return mySessionCtx;
  }

  public void setSessionContext(SessionContext ctx) {
    mySessionCtx = ctx;
  }

  public void ejbCreate() throws CreateException {
  }

  public void ejbActivate() {
  }

  public void ejbPassivate() {
  }

  public void ejbRemove() {
  }

  /**
   * There is no method name, so the record carries a null source method.
   */
  public void log(Class sourceClass, String string) {
    this.write(Level.INFO, sourceClass, null, string, null, null, null);
  }

  public void logError(Class sourceClass, String message, Throwable throwable) {
    this.write(Level.SEVERE, sourceClass, null, message, null, throwable, null);
  }

  public void logDebug(Class sourceClass, String methodName, String message, String reqRespMessage,
      Throwable throwable) {
    this.write(Level.FINE, sourceClass, methodName, message, reqRespMessage, throwable, null);
  }

  public void logError(Class sourceClass, String methodName, String message, String reqRespMessage,
      Throwable throwable) {
    this.write(Level.SEVERE, sourceClass, methodName, message, reqRespMessage, throwable, null);
  }

  public void logDebug(Class sourceClass, String methodName, String message, String reqRespMessage,
      Throwable throwable, Map<String, Serializable> map) {
    this.write(Level.FINE, sourceClass, methodName, message, reqRespMessage, throwable, map);
  }

  public void logError(Class sourceClass, String methodName, String message, String reqRespMessage,
      Throwable throwable, Map<String, Serializable> map) {
    this.write(Level.SEVERE, sourceClass, methodName, message, reqRespMessage, throwable, map);
  }

  /**
   * Writes one record: the message, then the request/response text and the variables when given.
   */
  private void write(Level level, Class sourceClass, String methodName, String message,
      String reqRespMessage, Throwable throwable, Map<String, Serializable> map) {
    // The class name is both the logger name and the record's source class. A null sourceClass
    // throws here.
    Logger logger = Logger.getLogger(sourceClass.getName());
    // The text is built only when the level is enabled, so a disabled debug call costs a single
    // check.
    if (logger.isLoggable(level)) {
      // A null message becomes the text null once anything is appended to it, and stays null
      // otherwise.
      String text = message;
      if (reqRespMessage != null) {
        // Extra parts are joined with single spaces: message Start, text <req/> and map {id=7}
        // give Start <req/> {id=7}.
        text = text + " " + reqRespMessage;
      }
      if (map != null) {
        // The map is rendered through its toString.
        text = text + " " + map;
      }
      // A null throwable leaves the record without an attached exception.
      logger.logp(level, sourceClass.getName(), methodName, text, throwable);
    }
  }
}
