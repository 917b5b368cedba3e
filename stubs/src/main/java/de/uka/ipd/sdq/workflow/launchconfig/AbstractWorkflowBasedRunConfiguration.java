// Stand-in for the workflow engine's AbstractWorkflowBasedRunConfiguration: the configuration of
// one workflow run.
package de.uka.ipd.sdq.workflow.launchconfig;

public abstract class AbstractWorkflowBasedRunConfiguration {
	/** What makes the configuration unusable, or null when it is usable */
	public abstract String getErrorMessage();

	/** Gives the configuration its default values */
	public abstract void setDefaults();
}
