/*
 * Runs one SELECT for a subclass. execute prepares the joined SQL with the chosen cursor type and
 * binds the where markers. It then calls initTarget once and extractRow for each row, and
 * getResultAsCollection hands back what the subclass gathered.
 */
package com.ibm.frameworks.industrial.dao;

import com.ibm.exception.CommandException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/** A SELECT: binds the where markers, then hands each row to extractRow after initTarget. */
public abstract class DBListQueryCommand extends DBCommand {
  static final long serialVersionUID = 1L;
  private int cursorType = ResultSet.TYPE_FORWARD_ONLY;

  public void setCursorType(int resultSetType) {
    cursorType = resultSetType;
  }

  public abstract void initTarget() throws CommandException;

  public abstract void extractRow(ResultSet resultSet) throws CommandException, SQLException;

  public abstract Collection getResultAsCollection() throws CommandException;

  public void execute() throws CommandException {
    try (CallableStatement statement = prepare(cursorType)) {
      bindWhere(statement);
      try (ResultSet resultSet = statement.executeQuery()) {
        // initTarget runs only after the query succeeds, and it also runs when no rows come back,
        // so the target is reset even when nothing matches.
        initTarget();
        while (resultSet.next())
          extractRow(resultSet);
      }
    } catch (SQLException e) {
      throw new CommandException(e.getMessage());
    }
  }
}
