package com.ibm.frameworks.industrial.converter;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home EJB interface - EMFConverterHome.java
 * EMFConverterHome provides the create method to create an EMFConverter
 */
public interface EMFConverterHome extends EJBHome {

	public EMFConverter create() throws CreateException, RemoteException;
}
