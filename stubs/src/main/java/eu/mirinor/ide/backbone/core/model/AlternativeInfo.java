// Stand-in for the IDE backbone's description of an alternative: its id and its text.
package eu.mirinor.ide.backbone.core.model;

public class AlternativeInfo {
	private final String id;
	private final String description;

	public AlternativeInfo(String id, String description) {
		this.id = id;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}
}
