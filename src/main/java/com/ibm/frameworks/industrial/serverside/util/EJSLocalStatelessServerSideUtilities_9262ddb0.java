/*
 * Forwards each local call on ServerSideUtilitiesLocal to a ServerSideUtilitiesBean instance
 * obtained from the EJB container, wrapping every call in the same bracket. A method borrows an
 * EJSDeployedSupport from the container and, only when asked, packs its arguments into an Object
 * array for the JACC check. It then calls preInvoke with its fixed method index to get the bean
 * and delegates to it. Whatever the outcome, it runs postInvoke with that same index and hands the
 * support object back. CommandException is recorded on the support object and rethrown, while
 * RemoteException and any other Throwable go to setUncheckedLocalException and are not rethrown
 * here. The methods share no state beyond the inherited container field, and their indices run
 * from 0 to 24, one per method.
 */
package com.ibm.frameworks.industrial.serverside.util;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSLocalWrapper;
import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;
import com.ibm.frameworks.industrial.vo.BPELWsdlFile;
import com.ibm.frameworks.industrial.vo.CallParameters;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Local wrapper that routes each call through the container to the bean.
 * The int passed to preInvoke/postInvoke is the index of the bean method.
 */
public class EJSLocalStatelessServerSideUtilities_9262ddb0 extends EJSLocalWrapper implements ServerSideUtilitiesLocal 
{
	/**
	 * Index 0 identifies findConfigurationData to the container. The same number is passed to both
	 * preInvoke and postInvoke, so a change to the bean's method numbering means updating both
	 * calls in the matching wrapper method.
	 */
	@Override
	public ConfigurationData findConfigurationData(String versionName, String versionLevel, String data, String suffix, String iWsdlRootDirectory) throws CommandException 
	{
		// The support object is fetched before any try block, so it is already assigned in every
		// catch clause and in the finally block that returns it to the container.
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		// jaccParms stays null unless the container reports that its JACC authorization check
		// needs the EJB arguments, so ordinary calls allocate no array.
		Object jaccParms[] = (Object[]) null;
		ConfigurationData _EJS_result = null;
		try
		{
			try {
				if (container.doesJaccNeedsEJBArguments(this)) {
					// The slots follow the bean method's parameter order. For example, slot 0 is
					// versionName and slot 4 is iWsdlRootDirectory, so the array always has
					// exactly five entries even when some arguments are null.
					jaccParms = new Object[5];
					jaccParms[0] = versionName;
					jaccParms[1] = versionLevel;
					jaccParms[2] = data;
					jaccParms[3] = suffix;
					jaccParms[4] = iWsdlRootDirectory;
				}
				// preInvoke takes the index, the support object and the argument array (possibly
				// null) and returns the bean instance to call. The cast relies on the container
				// handing back a ServerSideUtilitiesBean for this wrapper.
				ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 0, s, jaccParms);
				_EJS_result = _EJS_beanRef.findConfigurationData(versionName, versionLevel, data, suffix, iWsdlRootDirectory);
			}
			catch(CommandException ex)
			{
				// Recording the checked exception on the support object before rethrowing lets
				// postInvoke see that the call ended with an application exception. The caller
				// still receives the original CommandException object.
				s.setCheckedException(ex);
				throw ex;
			}
			catch (RemoteException ex)
			{
				// RemoteException is caught apart from Throwable but handled the same way. If
				// setUncheckedLocalException returns normally, control passes through the finally
				// block and the method returns the still-null result.
				s.setUncheckedLocalException(ex);
			}
			catch (Throwable ex)
			{
				s.setUncheckedLocalException(ex);
			}
		}
		finally
		{
			// postInvoke runs after success, after a rethrown CommandException and after any other
			// failure alike, closing the bracket that preInvoke opened with index 0.
			try
			{
				container.postInvoke(this ,0, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				// Handing the support object back sits in its own finally, so it still happens
				// when postInvoke throws something other than RemoteException.
				container.putEJSDeployedSupport(s);
			}
		}
		// Holds the bean's return value, or null when the bean call did not complete.
		return _EJS_result;
	}
	/**
	 * Index 1. Same bracket as index 0, with five arguments whose last one is a primitive boolean.
	 */
	public MessageDefinitionVO getMessageDefinition(String wsdlURI, String portName, String bindingName, String operationName, boolean isInputMsg) throws CommandException 
	{
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		MessageDefinitionVO _EJS_result = null;
		try {
			try {
				if (container.doesJaccNeedsEJBArguments(this)) {
					jaccParms = new Object[5];
					jaccParms[0] = wsdlURI;
					jaccParms[1] = portName;
					jaccParms[2] = bindingName;
					jaccParms[3] = operationName;
					// An Object array cannot hold a primitive, so isInputMsg is boxed for the JACC
					// array only; the bean itself still receives the primitive value.
					jaccParms[4] = new Boolean(isInputMsg);
				}
				ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 1, s, jaccParms);
				_EJS_result = _EJS_beanRef.getMessageDefinition(wsdlURI, portName, bindingName, operationName, isInputMsg);
			}
			catch (CommandException ex)
			{
				s.setCheckedException(ex);
				throw ex;
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			catch (Throwable ex)
			{
				s.setUncheckedLocalException(ex);
			}
		}
		finally
		{
			try
			{
				// Uses index 1 again, matching the preInvoke call above; a mismatch would close a
				// different method's bracket than the one opened.
				container.postInvoke(this ,1, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 2. Delegates a project name and a raw ArrayList of WSDL URL strings.
	 */
	@Override
	public BPELWsdlFile generateArtifactsFile(String projectName, ArrayList wsdlUrlStringList) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
			try {
				if (container.doesJaccNeedsEJBArguments(this)) {
					jaccParms = new Object[2];
					jaccParms[0] = projectName;
					// The same list reference goes into the JACC array and to the bean, so both
					// see one list object and nothing is copied here.
					jaccParms[1] = wsdlUrlStringList;
				}
				ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 2, s, jaccParms);
				_EJS_result = _EJS_beanRef.generateArtifactsFile(projectName, wsdlUrlStringList);
			}
			catch (CommandException ex)
			{
				s.setCheckedException(ex);
				throw ex;
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			catch (Throwable ex)
			{
				s.setUncheckedLocalException(ex);
			}
		}
		finally
		{
			try
			{
				// Closes index 2 after the bean call whether or not it threw.
				container.postInvoke(this, 2, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 3. Carries the most varied arguments: a list, two message definitions and an array of
	 * activities.
	 */
	@Override
	public BPELWsdlFile generateBPELFile(String projectName, ArrayList wsdlUrlStringList, MessageDefinitionVO inMsg,
			MessageDefinitionVO outMsg, ProcessActivitiesVO[] activities) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
			try {
				if (container.doesJaccNeedsEJBArguments(this)) {
					jaccParms = new Object[5];
					jaccParms[0] = projectName;
					jaccParms[1] = wsdlUrlStringList;
					jaccParms[2] = inMsg;
					jaccParms[3] = outMsg;
					// The whole activities array takes one slot, so jaccParms has five entries
					// whatever the array's length, including when activities is null.
					jaccParms[4] = activities;
				}
				ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 3, s, jaccParms);
				_EJS_result = _EJS_beanRef.generateBPELFile(projectName, wsdlUrlStringList, inMsg, outMsg, activities);
			}
			catch (CommandException ex)
			{
				s.setCheckedException(ex);
				throw ex;
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			catch (Throwable ex)
			{
				s.setUncheckedLocalException(ex);
			}
		}
		finally
		{
			try
			{
				// postInvoke for index 3 runs before the support object is returned, which keeps
				// the required order: preInvoke, bean call, postInvoke, then
				// putEJSDeployedSupport.
				container.postInvoke(this, 3, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 4. Single-argument form of the bracket, taking only the project name.
	 */
	@Override
	public BPELWsdlFile generateClasspathFile(String projectName) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		// With one parameter the JACC array has length 1, holding projectName even if it is null.
		jaccParms = new Object[1];
		jaccParms[0] = projectName;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 4, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateClasspathFile(projectName);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 4; a RemoteException here is recorded on the support object rather
				// than thrown from this point.
				container.postInvoke(this , 4, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 5. Same argument shape as index 2, a project name plus a list of WSDL URL strings.
	 */
	@Override
	public BPELWsdlFile generateComponentFile(String projectName, ArrayList wsdlUrlStringList) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
			try {
				if (container.doesJaccNeedsEJBArguments(this)) {
					jaccParms = new Object[2];
					jaccParms[0] = projectName;
					jaccParms[1] = wsdlUrlStringList;
				}
				ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 5, s, jaccParms);
				_EJS_result = _EJS_beanRef.generateComponentFile(projectName, wsdlUrlStringList);
			}
			catch (CommandException ex)
			{
				s.setCheckedException(ex);
				throw ex;
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			catch (Throwable ex)
			{
				s.setUncheckedLocalException(ex);
			}
		}
		finally
		{
			try
			{
				// Closes index 5 with the same support object that preInvoke received.
				container.postInvoke(this, 5, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 6. Single-argument delegation on the project name.
	 */
	@Override
	public BPELWsdlFile generateExportFile(String projectName) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[1];
		jaccParms[0] = projectName;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 6, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateExportFile(projectName);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 6 before the support object is handed back.
				container.postInvoke(this , 6, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 7. portNumber is passed through as a String; nothing here parses or checks it.
	 */
	@Override
	public BPELWsdlFile generateExportWsdlFile(String projectName, String portNumber) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		// Two slots in parameter order: the project name, then portNumber.
		jaccParms = new Object[2];
		jaccParms[0] = projectName;
		jaccParms[1] = portNumber;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 7, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateExportWsdlFile(projectName, portNumber);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 7.
				container.postInvoke(this , 7, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 8. Single-argument delegation on the project name.
	 */
	@Override
	public BPELWsdlFile generateGenSrcDirectory(String projectName) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[1];
		jaccParms[0] = projectName;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 8, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateGenSrcDirectory(projectName);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 8.
				container.postInvoke(this , 8, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 9. For generateImportFile("p", "u", true), when the container needs arguments,
	 * jaccParms becomes {"p", "u", a Boolean holding true}, while the bean receives the primitive
	 * true.
	 */
	@Override
	public BPELWsdlFile generateImportFile(String projectName, String wsdlURI, boolean isTransactional) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[3];
		jaccParms[0] = projectName;
		jaccParms[1] = wsdlURI;
		// Boxing is needed because the Object array cannot hold the primitive isTransactional.
		jaccParms[2] = new Boolean(isTransactional);
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 9, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateImportFile(projectName, wsdlURI, isTransactional);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 9, matching the value given to preInvoke.
				container.postInvoke(this , 9, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 10. Passes both message definitions in their input-then-output order.
	 */
	@Override
	public BPELWsdlFile generateInterfaceFile(String projectName, MessageDefinitionVO inMsg, MessageDefinitionVO outMsg) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[3];
		jaccParms[0] = projectName;
		jaccParms[1] = inMsg;
		jaccParms[2] = outMsg;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 10, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateInterfaceFile(projectName, inMsg, outMsg);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 10.
				container.postInvoke(this , 10, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 11. Follows the same bracket as its neighbours.
	 */
	public BPELWsdlFile generateManifestFile(String projectName) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[1];
		jaccParms[0] = projectName;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 11, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateManifestFile(projectName);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 11.
				container.postInvoke(this , 11, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 12. Single-argument delegation on the project name.
	 */
	@Override
	public BPELWsdlFile generateMonitorFile(String projectName) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[1];
		jaccParms[0] = projectName;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 12, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateMonitorFile(projectName);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 12.
				container.postInvoke(this , 12, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 13. theURL is forwarded unchanged as a String.
	 */
	@Override
	public BPELWsdlFile generatePartnerLinkWsdls(String projectName, String theURL) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[2];
		jaccParms[0] = projectName;
		jaccParms[1] = theURL;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 13, s, jaccParms);
		_EJS_result = _EJS_beanRef.generatePartnerLinkWsdls(projectName, theURL);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 13.
				container.postInvoke(this , 13, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 14. Single-argument delegation on the project name.
	 */
	@Override
	public BPELWsdlFile generateProjectFile(String projectName) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[1];
		jaccParms[0] = projectName;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 14, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateProjectFile(projectName);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 14.
				container.postInvoke(this , 14, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 15. Single-argument delegation on the project name.
	 */
	@Override
	public BPELWsdlFile generateRuntimeFile(String projectName) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[1];
		jaccParms[0] = projectName;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 15, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateRuntimeFile(projectName);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 15.
				container.postInvoke(this , 15, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 16. Single-argument delegation on the project name.
	 */
	@Override
	public BPELWsdlFile generateSCAModuleAttributesFile(String projectName) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[1];
		jaccParms[0] = projectName;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 16, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateSCAModuleAttributesFile(projectName);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 16.
				container.postInvoke(this , 16, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 17. Single-argument delegation on the project name.
	 */
	@Override
	public BPELWsdlFile generateSCAModuleFile(String projectName) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[1];
		jaccParms[0] = projectName;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 17, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateSCAModuleFile(projectName);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 17.
				container.postInvoke(this , 17, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 18. Takes a list of service names for imports, placed in the JACC array by reference.
	 */
	@Override
	public BPELWsdlFile generateSCAModuleXFile(String projectName, ArrayList serviceNameImportList) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		BPELWsdlFile _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[2];
		jaccParms[0] = projectName;
		jaccParms[1] = serviceNameImportList;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 18, s, jaccParms);
		_EJS_result = _EJS_beanRef.generateSCAModuleXFile(projectName, serviceNameImportList);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 18.
				container.postInvoke(this , 18, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 19. Returns CallParameters rather than BPELWsdlFile; the HashMap is passed through
	 * unchanged as one JACC slot.
	 */
	public CallParameters invokeBpelAsWebService(ProcessPointVO ppVO, String eventID, HashMap hm) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		CallParameters _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[3];
		jaccParms[0] = ppVO;
		jaccParms[1] = eventID;
		jaccParms[2] = hm;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 19, s, jaccParms);
		_EJS_result = _EJS_beanRef.invokeBpelAsWebService(ppVO, eventID, hm);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 19.
				container.postInvoke(this , 19, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 20. Two-argument variant that returns the bean's CallParameters, or null if the bean
	 * call did not complete.
	 */
	public CallParameters invokeWebService(ProcessInvokeActivityVO pia, HashMap hm) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		CallParameters _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[2];
		jaccParms[0] = pia;
		jaccParms[1] = hm;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 20, s, jaccParms);
		_EJS_result = _EJS_beanRef.invokeWebService(pia, hm);
		}
		catch (CommandException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 20.
				container.postInvoke(this , 20, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 21. Declares no checked exception, so there is no CommandException clause, and every
	 * failure goes to setUncheckedLocalException.
	 */
	public String[] getMediationTypes() {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		String[] _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		// Even with no parameters the array is created when the container asks for arguments, so
		// in that case the container gets a zero-length array rather than null.
		jaccParms = new Object[0];
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 21, s, jaccParms);
		_EJS_result = _EJS_beanRef.getMediationTypes();
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 21. If the bean call failed and setUncheckedLocalException
				// returned, the method returns null instead of an array.
				container.postInvoke(this , 21, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 22. Like index 21 it declares no checked exception, so only the unchecked path exists.
	 */
	public ArrayList combineTreeConfigurations(ArrayList baseTreeConfig, ArrayList overlayConfig, String startTreeNodeName) {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		ArrayList _EJS_result = null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		// Three slots in parameter order: base configuration, overlay configuration, then the
		// start node name.
		jaccParms = new Object[3];
		jaccParms[0] = baseTreeConfig;
		jaccParms[1] = overlayConfig;
		jaccParms[2] = startTreeNodeName;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 22, s, jaccParms);
		_EJS_result = _EJS_beanRef.combineTreeConfigurations(baseTreeConfig, overlayConfig, startTreeNodeName);
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 22.
				container.postInvoke(this , 22, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
		return _EJS_result;
	}
	/**
	 * Index 23. A void method with no parameters, so there is no result variable and the JACC
	 * array, when built, is empty.
	 */
	public void testBuildInterchangeModuleFile() throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[0];
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 23, s, jaccParms);
		_EJS_beanRef.testBuildInterchangeModuleFile();
		}
		catch (CommandException ex)
		{
			// The checked exception is recorded and then rethrown, which is the only way this void
			// method reports a bean failure to its caller.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 23.
				container.postInvoke(this , 23, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
	}
	/**
	 * Index 24 is the highest index used here. Void delegation that passes the zip file name and
	 * the list of files by reference.
	 */
	@Override
	public void writeOutputToZipFile(String zipFileName, ArrayList listOfFiles) throws CommandException {
		EJSDeployedSupport s = null;
		s = container.getEJSDeployedSupport(this);
		Object jaccParms[] = (Object[]) null;
		try {
		try {
		if (container.doesJaccNeedsEJBArguments(this)) {
		jaccParms = new Object[2];
		jaccParms[0] = zipFileName;
		jaccParms[1] = listOfFiles;
		}
		ServerSideUtilitiesBean _EJS_beanRef = (ServerSideUtilitiesBean) container.preInvoke(this, 24, s, jaccParms);
		_EJS_beanRef.writeOutputToZipFile(zipFileName, listOfFiles);
		}
		catch (CommandException ex)
		{
			// A CommandException from the bean is recorded before being rethrown; other failures
			// are recorded and the method returns normally if setUncheckedLocalException does.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedLocalException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedLocalException(ex);
		}
		}
		finally
		{
			try
			{
				// Closes index 24, the last bracket in this wrapper.
				container.postInvoke(this , 24, s);
			}
			catch (RemoteException ex)
			{
				s.setUncheckedLocalException(ex);
			}
			finally
			{
				// Returns the support object to the container after postInvoke, even when
				// postInvoke fails.
				container.putEJSDeployedSupport(s);
			}
		}
	}
}
