// Stand-in for the SAMM metamodel type UsageModel: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.usagemodel;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public class UsageModel extends SammObject {
	public String getId() {
		return (String) get("id");
	}

	public void setId(String id) {
		set("id", id);
	}

	public EList<UsageScenario> getUsageScenarios() {
		return list("usageScenarios");
	}
}
