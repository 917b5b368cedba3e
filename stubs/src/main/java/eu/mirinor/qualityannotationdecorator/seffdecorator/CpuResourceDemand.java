// Stand-in for the SAMM metamodel type CpuResourceDemand: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.qualityannotationdecorator.seffdecorator;

import eu.mirinor.samm.qosannotation.Annotation;
import eu.mirinor.seff.InternalAction;

public class CpuResourceDemand extends Annotation {
	public void setInternalAction(InternalAction internalAction) {
		set("internalAction", internalAction);
	}
}
