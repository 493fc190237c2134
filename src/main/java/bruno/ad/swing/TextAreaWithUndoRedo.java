package bruno.ad.swing;

import javax.swing.JTextArea;
import javax.swing.undo.UndoManager;

/** A text area that keeps the edits of its document for undo and redo. */
public class TextAreaWithUndoRedo extends JTextArea {
	private static final long serialVersionUID = 1L;

	UndoManager undoManager = new UndoManager();

	public TextAreaWithUndoRedo() {
		getDocument().addUndoableEditListener(undoManager);
	}

	public void undo() {
		if(undoManager.canUndo())
			undoManager.undo();
	}

	public void redo() {
		if(undoManager.canRedo())
			undoManager.redo();
	}
}
