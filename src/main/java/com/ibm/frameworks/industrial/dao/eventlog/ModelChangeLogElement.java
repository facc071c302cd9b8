/*
 * Carries one logged model change between the DAO commands and their callers as plain getters and
 * setters, with no checks on any value.
 */
package com.ibm.frameworks.industrial.dao.eventlog;

import java.io.Serializable;

/** One row of PPB.ModelEventLog: a change to the model tree and, for a change with data, its list node. */
public class ModelChangeLogElement implements Serializable {
  static final long serialVersionUID = 1L;
  private String rsmID;
  private String operation;
  private String parentHierarchy;
  private String userid;
  /**
   * Event and acknowledge times are milliseconds held as longs; a time never set stays 0, so it
   * cannot be told apart from one set to 0.
   */
  private long eventTime;
  private long acknowledgeTime;
  /**
   * The list node is kept twice, as this object and as text in listNodeElementData; each setter
   * changes only its own field, so the two can differ until both are set.
   */
  private ListNodeElement listNode;
  private String listNodeElementData;

  public String getRsmID() { return rsmID; }
  public void setRsmID(String rsmID) { this.rsmID = rsmID; }
  public String getOperation() { return operation; }
  public void setOperation(String operation) { this.operation = operation; }
  public String getParentHierarchy() { return parentHierarchy; }
  public void setParentHierarchy(String parentHierarchy) { this.parentHierarchy = parentHierarchy; }
  public String getUserid() { return userid; }
  public void setUserid(String userid) { this.userid = userid; }
  public long getEventTime() { return eventTime; }
  public void setEventTime(long eventTime) { this.eventTime = eventTime; }
  public long getAcknowledgeTime() { return acknowledgeTime; }
  public void setAcknowledgeTime(long acknowledgeTime) { this.acknowledgeTime = acknowledgeTime; }
  public ListNodeElement getListNode() { return listNode; }
  public void setListNode(ListNodeElement listNode) { this.listNode = listNode; }
  public String getListNodeElementData() { return listNodeElementData; }
  public void setListNodeElementData(String listNodeElementData) { this.listNodeElementData = listNodeElementData; }
}
