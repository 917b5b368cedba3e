// Stand-in for the SAMM metamodel type MemoryDescriptor: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.hardware;

import eu.mirinor.samm.SammObject;

public class MemoryDescriptor extends SammObject {
}
