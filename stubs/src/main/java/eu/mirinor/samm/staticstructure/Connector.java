// Stand-in for the SAMM metamodel type Connector: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public class Connector extends SammObject {
	public EList<ConnectorEndpoint> getEndpoints() {
		return list("endpoints");
	}
}
