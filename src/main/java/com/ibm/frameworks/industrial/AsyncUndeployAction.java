package com.ibm.frameworks.industrial;

import com.ibm.frameworks.industrial.deploy.JmsDeployRequest;
import com.ibm.websphere.asynchbeans.Work;

/**
 * Class to be used for Asynch Request
 */
public class AsyncUndeployAction implements Work{

	

	private JmsDeployRequest jmsRequest;


	/**
	 * AsyncUndeployAction Default Constructor
	 */
	public AsyncUndeployAction() {
	}
	
	public AsyncUndeployAction( JmsDeployRequest request){
		this.setJmsRequest( request );
	}
	

	public void release() {

	}
	

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {	
		
		try {
			// Exceptions are reported and not passed on.
			new UnDeployRequestHelper().handleUnDeployRequest( jmsRequest );
			
		} catch (Exception e) {
			System.out.println( "Exception occurred in undeploy request: "+e.toString());
		}
	}
	/**
	 * @return Returns the jmsRequest.
	 */
	public JmsDeployRequest getJmsRequest() {
		return jmsRequest;
	}
	/**
	 * @param jmsRequest The jmsRequest to set.
	 */
	public void setJmsRequest(JmsDeployRequest jmsRequest) {
		this.jmsRequest = jmsRequest;
	}
}
