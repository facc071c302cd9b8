/*
 * Base for the operation outcome objects: each carries the operation name, a status text and a
 * return code, and subclasses add their own payload on top.
 */
package com.ibm.frameworks.industrial.bp.dto;

import java.io.Serializable;

/**
 * Outcome of a service operation: its name, a status text and a return code (0 ok, -1 failed)
 */
public class OperationStatus implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String operationName = null;
  private String operationStatus = null;
  /**
   * Starts at 0, the ok value, so an outcome never given a code reads as successful.
   */
  private int returnCode = 0;

  public String getOperationName() {
    return operationName;
  }

  public void setOperationName(String operationName) {
    this.operationName = operationName;
  }

  public String getOperationStatus() {
    return operationStatus;
  }

  public void setOperationStatus(String operationStatus) {
    this.operationStatus = operationStatus;
  }

  public int getReturnCode() {
    return returnCode;
  }

  public void setReturnCode(int returnCode) {
    this.returnCode = returnCode;
  }
}
