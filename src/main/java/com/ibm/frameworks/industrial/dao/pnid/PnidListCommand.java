/*
 * Reads rows of PPB.MANAGED_TEXT into TextBinaryDataDto objects kept in a list. A caller first
 * picks a find method, which sets the WHERE clause (and for some the ORDER BY), an inner binder
 * for its placeholders, and rqstType. initTarget creates the list, extractRow appends one DTO per
 * row to it, and getResultAsCollection returns that list. rqstType controls whether the DATA
 * column is copied into memory for each row.
 */
package com.ibm.frameworks.industrial.dao.pnid;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.dao.DBCommand;
import com.ibm.frameworks.industrial.dao.DBListQueryCommand;
import com.ibm.util.persistence.dto.TextAttributesDto;
import com.ibm.util.persistence.dto.TextBinaryDataDto;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class PnidListCommand extends DBListQueryCommand
{
	static final long serialVersionUID = -6305358015723288070L;
	private static final String copyWriteStmt = "/** \n" +
	"\t * (C)Copyright Acme Ltd. 2004, 2003 \n" +
	"\t * ALL RIGHTS RESERVED \n" +
	"\t */";
	
	private Collection<TextBinaryDataDto> pnidCollection = null;
	/**
	 * The statement ends with the table name and a space, so where clauses that begin with R use R
	 * as the alias for this table, as the correlated subqueries in findByTypeAndOwner and
	 * findByTypeAndNonOwner require.
	 */
	private static String tempQuery = "SELECT DOCUID, DOCTYPE, DOCVERSION, DATA, OWNER,  STATUS, LASTUPDATE, DESCRIPTION, ATTACHPOINT "+
											  "FROM PPB.MANAGED_TEXT ";
	
	// Request type of the last find; decides whether the DATA blob is read
	private String rqstType = ""; 
	
    public PnidListCommand()
    {
        setStatement(tempQuery);
		// A forward-only cursor reads each row once, in order, which is all extractRow needs.
		setCursorType(ResultSet.TYPE_FORWARD_ONLY);        
    }

    /**
     * Returns null until initTarget has run.
     */
    public Collection getResultAsCollection() throws CommandException
    {
        return pnidCollection;
    }
    
    public void initTarget() throws CommandException
    {
        // A new list on each call, so a later query does not add to an earlier result.
        pnidCollection = new ArrayList<TextBinaryDataDto>();
    }
    
    /**
     * Extract one row at a time
     * @throws CommandException
     * @throws SQLException
     */
    public void extractRow(ResultSet resultSet) throws CommandException, SQLException
    {
        TextBinaryDataDto textData = new TextBinaryDataDto();
        
        textData.setUid(resultSet.getString("DOCUID"));
        textData.setTextType(resultSet.getInt("DOCTYPE"));
        textData.setVersion(resultSet.getInt("DOCVERSION"));
        // The four listed request types skip DATA, leaving the DTO's text data unset; the
        // comparison ignores case. For example findByUID(uid, false) sets findByStatusAndType and
        // skips it, while findByUID(uid, true) sets findByUID and reads it.
        if(!rqstType.equalsIgnoreCase("findByTypeAndOwner") && 
        	!rqstType.equalsIgnoreCase("findByTypeAndNonOwner") &&
        	!rqstType.equalsIgnoreCase("findByStatusAndType") &&
        	!rqstType.equalsIgnoreCase("findAll")){
        	Blob blob = resultSet.getBlob("DATA");
        	textData.setTextData(getBlobData(blob));
        }
        textData.setOwnerId(resultSet.getString("OWNER"));
        textData.setTextStatus(resultSet.getInt("STATUS"));
        textData.setLastUpdate(resultSet.getTimestamp("LASTUPDATE"));
        textData.setDescription(resultSet.getString("DESCRIPTION"));
        textData.setAttachPoint(resultSet.getString("ATTACHPOINT"));
       
        pnidCollection.add(textData);       
    }
    
    /**
     * Copies the blob one byte at a time until read returns -1. A null DATA value and a read error
     * both fall into the catch and give an empty array, so the result cannot tell a failed read
     * from an empty one.
     */
    private byte[] getBlobData(Blob blob)
    {
    	byte[] rslt = null;
    	try{
    		InputStream inputStream = blob.getBinaryStream();
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		int c;
    		while ((c=inputStream.read())!=-1)
    		{
    			baos.write(c);
    		}
    		rslt = baos.toByteArray();
    		baos.close();
    	}
    	catch (Exception ioe)
    	{
    		rslt = new byte[0];
    	}
    	return rslt;
   	}
    
    
    /**
     * Binds uid, type and status twice: indexes 1 to 3 for the outer row and 4 to 6 for the
     * MAX(DOCVERSION) subquery.
     */
    private class BindByStatusAndId implements DBCommand.BindWhereParameters
    {
    	private String uid;
    	private int    type;
    	private int    status;
        public void setWhereParameters(CallableStatement statement) throws SQLException
        {
            statement.setString(1, getUid());
            statement.setInt(2, getType());
            statement.setInt(3, getStatus());
            statement.setString(4, getUid());
            statement.setInt(5, getType());
            statement.setInt(6, getStatus());
        }
        
        public int getStatus()
        {
        	return status;
        }
        public void setStatus(int status)
        {
        	this.status = status;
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
    }
    
    
    /**
     * Binds six placeholders: uid, type, status and owner for the outer row, then uid and type for
     * the subquery, which has no status test.
     */
    private class BindByStatusOwnerAndType implements DBCommand.BindWhereParameters
    {
    	private String uid;
    	private int    type;
    	private int    status;
    	private String owner;
        public void setWhereParameters(CallableStatement statement) throws SQLException
        {
            statement.setString(1, getUid());
            statement.setInt(2, getType());
            statement.setInt(3, getStatus());
            statement.setString(4, getOwner());
            statement.setString(5, getUid());
            statement.setInt(6, getType());
        }
        
        public int getStatus()
        {
        	return status;
        }
        public void setStatus(int status)
        {
        	this.status = status;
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
        public String getOwner()
        {
        	return owner;
        }
        public void setOwner(String owner)
        {
        	this.owner = owner;
        }
    }
    
    /**
     * Binds type then status for the two-placeholder clause of findByStatusAndType.
     */
    private class BindByStatusAndType implements DBCommand.BindWhereParameters
    {
       	private int    type;
    	private int    status;
        public void setWhereParameters(CallableStatement statement) throws SQLException
        {
            statement.setInt(1, getType());
            statement.setInt(2, getStatus());
        }
        
        public int getStatus()
        {
        	return status;
        }
        public void setStatus(int status)
        {
        	this.status = status;
        }
        public int getType()
        {
        	return type;
        }
        public void setType(int type)
        {
        	this.type = type;
        }
    }
    
    /**
     * Binds seven placeholders: uid, type, status and owner for the outer row, then uid, type and
     * status again for the subquery.
     */
    private class BindByStatusAndOwner implements DBCommand.BindWhereParameters
    {
    	private String uid;
    	private int    type;
    	private int    status;
    	private String owner;
        public void setWhereParameters(CallableStatement statement) throws SQLException
        {
            statement.setString(1, getUid());
            statement.setInt(2, getType());
            statement.setInt(3, getStatus());
            statement.setString(4, getOwner());
            statement.setString(5, getUid());
            statement.setInt(6, getType());
            statement.setInt(7, getStatus());
        }
        
        public int getStatus()
        {
        	return status;
        }
        public void setStatus(int status)
        {
        	this.status = status;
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
        public String getOwner()
        {
        	return owner;
        }
        public void setOwner(String owner)
        {
        	this.owner = owner;
        }
    }
    
     /**
      * Owner is bound before type because every clause using this binder places OWNER = ? ahead of
      * DOCTYPE = ?.
      */
     private class BindByTypeAndOwner implements DBCommand.BindWhereParameters
    {
    	private int    type;
    	private String owner;
        public void setWhereParameters(CallableStatement statement) throws SQLException
        {
            statement.setString(1, getOwner());
            statement.setInt(2, getType());
        }
        
         public int getType()
        {
        	return type;
        }
        public void setType(int type)
        {
        	this.type = type;
        }
        
        public String getOwner()
        {
        	return owner;
        }
        public void setOwner(String owner)
        {
        	this.owner = owner;
        }
        
    }
    
    /**
     * Binds the single DOCUID placeholder of findByUID.
     */
    private class BindByUID implements DBCommand.BindWhereParameters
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
	
    
    /**
     * Returns every version with status 3 for the owner and type, sorted by description. Reusing
     * the findByTypeAndOwner request type means DATA is not read.
     */
    public void findArchievedByTypeAndOwner(TextAttributesDto attributes)
    {
    	rqstType = "findByTypeAndOwner";
    	setWhereClause(" WHERE OWNER = ? and DOCTYPE = ? and STATUS = 3  ");
    	BindByTypeAndOwner whereBnd  = new BindByTypeAndOwner();
    	whereBnd.setType(attributes.getTextType());
    	whereBnd.setOwner(attributes.getOwnerId());
    	setBindWhere(whereBnd);
    	setOrderClause(" ORDER BY DESCRIPTION ");
 
    }

    /**
     * Keeps rows owned by the caller or with status 1, excluding status 3, and only at the highest
     * version among non-3 rows of the same uid and type. For example, with versions 1 (status 1)
     * and 2 (status 3), the maximum is 1, so version 1 is returned.
     */
    public void findByTypeAndOwner(TextAttributesDto attributes)
    {
    	rqstType = "findByTypeAndOwner";
    	setWhereClause("R WHERE (OWNER = ? OR STATUS = 1) and DOCTYPE = ? and STATUS != 3 and " +
	 			  "DOCVERSION = (SELECT MAX(M.DOCVERSION) from PPB.MANAGED_TEXT M " +
	 			             "WHERE M.DOCUID = R.DOCUID and M.DOCTYPE = R.DOCTYPE and M.STATUS != 3 ) ");
    	BindByTypeAndOwner whereBnd  = new BindByTypeAndOwner();
    	whereBnd.setType(attributes.getTextType());
    	whereBnd.setOwner(attributes.getOwnerId());
    	setBindWhere(whereBnd);
    	setOrderClause(" ORDER BY DESCRIPTION,STATUS ");
 
    }
    
    
    /**
     * Returns other owners' status 1 rows, each at its highest status 1 version, without DATA.
     */
    public void findByTypeAndNonOwner(TextAttributesDto attributes)
    {
    	rqstType = "findByTypeAndNonOwner";
    	setWhereClause("R WHERE OWNER <> ? and DOCTYPE = ? and STATUS = 1 and " +
	 			  "DOCVERSION = (SELECT MAX(M.DOCVERSION) from PPB.MANAGED_TEXT M " +
	 			             " WHERE M.DOCUID = R.DOCUID and M.DOCTYPE = R.DOCTYPE and M.STATUS = 1) ");
    	BindByTypeAndOwner whereBnd  = new BindByTypeAndOwner();
    	whereBnd.setType(attributes.getTextType());
    	whereBnd.setOwner(attributes.getOwnerId());
    	setBindWhere(whereBnd);
    	setOrderClause(" ORDER BY DESCRIPTION ");
    	
    }
    
    /**
     * Matches only when the caller owns the highest version having that uid, type and status; if
     * another owner holds that version, the result is empty. DATA is read because this request
     * type is not in the skip list.
     */
    public void findByStatusAndOwner(TextAttributesDto attributes)
    {
    	rqstType = "findByStatusAndOwner";
    	setWhereClause(" WHERE DOCUID = ? AND DOCTYPE = ? AND STATUS = ? AND OWNER = ? AND " +
                 "DOCVERSION = (SELECT MAX(DOCVERSION) FROM PPB.MANAGED_TEXT " +
                               "WHERE DOCUID = ? and DOCTYPE = ? and STATUS = ?)  ");	
    	BindByStatusAndOwner whereBnd  = new BindByStatusAndOwner();
    	whereBnd.setUid(attributes.getUid());
    	whereBnd.setType(attributes.getTextType());
    	whereBnd.setStatus(attributes.getTextStatus());
    	whereBnd.setOwner(attributes.getOwnerId());
    	setBindWhere(whereBnd);
    }
    
    /**
     * Like findByStatusAndOwner but for any owner: it returns the highest version with the given
     * status, including DATA.
     */
    public void findByStatusAndId(TextAttributesDto attributes)
    {
    	rqstType = "findByStatusAndId";
    	setWhereClause(" WHERE DOCUID = ? AND DOCTYPE = ? AND STATUS = ? AND " +
                 "DOCVERSION = (SELECT MAX(DOCVERSION) FROM PPB.MANAGED_TEXT " +
                               "WHERE DOCUID = ? and DOCTYPE = ? and STATUS = ?)  ");	
    	BindByStatusAndId whereBnd  = new BindByStatusAndId();
    	whereBnd.setUid(attributes.getUid());
    	whereBnd.setType(attributes.getTextType());
    	whereBnd.setStatus(attributes.getTextStatus());
    	setBindWhere(whereBnd);
    }
    
    /**
     * The subquery takes the maximum over all statuses, so a row matches only if the newest
     * version overall has the requested status and owner. For example, with version 1 at status 1
     * and version 2 at status 2, asking for status 1 returns nothing.
     */
    public void findByStatusOwnerAndType(TextAttributesDto attributes)
    {
    	rqstType = "findByStatusOwnerAndType";
    	setWhereClause(" WHERE DOCUID = ? AND DOCTYPE = ? AND STATUS = ? AND OWNER = ? AND " +
                 "DOCVERSION = (SELECT MAX(DOCVERSION) FROM PPB.MANAGED_TEXT " +
                               "WHERE DOCUID = ? and DOCTYPE = ?)  ");	
    	BindByStatusOwnerAndType whereBnd  = new BindByStatusOwnerAndType();
    	whereBnd.setUid(attributes.getUid());
    	whereBnd.setType(attributes.getTextType());
    	whereBnd.setStatus(attributes.getTextStatus());
    	whereBnd.setOwner(attributes.getOwnerId());
    	setBindWhere(whereBnd);
    }
    
    /**
     * Returns every uid and version with that type and status, without DATA.
     */
    public void findByStatusAndType(TextAttributesDto attributes)
    {
    	rqstType = "findByStatusAndType";
    	setWhereClause(" WHERE DOCTYPE = ? AND STATUS = ?  ");	
    	BindByStatusAndType whereBnd  = new BindByStatusAndType();
    	whereBnd.setType(attributes.getTextType());
    	whereBnd.setStatus(attributes.getTextStatus());
    	setBindWhere(whereBnd);
    }
    
    public void findByUID(String uid, boolean getBlob)
    {
    	// without the blob, reuse a request type that skips reading DATA
    	rqstType = getBlob ? "findByUID" : "findByStatusAndType";
    	// Matches all types, versions and owners stored under the uid.
    	setWhereClause(" WHERE DOCUID = ?  ");	
    	BindByUID whereBnd  = new BindByUID();
    	whereBnd.setUid(uid);
    	setBindWhere(whereBnd);
    }
    
    /**
     * Sets only the request type and ordering; it adds no where clause of its own and skips DATA
     * for each row.
     */
    public void findAllPnids()
    {
    	rqstType = "findAll";
		setOrderClause(" ORDER BY DESCRIPTION,STATUS ");
 
    }
    
    public static String getCopyWriteStmt()
	{
		return copyWriteStmt;
	}
   
}
