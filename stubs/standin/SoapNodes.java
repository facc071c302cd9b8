// Stand-in for the server's SAAJ nodes: SOAPElement and Text views of the DOM nodes of a SOAP reply.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.xml.soap.Text;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ibm.ws.webservices.engine.xmlsoap.SOAPElement;

/**
 * A view answers the DOM methods from its node, giving the nodes they return as views too, and the
 * SAAJ method getChildElements(); the other SAAJ methods are not supported.
 */
final class SoapNodes implements InvocationHandler {
    private final Node node;

    private SoapNodes(Node node) {
        this.node = node;
    }

    /** An element as a SOAPElement, a text as a Text; anything else as is. */
    static Object view(Object o) {
        if (o instanceof Element || o instanceof org.w3c.dom.Text) {
            Class type = o instanceof Element ? SOAPElement.class : Text.class;
            return Proxy.newProxyInstance(SoapNodes.class.getClassLoader(), new Class[] { type }, new SoapNodes((Node) o));
        }
        return o;
    }

    /** The children of an element (elements and texts) as SAAJ nodes. */
    static List<Object> children(Node parent) {
        List<Object> children = new ArrayList<Object>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element || n instanceof org.w3c.dom.Text) {
                children.add(view(n));
            }
        }
        return children;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
        String name = m.getName();
        if (name.equals("getChildElements") && args == null) {
            return children(node).iterator();
        } else if (name.equals("equals")) {
            return args[0] != null && Proxy.isProxyClass(args[0].getClass())
                    && Proxy.getInvocationHandler(args[0]) instanceof SoapNodes
                    && ((SoapNodes) Proxy.getInvocationHandler(args[0])).node == node;
        } else if (name.equals("hashCode")) {
            return node.hashCode();
        } else if (name.equals("toString")) {
            return node.getNodeName() + (node instanceof Element ? "" : "=" + node.getNodeValue());
        } else if (!m.getDeclaringClass().isInstance(node)) {
            throw new UnsupportedOperationException(m.getName());
        }
        Object result;
        try {
            result = m.invoke(node, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (m.getReturnType() == NodeList.class) {
            NodeList list = (NodeList) result;
            return new NodeList() {
                public Node item(int i) {
                    return (Node) view(list.item(i));
                }

                public int getLength() {
                    return list.getLength();
                }
            };
        }
        return view(result);
    }
}
