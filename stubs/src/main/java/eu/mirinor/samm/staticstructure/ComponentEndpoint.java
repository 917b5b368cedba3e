// Stand-in for the SAMM metamodel type ComponentEndpoint: a typed view of its EClass in model/samm.ecore (see SammObject).
package eu.mirinor.samm.staticstructure;

public class ComponentEndpoint extends ConnectorEndpoint {
}
