package com.ibm.frameworks.industrial.jms;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home EJB interface - JmsServiceHome.java
 * JmsServiceHome provides create method to create JmsService EJB
 */
public interface JmsServiceHome extends EJBHome {

	public JmsService create() throws CreateException, RemoteException;
}
