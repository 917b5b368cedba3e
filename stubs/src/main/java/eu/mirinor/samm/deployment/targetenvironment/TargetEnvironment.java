// Stand-in for the SAMM metamodel type TargetEnvironment: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.targetenvironment;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public class TargetEnvironment extends SammObject {
	public EList<Node> getNodes() {
		return list("nodes");
	}
}
