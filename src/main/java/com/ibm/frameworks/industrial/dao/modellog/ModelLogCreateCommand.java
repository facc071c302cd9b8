/*
 * Inserts one model event log row built from a change log element. The constructor flag picks
 * either the full eight-column insert or a six-column form without change type and list node data.
 * setModelChangeLogElement must run before the base command binds, because setInputParameters
 * reads every value from the stored element and turns its list node into a byte stream through
 * getBlobWrapper.
 */
package com.ibm.frameworks.industrial.dao.modellog;

import com.ibm.frameworks.industrial.dao.DBUpdateCommand;
import com.ibm.frameworks.industrial.dao.eventlog.ModelChangeLogElement;
import com.ibm.frameworks.industrial.dao.serverside.BlobWrapper;

import java.io.ByteArrayInputStream;
import java.sql.CallableStatement;
import java.sql.SQLException;

public class ModelLogCreateCommand extends DBUpdateCommand {
  /** The serial version UID. */
  static final long serialVersionUID = -6305358015723288074L;
  private static final String copyWriteStmt = "/** \n\t * (C)Copyright Acme Inc. 2004, 2003 \n\t * ALL RIGHTS RESERVED \n\t */";
  private static String statement =
    "INSERT INTO PPB.ModelEventLog"
      + " (RSMID, OPERATION, PARENTHIERARCHY, USERID, EVENTTIME, ACKTIME, CHANGETYPE, LNEDATA) VALUES(?, ?, ?, ?, ?, ?, ?, ? ) ";

  private static String deleteStatement =
    "INSERT INTO PPB.ModelEventLog"
      + " (RSMID, OPERATION, PARENTHIERARCHY, USERID, EVENTTIME, ACKTIME) VALUES(?, ?, ?, ?, ?, ? ) ";

  private ModelChangeLogElement mcleData = null;
  private ModelLogCreateCommand() {
    super();
    setStatement(statement);
  }

  public ModelLogCreateCommand(boolean isDelete) {
      super();
      if(isDelete)
    	  setStatement(deleteStatement);
      else
    	  setStatement(statement);
  }

  protected void setInputParameters(CallableStatement preparedStatement)
    throws SQLException
  {
    // Any failure, including one raised while serializing the list node, is printed to standard
    // output and rethrown as an SQLException that carries only the message.
    try 
    {
	    preparedStatement.setString(1, mcleData.getRsmID());
	    preparedStatement.setString(2, mcleData.getOperation());
	    preparedStatement.setString(3, mcleData.getParentHierarchy());
	    preparedStatement.setString(4, mcleData.getUserid());
	    preparedStatement.setDouble(5, mcleData.getEventTime());
	    preparedStatement.setDouble(6, mcleData.getAcknowledgeTime());
    
	    
	    // Columns 7 and 8 are bound only when a list node is present; the six-column delete form
	    // has no placeholders for them.
	    if (mcleData.getListNode() != null)
	    {
			preparedStatement.setString(7, mcleData.getListNode().getInfo().getType());
	
			BlobWrapper bw = getBlobWrapper();
			preparedStatement.setBinaryStream(8, bw.getInputStream(), bw.getLength());
	    }
    }
    catch(Exception e)
    {
    	e.printStackTrace(System.out);
    	throw new SQLException(e.getMessage());
    }
  }

  /**
   * Stores the XML text back on the element as a side effect. The length is then taken in bytes,
   * not characters, so text with multibyte characters gets a larger length than its character
   * count. getBytes uses the platform default charset, the same one the list command's new String
   * uses to read the data back.
   */
  private BlobWrapper getBlobWrapper() {
    mcleData.setListNodeElementData(mcleData.getListNode().toXMLString());

    byte[] data = mcleData.getListNodeElementData().getBytes();
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    BlobWrapper wrapper = new BlobWrapper();
    wrapper.setInputStream(bais);
    wrapper.setLength(data.length);

    return wrapper;
  }

  public void setModelChangeLogElement(ModelChangeLogElement imcleData) {
    mcleData = imcleData;
  }

  public static String getCopyWriteStmt(){
  	return copyWriteStmt;	  
  }
};
