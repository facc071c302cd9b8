/*
 * Holds the business-process worker class name in a static singleton. initialise must run first:
 * it creates the instance if absent and reads the configuration again through the worker that
 * BPConfigurationWorkerFinder picks for the BusinessProcess label. readConfig parses that XML and
 * walks the children of its first Configuration element, handing each WorkerRules child to
 * readWorker. readWorker takes the classname attribute from BusinessProcessWorker elements.
 * getBusinessProcessWorkerClassName then returns that name, or the mock worker name when none was
 * read.
 */
package com.ibm.frameworks.industrial.bp.config;

import com.ibm.config.BaseConfig;
import com.ibm.config.IConfigManager;
import com.ibm.xmlutil.XmlUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Configuration for business processes. It reads the BusinessProcess
 * configuration and takes the business process worker class name from it.
 */
public class BusinessProcessConfiguration extends BaseConfig
{
  private static Logger logger = Logger.getLogger(BusinessProcessConfiguration.class.getName());

  /**
   * Shared by every read: each WorkerRules section found adds an entry, and the check at the end
   * of readConfig removes one entry per expected name.
   */
  static List configCheck = new ArrayList();
  static String[] expectedConfigNames = new String[] { "WorkerRules" };

  /**
   * Kept when the configuration holds no BusinessProcessWorker element.
   */
  private String m_BPWorkerClassName = "com.ibm.frameworks.industrial.bp.services.mockworker.MockBusinessProcessWorker";
  
  private static BusinessProcessConfiguration s_instance;

  public static String getBusinessProcessWorkerClassName()
  {
    return getInstance().m_BPWorkerClassName;
  }
  
  
  private void readWorker(Node item)
  {
    NodeList workerChildList = item.getChildNodes();
    logger.fine("Got workers count = "+ workerChildList.getLength());

    for (int i = 0; i < workerChildList.getLength(); i++) 
    {
      Node workerItem = workerChildList.item(i);
      System.out.println("Read workerItem node name = "+ workerItem.getNodeName());
      if ("BusinessProcessWorker".equals(workerItem.getNodeName())) 
      { 
        logger.info("Got Business Process Worker " + workerItem.getNodeName());
        // The current name is passed as the third argument, so with several BusinessProcessWorker
        // elements each is read with the result of the one before.
        m_BPWorkerClassName = getNamedAttribute(workerItem, "classname", m_BPWorkerClassName);
      } 
      else 
      {
        // Any other child, including the whitespace text nodes that DOM parsing puts between
        // elements, goes to ignoreNode.
        ignoreNode(workerItem);
      }
    }
  }
  
  

  // ----------------------------------------------------------------------
  // Initialisation
  // ----------------------------------------------------------------------
 

  private static BusinessProcessConfiguration getInstance() 
  {
      // Returns the field as it is, without creating anything, so it is null until initialise has
      // run.
      return s_instance;
  }

  public static void initialise() throws Exception 
  {
    // A repeated initialise reuses the same instance, so a worker name read earlier stays when the
    // new configuration has no worker element.
    if (s_instance == null) 
    {
      s_instance = new BusinessProcessConfiguration();
    }
    s_instance.readConfig();
  }
  
  // ----------------------------------------------------------------------
  // Reading
  // ----------------------------------------------------------------------

  private void readConfig() throws Exception 
  {
    IConfigManager configWorker = BPConfigurationWorkerFinder.getWorker("BusinessProcess");    
    String configString = configWorker.getConfig("BusinessProcess");

    Document doc = XmlUtilities.parseXmlString(configString);
    NodeList configNodeList = doc.getElementsByTagName("Configuration");

    if ( logger.isLoggable(Level.FINE))
    {
      logger.fine("Got config count = " + configNodeList.getLength());
    }

    // The document must hold at least one Configuration element, and only the first is read.
    Node configNode = configNodeList.item(0);
    NodeList configItemList = configNode.getChildNodes();
    if ( logger.isLoggable(Level.FINE))
    {
      logger.fine("Got item count = " + configItemList.getLength());
    }
    for (int i = 0; i < configItemList.getLength(); i++) 
    {
      Node item = configItemList.item(i);
      if ("WorkerRules".equals(item.getNodeName())) 
      {
        readWorker(item);
        // With two WorkerRules sections two entries are added, but only one is removed below,
        // leaving one in the list for the next read.
        configCheck.add(item.getNodeName());
      } 
      else 
      {
        ignoreNode(item);
      }
    }
    
    for ( int i = 0; i < expectedConfigNames.length; i++ ) 
    {
      if ( configCheck.contains(expectedConfigNames[i])) 
      {
        if ( logger.isLoggable(Level.FINE))
        {
          logger.fine("config has " + expectedConfigNames[i]);
        }
        configCheck.remove(expectedConfigNames[i]);
      } 
      else
      {
        // A missing section only logs a warning, and the defaults stay in force.
        logger.warning("Configuration does not contain " + expectedConfigNames[i]);
      }
    }
    logger.info("Read business process config BusinessProcess") ;
  }


}
