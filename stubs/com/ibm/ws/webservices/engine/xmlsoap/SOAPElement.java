// Stand-in for the server's SOAP element class: the type of the elements the SOAP call stand-in (standin.SoapCall) hands back.
package com.ibm.ws.webservices.engine.xmlsoap;

public interface SOAPElement extends javax.xml.soap.SOAPElement {
}
