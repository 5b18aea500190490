/*
 * Computes the axis-aligned bounds of points: for (0,2,1) and (3,-1,5) it returns min (0,-1,1) and
 * max (3,2,5).
 */
package dressing.mathutils;

import java.util.List;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

public class MathUtilities {
	// {min corner, max corner} of the points
	public static Vector3[] getBoundaries(List<Vector3> points) {
		// With an empty list the box stays as inf() left it, min at +infinity and max at
		// -infinity.
		BoundingBox box = new BoundingBox().inf();
		points.forEach(box::ext);
		return new Vector3[] { box.min, box.max };
	}
}
