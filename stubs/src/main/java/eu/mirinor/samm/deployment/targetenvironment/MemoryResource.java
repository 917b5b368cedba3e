// Stand-in for the SAMM metamodel type MemoryResource: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.targetenvironment;

import eu.mirinor.samm.SammObject;

public class MemoryResource extends SammObject {
	public void setMemory(Memory memory) {
		set("memory", memory);
	}
}
