// Stand-in for the SAMM metamodel type InterfacePort: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

public class InterfacePort extends Port {
	public void setInterfaceType(Interface interfaceType) {
		set("interfaceType", interfaceType);
	}
}
