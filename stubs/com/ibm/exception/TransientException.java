/* Stand-in for the maker's service framework exception (outside code, not served by any registry). */
package com.ibm.exception;

public class TransientException extends Exception {
  private static final long serialVersionUID = 1L;

  public TransientException(String message) {
    super(message);
  }
}
