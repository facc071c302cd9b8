/* Stand-in for the maker's file configuration worker (outside code, not served by any registry). */
package com.ibm.config;

import com.ibm.exception.TransientException;
import com.ibm.locator.ServiceLocator;
import com.ibm.util.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Reads a configuration from the file at the URL resource bound for its label. */
public class FileConfigManager implements IConfigManager {
  public String getConfig(String name) throws TransientException {
    URL url = new ServiceLocator().getUrl(Constants.getJndiForLabel(name));
    try (InputStream in = url.openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new TransientException("Cannot read configuration " + name + " at " + url + ": " + e);
    }
  }
}
