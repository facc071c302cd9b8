/* Stand-in for the maker's service locator exception (outside code, not served by any registry). */
package com.ibm.exception;

public class ServiceNotFoundException extends Exception {
  private static final long serialVersionUID = 1L;

  public ServiceNotFoundException(String message) {
    super(message);
  }
}
