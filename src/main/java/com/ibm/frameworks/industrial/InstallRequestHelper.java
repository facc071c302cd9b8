/*
 * Installs a packaged configuration on the application server in response to a JMS install
 * request, then reports progress and results back. handleInstallRequest drives the flow. It writes
 * the request's generated-artifact archive to disk and extracts its entries. It generates wsadmin
 * Jython scripts that install and then start each extracted EAR, runs them as child processes, and
 * parses their output into per-application results. It then checks the deployed application list
 * over a SOAP admin connection and stores the configuration through the model updater bean. The
 * three EJB homes are looked up lazily and cached in fields, so one instance reuses them across
 * calls.
 */
package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.deploy.ConfigurationElement;
import com.ibm.frameworks.industrial.deploy.ConfigurationElementResult;
import com.ibm.frameworks.industrial.deploy.DeployStatus;
import com.ibm.frameworks.industrial.deploy.InstallRequest;
import com.ibm.frameworks.industrial.deploy.JmsInstallRequest;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocal;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocalHome;
import com.ibm.frameworks.industrial.solmgr.SMLogger;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class InstallRequestHelper
{
    /**
     * Cached deployment facade home, filled on first call to getDeployFacadeHome and reused
     * afterwards.
     */
    private DeploymentFacadeLocalHome   deployHome = null;
    /**
     * Passed to every logger call and debug-enabled check so log entries are attributed to this
     * class.
     */
    private Class<?>                    thisClass = InstallRequestHelper.class;
    /**
     * Cached logger facade home, looked up once by getLoggerFacadeHome.
     */
    private LoggerFacadeLocalHome       loggerHome = null;
	/**
	 * Cached model updater home, looked up once by getModelFacadeHome.
	 */
	private ExtendedModelUpdaterHome modelConfigHome = null;
    
    /**
	 * This method obtains the home for the extended model updater facade object.
	 * 
	 * @return ExtendedModelUpdaterHome
	 * @exception CommandExtendException
	 */
	private ExtendedModelUpdaterHome getModelFacadeHome() throws CommandExtendException {
	
		try {			
                // The JNDI lookup happens only while the field is null, so later calls return the
                // cached home without touching the naming context; narrow is used because the
                // bound object is treated as a remote home.
                if (modelConfigHome == null) {
			           InitialContext initCtx = new InitialContext();
			           Object o = initCtx.lookup("java:comp/env/ejb/ExtendedModelUpdater");
	                   modelConfigHome = (ExtendedModelUpdaterHome)PortableRemoteObject.narrow(o,ExtendedModelUpdaterHome.class);    
                }
                
		} catch (NamingException ne) {			
			System.out.println("Naming exception getting ExtendedModelUpdaterLocalHome."+ne.toString());
			
			// The failing JNDI name is inserted into the CDIIC103 message so the thrown exception
			// says which reference could not be resolved.
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103", new String[] {"java:comp/env/ejb/ExtendedModelUpdater"});
			throw new CommandExtendException(ne.getMessage(), "CDIIC103", message,
					ne);
		}
		
		return modelConfigHome;
	}
    /**
     * The server name is not a constant here; it is fetched through MessageHelper under the key
     * "serverName", and the other getters below use the same pattern with their own keys.
     */
    private String getServerName() throws CommandException {
    
    	String serverName = null;
		serverName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "serverName", null);
    
		return serverName;
	}
	private String getSoapPort() throws CommandException {
    
    	String soapPort = null;
		soapPort = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "soapPort", null);
    
		return soapPort;
	}
    private String getClusterName() throws CommandException {
    
    	String clusterName = null;
		clusterName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "clusterName", null);
    
		return clusterName;
	}
    /**
     * Host used with getSoapPort when opening the SOAP admin connection in queryForSCAModules.
     */
    private String getRMIHost() throws CommandException {
    
    	String rmiHost = null;
		rmiHost = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "rmiHost", null);
    
		return rmiHost;
	}
    /**
     * Doubles every backslash so the path can be embedded in a Jython string literal or a command
     * line, e.g. "C:\a\b" gives "C:\\a\\b": each pass copies the text before the next backslash
     * plus two backslashes, then continues after it, and the tail with no backslash is appended at
     * the end.
     */
    private String fixString(String aStr) {
    	
    	String str = aStr;
    	String rslt = new String();
    	int cnt = 0;
    	
    	while ((cnt = str.indexOf("\\")) > -1) {
    		rslt = rslt + str.substring(0,cnt) + "\\\\";
    		str = str.substring(cnt+1);
    	} // end -- while
    	
    	rslt = rslt + str;
    	return rslt;
    }
    /**
     * Root under which createDirectoryAndReturnName builds the "Generated" tree.
     */
    private String getGeneratedDirectoryName() throws CommandException {
    
    	String generatedDirectoryName = null;
		generatedDirectoryName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "generatedDirectoryName", null);
    
		return generatedDirectoryName;
	}
    /**
     * Directory that receives the .zip entries extracted by getJarFileContents.
     */
    private String getEAMDirectoryName() throws CommandException {
    
    	String eamDirectoryName = null;
		eamDirectoryName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "eamDirectoryName", null);
    
		return eamDirectoryName;
	}
    /**
     * Returns the absolute path of <generatedRoot>/Generated/<versionName+versionLevel with spaces
     * removed>, e.g. "Order Flow" and "1.0" give ".../Generated/OrderFlow1.0"; it returns null
     * when the configured root is null or empty.
     */
    private String createDirectoryAndReturnName(String aVersionName,String aVersionLevel,boolean createDirectory) throws CommandException {
    	
    	String generatedRoot = getGeneratedDirectoryName();
    	
    	if (generatedRoot != null && !generatedRoot.equals("")) {
	    	File tempDir = new File(generatedRoot,"Generated");
	    	
	    	// now create a unique directory for this version of the config
	    	File voDir = new File(tempDir, (aVersionName + aVersionLevel).replaceAll(" ", ""));

	    	if (createDirectory) {
		    	// When asked to create the directory, existing files from an earlier run of the
		    	// same version are removed first so stale EARs are not picked up again.
		    	if ( voDir.exists() ) {
		    		// directory exists:  delete all files under voDir
		    		deleteFilesInDirectory(voDir);	    		
		    	} // end -- if

		    	// now create the directory
		    	voDir.mkdirs();	    		
	    	} // end -- if
	    	
    		return voDir.getAbsolutePath();
    	} // end -- if
    	
    	return null;
    }
    /**
     * Deletes only the direct entries of the directory, one level deep; the directory itself is
     * kept.
     */
    private void deleteFilesInDirectory(File voDir) {
    	String[] files = voDir.list();
    	String pathName = voDir.getAbsolutePath();
    	
    	for (int i=0; i < files.length; i++) {
    		File fileOne = new File(pathName, files[i]);
    		fileOne.delete();
    	} // end -- for		
    }
    /**
     * Lazily looks up and caches the logger home; a naming failure is printed and rethrown as a
     * CommandExtendException carrying the CDIIC103 message.
     */
    private LoggerFacadeLocalHome getLoggerFacadeHome() throws CommandException
	{
		InitialContext initContext = null;
		
		if ( loggerHome == null )
		{
			try
			{
				initContext = new InitialContext();
				loggerHome = (LoggerFacadeLocalHome) initContext
						.lookup("java:comp/env/ejb/LoggerFacade");
			}
			catch (NamingException ne)
			{
				System.out.println("Naming exception getting LoggerFacadeHome."+ne.toString());
				String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103", new String[] {"java:comp/env/ejb/LoggerFacade"});
				throw new CommandExtendException(ne.getMessage(), "CDIIC103", message,
						ne);
			}
		}
		return loggerHome;
	}
    /**
     * Debug logging that never throws: a new logger bean is created per call, and any failure only
     * prints the description and method name to standard output.
     */
    private void log(String aMethodName, String aDescription, Map<String,Serializable> variables)
	{
		try
		{
			LoggerFacadeLocalHome home = getLoggerFacadeHome();
			LoggerFacadeLocal lf = home.create();
			lf.logDebug(thisClass, "n/a", aMethodName, aDescription, null, variables);
		}
		catch (Exception error)
		{
			// If error here we just put to system out.
			System.out.println("Failed to log: " + aDescription + " Method:" + aMethodName);
		}
	}
     /**
      * Error counterpart of log; its fallback output also appends aThrowable.toString().
      */
     private void logError(String aMethodName, String aDescription,
			Throwable aThrowable, Map<String,Serializable> variables)
	{
    	 try
			{
				LoggerFacadeLocalHome home = getLoggerFacadeHome();
				LoggerFacadeLocal lf = home.create();
				lf.logError(thisClass, "n/a", aMethodName, aDescription, aThrowable, variables);
			}
			catch (Exception error)
			{
				// If error here we just put to system out.
				System.out.println("Failed to log: " + aDescription + " Method:" + aMethodName + " Threw:" + aThrowable.toString());
			}
	}
    /**
     * Lazily looks up and caches the deployment facade home, used by handleInstallRequest to send
     * status and result messages.
     */
    private DeploymentFacadeLocalHome getDeployFacadeHome() throws CommandException
	{
		InitialContext initContext = null;

		if ( deployHome == null )
		{
			try
			{
				initContext = new InitialContext();
				deployHome = (DeploymentFacadeLocalHome) initContext
						.lookup("java:comp/env/ejb/DeploymentFacade");

			}
			catch (NamingException ne)
			{
				System.out.println("Naming exception getting DeploymentFacadeLocalHome."+ne.toString());
				String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103", new String[] {"java:comp/env/ejb/DeploymentFacade"});
				throw new CommandExtendException(ne.getMessage(), "CDIIC103", message,
						ne);
			}
		}
		return deployHome;
	}
    /**
     * Derives the deployed application name from a file path: keeps the part after the last
     * separator, cuts at the first dot and appends "App", e.g. "/tmp/OrderV1.ear" gives
     * "OrderV1App" and "my.pkg.ear" gives "myApp".
     */
    private String findAppNameFromString(String str) {
        String appName = str;
        int cnt = str.lastIndexOf(System.getProperty("file.separator"));
        if (cnt > -1) {
        	appName = str.substring((cnt+1));
        }
        
	    // first strip off the file suffix
	    cnt = appName.indexOf(".");
	    // Cutting at the first dot, not the last, drops every suffix at once.
	    appName = (cnt > -1)?appName.substring(0,cnt):appName;
	    appName = appName + "App";
	    
	    return appName;
    }
    /**
     * Installs each listed archive through a generated wsadmin Jython script and returns one
     * ConfigurationElementResult per file, in list order. The script and a matching command file
     * are written into the directory of the first file. The script is run synchronously, and its
     * standard output is parsed between per-application "Start"/"Stop" markers.
     */
    private ArrayList<Serializable> installTheEarFiles(ArrayList<?> projectInterchangeFiles,String serverName,String clusterName) throws CommandException {
   
	    ArrayList<Serializable> resultMessages = new ArrayList<Serializable>();
	    
	    String wsadminCmd = null;
	    
		String methodName = "installTheEarFiles(ArrayList projectInterchangeFiles,String serverName)";
		// In MessageFormat a doubled single quote yields one literal quote, so the server form
		// renders as AdminApp.install('<path>','[-server <name>]').
		String adminCmdStr0 = "AdminApp.install(''{0}'',''[-server {1}]'')"; 
		String adminCmdStr1 = "AdminApp.install(''{0}'',''[-cluster {1}]'')"; 
		String adminCmdEndStr1 = "AdminConfig.save()"; 	
		String adminCmdEndStr2 = "AdminControl.invoke(AdminControl.queryNames('type=DeploymentManager,*'),'syncActiveNodes','false')"; 	
    
		String installFileName = "installCommandInput.txt";
		String installCmdFileNameBase = "installCommand."; 
		
	    // An empty list returns an empty result without writing scripts or starting a process.
	    if (projectInterchangeFiles.size() < 1) {
	    	return resultMessages;
	    } // end -- if
	    
		try {
	        String wasInstallRoot = System.getProperty("was.install.root");
	        String osName = System.getProperty("os.name");
	    	
	        // On Windows wsadmin.bat is used whether or not a cluster is given; on other systems a
	        // non-blank cluster name selects mpssadmin.sh instead of wsadmin.sh.
	        if (osName.toLowerCase().startsWith("windows")) {
	        	wsadminCmd = new File(new File(wasInstallRoot,"bin"),"wsadmin.bat").getAbsolutePath();
	        } else {
	        	if ( clusterName!=null && clusterName.trim().length() >= 1 ){
	        		wsadminCmd = new File(new File(wasInstallRoot,"bin"),"mpssadmin.sh").getAbsolutePath();
	        	} else {
	        		wsadminCmd = new File(new File(wasInstallRoot,"bin"),"wsadmin.sh").getAbsolutePath();	
	        	} // end -- if
	        } // end -- if
	        
		    // Both generated files sit next to the first archive: with "/g/Order1/A.ear" the
		    // script is "/g/Order1/installCommandInput.txt" and the command file
		    // "/g/Order1/installCommand.sh".
		    String fleName = (String)projectInterchangeFiles.get(0);
		    int cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
		    		    		    	
		    String installfleName = fleName.substring(0,(cnt+1)) + installFileName;
		    String installCmdFleName = fleName.substring(0,(cnt+1)) + installCmdFileNameBase;
		    installCmdFleName += ((osName.toLowerCase().startsWith("windows")?"bat":"sh"));
		    
		    FileOutputStream installfle = new FileOutputStream(installfleName);
		    
		    // which admin Command Str to use
		    String installCmdStr = adminCmdStr0;
		    String installCmdTargetStr = serverName;
		    // A non-blank cluster name switches the install target from the server to the cluster;
		    // the same test later adds the node-sync line.
		    if ( clusterName!=null && clusterName.trim().length() >= 1 ){
		    	// use clusterCommands
		    	installCmdStr = adminCmdStr1; 
		    	installCmdTargetStr = clusterName;
		    } // end -- if
		    
		    // now create the AdminApp.install($projectFileName$) string
		    for (int i=0; i < projectInterchangeFiles.size(); i++) {
		    	
		    	fleName = (String)projectInterchangeFiles.get(i);
			    // change the .zip suffix to .ear
			    fleName = fleName.replaceFirst(".zip", ".ear");

			    // escape the backslash characters on windows
		    	fleName = fixString(fleName);
		    	
		    	
			    // The application name is taken from the escaped path; doubling backslashes leaves
			    // the text after the last separator unchanged, so the name matches what
			    // isConfigurationInstalled later derives from the unescaped path.
			    String appName = findAppNameFromString(fleName);
			    
		    	// add appName to the result messages array
		    	resultMessages.add(appName);
			    
				// Example for a server install: "C:\\g\\A.ear" and "server1" give
				// AdminApp.install('C:\\g\\A.ear','[-server server1]').
				String adminCmdFixedStr = MessageFormat.format(installCmdStr, DeployRequestHelper.escapeQuotes(fleName),installCmdTargetStr);
				adminCmdFixedStr += System.getProperty("line.separator");
				
				// write the line out, add a couple extra echo's to write the start & stop for parsing later
				installfle.write(("print \"Start " + DeployRequestHelper.escapeQuotes(appName) + "\"" + System.getProperty("line.separator")).getBytes());
				installfle.write((adminCmdFixedStr+System.getProperty("line.separator")).getBytes());
				installfle.write(("print \"Stop " + DeployRequestHelper.escapeQuotes(appName) + "\"" + System.getProperty("line.separator")).getBytes());
		    } // end -- for
		    

		    // now write out the complete config
		    installfle.write((adminCmdEndStr1+System.getProperty("line.separator")).getBytes());
		    
		    // After the configuration is saved, cluster installs also ask the deployment manager
		    // to synchronise its active nodes.
		    if ( clusterName!=null && clusterName.trim().length() > 0 ){
			    // if doing a cluster install add this extra line...
			    installfle.write((adminCmdEndStr2+System.getProperty("line.separator")).getBytes());    	
		    } // end -- if

		    // close the file stream
		    installfle.close();
		    
		    // write out the installfleName to the installCommand
		    installfle = new FileOutputStream(installCmdFleName);
		    // The command file holds the same command line that is executed below; it is only
		    // written here, never run by this method.
		    installfle.write((fixString(wsadminCmd)+" -lang jython -f "+installfleName).getBytes());    	
		    
		    // close the file stream
		    installfle.close();
		    
		    // now we can see if it works....	
		    String cmdArray[] = { 
		    			    fixString(wsadminCmd),
		    			    "-lang",
		    			    "jython",
		    			    "-f",
		    			    installfleName
		    			};
			String rsltData = "";
			
			if ( SMLogger.isDebugEnabled(thisClass) )
			{
				HashMap<String,Serializable> variables = new HashMap<String,Serializable>();
				for (int j=0; j < cmdArray.length; j++) {
					variables.put("cmdArray["+Integer.toString(j)+"]", cmdArray[j]);
				} // end -- for				

				String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC100", null);
				log(methodName, message, variables);
			} // end -- if()			
			
		    // Standard error goes to the server's own error stream, so only standard output is
		    // collected and parsed.
		    Process proc = new ProcessBuilder(cmdArray).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		    InputStream stdout = proc.getInputStream();
		    InputStreamReader isr = new InputStreamReader(stdout);
		    BufferedReader br = new BufferedReader(isr);
		    String line = null;
		    
		    // Lines are joined without separators; the whole output is read before waitFor so the
		    // child cannot stall on a full output pipe.
		    while ( (line = br.readLine()) != null) {
		    	rsltData += line;
		    } // end -- while
		    
		    proc.waitFor();

		    // close everything out
		    isr.close();
		    stdout.close();
		    
		    // parse through the result and setup the result message structure
		    resultMessages = getResultsFromString(resultMessages, rsltData);
		    
		    System.out.println("install Result: "+rsltData);
		} catch (Throwable error) {

			HashMap<String,Serializable> variables = new HashMap<String,Serializable>();
			variables.put("InstallError: ", error.getLocalizedMessage());

			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
			logError(methodName, message, error, variables);
			
			// Any failure, including I/O and process errors, is logged with CDIIC102 and rethrown
			// as a CommandException with only the message text.
			throw new CommandException(error.getLocalizedMessage());
		} // end -- catch
	    
		return resultMessages;
    }
    /**
     * Starts each installed application through a second generated Jython script, using the same
     * file placement, process handling and marker parsing as installTheEarFiles. The names are
     * rebuilt from the file list the same way findAppNameFromString does, e.g. "A.zip" gives
     * "AApp".
     */
    private ArrayList<Serializable> startTheEarFiles(ArrayList<?> projectInterchangeFiles, String clusterName) throws CommandException {
	    ArrayList<Serializable> resultMessages = new ArrayList<Serializable>();	    
	    String wsadminCmd = null;
	    String cmdArray[] = null;
	    
		String methodName = "startTheEarFiles(ArrayList projectInterchangeFiles,String serverName,String cellName,String nodeName)";
		String adminCmdStr0 = "ctl = AdminControl; ";		
		// Each application becomes an AppManagement startApplication invocation; after formatting
		// the argument reads "[[AApp] [null] []]", and the doubled quotes render as single quotes.
		String adminCmdStr = "mgt = ctl.completeObjectName(''type=AppManagement,*''); "+System.getProperty("line.separator")+"ctl.invoke(mgt, ''startApplication'', \"[[{0}] [null] []]\"); "; 
		String startFileName = "startCommandInput.txt";
		String startCmdFileNameBase = "startCommand."; 
		String adminCmdEndStr = "AdminConfig.save()"; 	
	    
		try {
		    // Unlike the install step, this empty check sits inside the try block, but it has the
		    // same effect: an empty result and no process.
		    if (projectInterchangeFiles.size() < 1) {
		    	return resultMessages;
		    } // end -- if
		    
	        String wasInstallRoot = System.getProperty("was.install.root");
	        String osName = System.getProperty("os.name");
	    	
	        if (osName.toLowerCase().startsWith("windows")) {
	        	wsadminCmd = new File(new File(wasInstallRoot,"bin"),"wsadmin.bat").getAbsolutePath();
	        } else {
	        	if ( clusterName!=null && clusterName.trim().length() >= 1 ){
	        		wsadminCmd = new File(new File(wasInstallRoot,"bin"),"mpssadmin.sh").getAbsolutePath();
	        	} else {
	        		wsadminCmd = new File(new File(wasInstallRoot,"bin"),"wsadmin.sh").getAbsolutePath();	
	        	} // end -- if
	        } // end -- if
	        
		    String fleName = (String)projectInterchangeFiles.get(0);
		    int cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
		    		    		    		    	
		    String startfleName = fleName.substring(0,(cnt+1)) + startFileName;
		    String startCmdFleName = fleName.substring(0,(cnt+1)) + startCmdFileNameBase;
		    startCmdFleName += ((osName.toLowerCase().startsWith("windows")?"bat":"sh"));
		    
		    FileOutputStream startfle = new FileOutputStream(startfleName);
		    
		    // first start the admin objects
			startfle.write((adminCmdStr0+System.getProperty("line.separator")).getBytes());
		    
		    // now create the startApplication invocation for each application
		     for (int i=0; i < projectInterchangeFiles.size(); i++) {
		    	// Suffix stripping makes ".zip" and ".ear" inputs yield the same name, so the
		    	// original list from writeOutGeneratedArtifacts can be passed here as well.
		    	fleName = (String)projectInterchangeFiles.get(i);
			    cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
			    fleName = cnt > -1 ? fleName.substring(cnt+1) : fleName;
			    // first strip off the file suffix
			    cnt = fleName.indexOf(".");
			    fleName = cnt > -1 ? fleName.substring(0,cnt) : fleName;
			    fleName = fleName + "App";
		    	
		    	// add appName to the result messages array
		    	resultMessages.add(fleName);
			    // The escaped name is used only inside the script, in the startApplication
			    // argument and the markers; the result list keeps the unescaped name.
			    String scriptName = DeployRequestHelper.escapeQuotes(fixString(fleName));
			    
				String adminCmdFixedStr = MessageFormat.format(adminCmdStr, scriptName);
				
				// write the line out, add a couple extra echo's to write the start & stop for parsing later
				startfle.write(("print \"Start " + scriptName + "\"" + System.getProperty("line.separator")).getBytes());
				startfle.write((adminCmdFixedStr+System.getProperty("line.separator")).getBytes());
				startfle.write(("print \"Stop " + scriptName + "\"" + System.getProperty("line.separator")).getBytes());
		    } // end -- for
		    
		    // now write out the complete config
		    startfle.write((adminCmdEndStr+System.getProperty("line.separator")).getBytes());    	
		    // close the file stream
		    startfle.close();
		    
		    // write out the startfleName to the startCommand
		    startfle = new FileOutputStream(startCmdFleName);
		    startfle.write((fixString(wsadminCmd)+" -lang jython -f "+startfleName).getBytes());    	
		    
		    // close the file stream
		    startfle.close();
		    
		    // now we can see if it works....	
		    cmdArray = new String[] { 
		    			    			fixString(wsadminCmd),
		    			    			"-lang",
		    			    			"jython",
		    			    			"-f",
		    			    			startfleName
		    			    		};		    		
			String rsltData = "";
			
			if ( SMLogger.isDebugEnabled(thisClass) )
			{
				HashMap<String,Serializable> variables = new HashMap<String,Serializable>();
				for (int j=0; j < cmdArray.length; j++) {
					variables.put("cmdArray["+Integer.toString(j)+"]", cmdArray[j]);
				} // end -- for				

				String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC100", null);
				log(methodName, message, variables);
			} // end -- if()			

		    Process proc = new ProcessBuilder(cmdArray).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		    InputStream stdout = proc.getInputStream();
		    InputStreamReader isr = new InputStreamReader(stdout);
		    BufferedReader br = new BufferedReader(isr);
		    String line = null;
		    
		    while ( (line = br.readLine()) != null) {
		    	rsltData += line;
		    } // end -- while
		    
		    proc.waitFor();
		
		    // close everything out
		    isr.close();
		    stdout.close();
		    
		    // parse through the result and setup the result message structure
		    resultMessages = getResultsFromString(resultMessages, rsltData);
		    
		    System.out.println(rsltData);
		    
		} catch (Throwable error) {

			HashMap<String,Serializable> variables = new HashMap<String,Serializable>();
			variables.put("StartEarError: ", error.getLocalizedMessage());

			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
			logError(methodName, message, error, variables);
			
			throw new CommandException(error.getLocalizedMessage());
		} // end -- catch

		return resultMessages;
   }
   /**
    * Returns the names of all applications deployed on the server, obtained through a JMX
    * AppManagement proxy over a SOAP connection to the configured host and port. Any failure is
    * logged and rethrown as a CommandException.
    */
   public Vector queryForSCAModules() throws CommandException
   {
	   String methodName = "queryForSCAModules()";
	   AdminClient _adminClient = null;
	   Vector applist = null;
	   
	   try {	   
	   		// Each call opens a fresh admin client; nothing is cached between queries.
	   		_adminClient = getAdminClient(getRMIHost(), getSoapPort());
			AppManagement proxy = AppManagementProxy.getJMXProxyForClient(_adminClient);
			applist = proxy.listApplications(null, null);
	   } catch (Throwable error) {
		    HashMap<String,Serializable> variables = new HashMap<String,Serializable>();
			variables.put("queryForSCAModules(): ", error.getLocalizedMessage());

			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
			logError(methodName, message, error, variables);	   
			throw new CommandException(error.getLocalizedMessage());			
		} // end -- catch		
	
	   return applist;
   }
   /**
    * Builds a SOAP connector configuration from host and port and asks AdminClientFactory for a
    * new client on every call.
    */
   private AdminClient getAdminClient(String host, String port) throws ConnectorException
	{
		AdminClient _adminClient = null;
		
		if (_adminClient == null)
		{
			Properties config = new Properties();
			config.put(AdminClient.CONNECTOR_HOST, host);
			config.put(AdminClient.CONNECTOR_PORT, port);
			config.put(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
			_adminClient = AdminClientFactory.createAdminClient(config);
		}
		return _adminClient;
	}	
	/**
	 * Pairs each application name with the text between its markers in the joined process output.
	 * For output "Start AAppinstalled okStop AApp", name "AApp" gets "Start AAppinstalled okStop
	 * AApp". A name whose Start or Stop marker is missing gets "n/a".
	 */
	private ArrayList<Serializable> getResultsFromString(ArrayList appNames, String rsltStr) {
		ArrayList<Serializable> rsltArray = new ArrayList<Serializable>();
		String text;
		for (int i = 0; i < appNames.size(); i++){
			// indexOf returns the first occurrence, so each name is matched against the earliest
			// marker with that prefix.
			int cntStrt = rsltStr.indexOf("Start "+(String)appNames.get(i));
			int cntEnd = rsltStr.indexOf("Stop "+(String)appNames.get(i));
			if (cntStrt >=0 && cntEnd>=0){
				// The end index adds the length of "Stop <name>" so the closing marker is included
				// in the extracted text.
				text = rsltStr.substring(cntStrt,(cntEnd+("Stop "+(String)appNames.get(i)).length()));
			}
			else
				text = new String("n/a");
			ConfigurationElementResult cer 
				= new ConfigurationElementResult((String)appNames.get(i), text);
			rsltArray.add(cer);
		}
		return rsltArray;
	}
	/**
	 * Translates a step name into the matching DeployStatus update and sends it through the
	 * deployment facade. Matching is by prefix, so "Install EARException" is handled by the
	 * "Install EAR" branch. An activity matching no prefix sends nothing.
	 */
	private void publishDeployStatus(String activity, int totalNo, int currentNo, String[] status,
			boolean isStart, String earFileName, DeploymentFacadeLocal dlf, String msgID) throws CommandException
	{
		// Messages ending in "Exception", and the "Insert DB Record" message, are flagged as the
		// last status for this message ID.
		boolean isLastStep = false;
		// exceptions and inserting the DB record are the last step
		if (activity.endsWith("Exception") || activity.startsWith("Insert DB Record"))
			isLastStep = true;
		
		DeployStatus deployStatus = new DeployStatus();
		
		// Error reports reuse the "start" form of each step, so the status array passed with an
		// exception is not used in these branches.
		if (activity.startsWith("Create EAR"))
		{
			if (isStart || activity.endsWith("Exception"))
				deployStatus.setStartEarFileCreate(earFileName,totalNo,currentNo);
			else
				deployStatus.setEndEarFileCreate(earFileName,totalNo,currentNo,status);
			
			dlf.sendDeployStatus(deployStatus, "deploy", msgID, isLastStep);
		}
		else if (activity.startsWith("Create BPEL"))
		{
			if (isStart || activity.endsWith("Exception"))
				deployStatus.setStartBPELFileCreate(totalNo);
			else
				deployStatus.setEndBPELFileCreate(totalNo,status);
			
			dlf.sendDeployStatus(deployStatus, "deploy", msgID, isLastStep);
		}
		else if (activity.startsWith("Install EAR"))
		{
			if (isStart || activity.endsWith("Exception"))
				deployStatus.setStartEARFileInstall(totalNo);
			else
				deployStatus.setEndEARFileInstall(totalNo,status);
			
			dlf.sendDeployStatus(deployStatus, "deploy", msgID, isLastStep);
		}
		else if (activity.startsWith("Start EAR"))
		{
			if (isStart || activity.endsWith("Exception"))
				deployStatus.setStartEARFileStart(totalNo);
			else
				deployStatus.setEndEARFileStart(totalNo,status);
			
			dlf.sendDeployStatus(deployStatus, "deploy", msgID, isLastStep);
		}
		else if (activity.startsWith("Insert DB Record"))
		{
			// The DB-record step only has an end form, so isStart is ignored here.
			deployStatus.setEndDBConfigInsert(totalNo);
			dlf.sendDeployStatus(deployStatus, "deploy", msgID, isLastStep);
		}
		else if (activity.startsWith("Configuration already installed. DB Record Check"))
		{
			deployStatus.setAlreadyInstalled(totalNo);
			dlf.sendDeployStatus(deployStatus, "deploy", msgID, isLastStep);
		}
	}
	/**
	 * Returns one line per result, using toString plus a newline; a null array gives an empty
	 * array, never null.
	 */
	private String[] getConfigResultsAsStringArray(ConfigurationElementResult[] configResults)
	{
		String[] rslt = new String[0];
		if (configResults != null)
		{
			rslt = new String[configResults.length];
			for (int i = 0; i < configResults.length; i++)
				rslt[i] = (configResults[i].toString() + "\n");
			
			return rslt;
		}
		else
		{
			return rslt;
		}
	}
	/**
	 * Deserializes the request's configuration bytes into ConfigurationData, and any failure
	 * yields null. This includes a class refused by the input filter, a corrupt stream or a wrong
	 * type.
	 */
	private ConfigurationData getConfigurationDataFromByteArray(byte[] data)
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ObjectInputStream ois;
		ConfigurationData configData;
		try
		{
			ois = new ObjectInputStream(bais);
			// The filter must be set before readObject so it applies to every object in the
			// stream.
			ois.setObjectInputFilter(DeployRequestHelper.configurationClasses);
			configData = (ConfigurationData)ois.readObject();
		}
		catch (Exception error)
		{
			configData = null;
		}
		return configData;
	}
	/**
	 * Stamps the request's version name and level onto the stored configuration before passing it
	 * to the model updater. A null from deserialization makes the first setter call throw, and
	 * handleInstallRequest's catch reports that as an error.
	 */
	private void storeTheConfiguration(InstallRequest installRequest, ExtendedModelUpdater mfacade) throws Exception
	{
		ConfigurationData configData = getConfigurationDataFromByteArray(installRequest.getConfiguration());

		configData.setVersionName(installRequest.getVersionName());
		configData.setVersionLevel(installRequest.getVersionLevel());
		
		mfacade.createTheConfiguration(configData);
	}
	/**
	 * Write failures are only printed; the caller finds out when getJarFileContents reports that
	 * the file does not exist and returns an empty list.
	 */
	private void writeGeneratedArtifactsToTempDirectory(String fileName, byte[] data) {
		try
		{
			FileOutputStream fos = new FileOutputStream(fileName);
			fos.write(data);
			fos.close();
		}
		catch (Exception error)
		{
			System.out.println("Exception writing out generated artifact to temp directory: "+ error.toString());
		}
	}
	/**
	 * Extracts the archive at fileName. Entries ending in ".ear" are written into directoryName
	 * and their paths returned in entry order. Entries ending in ".zip" are written into
	 * eamDirectoryName and not returned. Other entries are skipped. A missing file yields an empty
	 * list.
	 */
	private ArrayList<String> getJarFileContents(String fileName, String directoryName,String eamDirectoryName) throws Exception
	{
		JarEntry entry = null;
		ArrayList<String> fileNames = new ArrayList<String>();
		
        byte[] data = new byte[0];		
        byte[] tempBuffer = new byte[10000];
        
        File dataFile = new File(fileName);
        
        if (dataFile.exists())
        {
        	int rsltCnt = 0;
        	FileInputStream fis = new FileInputStream(dataFile);
            JarInputStream appEar = new JarInputStream(fis);
            BufferedReader br = new BufferedReader(new InputStreamReader(appEar));
            // Each call to getNextJarEntry positions the stream at that entry's data, so the reads
            // below consume only that entry.
            while ((entry = appEar.getNextJarEntry()) != null)
            {
            	String entryName = entry.getName().trim();
            	// each entry is collected into its own buffer
            	data = new byte[0];
       	        
            	// Reads the entry one byte at a time into a 10000-byte buffer and appends each
            	// filled buffer. A 25000-byte entry takes passes of 10000, 10000 and 5000 bytes,
            	// and the loop stops after the short pass. An entry of exactly 10000 bytes ends
            	// with an extra pass that appends 0 bytes.
            	if ( entryName.toLowerCase().endsWith(".ear") )
            	{      
	            	int cnt = tempBuffer.length;
	            	// cnt starts at the buffer length only to force the first pass; afterwards it
	            	// equals the buffer length only when the inner loop filled the buffer without
	            	// hitting end of entry.
	            	while (cnt > (tempBuffer.length-1))
	            	{
		            	for (cnt = 0;cnt < tempBuffer.length;cnt++)
		            	{
		            		 rsltCnt = appEar.read(tempBuffer,cnt,1);	
		            		 
		            		 if (rsltCnt < 1) break;
		            	}
		            	
		            	// Only cnt bytes are copied, so the unused tail of a partly filled buffer
		            	// is never appended.
		            	data = copyBuffersIntoLargerBuffer(data,tempBuffer,cnt);
	            	}
	            	
	            	// use this later to write out to file, 
	            	cnt = entryName.lastIndexOf(System.getProperty("file.separator"));
	            	// substring from the separator keeps the separator itself, so "x/A.ear" with
	            	// "/" yields "/A.ear".
	            	String fileSuffix = (cnt > -1?entryName.substring(cnt):entryName);
			           	
	            	writeGeneratedArtifactsToTempDirectory(directoryName+fileSuffix, data);
	            	
	            	// copy it over to the string collection
	            	fileNames.add(directoryName+fileSuffix);
            	} else if ( entryName.toLowerCase().endsWith(".zip") ) {
            		// Same chunked read as the EAR branch.
            		int cnt = tempBuffer.length;
	            	while (cnt > (tempBuffer.length-1))
	            	{
		            	for (cnt = 0;cnt < tempBuffer.length;cnt++)
		            	{
		            		 rsltCnt = appEar.read(tempBuffer,cnt,1);	
		            		 
		            		 if (rsltCnt < 1) break;
		            	}
		            	
		            	data = copyBuffersIntoLargerBuffer(data,tempBuffer,cnt);
	            	}
	            			           
	            	cnt = entryName.lastIndexOf(System.getProperty("file.separator"));
	            	String fileSuffix = (cnt > -1?entryName.substring(cnt):entryName);
			           	
	            	// ZIP entries go to the separate directory and are not added to the returned
	            	// list, so they are never installed or started by this class.
	            	writeGeneratedArtifactsToTempDirectory(eamDirectoryName+fileSuffix, data);            		
            	} // end -- if            	
            } // end -- while
            appEar.close();
            br.close();
        } // end -- if
        else
        {
        	System.out.println("File does not exist!!!");
        }
	
		return fileNames;
	}
	/**
	 * Returns a new array of origBuffer's length plus newBufferLength, holding origBuffer followed
	 * by the first newBufferLength bytes of newBuffer, e.g. 10000 and 5000 give 15000 bytes. A
	 * null array adds nothing.
	 */
	private byte[] copyBuffersIntoLargerBuffer(byte[] origBuffer,byte[] newBuffer,int newBufferLength)
	{
		byte[] rsltBuffer = new byte[0];
		int cnt = 0, offsetCnt = 0;
		
		if (origBuffer != null) cnt = origBuffer.length;
		// The count, not newBuffer.length, is used, because the chunk buffer is reused and may
		// hold stale bytes beyond cnt.
		if (newBuffer != null) cnt += newBufferLength;
		
		rsltBuffer = new byte[cnt];
		
		if (origBuffer != null && origBuffer.length > 0)
		{
			System.arraycopy(origBuffer, 0, rsltBuffer, 0, origBuffer.length);
			offsetCnt = origBuffer.length;
		}
		if (newBuffer != null && newBuffer.length > 0)
		{
			System.arraycopy(newBuffer, 0, rsltBuffer, offsetCnt, newBufferLength);
		}
		
		return rsltBuffer;
	}
	/**
	 * Recreates the version directory, writes the generated-artifact bytes there as one archive,
	 * and returns the paths of the EARs extracted from it.
	 */
	private ArrayList<String> writeOutGeneratedArtifacts(InstallRequest installRequest) throws Exception
	{
		String directoryName =  createDirectoryAndReturnName(installRequest.getVersionName(),installRequest.getVersionLevel(),true);       	
		directoryName += System.getProperty("file.separator");
		String eamDirectoryName = getEAMDirectoryName();
		eamDirectoryName += System.getProperty("file.separator");
		// e.g. directory ".../Generated/Order1/", name "Order" and level "1" give
		// ".../Generated/Order1/Order1Generated.zip"; spaces are removed from the directory name
		// but not from this file name.
		String fileName = (directoryName+installRequest.getVersionName()+installRequest.getVersionLevel()).trim()+"Generated.zip";
		
		// Write out the genArtifact array to the directory we created (this is a JarFile)
		writeGeneratedArtifactsToTempDirectory(fileName, installRequest.getGeneratedArtifacts());
		
		return getJarFileContents(fileName,directoryName,eamDirectoryName);
	}
	
	/**
	 * True only if every given name equals some deployed application name, ignoring case. An empty
	 * list with a non-null application list gives true. A null list or any exception gives false.
	 */
	public boolean isConfigurationInstalled(ArrayList<String> fileNames) 
	{
		boolean isInstalledCorrectly = true;
		try 
		{	 		   
		    Vector apps = queryForSCAModules();
		    String application;
		    
		    if (apps != null)
		    {		    
		        // The outer loop stops at the first name with no match, e.g. [OrderApp, BillApp]
		        // against [orderapp, Other] stops at BillApp and returns false.
		        for (int i = 0; (i < fileNames.size()) && (isInstalledCorrectly == true); i++)
		        {
		           isInstalledCorrectly = false;
		           for (int j = 0; (j < apps.size()) && (isInstalledCorrectly == false); j++)
		           {
		              application = (String) apps.get(j);
		              isInstalledCorrectly = application.equalsIgnoreCase(fileNames.get(i));
		           }		           
		        }
		    }
		    else
		    	isInstalledCorrectly = false;
		} 
		catch (Exception error)
		{
			System.out.println("Exception checking configurations: "+error.toString());
			isInstalledCorrectly = false;
		}
		
		return isInstalledCorrectly;
	}
	
	/**
	 * Processes one install request end to end. If the model updater already reports a current
	 * configuration, nothing is installed and the request is marked with return code -100.
	 * Otherwise EARs are extracted, installed and started, the installed state is checked, and the
	 * configuration is stored. Both paths end by sending the "Insert DB Record" status and the JMS
	 * reply. Any failure is reported as a status message, logged, and thrown as a
	 * CommandExtendException with key CDIIC2270.
	 */
	public void handleInstallRequest(JmsInstallRequest installRequest) throws CommandExtendException
	{
		DeploymentFacadeLocalHome dHome;
		DeploymentFacadeLocal dlf = null;
		String methodName = "handleInstallRequest(JmsInstallRequest installRequest)";
		// Tracks the step in progress so the catch block can report, e.g., "Start EARException"
		// when starting fails; it stays "Create BPEL" until extraction finishes.
		String currentStepName = "Create BPEL";
    	int numProcesses = 0;
    	boolean isConfigurationInstalled = false;
		
		if ( SMLogger.isDebugEnabled(thisClass) )
		{
			HashMap<String,Serializable> variables = new HashMap<String,Serializable>();
			variables.put("installRequest", installRequest);
			
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC100", null);
			log(methodName, message, variables);
		}
		
		try
		{
			dHome = getDeployFacadeHome();
			dlf = dHome.create();
			
			ExtendedModelUpdaterHome mhome = getModelFacadeHome();
			ExtendedModelUpdater mfacade = mhome.create();
			
			installRequest.getInstallRequest().getVersionLevel();
			installRequest.getInstallRequest().getVersionName();
			
			ConfigurationElement configElement = mfacade.getCurrentConfigurationElement();
			
			// A non-null current configuration element means a configuration is already present,
			// so the install steps are skipped and only the already-installed status is sent.
			if (configElement != null)
			{
				installRequest.getInstallRequest().setReturnCode(-100);
				installRequest.getInstallRequest().setReturnStatus(MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC2271", null));
				publishDeployStatus("Configuration already installed. DB Record Check", 1, 1, null, false, null, dlf, installRequest.getMessageID());	
			}
			else
			{
				// If extraction yields no EARs, the list is empty and the install and start steps
				// return empty results without running any process.
				ArrayList<String> fileNames = writeOutGeneratedArtifacts(installRequest.getInstallRequest());
				
				currentStepName = "Install EAR";
				
				// Each step sends a start status with isStart true and then an end status with the
				// per-application results; the current-item argument stays 0.
				publishDeployStatus("Install EAR", fileNames.size(), 0, null, true, null, dlf, installRequest.getMessageID());	
				ArrayList<Serializable> rsltArray = installTheEarFiles(fileNames,getServerName(),getClusterName());
				// The helper's list already holds ConfigurationElementResult objects at this
				// point, so the typed array conversion works.
				ConfigurationElementResult[] configResults = rsltArray.toArray(new ConfigurationElementResult[rsltArray.size()]);
				installRequest.getInstallRequest().addInstallResults(configResults);				
				publishDeployStatus("Install EAR", fileNames.size(), 0, getConfigResultsAsStringArray(configResults), false, null, dlf, installRequest.getMessageID());	

				currentStepName = "Start EAR";
				
				publishDeployStatus("Start EAR", fileNames.size(), 0, null, true, null, dlf, installRequest.getMessageID());				
				rsltArray = startTheEarFiles(fileNames,getClusterName());
				configResults = rsltArray.toArray(new ConfigurationElementResult[rsltArray.size()]);	
				installRequest.getInstallRequest().addInstallResults(configResults);
				publishDeployStatus("Start EAR", fileNames.size(), 0, getConfigResultsAsStringArray(configResults), false, null, dlf, installRequest.getMessageID());					
				
				// Return code 0 is set before the check and the store; if either throws, the catch
				// block reports the error and the reply below is not sent.
				currentStepName = "Insert DB Record";
				installRequest.getInstallRequest().setReturnCode(0);
				
				ArrayList<String> appNames = new ArrayList<String>();
				for (String fileName : fileNames)
					appNames.add(findAppNameFromString(fileName));
				// Names are rebuilt from the extracted paths with the same rule used in the
				// install script, so they can be compared with the server's deployed application
				// names.
				isConfigurationInstalled = isConfigurationInstalled(appNames);
				installRequest.getInstallRequest().setConfigurationInstalled(isConfigurationInstalled);
				storeTheConfiguration(installRequest.getInstallRequest(), mfacade);
			}
			
			// Sent on both paths, and flagged as the final status because its name starts with
			// "Insert DB Record".
			publishDeployStatus("Insert DB Record", 1, 1, null, false, null, dlf, installRequest.getMessageID());				
			
			// The artifact bytes are cleared so the reply sent back does not carry the generated
			// archive.
			installRequest.getInstallRequest().setGeneratedArtifacts(new byte[0]);
			
			dlf.sendJMSResults(installRequest.getInstallRequest(), dlf.getInstallResultsDestination(), dlf.getInstallResultsDestination(), installRequest.getMessageID(), installRequest.getInstallRequest().getQcfName());
		}
		catch (Exception error)
		{
			// A status can only be published if the deployment facade was created; failures while
			// reporting are ignored so the original error is the one logged and thrown.
			if (dlf != null) 
			{
				try 
				{
					// numProcesses is passed as the total, and isStart is true, which selects the
					// start form of the matched step.
					publishDeployStatus(currentStepName+"Exception", numProcesses, 0, new String[] 
					                               {error.toString()}, true, null, dlf, installRequest.getMessageID());
				}
				catch (Exception e) {}
			}
			
			HashMap<String,Serializable> variables = new HashMap<String,Serializable>();
			variables.put("installRequest", installRequest);
			
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
			logError(methodName, message, error, variables);
			
			message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC2270", null);
			// The original exception is kept as the cause, and the caller receives the formatted
			// CDIIC2270 message.
			throw new CommandExtendException(error.getLocalizedMessage(), "CDIIC2270",
					message,error);
		}
		
		if ( SMLogger.isDebugEnabled(thisClass) )
		{
			HashMap<String,Serializable> variables = new HashMap<String,Serializable>();
			variables.put("installRequest", installRequest.getInstallRequest().getVersionName()+" : "+installRequest.getInstallRequest().getVersionLevel());
			
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC101", null);
			log(methodName, message, variables);
		}
		
        return;
	}
}
