// Stand-in for the Eclipse workbench's IWorkbench: the workbench that hands itself to its wizards.
// Nothing of it is called; it is the type that init takes.
package org.eclipse.ui;

public interface IWorkbench {
}
