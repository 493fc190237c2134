/*
 * Tests drive a SwingTextEditor on a JFrame through EditorDriver and through the editor's own
 * widgets. setUp plugs the editor in, puts it in selecting mode and fills its text area with TEXT.
 * Tests then turn selected lines into a diagram, drag in it, and check that the text area is
 * rewritten and follows undo and redo. Other tests send commands to the text tab, close the window
 * and save to a file.
 */
package bruno.ad.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bruno.ad.core.editor.EditorDriver;
import bruno.ad.core.editor.Event;
import bruno.ad.core.util.ServerUtil;

import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Test;

/** The Swing program's text editor, built as SwingStart builds it. */
public class SwingTextEditorTest {

	/**
	 * Two boxes joined by an arrow, with plain lines around them, so that a selection from "+-" up
	 * to "after" covers exactly the four diagram lines.
	 */
	static final String TEXT = ""
			+ "before\n"
			+ "+-----+      +----+\n"
			+ "| abc |----->| de |\n"
			+ "+-----+      +----+\n"
			+ "  note\n"
			+ "after\n";

	JFrame jFrame;
	SwingTextEditor editor;
	EditorDriver driver;

	@Before
	public void setUp() {
		jFrame = new JFrame();
		editor = new SwingTextEditor(jFrame);
		editor.plugIn();
		editor.setModeSelecting();
		driver = new EditorDriver(editor);
		editor.textArea.setText(TEXT);
	}

	/**
	 * Offsets are character positions in the text area; the command event is fired straight at the
	 * editor, as a menu item would fire it.
	 */
	void editLines(int start, int end) {
		editor.textArea.select(start, end);
		editor.handleEvent(Event.getCommandEvent("text-editdiagram"));
	}

	@Test
	public void selectedLinesAreEditedAsADiagramAndWrittenBack() {
		editLines(TEXT.indexOf("+-"), TEXT.indexOf("after"));
		assertEquals(1, editor.tabbedPane.getSelectedIndex());
		assertEquals(4, editor.getEditors().size());
		assertTrue(editor.toolBar.isVisible());
		// Rows count from the first selected line, so column 15 of row 0 is the top border of the
		// de box; dragging it one row down moves that box, and the arrow is rerouted.
		driver.drag(15, 0, 15, 1);
		assertEquals(""
				+ "before\n"
				+ "+-----+\n"
				+ "| abc |---+  +----+\n"
				+ "+-----+   +->| de |\n"
				+ "  note       +----+\n"
				+ "after\n", editor.textArea.getText());
		// undo and redo: the text follows
		driver.command("undo");
		assertEquals(TEXT, editor.textArea.getText());
		driver.command("redo");
		assertTrue(editor.textArea.getText().contains("+->| de |"));
	}

	@Test
	public void anEmptySelectionOpensAnEmptyDiagramAtTheCaretLine() {
		editor.textArea.setText("notes\n\nafter\n");
		// Offset 6 is the start of the empty line after "notes\n"; the square's two lines are
		// inserted there, pushing the empty line down.
		editLines(6, 6);
		assertEquals(0, editor.getEditors().size());
		driver.command("square");
		driver.drag(0, 0, 2, 1);
		assertEquals("notes\n+-+\n+-+\n\nafter\n", editor.textArea.getText());
	}

	@Test
	public void textTabCommandsGoToTheTextArea() {
		// No diagram has been opened, so the text tab is active and these commands act on the text
		// area itself.
		driver.command("selectall");
		driver.command("cut");
		assertEquals("", editor.textArea.getText());
		driver.command("undo");
		assertEquals(TEXT, editor.textArea.getText());
		driver.command("redo");
		// Redo cuts everything again, so the paste alone brings TEXT back from the clipboard.
		driver.command("paste");
		assertEquals(TEXT, editor.textArea.getText());
	}

	@Test
	public void quitClosesTheWindow() {
		// the window's own listeners would ask and end the program: only the closing is seen here
		for (WindowListener listener : jFrame.getWindowListeners()) {
			jFrame.removeWindowListener(listener);
		}
		// Packing makes the frame displayable, so that a false isDisplayable afterwards shows the
		// frame was disposed.
		jFrame.pack();
		driver.command("quit");
		assertFalse(jFrame.isDisplayable());
	}

	@Test
	public void savingClearsTheModifiedMark() throws Exception {
		File file = File.createTempFile("diagram", ".txt");
		editor.setFileName(file.getPath());
		// The title ends in an asterisk because the loaded text counts as unsaved.
		assertTrue(jFrame.getTitle().endsWith("*"));
		driver.command("save");
		assertEquals("ascii diagram - " + file.getPath(), jFrame.getTitle());
		assertEquals(TEXT, ServerUtil.file2string(file.getPath()));
		file.delete();
	}
}
