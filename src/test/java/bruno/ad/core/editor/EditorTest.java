/*
 * Drives the editor core through a Swing editor. Each test loads a diagram from text or draws one
 * with tool commands, then sends clicks, drags and commands in model cells through EditorDriver.
 * It checks the item kinds with their selection marks, the number of glues, or the exported text.
 * Every test gets a fresh editor.
 */
package bruno.ad.core.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.BoxedSquare;
import bruno.ad.core.model.MultiLine;
import bruno.ad.core.model.Text;
import bruno.ad.swing.RawSwingEditor;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Test;

/** The editor core, driven through the Swing editor. */
public class EditorTest {

	static final String DIAGRAM = ""
			+ "notes\n"
			+ "+-----+      +----+\n"
			+ "| abc |----->| de |\n"
			+ "+-----+      +----+\n"
			+ "  note\n";

	RawSwingEditor editor;
	EditorDriver driver;

	@Before
	public void setUp() {
		editor = new RawSwingEditor(new JFrame());
		editor.getOuterEditorPanel();
		driver = new EditorDriver(editor);
	}

	/**
	 * Gives each item's model class in the editor's order, '*' after a selected one, each followed
	 * by a space, e.g. "BoxedSquare* Text ".
	 */
	String kinds() {
		String retVal = "";
		for (ItemEditor itemEditor : editor.getEditors()) {
			retVal += itemEditor.getModel().getClass().getSimpleName() + (itemEditor.isSelected() ? "* " : " ");
		}
		return retVal;
	}

	@Test
	public void importGivesItemsAndExportGivesTheTextBack() {
		driver.load(DIAGRAM);
		// Items come grouped by kind, boxes then the line then texts, not in row order.
		assertEquals("BoxedSquare BoxedSquare MultiLine Text Text ", kinds());
		assertEquals(" abc", ((BoxedSquare) editor.getEditors().get(0).getModel()).getText());
		assertEquals("note", ((Text) editor.getEditors().get(4).getModel()).getText());
		assertEquals(MultiLine.ARROW, editor.getEditors().get(2).getModel().getProperties().get(MultiLine.END_ARROW));
		assertEquals(2, editor.getGlues().size());
		assertEquals(DIAGRAM, editor.getAsString(null));
	}

	@Test
	public void bentLinesArrowsAndBoxTextGoBothWays() {
		String text = ""
				+ "\n"
				+ "  <--+   +------+\n"
				+ "     |   |one   |\n"
				+ "     v   | two  |\n"
				+ "  a b    +------+   x  y\n";
		driver.load(text);
		assertEquals("BoxedSquare MultiLine Text Text Text ", kinds());
		// Trailing spaces inside the box are dropped, but the leading space of " two" is kept.
		assertEquals("one\n two", ((BoxedSquare) editor.getEditors().get(0).getModel()).getText());
		assertEquals(text, editor.getAsString(null));
	}

	@Test
	public void movingABoxDragsItsGluedLineEnd() {
		driver.load(DIAGRAM);
		// Grabbing the right box by its top edge moves it 3 right and 2 down; the glued end goes
		// from (12,2) to (15,4), and the line bends half way, at column (7+15)/2 = 11.
		driver.drag(15, 1, 18, 3);
		assertEquals(""
				+ "notes\n"
				+ "+-----+\n"
				+ "| abc |----+\n"
				+ "+-----+    |    +----+\n"
				+ "  note     +--->| de |\n"
				+ "                +----+\n", editor.getAsString(null));
	}

	@Test
	public void lineEndsGlueAndUnglue() {
		driver.load(""
				+ "+--+\n"
				+ "|  |   ---\n"
				+ "+--+\n");
		assertEquals(0, editor.getGlues().size());
		// dragged next to the border, the end sticks
		driver.drag(7, 1, 4, 1);
		assertEquals(1, editor.getGlues().size());
		// a click on the glued end unglues it, another glues it again
		driver.click(4, 1, false);
		assertEquals(0, editor.getGlues().size());
		driver.click(4, 1, false);
		assertEquals(1, editor.getGlues().size());
		// resizing the box from its bottom-right corner takes the end along
		driver.command("esc");
		driver.click(1, 1, false);
		driver.drag(3, 2, 3, 4);
		// The end stays half way down the border, from row 1 of 0..2 to row 2 of 0..4, and the new
		// bend lands at column 7, (4+9)/2 rounded up.
		assertEquals(""
				+ "+--+\n"
				+ "|  |   +--\n"
				+ "|  |---+\n"
				+ "|  |\n"
				+ "+--+\n", editor.getAsString(null));
	}

	@Test
	public void selectionByClickShiftClickRubberBandAllAndEscape() {
		driver.load(DIAGRAM);
		driver.click(1, 1, false);
		assertEquals("BoxedSquare* BoxedSquare MultiLine Text Text ", kinds());
		driver.click(14, 1, true);
		assertEquals("BoxedSquare* BoxedSquare* MultiLine Text Text ", kinds());
		driver.click(1, 1, true);
		assertEquals("BoxedSquare BoxedSquare* MultiLine Text Text ", kinds());
		// A plain click on an empty cell clears the selection.
		driver.click(30, 8, false);
		assertEquals("BoxedSquare BoxedSquare MultiLine Text Text ", kinds());
		// only what lies wholly inside the band
		driver.drag(7, 5, 0, 1);
		// The band covers columns 0 to 7 and rows 1 to 5: this takes the left box and "note", but
		// not "notes" on row 0 or the line, which reaches column 12.
		assertEquals("BoxedSquare* BoxedSquare MultiLine Text Text* ", kinds());
		driver.command("selectall");
		assertEquals("BoxedSquare* BoxedSquare* MultiLine* Text* Text* ", kinds());
		driver.command("esc");
		assertEquals("BoxedSquare BoxedSquare MultiLine Text Text ", kinds());
	}

	@Test
	public void toolsCreateByDraggingAndCornersResize() {
		driver.command("square");
		driver.drag(1, 1, 5, 3);
		driver.command("line");
		driver.drag(8, 1, 12, 3);
		driver.command("text");
		driver.drag(1, 5, 4, 5);
		// The line tool lays the horizontal run first and bends at column 12 down to row 3, and
		// the text tool writes "text" at the drag start.
		assertEquals(""
				+ "\n"
				+ " +---+  ----+\n"
				+ " |   |      |\n"
				+ " +---+      |\n"
				+ "\n"
				+ " text\n", editor.getAsString(null));
		driver.command("select");
		driver.click(1, 1, false);
		driver.drag(5, 3, 7, 4);
		// Dragging the corner from (5,3) to (7,4) makes the box 2 columns wider and 1 row deeper.
		assertEquals(" +-----+", editor.getAsString(null).split("\n")[4]);
		// a move stops at column 0, where the text begins
		driver.drag(3, 1, -3, 1);
		// The move asks for 6 columns to the left, but the box only goes from column 1 to column
		// 0, and the unselected line stays at column 8.
		assertEquals("+-----+ ----+", editor.getAsString(null).split("\n")[1]);
	}

	@Test
	public void copyPasteCutAndDelete() {
		driver.load(DIAGRAM);
		driver.click(2, 4, false);
		driver.command("copy");
		driver.command("paste");
		assertEquals("BoxedSquare BoxedSquare MultiLine Text Text Text* ", kinds());
		driver.command("del");
		driver.click(2, 4, false);
		driver.command("cut");
		// del removed the selected copy, and cut then removes "note", leaving only "notes".
		assertEquals("BoxedSquare BoxedSquare MultiLine Text ", kinds());
		// text copied from another program pastes in as a diagram
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("\n\n\n\n\n\n+-+\n+-+\n"), null);
		driver.command("paste");
		assertEquals("BoxedSquare BoxedSquare BoxedSquare* MultiLine Text ", kinds());
	}

	@Test
	public void undoThenRedo() {
		driver.load(DIAGRAM);
		String before = editor.getAsString(null);
		driver.drag(15, 1, 15, 5);
		String after = editor.getAsString(null);
		assertFalse(before.equals(after));
		driver.command("undo");
		assertEquals(before, editor.getAsString(null));
		// nothing more to undo: the redo history stays
		driver.command("undo");
		driver.command("redo");
		assertEquals(after, editor.getAsString(null));
		// what is changed after a commit, and not committed, is dropped by the next revert
		editor.clearModel();
		editor.revertToSaved();
		assertEquals(after, editor.getAsString(null));
	}
}
