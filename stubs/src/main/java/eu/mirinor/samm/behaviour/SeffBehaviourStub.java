// Stand-in for the SAMM metamodel type SeffBehaviourStub: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.behaviour;

import eu.mirinor.samm.SammObject;
import eu.mirinor.samm.staticstructure.Operation;

public class SeffBehaviourStub extends SammObject {
	public void setOperation(Operation operation) {
		set("operation", operation);
	}
}
