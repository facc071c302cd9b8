/*
 * Tests WebServiceRequestHelper's SOAP calls to a math service in two ways: through the
 * ServerSideUtilities bean, which takes a process invoke activity and an input map, and directly
 * through makeWebServiceCall with a hand-built CallParameters. startServer reads a shared base
 * address once before any test, so every helper depends on it having run first. The port-80 test
 * runs the helper's main in test mode instead. It first writes the WSDL files and registry entry
 * that main reads, then removes them and clears the static test-mode flag in a finally block,
 * whatever the outcome.
 */
package com.ibm.frameworks.industrial;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.frameworks.industrial.bpel.helper.BpelGenerationHelper;
import com.ibm.frameworks.industrial.field.vo.FieldDefinitionVO;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocalHome;
import com.ibm.frameworks.industrial.vo.CallParameters;
import com.ibm.frameworks.industrial.vo.ServiceParameter;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.stream.Stream;

import javax.naming.InitialContext;
import javax.xml.soap.SOAPElement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import standin.StandInServer;
import standin.WsAdmin;

/** Each call goes over HTTP to the stand-in server's endpoints at the catalog's bpelWebServiceAddr and port. */
class WebServiceRequestHelperTest {
	static final String NS = "http://localhost/test/SimpleMathFunctions";
	static String addr;

	@BeforeAll
	static void startServer() throws Exception {
		StandInServer.start();
		// Built only after the server has started, because the message catalog is read through the
		// running server side.
		addr = "http://" + MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "bpelWebServiceAddr", null) + ":"
				+ MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "bpelWebServicePort", null);
	}

	/**
	 * Asks the ServerSideUtilities bean to run ADD2NUMBERS on the given WSDL port with number1 as
	 * passed, number2 = 5 and number3 = 1. The port decides whether the operation is found at all,
	 * and number1's type lets a test force a failure on the service side.
	 */
	static CallParameters invoke(String port, Object number1) throws Exception {
		ProcessInvokeActivityVO pia = new ProcessInvokeActivityVO();
		pia.setServiceURL(addr + "/test/SimpleMathFunctions.wsdl");
		pia.setPort(port);
		pia.setBinding("simpleMathFunctionsSoapBinding");
		pia.setOperation("ADD2NUMBERS");
		HashMap<String, Serializable> in = new HashMap<>();
		// Cast rather than typed as int so that a String such as "seven" can be sent and make the
		// service fail to parse it.
		in.put("parameters/number1", (Serializable) number1);
		in.put("parameters/number2", 5);
		in.put("parameters/number3", 1);
		// The local home is looked up afresh on each call, and create() gives the bean instance
		// used for this single invocation.
		return ((ServerSideUtilitiesLocalHome) new InitialContext().lookup("java:comp/env/ejb/ServerSideUtilities")).create()
				.invokeWebService(pia, in);
	}

	@Test
	void invokesAProcessStepsWebServiceThroughTheBean() throws Exception {
		CallParameters cp = invoke("SimpleMathFunctions", 7);
		// The query part ?a=1&b=2 belongs to the service address in the WSDL and is kept in the
		// reported endpoint.
		assertEquals(addr + "/SimpleMath/services/SimpleMathFunctions?a=1&b=2", cp.getEndPtURL());
		// Worked value: 7 + 5 = 12, so number3 plays no part in the sum.
		assertEquals(12, cp.getCallResult());
		// A successful call reports only error code 0 and an empty reason as its output
		// parameters.
		assertEquals("[IndFrwksErrorCode=0, IndFrwksErrorReason=]", cp.getOutputParms().toString());
		// number3 matches no field of the operation's input and is left out
		assertEquals(2, cp.getInputParms().size());
	}

	@Test
	void aStepNotInTheWsdlGivesAnEmptyResultAndAFailingCallErrorCodeMinusOne() throws Exception {
		// An unknown port gives no endpoint and no outputs instead of throwing.
		CallParameters cp = invoke("NoSuchPort", 7);
		assertNull(cp.getEndPtURL());
		assertTrue(cp.getOutputParms().isEmpty());

		// A non-numeric number1 makes the call fail on the service side.
		cp = invoke("SimpleMathFunctions", "seven");
		// The failure's code -1 comes first, followed by a second parameter whose value names the
		// exception.
		assertEquals("IndFrwksErrorCode=-1", cp.getOutputParms().get(0).toString());
		assertTrue(cp.getOutputParms().get(1).getValue().toString().contains("NumberFormatException"), cp.toString());
		// no success code after the failure's
		assertEquals(2, cp.getOutputParms().size(), cp.toString());
	}

	/**
	 * Builds a named input with type "int" for the direct calls made by add.
	 */
	static ServiceParameter parm(String name, int value) {
		ServiceParameter p = new ServiceParameter();
		p.setName(name);
		p.setType("int");
		p.setValue(value);
		return p;
	}

	/**
	 * Calls add2Numbers directly in document style with number1 = 2 and number2 = 3. The three
	 * arguments choose how the returned value is typed and decoded.
	 */
	static CallParameters add(String returnNs, String returnType, String returnClass) {
		CallParameters cp = new CallParameters();
		cp.setEndPtURL(addr + "/SimpleMath/services/SimpleMathFunctions");
		cp.setServiceName("SimpleMathFunctions");
		cp.setPortName("SimpleMathFunctions");
		cp.setCallStyle("document");
		cp.setOperNameSpace(NS);
		cp.setOperName("add2Numbers");
		cp.addInputParm(parm("number1", 2));
		cp.addInputParm(parm("number2", 3));
		cp.setReturnTypeNameSpace(returnNs);
		cp.setReturnTypeName(returnType);
		cp.setReturnClass(returnClass);
		return new WebServiceRequestHelper().makeWebServiceCall(cp);
	}

	@Test
	void makesACallWithASimpleAndWithAComplexReturnType() {
		// With the XSD int type the result is a plain value, 2 + 3 = 5, and no output parameters
		// are listed.
		CallParameters cp = add(CallParameters.xsdNameSpace, "int", "java.lang.Integer");
		assertEquals(5, cp.getCallResult());
		assertTrue(cp.getOutputParms().isEmpty());

		// With the service's complex Result type, the raw SOAPElement becomes the result and its
		// child fields are listed as output parameters.
		cp = add(NS, "Result", SOAPElement.class.getName());
		assertInstanceOf(SOAPElement.class, cp.getCallResult());
		assertEquals("[result=5]", cp.getOutputParms().toString());

		// the WSDL type name as the return class, as an activity naming no class gives
		cp = add(NS, "Result", "Result");
		assertEquals("[result=5]", cp.getOutputParms().toString());
	}

	static MessageDefinitionVO message(String name, String... fields) {
		MessageDefinitionVO m = new MessageDefinitionVO();
		m.setName(name);
		m.setFields(Stream.of(fields).map(f -> {
			FieldDefinitionVO field = new FieldDefinitionVO();
			field.setName(f);
			field.setType("long");
			return field;
		}).toArray(FieldDefinitionVO[]::new));
		return m;
	}

	/** Runs on a server started with its SOAP port on 80, the port of the helper's test mode. */
	@Test
	@Tag("port80")
	void mainCallsTheServedExportOfAddNumbers0InTestMode() throws Exception {
		// what a deploy of AddNumbers0 leaves: its application started and its WSDLs published, here copied where the
		// test mode reads them (file:///C:/home/user1/mpss/cluster/services, on this machine under /C:)
		Path c = Path.of("/C:");
		// Remembers whether /C: is created here. If it already existed, only the Generated folder
		// is deleted afterwards, so the rest of that tree stays.
		boolean madeC = Files.notExists(c);
		Path gen = Files.createDirectories(c.resolve("home/user1/mpss/cluster/services/Generated"));
		BpelGenerationHelper bgh = BpelGenerationHelper.getDefault();
		// The export WSDL is generated for port 80, the port the endpoint assertion below expects.
		Files.writeString(gen.resolve("AddNumbers0_addNumbers0InterfaceExport1.wsdl"), bgh.getExportWsdlFileContents("AddNumbers0", "80"));
		String intf = bgh.getInterfaceDocumentContents("AddNumbers0", message("operation1", "Num1", "Num2"),
				message("operation1Response", "Num1", "Sum"));
		Files.writeString(gen.resolve("addNumbers0Interface.wsdl"), intf);
		// A second copy of the interface WSDL goes under run/wsdl/Generated. Its path is kept so
		// the finally block can delete exactly that file.
		Path published = Files.writeString(Path.of("run/wsdl/Generated/addNumbers0Interface.wsdl"), intf);
		File registry = WsAdmin.registryFile(new File("stubs/was"));
		registry.getParentFile().mkdirs();
		// Marks AddNumbers0App as started in the registry file that WsAdmin resolves under
		// stubs/was.
		Files.writeString(registry.toPath(), "AddNumbers0App=started\n");
		String printed;
		try {
			// main's console output is captured as text, because the assertions check what it
			// prints.
			printed = ModelParsersTest.printedBy(() -> WebServiceRequestHelper.main(new String[0]));
		} finally {
			// isTestMode is static, so it is cleared here to keep later tests in the same JVM from
			// running in test mode.
			WebServiceRequestHelper.isTestMode = false;
			DeployJobsTest.delete(registry.getParentFile());
			Files.delete(published);
			DeployJobsTest.delete((madeC ? c : gen).toFile());
		}
		// Port 80 in the endpoint comes from the export WSDL written above.
		assertTrue(printed.contains("endPtURL=http://localhost:80/AddNumbers0Web/sca/addNumbers0InterfaceExport1"), printed);
		// the export answers with the process's response fields: Num1 as sent, the others empty (EAMErrorReason: no value, left out)
		assertTrue(printed.contains("outputs=[Num1=999, Sum=0, EAMErrorCode=0]"), printed);
	}
}
