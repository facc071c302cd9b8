/* Stand-in for the maker's framework constants (outside code, not served by any registry). */
package com.ibm.util;

import com.ibm.config.DBConfigManager;
import com.ibm.config.FileConfigManager;

public class Constants {
  /** Reads a configuration from the file at its label's URL resource. */
  public static final Class FILE_CONFIG_WORKER = FileConfigManager.class;
  /** Reads a configuration from the database. */
  public static final Class DB_CONFIG_WORKER = DBConfigManager.class;

  /** @return the JNDI name of the URL resource of a configuration label, java:comp/env/url/label */
  public static String getJndiForLabel(String label) {
    return "java:comp/env/url/" + label;
  }
}
