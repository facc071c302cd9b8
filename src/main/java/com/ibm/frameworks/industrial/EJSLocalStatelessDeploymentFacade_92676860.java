/*
 * Forwards each DeploymentFacadeLocal call to a DeploymentFacadeBean instance that it gets from
 * the inherited container, and wraps every call in the same container protocol. Each method
 * borrows an EJSDeployedSupport, packs its arguments into an Object array only when
 * doesJaccNeedsEJBArguments says so, calls preInvoke with a fixed method index to get the bean,
 * and delegates to the bean method of the same name. It then calls postInvoke with the same index
 * and returns the support object with putEJSDeployedSupport. The thirty methods use the indexes 0
 * through 29, one each, so the number rather than the name identifies a method to the container.
 * Declared checked exceptions are recorded on the support object and rethrown. RemoteException and
 * any other Throwable are recorded as unchecked local exceptions and are not rethrown by this
 * class.
 */
package com.ibm.frameworks.industrial;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSLocalWrapper;

/** 
*	EJBLocalObject wrapper for DeploymentFacade
*/
public class EJSLocalStatelessDeploymentFacade_92676860 extends EJSLocalWrapper implements DeploymentFacadeLocal
{
	/**
	 * Method index 0. The boolean result comes straight from the bean's isConfigurationInstalled.
	 * If the bean call never completes and the recorded failure does not leave the method, the
	 * result stays at the false set below. The other methods differ only in their index, their
	 * argument packing, their default return value and whether they declare a checked exception,
	 * so the comments here cover the shared steps.
	 */
	public boolean isConfigurationInstalled(java.util.ArrayList fileNames) {		
		// The support object is borrowed before the try block. If this call itself throws, nothing
		// has been borrowed and none of the finally blocks below run, so nothing is handed back
		// that was never taken.
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		// Default result. It is returned unchanged when preInvoke or the bean call throws and the
		// handler records the failure without leaving the method.
		boolean returnValue = false;

		// Stays null unless the container asks for the arguments, and null is what preInvoke then
		// receives.
		Object [] parms = null;
		try {		
			// The argument array is built only on this condition. Its length and element order
			// match the bean method's parameter list, here a single slot holding the list of file
			// names.
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [1];
				parms[0] = fileNames;
			}
			// preInvoke receives this wrapper, the index 0, the borrowed support object and the
			// optional arguments, and returns the bean instance to call. If that object is not a
			// DeploymentFacadeBean, the cast throws ClassCastException, which the Throwable
			// handler below catches.
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 0, s, parms);
			returnValue =  beanRef.isConfigurationInstalled(
						(java.util.ArrayList)fileNames);
		}
		catch (java.rmi.RemoteException ex) {		
			// The code allows a RemoteException from the calls in the try block. It is recorded on
			// the support object as an unchecked local exception and not rethrown here.
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			// Catches everything else, including runtime exceptions and errors from the bean. This
			// handler must stay after the more specific ones, because Java rejects a catch for a
			// subclass placed after its superclass.
			s.setUncheckedLocalException(ex);
		}		
		finally {
			// Runs on every path out of the try block, whether normal, recorded or rethrown. This
			// way postInvoke always pairs with the earlier preInvoke and sees whatever exception
			// was recorded on the support object.
			try {
				// The index must equal the one passed to preInvoke, here 0. A mismatch would close
				// a different method's invocation than the one that was opened.
				container.postInvoke(this, 0, s);
			}
			catch (java.rmi.RemoteException ex) {
				// A RemoteException from postInvoke is recorded the same way as one from the main
				// call and is not propagated from here.
				s.setUncheckedLocalException(ex);
			}
			finally {
				// Placed in an inner finally so the support object goes back to the container even
				// if postInvoke throws something other than RemoteException.
				container.putEJSDeployedSupport(s);
			}
		}
		// Holds either the bean's answer or the default false.
		return returnValue;
	}
	/**
	 * Method index 1. Same flow as the index 0 method, but it takes one String and forwards it
	 * unchanged. It declares no checked exception, so every failure goes to the unchecked path and
	 * the method can fall through to return false.
	 */
	public boolean testIsConfigurationInstalled(java.lang.String fileNames) {		
		// Borrowed outside the try so the finally below always has a support object to return.
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		boolean returnValue = false;

		Object [] parms = null;
		try {		
			// The one String argument goes into a single-element array only when the container
			// asks for it.
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [1];
				parms[0] = fileNames;
			}
			// Index 1 opens the invocation. postInvoke below must use 1 as well.
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 1, s, parms);
			returnValue =  beanRef.testIsConfigurationInstalled(
						(java.lang.String)fileNames);
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 1, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 2, the first one here to declare a checked exception. A CommandException from
	 * the bean reaches the caller unchanged, and other failures leave the default null array as
	 * the result.
	 */
	public com.ibm.frameworks.industrial.deploy.ApplicationStatus[] getApplicatonStatus(java.lang.String versionName, java.lang.String versionNumber) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		com.ibm.frameworks.industrial.deploy.ApplicationStatus[] returnValue = (com.ibm.frameworks.industrial.deploy.ApplicationStatus[])null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				// Two slots, in the order versionName then versionNumber, matching the bean
				// method's parameters.
				parms = new Object [2];
				parms[0] = versionName;
				parms[1] = versionNumber;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 2, s, parms);
			returnValue =  beanRef.getApplicatonStatus(
						(java.lang.String)versionName,
						(java.lang.String)versionNumber);
		}
		catch (com.ibm.exception.CommandException ex) {
			// Recorded before the rethrow, because the finally block runs after this handler.
			// postInvoke therefore sees that the call ended with a declared checked exception.
			s.setCheckedException(ex);
			// Rethrows the same exception object. The finally block still calls postInvoke with
			// index 2 and returns the support object before the exception leaves the method.
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			// Only reached for RemoteException. CommandException was handled by the clause above,
			// so it never reaches this handler or the Throwable one.
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 2, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 3. It forwards a topic name, a JNDI name, a Serializable payload and a property
	 * list to the bean's publishObject. A CommandException is rethrown; any other failure leaves
	 * null as the JmsResult.
	 */
	public com.ibm.frameworks.industrial.jmsservice.vo.JmsResult publishObject(java.lang.String topicName, java.lang.String topicJndiName, java.io.Serializable data, java.util.ArrayList theProperties) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		com.ibm.frameworks.industrial.jmsservice.vo.JmsResult returnValue = (com.ibm.frameworks.industrial.jmsservice.vo.JmsResult)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				// Four slots in parameter order. The payload and the list are stored as
				// references, not copied by this code.
				parms = new Object [4];
				parms[0] = topicName;
				parms[1] = topicJndiName;
				parms[2] = data;
				parms[3] = theProperties;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 3, s, parms);
			returnValue =  beanRef.publishObject(
						(java.lang.String)topicName,
						(java.lang.String)topicJndiName,
						(java.io.Serializable)data,
						(java.util.ArrayList)theProperties);
		}
		catch (com.ibm.exception.CommandException ex) {
			// Recorded before the rethrow so that postInvoke, run in the finally block, can see
			// it.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 3, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 4. It forwards a DeployStatus, two Strings and a primitive boolean. Apart from
	 * that, the exception handling is the same as for the other CommandException methods.
	 */
	public com.ibm.frameworks.industrial.jmsservice.vo.JmsResult sendDeployStatus(com.ibm.frameworks.industrial.deploy.DeployStatus deployStatus, java.lang.String status, java.lang.String msgID, boolean isLastStep) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		com.ibm.frameworks.industrial.jmsservice.vo.JmsResult returnValue = (com.ibm.frameworks.industrial.jmsservice.vo.JmsResult)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [4];
				parms[0] = deployStatus;
				parms[1] = status;
				parms[2] = msgID;
				// The primitive boolean is boxed because the argument array holds only objects.
				// The bean call below still receives the primitive isLastStep directly, not this
				// Boolean.
				parms[3] = new Boolean(isLastStep);
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 4, s, parms);
			returnValue =  beanRef.sendDeployStatus(
						(com.ibm.frameworks.industrial.deploy.DeployStatus)deployStatus,
						(java.lang.String)status,
						(java.lang.String)msgID,
						isLastStep);
		}
		catch (com.ibm.exception.CommandException ex) {
			// The checked exception is recorded first and then rethrown. The finally block still
			// runs postInvoke with index 4 before the caller sees the exception.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 4, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 5. It forwards a byte array, two Strings and a boolean to
	 * sendGeneratedArtifacts and returns the bean's JmsResult, or null when a failure is only
	 * recorded.
	 */
	public com.ibm.frameworks.industrial.jmsservice.vo.JmsResult sendGeneratedArtifacts(byte[] data, java.lang.String versionName, java.lang.String versionLevel, boolean didAllEarFilesBuildOk) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		com.ibm.frameworks.industrial.jmsservice.vo.JmsResult returnValue = (com.ibm.frameworks.industrial.jmsservice.vo.JmsResult)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [4];
				// The byte array goes into one slot as a single object reference. Its contents are
				// not spread across the argument array.
				parms[0] = data;
				parms[1] = versionName;
				parms[2] = versionLevel;
				// Boxed for the same reason as in the index 4 method. The bean itself gets the
				// primitive value.
				parms[3] = new Boolean(didAllEarFilesBuildOk);
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 5, s, parms);
			returnValue =  beanRef.sendGeneratedArtifacts(
						(byte[])data,
						(java.lang.String)versionName,
						(java.lang.String)versionLevel,
						didAllEarFilesBuildOk);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 5, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 6, the four-parameter overload of sendJMSResults. The container tells it apart
	 * from the five-parameter overload only by this index.
	 */
	public com.ibm.frameworks.industrial.jmsservice.vo.JmsResult sendJMSResults(java.io.Serializable data, java.lang.String replyQueueJndiName, java.lang.String correlid, java.lang.String qcfName) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		com.ibm.frameworks.industrial.jmsservice.vo.JmsResult returnValue = (com.ibm.frameworks.industrial.jmsservice.vo.JmsResult)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				// Order: payload, reply queue JNDI name, correlation id, connection factory name.
				// Any change must match the bean signature.
				parms = new Object [4];
				parms[0] = data;
				parms[1] = replyQueueJndiName;
				parms[2] = correlid;
				parms[3] = qcfName;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 6, s, parms);
			returnValue =  beanRef.sendJMSResults(
						(java.io.Serializable)data,
						(java.lang.String)replyQueueJndiName,
						(java.lang.String)correlid,
						(java.lang.String)qcfName);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 6, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 7, the five-parameter overload of sendJMSResults. It adds a request queue JNDI
	 * name ahead of the reply queue name. Reusing index 6 here would make the container treat both
	 * overloads as one method.
	 */
	public com.ibm.frameworks.industrial.jmsservice.vo.JmsResult sendJMSResults(java.io.Serializable data, java.lang.String requestQueueJndiName, java.lang.String replyQueueJndiName, java.lang.String correlid, java.lang.String qcfName) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		com.ibm.frameworks.industrial.jmsservice.vo.JmsResult returnValue = (com.ibm.frameworks.industrial.jmsservice.vo.JmsResult)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				// Five slots. The request queue name sits at index 1 and moves the remaining
				// arguments one place to the right, compared with the index 6 overload.
				parms = new Object [5];
				parms[0] = data;
				parms[1] = requestQueueJndiName;
				parms[2] = replyQueueJndiName;
				parms[3] = correlid;
				parms[4] = qcfName;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 7, s, parms);
			returnValue =  beanRef.sendJMSResults(
						(java.io.Serializable)data,
						(java.lang.String)requestQueueJndiName,
						(java.lang.String)replyQueueJndiName,
						(java.lang.String)correlid,
						(java.lang.String)qcfName);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				// Must stay 7 to match the preInvoke call of this overload.
				container.postInvoke(this, 7, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 8, the two-parameter getEAMEventResult. It returns the bean's AsboDefaultValue
	 * array, or null when a failure other than CommandException is recorded.
	 */
	public com.ibm.frameworks.industrial.tree.AsboDefaultValue[] getEAMEventResult(java.lang.String correlID, long timeToWait) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		com.ibm.frameworks.industrial.tree.AsboDefaultValue[] returnValue = (com.ibm.frameworks.industrial.tree.AsboDefaultValue[])null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [2];
				parms[0] = correlID;
				// The long wait time is boxed into a Long only for the argument array. The bean
				// call passes the primitive timeToWait directly.
				parms[1] = new Long(timeToWait);
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 8, s, parms);
			returnValue =  beanRef.getEAMEventResult(
						(java.lang.String)correlID,
						timeToWait);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 8, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 9, the overload with an extra formatType String. Besides the index, it differs
	 * from the index 8 method only in the third argument slot.
	 */
	public com.ibm.frameworks.industrial.tree.AsboDefaultValue[] getEAMEventResult(java.lang.String correlID, long timeToWait, java.lang.String formatType) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		com.ibm.frameworks.industrial.tree.AsboDefaultValue[] returnValue = (com.ibm.frameworks.industrial.tree.AsboDefaultValue[])null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [3];
				parms[0] = correlID;
				// Boxed the same way as in the two-parameter overload. The formatType that follows
				// takes slot 2.
				parms[1] = new Long(timeToWait);
				parms[2] = formatType;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 9, s, parms);
			returnValue =  beanRef.getEAMEventResult(
						(java.lang.String)correlID,
						timeToWait,
						(java.lang.String)formatType);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 9, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 10. It takes no arguments and returns the bean's String, or null when a failure
	 * other than CommandException is only recorded.
	 */
	public java.lang.String getInstallResultsDestination() throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.String returnValue = (java.lang.String)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				// With no parameters the array still gets created, with length zero, when the
				// container asks for arguments. The container thus receives an empty array here
				// and null when it did not ask.
				parms = new Object [0];
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 10, s, parms);
			returnValue =  beanRef.getInstallResultsDestination();
		}
		catch (com.ibm.exception.CommandException ex) {
			// A CommandException from the bean is recorded and rethrown, so the caller never
			// receives the default null for this case.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 10, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 11. It forwards one process point name and returns the bean's String result.
	 */
	public java.lang.String getProcessEnableDisableString(java.lang.String processPointName) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.String returnValue = (java.lang.String)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [1];
				// A single slot, which holds a null reference if the caller passed null. This code
				// does not check it.
				parms[0] = processPointName;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 11, s, parms);
			returnValue =  beanRef.getProcessEnableDisableString(
						(java.lang.String)processPointName);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 11, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 12. It takes no arguments and declares no checked exception, so every failure
	 * goes through the unchecked handlers and the method can return null.
	 */
	public java.lang.String getVersionInfo() {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.String returnValue = (java.lang.String)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				// Empty array when the container asks for arguments, the same as for the other
				// no-argument methods.
				parms = new Object [0];
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 12, s, parms);
			returnValue =  beanRef.getVersionInfo();
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 12, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 13. It takes no arguments, rethrows CommandException and otherwise returns the
	 * bean's String or null.
	 */
	public java.lang.String sendEAMClearCacheEvent() throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.String returnValue = (java.lang.String)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [0];
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 13, s, parms);
			returnValue =  beanRef.sendEAMClearCacheEvent();
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 13, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 14, the two-parameter sendEAMEvent. It forwards a process point name and an
	 * AsboDefaultValue array.
	 */
	public java.lang.String sendEAMEvent(java.lang.String processPointName, com.ibm.frameworks.industrial.tree.AsboDefaultValue[] dValues) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.String returnValue = (java.lang.String)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [2];
				parms[0] = processPointName;
				// The whole AsboDefaultValue array is one slot. Its elements are not unpacked into
				// the argument array.
				parms[1] = dValues;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 14, s, parms);
			returnValue =  beanRef.sendEAMEvent(
						(java.lang.String)processPointName,
						(com.ibm.frameworks.industrial.tree.AsboDefaultValue[])dValues);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 14, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 15, the sendEAMEvent overload with a trailing formatType. Like the other
	 * overload pairs, it relies only on its distinct index to be told apart.
	 */
	public java.lang.String sendEAMEvent(java.lang.String processPointName, com.ibm.frameworks.industrial.tree.AsboDefaultValue[] dValues, java.lang.String formatType) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.String returnValue = (java.lang.String)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [3];
				parms[0] = processPointName;
				parms[1] = dValues;
				// formatType takes slot 2, after the same two arguments that the index 14 overload
				// uses.
				parms[2] = formatType;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 15, s, parms);
			returnValue =  beanRef.sendEAMEvent(
						(java.lang.String)processPointName,
						(com.ibm.frameworks.industrial.tree.AsboDefaultValue[])dValues,
						(java.lang.String)formatType);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 15, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 16, the one-argument testDeploy. A CommandException propagates; other failures
	 * return null.
	 */
	public java.lang.String testDeploy(java.lang.String fileName) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.String returnValue = (java.lang.String)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [1];
				parms[0] = fileName;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 16, s, parms);
			returnValue =  beanRef.testDeploy(
						(java.lang.String)fileName);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 16, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 17, the testDeploy overload with version name and number added after the file
	 * name.
	 */
	public java.lang.String testDeploy(java.lang.String fileName, java.lang.String versionName, java.lang.String versionNumber) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.String returnValue = (java.lang.String)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				// Three slots in order: file name, version name, version number.
				parms = new Object [3];
				parms[0] = fileName;
				parms[1] = versionName;
				parms[2] = versionNumber;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 17, s, parms);
			returnValue =  beanRef.testDeploy(
						(java.lang.String)fileName,
						(java.lang.String)versionName,
						(java.lang.String)versionNumber);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 17, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 18. It forwards four Strings to testGenerateRuntimeArtifacts and returns its
	 * String result.
	 */
	public java.lang.String testGenerateRuntimeArtifacts(java.lang.String fileName, java.lang.String versionName, java.lang.String versionNumber, java.lang.String suffix) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.String returnValue = (java.lang.String)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				// Four slots, with the suffix last, matching the bean parameter order.
				parms = new Object [4];
				parms[0] = fileName;
				parms[1] = versionName;
				parms[2] = versionNumber;
				parms[3] = suffix;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 18, s, parms);
			returnValue =  beanRef.testGenerateRuntimeArtifacts(
						(java.lang.String)fileName,
						(java.lang.String)versionName,
						(java.lang.String)versionNumber,
						(java.lang.String)suffix);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 18, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 19. It forwards a process point name and a String of field values and returns
	 * the bean's String.
	 */
	public java.lang.String testGetEAMResponse(java.lang.String processPointName, java.lang.String fieldValues) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.String returnValue = (java.lang.String)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [2];
				parms[0] = processPointName;
				parms[1] = fieldValues;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 19, s, parms);
			returnValue =  beanRef.testGetEAMResponse(
						(java.lang.String)processPointName,
						(java.lang.String)fieldValues);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 19, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 20. It forwards a version name and number to testUnDeploy. Its argument order
	 * matches the index 2 method, but the two methods are distinct calls.
	 */
	public java.lang.String testUnDeploy(java.lang.String versionName, java.lang.String versionNumber) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.String returnValue = (java.lang.String)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [2];
				parms[0] = versionName;
				parms[1] = versionNumber;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 20, s, parms);
			returnValue =  beanRef.testUnDeploy(
						(java.lang.String)versionName,
						(java.lang.String)versionNumber);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 20, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 21. It takes no arguments and declares no checked exception, and returns the
	 * bean's ArrayList or null when a failure is only recorded.
	 */
	public java.util.ArrayList getInstalledApplicationNames() {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.util.ArrayList returnValue = (java.util.ArrayList)null;

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [0];
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 21, s, parms);
			returnValue =  beanRef.getInstalledApplicationNames();
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 21, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
		return returnValue;
	}
	/**
	 * Method index 22, the first void method. Nothing is returned, so a failure that is only
	 * recorded ends the call normally, with no result value. Here the declared exception is
	 * CommandExtendException rather than CommandException.
	 */
	public void handleDeployRequest(com.ibm.frameworks.industrial.deploy.JmsDeployRequest jmsRequest) throws com.ibm.exception.CommandExtendException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [1];
				// The request object is passed by reference in slot 0.
				parms[0] = jmsRequest;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 22, s, parms);
			beanRef.handleDeployRequest(
					(com.ibm.frameworks.industrial.deploy.JmsDeployRequest)jmsRequest);
		}
		catch (com.ibm.exception.CommandExtendException ex) {
			// Recorded on the support object before the rethrow, so that postInvoke with index 22
			// sees it in the finally block.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 22, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
	}
	/**
	 * Method index 23. It is void, forwards a ConfigurationExtendedElement and a process name, and
	 * rethrows CommandExtendException.
	 */
	public void handleDeploySingleProcessRequest(com.ibm.frameworks.industrial.deploy.ConfigurationExtendedElement cee, java.lang.String processName) throws com.ibm.exception.CommandExtendException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				// Two slots in the order the element, then the process name.
				parms = new Object [2];
				parms[0] = cee;
				parms[1] = processName;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 23, s, parms);
			beanRef.handleDeploySingleProcessRequest(
					(com.ibm.frameworks.industrial.deploy.ConfigurationExtendedElement)cee,
					(java.lang.String)processName);
		}
		catch (com.ibm.exception.CommandExtendException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 23, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
	}
	/**
	 * Method index 24. It is void and forwards one JmsDeployRequest. The handling is the same as
	 * for the index 22 method apart from the index and the bean method called.
	 */
	public void handleGenerateEarRequest(com.ibm.frameworks.industrial.deploy.JmsDeployRequest jmsRequest) throws com.ibm.exception.CommandExtendException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [1];
				parms[0] = jmsRequest;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 24, s, parms);
			beanRef.handleGenerateEarRequest(
					(com.ibm.frameworks.industrial.deploy.JmsDeployRequest)jmsRequest);
		}
		catch (com.ibm.exception.CommandExtendException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 24, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
	}
	/**
	 * Method index 25. It is void, forwards one JmsDeployRequest to handleGetConfigurations and
	 * rethrows CommandExtendException.
	 */
	public void handleGetConfigurations(com.ibm.frameworks.industrial.deploy.JmsDeployRequest jmsRequest) throws com.ibm.exception.CommandExtendException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [1];
				parms[0] = jmsRequest;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 25, s, parms);
			beanRef.handleGetConfigurations(
					(com.ibm.frameworks.industrial.deploy.JmsDeployRequest)jmsRequest);
		}
		catch (com.ibm.exception.CommandExtendException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 25, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
	}
	/**
	 * Method index 26. It is void and takes a JmsInstallRequest rather than a JmsDeployRequest, so
	 * the cast below names that type.
	 */
	public void handleInstallEarsRequest(com.ibm.frameworks.industrial.deploy.JmsInstallRequest jmsRequest) throws com.ibm.exception.CommandExtendException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [1];
				parms[0] = jmsRequest;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 26, s, parms);
			beanRef.handleInstallEarsRequest(
					(com.ibm.frameworks.industrial.deploy.JmsInstallRequest)jmsRequest);
		}
		catch (com.ibm.exception.CommandExtendException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 26, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
	}
	/**
	 * Method index 27. It is void, forwards one JmsDeployRequest to handleUnDeployRequest and
	 * rethrows CommandExtendException.
	 */
	public void handleUnDeployRequest(com.ibm.frameworks.industrial.deploy.JmsDeployRequest jmsRequest) throws com.ibm.exception.CommandExtendException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [1];
				parms[0] = jmsRequest;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 27, s, parms);
			beanRef.handleUnDeployRequest(
					(com.ibm.frameworks.industrial.deploy.JmsDeployRequest)jmsRequest);
		}
		catch (com.ibm.exception.CommandExtendException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 27, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
	}
	/**
	 * Method index 28. It is void and declares no checked exception, so every failure is only
	 * recorded on the support object and the method returns normally unless recording it throws.
	 */
	public void publishWsdlDataToFileSystem(com.ibm.frameworks.industrial.vo.PublishBPELProjectWsdlDefinition wsdlsVO) {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [1];
				// A single slot holding the definition object passed in.
				parms[0] = wsdlsVO;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 28, s, parms);
			beanRef.publishWsdlDataToFileSystem(
					(com.ibm.frameworks.industrial.vo.PublishBPELProjectWsdlDefinition)wsdlsVO);
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 28, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				container.putEJSDeployedSupport(s);
			}
		}
	}
	/**
	 * Method index 29, the highest index used. It is void, forwards two Strings and rethrows
	 * CommandException after recording it, so postInvoke with index 29 still runs first.
	 */
	public void testSendEAMEvent(java.lang.String processPointName, java.lang.String defaultsAsStr) throws com.ibm.exception.CommandException {		
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		Object [] parms = null;
		try {		
			if(container.doesJaccNeedsEJBArguments(this)) 
			{		
				parms = new Object [2];
				parms[0] = processPointName;
				parms[1] = defaultsAsStr;
			}
			DeploymentFacadeBean beanRef = (DeploymentFacadeBean)
			container.preInvoke(this, 29, s, parms);
			beanRef.testSendEAMEvent(
					(java.lang.String)processPointName,
					(java.lang.String)defaultsAsStr);
		}
		catch (com.ibm.exception.CommandException ex) {
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {		
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex) {		
			s.setUncheckedLocalException(ex);
		}		
		finally {
			try {
				container.postInvoke(this, 29, s);
			}
			catch (java.rmi.RemoteException ex) {
				s.setUncheckedLocalException(ex);
			}
			finally {
				// Last step of the protocol, here as in every method: the borrowed support object
				// goes back to the container whatever happened in the call.
				container.putEJSDeployedSupport(s);
			}
		}
	}

}
