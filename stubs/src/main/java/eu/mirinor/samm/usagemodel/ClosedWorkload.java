// Stand-in for the SAMM metamodel type ClosedWorkload: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.usagemodel;

import eu.mirinor.samm.SammObject;

public class ClosedWorkload extends SammObject {
	public void setPopulation(int population) {
		set("population", population);
	}

	public void setThinkTime(double thinkTime) {
		set("thinkTime", thinkTime);
	}
}
