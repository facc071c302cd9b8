/*
 * Remote EJB client view of a bean that returns ConfigurationData from string arguments; each
 * method may throw CommandException, plus RemoteException, which the EJBObject contract requires
 * of remote calls.
 */
package com.ibm.frameworks.industrial.converter;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.config.ConfigurationData;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface EMFConverter extends EJBObject {
    
    public ConfigurationData findConfigurationData(String product, String productVersion, String platformOS, String lang) throws CommandException, RemoteException;
    
    /**
     * Java picks between the two overloads by argument count: five strings call this one, four
     * call the one above.
     */
    public ConfigurationData findConfigurationData(String versionName, String versionLevel, String data, String suffix, String wsdlRootDirectory) throws CommandException, RemoteException;
    
    public ConfigurationData findConfigurationDataFromFile(String product, String productVersion, String platformOS, String lang) throws CommandException, RemoteException;
}
