// Stand-in for the SAMM metamodel type ExternalCallAction: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.seff;

import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.Operation;

public class ExternalCallAction extends AbstractAction {
	public void setCalledInterfacePort(InterfacePort calledInterfacePort) {
		set("calledInterfacePort", calledInterfacePort);
	}

	public void setCalledService(Operation calledService) {
		set("calledService", calledService);
	}
}
