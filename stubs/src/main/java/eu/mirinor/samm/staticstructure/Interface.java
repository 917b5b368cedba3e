// Stand-in for the SAMM metamodel type Interface: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public class Interface extends SammObject {
	public EList<Operation> getSignatures() {
		return list("signatures");
	}
}
