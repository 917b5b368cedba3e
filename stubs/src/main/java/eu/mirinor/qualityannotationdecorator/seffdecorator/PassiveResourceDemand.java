// Stand-in for the SAMM metamodel type PassiveResourceDemand: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.qualityannotationdecorator.seffdecorator;

import eu.mirinor.samm.qosannotation.Annotation;
import eu.mirinor.samm.staticstructure.PassiveResource;
import eu.mirinor.seff.AbstractAction;

public class PassiveResourceDemand extends Annotation {
	public void setPassiveResource(PassiveResource passiveResource) {
		set("passiveResource", passiveResource);
	}

	public void setPassiveAction(AbstractAction passiveAction) {
		set("passiveAction", passiveAction);
	}
}
