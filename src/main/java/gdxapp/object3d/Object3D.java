package gdxapp.object3d;

import java.util.List;

import com.badlogic.gdx.math.Vector3;

import gdxapp.quotation.Object3DQuotation;

public class Object3D {
	private final WorldObject worldObject;

	public Object3D(WorldObject worldObject) {
		this.worldObject = worldObject;
	}

	public WorldObject getWorldObject() {
		return worldObject;
	}

	// The width along the bottom edge and the height along the left edge, in world coordinates;
	// new ones on each call, since the caller moves them.
	public List<Object3DQuotation> getQuotations() {
		Vector3 size = worldObject.getSize();
		Vector3 low = worldObject.getRealWorldPosition().cpy().mulAdd(size, -0.5f);
		return List.of(new Object3DQuotation(low.cpy(), low.cpy().add(size.x, 0, 0), this, size.x),
				new Object3DQuotation(low.cpy(), low.cpy().add(0, size.y, 0), this, size.y));
	}
}
