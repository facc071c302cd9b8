/*
 * Generates the files of a process module project as in-memory name and content pairs and writes a
 * list of them into a jar-format archive on disk. It also merges factory tree configurations,
 * calls web services, and reads message definitions from WSDL data. Each generate method builds a
 * path under a folder derived from the project name, asks the BpelGenerationHelper singleton for
 * the contents, and returns a BPELWsdlFile; writeOutputToZipFile then packs a list of those
 * results. WSDL data comes from an IIFWsdlHelper bean, configuration data from an EMFConverter
 * bean, and logging goes through a LoggerFacade bean, with each of the four home interfaces looked
 * up once over JNDI and cached in an instance field. Failures while writing the archive or reading
 * a URL mark the container transaction for rollback before a CommandExtendException is thrown.
 */
package com.ibm.frameworks.industrial.serverside.util;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.WebServiceRequestHelper;
import com.ibm.frameworks.industrial.bpel.helper.BpelGenerationHelper;
import com.ibm.frameworks.industrial.bpel.helper.PpwTesterClass;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.converter.EMFConverter;
import com.ibm.frameworks.industrial.converter.EMFConverterHome;
import com.ibm.frameworks.industrial.macro.mediation.data.MediationUtility;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.solmgr.SMLogger;
import com.ibm.frameworks.industrial.tree.FactoryNodeVO;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;
import com.ibm.frameworks.industrial.vo.BPELWsdlFile;
import com.ibm.frameworks.industrial.vo.CallParameters;
import com.ibm.frameworks.industrial.vo.PartnerLinkWsdlDataPart;
import com.ibm.frameworks.industrial.vo.ServiceParameter;
import com.ibm.frameworks.industrial.wsdl.vo.FieldVO;
import com.ibm.frameworks.industrial.wsdl.vo.PartVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelper;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelperHome;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Session EJB providing server side utilities for process generation.
 */
public class ServerSideUtilitiesBean implements SessionBean {
  static final long serialVersionUID = -1L;
  /**
   * Set by the container through setSessionContext. Apart from the getter, its only use is
   * setRollbackOnly when writing the archive or reading a partner link URL fails.
   */
  private SessionContext mySessionCtx;
  /**
   * Passed to SMLogger.isDebugEnabled to decide whether debug entries are built at all, and to the
   * logger bean as the class each entry belongs to.
   */
  private Class thisClass = ServerSideUtilitiesBean.class;
  /**
   * Cached logger home; stays null until the first successful getLoggerFacadeHome call on this
   * instance.
   */
  private LoggerFacadeLocalHome loggerHome = null;
  /**
   * Cached local home of this same bean type, used by testBuildInterchangeModuleFile to call the
   * generate methods through the local interface.
   */
  private ServerSideUtilitiesLocalHome utilHome = null;
  /**
   * Cached converter home used only by findConfigurationData.
   */
  private EMFConverterHome emfHome = null;
  /**
   * Cached WSDL helper home shared by getWsdlData and readWsdlFile.
   */
  private IIFWsdlHelperHome wsdlHome = null;

  public ServerSideUtilitiesBean() {
  }

  public SessionContext getSessionContext() {
    return mySessionCtx;
  }

  public void setSessionContext(SessionContext ctx) {
    mySessionCtx = ctx;
  }

  /**
   * No per-instance setup is needed here because every home interface is looked up lazily on first
   * use.
   */
  public void ejbCreate() throws CreateException {
  }

  public void ejbActivate() {
  }

  public void ejbPassivate() {
  }

  public void ejbRemove() {
  }

  /**
   * Get the EAR file ejb IIFWsdlHelper Home interface
   * @return home - IIFWsdlHelperHome
   * @throws CommandException
   */
  private IIFWsdlHelperHome getWSDLFacadeHome() throws CommandException {
    InitialContext initContext = null;
    // Only the first successful call on an instance does the JNDI lookup. Later calls return the
    // cached home, and after a failed lookup the field stays null, so the next call tries again.
    if (wsdlHome == null) {
      try {
        initContext = new InitialContext();
        Object o = initContext.lookup("java:comp/env/ejb/IIFWsdlHelper");
        // A remote home from JNDI is converted with PortableRemoteObject.narrow rather than a
        // plain cast, because an RMI-IIOP stub need not be an instance of the home interface until
        // it is narrowed.
        wsdlHome = (IIFWsdlHelperHome) PortableRemoteObject.narrow(o, IIFWsdlHelperHome.class);
      } catch (NamingException ne) {
        System.out.println("Naming exception getting getWSDLFacadeHome." + ne.toString());
        // The CDIIC103 message gets the JNDI name as its only argument, and the NamingException is
        // kept as the cause of the thrown exception.
        String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
            "CDIIC103",
            new String[] {"java:comp/env/ejb/IIFWsdlHelper"});
        throw new CommandExtendException(ne.getMessage(), "CDIIC103", str, ne);
      }
    }
    return wsdlHome;
  }

  /**
   * Get the EAR file ejb EMFConverter Home interface
   * @return home - EMFConverterHome
   * @throws CommandException
   */
  private EMFConverterHome getParserEMFFacadeHome() throws CommandException {
    InitialContext initContext = null;
    if (emfHome == null) {
      try {
        initContext = new InitialContext();
        Object o = initContext.lookup("java:comp/env/ejb/EMFConverter");
        // Same lazy lookup and narrow as the WSDL home, under the EMFConverter JNDI name.
        emfHome = (EMFConverterHome) PortableRemoteObject.narrow(o, EMFConverterHome.class);
      } catch (NamingException ne) {
        System.out.println("Naming exception getting getParserEMFFacadeHome." + ne.toString());
        String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
            "CDIIC103",
            new String[] {"java:comp/env/ejb/EMFConverter"});
        throw new CommandExtendException(ne.getMessage(), "CDIIC103", str, ne);
      }
    }
    return emfHome;
  }

  /**
   * Get the EAR file ejb ServerSideUtilities local Home interface
   * @return home ServerSideUtilitiesLocalHome
   * @throws CommandException
   */
  private ServerSideUtilitiesLocalHome getUtilFacadeHome() throws CommandException {
    InitialContext initContext = null;
    if (utilHome == null) {
      try {
        initContext = new InitialContext();
        // A local home is returned by the lookup as a plain Java object, so a direct cast is
        // enough and no narrow is needed.
        utilHome = (ServerSideUtilitiesLocalHome) initContext.lookup("java:comp/env/ejb/ServerSideUtilities");
      } catch (NamingException ne) {
        System.out
            .println("Naming exception getting ServerSideUtilitiesHome." + ne.toString());
        String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
            "CDIIC103",
            new String[] {"java:comp/env/ejb/ServerSideUtilities"});
        throw new CommandExtendException(ne.getMessage(), "CDIIC103",
            str, ne);
      }
    }
    return utilHome;
  }

  /**
   * Get the EAR file ejb LoggerFacade Home interface
   * @return loggerHome LoggerFacadeLocalHome
   * @throws CommandException
   */
  private LoggerFacadeLocalHome getLoggerFacadeHome() throws CommandException {
    InitialContext initContext = null;
    if (loggerHome == null) {
      try {
        initContext = new InitialContext();
        // The logger home is local too and is cast directly; a failure here is caught inside log
        // and logError, so it never reaches their callers.
        loggerHome = (LoggerFacadeLocalHome) initContext.lookup("java:comp/env/ejb/LoggerFacade");
      } catch (NamingException ne) {
        System.out.println("Naming exception getting LoggerFacadeHome." + ne.toString());
        String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
            "CDIIC103", new String[] {"java:comp/env/ejb/LoggerFacade"});
        throw new CommandExtendException(ne.getMessage(), "CDIIC103",
            str, ne);
      }
    }
    return loggerHome;
  }

  /**
   * Logs a debug message.
   * @param aMethodName - Name of the method performing the logging
   * @param aDescription - Message associated with the data being logged
   * @param variables - variables to log
   */
  private void log(String aMethodName, String aDescription, Map<String, Serializable> variables) {
    try {
      // A new logger bean is created for every entry. Any failure, including the home lookup, is
      // swallowed and only printed to the console, so logging can never make the calling method
      // fail.
      LoggerFacadeLocalHome home = getLoggerFacadeHome();
      LoggerFacadeLocal lf = home.create();
      // Debug entries pass "n/a" as the second argument and no throwable.
      lf.logDebug(this.thisClass, "n/a", aMethodName, aDescription, null, variables);
    } catch (Exception e1) {
      System.out.println("Failed to log: " + aDescription + " Method:" + aMethodName);
    }
  }

  /**
   * Logs an error message.
   * @param aMethodName - Name of the method performing the logging
   * @param aDescription - Message associated with the data being logged
   * @param aThrowable - Throwable object to be logged
   * @param variables - variables to log
   */
  private void logError(String aMethodName, String aDescription, Throwable aThrowable,
      Map<String, Serializable> variables) {
    try {
      LoggerFacadeLocalHome home = getLoggerFacadeHome();
      LoggerFacadeLocal lf = home.create();
      // Same as log, except that the level is error and the throwable is passed on for the log
      // entry.
      lf.logError(this.thisClass, "n/a", aMethodName, aDescription, aThrowable, variables);
    } catch (Exception e1) {
      // The console fallback calls aThrowable.toString(), so it expects a non-null throwable;
      // every caller in this class passes the caught exception.
      System.out.println(
          "Failed to log: " + aDescription + " Method:" + aMethodName + " Threw:" + aThrowable.toString());
    }
  }

  /**
   * Save the generated contents to a zip file given the fully qualified output location
   * @param zipFileName - String - fully qualified output location
   * @param listOfFiles = ArrayList of BPELWsdlFile components - file name and file content
   * @throws CommandException
   */
  public void writeOutputToZipFile(String zipFileName, ArrayList listOfFiles) throws CommandException {
    // Label used as the method name in both the entry and exit debug entries and in the error
    // entry.
    String methodName = "writeOutputToZipFile(String zipFileName,ArrayList listOfFiles)";
    // The variables map and the formatted message are built only when debug is enabled for this
    // class, so the work is skipped when debug is off.
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("zipFileName", zipFileName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }

    JarOutputStream out = null;
    try {
      // Create the ZIP file
      Manifest mf = new Manifest();
      Attributes attr = mf.getMainAttributes();
      // The manifest version attribute is set first, together with the vendor and title attributes
      // that describe the archive.
      attr.put(Attributes.Name.MANIFEST_VERSION, "1.0");
      attr.put(Attributes.Name.IMPLEMENTATION_VENDOR, "IBM Corporation");
      attr.put(Attributes.Name.IMPLEMENTATION_TITLE, "Industrial Frameworks Generated Process");
      out = new JarOutputStream(
              new BufferedOutputStream(new FileOutputStream(zipFileName)), mf);
      // Default deflate level; each entry below is also marked DEFLATED explicitly.
      out.setLevel(java.util.zip.Deflater.DEFAULT_COMPRESSION);

      // Compress the files
      Iterator iter = listOfFiles.iterator();
      while (iter.hasNext()) {
        // Each list element is cast to BPELWsdlFile, so any other element type throws a
        // ClassCastException that ends up in the catch block below.
        BPELWsdlFile fileToCompress = (BPELWsdlFile) iter.next();
        // The entry name is the generated file name as is, including its project folder prefix, so
        // entries unpack into that folder. Two files with the same name make putNextEntry throw a
        // ZipException.
        JarEntry aZipEntry = new JarEntry(fileToCompress.getFileName()); 
        // Length in bytes of the trimmed contents, encoded with the platform default charset.
        int len = fileToCompress.getFileContents().trim().getBytes().length;
        aZipEntry.setMethod(java.util.zip.ZipEntry.DEFLATED);
        out.putNextEntry(aZipEntry);
        // Only the first len bytes of the trimmed text plus the two spaces, newline and tab are
        // written. Because the suffix comes after the trimmed text, exactly the trimmed text is
        // written. For example, contents "  <a/>\n" trim to "<a/>", len is 4, the buffer is "<a/>
        // \n\t", and 4 bytes are written.
        out.write(
            (fileToCompress.getFileContents().trim() + "  \n\t").getBytes(),
            0,
            len);
      }
      // Closing finishes the last entry and writes the archive directory; a failure here also
      // lands in the catch block.
      out.close();
    } catch (Exception e1) {
      try {
        // The stream is closed quietly so the file handle is released, and any error from this
        // second close is ignored so the original exception is the one reported.
        if (out != null) out.close();
      } catch (Exception e2) {
      }
      // The error entry records the target file name together with the caught exception.
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("zipFileName", zipFileName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC102", null);
      this.logError(methodName, str, e1, variables);
      // mark for rollback
      this.mySessionCtx.setRollbackOnly();
      str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC2269", null);
      // The caller gets code CDIIC2269 with the localized message of the original exception and
      // that exception as the cause.
      throw new CommandExtendException(e1.getLocalizedMessage(), "CDIIC2269", str, e1);
    }
    // The exit entry is written only on success; every failure path leaves by throwing.
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("zipFileName", zipFileName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
  }

  /**
   * Generate the Project File
   * @param projectName String
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateProjectFile(String projectName) throws CommandException {
    // Every generate method in this class follows the same steps: log entry, build a path under
    // the project folder, fill in the contents from BpelGenerationHelper, log exit, and return the
    // name and content pair.
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String methodName = "generateProjectFile(String projectName)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // The project folder is changeFirstLetterCase(projectName, true), written here as <P>, giving
    // the path <P>/.project.
    sb.append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append(
        "/.project");
    fileVO.setFileName(sb.toString());
    // The contents are produced from the project name by the helper.
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getProjectFileContents(projectName));
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the Monitor File
   * @param projectName String
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateMonitorFile(String projectName) throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String str;
    String methodName = "generateMonitorFile(String projectName)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // The same folder string is used both as the folder and as the file stem, giving
    // <P>/<P>Process_bpel.mon; str is later reused for the exit message text.
    str = BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true);
    sb.append(str).append("/").append(str).append("Process_bpel.mon");
    fileVO.setFileName(sb.toString());
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getMonitorFileContents(projectName));
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the Runtime File
   * @param projectName String
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateRuntimeFile(String projectName) throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String methodName = "generateRuntimeFile(String projectName)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // Path is <P>/.runtime.
    sb.append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append(
        "/.runtime");
    fileVO.setFileName(sb.toString());
    // The runtime contents do not depend on the project name; only the path does.
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getRuntimeFileContents());
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the Export File
   * @param projectName String
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateExportFile(String projectName) throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String methodName = "generateExportFile(String projectName)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // The folder uses changeFirstLetterCase with true and the file stem uses it with false,
    // written <p>, giving <P>/<p>InterfaceExport1.export.
    sb.append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append("/").append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, false)).append(
        "InterfaceExport1.export");
    fileVO.setFileName(sb.toString());
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getExportInterfaceFileContents(projectName));
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the Singular Export WSDL
   * @param projectName String
   * @param portNumber String
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateExportWsdlFile(String projectName, String portNumber)
      throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String methodName = "generateExportWsdl(String projectName)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // Path is <P>/<P>_<p>InterfaceExport1.wsdl, combining the true variant as folder and prefix
    // with the false variant before the fixed suffix.
    String str = BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true);
    sb.append(str).append("/").append(str).append("_").append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(
            projectName,
            false)).append(
        "InterfaceExport1.wsdl");
    fileVO.setFileName(sb.toString());
    // portNumber affects only the contents, not the file name.
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getExportWsdlFileContents(
        projectName,
        portNumber));
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the SCA Module File
   * @param projectName String
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateSCAModuleFile(String projectName) throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String methodName = "generateSCAModuleFile(String projectName)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // Path is <P>/sca.module.
    sb.append(BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append(
        "/sca.module");
    fileVO.setFileName(sb.toString());
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getSCAModuleFileContents(projectName));
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the SCA Module Attributes File
   * @param projectName String
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateSCAModuleAttributesFile(String projectName) throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String methodName = "generateSCAModuleAttributesFile(String projectName)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // Path is <P>/sca.module.attributes.
    sb.append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append(
        "/sca.module.attributes");
    fileVO.setFileName(sb.toString());
    fileVO.setFileContents(
        BpelGenerationHelper.getDefault().getSCAModuleAttributesFileContents(projectName));
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /** 
   * Generate the SCA Module X File 
   * @param projectName String 
   * @param serviceNameImportList ArrayList of service names to import
   * @return BPELWsdlFile
   * @throws CommandException 
   */
  public BPELWsdlFile generateSCAModuleXFile(String projectName, ArrayList serviceNameImportList)
          throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String methodName = "generateSCAModuleXFile(String projectName,ArrayList serviceNameImportList)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // Path is <P>/sca.modulex.
    sb.append(BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append(
        "/sca.modulex");
    fileVO.setFileName(sb.toString());
    // The service name list is passed to the helper unchanged, with no deduplication here, unlike
    // the URL lists in the component, artifacts and BPEL methods.
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getSCAModuleXFileContents(
        projectName,
        serviceNameImportList));
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the Manifest File
   * @param projectName String
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateManifestFile(String projectName) throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String methodName = "generateManifestFile(String projectName)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // The path <P>/META-INF/MANIFEST.MF sits inside the project folder, so it does not clash with
    // the archive manifest that writeOutputToZipFile writes at the archive root.
    sb.append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append(
        "/META-INF/MANIFEST.MF");
    fileVO.setFileName(sb.toString());
    // The manifest contents do not depend on the project name.
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getManifestFileContents());
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the .classpath File
   * @param projectName String
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateClasspathFile(String projectName) throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String methodName = "generateClasspathFile(String projectName)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // Path is <P>/.classpath, with contents that do not depend on the project name.
    sb.append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append(
        "/.classpath");
    fileVO.setFileName(sb.toString());
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getClasspathFileContents());
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the gen/src/ directory by placing a readMe.txt file in it,
   * so that the directory exists in the generated project.
   * @param projectName String
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateGenSrcDirectory(String projectName) throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String methodName = "generateGenSrcDirectory(String projectName)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // The read-me file exists only so that the gen/src folder is present once the archive is
    // unpacked.
    sb.append(BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append(
        "/gen/src/readMe.txt");
    fileVO.setFileName(sb.toString());
    // Plain text contents: the fixed phrase followed by the raw project name, not the folder
    // variant.
    fileVO.setFileContents("Read Me for " + projectName);
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the import file for a wsdl
   * @param projectName String
   * @param wsdlURI String
   * @param isTransactional boolean
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateImportFile(String projectName, String wsdlURI,
      boolean isTransactional) throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String methodName = "generateImportFile(String projectName,String wsdlURI)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      variables.put("wsdlURI", wsdlURI);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // WSDL data is first requested through getWsdlData; only if that returns null is the document
    // parsed with readWsdlFile. The result must be non-null after that, because its service name
    // is read on the next line.
    WsdlData data = this.getWsdlData(wsdlURI);
    if (data == null) data = this.readWsdlFile(wsdlURI);
    // The import file is named after the WSDL service rather than the project:
    // <P>/<S>Import.import, where <S> is the service name passed through changeFirstLetterCase
    // with true.
    String str = BpelGenerationHelper.getDefault().changeFirstLetterCase(
        data.getService().getName(),
        true);
    sb.append(BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append(
        "/").append(str).append("Import.import");
    fileVO.setFileName(sb.toString());
    // isTransactional affects only the contents.
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getImportFileContents(
        projectName,
        data,
        isTransactional));
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      variables.put("wsdlURI", wsdlURI);
      str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the singular interface wsdl
   * @param projectName String
   * @param inMsg MessageDefinitionVO - optional
   * @param outMsg MessageDefinitionVO - optional
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateInterfaceFile(String projectName, MessageDefinitionVO inMsg,
      MessageDefinitionVO outMsg) throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    String methodName = "generateInterfaceFile(String projectName,EProdMessageDefinitionVO inMsg,EProdMessageDefinitionVO outMsg)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      // The optional messages are logged only when present, but both are passed to the helper even
      // when null.
      if (inMsg != null) variables.put("inMsg", inMsg);
      if (outMsg != null) variables.put("outMsg", outMsg);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // Path is <P>/<p>Interface.wsdl.
    sb.append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append("/").append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, false)).append(
        "Interface.wsdl");
    fileVO.setFileName(sb.toString());
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getInterfaceDocumentContents(
        projectName,
        inMsg,
        outMsg));
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the singular component file
   * @param projectName String
   * @param iwsdlUrlStringList ArrayList of wsdl URL strings
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateComponentFile(String projectName, ArrayList iwsdlUrlStringList)
      throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    ArrayList<Serializable> wsdlDataList = new ArrayList<Serializable>();
    String methodName = "generateComponentFile(String projectName,ArrayList wsdlUrlStringList)";
    // The URL list goes through removeDuplicateNames before logging and lookup, and the rest of
    // the method uses the result, so the incoming list is not read again.
    ArrayList wsdlUrlStringList = BpelGenerationHelper.getDefault().removeDuplicateNames(
        iwsdlUrlStringList);
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      // Each URL is logged under its own key, wsdlUrl#0, wsdlUrl#1 and so on, so none of them
      // overwrites another in the map.
      for (int i = 0; i < wsdlUrlStringList.size(); i++)
        variables.put("wsdlUrl#" + Integer.toString(i), (Serializable) wsdlUrlStringList.get(i));
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // Both parts use the true variant, giving <P>/<P>Process.component.
    sb.append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append("/").append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append(
        "Process.component");
    fileVO.setFileName(sb.toString());
    // One WSDL helper bean call per URL, in list order, so the data list lines up with the URL
    // list. There is no readWsdlFile fallback here, so an entry is whatever getWsdlData returns.
    for (int i = 0; i < wsdlUrlStringList.size(); i++)
      wsdlDataList.add(this.getWsdlData((String) wsdlUrlStringList.get(i)));
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getComponentFileContents(
        projectName,
        wsdlDataList));
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Generate the singular artifacts file
   * @param projectName String
   * @param iwsdlUrlStringList ArrayList of wsdl URL strings
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateArtifactsFile(String projectName, ArrayList iwsdlUrlStringList)
      throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    ArrayList<WsdlData> wsdlDataList = new ArrayList<WsdlData>();
    String methodName = "generateArtifactsFile(String projectName,ArrayList wsdlUrlStringList)";
    // Same deduplication step as in generateComponentFile.
    ArrayList wsdlUrlStringList = BpelGenerationHelper.getDefault().removeDuplicateNames(
        iwsdlUrlStringList);
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      for (int i = 0; i < wsdlUrlStringList.size(); i++)
        variables.put("wsdlUrl#" + Integer.toString(i), (Serializable) wsdlUrlStringList.get(i));
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // Path is <P>/<P>ProcessArtifacts.wsdl.
    sb.append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append("/").append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append(
        "ProcessArtifacts.wsdl");
    fileVO.setFileName(sb.toString());
    // WSDL data is fetched in list order with no readWsdlFile fallback, as in
    // generateComponentFile.
    for (int i = 0; i < wsdlUrlStringList.size(); i++)
      wsdlDataList.add(this.getWsdlData((String) wsdlUrlStringList.get(i)));
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getArtifactsFileContents(
        projectName,
        wsdlDataList));
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Fix string for other platforms - replace non-space whitespace characters with a
   * carriage return, leaving the character directly after a replaced one unchanged
   * @param strData String
   * @return new String
   */
  private String fixStringForPlatform(String strData) {
    // True only while the previous character was just replaced; it stops a replaced character's
    // immediate successor from being replaced as well.
    boolean lastCharIsWhiteSpace = false;
    // toCharArray works on a copy, so the string passed in stays unchanged and the result is a new
    // string.
    char[] theCharArray = strData.toCharArray();
    for (int i = 0; i < theCharArray.length; i++) {
      // Space characters are never changed. A tab, newline or other whitespace becomes '\r' unless
      // the previous character was just replaced. For example, "a\r\nb" stays "a\r\nb" because the
      // '\n' follows a replaced '\r', "a\nb" becomes "a\rb", and "\t\t\t" becomes "\r\t\r".
      if (lastCharIsWhiteSpace == false && theCharArray[i] != ' ' && Character.isWhitespace(theCharArray[i])) {
        theCharArray[i] = '\r';
        lastCharIsWhiteSpace = true;
      } else
        lastCharIsWhiteSpace = false;
    }
    return new String(theCharArray);
  }

  /**
   * Read the WSDL at the given URL and return it as a partner link file
   * @param projectName - String
   * @param theURL - String, - The URL to be called
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generatePartnerLinkWsdls(String projectName, String theURL)
      throws CommandException {
    String methodName = "generatePartnerLinkWsdls(String theURL)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("theURL", theURL);
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    PartnerLinkWsdlDataPart vo;
    try {
      // A malformed URL, an unreachable host or a read error all end in the catch block below.
      URL getUrl = new URL(theURL);
      URLConnection con = getUrl.openConnection();
      // Caching is turned off so the WSDL is fetched again on each call and no cached copy is
      // used.
      con.setUseCaches(false);
      InputStream inStream = con.getInputStream();
      // readAllBytes reads to the end of the stream, and the bytes are decoded with the platform
      // default charset.
      String str1 = new String(inStream.readAllBytes());
      inStream.close();
      // The text is passed through fixStringForPlatform before being wrapped together with the
      // project name and URL.
      vo = new PartnerLinkWsdlDataPart(projectName, theURL, this.fixStringForPlatform(str1));
    } catch (Exception e1) {
      // The error entry records only the URL, not the project name.
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("theURL", theURL);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC102", null);
      this.logError(methodName, str, e1, variables);
      // mark for rollback
      this.mySessionCtx.setRollbackOnly();
      str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC2268", null);
      // Read failures are reported with code CDIIC2268, which differs from the archive write code.
      throw new CommandExtendException(e1.getLocalizedMessage(), "CDIIC2268", str, e1);
    }
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("theURL", theURL);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    // The returned file is whatever the data part object builds from the project name, URL and
    // cleaned text.
    return vo.getFile();
  }

  /**
   * Generate a BPEL file
   * @param projectName String
   * @param iwsdlUrlStringList ArrayList of wsdl URL strings
   * @param inMsg MessageDefinitionVO
   * @param outMsg MessageDefinitionVO
   * @param activities Process Activities
   * @return BPELWsdlFile
   * @throws CommandException
   */
  public BPELWsdlFile generateBPELFile(String projectName, ArrayList iwsdlUrlStringList,
      MessageDefinitionVO inMsg, MessageDefinitionVO outMsg, ProcessActivitiesVO[] activities)
      throws CommandException {
    BPELWsdlFile fileVO = new BPELWsdlFile();
    StringBuffer sb = new StringBuffer();
    ArrayList<WsdlData> wsdlDataList = new ArrayList<WsdlData>();
    String methodName = "generateBPELFile(String projectName,ArrayList wsdlUrlStringList,EProdMessageDefinitionVO inMsg,EProdMessageDefinitionVO outMsg)";
    // The deduplicated list is typed as String here, so its entries need no cast below.
    ArrayList<String> wsdlUrlStringList = BpelGenerationHelper.getDefault().removeDuplicateNames(
        iwsdlUrlStringList);
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      if (inMsg != null) variables.put("inMsg", inMsg);
      if (outMsg != null) variables.put("outMsg", outMsg);
      // Each URL is logged under its own index key, next to the optional messages.
      for (int i = 0; i < wsdlUrlStringList.size(); i++)
        variables.put("wsdlUrl#" + Integer.toString(i), wsdlUrlStringList.get(i));
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // Path is <P>/<P>.bpel.
    sb.append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append("/").append(
        BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName, true)).append(".bpel");
    fileVO.setFileName(sb.toString());
    // WSDL data is collected in URL order, with no readWsdlFile fallback.
    for (int i = 0; i < wsdlUrlStringList.size(); i++)
      wsdlDataList.add(this.getWsdlData(wsdlUrlStringList.get(i)));
    // The activities array is passed to the helper unchanged, together with the WSDL data and the
    // two optional messages.
    fileVO.setFileContents(BpelGenerationHelper.getDefault().getBPELFileContents(
        projectName,
        wsdlDataList,
        inMsg,
        outMsg,
        activities));
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("projectName", projectName);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return fileVO;
  }

  /**
   * Call the wsdl helper bean getWsdlData method
   * @param wsdlURI - String - the URI to fetch the data for
   * @return -  WsdlData object
   * @throws CommandException 
   */
  private WsdlData getWsdlData(String wsdlURI) throws CommandExtendException {
    // A new helper bean is created on every call. Any failure in the lookup, the create or the
    // call itself is rethrown with the original exception's toString text as its only message.
    WsdlData rslt = null;
    try {
      IIFWsdlHelperHome home = this.getWSDLFacadeHome();
      IIFWsdlHelper lf = home.create();
      rslt = lf.getWsdlData(wsdlURI);
    } catch (Exception e1) {
      System.out.println("Exception in getWsdlData: " + e1.toString());
      throw new CommandExtendException(e1.toString());
    }
    return rslt;
  }

  /**
   * Parse the WSDL at the specified URL and return the data
   * @param wsdlURI String - the URL to fetch the data for
   * @return rslt -  WsdlData object
   * @throws CommandException 
   */
  private WsdlData readWsdlFile(String wsdlURI) throws CommandExtendException {
    // Same pattern as getWsdlData, but it calls readWsdlFile on the helper; generateImportFile and
    // getMessageDefinition use it only when getWsdlData returned null.
    WsdlData rslt = null;
    try {
      IIFWsdlHelperHome home = this.getWSDLFacadeHome();
      IIFWsdlHelper lf = home.create();
      rslt = lf.readWsdlFile(wsdlURI);
    } catch (Exception e1) {
      System.out.println("Exception in readWsdlFile: " + e1.toString());
      throw new CommandExtendException(e1.toString());
    }
    return rslt;
  }

  /**
   * Test the code by running controlled wsdls through
   * @throws CommandException
   */
  public void testBuildInterchangeModuleFile() throws CommandException {
    // Collects every generated file in order so that the whole set can be written to one archive
    // at the end.
    ArrayList<BPELWsdlFile> fileContents = new ArrayList<BPELWsdlFile>();
    BPELWsdlFile interchangeSubFile;
    ArrayList list;
    ProcessActivitiesVO[] operations;
    String projectName = "TestProjectTwo";
    try {
      // The generate calls go through this bean's own local home and interface rather than
      // directly on this instance, with the exception of generateBPELFile further down.
      ServerSideUtilitiesLocalHome home = this.getUtilFacadeHome();
      ServerSideUtilitiesLocal lf = home.create();
      // A fixed localhost WSDL URL serves as the partner link source and, further down, as the
      // import and component input.
      interchangeSubFile = lf.generatePartnerLinkWsdls(
          projectName,
          "http://localhost/test/SimpleMathFunctions.wsdl");
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      // The tester class supplies the message list; element 0 is used as the input message and
      // element 1 as the output message, so the list needs at least two entries.
      list = PpwTesterClass.getDefault().getInterfaceMessages();
      interchangeSubFile = lf.generateInterfaceFile(
          projectName,
          (MessageDefinitionVO) list.get(0),
          (MessageDefinitionVO) list.get(1));
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      interchangeSubFile = lf.generateImportFile(
          projectName,
          "http://localhost/test/SimpleMathFunctions.wsdl",
          false);
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      interchangeSubFile = lf.generateClasspathFile(projectName);
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      interchangeSubFile = lf.generateGenSrcDirectory(projectName);
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      // Service names are looked up from the tester URL list, one WSDL lookup per URL.
      interchangeSubFile = lf.generateSCAModuleXFile(
          projectName,
          this.getServiceNameList(PpwTesterClass.getDefault().getURLList()));
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      interchangeSubFile = lf.generateSCAModuleFile(projectName);
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      interchangeSubFile = lf.generateSCAModuleAttributesFile(projectName);
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      interchangeSubFile = lf.generateMonitorFile(projectName);
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      interchangeSubFile = lf.generateProjectFile(projectName);
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      // A fresh one-element list holding the same localhost URL is the input for both the
      // component and artifacts files.
      list = new ArrayList();
      list.add("http://localhost/test/SimpleMathFunctions.wsdl");
      interchangeSubFile = lf.generateComponentFile(projectName, list);
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      interchangeSubFile = lf.generateArtifactsFile(projectName, list);
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      list = PpwTesterClass.getDefault().getInterfaceMessages();
      operations = PpwTesterClass.getDefault().getActivities();
      // The BPEL file is produced by calling this instance directly, using the tester's URL list,
      // messages and activities.
      interchangeSubFile = this.generateBPELFile(
          projectName,
          PpwTesterClass.getDefault().getURLList(),
          (MessageDefinitionVO) list.get(0),
          (MessageDefinitionVO) list.get(1),
          operations);
      saveAndPrintTestFile(fileContents, interchangeSubFile);
      // All collected files are written to the archive C:/TestProjectTwoTest.zip, named from the
      // fixed project name.
      lf.writeOutputToZipFile(
          "C:/" + projectName + "Test.zip",
          fileContents);
    } catch (Exception e1) {
      // Any failure, including a failed lookup or a rethrown CommandExtendException, is printed
      // and rethrown as a CommandException carrying only the text of the original.
      System.out.println("Failed in test. Error: " + e1.toString());
      throw new CommandException(e1.toString());
    }
  }

  /**
   * Save the sub file and print it to the console
   * @param fileContents - ArrayList to add the file to
   * @param interchangeSubFile - BPELWsdlFile file to process
   */
  private void saveAndPrintTestFile(ArrayList<BPELWsdlFile> fileContents,
      BPELWsdlFile interchangeSubFile) {
    // The file is added to the list before it is printed, so the list keeps the order in which the
    // files were generated.
    fileContents.add(interchangeSubFile);
    System.out
        .println(
            "######################################################################################################################################");
    // Prints a separator line and then the file's toString form, which marks where each file's
    // output starts on the console.
    System.out.println("NEXT FILE: " + interchangeSubFile.toString());
  }

  /**
   * Create a list of the service names for the sca.modulex file
   * @param wsdlURLList - ArrayList
   * @return list of service names for URLs
   * @throws CommandException
   */
  private ArrayList getServiceNameList(ArrayList wsdlURLList) throws CommandException {
    // Result list is in URL order, with one service name per URL; duplicate URLs are not removed
    // here.
    ArrayList list = new ArrayList();
    for (int i = 0; i < wsdlURLList.size(); i++) {
      String theURL = (String) wsdlURLList.get(i);
      // No readWsdlFile fallback here, so getWsdlData must return data with a service for each
      // URL.
      WsdlData data = getWsdlData(theURL);
      list.add(data.getService().getName());
    }
    return list;
  }

  /**
   * Find the tree node where matching is occurring.
   * On the setting of the branch the first match is recorded.
   * @param factNode - FactoryNodeVO to search on
   * @param startTreeNodeName - String of the ;separated path
   * @return rslt - FactoryNodeVO top of the tree that gets changed.
   */
  private FactoryNodeVO findTreeNode(FactoryNodeVO factNode, String startTreeNodeName) {
    // Stays null unless this node's name matches the first path segment.
    FactoryNodeVO rslt = null;
    // A null or blank path matches the node it is given, whatever its name.
    if (startTreeNodeName == null || startTreeNodeName.trim().length() < 1) return factNode;
    //get the first node in the path
    int cnt = startTreeNodeName.indexOf(";");
    // the string before the first ";" is the name to match on
    String str = (cnt > -1 ? startTreeNodeName.substring(0, cnt) : startTreeNodeName);
    //reset startTreeNodeName at ";" or null
    startTreeNodeName = (cnt > -1 ? startTreeNodeName.substring(cnt + 1).trim() : null);
    // Names are compared ignoring case and surrounding spaces in the path segment. For example,
    // the path "A;B;C" compares "A" here and passes "B;C" to the children. A trailing separator,
    // as in "A;", leaves an empty rest, which counts as the end of the path.
    if (factNode.getName().equalsIgnoreCase(str.trim())) rslt = factNode;
    // Children are searched only when this node matched, more of the path remains, and the child
    // array is not null. If the child array is null, the node itself is returned even though path
    // segments remain.
    if (rslt != null
        && (startTreeNodeName != null && startTreeNodeName.trim().length() > 0)
        && factNode.getChildrenNodes() != null) {
      //the - "rslt" condition allows us to skip searching children if we have searched to far
      for (int i = 0; i < factNode.getChildrenNodes().length; i++) {
        //look in the section of the path from the next ";" to the end to give a new startTreeNodeName
        rslt = findTreeNode(factNode.getChildrenNodes()[i], startTreeNodeName.trim());
        // The first child whose subtree matches the rest wins. If children exist but none matches,
        // rslt is null after the last iteration, so the whole branch reports no match.
        if (rslt != null) break;
      }
    }
    return rslt;
  }

  /**
   * Find the matching tree node to start building off of.
   * @param treeConfiguration - ArrayList to search in
   * @param startTreeNodeName - String of the ;separated path
   * @return matchingNode - FactoryNodeVO top of the tree that gets changed.
   */
  private FactoryNodeVO findMatchingTreeNode(ArrayList treeConfiguration, String startTreeNodeName) {
    // Roots are tried in list order, and the first root whose subtree resolves the whole path
    // gives the result; null means no root matched. The path must be non-null, since it is trimmed
    // before the first call.
    FactoryNodeVO matchingNode = null;
    for (int i = 0; i < treeConfiguration.size(); i++) {
      FactoryNodeVO factNode = (FactoryNodeVO) treeConfiguration.get(i);
      matchingNode = findTreeNode(factNode, startTreeNodeName.trim());
      if (matchingNode != null) break;
    }
    return matchingNode;
  }

  /**
   * Get the nodes from the root down to the given node
   * @param matchingNode - FactoryNodeVO to determine the path for
   * @return rslt - FactoryNodeVO[]
   */
  private FactoryNodeVO[] getRootToParentNode(FactoryNodeVO matchingNode) {
    // Follows parent links from the given node up to a node with no parent.
    ArrayList<FactoryNodeVO> list = new ArrayList<FactoryNodeVO>();
    int cnt = 0;
    for (FactoryNodeVO node = matchingNode; node != null; node = node.getParentNode())
      list.add(node);
    FactoryNodeVO[] rslt = new FactoryNodeVO[list.size()];
    // The list runs from node to root, so it is copied in reverse to put the root at index 0. For
    // example, for C with parent B and grandparent A, the list is [C, B, A] and the result is [A,
    // B, C].
    for (int i = rslt.length - 1; i > -1; i--)
      rslt[cnt++] = list.get(i);
    return rslt;
  }

  /**
   * Copy the children of an existing node and append a node at the end
   * @param aFirstNode - FactoryNodeVO existing node whose children are copied
   * @param aNode - FactoryNodeVO to add
   * @return nodes - FactoryNodeVO[]
   */
  private FactoryNodeVO[] addANode(FactoryNodeVO aFirstNode, FactoryNodeVO aNode) {
    // Size is the existing child count plus one, or one if there is no node or no child array. For
    // example, a node with 2 children gives an array of 3, holding the same child references
    // followed by aNode; the node itself is not changed.
    int cnt = ((aFirstNode != null && aFirstNode.getChildrenNodes() != null) ? aFirstNode.getChildrenNodes().length + 1 : 1);
    FactoryNodeVO[] nodes = new FactoryNodeVO[cnt];
    for (int j = 0; j < nodes.length - 1; j++)
      nodes[j] = aFirstNode.getChildrenNodes()[j];
    nodes[nodes.length - 1] = aNode;
    return nodes;
  }

  /**
   * Add a node to the children of the parent node.
   * If a child with the same name exists it is replaced when matchesFullPath is true,
   * otherwise the node is added to that child's children.
   * If no child matches, the node is appended to the parent's children.
   * @param parentNode - FactoryNodeVO to add to
   * @param aNode - FactoryNodeVO to add
   * @param matchesFullPath - whether the node matches the full path
   */
  private void addANodeToList(FactoryNodeVO parentNode, FactoryNodeVO aNode, boolean matchesFullPath) {
    boolean isAMatch = false;
    FactoryNodeVO[] anArray = parentNode.getChildrenNodes();
    // A parent with no children, or an empty child array, simply gets aNode as its only child.
    if (anArray != null && anArray.length > 0) {
      // Every child is checked, so several children with the same name, compared ignoring case,
      // are all handled.
      for (int i = 0; i < anArray.length; i++)
        if (anArray[i].getName().equalsIgnoreCase(aNode.getName())) {
          isAMatch = true;
          // With a full path match the same-named child is swapped for aNode in the array returned
          // by getChildrenNodes. Otherwise aNode is appended under that child using addANode.
          if (matchesFullPath == true)
            anArray[i] = aNode;
          else
            anArray[i].setChildrenNodes(this.addANode(anArray[i], aNode));
        }
      // With no name match, aNode is appended to the children of the first child's parent node,
      // which is reached through that child's parent link rather than through parentNode.
      if (!isAMatch)
        anArray[0].getParentNode().setChildrenNodes(addANode(anArray[0].getParentNode(), aNode));
    } else
      parentNode.setChildrenNodes(new FactoryNodeVO[] {aNode});
  }

  /**
   * Return list of mediation types that we will support
   * @return String[]
   */
  public String[] getMediationTypes() {
    // The array is replaced by one sized to the token count once the property has been read.
    String[] types = new String[0];
    String theValue = MediationUtility.getProperty("mediationtypes");
    // The property value is split on commas. StringTokenizer skips empty tokens, so "a,,b" gives
    // the two types "a" and "b" and an empty value gives an empty array.
    StringTokenizer st = new StringTokenizer(theValue, ",");
    types = new String[st.countTokens()];
    for (int i = 0; i < types.length && st.hasMoreTokens(); i++)
      types[i] = st.nextToken();
    return types;
  }

  /**
   * Combine two tree configurations along a specified branch
   * @param baseTreeConfig - ArrayList of FactoryNodeVO
   * @param overlayConfig - ArrayList of FactoryNodeVO
   * @param startTreeNodeName - Starting entry point for combination in separated format "ParentNode1;ParentNode2"
   * @return combinedList ArrayList
   */
  public ArrayList<FactoryNodeVO> combineTreeConfigurations(ArrayList<FactoryNodeVO> baseTreeConfig,
      ArrayList<FactoryNodeVO> overlayConfig, String startTreeNodeName) {
    // combinedList starts as the caller's base list itself, not a copy, so every branch that adds
    // nodes to it changes the caller's list.
    FactoryNodeVO matchingNode = null, parentNode = null;
    ArrayList<FactoryNodeVO> combinedList = baseTreeConfig;
    // After the ancestor walk, i holds the index in rootToParent of the overlay node to graft; it
    // stays 0 when the walk is skipped.
    int i = 0;
    if (startTreeNodeName != null && startTreeNodeName.trim().length() > 0) {
      //accept commas as path separators as well
      startTreeNodeName = startTreeNodeName.replaceAll(",", ";");
      // The branch to merge is located in the overlay. If the path does not resolve there, the
      // base list is returned unchanged.
      matchingNode = this.findMatchingTreeNode(overlayConfig, startTreeNodeName);
      if (matchingNode != null) {
        if (combinedList != null && combinedList.size() > 0) {
          // Overlay nodes from the root down to the matched node, with the root at index 0 and the
          // match last.
          FactoryNodeVO[] rootToParent = this.getRootToParentNode(matchingNode);
          // With a single element the matched node is itself a root, so the walk is skipped, i
          // stays 0 and the node is appended as a new root below.
          if (rootToParent != null && rootToParent.length > 1) {
            String str = rootToParent[0].getName();
            // The base is searched for a root with the same name as the overlay root.
            parentNode = this.findMatchingTreeNode(baseTreeConfig, str);
            // Each step extends the base search path by one more overlay ancestor; the matched
            // node itself, the last element, is never looked up in the base. For example, with
            // rootToParent [Plant, Area, Line] and a base holding Plant with child Area,
            // parentNode ends as that Area and i ends at 2.
            for (i = 1; i < rootToParent.length - 1; i++) {
              if (parentNode == null) break;
              FactoryNodeVO tempNode = parentNode;
              str += ";" + rootToParent[i].getName();
              parentNode = this.findMatchingTreeNode(baseTreeConfig, str);
              // When the longer path is missing in the base, the deepest ancestor found is kept
              // and i stops at the first overlay node the base lacks. For example, if the base has
              // Plant but no Area, parentNode is Plant and i is 1, so the overlay Area, with Line
              // below it, is grafted.
              if (parentNode == null) {
                parentNode = tempNode;
                break;
              }
            }
          }
          // No matching root in the base, or a matched node that is itself a root, means there is
          // nowhere to graft, so the node is detached from its overlay parent and appended as a
          // new root.
          if (parentNode == null || i == 0) {
            // we did not find a matching parent...we can just use the current stuff appended
            // to the end of the combined list
            matchingNode.setParentNode(null);
            combinedList.add(matchingNode);
          } else {
            // The replace flag is true only when the grafted node is the matched node itself, in
            // which case a same-named child is replaced. Otherwise the overlay ancestor is added
            // under, or into, the same-named child.
            this.addANodeToList(parentNode, rootToParent[i], (rootToParent.length - 1 <= i));
            // The grafted node is re-parented to the base node and its previous sequence flow link
            // is cleared.
            rootToParent[i].setParentNode(parentNode);
            rootToParent[i].setPreviousSequenceFlowNode(null);
            // Every overlay node above the matched one gets an empty process point array, and that
            // includes the grafted node when it is an ancestor rather than the match.
            for (int j = 0; j < rootToParent.length - 1; j++) {
              rootToParent[j].setProcessPoints(new ProcessPointVO[0]);
            }
          }
        } else {
          // An empty or null base becomes a new list holding only the matched node, whose parent
          // link is left as it is.
          combinedList = new ArrayList<FactoryNodeVO>();
          combinedList.add(matchingNode);
        }
      }
    } else if (baseTreeConfig != null && baseTreeConfig.size() >= 1)
      combinedList.addAll(overlayConfig);
    else
      combinedList = overlayConfig;
    return combinedList;
  }

  /**
   * Invoke the web service
   * @param pia - ProcessInvokeActivityVO
   * @param hm - HashMap of data set
   * @return CallParameters
   * @throws CommandException
   */
  public CallParameters invokeWebService(ProcessInvokeActivityVO pia, HashMap<String, Serializable> hm)
      throws CommandException {
    // A new request helper is created for every call.
    WebServiceRequestHelper wsrh = new WebServiceRequestHelper();
    CallParameters cp = null;
    String methodName = "invokeWebService(ProcessInvokeActivityVO pia,HashMap hm)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("pia", pia);
      Iterator iter = hm.keySet().iterator();
      while (iter.hasNext()) {
        String str = (String) iter.next();
        // Input values are logged as their toString text, keyed by their names, next to the
        // activity.
        variables.put(str, hm.get(str).toString());
      }
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // The call itself is delegated to the helper; this method adds only the debug entries around
    // it.
    cp = wsrh.invokeAWebService(pia, hm);
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      // Output parameters are logged only when the call returned parameters; each list element may
      // head a chain of further parameters.
      if (cp != null && cp.getOutputParms() != null) {
        for (int i = 0; i < cp.getOutputParms().size(); i++)
          this.addServiceParameterVar(cp.getOutputParms().get(i), variables);
      }
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return cp;
  }

  /**
   * Same logging around a helper call as invokeWebService, but it starts a process point with an
   * event ID; the helper takes the data map before the event ID.
   */
  public CallParameters invokeBpelAsWebService(ProcessPointVO ppVO, String eventID, HashMap<String, Serializable> hm)
          throws CommandException {
    WebServiceRequestHelper wsrh = new WebServiceRequestHelper();
    CallParameters cp = null;
    String methodName = "invokeBpelAsWebService(ProcessPointVO ppVO,String eventID,HashMap hm)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("ProcessPointVO: ", ppVO);
      Iterator iter = hm.keySet().iterator();
      while (iter.hasNext()) {
        String str = (String) iter.next();
        variables.put(str, hm.get(str).toString());
      }
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    cp = wsrh.invokeBpelAsWebService(ppVO, hm, eventID);
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      if (cp != null && cp.getOutputParms() != null) {
        for (int i = 0; i < cp.getOutputParms().size(); i++)
          this.addServiceParameterVar(cp.getOutputParms().get(i), variables);
      }
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    return cp;
  }

  /**
   * Add a ServiceParameter and its chained parameters to a Map for Logging
   * @param sp
   * @param variables
   */
  private void addServiceParameterVar(ServiceParameter sp,
      HashMap<String, Serializable> variables) {
    // Names are map keys, so a later parameter in the chain with the same name overwrites an
    // earlier one in the log entry. The value must be Serializable for the cast to succeed.
    variables.put(sp.getName(), (Serializable) sp.getValue());
    // Follows the getNextOne chain recursively until it reaches null, so one call logs the whole
    // chain.
    if (sp.getNextOne() != null) this.addServiceParameterVar(sp.getNextOne(), variables);
  }

  /**
   * Find the specific files for the configuration data for the mappings.
   * @param versionName String
   * @param versionLevel String
   * @param data String
   * @param suffix String
   * @param iWsdlRootDirectory String
   * @return rslt ConfigurationData
   * @throws CommandException
   */
  public ConfigurationData findConfigurationData(String versionName, String versionLevel,
      String data, String suffix, String iWsdlRootDirectory) throws CommandException {
    // The empty object created here is replaced by whatever the converter bean returns.
    ConfigurationData rslt = new ConfigurationData();
    try {
      EMFConverterHome home = this.getParserEMFFacadeHome();
      EMFConverter facade = home.create();
      rslt = facade.findConfigurationData(versionName, versionLevel, data, suffix, iWsdlRootDirectory);
    } catch (Exception e1) {
      System.out.println("Exception parsing file!!! " + e1.toString());
      // Any failure, from the lookup to the parse, becomes a CommandException carrying only the
      // text of the original.
      throw new CommandException(e1.toString());
    }
    return rslt;
  }

  /**
   * Get a message definition give the wsdl location and other data specified
   * @param wsdlURI - String definition
   * @param portName - parent port type
   * @param bindingName - parent binding name
   * @param operationName - parent operation name
   * @param isInputMsg - specifies input vs output
   * @return MessageDefinitionVO
   * @throws CommandException
   */
  public MessageDefinitionVO getMessageDefinition(String wsdlURI, String portName, String bindingName,
      String operationName, boolean isInputMsg) throws CommandException {
    MessageDefinitionVO msgVO = null;
    // The debug entries record only the URI and the direction; the port, binding and operation
    // names are not logged.
    String methodName = "getMessageDefinition(String wsdlURI,boolean isInputMsg)";
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("isInputMsg", (isInputMsg ? Boolean.TRUE : Boolean.FALSE));
      variables.put("wsdlURI", wsdlURI);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC100", null);
      this.log(methodName, str, variables);
    }
    // Same lookup and readWsdlFile fallback as generateImportFile; the data must have a service
    // with ports.
    WsdlData data = this.getWsdlData(wsdlURI);
    if (data == null) data = this.readWsdlFile(wsdlURI);
    // Port, binding and operation names are all compared ignoring case.
    for (int i = 0; i < data.getService().getPorts().length; i++)
      if (data.getService().getPorts()[i].getName().equalsIgnoreCase(portName)) {
        for (int j = 0; j < data.getService().getPorts()[i].getBindings().length; j++)
          if (data.getService().getPorts()[i].getBindings()[j].getName().equalsIgnoreCase(
              bindingName)) {
            for (int k = 0; k < data.getService().getPorts()[i].getBindings()[j].getOperations().length; k++)
              if (data.getService().getPorts()[i].getBindings()[j].getOperations()[k].getName().equalsIgnoreCase(operationName)) {
                // The message is named after the first part of the chosen direction and holds the
                // fields of all its parts, so the operation needs at least one part in that
                // direction.
                if (isInputMsg)
                  msgVO = new MessageDefinitionVO(
                      data.getService().getPorts()[i].getBindings()[j].getOperations()[k].getInParts()[0].getName(),
                      this.collectFields(data.getService().getPorts()[i].getBindings()[j].getOperations()[k].getInParts()));
                else
                  msgVO = new MessageDefinitionVO(
                      data.getService().getPorts()[i].getBindings()[j].getOperations()[k].getOutParts()[0].getName(),
                      this.collectFields(data.getService().getPorts()[i].getBindings()[j].getOperations()[k].getOutParts()));
                // The break leaves only the operation loop; the port and binding loops go on, so a
                // later port and binding with matching names would replace the result.
                break;
              }
          }
      }
    if (SMLogger.isDebugEnabled(this.thisClass)) {
      HashMap<String, Serializable> variables = new HashMap<String, Serializable>();
      variables.put("isInputMsg", (isInputMsg ? Boolean.TRUE : Boolean.FALSE));
      variables.put("wsdlURI", wsdlURI);
      String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
          "CDIIC101", null);
      this.log(methodName, str, variables);
    }
    // Null when no port, binding and operation combination matched.
    return msgVO;
  }

  /**
   * Collect all the fields from the parts
   *
   * @param parts - PartVO[]
   * @return FieldVO[]
   */
  private FieldVO[] collectFields(PartVO[] parts) {
    ArrayList<FieldVO> fieldArray = new ArrayList<FieldVO>();
    // Fields are flattened in part order and then field order. For example, parts with 2 and 3
    // fields give an array of 5, with the first part's fields first.
    for (int i = 0; i < parts.length; i++) {
      for (int j = 0; j < parts[i].getFields().length; j++) {
        fieldArray.add(parts[i].getFields()[j]);
      }
    }
    return fieldArray.toArray(new FieldVO[fieldArray.size()]);
  }
}
