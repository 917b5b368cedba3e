// Stand-in for the SAMM metamodel type StopAction: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.seff;

public class StopAction extends AbstractAction {
}
