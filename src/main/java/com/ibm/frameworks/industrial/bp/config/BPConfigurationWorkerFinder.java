package com.ibm.frameworks.industrial.bp.config;

import com.ibm.config.IConfigManager;
import com.ibm.config.WorkerFinder;
import com.ibm.exception.TransientException;
import com.ibm.locator.ServiceLocator;
import com.ibm.util.Constants;

import java.net.URL;
import java.util.logging.Logger;

/**
 * Utility to create a configuration worker that can read the configuration.
 * It finds an appropriate config mgr for the supplied string by looking up
 * the RSM URL reference for its JNDI label. If no reference is found, or the
 * path of the url is /USEDB, the DB worker is used; otherwise the file
 * worker is used.
 */
public class BPConfigurationWorkerFinder
{
  static Logger m_log = Logger.getLogger(WorkerFinder.class.getName());
  
  public static IConfigManager getWorker(String config) throws TransientException
  {
    Class clazz = getWorkerClass(config);
    m_log.info("Config worker " + clazz.getName());
    
    try 
    {
      return (IConfigManager) clazz.newInstance();
    } 
    catch (Exception e) 
    {
      m_log.severe("failed to load worker " + clazz.getName() + ", " + e);
      throw new TransientException("Failed to load " + clazz.getName());
    }
  }
  
  private static Class getWorkerClass(String config)
  {
    ServiceLocator locator = new ServiceLocator();
    Class valueRet = null;
    try 
    {
      String jndi = Constants.getJndiForLabel(config);
      m_log.info("checking for RSM file reference " + jndi);
      URL url = locator.getUrl(jndi);
      if ( "/USEDB".equals(url.getPath()) )
      {
        m_log.info(config + " not setup with File, try db");
        valueRet = Constants.DB_CONFIG_WORKER;
      }
      else
      {
        m_log.info(config + " found references, using file config ");
        valueRet = Constants.FILE_CONFIG_WORKER;
      }

    } 
    catch (TransientException e)
    {
      m_log.info(config + " not setup with File config" + e.getMessage() + ", try db");
      valueRet = Constants.DB_CONFIG_WORKER;
    }
    
    return valueRet;
  }

}
