// Stand-in for the SAMM metamodel type InternalAction: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.seff;

public class InternalAction extends AbstractAction {
}
