package com.ibm.frameworks.industrial.bp.dto;

/**
 * Outcome of a configuration model import
 */
public class ModelConfiguration extends OperationStatus
{
  private static final long serialVersionUID = 1L;
}
