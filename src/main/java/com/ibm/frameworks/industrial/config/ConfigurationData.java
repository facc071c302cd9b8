package com.ibm.frameworks.industrial.config;

import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityDefinitionVO;
import com.ibm.frameworks.industrial.tree.FactoryNodeVO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The configuration model: version, ASBO and GBO messages, web services, processes and the tree
 * of factory nodes. A list stays null until the parsers meet its section, and toXMLFormat writes
 * only the sections that are set, in the form ExtendedModelParser reads.
 */
public class ConfigurationData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String versionName;
	private String versionLevel;
	private ArrayList<MessageDefinitionVO> asbomessages;
	private ArrayList<MessageDefinitionVO> gbomessages;
	private ArrayList<ProcessInvokeActivityDefinitionVO> webServices;
	private ArrayList<ProcessDefinitionVO> processes;
	private ArrayList<FactoryNodeVO> factoryNodes;

	/**
	 * @return the whole model as an iifConfigurationData document, with no XML declaration
	 */
	public String toXMLFormat() {
		StringBuffer sb = new StringBuffer("<iifConfigurationData>");
		sb.append(toXMLElement(1, "versionName", versionName));
		sb.append(toXMLElement(1, "versionLevel", versionLevel));
		if (asbomessages != null) {
			sb.append(indent(1)).append("<asbomessages>");
			for (int i = 0; i < asbomessages.size(); i++) {
				sb.append(asbomessages.get(i).toXMLFormat(2));
			}
			sb.append(indent(1)).append("</asbomessages>");
		}
		if (gbomessages != null) {
			sb.append(indent(1)).append("<gbomessages>");
			for (int i = 0; i < gbomessages.size(); i++) {
				sb.append(gbomessages.get(i).toXMLFormat(2));
			}
			sb.append(indent(1)).append("</gbomessages>");
		}
		if (webServices != null) {
			sb.append(indent(1)).append("<webServices>");
			for (int i = 0; i < webServices.size(); i++) {
				sb.append(webServices.get(i).toXMLFormat(2));
			}
			sb.append(indent(1)).append("</webServices>");
		}
		if (processes != null) {
			sb.append(indent(1)).append("<processes>");
			for (int i = 0; i < processes.size(); i++) {
				sb.append(processes.get(i).toXMLFormat(2));
			}
			sb.append(indent(1)).append("</processes>");
		}
		if (factoryNodes != null) {
			sb.append(indent(1)).append("<treeNodes>");
			for (int i = 0; i < factoryNodes.size(); i++) {
				sb.append(factoryNodes.get(i).toXMLFormat(2));
			}
			sb.append(indent(1)).append("</treeNodes>");
		}
		return sb.append("\n</iifConfigurationData>").toString();
	}

	/**
	 * @return a new line and the given number of tabs
	 */
	public static String indent(int indent) {
		StringBuffer sb = new StringBuffer("\n");
		for (int i = 0; i < indent; i++) {
			sb.append('\t');
		}
		return sb.toString();
	}

	/**
	 * @return the value as an element on its own line, or "" when the value is null. Text holding
	 *         markup characters goes in a CDATA section, which the parsers read as one piece.
	 */
	public static String toXMLElement(int indent, String key, Object value) {
		if (value == null) {
			return "";
		}
		String text = value.toString();
		if (text.indexOf('<') > -1 || text.indexOf('&') > -1) {
			text = "<![CDATA[" + text + "]]>";
		}
		return indent(indent) + "<" + key + ">" + text + "</" + key + ">";
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionLevel() {
		return versionLevel;
	}

	public void setVersionLevel(String versionLevel) {
		this.versionLevel = versionLevel;
	}

	public ArrayList<MessageDefinitionVO> getAsbomessages() {
		return asbomessages;
	}

	public void setAsbomessages(ArrayList<MessageDefinitionVO> asbomessages) {
		this.asbomessages = asbomessages;
	}

	public ArrayList<MessageDefinitionVO> getGbomessages() {
		return gbomessages;
	}

	public void setGbomessages(ArrayList<MessageDefinitionVO> gbomessages) {
		this.gbomessages = gbomessages;
	}

	public ArrayList<ProcessInvokeActivityDefinitionVO> getWebServices() {
		return webServices;
	}

	public void setWebServices(ArrayList<ProcessInvokeActivityDefinitionVO> webServices) {
		this.webServices = webServices;
	}

	public ArrayList<ProcessDefinitionVO> getProcesses() {
		return processes;
	}

	public void setProcesses(ArrayList<ProcessDefinitionVO> processes) {
		this.processes = processes;
	}

	/**
	 * @return the root nodes of the factory tree
	 */
	public ArrayList<FactoryNodeVO> getFactoryNodes() {
		return factoryNodes;
	}

	public void setFactoryNodes(ArrayList<FactoryNodeVO> factoryNodes) {
		this.factoryNodes = factoryNodes;
	}
}
