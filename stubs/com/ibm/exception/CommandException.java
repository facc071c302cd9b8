/* Stand-in for the maker's command framework exception (outside code, not served by any registry). */
package com.ibm.exception;

public class CommandException extends Exception {
  private static final long serialVersionUID = 1L;

  public CommandException(String message) {
    super(message);
  }
}
