package bruno.ad.core.model;

/**
 * A cell, or a size, in character cells: x is the column, y the row.
 */
public class Position {

	public double x;
	public double y;

	public Position(double xy) {
		this(xy, xy);
	}

	public Position(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Position(Position p) {
		this(p.x, p.y);
	}

	public Position plus(Position p) {
		return new Position(x + p.x, y + p.y);
	}

	public Position minus(Position p) {
		return new Position(x - p.x, y - p.y);
	}

	public Position multipliedBy(Position p) {
		return new Position(x * p.x, y * p.y);
	}

	public Position dividedBy(Position p) {
		return new Position(x / p.x, y / p.y);
	}

	public Position round() {
		return new Position(Math.round(x), Math.round(y));
	}

	/** each coordinate takes the sign of the other position's coordinate. */
	public Position orientateAsIn(Position orientation) {
		return new Position(Math.signum(orientation.x) * x, Math.signum(orientation.y) * y);
	}

	/** the orientation of this size, 1 or -1 on each axis: a flat axis counts as 1. */
	public Position getNonFlatOriented() {
		return new Position(x < 0 ? -1 : 1, y < 0 ? -1 : 1);
	}

	public static Position max(Position a, Position b) {
		return new Position(Math.max(a.x, b.x), Math.max(a.y, b.y));
	}

	public static Position min(Position a, Position b) {
		return new Position(Math.min(a.x, b.x), Math.min(a.y, b.y));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Position)) {
			return false;
		}
		Position p = (Position) o;
		return x == p.x && y == p.y;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(x) * 31 + Double.hashCode(y);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
