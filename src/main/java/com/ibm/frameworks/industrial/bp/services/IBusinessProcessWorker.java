package com.ibm.frameworks.industrial.bp.services;

import com.ibm.frameworks.industrial.bp.dto.BusinessProcess;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcessResult;
import com.ibm.frameworks.industrial.bp.dto.InstalledApplications;
import com.ibm.frameworks.industrial.bp.dto.OperationStatus;

/**
 * Business process worker interface for the use cases
 * which are declared in the {@link BusinessProcessServiceHandler}.
 * <p>
 * Implementations must have a public no-arg constructor.
 * </p>
 */
public interface IBusinessProcessWorker{

  /**
   * Starts the process identified by the given handle.
   * @return the result of starting the process
   * 
   */
  boolean startProcess(String processHandle, String[] processData);
  
  /**
   * Implementations are created once and cached by the handler, so one instance serves every
   * request.
   */
  String[] getMediationTypes();
  
  OperationStatus activateNewConfiguration();

  InstalledApplications getInstalledApplicationNames();
  
  /**
   * The handler may pass a BusinessProcess holding only an id.
   */
  BusinessProcessResult installAProcess(BusinessProcess bp);
  
  OperationStatus flushCache();

}
