/*
 * Session EJB that turns a WSDL file into WsdlData. readWsdlFile reads the definition with WSDL4J,
 * walks its schemas and imported definitions to collect named structures into one sorted map, then
 * builds a ServiceVO from the first service with its ports, bindings and operations. Message
 * structures are added to that map while bindings are read, before the map is copied into the
 * service. getWsdlData puts a static, by-URL cache in front of readWsdlFile, and flushWsdlCache
 * empties it.
 */
package com.ibm.frameworks.industrial.wsdlparser;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.wsdl.vo.BindingVO;
import com.ibm.frameworks.industrial.wsdl.vo.FieldVO;
import com.ibm.frameworks.industrial.wsdl.vo.ImportVO;
import com.ibm.frameworks.industrial.wsdl.vo.OperationVO;
import com.ibm.frameworks.industrial.wsdl.vo.PartVO;
import com.ibm.frameworks.industrial.wsdl.vo.PortVO;
import com.ibm.frameworks.industrial.wsdl.vo.ServiceVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaReference;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Session EJB that reads WSDL files into WsdlData and keeps the ones read by URL in a cache
 * shared by all instances.
 */
public class IIFWsdlHelperBean implements SessionBean {
	static final long serialVersionUID = -1L;
	/**
	 * Static, so every bean instance in the JVM shares one cache; entries stay until
	 * flushWsdlCache.
	 */
	private static final Hashtable<String, WsdlData> wsdlCache = new Hashtable<String, WsdlData>();
	private SessionContext mySessionCtx;

	public SessionContext getSessionContext() {
		return mySessionCtx;
	}

	public void setSessionContext(SessionContext ctx) {
		mySessionCtx = ctx;
	}

	public void ejbCreate() throws CreateException {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbRemove() {
	}

	/**
	 * Purges all wsdls in local cache.
	 */
	public void flushWsdlCache() throws CommandExtendException {
		wsdlCache.clear();
	}

	/**
	 * Returns the cached data of the WSDL at this URL, reading and caching it on first use.
	 */
	public WsdlData getWsdlData(String name) throws CommandExtendException {
		// The location string is the cache key, so two spellings of the same URL are read and
		// cached separately.
		WsdlData data = wsdlCache.get(name);
		if (data == null) {
			data = readWsdlFile(name);
			wsdlCache.put(name, data);
		}
		return data;
	}

	/**
	 * Reads the WSDL at this location (URL or file path), with the WSDLs it imports and the XSD
	 * files its schemas include, into a WsdlData of its first service.
	 */
	public WsdlData readWsdlFile(String wsdlLocation) throws CommandExtendException {
		Definition def;
		try {
			WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
			reader.setFeature("javax.wsdl.verbose", false);
			def = reader.readWSDL(wsdlLocation);
		} catch (WSDLException e) {
			throw new CommandExtendException(e.getMessage(), null, "Cannot read WSDL " + wsdlLocation + ": " + e.getMessage(), e);
		}
		WsdlData data = new WsdlData();
		data.setOriginalUrl(wsdlLocation);
		// Keyed by structure name; later entries with the same name replace earlier ones, and the
		// TreeMap keeps the final part list sorted by name.
		TreeMap<String, PartVO> parts = new TreeMap<String, PartVO>();
		// Global elements declared with a type attribute, mapped from element name to that type's
		// local name; they are resolved only after all schemas are read, since the type may be
		// declared later or in an included file.
		Hashtable<String, String> elementTypes = new Hashtable<String, String>();
		readDefinition(def, data, parts, elementTypes, true);
		// global elements typed by a named type take that type's fields
		for (String element : elementTypes.keySet()) {
			// An element typed by a known structure copies its fields; otherwise it becomes a
			// one-field part, e.g. element id of type xsd:string gives part id with field id of
			// type string.
			PartVO type = parts.get(elementTypes.get(element));
			// A structure already stored under the element's name, such as a same-named
			// complexType, is kept.
			if (!parts.containsKey(element))
				parts.put(element, new PartVO(element, type != null ? type.getFields()
						: new FieldVO[] { new FieldVO(element, elementTypes.get(element), null, false) }));
		}
		// Only the first service the map yields is read; any other service in the WSDL is left
		// out.
		Collection services = def.getAllServices().values();
		if (services.isEmpty())
			throw new CommandExtendException("No service in WSDL " + wsdlLocation);
		Service service = (Service) services.iterator().next();
		ArrayList<PortVO> ports = new ArrayList<PortVO>();
		// Copying the ports into a TreeMap orders them by name, so the port order stays the same
		// between reads.
		for (Object o : new TreeMap<Object, Object>(service.getPorts()).values()) {
			Port port = (Port) o;
			ports.add(new PortVO(port.getName(), service.getQName().getNamespaceURI(), getSoapAddr(port.getExtensibilityElements()),
					new BindingVO[] { readBinding(port.getBinding(), parts) }));
		}
		// This copy comes after the port loop because readBinding adds each message to the parts
		// map.
		ArrayList<PartVO> allParts = new ArrayList<PartVO>(parts.values());
		data.setService(new ServiceVO(service.getQName().getLocalPart(), service.getQName().getNamespaceURI(),
				ports.toArray(new PortVO[ports.size()]), allParts.toArray(new PartVO[allParts.size()])));
		return data;
	}

	/**
	 * Walks imported definitions recursively; only the top definition's own imports are recorded
	 * in data, while the schemas of all of them feed the same maps.
	 */
	private void readDefinition(Definition def, WsdlData data, TreeMap<String, PartVO> parts, Hashtable<String, String> elementTypes, boolean isTop) {
		if (def.getTypes() != null) {
			for (Object o : def.getTypes().getExtensibilityElements()) {
				if (o instanceof Schema)
					readSchema((Schema) o, data, parts, elementTypes);
			}
		}
		for (Object list : def.getImports().values()) {
			for (Object o : (List) list) {
				Import imp = (Import) o;
				if (isTop)
					data.getImports().add(new ImportVO(imp.getLocationURI(), imp.getNamespaceURI()));
				if (imp.getDefinition() != null)
					readDefinition(imp.getDefinition(), data, parts, elementTypes, false);
			}
		}
	}

	private void readSchema(Schema schema, WsdlData data, TreeMap<String, PartVO> parts, Hashtable<String, String> elementTypes) {
		// Only top-level declarations are scanned; a declaration without a name attribute is
		// stored under the empty string.
		for (Node n = schema.getElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element e = (Element) n;
			String name = e.getAttribute("name");
			if ("complexType".equals(e.getLocalName())) {
				parts.put(name, new PartVO(name, readFields(e, new ArrayList<FieldVO>())));
			} else if ("element".equals(e.getLocalName())) {
				// A typed element is resolved later through elementTypes; an element with an
				// inline type becomes a part at once.
				if (e.hasAttribute("type"))
					elementTypes.put(name, localName(e.getAttribute("type")));
				else
					parts.put(name, new PartVO(name, readFields(e, new ArrayList<FieldVO>())));
			}
		}
		// Included and imported schemas are followed alike.
		ArrayList<SchemaReference> refs = new ArrayList<SchemaReference>(schema.getIncludes());
		for (Object list : schema.getImports().values())
			refs.addAll((List) list);
		for (SchemaReference ref : refs) {
			Schema referenced = ref.getReferencedSchema();
			// The document base URI list stops the same XSD from being read twice, which also ends
			// include loops, and it becomes WsdlData's include list.
			if (referenced != null && !data.getIncludeXsdFiles().contains(referenced.getDocumentBaseURI())) {
				data.getIncludeXsdFiles().add(referenced.getDocumentBaseURI());
				readSchema(referenced, data, parts, elementTypes);
			}
		}
	}

	// the local elements of a type's content model, without going into their own types
	private FieldVO[] readFields(Element parent, ArrayList<FieldVO> fields) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element e = (Element) n;
			if ("element".equals(e.getLocalName())) {
				// A ref field takes the referenced element's local name as both its name and its
				// type.
				String type = e.hasAttribute("ref") ? e.getAttribute("ref") : e.getAttribute("type");
				// "xsd:int" gives prefix xsd; an unprefixed type gives null, which DOM resolves to
				// the default namespace.
				String prefix = type.indexOf(':') > 0 ? type.substring(0, type.indexOf(':')) : null;
				String name = e.hasAttribute("ref") ? localName(type) : e.getAttribute("name");
				String maxOccurs = e.getAttribute("maxOccurs");
				// Array when maxOccurs is "unbounded" or a number above 1; an absent attribute
				// reads as "" and gives false.
				fields.add(new FieldVO(name, localName(type), e.lookupNamespaceURI(prefix),
						"unbounded".equals(maxOccurs) || (maxOccurs.length() > 0 && Integer.parseInt(maxOccurs) > 1)));
			} else if (!"attribute".equals(e.getLocalName()) && !"annotation".equals(e.getLocalName())) {
				// Compositors such as sequence or choice are descended into, so their elements
				// join one flat list; attributes and annotations are skipped.
				readFields(e, fields);
			}
		}
		return fields.toArray(new FieldVO[fields.size()]);
	}

	private BindingVO readBinding(Binding binding, TreeMap<String, PartVO> parts) {
		// Stays document when no SOAP binding sets a style; when several do, the last one in the
		// list wins.
		String style = "document";
		for (Object o : binding.getExtensibilityElements()) {
			if (o instanceof SOAPBinding && ((SOAPBinding) o).getStyle() != null)
				style = ((SOAPBinding) o).getStyle();
			if (o instanceof SOAP12Binding && ((SOAP12Binding) o).getStyle() != null)
				style = ((SOAP12Binding) o).getStyle();
		}
		ArrayList<OperationVO> operations = new ArrayList<OperationVO>();
		for (Iterator it = binding.getBindingOperations().iterator(); it.hasNext();) {
			// Names and messages come from the abstract operation behind the binding operation.
			Operation op = ((BindingOperation) it.next()).getOperation();
			Message in = op.getInput() != null ? op.getInput().getMessage() : null;
			// A one-way operation has no output, so out is null and readMessageParts gives an
			// empty array.
			Message out = op.getOutput() != null ? op.getOutput().getMessage() : null;
			operations.add(new OperationVO(op.getName(), op.getInput() != null ? op.getInput().getName() : null,
					in != null ? in.getQName().getLocalPart() : null, in != null ? in.getQName().getNamespaceURI() : null,
					readMessageParts(in, parts), op.getOutput() != null ? op.getOutput().getName() : null,
					out != null ? out.getQName().getLocalPart() : null, readMessageParts(out, parts)));
		}
		QName portType = binding.getPortType().getQName();
		return new BindingVO(binding.getQName().getLocalPart(), style, portType.getLocalPart(), portType.getNamespaceURI(),
				operations.toArray(new OperationVO[operations.size()]));
	}

	// the message as one part with a field per message part, typed by its element or type; it is
	// also added to the parts under its name
	private PartVO[] readMessageParts(Message msg, TreeMap<String, PartVO> parts) {
		if (msg == null)
			return new PartVO[0];
		ArrayList<FieldVO> fields = new ArrayList<FieldVO>();
		for (Object o : msg.getOrderedParts(null)) {
			Part part = (Part) o;
			// Element-style parts are typed by their element, the others by their type.
			QName type = part.getElementName() != null ? part.getElementName() : part.getTypeName();
			fields.add(new FieldVO(part.getName(), type.getLocalPart(), type.getNamespaceURI(), false));
		}
		PartVO partVO = new PartVO(msg.getQName().getLocalPart(), fields.toArray(new FieldVO[fields.size()]));
		// A schema structure with the message's name keeps its place in the map; the message part
		// is still returned.
		if (!parts.containsKey(partVO.getName()))
			parts.put(partVO.getName(), partVO);
		return new PartVO[] { partVO };
	}

	private String getSoapAddr(List extensions) {
		for (Object o : extensions) {
			// The first SOAP 1.1 or 1.2 address in list order is used; a port with neither gets
			// null.
			if (o instanceof SOAPAddress)
				return ((SOAPAddress) o).getLocationURI();
			if (o instanceof SOAP12Address)
				return ((SOAP12Address) o).getLocationURI();
		}
		return null;
	}

	private String localName(String qname) {
		// "tns:Order" gives "Order"; with no colon indexOf is -1, so the whole string is returned.
		return qname.substring(qname.indexOf(':') + 1);
	}
}
