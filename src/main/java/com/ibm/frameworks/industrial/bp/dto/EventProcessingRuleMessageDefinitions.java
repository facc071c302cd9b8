/*
 * Serializable holder for the in and out message definitions of an event processing rule, together
 * with their configuration version. All three fields start null and are set through setters; no
 * getters are defined.
 */
package com.ibm.frameworks.industrial.bp.dto;

import java.io.Serializable;

/**
 * In and out message of an event processing rule
 */
public class EventProcessingRuleMessageDefinitions implements Serializable
{
  private static final long serialVersionUID = 1L;
  private BusinessProcessMessage inmessage = null;
  private BusinessProcessMessage outmessage = null;
  private VersionData version = null;

  public void setInmessage(BusinessProcessMessage inmessage) {
    this.inmessage = inmessage;
  }

  public void setOutmessage(BusinessProcessMessage outmessage) {
    this.outmessage = outmessage;
  }

  public void setVersion(VersionData version) {
    this.version = version;
  }
}
