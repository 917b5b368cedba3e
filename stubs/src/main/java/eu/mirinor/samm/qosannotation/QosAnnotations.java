// Stand-in for the SAMM metamodel type QosAnnotations: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.qosannotation;

import eu.mirinor.samm.SammObject;

import org.eclipse.emf.common.util.EList;

public class QosAnnotations extends SammObject {
	public EList<Annotation> getAnnotation() {
		return list("annotation");
	}
}
