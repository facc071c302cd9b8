package com.ibm.frameworks.industrial.bp.dto;

/**
 * Outcome of an operation on a web service operation of a business process
 */
public class BusinessProcessWebServiceOperation extends OperationStatus
{
  private static final long serialVersionUID = 1L;
}
