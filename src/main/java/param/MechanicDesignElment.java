/*
 * Holds a facade element's type, material and two finishes, plus four free flags. Only the flag
 * setters report changes to listeners added through addPropertyChangeListener; setting the type,
 * material or a finish fires nothing. The finish setters store the instance given, so the element
 * shares it with whoever passed it in.
 */
package param;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

// The free flags are bean properties that fire changes, so that data bindings follow them.
public class MechanicDesignElment {
	/**
	 * Events carry this element as their source.
	 */
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private TypeDefElement facadeType;
	private Material material;
	private MaterialTypeInstance materialType;
	private MaterialTypeInstance vitreMaterialType;
	private boolean facadeTypeFree;
	private boolean freeMaterial;
	private boolean faceMaterial;
	private boolean vitreMaterialTypeFree;

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

	public TypeDefElement getFacadeType() {
		return facadeType;
	}

	public void setFacadeType(TypeDefElement facadeType) {
		this.facadeType = facadeType;
	}

	public Material getMaterial() {
		return material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	public MaterialTypeInstance getMaterialType() {
		return materialType;
	}

	public void setMaterialType(MaterialTypeInstance materialType) {
		this.materialType = materialType;
	}

	public MaterialTypeInstance getVitreMaterialType() {
		return vitreMaterialType;
	}

	public void setVitreMaterialType(MaterialTypeInstance vitreMaterialType) {
		this.vitreMaterialType = vitreMaterialType;
	}

	public boolean isFacadeTypeFree() {
		return facadeTypeFree;
	}

	public void setFacadeTypeFree(boolean value) {
		// The old value is read before the assignment inside the argument list runs, since Java
		// evaluates arguments left to right; PropertyChangeSupport drops the event when old and
		// new are equal, so setting true twice notifies once.
		changes.firePropertyChange("facadeTypeFree", facadeTypeFree, facadeTypeFree = value);
	}

	public boolean isFreeMaterial() {
		return freeMaterial;
	}

	public void setFreeMaterial(boolean value) {
		changes.firePropertyChange("freeMaterial", freeMaterial, freeMaterial = value);
	}

	public boolean isFaceMaterial() {
		return faceMaterial;
	}

	public void setFaceMaterial(boolean value) {
		changes.firePropertyChange("faceMaterial", faceMaterial, faceMaterial = value);
	}

	public boolean isVitreMaterialTypeFree() {
		return vitreMaterialTypeFree;
	}

	public void setVitreMaterialTypeFree(boolean value) {
		changes.firePropertyChange("vitreMaterialTypeFree", vitreMaterialTypeFree, vitreMaterialTypeFree = value);
	}
}
