/*
 * A world object fixed to the KITCHEN_ELEMENT type and never constrained, which also carries its
 * design and designObjectSceneIndex. Position and size pass straight to WorldObject, and Object3D
 * derives its quotations from them.
 */
package gdxapp.object3d;

import com.badlogic.gdx.math.Vector3;

import param.MechanicDesign;

public class KitchenElement extends WorldObject {
	private final MechanicDesign designObject;
	private final int designObjectSceneIndex;

	public KitchenElement(MechanicDesign designObject, int designObjectSceneIndex, Vector3 realWorldPosition, Vector3 size) {
		super(ObjectType.KITCHEN_ELEMENT, false, realWorldPosition, size);
		this.designObject = designObject;
		this.designObjectSceneIndex = designObjectSceneIndex;
	}

	public MechanicDesign getDesignObject() {
		return designObject;
	}

	public int getDesignObjectSceneIndex() {
		return designObjectSceneIndex;
	}
}
