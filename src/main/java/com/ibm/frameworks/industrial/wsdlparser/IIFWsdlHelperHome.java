package com.ibm.frameworks.industrial.wsdlparser;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home EJB interface - IIFWsdlHelperHome.java
 * IIFWsdlHelperHome provides the create method to create an IIFWsdlHelper
 *
 */
public interface IIFWsdlHelperHome extends EJBHome{
	
	/**
	 * Creates the IIF wsdl helper.
	 *
	 * @return the IIF wsdl helper
	 * @throws CreateException the create exception
	 * @throws RemoteException the remote exception
	 */
	public IIFWsdlHelper create()	throws CreateException, RemoteException;
	

}
