/*
 * Operation outcome carrying an exported configuration: its version name, version number and data
 * as text. All three start null and are set only through setters here.
 */
package com.ibm.frameworks.industrial.bp.dto;

/**
 * An exported configuration: version and data
 */
public class ModelConfigurationData extends OperationStatus
{
  private static final long serialVersionUID = 1L;
  private String versionName = null;
  private String versionNumber = null;
  private String data = null;

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public void setVersionNumber(String versionNumber) {
    this.versionNumber = versionNumber;
  }

  public void setData(String data) {
    this.data = data;
  }
}
