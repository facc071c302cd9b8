/*
 * Turns a JMS deploy request into running BPEL applications on the application server.
 * handleDeployRequest parses each configuration and generates its BPEL project files into zip
 * archives. It then converts them to EAR files with serviceDeploy, installs and starts them
 * through generated wsadmin jython scripts, publishes their WSDLs and stores the configuration.
 * Each stage reports progress through publishDeployStatus to the deployment facade, and the step
 * name in force when something throws is reported as that step's exception status. EJB homes are
 * looked up once over JNDI and cached in instance fields, while host, ports, credentials and
 * directories are read as keyed values through MessageHelper.
 */
package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.bpel.helper.BpelGenerationHelper;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.deploy.ConfigurationElementResult;
import com.ibm.frameworks.industrial.deploy.ConfigurationExtendedElement;
import com.ibm.frameworks.industrial.deploy.DeployStatus;
import com.ibm.frameworks.industrial.deploy.JmsDeployRequest;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.process.vo.ProcessDefinitionVO;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocal;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocalHome;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocal;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocalHome;
import com.ibm.frameworks.industrial.solmgr.SMLogger;
import com.ibm.frameworks.industrial.vo.BPELProjectWsdlDefinition;
import com.ibm.frameworks.industrial.vo.BPELWsdlFile;
import com.ibm.frameworks.industrial.vo.PublishBPELProjectWsdlDefinition;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelper;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelperHome;
import com.ibm.util.EncodeString;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class DeployRequestHelper {

		/**
		 * This and the other home fields below stay null until their getter's first JNDI lookup;
		 * the home found is then kept and reused for the life of this instance.
		 */
		private DeploymentFacadeLocalHome deployHome = null;
		private ServerSideUtilitiesLocalHome utilHome = null;
		/**
		 * Class reported to the logger facade and used for the SMLogger debug check.
		 */
		private Class<?> thisClass = DeployRequestHelper.class;
		private LoggerFacadeLocalHome loggerHome = null;
		private IIFWsdlHelperHome wsdlHome = null;
    private ExtendedModelUpdaterHome modelConfigHome = null;
		// the classes a serialized configuration is made of: no other class is read from a request
		static final ObjectInputFilter configurationClasses = ObjectInputFilter.Config.createFilter("com.ibm.frameworks.industrial.**;java.util.*;java.lang.*;!*");
    
	  /**
	   * Narrows the looked-up object with PortableRemoteObject rather than casting it; a failed
	   * lookup is printed and rethrown as CommandExtendException with code CDIIC103 naming the
	   * JNDI name.
	   */
	  private ExtendedModelUpdaterHome getModelFacadeHome() throws CommandExtendException {
	    InitialContext initCtx = null;
	    try {
	      if (modelConfigHome == null) {
	        initCtx = new InitialContext();
	        Object lookedUp = initCtx.lookup("java:comp/env/ejb/ExtendedModelUpdater");
	        modelConfigHome = (ExtendedModelUpdaterHome) PortableRemoteObject.narrow(lookedUp, ExtendedModelUpdaterHome.class);
	      }
	    } catch (NamingException ne) {
	      System.out.println("Naming exception getting ExtendedModelUpdaterLocalHome."+ne.toString());
	      String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103", new String[]{"java:comp/env/ejb/ExtendedModelUpdater"});
	      throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne); 
	    }
	    return modelConfigHome;
	  } 
    
	  /**
	   * Like the other single-key getters here, returns the value MessageHelper yields for the key
	   * without checking it; isInvalidKeyValue is applied only to the password.
	   */
	  private String getSoapPort() throws CommandException {
			String soapPort = null;
			soapPort = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "soapPort", null);
			return soapPort;
		}
	  
	  /**
	   * Value passed as wsadmin's -port argument by installTheEarFiles and startTheEarFiles;
	   * getRMIHost below supplies -host.
	   */
	  private String getRMIPort() throws CommandException {
			String rmiPort = null;
			rmiPort = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "rmiPort", null);
			return rmiPort;
		}

	  private String getRMIHost() throws CommandException {
			String rmiHost = null;
			rmiHost = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "rmiHost", null);
			return rmiHost;
		}

	  /**
	   * A non-null, non-blank user name is what makes the install and start steps add -user and
	   * -password to the wsadmin command.
	   */
	  private String getUserName() throws CommandException {
			String userName = null;
			userName = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "username", null);
			return userName;
		}

	  /**
	   * True for null, blank, or the text Key Not Found in any letter case, which getPassword
	   * treats as no stored value. Example: "  " and "key not found" both give true.
	   */
	  private static boolean isInvalidKeyValue(String value) {
	     if (value == null || value.trim().length() < 1 || value.equalsIgnoreCase("Key Not Found"))
	         return true;
	     return false;
	 }
	 
	  /**
	   * The stored value is decoded with EncodeString only when isInvalidKeyValue says one exists;
	   * otherwise the raw value (null, blank or the not-found text) is returned undecoded.
	   */
	  private String getPassword() throws CommandException {
			String password = null;
			password = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "password", null);
      if (!isInvalidKeyValue(password))
        password = EncodeString.decodeString(password);
			return password;
		}
 
	  /**
	   * Any exception from the lookup is printed and replaced by an empty string, so this getter
	   * returns "" rather than throwing when the lookup fails.
	   */
	  private String getServerName() throws CommandException {
			String serverName = null;
			try {
				serverName = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "serverName", null);
			} catch (Exception e) {
				System.out.println("getServerName() Exception: " + e.toString());
				serverName = "";
			}
			return serverName;
		}
	  
	  private String getBpelWebServicePort() throws CommandException {
			String bpelWebServicePort = null;
			bpelWebServicePort = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "bpelWebServicePort", null);
			return bpelWebServicePort;
		}
	  
	  /**
	   * Unlike getServerName, a failed lookup leaves null; the install and start steps treat null
	   * or blank as no cluster and target the server instead.
	   */
	  private String getClusterName() throws CommandException {
			String clusterName = null;
			try {
				clusterName = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "clusterName", null);
			} catch (Exception e) {
				System.out.println("getClusterName() Exception: " + e.toString());
			}
			return clusterName;
		}
    
	  /**
	   * Root directory handed to findConfigurationData for the mpssppw format.
	   */
	  private String getWsdlRootDirectory() throws CommandException {
			String directoryName = null;
			directoryName = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "wsdlRootDirectory", null);
			return directoryName;
	  }
    
    /**
     * Concatenates the raw result text of every EAR creation, install and start result, in that
     * order and with no separators; all three arrays on cee must already be set, as
     * handleDeployRequest does just before calling this.
     */
    private String getCombinedMessageResults(ConfigurationExtendedElement cee) {
      StringBuffer sb = new StringBuffer();
      for (int i=0; i < cee.getEarCreationResults().length; i++) {
        sb.append(cee.getEarCreationResults()[i].getResultData());
      }
      for (int i=0; i < cee.getInstallResults().length; i++) {
        sb.append(cee.getInstallResults()[i].getResultData());
      }
      for (int i=0; i < cee.getStartResults().length; i++) {
        sb.append(cee.getStartResults()[i].getResultData());
      }
      return sb.toString();
    }
    
		
		/**
		 * Doubles each backslash by scanning with indexOf, without regular expressions. Example:
		 * C:\gen becomes C:\\gen, and text without backslashes comes back unchanged.
		 */
		private String fixString(String input) {
			String remaining = input;
			String result = new String();
			int cnt;
			// Each pass copies the text before the next backslash plus two backslashes and
			// continues just past it, so the added backslashes are never scanned again.
			while ((cnt=remaining.indexOf("\\")) > -1) {
				result += remaining.substring(0, cnt)+"\\\\";
				remaining = remaining.substring(cnt+1);
			}
			result += remaining;
			return result;
		}

		// a name or path in a quoted string of a generated admin script: its quotes and line ends escaped (backslashes: fixString)
		static String escapeQuotes(String input) {
			// Leaves backslashes alone, so callers run fixString first; reversing that order would
			// double the backslashes added here. Example: it's becomes it\'s.
			return input.replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
		}

		// a name in a double-quoted string of a generated uninstall shell script: its quotes, $, ` and backslashes escaped
		static String escapeForShell(String input) {
			// The regex captures one double quote, $, backtick or backslash and writes it back
			// with a backslash in front. Example: Pay $5 becomes Pay \$5.
			return input.replaceAll("([\"$`\\\\])", "\\\\$1");
		}
		
		/**
		 * Slash-separated relative path read by key; getUninstallFileName uses its first three
		 * segments.
		 */
		private String getProcessChoreographerPath() throws CommandException {
			String processChoreographerPath = null;
			processChoreographerPath = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "processChoreographerPath", null);
			return processChoreographerPath;
		}
		
		/**
		 * Builds was.install.root/first/second/third from that path. Example:
		 * ProcessChoreographer/admin/bpcTemplates.jacl under /opt/was gives
		 * /opt/was/ProcessChoreographer/admin/bpcTemplates.jacl; returns null when
		 * was.install.root is unset or empty.
		 */
		private String getUninstallFileName() {
			File tempDir = null;
			String pathNameOne;
			String pathNameTwo;
			String jaclName;
			try {
				// Fewer than three segments, or a failing lookup, throws here and the catch falls
				// back to the default segments; segments past the third are ignored.
				StringTokenizer st = new StringTokenizer(getProcessChoreographerPath(), "/");
				pathNameOne = st.nextToken();
				pathNameTwo = st.nextToken();
				jaclName = st.nextToken();
			} catch (Exception e) {
				pathNameOne = "ProcessChoreographer";
				pathNameTwo = "admin";
				jaclName = "bpcTemplates.jacl";
			}
			String installRoot = System.getProperty("was.install.root");
			if (installRoot != null && !installRoot.equals("")) {
				tempDir = new File(installRoot, pathNameOne);
			}
			if (tempDir != null) {
				File tempDir1 = new File(tempDir, pathNameTwo);
				File unInstallFile = new File(tempDir1, jaclName);
				return unInstallFile.getAbsolutePath();
			} else
				return null;
		}
		
		/**
		 * Names are compared ignoring case, so two generated files whose names differ only in case
		 * count as the same file.
		 */
		private boolean isFilePresent(ArrayList fileContents, String fileName) {
			Iterator iter = fileContents.iterator();
			BPELWsdlFile interchangeSubFile;
			while (iter.hasNext()) {
				interchangeSubFile = (BPELWsdlFile) iter.next();
				// see if we find file name and return true
				if (interchangeSubFile.getFileName().equalsIgnoreCase(fileName))
					return true;
			}
			return false;
		}
		
		private String getGeneratedDirectoryName() throws CommandException {
			String generatedDirectoryName = null;
			generatedDirectoryName = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "generatedDirectoryName", null);
			return generatedDirectoryName;
		}
		
		/**
		 * Directory that receives the .jar copy of each generated project.
		 */
		private String getEAMDirectoryName() throws CommandException {
			String eamDirectoryName = null;
			eamDirectoryName = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "eamDirectoryName", null);
			return eamDirectoryName;
		}
		
		/**
		 * Path is generatedRoot/Generated/versionName+versionLevel with all spaces removed;
		 * example: Plant A and 1.0 give .../Generated/PlantA1.0. With createDirectory set, files
		 * already there are deleted before mkdirs; null is returned when the root setting is null
		 * or empty.
		 */
		private String createDirectoryAndReturnName(String versionName, String versionLevel, boolean createDirectory) throws CommandException {
			String generatedRoot = getGeneratedDirectoryName();
			if (generatedRoot != null && !generatedRoot.equals("")) {
				File tempDir = new File(generatedRoot, "Generated");
				File voDir = new File(tempDir, (versionName + versionLevel).replaceAll(" ", ""));
				if (createDirectory) {
					if (voDir.exists())
						deleteFilesInDirectory(voDir);
					voDir.mkdirs();
				}
				return voDir.getAbsolutePath();
			} else
				return null;
		}
		
		/**
		 * Deletes only the direct entries; File.delete fails without an exception on a non-empty
		 * subdirectory and the result isn't checked, so such entries remain.
		 */
		private void deleteFilesInDirectory(File voDir) {
			String[] files = voDir.list();
			File fileOne;
			String pathName = voDir.getAbsolutePath();
			for (int i = 0; i < files.length; i++) {
				fileOne = new File(pathName, files[i]);
				fileOne.delete();
			}
		}
		
		/**
		 * One service name per WSDL URL, in list order, as read from each WSDL through the helper
		 * facade; any lookup failure propagates to the caller.
		 */
		private ArrayList<String> getServiceNameList(ArrayList wsdlURLList, IIFWsdlHelper wsdlFacade) throws Exception {
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < wsdlURLList.size(); i++) {
				String theURL = (String) wsdlURLList.get(i);
				WsdlData data = wsdlFacade.getWsdlData(theURL);
				list.add(data.getService().getName());
			}
			return list;
		}

	  private LoggerFacadeLocalHome getLoggerFacadeHome() throws CommandException {
	    InitialContext initContext = null;
	    if (loggerHome == null) {
	      try {
	        initContext = new InitialContext();
	        loggerHome = (LoggerFacadeLocalHome)initContext.lookup("java:comp/env/ejb/LoggerFacade");
	      }catch (NamingException ne) {
	        System.out.println("Naming exception getting LoggerFacadeHome."+ne.toString());
	        String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103", new String[]{"java:comp/env/ejb/LoggerFacade"});
	        throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne); 
	      }
	    }
	    return loggerHome;
	  }
	  
	  /**
	   * Creates a logger bean on each call; any failure in lookup, creation or logging is printed
	   * and swallowed, so logging never interrupts a deploy.
	   */
	  private void log(String aMethodName, String aDescription, Map<String,Serializable> variables) {
	     try {  
	       LoggerFacadeLocalHome home = getLoggerFacadeHome();
	       LoggerFacadeLocal loggerFacade = home.create();
	       loggerFacade.logDebug
	              ( thisClass,
	                "n/a",
	                aMethodName,
	                aDescription,
	                null,
	                variables);
	     }catch (Exception e) {
	       System.out.println("Failed to log: "+aDescription+" Method:"+aMethodName);
	     }
	 }
	 /**
	  * Same as log at error level; the fallback print calls aThrowable.toString(), so it needs a
	  * non-null throwable, which every caller here passes.
	  */
	 private void logError(String aMethodName, String aDescription, Throwable aThrowable, Map<String,Serializable> variables){
	   try {  
	        LoggerFacadeLocalHome home = getLoggerFacadeHome();
	        LoggerFacadeLocal loggerFacade = home.create();
	        loggerFacade.logError
	        ( thisClass,
	          "n/a",
	          aMethodName,
	          aDescription,
	          aThrowable,
	                  variables);
	     }catch (Exception e) {
	       System.out.println("Failed to log: "+aDescription+" Method:"+aMethodName+" Threw:"+aThrowable.toString());
	     }
	 }

	  /**
	   * Same lazy lookup as the logger home, with a direct cast to the local home; a failure
	   * becomes CommandExtendException CDIIC103.
	   */
	  private DeploymentFacadeLocalHome getDeployFacadeHome() throws CommandException {
	  InitialContext initContext = null;
	  if( deployHome == null ) {
	    try {
	      initContext = new InitialContext();
	      deployHome = (DeploymentFacadeLocalHome)initContext.lookup("java:comp/env/ejb/DeploymentFacade");
	    }
	    catch( NamingException ne ) {
	       System.out.println("Naming exception getting DeploymentFacadeLocalHome."+ne.toString());
	       String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103", new String[]{"java:comp/env/ejb/DeploymentFacade"});
	       throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne); 
	    }
	  }
	  return deployHome;
	}
	 
	  private ServerSideUtilitiesLocalHome getUtilFacadeHome() throws CommandException {
	  InitialContext initContext = null;
	  if( utilHome == null ) {
	    try {
	        initContext = new InitialContext();
	        utilHome = (ServerSideUtilitiesLocalHome)initContext.lookup("java:comp/env/ejb/ServerSideUtilities");
	    }
	    catch( NamingException ne ) {
	       System.out.println("Naming exception getting ServerSideUtilitiesHome."+ne.toString());
	       String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103", new String[]{"java:comp/env/ejb/ServerSideUtilities"});
	       throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne); 
	    }
	  }
	  return utilHome;
	}
	 
	  /**
	   * Narrows the result like getModelFacadeHome rather than casting it.
	   */
	  private IIFWsdlHelperHome getWSDLFacadeHome() throws CommandException {
	    InitialContext initContext = null;
	    if( wsdlHome == null ) {
	      try {
	        initContext = new InitialContext();
	        Object lookedUp = initContext.lookup ("java:comp/env/ejb/IIFWsdlHelper");
	        wsdlHome = (IIFWsdlHelperHome) PortableRemoteObject.narrow(lookedUp, IIFWsdlHelperHome.class);
	      }
	      catch( NamingException ne ) {
	         System.out.println("Naming exception getting getWSDLFacadeHome."+ne.toString());
	         String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103", new String[]{"java:comp/env/ejb/IIFWsdlHelper"});
	         throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne); 
	      }
	    }
	    return wsdlHome;
	  } 
	  
	 /**
	  * Takes the text after the last file separator, cuts it at the first dot and appends App.
	  * Example: /gen/PlantA1.0/Order.Process.ear gives OrderApp. startTheEarFiles and
	  * writeUninstallScript derive the same name inline, and the Start/Stop markers depend on
	  * those names matching.
	  */
	 private String findAppNameFromString(String path) {
		 String appName = path;
		 int cnt = path.lastIndexOf(System.getProperty("file.separator"));
		 if (cnt > -1)
			 appName = path.substring(cnt+1);
		 cnt = appName.indexOf(".");
		 appName = (cnt > -1 ? appName.substring(0, cnt) : appName);
		 appName += "App";
		 return appName;
	 }
	 
	 // waits until the reader has data or the output has ended
	 private boolean isMoreDataAvailable(BufferedReader br) {
		   // mark(1) then read() blocks until one character or the end arrives, and reset() puts
		   // that character back so the caller's next read still sees it; end of stream and any
		   // I/O error both return false, which ends the callers' read loops.
		   try {
			   br.mark(1);
			   int next = br.read();
			   br.reset();
			   return next != -1;
		   } catch (Exception e) {
			   //ignore exceptions...
		   }
		   return false;
	   }
	 
	 /**
	  * Writes a jython script beside the first file, runs it with wsadmin over RMI and returns one
	  * ConfigurationElementResult per application, cut from the output by getResultsFromString. An
	  * empty list returns an empty result before any file is written.
	  */
	 private ArrayList<Serializable> installTheEarFiles(ArrayList projectInterchangeFiles, String serverName, String clusterName) throws CommandException {
		 ArrayList<Serializable> resultMessages = new ArrayList<Serializable>();
		 String wsadminCmd = null;
		 String methodName = "installTheEarFiles(ArrayList projectInterchangeFiles,String serverName)";
		 // MessageFormat turns each doubled single quote into one literal quote. Example: with
		 // {0}=/gen/X.ear and {1}=server1 the first pattern yields
		 // AdminApp.install('/gen/X.ear','[-server server1]').
		 String adminCmdStr0 = "AdminApp.install(''{0}'',''[-server {1}]'')";
		 String adminCmdStr1 = "AdminApp.install(''{0}'',''[-cluster {1}]'')";
		 String adminCmdEndStr1 = "AdminConfig.save()";
		 // Written only for a cluster target, after the save, to synchronize the active nodes
		 // through the deployment manager.
		 String adminCmdEndStr2="AdminControl.invoke(AdminControl.queryNames('type=DeploymentManager,*'),'syncActiveNodes','false')";
		 String installFileName = "installCommandInput.txt";
		 String installCmdFileNameBase = "installCommand.";
		 if (projectInterchangeFiles.size() < 1)
			 return resultMessages;
		 try {
			 String wasInstallRoot = System.getProperty("was.install.root");
			 String osName = System.getProperty("os.name");
			 // Windows always uses wsadmin.bat; elsewhere a non-blank cluster name selects
			 // mpssadmin.sh instead of wsadmin.sh.
			 if (osName.toLowerCase().startsWith("windows"))
				 wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.bat").getAbsolutePath();
			 else {
				 if (clusterName != null && clusterName.trim().length() >= 1)
					wsadminCmd = new File(new File(wasInstallRoot, "bin"), "mpssadmin.sh").getAbsolutePath();
				 else
					wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.sh").getAbsolutePath();
			 }
			 // Both generated files go in the directory of the first file in the list; with no
			 // separator in that name cnt is -1 and the names are relative to the working
			 // directory.
			 String fleName = (String) projectInterchangeFiles.get(0);
			 int cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
			 String installfleName=fleName.substring(0, cnt+1) + installFileName;
			 String installCmdFleName=fleName.substring(0, cnt+1) + installCmdFileNameBase;
			 installCmdFleName += (osName.toLowerCase().startsWith("windows") ? "bat" : "sh");
			 FileOutputStream installfle = new FileOutputStream(installfleName);
			 String installCmdStr, installCmdTargetStr;
			 // A non-blank cluster name takes precedence over the server name as the install
			 // target.
			 if (clusterName != null && clusterName.trim().length() >= 1) {
				 installCmdStr = adminCmdStr1;
				 installCmdTargetStr = clusterName;
			 }
			 else {
				 installCmdStr = adminCmdStr0;
				 installCmdTargetStr = serverName;
			 }
			 byte[] byteData;
			 int charCode;
			 int i;
			 String appName;
			 for (i=0; i < projectInterchangeFiles.size(); i++) {
				 fleName = (String) projectInterchangeFiles.get(i);
				 // The .zip name is mapped to the .ear that createTheEarFiles produced from it,
				 // then backslashes are doubled for the jython string.
				 fleName = fleName.replaceFirst(".zip", ".ear");
				 fleName = fixString(fleName);
				 appName = findAppNameFromString(fleName);
				 // resultMessages first collects the bare application names; getResultsFromString
				 // later replaces it with the per-application results.
				 resultMessages.add(appName);
				 String adminCmdFixedStr = MessageFormat.format(installCmdStr, new Object[] { escapeQuotes(fleName), installCmdTargetStr  });
				 adminCmdFixedStr = adminCmdFixedStr + System.getProperty("line.separator");
				 // The Start and Stop print lines bracket each install so its output can be found
				 // again by name in the combined wsadmin output.
				 installfle.write(("print \"Start "+escapeQuotes(appName)+"\""+System.getProperty("line.separator")).getBytes());
				 installfle.write((adminCmdFixedStr+System.getProperty("line.separator")).getBytes());
				 installfle.write(("print \"Stop "+escapeQuotes(appName)+"\""+System.getProperty("line.separator")).getBytes());
			 }
			 // One AdminConfig.save() after all installs commits the whole batch.
			 installfle.write((adminCmdEndStr1+System.getProperty("line.separator")).getBytes());
			 if (clusterName != null && clusterName.trim().length() > 0)
				 installfle.write((adminCmdEndStr2+System.getProperty("line.separator")).getBytes());
			 installfle.close();
			 // Also writes installCommand.bat or .sh holding an equivalent command line; the
			 // process started below runs wsadmin directly, not this file.
			 installfle = new FileOutputStream(installCmdFleName);
			 installfle.write(fixString(wsadminCmd).getBytes());
			 installfle.write(" -lang jython -f ".getBytes());
			 installfle.write(installfleName.getBytes());
			 installfle.close();
			 
              String[] cmdArray = null;
              // Credentials are added only when a user name is configured; both forms connect over
              // RMI to the configured host and port.
              if ((getUserName() != null) && (getUserName().trim().length() > 0))
               cmdArray = new String[] {fixString(wsadminCmd),"-lang", "jython", "-f", installfleName, "-conntype", "RMI", "-host", getRMIHost(), "-port", getRMIPort(),
                                   "-user", getUserName(), "-password", getPassword()};
              else
		 		       cmdArray = new String[] {fixString(wsadminCmd),"-lang", "jython", "-f", installfleName, "-conntype", "RMI", "-host", getRMIHost(), "-port", getRMIPort()};
              
	 		 String rsltData = new String();
			 // Arguments are logged only with debug enabled, each under its index.
			 if (SMLogger.isDebugEnabled(thisClass)) {
				   HashMap<String,Serializable> variables = new HashMap<String,Serializable>  ();
				   for (i=0; i < cmdArray.length; i++) {
					   // keep the password out of the log
					   String argValue = (i > 0 && "-password".equals(cmdArray[i-1])) ? "********" : cmdArray[i];
					   variables.put("cmdArray["+Integer.toString(i)+"]", argValue);
				   }
		           String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC100", null);
		           log(methodName, message, variables);
			 }
			 // stderr goes to this server's own error stream, so only stdout is collected.
			 Process proc = new ProcessBuilder(cmdArray).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			 InputStream stdout = proc.getInputStream();
	 		 InputStreamReader isr = new InputStreamReader(stdout);
			 BufferedReader br = new BufferedReader(isr);
			 // cnt starts at -1 so the first character forces creating the 256-byte buffer;
			 // appending the then-empty array adds nothing.
			 cnt = -1;
			 byteData = new byte[0];
			 // collect the output in 256 byte chunks while more keeps arriving
			 while ( isMoreDataAvailable(br) && (charCode = br.read()) > 0) {
				 // A full buffer (cnt 256) is appended to rsltData and replaced before the next
				 // byte. Example: 300 characters flush one 256-byte chunk at the 257th and leave
				 // 44 for the tail step.
				 if (cnt > 255 || cnt < 0) {
					 rsltData += new String(byteData);
					 byteData = new byte[256];
					 cnt = 0;
				 }
				 byteData[cnt++] = (byte) charCode;
			 }
			 // Appends only the cnt bytes actually filled in the last buffer.
			 if (cnt > 0)
				 rsltData += new String(byteData).substring(0, cnt);
			 System.out.println("installTheEarFiles result: " + rsltData);
	 	     // The exit code isn't read; results come only from the text between the markers.
	 	     proc.waitFor();
		     stdout.close();
		     resultMessages = getResultsFromString(resultMessages, rsltData);
	 		 System.out.println("install Result: " + rsltData);
		}
		catch( Throwable e )
		{
			// Any Throwable, errors included, is logged with code CDIIC102 and rethrown as a
			// CommandException that keeps only the message.
			System.out.println("installTheEarFiles Error: " + e.toString());
     	    HashMap<String,Serializable> variables = new HashMap<String,Serializable>();
			variables.put("InstallError: ",e.getLocalizedMessage());
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
		 	logError(methodName, message, e, variables);
		 	throw new CommandException(e.getLocalizedMessage());
		}
		 return resultMessages;
	}
	 
	 /**
	  * Same write-script-then-run pattern as installTheEarFiles, but the script starts each
	  * application through the AppManagement MBean; the cluster name only selects the admin tool.
	  */
	 private ArrayList<Serializable> startTheEarFiles(ArrayList projectInterchangeFiles, String clusterName) throws CommandException {
		 ArrayList<Serializable> resultMessages = new ArrayList<Serializable>();
		 String wsadminCmd = null;
		 String methodName = "startTheEarFiles(ArrayList projectInterchangeFiles,String serverName,String cellName,String nodeName)";
		   String adminCmdStr0 = "ctl = AdminControl; ";
		   // After MessageFormat the lines read mgt =
		   // ctl.completeObjectName('type=AppManagement,*') and ctl.invoke(mgt,
		   // 'startApplication', "[[XApp] [null] []]") for an application XApp.
		   String adminCmdStr = "mgt = ctl.completeObjectName(''type=AppManagement,*''); "+System.getProperty("line.separator")+"ctl.invoke(mgt, ''startApplication'', \"[[{0}] [null] []]\"); ";
		   String startFileName = "startCommandInput.txt";
	       String startCmdFileNameBase = "startCommand.";
		   String adminCmdEndStr = "AdminConfig.save()";
		 try {
			 // Inside the try, an empty list returns an empty result without writing any file.
			 if (projectInterchangeFiles.size() < 1)
				 return resultMessages;
			 String wasInstallRoot = System.getProperty("was.install.root");
			 String osName = System.getProperty("os.name");
			 if (osName.toLowerCase().startsWith("windows"))
				 wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.bat").getAbsolutePath();
			 else {
				 if (clusterName != null && clusterName.trim().length() >= 1)
					wsadminCmd = new File(new File(wasInstallRoot, "bin"), "mpssadmin.sh").getAbsolutePath();
				 else
					wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.sh").getAbsolutePath();
			 }
			 System.out.println("=========>wsadminCmd file: "+wsadminCmd+"<==============");
			 String fleName = (String) projectInterchangeFiles.get(0);
			 int cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
			 String startfleName=fleName.substring(0, cnt+1) + startFileName;
			 String startCmdFleName=fleName.substring(0, cnt+1) + startCmdFileNameBase;
			 startCmdFleName += (osName.toLowerCase().startsWith("windows") ? "bat" : "sh");
			 FileOutputStream startfle = new FileOutputStream(startfleName);
			 // ctl is assigned once at the top of the script and every start command in the loop
			 // reuses it.
			 startfle.write((adminCmdStr0+System.getProperty("line.separator")).getBytes());
			 int i;
			 for (i=0; i < projectInterchangeFiles.size(); i++) {
				 fleName = (String) projectInterchangeFiles.get(i);
				 // Derives the same application name as findAppNameFromString: last path segment,
				 // cut at the first dot, plus App.
				 cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
				 fleName = (cnt > -1 ? fleName.substring(cnt+1) : fleName);
				 cnt = fleName.indexOf(".");
				 fleName = (cnt > -1 ? fleName.substring(0, cnt) : fleName);
				 fleName += "App";
				 resultMessages.add(fleName);
				 String scriptName = escapeQuotes(fixString(fleName));
				 String adminCmdFixedStr = MessageFormat.format(adminCmdStr, new Object[] { scriptName });
				 startfle.write(("print \"Start "+scriptName+"\""+System.getProperty("line.separator")).getBytes());
				 startfle.write((adminCmdFixedStr+System.getProperty("line.separator")).getBytes());
				 startfle.write(("print \"Stop "+scriptName+"\""+System.getProperty("line.separator")).getBytes());
			 }
			 startfle.write((adminCmdEndStr+System.getProperty("line.separator")).getBytes());
			 startfle.close();
			 startfle = new FileOutputStream(startCmdFleName);
			 startfle.write(fixString(wsadminCmd).getBytes());
			 startfle.write(" -lang jython -f ".getBytes());
			 startfle.write(startfleName.getBytes());
			 startfle.close();
			 
             String[] cmdArray = null;
             if ((getUserName() != null) && (getUserName().trim().length() > 0))
              cmdArray = new String[] {fixString(wsadminCmd),"-lang", "jython", "-f", startfleName, "-conntype", "RMI", "-host", getRMIHost(), "-port", getRMIPort(),
                                   "-user", getUserName(), "-password", getPassword()};
             else
		 		       cmdArray = new String[] {fixString(wsadminCmd),"-lang", "jython", "-f", startfleName, "-conntype", "RMI", "-host", getRMIHost(), "-port", getRMIPort()};
             
	 		 String rsltData = "";
			 if (SMLogger.isDebugEnabled(thisClass)) {
				   HashMap<String,Serializable> variables = new HashMap<String,Serializable>  ();
				   for (i=0; i < cmdArray.length; i++) {
					   // keep the password out of the log
					   String argValue = (i > 0 && "-password".equals(cmdArray[i-1])) ? "********" : cmdArray[i];
					   variables.put("cmdArray["+Integer.toString(i)+"]", argValue);
				   }
		           String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC100", null);
		           log(methodName, message, variables);
			 }
			 Process proc = new ProcessBuilder(cmdArray).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			 InputStream stdout = proc.getInputStream();
	 		 InputStreamReader isr = new InputStreamReader(stdout);
			 BufferedReader br = new BufferedReader(isr);
			 String line=null;
			 // Output is read line by line and joined without line breaks; getResultsFromString
			 // needs only the marker text.
			 while (isMoreDataAvailable(br) && (line = br.readLine()) != null) {
				 rsltData += line;
			 }
			 System.out.println("startTheEarFiles result: " + rsltData);
	 	     proc.waitFor();
	 	     isr.close();
		     stdout.close();
		     resultMessages = getResultsFromString(resultMessages, rsltData);
	 		 System.out.println(rsltData);
		}
		catch( Throwable e )
		{
     	    HashMap<String,Serializable> variables = new HashMap<String,Serializable>  ();
			variables.put("StartEarError: ",e.getLocalizedMessage());
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
		 	logError(methodName, message, e, variables);
		 	throw new CommandException(e.getLocalizedMessage());
		}
		 return resultMessages;
	 }
	 
	 /**
	  * For each application, takes the text from the first Start name through the end of the first
	  * Stop name, or n/a if either is missing. Example: ..Start XApp installed ok Stop XApp..
	  * gives Start XApp installed ok Stop XApp. The result list matches appNames in size and
	  * order.
	  */
	 private ArrayList<Serializable> getResultsFromString(ArrayList appNames, String rsltStr) {
	     ArrayList<Serializable> rsltArray = new ArrayList<Serializable>();
		 for (int i=0; i < appNames.size(); i++) {
			 int cntStrt = rsltStr.indexOf("Start "+(String) appNames.get(i));
			 int cntEnd = rsltStr.indexOf("Stop "+(String) appNames.get(i));
			 String appResult;
			 if (cntStrt >= 0 && cntEnd >= 0)
			     appResult = rsltStr.substring(cntStrt, cntEnd+("Stop "+(String) appNames.get(i)).length());
			 else
				 appResult = new String("n/a");
			 ConfigurationElementResult cer = new ConfigurationElementResult((String) appNames.get(i), appResult);
	    	 rsltArray.add(cer);
		 }
		 return rsltArray;
	 }
	 
	 /**
	  * Writes unInstallCommand.bat or .sh beside the first file, one wsadmin line per project
	  * running the uninstall jacl for its App name; the script is only written, not run. An empty
	  * list makes get(0) throw, which comes back as CommandException.
	  */
	 private void writeUninstallScript(ArrayList projectInterchangeFiles) throws CommandException {
	  String wsadminCmd = null;
		String uninstallCmdFileNameBase = "unInstallCommand";
	 	try {
	  	String wasInstallRoot = System.getProperty("was.install.root");
		  String osName = System.getProperty("os.name");
		  // Unlike install and start, the cluster name plays no part, and wsadmin.sh is always
		  // used off Windows.
		  if (osName.toLowerCase().startsWith("windows"))
				wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.bat").getAbsolutePath();
			else
			  wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.sh").getAbsolutePath();
	  	String fleName = (String) projectInterchangeFiles.get(0);
			int cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
			String uninstallCmdFleName=fleName.substring(0, cnt+1) + uninstallCmdFileNameBase;
			uninstallCmdFleName += (osName.toLowerCase().startsWith("windows") ? ".bat" : ".sh");
			FileOutputStream uninstallfle = new FileOutputStream(uninstallCmdFleName);
			for (int i=0; i < projectInterchangeFiles.size(); i++) {
				fleName = (String) projectInterchangeFiles.get(i);
				cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
				fleName = (cnt > -1 ? fleName.substring(cnt+1) : fleName);
				cnt = fleName.indexOf(".");
				fleName = (cnt > -1 ? fleName.substring(0, cnt) : fleName);
				fleName += "App";
				StringBuffer sb = new StringBuffer();
				sb.append(wsadminCmd);
				sb.append(" -f \"");
				sb.append(getUninstallFileName());
				sb.append("\" -uninstall \"");
				// The application name sits inside double quotes, so escapeForShell escapes the
				// characters still special there.
				sb.append(escapeForShell(fleName)); 
				sb.append("\" ; ");
				uninstallfle.write((sb.toString()+System.getProperty("line.separator")).getBytes());
			}
			uninstallfle.close();
		}
		catch (Exception e) {
			throw new CommandException(e.getLocalizedMessage());
		}
	}
	 
	 /**
	  * Runs serviceDeploy once per .zip to produce the matching .ear, publishing a start and an
	  * end status around each run, and returns one ConfigurationElementResult per file with the
	  * tool's output. A missing .ear after a run throws, so later files are not processed.
	  */
	 private ArrayList<Serializable> createTheEarFiles(ArrayList projectInterchangeFiles, String classPath, String msgID) throws CommandException {
		 ArrayList<Serializable> resultMessages = new ArrayList<Serializable>();
		 String wsadminCmd = null;
		 String fileOut = new String();
		 DeploymentFacadeLocal dlf = null;
		 int i = -1;
		 try {
			 DeploymentFacadeLocalHome dHome = getDeployFacadeHome();
			 dlf = dHome.create();
			 String wasInstallRoot = System.getProperty("was.install.root");
			 String osName = System.getProperty("os.name");
			 if (osName.toLowerCase().startsWith("windows"))
				 wsadminCmd = new File(new File(wasInstallRoot, "bin"), "servicedeploy.bat").getAbsolutePath();
			 else
				 wsadminCmd = new File(new File(wasInstallRoot, "bin"), "serviceDeploy.sh").getAbsolutePath();
			 for (i=0; i < projectInterchangeFiles.size(); i++) {
				 String fileIn = ((String) projectInterchangeFiles.get(i)).trim();
				 // Example: /gen/PlantA1.0/Order.zip becomes /gen/PlantA1.0/Order.ear, the path
				 // given to -outputApplication.
				 fileOut = fileIn.replaceFirst(".zip", ".ear");
				 // Progress positions are one-based: the second of three files reports 2 of 3.
				 publishDeployStatus("Create EAR", projectInterchangeFiles.size(), i+1, null, true, fileOut, dlf, msgID);
				 String[] cmdArray = new String[] {fixString(wsadminCmd), fixString(fileIn), "-classpath", classPath,  "-outputApplication", fileOut};
				 String rsltData = "";
				 System.out.println();
				 System.out.print("createTheEarFiles: ");
				 for (int argIndex=0; argIndex < cmdArray.length; argIndex++)
					 System.out.print(cmdArray[argIndex]+" ,");
				 System.out.println();
				 Process proc = new ProcessBuilder(cmdArray).redirectError(ProcessBuilder.Redirect.INHERIT).start();
				 InputStream stdout = proc.getInputStream();
				 InputStreamReader isr = new InputStreamReader(stdout);
				 BufferedReader br = new BufferedReader(isr);
				 String line=null;
				 // Reads until serviceDeploy closes its output, so each run finishes before the
				 // next file starts.
				 while ( (line = br.readLine()) != null) {
					 rsltData += line;
				 }
				 proc.waitFor();
		         isr.close();
			     stdout.close();
			     System.out.println("createTheEarFiles result: " + rsltData);
			     System.out.println("createTheEarFiles result size: " + rsltData.length());
		    	 resultMessages.add(new ConfigurationElementResult(fileOut, rsltData));
				 System.out.println(rsltData);
				 publishDeployStatus("Create EAR", projectInterchangeFiles.size(), i+1, new String[] { rsltData }, false, fileOut, dlf, msgID);
				 // The output text doesn't decide success; only the presence of the .ear file
				 // does.
				 File earFile = new File(fileOut);
				 if (!earFile.exists())
					 throw new Exception("Failed to create ear file "+fileOut);
			}	
		}
		catch( Exception e )
		{
			// i is still -1 when the failure comes before the loop, so the exception status
			// reports 0; inside the loop it reports the failing file's position. No status is sent
			// if the facade was never created.
			if (dlf != null) {
				publishDeployStatus("Create EARException", projectInterchangeFiles.size(), i+1, new String[] { e.toString() }, true, fileOut, dlf, msgID);
			}
			throw new CommandException(e.getLocalizedMessage());
		}
		 return resultMessages;
	 }
	 
	 /**
	  * For each process in the configuration, builds the list of generated project files and
	  * writes it as project.zip in the version directory and project.jar in the EAM directory. The
	  * version directory is emptied and recreated on every call; zip paths are returned in process
	  * order even when isWriteToFile is false and nothing is written.
	  */
	 public ArrayList createBPELFromConfiguration(ConfigurationData configData, String suffix, ServerSideUtilitiesLocal serverUtil, IIFWsdlHelper wsdlFacade, boolean isWriteToFile)  throws Exception  {
		  ArrayList fileNames = new ArrayList();
		 String directoryName = createDirectoryAndReturnName(configData.getVersionName(), configData.getVersionLevel(), true);                
		 // generate the content
		 for (int i = 0; i < configData.getProcesses().size(); i++) {
			 ArrayList<BPELWsdlFile> fileContents = new ArrayList<BPELWsdlFile>();
			 ProcessDefinitionVO processDefinitionVO = configData.getProcesses().get(i);
			 // The project name is the process name with its first letter's case changed by the
			 // generation helper; every generated file for this process is named from it.
			 String projectName = BpelGenerationHelper.getDefault().changeFirstLetterCase(processDefinitionVO.getName(), true);
			 // generate interface
			 BPELWsdlFile interchangeSubFile = serverUtil.generateInterfaceFile(projectName, processDefinitionVO.getInputMessage(), processDefinitionVO.getOutputMessage());
			 fileContents.add(interchangeSubFile);
			 // generate partnerlinks and imports
			 ArrayList webServices = processDefinitionVO.findListOfWebServiceURLs();
			 for (int webServiceIndex = 0; webServiceIndex < webServices.size(); webServiceIndex++)
			 {
				 // The partner link WSDL and import file are skipped when a file of the same name,
				 // ignoring case, is already in the list, so a name yielded for more than one web
				 // service is kept once.
				 interchangeSubFile = serverUtil.generatePartnerLinkWsdls(projectName, (String) webServices.get(webServiceIndex));
				 if (!isFilePresent(fileContents, interchangeSubFile.getFileName()))
					 fileContents.add(interchangeSubFile);
				 interchangeSubFile = serverUtil.generateImportFile(projectName, (String) webServices.get(webServiceIndex), processDefinitionVO.isTransactional());
				 if (!isFilePresent(fileContents, interchangeSubFile.getFileName()))
					 fileContents.add(interchangeSubFile);
				// add the Xsd files
			 	WsdlData data = wsdlFacade.getWsdlData((String) webServices.get(webServiceIndex));
				 if (data != null && data.getIncludeXsdFiles() != null && data.getIncludeXsdFiles().size() > 0) {
					 for (int xsdIndex=0; xsdIndex < data.getIncludeXsdFiles().size(); xsdIndex++) {
						 interchangeSubFile = serverUtil.generatePartnerLinkWsdls(projectName, data.getIncludeXsdFiles().get(xsdIndex));
						 // Presence is checked on the name generatePartnerLinkWsdls returned; only
						 // a new file is renamed to the project name plus the shortened XSD name,
						 // with backslashes turned into forward slashes.
						 if (!isFilePresent(fileContents, interchangeSubFile.getFileName())) {
							 interchangeSubFile.setFileName(projectName+BpelGenerationHelper.getDefault().shortenXsdFileName(data.getIncludeXsdFiles().get(xsdIndex), (String) webServices.get(webServiceIndex)));
							 interchangeSubFile.setFileName(interchangeSubFile.getFileName().replace("\\", "/"));
							 fileContents.add(interchangeSubFile);
							System.out.println("Added interchangeSubFile: "+interchangeSubFile.getFileName());
						}
					 }
				}
			 }
			 // some fixed files
			 interchangeSubFile = serverUtil.generateClasspathFile(projectName);
			 fileContents.add(interchangeSubFile);
			 interchangeSubFile = serverUtil.generateGenSrcDirectory(projectName);
			 fileContents.add(interchangeSubFile);
			 interchangeSubFile = serverUtil.generateSCAModuleFile(projectName);
			 fileContents.add(interchangeSubFile);
			 interchangeSubFile = serverUtil.generateSCAModuleAttributesFile(projectName);
			 fileContents.add(interchangeSubFile);
			 interchangeSubFile = serverUtil.generateExportFile(projectName);
			 fileContents.add(interchangeSubFile);
			 interchangeSubFile = serverUtil.generateExportWsdlFile(projectName, getBpelWebServicePort());
			 fileContents.add(interchangeSubFile);
			 interchangeSubFile = serverUtil.generateMonitorFile(projectName);
			 fileContents.add(interchangeSubFile);
			 interchangeSubFile = serverUtil.generateProjectFile(projectName);
			 fileContents.add(interchangeSubFile);
			 // Fixed project files follow the per-service files and the BPEL file is added last;
			 // getServiceNameList reads each WSDL again through the facade to get the service
			 // names.
			 interchangeSubFile = serverUtil.generateSCAModuleXFile(projectName, getServiceNameList(webServices, wsdlFacade));
			 fileContents.add(interchangeSubFile);
			 interchangeSubFile = serverUtil.generateComponentFile(projectName, webServices);
			 fileContents.add(interchangeSubFile);
			 interchangeSubFile = serverUtil.generateArtifactsFile(projectName, webServices);
			 fileContents.add(interchangeSubFile);
			 // the bpel file
			 interchangeSubFile = serverUtil.generateBPELFile(projectName, webServices, processDefinitionVO.getInputMessage(), processDefinitionVO.getOutputMessage(), processDefinitionVO.getActivities());
			 fileContents.add(interchangeSubFile);
			 // now write to the zip file
			 String fileName = directoryName + System.getProperty("file.separator") + projectName + ".zip";
			 // The same file list is written twice: the .zip path is returned and feeds the EAR
			 // step, the .jar only lands in the EAM directory.
			 String fileNameOne = getEAMDirectoryName() + System.getProperty("file.separator") + projectName + ".jar";
			 fileNames.add(fileName);
			 if (isWriteToFile) {
				 serverUtil.writeOutputToZipFile(fileName, fileContents);
				 // now write jar file
				 serverUtil.writeOutputToZipFile(fileNameOne, fileContents);     
			}
		 }
		 return fileNames;
	 }
	 
	 /**
	  * Groups the WSDLs of every generated project into one message and publishes it once on the
	  * topic read by key; a publish failure is printed and not rethrown, so it doesn't fail the
	  * deploy.
	  */
	 private void publishWsdls(ArrayList fileNames, DeploymentFacadeLocal dlf) {
		 String topicJndiName = MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "publishWsdlJndiTopicName", null);
		 PublishBPELProjectWsdlDefinition pubContents = new PublishBPELProjectWsdlDefinition();
		 for (int i = 0; i < fileNames.size(); i++) {
			 int cnt = ((String) fileNames.get(i)).lastIndexOf(System.getProperty("file.separator"));
			 // Names without a file separator are skipped. Example: /gen/PlantA1.0/Order.zip gives
			 // path /gen/PlantA1.0/ and project Order, whose WSDL files copyWsdlFiles gathers from
			 // that path.
			 if (cnt > -1) {
	   	         String pathName = ((String) fileNames.get(i)).substring(0, cnt+1);
	   	         String fileName = ((String) fileNames.get(i)).substring(cnt+1);
	   	         cnt = fileName.lastIndexOf(".");
	   	 		 String processName = (cnt > -1 ? fileName.substring(0, cnt) : fileName);
	   	 		 BPELProjectWsdlDefinition bpwd = new BPELProjectWsdlDefinition();
	   	 		 // The definition is added before its fields are set; it is the same object, so
	   	 		 // the values still reach the published list.
	   	 		 pubContents.getPublishContents().add(bpwd);
	   	 		 bpwd.setProjectName(processName);
	   	 		 bpwd.setWsdlContents(ExternalizeWebServiceHelper.getDefault().copyWsdlFiles(processName, pathName));
			}
		 }
		 try {
			 dlf.publishObject("publishWsdl", topicJndiName, pubContents, new ArrayList());
		 }
		 catch (Exception e) {
			 System.out.println("Exception in publishWsdls: "+e.toString());
		 }
	 }
	 
	 /**
	  * Chooses a DeployStatus setter from the activity's prefix and sends it under type deploy
	  * with the request's message ID; an activity matching no prefix sends nothing.
	  */
	 private void publishDeployStatus(String activity, int totalNo, int currentNo, String[] status, boolean isStart, String earFileName, DeploymentFacadeLocal dlf, String msgID) throws CommandException {
		 // Exception activities and the Insert DB Record step are flagged as the request's last
		 // status.
		 boolean isLastStep = (activity.endsWith("Exception") || activity.startsWith("Insert DB Record"));
		 DeployStatus deployStatus = new DeployStatus();
		 if (activity.startsWith("Create EAR")) {
			 // Only prefixes are tested, so an activity ending in Exception lands in its step's
			 // branch and, like a start, goes to the start setter without the status array.
			 // Example: Install EARException calls setStartEARFileInstall(totalNo) with the
			 // last-step flag set.
			 if (!isStart && !activity.endsWith("Exception"))
				 deployStatus.setEndEarFileCreate(earFileName, totalNo, currentNo, status);
			 else
				 deployStatus.setStartEarFileCreate(earFileName, totalNo, currentNo);
			 dlf.sendDeployStatus(deployStatus, "deploy", msgID, isLastStep);
		 }
		 else if (activity.startsWith("Create BPEL")) {
			 if (!isStart && !activity.endsWith("Exception"))
				 deployStatus.setEndBPELFileCreate(totalNo, status);
			 else
				 deployStatus.setStartBPELFileCreate(totalNo);
			 dlf.sendDeployStatus(deployStatus, "deploy", msgID, isLastStep);
		 }
		 else if (activity.startsWith("Install EAR")) {
			 if (!isStart && !activity.endsWith("Exception"))
				 deployStatus.setEndEARFileInstall(totalNo, status);
			 else
				 deployStatus.setStartEARFileInstall(totalNo);
			 dlf.sendDeployStatus(deployStatus, "deploy", msgID, isLastStep);
		 }
		 else if (activity.startsWith("Start EAR")) {
			 if (!isStart && !activity.endsWith("Exception"))
				 deployStatus.setEndEARFileStart(totalNo, status);
			 else
				 deployStatus.setStartEARFileStart(totalNo);
			 dlf.sendDeployStatus(deployStatus, "deploy", msgID, isLastStep);
		 }
		 else if (activity.startsWith("Insert DB Record")) {
			 // Insert DB RecordException also matches this prefix and sends the same end record.
			 deployStatus.setEndDBConfigInsert(totalNo);
			 dlf.sendDeployStatus(deployStatus, "deploy", msgID, isLastStep);
		 }
		 else if (activity.startsWith("Configuration already installed. DB Record Check")) {
			 deployStatus.setAlreadyInstalled(totalNo);
			 dlf.sendDeployStatus(deployStatus, "deploy", msgID, isLastStep);
		 }
	 }

	 /**
	  * Entry point for a deploy message. For the mpssppw and mpssobj formats it deploys each
	  * configuration in the request, records the results on each element and sends the request
	  * back as the JMS reply; datasweep and any other format return without a reply.
	  */
	 public void handleDeployRequest(JmsDeployRequest jmsRequest) throws CommandExtendException {
		 ConfigurationData configData = null;
		 DeploymentFacadeLocal dlf = null;
		 ExtendedModelUpdater mfacade;
		 String methodName = "handleDeployRequest(JmsDeployRequest jmsRequest)";
		 String versionSuffix = "0";
		 String currentStepName = "Create BPEL";
		 ArrayList<ConfigurationData> configDataList = new ArrayList<ConfigurationData>();
		 int cnt = 0;
		 int numProcesses = 0;
		 if( SMLogger.isDebugEnabled(thisClass) ) {
		 	HashMap<String,Serializable> variables = new HashMap<String,Serializable>  ();
		 	variables.put("deployRequest", jmsRequest);
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC100", null);
		 	log(methodName, message, variables);
		 }
		 try {
			 IIFWsdlHelperHome whome = getWSDLFacadeHome();
			 IIFWsdlHelper wfacade = whome.create();
			 ServerSideUtilitiesLocalHome home = getUtilFacadeHome();
			 ServerSideUtilitiesLocal serverUtil = home.create();
			 DeploymentFacadeLocalHome dHome = getDeployFacadeHome();
			 dlf = dHome.create();
		     ExtendedModelUpdaterHome mhome = getModelFacadeHome();
		   	 mfacade = mhome.create();
		   	 if (jmsRequest.getDeployRequest().getDataFormat().equals("mpssppw") || jmsRequest.getDeployRequest().getDataFormat().equals("mpssobj")) {
		 		 // loop through configurations
		 		 for (int i=0; i < jmsRequest.getDeployRequest().getConfigurations().length; i++) {
		 			// The wrapped element replaces the original in the request's array, so results
		 			// and flags set on it travel back in the JMS reply.
		 			ConfigurationExtendedElement cee = new ConfigurationExtendedElement(jmsRequest.getDeployRequest().getConfigurations()[i]);
		 			jmsRequest.getDeployRequest().getConfigurations()[i] = cee;
		 			String versionLevel = cee.getVersionNumber();
		 			String versionName = cee.getVersionName();
		 			// A configuration already stored in the model blocks this deploy: the element
		 			// is marked unsuccessful with message CDIIC2271 and a status is sent, and
		 			// configData stays non-null, so the final record status and reply still go
		 			// out.
		 			configData = mfacade.getCurrentConfigurationData();
		 			if (configData != null) {
		 				System.out.println("handleDeployRequest a configuration is already deployed");
		 				cee.setSuccessful(false);
		 				cee.setResultsTraceData(MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC2271", null));
		 				publishDeployStatus("Configuration already installed. DB Record Check", 1, 1, null, false, null, dlf, jmsRequest.getMessageID());
		 	 		}	
		 			else {
		 				// Cached WSDL data is cleared before each configuration is generated.
		 				wfacade.flushWsdlCache();
		 				cee.setVersionSuffix(versionSuffix);
		 				byte[] data = cee.getConfigurationData();
			 			// orderApplied counts only configurations that actually get deployed,
			 			// starting at 0.
			 			cee.setOrderApplied(cnt++);
		 				// mpssppw data is handed to findConfigurationData as text along with the
		 				// WSDL root directory; here and below the bytes are decoded with the
		 				// platform default charset.
		 				if (jmsRequest.getDeployRequest().getDataFormat().equals("mpssppw")) {
		 					System.out.println("handleDeployRequest EMF deploy");
		 					configData = serverUtil.findConfigurationData(versionName, versionLevel, new String(data), versionSuffix, getWsdlRootDirectory()); 
		 				}
		 				else {
		 					String configText = (new String(data)).trim();
		 					// mpssobj data that starts with <iifConfigurationData after trimming
		 					// is parsed as XML; anything else is read as a serialized Java object.
		 					if (configText != null && configText.length() > 0 && configText.startsWith("<iifConfigurationData")) {
		 						System.out.println("handleDeployRequest xml deploy");
		 						ExtendedModelParser emp = new ExtendedModelParser();
		 						configData = emp.importConfigurationModel(configText);
		 					}
		 					else {
		 						System.out.println("handleDeployRequest Java object deploy");
		 						ByteArrayInputStream bais = new ByteArrayInputStream(data);
		 						ObjectInputStream ois = new ObjectInputStream(bais);
		 						// The filter is set before readObject, so a stream naming a class
		 						// outside configurationClasses fails and the request goes to the
		 						// catch; a permitted object that isn't ConfigurationData fails the
		 						// cast instead.
		 						ois.setObjectInputFilter(configurationClasses);
		 						configData = (ConfigurationData) ois.readObject();
		 					}
		 				}
		 	 			configDataList.add(configData);
		 	 			// numProcesses is the total reported with an exception status if a later
		 	 			// step fails.
		 	 			numProcesses = configData.getProcesses().size();
		 	 			// currentStepName names the step reported when an exception is caught; it
		 	 			// changes only at these assignments, so a failure while writing the
		 	 			// uninstall script is reported under Create BPEL.
		 	 			currentStepName = "Create BPEL";
		 	  			publishDeployStatus("Create BPEL", configData.getProcesses().size(), 0, null, true, null, dlf, jmsRequest.getMessageID());
		 	 			// bpel creation
		 	 			ArrayList fileNames = createBPELFromConfiguration(configData, versionSuffix, serverUtil, wfacade, true);
		 	  			publishDeployStatus("Create BPEL", configData.getProcesses().size(), 0, new String[0], false, null, dlf, jmsRequest.getMessageID());
		 	 			writeUninstallScript(fileNames);
		 	 			currentStepName = "Create EAR";
	  		  			ArrayList<Serializable> rsltArray = createTheEarFiles(fileNames, jmsRequest.getDeployRequest().getClassPath(), jmsRequest.getMessageID());
	  		  			cee.setEarCreationResults(rsltArray.toArray(new ConfigurationElementResult[rsltArray.size()]));
	  			  		currentStepName = "Install EAR";
		 	  			publishDeployStatus("Install EAR", fileNames.size(), 0, null, true, null, dlf, jmsRequest.getMessageID());
		 	  			// Server and cluster names are read again for each configuration.
		 	  			rsltArray = installTheEarFiles(fileNames, getServerName(), getClusterName());
	  		  			cee.setInstallResults(rsltArray.toArray(new ConfigurationElementResult[rsltArray.size()]));
	 	  				publishDeployStatus("Install EAR", fileNames.size(), 0, cee.getConfigurationElementResultAsStringArray(cee.getInstallResults()), false, null, dlf, jmsRequest.getMessageID());
		 	 			currentStepName = "Start EAR";
		 	  			publishDeployStatus("Start EAR", fileNames.size(), 0, null, true, null, dlf, jmsRequest.getMessageID());
		 	  			// Pauses 30 seconds between install and start; an interruption only ends
		 	  			// the pause early.
		 	  			try { Thread.sleep(30 * 1000); } catch (Exception e) {}
		 	  			rsltArray = startTheEarFiles(fileNames, getClusterName());
	  		  			cee.setStartResults(rsltArray.toArray(new ConfigurationElementResult[rsltArray.size()]));
	 	  				publishDeployStatus("Start EAR", fileNames.size(), 0, cee.getConfigurationElementResultAsStringArray(cee.getStartResults()), false, null, dlf, jmsRequest.getMessageID());
		 	 			publishWsdls(fileNames, dlf);
		 	 			currentStepName = "Insert DB Record";
		 	 			// The configuration is stored only after every step above succeeded, and
		 	 			// the element is marked successful last.
		 	 			mfacade.createTheConfiguration(configData);
		 	 			cee.setResultsTraceData(this.getCombinedMessageResults(cee));
		 	 			cee.setSuccessful(true);
		 			}
		 	 	}
	   		  // configData is still null only when no configuration element was processed, for
	   		  // example an empty array; that case is turned into an exception for the catch below.
	   		  if (configData == null)
			 		  throw new Exception("Empty configuration can not insert in database");
	 		  // Reports the record step with the number of configuration elements as both total
	 		  // and current, then sends the updated request to its reply-to queue.
	 		  publishDeployStatus("Insert DB Record", jmsRequest.getDeployRequest().getConfigurations().length, jmsRequest.getDeployRequest().getConfigurations().length, null, false, null, dlf, jmsRequest.getMessageID());
	  		  dlf.sendJMSResults(jmsRequest.getDeployRequest(), jmsRequest.getReplyToQueue(), jmsRequest.getMessageID(), jmsRequest.getDeployRequest().getQcfName());
		   }
		   else if (jmsRequest.getDeployRequest().getDataFormat().equals("datasweep")) {
		   }
		 }
		 catch( Exception ex )
		 {
		     System.out.println("handleDeployRequest "+currentStepName+"Exception: "+ex.toString());
		     System.err.println("handleDeployRequest "+currentStepName+"Exception: "+ex.toString());
			 // The exception status is best effort: a failure sending it is ignored, so the
			 // original exception is the one logged and rethrown.
			 if (dlf != null) {
	  		 	  try {
					publishDeployStatus(currentStepName+"Exception", numProcesses, 0, new String[] { ex.toString() }, true, null, dlf, jmsRequest.getMessageID());
				} catch (Exception e) {
				}
			 }
		  	HashMap<String,Serializable> variables = new HashMap<String,Serializable>  ();
		 	variables.put("deployRequest", jmsRequest);
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
		 	logError(methodName, message, ex, variables);
		 	message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC2270", null);
		 	// Every failure reaches the caller as CommandExtendException with code CDIIC2270 and
		 	// the original exception as its cause.
		 	throw new CommandExtendException(ex.getLocalizedMessage(), "CDIIC2270", message, ex);
		 }
		 // On success, debug logging records only the request type.
		 if( SMLogger.isDebugEnabled(thisClass) ) {
		 	HashMap<String,Serializable> variables = new HashMap<String,Serializable>  ();
		 	variables.put("deployRequest", jmsRequest.getDeployRequest().getRequestType());
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC101", null);
		 	log(methodName, message, variables);
		 }
	 }

}
