package bruno.ad.core.editor;

import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.ItemPropertyDefinition;
import bruno.ad.core.model.Position;
import bruno.ad.core.util.Observer;

import java.util.List;
import java.util.Map;

/**
 * What the editor asks of its front end. Positions are in model cells; a dialog's observer gets
 * null on cancel.
 */
public interface RequestToUIHandler {

	void showPopup(Position position, ItemEditor itemEditor);

	void showText(Position position, Position size, String text, Observer<String> observer);

	void showProperties(Position position, List<ItemPropertyDefinition> definitions, Map<String, String> values,
			Observer<Map<String, String>> observer);

	void requestRepaint();
}
