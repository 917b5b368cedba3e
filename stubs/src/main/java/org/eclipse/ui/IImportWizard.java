// Stand-in for the Eclipse workbench's IImportWizard: a wizard that the workbench lists under
// File > Import and starts with the navigator's selection.
package org.eclipse.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;

public interface IImportWizard extends IWizard {
	void init(IWorkbench workbench, IStructuredSelection selection);
}
