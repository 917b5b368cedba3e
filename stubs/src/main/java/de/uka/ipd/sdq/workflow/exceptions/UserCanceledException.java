// Stand-in for the workflow engine's UserCanceledException.
package de.uka.ipd.sdq.workflow.exceptions;

public class UserCanceledException extends Exception {
	private static final long serialVersionUID = 1L;

	public UserCanceledException(String message) {
		super(message);
	}
}
