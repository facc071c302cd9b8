/*
 * Reads model event log rows into ModelChangeLogElement objects and can reduce them to a summary
 * per id. A find method chooses the filter and order and records whether list node data is wanted.
 * The base query command then runs the select, calling initTarget for a fresh list and extractRow
 * for each row. getResultAsCollection returns every row read, while getFilteredResultAsCollection
 * walks that list and relies on the rows of one id being adjacent, which the RSMID ordering gives.
 */
package com.ibm.frameworks.industrial.dao.modellog;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.dao.DBCommand;
import com.ibm.frameworks.industrial.dao.DBListQueryCommand;
import com.ibm.frameworks.industrial.dao.eventlog.ListNodeParser;
import com.ibm.frameworks.industrial.dao.eventlog.ModelChangeLogElement;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ModelLogListCommand extends DBListQueryCommand {
  /** The serial version UID. */
  static final long serialVersionUID = -6305358015723288070L;
  private static final String copyWriteStmt = "/** \n\t * (C)Copyright Acme Inc. 2004, 2003 \n\t * ALL RIGHTS RESERVED \n\t */";
  private Collection<ModelChangeLogElement> modelChangeCollection = null;
  private static String tempQuery ="SELECT RSMID, OPERATION, PARENTHIERARCHY, USERID, EVENTTIME, "
             + "ACKTIME, CHANGETYPE, LNEDATA FROM PPB.ModelEventLog ";
  private String rqstType;

  public ModelLogListCommand() {
    super();
	setStatement(tempQuery);
    setCursorType(ResultSet.TYPE_FORWARD_ONLY);
  }

  /**
   * userQuery is appended right after the table name, so it must begin with its own clause
   * keyword, such as WHERE.
   */
  public ModelLogListCommand(String userQuery) {
      super();
	  setStatement(tempQuery + userQuery);
      setCursorType(ResultSet.TYPE_FORWARD_ONLY);
  }

  public Collection getResultAsCollection() throws CommandException {
    return modelChangeCollection;
  }

  /**
   * Per id, with ids compared case-insensitively: a run that starts with a non-add keeps only its
   * first row. A run that starts with an add holds that add and drops later rows until a delete,
   * which is written ahead of the held add. Example: A add, A modify, A delete, B modify, B modify
   * gives A delete, A add, B modify.
   */
  public Collection getFilteredResultAsCollection() throws CommandException {
	String lastID = ""; //used to check if it different from the last one
	//on the list so I know this is a new one.
	ModelChangeLogElement lastMCLE = null; //object of last item
	//on the list - this will be placed on master list if delete is the first item
	ArrayList<ModelChangeLogElement> filtreredModelChangeCollection = new ArrayList<ModelChangeLogElement>();
	Iterator iter = modelChangeCollection.iterator ();

	while ( iter.hasNext() ) {
		ModelChangeLogElement mcle = (ModelChangeLogElement) iter.next();
		//forget item if it is the same as the last one and the last one was not an add
		if ( mcle.getRsmID ().equalsIgnoreCase ( lastID ) && ( lastMCLE == null || !lastMCLE.getOperation ().equalsIgnoreCase ( "add" ) ) ) {
			// Skipped rows leave lastID and lastMCLE unchanged, which is also how rows after a
			// paired delete are dropped.
			continue;
		}
		//add item to list last if it was a add and this one not the same
		if ( !mcle.getRsmID ().equalsIgnoreCase ( lastID ) && lastMCLE != null && lastMCLE.getOperation ().equalsIgnoreCase ( "add" ) ) {
			// A new id means the previous id's held add can no longer be paired, so it is written
			// now.
			filtreredModelChangeCollection.add ( lastMCLE );
		}
		if ( mcle.getRsmID ().equalsIgnoreCase ( lastID ) ) {
			//change is delete then add both events, otherwise forget it
			if ( !mcle.getOperation ().equalsIgnoreCase ( "delete" ) ) {
				// Skipped without moving lastMCLE, so the held add keeps waiting for a later
				// delete.
				continue;
			}
			filtreredModelChangeCollection.add ( mcle );
			filtreredModelChangeCollection.add ( lastMCLE );
		} else {
			// An add on a new id is held in lastMCLE rather than written, waiting for a possible
			// delete.
			if ( !mcle.getOperation ().equalsIgnoreCase ( "add" ) ) {
				filtreredModelChangeCollection.add ( mcle );
			}
		}
		lastID = mcle.getRsmID ();
		lastMCLE = mcle;
	}
	//the last item is held back while it is an add: place it now
	if ( lastMCLE != null && lastMCLE.getOperation ().equalsIgnoreCase ( "add" ) ) {
		filtreredModelChangeCollection.add ( lastMCLE );
	}

	return filtreredModelChangeCollection;
  }

  public void initTarget() throws CommandException {
    modelChangeCollection = new ArrayList();
  }

  public void extractRow(ResultSet resultSet)
    throws CommandException, SQLException {
	ModelChangeLogElement changeData;
    changeData = new ModelChangeLogElement();
    changeData.setRsmID(resultSet.getString("RSMID"));
    changeData.setOperation(resultSet.getString("OPERATION"));
    changeData.setParentHierarchy(resultSet.getString("PARENTHIERARCHY"));
    String type = resultSet.getString("CHANGETYPE");
	// List node data is loaded only for a non-null change type other than delete, and only when
	// the find method asked for blobs. A parse failure is printed and leaves the list node unset,
	// but the row is still added.
	if (
			type!=null
			&& !type.equalsIgnoreCase("delete")
			&& rqstType.equalsIgnoreCase("findAllData")
		)
	{
	    Blob blob = resultSet.getBlob("LNEDATA");
        changeData.setListNodeElementData(new String(getBlobData(blob)));

		try{
	      ListNodeParser lnp = new ListNodeParser(changeData.getListNodeElementData());
	      lnp.parseDocument(null);
	      changeData.setListNode(lnp.getListNodeElement());
		}
		catch(Exception e1){
			System.out.println("ListNodeParser Exception: " + e1.toString());
		}

	}
    changeData.setUserid(resultSet.getString("USERID"));
    // Times are stored as doubles; the cast to long drops any fractional part.
    changeData.setEventTime(((long) resultSet.getDouble("EVENTTIME")));
    changeData.setAcknowledgeTime((long) resultSet.getDouble("ACKTIME"));
    modelChangeCollection.add(changeData);
  }

  /**
   * get binary data from the blob field
   */
  private byte[] getBlobData(Blob blob) {
	// Copies the stream one byte at a time; any exception yields an empty array, which extractRow
	// turns into an empty string.
	byte[] rslt = null;

	try{
		InputStream inputStream = blob.getBinaryStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int c;

		while ((c=inputStream.read()) != -1) {
			baos.write(c);
		}
		rslt = baos.toByteArray();

		baos.close();
	}
	catch(Exception ioe){
		rslt = new byte[0];
	}

	return rslt;

  }

  private class BindByID implements DBCommand.BindWhereParameters {

    private String id;

    public void setWhereParameters(CallableStatement preparedStatement)
      throws SQLException {
		preparedStatement.setString(1, getId());
    }
    public String getId() {
		return id;
    }

    public void setId(String id) {
		this.id = id;
    }

  } // End of class BindByID

  private class BindByEventTime implements DBCommand.BindWhereParameters {

    private double eventTime;

    public void setWhereParameters(CallableStatement preparedStatement)
      throws SQLException {
		preparedStatement.setDouble(1, getEventTime());
    }
    public double getEventTime() {
		return eventTime;
    }

    public void setEventTime(double eventTime) {
		this.eventTime = eventTime;
    }

  } // End of class BindByEventTime

  public void findByParentHierarchy(String hierarchy, boolean getBlob) {
	rqstType = (getBlob?"findAllData":"findEntriesOnly");
    
	setWhereClause(" WHERE PARENTHIERARCHY Like ?  ");
    BindByID whereBnd = new BindByID();
    // The % on both sides makes LIKE match the hierarchy anywhere in the column; a % or _ inside
    // the argument also acts as a wildcard.
    whereBnd.setId("%" + hierarchy + "%");

    setBindWhere(whereBnd);
  }

  public void findByUID(String rsmid, boolean getBlob) {
	rqstType = (getBlob?"findAllData":"findEntriesOnly");
    
	setWhereClause(" WHERE RSMID = ?  ");
    
	BindByID whereBnd = new BindByID();
    whereBnd.setId(rsmid);

    setBindWhere(whereBnd);
  }

  public void findAllChanges(boolean getBlob) {
	rqstType = (getBlob?"findAllData":"findEntriesOnly");
    
	// No where clause, only the id-then-time ordering that the filter needs.
	setOrderClause(" ORDER BY RSMID, EVENTTIME ");
  }

  public void findByUserQuery(boolean getBlob) {
    rqstType = (getBlob?"findAllData":"findEntriesOnly");
    	
	setOrderClause(" ORDER BY RSMID, EVENTTIME ");
  }

  public void findByType(String type, boolean getBlob) {
	rqstType = (getBlob?"findAllData":"findEntriesOnly");
    
	setWhereClause(" WHERE CHANGETYPE = ?  ");
    BindByID whereBnd = new BindByID();
    whereBnd.setId(type);

    setBindWhere(whereBnd);
  }

  public void findByPNIDVariables(long theTime, String[] ids, boolean getBlob) {
	String idList = new String();
    	
	rqstType = (getBlob?"findAllData":"findEntriesOnly");
    
	String whereClause = " WHERE EVENTTIME > ? AND RSMID IN (";
    	
	// One placeholder per id: for three ids the clause reads WHERE EVENTTIME > ? AND RSMID IN (?,
	// ?, ?), with the time bound at 1 and the ids at 2 to 4.
	for (int i = 0; i < ids.length; i++) {
      // each id is bound as its own parameter after the event time
      idList += (i == 0 ? "?" : ", ?");
    }
	whereClause += idList + ") ";
    	
	setWhereClause(whereClause);
    final double eventTime = theTime;
    // The array is cloned so that later changes to the caller's array do not alter the values
    // bound when the query runs.
    final String[] idValues = ids.clone();
    setBindWhere(new DBCommand.BindWhereParameters() {
      public void setWhereParameters(CallableStatement preparedStatement)
        throws SQLException {
        preparedStatement.setDouble(1, eventTime);
        for (int i = 0; i < idValues.length; i++) {
          preparedStatement.setString(i + 2, idValues[i]);
        }
      }
    });
    // Rows for each id come newest first.
    setOrderClause(" ORDER BY RSMID, EVENTTIME DESC ");
  }

  public static String getCopyWriteStmt(){
  	return copyWriteStmt;	  
  }
};
