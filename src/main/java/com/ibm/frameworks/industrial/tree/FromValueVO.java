/*
 * Holds one source value of a mapping: literal text, an ASBO field name or a macro over nested
 * from-values, with a back link to the value that encloses it. toXMLFormat writes the value and
 * then each nested value by calling itself, one or two indents deeper per level, so the whole tree
 * under this value becomes one element.
 */
package com.ibm.frameworks.industrial.tree;

import com.ibm.frameworks.industrial.config.ConfigurationData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A source value of a message mapping: a literal text or an ASBO field, optionally combined with
 * nested from-values by a macro.
 */
public class FromValueVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String macroName;
	private String fromText;
	private String fromFieldName;
	private FromValueVO parentFromVO;
	/**
	 * Nested values sit in a raw list; toXMLFormat casts each entry back to FromValueVO, so
	 * anything else added through getFromValues fails there with a ClassCastException.
	 */
	private ArrayList fromValues = new ArrayList();

	/**
	 * @return the value as a fromValue element, its nested values inside fromFields
	 */
	public String toXMLFormat(int indent) {
		StringBuffer sb = new StringBuffer(ConfigurationData.indent(indent)).append("<fromValue>");
		sb.append(ConfigurationData.toXMLElement(indent + 1, "fromFieldName", fromFieldName));
		sb.append(ConfigurationData.toXMLElement(indent + 1, "fromText", fromText));
		sb.append(ConfigurationData.toXMLElement(indent + 1, "macroName", macroName));
		// The fromFields wrapper is written only when there are nested values; a leaf value emits
		// just its three elements.
		if (fromValues.size() > 0) {
			sb.append(ConfigurationData.indent(indent + 1)).append("<fromFields>");
			for (int i = 0; i < fromValues.size(); i++) {
				// Nested values sit two indents deeper, one for fromFields and one for themselves:
				// a value at indent 1 puts fromFields at 2 and its nested values at 3.
				sb.append(((FromValueVO) fromValues.get(i)).toXMLFormat(indent + 2));
			}
			sb.append(ConfigurationData.indent(indent + 1)).append("</fromFields>");
		}
		return sb.append(ConfigurationData.indent(indent)).append("</fromValue>").toString();
	}

	public void setMacroName(String macroName) {
		this.macroName = macroName;
	}

	public void setFromText(String fromText) {
		this.fromText = fromText;
	}

	public void setFromFieldName(String fromFieldName) {
		this.fromFieldName = fromFieldName;
	}

	public FromValueVO getParentFromVO() {
		return parentFromVO;
	}

	public void setParentFromVO(FromValueVO parentFromVO) {
		this.parentFromVO = parentFromVO;
	}

	/**
	 * Returns the live list, so callers add nested values through it; the nested value's parent
	 * link still has to be set separately with setParentFromVO.
	 */
	public ArrayList getFromValues() {
		return fromValues;
	}
}
