/*
 * Tests the document commands for text documents keyed by UID and version, on a per-test in-memory
 * H2 database built by DaoExample.createSchema. The store helper fills a TextBinaryDataDto whose
 * bytes name its own UID and version, then runs PnidCreateCommand. The list helper runs a chosen
 * PnidListCommand find and casts each result. TextAttributesDto objects built by attrs carry the
 * criteria for finds and deletes.
 */
package com.ibm.frameworks.industrial.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.frameworks.industrial.dao.pnid.PnidCreateCommand;
import com.ibm.frameworks.industrial.dao.pnid.PnidDeleteCommand;
import com.ibm.frameworks.industrial.dao.pnid.PnidListCommand;
import com.ibm.util.persistence.dto.TextAttributesDto;
import com.ibm.util.persistence.dto.TextBinaryDataDto;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PnidCommandsTest {
  private Connection conn;

  @BeforeEach
  void open() throws Exception {
    conn = DriverManager.getConnection("jdbc:h2:mem:;MODE=DB2");
    DaoExample.createSchema(conn);
  }

  @AfterEach
  void close() throws Exception {
    conn.close();
  }

  /**
   * Every document gets a last update of 1000 ms and the attach point Plant, so only the arguments
   * vary between rows.
   */
  private void store(String uid, int type, int version, String owner, int status, String description) throws Exception {
    TextBinaryDataDto doc = new TextBinaryDataDto();
    doc.setUid(uid);
    doc.setTextType(type);
    doc.setVersion(version);
    doc.setOwnerId(owner);
    doc.setTextStatus(status);
    doc.setLastUpdate(new java.util.Date(1000));
    doc.setDescription(description);
    // The data spells out UID and version, so the byte comparison below confirms that the right
    // row was read.
    doc.setTextData(("<pnid id='" + uid + "' v='" + version + "'/>").getBytes(StandardCharsets.UTF_8));
    doc.setAttachPoint("Plant");
    PnidCreateCommand cmd = new PnidCreateCommand();
    cmd.setPnidElement(doc);
    cmd.setConnection(conn);
    cmd.execute();
  }

  private static TextAttributesDto attrs(String uid, int type, int version, String owner, int status) {
    TextAttributesDto a = new TextAttributesDto();
    a.setUid(uid);
    a.setTextType(type);
    a.setVersion(version);
    a.setOwnerId(owner);
    a.setTextStatus(status);
    return a;
  }

  private List<TextBinaryDataDto> list(Consumer<PnidListCommand> find) throws Exception {
    PnidListCommand cmd = new PnidListCommand();
    find.accept(cmd);
    cmd.setConnection(conn);
    cmd.execute();
    List<TextBinaryDataDto> out = new ArrayList<>();
    for (Object o : cmd.getResultAsCollection())
      out.add((TextBinaryDataDto) o);
    return out;
  }

  /**
   * Keys such as D1v2 identify a row by UID and version, since one UID can hold several versions.
   */
  private static List<String> keys(List<TextBinaryDataDto> docs) {
    List<String> out = new ArrayList<>();
    for (TextBinaryDataDto d : docs)
      out.add(d.getUid() + "v" + d.getVersion());
    return out;
  }

  @Test
  void storeListAndDeleteADocument() throws Exception {
    store("D1", 2, 1, "ann", 1, "Feed line");
    List<TextBinaryDataDto> found = list(c -> c.findByUID("D1", true));
    assertEquals(1, found.size());
    TextBinaryDataDto d = found.get(0);
    assertEquals("ann", d.getOwnerId());
    assertEquals("Feed line", d.getDescription());
    assertEquals(1000, d.getLastUpdate().getTime());
    assertArrayEquals("<pnid id='D1' v='1'/>".getBytes(StandardCharsets.UTF_8), d.getTextData());

    PnidDeleteCommand delete = new PnidDeleteCommand();
    delete.setDeleteByIDWhereClause("D1");
    delete.setConnection(conn);
    delete.execute();
    // findAllPnids takes no argument, so it can be passed as a method reference; an empty list
    // confirms the only row is gone.
    assertEquals(List.of(), list(PnidListCommand::findAllPnids));
  }

  @Test
  void eachFindSelectsItsRowsAndReadsDataOnlyWhereAsked() throws Exception {
    store("D1", 2, 1, "ann", 1, "a");
    store("D1", 2, 2, "ann", 2, "b");
    store("D2", 2, 1, "bob", 1, "c");
    store("D3", 2, 1, "ann", 3, "d");
    store("D4", 5, 1, "ann", 2, "e");

    assertEquals(List.of("D1v1", "D1v2", "D2v1", "D3v1", "D4v1"), keys(list(PnidListCommand::findAllPnids)));
    // For owner ann and type 2, only D3, whose status is 3, comes back.
    assertEquals(List.of("D3v1"), keys(list(c -> c.findArchievedByTypeAndOwner(attrs(null, 2, 0, "ann", 0)))));
    assertEquals(List.of("D1v2", "D2v1"), keys(list(c -> c.findByTypeAndOwner(attrs(null, 2, 0, "ann", 0)))));
    assertEquals(List.of("D2v1"), keys(list(c -> c.findByTypeAndNonOwner(attrs(null, 2, 0, "ann", 0)))));
    // Status 1 selects version 1 of D1, because version 2 has status 2.
    assertEquals(List.of("D1v1"), keys(list(c -> c.findByStatusAndOwner(attrs("D1", 2, 0, "ann", 1)))));
    assertEquals(List.of("D1v2"), keys(list(c -> c.findByStatusAndId(attrs("D1", 2, 0, null, 2)))));
    assertEquals(List.of("D1v2"), keys(list(c -> c.findByStatusOwnerAndType(attrs("D1", 2, 0, "ann", 2)))));
    // This find reads no text data, and neither does findByUID with false, so the blob is read
    // only where asked.
    List<TextBinaryDataDto> byStatus = list(c -> c.findByStatusAndType(attrs(null, 5, 0, null, 2)));
    assertEquals(List.of("D4v1"), keys(byStatus));
    assertNull(byStatus.get(0).getTextData());
    assertNull(list(c -> c.findByUID("D2", false)).get(0).getTextData());
  }

  @Test
  void eachDeleteFilterRemovesItsRows() throws Exception {
    store("D1", 2, 1, "ann", 1, "a");
    store("D1", 2, 2, "ann", 1, "b");
    store("D2", 3, 1, "bob", 3, "c");
    store("D3", 3, 1, "bob", 1, "d");

    PnidDeleteCommand byAttributes = new PnidDeleteCommand();
    // Deleting by UID D1 and version 2 removes that version alone and leaves D1v1.
    byAttributes.setAttributes(attrs("D1", 2, 2, "ann", 0));
    byAttributes.setConnection(conn);
    byAttributes.execute();
    assertEquals(List.of("D1v1", "D2v1", "D3v1"), keys(list(PnidListCommand::findAllPnids)));

    PnidDeleteCommand byTypeAndStatus = new PnidDeleteCommand();
    // Type 3 with status 3 removes only D2; D3 shares type 3 but has status 1.
    byTypeAndStatus.setDeleteAttributes(attrs(null, 3, 0, null, 3));
    byTypeAndStatus.setConnection(conn);
    byTypeAndStatus.execute();
    assertEquals(List.of("D1v1", "D3v1"), keys(list(PnidListCommand::findAllPnids)));
  }
}
