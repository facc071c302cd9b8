/*
 * Exposes a remote interface in which each call is forwarded to a DeploymentFacadeBean instance
 * obtained through the container field inherited from EJSWrapper. Each of the 26 business methods
 * follows the same sequence. It borrows an EJSDeployedSupport and, when the container asks, packs
 * the arguments into an Object array. It then calls preInvoke to get the bean, calls the bean
 * method of the same name, and finally calls postInvoke and hands the support object back. Each
 * method passes its own fixed integer, 0 through 25 in declaration order, to both preInvoke and
 * postInvoke. Declared checked exceptions are recorded and rethrown unchanged; any other Throwable
 * is recorded and rethrown wrapped in a RemoteException.
 */
package com.ibm.frameworks.industrial;

import com.ibm.frameworks.industrial.deploy.ApplicationStatus;
import com.ibm.frameworks.industrial.tree.AsboDefaultValue;

/**
 * Remote wrapper for the <code>DeploymentFacade</code> stateless session bean.
 * Each call is routed through the EJB container to the bean instance.
 */
public class EJSRemoteStatelessDeploymentFacade_92676860
   extends com.ibm.ejs.container.EJSWrapper
   implements DeploymentFacade
{

   /**
    * Adds no state of its own. Every business method dereferences the inherited container field
    * before anything else, so that field must be set before the first call, or the call fails
    * outside the try block.
    */
   public EJSRemoteStatelessDeploymentFacade_92676860()
      throws java.rmi.RemoteException
   {
      super();
   }


   /**
    * Forwards the list of file names to the bean method of the same name and returns its boolean
    * answer. The same list reference goes both to the bean and into the JACC argument array;
    * nothing here copies it.
    */
   public boolean isConfigurationInstalled(java.util.ArrayList fileNames)
      throws java.rmi.RemoteException
   {

      // Starts as false so the value returned on the RemoteException path is defined; only a
      // normal return from the bean overwrites it.
      boolean result = false;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      // Taken before the try. A failure here propagates as is, without being recorded or wrapped,
      // and neither postInvoke nor putEJSDeployedSupport runs, because no support object was
      // handed out.
      deployedSupport = container.getEJSDeployedSupport(this);
      // Stays null unless the container reports that it needs the call arguments, so no array is
      // built on calls where none is requested.
      Object[] jaccParams = (Object[]) null;

	  try {
		  // When true, the arguments are copied into an Object array in parameter order. The array
		  // goes to preInvoke, so its length and element order must track the method's parameter
		  // list if the signature changes.
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[1];
			  jaccParams[0] = fileNames;
		  }
		  // The integer passed here (0) must equal the one passed to postInvoke below. The
		  // returned object is cast to the bean class, so a mismatched instance fails with
		  // ClassCastException, which the Throwable handler then wraps.
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 0, deployedSupport, jaccParams);

		  result = beanRef.isConfigurationInstalled(fileNames);

	  } catch (java.rmi.RemoteException rex) {
		// A RemoteException from the container or bean is recorded as unchecked. If
		// setUncheckedException returns normally, the finally block runs and then the default
		// false is returned.
		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		// Must stay the last catch clause, since Java rejects a subclass handler placed after it.
		// Runtime exceptions and errors are recorded and then rethrown as a RemoteException
		// carrying the original as its cause, so callers see only declared exception types.
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  // The nested try keeps the cleanup ordered. postInvoke runs on every exit from the try,
	  // normal or exceptional. putEJSDeployedSupport then runs even if postInvoke throws, so the
	  // support object borrowed above is always handed back.
	  try 	{
		 container.postInvoke(this, 0, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  // Reached only when the bean call returned normally and the cleanup did not throw.
	  return result;
   }

   /**
    * Same sequence as the list variant but takes one String and uses integer 1 in both container
    * calls. Like that variant, it declares no checked exception besides RemoteException, so every
    * other bean failure reaches the caller wrapped.
    */
   public boolean testIsConfigurationInstalled(java.lang.String ifileNames)
      throws java.rmi.RemoteException
   {

      boolean result = false;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[1];
			  // A null argument still yields a one-element array whose single entry is null.
			  jaccParams[0] = ifileNames;
		  }
		  // Uses 1, distinct from the list variant's 0, even though both methods forward to
		  // similarly named bean methods.
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 1, deployedSupport, jaccParams);

		  result = beanRef.testIsConfigurationInstalled(ifileNames);

	  } catch (java.rmi.RemoteException rex) {
		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 1, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Returns the bean's ApplicationStatus array for a version name and number, or null on the
    * RemoteException path, since result starts as null.
    */
   public ApplicationStatus[] getApplicatonStatus(java.lang.String versionName, java.lang.String versionNumber)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      ApplicationStatus[] result = (ApplicationStatus[]) null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  // Two parameters give a two-element array, with versionName at index 0 and
			  // versionNumber at index 1, mirroring the declaration order.
			  jaccParams = new Object[2];
			  jaccParams[0] = versionName;
			  jaccParams[1] = versionNumber;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 2, deployedSupport, jaccParams);

		  result = beanRef.getApplicatonStatus(versionName, versionNumber);

	  } catch (com.ibm.exception.CommandException ex)	{
		 // CommandException is declared by this method, so it is recorded as a checked exception
		 // and rethrown unchanged rather than wrapped. This clause must come before the Throwable
		 // handler, or the wrapping branch would never see it separately.
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		// Returns the initial null array after cleanup when setUncheckedException does not itself
		// throw.
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 // Integer 2 again, matching preInvoke above.
		 container.postInvoke(this, 2, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Forwards a deploy status, a status string, a message ID and a last-step flag, and returns the
    * bean's JmsResult, or null on the RemoteException path.
    */
   public com.ibm.frameworks.industrial.jmsservice.vo.JmsResult sendDeployStatus(com.ibm.frameworks.industrial.deploy.DeployStatus deployStatus, java.lang.String status, java.lang.String msgID, boolean isLastStep)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      com.ibm.frameworks.industrial.jmsservice.vo.JmsResult result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[4];
			  jaccParams[0] = deployStatus;
			  jaccParams[1] = status;
			  jaccParams[2] = msgID;
			  // The primitive flag is boxed because the array holds objects. For example,
			  // isLastStep true becomes a Boolean at index 3 whose booleanValue() is true. The
			  // bean itself receives the primitive.
			  jaccParams[3] = new java.lang.Boolean(isLastStep);
		  }
		  // Integer 3 pairs with the postInvoke call in the finally block.
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 3, deployedSupport, jaccParams);

		  result = beanRef.sendDeployStatus(deployStatus, status, msgID, isLastStep);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 3, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Passes the artifact bytes plus version name, version level and a build-success flag to the
    * bean, and returns its JmsResult. The byte array reference is stored in the JACC array and
    * passed on without copying in this method.
    */
   public com.ibm.frameworks.industrial.jmsservice.vo.JmsResult sendGeneratedArtifacts(byte[] data, java.lang.String versionName, java.lang.String versionLevel, boolean didAllEarFilesBuildOk)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      com.ibm.frameworks.industrial.jmsservice.vo.JmsResult result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[4];
			  jaccParams[0] = data;
			  jaccParams[1] = versionName;
			  jaccParams[2] = versionLevel;
			  // The flag is boxed into a Boolean at the last index, the same way sendDeployStatus
			  // boxes its flag.
			  jaccParams[3] = new java.lang.Boolean(didAllEarFilesBuildOk);
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 4, deployedSupport, jaccParams);

		  result = beanRef.sendGeneratedArtifacts(data, versionName, versionLevel, didAllEarFilesBuildOk);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		// Returns the initial null JmsResult on this path, after postInvoke and the support
		// hand-back have run.
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 4, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Two-argument overload that uses integer 5. The three-argument overload below uses 6, so each
    * overload keeps its own value in both container calls.
    */
   public AsboDefaultValue[] getEAMEventResult(java.lang.String correlID, long timeToWait)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      AsboDefaultValue[] result = (AsboDefaultValue[]) null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[2];
			  jaccParams[0] = correlID;
			  // The long wait time is boxed into a Long at index 1 for the JACC array; the bean
			  // receives the primitive value.
			  jaccParams[1] = new java.lang.Long(timeToWait);
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 5, deployedSupport, jaccParams);

		  // The wait value is passed through unchanged. Any timing behavior belongs to the bean,
		  // not to this method.
		  result = beanRef.getEAMEventResult(correlID, timeToWait);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 5, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Adds formatType as a third argument and otherwise mirrors the two-argument overload,
    * including the null default result.
    */
   public AsboDefaultValue[] getEAMEventResult(java.lang.String correlID, long timeToWait, java.lang.String formatType)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      AsboDefaultValue[] result = (AsboDefaultValue[]) null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[3];
			  jaccParams[0] = correlID;
			  jaccParams[1] = new java.lang.Long(timeToWait);
			  // formatType takes index 2, after the boxed wait time at index 1, matching parameter
			  // order.
			  jaccParams[2] = formatType;
		  }
		  // Integer 6 here and in postInvoke; reusing 5 would collide with the other overload.
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 6, deployedSupport, jaccParams);

		  result = beanRef.getEAMEventResult(correlID, timeToWait, formatType);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 6, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Returns the bean's String for a process point name, or null when the RemoteException path is
    * taken.
    */
   public java.lang.String getProcessEnableDisableString(java.lang.String processPointName)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      java.lang.String result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[1];
			  jaccParams[0] = processPointName;
		  }
		  // Integer 7 pairs with the postInvoke call below.
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 7, deployedSupport, jaccParams);

		  result = beanRef.getProcessEnableDisableString(processPointName);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 7, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Takes no parameters and declares no checked exception besides RemoteException, so it has only
    * the RemoteException and Throwable handlers.
    */
   public java.lang.String getVersionInfo()
      throws java.rmi.RemoteException
   {

      java.lang.String result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  // When the container requests arguments, an empty array is passed rather than null,
			  // so the value given to preInvoke differs from the null used when arguments are not
			  // requested.
			  jaccParams = new Object[0];
		  }
		  // Integer 8 pairs with the postInvoke call below.
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 8, deployedSupport, jaccParams);

		  result = beanRef.getVersionInfo();

	  } catch (java.rmi.RemoteException rex) {
		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 8, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Parameterless like getVersionInfo, but it declares CommandException, so it carries the extra
    * checked-exception clause. It uses integer 9.
    */
   public java.lang.String sendEAMClearCacheEvent()
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      java.lang.String result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  // Same empty-array rule as getVersionInfo for a method with no parameters.
			  jaccParams = new Object[0];
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 9, deployedSupport, jaccParams);

		  result = beanRef.sendEAMClearCacheEvent();

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 9, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Two-argument overload with integer 10. The whole AsboDefaultValue array occupies a single
    * element of the JACC array rather than being spread out.
    */
   public java.lang.String sendEAMEvent(java.lang.String processPointName, AsboDefaultValue[] dValues)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      java.lang.String result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[2];
			  jaccParams[0] = processPointName;
			  // Index 1 holds the array reference itself, so jaccParams has length 2 however many
			  // values dValues contains.
			  jaccParams[1] = dValues;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 10, deployedSupport, jaccParams);

		  result = beanRef.sendEAMEvent(processPointName, dValues);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 10, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Three-argument overload with integer 11; formatType is appended at index 2.
    */
   public java.lang.String sendEAMEvent(java.lang.String processPointName, AsboDefaultValue[] dValues, java.lang.String formatType)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      java.lang.String result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[3];
			  jaccParams[0] = processPointName;
			  jaccParams[1] = dValues;
			  jaccParams[2] = formatType;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 11, deployedSupport, jaccParams);

		  result = beanRef.sendEAMEvent(processPointName, dValues, formatType);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 11, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Forwards a single file name to the bean and returns its String, using integer 12.
    */
   public java.lang.String testDeploy(java.lang.String fileName)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      java.lang.String result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[1];
			  jaccParams[0] = fileName;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 12, deployedSupport, jaccParams);

		  result = beanRef.testDeploy(fileName);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 12, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Overload adding version name and number, using integer 13. The arguments go into a
    * three-element array in parameter order.
    */
   public java.lang.String testDeploy(java.lang.String fileName, java.lang.String versionName, java.lang.String versionNumber)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      java.lang.String result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[3];
			  jaccParams[0] = fileName;
			  jaccParams[1] = versionName;
			  jaccParams[2] = versionNumber;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 13, deployedSupport, jaccParams);

		  result = beanRef.testDeploy(fileName, versionName, versionNumber);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 13, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Four String parameters fill indices 0 to 3 in order: fileName, versionName, versionNumber,
    * suffix. It uses integer 14.
    */
   public java.lang.String testGenerateRuntimeArtifacts(java.lang.String fileName, java.lang.String versionName, java.lang.String versionNumber, java.lang.String suffix)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      java.lang.String result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[4];
			  jaccParams[0] = fileName;
			  jaccParams[1] = versionName;
			  jaccParams[2] = versionNumber;
			  jaccParams[3] = suffix;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 14, deployedSupport, jaccParams);

		  // Returns whatever String the bean produces; a CommandException from the bean reaches
		  // the caller unwrapped.
		  result = beanRef.testGenerateRuntimeArtifacts(fileName, versionName, versionNumber, suffix);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 14, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Forwards a process point name and a field-values string, returns the bean's String, and uses
    * integer 15.
    */
   public java.lang.String testGetEAMResponse(java.lang.String processPointName, java.lang.String fieldValues)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      java.lang.String result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[2];
			  jaccParams[0] = processPointName;
			  jaccParams[1] = fieldValues;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 15, deployedSupport, jaccParams);

		  result = beanRef.testGetEAMResponse(processPointName, fieldValues);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 15, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Forwards version name and number to the bean's undeploy test and uses integer 16. The result
    * is null on the RemoteException path.
    */
   public java.lang.String testUnDeploy(java.lang.String versionName, java.lang.String versionNumber)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      java.lang.String result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[2];
			  jaccParams[0] = versionName;
			  jaccParams[1] = versionNumber;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 16, deployedSupport, jaccParams);

		  result = beanRef.testUnDeploy(versionName, versionNumber);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 16, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * Parameterless, with no checked exception besides RemoteException. It uses integer 17 and
    * returns the bean's ArrayList, or null on the RemoteException path.
    */
   public java.util.ArrayList getInstalledApplicationNames()
      throws java.rmi.RemoteException
   {

      java.util.ArrayList result = null;

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  // Empty array again, for the same reason as in getVersionInfo.
			  jaccParams = new Object[0];
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 17, deployedSupport, jaccParams);

		  result = beanRef.getInstalledApplicationNames();

	  } catch (java.rmi.RemoteException rex) {
		deployedSupport.setUncheckedException(rex);
		return result;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 17, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return result;
   }

   /**
    * First of the void methods. There is no result variable, so the effect of the bean call is the
    * only outcome, and the RemoteException path simply returns after cleanup. It uses integer 18.
    */
   public void handleDeployRequest(com.ibm.frameworks.industrial.deploy.JmsDeployRequest jmsRequest)
      throws com.ibm.exception.CommandExtendException, java.rmi.RemoteException
   {

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[1];
			  jaccParams[0] = jmsRequest;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 18, deployedSupport, jaccParams);

		  beanRef.handleDeployRequest(jmsRequest);

	  } catch (com.ibm.exception.CommandExtendException ex)	{
		 // The handle methods declare CommandExtendException rather than CommandException, so this
		 // clause records and rethrows that type unchanged.
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		// Returns normally to the caller after cleanup if setUncheckedException does not throw, so
		// the request is not reported as failed through this method.
		return ;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 18, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return ;
   }

   /**
    * Takes a ConfigurationExtendedElement and a process name, placed at indices 0 and 1, and uses
    * integer 19.
    */
   public void handleDeploySingleProcessRequest(com.ibm.frameworks.industrial.deploy.ConfigurationExtendedElement cee, java.lang.String processName)
      throws com.ibm.exception.CommandExtendException, java.rmi.RemoteException
   {

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[2];
			  jaccParams[0] = cee;
			  jaccParams[1] = processName;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 19, deployedSupport, jaccParams);

		  beanRef.handleDeploySingleProcessRequest(cee, processName);

	  } catch (com.ibm.exception.CommandExtendException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return ;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 19, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return ;
   }

   /**
    * Same shape as handleDeployRequest, taking a JmsDeployRequest, but uses integer 20 and calls
    * the bean's EAR generation handler.
    */
   public void handleGenerateEarRequest(com.ibm.frameworks.industrial.deploy.JmsDeployRequest jmsRequest)
      throws com.ibm.exception.CommandExtendException, java.rmi.RemoteException
   {

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[1];
			  jaccParams[0] = jmsRequest;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 20, deployedSupport, jaccParams);

		  beanRef.handleGenerateEarRequest(jmsRequest);

	  } catch (com.ibm.exception.CommandExtendException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return ;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 20, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return ;
   }

   /**
    * Same JmsDeployRequest shape again, with integer 21, forwarding to the bean's configuration
    * handler.
    */
   public void handleGetConfigurations(com.ibm.frameworks.industrial.deploy.JmsDeployRequest jmsRequest)
      throws com.ibm.exception.CommandExtendException, java.rmi.RemoteException
   {

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[1];
			  jaccParams[0] = jmsRequest;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 21, deployedSupport, jaccParams);

		  beanRef.handleGetConfigurations(jmsRequest);

	  } catch (com.ibm.exception.CommandExtendException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return ;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 21, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return ;
   }

   /**
    * Takes a JmsInstallRequest rather than a JmsDeployRequest and uses integer 22; otherwise it
    * matches the other handle methods.
    */
   public void handleInstallEarsRequest(com.ibm.frameworks.industrial.deploy.JmsInstallRequest jmsRequest)
      throws com.ibm.exception.CommandExtendException, java.rmi.RemoteException
   {

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[1];
			  jaccParams[0] = jmsRequest;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 22, deployedSupport, jaccParams);

		  beanRef.handleInstallEarsRequest(jmsRequest);

	  } catch (com.ibm.exception.CommandExtendException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return ;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 22, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return ;
   }

   /**
    * JmsDeployRequest handler for undeployment, using integer 23.
    */
   public void handleUnDeployRequest(com.ibm.frameworks.industrial.deploy.JmsDeployRequest jmsRequest)
      throws com.ibm.exception.CommandExtendException, java.rmi.RemoteException
   {

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[1];
			  jaccParams[0] = jmsRequest;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 23, deployedSupport, jaccParams);

		  beanRef.handleUnDeployRequest(jmsRequest);

	  } catch (com.ibm.exception.CommandExtendException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return ;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 23, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return ;
   }

   /**
    * Void and declares no checked exception besides RemoteException, so only two catch clauses
    * apply. It uses integer 24.
    */
   public void publishWsdlDataToFileSystem(com.ibm.frameworks.industrial.vo.PublishBPELProjectWsdlDefinition wsdlsVO)
      throws java.rmi.RemoteException
   {

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[1];
			  jaccParams[0] = wsdlsVO;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 24, deployedSupport, jaccParams);

		  // Any failure from the bean other than RemoteException is wrapped, since this method
		  // declares nothing else.
		  beanRef.publishWsdlDataToFileSystem(wsdlsVO);

	  } catch (java.rmi.RemoteException rex) {
		deployedSupport.setUncheckedException(rex);
		return ;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 24, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  return ;
   }

   /**
    * Last method, with integer 25. It is void but declares CommandException, so its
    * checked-exception clause catches that type rather than CommandExtendException.
    */
   public void testSendEAMEvent(java.lang.String processPointName, java.lang.String defaultsAsStr)
      throws com.ibm.exception.CommandException, java.rmi.RemoteException
   {

      com.ibm.ejs.container.EJSDeployedSupport deployedSupport;
      deployedSupport = container.getEJSDeployedSupport(this);
      Object[] jaccParams = (Object[]) null;

	  try {
		  if(container.doesJaccNeedsEJBArguments(this)) {
			  jaccParams = new Object[2];
			  jaccParams[0] = processPointName;
			  // defaultsAsStr is passed as a plain String at index 1; it is not parsed here.
			  jaccParams[1] = defaultsAsStr;
		  }
		  DeploymentFacadeBean beanRef = (DeploymentFacadeBean) container.preInvoke(this, 25, deployedSupport, jaccParams);

		  beanRef.testSendEAMEvent(processPointName, defaultsAsStr);

	  } catch (com.ibm.exception.CommandException ex)	{
		 deployedSupport.setCheckedException(ex);
		 throw ex;

	  } catch (java.rmi.RemoteException rex) {

		deployedSupport.setUncheckedException(rex);
		return ;

	  } catch (Throwable ex) {
		deployedSupport.setUncheckedException(ex);
		throw new java.rmi.RemoteException
                     ("bean method raised unchecked exception", ex);

	  } finally {

	  try 	{
		 container.postInvoke(this, 25, deployedSupport);
	  } finally {
		 container.putEJSDeployedSupport(deployedSupport);
	  }


	  }

	  // A return with no value, equivalent to reaching the end of the method after the finally
	  // block has completed.
	  return ;
   }

}
