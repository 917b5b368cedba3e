// Stand-in for the IDE backbone's IQRepository: the alternatives of one project.
package eu.mirinor.ide.backbone.core.model;

import java.io.IOException;

public interface IQRepository {
	/**
	 * Creates a new alternative with an id of its own, derived from the parent (none for a first
	 * one), described by the given text. Persist stores it in the project at once.
	 */
	IQAlternative createAlternative(IQAlternative parent, String description, boolean persist) throws IOException;

	IQProject getQProject();
}
