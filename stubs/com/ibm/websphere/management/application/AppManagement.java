// Stand-in for the server's application management interface.
package com.ibm.websphere.management.application;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public interface AppManagement {
    /** The names of the installed applications. */
    Vector<String> listApplications(Hashtable<String, Object> preferences, String workspaceId) throws IOException;
}
