/*
 * Draws every editor's model through a ColorDrawer, switching the color before each item, and
 * gives the pixel size the diagram needs.
 */
package bruno.ad.core.editor;

import bruno.ad.core.ColorDrawer;
import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.Area;
import bruno.ad.core.model.Position;
import bruno.ad.core.util.ItemHelper;

/** Draws the diagram, the selection in red. */
public abstract class EditorWithDrawing extends EditorWithMouseCoords {

	public EditorWithDrawing(Position charSize) {
		super(charSize);
	}

	public void drawAll(ColorDrawer drawer) {
		for (ItemEditor itemEditor : getEditors()) {
			drawer.setColor(itemEditor.isSelected() ? ColorDrawer.Color.red : ColorDrawer.Color.black);
			itemEditor.getModel().draw(drawer);
		}
	}

	/** in pixels, up to the diagram's last cell. */
	public Position getPreferredSize() {
		Area area = ItemHelper.getCorners(EditorHelper.getModel(getEditors()));
		if (area == null) {
			return new Position(0);
		}
		// area.max is the last occupied cell, so one more cell is added before converting: a max
		// of (9,4) asks for (10,5) in model cells.
		return model2mouseCoord(area.max.plus(new Position(1)));
	}
}
