/*
 * Exercises configuration conversion through JNDI, calling StandInServer.start() before each
 * lookup so that names under java:comp/env resolve. The first test narrows the EMFConverter home
 * and builds ConfigurationData from the enterprise sample. It then checks the process reached
 * through the factory tree against the process list. The second test checks that the local
 * ServerSideUtilities bean produces a configuration whose XML matches the converter's output for
 * the same input.
 */
package com.ibm.frameworks.industrial.converter;

import static com.ibm.frameworks.industrial.ModelParsersTest.sample;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocal;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocalHome;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

class EMFConverterTest {

	@Test
	void convertsThroughTheBeanBoundUnderEjbEMFConverter() throws Exception {
		StandInServer.start();
		Object o = new InitialContext().lookup("java:comp/env/ejb/EMFConverter");
		EMFConverter converter = ((EMFConverterHome) PortableRemoteObject.narrow(o, EMFConverterHome.class)).create();
		ConfigurationData cd = converter.findConfigurationData("AcmePOC", "1.0", sample("enterprise.xmi"), "0", "/srv/services");
		assertEquals("AcmePOC", cd.getVersionName());
		assertEquals("1.0", cd.getVersionLevel());
		assertEquals("Flow1", cd.getProcesses().get(0).getName());
		// assertSame rather than assertEquals: the process point must refer to the very definition
		// held in the process list.
		assertSame(cd.getProcesses().get(0), cd.getFactoryNodes().get(0).getChildrenNodes()[0].getProcessPoints()[0].getProcessDefinition());
		assertEquals(2, cd.getGbomessages().size());

		// A truncated document surfaces from the bean as CommandException.
		assertThrows(CommandException.class, () -> converter.findConfigurationData("AcmePOC", "1.0", "<xmi:XMI>", "0", "/srv/services"));
	}

	@Test
	void serverSideUtilitiesFindsTheSameConfiguration() throws Exception {
		StandInServer.start();
		ServerSideUtilitiesLocal utilities = ((ServerSideUtilitiesLocalHome) new InitialContext()
				.lookup("java:comp/env/ejb/ServerSideUtilities")).create();
		String xmi = sample("enterprise.xmi");
		ConfigurationData cd = utilities.findConfigurationData("AcmePOC", "1.0", xmi, "0", "/srv/services");
		Object o = new InitialContext().lookup("java:comp/env/ejb/EMFConverter");
		EMFConverter converter = ((EMFConverterHome) PortableRemoteObject.narrow(o, EMFConverterHome.class)).create();
		// Comparing the toXMLFormat output compares the whole configuration rather than object
		// identity.
		assertEquals(converter.findConfigurationData("AcmePOC", "1.0", xmi, "0", "/srv/services").toXMLFormat(), cd.toXMLFormat());
	}
}
