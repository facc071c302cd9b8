/*
 * Operation outcome that also carries a business process, which can be set but has no getter here.
 */
package com.ibm.frameworks.industrial.bp.dto;

/**
 * A business process with its activities
 */
public class BusinessProcessDetailedDefinition extends OperationStatus
{
  private static final long serialVersionUID = 1L;
  private BusinessProcess businessProcess = null;

  public void setBusinessProcess(BusinessProcess businessProcess) {
    this.businessProcess = businessProcess;
  }
}
