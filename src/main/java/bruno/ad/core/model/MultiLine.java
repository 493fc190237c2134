package bruno.ad.core.model;

import bruno.ad.core.ColorDrawer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A line of horizontal and vertical runs through its points, kept in model coordinates. It is
 * drawn with '-' and '|', '+' where it bends, and may carry an arrow head at either end.
 */
public class MultiLine extends Item {

	public static final String START_ARROW = "startArrow";
	public static final String END_ARROW = "endArrow";
	public static final String ARROW = "arrow";

	List<Position> points;
	String startArrow;
	String endArrow;

	public MultiLine(Position origin, Position orientedSize, Position... points) {
		super(origin, orientedSize);
		this.points = new ArrayList<Position>(Arrays.asList(points));
	}

	/** the points in cells, without repeated points nor points in the middle of a run. */
	public List<Position> getRealPoints() {
		List<Position> retVal = new ArrayList<Position>();
		for (Position point : points) {
			Position p = model2real(point).round();
			if (retVal.isEmpty() || !p.equals(retVal.get(retVal.size() - 1))) {
				retVal.add(p);
			}
		}
		for (int i = retVal.size() - 2; i > 0; i--) {
			Position a = retVal.get(i - 1), c = retVal.get(i + 1);
			if (a.x == c.x || a.y == c.y) {
				retVal.remove(i);
			}
		}
		return retVal;
	}

	/** keeps the points; origin and size become their bounds, oriented as before. */
	public void setRealPoints(List<Position> realPoints) {
		Position min = realPoints.get(0), max = realPoints.get(0);
		for (Position p : realPoints) {
			min = Position.min(min, p);
			max = Position.max(max, p);
		}
		Position orientation = orientedSize.getNonFlatOriented();
		origin = new Position(orientation.x > 0 ? min.x : max.x, orientation.y > 0 ? min.y : max.y);
		orientedSize = max.minus(min).orientateAsIn(orientation);
		points = new ArrayList<Position>();
		for (Position p : realPoints) {
			points.add(real2model(p));
		}
	}

	/** moves the start or the end, bending the line so that its runs stay straight. */
	public void setRealEnd(boolean end, Position p) {
		List<Position> real = getRealPoints();
		if (end) {
			Collections.reverse(real);
		}
		Position old = real.get(0);
		if (real.size() == 1) {
			real.add(old);
		}
		Position next = real.get(1);
		if (real.size() > 2) {
			real.set(1, old.y == next.y ? new Position(next.x, p.y) : new Position(p.x, next.y));
		}
		else if (p.x != next.x && p.y != next.y) {
			// both ends keep their way out, the bend goes half way
			Position half = p.plus(next).dividedBy(new Position(2)).round();
			real.add(1, old.y == next.y ? new Position(half.x, next.y) : new Position(next.x, half.y));
			real.add(1, old.y == next.y ? new Position(half.x, p.y) : new Position(p.x, half.y));
		}
		real.set(0, p);
		if (end) {
			Collections.reverse(real);
		}
		setRealPoints(real);
	}

	@Override
	public boolean includes(Position p) {
		List<Position> real = getRealPoints();
		for (int i = 0; i < real.size(); i++) {
			if (new Area(real.get(i), real.get(Math.min(i + 1, real.size() - 1))).includes(p)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void draw(ColorDrawer drawer) {
		List<Position> real = getRealPoints();
		if (real.size() == 1) {
			drawer.drawPoint(real.get(0), '+');
			return;
		}
		for (int i = 0; i + 1 < real.size(); i++) {
			Position from = real.get(i), delta = real.get(i + 1).minus(from);
			double steps = Math.max(Math.abs(delta.x), Math.abs(delta.y));
			for (int step = 0; step <= steps; step++) {
				drawer.drawPoint(from.plus(delta.multipliedBy(new Position(step / steps))).round(), delta.x != 0 ? '-' : '|');
			}
			if (i > 0) {
				drawer.drawPoint(from, '+');
			}
		}
		int last = real.size() - 1;
		if (startArrow != null) {
			drawer.drawPoint(real.get(0), arrowHead(real.get(0).minus(real.get(1))));
		}
		if (endArrow != null) {
			drawer.drawPoint(real.get(last), arrowHead(real.get(last).minus(real.get(last - 1))));
		}
	}

	/** the head of an arrow pointing in the direction. */
	static char arrowHead(Position direction) {
		if (direction.x != 0) {
			return direction.x > 0 ? '>' : '<';
		}
		return direction.y > 0 ? 'v' : '^';
	}

	@Override
	public List<ItemPropertyDefinition> getPropertyDefinitions() {
		List<String> arrow = Arrays.asList(null, ARROW);
		return Arrays.<ItemPropertyDefinition> asList(
				new ItemPropertyDefinitionWithPredefinedValues(START_ARROW, "Arrow at start", arrow),
				new ItemPropertyDefinitionWithPredefinedValues(END_ARROW, "Arrow at end", arrow));
	}

	@Override
	public Map<String, String> getProperties() {
		Map<String, String> retVal = new HashMap<String, String>();
		retVal.put(START_ARROW, startArrow);
		retVal.put(END_ARROW, endArrow);
		return retVal;
	}

	@Override
	public void setProperties(Map<String, String> properties) {
		startArrow = properties.get(START_ARROW);
		endArrow = properties.get(END_ARROW);
	}

	@Override
	public MultiLine clone() {
		MultiLine retVal = (MultiLine) super.clone();
		retVal.points = new ArrayList<Position>(points);
		return retVal;
	}
}
