// Stand-in for the SAMM metamodel factory BehaviourFactory: makes the typed classes of its package
// (see SammObject); getting eINSTANCE registers the metamodel.
package eu.mirinor.samm.behaviour;

import eu.mirinor.samm.SammObject;

public interface BehaviourFactory {

	BehaviourFactory eINSTANCE = SammObject.register(new BehaviourFactory() {
	});

	default SeffBehaviourStub createSeffBehaviourStub() {
		return new SeffBehaviourStub();
	}
}
