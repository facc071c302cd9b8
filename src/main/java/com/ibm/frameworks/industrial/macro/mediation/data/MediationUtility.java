/*
 * Loads mediation.properties from this class's package once, when the class is initialized; a read
 * failure makes initialization fail.
 */
package com.ibm.frameworks.industrial.macro.mediation.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The mediation settings, read from mediation.properties beside this class.
 */
public class MediationUtility {
	private static final Properties settings = new Properties();

	static {
		try (InputStream in = MediationUtility.class.getResourceAsStream("mediation.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Returns null for a name that is not set.
	 */
	public static String getProperty(String name) {
		return settings.getProperty(name);
	}
}
