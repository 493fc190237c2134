package bruno.ad.core.model;

/**
 * The cells between two corners, both included.
 */
public class Area {

	public Position min;
	public Position max;

	public Area(Position a, Position b) {
		min = Position.min(a, b);
		max = Position.max(a, b);
	}

	public boolean includes(Position p) {
		return p.x >= min.x && p.x <= max.x && p.y >= min.y && p.y <= max.y;
	}

	/** closer than the tolerance to one of the four corners. */
	public boolean onCorner(Position p, Position tolerance) {
		return (near(p.x, min.x, tolerance.x) || near(p.x, max.x, tolerance.x))
				&& (near(p.y, min.y, tolerance.y) || near(p.y, max.y, tolerance.y));
	}

	/** closer than the tolerance to one of the four edges. */
	public boolean onCardinal(Position p, Position tolerance) {
		boolean inX = p.x > min.x - tolerance.x && p.x < max.x + tolerance.x;
		boolean inY = p.y > min.y - tolerance.y && p.y < max.y + tolerance.y;
		return (inX && (near(p.y, min.y, tolerance.y) || near(p.y, max.y, tolerance.y)))
				|| (inY && (near(p.x, min.x, tolerance.x) || near(p.x, max.x, tolerance.x)));
	}

	static boolean near(double a, double b, double tolerance) {
		return Math.abs(a - b) < tolerance;
	}

	@Override
	public String toString() {
		return min + "-" + max;
	}
}
