package com.ibm.frameworks.industrial.converter;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.emf.configparser.EMFParser;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session EJB that converts an XMI enterprise configuration into the configuration model with
 * EMFParser.
 */
public class EMFConverterBean implements SessionBean {
  static final long serialVersionUID = -1L;
  private SessionContext mySessionCtx;

  public SessionContext getSessionContext() {
    return mySessionCtx;
  }

  public void setSessionContext(SessionContext ctx) {
    mySessionCtx = ctx;
  }

  public void ejbCreate() throws CreateException {
  }

  public void ejbActivate() {
  }

  public void ejbPassivate() {
  }

  public void ejbRemove() {
  }

  /**
   * @param data the XMI text
   * @param wsdlRootDirectory the directory under which relative WSDL files resolve
   */
  public ConfigurationData findConfigurationData(String versionName, String versionLevel, String data,
      String suffix, String wsdlRootDirectory) throws CommandException {
    EMFParser parser = new EMFParser();
    parser.setTheConfigurationData(data);
    return parser.findConfigurationData(versionName, versionLevel, suffix, wsdlRootDirectory);
  }
}
