package com.ibm.frameworks.industrial;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local Home EJB interface - ExtendedModelUpdaterLocalHome.java
 * ExtendedModelUpdaterLocalHome provides create method to create ExtendedModelUpdaterLocal EJB 
 *
 */
public interface ExtendedModelUpdaterLocalHome extends EJBLocalHome {
	
	/**
	 * Creates the extended model updater local.
	 *
	 * @return the extended model updater local
	 * @throws CreateException the create exception
	 */
	public ExtendedModelUpdaterLocal create() throws CreateException;
}
