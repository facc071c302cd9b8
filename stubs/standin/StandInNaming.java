// Stand-in for the server's naming service: one in-memory name space that every thread of the process sees.
package standin;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class StandInNaming implements InitialContextFactory {
    static final Map<String, Object> NAMES = new ConcurrentHashMap<>();

    /**
     * Ignores the environment and keeps names as flat strings with no subcontexts; any Context
     * method other than lookup, rebind and close throws OperationNotSupportedException.
     */
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return (Context) Proxy.newProxyInstance(StandInNaming.class.getClassLoader(), new Class<?>[] {Context.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "lookup":
                    Object object = NAMES.get(args[0].toString());
                    if (object == null) {
                        throw new NameNotFoundException(args[0].toString());
                    }
                    return object;
                case "rebind":
                    NAMES.put(args[0].toString(), args[1]);
                    return null;
                case "close":
                    return null;
                default:
                    throw new OperationNotSupportedException(method.getName());
            }
        });
    }
}
