package bruno.ad.core.editor;

import bruno.ad.core.Log;
import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.Item;
import bruno.ad.core.util.Observer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/*
 * CONTAINS
 *      command events: menus, toolbars, keys
 */
public abstract class EditorWithCommandsDispatcher extends EditorWithGlue {

	/** takes command events. */
	public boolean rawHandleEvent(Event event) {
		if (event.eventType == Event.EventType.Command) {
			rawCommand(event.getCommand());
			return true;
		}
		return false;
	}

	/** true when the command is known. */
	protected boolean rawCommand(String command) {
		PersistentData before = persistentData;
		if ("undo".equals(command) || "redo".equals(command)) {
			if ("undo".equals(command)) {
				undo();
			}
			else {
				redo();
			}
			// the same state again: the text that holds the diagram follows, and no new history
			if (persistentData != before) {
				raiseModifFlag(true);
			}
		}
		else if (Arrays.asList("select", "square", "line", "text").contains(command)) {
			setToolChoosen(command);
		}
		else if ("selectall".equals(command)) {
			selectAll(true);
			raiseModifFlag(false);
		}
		else if ("copy".equals(command)) {
			copySelection();
		}
		else if ("cut".equals(command)) {
			copySelection();
			removeSelection();
		}
		else if ("paste".equals(command)) {
			onPaste();
		}
		else if ("del".equals(command)) {
			removeSelection();
		}
		else if ("esc".equals(command)) {
			onKeyboardEscape();
		}
		else if ("properties".equals(command)) {
			showPropertiesOfSelection();
		}
		else if ("setdefault".equals(command)) {
			setSelectionAsDefault();
		}
		else {
			Log.error("unknown command ", command);
			return false;
		}
		return true;
	}

	public void removeSelection() {
		removeEditors(getSelected(true));
		raiseModifFlag(true);
	}

	/** the answer of the dialog is applied to the selected item and committed. */
	public void showPropertiesOfSelection() {
		List<ItemEditor> selected = getSelected(true);
		if (selected.isEmpty()) {
			return;
		}
		final ItemEditor committed = getMapForClonedEditors().getKey(selected.get(0));
		Item item = selected.get(0).getModel();
		getRequestToUIHandler().showProperties(item.getOrigin(), item.getPropertyDefinitions(), item.getProperties(),
				new Observer<Map<String, String>>() {
					public void update(Map<String, String> values) {
						if (values != null) {
							revertAndGetCopyOf(committed).getModel().setProperties(values);
							raiseModifFlagAndProcessNow(true);
						}
					}
				});
	}

	/** new items of the selected item's kind take its property values. */
	public void setSelectionAsDefault() {
		List<ItemEditor> selected = getSelected(true);
		if (!selected.isEmpty()) {
			Item item = selected.get(0).getModel();
			defaultProperties.put(item.getClass(), item.getProperties());
		}
	}
}
