// Stand-in for the SAMM metamodel type ComponentType: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public abstract class ComponentType extends SammObject {
	public EList<InterfacePort> getProvided() {
		return list("provided");
	}

	public EList<InterfacePort> getRequired() {
		return list("required");
	}
}
