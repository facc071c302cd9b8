/*
 * Local EJB view of a logging facade: every entry names the calling class, and overloads add a
 * method name, request or response text, a throwable and a map of serializable values.
 */
package com.ibm.frameworks.industrial.serverside.util;

import java.io.Serializable;
import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface LoggerFacadeLocal extends EJBLocalObject {
	public void log(Class sourceClass, String string);
	
	public void logError(Class sourceClass, String message, Throwable throwable);

	/**
	 * Debug and error overloads share one parameter list, so callers choose the level only by the
	 * method they call.
	 */
	public void logDebug(Class sourceClass,
			String methodName, String message, String reqRespMessage, Throwable throwable);


	public void logError(Class sourceClass, 
			String methodName, String message, String reqRespMessage, Throwable throwable);

	public void logDebug(Class sourceClass, 
			String methodName, String message, String reqRespMessage, Throwable throwable,
	        Map <String, Serializable> map);

	public void logError(Class sourceClass, 
			String methodName, String message, String reqRespMessage, Throwable throwable,
	        Map <String, Serializable> map);


}
