/*
 * Writes small architecture documents to temporary files and checks how Architecture reads them:
 * the root module and its children in slot order, the failure probability combined from seven
 * module parameters, and the rejection of a document whose top element is not architecture. Each
 * document is read with a default Configuration.
 */
package eu.mirinor.transformations.rpg2sam.rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.mirinor.transformations.rpg2sam.ide.Configuration;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchitectureTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each call writes a fresh temporary file, so one test can read several documents.
	 */
	private Architecture read(String content) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return new Architecture(file.getPath(), new Configuration());
	}

	/**
	 * Builds one module parameter: its classname is the parameter type, and the named attribute
	 * holds the value as a single item.
	 */
	private static String parameter(String name, String type, String attribute, String value) {
		return "<param name='" + name + "' classname='" + type + "'><attribute name='" + attribute + "'><item>" + value
				+ "</item></attribute></param>";
	}

	@Test
	public void childModulesFollowTheSlotsAndTheRootAttribute() throws Exception {
		// The slots name b, an id with no module and a, in that order, while the modules are
		// declared a then b.
		Architecture architecture = read("<architecture root-module-id='top'>"
				+ "<module id='top' classname='branch'><slot target-id='b'/><slot target-id='missing'/><slot target-id='a'/></module>"
				+ "<module id='a' classname='sequential'/><module id='b' classname='loop'/></architecture>");
		Element top = architecture.getRootModule();
		assertEquals("top", architecture.getModuleName(top));
		assertEquals("branch", architecture.getModuleType(top));
		List<Element> children = architecture.getChildModules(top);
		assertEquals(3, children.size());
		assertEquals("b", architecture.getModuleName(children.get(0)));
		// A slot whose target names no module leaves null in its place instead of being dropped,
		// so the list keeps three entries.
		assertNull(children.get(1));
		assertEquals("a", architecture.getModuleName(children.get(2)));
		// Only the three declared modules; the dangling slot adds nothing.
		assertEquals(3, architecture.getAllModules().size());
	}

	@Test
	public void failureProbabilityCombinesTheSevenParameters() throws Exception {
		// The types float, random-coin-toss, integer and boolean are all accepted; the coin toss
		// is read from its probability attribute instead of value.
		String parameters = parameter("fault-probability", "float", "value", "0.5")
				+ parameter("error-internal-probability", "float", "value", "0.2")
				+ parameter("error-invocation-probability", "random-coin-toss", "probability", "0.1")
				+ parameter("error-termination-probability", "integer", "value", "0.1")
				+ parameter("failure-internal-probability", "boolean", "value", "0.3")
				+ parameter("failure-invocation-probability", "float", "value", "0.5")
				+ parameter("failure-termination-probability", "float", "value", "0.2");
		Architecture architecture = read("<architecture root-module-id='m'><module id='m' classname='sequential'><params>"
				+ parameters + "</params></module></architecture>");
		// Internal 0.06, invocation 0.06 and termination 0.02 fail with the fault
		assertEquals(0.5 * (1 - 0.94 * 0.94 * 0.98), architecture.getParameterFailureProbability(architecture.getRootModule()), 1e-12);

		// No internal error and no internal failure: no internal part, and no 0/0
		architecture = read("<architecture root-module-id='m'><module id='m' classname='sequential'><params>"
				+ parameters.replace(parameter("error-internal-probability", "float", "value", "0.2"), parameter("error-internal-probability", "float", "value", "0"))
						.replace(parameter("failure-internal-probability", "boolean", "value", "0.3"), parameter("failure-internal-probability", "boolean", "value", "0"))
				+ "</params></module></architecture>");
		assertEquals(0.5 * (1 - 0.94 * 0.98), architecture.getParameterFailureProbability(architecture.getRootModule()), 1e-12);

		// Turns every float parameter, fault-probability among them, into random-range; reading
		// the document still works, and only computing the probability throws.
		architecture = read("<architecture root-module-id='m'><module id='m' classname='sequential'><params>"
				+ parameters.replace("'float'", "'random-range'") + "</params></module></architecture>");
		try {
			architecture.getParameterFailureProbability(architecture.getRootModule());
			fail();
		} catch (Exception e) {
			assertEquals("Unexpected parameter type: random-range.", e.getMessage());
		}
	}

	@Test
	public void anotherRootElementIsRejected() throws Exception {
		try {
			// The top element is checked while the file is read, so the constructor throws.
			read("<modules/>");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("Top level architecture node missing."));
		}
	}
}
