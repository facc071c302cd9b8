/*
 * Walks an XML model document with SAX and, inside a webServices element, builds one
 * ProcessInvokeActivityDefinitionVO per webService child and appends it to the web service list of
 * a ConfigurationData. startElement passes each element name to setCurrKeyName, which opens
 * section flags and creates a new definition when a webService starts. characters then stores the
 * element's text on that definition, choosing the field by the current element name, and
 * endElement marks sections finished. Text is copied only while inside webServices and webService
 * and outside the asbomessages, gbomessages, processes and treeNodes sections. The configuration
 * given to the constructor is the one filled in, so results from an earlier parser stay in it and
 * new definitions are added after them.
 */
package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityDefinitionVO;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ModelWebServiceParser  extends DefaultHandler {
	
	private static final String copyWriteStmt = "/** \n\t * (C)Copyright Example Vendor Ltd 2004, 2003 \n\t * ALL RIGHTS RESERVED \n\t */";
	/**
	 * Name of the most recently opened element; characters compares it case-insensitively with the
	 * field names below to pick a setter.
	 */
	private String currKeyName;
	private StringBuffer currText = new StringBuffer();//text of the current element so far: SAX may deliver it in pieces

	/**
	 * Section flags take these values; only startedState passes the == startedState checks, so a
	 * finished section and one never seen behave the same.
	 */
	public final static int startedState = 1;
	public final static int notstartedState = 0;
	public final static int finishedState = 2;
	
	/**
	 * Element names that the parser matches after lowercasing both sides, so "WebServices" and
	 * "webservices" are treated alike.
	 */
	public final static String asbomessages = "asbomessages";
	public final static String gbomessages = "gbomessages";
	public final static String webServices = "webServices";
	public final static String processes = "processes";
	public final static String treeNodes =  "treeNodes";
	
	public final static String webService =  "webService";
	public final static String displayName = "displayName";
	public final static String operationType = "operationType";
	public final static String id = "id";
	public final static String enabled = "enabled";
	public final static String parentId = "parentId";
	public final static String previousOperationId = "previousOperationId";
	public final static String nextOperationId = "nextOperationId";
	public final static String parentOperationId = "parentOperationId";
	public final static String serviceURL = "serviceURL";
	public final static String port = "port";
	public final static String binding = "binding";
	public final static String operation = "operation";
	public final static String returnClassName = "returnClassName";
	public final static String webserviceId = "webserviceId";
	
	/**
	 * One flag per section, moved to started by setCurrKeyName and to finished by endElement.
	 */
	private int isInAsboMsgType = notstartedState;
	private int isInGboMsgType = notstartedState;
	private int isInWebServiceDef = notstartedState;
	private int isInWebServicesDef = notstartedState;
	private int isInProcessesDef = notstartedState;
	private int isInTreeNodesDef = notstartedState;
	
	private ConfigurationData configuration;
	/**
	 * Definition that receives text; replaced when a new webService starts, and already in the
	 * configuration's list.
	 */
	private ProcessInvokeActivityDefinitionVO currentWSDefinition;
	
    private String configData = null;
    
    /**
     * Outside this class, instances come from the public constructor, which always sets a
     * configuration.
     */
    private ModelWebServiceParser() {}
    
    public ModelWebServiceParser(ConfigurationData cd)
    {
    	// A null argument gets an empty ConfigurationData, so setCurrKeyName can call
    	// getConfiguration() without a null check.
    	if (cd == null)
		{
    		this.setConfiguration(new ConfigurationData());
		}
    	else
    	{
    		this.setConfiguration(cd);
    	}
    }
   
    public static void main(String[] args)
    {
    	// Runs ModelMessageParser over a local file first, then this parser over the same text
    	// with that parser's configuration, and prints the combined result.
    	String data = ModelMessageParser.readFile("C:\\Docume~1\\Administrator\\My Documents\\NEWDefEcoreXML.txt");
    	ModelMessageParser messageParser = new ModelMessageParser();
    	
    	try
    	{
	    	messageParser.parseDocument(data);
	    	ModelWebServiceParser parser = new ModelWebServiceParser(messageParser.getConfiguration());
	    	parser.parseDocument(data);
	    	
	    	System.out.println("ModelWebServiceParser results: " + parser.getConfiguration().toXMLFormat());
    	}
    	catch(Exception e)
    	{
    		System.out.println("ModelWebServiceParser main error: " + e.toString());
    	}
    }
    
    /**
     * Any Throwable, including a SAXException from the callbacks below, is printed and rethrown as
     * CommandExtendException with code CDIIC2209.
     */
    public void parseDocument(String data)  throws CommandExtendException
	{
		SAXParserFactory    factory = SAXParserFactory.newInstance();
		try
		{	
			// external entities and DTDs are never resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// The parser reads the string's characters, so no charset lies between the two and
			// an encoding in the XML declaration is not applied again.
			InputSource source = new InputSource(new StringReader(data));

		    SAXParser           saxParser = factory.newSAXParser();

	        // The buffer is as large as the document, e.g. 4096 characters for a 4096-character
	        // input, so text is less often delivered in pieces. characters() gathers the pieces
	        // of an element's text, so a split value is still stored whole.
	        saxParser.setProperty("http://apache.org/xml/properties/input-buffer-size", new Integer( data.length() ) );  
		    // The parse calls the handler methods below on this instance. Flags and
		    // currentWSDefinition are not reset before it, so a reused instance starts from the
		    // state the last document left.
		    saxParser.parse(source, this);

		}
		catch( Throwable t )
		{
			t.printStackTrace();	
			String message = "ModelMessageParser Error: ";
			String code = "CDIIC2209";
			throw new CommandExtendException(t.getLocalizedMessage(), code, message, null);
		}
	}

	public void startDocument() throws SAXException
	{}
    	
	
	public void startElement(String namespaceURI,
			String lName, // local name
			String qName, // qualified name
			Attributes attrs) throws SAXException
	{ 
		// Starts the new element's text empty; without this, in "<a>x<b>y" the text for b would be
		// "xy".
		currText.setLength(0);
		// The factory is not namespace-aware here, so the local name is normally empty and the
		// qualified name is used.
		setCurrKeyName("".equals(lName) ? qName.trim() : lName.trim());
		if (this.isInWebServicesDef == startedState)
		{
    		this.getAttributeValues(attrs);
		}
	}
	
	public void endElement(String namespaceURI,
			String sName, // simple name
			String qName // qualified name
			) throws SAXException
	{
		// Clears the buffer so text after a closing tag does not join the text of the closed
		// element.
		currText.setLength(0);
		String normalizedKeyName = "".equals(sName) ? qName.trim() : sName.trim();
		normalizedKeyName = normalizedKeyName.toLowerCase().trim();
	
		// Once a webService closes, characters stops writing to its definition until the next
		// webService opens.
		if(this.isInWebServicesDef == startedState && normalizedKeyName.equals(webService.toLowerCase()))
		{
			this.isInWebServiceDef = finishedState;
		}
		
		// Each section closes by name alone, whatever element encloses it.
		if (normalizedKeyName.equals(asbomessages.toLowerCase()))
		{
			this.isInAsboMsgType = finishedState;
		}
		else if (normalizedKeyName.equals(gbomessages.toLowerCase()))
		{
			this.isInGboMsgType = finishedState;
		}
		else if (normalizedKeyName.equals(webServices.toLowerCase()))
		{
			this.isInWebServicesDef = finishedState;
		}
		else if (normalizedKeyName.equals(processes.toLowerCase()))
		{
			this.isInProcessesDef = finishedState;
		}
		else if (normalizedKeyName.equals(treeNodes.toLowerCase()))
		{
			this.isInTreeNodesDef = finishedState;
		}

	}
	
	/**
	 * Walks the attributes of an element.
	 * @param attrs the element's attributes
	 * @return the value of the last attribute, or null if there is none
	 */
	public String getAttributeValues( Attributes attrs )
    {
		String attrValue = null;
		
        if( attrs != null )
        {
        	for( int i = 0; i < attrs.getLength(); i++ ) 
            {
                String aName = attrs.getLocalName( i );         // Attr name 
                aName = "".equals(aName) ? attrs.getQName(i) : aName;              // fall back to the qualified name

                attrValue = attrs.getValue( i );
            }
            return attrValue;
        }
        else return attrValue;    
    }
	
	private int getIntFromString(String val)
	{
		// Returns -1 for text that is not a decimal int, e.g. "abc" or "2.5".
		int cnt = -1;
		try
		{
			cnt = Integer.parseInt(val);
		}
		catch(Exception e)
		{
			//do nothing just return -1;
		}
		return cnt;
	}
	
	public void characters(char[] buf, int offset, int len) throws SAXException
	{
		currText.append(buf, offset, len);
		String data = currText.toString().trim();
		
		// Text that is only whitespace, such as indentation between elements, sets nothing; trim()
		// never returns null.
		if(data == null || data.length() < 1)return;
		
		// Text is stored only inside a webService within webServices and outside every other named
		// section.
		if(this.isInWebServicesDef == startedState && this.isInProcessesDef != startedState && this.isInTreeNodesDef != startedState
				&& this.isInAsboMsgType != startedState && this.isInGboMsgType != startedState && this.isInWebServiceDef == startedState)
		{
			if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(displayName))
			{
				this.currentWSDefinition.setDisplayName(data);
			}
			else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(operationType))
			{
				this.currentWSDefinition.setOperationType(data);
			}
			else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(id))
			{
				// A non-numeric id is stored as -1.
				this.currentWSDefinition.setTheID(this.getIntFromString(data));
			}
			else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(enabled))
			{
				// "true" in any case gives true; otherwise text that parses to 1, e.g. "1" or
				// "01", gives true, and anything else, e.g. "yes", gives false.
				boolean isEnabled = Boolean.parseBoolean(data);
				if(!isEnabled)isEnabled = (this.getIntFromString(data) == 1)?true:false;
				
				this.currentWSDefinition.setEnabled(isEnabled);
			}
			else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(parentId))
			{
				this.currentWSDefinition.setParentId(data);
			}
			else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(previousOperationId))
			{
				//ignored
			}
			else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(nextOperationId))
			{
				//ignored
			}
			else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(parentOperationId))
			{
				//ignored
			}
			else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(serviceURL))
			{
				this.currentWSDefinition.setServiceURL(data);
			}
			else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(port))
			{
				this.currentWSDefinition.setPort(data);
			}
			else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(binding))
			{
				this.currentWSDefinition.setBinding(data);
			}
			else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(operation))
			{
				this.currentWSDefinition.setOperation(data);
			}
			else if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(returnClassName))
			{
				this.currentWSDefinition.setReturnClassName(data);
			}
		}
	}

	public void endDocument() throws SAXException {}

	public String getCurrKeyName() {	return currKeyName;	}
	/**
	 * Runs for each element start. It updates the section flags and, for a webService inside
	 * webServices, creates the definition that characters will fill.
	 */
	public void setCurrKeyName(String currKeyName) throws SAXException 
	{	
		this.currKeyName = currKeyName; 
		
		String normalizedKeyName = currKeyName.toLowerCase().trim();
		
		if (normalizedKeyName.equals(asbomessages.toLowerCase()))
		{
			this.isInAsboMsgType = startedState;
		}
		else if (normalizedKeyName.equals(gbomessages.toLowerCase()))
		{
			this.isInGboMsgType = startedState;
		}
		else if (normalizedKeyName.equals(webServices.toLowerCase()))
		{
			this.isInWebServicesDef = startedState;
			// The list is created only when missing, so a list already in the configuration is
			// kept and new definitions are added to its end.
			if(getConfiguration().getWebServices() == null)
			{
				getConfiguration().setWebServices(new ArrayList<ProcessInvokeActivityDefinitionVO>());
			}
		}
		else if (normalizedKeyName.equals(processes.toLowerCase()))
		{
			this.isInProcessesDef = startedState;
		}
		else if (normalizedKeyName.equals(treeNodes.toLowerCase()))
		{
			this.isInTreeNodesDef = startedState;
		}
		
		// A webService element opens a definition only while webServices is open and no other
		// named section is.
		if(this.isInAsboMsgType != startedState && this.isInGboMsgType != startedState && this.isInWebServicesDef == startedState && this.isInProcessesDef != startedState
				&& this.isInTreeNodesDef != startedState)
		{
			if (normalizedKeyName.equals(webService.toLowerCase()))
			{
				this.isInWebServiceDef = startedState;
				this.currentWSDefinition = new ProcessInvokeActivityDefinitionVO();
				// The definition is added before its fields are read, so values that characters
				// sets later show up in the configuration's list through the same object.
				this.getConfiguration().getWebServices().add(this.currentWSDefinition);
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
	 * @return Returns the configuration.
	 */
	public ConfigurationData getConfiguration() {
		return configuration;
	}
	/**
	 * @param configuration The configuration to set.
	 */
	public void setConfiguration(ConfigurationData configuration) {
		this.configuration = configuration;
	}
}
