/* Stand-in for the maker's persistence DTO of a managed text with its data (outside code, not served by any registry). */
package com.ibm.util.persistence.dto;

import java.util.Date;

public class TextBinaryDataDto extends TextAttributesDto {
  private static final long serialVersionUID = 1L;
  private Date lastUpdate;
  private String description;
  private byte[] textData;
  private String attachPoint;

  public Date getLastUpdate() { return lastUpdate; }
  public void setLastUpdate(Date lastUpdate) { this.lastUpdate = lastUpdate; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public byte[] getTextData() { return textData; }
  public void setTextData(byte[] textData) { this.textData = textData; }
  public String getAttachPoint() { return attachPoint; }
  public void setAttachPoint(String attachPoint) { this.attachPoint = attachPoint; }
}
