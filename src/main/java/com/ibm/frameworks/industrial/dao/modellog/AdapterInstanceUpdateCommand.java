/*
 * Acknowledges one model event log row by setting its acknowledge time and user id, matching the
 * row on id, event time and operation. setData stores the change log element and at once builds
 * the where binder from it. The base command later takes the two SET values from
 * setInputParameters and the three key values from the binder, so setData must run before the
 * command does.
 */
package com.ibm.frameworks.industrial.dao.modellog;

import com.ibm.frameworks.industrial.dao.DBCommand;
import com.ibm.frameworks.industrial.dao.DBUpdateCommand;
import com.ibm.frameworks.industrial.dao.eventlog.ModelChangeLogElement;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class AdapterInstanceUpdateCommand extends DBUpdateCommand
{
/** The serial version UID. */
    static final long serialVersionUID = -6305358015723288071L;
    private static final String copyWriteStmt = "/** \n\t * (C)Copyright Acme Inc. 2004, 2003 \n\t * ALL RIGHTS RESERVED \n\t */";
	private static String statement =
		" UPDATE PPB.ModelEventLog SET ACKTIME = ?,"
			+ "USERID = ? WHERE RSMID = ? "
			+ "AND EVENTTIME = ? AND OPERATION = ? ";
	private ModelChangeLogElement mcle;

	public AdapterInstanceUpdateCommand() {
		setStatement(statement);
	}

	/**
	 * Reads the element when binding runs, so a later change to its acknowledge time or user id is
	 * still picked up; the long time is widened to double.
	 */
	protected void setInputParameters(CallableStatement preparedStatement)
		throws SQLException
	{
		preparedStatement.setDouble(1, mcle.getAcknowledgeTime());
		preparedStatement.setString(2, mcle.getUserid());
	}

	private class BindByData implements DBCommand.BindWhereParameters {

		private String rsmid;
		private String operation;
		private long eventTime;

		/**
		 * Numbering starts at 3 because the statement's two SET placeholders come first.
		 */
		public void setWhereParameters(CallableStatement preparedStatement)
			throws SQLException
		{
			preparedStatement.setString(3,getRsmid());
			preparedStatement.setDouble(4,getEventTime());
			preparedStatement.setString(5,getOperation());
		}
		public long getEventTime()
		{
			return eventTime;
		}

		public void setEventTime(long eventTime)
		{
			this.eventTime = eventTime;
		}

		public String getOperation()
		{
			return operation;
		}

		public void setOperation(String operation)
		{
			this.operation = operation;
		}

		public String getRsmid()
		{
			return rsmid;
		}

		public void setRsmid(String rsmid)
		{
			this.rsmid = rsmid;
		}

	}

	/**
	 * The key values are copied now, so later changes to the element's id, operation or event time
	 * do not reach the where clause.
	 */
	public void findByWhere() {
		BindByData whereBind = new BindByData();
		whereBind.setRsmid(mcle.getRsmID());
		whereBind.setOperation(mcle.getOperation());
		whereBind.setEventTime(mcle.getEventTime());
		setBindWhere(whereBind);
	}
	public void setData(ModelChangeLogElement ichangeLogData)
	{
		mcle = ichangeLogData;
		findByWhere();
	}

  public static String getCopyWriteStmt() {
    return copyWriteStmt;
  }
}
