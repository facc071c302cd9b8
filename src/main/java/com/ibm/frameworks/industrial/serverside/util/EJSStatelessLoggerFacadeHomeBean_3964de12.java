package com.ibm.frameworks.industrial.serverside.util;

import com.ibm.ejs.container.EJSHome;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;

/**
 * Home bean behind the LoggerFacade local home wrapper: the container hands it to the wrapper in
 * preInvoke.
 */
public class EJSStatelessLoggerFacadeHomeBean_3964de12 extends EJSHome
{
    /**
     * Each create gives a new local object wrapper served by the same container.
     */
    public LoggerFacadeLocal create_Local()
      throws CreateException
    {
        return container.wrap(new EJSLocalStatelessLoggerFacade_3964de12());
    }

    /**
     * A stateless session bean has no primary key, so there is nothing to remove by key.
     */
    public void remove(Object primaryKey)
      throws RemoveException
    {
        throw new RemoveException("A stateless session bean cannot be removed by primary key");
    }
}
