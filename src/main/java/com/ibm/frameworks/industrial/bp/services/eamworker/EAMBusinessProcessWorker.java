/*
 * Implements the business process worker contract by forwarding cache flushes, process
 * installation, application and mediation-type listings, and configuration activation to the
 * shared EAM configuration helper. Process start is answered locally and does not reach the
 * helper.
 */
package com.ibm.frameworks.industrial.bp.services.eamworker;

import com.ibm.frameworks.industrial.bp.dto.BusinessProcess;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcessResult;
import com.ibm.frameworks.industrial.bp.dto.InstalledApplications;
import com.ibm.frameworks.industrial.bp.dto.OperationStatus;
import com.ibm.frameworks.industrial.bp.helper.EAMConfigurationHelper;
import com.ibm.frameworks.industrial.bp.services.IBusinessProcessWorker;

/**
 * Business process worker that delegates to the EAM configuration helper.
 */
public class EAMBusinessProcessWorker implements IBusinessProcessWorker {
	
	
	public EAMBusinessProcessWorker() {
		
	}
	/**
	 * Each forwarding method fetches the helper through getDefault at call time and returns its
	 * result unchanged, so all of them act on whatever instance getDefault supplies then.
	 */
	public OperationStatus flushCache() {
		return EAMConfigurationHelper.getDefault().flushCache();
	}


	public BusinessProcessResult installAProcess(BusinessProcess bp) {
		return EAMConfigurationHelper.getDefault().installAProcess(bp);
		
	}

	  /**
     * Method invocation
     * 
     * @param processHandle
     * @param arguments
     * @return
     */
    public boolean startProcess(String processHandle, String[] arguments) {
        // Handled here without the helper: the handle and arguments are ignored and the result is
        // always false.
        return false;
    }
	public InstalledApplications getInstalledApplicationNames() {
		return EAMConfigurationHelper.getDefault().getInstalledApplicationNames();
	}

	public String[] getMediationTypes() {
	    return EAMConfigurationHelper.getDefault().getMediationTypes();
	}
	public OperationStatus activateNewConfiguration() {
	    return EAMConfigurationHelper.getDefault().activateNewConfiguration();
	}

    
  
}
