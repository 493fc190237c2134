package bruno.ad.core.model;

import bruno.ad.core.ColorDrawer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An item of the diagram, between its origin and origin + orientedSize. Inside it, a position "in
 * model" is relative to origin and size: (0,0) is the origin, (1,1) the opposite corner.
 */
public abstract class Item implements Cloneable {

	Position origin;
	Position orientedSize;

	public Item(Position origin, Position orientedSize) {
		this.origin = origin;
		this.orientedSize = orientedSize;
	}

	public Position getOrigin() {
		return origin;
	}

	public void setOrigin(Position origin) {
		this.origin = origin;
	}

	public Position getOrientedSize() {
		return orientedSize;
	}

	public void setOrientedSize(Position orientedSize) {
		this.orientedSize = orientedSize;
	}

	public Area getArea() {
		return new Area(origin, origin.plus(orientedSize));
	}

	/** a flat axis gives 0. */
	public Position real2model(Position p) {
		Position delta = p.minus(origin);
		return new Position(orientedSize.x == 0 ? 0 : delta.x / orientedSize.x, orientedSize.y == 0 ? 0 : delta.y
				/ orientedSize.y);
	}

	public Position model2real(Position p) {
		return origin.plus(p.multipliedBy(orientedSize));
	}

	/** true when the cell belongs to the item. */
	public boolean includes(Position p) {
		return getArea().includes(p);
	}

	public abstract void draw(ColorDrawer drawer);

	public List<ItemPropertyDefinition> getPropertyDefinitions() {
		return Collections.emptyList();
	}

	public Map<String, String> getProperties() {
		return new HashMap<String, String>();
	}

	public void setProperties(Map<String, String> properties) {
	}

	@Override
	public Item clone() {
		try {
			return (Item) super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + origin + " " + orientedSize;
	}
}
