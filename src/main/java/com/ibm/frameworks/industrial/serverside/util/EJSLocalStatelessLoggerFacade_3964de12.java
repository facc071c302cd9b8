/*
 * Forwards each of the six logging calls of the local interface to a LoggerFacadeBean instance
 * that the container hands out for the call. Every method follows the same sequence: it borrows a
 * per-call support object, collects the arguments for JACC when asked, lets preInvoke return the
 * bean and calls it. It then runs postInvoke and gives the support object back, in nested finally
 * blocks. Exceptions are passed to the support object rather than rethrown by this class's own
 * code. The methods differ only in their arguments and the method number they pass.
 */
package com.ibm.frameworks.industrial.serverside.util;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSLocalWrapper;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Local object wrapper of the LoggerFacade bean: each call runs between the container's preInvoke
 * and postInvoke, under the index of its method (0 to 5 in the order below).
 */
public class EJSLocalStatelessLoggerFacade_3964de12
       extends EJSLocalWrapper
       implements LoggerFacadeLocal
{

    /**
     * Method number 0 is the two-argument log call, which the bean writes at INFO.
     */
    public void log(Class sourceClass, String string)
    {
        // Borrowed from the container for this one call. The outermost finally gives it back on
        // every path, including when preInvoke, the bean or postInvoke throws.
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        // Stays null unless JACC needs the arguments, and in that case preInvoke receives null.
        Object[] _jacc_parms = (Object[])null;

        try
        {
            // The arguments are copied in parameter order, so element 0 is the source class and
            // element 1 the text.
            if (container.doesJaccNeedsEJBArguments(this))
            {
                _jacc_parms = new Object[2];
                _jacc_parms[0] = sourceClass;
                _jacc_parms[1] = string;
            }
            // preInvoke gets this method's number and returns the bean instance that serves the
            // call. If it throws, the bean is never called, but postInvoke still runs in the
            // finally below.
            LoggerFacadeBean _EJS_beanRef = (LoggerFacadeBean)
                    container.preInvoke(this,
                                        0,
                                        _EJS_s,
                                        _jacc_parms);
            // Any exception from the bean, checked or not, ends up in one of the two catches
            // below.
            _EJS_beanRef.log(sourceClass, string);
        }
        catch (RemoteException ex)
        {
            // A RemoteException goes to the support object the same way as any other Throwable in
            // the next catch.
            _EJS_s.setUncheckedLocalException(ex);
        }
        catch (Throwable ex)
        {
            _EJS_s.setUncheckedLocalException(ex);
        }
        finally
        {
            // postInvoke runs after success or failure, with the same number that preInvoke
            // received.
            try
            {
                container.postInvoke(this,
                                     0,
                                     _EJS_s);
            }
            catch (RemoteException ex)
            {
                // A failure of postInvoke itself is also handed to the support object, and the
                // inner finally still runs.
                _EJS_s.setUncheckedLocalException(ex);
            }
            finally
            {
                // Runs whether or not postInvoke threw, so the borrowed support object always goes
                // back to the container.
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }

    /**
     * Method number 1 is the three-argument logError, which the bean writes at SEVERE without a
     * method name.
     */
    public void logError(Class sourceClass, String message, Throwable throwable)
    {
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = (Object[])null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // Three slots in parameter order: class, message, throwable.
                _jacc_parms = new Object[3];
                _jacc_parms[0] = sourceClass;
                _jacc_parms[1] = message;
                _jacc_parms[2] = throwable;
            }
            // Number 1 tells this overload apart from the five-argument logError, which passes 3.
            LoggerFacadeBean _EJS_beanRef = (LoggerFacadeBean)
                    container.preInvoke(this,
                                        1,
                                        _EJS_s,
                                        _jacc_parms);
            _EJS_beanRef.logError(sourceClass, message, throwable);
        }
        catch (RemoteException ex)
        {
            _EJS_s.setUncheckedLocalException(ex);
        }
        catch (Throwable ex)
        {
            _EJS_s.setUncheckedLocalException(ex);
        }
        finally
        {
            try
            {
                // Same number 1 as preInvoke above.
                container.postInvoke(this,
                                     1,
                                     _EJS_s);
            }
            catch (RemoteException ex)
            {
                _EJS_s.setUncheckedLocalException(ex);
            }
            finally
            {
                // Returns the support object on every path.
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }

    /**
     * Method number 2 is the five-argument logDebug, which the bean writes at FINE.
     */
    public void logDebug(Class sourceClass, String methodName, String message, String reqRespMessage, Throwable throwable)
    {
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = (Object[])null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // Five slots in parameter order; a null argument is stored as null.
                _jacc_parms = new Object[5];
                _jacc_parms[0] = sourceClass;
                _jacc_parms[1] = methodName;
                _jacc_parms[2] = message;
                _jacc_parms[3] = reqRespMessage;
                _jacc_parms[4] = throwable;
            }
            // preInvoke receives number 2 and the five arguments when JACC asked for them.
            LoggerFacadeBean _EJS_beanRef = (LoggerFacadeBean)
                    container.preInvoke(this,
                                        2,
                                        _EJS_s,
                                        _jacc_parms);
            _EJS_beanRef.logDebug(sourceClass, methodName, message, reqRespMessage, throwable);
        }
        catch (RemoteException ex)
        {
            _EJS_s.setUncheckedLocalException(ex);
        }
        catch (Throwable ex)
        {
            _EJS_s.setUncheckedLocalException(ex);
        }
        finally
        {
            try
            {
                // Same number 2 as preInvoke.
                container.postInvoke(this,
                                     2,
                                     _EJS_s);
            }
            catch (RemoteException ex)
            {
                _EJS_s.setUncheckedLocalException(ex);
            }
            finally
            {
                // Returns the support object on every path.
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }

    /**
     * Method number 3 is the five-argument logError. Apart from that number and the bean method it
     * calls, it matches the five-argument logDebug step for step.
     */
    public void logError(Class sourceClass, String methodName, String message, String reqRespMessage, Throwable throwable)
    {
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = (Object[])null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                _jacc_parms = new Object[5];
                _jacc_parms[0] = sourceClass;
                _jacc_parms[1] = methodName;
                _jacc_parms[2] = message;
                _jacc_parms[3] = reqRespMessage;
                _jacc_parms[4] = throwable;
            }
            // Number 3 is passed here and again to postInvoke below.
            LoggerFacadeBean _EJS_beanRef = (LoggerFacadeBean)
                    container.preInvoke(this,
                                        3,
                                        _EJS_s,
                                        _jacc_parms);
            _EJS_beanRef.logError(sourceClass, methodName, message, reqRespMessage, throwable);
        }
        catch (RemoteException ex)
        {
            _EJS_s.setUncheckedLocalException(ex);
        }
        catch (Throwable ex)
        {
            _EJS_s.setUncheckedLocalException(ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this,
                                     3,
                                     _EJS_s);
            }
            catch (RemoteException ex)
            {
                _EJS_s.setUncheckedLocalException(ex);
            }
            finally
            {
                // Returns the support object on every path.
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }

    /**
     * Method number 4 is logDebug with a map of extra values, which is handed to the bean as
     * given.
     */
    public void logDebug(Class sourceClass, String methodName, String message, String reqRespMessage, Throwable throwable, Map<String, Serializable> map)
    {
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = (Object[])null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // Six slots, with the map last at index 5.
                _jacc_parms = new Object[6];
                _jacc_parms[0] = sourceClass;
                _jacc_parms[1] = methodName;
                _jacc_parms[2] = message;
                _jacc_parms[3] = reqRespMessage;
                _jacc_parms[4] = throwable;
                _jacc_parms[5] = map;
            }
            // preInvoke receives number 4 for this six-argument overload.
            LoggerFacadeBean _EJS_beanRef = (LoggerFacadeBean)
                    container.preInvoke(this,
                                        4,
                                        _EJS_s,
                                        _jacc_parms);
            _EJS_beanRef.logDebug(sourceClass, methodName, message, reqRespMessage, throwable, map);
        }
        catch (RemoteException ex)
        {
            _EJS_s.setUncheckedLocalException(ex);
        }
        catch (Throwable ex)
        {
            _EJS_s.setUncheckedLocalException(ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this,
                                     4,
                                     _EJS_s);
            }
            catch (RemoteException ex)
            {
                _EJS_s.setUncheckedLocalException(ex);
            }
            finally
            {
                // Returns the support object on every path.
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }

    /**
     * Method number 5 is logError with a map, the last of the six methods.
     */
    public void logError(Class sourceClass, String methodName, String message, String reqRespMessage, Throwable throwable, Map<String, Serializable> map)
    {
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = (Object[])null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // Same six-slot layout as the map-taking logDebug.
                _jacc_parms = new Object[6];
                _jacc_parms[0] = sourceClass;
                _jacc_parms[1] = methodName;
                _jacc_parms[2] = message;
                _jacc_parms[3] = reqRespMessage;
                _jacc_parms[4] = throwable;
                _jacc_parms[5] = map;
            }
            // Number 5 is paired with the postInvoke call below.
            LoggerFacadeBean _EJS_beanRef = (LoggerFacadeBean)
                    container.preInvoke(this,
                                        5,
                                        _EJS_s,
                                        _jacc_parms);
            _EJS_beanRef.logError(sourceClass, methodName, message, reqRespMessage, throwable, map);
        }
        catch (RemoteException ex)
        {
            _EJS_s.setUncheckedLocalException(ex);
        }
        catch (Throwable ex)
        {
            _EJS_s.setUncheckedLocalException(ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this,
                                     5,
                                     _EJS_s);
            }
            catch (RemoteException ex)
            {
                _EJS_s.setUncheckedLocalException(ex);
            }
            finally
            {
                // Gives the support object back; this is the final step of every call through this
                // class.
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }
}
