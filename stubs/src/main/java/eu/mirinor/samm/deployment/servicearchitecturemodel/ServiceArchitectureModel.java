// Stand-in for the SAMM metamodel type ServiceArchitectureModel: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.servicearchitecturemodel;

import eu.mirinor.samm.staticstructure.CompositeComponent;

public class ServiceArchitectureModel extends CompositeComponent {
}
