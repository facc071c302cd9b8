/*
 * Operation outcome naming a category, its parent category and the WSDL URLs of its web services.
 * Fields have setters only here, and the URL array is kept as passed.
 */
package com.ibm.frameworks.industrial.bp.dto;

/**
 * Web services (WSDL URLs) of a category
 */
public class WebServiceData extends OperationStatus
{
  private static final long serialVersionUID = 1L;
  private String[] wsdlURLs = null;
  private String categoryName = null;
  private String parentCategoryName = null;

  public void setWsdlURLs(String[] wsdlURLs) {
    this.wsdlURLs = wsdlURLs;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public void setParentCategoryName(String parentCategoryName) {
    this.parentCategoryName = parentCategoryName;
  }
}
