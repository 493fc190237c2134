package bruno.ad.core.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.BoxedSquare;
import bruno.ad.core.model.MultiLine;
import bruno.ad.core.model.Position;
import bruno.ad.core.model.Text;
import bruno.ad.swing.RawSwingEditor;

import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Test;

/** The editor core, driven as the Swing editor drives it: events in mouse pixels. */
public class EditorTest {

	static final String DIAGRAM = ""
			+ "notes\n"
			+ "+-----+      +----+\n"
			+ "| abc |----->| de |\n"
			+ "+-----+      +----+\n"
			+ "  note\n";

	RawSwingEditor editor;

	@Before
	public void setUp() {
		editor = new RawSwingEditor(new JFrame());
		editor.getOuterEditorPanel();
	}

	/** the pixel of a model cell. */
	Position cell(double x, double y) {
		return editor.model2mouseCoord(new Position(x, y));
	}

	void load(String text) {
		editor.importModel(text);
		editor.selectAll(false);
		editor.raiseModifFlagAndProcessNow(true);
		editor.resetHistory();
	}

	void drag(Position from, Position to) {
		editor.handleEvent(Event.getMouseEvent(Event.EventType.DragStart, cell(from.x, from.y)));
		editor.handleEvent(Event.getMouseEvent(Event.EventType.Move, cell(to.x, to.y)));
		editor.handleEvent(Event.getMouseEvent(Event.EventType.DragRelease, cell(to.x, to.y)));
	}

	void command(String command) {
		editor.handleEvent(Event.getCommandEvent(command));
	}

	@Test
	public void importGivesItemsAndExportGivesTheTextBack() {
		load(DIAGRAM);
		assertEquals(5, editor.getEditors().size());
		int boxes = 0, lines = 0, texts = 0;
		for (ItemEditor itemEditor : editor.getEditors()) {
			boxes += itemEditor.getModel() instanceof BoxedSquare ? 1 : 0;
			lines += itemEditor.getModel() instanceof MultiLine ? 1 : 0;
			texts += itemEditor.getModel() instanceof Text ? 1 : 0;
		}
		assertEquals(2, boxes);
		assertEquals(1, lines);
		assertEquals(2, texts);
		assertEquals(2, editor.getGlues().size());
		assertEquals(DIAGRAM, editor.getAsString(null));
	}

	@Test
	public void movingABoxDragsItsGluedLineEnd() {
		load(DIAGRAM);
		drag(new Position(15, 1), new Position(18, 3));
		assertEquals(""
				+ "notes\n"
				+ "+-----+\n"
				+ "| abc |----+\n"
				+ "+-----+    |    +----+\n"
				+ "  note     +--->| de |\n"
				+ "                +----+\n", editor.getAsString(null));
	}

	@Test
	public void undoThenRedo() {
		load(DIAGRAM);
		String before = editor.getAsString(null);
		drag(new Position(15, 1), new Position(15, 5));
		String after = editor.getAsString(null);
		assertTrue(!before.equals(after));
		command("undo");
		assertEquals(before, editor.getAsString(null));
		command("redo");
		assertEquals(after, editor.getAsString(null));
	}
}
