/*
 * Operation outcome listing installed application names. The array is stored and returned as
 * given, without a copy, and may be null.
 */
package com.ibm.frameworks.industrial.bp.dto;

/**
 * Names of the applications installed on the server
 */
public class InstalledApplications extends OperationStatus
{
  private static final long serialVersionUID = 1L;
  private String[] applicationNames = null;

  public String[] getApplicationNames() {
    return applicationNames;
  }

  public void setApplicationNames(String[] applicationNames) {
    this.applicationNames = applicationNames;
  }
}
