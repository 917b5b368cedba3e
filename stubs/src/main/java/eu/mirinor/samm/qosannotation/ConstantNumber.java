// Stand-in for the SAMM metamodel type ConstantNumber: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.qosannotation;

import eu.mirinor.samm.SammObject;

public class ConstantNumber extends SammObject {
	public double getValue() {
		return (Double) get("value");
	}

	public void setValue(double value) {
		set("value", value);
	}
}
