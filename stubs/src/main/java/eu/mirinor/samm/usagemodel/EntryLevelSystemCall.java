// Stand-in for the SAMM metamodel type EntryLevelSystemCall: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.usagemodel;

import eu.mirinor.samm.SammObject;
import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.Operation;

public class EntryLevelSystemCall extends SammObject {
	public void setProvidedPort(InterfacePort providedPort) {
		set("providedPort", providedPort);
	}

	public void setOperation(Operation operation) {
		set("operation", operation);
	}
}
