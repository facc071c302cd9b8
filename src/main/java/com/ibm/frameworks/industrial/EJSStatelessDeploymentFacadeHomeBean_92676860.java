package com.ibm.frameworks.industrial;

import com.ibm.ejs.container.EJSHome;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;

/**
 * Home bean behind the DeploymentFacade local home wrapper: the container hands it to the wrapper
 * in preInvoke.
 */
public class EJSStatelessDeploymentFacadeHomeBean_92676860
       extends EJSHome
{
    /**
     * Each create gives a new local object wrapper served by the same container.
     */
    public DeploymentFacadeLocal create_Local()
      throws CreateException
    {
        return container.wrap(new EJSLocalStatelessDeploymentFacade_92676860());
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
