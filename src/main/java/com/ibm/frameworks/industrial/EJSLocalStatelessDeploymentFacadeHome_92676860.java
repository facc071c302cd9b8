/*
 * Local home for the deployment facade. Each method wraps a call on the bean returned by
 * container.preInvoke between preInvoke and postInvoke. A per-call EJSDeployedSupport object is
 * borrowed from the container and handed back in an inner finally block. Declared checked
 * exceptions are recorded and rethrown, while other throwables are only recorded with
 * setUncheckedLocalException. create passes 0 and remove passes 1 to both preInvoke and
 * postInvoke, and each pair must match.
 */
package com.ibm.frameworks.industrial;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSLocalWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;

public class EJSLocalStatelessDeploymentFacadeHome_92676860
       extends EJSLocalWrapper
       implements DeploymentFacadeLocalHome
{
	
	

    public DeploymentFacadeLocal create()
      throws CreateException
    {
        // This support object must be returned through putEJSDeployedSupport even when postInvoke
        // fails, which is why that call sits in the innermost finally.
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        DeploymentFacadeLocal _EJS_result = null;
        Object[] _jacc_parms = (Object[])null;

        try
        {
            // The argument array is built only when the container asks for it. create has no
            // parameters, so the array is empty.
            if (container.doesJaccNeedsEJBArguments(this))        
                _jacc_parms = new Object[0]; // There are no method arguments
            EJSStatelessDeploymentFacadeHomeBean_92676860 _EJS_beanRef = (EJSStatelessDeploymentFacadeHomeBean_92676860)
                    container.preInvoke(this,
                                        0,
                                        _EJS_s,
                                        _jacc_parms);
            // If this call throws an unchecked exception, _EJS_result stays null and null is
            // returned once postInvoke completes.
            _EJS_result = _EJS_beanRef.create_Local();
        }
        catch (CreateException ex)
        {
            // Marked as a checked exception before rethrowing so postInvoke treats it as an
            // application failure.
            _EJS_s.setCheckedException(ex);
            throw ex;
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
                                     0,
                                     _EJS_s);
            }
            catch (RemoteException ex)
            {
                // A failure in postInvoke is recorded but not thrown from here.
                _EJS_s.setUncheckedLocalException(ex);
            }
	    finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _EJS_result;
    }

    public void remove(Object primaryKey)
      throws RemoveException, EJBException
    {
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = (Object[])null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // primaryKey is the only argument, so the array has one slot.
                _jacc_parms = new Object[1]; // Setup param1
                _jacc_parms[0] = primaryKey;
            }
            EJSStatelessDeploymentFacadeHomeBean_92676860 _EJS_beanRef = (EJSStatelessDeploymentFacadeHomeBean_92676860)
                    container.preInvoke(this,
                                        1,
                                        _EJS_s,
                                        _jacc_parms);
            _EJS_beanRef.remove(primaryKey);
        }
        catch (RemoveException ex)
        {
            _EJS_s.setCheckedException(ex);
            throw ex;
        }
        catch (EJBException ex)
        {
            // EJBException is recorded rather than rethrown here, like the other unchecked cases.
            _EJS_s.setUncheckedLocalException(ex);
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
                                     1,
                                     _EJS_s);
            }
            catch (RemoteException ex)
            {
                _EJS_s.setUncheckedLocalException(ex);
            }
	    finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }
}
