package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.tree.FromValueVO;
import com.ibm.frameworks.industrial.tree.MessageMappingVO;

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
 * A class to parse the message mapping contents of a message configuration XML file. 
 * 
 */
public class AsboGboMappingParser extends DefaultHandler {

	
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
			
	public static final String messageMapping = "messageMapping";
	public static final String toFieldName = "toFieldName";
	public static final String macroName = "macroName";
	public static final String toGboMsgId = "toGboMsgId";
	
	public static final String fromValues= "fromValues";
	public static final String fromValue= "fromValue";
	public static final String fromFieldName= "fromFieldName";
	
	public static final String messageId = "messageId";
	public static final String fromText= "fromText";
	public static final String fieldDefinition= "fieldDefinition";
	
	public static final String fromFields= "fromFields";
	
	/**
	 * Only startedState is ever tested, so notstartedState and finishedState behave alike. The
	 * next opening tag of the same element sets a flag back to startedState.
	 */
	private int isInMessageMapping = notstartedState;//0 not started;1 started; 2 finished
	private int isInFromValues = notstartedState;//0 not started;1 started; 2 finished
	private int isInFromValue = notstartedState;//0 not started;1 started; 2 finished
	private int isInFromFields = notstartedState;//0 not started;1 started; 2 finished
	
	/**
	 * Receives text for the open mapping. It is null before the first messageMapping and after
	 * each one closes, so text outside a mapping is dropped.
	 */
	private MessageMappingVO currentMMVO = null;
	private ArrayList<MessageMappingVO> msgMappingVles = new ArrayList<MessageMappingVO>();
	
	private ConfigurationData configData = null;
	
	/**
	 * Deepest open fromValue. A nested one links back to its parent through getParentFromVO.
	 */
	private FromValueVO currentFromValueVO = null;
	/**
	 * Set by the first toGboMsgId lookup that finds a definition, or preset through setGboMsg.
	 * Later mappings parsed by this instance reuse it.
	 */
	private MessageDefinitionVO gboMsg = null;
	
	/* Test Program Method */
	public static void main(String[] args) {
		
		/* Create the Model Parser... */
		AsboGboMappingParser idefault = new AsboGboMappingParser();
		/* Get the XML File into a String */
		String data = readFile("C:\\Docume~1\\Administrator\\My Documents\\TestMapping111.txt");
		try {
			/* Parse it */
			idefault.parseDocument(data);
			for(int i =0; i < idefault.getMsgMappingVles().size(); i++){
			System.out.println("ModelMessageParser results: " + idefault.getMsgMappingVles().get(i).toXMLFormat(0));
			}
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
					// This is inside the try, so a null argument ends as a CommandExtendException
					// like any other parse failure. The parser reads the string's characters, so no
					// charset lies between the two.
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
	 * setCurrKeyName updates the state flags first, so an opening messageMapping tag already
	 * counts as inside a mapping for the check below.
	 */
	@Override
	public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) throws SAXException {
		currText.setLength(0);
		/* Find out what the key is for this start element */
		/* Depending if this is an integrated application parse or not lName may 
		 * have the value of the qname so need to check it using trim
		 */
		setCurrKeyName(("".equals(lName)) ? qName.trim() : lName.trim());
		if(isInMessageMapping == startedState){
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
		// Element names match case-insensitively, e.g. "FROMVALUE" closes a fromValue.
		icurrKeyName = icurrKeyName.toLowerCase().trim();
		if(isInMessageMapping == startedState){
			/* Now check if this is anything spiecal */
			if(icurrKeyName.equals(messageMapping.toLowerCase())){
				isInMessageMapping = finishedState;
				/*Close Off the current message mapping vo */
				currentMMVO = null;
			}
			else if(icurrKeyName.equals(fromValues.toLowerCase())){
				isInFromValues = finishedState;
			}
			else if(icurrKeyName.equals(fromValue.toLowerCase())){
				// The end of a nested fromValue makes its parent current again; the end of a
				// top-level one ends the fromValue state.
				if(currentFromValueVO.getParentFromVO() == null){
					isInFromValue = finishedState;
				}
				else{
					//This is a nested fromValue. move up a level....
					/* Point to the new current VO now */
					currentFromValueVO = currentFromValueVO.getParentFromVO();
				}
			}
			else if(icurrKeyName.equals(fromFields.toLowerCase())){
				// Closing the fromFields of a top-level fromValue ends the fromFields state. Inside
				// a nested fromValue, the enclosing fromFields is still open.
				if(currentFromValueVO.getParentFromVO() == null){
					isInFromFields = finishedState;
				}
				
			}
		}	
		
	}
	
	/**
	 * Get the value from an attribute
	 * 
	 * @param attrs
	 * @return attribute as a string
	 */
	public String getAttributeValues(Attributes attrs) {
		// Returns the value of the last attribute, or null when there are none.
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
	 * Matches ids ignoring case, searching gbomessages before asbomessages; the first match wins.
	 * For example, "msg1" finds a definition with id "MSG1". Returns null when configData is unset
	 * or nothing matches.
	 */
	private MessageDefinitionVO getMessageDefinition(String id){
		MessageDefinitionVO mdVO = null;
		if(this.getConfigData() != null){
			if(this.getConfigData().getGbomessages() != null){
				for(int i =0; i < this.getConfigData().getGbomessages().size() &&
						mdVO == null; i++){
					if(this.getConfigData().getGbomessages().get(i).getId().equalsIgnoreCase(id)){
						mdVO = this.getConfigData().getGbomessages().get(i);
					}
				}
			}
			
			if(this.getConfigData().getAsbomessages() != null){
				for(int i =0; i < this.getConfigData().getAsbomessages().size() && mdVO == null; i++){
					if(this.getConfigData().getAsbomessages().get(i).getId().equalsIgnoreCase(id)){
						mdVO = this.getConfigData().getAsbomessages().get(i);
					}
				}
			}
		}
		return mdVO;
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
			if(currentMMVO != null){
				// currKeyName is lower-cased and then compared ignoring case, so any casing of the
				// tag matches.
				if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(toFieldName)){
					currentMMVO.setToFieldName(data);
				}
				else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(macroName)){
					// While a fromValue is started, macroName goes to it; otherwise it goes to the
					// mapping.
					if(isInFromValue != startedState){
						currentMMVO.setMacroName(data);
					}
					else{
						currentFromValueVO.setMacroName(data);
					}
				}
				else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(toGboMsgId)){
					MessageDefinitionVO mdvo =  null;
					// A cached definition wins over this element's text. A null lookup result
					// leaves the cache null, so the next toGboMsgId looks up again.
					if(this.getGboMsg() != null){
						mdvo = this.getGboMsg();
					}
					else{
						mdvo = this.getMessageDefinition(data);
						this.setGboMsg(mdvo);
					}
					currentMMVO.setGboMessage(mdvo);
				}
				else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(fromText)){
					// fromText and fromFieldName need a fromValue to have been opened first.
					currentFromValueVO.setFromText(data);
				}
				else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(fromFieldName)){
					currentFromValueVO.setFromFieldName(data);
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
		// The raw name is kept for characters; the state checks below use a lower-cased copy.
		this.currKeyName = currKeyName;
		
		String icurrKeyName  = currKeyName.toLowerCase().trim();
		
		/* Low Level tests... itll give us our extended data */
		//Each messageMapping element starts a new message mapping
		if(icurrKeyName.equals(messageMapping.toLowerCase())){
			// The mapping is appended at once, so getMsgMappingVles keeps document order.
			isInMessageMapping = startedState;
			currentMMVO = new MessageMappingVO();
			this.getMsgMappingVles().add(currentMMVO);
		}
		else if(icurrKeyName.equals(fromValues.toLowerCase())){
			isInFromValues = startedState;
		}
		else if(icurrKeyName.equals(fromFields.toLowerCase())){
			isInFromFields = startedState;
		}
		else if(icurrKeyName.equals(fromValue.toLowerCase())){
			isInFromValue = startedState;
			FromValueVO tempFromValueVO = new FromValueVO();
			
			// Outside fromFields, a fromValue is a top-level entry of the mapping. Inside
			// fromFields it becomes a child of the current fromValue and then the current one. If
			// fromValues has not started, the new VO is discarded.
			if((isInFromValues == startedState) && (isInFromFields != startedState)){
				currentFromValueVO = tempFromValueVO;
				currentMMVO.getFromValues().add(currentFromValueVO);
			}
			else if((isInFromValues == startedState) && (isInFromFields == startedState)){
				tempFromValueVO.setParentFromVO(currentFromValueVO);
				currentFromValueVO.getFromValues().add(tempFromValueVO);
				currentFromValueVO = tempFromValueVO;
			}
		}
		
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
	 * This is the live list, so a later parse by the same instance appends to it.
	 */
	public ArrayList<MessageMappingVO> getMsgMappingVles() {
		return msgMappingVles;
	}


	public void setMsgMappingVles(ArrayList<MessageMappingVO> msgMappingVles) {
		this.msgMappingVles = msgMappingVles;
	}


	public ConfigurationData getConfigData() {
		return configData;
	}


	public void setConfigData(ConfigurationData configData) {
		this.configData = configData;
	}


	public MessageDefinitionVO getGboMsg() {
		return gboMsg;
	}


	public void setGboMsg(MessageDefinitionVO gboMsg) {
		this.gboMsg = gboMsg;
	}

}
