package com.ibm.frameworks.industrial.bp.dto;

/**
 * An argument of a business process or event message
 */
public class BusinessProcessArgument extends BusinessProcessBaseArgument
{
  private static final long serialVersionUID = 1L;
}
