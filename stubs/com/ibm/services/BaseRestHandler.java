/* Stand-in for the maker's REST handler base class (outside code, not served by any registry). */
package com.ibm.services;

import java.util.logging.Logger;

/**
 * Base of the handlers a {@link com.ibm.service.servlet.BaseRestJsonServlet} calls: each public
 * method {@code Object name(Map)} answers one operation.
 */
public class BaseRestHandler {
  protected static Logger s_log = Logger.getLogger(BaseRestHandler.class.getName());
}
