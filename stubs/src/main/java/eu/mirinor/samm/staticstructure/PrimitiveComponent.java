// Stand-in for the SAMM metamodel type PrimitiveComponent: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

import eu.mirinor.samm.behaviour.SeffBehaviourStub;

import org.eclipse.emf.common.util.EList;

public class PrimitiveComponent extends ComponentType {
	public EList<PassiveResource> getPassiveResources() {
		return list("passiveResources");
	}

	public EList<SeffBehaviourStub> getOperationBehaviour() {
		return list("operationBehaviour");
	}
}
