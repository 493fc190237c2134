/*
 * Pairs an item editor with a solver that turns the item's own terms into a cell, so the point's
 * position is worked out afresh on every read.
 */
package bruno.ad.core.editor.glue;

import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.Position;

/** A point of an item that a glue holds. */
public class StickyPoint {

	public ItemEditor editor;
	PositionInModelSolver positionInModelSolver;

	public StickyPoint(ItemEditor editor, PositionInModelSolver positionInModelSolver) {
		this.editor = editor;
		this.positionInModelSolver = positionInModelSolver;
	}

	/**
	 * Read anew each time, so it follows the item's moves and resizes.
	 */
	public Position getRealPosition() {
		return positionInModelSolver.getRealPosition(editor);
	}

	public PositionInModelSolver getPositionInModelSolver() {
		return positionInModelSolver;
	}

	@Override
	public String toString() {
		return editor.getModel() + " at " + getRealPosition();
	}
}
