package com.ibm.frameworks.industrial.message.helper;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the texts of a message catalog: a properties resource named by the catalog, holding
 * messages and configuration values. A text is a java.text.MessageFormat pattern.
 */
public class MessageHelper {

	/** The catalog of the server side: messages, configuration values and BPEL templates. */
	public static final String serverSideFacade = "com.ibm.frameworks.industrial.message.helper.serverSideFacade";

	/**
	 * @param catalog the name of the catalog
	 * @param key the key of the text
	 * @param args the values of the pattern's arguments; null returns the text as it is
	 * @return the formatted text, or "Key Not Found" when the catalog holds no such key
	 */
	public static String getFormattedMessage(String catalog, String key, Object[] args) {
		String text;
		try {
			text = ResourceBundle.getBundle(catalog).getString(key);
		} catch (MissingResourceException e) {
			return "Key Not Found";
		}
		return (args == null) ? text : MessageFormat.format(text, args);
	}

	/**
	 * The same as getFormattedMessage, for texts read while debugging and configuration values.
	 */
	public static String getFormattedDebugMessage(String catalog, String key, Object[] args) {
		return getFormattedMessage(catalog, key, args);
	}
}
