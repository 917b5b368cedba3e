/*
 * Drives the single and multiple import wizards through a real wizard dialog against a temporary
 * project, pressing Finish in code and capturing what is written to standard error meanwhile. The
 * stored model files are loaded back into one resource set and read through slash-separated
 * feature paths, so the assertions check references between files as well as values. The tests
 * cover how the chosen options change the annotations, how errors are logged while the dialog
 * still closes, how the page keeps the depth, and how one child alternative is made per
 * subdirectory.
 */
package eu.mirinor.transformations.rpg2sam.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.mirinor.ide.backbone.core.model.IQAlternative;
import eu.mirinor.ide.backbone.core.model.ProjectRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The import wizards as the workbench runs them: in a wizard dialog, finished by the user */
public class ImportWizardTest {
	/**
	 * Resolved against the working directory; it holds the sample subdirectories first and second,
	 * each with its main.xml and main.out.
	 */
	private static final File SAMPLE = new File("../examples/sample/architectures");

	/**
	 * The order matters: load returns the models at these indexes, so models[2] is the QoS
	 * annotation, models[3] the service architecture, models[4] the hardware descriptors,
	 * models[5] the target environment and models[6] the usage model.
	 */
	private static final String[] MODELS = { "main.samm_repository", "main.samm_seff", "main.samm_qosannotation",
			"main.samm_servicearchitecturemodel", "main.samm_hardware", "main.samm_targetenvironment",
			"main.samm_usagemodel" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The wizards, as the workbench's, live on the display */
	@BeforeClass
	public static void createDisplay() {
		// The first call creates the display on this thread, before any shell is built on it.
		Display.getDefault();
	}

	/** A wizard dialog whose Finish button the test presses */
	private static class Dialog extends WizardDialog {
		Dialog(ImportWizard wizard) {
			super(new Shell(Display.getDefault()), wizard);
			// Creating the dialog builds the wizard's pages, so selectionPage and its widgets
			// exist once the constructor returns.
			create();
		}

		/** Presses Finish and gives what was logged meanwhile */
		String finish() {
			PrintStream err = System.err;
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			// Autoflush, so everything printed reaches the buffer before it is turned into a
			// string.
			System.setErr(new PrintStream(log, true));
			try {
				finishPressed();
			} finally {
				// Restored even when finishing throws, so later tests print to the real error
				// stream.
				System.setErr(err);
			}
			return log.toString();
		}
	}

	private Dialog open(ImportWizard wizard, Object selected, String directory, String depth) {
		// init comes before the dialog and the texts come after it, because the page widgets only
		// exist once the dialog has created the pages.
		wizard.init(null, new StructuredSelection(selected));
		Dialog dialog = new Dialog(wizard);
		wizard.selectionPage.directoryText.setText(directory);
		wizard.selectionPage.depthText.setText(depth);
		return dialog;
	}

	private static void select(Button on, Button off) {
		// Both buttons are set, because selecting an SWT radio button in code does not clear its
		// siblings.
		on.setSelection(true);
		off.setSelection(false);
	}

	/** Loads the models of an alternative back from disk, one resource set as they were stored */
	private static EObject[] load(File project, String id) {
		// One resource set, as the wizard used, so references between the files resolve to the
		// same objects and assertEquals can compare them by identity.
		ResourceSet resourceSet = new ResourceSetImpl();
		EObject[] models = new EObject[MODELS.length];
		for (int i = 0; i < MODELS.length; ++i) {
			File file = new File(project, id + File.separator + MODELS[i]);
			// Each file is expected to hold its model as the first content of its resource.
			models[i] = resourceSet.getResource(URI.createFileURI(file.getPath()), true).getContents().get(0);
		}
		// Resolves the proxies while all seven files are in the set, so the feature paths below
		// reach loaded objects.
		EcoreUtil.resolveAll(resourceSet);
		return models;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Walks a path such as usageModels/0/workload: a segment of digits indexes the current list,
	 * any other segment names a structural feature of the current object, read with eGet.
	 */
	private static Object feature(EObject object, String path) {
		Object value = object;
		for (String name : path.split("/")) {
			if (name.matches("\\d+")) {
				value = ((List<?>) value).get(Integer.parseInt(name));
			} else {
				EObject current = (EObject) value;
				value = current.eGet(current.eClass().getEStructuralFeature(name));
			}
		}
		return value;
	}

	@Test
	public void singleImportStoresTheModelsOfTheSelectedOptions() throws Exception {
		File project = folder.newFolder("project");
		ProjectRepository repository = new ProjectRepository(project.getPath());
		IQAlternative alternative = repository.createAlternative(null, "Main", true);

		ImportWizardSingle wizard = new ImportWizardSingle();
		Dialog dialog = open(wizard, alternative, new File(SAMPLE, "first").getPath(), "0");
		// Means annotations with shared timing; the depth 0 given above means no limit.
		select(wizard.selectionPage.annotationButtonMeans, wizard.selectionPage.annotationButtonDistributions);
		select(wizard.selectionPage.timingButtonShared, wizard.selectionPage.timingButtonIsolated);
		// A successful import logs nothing and the dialog returns OK.
		assertEquals("", dialog.finish());
		assertEquals(Window.OK, dialog.getReturnCode());

		EObject[] models = load(project, alternative.getInfo().getId());
		// The usage model: the measured clients and think time, calling the deployed service
		EObject call = (EObject) feature(models[6], "usageModels/0/usageScenarios/0/systemCalls/0");
		assertEquals(4, feature(models[6], "usageModels/0/usageScenarios/0/workload/population"));
		assertEquals(0.25, (Double) feature(models[6], "usageModels/0/usageScenarios/0/workload/thinkTime"), 1e-9);
		// The call uses the WorkProvided port that the service architecture provides, the same
		// object once references are resolved.
		assertEquals(feature(models[3], "provided/0"), feature(call, "providedPort"));
		assertEquals("Work", feature(call, "operation/name"));
		// Both instances deployed on the container of the target environment
		assertEquals(feature(models[5], "nodes/0/containers/0"), feature(models[3], "subcomponents/1/container"));
		assertEquals(feature(models[4], "processorDescriptors/0"), feature(models[5], "nodes/0/processors/0/descriptor"));
		// Means of the shared timing values: 135000, 150000 and 195000
		EObject demand = null;
		// Searched by name, so the test does not depend on the order of the annotations.
		for (Object annotation : (List<?>) feature(models[2], "annotation")) {
			if ("Demandwork1".equals(feature((EObject) annotation, "name"))) {
				demand = (EObject) annotation;
			}
		}
		// (135000 + 150000 + 195000) / 3 = 160000.
		assertEquals(160000.0, (Double) feature(demand, "constantNumber/value"), 1e-6);
		assertEquals("Processing", feature(demand, "internalAction/name"));

		// Another run with other options gives other annotations
		IQAlternative other = repository.createAlternative(null, "Other", true);
		wizard = new ImportWizardSingle();
		dialog = open(wizard, other, new File(SAMPLE, "first").getPath(), "0");
		assertEquals("", dialog.finish());
		// Without the select calls, this run stores a distribution, 120000 with probability 2/3
		// and 150000 with 1/3, instead of a mean.
		assertTrue(read(new File(project, other.getInfo().getId() + "/main.samm_qosannotation")).contains("DoublePMF[(120000.0;0.6666666666666666)(150000.0;0.3333333333333333)]"));
	}

	@Test
	public void errorsAreLoggedAndTheDialogStillCloses() throws Exception {
		File project = folder.newFolder("project");
		IQAlternative alternative = new ProjectRepository(project.getPath()).createAlternative(null, "Main", true);

		// A directory without main.xml and main.out
		Dialog dialog = open(new ImportWizardSingle(), alternative, folder.newFolder("empty").getPath(), "0");
		String log = dialog.finish();
		// The log names both the failure and the missing main.xml.
		assertTrue(log, log.contains("Import of the architecture has failed.") && log.contains("main.xml"));
		assertEquals(Window.OK, dialog.getReturnCode());
		// A null shell shows the dialog was closed by Finish despite the failure.
		assertNull(dialog.getShell());
		// A failed import stores no model files.
		assertFalse(new File(project, alternative.getInfo().getId() + "/main.samm_repository").exists());

		// A maximum depth that is not a number
		log = open(new ImportWizardSingle(), alternative, new File(SAMPLE, "first").getPath(), "two").finish();
		// Parsing the depth text fails and the exception is logged instead of reaching the caller
		// of finish.
		assertTrue(log, log.contains("NumberFormatException"));

		// A selection that is not an alternative
		log = open(new ImportWizardMultiple(), "not an alternative", SAMPLE.getPath(), "0").finish();
		// A plain String as the selection is refused with this message.
		assertTrue(log, log.contains("A single alternative to import into must be selected."));
	}

	@Test
	public void thePageRemembersTheDepthGiven() {
		ImportWizardSingle wizard = new ImportWizardSingle();
		// The first dialog is closed without Finish, yet the next wizard's page, given an empty
		// selection, shows the same depth.
		open(wizard, "selection", "", "3").close();
		wizard = new ImportWizardSingle();
		wizard.init(null, StructuredSelection.EMPTY);
		Dialog dialog = new Dialog(wizard);
		assertEquals("3", wizard.selectionPage.depthText.getText());
		dialog.close();
	}

	@Test
	public void multipleImportCreatesAChildAlternativePerSubdirectory() throws Exception {
		File parent = folder.newFolder("architectures");
		// Created as b_second before b_first, so the order of the children below follows the
		// names, not the creation order.
		for (String name : new String[] { "second", "first" }) {
			File directory = new File(parent, "b_" + name);
			directory.mkdir();
			for (String file : new String[] { "main.xml", "main.out" }) {
				Files.copy(new File(SAMPLE, name + "/" + file).toPath(), new File(directory, file).toPath());
			}
		}
		// An empty subdirectory makes one import fail; the plain file beside it is not a
		// subdirectory.
		new File(parent, "a_broken").mkdir();
		new File(parent, "c_notes.txt").createNewFile();

		File project = folder.newFolder("project");
		IQAlternative alternative = new ProjectRepository(project.getPath()).createAlternative(null, "Main", true);
		Dialog dialog = open(new ImportWizardMultiple(), alternative, parent.getPath(), "0");
		String log = dialog.finish();
		assertTrue(log, log.contains("Import of a_broken failed."));
		assertTrue(log, log.contains("Check error log for details."));
		assertEquals(Window.OK, dialog.getReturnCode());

		// The children in name order, the broken one without models
		ProjectRepository repository = new ProjectRepository(project.getPath());
		String[] descriptions = { "a_broken", "b_first", "b_second" };
		for (int i = 0; i < descriptions.length; ++i) {
			// A1 is the selected alternative, so its children take the ids A2 to A4 in name order.
			IQAlternative child = repository.getAlternative("A" + (i + 2));
			assertEquals(descriptions[i], child.getInfo().getDescription());
			assertEquals("A1", child.getParent().getInfo().getId());
		}
		// No fourth child: c_notes.txt is a file and gets no alternative.
		assertNull(repository.getAlternative("A5"));
		assertFalse(new File(project, "A2/main.samm_repository").exists());
		// A3 holds the import of the sample first and A4 that of second, told apart by their
		// composite names.
		assertTrue(read(new File(project, "A3/main.samm_repository")).contains("name=\"Compositeroot\""));
		assertTrue(read(new File(project, "A4/main.samm_repository")).contains("name=\"Compositemain\""));
		String[] stored = new File(project, "A4").list();
		Arrays.sort(stored);
		String[] expected = MODELS.clone();
		Arrays.sort(expected);
		// A4 holds exactly the seven model files; both lists are sorted because File.list gives no
		// set order.
		assertEquals(Arrays.asList(expected), Arrays.asList(stored));
	}
}
