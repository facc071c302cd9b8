package com.ibm.frameworks.industrial;

import com.ibm.frameworks.industrial.deploy.JmsInstallRequest;
import com.ibm.websphere.asynchbeans.Work;

/**
 * Class to be used for Asynch Install Ears Request
 */
public class AsyncInstallEarsAction implements Work{

	

	private JmsInstallRequest jmsRequest;


	/**
	 * AsyncInstallEarsAction Default Constructor
	 */
	public AsyncInstallEarsAction() {
	}
	
	public AsyncInstallEarsAction( JmsInstallRequest request){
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
			new InstallRequestHelper().handleInstallRequest( jmsRequest );
			
		} catch (Exception e) {
			System.out.println( "Exception occurred in deploy request: "+e.toString());
		}
	}
	/**
	 * @return Returns the jmsRequest.
	 */
	public JmsInstallRequest getJmsRequest() {
		return jmsRequest;
	}
	/**
	 * @param jmsRequest The jmsRequest to set.
	 */
	public void setJmsRequest(JmsInstallRequest jmsRequest) {
		this.jmsRequest = jmsRequest;
	}
}
