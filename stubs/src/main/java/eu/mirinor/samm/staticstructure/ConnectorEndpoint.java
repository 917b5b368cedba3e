// Stand-in for the SAMM metamodel type ConnectorEndpoint: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

import eu.mirinor.samm.SammObject;

public abstract class ConnectorEndpoint extends SammObject {
	public void setPort(Port port) {
		set("port", port);
	}
}
