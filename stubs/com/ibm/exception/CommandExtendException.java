/* Stand-in for the maker's command framework exception with a message code (outside code, not served by any registry). */
package com.ibm.exception;

public class CommandExtendException extends CommandException {
  private static final long serialVersionUID = 1L;

  public CommandExtendException(String message) {
    super(message);
  }

  /** The message is the formatted text when there is one, else the principal's; msgID is the catalog key. */
  public CommandExtendException(String principal, String msgID, String defaultMessage, Throwable reason) {
    super(defaultMessage != null ? defaultMessage : principal);
    initCause(reason);
  }
}
