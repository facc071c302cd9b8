package com.ibm.frameworks.industrial.bp.dto;

import java.io.Serializable;

/**
 * An argument of a message: its name and type
 */
public class BusinessProcessBaseArgument implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String name = null;
  private String type = null;

  @Override
  public String toString()
  {
    return name + " (" + type + ")";
  }

  /** @return true if the other argument has the same name (ignoring case) and type */
  public boolean isSame(Object iarg)
  {
    if (!(iarg instanceof BusinessProcessBaseArgument))
      return false;
    BusinessProcessBaseArgument arg = (BusinessProcessBaseArgument) iarg;
    return arg.getName().equalsIgnoreCase(getName()) && arg.getType().equals(getType());
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
