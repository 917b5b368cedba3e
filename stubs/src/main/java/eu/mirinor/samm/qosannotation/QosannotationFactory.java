// Stand-in for the SAMM metamodel factory QosannotationFactory: makes the typed classes of its package
// (see SammObject); getting eINSTANCE registers the metamodel.
package eu.mirinor.samm.qosannotation;

import eu.mirinor.samm.SammObject;

public interface QosannotationFactory {

	QosannotationFactory eINSTANCE = SammObject.register(new QosannotationFactory() {
	});

	default QosAnnotations createQosAnnotations() {
		return new QosAnnotations();
	}

	default ConstantNumber createConstantNumber() {
		return new ConstantNumber();
	}

	default ParametricFormula createParametricFormula() {
		return new ParametricFormula();
	}
}
