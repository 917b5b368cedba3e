// Stand-in for the SAMM metamodel type BranchAction: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.seff;

import org.eclipse.emf.common.util.EList;

public class BranchAction extends AbstractAction {
	public EList<ProbabilisticBranchTransition> getAbstractBranchTransition() {
		return list("abstractBranchTransition");
	}
}
