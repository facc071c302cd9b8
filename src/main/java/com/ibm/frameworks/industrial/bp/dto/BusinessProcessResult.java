package com.ibm.frameworks.industrial.bp.dto;

/**
 * Outcome of an operation on a business process, with the process
 */
public class BusinessProcessResult extends OperationStatus
{
  private static final long serialVersionUID = 1L;
  private BusinessProcess bp = null;

  public BusinessProcess getBp() {
    return bp;
  }

  public void setBp(BusinessProcess bp) {
    this.bp = bp;
  }
}
