/*
 * Chooses the item editor that matches the kind of a model item, testing BoxedSquare first and
 * then MultiLine.
 */
package bruno.ad.core.editor.items;

import bruno.ad.core.editor.BaseEditor;
import bruno.ad.core.model.BoxedSquare;
import bruno.ad.core.model.Item;
import bruno.ad.core.model.MultiLine;
import bruno.ad.core.model.Text;

public class ItemEditorsBuilder {

	public ItemEditor getItemEditorFor(BaseEditor editor, Item item) {
		if (item instanceof BoxedSquare) {
			return new BoxedSquareEditor(editor, (BoxedSquare) item);
		}
		if (item instanceof MultiLine) {
			return new MultiLineEditor(editor, (MultiLine) item);
		}
		// Any other item is cast to Text, so an Item of a fourth kind throws ClassCastException
		// here.
		return new TextEditor(editor, (Text) item);
	}
}
