package eu.mirinor.transformations.rpg2sam.ide;

import eu.mirinor.ide.backbone.core.model.IQAlternative;
import eu.mirinor.transformations.rpg2sam.sam.Importer;

import java.io.File;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;

/** Common base of the import wizards, which reads the page options and stores the imported models */
public abstract class ImportWizard extends Wizard implements IImportWizard {
	/** The selection given by the workbench, which must hold the single alternative to import into */
	protected IStructuredSelection navigatorSelection;

	/** The page with the directory and the import options */
	protected ImportWizardPage selectionPage;

	/**
	 * Reads the options selected on the page.
	 * @return The import configuration.
	 * @throws NumberFormatException Thrown when the maximum depth is not a whole number.
	 */
	protected Configuration configureImport() throws NumberFormatException {
		Configuration configuration = new Configuration();

		// Each option is a pair of radio buttons of which only the first is read, so a pair with
		// the first button unchecked gives the other option.
		configuration.valueSourceSelection = selectionPage.measurementsButtonRandom.getSelection()
				? Configuration.ValueSourceSelection.USE_RANDOM : Configuration.ValueSourceSelection.USE_MEASURED;
		configuration.timingSourceSelection = selectionPage.timingButtonShared.getSelection()
				? Configuration.TimingSourceSelection.USE_SHARED : Configuration.TimingSourceSelection.USE_ISOLATED;
		configuration.measurementAnnotationSelection = selectionPage.annotationButtonMeans.getSelection()
				? Configuration.MeasurementAnnotationSelection.USE_MEANS : Configuration.MeasurementAnnotationSelection.USE_DISTRIBUTIONS;

		// Zero means that the depth is not limited
		configuration.maximumDepth = Integer.parseInt(selectionPage.depthText.getText().trim());

		return configuration;
	}

	/**
	 * Imports one architecture with its measurements and stores the resulting models in the folder
	 * of the alternative, which is named by its id within the project.
	 * @param alternative The alternative to import into.
	 * @param architectureName The path of the architecture file (main.xml).
	 * @param measurementsName The path of the measurements file (main.out).
	 * @param configuration The import configuration.
	 * @throws Exception Thrown when the files cannot be read or imported, or the models cannot be stored.
	 */
	protected void performImport(IQAlternative alternative, String architectureName, String measurementsName,
			Configuration configuration) throws Exception {
		// The whole import runs before any resource is created, so a failing read or import stores
		// no file for the alternative.
		Importer importer = new Importer(architectureName, measurementsName, configuration);

		// For example <project location>/A3/ for the alternative with id A3; the trailing
		// separator lets the file names be appended directly.
		String directoryName = alternative.getRepository().getQProject().getProject().getLocation().toOSString()
				+ File.separator + alternative.getInfo().getId() + File.separator;

		// One resource set, so the references between the models are stored as references between files
		ResourceSet resourceSet = new ResourceSetImpl();
		// The file names follow the model packages rather than the field names, e.g. the
		// descriptor repository of domainModel goes to .samm_hardware. ImportWizardTest loads the
		// models by position in this order.
		addModel(resourceSet, directoryName + "main.samm_repository", importer.architectureModel.model);
		addModel(resourceSet, directoryName + "main.samm_seff", importer.behaviorModel.model);
		addModel(resourceSet, directoryName + "main.samm_qosannotation", importer.annotationsModel.model);
		addModel(resourceSet, directoryName + "main.samm_servicearchitecturemodel", importer.deploymentModel.model);
		addModel(resourceSet, directoryName + "main.samm_hardware", importer.domainModel.model);
		addModel(resourceSet, directoryName + "main.samm_targetenvironment", importer.hardwareModel.model);
		addModel(resourceSet, directoryName + "main.samm_usagemodel", importer.usageModel.model);

		// Saving only after every model has its resource lets each reference to another model be
		// written as a link into that model's file.
		for (Resource resource : resourceSet.getResources()) {
			// Null options save with the defaults.
			resource.save(null);
		}
	}

	/**
	 * Adding the model to the contents makes this resource its container, which sets the file it
	 * is saved in.
	 */
	private void addModel(ResourceSet resourceSet, String fileName, EObject model) {
		Resource resource = resourceSet.createResource(URI.createFileURI(fileName));
		resource.getContents().add(model);
	}
}
