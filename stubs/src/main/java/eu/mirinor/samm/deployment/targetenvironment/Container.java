// Stand-in for the SAMM metamodel type Container: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.targetenvironment;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public class Container extends SammObject {
	public void setDescription(String description) {
		set("description", description);
	}

	public void setSchedulingPolicy(SchedulingPolicyKind schedulingPolicy) {
		set("schedulingPolicy", schedulingPolicy);
	}

	public EList<ExecutionResource> getExecutionResources() {
		return list("executionResources");
	}

	public EList<MemoryResource> getMemoryResources() {
		return list("memoryResources");
	}
}
