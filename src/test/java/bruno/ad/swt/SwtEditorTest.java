/*
 * Tests drive an SwtEditor on a shell of the default display, through EditorDriver and through raw
 * SWT mouse events sent to its canvas. Commands open dialogs as extra shells: find collects
 * controls of one type from every shell except the editor's, and press fires a Selection event on
 * the button with a given caption. tearDown disposes the editor and every shell still open, so no
 * dialog is carried into the next test.
 */
package bruno.ad.swt;

import static org.junit.Assert.assertEquals;

import bruno.ad.core.editor.EditorDriver;
import bruno.ad.core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The SWT editor on a shell, as SwtStart and the Eclipse view set it up. */
public class SwtEditorTest {

	Shell shell;
	SwtEditor editor;
	EditorDriver driver;

	@Before
	public void setUp() {
		shell = new Shell(Display.getDefault());
		editor = new SwtEditor();
		editor.setUp(shell);
		driver = new EditorDriver(editor);
	}

	@After
	public void tearDown() {
		editor.dispose();
		for (Shell open : Display.getDefault().getShells()) {
			open.dispose();
		}
	}

	/** the controls of a kind in the open dialogs. */
	<T extends Control> List<T> find(Class<T> type) {
		List<T> retVal = new ArrayList<T>();
		for (Shell open : Display.getDefault().getShells()) {
			// The editor's own shell is skipped, so only dialog controls are collected.
			if (open != shell) {
				find(open, type, retVal);
			}
		}
		return retVal;
	}

	<T extends Control> void find(Composite composite, Class<T> type, List<T> found) {
		// Depth first, with a parent before its children; tests rely on this order when they take
		// get(0).
		for (Control control : composite.getChildren()) {
			if (type.isInstance(control)) {
				found.add(type.cast(control));
			}
			if (control instanceof Composite) {
				find((Composite) control, type, found);
			}
		}
	}

	void press(String caption) {
		for (Button button : find(Button.class)) {
			if (button.getText().equals(caption)) {
				// An empty event is enough to run the button's listeners; if no caption matches,
				// nothing happens.
				button.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
				return;
			}
		}
	}

	@Test
	public void propertiesSetTheArrowsAndSetDefaultGivesThemToNewLines() {
		driver.load("\n -----\n");
		// Clicking at column 3 of row 1 selects the loaded line.
		driver.click(3, 1, false);
		driver.command("properties");
		// Choosing the second entry in every combo of the dialog gives the line an arrowhead at
		// both ends.
		for (Combo combo : find(Combo.class)) {
			combo.select(1);
		}
		press("Ok");
		assertEquals("\n <--->\n", editor.getAsString(null));
		// The new line drawn from column 1 to 4 on row 3 gets the same arrowheads as the defaults.
		driver.command("setdefault");
		driver.command("line");
		driver.drag(1, 3, 4, 3);
		assertEquals("\n <--->\n\n <-->\n", editor.getAsString(null));
	}

	@Test
	public void aDoubleClickEditsTheTextOfABox() {
		driver.load("+---+\n|   |\n+---+\n");
		driver.click(1, 1, false);
		driver.doubleClick(1, 1);
		// the dialog opens at the box
		Point box = editor.canvas.toDisplay(5, 10);
		assertEquals(box, find(Text.class).get(0).getShell().getLocation());
		find(Text.class).get(0).setText("ab");
		press("Ok");
		assertEquals("+---+\n|ab |\n+---+\n", editor.getAsString(null));
		driver.doubleClick(1, 1);
		assertEquals("ab", find(Text.class).get(0).getText());
		find(Text.class).get(0).setText("cd");
		press("Cancel");
		assertEquals("+---+\n|ab |\n+---+\n", editor.getAsString(null));
	}

	/**
	 * Coordinates are canvas pixels, not cells, and the event goes straight to the canvas
	 * listeners.
	 */
	void mouse(int type, int button, int x, int y) {
		org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
		event.button = button;
		event.x = x;
		event.y = y;
		editor.canvas.notifyListeners(type, event);
	}

	/**
	 * the popup menu takes the release of a right click, so the press selects; the release of
	 * another button than the left one ends no drag.
	 */
	@Test
	public void aRightPressSelectsTheItemUnderThePointer() {
		driver.load("\n -----\n");
		mouse(SWT.MouseDown, 3, 20, 20);
		assertEquals(1, editor.getSelected(true).size());
		// Only the left button's press and release make the drag; the middle-button press and
		// release in between are ignored. The 10 pixels from x 20 to 30 move the line two columns
		// right.
		mouse(SWT.MouseDown, 1, 20, 20);
		mouse(SWT.MouseMove, 0, 25, 20);
		mouse(SWT.MouseDown, 2, 25, 20);
		mouse(SWT.MouseUp, 2, 25, 20);
		mouse(SWT.MouseMove, 0, 30, 20);
		mouse(SWT.MouseUp, 1, 30, 20);
		assertEquals("\n   -----\n", editor.getAsString(null));
	}

	@Test
	public void ownCopiesPasteBackAndPlainTextPastesAsADiagram() {
		driver.load("abc\n");
		driver.command("selectall");
		driver.command("copy");
		driver.command("paste");
		assertEquals(2, editor.getEditors().size());
		// Plain text put on the clipboard directly, not copied by the editor, is parsed as a
		// diagram when pasted.
		editor.clipboard.setContents(new Object[] { "\n+-+\n+-+\n" }, new Transfer[] { TextTransfer.getInstance() });
		driver.command("paste");
		assertEquals("abc\n+-+\n+-+\n", editor.getAsString(null));
	}

	/** the Eclipse handler pads the first selected line to its column, and writes back each commit. */
	@Test
	public void aPaddedSelectionImportsInPlaceAndEachCommitIsWrittenBack() {
		String selection = "+--+\n  |  |\n  +--+\n";
		// Two leading spaces stand for the column where the selection starts, so the box loads two
		// columns in.
		driver.load(CommonUtil.toWidth("", 2) + selection);
		assertEquals("  " + selection, editor.getAsString(null));
		final List<String> written = new ArrayList<String>();
		editor.getObservable().addObserver(new Observer() {
			public void update(Observable observable, Object argument) {
				written.add(editor.getAsString(null));
			}
		});
		// The click selects the box, and the one-column drag must notify observers exactly once,
		// with the moved box already in the text.
		driver.click(2, 0, false);
		driver.drag(3, 0, 4, 0);
		assertEquals(1, written.size());
		assertEquals("   +--+\n   |  |\n   +--+\n", written.get(0));
	}
}
