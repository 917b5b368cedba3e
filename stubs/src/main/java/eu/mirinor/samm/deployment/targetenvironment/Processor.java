// Stand-in for the SAMM metamodel type Processor: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.targetenvironment;

import eu.mirinor.samm.SammObject;
import eu.mirinor.samm.deployment.hardware.ProcessorDescriptor;

public class Processor extends SammObject {
	public void setClockFrequency(int clockFrequency) {
		set("clockFrequency", clockFrequency);
	}

	public void setDescriptor(ProcessorDescriptor descriptor) {
		set("descriptor", descriptor);
	}
}
