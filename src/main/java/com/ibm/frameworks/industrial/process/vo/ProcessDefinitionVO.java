/*
 * Holds a process's settings, its optional input and output messages and its activity chains, and
 * writes them as nested XML through ConfigurationData helpers and each part's own toXMLFormat. A
 * second, recursive walk gathers the distinct service URLs of the invoke activities.
 */
package com.ibm.frameworks.industrial.process.vo;

import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A business process: its input and output messages and its top-level activities.
 */
public class ProcessDefinitionVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String displayName;
	private boolean enabled;
	private boolean transactional;
	private String processId;
	private MessageDefinitionVO inputMessage;
	private MessageDefinitionVO outputMessage;
	/**
	 * Each entry heads a chain linked through getNext. The empty default lets both walks run on a
	 * new definition.
	 */
	private ProcessActivitiesVO[] activities = new ProcessActivitiesVO[0];

	/**
	 * @return the process as a processDefinition element
	 */
	public String toXMLFormat(int indent) {
		// Each child element sits one indent level deeper than its parent tag.
		StringBuffer sb = new StringBuffer(ConfigurationData.indent(indent)).append("<processDefinition>");
		sb.append(ConfigurationData.toXMLElement(indent + 1, "displayName", displayName));
		sb.append(ConfigurationData.toXMLElement(indent + 1, "name", name));
		sb.append(ConfigurationData.toXMLElement(indent + 1, "enabled", enabled));
		sb.append(ConfigurationData.toXMLElement(indent + 1, "transactional", transactional));
		sb.append(ConfigurationData.toXMLElement(indent + 1, "processId", processId));
		// An unset message leaves no element at all, while the activities element below is always
		// written, whether or not it is empty.
		if (inputMessage != null) {
			sb.append(ConfigurationData.indent(indent + 1)).append("<inputMessage>").append(inputMessage.toXMLFormat(indent + 2));
			sb.append(ConfigurationData.indent(indent + 1)).append("</inputMessage>");
		}
		if (outputMessage != null) {
			sb.append(ConfigurationData.indent(indent + 1)).append("<outputMessage>").append(outputMessage.toXMLFormat(indent + 2));
			sb.append(ConfigurationData.indent(indent + 1)).append("</outputMessage>");
		}
		sb.append(ConfigurationData.indent(indent + 1)).append("<activities>");
		for (int i = 0; i < activities.length; i++) {
			sb.append(activities[i].toXMLFormat(indent + 2));
		}
		sb.append(ConfigurationData.indent(indent + 1)).append("</activities>");
		return sb.append(ConfigurationData.indent(indent)).append("</processDefinition>").toString();
	}

	/**
	 * @return the service URLs (WSDL locations) the process's invoke activities call, each once
	 */
	public ArrayList findListOfWebServiceURLs() {
		ArrayList<String> urls = new ArrayList<String>();
		addWebServiceURLs(activities, urls);
		return urls;
	}

	private void addWebServiceURLs(ProcessActivitiesVO[] someActivities, ArrayList<String> urls) {
		for (int i = 0; i < someActivities.length; i++) {
			// Walks the chain from each entry until a null next.
			for (ProcessActivitiesVO activity = someActivities[i]; activity != null; activity = activity.getNext()) {
				// Switch cases are containers, so they reach this branch through the switch
				// branch. A container's body is wrapped as a one-element array, and a null first
				// operation adds nothing.
				if (activity instanceof ContainerStatementVO) {
					addWebServiceURLs(new ProcessActivitiesVO[] { ((ContainerStatementVO) activity).getFirstOperation() }, urls);
				} else if (activity instanceof ProcessSwitchVO) {
					addWebServiceURLs(((ProcessSwitchVO) activity).getCasesAsArray(), urls);
				} else if ("invoke".equals(activity.getOperationType())) {
					String url = ((ProcessInvokeActivityVO) activity).getServiceURL();
					// A null URL counts as already listed, so it is never added.
					boolean isListed = (url == null);
					for (int j = 0; j < urls.size() && !isListed; j++) {
						isListed = urls.get(j).equalsIgnoreCase(url);
					}
					if (!isListed) {
						urls.add(url);
					}
				}
			}
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isTransactional() {
		return transactional;
	}

	public void setTransactional(boolean transactional) {
		this.transactional = transactional;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public MessageDefinitionVO getInputMessage() {
		return inputMessage;
	}

	public void setInputMessage(MessageDefinitionVO inputMessage) {
		this.inputMessage = inputMessage;
	}

	public MessageDefinitionVO getOutputMessage() {
		return outputMessage;
	}

	public void setOutputMessage(MessageDefinitionVO outputMessage) {
		this.outputMessage = outputMessage;
	}

	/**
	 * @return the top-level activities; the others hang from them
	 */
	public ProcessActivitiesVO[] getActivities() {
		return activities;
	}

	/**
	 * The array is kept as given, not copied. It must not be null, and toXMLFormat also needs each
	 * entry to be non-null.
	 */
	public void setActivities(ProcessActivitiesVO[] activities) {
		this.activities = activities;
	}
}
