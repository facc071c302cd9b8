// Stand-in for the web services the project calls: the SimpleMathFunctions partner service and the process server's SCA HTTP exports of started processes.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * On one loopback port:
 * GET /test/SimpleMathFunctions.wsdl and /test/SimpleMathTypes.xsd give the sample WSDL, with the address of this
 * server, and its types;
 * POST /SimpleMath/services/SimpleMathFunctions answers its operation add2Numbers with an add2NumbersResult holding the
 * sum of number1 and number2 as result;
 * POST /&lt;Cap&gt;Web/sca/&lt;low&gt;InterfaceExport1 answers operation1 of a started process with an
 * operation1Response holding the fields that the process's interface WSDL gives it: the input of
 * the same name, else the empty value of the field's type (the process itself is not run).
 * Failures are answered as SOAP faults; a process that is not started gets 404.
 */
public final class SoapEndpoints {
    private static final Pattern EXPORT = Pattern.compile("/(\\w+)Web/sca/(\\w+)InterfaceExport1");

    private SoapEndpoints() {
    }

    /**
     * Starts the endpoints on this port of the loopback (0 for any free one) and returns the server.
     * interfaces gives, for the name of a process ("AddNumbers0"), the location (URI) of its
     * interface WSDL when its module is started, else null.
     */
    public static HttpServer start(int port, Function<String, String> interfaces) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String file : new String[] { "SimpleMathFunctions.wsdl", "SimpleMathTypes.xsd" }) {
            server.createContext("/test/" + file, exchange -> {
                try (InputStream in = SoapEndpoints.class.getResourceAsStream(file)) {
                    send(exchange, 200, new String(in.readAllBytes(), StandardCharsets.UTF_8)
                            .replace("localhost:9080", "localhost:" + server.getAddress().getPort()));
                }
            });
        }
        server.createContext("/SimpleMath/services/SimpleMathFunctions", exchange -> answer(exchange, null));
        server.createContext("/", exchange -> {
            Matcher export = EXPORT.matcher(exchange.getRequestURI().getPath());
            String wsdl = export.matches() ? interfaces.apply(export.group(1)) : null;
            if (wsdl == null) {
                send(exchange, 404, "");
            } else {
                answer(exchange, wsdl);
            }
        });
        server.start();
        return server;
    }

    /** Answers a SOAP request: with the interface WSDL of a process, as its export; without, as SimpleMathFunctions. */
    private static void answer(HttpExchange exchange, String interfaceWsdl) throws IOException {
        try {
            Element operation = SoapCall.firstElement(SoapCall.body(SoapCall.parse(exchange.getRequestBody())));
            Map<String, String> inputs = new HashMap<String, String>();
            for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
                inputs.put(n.getLocalName(), n.getTextContent());
            }
            String ns = SoapCall.escape(operation.getNamespaceURI());
            String response = interfaceWsdl == null ? "add2NumbersResult" : operation.getLocalName() + "Response";
            StringBuilder reply = new StringBuilder("<r:").append(response).append(" xmlns:r=\"").append(ns).append("\">");
            if (interfaceWsdl == null) {
                if (!operation.getLocalName().equals("add2Numbers")) {
                    throw new IllegalArgumentException("No operation " + operation.getLocalName());
                }
                reply.append("<result>").append(Math.addExact(Integer.parseInt(inputs.get("number1").trim()),
                        Integer.parseInt(inputs.get("number2").trim()))).append("</result>");
            } else {
                for (Element field : responseFields(interfaceWsdl, operation.getLocalName() + "Response")) {
                    String name = field.getAttribute("name");
                    String type = field.getAttribute("type");
                    String value = inputs.containsKey(name) ? inputs.get(name)
                            : type.matches(".*(int|integer|long|short|byte|float|double|decimal)") ? "0"
                            : type.endsWith("boolean") ? "false" : "";
                    reply.append('<').append(name).append('>').append(SoapCall.escape(value)).append("</").append(name).append('>');
                }
            }
            send(exchange, 200, SoapCall.envelope(reply.append("</r:").append(response).append('>').toString()));
        } catch (Exception e) {
            send(exchange, 500, SoapCall.envelope("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>"
                    + SoapCall.escape(e.toString()) + "</faultstring></soapenv:Fault>"));
        }
    }

    /** The fields (xsd element declarations) of the element of this name in the WSDL's schema. */
    private static Element[] responseFields(String wsdl, String elementName) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        NodeList elements = factory.newDocumentBuilder().parse(wsdl).getElementsByTagNameNS(XMLConstants.W3C_XML_SCHEMA_NS_URI, "element");
        for (int i = 0; i < elements.getLength(); i++) {
            Element response = (Element) elements.item(i);
            if (response.getAttribute("name").equals(elementName)) {
                NodeList fields = response.getElementsByTagNameNS(XMLConstants.W3C_XML_SCHEMA_NS_URI, "element");
                Element[] result = new Element[fields.getLength()];
                for (int j = 0; j < result.length; j++) {
                    result[j] = (Element) fields.item(j);
                }
                return result;
            }
        }
        throw new IllegalArgumentException("No element " + elementName + " in " + wsdl);
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0) {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
