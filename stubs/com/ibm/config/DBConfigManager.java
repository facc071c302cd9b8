/* Stand-in for the maker's database configuration worker (outside code, not served by any registry). */
package com.ibm.config;

import com.ibm.exception.TransientException;

/** The stand-in server keeps no configuration database: every configuration must come from a file. */
public class DBConfigManager implements IConfigManager {
  public String getConfig(String name) throws TransientException {
    throw new TransientException("No configuration database holds " + name);
  }
}
