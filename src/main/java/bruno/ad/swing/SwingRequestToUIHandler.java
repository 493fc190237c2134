/*
 * Carries out the editor's requests that need Swing. It converts model positions through the
 * editor into panel or screen coordinates, then shows the popup menu, a text dialog or a property
 * dialog there, or repaints the editor panel. The dialogs are given the Observer that the caller
 * passed in.
 */
package bruno.ad.swing;

import bruno.ad.core.Log;
import bruno.ad.core.editor.RequestToUIHandler;
import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.ItemPropertyDefinition;
import bruno.ad.core.model.Position;
import bruno.ad.core.util.Observer;

import java.awt.Point;
import java.util.List;
import java.util.Map;

public class SwingRequestToUIHandler implements RequestToUIHandler
{
	RawSwingEditor swingEditor;
	
	public SwingRequestToUIHandler(RawSwingEditor swingEditor) {
		this.swingEditor = swingEditor;
	}

	/** shows the context menu; property entries are enabled only when an item is given. */
	public void showPopup(Position modelPos, ItemEditor item) {
		Position mousePos = swingEditor.model2mouseCoord(modelPos);
		
		swingEditor.popupPropertiesMenu.setEnabled(item!=null);
		swingEditor.defaultPropertiesMenu.setEnabled(item!=null);
		
		// The popup is shown relative to innerEditorPanel, so panel coordinates suffice here,
		// while the dialogs below need screen points.
		swingEditor.popup.show(swingEditor.innerEditorPanel, (int)mousePos.x, (int)mousePos.y);
	}

	public void showText(Position modelPosition, Position formerSize, String formerText, final Observer<String> observer) {
		Position mousePos = swingEditor.model2mouseCoord(modelPosition);
		// A dialog is a top-level window, so the panel position is turned into a screen point at
		// which to open the text box.
		Point wp = swingEditor.getLocationOnScreen(mousePos);
		
		new TextAreaDialogBox(formerSize,formerText).prompt(wp,observer);
	}

	public void showProperties(Position origin, List<ItemPropertyDefinition> defs, Map<String,String> values, Observer<Map<String,String>> obs) {
		Log.debug("showProperties");
		Position mousePos = swingEditor.model2mouseCoord(origin);
		Point wp = swingEditor.getLocationOnScreen(mousePos);
		new ItemPropertyDialogBox(defs,values,obs).open(wp);
	}
	
	public void requestRepaint() {
		swingEditor.innerEditorPanel.repaint();
	}
}
