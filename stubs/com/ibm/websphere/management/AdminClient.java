// Stand-in for the server's admin client: a connection to the stand-in server of this machine, with its connector property names.
package com.ibm.websphere.management;

public interface AdminClient {
    String CONNECTOR_HOST = "host";
    String CONNECTOR_PORT = "port";
    String CONNECTOR_TYPE = "type";
    String CONNECTOR_TYPE_SOAP = "SOAP";
}
