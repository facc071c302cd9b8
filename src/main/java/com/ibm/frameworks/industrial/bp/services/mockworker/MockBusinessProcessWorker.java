/*
 * Supplies canned in-memory answers for the business process worker contract, so callers can run
 * without a live back end. A static initializer builds two sample processes, their four messages
 * and one invocation record, each stamped with identical version values, and the listing methods
 * hand back these shared objects directly. Most other operations either echo their inputs in a
 * fresh result marked successful with return code 0, or set an operation name on the object passed
 * in and return that same object. Configuration export reads a WSDL resource through the EAM
 * helper's servlet context.
 */
package com.ibm.frameworks.industrial.bp.services.mockworker;

import com.ibm.frameworks.industrial.bp.dto.BusinessInvocationInfo;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcess;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcessArgument;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcessDetailedDefinition;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcessMessage;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcessMessageRequest;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcessResult;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcessWebServiceOperation;
import com.ibm.frameworks.industrial.bp.dto.EnterpriseAreaData;
import com.ibm.frameworks.industrial.bp.dto.EnterpriseAreaTreeData;
import com.ibm.frameworks.industrial.bp.dto.EventMessage;
import com.ibm.frameworks.industrial.bp.dto.EventMessageRequest;
import com.ibm.frameworks.industrial.bp.dto.EventProcessingRuleDefinition;
import com.ibm.frameworks.industrial.bp.dto.EventProcessingRuleMessageDefinitions;
import com.ibm.frameworks.industrial.bp.dto.EventToBusinessProcessMessageMappingDefinition;
import com.ibm.frameworks.industrial.bp.dto.InstalledApplications;
import com.ibm.frameworks.industrial.bp.dto.ModelConfiguration;
import com.ibm.frameworks.industrial.bp.dto.ModelConfigurationData;
import com.ibm.frameworks.industrial.bp.dto.OperationStatus;
import com.ibm.frameworks.industrial.bp.dto.VersionData;
import com.ibm.frameworks.industrial.bp.dto.WebServiceData;
import com.ibm.frameworks.industrial.bp.dto.WebServiceOperationClassNameData;
import com.ibm.frameworks.industrial.bp.dto.WebServiceOperationData;
import com.ibm.frameworks.industrial.bp.helper.EAMConfigurationHelper;
import com.ibm.frameworks.industrial.bp.services.IBusinessProcessWorker;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.ServletContext;

/**
 * Mock business process worker returning canned data.
 */
public class MockBusinessProcessWorker implements IBusinessProcessWorker 
{  
	private static Logger logger = Logger.getLogger(MockBusinessProcessWorker.class.getName());
	/**
	 * Shared by every instance and returned without copying, so a caller that edits an element
	 * changes what later calls see.
	 */
	private static BusinessProcess[] bp = null;
    private static BusinessProcessMessage[] bpm = null;
    /**
     * Single invocation record reused on every call to listEventProcessingRuleInfo, which
     * overwrites its rule name each time.
     */
    private static BusinessInvocationInfo bii = null;
    
	
	/**
	 * Runs once when the class loads and fills the three static fields before any instance method
	 * can read them.
	 */
	static
    {
    	bii = new BusinessInvocationInfo();
    	
    	// The ids "0" and "1" match each process's position in the array.
    	bp = new BusinessProcess[2];
    	bp[0] = new BusinessProcess();
    	bp[0].setName("Process1");
    	bp[0].setId("0");
    	bp[1] = new BusinessProcess();
    	bp[1].setName("Process2");
    	bp[1].setId("1");
        
    	//Input und output message für bp1
        BusinessProcessMessage bp1Message = new BusinessProcessMessage();
        bp1Message.setName("InMessage");
        
        BusinessProcessMessage bp2Message = new BusinessProcessMessage();
        bp2Message.setName("OutMessage");
             
        // Input arguments for the first process: a String argument followed by a Boolean argument.
        BusinessProcessArgument[] bp1Args = new BusinessProcessArgument[2];
        bp1Args[0] = new BusinessProcessArgument();
        bp1Args[0].setName("Process1Arg1");
        bp1Args[0].setType("String");
        
        bp1Args[1] = new BusinessProcessArgument();
        bp1Args[1].setName("Process1Arg2");
        bp1Args[1].setType("Boolean");
        
        bp1Message.setArguments(bp1Args);
        
        // The output message carries a single String result argument.
        BusinessProcessArgument[] bp1OutArgs = new BusinessProcessArgument[1];
        bp1OutArgs[0] = new BusinessProcessArgument();
        bp1OutArgs[0].setName("Result");
        bp1OutArgs[0].setType("String");
        bp2Message.setArguments(bp1OutArgs);
        
        // Links the first process to the messages built above; the same message objects are also
        // placed in bpm, so both views share them.
        bp[0].setInmessage(bp1Message);
        bp[0].setOutmessage(bp2Message);
        
        //Input und output message für bp2
        BusinessProcessMessage bp3Message = new BusinessProcessMessage();
        bp3Message.setName("InMessage2");
        
        BusinessProcessMessage bp4Message = new BusinessProcessMessage();
        bp4Message.setName("OutMessage2");
             
        
        BusinessProcessArgument[] bp2Args = new BusinessProcessArgument[2];
        bp2Args[0] = new BusinessProcessArgument();
        bp2Args[0].setName("Process2Arg1");
        bp2Args[0].setType("String");
        
        bp2Args[1] = new BusinessProcessArgument();
        bp2Args[1].setName("Process2Arg2");
        bp2Args[1].setType("Boolean");
        
        bp3Message.setArguments(bp2Args);
        
        BusinessProcessArgument[] bp2OutArgs = new BusinessProcessArgument[1];
        bp2OutArgs[0] = new BusinessProcessArgument();
        bp2OutArgs[0].setName("Result2");
        bp2OutArgs[0].setType("String");
        bp4Message.setArguments(bp2OutArgs);
        
        bp[1].setInmessage(bp3Message);
        bp[1].setOutmessage(bp4Message);
    	
        
        
        // Order is fixed: first process in and out, then second process in and out, so bpm[0] is
        // the message named "InMessage".
        bpm = new BusinessProcessMessage[4];
        bpm[0] = bp1Message;
        bpm[1] = bp2Message;
        bpm[2] = bp3Message;
        bpm[3] = bp4Message;
        
        // The invocation record points at the first process but takes its message definitions from
        // the second process's in and out messages.
        bii.setProcess(bp[0]);
        bii.setMessgageDefinitions(new EventProcessingRuleMessageDefinitions());
        bii.getMessgageDefinitions().setInmessage(bp3Message);
        bii.getMessgageDefinitions().setOutmessage(bp4Message);
        
        
        //Add version
    	bii.getMessgageDefinitions().setVersion(setVersionData(new VersionData()));
    	// Each holder gets its own VersionData object from a separate call, so no two holders
    	// share one instance even though the values match.
    	bii.setVersion(setVersionData(new VersionData()));
    	for(int i = 0; i <  bpm.length ; i++)
        	bpm[i].setVersion(setVersionData(new VersionData()));
    	for(int i = 0; i <  bp.length ; i++)
        	bp[i].setVersion(setVersionData(new VersionData()));
        
    }

	/**
	 * Fills the given object in place and returns it, which lets callers build and set it in one
	 * expression; every object gets name "IIFConfiguration", level "1.0" and config id 3.
	 */
	private static VersionData setVersionData(VersionData verVO)
	{
		verVO.setVersionName("IIFConfiguration");
		verVO.setVersionLevel("1.0");
		verVO.setConfigid(3);
		return verVO;
	}
	
	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public BusinessProcess[] listProcess() {   
        logger.entering(this.getClass().toString(), "listProcess");
        return bp;
    }
	/**
	 * Scans every element without stopping early, so if two names matched, the later one would
	 * win. The match ignores case: "process2" returns the second process. An unknown name returns
	 * a new, empty BusinessProcess rather than null.
	 */
	public BusinessProcess listAProcess(String processName) {
		BusinessProcess rslt = null;
		for(int i = 0; i < bp.length; i++)
		{
			// equalsIgnoreCase returns false for a null argument, so a null processName finds
			// nothing and ends in the empty-object branch.
			if( bp[i].getName().equalsIgnoreCase(processName) )
			{
				rslt = bp[i];
			}
		}
		rslt = (rslt == null) ? new BusinessProcess() : rslt;
		return rslt;
	}

    /**
     * List of event messages
     * 
     * @return
     */
    public BusinessProcessMessage[] listEventMessages() {  	
    	logger.entering(this.getClass().toString(), "listEventMessages");
        return bpm;
    }

    /**
     * Message structure/the same message is returned
     * 
     * @param nameOrId
     * @return
     */
    public BusinessProcessMessage listAnEventMessage(String nameOrId) 
    {
    	// nameOrId is not consulted; every call returns bpm[0], the "InMessage" definition.
    	logger.entering(this.getClass().toString(), "listAnEventMessage");
    	return bpm[0];
    }

    /**
     * List of business process messages
     * 
     * @return
     */
    public BusinessProcessMessage[] listBusinessProcessMessages()
    {
    	// Same shared array as listEventMessages, so event and business-process message listings
    	// are identical.
    	logger.entering(this.getClass().toString(), "listBusinessProcessMessages");
    	return bpm;
    }

    /**
     * Method invocation
     * 
     * @param processHandle
     * @param arguments
     * @return
     */
    public boolean startProcess(String processHandle, String[] arguments) {
        // Logs entry and reports success for any handle and arguments without running anything.
        logger.entering(this.getClass().toString(), "startProcess");
        return true;
    }
	
	/**
	 * List an event processing rule information
	 * @param eventProcessingRuleName
	 *
	 */
	public BusinessInvocationInfo listEventProcessingRuleInfo(String eventProcessingRuleName)
	{
		// Writes the given name into the shared record before returning it, so earlier callers
		// holding the record see the new name too.
		bii.setEventProcessingRuleName(eventProcessingRuleName);
		return bii;
	}
	
    /**
     * Exact, case-sensitive match on the two sample names; any other handle, including null,
     * yields null.
     */
    private BusinessProcess findBusinessProcess(String processHandle){
    	BusinessProcess result = null;
    	if ("Process1".equals(processHandle)){
    		result = bp[0];
    	}
    	else if ("Process2".equals(processHandle)){
    		result = bp[1];
    	}
    	return result;
    }

	/**
	 * Echoes the ids and name into a new result marked successful; theAttributes does not affect
	 * the result.
	 */
	public EnterpriseAreaData addEnterpriseArea(String newChildNode, String parentID,
			String newNodeID, String[][] theAttributes) 
	{
		EnterpriseAreaData ead = new EnterpriseAreaData();
		ead.setId(newNodeID);
		ead.setName(newChildNode);
		ead.setParentid(parentID);
		ead.setOperationName("addEnterpriseArea");
		ead.setOperationStatus("successful");
		ead.setReturnCode(0);
		return ead;
	}
	
	public EnterpriseAreaData addEnterpriseAreaInfo(String newChildNode, String parentID,
			String newNodeID) 
	{
		EnterpriseAreaData ead = new EnterpriseAreaData();
		ead.setId(newNodeID);
		ead.setName(newChildNode);
		ead.setParentid(parentID);
		ead.setOperationName("addEnterpriseAreaInfo");
		ead.setOperationStatus("successful");
		ead.setReturnCode(0);
		return ead; 
	}

	
	/**
	 * Only the id is echoed; name and parent are left unset.
	 */
	public EnterpriseAreaData removeEnterpriseArea(String id) {

		EnterpriseAreaData ead = new EnterpriseAreaData();
		ead.setId(id);
		
		ead.setOperationName("removeEnterpriseArea");
		ead.setOperationStatus("successful");
		ead.setReturnCode(0);

		return ead;
	}
	
	/**
	 * Builds two new nodes on every call. The child is linked to the root only through its parent
	 * id matching the root's id; the root has no parent id set.
	 */
	public EnterpriseAreaData[] getEnterpriseAreaList() {

		EnterpriseAreaData[] eadList = new EnterpriseAreaData[2];
		eadList[0] = new EnterpriseAreaData();
		eadList[1] = new EnterpriseAreaData();
		
		eadList[0].setId("0000000000000000001");
		eadList[0].setName("Root Node");
	
		eadList[0].setOperationName("getEnterpriseAreaList");
		eadList[0].setOperationStatus("successful");
		eadList[0].setReturnCode(0);
		
		eadList[1].setId("0000000000000000002");
		eadList[1].setParentid("0000000000000000001");
		eadList[1].setName("Child Node");
		
		
		eadList[1].setOperationName("getEnterpriseAreaList");
		eadList[1].setOperationStatus("successful");
		eadList[1].setReturnCode(0);

		return eadList;
	}
	
	/**
	 * Returns a one-element array whose root holds the child object directly, instead of linking
	 * nodes by id as the flat list does.
	 */
	public EnterpriseAreaTreeData[] getEnterpriseAreaTree() {
		
		EnterpriseAreaTreeData[] eadList = new EnterpriseAreaTreeData[1];
		eadList[0] = new EnterpriseAreaTreeData();
		
		eadList[0].setId("0000000000000000001");
		eadList[0].setName("Root Node");
		eadList[0].setOperationName("getEnterpriseAreaList");
		eadList[0].setOperationStatus("successful");
		eadList[0].setReturnCode(0);
		
		EnterpriseAreaTreeData eatd = new EnterpriseAreaTreeData();
		// The child is attached before its fields are set; because the root holds a reference to
		// that same object, the later setters still show up in the tree.
		eadList[0].addAChild(eatd);
		eatd.setId("0000000000000000002");
		eatd.setParentid("0000000000000000001");
		eatd.setName("Child Node");
		eatd.setOperationName("getEnterpriseAreaList");
		eatd.setOperationStatus("successful");
		eatd.setReturnCode(0);
		

		return eadList;
	}


	public EnterpriseAreaData updateEnterpriseArea(String name, String id)	{


		EnterpriseAreaData ead = new EnterpriseAreaData();
		ead.setId(id);
		ead.setName(name);
		ead.setOperationName("updateEnterpriseArea");
		ead.setOperationStatus("successful");
		ead.setReturnCode(0);

		return ead;
	}

	/**
	 * Copies the list into a String array of the same size; an empty list gives an empty array.
	 */
	public WebServiceData addWebServices(ArrayList<String> iwebServiceUrls)
	{
		WebServiceData wsd = new WebServiceData();
		wsd.setWsdlURLs(iwebServiceUrls.toArray(new String[iwebServiceUrls.size()]));
		wsd.setOperationName("addWebServices");
		wsd.setOperationStatus("successful");
		wsd.setReturnCode(0);

		return wsd;
	}

	public WebServiceData deleteWebServices(ArrayList<String> iwebServiceUrls)
	{
		WebServiceData wsd = new WebServiceData();
		wsd.setWsdlURLs(iwebServiceUrls.toArray(new String[iwebServiceUrls.size()]));
		wsd.setOperationName("deleteWebServices");
		wsd.setOperationStatus("successful");
		wsd.setReturnCode(0);

		return wsd;
	}

	/**
	 * Echoes the category, parent category and URLs into a new result marked successful.
	 */
	public WebServiceData addWebServicesToCategory(ArrayList<String> iwebServiceUrls, String category, String parentCategory)
	{
		WebServiceData wsd = new WebServiceData();
		wsd.setCategoryName(category);
		wsd.setParentCategoryName(parentCategory);
		wsd.setWsdlURLs(iwebServiceUrls.toArray(new String[iwebServiceUrls.size()]));
		wsd.setOperationName("addWebServicesToCategory");
		wsd.setOperationStatus("successful");
		wsd.setReturnCode(0);

		return wsd;
	}

	/**
	 * Wraps the given definition in a new request marked successful; the definition itself is not
	 * changed.
	 */
	public BusinessProcessMessageRequest addMessageDefinition( BusinessProcessMessage messageDefinition)
	{
		BusinessProcessMessageRequest bpmr = new BusinessProcessMessageRequest();

		bpmr.setMessage(messageDefinition);

		bpmr.setOperationName("addMessageDefinition");
		bpmr.setOperationStatus("successful");
		bpmr.setReturnCode(0);

		return bpmr;
	}

	public BusinessProcessMessageRequest deleteMessageDefinition( BusinessProcessMessage messageDefinition)
	{
		BusinessProcessMessageRequest bpmr = new BusinessProcessMessageRequest();

		bpmr.setMessage(messageDefinition);

		bpmr.setOperationName("deleteMessageDefinition");
		bpmr.setOperationStatus("successful");
		bpmr.setReturnCode(0);


		return bpmr;
	}

	public EventMessageRequest addEventDefinition( EventMessage messageDefinition)
	{
		EventMessageRequest emr = new EventMessageRequest();
		emr.setMessage(messageDefinition);

		emr.setOperationName("addEventDefinition");
		emr.setOperationStatus("successful");
		emr.setReturnCode(0);

		return emr;
	}

	public EventMessageRequest deleteEventDefinition( EventMessage messageDefinition)
	{
		EventMessageRequest emr = new EventMessageRequest();
		emr.setMessage(messageDefinition);

		emr.setOperationName("deleteEventDefinition");
		emr.setOperationStatus("successful");
		emr.setReturnCode(0);
		return emr;
	}

    /**
     * Builds a fresh five-element array on each call, so callers may change it without affecting
     * later results.
     */
    public String[] getMediationTypes() {
        String[] mt = new String[5];
        mt[0] = "xcoupler";
        mt[1] = "crecord";
        mt[2] = "xmlstyle";
        mt[3] = "nomediation";
        mt[4] = "jmsmapped";
        return mt;
    }

    /**
     * Sets the operation name on the caller's object and returns that same object; no other field
     * changes.
     */
    public EventProcessingRuleDefinition changeEventProcessingRuleInEvent(EventProcessingRuleDefinition eprd){
    	eprd.setOperationName("changeEventProcessingRuleInEvent");
    	return eprd;
    }
    
    public EventProcessingRuleDefinition changeEventProcessingRuleOutEvent(EventProcessingRuleDefinition eprd){
    	eprd.setOperationName("changeEventProcessingRuleOutEvent");
    	return eprd;
    }
    
    public EventProcessingRuleDefinition changeEventProcessingRuleInFormat(EventProcessingRuleDefinition eprd){
    	eprd.setOperationName("changeEventProcessingRuleInFormat");
    	return eprd;
    }
    
    public EventProcessingRuleDefinition changeEventProcessingRuleOutFormat(EventProcessingRuleDefinition eprd){
    	eprd.setOperationName("changeEventProcessingRuleOutFormat");
    	return eprd;
    }
    
	
	/**
	 * The operation name recorded here is "removeEventToActionMapping", not the method name.
	 */
	public EventProcessingRuleDefinition removeEventProcessingRule(EventProcessingRuleDefinition eprd){
		eprd.setOperationName("removeEventToActionMapping");
		return eprd;
	}
	
	public EventProcessingRuleDefinition removeEventProcessingRuleByName(EventProcessingRuleDefinition eprd){
		eprd.setOperationName("removeEventToActionMappingByName");
		return eprd;
	}
	
	public WsdlData getWsdlData(String wsdlURI){
		WsdlData wd = new WsdlData();
		wd.setOriginalUrl(wsdlURI);
		
		return wd;
	}
	
	/**
	 * Sets only the process and the operation name; unlike the enterprise-area results, no status
	 * or return code is assigned here.
	 */
	public BusinessProcessResult createBusinessProcess(BusinessProcess bp){
		BusinessProcessResult bpr = new BusinessProcessResult();
		bpr.setBp(bp);
		bpr.setOperationName("createBusinessProcess");
		return bpr;
	}
	public BusinessProcessResult deleteBusinessProcess(BusinessProcess bp){
		BusinessProcessResult bpr = new BusinessProcessResult();
		bpr.setBp(bp);
		bpr.setOperationName("deleteBusinessProcess");
		return bpr;
	}
	
   public BusinessProcessWebServiceOperation addOperationToBusinessProcess(BusinessProcessWebServiceOperation bpo){
	   bpo.setOperationName("addOperationToBusinessProcess"); //don't need to set anything else
	   return bpo;
   }
   
   public BusinessProcessWebServiceOperation deleteOperationFromBusinessProcess(BusinessProcessWebServiceOperation bpo){
	   bpo.setOperationName("deleteOperationFromBusinessProcess"); //don't need to set anything else
	   return bpo;
   }
	
   /**
    * Returns a new empty list on each call.
    */
   public ArrayList<WebServiceOperationData> getWebServices(){
	   return new ArrayList<WebServiceOperationData>();
   }
	
   /**
    * Records "addEventToProcessMapping" as the operation name on the caller's object and returns
    * that object.
    */
   public EventProcessingRuleDefinition addEventProcessingRule(EventProcessingRuleDefinition eprd){
       eprd.setOperationName("addEventToProcessMapping");
       return eprd;
   }
   
   /**
    * Wraps the given process without adding any activities.
    */
   public BusinessProcessDetailedDefinition getActivitiesOfBusinessProcess(BusinessProcess bp){
	   BusinessProcessDetailedDefinition bpdd = new BusinessProcessDetailedDefinition();
	   bpdd.setBusinessProcess(bp);
	   bpdd.setOperationName("getActivitiesOfBusinessProcess");
	   return bpdd;
   }
    
   /**
    * Copies the in and out event ids, enterprise area id, process id and id from the mapping into
    * a new rule definition.
    */
   public EventProcessingRuleDefinition eventToProcessMessageMappings(EventToBusinessProcessMessageMappingDefinition e2bpmm){
       EventProcessingRuleDefinition ppd = new EventProcessingRuleDefinition();
       ppd.setInEventID(e2bpmm.getInEventID());
       ppd.setEnterpriseAreaID(e2bpmm.getEnterpriseAreaID());
       ppd.setOperationName("eventToProcessMessageMappings");
       ppd.setOutEventID(e2bpmm.getOutEventID());
       ppd.setProcessID(e2bpmm.getProcessID());
       ppd.setId(e2bpmm.getId());
       return ppd;
   }
   
   /**
    * Same copy as eventToProcessMessageMappings; only the recorded operation name differs.
    */
   public EventProcessingRuleDefinition eventToProcessMessageMappingsNoFlushCache(EventToBusinessProcessMessageMappingDefinition e2bpmm){
       EventProcessingRuleDefinition ppd = new EventProcessingRuleDefinition();
       ppd.setInEventID(e2bpmm.getInEventID());
       ppd.setEnterpriseAreaID(e2bpmm.getEnterpriseAreaID());
       ppd.setOperationName("eventToProcessMessageMappingsNoFlushCache");
       ppd.setOutEventID(e2bpmm.getOutEventID());
       ppd.setProcessID(e2bpmm.getProcessID());
       ppd.setId(e2bpmm.getId());
       return ppd;
   }

   /**
    * New list on each call, holding eight assignment macro paths in a fixed order.
    */
   public ArrayList<String> getAssignmentMacros(){
	   ArrayList<String> rslt = new ArrayList<String>();
	   rslt.add("com/ibm/frameworks/industrial/macro/assignmacros/CopyBOToBO");
	   rslt.add("com/ibm/frameworks/industrial/macro/assignmacros/GetSubString");
	   rslt.add("com/ibm/frameworks/industrial/macro/assignmacros/ReplaceSubString");
	   rslt.add("com/ibm/frameworks/industrial/macro/assignmacros/ChangeCaseSubString");
	   rslt.add("com/ibm/frameworks/industrial/macro/assignmacros/GetCurrentTimestamp");
	   rslt.add("com/ibm/frameworks/industrial/macro/assignmacros/RemoveQuoteFromString");
	   rslt.add("com/ibm/frameworks/industrial/macro/assignmacros/StringConversionToArrayVariable");
	   rslt.add("com/ibm/frameworks/industrial/macro/assignmacros/StringArrayConversionToArrayVariable");
	   return rslt;
   }
   /**
    * New list on each call, holding eight paths in a fixed order; the last one is under the
    * macrointerface package, not conditionmacros.
    */
   public ArrayList<String> getConditionalMacros(){
	   ArrayList<String> rslt = new ArrayList<String>();
	   rslt.add("com/ibm/frameworks/industrial/macro/conditionmacros/ObjectNotNull");
	   rslt.add("com/ibm/frameworks/industrial/macro/conditionmacros/TrueStatement");
	   rslt.add("com/ibm/frameworks/industrial/macro/conditionmacros/NumberGreaterThan");
	   rslt.add("com/ibm/frameworks/industrial/macro/conditionmacros/BaseConditionalMacro");
	   rslt.add("com/ibm/frameworks/industrial/macro/conditionmacros/IsEnabledActivity");
	   rslt.add("com/ibm/frameworks/industrial/macro/conditionmacros/StringEqualIgnoreCase");
	   rslt.add("com/ibm/frameworks/industrial/macro/conditionmacros/FalseStatement");
	   rslt.add("com/ibm/frameworks/industrial/macro/macrointerface/ConditionalMacroInterface");
	   return rslt;
   }

   public BusinessProcessWebServiceOperation addFieldMappingToFlowNode(BusinessProcessWebServiceOperation bpwso){
	   bpwso.setOperationName("addFieldMappingToFlowNode");
	   return bpwso;
   }


   /**
    * Returns a new status object carrying only the operation name.
    */
   public OperationStatus activateNewConfiguration() {
       OperationStatus os = new OperationStatus();
       os.setOperationName("activateNewConfiguration");
       return os;
   }
   /**
    * returns an array of installed application names.
    */
   public InstalledApplications getInstalledApplicationNames(){
       // Three fixed names are written into a new three-slot array through the getter, right after
       // it is set.
       InstalledApplications ia = new InstalledApplications();
       //set the names
       ia.setApplicationNames(new String[3]);
       ia.getApplicationNames()[0] = "TestApplication1";
       ia.getApplicationNames()[1] = "TestApplication2";
       ia.getApplicationNames()[2] = "TestApplication3";
       return ia;
   }
   /**
    * Echoes the given process in a new result tagged "installAProcess".
    */
   public BusinessProcessResult installAProcess(BusinessProcess bp) {
       BusinessProcessResult bpr = new BusinessProcessResult();
       bpr.setBp(bp);
       bpr.setOperationName("installAProcess");
       return bpr;
   }

   /**
    * Import the configuration model.
    * @param mc - the map consisting of the configuration model.  mc may hold a reference to the file that actually 
    * 		contains the configuration model.
    * 
    */
   public ModelConfiguration importTheConfiguration(ModelConfiguration mc){
	   // Returns the caller's object with only its operation name changed.
	   mc.setOperationName("importTheConfiguration");
	   return mc;
   }
   /**
    * flush the cache
    * @return
    */
   public OperationStatus flushCache() {
       OperationStatus os = new OperationStatus();
       os.setOperationName("flushCache");
       return os;

   }
   
   /**
    * Sets the operation name on the caller's object and returns it.
    */
   public WebServiceOperationClassNameData changeWSOperReturnClassName(WebServiceOperationClassNameData wsocn){
       wsocn.setOperationName("changeWSOperReturnClassName");
       return wsocn;
   }
   
   /**
    * Export the current running configuration
    */
   public ModelConfigurationData exportConfigurationData(){
	   // Version name and number are fixed values; the data comes from the WSDL resource read
	   // below.
	   ModelConfigurationData mcd = new ModelConfigurationData();
	   mcd.setOperationName("exportConfigurationData");
	   mcd.setVersionName("SuperFlow");
	   mcd.setVersionNumber("1.0");
	   //add the data
	   mcd.setData(getTheConfigurationData());
	   return mcd;
   }

   /**
    * private method to get the configuration data, read from the web application's WSDL resource.
    * @return
    */
   private String getTheConfigurationData(){
	   // Reads the resource in chunks of up to 1000 bytes and appends each chunk as a string. For
	   // example, a 2500-byte file gives chunks of 1000, 1000 and 500, then read returns -1 and
	   // the loop ends.
	   String str = new String();
	   byte[] data = new byte[1000];
	   // Depends on the helper already holding a servlet context, so this only works inside a
	   // running web application.
	   ServletContext application = EAMConfigurationHelper.getDefault().getServletContext();
	   InputStream in = application.getResourceAsStream("/WEB-INF/SuperFlow.wsdl");
	   // Names the existing stream as the resource so it is closed when the block exits, whether
	   // reading succeeds or not.
	   try (in) {
		int cnt = 0;
		while((cnt = in.read(data)) > 0){
			str += new String(data, 0, cnt);
		}
	} catch (Exception e1) {
		// On any exception the method logs to standard output and returns whatever was appended
		// before the failure, which may be an empty string.
		System.out.println("Exception in getTheConfigurationData(), reading configuration file: "+e1.toString());
	}
	return str;
   }


}
