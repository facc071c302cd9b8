package com.ibm.frameworks.industrial.process.vo;

import com.ibm.frameworks.industrial.config.ConfigurationData;

import java.io.Serializable;

/**
 * Base of every process activity. An activity sits in its process's activity array, as the first
 * operation of a case or while (its parent), or as the next operation of another activity (its
 * parent and previous). The next link is set through setChildren and read through getNext.
 */
public abstract class ProcessActivitiesVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String displayName;
	private boolean enabled;
	private String parentId;
	private ProcessActivitiesVO parentActivity;
	private ProcessActivitiesVO next;
	private ProcessActivitiesVO previous;

	/**
	 * @return "invoke", "reply", "switch", "case", "otherwise", "while", "log" or "assign"
	 */
	public abstract String getOperationType();

	/**
	 * Writes the activity as the element ModelProcessParser reads: common keys, then the keys of
	 * the kind, then the next operation.
	 */
	public String toXMLFormat(int indent) {
		String tag = (this instanceof ProcessCaseStatementVO) ? "caseActivity" : getOperationType() + "Activity";
		StringBuffer sb = new StringBuffer(ConfigurationData.indent(indent)).append("<" + tag + ">");
		sb.append(ConfigurationData.toXMLElement(indent + 1, "displayName", displayName));
		if (id.length() > 0) {
			sb.append(ConfigurationData.toXMLElement(indent + 1, "id", id));
		}
		sb.append(ConfigurationData.toXMLElement(indent + 1, "enabled", enabled));
		sb.append(ConfigurationData.toXMLElement(indent + 1, "parentId", parentId));
		appendXMLContents(sb, indent + 1);
		if (next != null) {
			sb.append(ConfigurationData.indent(indent + 1)).append("<nextOperation>");
			sb.append(next.toXMLFormat(indent + 2));
			sb.append(ConfigurationData.indent(indent + 1)).append("</nextOperation>");
		}
		return sb.append(ConfigurationData.indent(indent)).append("</" + tag + ">").toString();
	}

	/**
	 * Appends the keys and the activities that belong to this kind of activity.
	 */
	protected abstract void appendXMLContents(StringBuffer sb, int indent);

	/**
	 * @return the id as a number, or -1 when it is not one
	 */
	public int getTheIDAsInt() {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public ProcessActivitiesVO getParentActivity() {
		return parentActivity;
	}

	public void setParentActivity(ProcessActivitiesVO parentActivity) {
		this.parentActivity = parentActivity;
	}

	/**
	 * Sets the next operation, the activity that follows this one.
	 */
	public void setChildren(ProcessActivitiesVO next) {
		this.next = next;
	}

	public ProcessActivitiesVO getNext() {
		return next;
	}

	public ProcessActivitiesVO getPrevious() {
		return previous;
	}

	public void setPrevious(ProcessActivitiesVO previous) {
		this.previous = previous;
	}
}
