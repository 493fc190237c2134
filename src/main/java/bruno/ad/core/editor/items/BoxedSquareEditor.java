/*
 * Edits a box: a double click opens its text for editing, and the answer is written back into the
 * box.
 */
package bruno.ad.core.editor.items;

import bruno.ad.core.editor.BaseEditor;
import bruno.ad.core.model.BoxedSquare;
import bruno.ad.core.model.Position;

public class BoxedSquareEditor extends ItemEditor {

	public BoxedSquareEditor(BaseEditor editor, BoxedSquare model) {
		super(editor, model);
	}

	@Override
	public void handleDoubleClick(Position p) {
		editText(((BoxedSquare) model).getText());
	}

	@Override
	protected void setText(String text) {
		((BoxedSquare) model).setText(text);
	}
}
