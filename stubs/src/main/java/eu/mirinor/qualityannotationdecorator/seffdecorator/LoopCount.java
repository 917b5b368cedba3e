// Stand-in for the SAMM metamodel type LoopCount: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.qualityannotationdecorator.seffdecorator;

import eu.mirinor.samm.qosannotation.Annotation;
import eu.mirinor.seff.LoopAction;

public class LoopCount extends Annotation {
	public void setLoopAction(LoopAction loopAction) {
		set("loopAction", loopAction);
	}
}
