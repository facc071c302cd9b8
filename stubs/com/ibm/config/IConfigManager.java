/* Stand-in for the maker's configuration manager interface (outside code, not served by any registry). */
package com.ibm.config;

import com.ibm.exception.TransientException;

/** Reads a named configuration; implementations have a public no-arg constructor. */
public interface IConfigManager {
  /** @return the configuration's XML text */
  String getConfig(String name) throws TransientException;
}
