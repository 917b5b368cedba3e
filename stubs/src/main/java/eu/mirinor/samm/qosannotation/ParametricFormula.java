// Stand-in for the SAMM metamodel type ParametricFormula: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.qosannotation;

import eu.mirinor.samm.SammObject;

public class ParametricFormula extends SammObject {
	public String getSpecification() {
		return (String) get("specification");
	}

	public void setSpecification(String specification) {
		set("specification", specification);
	}
}
