package dressing.ui.engine3d;

// A texture of the scene: its image path and a name to show.
public class SceneTexture {
	private final String image;
	private final String name;

	public SceneTexture(String image, String name) {
		this.image = image;
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}
}
