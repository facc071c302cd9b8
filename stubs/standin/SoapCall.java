// Stand-in for the server's JAX-RPC runtime: a dynamic call that posts a SOAP 1.1 request over HTTP and reads the reply.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.soap.SOAPFaultException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The request body holds one element named by the operation with one unqualified child per
 * parameter (typed by xsi:type when an encoding style is set). The reply's first body element is
 * the return value: its text as the Java type of a simple xsd return type, else the element itself
 * as a SOAPElement; the body's elements are the output values. A SOAP fault is thrown as a
 * SOAPFaultException, a failed exchange as a RemoteException. Only the members the project calls
 * are there.
 */
public class SoapCall implements Call {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Map<String, Class> SIMPLE_TYPES = Map.of("string", String.class, "boolean", Boolean.class,
            "byte", Byte.class, "short", Short.class, "int", Integer.class, "integer", BigInteger.class, "long", Long.class,
            "float", Float.class, "double", Double.class, "decimal", BigDecimal.class);

    private final List<String> parameterNames = new ArrayList<String>();
    private final List<QName> parameterTypes = new ArrayList<QName>();
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private QName operationName;
    private QName returnType;
    private String endpoint;
    private List<Object> outputValues;

    /**
     * The Java type and parameter mode are ignored, so every parameter is written into the
     * request, whereas JAX-RPC's Call leaves OUT parameters out of it.
     */
    public void addParameter(String paramName, QName xmlType, Class javaType, ParameterMode parameterMode) {
        parameterNames.add(paramName);
        parameterTypes.add(xmlType);
    }

    public void setReturnType(QName xmlType) {
        returnType = xmlType;
    }

    /**
     * The Java class is ignored here; the returned value's class comes from SIMPLE_TYPES instead.
     */
    public void setReturnType(QName xmlType, Class javaType) {
        returnType = xmlType;
    }

    public void setOperationName(QName operationName) {
        this.operationName = operationName;
    }

    public void setTargetEndpointAddress(String address) {
        endpoint = address;
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object invoke(Object[] inputParams) throws RemoteException {
        // Of the properties set, only the encoding style is read; SOAPAction, user name and
        // password properties are stored but never applied, and the SOAPAction header always goes
        // out empty.
        Object encoding = properties.get(ENCODINGSTYLE_URI_PROPERTY);
        boolean encoded = encoding != null && encoding.toString().length() > 0;
        StringBuilder request = new StringBuilder("<op:").append(operationName.getLocalPart()).append(" xmlns:op=\"")
                .append(escape(operationName.getNamespaceURI())).append("\" xmlns:xsi=\"")
                .append(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI).append('"');
        if (encoded) {
            request.append(" soapenv:encodingStyle=\"").append(escape(encoding.toString())).append('"');
        }
        request.append('>');
        for (int i = 0; i < parameterNames.size(); i++) {
            QName type = parameterTypes.get(i);
            request.append('<').append(parameterNames.get(i));
            if (encoded && type != null && type.getNamespaceURI().length() > 0) {
                request.append(" xmlns:t=\"").append(escape(type.getNamespaceURI())).append("\" xsi:type=\"t:")
                        .append(type.getLocalPart()).append('"');
            }
            if (inputParams[i] == null) {
                request.append(" xsi:nil=\"true\"/>");
            } else {
                request.append('>').append(escape(inputParams[i].toString())).append("</").append(parameterNames.get(i)).append('>');
            }
        }
        request.append("</op:").append(operationName.getLocalPart()).append('>');

        Element body;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(endpoint).openConnection();
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            con.setRequestProperty("SOAPAction", "\"\"");
            try (OutputStream out = con.getOutputStream()) {
                out.write(envelope(request.toString()).getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
            if (in == null || !String.valueOf(con.getContentType()).contains("xml")) {
                throw new IOException("HTTP " + con.getResponseCode() + " " + con.getResponseMessage());
            }
            body = body(parse(in));
        } catch (IOException | SAXException | ParserConfigurationException e) {
            throw new RemoteException("SOAP call to " + endpoint + " failed", e);
        }
        Element first = firstElement(body);
        if (first != null && ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            String code = first.getElementsByTagName("faultcode").item(0).getTextContent().trim();
            String prefix = code.indexOf(':') < 0 ? null : code.substring(0, code.indexOf(':'));
            Node actor = first.getElementsByTagName("faultactor").item(0);
            // The fault's detail is dropped: null is passed where JAX-RPC hands the fault detail
            // to the exception.
            throw new SOAPFaultException(new QName(first.lookupNamespaceURI(prefix), code.substring(code.indexOf(':') + 1)),
                    first.getElementsByTagName("faultstring").item(0).getTextContent(),
                    actor == null ? null : actor.getTextContent(), null);
        }
        outputValues = new ArrayList<Object>();
        for (Node n = first; n != null; n = n.getNextSibling()) {
            outputValues.add(SoapNodes.view(n));
        }
        if (returnType == null || first == null) {
            return null;
        }
        if (!XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(returnType.getNamespaceURI())) {
            return SoapNodes.view(first);
        }
        try {
            // An xsd type missing from SIMPLE_TYPES, such as dateTime, comes back as a String
            // rather than the Calendar JAX-RPC maps it to.
            return SIMPLE_TYPES.getOrDefault(returnType.getLocalPart(), String.class).getConstructor(String.class)
                    .newInstance(first.getTextContent().trim());
        } catch (ReflectiveOperationException e) {
            throw new RemoteException("Cannot read the " + returnType + " value " + first.getTextContent(), e.getCause());
        }
    }

    public List getOutputValues() {
        return outputValues;
    }

    static String envelope(String bodyContent) {
        return "<soapenv:Envelope xmlns:soapenv=\"" + ENV + "\"><soapenv:Body>" + bodyContent + "</soapenv:Body></soapenv:Envelope>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a SOAP message, leaving out the layout whitespace between elements as SOAP readers do. */
    static Document parse(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setIgnoringComments(true);
        Document doc = factory.newDocumentBuilder().parse(in);
        dropLayout(doc.getDocumentElement());
        return doc;
    }

    private static void dropLayout(Node parent) {
        for (Node n = parent.getFirstChild(), next; n != null; n = next) {
            next = n.getNextSibling();
            if (n instanceof Element) {
                dropLayout(n);
            } else if (n.getNodeValue().isBlank() && (n.getPreviousSibling() instanceof Element || next instanceof Element)) {
                parent.removeChild(n);
            }
        }
    }

    /** The Body element of a SOAP envelope. */
    static Element body(Document doc) throws SAXException {
        Node body = doc.getElementsByTagNameNS(ENV, "Body").item(0);
        if (body == null) {
            throw new SAXException("No SOAP body");
        }
        return (Element) body;
    }

    static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    /**
     * Each Call method from here on only throws UnsupportedOperationException, so getters such as
     * getReturnType or getProperty give nothing back in this stub even after the matching setter
     * was called.
     */
    public boolean isParameterAndReturnSpecRequired(QName operationName) {
        throw new UnsupportedOperationException();
    }

    public void addParameter(String paramName, QName xmlType, ParameterMode parameterMode) {
        throw new UnsupportedOperationException();
    }

    public QName getParameterTypeByName(String paramName) {
        throw new UnsupportedOperationException();
    }

    public QName getReturnType() {
        throw new UnsupportedOperationException();
    }

    public void removeAllParameters() {
        throw new UnsupportedOperationException();
    }

    public QName getOperationName() {
        throw new UnsupportedOperationException();
    }

    public QName getPortTypeName() {
        throw new UnsupportedOperationException();
    }

    public void setPortTypeName(QName portType) {
        throw new UnsupportedOperationException();
    }

    public String getTargetEndpointAddress() {
        throw new UnsupportedOperationException();
    }

    public Object getProperty(String name) {
        throw new UnsupportedOperationException();
    }

    public void removeProperty(String name) {
        throw new UnsupportedOperationException();
    }

    public Iterator getPropertyNames() {
        throw new UnsupportedOperationException();
    }

    public Object invoke(QName operationName, Object[] inputParams) {
        throw new UnsupportedOperationException();
    }

    public void invokeOneWay(Object[] params) {
        throw new UnsupportedOperationException();
    }

    public Map getOutputParams() {
        throw new UnsupportedOperationException();
    }
}
