// Stand-in for the IDE backbone's repository of alternatives, on a project folder of the file
// system. The alternatives it persists are listed in alternatives.properties in that folder, so
// that a later run finds them by id; each one's models lie in the folder named by its id.
package eu.mirinor.ide.backbone.core.model;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ProjectRepository implements IQRepository, IQProject, IQProject.IProject {
	private final File location;
	private final File index;
	private final Properties stored = new Properties();
	private final Map<String, IQAlternative> alternatives = new LinkedHashMap<String, IQAlternative>();

	private class Alternative implements IQAlternative {
		private final AlternativeInfo info;
		private final IQAlternative parent;

		Alternative(String id, String description, IQAlternative parent) {
			this.info = new AlternativeInfo(id, description);
			this.parent = parent;
		}

		public IQRepository getRepository() {
			return ProjectRepository.this;
		}

		public AlternativeInfo getInfo() {
			return info;
		}

		public IQAlternative getParent() {
			return parent;
		}
	}

	/** Opens the repository of the project in the given folder, with the alternatives stored there */
	public ProjectRepository(String projectLocation) throws IOException {
		location = new File(projectLocation).getAbsoluteFile();
		index = new File(location, "alternatives.properties");
		if (index.isFile()) {
			try (Reader reader = new FileReader(index)) {
				stored.load(reader);
			}
		}
		// Parents are stored before their children, whose ids are higher
		for (int number = 1; stored.getProperty("A" + number) != null; ++number) {
			String id = "A" + number;
			alternatives.put(id, new Alternative(id, stored.getProperty(id), getAlternative(stored.getProperty(id + ".parent"))));
		}
	}

	/** The alternative of the given id, or null when there is none */
	public IQAlternative getAlternative(String id) {
		return id == null ? null : alternatives.get(id);
	}

	public IQAlternative createAlternative(IQAlternative parent, String description, boolean persist) throws IOException {
		String id = "A" + (alternatives.size() + 1);
		IQAlternative alternative = new Alternative(id, description, parent);
		alternatives.put(id, alternative);
		if (persist) {
			stored.setProperty(id, description);
			if (parent != null) {
				stored.setProperty(id + ".parent", parent.getInfo().getId());
			}
			location.mkdirs();
			try (Writer writer = new FileWriter(index)) {
				stored.store(writer, "Alternatives of the project");
			}
		}
		return alternative;
	}

	public IQProject getQProject() {
		return this;
	}

	public IProject getProject() {
		return this;
	}

	public IPath getLocation() {
		return new Path(location.getPath());
	}
}
