/*
 * Describes one mapping onto a GBO field: the target field name, an optional macro, the GBO
 * message and an ordered list of source from-values. toXMLFormat writes the mapping's own
 * elements, then hands each from-value to FromValueVO.toXMLFormat two indents deeper, inside a
 * fromValues wrapper.
 */
package com.ibm.frameworks.industrial.tree;

import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Maps values of an ASBO message onto a field of a GBO message, combined by a macro when one is
 * named.
 */
public class MessageMappingVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String toFieldName;
	private String macroName;
	private MessageDefinitionVO gboMessage;
	private ArrayList<FromValueVO> fromValues = new ArrayList<FromValueVO>();

	/**
	 * @return the mapping as a messageMapping element, as AsboGboMappingParser reads it
	 */
	public String toXMLFormat(int indent) {
		StringBuffer sb = new StringBuffer(ConfigurationData.indent(indent)).append("<messageMapping>");
		sb.append(ConfigurationData.toXMLElement(indent + 1, "toFieldName", toFieldName));
		sb.append(ConfigurationData.toXMLElement(indent + 1, "macroName", macroName));
		// The GBO message is optional; without it no toGboMsgId element is written, so getId is
		// called only on a message that is set.
		if (gboMessage != null) {
			sb.append(ConfigurationData.toXMLElement(indent + 1, "toGboMsgId", gboMessage.getId()));
		}
		// Unlike FromValueVO's fromFields, this wrapper is always written, even when the list is
		// empty.
		sb.append(ConfigurationData.indent(indent + 1)).append("<fromValues>");
		for (int i = 0; i < fromValues.size(); i++) {
			// Values are written in list order, which is the order they were added through
			// getFromValues.
			sb.append(fromValues.get(i).toXMLFormat(indent + 2));
		}
		sb.append(ConfigurationData.indent(indent + 1)).append("</fromValues>");
		return sb.append(ConfigurationData.indent(indent)).append("</messageMapping>").toString();
	}

	public void setToFieldName(String toFieldName) {
		this.toFieldName = toFieldName;
	}

	public void setMacroName(String macroName) {
		this.macroName = macroName;
	}

	public void setGboMessage(MessageDefinitionVO gboMessage) {
		this.gboMessage = gboMessage;
	}

	/**
	 * Returns the live list; callers add the source values directly to it.
	 */
	public ArrayList<FromValueVO> getFromValues() {
		return fromValues;
	}
}
