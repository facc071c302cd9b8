package com.ibm.frameworks.industrial.wsdlparser;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * Remote EJB interface - IIFWsdlHelper.java
 * IIFWsdlHelper provides the below methods - 
 * 	1) flushWsdlCache - Purges all wsdls in local cache.
 * 	2) readWsdlFile - Read a wsdl file combine with name and type from default folder.
 * 	3) getWsdlData - Gets a wsdl stored in cache for any name and nameSpace.
 * 	4) getWsdlDataList - Gets all wsdls stored in cache.
 * 	5) deleteWebService - Deletes all WS in a category i.e. unregister them in metamodel.
 * 	6) addWebService - Adds WS to a category i.e. register them in metamodel.
 */
public interface IIFWsdlHelper extends EJBObject {
	
   
	/**
	 * Purges all wsdls in local cache.
	 *
	 * @throws CommandExtendException the command extend exception
	 * @throws RemoteException the remote exception
	 */
	public void flushWsdlCache() throws CommandExtendException, RemoteException ;
			
	/**
	 * Read a wsdl file combine with name and type from default folder.
	 *
	 * @param wsdlLocation the wsdl location
	 * @return the wsdl data
	 * @throws CommandExtendException the command extend exception
	 * @throws RemoteException the remote exception
	 */
	public WsdlData readWsdlFile(String wsdlLocation)
	throws CommandExtendException, RemoteException;


	/**
	 * Gets a wsdl stored in cache for any name and nameSpace.
	 *
	 * @param name the name
	 * @return the wsdl data
	 * @throws CommandExtendException the command extend exception
	 * @throws RemoteException the remote exception
	 */
	public WsdlData getWsdlData(String name)
	throws CommandExtendException, RemoteException;
	
	/**
	 * Gets all wsdls stored in cache.
	 *
	 * @return the wsdl data list
	 * @throws CommandExtendException the command extend exception
	 * @throws RemoteException the remote exception
	 */
	public ArrayList<WsdlData> getWsdlDataList()
	throws CommandExtendException, RemoteException;
	
	/**
	 * Deletes all WS in a category i.e. unregister them in metamodel.
	 *
	 * @param path the path
	 * @return the message string
	 * @throws RemoteException the remote exception
	 */
	public String deleteWebService(ArrayList<String> path) throws RemoteException;
	
	/**
	 * Adds WS to a category i.e. register them in metamodel.
	 *
	 * @param path the path
	 * @return the message string
	 * @throws RemoteException the remote exception
	 */
	public String addWebService(ArrayList<String> path) throws RemoteException;
	
}
