package bruno.ad.core.editor.glue;

import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.Position;

/**
 * A point of an item kept in the item's own terms, so that it follows the item when the item is
 * moved or resized: it gives the point in cells, and puts the point at a cell.
 */
public interface PositionInModelSolver {

	Position getRealPosition(ItemEditor itemEditor);

	void setRealPosition(ItemEditor itemEditor, Position position);
}
