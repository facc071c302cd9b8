/*
 * Builds a ConfigurationData from one XMI text in two passes. First MessageParser collects the
 * ASBO and GBO message lists. Then a SAX pass with this handler builds the web services, processes
 * and factory nodes. For each element, startElement uses the innermost open entry to decide what
 * it becomes, links the new object to its owner, fills it from the attributes by reflection and
 * pushes it on openElements; endElement pops it. Processes are shared by lower-cased name, and
 * invoke activities are indexed by id within the current process, so attributes can refer to them.
 * All this state lives in fields reset per conversion.
 */
package com.ibm.frameworks.industrial.emf.configparser;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.configparser.MessageParser;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ContainerStatementVO;
import com.ibm.frameworks.industrial.process.vo.FromFieldDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessAssignActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessCaseStatementVO;
import com.ibm.frameworks.industrial.process.vo.ProcessDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessSwitchVO;
import com.ibm.frameworks.industrial.process.vo.ProcessWhileStatementVO;
import com.ibm.frameworks.industrial.process.vo.ReplyAssignActivityVO;
import com.ibm.frameworks.industrial.tree.FactoryNodeVO;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Converts an XMI enterprise configuration into the configuration model. The message definitions
 * are read by MessageParser (eventtypes = ASBOs, messages = GBOs). The "webServices", "processes"
 * and "factoryNodes" sections hold one "children" element per item in the same style; a factory
 * node's nested "children" are its child nodes. Each attribute sets the model property of its name;
 * messages and processes are named, invoke activities referred to by their id.
 */
public class EMFParser extends DefaultHandler {
	/**
	 * Element and attribute names the handler recognizes; they are compared ignoring case.
	 */
	public static final String webServicesType = "webServices";
	public static final String processesType = "processes";
	public static final String factoryNodesType = "factoryNodes";
	public static final String childrenType = MessageParser.childrenType;
	public static final String processPointsType = "processPoints";
	public static final String invokeActivity = "invokeActivity";
	public static final String replyActivity = "replyActivity";
	public static final String switchActivity = "switchActivity";
	public static final String caseActivity = "caseActivity";
	public static final String whileActivity = "whileActivity";
	public static final String nextOperation = "nextOperation";
	public static final String assignmentStatements = "assignmentStatements";
	public static final String conditionFields = "conditionFields";
	public static final String fromFields = "fromFields";
	public static final String fromValues = "fromValues";
	public static final String serviceURL = "serviceURL";

	/**
	 * Must be set before findConfigurationData, which reads it twice: once for the message pass
	 * and once for the SAX pass.
	 */
	private String theConfigurationData;
	/**
	 * Root for relative serviceURL values; when null they are kept as written. Set anew by each
	 * conversion.
	 */
	private String wsdlRootDirectory;
	/**
	 * Replaced by MessageParser's lists at the start of each conversion; findMessage searches them
	 * by name.
	 */
	private ArrayList theASBOMessages = new ArrayList();
	private ArrayList theGBOMessages = new ArrayList();
	private ArrayList<ProcessInvokeActivityDefinitionVO> theWebServices;
	private ArrayList<ProcessDefinitionVO> theProcesses;
	private ArrayList<FactoryNodeVO> theFactoryNodes = new ArrayList<FactoryNodeVO>();
	/**
	 * Keys are lower-cased, so "Main" and "MAIN" give one ProcessDefinitionVO, whether it is first
	 * met as a process element or as an attribute value.
	 */
	private HashMap<String, ProcessDefinitionVO> processesByName;
	/**
	 * Null until the first process element, and a fresh map for each one. An invoke id therefore
	 * resolves only to an invoke read earlier in the same process; any other id gives null and
	 * that setter is skipped.
	 */
	private HashMap<String, ProcessInvokeActivityVO> invokesById;
	/** For each open element the model object it stands for, else its name. */
	private ArrayList<Object> openElements;

	public EMFParser() {
		super();
	}

	public void setTheConfigurationData(String theConfigurationData) {
		this.theConfigurationData = theConfigurationData;
	}

	/**
	 * With no WSDL root, serviceURL values are kept as written.
	 */
	public String convertDataToConfiguration(String versionName, String versionLevel, String versionSuffix) {
		return convertDataToConfiguration(versionName, versionLevel, versionSuffix, null);
	}

	/**
	 * @return the converted configuration as text, or null when the document could not be read
	 */
	public String convertDataToConfiguration(String versionName, String versionLevel, String versionSuffix, String wsdlRootDirectory) {
		// Failures are printed and turned into null, so callers must check the result instead of
		// catching.
		try {
			return findConfigurationData(versionName, versionLevel, versionSuffix, wsdlRootDirectory).toXMLFormat();
		} catch (CommandExtendException e) {
			System.out.println("EMFParser error: " + e.toString());
			return null;
		}
	}

	/**
	 * Converts the document set by setTheConfigurationData. A web service named by a relative WSDL
	 * file resolves to the file URL under wsdlRootDirectory (when given). The suffix names the deployed modules,
	 * the model holds none.
	 */
	public ConfigurationData findConfigurationData(String versionName, String versionLevel, String versionSuffix, String wsdlRootDirectory)
			throws CommandExtendException {
		// The message pass runs first so that message names met in the SAX pass can be resolved by
		// findMessage.
		MessageParser messageParser = new MessageParser();
		messageParser.parseDocument(theConfigurationData);
		theASBOMessages = messageParser.getTheASBOMessages();
		theGBOMessages = messageParser.getTheGBOMessages();
		this.wsdlRootDirectory = wsdlRootDirectory;
		// Every collection is recreated so a reused parser starts empty. The stack must be empty
		// when parsing begins, because startElement treats an empty stack as having no parent.
		theWebServices = new ArrayList<ProcessInvokeActivityDefinitionVO>();
		theProcesses = new ArrayList<ProcessDefinitionVO>();
		theFactoryNodes = new ArrayList<FactoryNodeVO>();
		processesByName = new HashMap<String, ProcessDefinitionVO>();
		openElements = new ArrayList<Object>();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// keep external entities and DTDs from being resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(new ByteArrayInputStream(theConfigurationData.getBytes()), this);
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure, including a setter error wrapped as SAXException, is reported under
			// code CDIIC2212 with the cause's message.
			String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC2212", null);
			throw new CommandExtendException(t.getLocalizedMessage(), "CDIIC2212", str, null);
		}
		ConfigurationData configuration = new ConfigurationData();
		configuration.setVersionName(versionName);
		configuration.setVersionLevel(versionLevel);
		configuration.setAsbomessages(theASBOMessages);
		configuration.setGbomessages(theGBOMessages);
		configuration.setWebServices(theWebServices);
		configuration.setProcesses(theProcesses);
		configuration.setFactoryNodes(theFactoryNodes);
		return configuration;
	}

	/**
	 * A "children" element becomes a web service, process or factory node only when the parent
	 * entry is the section name itself or, for nodes, another node. An element that matches
	 * nothing still pushes its name, which keeps pushes in step with the pops in endElement.
	 */
	public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) throws SAXException {
		// The local name is empty when the parser is not namespace aware, so the qualified name is
		// used instead; spaces are trimmed.
		String key = "".equals(lName) ? qName.trim() : lName.trim();
		Object parent = openElements.isEmpty() ? null : openElements.get(openElements.size() - 1);
		Object item = null;
		if (key.equalsIgnoreCase(childrenType) && isElement(parent, webServicesType)) {
			item = new ProcessInvokeActivityDefinitionVO();
			theWebServices.add((ProcessInvokeActivityDefinitionVO) item);
		} else if (key.equalsIgnoreCase(childrenType) && isElement(parent, processesType)) {
			// A missing name attribute becomes the text "null" through String.valueOf, so all such
			// processes share one entry under that name.
			item = getProcess(String.valueOf(attrs.getValue(MessageParser.nameStr)));
			theProcesses.add((ProcessDefinitionVO) item);
			invokesById = new HashMap<String, ProcessInvokeActivityVO>();
		} else if (key.equalsIgnoreCase(childrenType) && (isElement(parent, factoryNodesType) || parent instanceof FactoryNodeVO)) {
			FactoryNodeVO node = new FactoryNodeVO();
			// A node without processPoints elements thus holds an empty array rather than null.
			node.setProcessPoints(new ProcessPointVO[0]);
			if (parent instanceof FactoryNodeVO) {
				((FactoryNodeVO) parent).addChildNode(node);
			} else {
				theFactoryNodes.add(node);
			}
			item = node;
		} else if (key.equalsIgnoreCase(processPointsType) && parent instanceof FactoryNodeVO) {
			item = new ProcessPointVO();
			((FactoryNodeVO) parent).addProcessPoint((ProcessPointVO) item);
		} else if (key.equalsIgnoreCase(invokeActivity)) {
			// These activities are recognized at any depth. addActivity links them only under a
			// process, a container or a nextOperation; elsewhere they are still filled and pushed,
			// but left unlinked.
			item = addActivity(new ProcessInvokeActivityVO(), parent);
		} else if (key.equalsIgnoreCase(replyActivity)) {
			item = addActivity(new ReplyAssignActivityVO(), parent);
		} else if (key.equalsIgnoreCase(switchActivity)) {
			item = addActivity(new ProcessSwitchVO(), parent);
		} else if (key.equalsIgnoreCase(whileActivity)) {
			item = addActivity(new ProcessWhileStatementVO(), parent);
		} else if (key.equalsIgnoreCase(caseActivity) && parent instanceof ProcessSwitchVO) {
			item = new ProcessCaseStatementVO();
			((ProcessSwitchVO) parent).addCase((ProcessCaseStatementVO) item);
			((ProcessCaseStatementVO) item).setParentActivity((ProcessSwitchVO) parent);
		} else if (key.equalsIgnoreCase(assignmentStatements) && parent instanceof ProcessInvokeActivityVO) {
			// the statement joins its owner's assignment statements
			item = new ProcessAssignActivityVO((ProcessInvokeActivityVO) parent);
		} else if (key.equalsIgnoreCase(conditionFields) && parent instanceof ContainerStatementVO) {
			item = new FromFieldDefinitionVO();
			((ContainerStatementVO) parent).getConditionFields().add(item);
		} else if (key.equalsIgnoreCase(fromFields) && parent instanceof ProcessAssignActivityVO) {
			item = new FromFieldDefinitionVO();
			((ProcessAssignActivityVO) parent).getFromFields().add(item);
		} else if (key.equalsIgnoreCase(fromValues) && parent instanceof FromFieldDefinitionVO) {
			item = new FromFieldDefinitionVO();
			((FromFieldDefinitionVO) parent).getFromValues().add(item);
			((FromFieldDefinitionVO) item).setParentFromDefinition((FromFieldDefinitionVO) parent);
		}
		// Attributes are applied after the object is linked, and an invoke is indexed only after
		// its own attributes have set its id.
		if (item != null) {
			setProperties(item, attrs);
			if (item instanceof ProcessInvokeActivityVO && invokesById != null) {
				invokesById.put(((ProcessInvokeActivityVO) item).getId(), (ProcessInvokeActivityVO) item);
			}
		}
		// Exactly one entry per element, either object or name, so the top of the stack always
		// belongs to the innermost open element.
		openElements.add(item != null ? item : key);
	}

	public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
		// Pops the entry that startElement pushed for this element's start tag.
		openElements.remove(openElements.size() - 1);
	}

	/**
	 * Links an activity where it stands, as ModelProcessParser does: directly in a process it is
	 * one of its activities, directly in a case or while its first operation, and in a
	 * nextOperation the next activity of the one that holds it.
	 */
	private ProcessActivitiesVO addActivity(ProcessActivitiesVO activity, Object parent) {
		if (parent instanceof ProcessDefinitionVO) {
			ProcessDefinitionVO process = (ProcessDefinitionVO) parent;
			// The activity array is replaced by a copy one longer for each activity added.
			process.setActivities(append(process.getActivities(), activity));
		} else if (parent instanceof ContainerStatementVO) {
			((ContainerStatementVO) parent).setFirstOperation(activity);
			activity.setParentActivity((ContainerStatementVO) parent);
		} else if (isElement(parent, nextOperation) && openElements.get(openElements.size() - 2) instanceof ProcessActivitiesVO) {
			ProcessActivitiesVO previous = (ProcessActivitiesVO) openElements.get(openElements.size() - 2);
			previous.setChildren(activity);
			activity.setParentActivity(previous);
			activity.setPrevious(previous);
		}
		return activity;
	}

	/**
	 * Each attribute calls the setter of its name (ignoring case) that takes text, a number, true
	 * or false (or a positive number), a message, a process or an invoke activity. Others are
	 * skipped.
	 */
	private void setProperties(Object item, Attributes attrs) throws SAXException {
		// A setter matches when its name is "set" plus the attribute name, ignoring case, and it
		// takes one argument. Each matching overload is called with a value converted for its own
		// parameter type; e.g. name="Line1" calls setName("Line1").
		Method[] methods = item.getClass().getMethods();
		for (int i = 0; i < attrs.getLength(); i++) {
			String property = "".equals(attrs.getLocalName(i)) ? attrs.getQName(i) : attrs.getLocalName(i);
			for (int j = 0; j < methods.length; j++) {
				if (methods[j].getName().equalsIgnoreCase("set" + property) && methods[j].getParameterTypes().length == 1) {
					Object value = getValue(methods[j].getParameterTypes()[0], property, attrs.getValue(i));
					try {
						// A null conversion (an unmatched message, an unknown id, an unsupported
						// type) skips the call, so the property keeps its default.
						if (value != null) {
							methods[j].invoke(item, value);
						}
					} catch (ReflectiveOperationException e) {
						throw new SAXException(e);
					}
				}
			}
		}
	}

	/**
	 * Converts one attribute's text for a setter's parameter type; null means the setter is not
	 * called.
	 */
	private Object getValue(Class type, String property, String value) {
		if (type == String.class) {
			// Only serviceURL is rewritten, and only a relative path without ':', so URLs and
			// drive-letter paths pass unchanged. E.g. root /wsdl and value svc/a.wsdl give
			// file:/wsdl/svc/a.wsdl.
			return (property.equalsIgnoreCase(serviceURL) && wsdlRootDirectory != null && value.indexOf(':') < 0 && !new File(value).isAbsolute())
					? new File(wsdlRootDirectory, value).toURI().toString() : value;
		} else if (type == int.class) {
			// E.g. "7" gives 7 and "x" gives -1.
			return getIntFromString(value);
		} else if (type == boolean.class) {
			// E.g. "TRUE" and "2" give true; "false", "0", "-3" and "yes" give false.
			return value.equalsIgnoreCase("true") || getIntFromString(value) > 0;
		} else if (type == MessageDefinitionVO.class) {
			// the process points carry ASBO messages, processes and replies GBO messages
			return findMessage(property.toLowerCase().indexOf("asbo") > -1 ? theASBOMessages : theGBOMessages, value);
		} else if (type == ProcessDefinitionVO.class) {
			return getProcess(value);
		} else if (type == ProcessInvokeActivityVO.class && invokesById != null) {
			return invokesById.get(value);
		}
		return null;
	}

	/**
	 * @return the process of that name (ignoring case); a new one when it is named first
	 */
	private ProcessDefinitionVO getProcess(String name) {
		// Case is folded only for the key; the stored name keeps the spelling of its first
		// mention.
		ProcessDefinitionVO process = processesByName.get(name.toLowerCase());
		if (process == null) {
			process = new ProcessDefinitionVO();
			process.setName(name);
			processesByName.put(name.toLowerCase(), process);
		}
		return process;
	}

	private MessageDefinitionVO findMessage(ArrayList messages, String name) {
		for (int i = 0; i < messages.size(); i++) {
			// Linear search ignoring case; the first match wins, and no match gives null.
			if (((MessageDefinitionVO) messages.get(i)).getName().equalsIgnoreCase(name)) {
				return (MessageDefinitionVO) messages.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns -1 for a non-numeric value.
	 */
	private int getIntFromString(String value) {
		try {
			// Surrounding spaces are allowed, so " 12 " parses as 12.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException nfe) {
			return -1;
		}
	}

	private static boolean isElement(Object openElement, String name) {
		// Only pushed name strings can match, so a model object on the stack never counts as a
		// section.
		return openElement instanceof String && ((String) openElement).equalsIgnoreCase(name);
	}

	private static <T> T[] append(T[] array, T item) {
		// Arrays.copyOf keeps the runtime element type, so the result can be stored back in a
		// typed array field.
		array = Arrays.copyOf(array, array.length + 1);
		array[array.length - 1] = item;
		return array;
	}

	/**
	 * @return the root nodes of the enterprise tree
	 */
	public ArrayList<FactoryNodeVO> getTheFactoryNodes() {
		// Each conversion assigns a new list, so a list returned earlier keeps its old content.
		return theFactoryNodes;
	}

	/**
	 * Holds MessageParser's list from the latest conversion; empty before the first.
	 */
	public ArrayList getTheGBOMessages() {
		return theGBOMessages;
	}
}
