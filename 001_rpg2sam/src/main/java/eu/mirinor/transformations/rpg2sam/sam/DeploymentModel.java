package eu.mirinor.transformations.rpg2sam.sam;

import eu.mirinor.samm.deployment.servicearchitecturemodel.ServiceArchitectureModel;
import eu.mirinor.samm.deployment.servicearchitecturemodel.ServiceInstance;
import eu.mirinor.samm.deployment.servicearchitecturemodel.ServicearchitecturemodelFactory;
import eu.mirinor.samm.staticstructure.ComponentEndpoint;
import eu.mirinor.samm.staticstructure.ComponentType;
import eu.mirinor.samm.staticstructure.Connector;
import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.StaticstructureFactory;
import eu.mirinor.samm.staticstructure.SubcomponentEndpoint;

/**
 * Builds the service architecture named "Main": the thread pool in front of the root component,
 * both deployed on the default container, and the pool's service provided to the users.
 */
public class DeploymentModel {

	public final ServiceArchitectureModel model;

	private Importer importer;

	protected DeploymentModel(final Importer importContext) {
		this.model = ServicearchitecturemodelFactory.eINSTANCE.createServiceArchitectureModel();
		this.importer = importContext;

		this.model.setName("Main");
	}

	/**
	 * Deploys one instance of the root component and one of the thread pool, the pool calling the
	 * root. The first provided port of the model is the deployed service.
	 * @param rootType The component type of the root module.
	 * @param poolType The component type of the thread pool.
	 */
	public void createServices(final ComponentType rootType, final ComponentType poolType) {
		// The root instance is added first, so it is subcomponent 0 and the pool is subcomponent
		// 1, which ImporterTest and ImportWizardTest rely on.
		final ServiceInstance rootInstance = createServiceInstance("ServiceRoot", rootType);
		final ServiceInstance poolInstance = createServiceInstance("ServiceThreadPool", poolType);

		// Connect the required port of the pool to the root
		final Connector connector = StaticstructureFactory.eINSTANCE.createConnector();
		// Requires at least one provided port on the root type and one required and one provided
		// port on the pool type, else get(0) throws.
		connector.getEndpoints().add(createEndpoint(rootInstance, rootType.getProvided().get(0)));
		connector.getEndpoints().add(createEndpoint(poolInstance, poolType.getRequired().get(0)));
		this.model.getConnector().add(connector);

		// Provide the service of the pool
		final InterfacePort providedPort = StaticstructureFactory.eINSTANCE.createInterfacePort();
		// The outer port uses the module interface type, the same type the usage model's system
		// call is made through.
		providedPort.setInterfaceType(this.importer.architectureModel.getModuleInterfaceType());
		providedPort.setName("WorkProvided");
		// This is provided port 0 of the model, which WorkloadModel's call uses as its port.
		this.model.getProvided().add(providedPort);

		final Connector delegation = StaticstructureFactory.eINSTANCE.createConnector();
		delegation.getEndpoints().add(createEndpoint(poolInstance, poolType.getProvided().get(0)));
		// A component endpoint has no subcomponent, so this end of the delegation is the
		// architecture's own port.
		final ComponentEndpoint endpoint = StaticstructureFactory.eINSTANCE.createComponentEndpoint();
		endpoint.setPort(providedPort);
		delegation.getEndpoints().add(endpoint);
		this.model.getConnector().add(delegation);
	}

	private ServiceInstance createServiceInstance(final String name, final ComponentType type) {
		final ServiceInstance instance = ServicearchitecturemodelFactory.eINSTANCE.createServiceInstance();
		instance.setName(name);
		instance.setRealizedBy(type);
		// Both instances go onto the one shared container, which is container 0 of node 0 of the
		// target environment.
		instance.setContainer(this.importer.callbackGetContainerSingleton());
		this.model.getSubcomponents().add(instance);
		return instance;
	}

	private SubcomponentEndpoint createEndpoint(final ServiceInstance instance, final InterfacePort port) {
		final SubcomponentEndpoint endpoint = StaticstructureFactory.eINSTANCE.createSubcomponentEndpoint();
		endpoint.setSubcomponent(instance);
		endpoint.setPort(port);
		return endpoint;
	}
}
