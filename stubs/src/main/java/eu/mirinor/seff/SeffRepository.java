// Stand-in for the SAMM metamodel type SeffRepository: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.seff;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public class SeffRepository extends SammObject {
	public EList<ResourceDemandingSEFF> getResourceDemandingSeff() {
		return list("resourceDemandingSeff");
	}
}
