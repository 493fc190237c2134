package bruno.ad.core.editor.items;

import bruno.ad.core.editor.EditorWithGlue;
import bruno.ad.core.editor.glue.PositionInModelSolver;
import bruno.ad.core.model.MultiLine;
import bruno.ad.core.model.Position;

import java.util.Arrays;
import java.util.List;

/**
 * An end of a line. It sticks to the box border next to it: a click glues or unglues it, a drag
 * moves it and, on release, glues it.
 */
public class GlueConnector extends Connector {

	boolean end;

	public GlueConnector(MultiLineEditor itemEditor, boolean end) {
		super(itemEditor);
		this.end = end;
	}

	@Override
	public Position getPosition() {
		return getPositionInModelSolver().getRealPosition(itemEditor);
	}

	/** the cell next to the end, in the direction the line goes there. */
	public Position getGluingPosition() {
		List<Position> points = ((MultiLine) itemEditor.model).getRealPoints();
		if (points.size() < 2) {
			return getPosition();
		}
		Position p = end ? points.get(points.size() - 1) : points.get(0);
		Position before = end ? points.get(points.size() - 2) : points.get(1);
		Position direction = p.minus(before);
		return p.plus(new Position(Math.signum(direction.x), Math.signum(direction.y)));
	}

	public PositionInModelSolver getPositionInModelSolver() {
		return new LineEndSolver(end);
	}

	static class LineEndSolver implements PositionInModelSolver {

		boolean end;

		LineEndSolver(boolean end) {
			this.end = end;
		}

		public Position getRealPosition(ItemEditor itemEditor) {
			List<Position> points = ((MultiLine) itemEditor.model).getRealPoints();
			return end ? points.get(points.size() - 1) : points.get(0);
		}

		public void setRealPosition(ItemEditor itemEditor, Position position) {
			((MultiLine) itemEditor.model).setRealEnd(end, position);
		}
	}

	EditorWithGlue getEditor() {
		return (EditorWithGlue) itemEditor.editor;
	}

	@Override
	public boolean handleClick(boolean shift) {
		return getEditor().handleGlueThroughConnector(this, null, true, true);
	}

	@Override
	public boolean handleDrag(Position delta, boolean forReal) {
		Position p = getPosition();
		getEditor().unglue(p, Arrays.asList(itemEditor));
		getPositionInModelSolver().setRealPosition(itemEditor, p.plus(delta));
		if (forReal) {
			getEditor().handleGlueThroughConnector(this, null, false, true);
		}
		return true;
	}
}
