// Stands for the ORB's PortableRemoteObject delegate: narrow() of a local object or an RMI stub is a
// checked cast; exporting is done by the host itself (see Ejb), so the other calls do nothing.
package apphost;

import java.rmi.Remote;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

public class Narrow implements PortableRemoteObjectDelegate {

    public Object narrow(Object obj, Class type) {
        if (obj == null || type.isInstance(obj))
            return obj;
        throw new ClassCastException(obj.getClass().getName() + " is not a " + type.getName());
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
