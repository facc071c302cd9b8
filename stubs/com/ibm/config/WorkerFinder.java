/* Stand-in for the maker's configuration worker finder (outside code, not served by any registry); only its name is used, as a logger name. */
package com.ibm.config;

public class WorkerFinder {
}
