// Stand-in for org.frs.svg.Line, which no registry here serves: an infinite line, point and direction.
package org.frs.svg;

import com.badlogic.gdx.math.Vector3;

public class Line {
	private final Vector3 point;
	private final Vector3 direction;

	public Line(Vector3 point, Vector3 direction) {
		this.point = point.cpy();
		this.direction = direction.cpy().nor();
	}

	// The projection of p on the line, as a new vector.
	public Vector3 prj(Vector3 p) {
		return direction.cpy().scl(p.cpy().sub(point).dot(direction)).add(point);
	}
}
