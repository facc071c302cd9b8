package com.ibm.frameworks.industrial;

import com.ibm.frameworks.industrial.deploy.JmsDeployRequest;
import com.ibm.websphere.asynchbeans.Work;

/**
 * Class to be used for Asynch Generate Ear Request
 */
public class AsyncGenerateEarAction implements Work{

	

	private JmsDeployRequest jmsRequest;


	/**
	 * AsyncGenerateEarAction Default Constructor
	 */
	public AsyncGenerateEarAction() {
	}
	
	public AsyncGenerateEarAction( JmsDeployRequest request){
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
			new EarCreateRequestHelper().handleGenerateEarRequest( jmsRequest );
			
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
