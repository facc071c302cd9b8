/*
 * Checks what BpelGenerationHelper produces for a generated SCA module: project and descriptor
 * files, the import, artifact and component files for called WSDL services, and the BPEL process
 * itself. The fixtures build process models from invoke, assign and while objects, linked through
 * setChildren and setFirstOperation, with from-fields pointing back at earlier invokes. These are
 * passed, together with the parsed SimpleMathFunctions WSDL and the tester's interface messages,
 * to getBPELFileContents. The output is parsed namespace-aware, and small DOM helpers extract
 * attribute lists, activity order, copy pairs and named elements by local name, so the assertions
 * do not depend on prefixes. Some tests also read generated WSDL back through IIFWsdlHelperBean.
 */
package com.ibm.frameworks.industrial.bpel.helper;

import static com.ibm.frameworks.industrial.ModelParsersTest.printedBy;
import static com.ibm.frameworks.industrial.ModelParsersTest.sample;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.FromFieldDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessAssignActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessWhileStatementVO;
import com.ibm.frameworks.industrial.process.vo.ReplyAssignActivityVO;
import com.ibm.frameworks.industrial.wsdl.vo.PartVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelperBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class BpelGenerationHelperTest {
	/**
	 * Serves as the parsed math WSDL's original URL and as every invoke fixture's service URL, so
	 * both refer to the same address.
	 */
	static final String URL = "http://localhost/test/SimpleMathFunctions.wsdl";
	static final String PROJECT = "TestProjectTwo";
	final BpelGenerationHelper bgh = BpelGenerationHelper.getDefault();
	final PpwTesterClass ppw = PpwTesterClass.getDefault();

	@Test
	void stringHelpers() {
		assertEquals("TestProject", bgh.changeFirstLetterCase("testProject", true));
		assertEquals("testProject", bgh.changeFirstLetterCase("TestProject", false));
		// Duplicates are dropped while keeping first-occurrence order: b, a, b gives b, a.
		assertEquals(Arrays.asList("b", "a"), bgh.removeDuplicateNames(new ArrayList<>(Arrays.asList("b", "a", "b"))));
		// The schema path is made relative to the WSDL's folder /opt/wsdl and uses the platform
		// separator.
		assertEquals(File.separator + "types" + File.separator + "Types.xsd",
				bgh.shortenXsdFileName("file:/opt/wsdl/types/Types.xsd", "file:/opt/wsdl/Service.wsdl"));
	}

	@Test
	void interfaceWsdlIsReadBackThroughTheExportWsdl(@TempDir Path dir) throws Exception {
		WsdlData data = exportWsdl(dir);
		assertEquals("testProjectTwoInterfaceExport1_testProjectTwoInterfaceHttpPort", data.getService().getPorts()[0].getName());
		// Port 9080, as passed to getExportWsdlFileContents, appears in the export's SOAP address.
		assertEquals("http://localhost:9080/TestProjectTwoWeb/sca/testProjectTwoInterfaceExport1", data.getService().getPorts()[0].getSoapAddr());
		assertEquals("testProjectTwoInterface.wsdl", data.getImports().get(0).getFileName());
		assertEquals("http://TestProjectTwo/testProjectTwoInterface", data.getImports().get(0).getNameSpace());
		assertEquals("operation1", data.getService().getPorts()[0].getBindings()[0].getOperations()[0].getName());
		// Besides requestType and the two numbers, the request part carries the EAM control fields
		// in this order.
		assertEquals(Arrays.asList("requestType", "number1", "number2", "EAMEventId", "EAMEnableDisable", "EAMDebugProc"), fieldNames(data, "operation1"));
		assertEquals(Arrays.asList("result", "EAMErrorReason", "EAMErrorCode"), fieldNames(data, "operation1Response"));
	}

	@Test
	void moduleDescriptorFiles() throws Exception {
		for (String xml : Arrays.asList(bgh.getRuntimeFileContents(), bgh.getExportInterfaceFileContents(PROJECT),
				bgh.getMonitorFileContents(PROJECT), bgh.getSCAModuleFileContents(PROJECT), bgh.getSCAModuleAttributesFileContents(PROJECT)))
			parse(xml);
		// The project name is given with a lowercase first letter, yet the file's name element is
		// TestProjectTwo.
		assertEquals(PROJECT, parse(bgh.getProjectFileContents("testProjectTwo")).getElementsByTagName("name").item(0).getTextContent());
		assertEquals(MessageHelper.getFormattedDebugMessage(MessageHelper.serverSideFacade, "macroClassPath", null),
				attributes(parse(bgh.getClasspathFileContents()), "classpathentry", "path").get(1));
		// Adder appears twice in the list but gives only one import.
		Document modulex = parse(bgh.getSCAModuleXFileContents(PROJECT, new ArrayList<>(Arrays.asList("Adder", "Divider", "Adder"))));
		assertEquals(Arrays.asList("AdderImport", "DividerImport"), attributes(modulex, "import", "name"));
		// The imports are laid out 50 units apart vertically, starting at 225.
		assertEquals(Arrays.asList("225", "275"), attributes(modulex, "import", "y"));
		Manifest manifest = new Manifest(new ByteArrayInputStream(bgh.getManifestFileContents().getBytes("UTF-8")));
		assertEquals("1.0", manifest.getMainAttributes().getValue("Manifest-Version"));
	}

	@Test
	void importArtifactsAndComponentOfTheCalledServices() throws Exception {
		Document imp = parse(bgh.getImportFileContents(PROJECT, simpleMath(), true));
		// The endpoint is the service address from the WSDL, not URL. The third argument, true,
		// shows up as a qualifier value.
		assertEquals("http://localhost:9080/SimpleMath/services/SimpleMathFunctions?a=1&b=2", attributes(imp, "binding.ws", "endpoint").get(0));
		assertEquals("ns1:SimpleMathFunctionsPortType", attributes(imp, "interface", "portType").get(0));
		assertEquals("true", attributes(imp, "qualifier", "value").get(0));
		ArrayList<WsdlData> list = new ArrayList<>(Arrays.asList(simpleMath()));
		Document artifacts = parse(bgh.getArtifactsFileContents(PROJECT, list));
		// The process's own partner link type comes first, then one for each called port type.
		assertEquals(Arrays.asList("TestProjectTwoProcessPLT", "SimpleMathFunctionsPortTypePLT"), attributes(artifacts, "partnerLinkType", "name"));
		assertEquals(Arrays.asList("testProjectTwoInterface.wsdl", "SimpleMathFunctions.wsdl"), attributes(artifacts, "import", "location"));
		Document component = parse(bgh.getComponentFileContents(PROJECT, list));
		// One method per operation of the port type, in WSDL order.
		assertEquals(Arrays.asList("add2Numbers", "subtract2Numbers", "multiple2Numbers", "divide2Numbers", "remainder2Numbers", "power2Numbers"),
				attributes(component, "method", "name"));
		assertEquals("SimpleMathFunctionsServiceImport", attributes(component, "wire", "target").get(0));
	}

	@Test
	void bpelOfTheTesterProcess() throws Exception {
		Document bpel = testerBpel();
		assertEquals(Arrays.asList("ProcessPartner", "SimpleMathFunctionsPortType"), attributes(bpel, "partnerLink", "name"));
		assertTrue(attributes(bpel, "variable", "name").containsAll(Arrays.asList("RequestType", "Number1", "Number2", "EAMEventId",
				"EAMDebugProc", "EAMEnableDisable", "Result", "EAMErrorReason", "EAMErrorCode", "Add2Numbersns0In", "Power2Numbersns0Out")));
		// Only the last direct sequence is checked: the six service calls run in order between
		// receive and reply.
		assertEquals(Arrays.asList("receive", "add2Numbers", "subtract2Numbers", "multiple2Numbers", "divide2Numbers", "remainder2Numbers",
				"power2Numbers", "reply"), activities(lastChild(bpel.getDocumentElement(), "sequence")));
		// the fault handler replies with error code -1
		Element faultHandlers = lastChild(bpel.getDocumentElement(), "faultHandlers");
		assertTrue(copies(faultHandlers).contains("-1>EAMErrorCode"));
		// The main sequence copies the literal 35 into Result.
		assertTrue(copies(lastChild(bpel.getDocumentElement(), "sequence")).contains("35>Result"));
	}

	@Test
	void testerPrintsTheBpelOfAProcessThatCallsAService(@TempDir Path dir) throws Exception {
		// the sample with every service in the WSDL _000/SimpleMathFunctions.wsdl of dir, named by its file URL
		Path xmi = Files.writeString(dir.resolve("enterprise.xmi"), sample("enterprise.xmi").replace(URL, "_000/SimpleMathFunctions.wsdl"));
		Path wsdl = Files.createDirectories(dir.resolve("_000")).resolve("SimpleMathFunctions.wsdl");
		Files.copy(Path.of("stubs/standin/SimpleMathFunctions.wsdl"), wsdl);
		Files.copy(Path.of("stubs/standin/SimpleMathTypes.xsd"), dir.resolve("_000/SimpleMathTypes.xsd"));
		String text = printedBy(() -> new BpelGenerationTester().printBPELContents("Flow1", xmi.toString(), "Request1", "Response1",
				new String[] { wsdl.toFile().toURI().toString() }, dir.toString()));
		// Everything after the marker is parsed as the BPEL document.
		Document bpel = parse(text.substring(text.indexOf("BPEL Result===>") + "BPEL Result===>".length()));
		assertEquals(Arrays.asList("ProcessPartner", "SimpleMathFunctionsPortType"), attributes(bpel, "partnerLink", "name"));
	}

	@Test
	void testerSaysWhyItPrintsNoBpel(@TempDir Path dir) throws Exception {
		Path xmi = Files.writeString(dir.resolve("enterprise.xmi"), sample("enterprise.xmi"));
		String text = printedBy(() -> new BpelGenerationTester().printBPELContents("Flow2", xmi.toString(), "Request1", "Response1",
				new String[0], dir.toString()));
		// Flow2 with no WSDL URLs makes generation fail, and the tester prints the exception text
		// instead of BPEL.
		assertTrue(text.contains("Exception generating BPEL!!! java.lang.NullPointerException"), text);
	}

	@Test
	void eachInvokeIsWrappedInItsEnableCheckAndFollowedByItsDebugLog() throws Exception {
		NodeList invokes = testerBpel().getElementsByTagNameNS("*", "invoke");
		int n = 0;
		for (int i = 0; i < invokes.getLength(); i++) {
			Element invoke = (Element) invokes.item(i);
			// Snippet invokes, including the debug log invokes, carry operation "null" and are
			// skipped. That is why n counts exactly the six service calls.
			if (invoke.getAttribute("operation").equals("null"))
				continue;
			String condition = ancestor(invoke, "case").getElementsByTagNameNS("*", "condition").item(0).getTextContent();
			assertTrue(condition.contains("new com.ibm.frameworks.industrial.macro.conditionmacros.IsEnabledActivity()"), condition);
			// The index given to the enable check counts service calls from 0 in document order,
			// matching n before the increment.
			assertTrue(condition.contains("= EAMEnableDisable;") && condition.contains("= new Integer(" + n++ + ");"), condition);
			// The next element sibling of each call, skipping text nodes, is its debug switch.
			Element debugSwitch = nextElement(invoke);
			assertTrue(debugSwitch.getTextContent().contains("NumberGreaterThan"));
			// The log name is built from the capitalised operation and the same index: the first
			// call gives LogAdd2Numbersns0No0.
			assertEquals("Log" + bgh.changeFirstLetterCase(invoke.getAttribute("operation"), true) + "ns0No" + (n - 1),
					attributes(debugSwitch, "invoke", "name").get(0));
		}
		assertEquals(6, n);
	}

	@Test
	void bpelOfAWhileLoopWithAssignments() throws Exception {
		ProcessWhileStatementVO loop = new ProcessWhileStatementVO();
		loop.setLoopCounterName("Counter");
		loop.setMacroClassName("com.ibm.frameworks.industrial.macro.conditionmacros.NumberGreaterThan");
		// The macro receives the request's number1 and then the loop counter, which appear below
		// as objectArray[0] and objectArray[1].
		loop.setConditionFields(new ArrayList<>(Arrays.asList(field("/number1", null), text("Counter"))));
		ProcessInvokeActivityVO add = invoke("add2Numbers");
		loop.setFirstOperation(add);
		// add's number1 gets the literal 7, and its number2 gets the request's number2 through the
		// GetSubString macro.
		assign(add, "parameters/number1", null, text("7"));
		assign(add, "parameters/number2", "com.ibm.frameworks.industrial.macro.assignmacros.GetSubString", field("/number2", null));
		ProcessInvokeActivityVO subtract = invoke("subtract2Numbers");
		add.setChildren(subtract);
		// Pointing at add's result makes the BPEL copy from add's output variable,
		// Add2Numbersns0Out.
		assign(subtract, "parameters/number1", null, field("parameters/result", add));
		Document bpel = bpel(loop, reply());
		// The counter variable's name is looked up by its Counter prefix rather than written out,
		// since the generator may add a suffix.
		String counter = attributes(bpel, "variable", "name").stream().filter(s -> s.startsWith("Counter")).findFirst().get();
		Element whileElement = (Element) bpel.getElementsByTagNameNS("*", "while").item(0);
		String condition = whileElement.getElementsByTagNameNS("*", "condition").item(0).getTextContent();
		assertTrue(condition.contains("objectArray[0] = Number1;") && condition.contains("objectArray[1] = " + counter + ";"), condition);
		// Inside the loop the two calls run first, then a Set snippet updates the counter.
		assertEquals(Arrays.asList("add2Numbers", "subtract2Numbers", "Set" + counter), activities(whileElement).subList(0, 3));
		String addSnippet = named(whileElement, "invoke", "AssignAdd2Numbersns0").getTextContent();
		// A literal assigned to an int field is written with a cast, (int)7.
		assertTrue(addSnippet.contains("Add2Numbersns0In.setInt(\"/number1\", (int)7);"), addSnippet);
		assertTrue(addSnippet.contains("assignMacro = new com.ibm.frameworks.industrial.macro.assignmacros.GetSubString();"), addSnippet);
		assertTrue(addSnippet.contains("objectArray[0] = Number2;"), addSnippet);
		// Only the field taken from add is a variable copy. The literal and the macro input are
		// set inside the snippet instead.
		assertEquals(Arrays.asList("Add2Numbersns0Out"), attributes(whileElement, "from", "variable"));
		assertEquals(Arrays.asList("receive", "add2Numbers", "subtract2Numbers", "Set" + counter, "reply"),
				activities(lastChild(bpel.getDocumentElement(), "sequence")));
	}

	@Test
	void onlyTheWildcardEntryOfAMacroIsReadAsAList() throws Exception {
		ProcessInvokeActivityVO add = invoke("add2Numbers");
		ProcessInvokeActivityVO subtract = invoke("subtract2Numbers");
		add.setChildren(subtract);
		// A from-field ending in [*] is the one read as a list through an iterator. The plain
		// field added next to it, on the same assignment, is read as a single int.
		assign(subtract, "parameters/number1", "com.ibm.frameworks.industrial.macro.assignmacros.GetSubString", field("parameters/result[*]", add));
		((ProcessAssignActivityVO) subtract.getAssignmentStatements().get(0)).getFromFields().add(field("parameters/result", add));
		String snippet = named(bpel(add, reply()).getDocumentElement(), "invoke", "AssignSubtract2Numbersns0").getTextContent();
		assertTrue(snippet.contains("iter = (boCopy.copy(Add2Numbersns0Out)).getList(\"/parameters/result\").iterator();"), snippet);
		assertTrue(snippet.contains("objectArray[1] = new Integer(Add2Numbersns0Out.getInt(\"/result\"))"), snippet);
	}

	@Test
	void aRepeatedCallGetsItsOwnNumberedOutputVariable() throws Exception {
		ProcessInvokeActivityVO first = invoke("add2Numbers");
		ProcessInvokeActivityVO second = invoke("add2Numbers");
		ProcessInvokeActivityVO subtract = invoke("subtract2Numbers");
		first.setChildren(second);
		second.setChildren(subtract);
		assign(subtract, "parameters/number1", null, field("parameters/result", first));
		assign(subtract, "parameters/number2", null, field("parameters/result", second));
		Document bpel = bpel(first, reply());
		// The second call of the same operation gets its own output variable, numbered with suffix
		// 1.
		assertTrue(attributes(bpel, "variable", "name").containsAll(Arrays.asList("Add2Numbersns0Out", "Add2Numbersns0Out1")));
		// Invokes without an output variable are filtered out, leaving only the service calls in
		// document order.
		assertEquals(Arrays.asList("Add2Numbersns0Out", "Add2Numbersns0Out1", "Subtract2Numbersns0Out"), attributes(bpel, "invoke", "outputVariable")
				.stream().filter(s -> s.length() > 0).collect(java.util.stream.Collectors.toList()));
		// Each assignment copies from the output variable of the exact invoke its field names.
		assertEquals(Arrays.asList("Add2Numbersns0Out", "Add2Numbersns0Out1"), attributes(bpel, "from", "variable"));
	}

	@Test
	void namespacesAreNumberedInOneBlockPerWsdl(@TempDir Path dir) throws Exception {
		WsdlData export = exportWsdl(dir);
		ArrayList<WsdlData> list = new ArrayList<>(Arrays.asList(simpleMath(), export));
		String exportNs = "http://TestProjectTwo/testProjectTwoInterface/Binding";
		String interfaceNs = "http://TestProjectTwo/testProjectTwoInterface";
		for (String xml : Arrays.asList(bgh.getArtifactsFileContents(PROJECT, list), bgh.getComponentFileContents(PROJECT, list))) {
			Element root = parse(xml).getDocumentElement();
			// Prefixes are handed out per WSDL in list order: ns2 for the math namespace, then ns3
			// and ns4 for the export's binding namespace and its imported interface namespace.
			assertEquals(Arrays.asList("http://localhost/test/SimpleMathFunctions", exportNs, interfaceNs),
					Arrays.asList(root.lookupNamespaceURI("ns2"), root.lookupNamespaceURI("ns3"), root.lookupNamespaceURI("ns4")));
			assertTrue(attributes(root, "*", "portType").contains("ns4:testProjectTwoInterface"));
		}
		// the same service listed again gets no second partner link
		list.add(simpleMath());
		// Null messages and no activities still produce a document with one partner link per
		// distinct service.
		Document bpel = parse(bgh.getBPELFileContents(PROJECT, list, null, null, new ProcessActivitiesVO[0]));
		assertEquals(interfaceNs, bpel.getDocumentElement().lookupNamespaceURI("ns3"));
		assertEquals(Arrays.asList("ProcessPartner", "SimpleMathFunctionsPortType", "testProjectTwoInterface"), attributes(bpel, "partnerLink", "name"));
	}

	// --- fixtures

	static WsdlData simpleMath() throws Exception {
		WsdlData data = new IIFWsdlHelperBean().readWsdlFile("stubs/standin/SimpleMathFunctions.wsdl");
		data.setOriginalUrl(URL);
		return data;
	}

	WsdlData exportWsdl(Path dir) throws Exception {
		// The tester's interface messages: index 0 is the request and index 1 the response,
		// operation1 and operation1Response.
		ArrayList messages = ppw.getInterfaceMessages();
		Files.writeString(dir.resolve("testProjectTwoInterface.wsdl"), bgh.getInterfaceDocumentContents(PROJECT,
				(MessageDefinitionVO) messages.get(0), (MessageDefinitionVO) messages.get(1)));
		Path export = dir.resolve("TestProjectTwo_testProjectTwoInterfaceExport1.wsdl");
		// Written in the same folder as the interface WSDL, so the import, which is named by file
		// name only, resolves when the export is read back.
		Files.writeString(export, bgh.getExportWsdlFileContents(PROJECT, "9080"));
		return new IIFWsdlHelperBean().readWsdlFile(export.toString());
	}

	Document testerBpel() throws Exception {
		return bpel(ppw.getActivities());
	}

	/**
	 * Generates BPEL for the given top-level activities, with the math WSDL as the only called
	 * service.
	 */
	Document bpel(ProcessActivitiesVO... activities) throws Exception {
		ArrayList messages = ppw.getInterfaceMessages();
		return parse(bgh.getBPELFileContents(PROJECT, new ArrayList<>(Arrays.asList(simpleMath())), (MessageDefinitionVO) messages.get(0),
				(MessageDefinitionVO) messages.get(1), activities));
	}

	ReplyAssignActivityVO reply() {
		// The reply uses the response message and sets Result to the literal 1.
		ReplyAssignActivityVO reply = new ReplyAssignActivityVO(null, (MessageDefinitionVO) ppw.getInterfaceMessages().get(1));
		assign(reply, "Result", null, text("1"));
		return reply;
	}

	static ProcessInvokeActivityVO invoke(String operation) {
		ProcessInvokeActivityVO invoke = new ProcessInvokeActivityVO(null);
		// Every invoke fixture shares the same URL, port and binding, so only the operation
		// differs.
		invoke.setServiceURL(URL);
		invoke.setPort("SimpleMathFunctions");
		invoke.setBinding("SimpleMathFunctionsSoapBinding");
		invoke.setOperation(operation);
		return invoke;
	}

	/**
	 * The assign attaches itself to owner through its constructor and nothing is returned. Further
	 * from-fields are added by fetching it from the owner's assignment statements.
	 */
	static void assign(ProcessInvokeActivityVO owner, String to, String macro, FromFieldDefinitionVO from) {
		ProcessAssignActivityVO assign = new ProcessAssignActivityVO(owner);
		assign.setToFieldName(to);
		assign.setMacroClassName(macro);
		assign.getFromFields().add(from);
	}

	static FromFieldDefinitionVO field(String name, ProcessInvokeActivityVO invoke) {
		FromFieldDefinitionVO from = new FromFieldDefinitionVO();
		from.setFromFieldName(name);
		from.setFromInvokeActivity(invoke);
		return from;
	}

	static FromFieldDefinitionVO text(String text) {
		FromFieldDefinitionVO from = new FromFieldDefinitionVO();
		from.setFromText(text);
		return from;
	}

	// --- reading the generated XML

	static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed, because without it getElementsByTagNameNS and
		// getLocalName below would find nothing.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	static List<String> attributes(Node root, String localName, String attribute) {
		// Matches elements in any namespace. Elements without the attribute are skipped rather
		// than adding empty strings.
		NodeList list = root instanceof Document ? ((Document) root).getElementsByTagNameNS("*", localName)
				: ((Element) root).getElementsByTagNameNS("*", localName);
		List<String> values = new ArrayList<>();
		for (int i = 0; i < list.getLength(); i++)
			if (((Element) list.item(i)).hasAttribute(attribute))
				values.add(((Element) list.item(i)).getAttribute(attribute));
		return values;
	}

	// receive, service invokes (by operation), snippets named Set..., reply in document order
	static List<String> activities(Element root) {
		List<String> names = new ArrayList<>();
		// The "*" wildcard yields every descendant element in document order, which the returned
		// activity list keeps.
		NodeList all = root.getElementsByTagNameNS("*", "*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			if (e.getLocalName().equals("receive") || e.getLocalName().equals("reply"))
				names.add(e.getLocalName());
			else if (e.getLocalName().equals("invoke") && !e.getAttribute("operation").equals("null"))
				names.add(e.getAttribute("operation"));
			else if (e.getLocalName().equals("invoke") && e.getAttribute("name").startsWith("Set"))
				names.add(e.getAttribute("name"));
		}
		return names;
	}

	// each copy as "from text or variable>to variable"
	static List<String> copies(Element root) {
		List<String> copies = new ArrayList<>();
		NodeList list = root.getElementsByTagNameNS("*", "copy");
		for (int i = 0; i < list.getLength(); i++) {
			Element from = (Element) ((Element) list.item(i)).getElementsByTagNameNS("*", "from").item(0);
			Element to = (Element) ((Element) list.item(i)).getElementsByTagNameNS("*", "to").item(0);
			// Uses the from's variable name when it has one, otherwise its trimmed text, giving
			// pairs such as -1>EAMErrorCode.
			copies.add((from.hasAttribute("variable") ? from.getAttribute("variable") : from.getTextContent().trim()) + ">" + to.getAttribute("variable"));
		}
		return copies;
	}

	static Element lastChild(Element parent, String localName) {
		Element last = null;
		// Only direct children are examined, and the last match wins.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getLocalName().equals(localName))
				last = (Element) n;
		return last;
	}

	static Element named(Element root, String localName, String name) {
		NodeList list = root.getElementsByTagNameNS("*", localName);
		for (int i = 0; i < list.getLength(); i++)
			if (((Element) list.item(i)).getAttribute("name").equals(name))
				return (Element) list.item(i);
		// fail always throws, so the return exists only to satisfy the compiler, and the message
		// is the name that was not found.
		return fail(name);
	}

	static Element ancestor(Element e, String localName) {
		Node n = e.getParentNode();
		// Requires such an ancestor to exist. Otherwise the walk runs past the document and fails
		// with a NullPointerException.
		while (!localName.equals(n.getLocalName()))
			n = n.getParentNode();
		return (Element) n;
	}

	static Element nextElement(Element e) {
		Node n = e.getNextSibling();
		// Skips whitespace text between elements, and fails if no element sibling follows.
		while (!(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	static List<String> fieldNames(WsdlData data, String partName) {
		List<String> names = new ArrayList<>();
		// Collects the fields of every part with that name, in part order and then field order.
		for (PartVO part : data.getService().getParts())
			if (part.getName().equals(partName))
				for (int i = 0; i < part.getFields().length; i++)
					names.add(part.getFields()[i].getName());
		return names;
	}
}
