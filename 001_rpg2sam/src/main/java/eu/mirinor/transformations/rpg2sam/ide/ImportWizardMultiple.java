package eu.mirinor.transformations.rpg2sam.ide;

import eu.mirinor.ide.backbone.core.model.IQAlternative;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.statushandlers.StatusManager;

/** Import wizard, which imports multiple RPG architecture files */
public class ImportWizardMultiple extends ImportWizard {
	/**
	 * The wizard runs each directory import in the container and reports progress and cancellation
	 * through a monitor.
	 */
	public ImportWizardMultiple() {
		super();
		// The container shows a progress monitor only when this is set before the wizard is shown.
		// run() below depends on it.
		setNeedsProgressMonitor(true);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		try {
			// Obtain the configuration
			final Configuration configuration = configureImport();

			// Fail if the selection is not correct
			if (navigatorSelection.size() != 1 || !(navigatorSelection.getFirstElement() instanceof IQAlternative)) {
				throw new Exception("A single alternative to import into must be selected.");
			}

			// Extract the parent used for storing the alternatives
			final IQAlternative parentAlternative = (IQAlternative) navigatorSelection.getFirstElement();

			// Get the path of the directory containing the architectures
			String directoryName = selectionPage.directoryText.getText();

			// Find all subdirectories
			final File directoryFile = new File(directoryName);
			// Each entry in the selected directory becomes one child alternative. Plain files are
			// skipped inside the loop.
			final File[] subdirectoryFiles = directoryFile.listFiles();
			// listFiles gives no guaranteed order. Sorting by path makes the alternatives get
			// created in a repeatable order.
			Arrays.sort(subdirectoryFiles); // Make the import deterministic

			// Run the import in the wizard container with a progress monitor
			getContainer().run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					boolean reportFailure = false;
					try {
						// There is one unit per directory entry plus one for the destination step.
						// This matches the worked() calls below.
						monitor.beginTask("Importing multiple RPG architecture files", subdirectoryFiles.length + 1);

						// This counts the extra unit reserved in beginTask.
						monitor.worked(1);	// Creation of the destination model

						// Perform the import of subfiles, stopping when the user cancels the task
						for (File subdirectoryFile : subdirectoryFiles) {
							// Cancelling keeps the alternatives imported so far. No rollback is
							// done.
							if (monitor.isCanceled()) {
								break;
							}

							// Set the subtask name, which includes the name of the file
							monitor.subTask(subdirectoryFile.getName() + ".");

							// Only check directories, everything else is ignored
							if (subdirectoryFile.isDirectory()) {
								// Construct the paths to two files within the directory
								String architectureName = subdirectoryFile.getPath() + File.separator + "main.xml";
								String measurementsName = subdirectoryFile.getPath() + File.separator + "main.out";

								// Create an alternative for the architecture in the directory
								final IQAlternative childAlternative =
										parentAlternative.getRepository().createAlternative(
												parentAlternative, subdirectoryFile.getName(), true);

								// Perform the import
								try {
									performImport(childAlternative, architectureName, measurementsName, configuration);
								} catch (Exception e) {
									// A failure in one directory is logged and the loop continues,
									// so the remaining architectures are still imported.
									IStatus status = new Status(IStatus.ERROR, "RPG2SAM", "Import of " + subdirectoryFile.getName() + " failed.", e);
									StatusManager.getManager().handle(status, StatusManager.LOG);
									// This is only remembered here and raised once after the loop.
									reportFailure = true;
								}
							}

							// Further work is expected to be performed
							monitor.worked(1);
						}
						
						// Import of any single architecture has failed
						if (reportFailure) {
							// The details were already logged per directory, so this message only
							// points to the log.
							throw new Exception("Check error log for details.");
						}
					} catch (Exception e) {
						// run() may throw only InvocationTargetException and InterruptedException,
						// so every failure is wrapped. The outer catch then shows it.
						throw new InvocationTargetException(e, e.getMessage());
					} finally {
						monitor.done();
					}
				}
			});
		} catch (Exception e) {
			// Errors are logged and shown in a blocking dialog instead of being thrown out of
			// performFinish.
			IStatus status = new Status(IStatus.ERROR, "RPG2SAM", "Import of some architectures has failed.", e);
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
		// performFinish checks this selection, which must be a single alternative. It is kept as
		// given here.
		this.navigatorSelection = selection;
		setWindowTitle("RPG Architecture Import Wizard");
		selectionPage = new ImportWizardPage(
				"Import Multiple RPG Architectures", 
				"Import multiple RPG architecture description files from the local file system into the selected alternative.");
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
