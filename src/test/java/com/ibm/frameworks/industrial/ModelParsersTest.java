/*
 * Tests the parsers that build the configuration model from XML, and the text that model exports.
 * Most tests import a document and check the objects built, including links such as a process
 * point to its process or an assignment to its invoke activity, which are checked by identity.
 * They then export with toXMLFormat and import again to see that the same text comes back. Small
 * hand-written documents pin down where nested activities, cases and from values end up. The
 * static helpers sample and printedBy are also used by the other test classes, and runMain runs a
 * parser's main in a separate JVM.
 */
package com.ibm.frameworks.industrial;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.process.vo.*;
import com.ibm.frameworks.industrial.tree.FromValueVO;
import com.ibm.frameworks.industrial.tree.MessageMappingVO;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Public, with public static helpers, so other test classes of the package can call sample and
 * printedBy.
 */
public class ModelParsersTest {

	/**
	 * Reads a resource from the classpath root as UTF-8 text; for a missing resource
	 * getResourceAsStream returns null, and readAllBytes then throws NullPointerException.
	 */
	public static String sample(String name) throws Exception {
		try (InputStream in = ModelParsersTest.class.getResourceAsStream("/" + name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void importsConfigurationWithEveryActivityKind() throws Exception {
		ConfigurationData cd = new ExtendedModelParser().importConfigurationModel(sample("config.xml"));
		assertEquals("AcmePOC", cd.getVersionName());
		// The first ASBO message keeps its id as text, while the field length becomes an int.
		assertEquals("10", cd.getAsbomessages().get(0).getId());
		assertEquals(20, cd.getAsbomessages().get(0).getFields()[0].getFldLength());
		assertEquals(2, cd.getGbomessages().size());
		assertEquals("http://localhost/test/SimpleMathFunctions.wsdl", cd.getWebServices().get(0).getServiceURL());

		// The first process takes Request1 as its input message and has a switch, a while and a
		// reply at top level.
		ProcessDefinitionVO flow = cd.getProcesses().get(0);
		assertEquals("Request1", flow.getInputMessage().getName());
		ProcessActivitiesVO[] acts = flow.getActivities();
		// a sibling after a top-level while stays a sibling
		assertEquals(3, acts.length);
		assertEquals("reply", acts[2].getOperationType());

		// The switch holds a case with two condition fields, followed by an otherwise case.
		ProcessCaseStatementVO[] cases = ((ProcessSwitchVO) acts[0]).getCasesAsArray();
		assertEquals("case", cases[0].getOperationType());
		assertEquals(2, cases[0].getConditionFields().size());
		// fromText keeps the quote characters of the literal.
		assertEquals("\"add\"", ((FromFieldDefinitionVO) cases[0].getConditionFields().get(1)).getFromText());
		ProcessInvokeActivityVO invoke = (ProcessInvokeActivityVO) cases[0].getFirstOperation();
		assertEquals("add2Numbers", invoke.getOperation());
		// The invoke's first assignment takes its value through macro m.Sum, whose nested value is
		// the literal 7.
		FromFieldDefinitionVO from = (FromFieldDefinitionVO) invoke.getAssignmentStatementsAsArray()[0].getFromFields().get(0);
		assertEquals("m.Sum", from.getMacroName());
		assertEquals("7", ((FromFieldDefinitionVO) from.getFromValues().get(0)).getFromText());
		// The reply is reached by getNext from the invoke, inside the same case.
		ReplyAssignActivityVO reply = (ReplyAssignActivityVO) invoke.getNext();
		assertEquals("int", reply.getDataTypeForField("result"));
		from = (FromFieldDefinitionVO) reply.getAssignmentStatementsAsArray()[0].getFromFields().get(0);
		// The reply's from field is linked to the invoke object itself, so assertSame checks
		// identity rather than equal content.
		assertSame(invoke, from.getFromInvokeActivity());
		assertEquals("otherwise", cases[1].getOperationType());
		// The otherwise case is read through its ContainerStatementVO type.
		assertEquals("8", ((ContainerStatementVO) cases[1]).getFirstOperation().getId());

		// The while keeps its loop counter, one condition field, and a body starting at activity
		// 12.
		ProcessWhileStatementVO loop = (ProcessWhileStatementVO) acts[1];
		assertEquals("count", loop.getLoopCounterName());
		assertEquals(1, loop.getConditionFields().size());
		assertEquals("12", loop.getFirstOperation().getId());

		// The process point, under the first child of the first factory node, is linked to the
		// very process and ASBO message objects of the model.
		ProcessPointVO point = cd.getFactoryNodes().get(0).getChildrenNodes()[0].getProcessPoints()[0];
		assertSame(flow, point.getProcessDefinition());
		assertSame(cd.getAsbomessages().get(0), point.getInASBOMsg());
	}

	@Test
	void exportedModelImportsToTheSameModel() throws Exception {
		ExtendedModelParser emp = new ExtendedModelParser();
		// The exported text begins with the root element; imported again, it exports to the same
		// text, so a second round trip changes nothing.
		String xml = emp.importConfigurationModel(sample("config.xml")).toXMLFormat();
		assertTrue(xml.startsWith("<iifConfigurationData"));
		ConfigurationData again = emp.importConfigurationModel(xml);
		assertEquals(xml, again.toXMLFormat());
		// The three top-level activities survive the round trip too.
		assertEquals(3, again.getProcesses().get(0).getActivities().length);
	}

	@Test
	void chainInALoopInsideANextOperationStaysTheLoopBody() throws Exception {
		// Invoke 50 leads by nextOperation to while 51, whose body is invoke 52 followed by 53 and
		// whose own next is reply 54; reply 55 is a second top-level activity.
		ProcessActivitiesVO[] acts = tankActivities("<invokeActivity><id>50</id><operation>readLevel</operation><nextOperation>"
				+ "<whileActivity><id>51</id><loopCounterName>k</loopCounterName>"
				+ "<conditionFields><fromFieldDefinition><fromFieldName>k</fromFieldName></fromFieldDefinition></conditionFields>"
				+ "<invokeActivity><id>52</id><operation>pumpStep</operation>"
				+ "<nextOperation><invokeActivity><id>53</id><operation>logStep</operation></invokeActivity></nextOperation></invokeActivity>"
				+ "<nextOperation><replyActivity><id>54</id><part>TankReply</part></replyActivity></nextOperation>"
				+ "</whileActivity></nextOperation></invokeActivity><replyActivity><id>55</id><part>TankReply</part></replyActivity>");
		assertEquals(2, acts.length);
		assertEquals("55", acts[1].getId());
		// The while is not at top level but is reached by getNext from invoke 50.
		ProcessWhileStatementVO loop = (ProcessWhileStatementVO) acts[0].getNext();
		assertEquals("k", loop.getLoopCounterName());
		assertEquals("52", loop.getFirstOperation().getId());
		// 53 follows 52 inside the body instead of leaving the loop.
		assertEquals("53", loop.getFirstOperation().getNext().getId());
		assertEquals("54", loop.getNext().getId());
	}

	@Test
	void switchInACaseLeavesTheOuterSwitchOpenForItsNextCase() throws Exception {
		// Case 61 of switch 60 holds switch 62 with case 63 and reply 64. The otherwise case 65,
		// with reply 66, follows and must join switch 60, not the inner switch 62.
		ProcessActivitiesVO[] acts = tankActivities("<switchActivity><id>60</id><caseActivity><id>61</id>"
				+ "<switchActivity><id>62</id><caseActivity><id>63</id><replyActivity><id>64</id><part>TankReply</part></replyActivity>"
				+ "</caseActivity></switchActivity></caseActivity><caseActivity><id>65</id><isOtherwiseStatement>true</isOtherwiseStatement>"
				+ "<replyActivity><id>66</id><part>TankReply</part></replyActivity></caseActivity></switchActivity>");
		assertEquals(1, acts.length);
		ProcessCaseStatementVO[] cases = ((ProcessSwitchVO) acts[0]).getCasesAsArray();
		assertEquals(2, cases.length);
		// Reply 64 stays in the inner switch.
		assertEquals("64", ((ProcessSwitchVO) cases[0].getFirstOperation()).getCasesAsArray()[0].getFirstOperation().getId());
		assertEquals("66", cases[1].getFirstOperation().getId());
	}

	@Test
	void activityInALoopsOwnNextOperationFollowsItsBody() throws Exception {
		// While 80 has body 81 and, as its own next operation, invoke 82 followed by switch 83,
		// whose case 84 holds reply 85.
		ProcessActivitiesVO[] acts = tankActivities("<whileActivity><id>80</id><invokeActivity><id>81</id></invokeActivity><nextOperation>"
				+ "<invokeActivity><id>82</id><nextOperation><switchActivity><id>83</id><caseActivity><id>84</id><replyActivity><id>85</id>"
				+ "<part>TankReply</part></replyActivity></caseActivity></switchActivity></nextOperation></invokeActivity></nextOperation></whileActivity>");
		ProcessWhileStatementVO loop = (ProcessWhileStatementVO) acts[0];
		assertEquals("81", loop.getFirstOperation().getId());
		// 82 follows the loop rather than joining its body.
		assertEquals("82", loop.getNext().getId());
		assertEquals("85", ((ProcessSwitchVO) loop.getNext().getNext()).getCasesAsArray()[0].getFirstOperation().getId());
	}

	// the activities of process Tank, whose model's text imports again to the same text
	static ProcessActivitiesVO[] tankActivities(String activities) throws Exception {
		ExtendedModelParser emp = new ExtendedModelParser();
		// Wraps the activities in a configuration with the reply message TankReply and a single
		// process Tank; the assertion below makes every caller also test the round trip.
		String xml = emp.importConfigurationModel("<iifConfigurationData><gbomessages><messageDefinition><name>TankReply</name>"
				+ "</messageDefinition></gbomessages><processes><processDefinition><name>Tank</name><activities>" + activities
				+ "</activities></processDefinition></processes></iifConfigurationData>").toXMLFormat();
		ConfigurationData again = emp.importConfigurationModel(xml);
		assertEquals(xml, again.toXMLFormat());
		// The activities come from the re-imported model, so callers check what survived export
		// and import.
		return again.getProcesses().get(0).getActivities();
	}

	@Test
	void badDocumentEndsInCommandExtendException() {
		ExtendedModelParser emp = new ExtendedModelParser();
		// An unterminated document and a null both surface as CommandExtendException.
		assertThrows(CommandExtendException.class, () -> emp.importConfigurationModel("<iifConfigurationData><versionName>"));
		assertThrows(CommandExtendException.class, () -> emp.importConfigurationModel(null));
	}

	@Test
	void parsesNestedMessageMappings() throws Exception {
		ConfigurationData cd = new ExtendedModelParser().importConfigurationModel(sample("config.xml"));
		AsboGboMappingParser parser = new AsboGboMappingParser();
		// The parser gets the configuration before parsing, and the reread below does the same.
		parser.setConfigData(cd);
		parser.parseDocument(sample("mapping.xml"));
		ArrayList<MessageMappingVO> mappings = parser.getMsgMappingVles();
		// mapping.xml holds two mappings; the first has two from values, and the first of those
		// has two nested values.
		assertEquals(2, mappings.size());
		ArrayList<FromValueVO> from = mappings.get(0).getFromValues();
		assertEquals(2, from.size());
		assertEquals(2, from.get(0).getFromValues().size());
		// A nested value points back to the very value that contains it.
		assertSame(from.get(0), ((FromValueVO) from.get(0).getFromValues().get(1)).getParentFromVO());
		assertEquals(1, mappings.get(1).getFromValues().size());
		String xml = mappings.get(0).toXMLFormat(0);
		assertTrue(xml.contains("<toGboMsgId>1</toGboMsgId>"));
		assertTrue(xml.contains("<macroName>m.X</macroName>"));

		AsboGboMappingParser reread = new AsboGboMappingParser();
		reread.setConfigData(cd);
		// The exported mapping is a single element, so it is wrapped in a root element before
		// reparsing, and it must export to the same text.
		reread.parseDocument("<m>" + xml + "</m>");
		assertEquals(xml, reread.getMsgMappingVles().get(0).toXMLFormat(0));
	}

	@Test
	void parsesAssignmentsAndResolvesInvokeInProcess() throws Exception {
		// The model is built by hand: process Flow1 with a switch whose one case starts with
		// invoke 1, and invoke 12 set as a child of invoke 1.
		ProcessInvokeActivityVO first = new ProcessInvokeActivityVO();
		first.setId("1");
		ProcessInvokeActivityVO target = new ProcessInvokeActivityVO();
		target.setId("12");
		first.setChildren(target);
		ProcessCaseStatementVO aCase = new ProcessCaseStatementVO();
		aCase.setFirstOperation(first);
		ProcessSwitchVO aSwitch = new ProcessSwitchVO();
		aSwitch.addCase(aCase);
		ProcessDefinitionVO flow = new ProcessDefinitionVO();
		flow.setName("Flow1");
		flow.setActivities(new ProcessActivitiesVO[] { aSwitch });
		ConfigurationData cd = new ConfigurationData();
		cd.setProcesses(new ArrayList<ProcessDefinitionVO>());
		cd.getProcesses().add(flow);

		ProcessMessageMappingParser parser = new ProcessMessageMappingParser();
		parser.setConfigData(cd);
		// The name is given as flow1 while the process is named Flow1; the test still expects
		// invoke 12 to be found.
		parser.setProcessName("flow1");
		parser.parseDocument(sample("assignments.xml"));
		ProcessAssignActivityVO assign = parser.getAssignmentArray().get(0);
		assertEquals("m.Sum", assign.getMacroClassName());
		assertEquals(2, assign.getFromFields().size());
		FromFieldDefinitionVO from = (FromFieldDefinitionVO) assign.getFromFields().get(0);
		// The from field that refers to activity 12 is linked to the invoke object built above.
		assertSame(target, from.getFromInvokeActivity());
		assertEquals(2, from.getFromValues().size());
		assertSame(from, ((FromFieldDefinitionVO) from.getFromValues().get(1)).getParentFromDefinition());
		// The second from field is the literal 3.
		assertEquals("3", ((FromFieldDefinitionVO) assign.getFromFields().get(1)).getFromText());
	}

	@Test
	void valuesNestedTwoLevelsStayWithTheirField() throws Exception {
		// Field level has two values: scaled, which uses macro m.Round with its own value 2, and
		// the literal 0.5. The test checks that 0.5 stays with level and is not added to scaled.
		String level = "<fromFieldDefinition><fromFieldName>level</fromFieldName><fromValues>"
				+ "<fromFieldDefinition><fromFieldName>scaled</fromFieldName><macroClassName>m.Round</macroClassName>"
				+ "<fromValues><fromFieldDefinition><fromText>2</fromText></fromFieldDefinition></fromValues></fromFieldDefinition>"
				+ "<fromFieldDefinition><fromText>0.5</fromText></fromFieldDefinition></fromValues></fromFieldDefinition>";
		ProcessMessageMappingParser parser = new ProcessMessageMappingParser();
		// No configuration data is set; only the assignment text is parsed.
		parser.parseDocument("<p><assignmentStatements><assignActivity><toFieldName>t</toFieldName><fromFields>" + level
				+ "</fromFields></assignActivity></assignmentStatements></p>");
		ProcessAssignActivityVO assign = parser.getAssignmentArray().get(0);
		assertEquals(1, assign.getFromFields().size());
		FromFieldDefinitionVO from = (FromFieldDefinitionVO) assign.getFromFields().get(0);
		assertEquals(2, from.getFromValues().size());
		assertEquals("2", ((FromFieldDefinitionVO) ((FromFieldDefinitionVO) from.getFromValues().get(0)).getFromValues().get(0)).getFromText());
		assertEquals("0.5", ((FromFieldDefinitionVO) from.getFromValues().get(1)).getFromText());

		ProcessMessageMappingParser reread = new ProcessMessageMappingParser();
		// The exported assignment, reparsed, must export to the same text.
		reread.parseDocument("<p><assignmentStatements>" + assign.toXMLFormat(0) + "</assignmentStatements></p>");
		assertEquals(assign.toXMLFormat(0), reread.getAssignmentArray().get(0).toXMLFormat(0));
	}

	@Test
	void valuesAfterNestedValuesStayWithTheirDefinition() throws Exception {
		// Here macroClassName comes after the nested fromValues. It must still attach to level's
		// definition, not to the nested value or to the enclosing case or assignment.
		String from = "<fromFieldDefinition><fromFieldName>level</fromFieldName><fromValues><fromFieldDefinition><fromText>2</fromText>"
				+ "</fromFieldDefinition></fromValues><macroClassName>m.Round</macroClassName></fromFieldDefinition>";
		ProcessActivitiesVO[] acts = tankActivities("<switchActivity><id>70</id><caseActivity><id>71</id><macroClassName>m.Case</macroClassName>"
				+ "<conditionFields>" + from + "</conditionFields><invokeActivity><id>72</id><assignmentStatements><assignActivity>"
				+ "<macroClassName>m.Assign</macroClassName><fromFields>" + from + "</fromFields></assignActivity></assignmentStatements>"
				+ "</invokeActivity></caseActivity></switchActivity>");
		ProcessCaseStatementVO aCase = ((ProcessSwitchVO) acts[0]).getCasesAsArray()[0];
		// The case and the assignment keep their own macro names.
		assertEquals("m.Case", aCase.getMacroClassName());
		assertEquals("m.Round", ((FromFieldDefinitionVO) aCase.getConditionFields().get(0)).getMacroName());
		ProcessAssignActivityVO assign = ((ProcessInvokeActivityVO) aCase.getFirstOperation()).getAssignmentStatementsAsArray()[0];
		assertEquals("m.Assign", assign.getMacroClassName());
		assertEquals("m.Round", ((FromFieldDefinitionVO) assign.getFromFields().get(0)).getMacroName());

		// The same check again, through the assignment parser on its own.
		ProcessMessageMappingParser parser = new ProcessMessageMappingParser();
		parser.parseDocument("<p><assignmentStatements><assignActivity><macroClassName>m.Assign</macroClassName><fromFields>" + from
				+ "</fromFields></assignActivity></assignmentStatements></p>");
		assign = parser.getAssignmentArray().get(0);
		assertEquals("m.Assign", assign.getMacroClassName());
		assertEquals("m.Round", ((FromFieldDefinitionVO) assign.getFromFields().get(0)).getMacroName());
	}

	// a value split by an entity reference, and one in a document of another encoding, at each parser
	@Test
	void textWithAnEntityOrInADeclaredEncodingIsReadWhole() throws Exception {
		// Each row holds an XML prolog (empty in the first), the value as written in the XML, and
		// the value expected after parsing.
		String[][] docs = { { "", "Pump &amp; Valve", "Pump & Valve" },
				{ "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>", "M\u00fchle", "M\u00fchle" } };
		for (String[] doc : docs) {
			String v = doc[1], expected = doc[2];
			// The same value is placed in the version name, service URL, process name, a fromText,
			// the factory node name, and the process point's processName.
			ConfigurationData cd = new ExtendedModelParser().importConfigurationModel(doc[0] + "<iifConfigurationData><versionName>" + v
					+ "</versionName><webServices><webService><serviceURL>" + v + "</serviceURL></webService></webServices><processes>"
					+ "<processDefinition><name>" + v + "</name><activities><invokeActivity><assignmentStatements><assignActivity><fromFields>"
					+ "<fromFieldDefinition><fromText>" + v + "</fromText></fromFieldDefinition></fromFields></assignActivity></assignmentStatements>"
					+ "</invokeActivity></activities></processDefinition></processes><treeNodes><factoryNode><name>" + v + "</name>"
					+ "<processPoint><processName>" + v + "</processName></processPoint></factoryNode></treeNodes></iifConfigurationData>");
			assertEquals(expected, cd.getVersionName());
			assertEquals(expected, cd.getWebServices().get(0).getServiceURL());
			ProcessDefinitionVO flow = cd.getProcesses().get(0);
			assertEquals(expected, flow.getName());
			ProcessAssignActivityVO assign = ((ProcessInvokeActivityVO) flow.getActivities()[0]).getAssignmentStatementsAsArray()[0];
			assertEquals(expected, ((FromFieldDefinitionVO) assign.getFromFields().get(0)).getFromText());
			assertEquals(expected, cd.getFactoryNodes().get(0).getName());
			// The process point finds its process by the decoded name.
			assertSame(flow, cd.getFactoryNodes().get(0).getProcessPoints()[0].getProcessDefinition());

			// Then the same value goes through each of the other two parsers.
			ProcessMessageMappingParser assignments = new ProcessMessageMappingParser();
			assignments.parseDocument(doc[0] + "<p><assignmentStatements><assignActivity><toFieldName>" + v + "</toFieldName>"
					+ "</assignActivity></assignmentStatements></p>");
			assertEquals(expected, assignments.getAssignmentArray().get(0).getToFieldName());
			AsboGboMappingParser mappings = new AsboGboMappingParser();
			mappings.parseDocument(doc[0] + "<m><messageMapping><toFieldName>" + v + "</toFieldName></messageMapping></m>");
			// The mapping's value is checked within its exported text.
			assertTrue(mappings.getMsgMappingVles().get(0).toXMLFormat(0).contains(expected));
		}
	}

	@Test
	void parserMainsPrintTheModelOfTheirSample(@TempDir Path dir) throws Exception {
		// The mains read fixed file names relative to their working directory, and runMain starts
		// them in dir, so the samples are written under it. Where backslash is not a separator, as
		// on Unix, this prefix becomes part of one file name in dir.
		String docs = "C:\\Docume~1\\Administrator\\My Documents\\";
		// Directory C: is created so the C:/ files can be written inside dir.
		Files.createDirectories(dir.resolve("C:"));
		Files.writeString(dir.resolve("C:/IIFV7ConfigXML.dat"), sample("config.xml"));
		Files.writeString(dir.resolve(docs + "NEWDefEcoreXML.txt"), sample("config.xml"));
		Files.writeString(dir.resolve(docs + "TestMapping111.txt"), sample("mapping.xml"));
		Files.writeString(dir.resolve(docs + "TestConfig2.txt"), sample("assignments.xml"));

		String out = runMain(dir, ExtendedModelParser.class);
		// ExtendedModelParser's main also writes a copy file, which is expected to hold exactly
		// the text it prints, apart from surrounding whitespace.
		assertEquals(Files.readString(dir.resolve("C:/IIFV7ConfigXMLCopy.txt")).trim(), out.trim());
		assertTrue(out.contains("<loopCounterName>count</loopCounterName>"));
		// Each of the other mains must print a value known to be in its sample.
		assertTrue(runMain(dir, ModelProcessParser.class).contains("<operation>add2Numbers</operation>"));
		assertTrue(runMain(dir, AsboGboMappingParser.class).contains("<fromText>y</fromText>"));
		assertTrue(runMain(dir, ProcessMessageMappingParser.class).contains("<toFieldName>parameters/number1</toFieldName>"));
	}

	/**
	 * Runs main in a new JVM taken from the same java.home, with the same class path, dir as the
	 * working directory, and error output merged into standard output.
	 */
	public static String runMain(Path dir, Class<?> main) throws Exception {
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), main.getName()).directory(dir.toFile()).redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so a child that fills the pipe cannot
		// block while the test waits; the bytes are decoded with the default charset.
		String out = new String(p.getInputStream().readAllBytes());
		// A main that exits with anything other than 0 fails the test.
		assertEquals(0, p.waitFor());
		return out;
	}

	/**
	 * Like Runnable but allowed to throw checked exceptions, so printedBy can take the facade
	 * drivers.
	 */
	public interface ThrowingAction {
		void run() throws Exception;
	}

	/** What the action prints on System.out while it runs in this JVM. */
	public static String printedBy(ThrowingAction action) throws Exception {
		// System.out is swapped JVM-wide and restored in finally, even if the action throws;
		// anything other threads print in the meantime is captured as well.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer as it happens.
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		// Decoded with the default charset.
		return printed.toString();
	}
}
