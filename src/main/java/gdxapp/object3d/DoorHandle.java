package gdxapp.object3d;

// A handle on a facade: its position on it, and whether it stands vertical.
public class DoorHandle {
	private float x;
	private float y;
	private boolean vertical;

	public DoorHandle(float x, float y, boolean vertical) {
		this.x = x;
		this.y = y;
		this.vertical = vertical;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}
}
