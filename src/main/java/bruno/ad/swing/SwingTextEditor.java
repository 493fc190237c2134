/*
 * Edits a plain text file in a two-tab window whose second tab edits a diagram cut from that text.
 * Choosing "Edit diagram" in the text area's popup widens the selection back to its line start,
 * imports that text into the diagram model and switches to the diagram tab. After each diagram
 * change, postModified writes the diagram back over the same range and reselects it, so
 * selectionStart and selectionEnd always mark the text being edited. Typing or opening a file ends
 * diagram editing and clears the model, while textModified drives the "*" in the title and the
 * quit check.
 */
package bruno.ad.swing;

import bruno.ad.core.Log;
import bruno.ad.core.model.Position;
import bruno.ad.core.util.CommonUtil;
import bruno.ad.core.util.ServerUtil;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An editor where you can edit the text inline with the diagram
 */
public class SwingTextEditor extends SwingEditor {

	String fileName;
	boolean textModified;
	JTabbedPane tabbedPane;
	TextAreaWithUndoRedo textArea;
	JScrollPane scrollTextPanel;
	JPopupMenu textAreaPopup;
	int selectionEnd;
	int selectionStart;
	String helpString;
	boolean editingDiagram;

	public SwingTextEditor(JFrame jFrame) {
		super(jFrame);
	}

	protected boolean rawCommand(String command) {
		// Tab 0 is the text area, so cut, copy, paste, undo, redo and select-all reach it only
		// while that tab is shown.
		boolean showingTextArea = tabbedPane.getSelectedIndex() == 0;
		if ("open".equals(command)) {
			openFile();
		}
		else if ("save".equals(command)) {
			saveFile();
		}
		else if ("saveas".equals(command)) {
			saveFileAs();
		}
		else if ("about".equals(command)) {
			showAboutStuff();
		}
		else if ("quit".equals(command)) {
			// Quit works on either tab, so it is handed on before the tab checks below.
			return super.rawCommand(command);
		}
		else if (command.equals("text-editdiagram")) {
			onEditTextDiagramCommand();
		}
		else if (showingTextArea && command.equals("cut")) {
			textArea.cut();
		}
		else if (showingTextArea && command.equals("copy")) {
			textArea.copy();
		}
		else if (showingTextArea && command.equals("paste")) {
			textArea.paste();
		}
		else if (showingTextArea && command.equals("undo")) {
			textArea.undo();
		}
		else if (showingTextArea && command.equals("selectall")) {
			textArea.selectAll();
		}
		else if (showingTextArea && command.equals("redo")) {
			textArea.redo();
		}
		else if (showingTextArea || !editingDiagram) {
			Log.error("cowardly ignored command", command);
		}
		else {
			return super.rawCommand(command);
		}
		// Every command consumed here returns true, ignored ones included; commands passed on
		// return the base editor's result instead.
		return true;
	}

	public void openFile() {
		String file = SwingHelper.chooseOpenFile();
		// A null file leaves the text, the file name and the diagram state untouched.
		if (file != null) {
			setFileName(file);
			textArea.setText(ServerUtil.file2string(fileName));
			textArea.setCaretPosition(0);
			stopEditDiagram();
			// setText fires the document listener, which sets the modified flag, so the flag is
			// cleared only after the load.
			onTextModified(false);
		}
	}

	public void saveFile() {
		// With no file name yet, saveFileAs asks for one and calls back here; if the chooser
		// returns null, nothing is written.
		if (fileName == null) {
			saveFileAs();
		}
		else {
			ServerUtil.string2file(fileName, textArea.getText());
			onTextModified(false);
		}
	}

	public void saveFileAs() {
		String file = SwingHelper.chooseSaveFile();
		if (file != null) {
			setFileName(file);
			saveFile();
		}
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
		updateTitle();
	}

	public void updateTitle() {
		// For example, an unsaved new text gives "ascii diagram - new*".
		jFrame.setTitle("ascii diagram - " + (fileName == null ? "new" : fileName) + (textModified ? "*" : ""));
	}

	public void onTextModified(boolean modified) {
		// The title is only rebuilt when the flag actually flips, not on every edit.
		if (textModified != modified) {
			textModified = modified;
			updateTitle();
		}
		else {
			textModified = modified;
		}
	}

	@Override
	public void plugIn() {
		setup();
	}

	@Override
	public void setup() {
		super.setup();
		tabbedPane = new JTabbedPane();
		mainPanel.add(tabbedPane, BorderLayout.CENTER);
		setupTextArea();
		// The text tab is added first and the diagram tab second; rawCommand, editDiagram and
		// stopEditDiagram all rely on indexes 0 and 1.
		tabbedPane.add("text", scrollTextPanel);
		tabbedPane.add("diagram", getOuterEditorPanel());
		updateTitle();
		// The window starts on the text tab, with the toolbar hidden and no diagram loaded.
		stopEditDiagram();
	}

	public void setupTextArea() {
		textArea = new TextAreaWithUndoRedo();
		setupTextAreaPopupMenu();
		textArea.setComponentPopupMenu(textAreaPopup);
		textArea.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent e) {
				// Any typed key ends a diagram edit, clearing the model and switching back to text
				// mode.
				stopEditDiagram();
			}
		});
		scrollTextPanel = new JScrollPane(textArea);
		textArea.getDocument().addDocumentListener(new DocumentListener() {

			public void removeUpdate(DocumentEvent e) {
				SwingTextEditor.this.onTextModified(true);
			}

			public void insertUpdate(DocumentEvent e) {
				SwingTextEditor.this.onTextModified(true);
			}

			// changedUpdate reports attribute changes only, which do not count as edits here.
			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	public void setupTextAreaPopupMenu() {
		textAreaPopup = new JPopupMenu();
		textAreaPopup.add(SwingHelper.addMenu("Select all", "selectall", null, eventActionListener));
		textAreaPopup.add(new JSeparator());
		textAreaPopup.add(SwingHelper.addMenu("Cut", "cut", null, eventActionListener));
		textAreaPopup.add(SwingHelper.addMenu("Copy", "copy", null, eventActionListener));
		textAreaPopup.add(SwingHelper.addMenu("Paste", "paste", null, eventActionListener));
		textAreaPopup.add(new JSeparator());
		textAreaPopup.add(SwingHelper.addMenu("Edit diagram", "text-editdiagram", null, eventActionListener));
	}

	public void onEditTextDiagramCommand() {
		try {
			Log.debug("text area context menu");
			// Moves the selection start back to the beginning of its line so the diagram is
			// imported from column 0. For "ab\ncd" with the selection starting at offset 4, the
			// loop stops after the newline at 2 and the start becomes 3. If no newline is found,
			// the start stays 0. A start on an empty line, or at the end of the text, stays there.
			selectionStart = textArea.getSelectionStart();
			// find line start
			while (selectionStart > 0) {
				String s = textArea.getText(selectionStart - 1, 1);
				Log.debug(s);
				if (s.equals("\n"))
					break;
				else
					selectionStart--;
			}
			selectionEnd = textArea.getSelectionEnd();
			Log.debug("selectionStart", selectionStart, "selectionEnd", selectionEnd);
			String src = "";
			// Even with no selection, a caret in mid-line takes the text from the line start up to
			// the caret as the diagram source.
			if (selectionEnd > selectionStart) {
				src = textArea.getText(selectionStart, selectionEnd - selectionStart);
			}
			else {
				// The end is never before the widened start, so this branch only sees them equal;
				// the diagram then starts empty, and the first write-back inserts at that point.
				selectionEnd = selectionStart;
			}
			editDiagram(src);
		}
		catch (Exception exception) {
			// getText throws a checked BadLocationException, so any failure is rethrown through
			// CommonUtil.propagateError.
			throw CommonUtil.propagateError("", exception);
		}
	}

	public void editDiagram(String selectedText) {
		if (selectedText == null)
			selectedText = "";
		// The model is rebuilt from the selected text alone; a null or empty text gives an empty
		// diagram.
		clearModel();
		importModel(selectedText);
		selectAll(false);
		raiseModifFlagAndProcessNow(true);
		// History is reset after the import and the forced processing, so undo cannot go back to
		// before the imported diagram.
		resetHistory();
		tabbedPane.setSelectedIndex(1);
		editingDiagram = true;
		toolBar.setVisible(true);
		innerEditorPanel.requestFocus();
	}

	public void stopEditDiagram() {
		setModeSelecting();
		tabbedPane.setSelectedIndex(0);
		editingDiagram = false;
		clearModel();
		resetHistory();
		toolBar.setVisible(false);
	}

	@Override
	protected void paintComponent(Graphics graphics, Rectangle rectangle) {
		// Outside a diagram edit, the tab shows cleared space with usage help instead of the
		// model.
		if (editingDiagram) {
			super.paintComponent(graphics, rectangle);
		}
		else {
			helpString = ""
					+ "To edit a diagram, go back to the text tab,\n"
					+ "select the text containing the diagram,\n"
					+ "right click and choose 'edit diagram'.\n"
					+ "\n"
					+ "To create a new diagram, go back to the text tab,\n"
					+ "right click where you would like to create it\n"
					+ "and choose 'edit diagram'."
			;
			graphics.clearRect((int) rectangle.getX(), (int) rectangle.getY(), (int) rectangle.getWidth(),
					(int) rectangle.getHeight());
			SwingDrawer swingDrawer = getDrawer(graphics);
			swingDrawer.drawText(new Position(1.0), helpString);
		}
	}

	public void postModified() {
		super.postModified();
		if (snapshotFlag) {
			// While snapshotFlag is set, the whole diagram text replaces the tracked range. For
			// example, with start 3, end 5 and a new text of 7 characters, the end becomes 10, and
			// the reselected range is exactly what the next write replaces.
			String newText = getAsString(null);
			Log.debug("replaceRange", selectionStart, selectionEnd);
			textArea.replaceRange(newText, selectionStart, selectionEnd);
			selectionEnd = selectionStart + newText.length();
			textArea.setSelectionEnd(selectionEnd);
			textArea.setSelectionStart(selectionStart);
		}
	}

	public void setupMenuFile(JMenu menu) {
		menu.add(addMenu("Open File...", "open", null));
		menu.add(addMenu("Save File...", "save", KeyStroke.getKeyStroke('S', KeyEvent.CTRL_MASK)));
		menu.add(addMenu("Save As...", "saveas", null));
		super.setupMenuFile(menu);
	}

	@Override
	public String getCloseWindowCheckMessage() {
		return "unsaved changes. sure you want to quit?";
	}

	@Override
	public boolean canCloseWindow() {
		// The base editor's close check is only consulted when there are unsaved changes.
		if (textModified)
			return super.canCloseWindow();
		else
			return true;
	}
}
