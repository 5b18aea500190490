/*
 * A plain mutable holder. A new instance has isColor false and no material type, texture or
 * colour, which FacadeExample's describe prints as "texture aucune, type aucun".
 */
package param;

import org.eclipse.swt.graphics.RGB;

import dressing.ui.engine3d.SceneTexture;

// A finish: a colour or a texture, on a material of type MATERIAL_TYPE.
public class MaterialTypeInstance {
	private boolean isColor;
	private TypeDefElement material;
	private SceneTexture texture;
	/**
	 * The colour is kept even when isColor is false, and the texture when it is true; nothing here
	 * clears the unused one.
	 */
	private RGB color;

	public boolean isIsColor() {
		return isColor;
	}

	public void setIsColor(boolean isColor) {
		this.isColor = isColor;
	}

	public TypeDefElement getMaterial() {
		return material;
	}

	public void setMaterial(TypeDefElement material) {
		this.material = material;
	}

	public SceneTexture getTexture() {
		return texture;
	}

	public void setTexture(SceneTexture texture) {
		this.texture = texture;
	}

	public RGB getColor() {
		return color;
	}

	public void setColor(RGB color) {
		this.color = color;
	}
}
