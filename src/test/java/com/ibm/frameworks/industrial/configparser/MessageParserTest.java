/*
 * Checks that MessageParser reads an XMI sample into two lists of message definitions, ASBO and
 * GBO, and reads each field's type and length. It also checks that a malformed document raises
 * CommandExtendException, and that the exception's message equals the catalog text MessageHelper
 * formats for key CDIIC2211.
 */
package com.ibm.frameworks.industrial.configparser;

import static com.ibm.frameworks.industrial.ModelParsersTest.sample;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.field.vo.FieldDefinitionVO;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;


import org.junit.jupiter.api.Test;

class MessageParserTest {

	@Test
	void parsesAsboAndGboMessagesOfXmi() throws Exception {
		String xmi = sample("messages.xmi");
		MessageParser parser = new MessageParser();
		parser.parseDocument(xmi);
		MessageDefinitionVO asbo = (MessageDefinitionVO) parser.getTheASBOMessages().get(0);
		assertEquals("AsboOrder", asbo.getName());
		FieldDefinitionVO field = asbo.getFields()[0];
		assertEquals("string", field.getType());
		assertEquals(20, field.getFldLength());
		MessageDefinitionVO gbo = (MessageDefinitionVO) parser.getTheGBOMessages().get(0);
		assertEquals("Request1", gbo.getName());
		assertEquals("int", gbo.getFields()[0].getType());
		// The int field reports a length of -1, unlike the declared 20 of the string field above.
		assertEquals(-1, gbo.getFields()[0].getFldLength());
	}

	@Test
	void badDocumentGivesCatalogMessage() {
		// An unclosed root element is enough to make parseDocument fail.
		CommandExtendException e = assertThrows(CommandExtendException.class, () -> new MessageParser().parseDocument("<xmi:XMI>"));
		String text = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC2211", null);
		assertTrue(text.startsWith("CDIIC2211"));
		assertEquals(text, e.getMessage());
		// An unknown key does not throw; the formatter returns the literal text Key Not Found,
		// even when arguments are supplied.
		assertEquals("Key Not Found", MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "noSuchKey", new String[] { "x" }));
	}
}
