/*
 * Tests the WSDL helper bean directly, without the server. One test reads the sample WSDL under
 * stubs/standin and checks the service, port, binding, operation and schema data it yields,
 * including types taken from the included XSD. The other shows that getWsdlData caches by URL
 * across bean instances until flushWsdlCache is called.
 */
package com.ibm.frameworks.industrial.wsdlparser;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.wsdl.vo.BindingVO;
import com.ibm.frameworks.industrial.wsdl.vo.OperationVO;
import com.ibm.frameworks.industrial.wsdl.vo.PartVO;
import com.ibm.frameworks.industrial.wsdl.vo.PortVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IIFWsdlHelperBeanTest {
	/**
	 * Relative to the working directory, like the paths in the other tests.
	 */
	static final Path SAMPLE = Paths.get("stubs/standin");

	@Test
	void readsServicePortsBindingsOperationsAndSchemaTypes() throws Exception {
		WsdlData data = new IIFWsdlHelperBean().readWsdlFile(SAMPLE.resolve("SimpleMathFunctions.wsdl").toString());
		assertEquals("SimpleMathFunctionsService", data.getService().getName());
		assertEquals("http://localhost/test/SimpleMathFunctions", data.getService().getNameSpace());
		PortVO port = data.getService().getPorts()[0];
		assertEquals("SimpleMathFunctions", port.getName());
		assertEquals("http://localhost:9080/SimpleMath/services/SimpleMathFunctions?a=1&b=2", port.getSoapAddr());
		BindingVO binding = port.getBindings()[0];
		assertEquals("SimpleMathFunctionsSoapBinding", binding.getName());
		assertEquals("SimpleMathFunctionsPortType", binding.getPortTypeName());
		assertEquals("document", binding.getStyle());
		assertEquals(6, binding.getOperations().length);
		OperationVO op = binding.getOperations()[1];
		assertEquals("subtract2Numbers", op.getName());
		assertEquals("subtract2NumbersRequest", op.getInputMsgType());
		assertEquals("parameters", op.getInParts()[0].getFields()[0].getName());
		assertEquals("subtract2NumbersResult", op.getOutParts()[0].getFields()[0].getType());
		// the element's type comes from the included XSD file
		PartVO element = find(data.getService().getParts(), "subtract2Numbers");
		assertEquals("number2", element.getFields()[1].getName());
		assertEquals("int", element.getFields()[1].getType());
		assertTrue(element.getFields()[2].isArray());
		assertEquals(1, data.getIncludeXsdFiles().size());
		assertTrue(data.getIncludeXsdFiles().get(0).endsWith("standin/SimpleMathTypes.xsd"));
		assertTrue(data.getImports().isEmpty());
	}

	@Test
	void getWsdlDataReadsOnceUntilTheCacheIsFlushed(@TempDir Path dir) throws Exception {
		// Both files are copied because the WSDL includes the XSD. A temp copy lets the test
		// delete the WSDL without touching the sample.
		for (String name : new String[] { "SimpleMathFunctions.wsdl", "SimpleMathTypes.xsd" })
			Files.copy(SAMPLE.resolve(name), dir.resolve(name));
		String url = dir.resolve("SimpleMathFunctions.wsdl").toUri().toString();
		IIFWsdlHelperBean bean = new IIFWsdlHelperBean();
		WsdlData data = bean.getWsdlData(url);
		assertEquals(url, data.getOriginalUrl());
		Files.delete(dir.resolve("SimpleMathFunctions.wsdl"));
		// The file is gone, so only a cache can answer. A new instance returning the same object
		// shows the cache is not held per instance.
		assertSame(data, new IIFWsdlHelperBean().getWsdlData(url));
		bean.flushWsdlCache();
		// After the flush the bean must read the deleted file again, and it fails with
		// CommandExtendException.
		assertThrows(CommandExtendException.class, () -> bean.getWsdlData(url));
	}

	private static PartVO find(PartVO[] parts, String name) {
		for (PartVO part : parts)
			if (part.getName().equals(name))
				return part;
		// fail throws, so this return never completes. Its generic return type lets it appear in a
		// return statement.
		return fail(name);
	}
}
