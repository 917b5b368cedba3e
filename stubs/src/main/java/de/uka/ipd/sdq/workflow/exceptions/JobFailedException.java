// Stand-in for the workflow engine's JobFailedException.
package de.uka.ipd.sdq.workflow.exceptions;

public class JobFailedException extends Exception {
	private static final long serialVersionUID = 1L;

	public JobFailedException(String message) {
		super(message);
	}
}
