// Stand-in for the SAMM metamodel type PassiveResource: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

import eu.mirinor.samm.SammObject;

public class PassiveResource extends SammObject {
	public void setCapacity(int capacity) {
		set("capacity", capacity);
	}
}
