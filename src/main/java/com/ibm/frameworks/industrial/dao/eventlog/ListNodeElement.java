package com.ibm.frameworks.industrial.dao.eventlog;

import java.io.Serializable;

/**
 * The list node of a model change: its info (the change type and the node's name), kept in
 * LNEDATA as {@code <listNode><info type="..." name="..."/></listNode>}.
 */
public class ListNodeElement implements Serializable {
  static final long serialVersionUID = 1L;
  private final ListNodeInfo info;

  public ListNodeElement(ListNodeInfo info) {
    this.info = info;
  }

  public ListNodeInfo getInfo() {
    return info;
  }

  public String toXMLString() {
    return "<listNode><info type=\"" + escape(info.getType()) + "\" name=\"" + escape(info.getName())
        + "\"/></listNode>";
  }

  private static String escape(String s) {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
}
