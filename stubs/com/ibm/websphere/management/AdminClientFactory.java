// Stand-in for the server's admin client factory: connects only to the stand-in server on this machine (was.install.root).
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Properties;

public final class AdminClientFactory {
    private AdminClientFactory() {
    }

    public static AdminClient createAdminClient(Properties config) throws ConnectorException {
        String host = config.getProperty(AdminClient.CONNECTOR_HOST);
        try {
            InetAddress address = InetAddress.getByName(host);
            // The real factory connects to the host and port; this stub only checks that the host
            // is local.
            if (System.getProperty("was.install.root") == null
                    || !address.isLoopbackAddress() && NetworkInterface.getByInetAddress(address) == null) {
                throw new ConnectorException("no server at " + host + ":" + config.getProperty(AdminClient.CONNECTOR_PORT));
            }
        } catch (IOException e) {
            throw new ConnectorException(e.toString());
        }
        return new AdminClient() {
        };
    }
}
