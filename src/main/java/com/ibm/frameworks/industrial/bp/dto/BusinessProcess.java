/*
 * Serializable value object describing one business process: its name, id, in and out message, and
 * the configuration version it belongs to. Every field starts null and is exposed by a plain
 * getter and setter with no validation; setters store the passed reference, so callers share the
 * message and version objects they hand in.
 */
package com.ibm.frameworks.industrial.bp.dto;

import java.io.Serializable;

/**
 * A business process with its in and out message
 */
public class BusinessProcess implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String name = null;
  private String id = null;
  private BusinessProcessMessage inmessage = null;
  private BusinessProcessMessage outmessage = null;
  private VersionData version = null;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public BusinessProcessMessage getInmessage() {
    return inmessage;
  }

  public void setInmessage(BusinessProcessMessage inmessage) {
    this.inmessage = inmessage;
  }

  public BusinessProcessMessage getOutmessage() {
    return outmessage;
  }

  public void setOutmessage(BusinessProcessMessage outmessage) {
    this.outmessage = outmessage;
  }

  public VersionData getVersion() {
    return version;
  }

  public void setVersion(VersionData version) {
    this.version = version;
  }
}
