package com.ibm.frameworks.industrial.solmgr;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Tells whether debug output is on for a class: the level of the java.util.logging logger named
 * after the class.
 */
public class SMLogger {

	/**
	 * @return true when the class's logger logs at FINE
	 */
	public static boolean isDebugEnabled(Class aClass) {
		return Logger.getLogger(aClass.getName()).isLoggable(Level.FINE);
	}
}
