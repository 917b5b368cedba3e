// Stand-in for the SAMM metamodel type ResourceDemandingSEFF: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.seff;

import eu.mirinor.samm.SammObject;
import eu.mirinor.samm.behaviour.SeffBehaviourStub;

import org.eclipse.emf.common.util.EList;

public class ResourceDemandingSEFF extends SammObject {
	public EList<AbstractAction> getSteps() {
		return list("steps");
	}

	public void setSeffBehaviourStub(SeffBehaviourStub seffBehaviourStub) {
		set("seffBehaviourStub", seffBehaviourStub);
	}
}
