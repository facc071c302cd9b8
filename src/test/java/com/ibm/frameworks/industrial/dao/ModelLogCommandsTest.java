/*
 * Runs the model change log commands against a fresh in-memory H2 database whose schema
 * DaoExample.createSchema builds before each test. Every command follows one order: configure its
 * data or filter, set the connection, then execute. List commands are read afterwards through
 * getResultAsCollection or getFilteredResultAsCollection. The insert and list helpers wrap that
 * sequence, so tests can chain create, acknowledge, find and delete, then compare rows by rsm ID
 * and operation.
 */
package com.ibm.frameworks.industrial.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.frameworks.industrial.dao.eventlog.ListNodeElement;
import com.ibm.frameworks.industrial.dao.eventlog.ListNodeInfo;
import com.ibm.frameworks.industrial.dao.eventlog.ModelChangeLogElement;
import com.ibm.frameworks.industrial.dao.modellog.AdapterInstanceUpdateCommand;
import com.ibm.frameworks.industrial.dao.modellog.ModelLogCreateCommand;
import com.ibm.frameworks.industrial.dao.modellog.ModelLogDeleteCommand;
import com.ibm.frameworks.industrial.dao.modellog.ModelLogListCommand;
import com.ibm.frameworks.industrial.dao.modellog.ModelLogUpdateCommand;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModelLogCommandsTest {
  private Connection conn;

  @BeforeEach
  void open() throws Exception {
    // An unnamed in-memory URL gives this connection a private database, so rows never carry over
    // between tests, and closing the connection discards them.
    conn = DriverManager.getConnection("jdbc:h2:mem:;MODE=DB2");
    DaoExample.createSchema(conn);
  }

  @AfterEach
  void close() throws Exception {
    conn.close();
  }

  /**
   * Builds an event whose userid is u- followed by the ID, attaching a list node only when
   * changeType is given, and persists it. The create command's constructor receives true exactly
   * when there is no list node.
   */
  private ModelChangeLogElement insert(String id, String op, String hierarchy, long time, String changeType) throws Exception {
    ModelChangeLogElement e = new ModelChangeLogElement();
    e.setRsmID(id);
    e.setOperation(op);
    e.setParentHierarchy(hierarchy);
    e.setUserid("u-" + id);
    e.setEventTime(time);
    if (changeType != null)
      e.setListNode(new ListNodeElement(new ListNodeInfo(changeType, "Pump \u00e9\u00e8")));
    ModelLogCreateCommand cmd = new ModelLogCreateCommand(changeType == null);
    cmd.setModelChangeLogElement(e);
    cmd.setConnection(conn);
    cmd.execute();
    return e;
  }

  /**
   * The consumer chooses which find the command runs before it executes; the result is copied into
   * an ArrayList so tests can index it.
   */
  private List<ModelChangeLogElement> list(Consumer<ModelLogListCommand> find) throws Exception {
    ModelLogListCommand cmd = new ModelLogListCommand();
    find.accept(cmd);
    cmd.setConnection(conn);
    cmd.execute();
    return new ArrayList<>(cmd.getResultAsCollection());
  }

  /**
   * Reduces rows to strings such as P2/delete so a whole result can be compared in one assertion.
   */
  private static List<String> ids(List<?> rows) {
    List<String> out = new ArrayList<>();
    for (Object o : rows)
      out.add(((ModelChangeLogElement) o).getRsmID() + "/" + ((ModelChangeLogElement) o).getOperation());
    return out;
  }

  @Test
  void createAcknowledgeListAndDeleteAnEvent() throws Exception {
    ModelChangeLogElement e = insert("P1", "add", "Plant;Area1", 1000, "equipment");
    insert("P2", "delete", "Plant;Area2", 2000, null);

    // The update rewrites acknowledge time and user on the stored row; the checks below show that
    // event time stays at 1000.
    e.setAcknowledgeTime(5000);
    e.setUserid("acker");
    ModelLogUpdateCommand ack = new ModelLogUpdateCommand();
    ack.setData(e);
    ack.setConnection(conn);
    ack.execute();

    // Passing true makes the find read the blob, which is why the list node and its type come
    // back.
    List<ModelChangeLogElement> rows = list(c -> c.findByUID("P1", true));
    assertEquals(1, rows.size());
    ModelChangeLogElement row = rows.get(0);
    assertEquals(5000, row.getAcknowledgeTime());
    assertEquals("acker", row.getUserid());
    assertEquals(1000, row.getEventTime());
    assertEquals("equipment", row.getListNode().getInfo().getType());
    // the blob holds the whole XML, also when it has characters of more than one byte
    assertEquals(e.getListNodeElementData(), row.getListNodeElementData());

    ModelLogDeleteCommand delete = new ModelLogDeleteCommand();
    delete.setDeleteByIDWhereClause("P1");
    delete.setConnection(conn);
    delete.execute();
    // Deleting by ID removes P1 alone, leaving only the P2 event.
    assertEquals(List.of("P2/delete"), ids(list(c -> c.findAllChanges(false))));
  }

  @Test
  void adapterInstanceUpdateAcknowledgesOnlyTheMatchingEvent() throws Exception {
    // Both events share ID P1 and differ only in event time, so the acknowledgement must also
    // match on time to hit just one of them.
    ModelChangeLogElement e = insert("P1", "add", "H", 1000, "equipment");
    insert("P1", "add", "H", 2000, "equipment");
    e.setAcknowledgeTime(7000);
    AdapterInstanceUpdateCommand ack = new AdapterInstanceUpdateCommand();
    ack.setData(e);
    ack.setConnection(conn);
    ack.execute();
    List<ModelChangeLogElement> rows = list(c -> c.findAllChanges(false));
    assertEquals(7000, rows.get(0).getAcknowledgeTime());
    // The second event, at 2000, keeps an acknowledge time of 0.
    assertEquals(0, rows.get(1).getAcknowledgeTime());
  }

  @Test
  void eachFindSelectsItsRows() throws Exception {
    insert("A", "add", "Plant;Area1;Line", 1000, "equipment");
    insert("B", "update", "Plant;Area2", 2000, "instrument");
    insert("C", "delete", "Plant;Area1", 3000, null);

    // Area1 matches A's longer path Plant;Area1;Line as well as C's, so the hierarchy need not
    // match in full.
    assertEquals(List.of("A/add", "C/delete"), ids(list(c -> c.findByParentHierarchy("Area1", false))));
    assertEquals(List.of("B/update"), ids(list(c -> c.findByType("instrument", false))));
    // With time 1500 and IDs A and C, only C is returned: A is in the list, but its event at 1000
    // falls before 1500.
    assertEquals(List.of("C/delete"), ids(list(c -> c.findByPNIDVariables(1500, new String[] {"A", "C"}, false))));
    // without the blob no list node is read
    assertNull(list(c -> c.findByUID("A", false)).get(0).getListNode());

    // The constructor takes a raw WHERE clause that findByUserQuery then runs; here it excludes B
    // through its userid u-B.
    ModelLogListCommand user = new ModelLogListCommand(" WHERE USERID <> 'u-B' ");
    user.findByUserQuery(false);
    user.setConnection(conn);
    user.execute();
    assertEquals(List.of("A/add", "C/delete"), ids(new ArrayList<>(user.getResultAsCollection())));
  }

  @Test
  void filteredResultKeepsOneEntryPerIdAndTheFinalAdd() throws Exception {
    insert("A", "add", "H", 1000, "equipment");
    insert("A", "update", "H", 1100, "equipment");
    insert("B", "add", "H", 2000, "equipment");
    insert("B", "delete", "H", 2100, null);
    insert("C", "update", "H", 3000, "equipment");
    insert("C", "update", "H", 3100, "equipment");
    insert("D", "add", "H", 4000, "equipment");

    ModelLogListCommand cmd = new ModelLogListCommand();
    cmd.findAllChanges(false);
    cmd.setConnection(conn);
    cmd.execute();
    // Trace: A keeps its add and drops the later update, B keeps both its delete and its add with
    // the delete first, C's two updates collapse to one, and D's add stays.
    List<?> filtered = new ArrayList<>(cmd.getFilteredResultAsCollection());
    assertEquals(List.of("A/add", "B/delete", "B/add", "C/update", "D/add"), ids(filtered));
  }

  @Test
  void eachDeleteFilterRemovesItsRows() throws Exception {
    // Each filter runs on the rows left by the ones before it, so expected[i] is the state after
    // filter i. Time below 1500 drops A, then B at 2000 goes, then userid u-C goes, and finally D
    // goes, since an acknowledge time below 1 matches a row never acknowledged.
    String[] expected = {"[B/x, C/x, D/x]", "[C/x, D/x]", "[D/x]", "[]"};
    insert("A", "x", "H", 1000, null);
    insert("B", "x", "H", 2000, null);
    insert("C", "x", "H", 3000, null);
    insert("D", "x", "H", 4000, null);
    List<Consumer<ModelLogDeleteCommand>> filters = List.of(
        d -> d.setDeleteByEventTimeLessThan(1500),
        d -> d.setDeleteByIDAndEventTime("B", 2000),
        d -> d.setDeleteByUserIDWhereClause("u-C"),
        d -> d.setDeleteByAckTimeLessThan(1));
    for (int i = 0; i < filters.size(); i++) {
      ModelLogDeleteCommand delete = new ModelLogDeleteCommand();
      filters.get(i).accept(delete);
      delete.setConnection(conn);
      delete.execute();
      assertEquals(expected[i], ids(list(c -> c.findAllChanges(false))).toString());
    }
  }
}
