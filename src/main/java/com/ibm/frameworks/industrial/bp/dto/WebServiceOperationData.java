/*
 * Serializable type with no state beyond its version id.
 */
package com.ibm.frameworks.industrial.bp.dto;

import java.io.Serializable;

/**
 * A web service operation
 */
public class WebServiceOperationData implements Serializable
{
  private static final long serialVersionUID = 1L;
}
