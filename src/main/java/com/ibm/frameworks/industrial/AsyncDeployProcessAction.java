package com.ibm.frameworks.industrial;

import com.ibm.frameworks.industrial.deploy.ConfigurationExtendedElement;
import com.ibm.websphere.asynchbeans.Work;

/**
 * Class to be used for Asynch Request to deploy a single process
 */
public class AsyncDeployProcessAction implements Work{

	

	private ConfigurationExtendedElement cee;
	private String classPath;
	private String processName;

	/**
	 * AsyncDeployProcessAction Default Constructor
	 */
	public AsyncDeployProcessAction() {
	}
	
	public AsyncDeployProcessAction( ConfigurationExtendedElement cee, String classPath, String processName) {
		this.setCee(cee);
		this.setClassPath(classPath);
		this.setProcessName(processName);
	}
	
	public void release() {

	}
	

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {	
		
		try {
			// Exceptions are reported and not passed on.
			new DeploySingleProcessHelper().handleDeployRequest( cee, classPath, processName );
			
		} catch (Exception e) {
			System.out.println( "Exception occurred in deploy request: "+e.toString());
		}
	}
	/**
	 * @return Returns the cee.
	 */
	public ConfigurationExtendedElement getCee() {
		return cee;
	}
	/**
	 * @param cee The cee to set.
	 */
	public void setCee(ConfigurationExtendedElement cee) {
		this.cee = cee;
	}
	/**
	 * @return Returns the classPath.
	 */
	public String getClassPath() {
		return classPath;
	}
	/**
	 * @param classPath The classPath to set.
	 */
	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}
	/**
	 * @return Returns the processName.
	 */
	public String getProcessName() {
		return processName;
	}
	/**
	 * @param processName The processName to set.
	 */
	public void setProcessName(String processName) {
		this.processName = processName;
	}
}
