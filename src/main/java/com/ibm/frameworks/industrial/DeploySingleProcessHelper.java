/*
 * Generates BPEL module projects for one process from the current configuration, builds them into
 * EAR files, then installs and starts them on an application server through external admin tools,
 * and reports the outcome. handleDeployRequest drives the whole run. It looks up the enterprise
 * beans it needs and calls createBPELFromConfiguration to write the project zip files. It then
 * writes an uninstall script, runs the EAR build tool, and runs generated jython scripts for
 * install and start. Each step yields per-project ConfigurationElementResult entries, which are
 * stored on the ConfigurationExtendedElement and joined into trace text. Settings such as server,
 * cluster and directory names come from the server-side message bundle, and bean homes are looked
 * up once and cached in fields.
 */
package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.bpel.helper.BpelGenerationHelper;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.deploy.ConfigurationElementResult;
import com.ibm.frameworks.industrial.deploy.ConfigurationExtendedElement;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class DeploySingleProcessHelper {

	/**
	 * Cached bean homes: each starts null, is filled by its getter on the first successful lookup,
	 * and is then reused for the life of this helper.
	 */
	private ServerSideUtilitiesLocalHome utilHome = null;
	/**
	 * Passed as the category to SMLogger debug checks and to the logger facade calls.
	 */
	private Class thisClass = DeploySingleProcessHelper.class;

	private LoggerFacadeLocalHome loggerHome = null;

	private IIFWsdlHelperHome wsdlHome = null;

	private ExtendedModelUpdaterHome modelConfigHome = null;
	private DeploymentFacadeLocalHome deployHome = null;

	/**
	 * Returns the cached remote home for the model updater bean, looking it up in JNDI and
	 * narrowing it on the first call. A lookup failure is printed and rethrown as
	 * CommandExtendException carrying key CDIIC103 and a message formatted with the JNDI name.
	 */
	private ExtendedModelUpdaterHome getModelFacadeHome() throws CommandExtendException {

		try {
			if (modelConfigHome == null) {
				InitialContext initCtx = new InitialContext();
				Object lookedUp = initCtx.lookup("java:comp/env/ejb/ExtendedModelUpdater");
				modelConfigHome = (ExtendedModelUpdaterHome) PortableRemoteObject.narrow(lookedUp,
						ExtendedModelUpdaterHome.class);
			}

		} catch (NamingException ne) {
			System.out.println("Naming exception getting ExtendedModelUpdaterLocalHome." + ne.toString());
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103",
					new String[] { "java:comp/env/ejb/ExtendedModelUpdater" });
			throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);

		}
		return modelConfigHome;
	}

	/**
	 * Same lazy caching as getModelFacadeHome, but for a local home, so a plain cast is used
	 * instead of narrowing. If the lookup fails the field stays null, and the next call tries
	 * again.
	 */
	private DeploymentFacadeLocalHome getDeployFacadeHome() throws CommandException {
		InitialContext initContext = null;

		if (deployHome == null) {

			try {
				initContext = new InitialContext();
				deployHome = (DeploymentFacadeLocalHome) initContext.lookup("java:comp/env/ejb/DeploymentFacade");
			} catch (NamingException ne) {
				System.out.println("Naming exception getting DeploymentFacadeLocalHome." + ne.toString());
				String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103",
						new String[] { "java:comp/env/ejb/DeploymentFacade" });
				throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);
			}

		}
		return deployHome;
	}

	/**
	 * Reads the target server name from the serverSideFacade bundle under key serverName. It is
	 * used as the -server install target only when no cluster name is set.
	 */
	private String getServerName() throws CommandException {
		String serverName = null;
		serverName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "serverName", null);

		return serverName;

	}

	/**
	 * Port value passed to generateExportWsdlFile for each generated project's export WSDL.
	 */
	private String getBpelWebServicePort() throws CommandException {
		String bpelWebServicePort = null;
		bpelWebServicePort = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "bpelWebServicePort", null);

		return bpelWebServicePort;

	}

	/**
	 * A cluster name that is non-null and not blank switches install to -cluster and adds the node
	 * sync command. On non-Windows hosts it also selects mpssadmin.sh as the admin tool.
	 */
	private String getClusterName() throws CommandException {
		String clusterName = null;
		clusterName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "clusterName", null);
		return clusterName;
	}
	
	private String getWsdlRootDirectory() throws CommandException
	{
		String directoryName = null;
		directoryName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "wsdlRootDirectory", null);
		return directoryName;
	}
	/**
	 * Joins the result text of the EAR creation, install and start results in that order, with no
	 * separator between entries. All three arrays must already be set on cee, which
	 * handleDeployRequest does before calling this.
	 */
	private String getCombinedMessageResults(ConfigurationExtendedElement cee) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cee.getEarCreationResults().length; i++) {
			sb.append(cee.getEarCreationResults()[i].getResultData());
		}

		for (int i = 0; i < cee.getInstallResults().length; i++) {
			sb.append(cee.getInstallResults()[i].getResultData());
		}

		for (int i = 0; i < cee.getStartResults().length; i++) {
			sb.append(cee.getStartResults()[i].getResultData());
		}
		return sb.toString();

	}

	// Doubles every backslash in the given string.
	private String fixString(String input) {
		String remaining = input;
		String result = new String();
		int cnt = -1;
		// Works left to right: each pass copies the text up to the next backslash, appends two
		// backslashes and drops that backslash from the rest, so C:\a\b becomes C:\\a\\b. Paths
		// pass through this before being placed in quoted jython strings, where a doubled
		// backslash reads back as one.
		while ((cnt = remaining.indexOf("\\")) > -1) {
			result += remaining.substring(0, cnt) + "\\\\";
			remaining = remaining.substring(cnt + 1);

		}
		result += remaining;
		return result;
	}

	/**
	 * The value is read as three slash-separated parts (directory, subdirectory, script name),
	 * which getUninstallFileName consumes.
	 */
	private String getProcessChoreographerPath() throws CommandException {
		String processChoreographerPath = null;
		processChoreographerPath = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "processChoreographerPath", null);

		return processChoreographerPath;
	}

	private String getUninstallFileName() {
		File tempDir = null;
		String pathNameOne = null;
		String pathNameTwo = null;
		String jaclName = null;
		try
		{
			// Only the first three tokens are used. Any exception here, such as too few tokens,
			// makes the catch below supply the parts ProcessChoreographer, admin and
			// bpcTemplates.jacl.
			StringTokenizer st = new StringTokenizer(getProcessChoreographerPath(),"/");
			pathNameOne = st.nextToken();
			pathNameTwo = st.nextToken();
			jaclName = st.nextToken();
		}
		catch (Exception e1) {
			pathNameOne = new String("ProcessChoreographer");
			pathNameTwo = new String("admin");
			jaclName = new String("bpcTemplates.jacl");
		}
		// The script path is resolved under the server install root, so root /opt/was gives
		// /opt/was/ProcessChoreographer/admin/bpcTemplates.jacl. With the property unset or empty
		// the method returns null.
		String installRoot = System.getProperty("was.install.root");
		if ((installRoot != null) && (!installRoot.equals(""))) {
			tempDir = new File(installRoot, pathNameOne);
		}

		if (tempDir != null) {
			File tempDir1 = new File(tempDir, pathNameTwo);
			File unInstallFile = new File(tempDir1, jaclName);
			return unInstallFile.getAbsolutePath();
		}
		return null;
	}

	/**
	 * Case-insensitive match by file name, used to keep one entry per name when collecting
	 * generated project files.
	 */
	private boolean isFilePresent(ArrayList fileContents, String fileName) {
		Iterator iter = fileContents.iterator();
		while (iter.hasNext()) {
			BPELWsdlFile interchangeSubFile = (BPELWsdlFile) iter.next();
			if (interchangeSubFile.getFileName().equalsIgnoreCase(fileName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Root under which the Generated/<version> output directories are created.
	 */
	private String getGeneratedDirectoryName() throws CommandException {
		String generatedDirectoryName = null;
		generatedDirectoryName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "generatedDirectoryName", null);

		return generatedDirectoryName;
	}

	/**
	 * Builds <generatedRoot>/Generated/<versionName+versionLevel with all spaces removed>;
	 * versionName "Order Flow1" and level "2.0" give Generated/OrderFlow12.0. Returns null when
	 * the root setting is null or empty.
	 */
	private String createDirectoryAndReturnName(String versionName, String versionLevel, boolean createDirectory)
			throws CommandException {

		String generatedRoot = getGeneratedDirectoryName();
		if ((generatedRoot != null) && (!generatedRoot.equals(""))) {
			File tempDir = new File(generatedRoot, "Generated");
			File voDir = new File(tempDir, (versionName + versionLevel).replaceAll(" ", ""));
			try {
				// Rejects a name that resolves outside Generated, such as one containing ..
				// segments. A failure to canonicalize the paths is also turned into
				// CommandException.
				if (!isWithinDirectory(tempDir, voDir)) {
					throw new CommandException("Directory name is outside of the generated directory: " + voDir.getPath());
				}
			} catch (IOException e1) {
				throw new CommandException(e1.getLocalizedMessage());
			}
			// When creation is requested, an existing directory first has its entries removed so
			// files from an earlier run do not sit beside the new ones. The directory and any
			// missing parents are then made.
			if (createDirectory == true) {
				if (voDir.exists() == true) {
					deleteFilesInDirectory(voDir);
				}
				voDir.mkdirs();
			}
			return voDir.getAbsolutePath();
		}

		return null;
	}

	/**
	 * Compares canonical paths, so links and . or .. segments are resolved first. Appending the
	 * separator stops a sibling such as /g/Generated2 from passing as inside /g/Generated.
	 */
	private boolean isWithinDirectory(File baseDir, File candidate) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String candidatePath = candidate.getCanonicalPath();
		return candidatePath.equals(basePath) || candidatePath.startsWith(basePath + File.separator);
	}

	/**
	 * Deletes each entry listed directly inside the directory. It is called only after exists()
	 * returned true; delete results are ignored and the directory itself is kept.
	 */
	private void deleteFilesInDirectory(File voDir) {

		String[] files = voDir.list();
		String pathName = voDir.getAbsolutePath();
		for (int i = 0; i < files.length; i++) {
			File fileOne = new File(pathName, files[i]);
			fileOne.delete();
		}
	}

	/**
	 * Fetches WSDL data for each URL in turn and collects its service name, so the result lines up
	 * index by index with the input list. Any lookup failure propagates to the caller.
	 */
	private ArrayList<String>getServiceNameList(ArrayList wsdlURLList,IIFWsdlHelper wfacade) throws Exception
	{
		ArrayList<String> list = new ArrayList<String>();
		for (int i=0;i < wsdlURLList.size(); i++)
		{
			String theURL = (String)wsdlURLList.get(i);
			WsdlData data = wfacade.getWsdlData(theURL);
			list.add(data.getService().getName());
		}
		return list;
	}
	
	/**
	 * Lazily looked-up local home for the logger bean, cached like the other homes.
	 */
	private LoggerFacadeLocalHome getLoggerFacadeHome() throws CommandException {
		InitialContext initContext = null;

		if (loggerHome == null) {

			try {
				initContext = new InitialContext();
				loggerHome = (LoggerFacadeLocalHome) initContext.lookup("java:comp/env/ejb/LoggerFacade");
			} catch (NamingException ne) {
				System.out.println("Naming exception getting LoggerFacadeHome." + ne.toString());
				String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103",
						new String[] { "java:comp/env/ejb/LoggerFacade" });
				throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);
			}
		}
		return loggerHome;
	}

	/**
	 * Writes a debug entry through a newly created logger bean. Any failure, including the home
	 * lookup, is swallowed and only printed, so logging never interrupts a deploy step.
	 */
	private void log(String aMethodName, String aDescription, Map<String, Serializable> variables) {

		try {
			LoggerFacadeLocalHome home = getLoggerFacadeHome();
			LoggerFacadeLocal lf = home.create();
			lf.logDebug(thisClass, "n/a", aMethodName, aDescription, null, variables);
		} catch (Exception e1) {
			System.out.println("Failed to log: " + aDescription + " Method:" + aMethodName);
		}
	}

	/**
	 * Error-level counterpart of log, with the same fallback to standard output.
	 */
	private void logError(String aMethodName, String aDescription, Throwable aThrowable, Map<String, Serializable> variables) {

		try {
			LoggerFacadeLocalHome home = getLoggerFacadeHome();
			LoggerFacadeLocal lf = home.create();
			lf.logError(thisClass, "n/a", aMethodName, aDescription, aThrowable, variables);
		} catch (Exception e1) {
			System.out.println("Failed to log: " + aDescription + " Method:" + aMethodName + " Threw:" + aThrowable.toString());
		}
	}

	/**
	 * Remote home for the WSDL helper, narrowed like the model updater home and cached after the
	 * first successful lookup.
	 */
	private IIFWsdlHelperHome getWSDLFacadeHome() throws CommandException {
		InitialContext initContext = null;

		if (wsdlHome == null) {

			try {
				initContext = new InitialContext();
				Object lookedUp = initContext.lookup("java:comp/env/ejb/IIFWsdlHelper");
				wsdlHome = (IIFWsdlHelperHome) PortableRemoteObject
						.narrow(lookedUp, IIFWsdlHelperHome.class);

			} catch (NamingException ne) {
				System.out.println("Naming exception getting getWSDLFacadeHome." + ne.toString());
				String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103",
						new String[] { "java:comp/env/ejb/IIFWsdlHelper" });
				throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);

			}
		}
		return wsdlHome;
	}

	/**
	 * Local home for the server-side utilities bean, which generates the project files and writes
	 * the zips.
	 */
	private ServerSideUtilitiesLocalHome getUtilFacadeHome() throws CommandException {
		InitialContext initContext = null;

		if (utilHome == null) {

			try {
				initContext = new InitialContext();
				utilHome = (ServerSideUtilitiesLocalHome) initContext.lookup("java:comp/env/ejb/ServerSideUtilities");

			} catch (NamingException ne) {
				System.out.println("Naming exception getting ServerSideUtilitiesHome." + ne.toString());
				String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103",
						new String[] { "java:comp/env/ejb/ServerSideUtilities" });
				throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);

			}
		}
		return utilHome;
	}

	/**
	 * Derives the installed application name: the text after the last separator, cut at the first
	 * dot, plus App. So /gen/V1/OrderEntry.ear gives OrderEntryApp, and My.Proc.ear gives MyApp.
	 * startTheEarFiles and writeUninstallScript repeat this rule inline, so their names depend on
	 * it staying the same.
	 */
	private String findAppNameFromString(String path) {
		String appName = path;
		int cnt = path.lastIndexOf(System.getProperty("file.separator"));
		if (cnt > -1) {
			appName = path.substring(cnt + 1);
		}

		cnt = appName.indexOf(".");
		appName = (cnt > -1) ? appName.substring(0, cnt) : appName;
		appName += "App";

		return appName;

	}

	/**
	 * Writes a jython script that installs every EAR and runs it through wsadmin, or through
	 * mpssadmin.sh on non-Windows hosts with a cluster. It returns one ConfigurationElementResult
	 * per application. An empty list returns an empty result without writing anything.
	 */
	private ArrayList<Serializable> installTheEarFiles(ArrayList projectInterchangeFiles, String serverName, String clusterName)
			throws CommandException {
		ArrayList<Serializable> resultMessages = new ArrayList<Serializable>();

		String wsadminCmd = null;
		String methodName = "installTheEarFiles(ArrayList projectInterchangeFiles,String serverName)";
		// In MessageFormat, '' yields a single quote, so with target server1 a line reads
		// AdminApp.install('<ear path>','[-server server1]'). The cluster form differs only in
		// using -cluster.
		String adminCmdStr0 = "AdminApp.install(''{0}'',''[-server {1}]'')";
		String adminCmdStr1 = "AdminApp.install(''{0}'',''[-cluster {1}]'')";
		String adminCmdEndStr1 = "AdminConfig.save()";
		// Written after the save only when a cluster is set; it invokes syncActiveNodes on the
		// deployment manager.
		String adminCmdEndStr2 = "AdminControl.invoke(AdminControl.queryNames('type=DeploymentManager,*'),'syncActiveNodes','false')";
		String installFileName = "installCommandInput.txt";
		String installCmdFileNameBase = "installCommand.";
		if (projectInterchangeFiles.size() < 1) {
			return resultMessages;
		}
		try {
			String wasInstallRoot = System.getProperty("was.install.root");
			String osName = System.getProperty("os.name");
			if (osName.toLowerCase().startsWith("windows") == true) {
				
				wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.bat").getAbsolutePath();
			} else {
				if ((clusterName != null) && (clusterName.trim().length() >= 1))
				{
					wsadminCmd = new File(new File(wasInstallRoot, "bin"), "mpssadmin.sh").getAbsolutePath();
				}
				else
				{
					wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.sh").getAbsolutePath();
				}
			}
			
			//Write the install command file
			String fleName = (String) projectInterchangeFiles.get(0);
			// Both generated files go into the directory of the first project file. substring(0,
			// cnt + 1) keeps the trailing separator, and with no separator cnt is -1, so the bare
			// file name is used.
			int cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
			String installfleName = fleName.substring(0, cnt + 1) + installFileName;
			String installCmdFleName = fleName.substring(0, cnt + 1) + installCmdFileNameBase;
			// The command file gets .bat on Windows and .sh elsewhere. It records the same command
			// line but is not run here; the process below is started from cmdArray.
			installCmdFleName += osName.toLowerCase().startsWith("windows") ? "bat" : "sh";

			FileOutputStream installfle = new FileOutputStream(installfleName);
			String installCmdStr = null;
			String installCmdTargetStr = null;
			// A non-blank cluster name takes precedence over the server name as the install
			// target.
			if ((clusterName != null) && (clusterName.trim().length() >= 1))
			{
				installCmdStr = adminCmdStr1;
				installCmdTargetStr = clusterName;
			}
			else
			{
				installCmdStr = adminCmdStr0;
				installCmdTargetStr = serverName;
			}
			for (int i = 0; i < projectInterchangeFiles.size(); i++) {
				fleName = (String) projectInterchangeFiles.get(i);
				// The install target is the .ear that createTheEarFiles built from each .zip.
				// Backslashes are doubled for the jython string literal before the app name is
				// derived.
				fleName = fleName.replaceFirst(".zip", ".ear");
				fleName = fixString(fleName);
				String appName = findAppNameFromString(fleName);
				// The list first holds plain app names; getResultsFromString later replaces them
				// with result objects.
				resultMessages.add(appName);
				String adminCmdFixedStr = MessageFormat.format(installCmdStr, DeployRequestHelper.escapeQuotes(fleName), installCmdTargetStr)
						+ System.getProperty("line.separator");
				// The Start and Stop prints bracket each install in the tool output.
				// getResultsFromString cuts each application's slice between these markers, so
				// their text must match its search strings exactly.
				installfle.write(("print \"Start " + DeployRequestHelper.escapeQuotes(appName) + "\"" + System.getProperty("line.separator")).getBytes());
				installfle.write((adminCmdFixedStr + System.getProperty("line.separator")).getBytes());
				installfle.write(("print \"Stop " + DeployRequestHelper.escapeQuotes(appName) + "\"" + System.getProperty("line.separator")).getBytes());

			}

			//Write out the ending install instructions
			installfle.write((adminCmdEndStr1 + System.getProperty("line.separator")).getBytes());
			// The save runs once after all installs, and the node sync follows it only for a
			// cluster.
			if ((clusterName != null) && (clusterName.trim().length() >0))
			{
				installfle.write((adminCmdEndStr2 + System.getProperty("line.separator")).getBytes());
				}
			installfle.close();

			// Write out the command file
			installfle = new FileOutputStream(installCmdFleName);
			installfle.write((fixString(wsadminCmd) + " -lang jython -f " + installfleName).getBytes());
			installfle.close();

			String[] cmdArray = { fixString(wsadminCmd), "-lang", "jython", "-f", installfleName };

			String rsltData = "";

			// With debug enabled, each argument is logged under its index key; for example
			// cmdArray[4] holds the script path.
			if (SMLogger.isDebugEnabled(thisClass) == true) {
				HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
				for (int j = 0; j < cmdArray.length; j++) {
					variables.put("cmdArray[" + Integer.toString(j) + "]", cmdArray[j]);
				}
				String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC100", null);
				log(methodName, message, variables);
			}

			Process proc = new ProcessBuilder(cmdArray).redirectError(ProcessBuilder.Redirect.INHERIT).start();

			InputStream stdout = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(stdout);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			// Standard output is read to the end before waitFor, so the child process does not
			// stall on a full pipe. Standard error goes to the server's own. The exit status is never checked;
			// the outcome comes only from the printed text.
			while ((line = br.readLine()) != null) {
				// Lines are joined with no separator, so the marker search below works on one long
				// string.
				rsltData += line;
			}
			proc.waitFor();
			isr.close();
			stdout.close();
			// Results come from matching markers in the text; a missing marker gives n/a rather
			// than an error.
			resultMessages = getResultsFromString(resultMessages, rsltData);
			System.out.println("install Result: " + rsltData);
			return resultMessages;
		} catch (Throwable e1) {
			HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
			variables.put("InstallError: ", e1.getLocalizedMessage());
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
			logError(methodName, message, e1, variables);
			throw new CommandException(e1.getLocalizedMessage());

		}

	}

	/**
	 * Writes and runs a jython script that starts each installed application by name through the
	 * AppManagement MBean, returning results parsed the same way as for install. The cluster name
	 * only selects the admin tool on non-Windows hosts.
	 */
	private ArrayList<Serializable> startTheEarFiles(ArrayList projectInterchangeFiles, String clusterName)
			throws CommandException {
		ArrayList<Serializable> resultMessages = new ArrayList<Serializable>();

		String wsadminCmd = null;
		String methodName = "startTheEarFiles(ArrayList projectInterchangeFiles,String serverName,String cellName,String nodeName)";
		String adminCmdStr0 = "ctl = AdminControl; ";
		// After MessageFormat a line reads ctl.invoke(mgt, 'startApplication', "[[OrderEntryApp]
		// [null] []]"), with mgt resolved once per application from the AdminControl bound on the
		// script's first line.
		String adminCmdStr = "mgt = ctl.completeObjectName(''type=AppManagement,*''); " + System.getProperty("line.separator")
				+ "ctl.invoke(mgt, ''startApplication'', \"[[{0}] [null] []]\"); ";
		String startFileName = "startCommandInput.txt";
		String startCmdFileNameBase = "startCommand.";
		String adminCmdEndStr = "AdminConfig.save()";
		try {
			if (projectInterchangeFiles.size() < 1) {
				return resultMessages;
			}

			String wasInstallRoot = System.getProperty("was.install.root");
			String osName = System.getProperty("os.name");
			if (osName.toLowerCase().startsWith("windows") == true) {
				wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.bat").getAbsolutePath();
			} else {
				if ((clusterName != null) && (clusterName.trim().length() >= 1))
				{
					wsadminCmd = new File(new File(wasInstallRoot, "bin"), "mpssadmin.sh").getAbsolutePath();
				}
				else
				{
					wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.sh").getAbsolutePath();
				}
			}
			System.out.println("=========>wsadminCmd file: " + wsadminCmd + "<==============");

			//Write the start command input file
			String fleName = (String) projectInterchangeFiles.get(0);
			int cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
			String startfleName = fleName.substring(0, cnt + 1) + startFileName;
			String startCmdFleName = fleName.substring(0, cnt + 1) + startCmdFileNameBase;
			startCmdFleName += osName.toLowerCase().startsWith("windows") ? "bat" : "sh";

			// The start script is written beside the install script, in the directory of the first
			// project file.
			FileOutputStream startfle = new FileOutputStream(startfleName);
			startfle.write((adminCmdStr0 + System.getProperty("line.separator")).getBytes());

			for (int i = 0; i < projectInterchangeFiles.size(); i++) {
				fleName = (String) projectInterchangeFiles.get(i);
				// Applies the findAppNameFromString rule inline; the name is then escaped for
				// backslashes and quotes before it goes into the script.
				cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
				fleName = (cnt > -1) ? fleName.substring(cnt + 1) : fleName;
				cnt = fleName.indexOf(".");
				fleName = (cnt > -1) ? fleName.substring(0, cnt) : fleName;
				fleName += "App";
				resultMessages.add(fleName);
				String scriptName = DeployRequestHelper.escapeQuotes(fixString(fleName));
				String adminCmdFixedStr = MessageFormat.format(adminCmdStr, scriptName);
				startfle.write(("print \"Start " + scriptName + "\"" + System.getProperty("line.separator")).getBytes());
				startfle.write((adminCmdFixedStr + System.getProperty("line.separator")).getBytes());
				startfle.write(("print \"Stop " + scriptName + "\"" + System.getProperty("line.separator")).getBytes());

			}
			// AdminConfig.save() is written once, after all start commands.
			startfle.write((adminCmdEndStr + System.getProperty("line.separator")).getBytes());
			startfle.close();

			//Write the start command file
			startfle = new FileOutputStream(startCmdFleName);
			startfle.write((fixString(wsadminCmd) + " -lang jython -f " + startfleName).getBytes());
			startfle.close();

			String[] cmdArray = { fixString(wsadminCmd), "-lang", "jython", "-f", startfleName };

			String rsltData = "";

			if (SMLogger.isDebugEnabled(thisClass) == true) {
				HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
				for (int j = 0; j < cmdArray.length; j++) {
					variables.put("cmdArray[" + Integer.toString(j) + "]", cmdArray[j]);
				}
				String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC100", null);
				log(methodName, message, variables);
			}

			// Launched like the install run: standard output is drained before waitFor, and
			// standard error is inherited.
			Process proc = new ProcessBuilder(cmdArray).redirectError(ProcessBuilder.Redirect.INHERIT).start();

			InputStream stdout = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(stdout);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				rsltData += line;
			}
			proc.waitFor();
			isr.close();
			stdout.close();
			resultMessages = getResultsFromString(resultMessages, rsltData);
			System.out.println(rsltData);

			return resultMessages;
		} catch (Throwable e1) {
			HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
			variables.put("StartEarError: ", e1.getLocalizedMessage());
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
			logError(methodName, message, e1, variables);
			throw new CommandException(e1.getLocalizedMessage());

		}
	}

	/**
	 * For each app name, cuts rsltStr from the first "Start <name>" through the end of the first
	 * "Stop <name>". With name PApp and output "Start PAppdoneStop PApp", the result text is the
	 * whole string. If either marker is missing the text is n/a. Result order and count follow
	 * appNames.
	 */
	private ArrayList<Serializable> getResultsFromString(ArrayList appNames, String rsltStr) {
		ArrayList<Serializable> rsltArray = new ArrayList<Serializable>();
		for (int i = 0; i < appNames.size(); i++) {
			int cntStrt = rsltStr.indexOf("Start " + (String) appNames.get(i));
			int cntEnd = rsltStr.indexOf("Stop " + (String) appNames.get(i));
			String resultText = null;
			if ((cntStrt >= 0) && (cntEnd >= 0)) {
				resultText = rsltStr.substring(cntStrt, cntEnd + ("Stop " + (String) appNames.get(i)).length());

			} else {
				resultText = new String("n/a");
			}

			ConfigurationElementResult cer = new ConfigurationElementResult((String) appNames.get(i), resultText);
			rsltArray.add(cer);

		}
		return rsltArray;

	}

	/**
	 * Writes a shell or batch file with one wsadmin line per project, each running the uninstall
	 * script on that project's App name. The file is written next to the first project file and is
	 * not executed here.
	 */
	private void writeUninstallScript(ArrayList projectInterchangeFiles) throws CommandException {

		String wsadminCmd = null;

		String uninstallCmdFileNameBase = "unInstallCommand";

		try {
			String wasInstallRoot = System.getProperty("was.install.root");
			String osName = System.getProperty("os.name");
			if (osName.toLowerCase().startsWith("windows") == true) {
				wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.bat").getAbsolutePath();
			} else {
				wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.sh").getAbsolutePath();
			}

			//Write the unInstall command file
			String fleName = (String) projectInterchangeFiles.get(0);
			// An empty list makes get(0) throw, and the catch turns that into CommandException,
			// which stops handleDeployRequest before any EAR is built.
			int cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
			String uninstallCmdFleName = fleName.substring(0, cnt + 1) + uninstallCmdFileNameBase;
			uninstallCmdFleName += osName.toLowerCase().startsWith("windows") ? ".bat" : ".sh";

			// Write out the command file
			FileOutputStream uninstallfle = new FileOutputStream(uninstallCmdFleName);

			for (int i = 0; i < projectInterchangeFiles.size(); i++) {
				fleName = (String) projectInterchangeFiles.get(i);
				cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
				fleName = (cnt > -1) ? fleName.substring(cnt + 1) : fleName;
				cnt = fleName.indexOf(".");
				fleName = (cnt > -1) ? fleName.substring(0, cnt) : fleName;
				fleName += "App";

				StringBuffer sb = new StringBuffer();
				// A typical line is <root>/bin/wsadmin.sh -f "<jacl path>" -uninstall
				// "OrderEntryApp" ; with the name escaped for the shell. The script path is
				// resolved again for each project.
				sb.append(wsadminCmd).append(" -f \"").append(getUninstallFileName()).append("\" -uninstall \"").append(DeployRequestHelper.escapeForShell(fleName)).append(
						"\" ; ");
				uninstallfle.write((sb.toString() + System.getProperty("line.separator")).getBytes());

			}

			uninstallfle.close();

		} catch (Exception e1) {
			throw new CommandException(e1.getLocalizedMessage());
		}
	}

	/**
	 * Runs the service deploy tool once per project zip, writing an .ear beside it, and records
	 * the tool output under each EAR path. Projects are built in list order, and a missing EAR
	 * aborts the remaining ones.
	 */
	private ArrayList<Serializable> createTheEarFiles(ArrayList projectInterchangeFiles, String classPath) throws CommandException {
		ArrayList<Serializable> resultMessages = new ArrayList<Serializable>();

		String wsadminCmd = null;
		String fileOut = new String();
		int i = -1;
		try {
			String wasInstallRoot = System.getProperty("was.install.root");
			String osName = System.getProperty("os.name");
			if (osName.toLowerCase().startsWith("windows") == true) {
				wsadminCmd = new File(new File(wasInstallRoot, "bin"), "servicedeploy.bat").getAbsolutePath();
			} else {
				wsadminCmd = new File(new File(wasInstallRoot, "bin"), "serviceDeploy.sh").getAbsolutePath();
			}
			for (i = 0; i < projectInterchangeFiles.size(); i++) {
				String fileIn = ((String) projectInterchangeFiles.get(i)).trim();
				// The output name swaps the first .zip for .ear, so /g/V1/Order.zip gives
				// /g/V1/Order.ear; installTheEarFiles derives the same path.
				fileOut = fileIn.replaceFirst(".zip", ".ear");
				String[] cmdArray = { fixString(wsadminCmd), fixString(fileIn), "-classpath", classPath, "-outputApplication",
						fileOut };

				String rsltData = "";
				// The arguments are the tool path, the input zip, -classpath <classPath> and
				// -outputApplication <ear>. Output is drained before waitFor and standard error is
				// inherited, as in installTheEarFiles.
				Process proc = new ProcessBuilder(cmdArray).redirectError(ProcessBuilder.Redirect.INHERIT).start();

				InputStream stdout = proc.getInputStream();
				InputStreamReader isr = new InputStreamReader(stdout);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null) {
					rsltData += line;
				}
				proc.waitFor();
				isr.close();
				stdout.close();

				resultMessages.add(new ConfigurationElementResult(fileOut, rsltData));
				System.out.println(rsltData);

				// The exit status is not consulted; the presence of the EAR file is the success
				// test. If it is absent, the exception is wrapped as CommandException and the
				// results gathered so far are not returned.
				File earFile = new File(fileOut);
				if (!earFile.exists()) {
					throw new Exception("Failed to create ear file " + fileOut);
				}
			} //for

			return resultMessages;

		} catch (Exception e1) {
			throw new CommandException(e1.getLocalizedMessage());
		}
	}

	/**
	 * Generates one project per matching process in the current configuration and returns the zip
	 * paths, one per project. A process matches when its name, after changeFirstLetterCase, equals
	 * processName or starts with it ignoring case, so order matches OrderEntry and Orders. The
	 * output directory is cleared and recreated from processName plus the version name and level
	 * before any project is generated.
	 */
	public ArrayList createBPELFromConfiguration(ConfigurationData configData, String suffix, ServerSideUtilitiesLocal lf,
			IIFWsdlHelper wfacade, boolean isWriteToFile, String processName) throws Exception {
		ArrayList<String> fileNames = new ArrayList<String>();
		String directoryName = createDirectoryAndReturnName(processName + configData.getVersionName(), configData
				.getVersionLevel(), true);
		for (int i = 0; i < configData.getProcesses().size(); i++) {
			ProcessDefinitionVO processDefinitionVO = configData.getProcesses().get(i);
			String projectName = BpelGenerationHelper.getDefault().changeFirstLetterCase(processDefinitionVO.getName(), true);
			if (projectName.equalsIgnoreCase(processName)
					|| projectName.toLowerCase().startsWith(processName.toLowerCase())) {
				// The interface file comes first in each project; the BPEL file is added last,
				// after the fixed set of module files.
				BPELWsdlFile interchangeSubFile = lf.generateInterfaceFile(projectName,
						processDefinitionVO.getInputMessage(), processDefinitionVO.getOutputMessage());
				ArrayList<BPELWsdlFile> fileContents = new ArrayList<BPELWsdlFile>();
				fileContents.add(interchangeSubFile);
				ArrayList webServices = processDefinitionVO.findListOfWebServiceURLs();
				// For each web service URL, the partner link and import files are added unless a
				// file of that name is already present, so a shared file yields a single entry.
				for (int webServiceIndex = 0; webServiceIndex < webServices.size(); webServiceIndex++) {
					interchangeSubFile = lf.generatePartnerLinkWsdls(projectName, (String) webServices.get(webServiceIndex));
					if (isFilePresent(fileContents, interchangeSubFile.getFileName()) == false) {
						fileContents.add(interchangeSubFile);
					}
					interchangeSubFile = lf.generateImportFile(projectName, (String) webServices.get(webServiceIndex),
							processDefinitionVO.isTransactional());
					if (isFilePresent(fileContents, interchangeSubFile.getFileName()) == false) {
						fileContents.add(interchangeSubFile);
					}
					WsdlData data = wfacade.getWsdlData((String) webServices.get(webServiceIndex));
					// Included XSDs of the service WSDL are added as extra partner link files. The
					// presence check uses the generator's file name, and only entries that are
					// added get the projectName-prefixed shortened name.
					if (data != null && data.getIncludeXsdFiles() != null && data.getIncludeXsdFiles().size() > 0) {
						for (int xsdIndex = 0; xsdIndex < data.getIncludeXsdFiles().size(); xsdIndex++) {
							interchangeSubFile = lf.generatePartnerLinkWsdls(projectName,
									data.getIncludeXsdFiles().get(xsdIndex));
							if (isFilePresent(fileContents, interchangeSubFile.getFileName()) == false) {
								interchangeSubFile.setFileName(projectName
										+ BpelGenerationHelper.getDefault().shortenXsdFileName(data.getIncludeXsdFiles().get(xsdIndex),
												(String) webServices.get(webServiceIndex)));
								fileContents.add(interchangeSubFile);
								System.out.println("Added interchangeSubFile: " + interchangeSubFile.getFileName());
							}
						} //end for
					} //end if
				}

				interchangeSubFile = lf.generateClasspathFile(projectName);
				fileContents.add(interchangeSubFile);
				interchangeSubFile = lf.generateGenSrcDirectory(projectName);
				fileContents.add(interchangeSubFile);
				interchangeSubFile = lf.generateSCAModuleFile(projectName);
				fileContents.add(interchangeSubFile);
				interchangeSubFile = lf.generateSCAModuleAttributesFile(projectName);
				fileContents.add(interchangeSubFile);
				interchangeSubFile = lf.generateExportFile(projectName);
				fileContents.add(interchangeSubFile);
				interchangeSubFile = lf.generateExportWsdlFile(projectName, getBpelWebServicePort());
				fileContents.add(interchangeSubFile);
				interchangeSubFile = lf.generateMonitorFile(projectName);
				fileContents.add(interchangeSubFile);
				interchangeSubFile = lf.generateProjectFile(projectName);
				fileContents.add(interchangeSubFile);
				// The service name list follows the same order as webServices.
				interchangeSubFile = lf.generateSCAModuleXFile(projectName,getServiceNameList(webServices, wfacade));
				fileContents.add(interchangeSubFile);
				interchangeSubFile = lf.generateComponentFile(projectName, webServices);
				fileContents.add(interchangeSubFile);
				interchangeSubFile = lf.generateArtifactsFile(projectName, webServices);
				fileContents.add(interchangeSubFile);
				interchangeSubFile = lf.generateBPELFile(projectName, webServices, processDefinitionVO
						.getInputMessage(), processDefinitionVO.getOutputMessage(), processDefinitionVO
						.getActivities());
				fileContents.add(interchangeSubFile);
				// The zip goes into the generated directory, and the same contents go into a .jar
				// in the EAM directory. The zip path is recorded even when isWriteToFile is false,
				// so callers get the paths without any files being written.
				String fileName = directoryName + System.getProperty("file.separator") + projectName + ".zip";
				String fileNameOne = getEAMDirectoryName() + System.getProperty("file.separator") + projectName + ".jar";
				fileNames.add(fileName);
				if (isWriteToFile) {
					lf.writeOutputToZipFile(fileName, fileContents);
					lf.writeOutputToZipFile(fileNameOne, fileContents);
				}
			}

		}
		return fileNames;
	}

	private String getEAMDirectoryName() throws CommandException {
		String eamDirectoryName = null;
		eamDirectoryName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "eamDirectoryName", null);
		return eamDirectoryName;
	}

	/**
	 * Publishes the WSDLs of every project as one PublishBPELProjectWsdlDefinition. Each path is
	 * split at its last separator: /g/V1/OrderEntry.zip gives directory /g/V1/ and project
	 * OrderEntry, whose WSDL files are copied from that directory. Paths with no separator are
	 * skipped. A publish failure is only printed, so it never fails the deploy.
	 */
	private void publishWsdls(ArrayList fileNames, DeploymentFacadeLocal dlf) {
		String topicJndiName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "publishWsdlJndiTopicName", null);
		PublishBPELProjectWsdlDefinition pubContents = new PublishBPELProjectWsdlDefinition();
		for (int i = 0; i < fileNames.size(); i++) {
			int cnt = ((String) fileNames.get(i)).lastIndexOf(System.getProperty("file.separator"));
			if (cnt > -1) {
				String pathName = ((String) fileNames.get(i)).substring(0, cnt + 1);
				String fileName = ((String) fileNames.get(i)).substring(cnt + 1);
				cnt = fileName.lastIndexOf(".");
				String processName = cnt > -1 ? fileName.substring(0, cnt) : fileName;
				BPELProjectWsdlDefinition bpwd = new BPELProjectWsdlDefinition();
				pubContents.getPublishContents().add(bpwd);
				bpwd.setProjectName(processName);
				bpwd.setWsdlContents(ExternalizeWebServiceHelper.getDefault().copyWsdlFiles(processName, pathName));
			}
		}

		try {
			dlf.publishObject("publishWsdl", topicJndiName, pubContents, new ArrayList<>());
		} catch (Exception e1) {
			System.out.println("Exception in publishWsdls: " + e1.toString());
		}

	}

	/**
	 * Runs the full deploy of processName in a fixed sequence: bean setup, WSDL cache flush, BPEL
	 * generation, uninstall script, EAR build, install, start, result recording, then WSDL
	 * publishing. Each step relies on files written by the steps before it.
	 */
	public void handleDeployRequest(ConfigurationExtendedElement cee, String classPath, String processName)
			throws CommandExtendException {
		String methodName = "handleDeployRequest(ConfigurationExtendedElement cee)";

		if (SMLogger.isDebugEnabled(thisClass) == true) {
			HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
			variables.put("configuration", cee);
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC100", null);
			log(methodName, message, variables);
		}
		try {

			ExtendedModelUpdaterHome mhome = getModelFacadeHome();

			ExtendedModelUpdater mfacade = mhome.create();

			ServerSideUtilitiesLocalHome home = getUtilFacadeHome();
			ServerSideUtilitiesLocal facade = home.create();

			IIFWsdlHelperHome whome = getWSDLFacadeHome();
			IIFWsdlHelper wfacade = whome.create();

			DeploymentFacadeLocalHome dflh = getDeployFacadeHome();
			DeploymentFacadeLocal dfl = dflh.create();

			// The cache is flushed before generation so WSDL data for this run is read again
			// rather than reused.
			wfacade.flushWsdlCache();

			ConfigurationData configData = mfacade.getCurrentConfigurationData();

			ArrayList fileNames = createBPELFromConfiguration(configData, cee.getVersionSuffix(), facade, wfacade, true,
					processName);

			// Runs before EAR creation, and because it reads the first file name, an empty
			// generation result fails the deploy at this point.
			writeUninstallScript(fileNames);

			ArrayList<Serializable> rsltArray = createTheEarFiles(fileNames, classPath);
			// Each result list holds ConfigurationElementResult objects, so the typed toArray
			// copies succeed.
			cee.setEarCreationResults(rsltArray.toArray(new ConfigurationElementResult[rsltArray.size()]));

			rsltArray = installTheEarFiles(fileNames, getServerName(), getClusterName());
			cee.setInstallResults(rsltArray.toArray(new ConfigurationElementResult[rsltArray.size()]));

			rsltArray = startTheEarFiles(fileNames, getClusterName());
			cee.setStartResults(rsltArray.toArray(new ConfigurationElementResult[rsltArray.size()]));
			cee.setResultsTraceData(getCombinedMessageResults(cee));
			// Success is set only after the start step completes. The WSDL publish that follows
			// cannot undo it, because publishWsdls catches its own failures.
			cee.setSuccessful(true);
			publishWsdls(fileNames, dfl);

			return;

		} catch (Exception e1) {
			HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
			variables.put("configuration", cee);
			String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
			logError(methodName, message, e1, variables);
			message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC2270", null);
			throw new CommandExtendException(e1.getLocalizedMessage(), "CDIIC2270", message, e1);

		}

	}

}
