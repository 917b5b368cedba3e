// Stand-in for the SAMM metamodel type UsageRepository: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.usagemodel;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public class UsageRepository extends SammObject {
	public EList<UsageModel> getUsageModels() {
		return list("usageModels");
	}
}
