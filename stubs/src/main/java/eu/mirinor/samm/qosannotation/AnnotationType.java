// Stand-in for the SAMM metamodel enumeration AnnotationType, the EEnum of the same name in
// model/samm.ecore (see SammObject).
package eu.mirinor.samm.qosannotation;

public enum AnnotationType {
	REQUIREMENT
}
