// Stand-in for the container's base class of the generated local home and local object wrappers.
package com.ibm.ejs.container;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;

public abstract class EJSLocalWrapper {
    protected EJSContainer container;

    public EJBLocalHome getEJBLocalHome() {
        return (EJBLocalHome) container.home;
    }

    public Object getPrimaryKey() {
        throw new EJBException("a stateless session bean has no primary key");
    }

    public void remove() {
    }

    public boolean isIdentical(EJBLocalObject other) {
        return other instanceof EJSLocalWrapper && ((EJSLocalWrapper) other).container == container;
    }
}
