// Stand-in for the container's base class of the generated remote object wrappers.
package com.ibm.ejs.container;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

public abstract class EJSWrapper {
    protected EJSContainer container;

    public EJSWrapper() throws RemoteException {
    }

    public EJBHome getEJBHome() throws RemoteException {
        return (EJBHome) container.home;
    }

    public Object getPrimaryKey() throws RemoteException {
        throw new RemoteException("a stateless session bean has no primary key");
    }

    public void remove() throws RemoteException {
    }

    public Handle getHandle() throws RemoteException {
        // This stub's handle only returns this same wrapper, cast to EJBObject, each time
        // getEJBObject is called.
        return () -> (EJBObject) this;
    }

    public boolean isIdentical(EJBObject other) throws RemoteException {
        return other instanceof EJSWrapper && ((EJSWrapper) other).container == container;
    }
}
