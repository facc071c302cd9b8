package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.field.vo.FieldDefinitionVO;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A class to parse the version and message definition contents of a 
 * message configuration XML file. 
 * 
 */
public class ModelMessageParser extends DefaultHandler {

	
	private static final String copyWriteStmt = "/** \n" +
			"\t * (C)Copyright Example Holdings 2004, 2003 \n" +
			"\t * ALL RIGHTS RESERVED \n" +
			"\t */"; 
	
	/**
	 * Name of the most recently started element. characters routes text by it, and endElement does
	 * not clear it.
	 */
	private String currKeyName;
	private StringBuffer currText = new StringBuffer();//text of the current element so far: SAX may deliver it in pieces
	
	public static final int startedState = 1;
	public static final int notstartedState = 0;
	public static final int finishedState = 2;
			
	public static final String versionName = "versionName";
	public static final String versionLevel = "versionLevel";
	public static final String versionId = "versionId";
	
	public static final String asbomessages = "asbomessages";
	public static final String gbomessages = "gbomessages";
	public static final String messageDefinition = "messageDefinition";
	public static final String name = "name";
	public static final String messageId = "messageId";
	public static final String fields = "fields";
	public static final String fieldDefinition = "fieldDefinition";
	public static final String type = "type";
	public static final String nameSpace = "nameSpace";
	public static final String fieldLength = "fieldLength";
	public static final String defaultValue = "defaultValue";
	public static final String sequenceNumber = "sequenceNumber";
	
	public static final String webServices = "webServices";
	public static final String processes = "processes";
	public static final String treeNodes = "treeNodes";
	
	/**
	 * Only startedState is ever tested, so a finished section counts the same as one never seen.
	 */
	private int isInAsboMsgType = notstartedState;//0 not started;1 started; 2 finished
	private int isInGboMsgType = notstartedState;//0 not started;1 started; 2 finished
	
	private int isMsgDef = notstartedState;//0 not started;1 started; 2 finished
	private int isFldDef = notstartedState;//0 not started;1 started; 2 finished
	private int isFldsDef = notstartedState;//0 not started;1 started; 2 finished
	
	private int isInWebServicesDef = notstartedState;//0 not started;1 started; 2 finished
	private int isInProcessesDef = notstartedState;//0 not started;1 started; 2 finished
	private int isInTreeNodesDef = notstartedState;//0 not started;1 started; 2 finished
	
	/**
	 * One model per instance. Parsing again adds definitions to the same lists rather than
	 * replacing them.
	 */
	private ConfigurationData configuration = new ConfigurationData();
	private MessageDefinitionVO currentMsgDefinition;
	private FieldDefinitionVO currentField;
	
	private String configData = null;
	
	/* Test Program Method */
	public static void main(String[] args) {
		
		/* Create the Model Parser... */
		ModelMessageParser idefault = new ModelMessageParser();
		/* Get the XML File into a String */
		String data = readFile("C:\\Docume~1\\Administrator\\My Documents\\NEWDefEcoreXML.txt");
		try {
			/* Parse it */
			idefault.parseDocument(data);
			System.out.println("ModelMessageParser results: " + idefault.getConfiguration().toXMLFormat());
		}
		catch(Exception e1){
			System.out.println("ModelMessageParser main error: " + e1.toString());
		}
	}
	
	
	/**
	 * Parses the given XML configuration data using a SAX Parser
	 * 
	 * @param iconfigData  - the XML configuration data as a string
	 * @throws CommandExtendException
	 */
	public void parseDocument(String iconfigData) throws CommandExtendException {
		/* Get a SAX Parser Factory */
		SAXParserFactory factory = SAXParserFactory.newInstance();
	
		/* Get a SAX Parser from the SAX Parser Factory */
		try {
					// This is inside the try, so a null argument ends as a CommandExtendException.
					// The parser reads the string's characters, so no charset lies between the two.
					InputSource source = new InputSource(new StringReader(iconfigData));
	
				/* Do not resolve external entities */
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				// Both features must be set before newSAXParser, because the factory applies its
				// settings only to parsers it creates afterwards.
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	
				/* Parse it */
				SAXParser saxParser = factory.newSAXParser();
				
				// Get a SAX Parser... need to set the size of the underlying buffer to the size of data
				//to be parsed
				saxParser.setProperty("http://apache.org/xml/properties/input-buffer-size", new Integer(iconfigData.length()));
	
				/* Parse the File */
				/* Use this DefaultHandler as the Content Handler */
				saxParser.parse(source, this);
			
				return;
	
		} catch (Throwable t) {
			// Any Throwable, errors included, is printed and rethrown with its localized message.
			// A parser that does not recognise the buffer-size property also fails here.
			t.printStackTrace();
		    throw new CommandExtendException(t.getLocalizedMessage(), "CDIIC2209", "ModelMessageParser Error: ", null);
		}
	}
	
	/**
	 * Standard start document method 
	 * @throws SAXException
	 */
	@Override
	public void startDocument() throws SAXException {
		
	}
	
	/**
	 * setCurrKeyName runs first, so an opening messageDefinition, fields or fieldDefinition tag
	 * already counts as open for the check below.
	 */
	@Override
	public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) throws SAXException {
		currText.setLength(0);
		/* Find out what the key is for this start element */
		/* Depending if this is an integrated application parse or not lName may 
		 * have the value of the qname so need to check it using trim
		 */
		setCurrKeyName(("".equals(lName)) ? qName.trim() : lName.trim());
		if((isInAsboMsgType == startedState) || 
				(isInGboMsgType == startedState) || 
				(isMsgDef == startedState) ||
				(isFldsDef == startedState) ||
				 isFldDef == startedState){
			getAttributeValues(attrs);
		}
	}
	
	/**
	 * Standard end element method
	 * @param namespaceURI - name of the namespace if any
	 * @param sName - name of element being cloased
	 * @param qName - qname of element being closed
	 * @throws SAXException
	 */
	@Override
	public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
		currText.setLength(0);
		/*Depending if this is an integrated application parse or not sName may 
		 * have the value of the qname or lname so need to check it using trim
		 */
		String icurrKeyName = ("".equals(sName)) ? qName.trim() : sName.trim();
		icurrKeyName = icurrKeyName.toLowerCase().trim();
		// Inner end tags count only inside an asbomessages or gbomessages section. Section end
		// tags below count anywhere.
		if((isInAsboMsgType == startedState) || (isInGboMsgType == startedState)){
			/* Now check if this is anything spiecal */
			if(icurrKeyName.equals(messageDefinition.toLowerCase())){
				isMsgDef = finishedState;
			}
			else if(icurrKeyName.equals(fields.toLowerCase())){
				isFldsDef = finishedState;
			} 
			else if(icurrKeyName.equals(fieldDefinition.toLowerCase())){
				isFldDef = finishedState;
			}
		}
		//then check if its the end of a definitions section and reset value
		if(icurrKeyName.equals(asbomessages.toLowerCase())){
			isInAsboMsgType = finishedState;
		}
		else if(icurrKeyName.equals(gbomessages.toLowerCase())){
			isInGboMsgType = finishedState;
		}
		else if(icurrKeyName.equals(webServices.toLowerCase())){
			isInWebServicesDef = finishedState;
		}
		else if(icurrKeyName.equals(processes.toLowerCase())){
			isInProcessesDef = finishedState;
		}
		else if(icurrKeyName.equals(treeNodes.toLowerCase())){
			isInTreeNodesDef = finishedState;
		}
		
	}
	
	/**
	 * Get the value from an attribute
	 * 
	 * @param attrs
	 * @return attribute as a string
	 */
	public String getAttributeValues(Attributes attrs) {
		String attrValue = null;
		if (attrs != null) {
			String name;
			for (int i = 0; i < attrs.getLength(); i++) {
				/* Depending if this an integrated application parse or not
				 * name may be equal to the qname or the lname
				 */
				name = attrs.getLocalName(i);
				name = ("".equals(name)) ? attrs.getQName(i) : name;

				attrValue = attrs.getValue(i);
			}

			return attrValue;
		} else
			return attrValue;
	}
	
	/**
	 * Returns -1 when str does not parse: "12" gives 12, while "12a" and "1.5" give -1. A literal
	 * "-1" gives the same result.
	 */
	private int getIntFromString(String str){
		int cnt = -1;
		try{
		  cnt = Integer.parseInt(str);
		}
		catch(Exception e){}
		return cnt;
	}
	
	/**
	 * Standard characters method/text method, which examines whats 
	 * between two element tags
	 * 
	 * @param buf - char buffer
	 * @param offset - offset
	 * @param len - length of text to be examined
	 * 
	 * @throws SAXException
	 */
	@Override
	public void characters(char[] buf, int offset, int len) throws SAXException {
		
		/* Get the data */
		currText.append(buf, offset, len);
		String data = currText.toString().trim();
		
		/* Is there something worth doing? */
		if (data == null || data.length() < 1)
			return;
		/* Something worth doing... decide what this is based on what state we're in */
		else {
			// Version data is read only outside all five sections; a closed section counts as
			// outside.
			if( (isInWebServicesDef != startedState) && 
				(isInProcessesDef != startedState) &&
				(isInTreeNodesDef != startedState) &&
				(isInAsboMsgType != startedState) &&
				(isInGboMsgType != startedState)){
			
				/* Outside any definitions section: version data */
				if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(versionName)){
					configuration.setVersionName(data);
				}
				else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(versionLevel)){
					configuration.setVersionLevel(data);
				}
			}
			/* Are we in message definitions?... */
			else if(((isInAsboMsgType == startedState) || 
					(isInGboMsgType == startedState)) && isMsgDef == startedState){
				// The same name tag sets the message name before fields opens and a field name
				// after it. messageId applies only before fields.
				if(isFldsDef != startedState){
					if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(name)){
						currentMsgDefinition.setName(data);
					}
					else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(messageId)){
						currentMsgDefinition.setId(data);
					}
				}
				else{
					// Text inside fields but outside a fieldDefinition is dropped.
					if(isFldDef == startedState){
						if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(name)){
							currentField.setName(data);
						}
						else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(type)){
							currentField.setType(data);
						}
						else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(nameSpace)){
							currentField.setNameSpace(data);
						}
						else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(fieldLength)){
							// A non-numeric length is stored as -1.
							currentField.setFldLength(getIntFromString(data));
						}
						else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(defaultValue)){
							currentField.setDefaultValue(data);
						}
					}
				}
				
			}
			
		}
	}
	
	/**
	 * Standard Document end method
	 * 
	 * @throws SAXException
	 */
	@Override
	public void endDocument() throws SAXException {
	}
	
	public String getCurrKeyName() {
		return currKeyName;
	}
	
	/**
	 * Set the current key name
	 * @param currKeyName  The name of the key
	 * @throws SAXException
	 */
	public void setCurrKeyName(String currKeyName) throws SAXException {
		this.currKeyName = currKeyName;
		
		String icurrKeyName  = currKeyName.toLowerCase().trim();
		
		/* Low Level tests... itll give us our extended data */
		//Check for the start of a definitions section
		
		if(icurrKeyName.equals(asbomessages.toLowerCase())){
			isInAsboMsgType = startedState;
			// Each list is created the first time its section opens, so a null list means the
			// section never appeared. A repeated section adds to the existing list.
			if(configuration.getAsbomessages() == null){
				configuration.setAsbomessages(new ArrayList<>());
			}
		}
		else if(icurrKeyName.equals(gbomessages.toLowerCase())){
			isInGboMsgType = startedState;
			if(configuration.getGbomessages() == null){
				configuration.setGbomessages(new ArrayList<>());
			}
		}
		/* Web services, processes and tree nodes are
		 * handled by ModelWebServiceParser, ModelProcessParser and
		 * ModelTreeNodeParser, so only their sections are tracked here
		 */
		else if(icurrKeyName.equals(webServices.toLowerCase())){
			isInWebServicesDef = startedState;
		}
		else if(icurrKeyName.equals(processes.toLowerCase())){
			isInProcessesDef = startedState;
		}
		else if(icurrKeyName.equals(treeNodes.toLowerCase())){
			isInTreeNodesDef = startedState;
		}
		//Need to now deal with the message definitions...
		if(((isInAsboMsgType == startedState) || 
				(isInGboMsgType == startedState)) &&
				(isInWebServicesDef != startedState) && 
				(isInProcessesDef != startedState) &&
				(isInTreeNodesDef != startedState)){
			/* Need to now deal with the message definitions */
			if(icurrKeyName.equals(messageDefinition.toLowerCase())){
				// Reached only inside an asbo or gbo section with no web services, processes or
				// tree nodes section open. The definition is appended at once, and goes to asbo
				// when both sections are open.
				isMsgDef = startedState;
				currentMsgDefinition = new MessageDefinitionVO();
				if(isInAsboMsgType == startedState){
					configuration.getAsbomessages().add(currentMsgDefinition);
					currentMsgDefinition.setAsboRecord(true);
				}
				else if(isInGboMsgType == startedState){
					configuration.getGbomessages().add(currentMsgDefinition);
					currentMsgDefinition.setAsboRecord(false);
				}
			}
			else if(isMsgDef == startedState && icurrKeyName.equals(fields.toLowerCase())){
				// fields counts only inside a started messageDefinition, and fieldDefinition only
				// inside a started fields.
				isFldsDef = startedState;
			}
			else if(isFldsDef == startedState && icurrKeyName.equals(fieldDefinition.toLowerCase())){
				isFldDef = startedState;
				// The field is attached before its text arrives, so later setters fill the object
				// already in the list.
				currentField = new FieldDefinitionVO();
				currentMsgDefinition.addField(currentField);
			}
		}
	}
	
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
	 * Simple method to read a file and return it as a string,
	 * used by the test program
	 * 
	 * @param filePath  The path to and name of the file
	 * @return string - file contents as a string
	 */
	public static String readFile(String filePath) {
		// Returns "" when the file is missing. Bytes are decoded with the platform default
		// charset.
		int cnt = 0;
		byte data[] = new byte[0];
		try {
			File dataFile = new File(filePath);
			
			/* check that the file exists */
			if( !dataFile.exists()){
				System.out.println("File does not exist!!!");
				return "";
			}
			
			/* create a file input stream */
			try (FileInputStream fis = new FileInputStream(dataFile)) {
				int len = fis.available();

				/* create a buffer large enough to hold file */
				data = new byte[len];
				while (len - cnt > 0) {
					cnt += fis.read(data, cnt, len - cnt);
				}
			}

		} catch (Exception ex) {
			System.out.println("Exception reading file!!! " + ex.toString());
		}
		return new String(data);
	}


	/**
	 * This is the live model that importConfigurationModel hands to the other parsers.
	 */
	public ConfigurationData getConfiguration() {
		return configuration;
	}


	public void setConfiguration(ConfigurationData configuration) {
		this.configuration = configuration;
	}
}
