// Stand-in for the SAMM metamodel type Annotation: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.qosannotation;

import eu.mirinor.samm.SammObject;

public abstract class Annotation extends SammObject {
	public void setAnnotationType(AnnotationType annotationType) {
		set("annotationType", annotationType);
	}

	public void setConstantNumber(ConstantNumber constantNumber) {
		set("constantNumber", constantNumber);
	}

	public void setParametricFormula(ParametricFormula parametricFormula) {
		set("parametricFormula", parametricFormula);
	}
}
