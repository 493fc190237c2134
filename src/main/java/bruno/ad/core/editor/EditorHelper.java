/*
 * Helpers over item editors. getModel turns editors into their models for area computations,
 * ItemEditorComparator sorts editors into drawing order by model kind, and getAtPosition filters
 * connectors to those lying on a cell.
 */
package bruno.ad.core.editor;

import bruno.ad.core.editor.items.Connector;
import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.BoxedSquare;
import bruno.ad.core.model.Item;
import bruno.ad.core.model.MultiLine;
import bruno.ad.core.model.Position;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EditorHelper {

	public static List<Item> getModel(List<ItemEditor> itemEditors) {
		List<Item> retVal = new ArrayList<Item>();
		for (ItemEditor itemEditor : itemEditors) {
			retVal.add(itemEditor.getModel());
		}
		return retVal;
	}

	/** Drawing order: boxes, then lines, then texts on top. */
	public static class ItemEditorComparator implements Comparator<ItemEditor> {

		public int compare(ItemEditor a, ItemEditor b) {
			// Subtracting ranks is safe here, since ranks are only 0, 1 or 2.
			return rank(a.getModel()) - rank(b.getModel());
		}

		static int rank(Item item) {
			// Any model that is neither a box nor a line ranks 2.
			return item instanceof BoxedSquare ? 0 : item instanceof MultiLine ? 1 : 2;
		}
	}

	public static List<Connector> getAtPosition(List<Connector> connectors, Position p) {
		List<Connector> retVal = new ArrayList<Connector>();
		for (Connector connector : connectors) {
			// Exact equality, so a connector at a fractional position matches only that exact
			// position.
			if (connector.getPosition().equals(p)) {
				retVal.add(connector);
			}
		}
		return retVal;
	}
}
