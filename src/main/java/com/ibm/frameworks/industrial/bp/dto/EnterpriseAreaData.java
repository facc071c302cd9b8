/*
 * Operation outcome carrying one enterprise area's id, name and parent id; all three start null
 * and have setters only.
 */
package com.ibm.frameworks.industrial.bp.dto;

/**
 * An enterprise area: a node of the plant hierarchy
 */
public class EnterpriseAreaData extends OperationStatus
{
  private static final long serialVersionUID = 1L;
  private String id = null;
  private String name = null;
  private String parentid = null;

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setParentid(String parentid) {
    this.parentid = parentid;
  }
}
