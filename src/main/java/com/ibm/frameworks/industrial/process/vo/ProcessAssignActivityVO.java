package com.ibm.frameworks.industrial.process.vo;

import com.ibm.frameworks.industrial.config.ConfigurationData;

import java.util.ArrayList;

/**
 * One assignment statement of an invoke or reply: the to-field gets the from-fields, combined by
 * the macro class when one is named.
 */
public class ProcessAssignActivityVO extends ProcessActivitiesVO {
	private static final long serialVersionUID = 1L;

	private String toFieldName;
	private String partName;
	private String macroClassName;
	private ArrayList fromFields = new ArrayList();

	/**
	 * Joins the statement to its owner's assignment statements; the owner becomes its previous
	 * activity.
	 *
	 * @param owner the invoke or reply, or null
	 */
	public ProcessAssignActivityVO(ProcessInvokeActivityVO owner) {
		setPrevious(owner);
		if (owner != null) {
			owner.getAssignmentStatements().add(this);
		}
	}

	public String getOperationType() {
		return "assign";
	}

	/**
	 * @return the statement as an assignActivity element
	 */
	public String toXMLFormat(int indent) {
		StringBuffer sb = new StringBuffer(ConfigurationData.indent(indent)).append("<assignActivity>");
		appendXMLContents(sb, indent + 1);
		return sb.append(ConfigurationData.indent(indent)).append("</assignActivity>").toString();
	}

	protected void appendXMLContents(StringBuffer sb, int indent) {
		sb.append(ConfigurationData.toXMLElement(indent, "toFieldName", toFieldName));
		sb.append(ConfigurationData.toXMLElement(indent, "partName", partName));
		sb.append(ConfigurationData.toXMLElement(indent, "macroClassName", macroClassName));
		sb.append(ConfigurationData.indent(indent)).append("<fromFields>");
		for (int i = 0; i < fromFields.size(); i++) {
			sb.append(((FromFieldDefinitionVO) fromFields.get(i)).toXMLFormat(indent + 1));
		}
		sb.append(ConfigurationData.indent(indent)).append("</fromFields>");
	}

	public String getToFieldName() {
		return toFieldName;
	}

	public void setToFieldName(String toFieldName) {
		this.toFieldName = toFieldName;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getMacroClassName() {
		return macroClassName;
	}

	public void setMacroClassName(String macroClassName) {
		this.macroClassName = macroClassName;
	}

	public ArrayList getFromFields() {
		return fromFields;
	}
}
