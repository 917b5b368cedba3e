package eu.mirinor.transformations.rpg2sam.sam;

import eu.mirinor.samm.deployment.hardware.DescriptorRepository;
import eu.mirinor.samm.deployment.hardware.HardwareFactory;
import eu.mirinor.samm.deployment.hardware.MemoryDescriptor;
import eu.mirinor.samm.deployment.hardware.ProcessorDescriptor;

/**
 * Builds one fixed hardware domain model named "Main" holding the descriptors of the default
 * processor and memory, which the getters return.
 */
public class DomainModel {

	public final DescriptorRepository model;

	private ProcessorDescriptor processorDescriptorInstance;

	private MemoryDescriptor memoryDescriptorInstance;

	/**
	 * The descriptors are created once here, so both getters always return the same instances.
	 */
	protected DomainModel(final Importer importContext) {
		this.model = HardwareFactory.eINSTANCE.createDescriptorRepository();

		this.model.setName("Main");

		// Create the processor descriptor instance
		this.processorDescriptorInstance = HardwareFactory.eINSTANCE.createProcessorDescriptor();
		this.processorDescriptorInstance.setName("DefaultProcessorDescriptor");
		// Descriptor 0, which the first processor of the target environment refers to.
		this.model.getProcessorDescriptors().add(this.processorDescriptorInstance);

		// Create the memory descriptor instance
		this.memoryDescriptorInstance = HardwareFactory.eINSTANCE.createMemoryDescriptor();
		this.memoryDescriptorInstance.setName("DefaultMemoryDescriptor");
		this.model.getMemoryDescriptors().add(this.memoryDescriptorInstance);
	}

	protected ProcessorDescriptor getProcessorDescriptorInstance() {
		return this.processorDescriptorInstance;
	}

	protected MemoryDescriptor getMemoryDescriptorInstance() {
		return this.memoryDescriptorInstance;
	}
}
