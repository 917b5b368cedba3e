// Stand-in for the SAMM metamodel type Repository: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public class Repository extends SammObject {
	public EList<Interface> getInterface() {
		return list("interface");
	}

	public EList<ComponentType> getComponenttype() {
		return list("componenttype");
	}
}
