package com.ibm.frameworks.industrial.wsdlparser;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local Home EJB interface - IIFWsdlHelperLocalHome.java
 * IIFWsdlHelperLocalHome provides the create method to create an IIFWsdlHelperLocal
 *  
 */
public interface IIFWsdlHelperLocalHome extends EJBLocalHome {
    
    /**
     * Creates the IIF wsdl helper local.
     *
     * @return the IIF wsdl helper local
     * @throws CreateException the create exception
     */
    public IIFWsdlHelperLocal create() throws CreateException;
    
}
