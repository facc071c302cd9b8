/*
 * Turns a generate-EAR deploy request into build artifacts on disk and status reports for the
 * deployer. handleGenerateEarRequest drives the work for each configuration in turn. It parses the
 * configuration data and writes the WSDL files it references under the WSDL root. It then has the
 * server-side utilities bean build one zip and one jar per process, writes an uninstall script and
 * runs the external service-deploy command to turn each zip into an EAR. Last, it packs the output
 * directory into one zip and sends its bytes to the deployment facade. Progress and failures go
 * through publishDeployStatus, keyed by the request's message ID. The EJB homes are looked up once
 * per instance and then cached in fields.
 */
package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.bpel.helper.BpelGenerationHelper;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.deploy.ConfigurationElementResult;
import com.ibm.frameworks.industrial.deploy.ConfigurationExtendedElement;
import com.ibm.frameworks.industrial.deploy.ConfigurationExtendedWsdlElement;
import com.ibm.frameworks.industrial.deploy.DeployStatus;
import com.ibm.frameworks.industrial.deploy.JmsDeployRequest;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.process.vo.ProcessDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityDefinitionVO;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocal;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocalHome;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocal;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocalHome;
import com.ibm.frameworks.industrial.solmgr.SMLogger;
import com.ibm.frameworks.industrial.vo.BPELWsdlFile;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelper;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelperHome;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 *
 * <p><b>Description:</b>
 *  This class defines the EarCreateRequestHelper class used to process generate
 *  ear requests.
 * <p><b>Classes Exposed:</b>
 *  NA
 * <p><b>Exceptions Thrown:</b>
 * com.ibm.exception.CommandException
 * com.ibm.exception.CommandExtendException
 **/
public class EarCreateRequestHelper {
        
            /**
             * Deployment facade home; null until getDeployFacadeHome resolves it from JNDI, then
             * reused by every later call on this instance.
             */
            private DeploymentFacadeLocalHome deployHome = null;
            /**
             * Server-side utilities home; filled lazily by getUtilFacadeHome.
             */
            private ServerSideUtilitiesLocalHome utilHome = null;
            /**
             * Passed as the owning class to the SMLogger debug check and to every logger facade
             * call.
             */
            private Class thisClass = EarCreateRequestHelper.class;
            /**
             * Logger facade home; filled lazily by getLoggerFacadeHome, which both log and
             * logError depend on.
             */
            private LoggerFacadeLocalHome loggerHome = null;
            /**
             * WSDL helper home; filled lazily by getWSDLFacadeHome.
             */
            private IIFWsdlHelperHome wsdlHome = null;
            
            
            
            /**
             * Does no work. Every home is resolved the first time it is needed, so a missing JNDI
             * binding only shows up when the method that needs it runs.
             */
            public EarCreateRequestHelper() {
            
            }
            
            /**
            * Get the Wsdl Facade Home object
            * @return IIFWsdlHelperHome
            */
            private IIFWsdlHelperHome getWSDLFacadeHome() throws CommandException {
                InitialContext initContext = null;
                
                // Only the first call does a JNDI lookup; later calls return the cached home.
                // Unlike the other home getters, the looked-up object is narrowed with
                // PortableRemoteObject rather than cast directly.
                if (wsdlHome == null) {
                    try {
                        initContext = new InitialContext();
                        Object o = initContext.lookup("java:comp/env/ejb/IIFWsdlHelper");
                        wsdlHome = (IIFWsdlHelperHome)PortableRemoteObject.narrow(o, IIFWsdlHelperHome.class);
                    }
                    
                    catch (NamingException ne) {                        
                        // A NamingException is printed and then rethrown as a
                        // CommandExtendException with code CDIIC103. Its formatted message is
                        // built with the JNDI name as its argument.
                        System.out.println("Naming exception getting getWSDLFacadeHome." + ne.toString());
                        String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
                                     "CDIIC103", new String[] {"java:comp/env/ejb/IIFWsdlHelper"});
                        throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);
                    
                    } 
                }

                return wsdlHome;            
            }
            
            /**
             * Get the wsdl root directory
             * @return String 
             */
            private String getWsdlRootDirectory() throws CommandException {
               String directoryName = null;
               
                // Read from the server-side facade message resource under the key
                // wsdlRootDirectory, with no arguments. handleGenerateEarRequest passes it to
                // configuration parsing and uses it as the containment root in
                // writeWebServiceDataToFile.
                directoryName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "wsdlRootDirectory", null);
                
                return directoryName;
            }
            
                        
            /**
             * Get the bpel web service port number.
             * @return String
             */
            private String getBpelWebServicePort() throws CommandException {
               String bpelWebServicePort = null;
               
                // Read from the same message resource under bpelWebServicePort;
                // createBPELFromConfiguration passes it to generateExportWsdlFile for every
                // process.
                bpelWebServicePort = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, 
                                                                        "bpelWebServicePort", 
                                                                        null);
                
                return bpelWebServicePort;
            }
            
            /**
             * Returns a combined string for all the results on a given configuration
             * object.
             * @param cee The configuration extended element to process
             * @return String
             */
             private String getCombinedMessageResults(ConfigurationExtendedElement cee) {
                 // Results are appended in a fixed order, EAR creation, then install, then start,
                 // with no separator between entries. Each of the three arrays must be non-null,
                 // since its length is read directly.
                 StringBuffer sb = new StringBuffer();
                 
                 for (int i=0; i<cee.getEarCreationResults().length; i++) {
                     sb.append(cee.getEarCreationResults()[i].getResultData());
                 }
                 
                 for (int i=0; i<cee.getInstallResults().length; i++) {
                     sb.append(cee.getInstallResults()[i].getResultData());
                 }
                 
                 for (int i=0; i<cee.getStartResults().length; i++) {
                     sb.append(cee.getStartResults()[i].getResultData());
                 }
                 
                 return sb.toString();
             }
             
            /**
             * Find any instance of "\" in the given string and replace it with
             * "\\".  This method is used to escape windows directory installation paths
             * @param value The value to fix
             * @return String
             */
             private String fixString(String value) {
                 // Each single backslash becomes two and every other character is copied
                 // unchanged. For example, C:\bin\x goes through the loop twice and comes out as
                 // C:\\bin\\x. A string with no backslash comes back with the same characters.
                 String remaining = value;
                 String result = new String();
                 int index;
                 
                 while ((index = remaining.indexOf("\\")) > -1) {
                    // Copies the text up to the backslash, then appends a doubled backslash, and
                    // continues after the matched one so it is not found again.
                    result = result + remaining.substring(0, index) + "\\\\";
                    remaining = remaining.substring(index+1);
                 }
                 
                 result = result + remaining;
                 
                 return result;
             }
             
                    /**
                    * Gets the Process Choreographer Path
                    * @return java.lang.String
                    */
                    private String getProcessChoreographerPath() throws CommandException {                    
                        String processChoreographerPath = null;
                        
                            // getUninstallFileName splits this value on slashes and expects three
                            // parts.
                            processChoreographerPath = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, 
                                                                                        "processChoreographerPath", 
                                                                                        null);
                            
                       return processChoreographerPath;
                    }
                    
                    
                    /**
                     * Returns the name of the absolute path to the file used
                     * to uninstall an ear file.
                     * @return String
                     */
                     private String getUninstallFileName() {
                         File tempDir = null;
                         String pathNameOne;
                         String pathNameTwo;
                         String jaclName;
                         
                         try {
                            // The configured path is split on slashes and the first three tokens
                            // are taken; any further tokens are ignored. A path with fewer than
                            // three tokens, a failed resource lookup or any other exception falls
                            // back to ProcessChoreographer/admin/bpcTemplates.jacl.
                            StringTokenizer st = new StringTokenizer(getProcessChoreographerPath(), "/");
                            pathNameOne = st.nextToken();
                            pathNameTwo = st.nextToken();
                            jaclName = st.nextToken();
                         } catch (Exception exception) {
                            pathNameOne = "ProcessChoreographer";
                            pathNameTwo = "admin";
                            jaclName = "bpcTemplates.jacl";
                         }
                         
                         // If the install-root system property is missing or empty, tempDir stays
                         // null and the method returns null.
                         String installRoot = System.getProperty("was.install.root");
                         
                         if (installRoot != null && !installRoot.equals("")) {
                            tempDir = new File(installRoot, pathNameOne);
                         }
                         
                         if (tempDir != null) {
                             File tempDir1 = new File(tempDir, pathNameTwo);
                             File unInstallFile = new File(tempDir1, jaclName);
                             
                             // With a root of /opt/app and the default tokens, this returns
                             // /opt/app/ProcessChoreographer/admin/bpcTemplates.jacl.
                             return unInstallFile.getAbsolutePath();  
                         }
                         
                         return null;
                     }
                     
                     /**
                      * Returns true if the file is already present in the list
                      * of vector vlues
                      * @param fileContents BPELWsdlFiles
                      * @param fileName java.lang.String
                      * @return boolean
                      */
                      private boolean isFilePresent(ArrayList fileContents, String fileName) {
                          // Linear scan that compares file names ignoring case, so Foo.xsd and
                          // foo.XSD count as the same file. An empty list returns false.
                          for (Iterator iter = fileContents.iterator(); iter.hasNext(); ) {
                              BPELWsdlFile interchangeSubFile = (BPELWsdlFile)iter.next();
                              
                              if (interchangeSubFile.getFileName().equalsIgnoreCase(fileName))
                                    return true;
                          }
                                                    
                          return false;
                      }
                      
                      /**
                       * Find the name of the parent directory name that the generated
                       * files are written to.
                       * @return String
                       */
                      private String getGeneratedDirectoryName() 
                          throws CommandException {
                          String generatedDirectoryName = null;
                      
                          // Parent of the Generated directory that holds each version's archives;
                          // createDirectoryAndReturnName treats a null or empty value as having no
                          // directory.
                          generatedDirectoryName = MessageHelper.getFormattedMessage(
                          MessageHelper.serverSideFacade, 
                          "generatedDirectoryName", 
                          null);
                      
                          return generatedDirectoryName;
                      }
                      
                      /**
                       * Returns the directory stored under the message resource key
                       * eamDirectoryName; createBPELFromConfiguration writes a jar copy of each
                       * process archive there.
                       */
                      private String getEAMDirectoryName() 
                      throws CommandException {
                      String eamDirectoryName = null;
                      
                          eamDirectoryName = MessageHelper.getFormattedMessage(
                          MessageHelper.serverSideFacade, 
                          "eamDirectoryName", 
                          null);
                      
                          return eamDirectoryName;
                      }
                      
                      /**
                       * Builds the path <generated root>/Generated/<versionName followed by
                       * versionLevel, with every space removed>; for example, Line A and 1.0 give
                       * .../Generated/LineA1.0. When createDirectory is true, an existing
                       * directory is first emptied of its direct entries and then created with
                       * mkdirs. When it is false, the path is only computed. Returns null when the
                       * generated root is null or empty.
                       */
                      private String createDirectoryAndReturnName(String versionName, String versionLevel, boolean createDirectory) 
                          throws CommandException {
                          File tempDir = null;
                          String generatedRoot = getGeneratedDirectoryName();
                          
                          if (generatedRoot != null && !generatedRoot.equals("")) {                          
                            tempDir = new File(generatedRoot, "Generated");
                            
                            File voDir = new File(tempDir, 
                                                  (versionName+versionLevel).replaceAll(" ", ""));
                                                  
                            if (createDirectory) {
                                if (voDir.exists()) {
                                    // Emptying the directory keeps zips, EARs and scripts from an
                                    // earlier run out of the artifact zip that
                                    // writeRuntimeArtifactsToDirectory later builds from this
                                    // directory's listing.
                                    deleteFilesInDirectory(voDir);
                                }
                                voDir.mkdirs();
                            }
                            
                            return voDir.getAbsolutePath();
                          }
                          
                          
                          
                          return null;
                      }
                      
                      /**
                       * Deletes each direct entry with File.delete and ignores its boolean result.
                       * It does not recurse, so a non-empty subdirectory is left in place.
                       */
                      private void deleteFilesInDirectory(File voDir) {
                        String[] files = voDir.list();
                        
                        String pathName = voDir.getAbsolutePath();
                        
                        for (int i=0; i<files.length; i++) {
                            File fileOne = new File(pathName, files[i]);
                            fileOne.delete();
                         }
                      }
                      
                      
                      /**
                       * Returns a array of names for the given services.
                       *
                       * @param wsdlURLList the list of wsdl files
                       * @param wfacade the wfacade
                       */
                       private ArrayList<String> getServiceNameList(ArrayList wsdlURLList, IIFWsdlHelper wfacade) 
                       throws Exception {
                           // Looks up each URL through the WSDL helper and takes the name of its
                           // service. The input order and any duplicates are kept, and the list is
                           // handed to generateSCAModuleXFile.
                           ArrayList<String> list = new ArrayList<String>();
                           
                           for (int i=0; i<wsdlURLList.size(); i++) {
                               String theURL = (String)wsdlURLList.get(i);
                               WsdlData data = wfacade.getWsdlData(theURL);
                               list.add(data.getService().getName());                               
                           }
                           
                           return list;
                       }
                      
                      
                        /**
                        * Get the Logger Facade Home object
                        * @return LoggerFacadeLocalHome
                        */
                        private LoggerFacadeLocalHome getLoggerFacadeHome() throws CommandException {
                            InitialContext initContext = null;
                            
                            // The lookup happens once and later calls reuse the cached home. The
                            // object is cast directly, without PortableRemoteObject narrowing.
                            if (this.loggerHome == null) {
                                try {
                                    initContext = new InitialContext();
                                    this.loggerHome = (LoggerFacadeLocalHome)initContext.lookup("java:comp/env/ejb/LoggerFacade");
                                        
                                } catch (NamingException ne) {                        
                                    System.out.println("Naming exception getting LoggerFacadeHome." + ne.toString());
                                    String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103", new String[] {"java:comp/env/ejb/LoggerFacade"});
                                    throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);
                                    
                                } 
                            }

                            return this.loggerHome;
                        }
                        
                        /**
                         * Attempt to log a debug messge using the Logger Facade bean so that it
                         * can be persisted.
                         * @aMethodName String of method info getting logged
                         * @aDescription String of messages getting logged
                         * @variables Map contianing objects getting logged
                         */
                        private void log(String aMethodName,
                                         String aDescription,
                                         Map<String,Serializable> variables) {
                            // Any failure, including the home lookup throwing
                            // CommandExtendException, is caught and only printed, so debug logging
                            // never interrupts request handling. A new logger bean is created on
                            // every call.
                            try {
                                LoggerFacadeLocalHome home = getLoggerFacadeHome();
                                LoggerFacadeLocal lf = home.create();
                                lf.logDebug(thisClass, "n/a", aMethodName, aDescription, null, variables);                                  
                            } catch (Exception e1) {
                                System.out.println("Failed to log: " + aDescription +
                                                   " Method:" + aMethodName);
                            } 
                        }
                        
                        /**
                         * Attempt to log an continue using the Logger Facade bean so that it
                         * can be persisted.
                         * @aMethodName String of method info getting logged
                         * @aDescription String of messages getting logged
                         * @variables Map contianing objects getting logged
                         */
                        private void logError(String aMethodName,
                                         String aDescription,
                                         Throwable aThrowable,
                                         Map<String,Serializable> variables) {
                            // Works like log, but reports at error level with the throwable
                            // attached; the fallback print also includes the throwable's text.
                            try {
                                LoggerFacadeLocalHome home = getLoggerFacadeHome();
                                LoggerFacadeLocal lf = home.create();
                                lf.logError(thisClass, "n/a", aMethodName, aDescription, aThrowable, variables);                                  
                            } catch (Exception e1) {
                                System.out.println("Failed to log: " + aDescription +
                                                   " Method:" + aMethodName +
                                                   " Threw:" + aThrowable.toString());
                            } 
                        }
            
                        /**
                       * Get the Deployment Facade Home object
                       * @return DeploymentFacadeLocalHome
                       */
                       private DeploymentFacadeLocalHome getDeployFacadeHome() throws CommandException {
                           
                           InitialContext initContext = null;
                           
                           // Cached after the first successful lookup. A failure is rethrown as
                           // CommandExtendException with code CDIIC103, built with the deployment
                           // facade's JNDI name.
                           if (this.deployHome == null) {
                               try {
                                   initContext = new InitialContext();
                                   this.deployHome = (DeploymentFacadeLocalHome)initContext.lookup("java:comp/env/ejb/DeploymentFacade");
                           
                               } catch (NamingException ne) {                        
                                   System.out.println("Naming exception getting DeploymentFacadeLocalHome." + ne.toString());
                                   String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
                                                "CDIIC103", new String[] {"java:comp/env/ejb/DeploymentFacade"});
                                   throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);
                                   
                               } 
                           }
           
                           return this.deployHome;            
                       }
                       
                        /**
                        * Get the Server Side Utilities Home object
                        * @return ServerSideUtilitiesLocalHome
                        */
                        private ServerSideUtilitiesLocalHome getUtilFacadeHome() throws CommandException {
                            InitialContext initContext = null;
                            
                            // Cached after the first successful lookup. A failure is rethrown with
                            // code CDIIC103, built with the utilities bean's JNDI name.
                            if (this.utilHome == null) {
                                try {
                                    initContext = new InitialContext();
                                    this.utilHome = (ServerSideUtilitiesLocalHome)initContext.lookup("java:comp/env/ejb/ServerSideUtilities");
                                        
                                } catch (NamingException ne) {                        
                                    System.out.println("Naming exception getting ServerSideUtilitiesHome." + ne.toString());
                                    String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103", new String[] {"java:comp/env/ejb/ServerSideUtilities"});
                                    throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);
                                    
                                } 
                            }

                            return this.utilHome;            
                        }
            
            
            
            /**
             * Write the uninstall script file based on the type of environment
             * we are running on.
             * @param projectInterchangeFiles the generated project interchange files
             */
             private void writeUninstallScript(ArrayList projectInterchangeFiles) 
             throws CommandException {
                String wsadminCmd = null;
                String uninstallCmdFileNameBase = "unInstallCommand";
                 
                 try {
                    // Chooses wsadmin.bat or wsadmin.sh under the install root's bin directory,
                    // depending on whether os.name starts with windows, ignoring case.
                    String wasInstallRoot = System.getProperty("was.install.root");
                    String osName = System.getProperty("os.name");
                    
                    if (osName.toLowerCase().startsWith("windows")) {
                        wsadminCmd = (new File(new File(wasInstallRoot, "bin"), "wsadmin.bat"))
                                    .getAbsolutePath();
                    } else {
                        wsadminCmd = new File(new File(wasInstallRoot, "bin"), "wsadmin.sh")
                                                    .getAbsolutePath();
                    }

                    // The script goes in the directory of the first archive and is named
                    // unInstallCommand.bat or unInstallCommand.sh. An empty list fails here at
                    // get(0), and the error is reported as a CommandException.
                    String fleName = (String)projectInterchangeFiles.get(0);
                    // If the name has no platform file separator, cnt is -1 and substring(0, 0) is
                    // empty, so the script name has no directory and resolves against the working
                    // directory.
                    int cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
                    
                    String uninstallCmdFleName = fleName.substring(0, cnt+1) + uninstallCmdFileNameBase;
                    uninstallCmdFleName = uninstallCmdFleName + (osName.toLowerCase().startsWith("windows") ? ".bat" : ".sh");
                    
                    FileOutputStream uninstallfle = new FileOutputStream(uninstallCmdFleName);
                    
                    // Writes one line per archive. The application name is the file name up to its
                    // first dot, followed by App; for /gen/Generated/LineA1.0/OrderProc.zip that
                    // is OrderProcApp. The line takes the form wsadmin -f "<uninstall jacl path>"
                    // -uninstall "OrderProcApp" ; followed by the platform line separator.
                    for (int i=0; i<projectInterchangeFiles.size(); i++) {
                        fleName = (String)projectInterchangeFiles.get(i);
                        cnt = fleName.lastIndexOf(System.getProperty("file.separator"));
                        fleName = cnt > -1 ? fleName.substring(cnt+1) : fleName;
                        cnt = fleName.indexOf(".");
                        fleName = cnt > -1 ? fleName.substring(0, cnt) : fleName;
                        fleName = fleName + "App";
                        StringBuffer sb = new StringBuffer();
                        sb.append(wsadminCmd);
                        sb.append(" -f \"");
                        sb.append(getUninstallFileName());
                        sb.append("\" -uninstall \"");
                        // The application name passes through DeployRequestHelper.escapeForShell
                        // before it is placed inside the double quotes.
                        sb.append(DeployRequestHelper.escapeForShell(fleName));
                        sb.append("\" ; ");
                        
                        uninstallfle.write((sb.toString() + System.getProperty("line.separator")).getBytes());
                    }
                    
                    uninstallfle.close();                                        
                    
                    return;
                    
                 } catch (Exception exception) {
                     // Any exception in the method, whatever its type, is rethrown as a
                     // CommandException that carries only its localized message.
                     throw new CommandException(exception.getLocalizedMessage());
                 }
             }
            
            
            /**
             * Create an EAR file using the generated bpel xml and wsdl files
             * that were passed in.  In addition, write out the deployment status
             * as this step completes.
             * @param ArrayList projectInterchangeFiles the list of files to write
             * @param String classPath the classpath to use for the serviceDeploy command
             * @param String msgID the msg id of the remote request as well
             * @return ArrayList
             */
             private ArrayList<Serializable> createTheEarFiles(ArrayList projectInterchangeFiles, String classPath, String msgID)
             throws CommandException {
               // The returned list holds one ConfigurationElementResult per archive, followed by
               // one Integer equal to the loop counter after the loop. When every archive
               // succeeds, that Integer is the archive count, and handleGenerateEarRequest
               // compares it with its own list size.
               ArrayList<Serializable> resultMessages = new ArrayList();
               String wsadminCmd = null;
               String fileOut = new String();
               DeploymentFacadeLocal dlf = null;
               // Declared outside the loop so the catch block can report which archive, numbered
               // i+1, was in progress when the failure happened.
               int i = -1;
               
               
               try {
                  DeploymentFacadeLocalHome dHome = getDeployFacadeHome();
                  dlf = dHome.create();
                  
                  String wasInstallRoot = System.getProperty("was.install.root");
                    String osName = System.getProperty("os.name");
                    
                    // Picks servicedeploy.bat when os.name starts with windows and
                    // serviceDeploy.sh otherwise, both under the install root's bin directory.
                    if (osName.toLowerCase().startsWith("windows")) {
                        wsadminCmd = (new File(new File(wasInstallRoot, "bin"), "servicedeploy.bat"))
                                    .getAbsolutePath();
                    } else {
                        wsadminCmd = new File(new File(wasInstallRoot, "bin"), "serviceDeploy.sh")
                                                    .getAbsolutePath();
                    }
                    
                    for (i = 0; i<projectInterchangeFiles.size(); i++) {
                        String fileIn = ((String)projectInterchangeFiles
                                         .get(i)).trim();
                        // The EAR name is the archive name with its first .zip match replaced; for
                        // example, /gen/OrderProc.zip becomes /gen/OrderProc.ear.
                        fileOut = fileIn.replaceFirst(".zip", ".ear");
                        // A start status is sent for each archive before the command runs,
                        // numbered from 1 out of the total.
                        this.publishDeployStatus("Create EAR", projectInterchangeFiles.size(), i+1, null, true, fileOut, dlf, msgID);
                        // The arguments are the deploy script, the input archive, -classpath with
                        // the request's classpath, and -outputApplication with the EAR path. The
                        // script and input paths pass through fixString, so each backslash in them
                        // is doubled; the classpath and output path are passed as given.
                        String[] cmdArray =
                                      { fixString(wsadminCmd), fixString(fileIn),
                                        "-classpath", classPath,
                                        "-outputApplication", fileOut
                                      };
                        String rsltData = "";
                        // Standard error goes to this server process's own error stream; only
                        // standard output is captured into rsltData.
                        Process proc = new ProcessBuilder(cmdArray).redirectError(ProcessBuilder.Redirect.INHERIT).start();
                        
                        InputStream stdout = proc.getInputStream();
                        InputStreamReader isr = new InputStreamReader(stdout);
                        BufferedReader br = new BufferedReader(isr);
                        String line = null;
                        
                        // Output is read to the end before waitFor, so the child cannot stall on a
                        // full output pipe. Lines are joined without line breaks.
                        while ( (line = br.readLine()) != null) {
                            rsltData += line;
                        }
                        
                        proc.waitFor();
                        isr.close();
                        stdout.close();
                        
                        // The result pairs the EAR file name with the captured output and is added
                        // whether or not the command succeeded.
                        resultMessages.add(new ConfigurationElementResult(fileOut, rsltData));
                        
                        System.out.println(rsltData);
                        
                        // The end status carries the captured output as its only result entry.
                        this.publishDeployStatus("Create EAR", projectInterchangeFiles.size(), i+1, new String[] {rsltData}, false, fileOut, dlf, msgID);
                        
                        /**
                         * The exit code of the deploy command is not checked; instead
                         * verify that the EAR file was actually created.
                         **/
                        File earFile = new File(fileOut);
                        
                        // A missing EAR ends the loop. Later archives are not processed, and the
                        // failure goes through the catch block below.
                        if (!earFile.exists()) {
                            throw new Exception("Failed to create ear file " + fileOut);
                        }
                    }
                    
                    // After a full loop, i equals the archive count: 3 for three archives, or 0
                    // for an empty list.
                    resultMessages.add(new Integer(i));
                    return resultMessages;
                 
               } catch (Exception exception) {
                   // A failure status is sent only when the deployment bean was created, so a
                   // lookup or create failure skips it. If publishing throws here, that
                   // CommandException leaves the method instead of the one below.
                   if (dlf != null) {
                     this.publishDeployStatus("Create EARException", projectInterchangeFiles.size(), i+1, new String[] {exception.toString()}, true, fileOut, dlf, msgID);
                   }
                   
                   // The original exception is reduced to its localized message.
                   throw new CommandException(exception.getLocalizedMessage());
                }
               
             }
            
            
            /**
            * Generate the BPEL related files based on the various
            * attributes set in the given configuration data.
            * @param configData the configuration data that holds all pertinent attributes of the bpel
            * @param suffix the suffix to append to the bpel process name
            * @param lf the interface to the server side utilties EJB that does all the heavy lifting
            * @param wfacade a handle to the WSDL facade EJB
            * @param isWriteToFile write the data out or not
            * @return ArrayList containg the absolute file names of the files generated
            */        
            public ArrayList createBPELFromConfiguration(ConfigurationData configData, 
                                                         String suffix, 
                                                         ServerSideUtilitiesLocal lf,
                                                         IIFWsdlHelper wfacade,
                                                         boolean isWriteToFile) throws Exception {
                 // Returns one zip path per process, in process order; the jar copies are not
                 // included.
                 ArrayList<String> fileNames = new ArrayList();
                 ArrayList<BPELWsdlFile> fileContents = null;
                 
                // Passing true empties and recreates the version's directory under Generated
                // before anything is written to it.
                String directoryName = createDirectoryAndReturnName(configData.getVersionName(), configData.getVersionLevel(), true);
                    
                 for (int i=0; i<configData.getProcesses().size(); i++) {
                    // A fresh list for each process, so each archive holds only that process's
                    // files and the duplicate checks never cross processes.
                    fileContents = new ArrayList();
                    ProcessDefinitionVO processDefinitionVO = 
                        configData.getProcesses().get(i);
                        
                    // The project name, which BpelGenerationHelper derives from the process name,
                    // prefixes the generated files and names both the zip and the jar.
                    String projectName =
                         BpelGenerationHelper.getDefault().changeFirstLetterCase(processDefinitionVO.getName(), 
                                                                                 true);
                    BPELWsdlFile interchangeSubFile = 
                        lf.generateInterfaceFile(projectName, processDefinitionVO.getInputMessage(), processDefinitionVO.getOutputMessage());
                        
                    fileContents.add(interchangeSubFile);
                    
                    // These URLs drive the per-service files below and, later, the SCA module,
                    // component, artifacts and BPEL generators.
                    ArrayList webServices = processDefinitionVO.findListOfWebServiceURLs();
                    
                    for (int serviceIndex = 0; serviceIndex <webServices.size(); serviceIndex++) {
                              interchangeSubFile = 
                                    lf.generatePartnerLinkWsdls(projectName,
                                                                (String)webServices.get(serviceIndex));
                                                                 
                                // A file whose name is already in the list, compared ignoring
                                // case, is not added again.
                                if (!isFilePresent(fileContents, interchangeSubFile.getFileName())) {
                                    fileContents.add(interchangeSubFile);
                                 }  
                                                                                                                                 
                                 /**
                                  * Each web service (wsdl file) may import other XSD files that need to get written to the EAR file.  Loop 
                                  * through this list adding each xsd file.  
                                  */
                                 interchangeSubFile = 
                                    lf.generateImportFile(projectName,
                                                        (String)webServices.get(serviceIndex), processDefinitionVO.isTransactional());
                                 if (!isFilePresent(fileContents, interchangeSubFile.getFileName())) {
                                    fileContents.add(interchangeSubFile);
                                 }
                                 
                                //collect xsds and call lf.generatePartnerLinkWsdls
                                 WsdlData data = wfacade.getWsdlData((String)webServices.get(serviceIndex));
                                 // Included XSDs of the WSDL are generated one by one; a null WSDL
                                 // result or an empty or missing include list skips this block.
                                 if (data != null && data.getIncludeXsdFiles() != null 
                                    && data.getIncludeXsdFiles().size() > 0) {                                        
                                        for (int xsdIndex = 0; xsdIndex < data.getIncludeXsdFiles().size(); xsdIndex++) {
                                            interchangeSubFile = lf.generatePartnerLinkWsdls(projectName,
                                                                    data.getIncludeXsdFiles().get(xsdIndex));
                                                                    
                                            // The duplicate check uses the name returned by the
                                            // generator. Only a file that passes it is renamed to
                                            // the project name followed by the shortened XSD name,
                                            // so later checks compare against the renamed entries.
                                            if (!isFilePresent(fileContents, interchangeSubFile.getFileName())) {
                                                interchangeSubFile.setFileName(projectName + 
                                                    BpelGenerationHelper.getDefault().shortenXsdFileName(
                                                        data.getIncludeXsdFiles().get(xsdIndex),
                                                            (String)webServices.get(serviceIndex)));
                                                fileContents.add(interchangeSubFile);
                                                System.out.println("Added interchangeSubFile: " + interchangeSubFile.getFileName());
                                            }
                                        }
                                    }
                                
                                                
                    }
                    
                    // The remaining files are generated in a fixed order and appended without a
                    // duplicate check, ending with the BPEL file itself.
                    interchangeSubFile = lf.generateClasspathFile(projectName);
                    fileContents.add(interchangeSubFile);
                    
                    interchangeSubFile = lf.generateGenSrcDirectory(projectName);
                    fileContents.add(interchangeSubFile);
                    
                    interchangeSubFile = lf.generateSCAModuleFile(projectName);
                    fileContents.add(interchangeSubFile);
                    
                    interchangeSubFile = lf.generateSCAModuleAttributesFile(projectName);
                    fileContents.add(interchangeSubFile);
                    
                    interchangeSubFile = lf.generateRuntimeFile(projectName);
                    fileContents.add(interchangeSubFile);
                    
                    interchangeSubFile = lf.generateExportFile(projectName);
                    fileContents.add(interchangeSubFile);
                    
                    interchangeSubFile = lf.generateExportWsdlFile(projectName, this.getBpelWebServicePort());
                    fileContents.add(interchangeSubFile);
                    
                    interchangeSubFile = lf.generateMonitorFile(projectName);
                    fileContents.add(interchangeSubFile);
                    
                    interchangeSubFile = lf.generateProjectFile(projectName);
                    fileContents.add(interchangeSubFile);
                    
                    // getServiceNameList makes one WSDL helper lookup per URL and may throw, which
                    // ends this method with that exception.
                    interchangeSubFile = lf.generateSCAModuleXFile(projectName, getServiceNameList(webServices, wfacade));
                    fileContents.add(interchangeSubFile);
                    
                    interchangeSubFile = lf.generateComponentFile(projectName, webServices);
                    fileContents.add(interchangeSubFile);
                    
                    interchangeSubFile = lf.generateArtifactsFile(projectName, webServices);
                    fileContents.add(interchangeSubFile);
                    
                    interchangeSubFile = lf.generateBPELFile(projectName,
                                             webServices,
                                             processDefinitionVO.getInputMessage(),
                                             processDefinitionVO.getOutputMessage(),
                                             processDefinitionVO.getActivities());
                    fileContents.add(interchangeSubFile);
                    
                    // For directory /gen/Generated/LineA1.0 and project OrderProc, this gives
                    // /gen/Generated/LineA1.0/OrderProc.zip, using the platform file separator.
                    String fileName = directoryName + System.getProperty("file.separator")
                                                              + projectName + ".zip";
                                                                      
                    // The same contents also go to a jar named after the project in the directory
                    // read from eamDirectoryName.
                    String fileNameOne = getEAMDirectoryName() +
                                      System.getProperty("file.separator")
                                                                 + projectName
                                                                 + ".jar";
                                                                 
                    // The zip name is recorded even when isWriteToFile is false, so the caller
                    // then gets names of archives that were not written.
                    fileNames.add(fileName);
                    
                    // handleGenerateEarRequest passes true here, so both the zip and the jar are
                    // written for each process.
                    if (isWriteToFile) {
                        lf.writeOutputToZipFile(fileName, fileContents);
                        lf.writeOutputToZipFile(
                            fileNameOne, fileContents);
                    }
                 }
                 
                 return fileNames;
            }
            
            /**
             * Send deploy status to the deployer as various activities get
             * completed.
             * @param activity the activity being reported
             * @param totalNo the total number of objects to process overall
             * @param currentNo the current number of the objects being processed
             * @param result the result text if any are applicable
             * @param isStart denotes the beginning of the activity
             * @param earFileName the ear file being processed
             * @param dlf reference to the deployment facade
             * @param msgID the deployment request msgID
             */
             private void publishDeployStatus(String activity, int totalNo, int currentNo, String[] result, 
                         boolean isStart, String earFileName, DeploymentFacadeLocal dlf, String msgID) 
                         throws CommandException {                     
                     // An activity ending in Exception or starting with Insert DB Record is sent
                     // with the last-step flag set. Create BPELException and Create EARException
                     // both qualify.
                     boolean isLastStep = (activity.endsWith("Exception") || activity.startsWith("Insert DB Record"));
                 
                     DeployStatus deployStatus = new DeployStatus();
                 
                     // Create EAR and Create EARException both match here. A start or an exception
                     // is recorded through the start setter with the current position, while a
                     // normal end also carries the result text.
                     if (activity.startsWith("Create EAR")) { 
                         if (isStart || activity.endsWith("Exception")) {
                             deployStatus.setStartEarFileCreate(earFileName, totalNo, currentNo);
                         } else {
                             deployStatus.setEndEarFileCreate(earFileName, totalNo, 
                                                              currentNo, result);
                         }
                        
                         // Every status goes out with the generateears type and the request's
                         // message ID.
                         dlf.sendDeployStatus(deployStatus, "generateears", msgID, isLastStep);
                     } else if (activity.startsWith("Create BPEL")) {
                         if (isStart || activity.endsWith("Exception")) {
                             deployStatus.setStartBPELFileCreate(totalNo);
                         } else {
                             deployStatus.setEndBPELFileCreate(totalNo, result);
                         }
                        
                         dlf.sendDeployStatus(deployStatus, "generateears", msgID, isLastStep);
                     }                     
             }
             
             /**
              * Write the generated artifacts to the deployer database via the 
              * deployment facade.
              * @param fileName the zip file containing the artifacts
              * @versionName the version name of the data
              * @versionLevel the version level of the data
              * @dlf the deployer facade
              * @param didAllEarFilesBuildOk if the EAR file build went ok or not
              */
              private void sendGeneratedArtifacts(String fileName, 
                                                  String versionName, 
                                                  String versionLevel,
                                                  DeploymentFacadeLocal dlf,
                                                  boolean didAllEarFilesBuildOk) 
              throws CommandException {
                 // readFile returns an empty array when the file is missing or cannot be read, so
                 // the facade can receive zero bytes rather than an error.
                 byte[] data = readFile(fileName);
                 
                 dlf.sendGeneratedArtifacts(data, versionName, versionLevel, didAllEarFilesBuildOk);
              }
             
             /**
              * Extract the directory name from an arraylist of zip files and return.
              * @param fileNames the names of the zip files
              * @return String the directory name or null if not found
              */
              private String getDirectoryName(ArrayList fileNames) {
                  String directoryName = null;
                  
                  // Only the first name is examined, and its directory stands for the whole list.
                  if (fileNames != null && fileNames.size() > 0) {
                    directoryName = (String)fileNames.get(0);
                    int cnt = directoryName.lastIndexOf("/");
                    
                    // Whichever separator, slash or backslash, appears last is used, so paths with
                    // mixed separators work. For /gen/Generated/LineA1.0/OrderProc.zip, this gives
                    // /gen/Generated/LineA1.0.
                    if (cnt < directoryName.lastIndexOf("\\")) {
                        cnt = directoryName.lastIndexOf("\\");
                    }
                    
                    // A name with no separator is returned whole. A null or empty list gives null.
                    cnt = cnt < 0 ? directoryName.length() : cnt;
                    directoryName = directoryName.substring(0, cnt);
                  }
                  
                  return directoryName;
              }
              
              /**
               * Read a file into a byte array
               * @param the file to read
               * @return byte[] the file contents in the form of a byte array
               */
               private byte[] readFile(String filePath) {
                    int bytesRead = 0;
                    byte[] data = new byte[0];
                    
                    try {
                        File dataFile = new File(filePath);

                        // A missing file gives an empty array, not an exception. Read errors are
                        // printed, and the array allocated so far, possibly only partly filled, is
                        // returned.
                        if (!dataFile.exists()) {
                            System.out.println("File does not exist!!!");
                            
                            return data;
                        }

                        FileInputStream fis = new FileInputStream(dataFile);

                        // The array is sized from available(), and the loop keeps reading until
                        // that many bytes are in, since one read may return fewer.
                        int len =  fis.available();
                        data = new byte[len];
                        
                        while (len - bytesRead > 0) {
                            bytesRead += fis.read(data, 
                                                  bytesRead, 
                                                  len - bytesRead);
                        }
                        
                        fis.close();
                        
                    } catch (Exception ex) {
                        System.out.println("Exception reading file!!! " + ex.toString());
                    }
                    
                    return data;
                }
             
             /**
             * Writes generated ear files and associated wsdl files to a zip file 
             * kept in a generated directory.
             * @param fileNames the names of the zip files
             * @param versionName the version name
             * @param versionLevel the version level
             * @return String
             */
             private String writeRuntimeArtifactsToDirectory(ArrayList fileNames,
                                                            String versionName, 
                                                            String versionLevel)
             throws CommandExtendException {
                 String rsltFileName = null;
               
                 try {
                    // The directory is listed before the output zip is opened, so the new zip is
                    // not among the entries copied into itself.
                    File[] filesToCopy = getFilesInSubDirectory(fileNames);
                    String directoryName = getDirectoryName(fileNames);
                    // Spaces are stripped as in createDirectoryAndReturnName; for example, Line A
                    // and 1.0 give LineA1.0.zip, placed in the same directory as the archives.
                    String fileNme = (versionName+versionLevel)
                     .replaceAll(" ", "");                    
                    
                    // The manifest sets only the manifest version; JarOutputStream writes it as
                    // the first entry.
                    Manifest mf = new Manifest();
                    Attributes attr = mf.getMainAttributes();
                    attr.put(Attributes.Name.MANIFEST_VERSION, "1.0");
                    rsltFileName = directoryName +"/"+ fileNme + ".zip";
                    JarOutputStream out =
                        new JarOutputStream(
                            new BufferedOutputStream(
                                new FileOutputStream(rsltFileName)), mf);
                    
                    if (filesToCopy != null && filesToCopy.length > 0) {
                                     
                        for (int i = 0; i < filesToCopy.length; i++) {
                            // Entries are flat and named by file name only. They cover every entry
                            // in the directory listing, including the process zips, their EAR
                            // outputs and the uninstall script.
                            JarEntry aZipEntry =
                                new JarEntry(filesToCopy[i].getName());
                        
                            byte[] data = readFile(filesToCopy[i].getAbsolutePath());
                            // Set the compression method
                            aZipEntry.setMethod(JarEntry.DEFLATED);
                            out.putNextEntry(aZipEntry);
                            out.write(data, 0, data.length);
                            out.flush();
                            out.closeEntry();
                        }
                    }
                    
                    out.close();
                    return rsltFileName;
            
                 }catch (Exception exception) {
                     // Any failure, including one opening the output file, becomes
                     // CommandExtendException with code CDIIC2270.
                     throw new CommandExtendException(exception.getLocalizedMessage(), "CDIIC2270", "Exception in writeRuntimeArtifactsToDirectory.", exception);
                 }
             }
             
             /**
              * Returns the files in the directory holding the generated
              * zip files.
              * @param fileNames the names of the zip files
              * @return File[] array of files in the directory
              */
              private File[] getFilesInSubDirectory(ArrayList fileNames) {
                  File[] theFiles = null;
                  String directoryName = getDirectoryName(fileNames);

                  // Returns null when the list is empty or the directory does not exist.
                  // writeRuntimeArtifactsToDirectory then writes a zip that holds only the
                  // manifest.
                  if (directoryName != null) {
                      File dirFile = new File(directoryName);
                      
                      if (dirFile.exists()) {
                          theFiles = dirFile.listFiles();
                      }
                  }
                  
                  return theFiles;
              }
             
             
        /**
         * Find all the unique web services listed on all processes based
         * on the URLs.  Both HTTP and File URLs are supported.
         * @param ArrayList of ProcessInvokeActivityDefinitionVOs containg
         * web service definitions.
         * @return ArrayList
         */
         private ArrayList<String> getUniqueListOfServices(ArrayList<ProcessInvokeActivityDefinitionVO> webServices) {
             String fileHdr = "file:";
             String httpHdr = "http://";
             ArrayList<String> list = new ArrayList();
             
             for (int i=0; i<webServices.size(); i++) {
                ProcessInvokeActivityDefinitionVO activity = webServices.get(i);
                // Backslashes become slashes first, so Windows-style paths and URLs compare alike.
                String url = activity.getServiceURL().trim();
                url = url.replace('\\', '/');
                
                // A file: URL is turned into a plain path through URI and File. A malformed URI
                // throws IllegalArgumentException, which is not caught here and reaches the
                // caller.
                if (url.startsWith(fileHdr)) {
                    url = new File(URI.create(url)).getPath().replace('\\', '/');
                }
                else if (url.startsWith(httpHdr)) {
                    url = url.substring(httpHdr.length());
                }
                
                boolean isFound = false;
                
                // Duplicates compare ignoring case, and the first spelling wins; entries keep the
                // order in which they first appear.
                for (int listIndex = 0; listIndex < list.size() && !isFound; listIndex++) {
                    String listUrl = list.get(listIndex);
                    
                    if (listUrl.equalsIgnoreCase(url)) {
                        isFound = true;
                    }
                }
                
                if (!isFound) {
                    list.add(url);
                }
             }
             
             return list;
         }
             
        /**
         * Write wsdl files associated with a specific deployment request.
         * The list of files to write is dervied from the configuration.  This
         * list is formatted with forwad slashes.  The parent directory of each
         * file is created if it does not exist, and a file is only written
         * when it is not already present and lies within the root directory.
         * @param directoryName the root directory
         * @param cee the configuration element to get wsdl data from
         * @param configData an instance of the config data object
         */
         private void writeWebServiceDataToFile(String directoryName,
                                                ConfigurationExtendedElement cee,
                                                ConfigurationData configData) {
            String dirName1 = null, dirName2 = null, wsdlName = "";
             
             // Only a ConfigurationExtendedWsdlElement carries WSDL contents; any other element
             // leaves this method without writing anything.
             if (cee instanceof ConfigurationExtendedWsdlElement) {
                 ArrayList<String> webServiceList = 
                    getUniqueListOfServices(configData.getWebServices());
                 
                 ConfigurationExtendedWsdlElement cewe = (ConfigurationExtendedWsdlElement)cee;
                 
                 for (int i=0; i<webServiceList.size(); i++) {
                     String fileName = webServiceList.get(i);
                     
                     // Paths need at least two directory levels. For host/a/svc.wsdl, wsdlName is
                     // svc.wsdl, and the parent host/a then splits into host and a. A path with a
                     // single level or no slash is only reported on standard output.
                     int cnt = fileName.lastIndexOf("/");
                     
                     if (cnt > -1) {
                         wsdlName = fileName.substring(cnt + 1);
                         dirName1 = fileName.substring(0, cnt);
                         
                         cnt = dirName1.lastIndexOf("/");
                         
                         if (cnt < 0) {
                            System.out.println("No 2nd subdirectory path for wsdl file: " + fileName);
                         } else if (!isInsideDirectory(directoryName, new File(fileName))) {
                            System.out.println("wsdl file is outside of the wsdl root directory: " + fileName);
                         } else {
                            dirName2 = dirName1.substring(cnt + 1);
                            dirName1 = dirName1.substring(0, cnt);
                            
                            // Recombines the parts into the file's parent directory, which mkdirs
                            // creates together with any missing ancestors.
                            File wsdlFile = new File(dirName1, dirName2);
                            
                            if (!wsdlFile.exists()) { 
                                wsdlFile.mkdirs();
                            }
                                                      
                            wsdlFile = new File(fileName);
                            
                            // An existing file is never overwritten. The contents come from each
                            // WSDL entry whose file name matches wsdlName ignoring case; if
                            // several match, each is written in turn and the last one remains.
                            if (!wsdlFile.exists() ) {
                                for (int wsdlIndex = 0; wsdlIndex < cewe.getWsdlData().size(); wsdlIndex++) {
                                    if (cewe.getWsdlData().get(wsdlIndex).getWsdlFileName()
                                        .equalsIgnoreCase(wsdlName)) {
                                        try {
                                             FileOutputStream fos = new FileOutputStream(fileName);
                                             fos.write(cewe.getWsdlData().get(wsdlIndex).getWsdlData().getBytes());
                                             fos.close();
                                        } catch (Exception exception) {
                                            System.out.println("Could not write wsdl file: " + wsdlFile.getAbsolutePath() + " Original file name..." + fileName);
                                            System.out.println(exception.toString());
                                            exception.printStackTrace(System.out);
                                        }
                                    }
                                }                                    
                            }
                         }
                     } else {
                         System.out.println("No directory path for wsdl file: " + fileName);
                     }                    
                 }
            }
         }
             
        /**
         * Returns true if the given file lies within the given directory.  An
         * empty or missing directory name places no restriction on the file.
         * @param directoryName the root directory
         * @param file the file to check
         * @return boolean
         */
         private boolean isInsideDirectory(String directoryName, File file) {
             if (directoryName == null || directoryName.equals("")) {
                 return true;
             }
             try {
                 // Canonical paths resolve .. and symbolic links before the comparison. The
                 // separator added to the prefix stops /wsdl from accepting /wsdl2/x, and
                 // /wsdl/../etc/x becomes /etc/x and is rejected.
                 String base = new File(directoryName).getCanonicalPath();
                 String path = file.getCanonicalPath();
                 String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                 return path.equals(base) || path.startsWith(prefix);
             } catch (IOException exception) {
                 // A path that cannot be made canonical counts as outside the directory.
                 return false;
             }
         }
             
            /**
            * Process the generation of ear files associated with the given deploy request
            * @param jmsRequest The request to process
            * @throws CommandExtendException
            */
             public void handleGenerateEarRequest(JmsDeployRequest jmsRequest) 
             throws CommandExtendException {
                 
                 DeploymentFacadeLocal dlf = null;
                 String methodName = "handleGenerateEarRequest(JmsDeployRequest jmsRequest)";
                 // Tracks the step in progress so that a failure is reported as Create
                 // BPELException or Create EARException.
                 String currentStepName = "Create BPEL";
                 ArrayList<ConfigurationData> configDataList = new ArrayList();
                 int numProcesses = 0;
                 // Set from each configuration's EAR result count before that configuration's
                 // artifacts are sent.
                 boolean didAllEarFilesBuildOk = false;
                 
                // The debug entry log records the whole request, while the exit log at the end
                // records only the request type.
                if (SMLogger.isDebugEnabled(thisClass)) {
                    HashMap<String, Serializable> variables = new HashMap();
                    variables.put("generateEarRequest", jmsRequest);
                    String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC100", null);
                    log(methodName, message, variables);                    
                }
                 
                 try {
                     // All three beans are created up front, so a lookup or create failure ends
                     // the request before any file is written.
                     ServerSideUtilitiesLocalHome home = this.getUtilFacadeHome();
                     ServerSideUtilitiesLocal lf = home.create();
                     DeploymentFacadeLocalHome dHome = this.getDeployFacadeHome();
                     dlf = dHome.create();
                     IIFWsdlHelperHome whome = getWSDLFacadeHome();
        
                     //Generate the wsdl facade object
                     IIFWsdlHelper wfacade = whome.create();
                     
                     // Only the mpssppw data format is processed. Each configuration is handled in
                     // full, from parsing to artifact upload, before the next one starts.
                     if ((jmsRequest.getDeployRequest()).getDataFormat().equals("mpssppw")) {
                         for (int i=0; i<(jmsRequest.getDeployRequest()).getConfigurations().length; i++) {
                             // The wrapper replaces the original element in the request's own
                             // array, so the EAR results and success flag set below can be read
                             // through the request after this method returns.
                             ConfigurationExtendedElement cee = 
                            new ConfigurationExtendedWsdlElement((jmsRequest.getDeployRequest()).getConfigurations()[i]);
                            (jmsRequest.getDeployRequest()).getConfigurations()[i] = cee;                
                            String versionLevel = cee.getVersionNumber();
                            String versionName = cee.getVersionName();
                            // The WSDL helper cache is flushed once per configuration, before any
                            // WSDL for it is read.
                            wfacade.flushWsdlCache();
                            String versionSuffix = cee.getVersionSuffix();
                            ConfigurationData configData;
                            
                            byte[] data = cee.getConfigurationData();
                            if ((jmsRequest.getDeployRequest()).getDataFormat().equals("mpssppw")) {
                                // The raw bytes are decoded with the platform default charset and
                                // parsed by the utilities bean, together with the version data and
                                // the WSDL root directory.
                                configData = lf.findConfigurationData(versionName, 
                                                                      versionLevel, 
                                                                      new String(data), 
                                                                      versionSuffix,
                                                                      getWsdlRootDirectory());
                            } else {
                                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                                ObjectInputStream ois = new ObjectInputStream(bais);
                                ois.setObjectInputFilter(DeployRequestHelper.configurationClasses);
                                configData = (ConfigurationData)ois.readObject();
                            }
                            
                            // WSDL files are written to disk before BPEL generation runs for this
                            // configuration.
                            writeWebServiceDataToFile(getWsdlRootDirectory(), cee, configData);
                            
                            configDataList.add(configData);
                            
                            // Feeds the total in a failure status; it holds the most recent
                            // configuration's process count.
                            numProcesses = configData.getProcesses().size();
                            currentStepName = "Create BPEL";
                            // The start and end statuses for BPEL creation both carry the process
                            // count; the end status has an empty result array.
                            publishDeployStatus("Create BPEL", configData.getProcesses().size(), 0, 
                                                null, true, null, dlf, jmsRequest.getMessageID());
                            
                            ArrayList fileNames = createBPELFromConfiguration(configData, versionSuffix, lf, wfacade, true);
                            publishDeployStatus("Create BPEL", configData.getProcesses().size(), 0, 
                                                new String[]{}, false, null, dlf, jmsRequest.getMessageID());
                                                
                            // The uninstall script is written into the archive directory before
                            // the EARs are built, so the artifact zip includes it.
                            writeUninstallScript(fileNames);
                            currentStepName = "Create EAR";
                            ArrayList<Serializable> rsltArray = createTheEarFiles(fileNames, 
                                                                      (jmsRequest.getDeployRequest()).getClassPath(),
                                                                      jmsRequest.getMessageID());
                                                                      
                            // With three archives, the list holds three results and Integer 3;
                            // size 4 exceeds 3, and 3 equals 3, giving true.
                            if (rsltArray.size() > fileNames.size()) {
                                didAllEarFilesBuildOk = 
                                    (((Integer)rsltArray.get(rsltArray.size()-1)).intValue() == fileNames.size()) ? true : false;
                            }
                            
                            // The Integer count must be removed first, because toArray into a
                            // ConfigurationElementResult array would throw ArrayStoreException on
                            // it.
                            pruneNonConfigurationElements(rsltArray);
                            cee.setEarCreationResults(rsltArray.toArray(new ConfigurationElementResult[rsltArray.size()]));
                            cee.setResultsTraceData(getCombinedMessageResults(cee));
                            // Success is marked once the EARs exist, before the artifact zip is
                            // built and sent; a later failure still reaches the catch block.
                            cee.setSuccessful(true);
                            
                            String artifactFileName = 
                                writeRuntimeArtifactsToDirectory(fileNames, versionName, versionLevel);
                            sendGeneratedArtifacts(artifactFileName, versionName, versionLevel, dlf,
                                                   didAllEarFilesBuildOk);
                         }
                     } else if ((jmsRequest.getDeployRequest()).getDataFormat().equals("datasweep")) {
                         // DataSweep processing is not implemented
                     }
                 }
                 catch (Exception exception) {                     
                     // The failure status is sent only when the deployment bean exists. The
                     // Exception suffix makes publishDeployStatus send it with the last-step flag
                     // set.
                     if (dlf != null) {
                         try {
                            publishDeployStatus(currentStepName + "Exception", numProcesses, 0, 
                                                new String[]{exception.toString()}, true, null, dlf, jmsRequest.getMessageID());
                         } catch (Exception ignored) {
                             // a failure to publish the status is ignored; the original error is reported below
                         }
                     }                                          
                    
                    // The error is logged together with the request, then rethrown as
                    // CommandExtendException with code CDIIC2270, wrapping the original exception.
                    HashMap<String, Serializable> variables = new HashMap();
                    variables.put("generateEarRequest", jmsRequest);
                    String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC102", null);
                    logError(methodName, message, exception, variables); 
                    
                    message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC2270", null);
                    throw new CommandExtendException(exception.getLocalizedMessage(), "CDIIC2270", message, exception);
                 }
                // Reached only when every configuration finished without an exception.
                if (SMLogger.isDebugEnabled(thisClass)) {
                    HashMap<String, Serializable> variables = new HashMap();
                    variables.put("generateEarRequest", jmsRequest.getDeployRequest().getRequestType());
                    String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC101", null);
                    log(methodName, message, variables);                    
                }
             }
             
             /**
              * Go through the given ArrayList and just collect the ConfigurationElementResult
              * objects.  Any other entries such as java.lang.Integer are to be pruned
              * out.  Given the arraylist is modified directly.
              * @param ArrayList the array to prune
              */
              private void pruneNonConfigurationElements(ArrayList<Serializable> rsltArray) {
                  // Rebuilds the list in place, keeping the ConfigurationElementResult entries in
                  // their order, so the caller's own reference sees the pruned contents.
                  ArrayList<Serializable> newArray = new ArrayList();
                  
                  for (int i=0; i<rsltArray.size(); i++) {
                      if (rsltArray.get(i) instanceof ConfigurationElementResult) {
                          newArray.add(rsltArray.get(i));
                      }
                  }
                  
                  rsltArray.clear();
                  rsltArray.addAll(newArray);
              }
}
