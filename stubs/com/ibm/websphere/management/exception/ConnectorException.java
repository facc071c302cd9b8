// Stand-in for the server's admin connector failure.
package com.ibm.websphere.management.exception;

public class ConnectorException extends Exception {
    private static final long serialVersionUID = 1L;

    public ConnectorException(String message) {
        super(message);
    }
}
