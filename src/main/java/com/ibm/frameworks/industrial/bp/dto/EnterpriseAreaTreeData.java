/*
 * Enterprise area that also holds its child areas, in the order they are added.
 */
package com.ibm.frameworks.industrial.bp.dto;

import java.util.ArrayList;

/**
 * An enterprise area with its child areas
 */
public class EnterpriseAreaTreeData extends EnterpriseAreaData
{
  private static final long serialVersionUID = 1L;
  /**
   * Starts empty, never null; a child added twice is kept twice.
   */
  private ArrayList<EnterpriseAreaTreeData> children = new ArrayList<EnterpriseAreaTreeData>();

  public void addAChild(EnterpriseAreaTreeData child) {
    children.add(child);
  }
}
