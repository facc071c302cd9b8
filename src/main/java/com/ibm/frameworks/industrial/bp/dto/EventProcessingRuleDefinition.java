/*
 * Operation outcome describing an event processing rule by ids: in event, enterprise area, out
 * event, process and the rule's own id. Each starts null and has a setter but no getter here.
 */
package com.ibm.frameworks.industrial.bp.dto;

/**
 * An event processing rule: the in event, enterprise area, out event and process it joins
 */
public class EventProcessingRuleDefinition extends OperationStatus
{
  private static final long serialVersionUID = 1L;
  private String inEventID = null;
  private String enterpriseAreaID = null;
  private String outEventID = null;
  private String processID = null;
  private String id = null;

  public void setInEventID(String inEventID) {
    this.inEventID = inEventID;
  }

  public void setEnterpriseAreaID(String enterpriseAreaID) {
    this.enterpriseAreaID = enterpriseAreaID;
  }

  public void setOutEventID(String outEventID) {
    this.outEventID = outEventID;
  }

  public void setProcessID(String processID) {
    this.processID = processID;
  }

  public void setId(String id) {
    this.id = id;
  }
}
