// Stand-in for the SAMM metamodel type CompositeComponent: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

import org.eclipse.emf.common.util.EList;

public class CompositeComponent extends ComponentType {
	public EList<SubcomponentInstance> getSubcomponents() {
		return list("subcomponents");
	}

	public EList<Connector> getConnector() {
		return list("connector");
	}
}
