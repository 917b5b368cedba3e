// Stand-in for the SAMM metamodel type ExecutionResource: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.targetenvironment;

import eu.mirinor.samm.SammObject;

public class ExecutionResource extends SammObject {
	public void setProcessor(Processor processor) {
		set("processor", processor);
	}
}
