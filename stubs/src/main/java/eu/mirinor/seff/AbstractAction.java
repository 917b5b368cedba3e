// Stand-in for the SAMM metamodel type AbstractAction: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.seff;

import eu.mirinor.samm.SammObject;

public abstract class AbstractAction extends SammObject {
	public void setSuccessor_AbstractAction(AbstractAction successor_AbstractAction) {
		set("successor_AbstractAction", successor_AbstractAction);
	}

	public void setPredecessor_AbstractAction(AbstractAction predecessor_AbstractAction) {
		set("predecessor_AbstractAction", predecessor_AbstractAction);
	}
}
