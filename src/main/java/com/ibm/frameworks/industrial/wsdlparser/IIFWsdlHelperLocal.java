package com.ibm.frameworks.industrial.wsdlparser;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;

import java.util.ArrayList;

import javax.ejb.EJBLocalObject;

/**
 * Local EJB interface - IIFWsdlHelperLocal.java
 * IIFWsdlHelperLocal provides the below methods - 
 * 	1) flushWsdlCache - Purges all wsdls in local cache.
 * 	2) readWsdlFile - Read a wsdl file combine with name and type from default folder.
 * 	3) getWsdlData - Gets a wsdl stored in cache for any name and nameSpace.
 * 	4) getWsdlDataList - Gets all wsdls stored in cache.
 * 	5) deleteWebService - Deletes all WS in a category i.e. unregister them in metamodel.
 * 	6) addWebService - Adds WS to a category i.e. register them in metamodel.
 * 
 */
public interface IIFWsdlHelperLocal extends EJBLocalObject {
	
   
    
    /**
     * Purges all wsdls in local cache.
     *
     * @throws CommandExtendException the command extend exception
     */
    public void flushWsdlCache() throws CommandExtendException;
        
    /**
     * Read a wsdl file combine with name and type from default folder.
     *
     * @param wsdlLocation the wsdl location
     * @return the wsdl data
     * @throws CommandExtendException the command extend exception
     */
    public WsdlData readWsdlFile(String wsdlLocation)
    throws CommandExtendException;

    /**
     * Gets a wsdl stored in cache for any name and nameSpace.
     *
     * @param wsdlName the wsdl name
     * @return the wsdl data
     * @throws CommandExtendException the command extend exception
     */
    public WsdlData getWsdlData(String wsdlName)
    throws CommandExtendException;
    
    /**
     * Gets all wsdls stored in cache.
     *
     * @return the wsdl data list
     * @throws CommandExtendException the command extend exception
     */
    public ArrayList<WsdlData> getWsdlDataList()
    throws CommandExtendException;
    
    
    /**
     * Deletes all WS in a category i.e. unregister them in metamodel.
     *
     * @param path the path
     * @return the message string
     */
    public String deleteWebService(ArrayList<String> path);
    
    /**
     * Adds WS to a category i.e. register them in metamodel.
     *
     * @param path the path
     * @return the message string
     */
    public String addWebService(ArrayList<String> path);
    
}
