/*
 * Deletes rows from PPB.MANAGED_TEXT using one of three WHERE clauses, each paired with an inner
 * binder that fills that clause's placeholders. setAttributes picks the exact-row key of uid,
 * type, version and owner. setDeleteAttributes picks type plus status. setDeleteByIDWhereClause
 * picks uid alone. The DTO's values are read into the binder at the moment a clause is chosen, and
 * execute then runs the update through the base command.
 */
package com.ibm.frameworks.industrial.dao.pnid;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.dao.DBCommand;
import com.ibm.frameworks.industrial.dao.DBUpdateCommand;
import com.ibm.util.persistence.dto.TextAttributesDto;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class PnidDeleteCommand extends DBUpdateCommand 
{
	static final long serialVersionUID = -6305358015723288072L;
	private static final String copyWriteStmt = "/** \n" +
	"\t * (C)Copyright Acme Ltd. 2004, 2003 \n" +
	"\t * ALL RIGHTS RESERVED \n" +
	"\t */";
	/**
	 * Holds the DTO last given to setAttributes or setDeleteAttributes; the two clause builders
	 * that use it dereference it without a null check.
	 */
	private TextAttributesDto attributes = null;
	
    /**
     * Binds uid, type, version and owner at indexes 1 to 4, matching the order of the placeholders
     * in the four-key clause.
     */
    private class BindByParms implements DBCommand.BindWhereParameters
    {
    	private String uid;
    	private int    type;
    	private int    version;
    	private String owner;
        public void setWhereParameters(CallableStatement statement) throws SQLException
        {
        	statement.setString(1, getUid());
            statement.setInt(2, getType());
            statement.setInt(3, getVersion());
            statement.setString(4, getOwner());
        }
        
        public String getOwner()
        {
        	return owner;
        }
        public void setOwner(String owner)
        {
        	this.owner = owner;
        }
        
        public int getType()
        {
        	return type;
        }
        public void setType(int type)
        {
        	this.type = type;
        }
        public String getUid()
        {
        	return uid;
        }
        public void setUid(String uid)
        {
        	this.uid = uid;
        }
        
        public int getVersion()
        {
        	return version;
        }
        public void setVersion(int version)
        {
        	this.version = version;
        }  
    }
    
    /**
     * Binds type then status at indexes 1 and 2, matching the type-and-status clause.
     */
    private class BindByTypeStatusParms implements DBCommand.BindWhereParameters
    {
    	private int    type;
    	private int    status;
        public void setWhereParameters(CallableStatement statement) throws SQLException
        {
            statement.setInt(1, getType());
            statement.setInt(2, getStatus());
        }
        
        public int getType()
        {
        	return type;
        }
        public void setType(int type)
        {
        	this.type = type;
        }
        public int getStatus()
        {
        	return status;
        }
        public void setStatus(int status)
        {
        	this.status = status;
        }  
    }
    
    /**
     * Binds the single uid placeholder of the delete-by-id clause.
     */
    private class BindByIDParm implements DBCommand.BindWhereParameters
    {
    	private String uid;
        public void setWhereParameters(CallableStatement statement) throws SQLException
        {
        	statement.setString(1, getUid());
        }
        
        public String getUid()
        {
        	return uid;
        }
        public void setUid(String uid)
        {
        	this.uid = uid;
        }
     }
    
    public PnidDeleteCommand()
    {
        super();
        // Holds only the table part; the condition comes separately through the setWhereClause
        // calls below.
        statementString = "DELETE FROM PPB.MANAGED_TEXT ";
    }
    
    /**
     * Narrows the delete to one exact row version of one owner; attributes must already be set, as
     * setAttributes does before calling this.
     */
    public void setWhereClause()
    {
    	setWhereClause(" WHERE DOCUID = ? and DOCTYPE= ? and DOCVERSION=? and OWNER = ? ");    	
    	BindByParms whereBind  = new BindByParms();
    	
    	whereBind.setUid(attributes.getUid());
    	whereBind.setType(attributes.getTextType());
    	whereBind.setVersion(attributes.getVersion());
    	whereBind.setOwner(attributes.getOwnerId());
    	setBindWhere(whereBind);

    }
    
    /**
     * Removes every row of that type and status, across all uids, versions and owners, e.g. type 2
     * with status 3 clears all such rows at once.
     */
    public void setDeleteTypeStatusWhereClause()
    {
    	setWhereClause(" WHERE DOCTYPE= ? and STATUS = ? ");    	
    	BindByTypeStatusParms whereBind  = new BindByTypeStatusParms();
    	
    	whereBind.setType(attributes.getTextType());
    	whereBind.setStatus(attributes.getTextStatus());
   	
    	setBindWhere(whereBind);

    }
    
    /**
     * Removes every row sharing the uid, whatever its type, version or owner; it does not read
     * attributes, so it works without a DTO.
     */
    public void setDeleteByIDWhereClause(String uid)
    {
    	setWhereClause(" WHERE DOCUID = ? ");  
    	BindByIDParm whereBind  = new BindByIDParm();
    	whereBind.setUid(uid);   	
    	setBindWhere(whereBind);
    }
    
	public void execute() throws CommandException
	{
		executeUpdate();
	}
	
	/**
	 * Storing the DTO immediately selects the four-key clause, so uid, type, version and owner
	 * must already be filled in.
	 */
	public void setAttributes(TextAttributesDto iattributes)
	{
		attributes = iattributes;
		setWhereClause();
		
	}
	
	/**
	 * Storing the DTO immediately selects the type-and-status clause; only text type and status
	 * are read from it.
	 */
	public void setDeleteAttributes(TextAttributesDto iattributes)
	{
		attributes = iattributes;
		setDeleteTypeStatusWhereClause();
		
	}
	
    public static String getCopyWriteStmt()
	{
		return copyWriteStmt;
	}
}
