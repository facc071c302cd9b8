// Stand-in for the server's async-beans work manager: runs each Work on a thread of its own pool.
package com.ibm.websphere.asynchbeans;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkManager {
    private final ExecutorService threads = Executors.newCachedThreadPool(work -> {
        Thread thread = new Thread(work, "work");
        thread.setDaemon(true);
        return thread;
    });

    public void startWork(Work work) {
        threads.execute(work);
    }
}
