package com.ibm.frameworks.industrial.bp.dto;

/**
 * Outcome of an operation on a business process message definition
 */
public class BusinessProcessMessageRequest extends OperationStatus
{
  private static final long serialVersionUID = 1L;
  private BusinessProcessMessage message = null;

  public void setMessage(BusinessProcessMessage message) {
    this.message = message;
  }
}
