/*
 * Checks how EMFParser turns an enterprise XMI document into a factory tree, message lists,
 * process definitions and the configuration text returned by convertDataToConfiguration. The
 * document is set first with setTheConfigurationData; the conversion then fills the getters. The
 * assertions walk the linked objects: parent and child nodes, process points to their definitions,
 * and activities to their previous, next and parent activities. The last two tests run
 * command-line drivers through runMain in a temporary directory that holds the files those drivers
 * read.
 */
package com.ibm.frameworks.industrial.emf.configparser;

import static com.ibm.frameworks.industrial.ModelParsersTest.runMain;
import static com.ibm.frameworks.industrial.ModelParsersTest.sample;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.frameworks.industrial.ExtendedModelParser;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.*;
import com.ibm.frameworks.industrial.tree.FactoryNodeVO;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EMFParserTest {

	@Test
	void convertsEnterpriseConfigurationIntoTheModel() throws Exception {
		EMFParser parser = new EMFParser();
		parser.setTheConfigurationData(sample("enterprise.xmi"));
		// The fourth argument is the WSDL root; relative service files are resolved against it, as
		// the URL checks below show.
		String text = parser.convertDataToConfiguration("AcmePOC", "1.0", "0", "/srv/services");

		FactoryNodeVO plant = parser.getTheFactoryNodes().get(0);
		assertEquals("Plant", plant.getName());
		FactoryNodeVO line = plant.getChildrenNodes()[0];
		assertSame(plant, line.getParentNode());
		ProcessPointVO point = line.getProcessPoints()[0];
		assertEquals("AsboOrder", point.getInASBOMsg().getName());
		ProcessDefinitionVO flow = point.getProcessDefinition();
		assertEquals("Flow1", flow.getName());
		MessageDefinitionVO response = (MessageDefinitionVO) parser.getTheGBOMessages().get(1);
		assertEquals("Response1", response.getName());
		assertEquals(3, ((MessageDefinitionVO) parser.getTheGBOMessages().get(0)).getFields().length);
		// Identity checks confirm that the links point at the same objects the lists hold.
		assertSame(response, flow.getOutputMessage());

		ProcessActivitiesVO[] acts = flow.getActivities();
		assertEquals(2, acts.length);
		ProcessCaseStatementVO[] cases = ((ProcessSwitchVO) acts[0]).getCasesAsArray();
		// The second condition field of the first case holds the literal add with its quotes kept.
		assertEquals("\"add\"", ((FromFieldDefinitionVO) cases[0].getConditionFields().get(1)).getFromText());
		ProcessInvokeActivityVO invoke = (ProcessInvokeActivityVO) cases[0].getFirstOperation();
		assertSame(cases[0], invoke.getParentActivity());
		assertTrue(invoke.isEnabled());
		// The relative file named in the document is joined to the WSDL root and turned into a
		// file URI.
		assertEquals(new File("/srv/services", "_000/SimpleMathFunctions.wsdl").toURI().toString(), invoke.getServiceURL());
		assertEquals(2, invoke.getAssignmentStatementsAsArray().length);
		ReplyAssignActivityVO reply = (ReplyAssignActivityVO) invoke.getNext();
		assertSame(invoke, reply.getPrevious());
		assertEquals("int", reply.getDataTypeForField("result"));
		FromFieldDefinitionVO from = (FromFieldDefinitionVO) reply.getAssignmentStatementsAsArray()[0].getFromFields().get(0);
		assertSame(invoke, from.getFromInvokeActivity());
		assertEquals("otherwise", cases[1].getOperationType());
		from = (FromFieldDefinitionVO) ((ReplyAssignActivityVO) cases[1].getFirstOperation()).getAssignmentStatementsAsArray()[0].getFromFields().get(0);
		// A nested from value points back to the from field that contains it.
		assertSame(from, ((FromFieldDefinitionVO) from.getFromValues().get(0)).getParentFromDefinition());
		ProcessWhileStatementVO loop = (ProcessWhileStatementVO) acts[1];
		assertEquals("count", loop.getLoopCounterName());
		// An http URL is already absolute and is kept as written.
		assertEquals("http://localhost/test/SimpleMathFunctions.wsdl", ((ProcessInvokeActivityVO) loop.getFirstOperation()).getServiceURL());

		// the text is the converted configuration
		ConfigurationData cd = new ExtendedModelParser().importConfigurationModel(text);
		assertEquals("AcmePOC", cd.getVersionName());
		assertEquals(new File("/srv/services", "_000/SimpleMathFunctions.wsdl").toURI().toString(), cd.getWebServices().get(0).getServiceURL());
		// Importing the text and writing it out again gives the same string, so the output is a
		// complete configuration in the import format.
		assertEquals(text, cd.toXMLFormat());
	}

	@Test
	void pointsMayNameProcessesDefinedLaterAtAnyDepth() {
		EMFParser parser = new EMFParser();
		// The two point references differ in case (flow2 and Flow2) and come before the processes
		// section, yet both resolve to one definition.
		parser.setTheConfigurationData("<xmi:XMI xmlns:xmi='http://www.omg.org/XMI'><factoryNodes><children name='A'>"
				+ "<children name='B'><children name='C'><processPoints processDefinition='flow2'/></children></children>"
				+ "<processPoints processDefinition='Flow2'/></children><children name='D'/></factoryNodes>"
				+ "<processes><children name='Flow2'><invokeActivity id='1' serviceURL='a.wsdl'/></children></processes></xmi:XMI>");
		// The three-argument overload converts without a WSDL root.
		assertNotNull(parser.convertDataToConfiguration("AcmePOC", "1.0", "0"));
		// Only the top-level children, A and D, become factory nodes, so the count is 2.
		assertEquals(2, parser.getTheFactoryNodes().size());
		FactoryNodeVO a = parser.getTheFactoryNodes().get(0);
		FactoryNodeVO c = a.getChildrenNodes()[0].getChildrenNodes()[0];
		assertEquals("C", c.getName());
		ProcessDefinitionVO flow = c.getProcessPoints()[0].getProcessDefinition();
		assertSame(flow, a.getProcessPoints()[0].getProcessDefinition());
		// without a WSDL root a relative file stays as written
		assertEquals("a.wsdl", ((ProcessInvokeActivityVO) flow.getActivities()[0]).getServiceURL());
		// A leaf node has null children rather than an empty array.
		assertNull(a.getChildrenNodes()[0].getChildrenNodes()[0].getChildrenNodes());
	}

	@Test
	void malformedOrMissingDocumentGivesNoConfiguration() {
		EMFParser parser = new EMFParser();
		parser.setTheConfigurationData("<xmi:XMI><processes><children name='Flow1'>");
		// An unclosed document makes the conversion return null instead of throwing.
		assertNull(parser.convertDataToConfiguration("AcmePOC", "1.0", "0"));
		parser.setTheConfigurationData(null);
		// A null document also gives null, with or without a WSDL root.
		assertNull(parser.convertDataToConfiguration("AcmePOC", "1.0", "0", "/srv/services"));
	}

	@Test
	void testEMFParsersMainPrintsTheConvertedConfiguration(@TempDir Path dir) throws Exception {
		// The driver's fixed Windows-style path is written as a file inside dir, and runMain runs
		// the driver against that directory.
		Files.writeString(dir.resolve("C:\\configNORWAY.wsdl"), sample("enterprise.xmi"));
		String out = runMain(dir, TestEMFParsers.class);
		assertTrue(out.contains("Result===><iifConfigurationData>"));
		assertTrue(out.contains("<loopCounterName>count</loopCounterName>"));
	}

	@Test
	void bpelGenerationTesterMainPrintsTheBpelOfFlow1(@TempDir Path dir) throws Exception {
		// the driver reads its WSDL file (here the sample partner WSDL under that name, with its types); its Flow1 calls no service
		Files.copy(Path.of("stubs/standin/SimpleMathFunctions.wsdl"), dir.resolve("C:\\Software\\MPSS\\services\\_000\\MPSSWIPTracking.wsdl"));
		Files.copy(Path.of("stubs/standin/SimpleMathTypes.xsd"), dir.resolve("SimpleMathTypes.xsd"));
		Files.writeString(dir.resolve("C:\\AbiCode\\NewModel\\Doc1\\sample\\EnterpriseConfiguration3a.xmi"),
				"<xmi:XMI xmlns:xmi='http://www.omg.org/XMI'><messages><children name='Request1'><fields name='number1' type='xsd:int'/>"
				+ "</children><children name='Response1'><fields name='result' type='xsd:int'/></children></messages>"
				+ "<factoryNodes><children name='Plant'><processPoints processDefinition='Flow1'/></children></factoryNodes>"
				+ "<processes><children name='Flow1' inputMessage='Request1' outputMessage='Response1'><replyActivity id='1' inputPart='Response1'>"
				+ "<assignmentStatements toFieldName='result'><fromFields fromFieldName='number1'/></assignmentStatements>"
				+ "</replyActivity></children></processes></xmi:XMI>");
		String out = runMain(dir, com.ibm.frameworks.industrial.bpel.helper.BpelGenerationTester.class);
		assertTrue(out.contains("Result===><iifConfigurationData>"));
		// Everything after the BPEL Result===> marker is the generated BPEL, which is checked for
		// an XML prologue, the flow name and the closing process tag.
		String bpel = out.substring(out.indexOf("BPEL Result===>") + "BPEL Result===>".length()).trim();
		assertTrue(bpel.startsWith("<?xml") && bpel.contains("Flow1") && bpel.endsWith("</bpws:process>"), bpel);
	}
}
