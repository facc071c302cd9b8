/*
 * Builds lists of message definitions from an XML document by acting as its own SAX handler.
 * parseDocument hands the text to a SAX parser, which calls startElement and endElement on this
 * object; setCurrKeyName and endElement move three nesting flags through the levels eventtypes or
 * messages, then children, then fields. Each children element opens a new MessageDefinitionVO,
 * which goes into the event-type list or the messages list depending on which outer element is
 * open, and each fields element inside it opens a FieldDefinitionVO that is added to that message.
 * getAttributeValues fills the open message or field from the element's attributes, so the flags
 * must be set before it runs.
 */
package com.ibm.frameworks.industrial.configparser;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.field.vo.FieldDefinitionVO;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MessageParser extends DefaultHandler{
	private static final String copyWriteStmt = "/** \n\t * (C)Copyright Sample Works 2004, 2003 \n\t * ALL RIGHTS RESERVED \n\t */";
	/**
	 * Trimmed tag name of the most recently opened element; endElement does not reset it.
	 */
	private String currKeyName;	
	public static final String asboMessageType = "eventtypes";
	public static final String gboMessageType = "messages";
	public static final String childrenType = "children";
	public static final String fieldType = "fields";
	public static final String nameStr = "name";
	public static final String typeStr = "type";
	public static final String lengthStr = "length";
	public static final String defaultValueStr = "defaultValue";
	/**
	 * The message level, the children level inside it and the fields level inside that.
	 * isInASBOMessage records whether the open message level is eventtypes rather than messages.
	 */
	private boolean isInMessageType = false;
	private boolean isInChildrenType = false;
	private boolean isInFieldType = false;
	private boolean isInASBOMessage = false;
	/**
	 * The objects being filled: currentField is replaced for each fields element, and
	 * currentMessage is cleared when the message level closes.
	 */
	private FieldDefinitionVO currentField = null;
	private MessageDefinitionVO currentMessage = null;
	
	/**
	 * These lists are never cleared, so a second parseDocument call on the same instance appends
	 * to what is already there.
	 */
	private ArrayList theASBOMessages = new ArrayList();
	private ArrayList theGBOMessages = new ArrayList();
	private String currentElementType = null;
	
	public MessageParser() {
		super();
	}
	
	/**
	 * Any failure, whether in parser setup, in a malformed document or in a handler, is printed
	 * and rethrown as CommandExtendException with code CDIIC2211 and the helper's formatted text.
	 */
	public void parseDocument(String documentData) throws CommandExtendException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser;
		try {
			// keep external entities and DTDs from being resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Encoded with the platform default charset, so non-ASCII text depends on that
			// setting.
			ByteArrayInputStream bais = new ByteArrayInputStream(documentData.getBytes());

			saxParser = factory.newSAXParser();
			saxParser.parse(bais, this);
		} catch (Throwable t) {
			t.printStackTrace();
			String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC2211", null);
			throw new CommandExtendException(t.getLocalizedMessage(), "CDIIC2211", str, null);
		}
	}
	
	public void startDocument() throws org.xml.sax.SAXException
	{
	}

	public void startElement(String namespaceURI,
	                         String lName, // local name
	                         String qName, // qualified name
	                         Attributes attrs) throws SAXException
	{
		// Parsers that are not namespace-aware give an empty local name, so the qualified name is
		// used. The flags change before the check below, so a children or fields element reads its
		// own attributes.
		setCurrKeyName("".equals (lName) ? qName.trim() : lName.trim());
		if (isInMessageType && (isInChildrenType || isInFieldType)) {
			getAttributeValues(attrs);
		}
	}
	
	public void endElement(String namespaceURI, String sName, String qName) throws SAXException
	{
		
	    String icurrKeyName = "".equals (sName) ? qName.trim() : sName.trim();
	    icurrKeyName = icurrKeyName.toLowerCase().trim();	    
	    // Closing eventtypes or messages resets every flag so the next block starts fresh; closing
	    // children drops back to the message level, and closing fields drops back to the children
	    // level.
	    if (icurrKeyName.equalsIgnoreCase(MessageParser.asboMessageType) || icurrKeyName.equalsIgnoreCase(MessageParser.gboMessageType)) {
		    isInMessageType = false;
		    isInChildrenType = false;
		    isInFieldType = false;
		    currentMessage = null;
		    currentElementType = null;
	    } else if (icurrKeyName.equalsIgnoreCase(MessageParser.childrenType)) {
		    isInChildrenType = false;
		    isInFieldType = false;
		    currentElementType = MessageParser.asboMessageType;
	    } else if (icurrKeyName.equalsIgnoreCase(MessageParser.fieldType)) {
		    isInFieldType = false;
		    currentElementType = MessageParser.childrenType;
	    }
	}
	
	private String filterOutNameSpace(String typeStr) {
	    String rslt;
	    int cnt;
	    
	    // For example, 'xsd:int' has ':' at index 3 and yields 'int'; a leading colon (index 0) or
	    // no colon leaves the string unchanged.
	    rslt = ((cnt = typeStr.indexOf(":")) > 0) ? typeStr.substring(cnt + 1) : typeStr;
	    return rslt;
	}
	
	/**
	 * Maps by three-letter prefix after lowercasing: 'Integer' becomes 'int' and 'Boolean' becomes
	 * 'boolean'; an unmatched type such as 'Date' comes back lowercased as 'date'.
	 */
	private String validateDataType(String inDataType) {
	    String rslt;
	    
	    rslt = inDataType.toLowerCase();
	    if (rslt.startsWith("int")) {
		    rslt = "int";
	    } else if (rslt.startsWith("boo")) {
		    rslt = "boolean";
	    } else if (rslt.startsWith("dou")) {
		    rslt = "double";
	    } else if (rslt.startsWith("str")) {
		    rslt = "string";
	    } else if (rslt.startsWith("flo")) {
		    rslt = "float";
	    } 
	    return rslt;
	}
	
	private int getFieldLength(String lenStr) {
	    // Returns -1 when the text is not a decimal integer, for example '10a' or an empty string.
	    int rslt = -1;
	    try {
		    rslt = Integer.parseInt(lenStr);
	    } catch (NumberFormatException nfe) {
	    } 
	    return rslt;
	}
	
	/**
	 * Returns the last attribute's value, or null when there are no attributes. Attribute names
	 * are matched case-insensitively.
	 */
	public String getAttributeValues(Attributes attrs) {
	    String attrName;
	    String attrValue = null;
	    
	    if (attrs != null) {
		    for (int i = 0; i < attrs.getLength(); i++) {
			    attrName = attrs.getLocalName(i);
			    attrName = ("".equals(attrName)) ? attrs.getQName(i) : attrName;
			    attrValue = attrs.getValue(i);
			    // Checked first because isInChildrenType stays true while a fields element is
			    // open.
			    if (isInFieldType) {
				    if (attrName.equalsIgnoreCase(MessageParser.nameStr)) {
					    currentField.setName(attrValue);
				    } else if (attrName.equalsIgnoreCase(MessageParser.typeStr)) {
					    currentField.setType(validateDataType(filterOutNameSpace(attrValue)));
				    } else if (attrName.equalsIgnoreCase(MessageParser.lengthStr)) {
					    currentField.setFldLength(getFieldLength(attrValue));
				    } else if (attrName.equalsIgnoreCase(MessageParser.defaultValueStr)) {
					    currentField.setDefaultValue(attrValue);
				    }
			    } else if (isInChildrenType) {
				    if (attrName.equalsIgnoreCase(MessageParser.nameStr)) {
					    currentMessage.setName(attrValue);
				    }
			    }
		    }
	    }
	    
	    return attrValue;
	}
	
	public void characters (char[] buf, int offset, int len) throws SAXException {
		String data = new String(buf, offset, len).trim();
		if (data != null && data.length() >= 1) {
			return;
		}
	}
	
	public void endDocument() throws SAXException {
	}
	
	public String getCurrKeyName() {
		return currKeyName;
	}
	
	/**
	 * Called from startElement with each new tag; this is where all level entry happens, while
	 * endElement handles level exit.
	 */
	public void setCurrKeyName(String currKeyName) throws SAXException {
	    this.currKeyName = currKeyName;
	    String icurrKeyName = currKeyName.toLowerCase().trim();
	    if (this.isInMessageType) {
		    if (this.isInChildrenType){
			    // At the children level, any tag other than fields clears the field flag.
			    this.isInFieldType = icurrKeyName.equalsIgnoreCase(MessageParser.fieldType);
			    if (this.isInFieldType) {
				    // The new field is attached to the message whose children element is open.
				    this.currentField = new FieldDefinitionVO();
				    if (this.currentMessage != null) {
					    this.currentMessage.addField(this.currentField);
				    }
				    this.currentElementType = MessageParser.fieldType;
			    }
		    } else {
			    // Inside a message level, only a children tag starts a message. The message is
			    // listed immediately, before its name attribute is read.
			    this.isInChildrenType = icurrKeyName.equalsIgnoreCase(MessageParser.childrenType);
			    if (this.isInChildrenType) {
				    this.currentMessage = new MessageDefinitionVO();
				    if (this.isInASBOMessage) {
					    this.getTheASBOMessages().add(this.currentMessage);
				    } else {
					    this.getTheGBOMessages().add(this.currentMessage);
				    }
				    this.currentElementType = MessageParser.childrenType;
			    }
		    }
	    } else {
		    // Any other tag at this level leaves isInMessageType false, so elements are ignored
		    // until an eventtypes or messages tag appears.
		    this.isInMessageType = icurrKeyName.equalsIgnoreCase(MessageParser.asboMessageType) || icurrKeyName.equalsIgnoreCase(MessageParser.gboMessageType);
		    this.currentElementType = icurrKeyName;
		    if (this.isInMessageType) {
			    this.isInASBOMessage = icurrKeyName.equalsIgnoreCase(MessageParser.asboMessageType);
		    }
	    }
	}

	public ArrayList getTheASBOMessages() {
		return theASBOMessages;
	}
	
	public ArrayList getTheGBOMessages() {
		return theGBOMessages;
	}
}
