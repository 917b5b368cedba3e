// Stand-in for the SAMM metamodel type ProbabilisticBranchTransition: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.seff;

import eu.mirinor.samm.SammObject;

public class ProbabilisticBranchTransition extends SammObject {
	public void setResourceDemandingBehaviour(ResourceDemandingSEFF resourceDemandingBehaviour) {
		set("resourceDemandingBehaviour", resourceDemandingBehaviour);
	}
}
