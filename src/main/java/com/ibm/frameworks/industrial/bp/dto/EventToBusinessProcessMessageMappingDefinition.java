/*
 * Serializable mapping of an event message to a business process message, identified by ids. It
 * has getters but no setters or constructor, so each getter returns the null its field starts with
 * unless the object was deserialized with values.
 */
package com.ibm.frameworks.industrial.bp.dto;

import java.io.Serializable;

/**
 * Mapping of an event message to a business process message
 */
public class EventToBusinessProcessMessageMappingDefinition implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String inEventID = null;
  private String enterpriseAreaID = null;
  private String outEventID = null;
  private String processID = null;
  private String id = null;

  public String getInEventID() {
    return inEventID;
  }

  public String getEnterpriseAreaID() {
    return enterpriseAreaID;
  }

  public String getOutEventID() {
    return outEventID;
  }

  public String getProcessID() {
    return processID;
  }

  public String getId() {
    return id;
  }
}
