package com.ibm.frameworks.industrial;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local Home interface for Enterprise Bean: DeploymentFacade
 */
public interface DeploymentFacadeLocalHome extends EJBLocalHome {

	/**
	 * Creates the deployment facade local.
	 */
	public DeploymentFacadeLocal create() throws CreateException;
}
