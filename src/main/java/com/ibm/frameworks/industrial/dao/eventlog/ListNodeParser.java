/*
 * Turns list-node XML back into a ListNodeElement: construct with the text, call parseDocument,
 * then read getListNodeElement, which stays null until a parse succeeds.
 */
package com.ibm.frameworks.industrial.dao.eventlog;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

/** Reads the list-node XML that ListNodeElement.toXMLString writes. */
public class ListNodeParser {
  private final String xml;
  private ListNodeElement listNodeElement;

  public ListNodeParser(String xml) {
    this.xml = xml;
  }

  /** Parses the text given to the constructor; a null handler keeps the parser's default. */
  public void parseDocument(ErrorHandler handler) throws Exception {
    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    if (handler != null)
      builder.setErrorHandler(handler);
    Element root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
    // Takes the first info element anywhere under the root; an absent attribute comes back as an
    // empty string, and escaped characters return to their plain form.
    Element info = (Element) root.getElementsByTagName("info").item(0);
    listNodeElement = new ListNodeElement(new ListNodeInfo(info.getAttribute("type"), info.getAttribute("name")));
  }

  public ListNodeElement getListNodeElement() {
    return listNodeElement;
  }
}
