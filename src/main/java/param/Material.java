/*
 * Immutable material: a name, an image path that may be empty, and an applyTexture flag, each
 * built from one materials.csv line by ResourceManagers.
 */
package param;

public class Material {
	private final String name;
	private final String image;
	private final boolean applyTexture;

	public Material(String name, String image, boolean applyTexture) {
		this.name = name;
		this.image = image;
		this.applyTexture = applyTexture;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public boolean isApplyTexture() {
		return applyTexture;
	}
}
