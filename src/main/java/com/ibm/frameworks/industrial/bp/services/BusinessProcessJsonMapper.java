package com.ibm.frameworks.industrial.bp.services;

import com.ibm.frameworks.industrial.bp.config.BusinessProcessConfiguration;
import com.ibm.frameworks.industrial.bp.helper.EAMConfigurationHelper;
import com.ibm.service.servlet.BaseRestJsonServlet;

import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * Servlet implementation class BusinessProcessJsonMapper
 * <p>
 * REST JSON request mapper for the business process services.
 * </p>
 */
public class BusinessProcessJsonMapper extends BaseRestJsonServlet implements Servlet {
  
  private static Logger logger =  Logger.getLogger(BusinessProcessJsonMapper.class.getName());  
  
  /**
   * Check serialization uid
   */
  private static final long serialVersionUID = 1L;

  /**
   * Override with local mapper configuration.
   * 
   * Reads the resource bundle with the given base name.
   * 
   * @param mapper configuration file basename
   * @return an initialised mapper
   * 
   * @see com.ibm.service.servlet.BaseRestJsonServlet#getMapperConfig(String)
   */
  protected ResourceBundle getMapperConfig(String mapper) {
    // getBundle throws MissingResourceException when no bundle with this base name is found.
    return ResourceBundle.getBundle(mapper);
  }

  /**
   * Servlet initialiser.
   * Reads the business process configuration and registers the servlet context
   * with the {@link EAMConfigurationHelper}.
   * <p>
   * "Fails fast" if any errors are detected during configuration reading.
   * </p>
   * 
   * @param config servlet configuration
   * @throws ServletException if initialisation fails
   * 
   * @see Servlet#init(ServletConfig)
   * 
   */
  @Override
  public void init(ServletConfig config) throws ServletException {
    // Must run first: getServletContext below relies on the config stored by the superclass.
    super.init(config);
    logger.entering("BusinessProcessJsonMapper","init",config);
    boolean initialisedOk = true;
    try{
      // Loads the configuration before any request can ask for the worker class name.
      BusinessProcessConfiguration.initialise();
      EAMConfigurationHelper.getDefault().setServletContext( getServletContext());
    } catch (Exception e) {
          logger.severe("Failed to read  visualiser configuration "+e);
          initialisedOk = false;
        }
    // Any failure above ends up here as a ServletException, so the container does not put the
    // servlet into service.
    if (!initialisedOk)
    {
      logger.severe("Servlet initialisation failed - services not available");
      throw new ServletException("*** Initialisation failure ***");
    }
    logger.exiting("BusinessProcessJsonMapper","init");
  }
}
