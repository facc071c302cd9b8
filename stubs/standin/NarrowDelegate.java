// Stand-in for the ORB's javax.rmi delegate: within one process, narrow is a checked cast.
package standin;

import java.rmi.Remote;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

public class NarrowDelegate implements PortableRemoteObjectDelegate {
    public Object narrow(Object narrowFrom, Class narrowTo) {
        if (narrowFrom == null || narrowTo.isInstance(narrowFrom)) {
            return narrowFrom;
        }
        throw new ClassCastException(narrowFrom.getClass().getName() + " is not a " + narrowTo.getName());
    }

    public void exportObject(Remote obj) {
    }

    public Remote toStub(Remote obj) {
        return obj;
    }

    public void unexportObject(Remote obj) {
    }

    public void connect(Remote target, Remote source) {
    }
}
