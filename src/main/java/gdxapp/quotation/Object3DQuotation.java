package gdxapp.quotation;

import java.util.Locale;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

import gdxapp.object3d.Object3D;

// A dimension line from o0 to o1 of a source object, showing its real length as value.
public class Object3DQuotation {
	private final Vector3 o0;
	private final Vector3 o1;
	private final Object3D source;
	private final float value;
	private float textRotation;
	private Vector3 textTranslation = new Vector3();

	public Object3DQuotation(Vector3 o0, Vector3 o1, Object3D source, float value) {
		this.o0 = o0;
		this.o1 = o1;
		this.source = source;
		this.value = value;
	}

	// To screen space as the SVG uses it: y from the top, z zeroed.
	public void transformToCameraSpace(Camera camera, int width, int height) {
		camera.project(o0, 0, 0, width, height).scl(1, -1, 0).add(0, height, 0);
		camera.project(o1, 0, 0, width, height).scl(1, -1, 0).add(0, height, 0);
	}

	public Vector3 getO0() {
		return o0;
	}

	public Vector3 getO1() {
		return o1;
	}

	public Object3D getSource() {
		return source;
	}

	public float getValue() {
		return value;
	}

	public float getLength() {
		return o0.dst(o1);
	}

	public Vector3 getDirection(boolean normalized) {
		Vector3 direction = o1.cpy().sub(o0);
		return normalized ? direction.nor() : direction;
	}

	public Vector3 getCenter() {
		return o0.cpy().add(o1).scl(0.5f);
	}

	public void translate(Vector3 translation) {
		o0.add(translation);
		o1.add(translation);
	}

	public void setTextRotation(float textRotation) {
		this.textRotation = textRotation;
	}

	public void setTextTranslation(Vector3 textTranslation) {
		this.textTranslation = textTranslation;
	}

	// The line with a tick at each end, and the value at its centre, turned and moved as set.
	public String drawSVG() {
		Vector3 tick = getDirection(true).crs(Vector3.Z).scl(5);
		Vector3 text = getCenter().add(textTranslation);
		return line(o0.cpy().sub(tick), o0.cpy().add(tick)) + line(o0, o1) + line(o1.cpy().sub(tick), o1.cpy().add(tick))
				+ String.format(Locale.ROOT, "\t<text x=\"%.1f\" y=\"%.1f\" transform=\"rotate(%.0f %.1f %.1f)\" text-anchor=\"middle\">%.0f</text>",
						text.x, text.y, textRotation, text.x, text.y, value);
	}

	private static String line(Vector3 a, Vector3 b) {
		return String.format(Locale.ROOT, "\t<line x1=\"%.1f\" y1=\"%.1f\" x2=\"%.1f\" y2=\"%.1f\" stroke=\"black\" />\n", a.x, a.y, b.x, b.y);
	}
}
