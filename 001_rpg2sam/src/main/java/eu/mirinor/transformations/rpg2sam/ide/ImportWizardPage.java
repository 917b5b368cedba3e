/*
 * Builds the wizard page used by both import wizards: a directory field with a browse button,
 * three pairs of radio buttons for value source, timing source and annotation type, and a depth
 * text field. A wizard constructs the page in init, adds it in addPages, and reads widgets such as
 * directoryText when finishing, so the widgets exist only after createControl has run. The
 * directory and depth text are kept in static fields, so a later page in the same session starts
 * with the last values.
 */
package eu.mirinor.transformations.rpg2sam.ide;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/** Wizard page for the common import configuration */
public class ImportWizardPage extends WizardPage {
	/**
	 * Static, so shared by every page instance; it is updated only when a directory is picked
	 * through the browse dialog, not when the path is typed.
	 */
	private static String directoryLast = "";
	/**
	 * Kept as raw text and updated on every edit of depthText.
	 */
	private static String depthLast = "0";

	// Accessible to the import wizards, which read the selected options
	protected Text directoryText;
	/**
	 * Nothing on this page checks that the entered text is a number.
	 */
	protected Text depthText;
	/**
	 * SWT radio buttons in one composite exclude each other, so each pair gets its own composite
	 * to be chosen independently.
	 */
	protected Button measurementsButtonRandom;
	protected Button measurementsButtonMeasured;
	protected Button timingButtonShared;
	protected Button timingButtonIsolated;
	protected Button annotationButtonMeans;
	protected Button annotationButtonDistributions;

	public ImportWizardPage(String pageName, String pageDescription) {
		super(pageName);
		setTitle(pageName);
		setDescription(pageDescription);
	}

	@Override
	public void createControl(Composite parent) {
		// Must run before setButtonLayoutData, which converts dialog units using the font metrics
		// captured here.
		initializeDialogUnits(parent);

		Composite selectionArea = new Composite(parent, SWT.NONE);
		selectionArea.setLayout(new GridLayout());
		selectionArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Input location of the model
		Composite directoryArea = new Composite(selectionArea, SWT.NONE);
		// Three columns: the label, the stretching text field and the browse button.
		directoryArea.setLayout(new GridLayout(3, false));
		directoryArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Label directoryLabel = new Label(directoryArea, SWT.NONE);
		directoryLabel.setText("Select architecture directory: ");

		directoryText = new Text(directoryArea, SWT.BORDER);
		directoryText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Reuse the last provided input directory location
		directoryText.setText(directoryLast);

		Button directoryButton = new Button(directoryArea, SWT.PUSH);
		directoryButton.setText("Br&owse");

		directoryButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(directoryText.getShell());
				// Starts the dialog at whatever path is currently in the field.
				dialog.setFilterPath(directoryText.getText());

				String directory = dialog.open();
				// open returns null when the user cancels, which leaves both the field and the
				// remembered path unchanged.
				if (directory != null) {
					// Remember the last used path
					directoryLast = directory;

					// Replace the selection path
					directoryText.setText(directory);
				}
			}
		});
		setButtonLayoutData(directoryButton);

		// Measurements values selection
		Composite measurementsOptionArea = new Composite(selectionArea, SWT.NONE);
		measurementsOptionArea.setLayout(new GridLayout(1, false));
		measurementsOptionArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		measurementsButtonRandom = new Button(measurementsOptionArea, SWT.RADIO);
		measurementsButtonRandom.setText("Generate &random values");

		measurementsButtonMeasured = new Button(measurementsOptionArea, SWT.RADIO);
		measurementsButtonMeasured.setText("Use &measured values");
		// Preselected so that each pair starts with one choice; the defaults are measured values,
		// isolated timing and distributions.
		measurementsButtonMeasured.setSelection(true);

		// Timing values measurements
		Composite timingOptionArea = new Composite(selectionArea, SWT.NONE);
		timingOptionArea.setLayout(new GridLayout(1, false));
		timingOptionArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		timingButtonShared = new Button(timingOptionArea, SWT.RADIO);
		timingButtonShared.setText("Use timing values from a &shared context");

		timingButtonIsolated = new Button(timingOptionArea, SWT.RADIO);
		timingButtonIsolated.setText("Use timing values from an &isolated context");

		timingButtonIsolated.setSelection(true);

		// Flag for the annotation type selection
		Composite annotationOptionArea = new Composite(selectionArea, SWT.NONE);
		annotationOptionArea.setLayout(new GridLayout(1, false));
		annotationOptionArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		annotationButtonMeans = new Button(annotationOptionArea, SWT.RADIO);
		annotationButtonMeans.setText("Use annotations based on &average values");

		annotationButtonDistributions = new Button(annotationOptionArea, SWT.RADIO);
		annotationButtonDistributions.setText("Use annotations based on &empirical distributions");

		annotationButtonDistributions.setSelection(true);

		// Maximum depth limit
		Composite depthArea = new Composite(selectionArea, SWT.NONE);
		depthArea.setLayout(new GridLayout(2, false));
		depthArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Label depthLabel = new Label(depthArea, SWT.NONE);
		depthLabel.setText("&Limit maximum depth: ");

		depthText = new Text(depthArea, SWT.BORDER);
		depthText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Reuse the last provided depth limit
		depthText.setText(depthLast);

		// Remember the last provided depth limit
		depthText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Added after the initial setText, so restoring the remembered value does not fire
				// this listener.
				depthLast = depthText.getText();
			}
		});

		// Required by WizardPage; without a control the wizard has nothing to show for this page.
		setControl(selectionArea);
	}
}
