// Stand-in for org.frs.svg.LineSegment, which no registry here serves: a segment from v0 to v1.
package org.frs.svg;

import com.badlogic.gdx.math.Vector3;

public class LineSegment {
	private final Vector3 v0;
	private final Vector3 v1;

	public LineSegment(Vector3 v0, Vector3 v1) {
		this.v0 = v0.cpy();
		this.v1 = v1.cpy();
	}

	public Vector3 getV0() {
		return v0;
	}

	public Vector3 getV1() {
		return v1;
	}

	public Vector3 getCenter() {
		return v0.cpy().add(v1).scl(0.5f);
	}
}
