package bruno.ad.core.editor;

import bruno.ad.core.model.Position;

/** Sends a front end's events to an editor, at model cells given in mouse pixels. */
public class EditorDriver {

	EditorWithMouseCoords editor;

	public EditorDriver(EditorWithMouseCoords editor) {
		this.editor = editor;
	}

	Position pixel(double x, double y) {
		return editor.model2mouseCoord(new Position(x, y));
	}

	public void drag(double x0, double y0, double x1, double y1) {
		editor.handleEvent(Event.getMouseEvent(Event.EventType.DragStart, pixel(x0, y0)));
		editor.handleEvent(Event.getMouseEvent(Event.EventType.Move, pixel(x1, y1)));
		editor.handleEvent(Event.getMouseEvent(Event.EventType.DragRelease, pixel(x1, y1)));
	}

	public void click(double x, double y, boolean shift) {
		editor.handleEvent(Event.getClickEvent(pixel(x, y), shift, true));
	}

	public void doubleClick(double x, double y) {
		editor.handleEvent(Event.getMouseEvent(Event.EventType.DoubleClick, pixel(x, y)));
	}

	public void command(String command) {
		editor.handleEvent(Event.getCommandEvent(command));
	}

	/** imports the text as the front ends do when they open a diagram. */
	public void load(String text) {
		editor.clearModel();
		editor.importModel(text);
		editor.selectAll(false);
		editor.raiseModifFlagAndProcessNow(true);
		editor.resetHistory();
	}
}
