package bruno.ad.core.util;

import bruno.ad.core.model.Area;
import bruno.ad.core.model.Item;
import bruno.ad.core.model.Position;

import java.util.List;

public class ItemHelper {

	/** the area that holds all the items, null for none. */
	public static Area getCorners(List<Item> items) {
		Area retVal = null;
		for (Item item : items) {
			Area area = item.getArea();
			retVal = (retVal == null) ? area : new Area(Position.min(retVal.min, area.min), Position.max(retVal.max, area.max));
		}
		return retVal;
	}
}
