/*
 * Exercises the server-side utilities bean through its local home, looked up by JNDI after
 * StandInServer.start. Each generated project file is compared with what BpelGenerationHelper
 * produces directly, or with fixed names and contents. Other tests cover WSDL message lookup, tree
 * merging, jar output, copying partner files from file and http URLs, and how declared and
 * undeclared failures cross the container. logOf attaches a collecting handler to a class's logger
 * for one action, so tests can read both the container's rollback report and the bean's debug
 * entry and exit records. Tests tagged port80 read the sample WSDL from the server at URL.
 */
package com.ibm.frameworks.industrial.serverside.util;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.bpel.helper.BpelGenerationHelper;
import com.ibm.frameworks.industrial.ModelParsersTest.ThrowingAction;
import com.ibm.frameworks.industrial.bpel.helper.PpwTesterClass;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.tree.FactoryNodeVO;
import com.ibm.frameworks.industrial.vo.BPELWsdlFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class ServerSideUtilitiesTest {
	static final String P = "TestProjectTwo";
	/**
	 * Resolved against the working directory, so the tests must run from the folder that holds
	 * stubs/standin.
	 */
	static final Path WSDL = Paths.get("stubs/standin/SimpleMathFunctions.wsdl").toAbsolutePath();
	/**
	 * the address of the sample WSDL in the sample process and the self-test: the stand-in server's with its SOAP port on 80,
	 * as in the tests tagged port80
	 */
	static final String URL = "http://localhost/test/SimpleMathFunctions.wsdl";
	/**
	 * The expected contents come from this helper, so the comparisons check file names and that
	 * the bean forwards its arguments, and a change in the templates alone does not break them.
	 */
	final BpelGenerationHelper bgh = BpelGenerationHelper.getDefault();

	/**
	 * Each test calls this first, so the server is started before the JNDI lookup.
	 */
	static ServerSideUtilitiesLocal utils() throws Exception {
		StandInServer.start();
		return ((ServerSideUtilitiesLocalHome) new InitialContext().lookup("java:comp/env/ejb/ServerSideUtilities")).create();
	}

	static void assertFile(String name, String contents, BPELWsdlFile file) {
		assertEquals(name, file.getFileName());
		assertEquals(contents, file.getFileContents());
	}

	/** Collects the records of a logger at FINE while the action runs. */
	static List<LogRecord> logOf(Class<?> c, ThrowingAction action) throws Exception {
		List<LogRecord> records = new ArrayList<>();
		Logger logger = Logger.getLogger(c.getName());
		Handler h = new Handler() {
			public void publish(LogRecord r) {
				records.add(r);
			}
			public void flush() {
			}
			public void close() {
			}
		};
		// The saved level may be null when the logger inherits its level, and setting null back
		// restores that inheritance. The finally block undoes both changes even when the action
		// throws, so later tests see the logger as it was.
		Level level = logger.getLevel();
		logger.setLevel(Level.FINE);
		logger.addHandler(h);
		try {
			action.run();
		} finally {
			logger.removeHandler(h);
			logger.setLevel(level);
		}
		return records;
	}

	@Test
	void generatesEachProjectFile() throws Exception {
		ServerSideUtilitiesLocal u = utils();
		List<?> msgs = PpwTesterClass.getDefault().getInterfaceMessages();
		MessageDefinitionVO in = (MessageDefinitionVO) msgs.get(0), out = (MessageDefinitionVO) msgs.get(1);
		ArrayList<String> services = new ArrayList<>(Arrays.asList("SimpleMathFunctionsService"));
		// Passed in lower case, yet the expected folder and several file names start with a
		// capital T, as P does. The interface and export files keep the name as passed.
		String p = "testProjectTwo";
		assertFile(P + "/testProjectTwoInterface.wsdl", bgh.getInterfaceDocumentContents(p, in, out), u.generateInterfaceFile(p, in, out));
		assertFile(P + "/.project", bgh.getProjectFileContents(p), u.generateProjectFile(p));
		assertFile(P + "/TestProjectTwoProcess_bpel.mon", bgh.getMonitorFileContents(p), u.generateMonitorFile(p));
		assertFile(P + "/.runtime", bgh.getRuntimeFileContents(), u.generateRuntimeFile(p));
		assertFile(P + "/testProjectTwoInterfaceExport1.export", bgh.getExportInterfaceFileContents(p), u.generateExportFile(p));
		assertFile(P + "/TestProjectTwo_testProjectTwoInterfaceExport1.wsdl", bgh.getExportWsdlFileContents(p, "9080"),
				u.generateExportWsdlFile(p, "9080"));
		assertFile(P + "/sca.module", bgh.getSCAModuleFileContents(p), u.generateSCAModuleFile(p));
		assertFile(P + "/sca.module.attributes", bgh.getSCAModuleAttributesFileContents(p), u.generateSCAModuleAttributesFile(p));
		assertFile(P + "/sca.modulex", bgh.getSCAModuleXFileContents(p, services), u.generateSCAModuleXFile(p, services));
		assertFile(P + "/META-INF/MANIFEST.MF", bgh.getManifestFileContents(), u.generateManifestFile(p));
		assertFile(P + "/.classpath", bgh.getClasspathFileContents(), u.generateClasspathFile(p));
		// No helper covers this file: its text is just "Read Me for " plus the project name as
		// passed.
		assertFile(P + "/gen/src/readMe.txt", "Read Me for " + p, u.generateGenSrcDirectory(p));
	}

	@Test
	@Tag("port80")
	void generatesImportComponentArtifactsAndBpelFromWsdlUrlsThroughTheWsdlHelperBean() throws Exception {
		ServerSideUtilitiesLocal u = utils();
		String url = URL;
		// The same URL twice: the artifacts file must still import it only once.
		ArrayList<String> urls = new ArrayList<>(Arrays.asList(url, url));
		List<?> msgs = PpwTesterClass.getDefault().getInterfaceMessages();
		BPELWsdlFile imp = u.generateImportFile(P, url, true);
		assertEquals(P + "/SimpleMathFunctionsServiceImport.import", imp.getFileName());
		// With the third argument true, the import file carries an attribute whose value is
		// "true". The second argument prints the contents if the assertion fails.
		assertTrue(imp.getFileContents().contains("value=\"true\""), imp.getFileContents());
		assertEquals(P + "/TestProjectTwoProcess.component", u.generateComponentFile(P, urls).getFileName());
		BPELWsdlFile artifacts = u.generateArtifactsFile(P, urls);
		assertEquals(P + "/TestProjectTwoProcessArtifacts.wsdl", artifacts.getFileName());
		// Counts occurrences: splitting on a string found once gives two pieces, and 2 - 1 = 1.
		assertEquals(1, artifacts.getFileContents().split("location=\"SimpleMathFunctions.wsdl\"").length - 1);
		BPELWsdlFile bpel = u.generateBPELFile(P, urls, (MessageDefinitionVO) msgs.get(0), (MessageDefinitionVO) msgs.get(1),
				PpwTesterClass.getDefault().getActivities());
		assertEquals(P + "/TestProjectTwo.bpel", bpel.getFileName());
		assertTrue(bpel.getFileContents().contains("location=\"SimpleMathFunctions.wsdl\""), bpel.getFileContents());
	}

	@Test
	@Tag("port80")
	void copiesPartnerFilesFromFileAndHttpUrls(@TempDir Path dir) throws Exception {
		// a non-ASCII character across the first 256-byte boundary; line ends become \r
		String xsd = "x".repeat(255) + "\u00e9\n<xsd:schema/>";
		// The source name differs from the expected SimpleTypes.xsd, so the assertion also checks
		// the name the bean gives the copy.
		Path file = dir.resolve("Simple_Types2.xsd");
		Files.write(file, xsd.getBytes(StandardCharsets.UTF_8));
		BPELWsdlFile copy = utils().generatePartnerLinkWsdls(P, file.toUri().toString());
		// The 255 x characters take bytes 0 to 254 and é takes bytes 255 and 256, so it straddles
		// the first 256-byte block. The expected text keeps é whole and has \r where the source
		// has \n.
		assertFile(P + "/SimpleTypes.xsd", xsd.replace('\n', '\r'), copy);

		// The same method also copies from an http URL, keeping the WSDL's own file name.
		copy = utils().generatePartnerLinkWsdls(P, URL);
		assertEquals(P + "/SimpleMathFunctions.wsdl", copy.getFileName());
		assertTrue(copy.getFileContents().contains("SimpleMathFunctionsService"));
	}

	@Test
	void declaredFailurePassesThroughTheWrapperAndRollsTheCallBack(@TempDir Path dir) throws Exception {
		ServerSideUtilitiesLocal u = utils();
		// A file URI in the temp folder that is never created, so reading it fails.
		String missing = dir.resolve("missing.wsdl").toUri().toString();
		List<LogRecord> container = logOf(com.ibm.ejs.container.EJSContainer.class, () -> {
			// The assertions run inside the action, so logOf still returns the records when they
			// pass. The CDIIC2268E prefix shows the bean's own exception reached the caller
			// unwrapped.
			CommandExtendException ex = assertThrows(CommandExtendException.class, () -> u.generatePartnerLinkWsdls(P, missing));
			assertTrue(ex.getMessage().startsWith("CDIIC2268E"), ex.getMessage());
		});
		// postInvoke logs this line only when the call was marked rollback-only. 13 is the method
		// id the wrapper passed; the container's own proxy path always passes -1.
		assertEquals("call 13 on " + ServerSideUtilitiesBean.class.getName() + " rolled back", container.get(0).getMessage());
	}

	@Test
	void undeclaredFailureArrivesAsEJBException() throws Exception {
		ArrayList<FactoryNodeVO> base = new ArrayList<>(Arrays.asList(new FactoryNodeVO()));
		// A null overlay makes the bean fail with NullPointerException, which it does not declare,
		// so the local caller gets an EJBException with the original as its cause.
		EJBException ex = assertThrows(EJBException.class, () -> utils().combineTreeConfigurations(base, null, null));
		assertInstanceOf(NullPointerException.class, ex.getCause());
	}

	@Test
	void writesTheModuleAsAJar(@TempDir Path dir) throws Exception {
		ServerSideUtilitiesLocal u = utils();
		ArrayList<BPELWsdlFile> files = new ArrayList<>(Arrays.asList(u.generateProjectFile(P), u.generateGenSrcDirectory(P)));
		File zip = dir.resolve(P + ".zip").toFile();
		u.writeOutputToZipFile(zip.getPath(), files);
		try (JarFile jar = new JarFile(zip)) {
			Manifest mf = jar.getManifest();
			// writeOutputToZipFile adds the manifest itself; neither file in the list is a
			// manifest.
			assertEquals("Industrial Frameworks Generated Process", mf.getMainAttributes().getValue("Implementation-Title"));
			assertEquals("IBM Corporation", mf.getMainAttributes().getValue("Implementation-Vendor"));
			assertEquals("Read Me for " + P, new String(jar.getInputStream(jar.getEntry(P + "/gen/src/readMe.txt")).readAllBytes()));
			// The .project entry is stored without surrounding whitespace, hence trim on the
			// expected side only.
			assertEquals(files.get(0).getFileContents().trim(),
					new String(jar.getInputStream(jar.getEntry(P + "/.project")).readAllBytes()));
		}
	}

	@Test
	void findsAnOperationsInputAndOutputMessage() throws Exception {
		ServerSideUtilitiesLocal u = utils();
		String url = WSDL.toUri().toString();
		// The service name here starts with a lowercase s, unlike in the second call, and the
		// lookup still succeeds. true asks for the operation's input message and false for its
		// output, as the two results show.
		MessageDefinitionVO in = u.getMessageDefinition(url, "simpleMathFunctions", "SimpleMathFunctionsSoapBinding", "add2Numbers", true);
		assertEquals("add2NumbersRequest", in.getName());
		assertEquals("parameters", in.getFields()[0].getName());
		assertEquals("add2Numbers", in.getFields()[0].getType());
		MessageDefinitionVO out = u.getMessageDefinition(url, "SimpleMathFunctions", "SimpleMathFunctionsSoapBinding", "add2Numbers", false);
		assertEquals("add2NumbersResult", out.getFields()[0].getType());
		// An unknown operation gives null rather than an exception.
		assertNull(u.getMessageDefinition(url, "SimpleMathFunctions", "SimpleMathFunctionsSoapBinding", "noSuchOperation", true));
	}

	/**
	 * Sets parent links as well as child arrays, so the merge can walk the tree both ways.
	 */
	static FactoryNodeVO node(String name, FactoryNodeVO... children) {
		FactoryNodeVO n = new FactoryNodeVO();
		n.setName(name);
		n.setChildrenNodes(children);
		for (FactoryNodeVO c : children)
			c.setParentNode(n);
		return n;
	}

	@Test
	void combinesTreesWithAndWithoutAStartPath() throws Exception {
		ServerSideUtilitiesLocal u = utils();
		FactoryNodeVO c = node("C");
		ArrayList<FactoryNodeVO> base = new ArrayList<>(Arrays.asList(node("A", node("B"))));
		ArrayList<FactoryNodeVO> overlay = new ArrayList<>(Arrays.asList(node("A", node("B", c))));
		// grafted under the base's own A/B
		ArrayList<FactoryNodeVO> combined = u.combineTreeConfigurations(base, overlay, "a,b;c");
		// The lower-case names in the path still match A and B. The base keeps its single root and
		// receives the overlay's C object itself, re-parented rather than copied.
		assertEquals(1, combined.size());
		FactoryNodeVO b = combined.get(0).getChildrenNodes()[0];
		assertSame(c, b.getChildrenNodes()[0]);
		assertSame(b, c.getParentNode());

		// the base's B has no D of the branch A/B/D/E: D is grafted under it, beside its X
		FactoryNodeVO x = node("X");
		FactoryNodeVO d = node("D", node("E"));
		base = new ArrayList<>(Arrays.asList(node("A", node("B", x))));
		combined = u.combineTreeConfigurations(base, new ArrayList<>(Arrays.asList(node("A", node("B", d)))), "a;b;d;e");
		assertEquals(1, combined.size());
		b = combined.get(0).getChildrenNodes()[0];
		// X keeps its place and D follows it.
		assertEquals(Arrays.asList(x, d), Arrays.asList(b.getChildrenNodes()));
		assertSame(b, d.getParentNode());

		// With an empty path, the overlay's roots are added after the base's: X, then A.
		combined = u.combineTreeConfigurations(new ArrayList<>(Arrays.asList(node("X"))), overlay, "");
		assertEquals(Arrays.asList("X", "A"), Arrays.asList(combined.get(0).getName(), combined.get(1).getName()));
	}

	@Test
	@Tag("port80")
	void selfTestBuildsTheInterchangeModuleFromTheServedSampleWsdl() throws Exception {
		// testBuildInterchangeModuleFile writes to this fixed path, which the finally block
		// deletes whether or not the checks pass. It fetches the sample WSDL from URL, hence the
		// port80 tag.
		File zip = new File("C:/TestProjectTwoTest.zip");
		try {
			utils().testBuildInterchangeModuleFile();
			try (JarFile jar = new JarFile(zip)) {
				for (String file : new String[] { "SimpleMathFunctions.wsdl", "testProjectTwoInterface.wsdl", "TestProjectTwo.bpel",
						"TestProjectTwoProcess.component", "TestProjectTwoProcessArtifacts.wsdl", "SimpleMathFunctionsServiceImport.import",
						"sca.module", ".project", ".classpath", "TestProjectTwoProcess_bpel.mon" })
					assertNotNull(jar.getEntry(P + "/" + file), file);
			}
		} finally {
			zip.delete();
		}
	}

	@Test
	void beanCallsLogThroughTheLoggerFacadeAtDebugLevel() throws Exception {
		ServerSideUtilitiesLocal u = utils();
		// The bean logs one entry and one exit record per call, with codes CDIIC100I and CDIIC101I
		// and the argument map; generateRuntimeFile adds nothing else at FINE.
		List<LogRecord> records = logOf(ServerSideUtilitiesBean.class, () -> u.generateRuntimeFile(P));
		assertEquals(2, records.size());
		assertEquals("generateRuntimeFile(String projectName) CDIIC100I Method entry. {projectName=" + P + "}", records.get(0).getMessage());
		assertEquals("generateRuntimeFile(String projectName) CDIIC101I Method exit. {projectName=" + P + "}", records.get(1).getMessage());
	}
}
