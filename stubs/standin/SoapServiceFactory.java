// Stand-in for the server's JAX-RPC runtime: the ServiceFactory (found through META-INF/services) whose services make dynamic SOAP calls.
package standin;

import java.net.URL;
import java.rmi.Remote;
import java.util.Iterator;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.ServiceFactory;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerRegistry;

/**
 * Services made without a WSDL; each of their calls is a SoapCall. Only the members the project
 * calls are there.
 */
public class SoapServiceFactory extends ServiceFactory {

    public Service createService(QName serviceName) {
        return new SoapService();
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

    static class SoapService implements Service {

        public Call createCall(QName portName) {
            return new SoapCall();
        }

        public Call createCall(QName portName, QName operationName) throws ServiceException {
            throw new ServiceException("not supported");
        }

        public Call createCall(QName portName, String operationName) throws ServiceException {
            throw new ServiceException("not supported");
        }

        public Call createCall() throws ServiceException {
            throw new ServiceException("not supported");
        }

        public Call[] getCalls(QName portName) throws ServiceException {
            throw new ServiceException("not supported");
        }

        public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
            throw new ServiceException("not supported");
        }

        public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
            throw new ServiceException("not supported");
        }

        public Iterator getPorts() throws ServiceException {
            throw new ServiceException("not supported");
        }

        public QName getServiceName() {
            throw new UnsupportedOperationException();
        }

        public URL getWSDLDocumentLocation() {
            throw new UnsupportedOperationException();
        }

        public TypeMappingRegistry getTypeMappingRegistry() {
            throw new UnsupportedOperationException();
        }

        public HandlerRegistry getHandlerRegistry() {
            throw new UnsupportedOperationException();
        }
    }
}
