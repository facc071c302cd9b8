package com.ibm.frameworks.industrial.dao.serverside;

import java.io.InputStream;

/** A blob to bind: its stream and its length in bytes. */
public class BlobWrapper {
  private InputStream inputStream;
  private int length;

  public InputStream getInputStream() {
    return inputStream;
  }

  public void setInputStream(InputStream inputStream) {
    this.inputStream = inputStream;
  }

  public int getLength() {
    return length;
  }

  public void setLength(int length) {
    this.length = length;
  }
}
