/* Stand-in for the maker's service locator (outside code, not served by any registry). */
package com.ibm.locator;

import com.ibm.exception.TransientException;

import java.net.URL;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ServiceLocator {
  /** @return the URL resource bound in the naming under the name */
  public URL getUrl(String jndiName) throws TransientException {
    try {
      return (URL) new InitialContext().lookup(jndiName);
    } catch (NamingException | ClassCastException e) {
      throw new TransientException("No URL resource at " + jndiName + ": " + e);
    }
  }
}
