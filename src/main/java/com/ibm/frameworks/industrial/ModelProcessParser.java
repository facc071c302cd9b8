/*
 * Builds process definitions from an ecore XML export and adds them to a ConfigurationData,
 * working as a SAX callback handler. Each start tag goes through setCurrKeyName, which sets int
 * state flags and creates value objects for process definitions, message and field definitions,
 * activities and from-field definitions, linking them into a tree. characters then routes each
 * text value to the current object's setters, choosing by the current key name and the flags.
 * endElement marks flags finished and moves the current activity back up the tree, mostly through
 * resetCurrentActivity. All of this state lives in instance fields shared by the callbacks, so the
 * handler depends on the document's element order. Reply activities look up gbo messages already
 * held in the configuration, so main runs the message and web service parsers before this one.
 */
package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.field.vo.FieldDefinitionVO;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ContainerStatementVO;
import com.ibm.frameworks.industrial.process.vo.FromFieldDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessAssignActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessCaseStatementVO;
import com.ibm.frameworks.industrial.process.vo.ProcessDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessSwitchVO;
import com.ibm.frameworks.industrial.process.vo.ProcessWhileStatementVO;
import com.ibm.frameworks.industrial.process.vo.ReplyAssignActivityVO;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Model Process Parser reads the process definitions of an ecore model
 * with a SAX parser and adds them to the {@link ConfigurationData}.
 * 
 * @see javax.xml.parsers.SAXParser 
 */
public class ModelProcessParser extends DefaultHandler {
	private static final String copyWriteStmt = "/** \n" 
												+ "\t * (C)Copyright Acme Widgets 2004, 2003 \n"
												+ "\t * ALL RIGHTS RESERVED \n" + "\t */";

	/**
	 * Name of the element most recently started; characters compares it against the key constants
	 * to decide which setter receives the text.
	 */
	private String currKeyName;
	private StringBuffer currText = new StringBuffer();//text of the current element so far: SAX may deliver it in pieces
	/**
	 * A flag starts at 0, becomes 1 when its element opens and 2 when it ends. Every test in this
	 * class compares against startedState only, so finished and not-started behave the same.
	 */
	public static final int startedState = 1;
	public static final int notstartedState = 0;
	public static final int finishedState = 2;

	/* ROOT ELEMENT KEYS */
	public static final String asbomessages = "asbomessages";
	public static final String gbomessages = "gbomessages";
	public static final String webServices = "webServices";
	public static final String processes = "processes";
	public static final String treeNodes = "treeNodes";

	/* Webservice definition */
	public static final String webService = "webService";
	/**
	 * Whether the inputMessage or outputMessage wrapper is open decides where a following
	 * messageDefinition is attached on the process definition.
	 */
	public static final String inputMessage = "inputMessage";
	public static final String outputMessage = "outputMessage";

	/* MessageDefinitions */
	public static final String fieldDefinition = "fieldDefinition";
	public static final String messageDefinition = "messageDefinition";

	/* Process and activity keys */
	public static final String activities = "activities";
	public static final String switchActivity = "switchActivity";
	public static final String caseActivity = "caseActivity";
	public static final String whileActivity = "whileActivity";
	public static final String processDefinition = "processDefinition";
	/**
	 * An activity opened inside a nextOperation is chained after the activity that was current
	 * when the nextOperation opened.
	 */
	public static final String nextOperation = "nextOperation";

	/* Activity and assignment keys */
	public static final String firstOperation = "firstOperation";
	public static final String replyActivity = "replyActivity";
	public static final String invokeActivity = "invokeActivity";
	public static final String assignmentStatements = "assignmentStatements";
	public static final String assignActivity = "assignActivity";
	public static final String fromFields = "fromFields";
	public static final String fromFieldDefinition = "fromFieldDefinition";
	public static final String fromValues = "fromValues";
	public static final String errorCdeFldDef = "errorCdeFldDef";
	public static final String conditionFields = "conditionFields";

	/* ROOT ELEMENT KEYS */

	/* KEY DATA */
	public static final String displayName = "displayName";
	public static final String name = "name";
	public static final String enabled = "enabled";
	public static final String transactional = "transactional";
	public static final String isProcess = "isProcess";
	public static final String version = "version";
	public static final String messageId = "messageId";
	public static final String versionId = "versionId";

	public static final String type = "type";
	public static final String nameSpace = "nameSpace";
	public static final String fieldLength = "fieldLength";
	public static final String defaultValue = "defaultValue";
	public static final String sequenceNumber = "sequenceNumber";

	public static final String operationType = "operationType";

	public static final String id = "id";
	public static final String parentId = "parentId";

	public static final String macroClassName = "macroClassName";

	public static final String serviceURL = "serviceURL";
	public static final String port = "port";
	public static final String binding = "binding";
	public static final String operation = "operation";

	public static final String returnClassName = "returnClassName";
	public static final String webserviceId = "webserviceId";

	public static final String part = "part";
	public static final String partName = "partName";

	public static final String toFieldName = "toFieldName";
	public static final String fromFieldName = "fromFieldName";
	public static final String fromText = "fromText";
	public static final String fromInvokeActivityId = "fromInvokeActivityId";

	public static final String isOtherwiseStatement = "isOtherwiseStatement";
	public static final String loopCounterName = "loopCounterName";
	public static final String processId = "processId";
	/* KEY DATA */

	private int isInAsboMsgType = notstartedState;
	private int isInGboMsgType = notstartedState;
	private int isInFieldDef = notstartedState;
	private int isInActivities = notstartedState;
	private int isInWebServicesDef = notstartedState;
	private int isInProcessesDef = notstartedState;
	private int isInTreeNodesDef = notstartedState;
	private int isInSwitchActivity = notstartedState;

	private int isInInputMsg = notstartedState;
	private int isInOutputMsg = notstartedState;

	private int isInMsgDefinition = notstartedState;

	private int isInProcessDef = notstartedState;
	private int isInNextOperation = notstartedState;
	/**
	 * Counts the nextOperation elements currently open; with two nested ones open it is 2, closing
	 * the inner one leaves 1, so isInNextOperation stays started.
	 */
	private int nextOperationDepth = 0;
	private ProcessActivitiesVO nextOperationHolder;//current when the last nextOperation opened: an activity directly in it chains after this one

	/**
	 * Assignment flags; they select in characters whether text belongs to the assignment itself or
	 * to its from-field definitions.
	 */
	private int isInInassgnmStmts = notstartedState;
	private int isInInassgnmStmt = notstartedState;
	private int isInfromFlds = notstartedState;
	private int isInFromFieldDef = notstartedState;
	private int isInFromValue = notstartedState;
	private int isInErrorCdeFld = notstartedState;

	private int isInCaseActivity = notstartedState;
	private int isInWhileActivity = notstartedState;
	private int isInInvokeActivity = notstartedState;
	private int isInReplyActivity = notstartedState;
	private int isInContainerActivity = notstartedState;
	private int isInConditionFlds = notstartedState;

	/**
	 * Target of the parse; the process list is created on it only when missing, so existing
	 * processes are kept and new ones are appended.
	 */
	private ConfigurationData configuration;

	private ProcessDefinitionVO currentProcessDefinition;
	private MessageDefinitionVO currentMessageDefinition;
	private FieldDefinitionVO currentFieldDefinition;
	private ProcessInvokeActivityVO currentInvokeActivity;
	private ReplyAssignActivityVO currentReplyActivity;

	/**
	 * Top-level activities of the current activities element. Nested activities are reached
	 * through parent, children and first-operation links instead.
	 */
	private ArrayList<ProcessActivitiesVO> activityList;
	/**
	 * The activity whose fields incoming text fills. It moves down as nested activities open and
	 * back up through resetCurrentActivity, an assignment's previous activity, or the owning
	 * switch when a case ends.
	 */
	private ProcessActivitiesVO currentActivity;
	private ProcessSwitchVO currentSwitchActivity;
	private ProcessCaseStatementVO currentCaseActivity;
	private ProcessWhileStatementVO currentWhileActivity;
	private ProcessAssignActivityVO currentAssignmentActivity;
	private FromFieldDefinitionVO currentFromFldDef;
	/**
	 * Innermost open from-field definition of the current assignment. Its parent chain lets the
	 * end tag step back to the enclosing definition.
	 */
	private FromFieldAssgn currentFromVO;

	/**
	 * Only read and written through its getter and setter here.
	 */
	private String configData = null;

	/**
	 * Stack node pairing a from-field definition with the node of its enclosing definition.
	 * Assignment from-fields are nested with these links, while condition fields use the
	 * definition's own parent link instead.
	 */
	private class FromFieldAssgn{
		FromFieldDefinitionVO ffdvo;
		FromFieldAssgn parent;
		/**
		 * @return the ffdvo
		 */
		public FromFieldDefinitionVO getFfdvo() {
			return ffdvo;
		}
		/**
		 * @param ffdvo the ffdvo to set
		 */
		public void setFfdvo(FromFieldDefinitionVO ffdvo) {
			this.ffdvo = ffdvo;
		}
		
		public FromFieldAssgn getParent() {
			return parent;
		}
		public void setParent(FromFieldAssgn parent) {
			this.parent = parent;
		}
	}
	
	/**
	 * Leaves configuration null; outside code must use the public constructor.
	 */
	private ModelProcessParser() {
	}

	/**
	 * @param configuration the configuration to fill; a new one is used when null
	 */
	public ModelProcessParser(ConfigurationData configuration) {

		// A null argument is replaced by a new ConfigurationData, so getConfiguration returns
		// non-null after this constructor.
		if (configuration == null)
			setConfiguration(new ConfigurationData());
		else
			setConfiguration(configuration);
	}

	/**
	 * Runs the three parsers on the same text, sharing one ConfigurationData: messages first, then
	 * web services, then processes. Reply activities resolve their part against gbo messages that
	 * must already be loaded. Any exception is only printed.
	 */
	public static void main(String[] args) {
		String data = ModelMessageParser.readFile("C:\\Docume~1\\Administrator\\My Documents\\NEWDefEcoreXML.txt");
		ModelMessageParser mmp = new ModelMessageParser();

		try {
			mmp.parseDocument(data);
			ModelWebServiceParser wsp = new ModelWebServiceParser(mmp
					.getConfiguration());
			wsp.parseDocument(data);
			ModelProcessParser processParser = new ModelProcessParser(mmp
					.getConfiguration());
			processParser.parseDocument(data);

			System.out.println("ModelProcessParser results: "
					+ processParser.getConfiguration().toXMLFormat());
		} catch (Exception e) {
			System.out.println("ModelProcessParser main error: "
					+ e.toString());
		}
	}

	/*
	 * This method parses the ecore xml data into the ModelProcess return values comes
	 * through a call to getConfiguration().
	 */
	public void parseDocument(String xmlData) throws CommandExtendException {

		// A new factory and parser are made on each call. The handler's flags and current
		// references are not reset here, so they carry over into a later call on the same
		// instance.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The parser reads the string's characters, so no charset lies between the two and
			// an encoding in the document's own declaration is not applied again.
			InputSource source = new InputSource(new StringReader(xmlData));
			SAXParser saxParser = factory.newSAXParser();
			// Sizing the parser's input buffer to the whole document keeps a text value from being
			// split at a buffer boundary; characters() gathers the pieces of a value split all the
			// same, e.g. at an entity reference. Parsers that do not recognise this property throw
			// here, and the parse then fails through the catch below.
			saxParser.setProperty(
					"http://apache.org/xml/properties/input-buffer-size",
					new Integer(xmlData.length()));
			// The parser drives startElement, characters and endElement on this handler; results
			// accumulate in the configuration.
			saxParser.parse(source, this);
		} catch (Throwable t) {
			// Any Throwable, including a failure to set a feature or property, is printed and
			// rethrown as a CommandExtendException carrying its localized message and the code
			// CDIIC2209.
			t.printStackTrace();
			String errorPrefix = "ModelProcessParser Error: ";
			throw new CommandExtendException(t
					.getLocalizedMessage(), "CDIIC2209", errorPrefix, null);
		}
	}

	/**
	 * No state is prepared at document start; the fields keep the values they already have.
	 */
	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) throws SAXException {

		// Clears leftover text so pieces of the previous element's text are not joined to this
		// element's text.
		currText.setLength(0);
		// localName is empty when the parser is not namespace-aware, which is the factory default,
		// so the qualified name is used. Setting the key also updates the flags and builds objects
		// in setCurrKeyName.
		setCurrKeyName("".equals(localName) ? qName.trim() : localName.trim());

		if (isInWebServicesDef == startedState) {
			getAttributeValues(attrs);
		}		
	}
	
	/**
	 * Moves the current activity back to its parent activity once a
	 * nested activity has ended.
	 */
	private void resetCurrentActivity() {
		// A top-level activity has no parent, so none stays current. The next activity opened
		// outside a nextOperation is then added to activityList as its sibling.
		if (currentActivity.getParentActivity()== null){
			// Returns here before any parent-type checks, because those would call methods on a
			// null parent.
			currentActivity = null;
			return;
		}

		// Inside a nextOperation the parent is the invoke, switch or while that chained this
		// activity. That activity becomes current again and its flag is restarted, so its later
		// keys are routed to it. A parent of any other kind leaves currentActivity as it is.
		if (isInNextOperation == startedState) {
			if (currentActivity.getParentActivity() instanceof ProcessInvokeActivityVO) {
				
				currentInvokeActivity = (ProcessInvokeActivityVO) currentActivity.getParentActivity();
				currentActivity = currentInvokeActivity;
				isInInvokeActivity = startedState;
			} else if (currentActivity.getParentActivity() instanceof ProcessSwitchVO) {
				currentSwitchActivity = (ProcessSwitchVO) currentActivity.getParentActivity();
				currentActivity = currentSwitchActivity;
				isInSwitchActivity = startedState;  
			} else if (currentActivity.getParentActivity() instanceof ProcessWhileStatementVO) {
				currentWhileActivity = (ProcessWhileStatementVO) currentActivity.getParentActivity();
				currentActivity = currentWhileActivity;
				isInWhileActivity = startedState;
			}
		} else if (currentActivity.getParentActivity() instanceof ContainerStatementVO ) {
			if(currentActivity.getParentActivity() instanceof ProcessCaseStatementVO){
				currentCaseActivity = (ProcessCaseStatementVO) currentActivity.getParentActivity();
				currentActivity = currentCaseActivity;
				isInCaseActivity = startedState;
			}else if(currentActivity.getParentActivity() instanceof ProcessWhileStatementVO){
				currentWhileActivity = (ProcessWhileStatementVO) currentActivity.getParentActivity();
				currentActivity = currentWhileActivity;
				isInWhileActivity = startedState;
			}			
		}
	}

	/**
	 * Looks for Process Definitions and Activities
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// Cleared at the end tag too, so whitespace between a closing tag and the next opening tag
		// starts from an empty buffer.
		currText.setLength(0);
		String keyName = "".equals(localName) ? qName.trim() : localName.trim();

		keyName = keyName.toLowerCase().trim();
		// End tags of activities, messages, from-fields and conditions are handled only inside the
		// processes section.
		if (isInProcessesDef == startedState) {
			if (keyName.equals(inputMessage.toLowerCase())) {
				isInInputMsg = finishedState;
			} else if (keyName.equals(outputMessage.toLowerCase())) {
				isInOutputMsg = finishedState;
			} else if (keyName.equals(activities.toLowerCase())) {
				isInActivities = finishedState;
				// The list is copied into an array at this point, so it must be complete before
				// activities ends.
				currentProcessDefinition.setActivities(activityList
						.toArray(new ProcessActivitiesVO[activityList.size()]));

			} else if (keyName.equals(invokeActivity.toLowerCase())) {
				isInInvokeActivity = finishedState;
				// Clears the invoke reference, then returns to the invoke's parent through
				// resetCurrentActivity.
				currentInvokeActivity = null;
				resetCurrentActivity();
			} else if (keyName.equals(switchActivity.toLowerCase())) {
				isInSwitchActivity = finishedState;
				// the switch of an enclosing case, if any, is current again for that case's end
				ProcessActivitiesVO outer = currentSwitchActivity.getParentActivity();
				while (outer != null && !(outer instanceof ProcessSwitchVO)) outer = outer.getParentActivity();
				// Walks upward past cases and other activities to the nearest enclosing switch, or
				// null if there is none. For switch S1, case C, inner switch S2: S2's parent is C,
				// C's parent is S1, so S1 becomes the current switch again for C's end tag.
				currentSwitchActivity = (ProcessSwitchVO) outer;
				resetCurrentActivity();
			} else if (keyName.equals(caseActivity.toLowerCase())) {
				isInCaseActivity = finishedState;
				isInContainerActivity = finishedState;
				currentCaseActivity = null;
				// A case's parent is the switch held in currentSwitchActivity, so that switch is
				// made current directly instead of through resetCurrentActivity.
				currentActivity = currentSwitchActivity;
			} else if (keyName.equals(whileActivity.toLowerCase())) {
				isInWhileActivity = finishedState;
				isInContainerActivity = finishedState;
				currentWhileActivity = null;
				resetCurrentActivity();  				
			} else if (keyName.equals(replyActivity.toLowerCase())) {
				isInReplyActivity = finishedState;
				currentReplyActivity = null;  
				resetCurrentActivity();  
			}

			else if (keyName.equals(messageDefinition.toLowerCase())) {
				// Marked finished so later text in the process definition is no longer routed to
				// the message definition.
				isInMsgDefinition = finishedState;
			} else if (keyName.equals(fieldDefinition.toLowerCase())) {
				isInFieldDef = finishedState;
			} else if (keyName.equals(processDefinition.toLowerCase())) {
				isInProcessDef = finishedState;
			} else if (keyName.equals(nextOperation.toLowerCase())) {
				// an enclosing nextOperation stays open
				isInNextOperation = (--nextOperationDepth > 0) ? startedState : finishedState;
			} else if (keyName.equals(assignmentStatements.toLowerCase())) {
				isInInassgnmStmts = finishedState;
			} else if (keyName.equals(assignActivity.toLowerCase())) {
				isInInassgnmStmt = finishedState;
				// The activity recorded as the assignment's previous one becomes current again, so
				// text after the assignment returns to it.
				currentActivity = currentAssignmentActivity.getPrevious();
				currentAssignmentActivity = null;
				// Cleared so the next assignment's first from-field goes to that assignment's own
				// fromFields list, not into a value of this one.
				currentFromVO = null;
			} else if (keyName.equals(fromFields.toLowerCase())) {
				isInfromFlds = finishedState;
			} else if (keyName.equals(fromFieldDefinition.toLowerCase())) {
				isInFromFieldDef = finishedState;
				// Inside assignment statements (outside an error code field) the FromFieldAssgn
				// chain is popped one level. For definition A holding B, B's end makes A current
				// again, and a top-level definition's end leaves null. Elsewhere the definition's
				// own parent link is followed.
				if((isInErrorCdeFld != startedState)&&(isInInassgnmStmts == startedState)){
					if(currentFromVO != null)  {
						currentFromVO = currentFromVO.getParent();
						currentFromFldDef = (currentFromVO != null)? currentFromVO.getFfdvo() : null;
					}else {
						currentFromFldDef = null;
					}
				}else if(currentFromFldDef != null){
					currentFromFldDef = currentFromFldDef.getParentFromDefinition();
				}
				// An enclosing definition is still open, so its later values go to it.
				if (currentFromFldDef != null) {
					// For the A and B example, A gets its started flag back at B's end, so A's
					// remaining keys are still stored on A.
					isInFromFieldDef = startedState;
				}
			} else if (keyName.equals(conditionFields.toLowerCase())) {
				isInConditionFlds = finishedState;
				// Dropped so the next conditionFields begins at the container's list rather than
				// nesting under the last definition.
				currentFromFldDef = null;
			} else if (keyName.equals(errorCdeFldDef.toLowerCase())) {
				isInErrorCdeFld = finishedState;
			}
		}

		// Root-section end tags are recognised anywhere, even outside processes.
		if (keyName.equals(asbomessages.toLowerCase())) {
			isInAsboMsgType = finishedState;

		} else if (keyName.equals(gbomessages.toLowerCase())) {
			isInGboMsgType = finishedState;
		} else if (keyName.equals(webServices.toLowerCase())) {
			isInWebServicesDef = finishedState;
		} else if (keyName.equals(processes.toLowerCase())) {
			isInProcessesDef = finishedState;
		} else if (keyName.equals(treeNodes.toLowerCase())) {
			isInTreeNodesDef = finishedState;
		}
	}

	public String getAttributeValues(Attributes attrs) {
		String attrValue = null;
		if (attrs != null) {

			// Each pass overwrites attrValue, so the result is the last attribute's value:
			// attributes a="1" b="2" give "2". No attributes, or null attrs, give null.
			for (int i = 0; i < attrs.getLength(); i++) {
				String name = attrs.getLocalName(i);

				name = "".equals(name) ? attrs.getQName(i) : name;

				attrValue = attrs.getValue(i);

			}

			return attrValue;

		} else {
			return attrValue;
		}
	}

	private int getIntFromString(String text) {
		// Returns -1 for any text Integer.parseInt rejects, such as null, "" or "12a". A real "-1"
		// cannot be told apart from a failure.
		int cnt = -1;
		try {
			cnt = Integer.parseInt(text);
		} catch (Exception e) {
		}
		return cnt;
	}

	/**
	 * @param ch
	 * @param start
	 * @param len
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int len) throws SAXException {

		// The buffer holds all text of the element so far. Each piece re-sends the whole trimmed
		// value, so "Ord" then "er" calls setName("Ord") and then setName("Order"), and the last
		// call wins.
		currText.append(ch, start, len);
		String data = currText.toString().trim();
		if ((data == null) || (data.length() < 1)) {
			// Whitespace-only text, such as indentation between tags, is ignored.
			return;
		}
		// Only the contents of a process definition are read
		if ((isInWebServicesDef != startedState)
				&& (isInProcessesDef == startedState)
				&& (isInTreeNodesDef != startedState)
				&& (isInAsboMsgType != startedState)
				&& (isInGboMsgType != startedState)
				&& (isInProcessDef == startedState)) {
			// Inside a messageDefinition, keys go to the current field while a fieldDefinition is
			// open, otherwise to the message itself.
			if (isInMsgDefinition == startedState) {
				if (isInFieldDef == startedState) {

					if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(name)) {
						currentFieldDefinition.setName(data);
					} else if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(type)) {
						currentFieldDefinition.setType(data);
					} else if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(nameSpace)) {
						currentFieldDefinition.setNameSpace(data);
					} else if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(fieldLength)) {
						// A length that is not a number is stored as -1.
						currentFieldDefinition.setFldLength(getIntFromString(data));
					} else if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(defaultValue)) {
						currentFieldDefinition.setDefaultValue(data);
					} else if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(sequenceNumber)) {
						currentFieldDefinition.setSequenceNo(getIntFromString(data));
					}

				} else {
					// Keys of the message definition itself, outside a field definition
					if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(name)) {
						currentMessageDefinition.setName(data);
					} else if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(messageId)) {
						currentMessageDefinition.setTheID(getIntFromString(data));
					} 
				}
			} else if (isInActivities == startedState) {
				// Container keys are read here when no invoke or reply is open, or when the
				// current activity is a container even though an enclosing invoke's flag is still
				// started. An example is a while chained in an invoke's nextOperation.
				if (((isInInvokeActivity != startedState)
						&& (isInReplyActivity != startedState))
						|| (currentActivity instanceof ContainerStatementVO)) {
					if ((isInCaseActivity == startedState)
							|| (isInWhileActivity == startedState)) {
						if (isInCaseActivity == startedState) {
							if (getCurrKeyName().toLowerCase().equalsIgnoreCase(
									isOtherwiseStatement)) {
								currentCaseActivity
										.setOtherwiseStatement(Boolean
												.parseBoolean(data));
							} else if (getCurrKeyName().toLowerCase().equalsIgnoreCase(
									macroClassName) && isInConditionFlds != startedState) {
								currentCaseActivity.setMacroClassName(data);
							}
						} else if ((isInWhileActivity == startedState)
								&& getCurrKeyName().toLowerCase().equalsIgnoreCase(
										loopCounterName)) {
							currentWhileActivity.setLoopCounterName(data);
						}
						if(isInConditionFlds == startedState){
							if (getCurrKeyName().toLowerCase().equalsIgnoreCase(
									fromFieldName)) {
								currentFromFldDef.setFromFieldName(data);
							} else if (getCurrKeyName().toLowerCase()
									.equalsIgnoreCase(partName)) {
								currentFromFldDef.setPartName(data);
							} else if (getCurrKeyName().toLowerCase()
									.equalsIgnoreCase(macroClassName)) {
								// Within an open from-field definition the macro belongs to that
								// definition; otherwise it belongs to the case.
								if(isInFromFieldDef == startedState){
									currentFromFldDef.setMacroName(data);
								}else if(currentActivity instanceof ProcessCaseStatementVO){
									currentCaseActivity.setMacroClassName(data);
								}
							} else if (getCurrKeyName().toLowerCase()
									.equalsIgnoreCase(fromText)) {
								currentFromFldDef.setFromText(data);
							} else if (getCurrKeyName().toLowerCase()
									.equalsIgnoreCase(fromInvokeActivityId)) {
								int activityId = getIntFromString(data);
								ProcessActivitiesVO anActivity = currentActivity;
								// Walks parent links upward from the current activity and checks
								// every invoke ancestor against the numeric id. When more than one
								// matches, the farthest ancestor is set last. With no match, or an
								// unparsable id giving -1, nothing is set.
								while(anActivity.getParentActivity() != null){
									anActivity = anActivity.getParentActivity();
									if(anActivity instanceof ProcessInvokeActivityVO){
										if(anActivity.getTheIDAsInt() == activityId){
											currentFromFldDef.setFromInvokeActivity((ProcessInvokeActivityVO)anActivity);
										}
									}
								}
							}
						} 
					}
				} else if (isInInassgnmStmt == startedState) {
					// Keys inside a from-field definition fill that definition; other keys fill
					// the assignment itself.
					if (isInFromFieldDef == startedState) {
						if (getCurrKeyName().toLowerCase().equalsIgnoreCase(
								fromFieldName)) {
							currentFromFldDef.setFromFieldName(data);
						} else if (getCurrKeyName().toLowerCase()
								.equalsIgnoreCase(partName)) {
							currentFromFldDef.setPartName(data);
						} else if (getCurrKeyName().toLowerCase()
								.equalsIgnoreCase(macroClassName)) {
							currentFromFldDef.setMacroName(data);
						} else if (getCurrKeyName().toLowerCase()
								.equalsIgnoreCase(fromText)) {
							currentFromFldDef.setFromText(data);
						} else if (getCurrKeyName().toLowerCase()
								.equalsIgnoreCase(fromInvokeActivityId)) {
							int activityId = getIntFromString(data);
							ProcessActivitiesVO anActivity = currentActivity;
							// Here the previous links are followed from the assignment, not
							// parents, so invokes earlier in the chain are found. The farthest
							// match again wins.
							while(anActivity.getPrevious() != null){
								anActivity = anActivity.getPrevious();
								if(anActivity instanceof ProcessInvokeActivityVO){
									if(anActivity.getTheIDAsInt() == activityId){
										currentFromFldDef.setFromInvokeActivity((ProcessInvokeActivityVO)anActivity);
									}
								}
							}
						}
					} else {
						if (getCurrKeyName().toLowerCase().equalsIgnoreCase(
								toFieldName)) {
							currentAssignmentActivity
									.setToFieldName(data);
						} else if (getCurrKeyName().toLowerCase()
								.equalsIgnoreCase(partName)) {
							currentAssignmentActivity
									.setPartName(data);
						} else if (getCurrKeyName().toLowerCase()
								.equalsIgnoreCase(macroClassName)) {
							currentAssignmentActivity
									.setMacroClassName(data);
						}
					}
				} else {
					// Connection keys of an invoke; the casts require the current activity to be
					// an invoke.
					if (getCurrKeyName().toLowerCase().equalsIgnoreCase(
							serviceURL)) {
						((ProcessInvokeActivityVO) currentActivity)
								.setServiceURL(data);
					} else if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(port)) {
						((ProcessInvokeActivityVO) currentActivity).setPort(data);
					} else if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(binding)) {
						((ProcessInvokeActivityVO) currentActivity)
								.setBinding(data);
					} else if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(operation)) {
						((ProcessInvokeActivityVO) currentActivity)
								.setOperation(data);
					} else if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(enabled)) {
						// A positive integer becomes "true". "0", a negative number or any other
						// text goes to Boolean.parseBoolean, which accepts only "true" ignoring
						// case: "3" gives true, while "0" and "yes" give false.
						try {
							int cnt = Integer.parseInt(data);
							if (cnt > 0) {
								data = "true";
							}
						} catch (NumberFormatException e) {
							// not a number, the text is parsed as a boolean
						}	
						currentActivity.setEnabled(Boolean.parseBoolean(data));
					} else if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(returnClassName)) {
						((ProcessInvokeActivityVO) currentActivity)
								.setReturnClassName(data);
					} else if (getCurrKeyName().toLowerCase()
							.equalsIgnoreCase(webserviceId)) {
						((ProcessInvokeActivityVO) currentActivity)
								.setWebserviceId(getIntFromString(data));
					}
					// The part names a gbo message, matched ignoring case. The first match becomes
					// the reply's input part; with no match the part stays unset.
					if (isInReplyActivity == startedState) {
						if (this.getCurrKeyName().equalsIgnoreCase(
								part)) {
							// Look up the gbo message named by the part
							for (int i = 0; i < this.getConfiguration()
									.getGbomessages().size(); i++) {
								if (this.getConfiguration()
										.getGbomessages().get(i).getName()
										.equalsIgnoreCase(data)) {
									((ReplyAssignActivityVO) currentActivity)
											.setInputPart(this
													.getConfiguration().getGbomessages()
													.get(i));
									break;
								}
							}
						}
					}
				}
				// Keys common to every activity kind, applied after the type-specific keys for
				// whichever activity is current.
				if (getCurrKeyName().toLowerCase().equalsIgnoreCase(displayName)) {
					currentActivity.setDisplayName(data);
				} else if (getCurrKeyName().toLowerCase().equalsIgnoreCase(
						operationType)) {
					// operationType is not stored
				} else if (getCurrKeyName().toLowerCase().equalsIgnoreCase(id)) {
					// The id is stored as text; the id lookups read it back as a number through
					// getTheIDAsInt.
					currentActivity.setId(data);
				} else if (getCurrKeyName().toLowerCase().equalsIgnoreCase(
						enabled)) {
					try {
						int cnt = Integer.parseInt(data);
						if (cnt > 0) {
							data = "true";
						}
					} catch (NumberFormatException e) {
						// not a number, the text is parsed as a boolean
					}
					currentActivity.setEnabled(Boolean.parseBoolean(data));
				} else if (getCurrKeyName().toLowerCase().equalsIgnoreCase(
						parentId)) {
					currentActivity.setParentId(data);
				}
			} else {
				// Outside messages and activities, text belongs to the process definition itself.
				if (getCurrKeyName().toLowerCase().equalsIgnoreCase(displayName)) {
					currentProcessDefinition.setDisplayName(data);
				} else if (getCurrKeyName().toLowerCase().equalsIgnoreCase(name)) {
					currentProcessDefinition.setName(data);
				} else if (getCurrKeyName().toLowerCase().equalsIgnoreCase(enabled)) {
					try {
						int cnt = Integer.parseInt(data);
						if (cnt > 0) {
							data = "true";
						}
					} catch (NumberFormatException e) {
						// not a number, the text is parsed as a boolean
					}
					currentProcessDefinition.setEnabled(Boolean.parseBoolean(data));

				} else if (getCurrKeyName().toLowerCase()
						.equalsIgnoreCase(transactional)) {
					// Only "true", ignoring case, gives true here; unlike enabled, numbers are not
					// converted.
					currentProcessDefinition.setTransactional(Boolean.parseBoolean(data));
				} else if (getCurrKeyName().toLowerCase()
						.equalsIgnoreCase(processId)) {
					currentProcessDefinition.setProcessId(data);
				}
			}
		}
	}

	/**
	 * Nothing is finished at document end; results are already in the configuration.
	 */
	@Override
	public void endDocument() throws SAXException {
	}

	public String getCurrKeyName() {
		return currKeyName;
	}

	public void setCurrKeyName(String currKeyName) throws SAXException {
		this.currKeyName = currKeyName;

		// Lower-cased once so every comparison below is case-insensitive.
		String keyName = currKeyName.toLowerCase().trim();

		if (keyName.equals(asbomessages.toLowerCase())) {
			isInAsboMsgType = startedState;
		} else if (keyName.equals(gbomessages.toLowerCase())) {
			isInGboMsgType = startedState;
		} else if (keyName.equals(webServices.toLowerCase())) {
			isInWebServicesDef = startedState;
		} else if (keyName.equals(processes.toLowerCase())) {
			isInProcessesDef = startedState;
			// The list is created only when missing, so processes from an earlier parse or a
			// supplied configuration are kept.
			if (this.getConfiguration().getProcesses() == null)
				this.getConfiguration().setProcesses(
						new ArrayList<ProcessDefinitionVO>());
		} else if (keyName.equals(treeNodes.toLowerCase())) {
			isInTreeNodesDef = startedState;
		}

		// Structural keys are handled only inside processes and outside every other root section.
		if ((isInAsboMsgType != startedState)
				&& (isInGboMsgType != startedState)
				&& (isInWebServicesDef != startedState)
				&& (isInProcessesDef == startedState)
				&& (isInTreeNodesDef != startedState)) {
			if (keyName.equals(processDefinition.toLowerCase())) {
				isInProcessDef = startedState;
				currentProcessDefinition = new ProcessDefinitionVO();
				// The definition is added as soon as it opens, so it is in the configuration
				// before its children are read.
				this.getConfiguration().getProcesses().add(
						currentProcessDefinition);
			} else if (keyName.equals(inputMessage.toLowerCase())) {
				isInInputMsg = startedState;
			} else if (keyName.equals(outputMessage.toLowerCase())) {
				isInOutputMsg = startedState;
			} else if (keyName.equals(messageDefinition.toLowerCase())) {
				isInMsgDefinition = startedState;
				currentMessageDefinition = new MessageDefinitionVO();
				// Attached as input or output depending on which wrapper is open, input first.
				// With neither open, it is filled with text but attached nowhere.
				if (isInInputMsg == startedState) {
					currentProcessDefinition.setInputMessage(currentMessageDefinition);
				} else if (isInOutputMsg == startedState) {
					currentProcessDefinition.setOutputMessage(currentMessageDefinition);
				}
			} else if (keyName.equals(activities.toLowerCase())) {
				isInActivities = startedState;
				// A fresh list per activities element; clearing currentActivity makes the first
				// activity top-level.
				activityList = new ArrayList<ProcessActivitiesVO>();
				currentActivity = null;

			}
			// Process the Invoke Activities
			else if (keyName.equals(invokeActivity.toLowerCase())) {  
				isInInvokeActivity = startedState;
				currentInvokeActivity = new ProcessInvokeActivityVO();
				
				// As for reply, switch and while, an invoke inside a current container becomes its
				// first operation, also within an enclosing nextOperation, unless it stands in the
				// container's own nextOperation.
				if(currentActivity instanceof ContainerStatementVO && currentActivity != nextOperationHolder){
					((ContainerStatementVO) currentActivity).setFirstOperation(currentInvokeActivity);
					currentInvokeActivity.setParentActivity(currentActivity);
				}else if(isInNextOperation == startedState){
					// Chained after the activity current in the nextOperation: it becomes that
					// activity's child and has it as both parent and previous.
					currentActivity.setChildren(currentInvokeActivity);
					currentInvokeActivity.setParentActivity(currentActivity);
					currentInvokeActivity.setPrevious(currentActivity);
				}else{
					// Neither container nor chain applies, so it is a top-level activity of the
					// process.
					activityList.add(currentInvokeActivity);
				}
				currentActivity = currentInvokeActivity;
			} else if (keyName
					.equals(ModelProcessParser.replyActivity.toLowerCase())) {
				isInReplyActivity = startedState;
				currentReplyActivity = new ReplyAssignActivityVO();
				
				// Unlike invoke, the nextOperation chain is checked first, and only when the
				// current activity is the one that opened the nextOperation.
				if(isInNextOperation == startedState && currentActivity == nextOperationHolder){
					currentActivity.setChildren(currentReplyActivity);  
					currentReplyActivity.setParentActivity(currentActivity);
					currentReplyActivity.setPrevious(currentActivity);  
				}else if(currentActivity instanceof ContainerStatementVO){
					((ContainerStatementVO) currentActivity).setFirstOperation(currentReplyActivity);  
					currentReplyActivity.setParentActivity(currentActivity);
				}else{
					activityList.add(currentReplyActivity);
				}
				currentActivity = currentReplyActivity;
			} else if (keyName.equals(ModelProcessParser.switchActivity
					.toLowerCase())) {
				isInSwitchActivity = startedState;
				currentSwitchActivity = new ProcessSwitchVO();
				if(isInNextOperation == startedState && currentActivity == nextOperationHolder){
					currentActivity.setChildren(currentSwitchActivity);  
					currentSwitchActivity.setParentActivity(currentActivity);
					currentSwitchActivity.setPrevious(currentActivity);
				}else if(currentActivity instanceof ContainerStatementVO){
					((ContainerStatementVO) currentActivity).setFirstOperation(currentSwitchActivity);
					currentSwitchActivity.setParentActivity(currentActivity);
				}else{
					activityList.add(currentSwitchActivity);
				}
				currentActivity = currentSwitchActivity;
				
			} else if (keyName.equals(ModelProcessParser.caseActivity
					.toLowerCase())) {
				isInCaseActivity = startedState;
				isInContainerActivity = startedState; 
				currentCaseActivity = new ProcessCaseStatementVO();
				// Requires a switch to be current in currentSwitchActivity. The case is added to
				// it and takes the current activity, normally that switch, as its parent.
				currentSwitchActivity.addCase(currentCaseActivity);
				currentCaseActivity.setParentActivity(currentActivity);
				currentActivity = currentCaseActivity;
				
			} else if (keyName.equals(ModelProcessParser.whileActivity
					.toLowerCase())) {
				isInWhileActivity = startedState;
				isInContainerActivity = startedState;
				currentWhileActivity = new ProcessWhileStatementVO();
				if(isInNextOperation == startedState && currentActivity == nextOperationHolder){
					currentActivity.setChildren(currentWhileActivity);  
					currentWhileActivity.setParentActivity(currentActivity);
					currentWhileActivity.setPrevious(currentActivity);
				}else if(currentActivity instanceof ContainerStatementVO){
					((ContainerStatementVO) currentActivity).setFirstOperation(currentWhileActivity);
					currentWhileActivity.setParentActivity(currentActivity);
				}else{
					activityList.add(currentWhileActivity);
				}
				currentActivity = currentWhileActivity;
			}

			else if (keyName.equals(fieldDefinition.toLowerCase())) {
				isInFieldDef = startedState;
				currentFieldDefinition = new FieldDefinitionVO();
				currentMessageDefinition.addField(currentFieldDefinition);
			} else if (keyName.equals(nextOperation.toLowerCase())) {
				isInNextOperation = startedState;
				nextOperationDepth++;
				// Remembers which activity the activities inside this nextOperation chain after.
				nextOperationHolder = currentActivity;
			}

			/* Assignment statement */
			else if (keyName.equals(assignmentStatements.toLowerCase())) {
				isInInassgnmStmts = startedState;
			} else if (keyName.equals(assignActivity.toLowerCase())) {
				isInInassgnmStmt = startedState;
				// An assignActivity must appear while an invoke is current, because that activity
				// is cast to an invoke and handed to the assignment.
				currentAssignmentActivity = new ProcessAssignActivityVO((ProcessInvokeActivityVO) currentActivity);
				currentActivity = currentAssignmentActivity;
			} else if (keyName.equals(fromFields.toLowerCase())) {
				isInfromFlds = startedState;
			} else if (keyName.equals(fromFieldDefinition.toLowerCase())) {
				// In an assignment, a top-level definition goes into the assignment's fromFields
				// and a nested one into the enclosing definition's fromValues. For A holding B, B
				// lands in A's values and B's node points back to A's node.
				if((isInErrorCdeFld != startedState)&&(isInInassgnmStmts == startedState)){
					isInFromFieldDef = startedState;
					currentFromFldDef = new FromFieldDefinitionVO();
					FromFieldAssgn ffasgn = new FromFieldAssgn();
					ffasgn.setFfdvo(currentFromFldDef);
					if(currentFromVO == null)  {
						currentAssignmentActivity.getFromFields().add(currentFromFldDef);
						ffasgn.setParent(null);
					}
					else{
						currentFromVO.getFfdvo().getFromValues().add(currentFromFldDef);
						ffasgn.setParent(currentFromVO);
					}
					currentFromVO = ffasgn;
				}else if(isInConditionFlds == startedState){
					isInFromFieldDef = startedState;
					FromFieldDefinitionVO ffdvo = new FromFieldDefinitionVO();
					if(currentFromFldDef != null){
						currentFromFldDef.getFromValues().add(ffdvo);
						ffdvo.setParentFromDefinition(currentFromFldDef);
					}else if(currentActivity instanceof ContainerStatementVO){
						((ContainerStatementVO) currentActivity).getConditionFields().add(ffdvo);
					}
					currentFromFldDef = ffdvo;
				}
			} else if (keyName.equals(conditionFields.toLowerCase())) { 
				// conditionFields starts only when the current activity is a container; otherwise
				// its contents are not treated as conditions.
				if(currentActivity instanceof ContainerStatementVO){
					isInConditionFlds = startedState;
				}
			} else if (keyName.equals(errorCdeFldDef.toLowerCase())) {
				// While an error code field is open, from-field definitions bypass the assignment
				// chain above.
				isInErrorCdeFld = startedState;
			}

			/* End of Assignment Definition */
		}
	}

	/*
	 * GETTER SETTER
	 */
	/**
	 * @return String 
	 */
	public static String getCopyWriteStmt() {
		return copyWriteStmt;
	}

	public String getConfigData() {
		return configData;
	}

	public void setConfigData(String configData) {
		this.configData = configData;
	}

	/**
	 * @return ConfigurationData 
	 */
	public ConfigurationData getConfiguration() {
		return configuration;
	}

	/**
	 * @param configuration 
	 */
	public void setConfiguration(ConfigurationData configuration) {
		// Replaces the target only; the parse state fields are left as they are.
		this.configuration = configuration;
	}

}
