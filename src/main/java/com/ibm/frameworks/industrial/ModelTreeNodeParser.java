package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessDefinitionVO;
import com.ibm.frameworks.industrial.tree.FactoryNodeVO;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads the treeNodes section into the configuration's factory nodes: nested
 * factoryNode elements, each with a name and processPoint elements. A process point names its
 * process and its in and out ASBO messages, which are looked up by name (ignoring case) in the
 * configuration, so the message and process parsers run first.
 */
public class ModelTreeNodeParser extends DefaultHandler {

	public final static String treeNodes = "treeNodes";
	public final static String factoryNode = "factoryNode";
	public final static String name = "name";
	public final static String processPoint = "processPoint";
	public final static String processName = "processName";
	public final static String inASBOMsg = "inASBOMsg";
	public final static String outASBOMsg = "outASBOMsg";

	private String currKeyName;
	/** The text of the current element so far: SAX may deliver it in pieces. */
	private StringBuffer currText = new StringBuffer();
	private boolean isInTreeNodes = false;

	private ConfigurationData configuration;
	/** The innermost open node; its parent link leads back out. */
	private FactoryNodeVO currentNode;
	private ProcessPointVO currentProcessPoint;

	public ModelTreeNodeParser(ConfigurationData configuration) {
		this.configuration = configuration;
	}

	/**
	 * Any Throwable is printed and rethrown as CommandExtendException with code CDIIC2209.
	 */
	public void parseDocument(String data) throws CommandExtendException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// external entities and DTDs are never resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = factory.newSAXParser();
			// the parser reads the string's characters, so no charset lies between the two
			saxParser.parse(new InputSource(new StringReader(data)), this);
		} catch (Throwable t) {
			t.printStackTrace();
			throw new CommandExtendException(t.getLocalizedMessage(), "CDIIC2209", "ModelTreeNodeParser Error: ", null);
		}
	}

	public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) throws SAXException {
		currText.setLength(0);
		currKeyName = "".equals(lName) ? qName.trim() : lName.trim();
		if (currKeyName.equalsIgnoreCase(treeNodes)) {
			isInTreeNodes = true;
			if (configuration.getFactoryNodes() == null) {
				configuration.setFactoryNodes(new ArrayList<FactoryNodeVO>());
			}
		} else if (isInTreeNodes && currKeyName.equalsIgnoreCase(factoryNode)) {
			FactoryNodeVO node = new FactoryNodeVO();
			node.setProcessPoints(new ProcessPointVO[0]);
			if (currentNode == null) {
				configuration.getFactoryNodes().add(node);
			} else {
				currentNode.addChildNode(node);
			}
			currentNode = node;
		} else if (currentNode != null && currKeyName.equalsIgnoreCase(processPoint)) {
			currentProcessPoint = new ProcessPointVO();
			currentNode.addProcessPoint(currentProcessPoint);
		}
	}

	public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
		currText.setLength(0);
		String keyName = "".equals(sName) ? qName.trim() : sName.trim();
		if (keyName.equalsIgnoreCase(treeNodes)) {
			isInTreeNodes = false;
		} else if (currentNode != null && keyName.equalsIgnoreCase(factoryNode)) {
			currentNode = currentNode.getParentNode();
		} else if (keyName.equalsIgnoreCase(processPoint)) {
			currentProcessPoint = null;
		}
	}

	public void characters(char[] buf, int offset, int len) throws SAXException {
		currText.append(buf, offset, len);
		String data = currText.toString().trim();
		if (data.length() < 1 || currentNode == null) {
			return;
		}
		if (currentProcessPoint == null) {
			if (currKeyName.equalsIgnoreCase(name)) {
				currentNode.setName(data);
			}
		} else if (currKeyName.equalsIgnoreCase(processName)) {
			for (int i = 0; configuration.getProcesses() != null && i < configuration.getProcesses().size(); i++) {
				ProcessDefinitionVO process = configuration.getProcesses().get(i);
				if (data.equalsIgnoreCase(process.getName())) {
					currentProcessPoint.setProcessDefinition(process);
					break;
				}
			}
		} else if (currKeyName.equalsIgnoreCase(inASBOMsg)) {
			currentProcessPoint.setInASBOMsg(findAsboMessage(data));
		} else if (currKeyName.equalsIgnoreCase(outASBOMsg)) {
			currentProcessPoint.setOutASBOMsg(findAsboMessage(data));
		}
	}

	/**
	 * @return the ASBO message with the given name, or null
	 */
	private MessageDefinitionVO findAsboMessage(String messageName) {
		for (int i = 0; configuration.getAsbomessages() != null && i < configuration.getAsbomessages().size(); i++) {
			if (messageName.equalsIgnoreCase(configuration.getAsbomessages().get(i).getName())) {
				return configuration.getAsbomessages().get(i);
			}
		}
		return null;
	}
}
