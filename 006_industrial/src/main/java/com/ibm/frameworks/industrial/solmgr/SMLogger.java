package com.ibm.frameworks.industrial.solmgr;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging levels of the framework's classes, kept by java.util.logging under each class name.
 */
public class SMLogger {

  /**
   * @param sourceClass - class that logs
   * @return true when the class's logger takes debug messages (FINE)
   */
  public static boolean isDebugEnabled(Class sourceClass) {
    return Logger.getLogger(sourceClass.getName()).isLoggable(Level.FINE);
  }
}
