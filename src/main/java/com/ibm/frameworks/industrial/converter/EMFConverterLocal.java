/*
 * Local in-process EJB view offering the same three lookups as EMFConverter, so its methods
 * declare only CommandException.
 */
package com.ibm.frameworks.industrial.converter;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.config.ConfigurationData;

import javax.ejb.EJBLocalObject;

public interface EMFConverterLocal extends EJBLocalObject {
    
    public ConfigurationData findConfigurationData(String versionName, String versionLevel, String data, String suffix, String wsdlRootDirectory) throws CommandException;
    
    public ConfigurationData findConfigurationData(String product, String productVersion, String platformOS, String lang) throws CommandException;
    
    /**
     * Takes the same four parameters as the four-string findConfigurationData but is a separate
     * method name, not an overload.
     */
    public ConfigurationData findConfigurationDataFromFile(String product, String productVersion, String platformOS, String lang) throws CommandException;    
}
