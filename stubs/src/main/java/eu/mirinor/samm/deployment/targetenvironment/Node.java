// Stand-in for the SAMM metamodel type Node: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.targetenvironment;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public class Node extends SammObject {
	public EList<Container> getContainers() {
		return list("containers");
	}

	public EList<Processor> getProcessors() {
		return list("processors");
	}

	public EList<Memory> getMemories() {
		return list("memories");
	}
}
