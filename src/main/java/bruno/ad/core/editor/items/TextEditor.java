/*
 * Edits a free-text item: a double click opens the text dialog on its current text, and the answer
 * comes back through setText.
 */
package bruno.ad.core.editor.items;

import bruno.ad.core.editor.BaseEditor;
import bruno.ad.core.model.Position;
import bruno.ad.core.model.Text;

public class TextEditor extends ItemEditor {

	public TextEditor(BaseEditor editor, Text model) {
		super(editor, model);
	}

	@Override
	public void handleDoubleClick(Position p) {
		editText(((Text) model).getText());
	}

	@Override
	protected void setText(String text) {
		((Text) model).setText(text);
	}
}
