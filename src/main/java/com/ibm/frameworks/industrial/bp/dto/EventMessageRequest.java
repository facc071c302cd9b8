package com.ibm.frameworks.industrial.bp.dto;

/**
 * Outcome of an operation on an event message definition
 */
public class EventMessageRequest extends OperationStatus
{
  private static final long serialVersionUID = 1L;
  private EventMessage message = null;

  public void setMessage(EventMessage message) {
    this.message = message;
  }
}
