/*
 * Builds a default target environment named "Main" holding one node with one processor, execution
 * resource, memory, memory resource and container, all wired together in the constructor. Every
 * create call goes through a dynamic proxy over the shared factory singleton, and that proxy
 * appends any created Node to the environment. The processor and memory descriptors come from the
 * owning Importer, so that importer's domain model must already exist when this constructor runs.
 * The getters hand the same single instances to the importer's callbacks.
 */
package eu.mirinor.transformations.rpg2sam.sam;

import eu.mirinor.samm.deployment.targetenvironment.Container;
import eu.mirinor.samm.deployment.targetenvironment.ExecutionResource;
import eu.mirinor.samm.deployment.targetenvironment.Memory;
import eu.mirinor.samm.deployment.targetenvironment.MemoryResource;
import eu.mirinor.samm.deployment.targetenvironment.Node;
import eu.mirinor.samm.deployment.targetenvironment.Processor;
import eu.mirinor.samm.deployment.targetenvironment.SchedulingPolicyKind;
import eu.mirinor.samm.deployment.targetenvironment.TargetEnvironment;
import eu.mirinor.samm.deployment.targetenvironment.TargetenvironmentFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HardwareModel {

	/**
	 * Gets its nodes only through the proxy factory; the constructor never adds a node itself.
	 */
	public final TargetEnvironment model;

	/**
	 * Delegates to the target environment factory and adds every created
	 * node to the model.
	 */
	class FactoryProxy implements InvocationHandler {

		/**
		 * Calls the same method with the same arguments on the real factory singleton, so the
		 * proxy returns exactly what the factory returns, and only Node results have the extra
		 * effect of joining the model.
		 */
		@Override
		public Object invoke(final Object proxy, final Method method,
				final Object[] args) throws Throwable {
			final Object res = method.invoke(TargetenvironmentFactory.eINSTANCE,
					args);
			if (res instanceof Node) {
				HardwareModel.this.model.getNodes().add((Node) res);
			}
			return res;
		}
	}

	/**
	 * The proxy implements only the TargetenvironmentFactory interface and is built with the
	 * singleton's class loader. This initializer runs before the constructor body, but invoke
	 * touches model only for Node results, and the only node is created after model is assigned.
	 */
	@SuppressWarnings("boxing")
	private final TargetenvironmentFactory factory = (TargetenvironmentFactory) Proxy
			.newProxyInstance(TargetenvironmentFactory.eINSTANCE.getClass()
					.getClassLoader(),
					new Class[] { TargetenvironmentFactory.class },
					new FactoryProxy());

	private Processor processorInstance;
	private ExecutionResource executionResourceInstance;

	private Memory memoryInstance;
	private MemoryResource memoryResourceInstance;

	private Container containerInstance;

	private Importer importer;

	/**
	 * One fixed default for every imported system; it is not derived from the measurements.
	 */
	public static final int SAM_HARDWARE_PROCESSOR_FREQUENCY = 1000000000;

	public static final int SAM_HARDWARE_MEMORY_SIZE = 1000000000;

	protected HardwareModel(final Importer importContext) {
		// Created on the plain factory rather than the proxy, and assigned before any proxy call,
		// because the proxy adds nodes to this field.
		this.model = TargetenvironmentFactory.eINSTANCE.createTargetEnvironment();
		this.importer = importContext;

		this.model.setName("Main");

		// Create the processor instance
		this.processorInstance = this.factory.createProcessor();
		this.processorInstance.setName("DefaultProcessor");
		this.processorInstance
				.setClockFrequency(SAM_HARDWARE_PROCESSOR_FREQUENCY);
		// The importer answers from its domainModel, so that model must already be constructed
		// when this runs.
		this.processorInstance
				.setDescriptor(this.importer
						.callbackGetProcessorDescriptorSingleton());

		// Create the execution resource instance
		this.executionResourceInstance = this.factory
				.createExecutionResource();
		this.executionResourceInstance.setProcessor(this.processorInstance);

		// Create the memory instance
		this.memoryInstance = this.factory.createMemory();
		this.memoryInstance.setName("DefaultMemory");
		this.memoryInstance.setSize(SAM_HARDWARE_MEMORY_SIZE);
		this.memoryInstance
				.setDescriptor(this.importer
						.callbackGetMemoryDescriptorSingleton());

		// Create the memory resource instance
		this.memoryResourceInstance = this.factory.createMemoryResource();
		this.memoryResourceInstance.setName("DefaultMemoryResource");
		this.memoryResourceInstance.setMemory(this.memoryInstance);

		// Create the container instance
		this.containerInstance = this.factory.createContainer();
		this.containerInstance.setName("DefaultContainer");
		this.containerInstance
				.setSchedulingPolicy(SchedulingPolicyKind.PROCESSOR_SHARING);
		// The container groups this file's single execution resource and single memory resource
		// under processor-sharing scheduling.
		this.containerInstance.getExecutionResources().add(
				this.executionResourceInstance);
		this.containerInstance.getMemoryResources().add(
				this.memoryResourceInstance);
		this.containerInstance.setDescription("A default container.");

		// Create the node
		final Node node = this.factory.createNode();
		node.setName("DefaultNode");
		node.getContainers().add(this.containerInstance);
		node.getProcessors().add(this.processorInstance);
		node.getMemories().add(this.memoryInstance);
	}

	/**
	 * Each getter returns the instance built in the constructor, so every caller shares one
	 * processor, memory and container.
	 */
	protected Processor getProcessorInstance() {
		return this.processorInstance;
	}

	protected ExecutionResource getExecutionResourceInstance() {
		return this.executionResourceInstance;
	}

	protected Memory getMemoryInstance() {
		return this.memoryInstance;
	}

	protected MemoryResource getMemoryResourceInstance() {
		return this.memoryResourceInstance;
	}

	protected Container getContainerInstance() {
		return this.containerInstance;
	}
}
