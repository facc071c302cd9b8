package com.ibm.frameworks.industrial.bp.dto;

/**
 * Outcome of a change of a web service operation's return class name
 */
public class WebServiceOperationClassNameData extends OperationStatus
{
  private static final long serialVersionUID = 1L;
}
