// Stand-in for the container's base class of the generated home beans.
package com.ibm.ejs.container;

public abstract class EJSHome {
    protected EJSContainer container;
}
