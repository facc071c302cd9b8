/*
 * Receives JMS messages and, when an object message carries a PublishBPELProjectWsdlDefinition,
 * passes it to a deployment facade's publishWsdlDataToFileSystem. The deployment and logger facade
 * homes are looked up through JNDI on first use and kept in instance fields, so later calls skip
 * the lookup. Each log entry creates a fresh logger facade from the cached home. Any failure while
 * handling a message is caught, printed to the console and logged as an error. The closing debug
 * entry is written after both success and a caught failure, so one message can produce an error
 * entry followed by a completion entry.
 */
package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocal;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocalHome;
import com.ibm.frameworks.industrial.solmgr.SMLogger;
import com.ibm.frameworks.industrial.vo.PublishBPELProjectWsdlDefinition;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.jms.ObjectMessage;

public class WsdlPublicationListenerBean implements  javax.ejb.MessageDrivenBean, javax.jms.MessageListener {
	
	private static final long serialVersionUID = 1409524658925083570L;
	private javax.ejb.MessageDrivenContext fMessageDrivenCtx;
    /**
     * Passed as the source class both to the SMLogger debug check and to every logger facade
     * entry.
     */
    private Class thisClass = WsdlPublicationListenerBean.class;

    // Helper variables
    private LoggerFacadeLocalHome loggerHome = null;
    /**
     * Both homes start null and are never reset, so once a lookup succeeds, every later call
     * reuses the cached home.
     */
    private DeploymentFacadeLocalHome deploymentHome = null;

  /** 
   * getMessageDrivenContext - Get the MessageDrivenBeanContext for this message-driven bean
   */
    
    public javax.ejb.MessageDrivenContext getMessageDrivenContext() {
        return fMessageDrivenCtx;
    }

  /** 
   * setMessageDrivenContext - Set the MessageDrivenBeanContext for this message-driven bean
   */
    
    public void setMessageDrivenContext(javax.ejb.MessageDrivenContext ctx) {
        fMessageDrivenCtx = ctx;
    }

  /**
   * ejbCreate method
   */
    
    public void ejbCreate() {
       return;
    }

    /**
    * ejbRemove method
    */
    
    public void ejbRemove() {
       return;
    }
    
    
	/**
	 * Looks up the deployment facade home once and caches it.
	 */
	private DeploymentFacadeLocalHome getDeploymentFacadeHome() throws CommandException {
		javax.naming.InitialContext initContext = null;
		// When the lookup fails, deploymentHome stays null, so the next message tries the lookup
		// again; the naming failure becomes a CommandExtendException keyed CDIIC103, with the JNDI
		// name as the message argument.
		if (deploymentHome == null) {
			try {
				initContext = new javax.naming.InitialContext();
				deploymentHome = (DeploymentFacadeLocalHome) initContext.lookup("java:comp/env/ejb/DeploymentFacade");

			} catch (javax.naming.NamingException ne) {
				System.out.println("Naming exception getting DeploymentFacade."+ ne.toString());
				String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"CDIIC103", new String[]{"java:comp/env/ejb/DeploymentFacade"});
				throw new CommandExtendException(ne.getMessage(),"CDIIC103", str, ne);
			}
		}
		return deploymentHome;
	}
	
	
    /**
     * Looks up the logger facade home once and caches it.
     */
    private LoggerFacadeLocalHome getLoggerFacadeHome() throws CommandException
    {
        javax.naming.InitialContext initContext = null;
        // Same lazy caching and retry rule as the deployment home, reported with the same CDIIC103
        // key.
        if ( loggerHome == null )
        {
            try {
                initContext = new javax.naming.InitialContext();
                loggerHome = (LoggerFacadeLocalHome) initContext.lookup( "java:comp/env/ejb/LoggerFacade" );
            } catch (javax.naming.NamingException ne) {
                System.out.println("Naming exception getting LoggerFacadeHome." + ne.toString());
                String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"CDIIC103", new String[]{"java:comp/env/ejb/LoggerFacade"});
                throw new CommandExtendException(ne.getMessage(),"CDIIC103", str, ne);
            }
        }
        return loggerHome;
    }
    
    /**
     * Writes a debug entry through the logger facade, falling back to the console.
     */
    private void log(String aMethodName, String aDescription, Map<String,Serializable> variables) {
        try
        {
            LoggerFacadeLocalHome home = getLoggerFacadeHome();
            // A new logger facade is created on every call rather than held in a field.
            LoggerFacadeLocal lf = home.create(); 
            lf.logDebug(thisClass, "n/a", aMethodName, aDescription, null, variables);
        }
        catch (Exception e1)
        {
            // Any failure, including a failed home lookup, is only printed, so logging never
            // throws into onMessage.
            System.out.println( "Failed to log: " + aDescription + " Method:" + aMethodName );
        }

        return;
    }   
    
    
    /**
     * Writes an error entry through the logger facade, falling back to the console.
     */
    private void logError(String aMethodName, String aDescription, Throwable aThrowable, Map<String,Serializable> variables) {
        try
        {
            LoggerFacadeLocalHome home = getLoggerFacadeHome();
            LoggerFacadeLocal lf = home.create(); 
            lf.logError(thisClass, "n/a", aMethodName, aDescription, aThrowable, variables);
        }
        catch (Exception e1)
        {
            System.out.println( "Failed to log: " + aDescription + " Method:" + aMethodName + " Threw:" + aThrowable.toString() );
        }

        return;
    }
    
    /**
     * Publishes the WSDL definition carried by an incoming object message.
     */
    public void onMessage (javax.jms.Message msg) 
    {
    	// Label attached to every debug and error entry written while handling a message.
    	String methodName = "onMessage(javax.jms.Message msg)";
    	PublishBPELProjectWsdlDefinition wsdlsVO=null;
    	DeploymentFacadeLocalHome home=null;
    	
    	try 
    	{
    		if (msg != null) 
    		{
    			// A message that is not an ObjectMessage throws ClassCastException here, which the
    			// catch block below reports like any other failure.
    			ObjectMessage omsg = (ObjectMessage) msg;

    			// The facade is created before the payload type is checked, so a lookup or create
    			// failure is reported even for a payload that would otherwise be skipped.
    			home = getDeploymentFacadeHome();
    			DeploymentFacadeLocal  facade = home.create();

    			// A payload of any other type is skipped without publishing and without an error
    			// entry.
    			if (omsg.getObject() instanceof PublishBPELProjectWsdlDefinition) 
    			{
    				wsdlsVO = (PublishBPELProjectWsdlDefinition) omsg.getObject();
    				      
    				// The request map is built only when debug is enabled, so toString on the
    				// payload is not called otherwise.
    				if ( SMLogger.isDebugEnabled( thisClass ) )
    				{
    					Map<String,java.io.Serializable> variables = new HashMap<String,java.io.Serializable>();
    					variables.put("Request:", wsdlsVO.toString());
    					String str = MessageHelper.getFormattedMessage( MessageHelper.serverSideFacade, "CDIIC100", null );
    					log(methodName, str,  variables);        
    				}
    				
    				// Runs after the debug entry; any exception it throws goes to the catch block
    				// below.
    				facade.publishWsdlDataToFileSystem(wsdlsVO);
    			}
    		}
    	} 
    	catch (Exception e1) 
    	{
    		System.out.println("onMessage exception" + e1.getLocalizedMessage());
    		System.out.println(e1.toString());
            e1.printStackTrace(System.out);
            Map<String,java.io.Serializable> variables = new HashMap<String,java.io.Serializable>();
            // wsdlsVO is still null if the failure happened before the payload was read, and the
            // map then holds null under this key.
            variables.put("Request:", wsdlsVO);
            String str = MessageHelper.getFormattedMessage( MessageHelper.serverSideFacade, "CDIIC102", null );
            logError(methodName, str, e1, variables);
    	}
    	
        // Reached after both the normal path and the catch block, so the completion entry is
        // written even after an error entry.
        if ( SMLogger.isDebugEnabled( thisClass ) )
        {
            String str = MessageHelper.getFormattedMessage( MessageHelper.serverSideFacade, "CDIIC101", null );
            log(methodName, str, null);        
        }
    	 
    	return;        
    }    
}
