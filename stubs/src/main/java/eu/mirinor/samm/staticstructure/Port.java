// Stand-in for the SAMM metamodel type Port: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

import eu.mirinor.samm.SammObject;

public abstract class Port extends SammObject {
}
