package bruno.ad.core.editor.glue;

import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.Position;

/** A point that follows the master point of its glue, at delta from it. */
public class SlaveStickyPoint extends StickyPoint {

	/** oriented as in the slave's oriented size. */
	public Position delta;

	public SlaveStickyPoint(ItemEditor editor, PositionInModelSolver positionInModelSolver, Position delta) {
		super(editor, positionInModelSolver);
		this.delta = delta;
	}
}
