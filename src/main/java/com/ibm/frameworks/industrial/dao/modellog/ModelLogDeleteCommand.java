/*
 * Deletes model event log rows chosen by one of five filters: acknowledge time or event time below
 * a bound, an exact id, an exact user id, or an id together with an exact event time. Each
 * setDeleteBy method sets the where text together with a small binder that holds its value, so
 * placeholders and values stay paired, and execute then runs the update. The binders number from 1
 * because the DELETE text has no placeholders of its own.
 */
package com.ibm.frameworks.industrial.dao.modellog;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.dao.DBCommand;
import com.ibm.frameworks.industrial.dao.DBUpdateCommand;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class ModelLogDeleteCommand extends DBUpdateCommand {
  /** The serial version UID. */
  static final long serialVersionUID = -6305358015723288072L;
  private static final String copyWriteStmt = "/** \n\t * (C)Copyright Acme Inc. 2004, 2003 \n\t * ALL RIGHTS RESERVED \n\t */";
  /**
   * Use setDeleteBy* methods to get where clause for delete
   */
  public ModelLogDeleteCommand() {
    super();
    // The base text goes straight into the inherited field; a setDeleteBy call supplies the filter
    // that narrows it.
    statementString = "DELETE FROM PPB.ModelEventLog ";
  }

  // Where classes
  private class BindByTime implements DBCommand.BindWhereParameters {

    private long theTime;

    public void setWhereParameters(CallableStatement preparedStatement)
      throws SQLException {
		// The long time is widened to double for binding.
		preparedStatement.setDouble(1, getTheTime());
    }
    public long getTheTime() {
		return theTime;
    }

    public void setTheTime(long theTime) {
		this.theTime = theTime;
    }
  } // End of class BindByTime

  private class BindByStringParm implements DBCommand.BindWhereParameters {

    private String strParm;

    public void setWhereParameters(CallableStatement preparedStatement)
      throws SQLException {
		preparedStatement.setString(1, getStrParm());
    }
    public String getStrParm() {
		return strParm;
    }

    public void setStrParm(String strParm) {
		this.strParm = strParm;
    }
  } // End of class BindByStringParm

  /**
   * Binds the id first and then the time, matching the order of RSMID and EVENTTIME in the where
   * text of setDeleteByIDAndEventTime.
   */
  private class BindByIDAndTimeParm implements DBCommand.BindWhereParameters {

    private String id;
    private long theTime;
    public void setWhereParameters(CallableStatement preparedStatement)
      throws SQLException {
		preparedStatement.setString(1, getId());
		preparedStatement.setDouble(2, getTheTime());
    }
    public String getId() {
		return id;
    }
    public void setId(String id) {
		this.id = id;
    }
    public long getTheTime() {
		return theTime;
    }
    public void setTheTime(long theTime) {
		this.theTime = theTime;
    }	
  }
  /* ************************************************************ */
  /************** Where Clause Statements ***********************/

  // Delete
  public void setDeleteByAckTimeLessThan(long ackTime) {
    // The test is strictly less than, so a row whose acknowledge time equals the bound is kept.
    setWhereClause(" WHERE ACKTIME < ? ");
    BindByTime whereBind = new BindByTime();
    whereBind.setTheTime(ackTime);

    setBindWhere(whereBind);
  }

  public void setDeleteByEventTimeLessThan(long eventTime) {
	setWhereClause(" WHERE EVENTTIME < ? ");
    BindByTime whereBind = new BindByTime();
    whereBind.setTheTime(eventTime);
    setBindWhere(whereBind);
  }

  public void setDeleteByIDWhereClause(String rsmID) {
	setWhereClause(" WHERE RSMID = ? ");
    BindByStringParm whereBind = new BindByStringParm();
    whereBind.setStrParm(rsmID);
    setBindWhere(whereBind);
  }

  public void setDeleteByUserIDWhereClause(String userID) {
	setWhereClause(" WHERE USERID = ? ");
    BindByStringParm whereBind = new BindByStringParm();
    whereBind.setStrParm(userID);
    setBindWhere(whereBind);
  }

  /**
   * Removes only the rows of this id with exactly this event time, such as one logged change,
   * rather than the id's whole history.
   */
  public void setDeleteByIDAndEventTime(String rsmID, long eventTime) {
	setWhereClause(" WHERE RSMID = ? AND EVENTTIME = ? ");
    BindByIDAndTimeParm whereBind = new BindByIDAndTimeParm();
    whereBind.setId(rsmID);
    whereBind.setTheTime(eventTime);
    setBindWhere(whereBind);
  }
  public void execute() throws CommandException {
	executeUpdate();
  }

  public static String getCopyWriteStmt(){
  	return copyWriteStmt;	  
  }
};
