package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.deploy.ConfigurationElement;
import com.ibm.frameworks.industrial.deploy.ConfigurationElementResult;
import com.ibm.frameworks.industrial.deploy.ConfigurationExtendedElement;
import com.ibm.frameworks.industrial.deploy.DeployStatus;
import com.ibm.frameworks.industrial.deploy.JmsDeployRequest;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocal;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocalHome;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocal;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocalHome;
import com.ibm.frameworks.industrial.solmgr.SMLogger;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelper;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelperHome;
import com.ibm.util.EncodeString;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Class for Handling UndeployRequests.
 */
public class UnDeployRequestHelper {
	
	/**
	 * Constructor
	 */
	public UnDeployRequestHelper() {}
	
	
	private DeploymentFacadeLocalHome deployHome 	= null;
	private ServerSideUtilitiesLocalHome utilHome 	= null;
	private Class thisClass 						= UnDeployRequestHelper.class;

	private LoggerFacadeLocalHome loggerHome 		= null;
	private IIFWsdlHelperHome wsdlHome 				= null;
	private ExtendedModelUpdaterHome modelConfigHome		= null;


	/**
	 * Get the Home Interface and lookup the bean ExtendedModelUpdater.
	 * 
	 * @return
	 * @throws CommandExtendException
	 */
	private ExtendedModelUpdaterHome getModelFacadeHome() 
	throws CommandExtendException {
		// The home is looked up once and cached in the field. A NamingException becomes a
		// CommandExtendException with code CDIIC103 naming the JNDI entry.
		InitialContext tempInitContext = null;
		try {
			if (modelConfigHome == null) {
				tempInitContext = new InitialContext();
				Object obj = tempInitContext.lookup("java:comp/env/ejb/ExtendedModelUpdater");
            	// narrow is needed for a home obtained as a remote (RMI-IIOP) reference; the local
            	// homes below are cast directly.
            	modelConfigHome = (ExtendedModelUpdaterHome)PortableRemoteObject.narrow(obj, ExtendedModelUpdaterHome.class);
			}

		} catch (NamingException ne) {
			System.out.println("Naming exception getting ExtendedModelUpdaterHome."
				+ ne.toString());
			String lMessage 		= MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103", 
				new String[] { "java:comp/env/ejb/ExtendedModelUpdater" });

			throw new CommandExtendException(ne.getMessage(), "CDIIC103", lMessage, ne);
		} /* Naming Exception */
		
		return modelConfigHome;
	} /* getModelFacadeHome */
	
	/**
	 * Method to return the SOAPHttpPort
	 * 
	 * @return
	 * @throws CommandException
	 */
	private String getSoapPort() throws CommandException {
		String soapPort = null;
		soapPort = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
			"soapPort", null);
		return soapPort;
	}

	/**
	 * Method to return the RMI port
	 * 
	 * @return
	 * @throws CommandException
	 */
	private String getRMIPort() throws CommandException {
		String rmiPort = null;
		rmiPort = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
			"rmiPort", null);
		return rmiPort;
	}

	/**
	 * Method to return the RMI host
	 * 
	 * @return
	 * @throws CommandException
	 */
	private String getRMIHost() throws CommandException {
		String rmiHost = null;
		rmiHost = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
			"rmiHost", null);
		return rmiHost;
	}

	/**
	 * Return the User Name.
	 * @return
	 * @throws CommandException
	 */
	private String getUserName() throws CommandException {
		String userName = null;
		userName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
			"username", null);
		return userName;
	}

	/**
	 * Return the Password
	 * @return
	 * @throws CommandException
	 */
	private String getPassword() throws CommandException {
		String password = null;
		password = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
			"password", null);
		if (isInvalidKeyValue(password)) {
			// no password
		} else {
			password = EncodeString.decodeString(password);
		}
		return password;
	}

	/**
	 * Method to determine if a key is defined
	 * @param value
	 * @return
	 */
	private static boolean isInvalidKeyValue(String value) {
		// Null, blank, or the literal "Key Not Found" in any case count as undefined. An undefined
		// password is returned as read, without decoding.
		if (value == null || value.trim().length() < 1
			|| value.equalsIgnoreCase("Key Not Found")) {
			return true;
		}
		return false;
	}

	/**
	 * This routine will return the messages that were returned in the Uninstall
	 * step.
	 * 
	 * @param cee
	 *            - ConfigurationElement
	 * 
	 * @return The messages that were returned in the install step.
	 */
	private String getCombinedMessageResults(
			ConfigurationExtendedElement cee) {
		StringBuffer sb = new StringBuffer();
		// Results are concatenated in array order with no separator.
		for (int i = 0; i < cee.getInstallResults().length; i++)
			sb.append(cee.getInstallResults()[i].getResultData());
		return sb.toString();
	}

	/**
	 * This method doubles every backslash in the given path.
	 */
	private String fixString(String path) {
		String rslt = new String();
		while (true) {
			int index = path.indexOf("\\");
			if (index > -1) // then it was found
			{
				// Each backslash becomes two: "C:\bin\wsadmin.bat" becomes "C:\\bin\\wsadmin.bat".
				rslt = rslt + path.substring(0, index) + "\\\\";
				path = path.substring(index + 1);
				continue;
			}
			break;
		}
		rslt = rslt + path;
		return rslt;
	}

	/**
	 * Method to return the WsdlRootDirectory
	 * 
	 * @return
	 * @throws CommandException
	 */
	private String getWsdlRootDirectory() throws CommandException {
		String directoryName = null;
		directoryName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
			"wsdlRootDirectory", null);
		return directoryName;
	}

	/**
	 * Method to return the ClusterName
	 * 
	 * @return
	 * @throws CommandException
	 */
	private String getClusterName() throws CommandException {
		String clusterName = null;
		clusterName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
			"clusterName", null);
		return clusterName;
	}

	/**
	 * This method will extract the value for the processChoreographerPath key
	 * from the server side message resources.
	 * 
	 * @return The processChoreographerPath key value.
	 * 
	 * @throws CommandException
	 */
	private String getProcessChoreographerPath() throws CommandException {
		String processChoreographerPath = null;
		processChoreographerPath = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
			"processChoreographerPath", null);
		return processChoreographerPath;
	}

	/**
	 * This method will create a "real" path name for the uninstall jacl file
	 * which will be used by the wsadmin command.
	 * 
	 * @return The path name for the uninstall jacl file.
	 */
	private String getUninstallFileName() {
		String pathNameOne = null;
		String pathNameTwo = null;
		String jaclName = null;
		File tempDir = null;

		try {
			// Only the first three "/" tokens are used and any further ones are ignored. With
			// fewer than three, nextToken throws and the defaults below apply.
			StringTokenizer st = new StringTokenizer(
					getProcessChoreographerPath(), "/");
			pathNameOne = st.nextToken();
			pathNameTwo = st.nextToken();
			jaclName = st.nextToken();
		} catch (Exception ex) {
			// We have an error while loading the
			// [processChoreographerPath] information.
			// At this point we will simply assign the
			// ProcessChoreographer data to it, and allow it to fail
			// at a later point.
			pathNameOne = "ProcessChoreographer";
			pathNameTwo = "admin";
			jaclName = "bpcTemplates.jacl";
		}

		String installRoot = System.getProperty("was.install.root");
		// A null or empty was.install.root leaves tempDir null, so the method returns null and
		// wsadmin gets a null -f argument.
		if (installRoot != null && !installRoot.equals("")) {
			tempDir = new File(installRoot, pathNameOne);
		}

		if (tempDir != null) {
			File tempDir1 = new File(tempDir, pathNameTwo);
			File unInstallFile = new File(tempDir1, jaclName);
			return unInstallFile.getAbsolutePath();
		}

		return null; // The install root is unknown.
	}

	/**
	 * Get the Home Interface and lookup the bean LoggerFacade.
	 * @return
	 * @throws CommandException
	 */
	private LoggerFacadeLocalHome getLoggerFacadeHome()
	throws CommandException {
		InitialContext tempInitContext = null;
		try {
			// Cached after the first successful lookup, so each helper instance looks it up only
			// once.
			if (loggerHome == null) {
				tempInitContext = new InitialContext();
				loggerHome = (LoggerFacadeLocalHome) tempInitContext
						.lookup("java:comp/env/ejb/LoggerFacade");
			}

		} catch (NamingException ne) {
			System.out.println("Naming exception getting LoggerFacadeHome."
					+ ne.toString());
			String lMessage = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103",
					new String[] { "java:comp/env/ejb/LoggerFacade" });
			throw new CommandExtendException(ne.getMessage(), "CDIIC103", lMessage, ne);
		} /* Naming Exception */
		return loggerHome;
	} /* getLoggerFacadeHome */

	/**
	 * Get the Home Interface and lookup the IIFWsdlHelper
	 * @return
	 * @throws CommandException
	 */
	private IIFWsdlHelperHome getWSDLFacadeHome()
	throws CommandException {
		InitialContext tempInitContext = null;
		try {
			if (wsdlHome == null) {
				tempInitContext = new InitialContext();
				Object obj = tempInitContext.lookup("java:comp/env/ejb/IIFWsdlHelper");
            	wsdlHome = (IIFWsdlHelperHome)PortableRemoteObject.narrow(obj, IIFWsdlHelperHome.class);

			}

		} catch (NamingException ne) {
			System.out.println("Naming exception getting getWSDLFacadeHome."
					+ ne.toString());
			String lMessage = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103",
					new String[] { "java:comp/env/ejb/IIFWsdlHelper" });
			throw new CommandExtendException(ne.getMessage(), "CDIIC103", lMessage, ne);
		} /* Naming Exception */
		return wsdlHome;
	} /* getWSDLFacadeHome */

	/**
	 * Debug logging method
	 * @param aMethodName
	 * @param aDescription
	 * @param variables
	 */
	private void log(String aMethodName, String aDescription,
			Map<String, Serializable> variables) {
		// Any logging failure is reduced to a console line so logging never aborts an undeploy.
		try {
			LoggerFacadeLocalHome home;
			home = getLoggerFacadeHome();
			LoggerFacadeLocal lf = home.create();
			lf.logDebug(thisClass, "n/a", aMethodName, aDescription, null,
					variables);
		} catch (Exception ex) {
			System.out.println("Failed to log: " + aDescription + " Method:"
					+ aMethodName);
		}
	} /* log */

	/**
	 * Error logging method
	 * @param aMethodName
	 * @param aDescription
	 * @param aThrowable
	 * @param variables
	 */
	private void logError(String aMethodName, String aDescription,
			Throwable aThrowable, Map<String, Serializable> variables) {
		// As with log, a failure to log is printed and not rethrown.
		try {
			LoggerFacadeLocalHome home;
			home = getLoggerFacadeHome();
			LoggerFacadeLocal lf = home.create();
			lf.logError(thisClass, "n/a", aMethodName, aDescription,
					aThrowable, variables);
		} catch (Exception ex) {
			System.out.println("Failed to log: " + aDescription + " Method:"
					+ aMethodName + " Threw:" + aThrowable.toString());
		}
	} /* logError */

	/**
	 * Get the Home Interface and lookup the bean DeploymentFacade.
	 * @return
	 * @throws CommandException
	 */
	private DeploymentFacadeLocalHome getDeployFacadeHome()
	throws CommandException {
		InitialContext tempInitContext = null;
		try {
			if (deployHome == null) {
				tempInitContext = new InitialContext();
				deployHome = (DeploymentFacadeLocalHome) tempInitContext.lookup("java:comp/env/ejb/DeploymentFacade");

			}

		} catch (NamingException ne) {
			System.out.println("Naming exception getting DeploymentFacadeLocalHome."
					+ ne.toString());
			String lMessage = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103",
					new String[] { "java:comp/env/ejb/DeploymentFacade" });
			throw new CommandExtendException(ne.getMessage(), "CDIIC103", lMessage, ne);
		} /* Naming Exception */
		return deployHome;
	} /* getDeployFacadeHome */

	/**
	 * Get the Home Interface and lookup the bean ServerSideUtilities.
	 * @return
	 * @throws CommandException
	 */
	private ServerSideUtilitiesLocalHome getUtilFacadeHome()
	throws CommandException {
		InitialContext tempInitContext = null;
		try {
			if (utilHome == null) {
				tempInitContext = new InitialContext();
				utilHome = (ServerSideUtilitiesLocalHome) tempInitContext.lookup("java:comp/env/ejb/ServerSideUtilities");
			}

		} catch (NamingException ne) {
			System.out.println("Naming exception getting ServerSideUtilitiesHome."
					+ ne.toString());
			String lMessage = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103",
					new String[] { "java:comp/env/ejb/ServerSideUtilities" });
			throw new CommandExtendException(ne.getMessage(), "CDIIC103", lMessage, ne);
		} /* Naming Exception */
		return utilHome;
	} /* getUtilFacadeHome */

	
	/**
	 * inner method that will uninstall the EAR files through wsadmin
	 * @param projectInterchangeFiles
	 * @param dlf
	 * @return
	 * @throws CommandException
	 */
	private ArrayList<ConfigurationElementResult> uninstallTheEarFiles (ArrayList projectInterchangeFiles, DeploymentFacadeLocal dlf, String msgID)
	throws CommandException
	{
		ArrayList<ConfigurationElementResult> resultMessages = new ArrayList<ConfigurationElementResult>();
		String wsadminCmd 					= null;
		String fleName 						= new String();
		String clusterName 					= null;
		String adminCmdEndStr2 				= "AdminControl.invoke(AdminControl.queryNames('type=DeploymentManager,*'),'syncActiveNodes','false')";
		int i 								= -1;
		
		try
	    {
			String wasInstallRoot 	= System.getProperty("was.install.root");
			String osName 			= System.getProperty("os.name");
			// Picks the wsadmin script for the platform: wsadmin.bat on Windows, wsadmin.sh
			// elsewhere, both under <install root>/bin.
			if ( osName.toLowerCase().startsWith("windows"))
			{
				wsadminCmd 			= new File(new File(wasInstallRoot,"bin"),"wsadmin.bat").getAbsolutePath();
			}
			else
			{
				wsadminCmd 			= new File(new File(wasInstallRoot,"bin"),"wsadmin.sh").getAbsolutePath();
			}

			String[] cmdArray = null;
			for (  i=0; i< projectInterchangeFiles.size(); i++ )
			{
				fleName 			= (String)projectInterchangeFiles.get(i);
				int cnt 			= fleName.lastIndexOf(System.getProperty("file.separator"));
				fleName 			= cnt > -1 ?  fleName.substring(cnt+1) : fleName;
				// Cuts at the first dot, then appends "App": "/tmp/OrderProc.v1.ear" gives
				// "OrderProc", so the application name is "OrderProcApp".
				cnt  				= fleName.indexOf(".");
				fleName 			= cnt > -1 ? fleName.substring(0, cnt) : fleName;
				fleName 			= fleName + "App";
				
				// With a non-blank user name, wsadmin gets RMI host, port and credentials. Without
				// one, it runs with only the script and uninstall arguments.
				if ( getUserName() != null && getUserName().trim().length() > 0 )
				{
					cmdArray 		=  new String[]{fixString(wsadminCmd), "-f",  getUninstallFileName(), "-uninstall", fleName,  	
							"-conntype", "RMI", "-host", getRMIHost(), "-port", getRMIPort(), "-user", getUserName(), "-password", getPassword()};
				}
				else 
				{
					cmdArray 	= new String[]{fixString(wsadminCmd), "-f", getUninstallFileName(), "-uninstall", fleName
					};
				}
				String rsltData = "";

				// A start status goes out before wsadmin runs, and the matching end status after
				// its output has been collected.
				publishUnDeployStatus("Uninstall EAR", projectInterchangeFiles.size(), i+1, null, true, fleName, dlf, msgID);
				Process proc          		= new ProcessBuilder(cmdArray).redirectError(ProcessBuilder.Redirect.INHERIT).start();
				InputStream stdout    		= proc.getInputStream();
				InputStreamReader isr 		= new InputStreamReader(stdout);
				BufferedReader br     		= new BufferedReader(isr);
				String line           		= null;

				// Drain stdout fully before waitFor: if the child fills its output pipe while
				// nobody reads it, it blocks and waitFor never returns.
				while ( (line = br.readLine()) != null)
	            {
					// Lines are joined with no separator, so "a" and "b" become "ab" in the stored
					// result and the published status.
					rsltData += line;
	            } 
				proc.waitFor();
				isr.close();
				stdout.close();	
				resultMessages.add(new ConfigurationElementResult(fleName, rsltData)); 
	            System.out.println(rsltData);				
				publishUnDeployStatus("Uninstall EAR", projectInterchangeFiles.size(), i+1, new String[]{rsltData}, false, fleName, dlf, msgID);
			}
		    return resultMessages;
	    }
		catch (Exception ex)
		{
			// i is the index reached when the failure happened: a failure before the loop leaves i
			// at -1, so currentNo is 0 and fleName is still the empty string.
			publishUnDeployStatus("Uninstall EARException", projectInterchangeFiles.size(), i+1, new String[]{ex.toString()}, true, fleName, dlf, msgID);
	       	throw new CommandException(ex.getLocalizedMessage());
	    }		
	}
	
	/**
	 * This routine will create and publish the DeployStatus Information
	 * @param activity
	 * @param totalNo
	 * @param currentNo
	 * @param status
	 * @param isStart
	 * @param earFileName
	 * @param dlf
	 */
	private void publishUnDeployStatus (String activity, int totalNo, int currentNo, String[] status, 
										boolean isStart, String earFileName, DeploymentFacadeLocal dlf, String msgID)
	throws CommandException
	{
		// Only an exception, "Delete DB Record" or the not-installed check marks the final status
		// message for this request.
		boolean isLastStep = activity.endsWith("Exception") || 
							 activity.startsWith("Delete DB Record") ||
							 activity.startsWith("Application not installed. DB Record Check");
		
		DeployStatus deployStatus = new DeployStatus();
		// Only the "Uninstall EAR" and "Application not installed" prefixes send anything; any
		// other activity builds a status and drops it.
		if ( activity.startsWith("Uninstall EAR") )
		{
			// An end record, with output, is sent only for a non-start, non-exception step.
			// "Uninstall EARException" always goes out as a start record.
			if (!isStart && !activity.endsWith("Exception"))
				deployStatus.setEndEarFileCreate(earFileName, totalNo, currentNo, status);
			else
				deployStatus.setStartEarFileCreate(earFileName, totalNo, currentNo);
			deployStatus.setActivityName(activity);
			dlf.sendDeployStatus(deployStatus, "undeploy", msgID, isLastStep);
		}
		else if ( activity.startsWith("Application not installed. DB Record Check"))
		{
			deployStatus.setNotInstalled(totalNo);
			dlf.sendDeployStatus(deployStatus, "undeploy", msgID, isLastStep);
		}
	}
	
	/**
	 * 
	 * This routine will scrubb out the front junk that might exist in the directory name
	 * @param dirName
	 * @return
	 */
	private String trimDirectoryName ( String dirName )
	{
		String trimmedName		= dirName;
		String filePrefix 		= "file:///";
		String httpPrefix		= "http://";
		if ( trimmedName.toLowerCase().startsWith( filePrefix ) )
			trimmedName			= new File(URI.create(trimmedName)).getPath();
		else if ( trimmedName.toLowerCase().startsWith( httpPrefix ) )
			trimmedName			= trimmedName.substring(httpPrefix.length());
		
		return trimmedName;
	}
	
	/**
	 * this method will chage the first letter of a string to the case passed.
	 * @param str
	 * @param firstCharIsCaps
	 * @return
	 */
	private String changeFirstLetterCase ( String str, boolean firstCharIsCaps )
	{
		// Null or empty input is returned unchanged. Otherwise only the first character changes:
		// "orderProc" with true gives "OrderProc".
		if	( str == null || str.length() < 1 )
			return str;

		String rslt 	= str.substring(0, 1);
		rslt 			= firstCharIsCaps ? rslt.toUpperCase() : rslt.toLowerCase();
		rslt			= rslt + str.substring(1);
		return rslt;
	}
	
	/**
	 * This method will delete the WSDL files associated with the Processes
	 */
	public void undeployWsdlDataFromFileSystem(ArrayList fileNames)
	{
		String pathName 		= MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "wsdlRootDirectory", null);
		// With no configured root there is nowhere to delete from, so the method returns without
		// touching any file.
		if	( pathName == null)
			return;
		pathName 				= trimDirectoryName(pathName);

		for (  int i=0; i< fileNames.size(); i++ )
		{
			String processName = fileNames.get(i).toString();
			int cnt  			= processName.lastIndexOf(System.getProperty("file.separator"));
			processName 		= cnt > -1 ? processName.substring(cnt+1) : processName;
			// Cuts at the last dot here, unlike the EAR name: "a.b.bpel" gives "a.b".
			cnt  				= processName.lastIndexOf(".");
			processName 		= cnt > -1 ? processName.substring(0, cnt) : processName;

			// Two files per process. For "orderProc" they are
			// "OrderProc_orderProcInterfaceExport1.wsdl" (j == 0) and "orderProcInterface.wsdl" (j
			// == 1).
			for (  int j=0; j < 2; j++ )
			{
				String fileName = j == 0 ? MessageFormat.format("{0}_{1}InterfaceExport1.wsdl", 
						changeFirstLetterCase(processName, true), changeFirstLetterCase(processName, false) ) : 
						MessageFormat.format("{0}Interface.wsdl", 
						changeFirstLetterCase(processName, false));
				try
				{
					File aFile 			 = new File (pathName + "/Generated/"+ fileName);
					// The boolean result of delete is ignored, so a missing file passes silently.
					// The catch only sees exceptions the File calls throw.
					aFile.delete();
				}
				catch (Exception ex)
				{
					System.out.println("undeployWsdlDataFromFileSystem exception" + ex.getLocalizedMessage());
				}
			}
		}
	}
	
	/**
	 * This is the routine that will actually handle the undeploy request.
	 * @param jmsRequest
	 * @throws CommandExtendException
	 */
	public void handleUnDeployRequest(JmsDeployRequest jmsRequest) 
	throws CommandExtendException {
		String versionName = null;
		String versionLevel = null;
		String methodName = "handleUnDeployRequest(JmsDeployRequest jmsRequest)";
		// Declared outside the try so the catch can publish a failure status, but only once the
		// facade has been created.
		DeploymentFacadeLocal dlf 				= null;
		
		// Log the start.
		if (SMLogger.isDebugEnabled(thisClass)) {
			HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
			variables.put("undeployRequest", jmsRequest);
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC100", null);
			this.log(methodName, message, variables);
		} /* If in debug logging */

		try {
			ServerSideUtilitiesLocalHome home = this.getUtilFacadeHome();
			ServerSideUtilitiesLocal lf = home.create();

			DeploymentFacadeLocalHome dhome 		= getDeployFacadeHome();
			dlf 									= dhome.create();
			IIFWsdlHelperHome whome 				= this.getWSDLFacadeHome();
			IIFWsdlHelper wfacade 					= whome.create();

            ExtendedModelUpdaterHome mhome 			= this.getModelFacadeHome();
            ExtendedModelUpdater mfacade 			= mhome.create();

			if(jmsRequest.getDeployRequest().getDataFormat().equals("mpssppw")) {
				
				for(int i=0; i < jmsRequest.getDeployRequest().getConfigurations().length; i++) {
					versionLevel = jmsRequest.getDeployRequest().
										getConfigurations()[i].getVersionNumber();
					versionName = jmsRequest.getDeployRequest().
										getConfigurations()[i].getVersionName();

					ConfigurationElement configElement = mfacade.getCurrentConfigurationElement();
					// Only the configuration matching the current element on both version name and
					// number, ignoring case, is uninstalled. Any other one is reported as already
					// uninstalled and successful.
					if (configElement != null 
						&& configElement.getVersionName().equalsIgnoreCase(versionName) &&
						configElement.getVersionNumber().equalsIgnoreCase(versionLevel)) {
						
						// Convert to the extended element
						ConfigurationExtendedElement cee 
									= new ConfigurationExtendedElement(configElement);
	
						// and place back in the array
						jmsRequest.getDeployRequest().getConfigurations()[i]
						          		= cee;
		
						// We really need to get the ConfigurationData and NOT the element itself.
						ConfigurationData configData = mfacade.getCurrentConfigurationData();
			
						// We have a valid configuration, so assume that we should remove it.
						// We are removing the entire configuration
						// and NOT just a single process (1 at a time).
						ArrayList fileNames = new DeployRequestHelper().createBPELFromConfiguration(
							configData,
							configElement.getVersionSuffix(), 
							lf, 
							wfacade, 
							false);
		
						// If any EAR uninstall fails, the CommandException skips the WSDL
						// deletion, the success flag and the database delete for the whole
						// request.
						ArrayList<ConfigurationElementResult> uninstallMessages 
									= uninstallTheEarFiles ( fileNames, dlf, jmsRequest.getMessageID() );

						// Now save the Install Results back to the class.
						cee.setInstallResults(uninstallMessages.toArray(
							new ConfigurationElementResult[uninstallMessages.size()])); 
		
						//Delete the WSDl files from the file system
						undeployWsdlDataFromFileSystem(fileNames);
		
						jmsRequest.getDeployRequest().
									getConfigurations()[i].setResultsTraceData(
											this.getCombinedMessageResults(cee));

						//If we get here, then we should have been successful with the
						//undeploy of the element.
						jmsRequest.getDeployRequest().
									getConfigurations()[i].setSuccessful(true);
						mfacade.deleteTheConfigurations(versionName, versionLevel);
					}
					else {
						//If we are not installed, just end with a success
						jmsRequest.getDeployRequest().
									getConfigurations()[i].setSuccessful(true);
						jmsRequest.getDeployRequest().
									getConfigurations()[i].setResultsTraceData(
											MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC2273", null));
						
						// Let's publish the Application was already uninstalled.
						publishUnDeployStatus("Application not installed. DB Record Check", 1, 1, null, false, null, dlf, jmsRequest.getMessageID());

					}
				}

				ConfigurationSingelton.getDefault().flushCache();
				
				// Send the JMS results
				dlf.sendJMSResults(
						jmsRequest.getDeployRequest(), 
						dlf.getInstallResultsDestination(), 
						dlf.getInstallResultsDestination(), 
						jmsRequest.getMessageID(), 
						jmsRequest.getDeployRequest().getQcfName());
				publishUnDeployStatus("Delete DB Record", 
						jmsRequest.getDeployRequest().getConfigurations().length, 
						jmsRequest.getDeployRequest().getConfigurations().length, 
						null, 
						false, 
						null, 
						dlf,
						jmsRequest.getMessageID());
				
			} else {
				// "datasweep" and any other format do nothing and send no results.
				if(jmsRequest.getDeployRequest().getDataFormat().equals("datasweep")) {
					// Nothing to do for this format
				} //DataSweep Check
			}
		} catch (Exception ex) {
			// Log any exception found at this level
			HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
			variables.put("undeployRequest", jmsRequest);
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
			this.logError(methodName, message, ex, variables);
			message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC2272", null);
			// A failure while publishing the error status is swallowed so the original exception
			// is the one rethrown.
			try {
				if ( dlf != null )
					publishUnDeployStatus("Uninstall EARException", 
						jmsRequest.getDeployRequest().getConfigurations().length, 
						jmsRequest.getDeployRequest().getConfigurations().length, 
						new String[]{ex.toString()}, 
						true, 
						null, 
						dlf,
						jmsRequest.getMessageID());
			} catch ( Exception lx ) {
				;
			}
			throw new CommandExtendException(ex.getLocalizedMessage(), "CDIIC2272", message, ex);
		}
		
		// Lastly, log the end.
		if (SMLogger.isDebugEnabled(thisClass)) {
			HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
			variables.put("undeployRequest", jmsRequest.getDeployRequest().getRequestType());
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC101", null);
			this.log(methodName, message, variables);
		} /* If in debug logging */
	} /* handleUnDeployRequest */
	
	
	
	
	
	
	
	
}/* UnDeployRequestHelper */
