/*
 * Runs one INSERT, UPDATE or DELETE for a subclass, and executeUpdate returns the driver's count
 * of changed rows; execute runs the same update but drops that count.
 */
package com.ibm.frameworks.industrial.dao;

import com.ibm.exception.CommandException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** An INSERT, UPDATE or DELETE: input parameters first, then the where binder, then the update. */
public abstract class DBUpdateCommand extends DBCommand {
  static final long serialVersionUID = 1L;

  protected void setInputParameters(CallableStatement statement) throws SQLException {
  }

  public int executeUpdate() throws CommandException {
    try (CallableStatement statement = prepare(ResultSet.TYPE_FORWARD_ONLY)) {
      // Input parameters bind before the where markers, so the where markers take the indexes
      // after the ones setInputParameters fills.
      setInputParameters(statement);
      bindWhere(statement);
      return statement.executeUpdate();
    } catch (SQLException e) {
      throw new CommandException(e.getMessage());
    }
  }

  public void execute() throws CommandException {
    executeUpdate();
  }
}
