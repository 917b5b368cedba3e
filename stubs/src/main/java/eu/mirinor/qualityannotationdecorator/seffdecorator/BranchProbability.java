// Stand-in for the SAMM metamodel type BranchProbability: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.qualityannotationdecorator.seffdecorator;

import eu.mirinor.samm.qosannotation.Annotation;
import eu.mirinor.seff.ProbabilisticBranchTransition;

public class BranchProbability extends Annotation {
	public void setProbabilisticBranchTransition(ProbabilisticBranchTransition probabilisticBranchTransition) {
		set("probabilisticBranchTransition", probabilisticBranchTransition);
	}
}
