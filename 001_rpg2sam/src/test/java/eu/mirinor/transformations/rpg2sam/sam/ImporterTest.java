/*
 * Runs the importer on the sample directories first and second and on a hand-written lone module,
 * always with measured values and isolated timing, and checks the component types and annotations
 * it builds. Components are looked up by name, and each annotation is mapped to either its
 * constant value or its formula text, so a test can tell a mean from a distribution. The tests
 * cover how a maximum depth collapses deeper modules, how a single module becomes the deployed
 * root, and which annotations hold constants or formulas.
 */
package eu.mirinor.transformations.rpg2sam.sam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import eu.mirinor.samm.qosannotation.Annotation;
import eu.mirinor.samm.staticstructure.ComponentType;
import eu.mirinor.samm.staticstructure.PrimitiveComponent;
import eu.mirinor.transformations.rpg2sam.ide.Configuration;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules of the models that an import builds: maximum depth, a lone module and annotations */
public class ImporterTest {
	/**
	 * Resolved against the working directory; a subdirectory name is appended, then main.xml and
	 * main.out.
	 */
	private static final String SAMPLE = "../examples/sample/architectures/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Builds a full import from directory/main.xml and directory/main.out; a maximum depth of 0
	 * means no limit.
	 */
	private static Importer importDirectory(String directory, int maximumDepth,
			Configuration.MeasurementAnnotationSelection annotations) throws Exception {
		Configuration configuration = new Configuration();
		configuration.valueSourceSelection = Configuration.ValueSourceSelection.USE_MEASURED;
		configuration.timingSourceSelection = Configuration.TimingSourceSelection.USE_ISOLATED;
		configuration.measurementAnnotationSelection = annotations;
		configuration.maximumDepth = maximumDepth;
		return new Importer(directory + "/main.xml", directory + "/main.out", configuration);
	}

	/**
	 * If two components share a name, the later one replaces the earlier in the map.
	 */
	private static Map<String, ComponentType> components(Importer importer) {
		Map<String, ComponentType> components = new HashMap<String, ComponentType>();
		for (ComponentType component : importer.architectureModel.model.getComponenttype()) {
			components.put(component.getName(), component);
		}
		return components;
	}

	/** The value of each annotation by its name: a constant or a formula */
	private static Map<String, Object> annotations(Importer importer) {
		Map<String, Object> values = new HashMap<String, Object>();
		for (Annotation annotation : importer.annotationsModel.model.getAnnotation()) {
			EObject constant = (EObject) annotation.eGet(annotation.eClass().getEStructuralFeature("constantNumber"));
			EObject formula = (EObject) annotation.eGet(annotation.eClass().getEStructuralFeature("parametricFormula"));
			// An annotation with neither a constant nor a formula is left out, so get returns null
			// for it just as for an unknown name.
			if (constant != null) {
				values.put(annotation.getName(), constant.eGet(constant.eClass().getEStructuralFeature("value")));
			} else if (formula != null) {
				values.put(annotation.getName(), formula.eGet(formula.eClass().getEStructuralFeature("specification")));
			}
		}
		return values;
	}

	@Test
	public void modulesBeyondTheMaximumDepthBecomeOnePrimitive() throws Exception {
		// main (depth 0) loops over worker and logger, worker (1) loops over store (2)
		Map<String, ComponentType> unlimited = components(importDirectory(SAMPLE + "second", 0, Configuration.MeasurementAnnotationSelection.USE_MEANS));
		// With no limit, store at depth 2 has its own component, and worker is a composite with
		// one required port.
		assertTrue(unlimited.containsKey("store"));
		assertTrue(unlimited.containsKey("Compositeworker"));
		assertEquals(1, unlimited.get("worker").getRequired().size());

		// With depth 1, main stays composite, while store disappears and worker becomes a
		// primitive without required ports.
		Importer limited = importDirectory(SAMPLE + "second", 1, Configuration.MeasurementAnnotationSelection.USE_MEANS);
		Map<String, ComponentType> components = components(limited);
		assertFalse(components.containsKey("store"));
		assertFalse(components.containsKey("Compositeworker"));
		assertTrue(components.get("worker").getRequired().isEmpty());
		assertTrue(components.containsKey("Compositemain"));
		// The collapsed module is annotated from its own measurements
		assertEquals(2100000.0, annotations(limited).get("Demandworker"));
		// No demand is annotated for store once it is collapsed into worker.
		assertNull(annotations(limited).get("Demandstore"));
	}

	@Test
	public void aLoneModuleIsTheDeployedRoot() throws Exception {
		StringBuilder parameters = new StringBuilder();
		// All seven failure parameters are 0.1, so the module has a complete parameter set.
		for (String name : new String[] { "fault", "error-internal", "error-invocation", "error-termination",
				"failure-internal", "failure-invocation", "failure-termination" }) {
			parameters.append("<param name='" + name + "-probability' classname='float'><attribute name='value'><item>0.1</item></attribute></param>");
		}
		File directory = folder.getRoot();
		Files.write(new File(directory, "main.xml").toPath(), ("<architecture root-module-id='only'><module id='only' classname='sequential'><params>"
				+ parameters + "</params></module></architecture>").getBytes("UTF-8"));
		// Global client, thread and wait-time lines, plus one synchronized flag and one monotonic
		// timing for the module.
		Files.write(new File(directory, "main.out").toPath(), ("app;config;client-count;4\napp;config;thread-count;2\n"
				+ "app;config;client-wait-time-usec-ex;250000\nonly;config;synchronized;0\nonly;isolated;monotonic;7\n").getBytes("UTF-8"));
		Importer importer = importDirectory(directory.getPath(), 0, Configuration.MeasurementAnnotationSelection.USE_MEANS);
		ComponentType only = components(importer).get("only");
		// A module without children is a primitive component.
		assertTrue(only instanceof PrimitiveComponent);
		// The first subcomponent is the root instance, deployed before the thread pool, and it is
		// realized by that same primitive type.
		EObject root = importer.deploymentModel.model.getSubcomponents().get(0);
		assertSame(only, root.eGet(root.eClass().getEStructuralFeature("realizedBy")));
	}

	@Test
	public void annotationsHoldMeansOrDistributions() throws Exception {
		Map<String, Object> means = annotations(importDirectory(SAMPLE + "first", 0, Configuration.MeasurementAnnotationSelection.USE_MEANS));
		// The isolated timing mean agrees with the distribution below: 120000 × 2/3 + 150000 × 1/3
		// = 130000.
		assertEquals(130000.0, (Double) means.get("Demandwork1"), 1e-6);
		// The branch probability and the loop count are plain constants.
		assertEquals(0.5, means.get("Branchbranch1"));
		assertEquals(3.0, means.get("Countloop1"));

		Map<String, Object> distributions = annotations(importDirectory(SAMPLE + "first", 0, Configuration.MeasurementAnnotationSelection.USE_DISTRIBUTIONS));
		String demand = (String) distributions.get("Demandwork1");
		// With distributions the demand becomes DoublePMF formula text: 120000 with probability
		// 2/3 and 150000 with 1/3.
		assertTrue(demand, demand.startsWith("DoublePMF[") && demand.contains("(120000.0;0.6666666666666666)")
				&& demand.contains("(150000.0;0.3333333333333333)"));
		// The loop count stays the constant 3.0 under either selection.
		assertEquals(3.0, distributions.get("Countloop1"));

		Map<String, Object> loops = annotations(importDirectory(SAMPLE + "second", 0, Configuration.MeasurementAnnotationSelection.USE_MEANS));
		// The loop counts of the sample second are rounded formulas, not constants, even when
		// means are selected.
		assertEquals("Round(UniDouble(2.0,6.0))", loops.get("Countmain"));
		assertEquals("Round(Exp(0.25))", loops.get("Countworker"));
	}
}
