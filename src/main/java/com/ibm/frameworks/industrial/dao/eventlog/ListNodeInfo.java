package com.ibm.frameworks.industrial.dao.eventlog;

import java.io.Serializable;

/** The info of a list node: the change type (for example "delete") and the node's name. */
public class ListNodeInfo implements Serializable {
  static final long serialVersionUID = 1L;
  private final String type;
  private final String name;

  public ListNodeInfo(String type, String name) {
    this.type = type;
    this.name = name;
  }

  public String getType() {
    return type;
  }

  public String getName() {
    return name;
  }
}
