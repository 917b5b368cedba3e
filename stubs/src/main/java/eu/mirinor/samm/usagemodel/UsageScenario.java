// Stand-in for the SAMM metamodel type UsageScenario: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.usagemodel;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public class UsageScenario extends SammObject {
	public void setWorkload(ClosedWorkload workload) {
		set("workload", workload);
	}

	public EList<EntryLevelSystemCall> getSystemCalls() {
		return list("systemCalls");
	}
}
