package com.ibm.frameworks.industrial.serverside.util;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local Home interface for Enterprise Bean: ServerSideUtilities
 */
public interface ServerSideUtilitiesLocalHome extends EJBLocalHome
{
    public ServerSideUtilitiesLocal create() throws CreateException;
}
