// Stand-in for the SAMM metamodel type SubcomponentInstance: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

import eu.mirinor.samm.SammObject;

public class SubcomponentInstance extends SammObject {
	public void setRealizedBy(ComponentType realizedBy) {
		set("realizedBy", realizedBy);
	}
}
