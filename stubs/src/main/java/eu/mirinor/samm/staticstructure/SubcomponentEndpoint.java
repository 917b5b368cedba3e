// Stand-in for the SAMM metamodel type SubcomponentEndpoint: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

public class SubcomponentEndpoint extends ConnectorEndpoint {
	public void setSubcomponent(SubcomponentInstance subcomponent) {
		set("subcomponent", subcomponent);
	}
}
