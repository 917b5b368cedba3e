// Stand-in for the workflow engine's RollbackFailedException.
package de.uka.ipd.sdq.workflow.exceptions;

public class RollbackFailedException extends Exception {
	private static final long serialVersionUID = 1L;

	public RollbackFailedException(String message) {
		super(message);
	}
}
