/* Stand-in for the maker's persistence DTO of a managed text's key attributes (outside code, not served by any registry). */
package com.ibm.util.persistence.dto;

import java.io.Serializable;

public class TextAttributesDto implements Serializable {
  private static final long serialVersionUID = 1L;
  private String uid;
  private int textType;
  private int version;
  private String ownerId;
  private int textStatus;

  public String getUid() { return uid; }
  public void setUid(String uid) { this.uid = uid; }
  public int getTextType() { return textType; }
  public void setTextType(int textType) { this.textType = textType; }
  public int getVersion() { return version; }
  public void setVersion(int version) { this.version = version; }
  public String getOwnerId() { return ownerId; }
  public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
  public int getTextStatus() { return textStatus; }
  public void setTextStatus(int textStatus) { this.textStatus = textStatus; }
}
