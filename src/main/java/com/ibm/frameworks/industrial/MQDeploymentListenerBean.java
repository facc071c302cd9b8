/*
 * Receives JMS object messages that carry deployment or install requests and hands each one to a
 * deployment facade created for that message. onMessage branches on the payload type. A
 * DeployRequest is wrapped with the JMS message ID and the reply-to queue name, given a class path
 * and connection factory name from the server-side message resources, and dispatched by its
 * request type. An InstallRequest is wrapped the same way and passed to the install handler. Both
 * facade homes are looked up through JNDI on first use and cached in fields for later messages.
 */
package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.deploy.DeployRequest;
import com.ibm.frameworks.industrial.deploy.InstallRequest;
import com.ibm.frameworks.industrial.deploy.JmsDeployRequest;
import com.ibm.frameworks.industrial.deploy.JmsInstallRequest;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocal;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocalHome;
import com.ibm.frameworks.industrial.solmgr.SMLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * MQ Deployment Listener bean.
 * 	- provides generic connection point from MQ deployment clients.  
 */
public class MQDeploymentListenerBean implements MessageDrivenBean, MessageListener {
    
	//Describes MDB data
    private MessageDrivenContext fMessageDrivenCtx;
    
    //For our Trace capabilities!
    private Class thisClass = MQDeploymentListenerBean.class;
    
    //JNDI lookups
    private LoggerFacadeLocalHome loggerHome = null;
    /**
     * Set by the first successful lookup and reused afterwards; a failed lookup leaves both home
     * fields null, so the next call tries again.
     */
    private DeploymentFacadeLocalHome deploymentHome = null;
    
    //============================================================================
    //Method to return the MessageDrivenContext so that clients can inquire against
    //it.
    //============================================================================
    public MessageDrivenContext getMessageDrivenContext () {
        return fMessageDrivenCtx;
    }

    //============================================================================
    //Method to set the MessageDrivenContext for use by this bean.
    //============================================================================
    public void setMessageDrivenContext (MessageDrivenContext mdc) {
        this.fMessageDrivenCtx = mdc;
    }
    
    //============================================================================
    //Method that is invoked by the container when this bean is instantiated.
    //============================================================================
    public void ejbCreate() {
    }
    
    //============================================================================
    //Method that is invoked by the container when this bean is removed.
    //============================================================================
    public void ejbRemove() {
    }

    //============================================================================
    //Method to get a DeploymentFacade Home reference.
    //============================================================================
    private DeploymentFacadeLocalHome getDeploymentFacadeHome() throws CommandException {
	    InitialContext initContext = null;
	    // The lookup runs only while the cache is empty. A NamingException is printed, then
	    // rethrown as a CommandExtendException with code CDIIC103 and the JNDI name as the message
	    // argument.
	    if (deploymentHome == null) {
	    	
			try {
				initContext = new InitialContext();
				deploymentHome = (DeploymentFacadeLocalHome)initContext.lookup("java:comp/env/ejb/DeploymentFacade");
			} catch (NamingException ne) {
				System.out.println("Naming exception getting DeploymentFacade." + ne.toString());
				String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"CDIIC103",new String[] {"java:comp/env/ejb/DeploymentFacade"});
				throw new CommandExtendException(ne.getMessage(),"CDIIC103",message, ne);
			}
	    }
	    return deploymentHome;
    }

    //============================================================================
    //Method to get a LoggerFacade Home reference.
    //============================================================================
    private LoggerFacadeLocalHome getLoggerFacadeHome() throws CommandException {
	    InitialContext initContext = null;
	    // Uses the same lazy lookup and retry-after-failure rule as the deployment home, but for
	    // the logger facade.
	    if (loggerHome == null) {
			try {
				initContext = new InitialContext();
				loggerHome = (LoggerFacadeLocalHome)initContext.lookup("java:comp/env/ejb/LoggerFacade");
			} catch (NamingException ne) {
				System.out.println("Naming exception getting LoggerFacadeHome." + ne.toString());
				String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"CDIIC103",new String[] {"java:comp/env/ejb/LoggerFacade"});
				throw new CommandExtendException(ne.getMessage(),"CDIIC103",message, ne);
			}
	    }
	    return loggerHome;
    }

    //============================================================================
    //Debugging methods
    //============================================================================
    private void log(String aMethodName, String aDescription, Map<String, Serializable> variables) {
    	// Any exception from the home lookup, create or log call is caught here. Only the
    	// description and method name are printed, so a logging failure never reaches the caller.
    	try {
        	LoggerFacadeLocalHome home = getLoggerFacadeHome();
        	LoggerFacadeLocal loggerFacade = home.create();
    		loggerFacade.logDebug(this.thisClass, "n/a", aMethodName, aDescription, null, variables);
    	}
    	catch (Exception ignore) {
    		System.out.println("Failed to log: " + aDescription + " Method:" + aMethodName);    		
    	}
    }
    
    //Debugging method
    private void logError(String aMethodName, String aDescription, Throwable aThrowable, Map<String, Serializable> variables) {
    	// Mirrors log, but records at error level and passes the throwable to the logger facade.
    	try {
        	LoggerFacadeLocalHome home = getLoggerFacadeHome();
        	LoggerFacadeLocal loggerFacade = home.create();
        	loggerFacade.logError(this.thisClass, "n/a",aMethodName, aDescription, aThrowable, variables);
    	}
    	catch (Exception ignore) {
    		System.out.println("Failed to log: " + aDescription + " Method:" + aMethodName + " Threw:" + aThrowable.toString());    		
    	}
    }
    
	private String getClassPath() throws CommandException {
		
		String classPath = null;
        // Read from the server-side message resources under the key macroClassPath, with no format
        // arguments.
        classPath =  MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "macroClassPath", null);
		return classPath;
	}
	
	private String getQCFName() throws CommandException {
		
		String qcfName = null;
        // Read the same way under the key qcfName; onMessage stores it on the request before any
        // facade call uses it.
        qcfName =  MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "qcfName", null);
		return qcfName;
	}
    
    private void logRequestMessage(JmsDeployRequest jmsRequest, DeploymentFacadeLocal facade) throws Exception {
      	
    	try {
       		// Before a deploy or undeploy runs, every configuration in the request gets a trace
       		// line. The whole request is then sent to the reply-to queue using the request's own
       		// queue connection factory name.
       		for (int i = 0; i < jmsRequest.getDeployRequest().getConfigurations().length; i++) {
        		jmsRequest.getDeployRequest().getConfigurations()[i].setResultsTraceData("About to handle Request.");
       		} 
       		
       		facade.sendJMSResults(jmsRequest.getDeployRequest(), jmsRequest.getReplyToQueue(), jmsRequest.getMessageID(), jmsRequest.getDeployRequest().getQcfName());
    	}
    	catch (Exception e) {
    		System.out.println("logRequestMessage exception" + e.getLocalizedMessage());
    		System.out.println(e.toString());
    		e.printStackTrace(System.out);
    		// Rethrown after printing, so the catch in onMessage logs it and the following deploy
    		// or undeploy call is skipped.
    		throw e;
    	}
    }
    
   //============================================================================
    //Method invoked by underlying JMS service to notify bean that a messages has
    //been received.
   //============================================================================
	public void onMessage (Message msg) {
		
    	String methodName = "onMessage(javax.jms.Message msg)";

    	// Declared outside the try so the catch block can log it. It is still null for install
    	// requests, or when the failure comes before the cast.
    	DeployRequest rsltVO = null;;

    	DeploymentFacadeLocalHome home = null;

    	InstallRequest installVO = null;
    	
        try {
          // A null message does nothing except the closing debug log.
          if(msg!=null){
            // Assumes an ObjectMessage. Any other message type throws ClassCastException, which
            // the catch below logs as an error.
            ObjectMessage omsg = (ObjectMessage)msg;
            home = getDeploymentFacadeHome();
            DeploymentFacadeLocal facade = home.create();
            // A payload that is neither a DeployRequest nor an InstallRequest falls through both
            // branches without any reply.
            if (omsg.getObject() instanceof DeployRequest) {	           
            	rsltVO = (DeployRequest) omsg.getObject();

        		// The request's string form is built only when debug logging is on for this class.
        		if (SMLogger.isDebugEnabled(this.thisClass)) {
        			HashMap variables = new HashMap();
        			variables.put("Request:", rsltVO.toString());
            		String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC100", null);

                	log(methodName, message, variables);
        		}
        		
            	JmsDeployRequest jmsRequest = new JmsDeployRequest();
            	
            	jmsRequest.setDeployRequest(rsltVO);
            	jmsRequest.setMessageID(omsg.getJMSMessageID());
            	// The reply-to destination is cast to Queue, and only its name is stored in the
            	// wrapper.
            	jmsRequest.setReplyToQueue(((Queue)omsg.getJMSReplyTo()).getQueueName());
            	
                // Both values must be set before logRequestMessage, because that call passes
                // getQcfName to sendJMSResults.
                rsltVO.setClassPath(this.getClassPath());
                rsltVO.setQcfName(this.getQCFName());
                //Now, let's deploy/unDeploy!
                if (rsltVO.getRequestType().equals("deploy")) {
                	// Only deploy and undeploy send the trace reply first. Getconfiguration and
                	// generateears go straight to the facade, and any other request type is
                	// dropped with no reply.
                	logRequestMessage(jmsRequest, facade);
                	facade.handleDeployRequest(jmsRequest);
                }
                else if (rsltVO.getRequestType().equals("undeploy")) {
                	logRequestMessage(jmsRequest, facade);
                	facade.handleUnDeployRequest(jmsRequest);
                }
                else if (rsltVO.getRequestType().equals("getconfiguration")) {
                	facade.handleGetConfigurations(jmsRequest);
                }
                else if (rsltVO.getRequestType().equals("generateears")) {
                	facade.handleGenerateEarRequest(jmsRequest);
                }
            }
            else if (omsg.getObject() instanceof InstallRequest) {
            	installVO = (InstallRequest) omsg.getObject();
            	JmsInstallRequest jmsInstallRequest = new JmsInstallRequest();
            	jmsInstallRequest.setInstallRequest(installVO);
            	jmsInstallRequest.setMessageID(omsg.getJMSMessageID());
            	jmsInstallRequest.setReplyToQueue(((Queue)omsg.getJMSReplyTo()).getQueueName());
            	facade.handleInstallEarsRequest(jmsInstallRequest);
            }
           }
        }
        catch(Exception e) {
        	
    		System.out.println("onMessage exception" + e.getLocalizedMessage());
    		System.out.println(e.toString());
    		e.printStackTrace(System.out);
    		
    		// The request object itself goes into the map, so for install requests the logged
    		// value is null.
    		HashMap variables = new HashMap();
    		variables.put("Request:", rsltVO);
    		String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
        	
    		this.logError(methodName, message, e, variables);
        }
		
		// Runs after both success and a caught failure, marking the end of handling with message
		// CDIIC101.
		if (SMLogger.isDebugEnabled(this.thisClass)) {
            String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC101", null);            
            this.log(methodName, message, null);
		}
	}
}
