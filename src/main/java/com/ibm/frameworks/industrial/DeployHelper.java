/*
 * Wraps calls to a server-side deployment facade that it finds through JNDI. Each public method
 * looks up the local home through getDeployFacadeHome, creates a facade from it and passes the
 * arguments on. The three entry points report failure differently. The request-object overload
 * returns the error text as its result. The string overload rethrows as a CommandExtendException.
 * testUnDeploy returns a formatted message instead. No state is kept between calls, so every call
 * does a fresh lookup and create.
 */
package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class DeployHelper 
{

  /**
   * Looks up the home under the component environment name. A NamingException is written to
   * standard out and turned into a CommandExtendException with code CDIIC103, whose formatted
   * message takes the JNDI name as its only argument.
   */
  private DeploymentFacadeLocalHome getDeployFacadeHome()
    throws CommandException
  {
      InitialContext initContext = null;
      DeploymentFacadeLocalHome deployHome = null;

      try 
      {
          //----------------------------------------------------
          // Link with the facade ejb
          //----------------------------------------------------
          initContext = new InitialContext();
          deployHome = (DeploymentFacadeLocalHome)initContext.lookup("java:comp/env/ejb/DeploymentFacade");
          return deployHome;
      }
      //---------------------------------------------------------
      // Handle any naming exceptions
      //---------------------------------------------------------
      catch ( NamingException ne )
      {
        System.out.println ( "Naming exception getting DeploymentFacadeLocalHome." + ne.toString() );
         
        String [] argArray = { "java:comp/env/ejb/DeploymentFacade" }  ;    
        String message = MessageHelper.getFormattedMessage( MessageHelper.serverSideFacade,"CDIIC103",argArray);
         
        throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);
      }

  }

     //------------------------------------------------
     // Ask the server side facade to deploy the request
     //------------------------------------------------
  public String testDeploy(DeployRqstVO deployVO)
  {
      String rslt;
      try
      {
          // Any exception from the string overload, including its CommandExtendException, lands in
          // the catch below, so exceptions never leave this method and callers must tell success
          // from failure by the returned text.
          rslt = testDeploy(deployVO.getFileName(), deployVO.getVersionName(), deployVO.getVersionNumber());
      }
      catch(Exception e)
      {
         // The failure result is a fixed prefix, the exception's localized message and a fixed
         // suffix, and the same text is printed.
         rslt = "Exception caught is DeployHelper.testDeploy() " +
                 e.getLocalizedMessage() + " " +
                 "ll2270";
         System.out.println(rslt);
      }
      return rslt;
      
  }
  
  
     //------------------------------------------------
     // Ask the server side facade to deploy the request
     //------------------------------------------------
  public String testDeploy(String fileName, String versionName, String versionNumber)
                      throws CommandExtendException
  {
      try
      {
          DeploymentFacadeLocalHome dHome = getDeployFacadeHome();
          // A new facade instance is created from the home on every call.
          DeploymentFacadeLocal dlf = dHome.create();
          return dlf.testDeploy(fileName,versionName,versionNumber);
     }
     catch (Exception e)
     {
         String message = MessageHelper.getFormattedMessage( MessageHelper.serverSideFacade,"CDIIC2270",null);
         System.out.println("Exception caught is DeployHelper.testDeploy() " +
                 e.getLocalizedMessage() + " " +
                 "ll2270");
         
         // The original exception becomes the cause, so a lookup failure already coded CDIIC103 is
         // rewrapped under CDIIC2270 and its first code survives only in the cause chain.
         throw new CommandExtendException(e.getLocalizedMessage(), "CDIIC2270", message, e);
     }
  }



  public String testUnDeploy(String versionName, String versionNumber)
  {
     String data = "N/A";

     try {
         DeploymentFacadeLocalHome dHome = getDeployFacadeHome();
         DeploymentFacadeLocal dlf = dHome.create();
         data = dlf.testUnDeploy(versionName,versionNumber);
     }
     catch (Exception e)
     {
         // Unlike testDeploy, a failure here is not thrown; the formatted CDIIC2270 message is
         // returned as the data.
         data = MessageHelper.getFormattedMessage( MessageHelper.serverSideFacade,"CDIIC2270",null);
         System.out.println("Exception caught is DeployHelper.testUnDeploy() " +
                 e.getLocalizedMessage() + " " +
                 "ll2270");

     }
         return data;
  }
}
