package com.ibm.frameworks.industrial;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home EJB interface - ExtendedModelUpdaterHome.java
 * ExtendedModelUpdaterHome provides create method to create ExtendedModelUpdater EJB 
 *
 */
public interface ExtendedModelUpdaterHome extends EJBHome {
	
	/**
	 * Creates the ExtendedModelUpdater.
	 *
	 * @return the extended model updater
	 * @throws CreateException the create exception
	 * @throws RemoteException the remote exception
	 */
	public ExtendedModelUpdater create() throws CreateException, RemoteException;
}
