package com.ibm.frameworks.industrial.macro.utilitymacros;

import com.ibm.frameworks.industrial.macro.mediation.data.ByteDataWrapper;
import com.ibm.frameworks.industrial.macro.mediation.data.FieldInfoData;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Mediates ASBO field values to and from the event system's "xcoupler" format
 * ("xcouplerout" is the same format going out): one entry per field,
 * <code>name=value;</code>, or <code>name(length)=value;</code> for a field with a
 * length, whose value is then blank-padded or cut to exactly that many characters.
 */
public class ClientMediationHelper {

	public static ByteDataWrapper getASBORequest(FieldInfoData[] fields, String format) {
		checkFormat(format);
		StringBuilder sb = new StringBuilder();
		for (int i=0; i < fields.length; i++) {
			String value = fields[i].getFieldValue() == null ? "" : fields[i].getFieldValue();
			int length = fields[i].getFieldLength();
			sb.append(fields[i].getFieldName());
			if (length > 0) {
				sb.append('(').append(length).append(')');
				value = String.format("%-" + length + "." + length + "s", value);
			}
			sb.append('=').append(value).append(';');
		}
		return new ByteDataWrapper(sb.toString().getBytes());
	}

	/**
	 * Reads the values of the given fields from data; keepPadding keeps the blanks
	 * that pad a value to its length.
	 */
	public static HashMap<String, Serializable> getAsboResult(String format, byte[] data, FieldInfoData[] fields, boolean keepPadding) {
		checkFormat(format);
		String str = new String(data);
		HashMap<String, String> found = new HashMap<String, String>();
		int pos = 0;
		while (pos < str.length()) {
			int eq = str.indexOf('=', pos);
			String name = str.substring(pos, eq);
			int end;
			if (name.endsWith(")")) {
				int open = name.lastIndexOf('(');
				end = eq + 1 + Integer.parseInt(name.substring(open + 1, name.length() - 1));
				name = name.substring(0, open);
				found.put(name, keepPadding ? str.substring(eq + 1, end) : str.substring(eq + 1, end).stripTrailing());
			} else {
				end = str.indexOf(';', eq);
				found.put(name, str.substring(eq + 1, end));
			}
			pos = end + 1;
		}
		HashMap<String, Serializable> result = new HashMap<String, Serializable>();
		for (int i=0; i < fields.length; i++) {
			if (found.containsKey(fields[i].getFieldName())) {
				result.put(fields[i].getFieldName(), found.get(fields[i].getFieldName()));
			}
		}
		return result;
	}

	private static void checkFormat(String format) {
		if (!format.startsWith("xcoupler")) {
			throw new IllegalArgumentException("unsupported mediation format " + format);
		}
	}
}
