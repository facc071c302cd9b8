package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.process.vo.ContainerStatementVO;
import com.ibm.frameworks.industrial.process.vo.FromFieldDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessAssignActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessSwitchVO;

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

/*
 * Parser attempts to parse through the set of process process assignment statements where the following
 * element structure is contained within:
 * assignmentStatements
 * 	assignActivity
 * 		toFieldName
 * 		macroClassName
 * 		partName
 * 		fromFields
 * 			fromFieldDefinition
 * 				fromFieldName
 * 				macroClassName
 * 				partName
 * 				fromInvokeActivityId
 * 				fromText
 * 			fromValues
 * 				fromFieldDefinition
 * 					fromFieldName
 * 					macroClassName
 * 					partName
 * 					fromInvokeActivityId
 * 					fromText
 * 						fromValues (cycle through this reference again)
 */
public class ProcessMessageMappingParser extends DefaultHandler 
{
	private static final String copyWriteStmt = "/** \n\t * (C)Copyright Example Vendor Ltd 2004, 2003 \n\t * ALL RIGHTS RESERVED \n\t */";
	/**
	 * Holds the name of the most recently opened element; characters() routes text by it.
	 */
	private String currKeyName;
	private StringBuffer currText = new StringBuffer();//text of the current element so far: SAX may deliver it in pieces
	
	/**
	 * Flags go from 0 to 1 when the tag opens and from 1 to 2 when it closes. Checks compare
	 * against startedState, so a finished section behaves like one that never started.
	 */
	public final static int startedState = 1;
	public final static int notstartedState = 0;
	public final static int finishedState = 2;
	
	public final static String assignmentStatements = "assignmentStatements";
	public final static String assignActivity = "assignActivity";
	public final static String toFieldName = "toFieldName";
	public final static String macroClassName = "macroClassName";
	public final static String partName = "partName";
	public final static String fromFields = "fromFields";
	public final static String fromFieldDefinition = "fromFieldDefinition";
	public final static String fromFieldName = "fromFieldName";
	public final static String fromText = "fromText";
	public final static String fromInvokeActivityId = "fromInvokeActivityId"; 
	public final static String fromValues = "fromValues";
	
	private int isInAssignmentStatements = notstartedState;
	private int isInAssignActivity = notstartedState;
	private int isInFromFields = notstartedState;
	private int isInFromFieldDefinition = 0;//count of open fromFieldDefinition elements: text after a nested one still goes to the enclosing one
	private int isInFromValues = 0;//count of open fromValues: inside one a new definition is nested under the current one
	
	private ProcessAssignActivityVO currentAssignVO = null;
	private FromFieldDefinitionVO currentFromFieldVO = null;
	/**
	 * Every assignActivity is appended in document order and the list is never cleared. Reusing
	 * one parser for a second document therefore keeps the first document's entries.
	 */
	private ArrayList<ProcessAssignActivityVO> assignmentArray = new ArrayList<ProcessAssignActivityVO>();
	
	private ConfigurationData  configData = null;
	/**
	 * Used together with configData to resolve fromInvokeActivityId during parsing. Both must be
	 * set before parseDocument, or the resolved activity is null.
	 */
	private String processName = null;
	
	public static void main(String[] args)
    {
    	// No configuration or process name is set here, so every fromInvokeActivityId resolves to
    	// null.
    	ProcessMessageMappingParser parser = new ProcessMessageMappingParser();
    	String data = readFile("C:\\Docume~1\\Administrator\\My Documents\\TestConfig2.txt");
    	try
		{
    		parser.parseDocument(data);
    		for(int i = 0; i < parser.getAssignmentArray().size(); i++)
    		{
    			System.out.println("ModelMessageParser results: " + parser.getAssignmentArray().get(i).toXMLFormat(0));
    		}
		}
		catch(Exception e)
		{
			System.out.println("ModelMessageParser main error: " + e.toString());
		}
    }
	
	/**
	 * Any Throwable is printed and rethrown as CommandExtendException with code CDIIC2209. This
	 * includes null or empty input and errors raised inside the handler callbacks.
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

			// the parser reads the string's characters, so no charset lies between the two
			InputSource source = new InputSource(new StringReader(data));

		    SAXParser           saxParser = factory.newSAXParser();

	        // The buffer matches the document length, so text is less often split across
	        // characters() calls. Those calls gather the chunks of the current element.
	        saxParser.setProperty("http://apache.org/xml/properties/input-buffer-size", new Integer( data.length() ) );  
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
		currText.setLength(0);
		// The local name is empty without namespace awareness, so the qualified name is used.
		// setCurrKeyName runs first because it opens sections and creates the VOs that text is
		// stored on.
		setCurrKeyName("".equals(lName) ? qName.trim() : lName.trim());
		if (this.isInAssignmentStatements == startedState)
		{
			this.getAttributeValues(attrs);
		}
	}
	
	public void endElement(String namespaceURI,
			String sName, // simple name
			String qName // qualified name
			) throws SAXException
	{
		currText.setLength(0);
		String normalizedKeyName = "".equals(sName) ? qName.trim() : sName.trim();
		normalizedKeyName = normalizedKeyName.toLowerCase().trim();
		
		// Closing tags are handled only while assignmentStatements is open; once it closes,
		// nothing further is tracked.
		if (this.isInAssignmentStatements == startedState)
		{
			//ASSIGNMENTSTATEMENTS (main block)
			if (normalizedKeyName.equals(assignmentStatements.toLowerCase()))
			{
				this.isInAssignmentStatements = finishedState;
			}
			//ASSIGNACTIVITY
			else if (normalizedKeyName.equals(assignActivity.toLowerCase()))
			{
				this.isInAssignActivity = finishedState;
				// Cleared so text between activities has no target; characters() skips everything
				// while this is null.
				this.currentAssignVO = null;//finished with it...
			}
			//FROMFIELDS
			else if (normalizedKeyName.equals(fromFields.toLowerCase()))
			{
				this.isInFromFields = finishedState;
				// Dropping the definition here means the next fromFieldDefinition outside
				// fromValues starts fresh on the current assignment.
				this.currentFromFieldVO = null;//done with this...
			}
			//FROMFIELDDEFINITION
			else if (normalizedKeyName.equals(fromFieldDefinition.toLowerCase()))
			{
				this.isInFromFieldDefinition--;
				
				//check to see if the current vo has a pointer back to a parent field definition for when processing fromValues tags...
				if(this.currentFromFieldVO != null && this.currentFromFieldVO.getParentFromDefinition() != null)
				{	
					this.currentFromFieldVO = this.currentFromFieldVO.getParentFromDefinition();
				}
			}
			//FROMVALUES
			else if (normalizedKeyName.equals(fromValues.toLowerCase()))
			{
				this.isInFromValues--;
			}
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
	
	/**
	 * Retrieve the invokeActivity with the given id from the named process in the configuration data.
	 * @param id the activity id
	 * @param processName the name of the process to search
	 * @return the matching invoke activity, or null if none is found
	 */
	public ProcessInvokeActivityVO getInvokeActivity(String id, String processName)
	{
		// Returns null when configData is null, no process matches, or the matching activity is
		// not an invoke activity. Process names match case-insensitively and the first match wins;
		// a null processName matches nothing.
		ProcessInvokeActivityVO piaVO = null;
		ProcessDefinitionVO pdVO = null;
		if(this.getConfigData() != null)
		{
			if(this.getConfigData().getProcesses() != null)
			{
				for(int i = 0; i < this.getConfigData().getProcesses().size() && pdVO == null; i++)
				{
					if(this.getConfigData().getProcesses().get(i).getName().equalsIgnoreCase(processName))
					{
						pdVO = this.getConfigData().getProcesses().get(i);
					}
				}
			}
			
			if(pdVO != null)
			{
				ProcessActivitiesVO paVO = this.getActivityById(id, pdVO.getActivities());
				if(paVO != null && paVO instanceof ProcessInvokeActivityVO)
				{
					piaVO = (ProcessInvokeActivityVO)paVO;
				}
			}
		}
		return piaVO;
	}   
	
	/**
	 * Depth-first search. Each activity is checked first, then its contents (the first operation
	 * for case, otherwise and while; the cases for switch), then the rest of its next chain. Ids
	 * and types compare case-insensitively, and the first hit ends the search. Each next link adds
	 * a recursion level, so a chain of 1000 activities nests about 1000 calls.
	 */
	private ProcessActivitiesVO getActivityById(String id, ProcessActivitiesVO[] activities)
	{
		ProcessActivitiesVO pa = null;
		
		for(int i = 0; i < activities.length && pa == null; i++)
		{	
			if(activities[i].getId().equalsIgnoreCase(id))
			{
				pa = activities[i];
			}
			else if(activities[i].getOperationType().equalsIgnoreCase("case") ||
				activities[i].getOperationType().equalsIgnoreCase("otherwise") ||
			 	activities[i].getOperationType().equalsIgnoreCase("while"))
			{
				// Assumes that an activity typed case, otherwise or while is a
				// ContainerStatementVO; any other class fails the cast.
				pa = this.getActivityById(id, new ProcessActivitiesVO[]{((ContainerStatementVO)activities[i]).getFirstOperation()});
			}
			else if(activities[i].getOperationType().equalsIgnoreCase("switch"))
			{
				// Assumes that an activity typed switch is a ProcessSwitchVO.
				pa = this.getActivityById(id, ((ProcessSwitchVO)activities[i]).getCasesAsArray());
			}
			
			if(pa == null && activities[i].getNext() != null)
			{
				pa = this.getActivityById(id, new ProcessActivitiesVO[]{activities[i].getNext()});
			}
		}
		
		return pa;
	}

	/**
	 * Stores element text on the current assignment or the current from-field definition.
	 */
    public void characters(char[] buf, int offset, int len) throws SAXException
	{
		currText.append(buf, offset, len);
		String data = currText.toString().trim();
		if(data == null || data.length() < 1)return;
		
		if(this.isInAssignmentStatements == startedState)
		{
			if(this.isInAssignmentStatements == startedState && this.currentAssignVO != null)
			{
				if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(toFieldName))
				{
					this.currentAssignVO.setToFieldName(data);
				}
				// Inside a fromFieldDefinition, partName and macroClassName belong to the
				// definition, not the assignment. toFieldName always goes to the assignment.
				if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(partName) && this.isInFromFieldDefinition < startedState)
				{
					this.currentAssignVO.setPartName(data);
				}
				if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(macroClassName) && this.isInFromFieldDefinition < startedState)
				{
					this.currentAssignVO.setMacroClassName(data);
				}
				
				if(this.isInFromFieldDefinition >= startedState && this.currentFromFieldVO != null)
				{
					if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(fromFieldName))
					{
						this.currentFromFieldVO.setFromFieldName(data);
					}
					if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(partName))
					{
						this.currentFromFieldVO.setPartName(data);
					}
					if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(macroClassName))
					{
						this.currentFromFieldVO.setMacroName(data);
					}
					if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(fromText))
					{
						this.currentFromFieldVO.setFromText(data);
					}
					if(this.getCurrKeyName().toLowerCase().equalsIgnoreCase(fromInvokeActivityId))
					{
						// The id is resolved at parse time against the process named by
						// processName. The raw id text is not kept, so an unresolved id leaves
						// only null.
						ProcessInvokeActivityVO piaVO = this.getInvokeActivity(data, this.processName);
						this.currentFromFieldVO.setFromInvokeActivity(piaVO);
					}
				}

			}
		}
	}

	public void endDocument() throws SAXException {}

	public String getCurrKeyName() {	return currKeyName;	}
	public void setCurrKeyName(String currKeyName) throws SAXException 
	{	
		this.currKeyName = currKeyName; 
		
		// Nothing below assignmentStatements is tracked until that element opens.
		String normalizedKeyName = currKeyName.toLowerCase().trim();
		
		//ASSIGNMENTSTATEMENTS (main block)
		if (normalizedKeyName.equals(assignmentStatements.toLowerCase()))
		{
			this.isInAssignmentStatements = startedState;
		}
		else if (this.isInAssignmentStatements == startedState)
		{
			//ASSIGNACTIVITY
			if (normalizedKeyName.equals(assignActivity.toLowerCase()))
			{
				this.isInAssignActivity = startedState;
				this.currentAssignVO = new ProcessAssignActivityVO(null);
				// Added when the tag opens, so an assignActivity with no recognised children still
				// yields an empty entry.
				this.getAssignmentArray().add(this.currentAssignVO);
			}
			//FROMFIELDS
			else if (normalizedKeyName.equals(fromFields.toLowerCase()))
			{
				this.isInFromFields = startedState;
			}
			//FROMFIELDDEFINITION
			else if (normalizedKeyName.equals(fromFieldDefinition.toLowerCase()))
			{
				this.isInFromFieldDefinition++;
				FromFieldDefinitionVO tempFromFieldDefinitionVO = new FromFieldDefinitionVO();
			
				// With fromValues open and no current definition, the new definition is attached
				// nowhere and currentFromFieldVO stays null, so its text is dropped.
				if(this.isInFromValues == 0)//inside fromValues the definition is nested under the current one
				{
					this.currentFromFieldVO = tempFromFieldDefinitionVO;
					// Requires an enclosing assignActivity, since currentAssignVO is null outside
					// one.
					this.currentAssignVO.getFromFields().add(tempFromFieldDefinitionVO);
				}
				else if(this.currentFromFieldVO != null)
				{
					// Linked both ways and made current so its text lands on it; endElement uses
					// the parent link to step back out.
					this.currentFromFieldVO.getFromValues().add(tempFromFieldDefinitionVO);
					tempFromFieldDefinitionVO.setParentFromDefinition(this.currentFromFieldVO);
					
					this.currentFromFieldVO = tempFromFieldDefinitionVO;
				}
			}
			//FROMVALUES
			else if (normalizedKeyName.equals(fromValues.toLowerCase()))
			{
				this.isInFromValues++;
			}
		}

	}
	
	/**
	 * A missing file yields an empty string. Other errors are printed and the buffer is returned
	 * as read so far, with unread bytes left as zero. The size comes from available(), and bytes
	 * are decoded with the platform default charset.
	 */
	public static String readFile(String fName)
    {
    	int cnt = 0;
        byte[] data = new byte[0];
        try{
            File dataFile = new File(fName);
            if(!dataFile.exists()) 
            {  
            	System.out.println("File does not exist!!!");
            	return "";
            }
            try (FileInputStream fis = new FileInputStream(dataFile))
            {
                int len = fis.available();
                data = new byte[len];

                while(len-cnt > 0 )
                {
                    cnt +=fis.read(data, cnt, len-cnt);
                }
            }
        }
        catch(Exception ex)
        {
            System.out.println("Exception reading file!!! " + ex.toString());
        }
        return new String(data);
    }

	public ConfigurationData getConfigData() 
	{
		return configData;
	}
	public void setConfigData(ConfigurationData configData) 
	{
		this.configData = configData;
	}
	public ProcessAssignActivityVO getCurrentAssignVO() 
	{
		return currentAssignVO;
	}
	public void setCurrentAssignVO(ProcessAssignActivityVO currentAssignVO) 
	{
		this.currentAssignVO = currentAssignVO;
	}
	public ArrayList<ProcessAssignActivityVO> getAssignmentArray() 
	{
		return assignmentArray;
	}
	
	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}
}
