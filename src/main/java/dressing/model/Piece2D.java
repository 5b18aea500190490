/*
 * Holds references to the element and design it is given, not copies; the three getters read the
 * element on each call, so after element.setMaterial(m) the piece's getMaterial() returns m too.
 */
package dressing.model;

import param.Material;
import param.MaterialTypeInstance;
import param.MechanicDesign;
import param.MechanicDesignElment;

// A piece of a design; its material and finishes are those of its design element.
public class Piece2D {
	private final MechanicDesignElment mechanicDesignElementDefinition;
	private final MechanicDesign mechanicDesignDefinition;

	/**
	 * Neither argument is checked; the design is only handed back by getMechanicDesignDefinition.
	 */
	public Piece2D(MechanicDesignElment element, MechanicDesign design) {
		this.mechanicDesignElementDefinition = element;
		this.mechanicDesignDefinition = design;
	}

	public MechanicDesignElment getMechanicDesignElementDefinition() {
		return mechanicDesignElementDefinition;
	}

	public MechanicDesign getMechanicDesignDefinition() {
		return mechanicDesignDefinition;
	}

	public Material getMaterial() {
		return mechanicDesignElementDefinition.getMaterial();
	}

	public MaterialTypeInstance getMaterialType() {
		return mechanicDesignElementDefinition.getMaterialType();
	}

	public MaterialTypeInstance getVitreMaterialType() {
		return mechanicDesignElementDefinition.getVitreMaterialType();
	}
}
