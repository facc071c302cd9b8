/*
 * Holds one source value of an assignment or condition and writes it as XML. toXMLFormat recurses
 * through fromValues, so a macro over nested values becomes nested fromFieldDefinition elements.
 * isFromText treats any non-null fromText as a literal. The parent link points a nested value back
 * to the value that holds it, but it is never written to the XML.
 */
package com.ibm.frameworks.industrial.process.vo;

import com.ibm.frameworks.industrial.config.ConfigurationData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A source value of an assignment or condition: a literal text, or a field of a process variable
 * or of an invoke's output, optionally combined with nested from-values by a macro.
 */
public class FromFieldDefinitionVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fromFieldName;
	private String fromText;
	private String partName;
	private String macroName;
	/**
	 * Only the id of this invoke is written, so a reader must match it back to the invoke
	 * activity.
	 */
	private ProcessInvokeActivityVO fromInvokeActivity;
	/**
	 * This list has no setter; callers add nested values through the live list that getFromValues
	 * returns.
	 */
	private ArrayList fromValues = new ArrayList();
	private FromFieldDefinitionVO parentFromDefinition;

	/**
	 * @return the definition as a fromFieldDefinition element, its nested values inside
	 *         fromValues
	 */
	public String toXMLFormat(int indent) {
		StringBuffer sb = new StringBuffer(ConfigurationData.indent(indent)).append("<fromFieldDefinition>");
		sb.append(ConfigurationData.toXMLElement(indent + 1, "fromFieldName", fromFieldName));
		sb.append(ConfigurationData.toXMLElement(indent + 1, "partName", partName));
		// The macro name is written under the key macroClassName, which is the key
		// ContainerStatementVO and ProcessAssignActivityVO use for their macro.
		sb.append(ConfigurationData.toXMLElement(indent + 1, "macroClassName", macroName));
		sb.append(ConfigurationData.toXMLElement(indent + 1, "fromText", fromText));
		// An invoke without an id still writes the element, with an empty value.
		if (fromInvokeActivity != null) {
			sb.append(ConfigurationData.toXMLElement(indent + 1, "fromInvokeActivityId", fromInvokeActivity.getId()));
		}
		// The fromValues element is left out when there are no nested values. With two nested
		// values, it holds two fromFieldDefinition elements at indent + 2, and each of those
		// writes its own children the same way.
		if (fromValues.size() > 0) {
			sb.append(ConfigurationData.indent(indent + 1)).append("<fromValues>");
			for (int i = 0; i < fromValues.size(); i++) {
				sb.append(((FromFieldDefinitionVO) fromValues.get(i)).toXMLFormat(indent + 2));
			}
			sb.append(ConfigurationData.indent(indent + 1)).append("</fromValues>");
		}
		return sb.append(ConfigurationData.indent(indent)).append("</fromFieldDefinition>").toString();
	}

	/**
	 * @return true when the value is a literal text
	 */
	public boolean isFromText() {
		// An empty string also counts as a literal, because only null means there is no text.
		return fromText != null;
	}

	public String getFromFieldName() {
		return fromFieldName;
	}

	public void setFromFieldName(String fromFieldName) {
		this.fromFieldName = fromFieldName;
	}

	public String getFromText() {
		return fromText;
	}

	public void setFromText(String fromText) {
		this.fromText = fromText;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getMacroName() {
		return macroName;
	}

	public void setMacroName(String macroName) {
		this.macroName = macroName;
	}

	public ProcessInvokeActivityVO getFromInvokeActivity() {
		return fromInvokeActivity;
	}

	public void setFromInvokeActivity(ProcessInvokeActivityVO fromInvokeActivity) {
		this.fromInvokeActivity = fromInvokeActivity;
	}

	public ArrayList getFromValues() {
		return fromValues;
	}

	public FromFieldDefinitionVO getParentFromDefinition() {
		return parentFromDefinition;
	}

	public void setParentFromDefinition(FromFieldDefinitionVO parentFromDefinition) {
		this.parentFromDefinition = parentFromDefinition;
	}
}
