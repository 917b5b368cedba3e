// Stand-in for the SAMM metamodel type DescriptorRepository: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.hardware;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public class DescriptorRepository extends SammObject {
	public EList<ProcessorDescriptor> getProcessorDescriptors() {
		return list("processorDescriptors");
	}

	public EList<MemoryDescriptor> getMemoryDescriptors() {
		return list("memoryDescriptors");
	}
}
