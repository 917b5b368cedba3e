// Stand-in for the IDE backbone's IQAlternative: one alternative of the architecture, whose
// models lie in the folder named by its id in its project.
package eu.mirinor.ide.backbone.core.model;

public interface IQAlternative {
	IQRepository getRepository();

	AlternativeInfo getInfo();

	/** The alternative that this one was derived from, or null for a first one */
	IQAlternative getParent();
}
