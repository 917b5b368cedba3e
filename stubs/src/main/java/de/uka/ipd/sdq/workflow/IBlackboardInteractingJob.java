// Stand-in for the workflow engine's IBlackboardInteractingJob: a job that is handed the
// blackboard on which the jobs of a workflow share their models.
package de.uka.ipd.sdq.workflow;

public interface IBlackboardInteractingJob<T> extends IJob {
	void setBlackboard(T blackboard);
}
