package com.ibm.frameworks.industrial.dao;

import com.ibm.exception.CommandException;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base of the DAO commands. The SQL that runs is statementString + where clause + order clause,
 * joined with nothing in between. The connection belongs to the caller; a command closes only
 * its own statement and result set.
 */
public abstract class DBCommand implements Serializable {
  static final long serialVersionUID = 1L;

  /** Binds the markers of the where clause, at their absolute indexes. */
  public interface BindWhereParameters {
    void setWhereParameters(CallableStatement statement) throws SQLException;
  }

  protected String statementString = "";
  private String whereClause = "";
  private String orderClause = "";
  private transient BindWhereParameters bindWhere;
  private transient Connection connection;

  public void setStatement(String statement) {
    statementString = statement;
  }

  public void setWhereClause(String where) {
    whereClause = where;
  }

  public void setOrderClause(String order) {
    orderClause = order;
  }

  public void setBindWhere(BindWhereParameters binder) {
    bindWhere = binder;
  }

  public void setConnection(Connection conn) {
    connection = conn;
  }

  protected CallableStatement prepare(int resultSetType) throws SQLException {
    return connection.prepareCall(statementString + whereClause + orderClause, resultSetType,
        java.sql.ResultSet.CONCUR_READ_ONLY);
  }

  protected void bindWhere(CallableStatement statement) throws SQLException {
    if (bindWhere != null)
      bindWhere.setWhereParameters(statement);
  }

  public abstract void execute() throws CommandException;
}
