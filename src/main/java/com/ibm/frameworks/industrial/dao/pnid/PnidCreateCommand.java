/*
 * Inserts one row into PPB.MANAGED_TEXT from a TextBinaryDataDto. setPnidElement must supply the
 * DTO before the base command asks for parameters. setInputParameters then binds the nine columns
 * in the order of the VALUES list, and streams the payload bytes through a BlobWrapper sized to
 * the array. Any failure while binding is printed and rethrown as an SQLException that carries
 * only the message.
 */
package com.ibm.frameworks.industrial.dao.pnid;

import com.ibm.frameworks.industrial.dao.DBUpdateCommand;
import com.ibm.frameworks.industrial.dao.serverside.BlobWrapper;
import com.ibm.util.persistence.dto.TextBinaryDataDto;

import java.io.ByteArrayInputStream;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class PnidCreateCommand extends DBUpdateCommand
{   
	static final long serialVersionUID = -6305358015723288074L;
	private static final String copyWriteStmt = "/** \n" +
												"\t * (C)Copyright Acme Ltd. 2004, 2003 \n" +
												"\t * ALL RIGHTS RESERVED \n" +
												"\t */";
	/**
	 * The column order here fixes the parameter indexes 1 to 9 used in setInputParameters, so the
	 * two lists must change together.
	 */
	private static String statement = "INSERT INTO PPB.MANAGED_TEXT (DOCUID, "+
													  "DOCTYPE, "+
													  "DOCVERSION, "+
													  "OWNER, "+
													  "STATUS, "+
													  "LASTUPDATE, "+
													  "DESCRIPTION, "+
													  "DATA, "+
													  "ATTACHPOINT) "+
											 "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ? ) ";  
	
	/**
	 * Set only through setPnidElement; stays null until then.
	 */
	private TextBinaryDataDto textData = null;
	
	
    public PnidCreateCommand()
    {
        super();
        // Registers the insert text with the base command, so every instance runs the same
        // statement and differs only in bound values.
        setStatement(statement);
    }

    @Override
	protected void setInputParameters(CallableStatement statement) throws SQLException
    {
    	
    	// A null textData, or a null getLastUpdate(), throws here and the catch below turns it
    	// into an SQLException.
    	try {
    		statement.setString(1, textData.getUid());
    		statement.setInt(2, textData.getTextType());
    		statement.setInt(3, textData.getVersion());
    		statement.setString(4, textData.getOwnerId());
    		statement.setInt(5, textData.getTextStatus());
    		// Rebuilds the last-update value as a java.sql.Timestamp from its millisecond time,
    		// keeping millisecond precision.
    		statement.setTimestamp(6, new Timestamp(textData.getLastUpdate().getTime()));
    		statement.setString(7, textData.getDescription());
    		BlobWrapper bw = getBlobWrapper();
    		// The length equals the byte array length, so the driver reads exactly the whole
    		// payload, e.g. 2048 bytes for a 2048-byte array.
    		statement.setBinaryStream(8, bw.getInputStream(), bw.getLength());
    		statement.setString(9, textData.getAttachPoint()); 
			
    	}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
			// Only the message is carried over; the original exception is not attached as the
			// cause.
			throw new java.sql.SQLException(e.getMessage());
		}
        
    }
    
    /**
     * Builds a fresh in-memory stream over the DTO bytes on each call, so reading always starts at
     * byte 0; null text data throws.
     */
    private BlobWrapper getBlobWrapper()
    {
    	ByteArrayInputStream bais = new ByteArrayInputStream(textData.getTextData());
    	BlobWrapper bw = new BlobWrapper();    	
    	bw.setInputStream(bais);
    	bw.setLength(textData.getTextData().length);
    	return bw;
    }
    
    public void setPnidElement(TextBinaryDataDto itextData)
    {
    	textData = itextData;
    }
    
    public static String getCopyWriteStmt()
	{
		return copyWriteStmt;
	}
}
