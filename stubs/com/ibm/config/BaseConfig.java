/* Stand-in for the maker's configuration reader base class (outside code, not served by any registry). */
package com.ibm.config;

import java.util.logging.Logger;

import org.w3c.dom.Node;

public class BaseConfig {
  private static Logger logger = Logger.getLogger(BaseConfig.class.getName());

  /** @return the value of the node's attribute, or the default when it has none */
  protected String getNamedAttribute(Node node, String attributeName, String defaultValue) {
    Node attribute = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(attributeName);
    return attribute == null ? defaultValue : attribute.getNodeValue();
  }

  /** Skips a node the reader does not know; only elements are worth a log line. */
  protected void ignoreNode(Node node) {
    if (node.getNodeType() == Node.ELEMENT_NODE) {
      logger.info("Ignoring configuration element " + node.getNodeName());
    }
  }
}
