// Stand-in for the server's JAX-RPC runtime: the ServiceFactory (found through META-INF/services) whose services make dynamic SOAP calls.
package standin;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.ServiceFactory;

/**
 * Services made without a WSDL; each of their calls is a SoapCall. Only the members the project
 * calls are there.
 */
public class SoapServiceFactory extends ServiceFactory {

    /** A service whose createCall(portName) hands out a SoapCall; it serves no other member. */
    public Service createService(QName serviceName) {
        return (Service) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Service.class}, (proxy, method, args) -> {
            if (method.getName().equals("createCall") && args != null && args.length == 1) {
                return new SoapCall();
            }
            throw new ServiceException(method.getName() + " is not supported");
        });
    }

    public Service createService(URL wsdlDocumentLocation, QName serviceName) throws ServiceException {
        throw new ServiceException("not supported");
    }

    public Service loadService(Class serviceInterface) throws ServiceException {
        throw new ServiceException("not supported");
    }

    public Service loadService(URL wsdlDocumentLocation, Class serviceInterface, Properties properties) throws ServiceException {
        throw new ServiceException("not supported");
    }

    public Service loadService(URL wsdlDocumentLocation, QName serviceName, Properties properties) throws ServiceException {
        throw new ServiceException("not supported");
    }
}
