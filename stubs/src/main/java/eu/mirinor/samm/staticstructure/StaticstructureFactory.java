// Stand-in for the SAMM metamodel factory StaticstructureFactory: makes the typed classes of its package
// (see SammObject); getting eINSTANCE registers the metamodel.
package eu.mirinor.samm.staticstructure;

import eu.mirinor.samm.SammObject;

public interface StaticstructureFactory {

	StaticstructureFactory eINSTANCE = SammObject.register(new StaticstructureFactory() {
	});

	default Repository createRepository() {
		return new Repository();
	}

	default Operation createOperation() {
		return new Operation();
	}

	default Interface createInterface() {
		return new Interface();
	}

	default InterfacePort createInterfacePort() {
		return new InterfacePort();
	}

	default PrimitiveComponent createPrimitiveComponent() {
		return new PrimitiveComponent();
	}

	default PassiveResource createPassiveResource() {
		return new PassiveResource();
	}

	default CompositeComponent createCompositeComponent() {
		return new CompositeComponent();
	}

	default SubcomponentInstance createSubcomponentInstance() {
		return new SubcomponentInstance();
	}

	default Connector createConnector() {
		return new Connector();
	}

	default ComponentEndpoint createComponentEndpoint() {
		return new ComponentEndpoint();
	}

	default SubcomponentEndpoint createSubcomponentEndpoint() {
		return new SubcomponentEndpoint();
	}
}
