// Stand-in for the workflow engine's MDSDBlackboard: the models that the jobs of a workflow
// share, in partitions found by their ids.
package de.uka.ipd.sdq.workflow.mdsd.blackboard;

import java.util.HashMap;
import java.util.Map;

public class MDSDBlackboard {
	private final Map<String, ResourceSetPartition> partitions = new HashMap<String, ResourceSetPartition>();

	public void addPartition(String id, ResourceSetPartition partition) {
		partitions.put(id, partition);
	}

	/** The partition of the given id, or null when there is none */
	public ResourceSetPartition getPartition(String id) {
		return partitions.get(id);
	}
}
