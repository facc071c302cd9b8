// Stand-in for the EJB container that the generated wrappers call: one instance serves one stateless session bean.
package com.ibm.ejs.container;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.function.Supplier;
import java.util.logging.Logger;

import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class EJSContainer {
    private static final Logger LOGGER = Logger.getLogger(EJSContainer.class.getName());

    private final Class<? extends SessionBean> beanClass;
    Object home;
    private EJSHome homeBean;

    public EJSContainer(Class<? extends SessionBean> beanClass) {
        this.beanClass = beanClass;
    }

    /** Serves the bean through its generated home wrapper and home bean; returns the home to bind. */
    public <H extends EJSLocalWrapper> H deploy(H homeWrapper, EJSHome homeBean) {
        homeBean.container = this;
        this.homeBean = homeBean;
        home = wrap(homeWrapper);
        return homeWrapper;
    }

    /**
     * Serves the bean through a home of the container's own that implements homeView. Its create() hands out the
     * generated object wrapper that objectWrapper makes or, when that is null, a proxy object that runs each call
     * through this container. Returns the home to bind.
     */
    public Object deploy(Supplier<? extends EJSLocalWrapper> objectWrapper, Class<?> homeView) throws NoSuchMethodException {
        Class<?>[] objectView = {homeView.getMethod("create").getReturnType()};
        ClassLoader loader = beanClass.getClassLoader();
        home = Proxy.newProxyInstance(loader, new Class<?>[] {homeView}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "create":
                    return objectWrapper != null ? wrap(objectWrapper.get()) : Proxy.newProxyInstance(loader, objectView, this::invoke);
                case "remove":
                    throw new RemoveException("a stateless session bean has no primary key");
                default:
                    return identity(proxy, method, args);
            }
        });
        return home;
    }

    /** Hands a generated object wrapper the container that serves its calls. */
    public <W extends EJSLocalWrapper> W wrap(W wrapper) {
        wrapper.container = this;
        return wrapper;
    }

    public EJSDeployedSupport getEJSDeployedSupport(Object wrapper) {
        return new EJSDeployedSupport();
    }

    public void putEJSDeployedSupport(EJSDeployedSupport s) {
    }

    public boolean doesJaccNeedsEJBArguments(Object wrapper) {
        return false;
    }

    /** Returns the home bean for a call on the home, else a new bean instance given its context and created. */
    public Object preInvoke(Object wrapper, int methodId, EJSDeployedSupport s, Object[] args) throws RemoteException {
        if (wrapper == home) {
            return homeBean;
        }
        try {
            s.bean = beanClass.getDeclaredConstructor().newInstance();
            s.bean.setSessionContext(sessionContext(s));
            beanClass.getMethod("ejbCreate").invoke(s.bean);
            return s.bean;
        } catch (ReflectiveOperationException ex) {
            throw new RemoteException("cannot create " + beanClass.getName(), ex);
        }
    }

    /** Ends the call: the bean instance is removed, and a call marked for rollback is reported. */
    public void postInvoke(Object wrapper, int methodId, EJSDeployedSupport s) throws RemoteException {
        if (s.rollbackOnly) {
            LOGGER.info("call " + methodId + " on " + beanClass.getName() + " rolled back");
        }
        if (s.bean != null) {
            s.bean.ejbRemove();
        }
    }

    private SessionContext sessionContext(EJSDeployedSupport s) {
        return (SessionContext) Proxy.newProxyInstance(EJSContainer.class.getClassLoader(), new Class<?>[] {SessionContext.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "setRollbackOnly":
                    s.rollbackOnly = true;
                    return null;
                default:
                    return identity(proxy, method, args);
            }
        });
    }

    /** One call on a proxy object, in the order of the generated wrappers (no generated method ids: -1). */
    private Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return identity(proxy, method, args);
        }
        EJSDeployedSupport s = getEJSDeployedSupport(proxy);
        try {
            Object bean = preInvoke(proxy, -1, s, args);
            return beanClass.getMethod(method.getName(), method.getParameterTypes()).invoke(bean, args);
        } catch (Throwable ex) {
            Throwable t = ex instanceof InvocationTargetException ? ex.getCause() : ex;
            for (Class<?> declared : method.getExceptionTypes()) {
                if (declared.isInstance(t) && t instanceof Exception && !(t instanceof RemoteException)) {
                    s.setCheckedException((Exception) t);
                    throw t;
                }
            }
            if (proxy instanceof EJBLocalObject) {
                s.setUncheckedLocalException(t);
            }
            s.setUncheckedException(t);
            throw t;
        } finally {
            try {
                postInvoke(proxy, -1, s);
            } finally {
                putEJSDeployedSupport(s);
            }
        }
    }

    private static Object identity(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return proxy.getClass().getInterfaces()[0].getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
            default:
                throw new IllegalStateException(method.getName() + " is not served by this container");
        }
    }
}
