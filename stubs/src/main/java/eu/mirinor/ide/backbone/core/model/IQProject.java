// Stand-in for the IDE backbone's IQProject: the workspace project that holds a repository.
package eu.mirinor.ide.backbone.core.model;

import org.eclipse.core.runtime.IPath;

public interface IQProject {
	IProject getProject();

	/** The project's resource, of which only its place in the file system is used */
	interface IProject {
		IPath getLocation();
	}
}
