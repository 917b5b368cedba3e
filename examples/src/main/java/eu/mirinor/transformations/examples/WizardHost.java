package eu.mirinor.transformations.examples;

import eu.mirinor.ide.backbone.core.model.IQAlternative;
import eu.mirinor.ide.backbone.core.model.ProjectRepository;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The workbench's part of the import: finds an import wizard where the workbench does, in the
 * plug-in's plugin.xml, and opens it on a new alternative of the project in the given folder.
 * Usage: WizardHost <project folder> <wizard id, or its last part: single or multiple>
 */
public class WizardHost {

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("Usage: WizardHost <project folder> <single|multiple>");
			System.exit(2);
		}
		// The Display must exist before any Shell is made.
		Display display = new Display();
		ProjectRepository repository = new ProjectRepository(args[0]);
		// Every start adds a further alternative named "Main" to the project.
		IQAlternative alternative = repository.createAlternative(null, "Main", true);

		IImportWizard wizard = createImportWizard(args[1]);
		wizard.init(new IWorkbench() {
		}, new StructuredSelection(alternative));
		new WizardDialog(new Shell(display), wizard).open();
		// open() blocks until the dialog closes. Only after that is the folder listed.
		display.dispose();

		// Show what the import stored
		System.out.println("Alternative " + alternative.getInfo().getId() + " in " + args[0] + ":");
		list(new File(args[0]), "");
	}

	/** Creates the import wizard of the given id that plugin.xml registers */
	static IImportWizard createImportWizard(String id) throws Exception {
		// plugin.xml is read from the root of the class path. If it is missing the stream is null,
		// and parse throws IllegalArgumentException.
		try (InputStream plugin = WizardHost.class.getResourceAsStream("/plugin.xml")) {
			NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(plugin)
					.getElementsByTagName("extension");
			for (int i = 0; i < extensions.getLength(); ++i) {
				Element extension = (Element) extensions.item(i);
				if (!"org.eclipse.ui.importWizards".equals(extension.getAttribute("point"))) {
					continue;
				}
				NodeList wizards = extension.getElementsByTagName("wizard");
				for (int j = 0; j < wizards.getLength(); ++j) {
					Element wizard = (Element) wizards.item(j);
					// Matches the whole id or its last dotted part. "multiple" matches
					// "x.multiple" but not "x.nomultiple". The first match wins.
					if (wizard.getAttribute("id").equals(id) || wizard.getAttribute("id").endsWith("." + id)) {
						return (IImportWizard) Class.forName(wizard.getAttribute("class")).getDeclaredConstructor().newInstance();
					}
				}
			}
		}
		throw new IllegalArgumentException("No import wizard " + id + " is registered in plugin.xml.");
	}

	private static void list(File directory, String indent) {
		// Sorted so that the listing is the same on every platform.
		File[] files = directory.listFiles();
		Arrays.sort(files);
		for (File file : files) {
			System.out.println(indent + "  " + file.getName());
			if (file.isDirectory()) {
				list(file, indent + "  ");
			}
		}
	}
}
