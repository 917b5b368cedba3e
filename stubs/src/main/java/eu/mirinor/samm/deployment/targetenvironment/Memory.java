// Stand-in for the SAMM metamodel type Memory: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.targetenvironment;

import eu.mirinor.samm.SammObject;
import eu.mirinor.samm.deployment.hardware.MemoryDescriptor;

public class Memory extends SammObject {
	public void setSize(int size) {
		set("size", size);
	}

	public void setDescriptor(MemoryDescriptor descriptor) {
		set("descriptor", descriptor);
	}
}
