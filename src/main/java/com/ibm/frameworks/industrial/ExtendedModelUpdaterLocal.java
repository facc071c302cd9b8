package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.deploy.ConfigurationElement;
import com.ibm.frameworks.industrial.tree.AsboDefaultValue;
import com.ibm.frameworks.industrial.tree.FactoryNodeVO;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;
import com.ibm.frameworks.industrial.tree.ScheduleVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.EJBLocalObject;

/**
 * Local EJB interface - ExtendedModelUpdaterLocal.java
 * ExtendedModelUpdaterLocal provides the below methods - 
 * 	1) getCurrentConfigurationElement - Gets the current configuration element.
 * 	2) findAllConfigurations - Gets all the configurations.
 * 	3) getCurrentConfigurationData - Gets the configuration data.
 * 	4) updateTheConfiguration - Updates the configuration with the given data.
 * 	5) updateProcessEnableDisable - Updates the enable disable flag of the given process.
 * 	6) updateProcessPointEnableDisable - Updates the enable disable flag of the given process point.
 * 	7) updateProcessPointInputFormat - Updates the input format of the given process point.
 * 	8) updateProcessPointOutputFormat - Updates the output format of the given process point.
 * 	9) updateDefaultParameters - Updates the default parameters of the given process point.
 * 	10) getScheduleProcessList - Gets all the business processes.
 * 	11) updateSchedule - Updates the schedule of the given process point.
 * 	12) getCurrentLogicalTemplate - Gets the logical tree data.
 * 	13) getProcessPointAndEventMap - Gets the process point to event mapping.
 * 	14) createTheConfiguration - Creates the given configuration.
 * 	15) addMessageDefinition - Adds message definition with the given fields.
 * 	16) deleteMessageDefinition - Deletes message definition.
 * 	17) addEnterpriseArea - Adds Enterprise Area with the given name.
 * 	18) deleteEnterpriseArea - Deletes Enterprise Area by the given name.
 * 	19) addWebServicesToCategory - Adds Webservices as per the given array to a i.e. WSCategory.
 * 	20) createABusinessProcess - Creates Business Process with the given name in the metamodel.
 * 	21) deleteABusinessProcess - Deletes Business Process with the given name from the metamodel.
 * 	22) updateProcessPointInputMessage - Updates the process point input message as per the code given.
 * 	23) updateProcessPointOutputMessage - Updates the process point output message as per the code given.
 * 	24) addAProcessPoint - Adds process point as per the given name.
 * 	25) removeAProcessPoint - Removes process point as per the given name.
 * 	26) addAWebServiceToBusinessProcess - Adds WS to Business process.
 * 	27) addASwitchToBusinessProcess - Adds a switch statement to business process
 * 	28) addACaseStmtToBusinessProcess - Adds a case statement to business process
 * 	29) addAOtherwiseStmtToBusinessProcess - Adds a otherwise statement to business process
 * 	30) addAWhileStmtToBusinessProcess - Adds a while statement to business process
 * 	31) deleteAStepInTheBusinessProcess - Deletes a step from the business process
 * 	32) changeWSOperReturnClassName - Changes the return class name of the ws operation.
 * 	33) mapEventToProcess - Maps the event to the process.
 * 	34) removeEventToProcessMapping - Removes the event to process mapping.
 * 	35) getProcessNames - Gets the names of all available business processes.
 *  36) getPreviousProcessPointNames - Gets the previous process point names.
 * 	37) getNextProcessPointNames - Gets the next process point names.
 * 	38) deleteTheConfigurations - Removes a configuration by the name given.
 * 	39) importObjectConfirguration - Imports an object configuration.
 * 	40) importXMLConfirguration - Imports a configuration which is in xml format  
 * 	41) updateAsboGboMapping - Updates the ASBO and GBO mapping
 * 	42) updateProcessActivityMessageMapping - Updates the business process activity and message 
 * mapping
 * 	43) updateProcessPointBusinessProcess - Updates the process point and business 
 * process mapping  
 */
public interface ExtendedModelUpdaterLocal extends EJBLocalObject {
	
	/**
	 * Gets the current configuration element.
	 *
	 * @return ConfigurationElement the current configuration element
	 * @throws CommandException the command exception
	 */
	public ConfigurationElement getCurrentConfigurationElement() throws CommandException;
	
	
	/**
	 * Gets all the configurations as a collection of configuration element objects.
	 *
	 * @return Collection<ConfigurationElement> the all configurations
	 * @throws CommandException the command exception
	 */
	public Collection<com.ibm.frameworks.industrial.deploy.ConfigurationElement> findAllConfigurations() throws CommandException;
	
	/**
	 * Gets the current configuration data.
	 *
	 * @return ConfigurationData the current configuration data
	 * @throws CommandException the command exception
	 */
	public ConfigurationData getCurrentConfigurationData() throws CommandException;
	
	/**
	 * Updates the configuration.
	 *
	 * @param configurationData the configuration data
	 * @param configurationElement the configuration element
	 * @throws CommandException the command exception
	 */
	public void updateTheConfiguration(ConfigurationData configurationData, ConfigurationElement configurationElement) throws CommandException;
	
	/**
	 * Updates the process for enable disable flag.
	 *
	 * @param processPointOwner the process point owner
	 * @param processPointToEnableDisable the process point to enable disable
	 * @param enableDisableFlag the enable disable flag
	 * @throws CommandException the command exception
	 */
	public void updateProcessEnableDisable(String processPointOwner, String processPointToEnableDisable, boolean enableDisableFlag) throws CommandException;
	
	/**
	 * Updates the process point for enable disable flag.
	 *
	 * @param processPointName the process point name
	 * @param enableDisableFlag the enable disable flag
	 * @throws CommandException the command exception
	 */
	public void updateProcessPointEnableDisable(String processPointName, boolean enableDisableFlag) throws CommandException;
	
	/**
	 * Updates the process point input format.
	 *
	 * @param processPointName the process point name
	 * @param inputFormatClass the input format class
	 * @throws CommandException the command exception
	 */
	public void updateProcessPointInputFormat (String processPointName, String inputFormatClass) throws CommandException;
	
	/**
	 * Updates the process point output format.
	 *
	 * @param processPointName the process point name
	 * @param outputFormatClass the output format name
	 * @throws CommandException the command exception
	 */
	public void updateProcessPointOutputFormat (String processPointName, String outputFormatClass) throws CommandException;
	
	/**
	 * Updates the default parameters.
	 *
	 * @param processPointName the process point name
	 * @param defaultParams the default parameters
	 * @param defaultValue the default value
	 * @throws CommandException the command exception
	 */
	public void updateDefaultParameters (String processPointName, AsboDefaultValue[] defaultParams, String defaultValue) throws CommandException;
	
	/**
	 * Gets all the business processes.
	 *
	 * @return the schedule process list
	 * @throws CommandException the command exception
	 */
	public ArrayList<ProcessPointVO> getScheduleProcessList() throws CommandException;
	
	/**
	 * Updates the schedule of the process point.
	 *
	 * @param processPointName the process point name
	 * @param scheduleVO the schedule vo
	 * @throws CommandException the command exception
	 */
	public void updateSchedule(String processPointName, ScheduleVO scheduleVO) throws CommandException;
	
	/**
	 * Gets the current logical tree(template) for the factory.
	 *
	 * @return the current logical tree
	 * @throws CommandException the command exception
	 */
	public ArrayList<FactoryNodeVO> getCurrentLogicalTemplate() throws CommandException;
	
	/**
	 * Gets the process point and event map.
	 *
	 * @return the process point and event map
	 * @throws CommandException the command exception
	 */
	public HashMap<String, Serializable> getProcessPointAndEventMap() throws CommandException;
	
	/**
	 * Creates an configuration(ConfigurationData) using the specified object.
	 *
	 * @param configuration the configuration as data object
	 * @throws CommandException the command exception
	 */
	public void createTheConfiguration(ConfigurationData configuration) throws CommandException ;
	
	/**
	 * Adds the message definition.
	 *
	 * @param messageName the message name
	 * @param fieldsName the fields name
	 * @param userCreated the user created flag
	 * @return the string
	 */
	public String addMessageDefinition(String messageName, String[] fieldsName, boolean userCreated);
	
	/**
	 * Delete a message definition from the metamodel.
	 *
	 * @param messageName the message name
	 * @param userCreated the user created flag
	 * @return the message result
	 */
	public String deleteMessageDefinition(String messageName, boolean userCreated);
	
	/**
	 * Adds the enterprise area.
	 *
	 * @param areaName the area name
	 * @param areaDesc the area description
	 * @param parentAreaName the parent area name
	 * @param areaGrouping the grouping type
	 * @return the message result
	 */
	public String addEnterpriseArea(String areaName, String areaDesc, String parentAreaName, String areaGrouping);
	
	/**
	 * Deletes enterprise area.
	 *
	 * @param areaName the area name
	 * @param parentAreaName the parent area name
	 * @return the message result
	 */
	public String deleteEnterpriseArea(String areaName, String parentAreaName);
	
	/**
	 * Adds the web services to category.
	 *
	 * @param webServiceArray the web service array
	 * @param categoryName the category name
	 * @param categoryDesc the category description
	 * @return the message result
	 */
	public String addWebServicesToCategory(ArrayList<String> webServiceArray, String categoryName, String categoryDesc); 
	
	
	/**
	 * Creates business process in an area.
	 *
	 * @param processName the process name
	 * @param description the description
	 * @param areaName the area name
	 * @param userCreated the user created flag
	 * @param deriveVQSName the derive V QS name flag
	 * @return the message result
	 */
	public String createABusinessProcess(String processName, String description, String areaName, boolean userCreated, boolean deriveVQSName);
	
	/**
	 * Deletes business process in an area.
	 *
	 * @param processName the process name
	 * @return the message result
	 */
	public String deleteABusinessProcess(String processName);
	
	/**
	 * Updates the process point input message.
	 *
	 * @param processPointName the process point name
	 * @param inMsgName the in msg name
	 * @throws CommandException the command exception
	 */
	public void updateProcessPointInputMessage(String processPointName, String inMsgName) throws CommandException;
	
	/**
	 * Updates the process point output message.
	 *
	 * @param processPointName the process point name
	 * @param outMsgName the out msg name
	 * @throws CommandException the command exception
	 */
	public void updateProcessPointOutputMessage(String processPointName, String outMsgName) throws CommandException;
	
	/**
	 * Adds the process point.
	 *
	 * @param processName the process name
	 * @param processPoint the process point
	 * @return the message result
	 * @throws CommandException the command exception
	 */
	public String addAProcessPoint(String processName, ProcessPointVO processPoint) throws CommandException;

	/**
	 * Removes the process point.
	 *
	 * @param processName the process name
	 * @param processPointName the process point name
	 * @return the message result
	 * @throws CommandException the command exception
	 */
	public String removeAProcessPoint(String processName, String processPointName) throws CommandException;
	
	/**
	 * Adds a web service to business process.
	 *
	 * @param processName the process name
	 * @param webService the web service
	 * @param webServiceOper the web service operation name
	 * @param wsCategory the web service category
	 * @param createVQS the create Vqs flag
	 * @return the message result
	 */	
	public String addAWebServiceToBusinessProcess (String processName, String webService, String webServiceOper, String wsCategory, boolean createVQS);
	
	
	/**
	 * Adds a switch to business process.
	 *
	 * @param processName the process name
	 * @param switchName the switch name
	 * @param controlObject the control object
	 * @param processPoint the process point
	 * @return the message result
	 */	
	public String addASwitchToBusinessProcess (String processName, String switchName, String controlObject, boolean processPoint);
	
	/**
	 * Adds a case statement to business process.
	 *
	 * @param processName the process name
	 * @param caseStmtName the case statement name
	 * @param switchName the switch name
	 * @param eventEnumExp the event enum expression
	 * @param processPoint the process point
	 * @return the message result
	 */	
	public String addACaseStmtToBusinessProcess (String processName, String caseStmtName, String switchName, String   eventEnumExp, boolean processPoint);
	
	/**
	 * Adds a otherwise statement to business process.
	 *
	 * @param processName the process name
	 * @param otherwiseStmtName the otherwise statement name
	 * @param caseGroupName the case group name
	 * @param outgoingCaseName the outgoing case name
	 * @param processPoint the process point
	 * @return the message result
	 */	
	public String addAOtherwiseStmtToBusinessProcess (String processName, String otherwiseStmtName, String caseGroupName, String   outgoingCaseName, boolean processPoint);
	
	
	/**
	 * Adds a while statement to business process.
	 *
	 * @param processName the process name
	 * @param whileStmtName the while statement name
	 * @param whileExpEnumName the while exp enum name
	 * @param caseGroupName the case group name
	 * @param outgoingCaseName the outgoing case name
	 * @param name the name
	 * @param processPoint the process point
	 * @return the message result
	 */	
	public String addAWhileStmtToBusinessProcess (String processName, String whileStmtName, String whileExpEnumName, String caseGroupName, String   outgoingCaseName, String name, boolean processPoint);
	
	/**
	 * Delete a step in the business process.
	 *
	 * @param processName the process name
	 * @param stepName the step name
	 * @return the message result
	 */	
	public String deleteAStepInTheBusinessProcess(String processName, String stepName);
	
	/**
	 * Change web service operation return class.
	 *
	 * @param operName the operation name
	 * @param className the class name
	 * @return the message result
	 */	
	public String changeWSOperReturnClassName (String operName, String className);
	
	/**
	 * Maps an event to processPoint.
	 *
	 * @param eventName the event name
	 * @param processPointName the processPoint name
	 * @return the message result
	 */	
	public String mapEventToProcess(String eventName, String processPointName);
	
	/**
	 * Un-map an event from processPoint.
	 *
	 * @param eventName the event name
	 * @param processPointName the processPoint name
	 * @return the message result
	 */	
	public String removeEventToProcessMapping(String eventName, String processPointName);
	
	/**
	 * Gets all the business processes.
	 *
	 * @return the process names
	 * @throws CommandException the command exception
	 */
	public String[] getProcessNames() throws CommandException;
	
	/**
	 * Gets the list of pre-requisite process points for the given processpoint name. 
	 *
	 * @param processPointname the process point name
	 * @return the previous process point names
	 * @throws CommandException the command exception
	 */
	public String[] getPreviousProcessPointNames(String processPointname) throws CommandException;
	
	/**
	 * Gets the next process points for the given processpoint name.
	 *
	 * @param processPointname the process point name
	 * @return the next process point names
	 * @throws CommandException the command exception
	 */
	public String[] getNextProcessPointNames(String processPointname) throws CommandException;
	
	/**
	 * Delete the specified configuration.
	 *
	 * @param versionName the version name
	 * @param versionLevel the version level
	 * @throws CommandException the command exception
	 */
	public void deleteTheConfigurations(String versionName, String versionLevel) throws CommandException;
	
	/**
	 * Imports any object configuration and will be persisted in metamodel.
	 *
	 * @param object the object to import
	 * @return the message result
	 * @throws CommandException the command exception
	 */
	public String importObjectConfirguration(Object object) throws CommandException;
	
	/**
	 * Imports the configuration in XML string format and will be persisted in metamodel.
	 *
	 * @param xmlConfigString the xml string format of configuration
	 * @return the message result
	 * @throws CommandException the command exception
	 */
	public String importXMLConfirguration(String xmlConfigString) throws CommandException;

	
	/**
	 * Method to modify ASBO-GBO mapping
	 * 
	 * @param asboName
	 * @param gboName
	 */
	public void updateAsboGboMapping(String uri, String asboName, String gboName, boolean isbase, boolean remove) throws CommandException;
	
	/**
	 * Method which identify the business process Activity for the processPointName and maps the InInput and Output message to this business process activity
	 * @param processPointName
	 * @param inMessageName
	 * @throws CommandException
	 */
	public void updateProcessActivityMessageMapping(String processPointName, String inMessageName, String outMessageName) throws CommandException;
	
	/**
	 * Method which identify the Business Process for the process point and links them.
	 * @param processPointName
	 * @param processName
	 * @throws CommandException
	 */
	public void updateProcessPointBusinessProcess(String processPointName, String processName) throws CommandException;

	
}
