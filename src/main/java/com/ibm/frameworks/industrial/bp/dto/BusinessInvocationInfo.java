/*
 * Serializable holder that pairs a business process with the message definitions, version and rule
 * name of the event processing rule that invokes it. Only the message definitions can be read back
 * here; the process, version and rule name have setters only.
 */
package com.ibm.frameworks.industrial.bp.dto;

import java.io.Serializable;

/**
 * A business process with the message definitions of the event processing rule that invokes it
 */
public class BusinessInvocationInfo implements Serializable
{
  private static final long serialVersionUID = 1L;
  private BusinessProcess process = null;
  private EventProcessingRuleMessageDefinitions messgageDefinitions = null;
  private VersionData version = null;
  /**
   * Held as plain text, with no link to the definitions object.
   */
  private String eventProcessingRuleName = null;

  public void setProcess(BusinessProcess process) {
    this.process = process;
  }

  public EventProcessingRuleMessageDefinitions getMessgageDefinitions() {
    return messgageDefinitions;
  }

  public void setMessgageDefinitions(EventProcessingRuleMessageDefinitions messgageDefinitions) {
    this.messgageDefinitions = messgageDefinitions;
  }

  public void setVersion(VersionData version) {
    this.version = version;
  }

  public void setEventProcessingRuleName(String eventProcessingRuleName) {
    this.eventProcessingRuleName = eventProcessingRuleName;
  }
}
