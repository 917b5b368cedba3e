// Stand-in for the SAMM metamodel type ProcessorDescriptor: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.hardware;

import eu.mirinor.samm.SammObject;

public class ProcessorDescriptor extends SammObject {
}
