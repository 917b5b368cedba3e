// Stand-in for the SAMM metamodel type ServiceInstance: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.servicearchitecturemodel;

import eu.mirinor.samm.deployment.targetenvironment.Container;
import eu.mirinor.samm.staticstructure.SubcomponentInstance;

public class ServiceInstance extends SubcomponentInstance {
	public void setContainer(Container container) {
		set("container", container);
	}
}
