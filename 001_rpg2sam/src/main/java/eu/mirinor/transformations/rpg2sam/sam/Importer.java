/*
 * Imports an RPG architecture file and a measurements file into a set of SAM sub-models, each
 * given this importer as context. The constructor parses both files, builds the sub-models in a
 * fixed order, and turns global measurement averages into a client count, a thread count and a
 * delay. It then builds component types, a thread-pool type, services, and a usage scenario on the
 * first provided port. Sub-models call back through the protected callback methods, which route
 * work to the annotations, behaviour, architecture, hardware and domain models and can be
 * overridden.
 */
package eu.mirinor.transformations.rpg2sam.sam;

import eu.mirinor.samm.behaviour.BehaviourFactory;
import eu.mirinor.samm.behaviour.SeffBehaviourStub;
import eu.mirinor.samm.deployment.hardware.MemoryDescriptor;
import eu.mirinor.samm.deployment.hardware.ProcessorDescriptor;
import eu.mirinor.samm.deployment.targetenvironment.Container;
import eu.mirinor.samm.deployment.targetenvironment.ExecutionResource;
import eu.mirinor.samm.staticstructure.ComponentType;
import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.Operation;
import eu.mirinor.samm.staticstructure.PrimitiveComponent;
import eu.mirinor.seff.AcquireAction;
import eu.mirinor.seff.InternalAction;
import eu.mirinor.seff.LoopAction;
import eu.mirinor.seff.ProbabilisticBranchTransition;
import eu.mirinor.seff.ReleaseAction;
import eu.mirinor.seff.ResourceDemandingSEFF;
import eu.mirinor.transformations.rpg2sam.ide.Configuration;
import eu.mirinor.transformations.rpg2sam.rpg.Architecture;
import eu.mirinor.transformations.rpg2sam.rpg.Measurements;

import java.util.List;

import org.dom4j.Element;

/**
 * RPG to SAM model importer entry point.
 */
public class Importer {

	/**
	 * Assigned one by one in the constructor; a model built earlier sees later fields still null
	 * if it calls back into this importer during its own construction.
	 */
	public final AnnotationsModel annotationsModel;
	public final ArchitectureModel architectureModel;
	public final BehaviorModel behaviorModel;
	public final DeploymentModel deploymentModel;
	public final DomainModel domainModel;
	public final HardwareModel hardwareModel;
	public final WorkloadModel usageModel;

	protected final Configuration configuration;
	protected final Architecture architecture;
	protected final Measurements measurements;

	public Importer(final String rpgFileName, final String measurementsFileName, final Configuration config)
			throws Exception {
		this.configuration = config;

		// Both files are parsed before any sub-model exists, since the workload figures and the
		// module-type check in the callbacks read them.
		this.architecture = new Architecture(rpgFileName, this.configuration);
		this.measurements = new Measurements(measurementsFileName, this.configuration);

		// Order matters: DomainModel comes before HardwareModel because the HardwareModel
		// constructor asks for processor and memory descriptors that are read from domainModel.
		this.annotationsModel = new AnnotationsModel(this);
		this.architectureModel = new ArchitectureModel(this);
		this.behaviorModel = new BehaviorModel(this);
		this.deploymentModel = new DeploymentModel(this);
		this.domainModel = new DomainModel(this);
		this.hardwareModel = new HardwareModel(this);
		this.usageModel = new WorkloadModel(this);

		// Extract the workload parameters from the measurement file
		final int clients = (int) Math.round(this.measurements
				.getGlobalAverage(Measurements.RPG_MEASUREMENT_ATTRIBUTE_CLIENTS));
		final int threads = (int) Math.round(this.measurements
				.getGlobalAverage(Measurements.RPG_MEASUREMENT_ATTRIBUTE_THREADS));
		// The average think time is divided by one million, so an average of 2,500,000 gives a
		// delay of 2.5.
		final double delay = this.measurements
				.getGlobalAverage(Measurements.RPG_MEASUREMENT_ATTRIBUTE_THINKTIME) / 1000000.0;

		final List<Element> modules = this.architecture.getAllModules();

		// Infer the static behaviour of the system
		final ComponentType rootType = this.architectureModel
				.createComponentTypes(modules);
		// The thread-pool type is sized from the rounded thread count and passed with the root
		// type to createServices.
		final ComponentType poolType = this.architectureModel.createThreadPoolType(threads);

		// Infer the implementation of the system
		this.deploymentModel.createServices(rootType, poolType);

		// Extract the deployed service
		final InterfacePort port = this.deploymentModel.model.getProvided().get(0);

		// Create the usage scenario of the deployed service
		this.usageModel.createUsageScenario(port, clients, delay);
	}

	// Customization points

	@SuppressWarnings("unused")
	protected void callbackProcessingActionCreated(final Element module, final InternalAction action)
			throws Exception {
		// Both annotations go on the same InternalAction, time first and then reliability.
		this.annotationsModel.annotateActionTime(module, action);
		this.annotationsModel.annotateActionReliability(module, action);
	}

	@SuppressWarnings("unused")
	protected void callbackAcquireReleaseActionsCreated(final Element module,
			final PrimitiveComponent component, final AcquireAction acquireAction,
			final ReleaseAction releaseAction){
		// The acquire and release actions are annotated together as one pair for the module's
		// monitor resource.
		this.annotationsModel.annotateActionMonitorResource(module, component,
				acquireAction, releaseAction);
	}

	@SuppressWarnings("unused")
	protected void callbackThreadPoolActionsCreated(final PrimitiveComponent component,
			final AcquireAction acquireAction, final ReleaseAction releaseAction)  {
		// Unlike the other callbacks, no module element is passed; the thread-pool pair is
		// annotated from the component alone.
		this.annotationsModel.annotateActionThreadPoolResource(component,
				acquireAction, releaseAction);
	}

	@SuppressWarnings("unused")
	protected void callbackLoopingActionCreated(final Element module, final LoopAction action)
			throws Exception {
		this.annotationsModel.annotateLoopCount(module, action);
	}

	@SuppressWarnings("unused")
	protected void callbackBranchingTransitionCreated(final Element module,
			final ProbabilisticBranchTransition transition, final int branch) throws Exception {
		// The branch index is forwarded unchanged alongside the transition.
		this.annotationsModel.annotateBranchTransitionProbability(module, transition,
				branch);
	}

	@SuppressWarnings("unused")
	protected void callbackPrimitiveComponentTypeCreated(final Element module, 
			final PrimitiveComponent component) throws Exception {
		ResourceDemandingSEFF behaviour;

		// A component with no required ports gets processing behaviour; otherwise the module type
		// decides, e.g. a loop module with required ports gets getLoopingBehavior.
		if (component.getRequired().isEmpty()) {
			// The component doesn't require operations from its neighbours
			behaviour = this.behaviorModel.getProcessingBehavior(module, component);
		} else {
			// The component requires operations from its neighbours
			// Check whether it is a loop or a branch
			final String type = this.architecture.getModuleType(module);

			if (type.equals(Architecture.RPG_MODULE_CLASS_LOOP)) {
				behaviour = this.behaviorModel.getLoopingBehavior(module, component);
			} else if (type.equals(Architecture.RPG_MODULE_CLASS_BRANCH)) {
				behaviour = this.behaviorModel.getBranchingBehavior(module, component);
			} else if (type.equals(Architecture.RPG_MODULE_CLASS_SEQUENCE)) {
				behaviour = this.behaviorModel.getSequentialBehavior(module,
						component);
			} else {
				// Any type other than loop, branch or sequence stops the import, since this
				// exception reaches the caller.
				throw new Exception("Unknown architectural module.");
			}
		}

		// Add the SEFF to a SeffBehaviorStub
		final SeffBehaviourStub stub = BehaviourFactory.eINSTANCE
				.createSeffBehaviourStub();
		// Every stub uses the single module operation type from the architecture model.
		stub.setOperation(this.architectureModel.getModuleOperationType());
		// The stub is linked both ways: the SEFF points to the stub, and the stub is added to the
		// component's operation behaviours.
		behaviour.setSeffBehaviourStub(stub);

		// Link the behaviour stub with the component
		component.getOperationBehaviour().add(stub);
	}

	@SuppressWarnings("unused")
	protected void callbackThreadPoolComponentTypeCreated(final PrimitiveComponent component) {
		// Generate the behaviour of a thread pool
		final ResourceDemandingSEFF behaviour = this.behaviorModel
				.getThreadPoolBehavior(component);

		// Add the SEFF to a SeffBehaviorStub
		final SeffBehaviourStub stub = BehaviourFactory.eINSTANCE
				.createSeffBehaviourStub();
		// Thread-pool components get the same stub wiring and operation type as ordinary primitive
		// components.
		stub.setOperation(this.architectureModel.getModuleOperationType());
		behaviour.setSeffBehaviourStub(stub);

		// Link the behaviour stub with the component
		component.getOperationBehaviour().add(stub);
	}

	protected Operation callbackGetOperationType() {
		return this.architectureModel.getModuleOperationType();
	}

	/**
	 * Returns the hardware model's single container, the same instance for every caller.
	 */
	protected Container callbackGetContainerSingleton() {
		return hardwareModel.getContainerInstance();
	}

	protected ExecutionResource callbackGetExecutionResourceSingleton() {
		return hardwareModel.getExecutionResourceInstance();
	}

	/**
	 * Read by HardwareModel while it is being constructed, so it depends only on domainModel.
	 */
	protected ProcessorDescriptor callbackGetProcessorDescriptorSingleton() {
		return domainModel.getProcessorDescriptorInstance();
	}

	protected MemoryDescriptor callbackGetMemoryDescriptorSingleton() {
		return domainModel.getMemoryDescriptorInstance();
	}
}
