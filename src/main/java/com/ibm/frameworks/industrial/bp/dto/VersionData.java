/*
 * Serializable version stamp: a version name and level plus an integer configuration id, with
 * plain accessors.
 */
package com.ibm.frameworks.industrial.bp.dto;

import java.io.Serializable;

/**
 * Version of the configuration an object belongs to
 */
public class VersionData implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String versionName = null;
  private String versionLevel = null;
  /**
   * 0 until set.
   */
  private int configid = 0;

  /**
   * For example, name "Main", level "2" and id 7 give "Main 2 (7)"; an unset name or level prints
   * as "null".
   */
  @Override
  public String toString()
  {
    return versionName + " " + versionLevel + " (" + configid + ")";
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getVersionLevel() {
    return versionLevel;
  }

  public void setVersionLevel(String versionLevel) {
    this.versionLevel = versionLevel;
  }

  public int getConfigid() {
    return configid;
  }

  public void setConfigid(int configid) {
    this.configid = configid;
  }
}
