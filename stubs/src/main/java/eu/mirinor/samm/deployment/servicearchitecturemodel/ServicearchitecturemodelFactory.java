// Stand-in for the SAMM metamodel factory ServicearchitecturemodelFactory: makes the typed classes of its package
// (see SammObject); getting eINSTANCE registers the metamodel.
package eu.mirinor.samm.deployment.servicearchitecturemodel;

import eu.mirinor.samm.SammObject;

public interface ServicearchitecturemodelFactory {

	ServicearchitecturemodelFactory eINSTANCE = SammObject.register(new ServicearchitecturemodelFactory() {
	});

	default ServiceArchitectureModel createServiceArchitectureModel() {
		return new ServiceArchitectureModel();
	}

	default ServiceInstance createServiceInstance() {
		return new ServiceInstance();
	}
}
