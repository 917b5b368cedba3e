// Stand-in for the Eclipse workbench's StatusManager, whose real one needs a running workbench:
// here every status handled is printed, with its exception, to the standard error stream.
package org.eclipse.ui.statushandlers;

import org.eclipse.core.runtime.IStatus;

public class StatusManager {
	/** The status is written to the log */
	public static final int LOG = 0x01;

	/** The status is shown to the user, who must close it before going on */
	public static final int BLOCK = 0x04;

	private static final StatusManager MANAGER = new StatusManager();

	public static StatusManager getManager() {
		return MANAGER;
	}

	/**
	 * Style only picks the prefix; unlike the workbench, nothing is shown and nothing blocks.
	 */
	public void handle(IStatus status, int style) {
		System.err.println(((style & BLOCK) != 0 ? "[shown] " : "[logged] ") + status);
		if (status.getException() != null) {
			status.getException().printStackTrace();
		}
	}
}
