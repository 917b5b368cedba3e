// Stand-in for the SAMM metamodel enumeration SchedulingPolicyKind, the EEnum of the same name in
// model/samm.ecore (see SammObject).
package eu.mirinor.samm.deployment.targetenvironment;

public enum SchedulingPolicyKind {
	PROCESSOR_SHARING
}
