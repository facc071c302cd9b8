// Stand-in for the server's application management proxy: answers from the stand-in admin tool's registry.
package com.ibm.websphere.management.application;

import com.ibm.websphere.management.AdminClient;

import java.io.File;
import java.util.TreeSet;
import java.util.Vector;

import standin.WsAdmin;

public final class AppManagementProxy {
    private AppManagementProxy() {
    }

    public static AppManagement getJMXProxyForClient(AdminClient client) {
        return (preferences, workspaceId) ->
            new Vector<>(new TreeSet<>(WsAdmin.readRegistry(new File(System.getProperty("was.install.root"))).stringPropertyNames()));
    }
}
