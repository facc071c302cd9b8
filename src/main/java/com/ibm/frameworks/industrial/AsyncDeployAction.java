package com.ibm.frameworks.industrial;

import com.ibm.frameworks.industrial.deploy.JmsDeployRequest;
import com.ibm.websphere.asynchbeans.Work;

/**
 * Class to be used for Asynch Request
 */
public class AsyncDeployAction implements Work{

	

	private JmsDeployRequest jmsRequest;


	/**
	 * AsyncDeployAction Default Constructor
	 */
	public AsyncDeployAction() {
	}
	
	public AsyncDeployAction( JmsDeployRequest request){
		this.setJmsRequest(request);
	}
	
	public void release() {

	}
	

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {	
		
		try {
			// Exceptions are reported and not passed on.
			new DeployRequestHelper().handleDeployRequest( jmsRequest );
			
		} catch (Exception e) {
			System.out.println( "Exception occurred in deploy request: "+e.toString());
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
