package com.ibm.frameworks.industrial;

import java.util.HashMap;

/**
 * Singelton class to keep all Configuration information in.
 */
public class ConfigurationSingelton {
	
	private static ConfigurationSingelton idefault = null;
	
	/**
	 * Internal Hashmap used to store the configuration information
	 */
	private HashMap configurationMap = null;
		

	private ConfigurationSingelton(){
	}
	
	public static synchronized ConfigurationSingelton getDefault(){
		if ( idefault == null ){
			idefault = new ConfigurationSingelton();
		}
		return idefault;
	}
	
	/**
	 * @return Returns the configurationMap.
	 */
	public HashMap getConfigurationMap() {
		return configurationMap;
	}
	/**
	 * @param configurationMap The configurationMap to set.
	 */
	public void setConfigurationMap(HashMap configurationMap) {
		this.configurationMap = configurationMap;
	}

	public void flushCache(){
		this.setConfigurationMap(null);
	}
}
