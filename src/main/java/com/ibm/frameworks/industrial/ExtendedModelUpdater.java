package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.deploy.ConfigurationElement;
import com.ibm.frameworks.industrial.tree.FactoryNodeVO;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBObject;

/**
 * 
 * Remote EJB interface - ExtendedModelUpdater.java
 * ExtendedModelUpdater provides the below methods - 
 * 	1) getCurrentLogicalTemplate - Gets the logical tree data.
 * 	2) getProcessPointAndEventMap - Gets the process point to event mapping.
 * 	3) getProcessNames - Gets the names of all available business processes.
 * 	4) deleteTheConfigurations - Removes a configuration by the name given.
 * 	5) getCurrentConfigurationElement - Gets the current configuration element.
 * 	6) getCurrentConfigurationData - Gets the configuration data.
 * 	7) createTheConfiguration - Creates the given configuration.
 *
 */
public interface ExtendedModelUpdater extends EJBObject {
	
	/**
	 * Gets the logical tree data.
	 *
	 * @return the current logical tree.
	 * @throws CommandException the command exception
	 */
	public ArrayList<FactoryNodeVO> getCurrentLogicalTemplate() throws CommandException, RemoteException;
	
	/**
	 * Gets the process point and event mapping.
	 *
	 * @return the process point and event map.
	 * @throws CommandException the command exception
	 */
	public HashMap<String, Serializable> getProcessPointAndEventMap() throws CommandException, RemoteException;
	
	/**
	 * Gets all the business processes.
	 *
	 * @return the process names.
	 * @throws CommandException the command exception
	 */
	public String[] getProcessNames() throws CommandException, RemoteException;
	
	/**
	 * Delete the specified configuration.
	 *
	 * @param versionName the version name
	 * @param versionLevel the version level
	 * @throws CommandException the command exception
	 */
	public void deleteTheConfigurations(String versionName, String versionLevel) throws CommandException, RemoteException;
	
	/**
	 * Gets the current configuration element.
	 *
	 * @return current configuration element
	 * @throws CommandException the command exception
	 */
	public ConfigurationElement getCurrentConfigurationElement() throws CommandException, RemoteException;
	
	/**
	 * Gets the current configuration data.
	 *
	 * @return the current configuration data
	 * @throws CommandException the command exception
	 */
	public ConfigurationData getCurrentConfigurationData() throws CommandException, RemoteException;
	
	/**
	 * Creates an configuration(ConfigurationData) using the specified object.
	 *
	 * @param configuration the configuration as data object  
	 * @throws CommandException the command exception
	 */
	public void createTheConfiguration(ConfigurationData configuration) throws CommandException, RemoteException;

	
}
