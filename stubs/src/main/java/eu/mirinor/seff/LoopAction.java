// Stand-in for the SAMM metamodel type LoopAction: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.seff;

public class LoopAction extends AbstractAction {
	public void setBodyBehaviour(ResourceDemandingSEFF bodyBehaviour) {
		set("bodyBehaviour", bodyBehaviour);
	}
}
