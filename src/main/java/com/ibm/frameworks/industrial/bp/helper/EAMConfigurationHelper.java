/*
 * Gives the business-process services one shared instance, created on the first getDefault call,
 * that reaches server-side EJBs through JNDI lookups under java:comp/env and wraps their answers
 * in result objects. Each public EJB operation looks up a home, creates a bean and makes one call.
 * It does not throw on failure: it prints the exception and reports it in its own way. The
 * DTO-returning methods set a status text and return code -1, the String overload of
 * installAProcess returns the text, and getMediationTypes returns an empty array.
 * installAProcess(BusinessProcess) delegates to that String overload, which pairs the model
 * updater's current configuration with the deployment facade. The servlet context field is filled
 * by the mapper servlet during its init.
 */
package com.ibm.frameworks.industrial.bp.helper;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.DeploymentFacadeLocal;
import com.ibm.frameworks.industrial.DeploymentFacadeLocalHome;
import com.ibm.frameworks.industrial.ExtendedModelUpdater;
import com.ibm.frameworks.industrial.ExtendedModelUpdaterHome;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcess;
import com.ibm.frameworks.industrial.bp.dto.BusinessProcessResult;
import com.ibm.frameworks.industrial.bp.dto.InstalledApplications;
import com.ibm.frameworks.industrial.bp.dto.OperationStatus;
import com.ibm.frameworks.industrial.deploy.ConfigurationElement;
import com.ibm.frameworks.industrial.deploy.ConfigurationExtendedElement;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocal;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocalHome;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletContext;

/**
 * EAMConfigurationHelper
 * 
 * <P>
 * Singleton helper with methods to access the EJBs.
 */
public class EAMConfigurationHelper
{

  public static final String invalidInput = "Invalid Input: ";
  public static final String duplicateName = "Duplicate Process Point Name";
  private static final String encodedHdr = "http%3A%2F%2F";
  /**
   * The single shared instance, created lazily by getDefault; the constructor is private, so
   * getDefault is the only way to obtain one.
   */
  private static EAMConfigurationHelper idefault = null;

  private EAMConfigurationHelper()
  {
  }
  /**
   * Cached by getInitialContext; it stays null if creation fails, so a later call tries again.
   */
  private InitialContext initContext = null;
  /**
   * Stored by BusinessProcessJsonMapper when it initialises; null until then.
   */
  private ServletContext servletContext = null;
  /**
   * Encodes a non URL string
   * 
   * @param istr
   *          the string to be encoded
   * @return the resulting encoded string
   */
  public String encodeNonURLString(String istr)
  {
    URL url = null;
    // Starts as the input, so null or blank input, or a failed encoding, returns the string
    // unchanged.
    String encoded = istr;
    String encodedStr = "";
    if (isValidString(istr))
    {
      try
      {
        encodedStr = "http://";
        encodedStr = encodedStr + encoded;
        url = new URL(encodedStr);
        // URLEncoder replaces reserved characters with %XX escapes of their UTF-8 bytes and spaces
        // with '+'.
        encodedStr = URLEncoder.encode(url.toString(), "UTF-8");
        encodedStr = encodedStr.substring(encodedHdr.length());
        encoded = encodedStr;
      } catch (Exception e1)
      {
        System.out.println("Exception in encoding string " + istr + 
                          " EXCEPTION: " + e1.toString());
      }
    }  
    return encoded;
  }
  /**
   * Decodes a non URL string
   * 
   * @param istr
   *          the string to be decoded
   * @return the resulting decoded string
   */
  public String decodeNonURLString(String istr)
  {
    // Any decoding failure is printed and the input is returned as given.
    String decoded = istr;
    try
    {
      decoded = URLDecoder.decode(istr, "UTF-8");
    } catch (Exception e1)
    {
      System.out.println("Exception in decoding string " + istr + " EXCEPTION: "
          + e1.toString());
    }
    return decoded;
  }
  private ExtendedModelUpdaterHome getModelFacadeHome()
      throws CommandExtendException
  {
    // Unlike the plain casts used for the other two homes, the reference is narrowed with
    // PortableRemoteObject. A NamingException becomes a CommandExtendException carrying message
    // code CDIIC103, formatted with the lookup name.
    ExtendedModelUpdaterHome modelConfigHome = null;
    String lookup = "java:comp/env/ejb/ExtendedModelUpdater";
    try
    {
      InitialContext ic = new InitialContext();
      Object ref =ic.lookup(lookup);
      modelConfigHome = (ExtendedModelUpdaterHome) PortableRemoteObject.narrow(
                                                                              ref,
                                                                              ExtendedModelUpdaterHome.class);
    } catch (NamingException ne)
    {
      System.out
          .println("Naming exception getting ExtendedModelUpdaterLocalHome." +
                   ne.toString());
      String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, 
                                                         "CDIIC103",
                                                         new String[]
                                                           { lookup });
      throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);
    }
    return modelConfigHome;
  }
  /**
   * Gets the EAMConfigurationHelper 
   * 
   * @return the EAMConfigurationHelper
   */
  public static EAMConfigurationHelper getDefault()
  {
    // Creates the instance on the first call only; later calls return the same object.
    if (idefault == null)
    {
      idefault = new EAMConfigurationHelper();
    }
    return idefault;
  }
  /**
   * Gets the initial context
   * 
   * @returns the initial context
   * @throws NamingException       
   */
  protected InitialContext getInitialContext() throws NamingException
  {
    // The context is built once and reused; a failure is printed rather than thrown, and the
    // method then returns null.
    if (initContext == null)
    {
      try
      {
        initContext = new InitialContext();
      } catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return initContext;
  }
  /**
   * Gets the class names for the macro types
   * 
   * @returns the class names of the macros
   */
  private String[] getMacroClassPathNames()
  {
    String[] rslts = new String[0];
    // Reads the comma-separated "macroClassPath" entry from the server-side message resources and
    // splits it; StringTokenizer skips empty pieces, so "a,,b" yields the two names a and b.
    String value = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, 
                                                     "macroClassPath",
                                                     null);
    StringTokenizer st = new StringTokenizer(value, ",");
    rslts = new String[st.countTokens()];
    int i = 0;
    while (st.hasMoreTokens())
    {
      rslts[i] = st.nextToken();
      i++;
    }
    return rslts;

  }
  private DeploymentFacadeLocalHome getDeployFacadeHome()
      throws CommandException
  {
    // Same lookup and error mapping as getModelFacadeHome, but the reference is cast straight to
    // the local home, and a fresh InitialContext is made on each call rather than the cached one.
    InitialContext initContext = null;
    DeploymentFacadeLocalHome deployHome = null;
    String lookup = "java:comp/env/ejb/DeploymentFacade";
    try
    {
      initContext = new InitialContext();
      deployHome = (DeploymentFacadeLocalHome) initContext.lookup(lookup);
    } catch (NamingException ne)
    {
      System.out.println("Naming exception getting DeploymentFacadeLocalHome." +
                         ne.toString());
      String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, 
                                                         "CDIIC103",
                                                         new String[]
                                                           { lookup });
      throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);
    }
    return deployHome;
  }
  
  private ServerSideUtilitiesLocalHome getUtilFacadeHome()
  throws CommandException
{
// Local home for the server-side utilities bean, looked up and error-mapped like the deployment
// facade home.
InitialContext initContext = null;
ServerSideUtilitiesLocalHome utilHome = null;
  String lookup = "java:comp/env/ejb/ServerSideUtilities";
  try
  {
  initContext = new InitialContext();
  utilHome =  (ServerSideUtilitiesLocalHome) initContext.lookup(lookup);
  } catch (NamingException ne)
  {
  System.out.println("Naming exception getting ServerSideUtilitiesLocalHome." +
   ne.toString());
  String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, 
                                             "CDIIC103",
                         new String[]
                           { lookup });
  throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);
  }
  return utilHome;
}
  
  /**
   * Get the InstalledApplications
   * 
   * @return the InstalledApplications
   */
  public InstalledApplications getInstalledApplicationNames()
  {
    InstalledApplications rslt = new InstalledApplications();
    // The operation name lets the caller match the answer to the request; on failure the status
    // carries the exception text and the return code is -1.
    rslt.setOperationName("getInstalledApplicationNames");
    try
    {
      DeploymentFacadeLocalHome dHome = getDeployFacadeHome();
      DeploymentFacadeLocal dlf = dHome.create();
      ArrayList<String> list = dlf.getInstalledApplicationNames();

      // Copies the facade's list into an array of the same size, so an empty list gives an empty
      // array.
      rslt.setApplicationNames(list.toArray(new String[list.size()]));
    } catch (Exception e1)
    {
      String message = "Exception caught is EAMConfigurationHelper.getInstalledApplicationNames()  " +
                       e1.getLocalizedMessage() + " " + "ll2270";
      System.out.println(message);
      rslt.setOperationStatus(message);
      rslt.setReturnCode(-1);
    }
    return rslt;
  }
  /**
   * Activate the new configuration in EAM.
   * 
   * @return an OperationStatus
   */
  public OperationStatus activateNewConfiguration()
  {
    OperationStatus os = new OperationStatus();
    os.setOperationName("activateNewConfiguration");
    try
    {
      DeploymentFacadeLocalHome dHome = getDeployFacadeHome();
      DeploymentFacadeLocal dlf = dHome.create();
      // Activation is done by asking the deployment facade to send the EAM clear-cache event, the
      // same call flushCache makes.
      dlf.sendEAMClearCacheEvent();
    } catch (Exception e1)
    {
      String message = "Exception caught is EAMConfigurationHelper.activateNewConfiguration()  " +
                       e1.getLocalizedMessage() + " " + "ll2270";
      System.out.println(message);
      os.setOperationStatus(message);
      os.setReturnCode(-1);
    }
    return os;
  }
  
  /**
   * Gets the MediationTypes 
   * @return the mediation types
   */
  public String[] getMediationTypes()
  {
    // Returned unchanged when the lookup, bean creation or call fails, so a failure gives an empty
    // array rather than an exception.
    String[] types = new String[0];
    try
    {
      ServerSideUtilitiesLocalHome ihome = getUtilFacadeHome();
      ServerSideUtilitiesLocal lf = ihome.create();
      types = lf.getMediationTypes();
    } catch (Exception e1)
    {
      System.out.println("Exception caught is EAMConfigurationHelper.getMediationTypes() " +
                         e1.getLocalizedMessage() + " " + "ll2270");
    }
    return types;
  }
  
  private boolean isValidString(String str){
    // Null and whitespace-only strings are rejected; " a" passes because trimming leaves "a",
    // while "  " trims to nothing and fails.
    if (str == null || str.trim().length() <= 0)
    {
      return false;
    }
    return true;
  }
  
  public static void main(String[] args)
  {
  }

  /**
   * Installs a business process
   * @param bpName the name of the business process
   * @return a string representing the result
   */
  public String installAProcess(String bpName)
  {
    // Stays "Successful" unless the name is invalid or a step throws; the BusinessProcess overload
    // tests for exactly this text.
    String rslt = "Successful";
    try
    {
      if (isValidString(bpName))
      {
        ExtendedModelUpdaterHome home = getModelFacadeHome();
        ExtendedModelUpdater facade = home.create();
        DeploymentFacadeLocalHome dHome = getDeployFacadeHome();
        DeploymentFacadeLocal dlf = dHome.create();
        // The model updater supplies the current configuration, which is wrapped as an extended
        // element and handed with the process name to the deployment facade to deploy that one
        // process.
        ConfigurationElement configElement = facade.getCurrentConfigurationElement();
        dlf.handleDeploySingleProcessRequest(new ConfigurationExtendedElement(configElement), bpName); 
      } else {
        // This first message is only printed; the caller gets the second one, which names the
        // rejected input.
        rslt = "EAMConfigurationHelper.installAProcess(). Invalid input data";
        System.out.println(rslt);

        rslt = "installAProcess error: " + "Invalid business process name: " +  bpName;
      }
    } catch (Exception e1)
    {
      rslt = "Exception caught is EAMConfigurationHelper.installAProcess()  " +
             e1.getLocalizedMessage() + " " + "ll2270";
      System.out.println(rslt);
    }
    return rslt;
  }
 
  
  /**
   * Installs a business process
   * @param bp a BusinessProcess DTO
   * @return the result of submitting the business process for activation
   */
  public BusinessProcessResult installAProcess(BusinessProcess bp)
  {
    BusinessProcessResult bpr = new BusinessProcessResult();
    String rslt = "n/a";
    bpr.setOperationName("installAProcess");
    // The request DTO is echoed back in the result, so the caller sees which process was meant.
    bpr.setBp(bp);
    try
    {
      // The process id serves as the process name passed to the String overload.
      if (isValidString(bpr.getBp().getId()))
      {
        rslt = installAProcess(bpr.getBp().getId());
        bpr.setOperationStatus(rslt);
        // the name's overload answers "Successful", else the failure's text
        if (!rslt.equals("Successful"))
        {
          bpr.setReturnCode(-1);
        }
      } else {
        // Rejected before any EJB lookup; the status gets this text and the return code is -1.
        rslt = "EAMConfigurationHelper.installAProcess(). Invalid input data";
        System.out.println(rslt);
        bpr.setOperationStatus(rslt);
        bpr.setReturnCode(-1);
      }
    } catch (Exception e1)
    {
      rslt = "Exception caught is EAMConfigurationHelper.installAProcess()  " +
             e1.getLocalizedMessage() + " " + "ll2270";
      System.out.println(rslt);
      bpr.setOperationStatus(rslt); 
      bpr.setReturnCode(-1);
    }
    return bpr;
  }
  /**
   * Flushes the cache
   * @return the OperationStatus
   */
    public OperationStatus flushCache()
    {
      OperationStatus os = new OperationStatus();
      os.setOperationName("flushCache");
      try
      {
        // Identical to activateNewConfiguration apart from the operation name and message text.
        DeploymentFacadeLocalHome dHome = getDeployFacadeHome();
        DeploymentFacadeLocal dlf = dHome.create();
        dlf.sendEAMClearCacheEvent();
      } catch (Exception e1)
      {
        String data = "Exception caught is EAMConfigurationHelper.flushCache()  " +
                         e1.getLocalizedMessage() + " " + "ll2270";
        System.out.println(data);
        os.setOperationStatus(data);
        os.setReturnCode(-1);
      }
      return os;
    }
    /**
     * Get servlet context
     * @return servlet context
     */
    public ServletContext getServletContext()
    {
      return servletContext;
    }
    /**
     * Set servlet context
     * @param servletContext the servlet context
     */
    public void setServletContext(ServletContext servletContext)
    {
      this.servletContext = servletContext;
    }

}
