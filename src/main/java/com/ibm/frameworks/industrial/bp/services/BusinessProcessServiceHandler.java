/*
 * Serves each REST operation by pulling its arguments out of the request map and calling the
 * matching method of a business-process worker whose class comes from configuration. The worker is
 * built once by BusinessProcessWorkerFinder and cached in a static field, so all operations share
 * it after the first successful request. Every operation catches any exception, logs it at severe
 * level with a stack trace, and returns a default instead: null, an empty array or an unfilled
 * result object.
 */
package com.ibm.frameworks.industrial.bp.services;

import com.ibm.exception.TransientException;
import com.ibm.frameworks.industrial.bp.config.BusinessProcessConfiguration;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcess;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcessResult;
import com.ibm.frameworks.industrial.bp.dto.InstalledApplications;
import com.ibm.frameworks.industrial.bp.dto.OperationStatus;
import com.ibm.json.JsonToJava;
import com.ibm.json.java.JSONObject;
import com.ibm.services.BaseRestHandler;

import java.util.Map;
import java.util.logging.Logger;

/**
 * Class supports all Json requests by implementing an industrial service handler.
 * <p>
 * The responsibility of this class is to call upon the methods of {@link IBusinessProcessWorker}
 * which implement the individual use cases using a class denoted in the configuration.
 * </p>
 */
public class BusinessProcessServiceHandler extends BaseRestHandler
{
  public static final boolean isDebugMode = true;
  private static Logger logger = Logger.getLogger( BusinessProcessServiceHandler.class.getName());
  /**
   * Set on the first successful getWorker call and reused afterwards; if construction throws, the
   * field stays null and the next request tries again.
   */
  private static IBusinessProcessWorker m_worker=null;	
  public static IBusinessProcessWorker getWorker() throws TransientException{
	  
    try {
      if (m_worker == null ){
        m_worker = BusinessProcessWorkerFinder.getBPWorker();
      }
      return m_worker;
    } catch (ClassCastException e) {
      s_log.severe("Failed to get BusinessProcess worker "+e);
      throw new TransientException("Configured Business Process worker "+
                                    BusinessProcessConfiguration.getBusinessProcessWorkerClassName()+
                                    " not a IPandidManager ");
    }
  }

  /**
   * Passes no process data. Any exception of the worker is logged and null is returned.
   */
  public Object startProcess(Map<?,?> map) {
    Object obj=null;
    logger.info("startProcess called");
    // The cast sits outside the try, so a non-string processHandle throws out of this method
    // instead of returning null.
    String processHandle = (String) map.get("processHandle");
    System.out.println("Input for startProcess id: " + processHandle);
    IBusinessProcessWorker worker=null;
    try{
      worker = getWorker();
        // The worker's boolean is returned boxed as a Boolean.
        obj= worker.startProcess(processHandle, null);
  
    }
    catch (Exception e)
    {
    	logger.severe("startProcess exception: " + e.toString());
		e.printStackTrace();
    }
    return obj;
  }
  /**
   * Checks a string
   * @param str a string
   * @return true if the string is non null and has length greater than zero without white space characters
   */
  private boolean isValidString(String str){
	    if (str == null || str.trim().length() <= 0)
	    {
	      return false;
	    }
	    return true;
	  }

  
  public Object getMediationTypes(Map<?,?> map) {
	  // This empty array is what the caller receives on any failure.
	  String[] mediationTypes = new String[0];
	    logger.info("getMediationTypes called");
	    IBusinessProcessWorker worker=null;
	    try{
	      worker = getWorker();
	      mediationTypes= worker.getMediationTypes();
	    }
	    catch (Exception e)
	    {
	    	logger.severe("getMediationTypes exception: " + e.toString());
			e.printStackTrace();
	    }
	    return mediationTypes;
	  }

  public Object activateNewConfiguration(Map<?,?> map) {
	  OperationStatus os=null;
	  logger.info("activateNewConfiguration called");
	  IBusinessProcessWorker worker=null;
	    try{
	      worker = getWorker();
	      os= worker.activateNewConfiguration();
	    }
	    catch (Exception e)
	    {
	    	logger.severe("activateNewConfiguration exception: " + e.toString());
			e.printStackTrace();
	    }
	    return os;
	  }
  public Object getInstalledApplicationNames(Map<?,?> map) {
	  InstalledApplications ia=null;
	  logger.info("getInstalledApplicationNames called");
	  IBusinessProcessWorker worker=null;
	    try{
	      worker = getWorker();
	      ia= worker.getInstalledApplicationNames();
	    }
	    catch (Exception e)
	    {
	    	logger.severe("getInstalledApplicationNames exception: " + e.toString());
			e.printStackTrace();
	    }
	    return ia;
	  }
  public Object installAProcess(Map<?,?> map) {
	    String processDefinition = null;
	    BusinessProcessResult bpr=new BusinessProcessResult();
	    BusinessProcess bp=new BusinessProcess();
	    logger.info("installAProcess called");
	    // A non-blank id alone identifies the process; otherwise the whole process is rebuilt from
	    // the JSON text under processDefinition. The cast is outside the try, so a non-string id
	    // is not caught here.
	    bp.setId((String) map.get("id"));
	    IBusinessProcessWorker worker=null;
	    try{
	      worker = getWorker();
	      if(!isValidString(bp.getId())){
	        processDefinition = (String) map.get("processDefinition");
	        JSONObject js = JSONObject.parse(processDefinition);
            bp = (BusinessProcess) JsonToJava.deserialize(js, BusinessProcess.class);
	      }
	      // processDefinition is still null here when an id was given, so the log then shows null.
	      System.out.println("Input for installAProcess: " + processDefinition);
	      bpr= worker.installAProcess(bp);
	    }
	    catch (Exception e)
	    {
	    	logger.severe("installAProcess exception: " + e.toString());
			e.printStackTrace();
	    }
	    // On failure this is the unfilled result created at the start, not null.
	    return bpr;
	  }
  public Object flushCache(Map<?,?> map) {
	  OperationStatus rslt=null;
	  logger.info("flushCache called");
	  IBusinessProcessWorker worker=null;
	    try{
	      worker = getWorker();
	      rslt= worker.flushCache();
	    }
	    catch (Exception e)
	    {
	    	logger.severe("flushCache exception: " + e.toString());
			e.printStackTrace();
	    }
	    return rslt;
	  }
}
