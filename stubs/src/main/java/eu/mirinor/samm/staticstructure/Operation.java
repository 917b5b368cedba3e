// Stand-in for the SAMM metamodel type Operation: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

import eu.mirinor.samm.SammObject;

public class Operation extends SammObject {
}
