// Stand-in for the SAMM metamodel factory HardwareFactory: makes the typed classes of its package
// (see SammObject); getting eINSTANCE registers the metamodel.
package eu.mirinor.samm.deployment.hardware;

import eu.mirinor.samm.SammObject;

public interface HardwareFactory {

	HardwareFactory eINSTANCE = SammObject.register(new HardwareFactory() {
	});

	default DescriptorRepository createDescriptorRepository() {
		return new DescriptorRepository();
	}

	default ProcessorDescriptor createProcessorDescriptor() {
		return new ProcessorDescriptor();
	}

	default MemoryDescriptor createMemoryDescriptor() {
		return new MemoryDescriptor();
	}
}
