package com.ibm.frameworks.industrial.servicefactory;

import com.ibm.exception.ServiceNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Gives the resources bound in the server's naming.
 */
public class JndiServiceFactory {
	private static final JndiServiceFactory singleton = new JndiServiceFactory();

	public static JndiServiceFactory getSingleton() {
		return singleton;
	}

	/**
	 * A connection from the data source bound under the JNDI name.
	 */
	public Connection getTargetDatasource(String jndiName) throws ServiceNotFoundException, SQLException {
		try {
			return ((DataSource) new InitialContext().lookup(jndiName)).getConnection();
		} catch (NamingException e) {
			throw new ServiceNotFoundException(jndiName + ": " + e.getMessage());
		}
	}
}
