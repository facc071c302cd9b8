package com.ibm.frameworks.industrial.tree;

import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessDefinitionVO;

import java.io.Serializable;

/**
 * A point of a factory node where a process runs: the process with the ASBO messages it takes
 * and gives.
 */
public class ProcessPointVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private ProcessDefinitionVO processDefinition;
	private MessageDefinitionVO inASBOMsg;
	private MessageDefinitionVO outASBOMsg;

	/**
	 * @return the point as a processPoint element naming its process and messages
	 */
	public String toXMLFormat(int indent) {
		return ConfigurationData.indent(indent) + "<processPoint>"
				+ ConfigurationData.toXMLElement(indent + 1, "processName", processDefinition != null ? processDefinition.getName() : null)
				+ ConfigurationData.toXMLElement(indent + 1, "inASBOMsg", inASBOMsg != null ? inASBOMsg.getName() : null)
				+ ConfigurationData.toXMLElement(indent + 1, "outASBOMsg", outASBOMsg != null ? outASBOMsg.getName() : null)
				+ ConfigurationData.indent(indent) + "</processPoint>";
	}

	public ProcessDefinitionVO getProcessDefinition() {
		return processDefinition;
	}

	public void setProcessDefinition(ProcessDefinitionVO processDefinition) {
		this.processDefinition = processDefinition;
	}

	public MessageDefinitionVO getInASBOMsg() {
		return inASBOMsg;
	}

	public void setInASBOMsg(MessageDefinitionVO inASBOMsg) {
		this.inASBOMsg = inASBOMsg;
	}

	public MessageDefinitionVO getOutASBOMsg() {
		return outASBOMsg;
	}

	public void setOutASBOMsg(MessageDefinitionVO outASBOMsg) {
		this.outASBOMsg = outASBOMsg;
	}
}
