// Stand-in for the server's async-beans unit of work.
package com.ibm.websphere.asynchbeans;

public interface Work extends Runnable {
    void release();
}
