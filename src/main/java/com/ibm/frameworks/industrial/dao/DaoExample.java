/*
 * Drives each DAO command the same way: fill the value object, create the command, give it the
 * open connection, then execute it, and for list commands read the rows from
 * getResultAsCollection. One connection carries the whole run and closes at the end of the try
 * block, and the schema must be in place before any command runs.
 */
package com.ibm.frameworks.industrial.dao;

import com.ibm.frameworks.industrial.dao.eventlog.ListNodeElement;
import com.ibm.frameworks.industrial.dao.eventlog.ListNodeInfo;
import com.ibm.frameworks.industrial.dao.eventlog.ModelChangeLogElement;
import com.ibm.frameworks.industrial.dao.modellog.ModelLogCreateCommand;
import com.ibm.frameworks.industrial.dao.modellog.ModelLogDeleteCommand;
import com.ibm.frameworks.industrial.dao.modellog.ModelLogListCommand;
import com.ibm.frameworks.industrial.dao.modellog.ModelLogUpdateCommand;
import com.ibm.frameworks.industrial.dao.pnid.PnidCreateCommand;
import com.ibm.frameworks.industrial.dao.pnid.PnidDeleteCommand;
import com.ibm.frameworks.industrial.dao.pnid.PnidListCommand;
import com.ibm.util.persistence.dto.TextBinaryDataDto;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Example of the DAO library on this machine's database (H2 in DB2 mode): applies the PPB schema,
 * then stores, lists, acknowledges and deletes a model change event and a P&ID document.
 * Run: mvn -q compile exec:java -Dexec.mainClass=com.ibm.frameworks.industrial.dao.DaoExample
 * An argument gives another JDBC URL (for example jdbc:h2:./ppb;MODE=DB2).
 */
public class DaoExample {

  /** Applies the PPB tables' DDL shipped with the DAO library. */
  public static void createSchema(Connection conn) throws Exception {
    // The resource name has no leading slash, so it resolves in this class's package, and both the
    // stream and the statement close when the loop ends.
    try (InputStream in = DaoExample.class.getResourceAsStream("ppb-schema.sql");
         Statement stmt = conn.createStatement()) {
      // The script is split at every semicolon and each piece runs as its own statement; blank
      // pieces, such as the text after the final semicolon, are skipped.
      for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";"))
        if (!sql.isBlank())
          stmt.execute(sql);
    }
  }

  public static void main(String[] args) throws Exception {
    // Without an argument the database is in memory, so its tables and rows exist only while this
    // connection is open.
    String url = args.length > 0 ? args[0] : "jdbc:h2:mem:ppb;MODE=DB2";
    try (Connection conn = DriverManager.getConnection(url)) {
      createSchema(conn);

      ModelChangeLogElement event = new ModelChangeLogElement();
      event.setRsmID("PUMP-101");
      event.setOperation("add");
      event.setParentHierarchy("Plant;Area1");
      event.setUserid("operator");
      event.setEventTime(System.currentTimeMillis());
      event.setListNode(new ListNodeElement(new ListNodeInfo("equipment", "Feed pump")));
      ModelLogCreateCommand create = new ModelLogCreateCommand(false);
      create.setModelChangeLogElement(event);
      // setConnection must come before execute, because DBCommand.prepare calls the connection set
      // here.
      create.setConnection(conn);
      create.execute();
      System.out.println("stored event " + event.getRsmID() + " " + event.getListNodeElementData());

      // Times are milliseconds from System.currentTimeMillis, so this acknowledgement falls one
      // second after the event.
      event.setAcknowledgeTime(event.getEventTime() + 1000);
      ModelLogUpdateCommand ack = new ModelLogUpdateCommand();
      ack.setData(event);
      ack.setConnection(conn);
      ack.execute();

      ModelLogListCommand list = new ModelLogListCommand();
      list.findByParentHierarchy("Area1", true);
      list.setConnection(conn);
      list.execute();
      // The collection holds plain Objects, so each entry is cast to the row type before use.
      for (Object o : list.getResultAsCollection()) {
        ModelChangeLogElement e = (ModelChangeLogElement) o;
        System.out.println("listed event " + e.getRsmID() + " " + e.getOperation() + " acknowledged at "
            + e.getAcknowledgeTime() + " node " + e.getListNode().getInfo().getType());
      }

      ModelLogDeleteCommand delete = new ModelLogDeleteCommand();
      delete.setDeleteByIDWhereClause("PUMP-101");
      delete.setConnection(conn);
      delete.execute();
      // count reads the table directly, outside the command classes, to show how many rows the
      // delete left.
      System.out.println("deleted events of PUMP-101, left: " + count(conn, "PPB.ModelEventLog"));

      TextBinaryDataDto doc = new TextBinaryDataDto();
      doc.setUid("PID-7");
      doc.setTextType(2);
      doc.setVersion(1);
      doc.setOwnerId("engineer");
      doc.setTextStatus(1);
      doc.setLastUpdate(new java.util.Date());
      doc.setDescription("Feed line P&ID");
      // The document body is stored as bytes, and the listing below turns them back into text with
      // the same UTF-8 charset.
      doc.setTextData("<pnid/>".getBytes(StandardCharsets.UTF_8));
      doc.setAttachPoint("Plant;Area1");
      PnidCreateCommand store = new PnidCreateCommand();
      store.setPnidElement(doc);
      store.setConnection(conn);
      store.execute();
      System.out.println("stored document " + doc.getUid());

      PnidListCommand pnids = new PnidListCommand();
      pnids.findByUID("PID-7", true);
      pnids.setConnection(conn);
      pnids.execute();
      for (Object o : pnids.getResultAsCollection()) {
        TextBinaryDataDto d = (TextBinaryDataDto) o;
        System.out.println("listed document " + d.getUid() + " v" + d.getVersion() + " \"" + d.getDescription()
            + "\" " + new String(d.getTextData(), StandardCharsets.UTF_8));
      }

      PnidDeleteCommand remove = new PnidDeleteCommand();
      remove.setDeleteByIDWhereClause("PID-7");
      remove.setConnection(conn);
      remove.execute();
      System.out.println("deleted document PID-7, left: " + count(conn, "PPB.MANAGED_TEXT"));
    }
  }

  private static int count(Connection conn, String table) throws SQLException {
    // The table name is joined into the SQL text rather than bound, so only fixed table names like
    // the two passed above should reach it.
    try (Statement stmt = conn.createStatement(); java.sql.ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + table)) {
      // COUNT(*) returns exactly one row, so a single next places the cursor on it.
      rs.next();
      return rs.getInt(1);
    }
  }
}
