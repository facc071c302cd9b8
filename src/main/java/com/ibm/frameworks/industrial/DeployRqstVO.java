/*
 * Mutable holder for a deploy request: three string properties, each null until its setter runs,
 * read and written only through plain getters and setters with no checks.
 */
package com.ibm.frameworks.industrial;

/**
 * A test deploy request: the configuration file on the server and its version
 */
public class DeployRqstVO
{
  private String fileName = null;
  private String versionName = null;
  /**
   * Kept as text, so no numeric check or ordering is applied to it.
   */
  private String versionNumber = null;

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getVersionNumber() {
    return versionNumber;
  }

  public void setVersionNumber(String versionNumber) {
    this.versionNumber = versionNumber;
  }
}
