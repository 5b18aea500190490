package gdxapp.object3d;

import com.badlogic.gdx.math.Vector3;

// An object of the scene: its kind, its centre in the world and its size (width, height, depth).
public class WorldObject {
	public enum ObjectType {
		MODELED, KITCHEN_ELEMENT
	}

	private final ObjectType type;
	private final boolean constraint;
	private final Vector3 realWorldPosition;
	private final Vector3 size;

	public WorldObject(ObjectType type, boolean constraint, Vector3 realWorldPosition, Vector3 size) {
		this.type = type;
		this.constraint = constraint;
		this.realWorldPosition = realWorldPosition;
		this.size = size;
	}

	public ObjectType getType() {
		return type;
	}

	public boolean isConstraint() {
		return constraint;
	}

	public Vector3 getRealWorldPosition() {
		return realWorldPosition;
	}

	public Vector3 getSize() {
		return size;
	}
}
