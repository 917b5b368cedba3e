// Stand-in for the workflow engine's ResourceSetPartition: a blackboard partition holding the
// models of one EMF resource set.
package de.uka.ipd.sdq.workflow.mdsd.blackboard;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class ResourceSetPartition {
	private final ResourceSet resourceSet = new ResourceSetImpl();

	public ResourceSet getResourceSet() {
		return resourceSet;
	}
}
