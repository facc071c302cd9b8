/*
 * Local home for the logger facade that routes every call through the EJB container. Each method
 * takes a deployed-support object from the container, calls preInvoke with a method index,
 * delegates to the bean that preInvoke returns, then calls postInvoke with the same index. Nested
 * finally blocks return the support object to the container in every case. The declared checked
 * exception is recorded on the support object and rethrown, while any other throwable is only
 * recorded there and not rethrown from these methods.
 */
package com.ibm.frameworks.industrial.serverside.util;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSLocalWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;

public class EJSLocalStatelessLoggerFacadeHome_3964de12 extends EJSLocalWrapper implements LoggerFacadeLocalHome
{
    public LoggerFacadeLocal create()
      throws CreateException
    {
        // Obtained first because preInvoke, the exception recording and postInvoke all work on
        // this object, and the inner finally hands it back.
        EJSDeployedSupport deployedSupport = this.container.getEJSDeployedSupport(this);

        Object[] jaccParms = (Object[])null;

        LoggerFacadeLocal result = null;

        try
        {
            try
            {
                // Security arguments are built only when the container asks for them; create takes
                // no arguments, so the array is empty, and null is passed otherwise.
                if (this.container.doesJaccNeedsEJBArguments(this))
                {
                    jaccParms = new Object[0];
                }

                // Index 0 identifies create to the container and is repeated in postInvoke below.
                EJSStatelessLoggerFacadeHomeBean_3964de12 beanRef = (EJSStatelessLoggerFacadeHomeBean_3964de12)this.container.preInvoke(this, 0, deployedSupport, jaccParms);

                // result stays null if this call throws anything other than CreateException,
                // because such a throwable is recorded rather than rethrown here.
                result = beanRef.create_Local();
            }
            catch (CreateException ex) {
                // CreateException is recorded as checked and then rethrown to the caller.
                deployedSupport.setCheckedException(ex);
                throw ex;
            }
            catch (RemoteException ex) {
                deployedSupport.setUncheckedLocalException(ex);
            }
            catch (Throwable ex)
            {
                deployedSupport.setUncheckedLocalException(ex);
            }
        }
        finally
        {
            try {
                // Runs even after an exception; a RemoteException here is recorded rather than
                // propagated.
                this.container.postInvoke(this, 0, deployedSupport);
            } catch (RemoteException ex) {
                deployedSupport.setUncheckedLocalException(ex);
            }
            finally
            {
                // Innermost finally, so the support object is returned even if postInvoke throws.
                this.container.putEJSDeployedSupport(deployedSupport);
            }
        }

        return result;
    }

    public void remove(Object primaryKey)
      throws RemoveException, EJBException
    {
        EJSDeployedSupport deployedSupport = this.container.getEJSDeployedSupport(this);

        Object[] jaccParms = (Object[])null;
        try
        {
            try
            {
                if (this.container.doesJaccNeedsEJBArguments(this))
                {
                    // The primary key is remove's only argument, so it fills the one-element
                    // array.
                    jaccParms = new Object[1];
                    jaccParms[0] = primaryKey;
                }

                // Index 1 identifies remove and must match the index passed to postInvoke below.
                EJSStatelessLoggerFacadeHomeBean_3964de12 beanRef = (EJSStatelessLoggerFacadeHomeBean_3964de12)this.container.preInvoke(this, 1, deployedSupport, jaccParms);

                beanRef.remove(primaryKey);
            } catch (RemoveException ex) {
                deployedSupport.setCheckedException(ex);
                // Only RemoveException is rethrown; the EJBException, RemoteException and other
                // throwables below are recorded on the support object instead.
                throw ex;
            } catch (EJBException ex) {
                deployedSupport.setUncheckedLocalException(ex);
            } catch (RemoteException ex) {
                deployedSupport.setUncheckedLocalException(ex);
            } catch (Throwable ex) {
                deployedSupport.setUncheckedLocalException(ex);
            }
        }
        finally {
            try {
                this.container.postInvoke(this, 1, deployedSupport);
            } catch (RemoteException ex) {
                deployedSupport.setUncheckedLocalException(ex);
            }
            finally {
                // Returns the support object whatever happened in the calls above.
                this.container.putEJSDeployedSupport(deployedSupport);
            }
        }
    }
}
