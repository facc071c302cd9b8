// Stand-in for the container's record of one bean call, which the generated wrappers fill in.
package com.ibm.ejs.container;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

public class EJSDeployedSupport {
    SessionBean bean;
    boolean rollbackOnly;

    /** A declared exception: the wrapper rethrows it to the caller as it is, so nothing is left to do here. */
    public void setCheckedException(Exception ex) {
    }

    /** A failure the bean did not declare rolls the call back and reaches a local caller as EJBException. */
    public void setUncheckedLocalException(Throwable t) {
        rollbackOnly = true;
        if (t instanceof EJBException) {
            throw (EJBException) t;
        }
        if (t instanceof Exception) {
            throw new EJBException((Exception) t);
        }
        EJBException ex = new EJBException(t.toString());
        ex.initCause(t);
        throw ex;
    }

    /** A failure the bean did not declare rolls the call back and reaches a remote caller as RemoteException. */
    public void setUncheckedException(Throwable t) throws RemoteException {
        rollbackOnly = true;
        if (t instanceof RemoteException) {
            throw (RemoteException) t;
        }
        throw new RemoteException("bean call failed", t);
    }
}
