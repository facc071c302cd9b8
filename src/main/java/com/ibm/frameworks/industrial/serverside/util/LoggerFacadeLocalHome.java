package com.ibm.frameworks.industrial.serverside.util;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local Home interface for Enterprise Bean: LoggerFacade
 */
public interface LoggerFacadeLocalHome extends EJBLocalHome {

	/**
	 * Creates the logger facade local.
	 */
	public LoggerFacadeLocal create() throws CreateException;


}
