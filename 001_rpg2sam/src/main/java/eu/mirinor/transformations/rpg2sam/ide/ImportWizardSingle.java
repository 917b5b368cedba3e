package eu.mirinor.transformations.rpg2sam.ide;

import eu.mirinor.ide.backbone.core.model.IQAlternative;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.statushandlers.StatusManager;

/** Import wizard, which imports a single RPG architecture file */
public class ImportWizardSingle extends ImportWizard {
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		// As in the multiple-import wizard, every failure is reported here, and the dialog still
		// closes.
		try {
			// Obtain the configuration
			final Configuration configuration = configureImport();

			// Fail if the selection is not correct
			if (navigatorSelection.size() != 1 || !(navigatorSelection.getFirstElement() instanceof IQAlternative)) {
				throw new Exception("A single alternative to import into must be selected.");
			}

			// Extract the alternative being imported into
			final IQAlternative alternative = (IQAlternative) navigatorSelection.getFirstElement();

			// Get the selected directory location
			String directoryName = selectionPage.directoryText.getText();

			// Construct the paths to the files
			final String architectureName = directoryName + File.separator + "main.xml";
			// The directory must contain both files under these fixed names. Only the paths are
			// built here. Opening them is left to performImport.
			final String measurementsName = directoryName + File.separator + "main.out";

			// Perform the import of the selected file
			performImport(alternative, architectureName, measurementsName, configuration);
		} catch (Exception e) {
			// Errors are logged and shown in a blocking dialog.
			IStatus status = new Status(IStatus.ERROR, "RPG2SAM", "Import of the architecture has failed.", e);
			StatusManager.getManager().handle(status, StatusManager.LOG | StatusManager.BLOCK);
		}

		// Return true to indicate that the dialog can be closed 
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.navigatorSelection = selection;
		setWindowTitle("RPG Architecture Import Wizard");
		selectionPage = new ImportWizardPage(
				"Import RPG Architecture", 
				"Import an RPG architecture description file from the local file system into the selected alternative.");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages() {
		super.addPages();
		addPage(selectionPage);
	}
}
