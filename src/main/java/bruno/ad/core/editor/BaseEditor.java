/*
 * Keeps the diagram as a list of item editors in persistentData, with the selection held as a flag
 * on each editor. It offers what tools and commands need: finding items at a cell, selecting,
 * creating from the current tool's prototype, moving and stretching the selection, importing and
 * exporting a character grid, and copy and paste. Changes go straight into the live list from
 * getEditors, and callers then raise the modification flag. Commit, revert, undo and the link to
 * the front end come from subclasses through the abstract methods.
 */
package bruno.ad.core.editor;

import bruno.ad.core.ColorDrawer;
import bruno.ad.core.Log;
import bruno.ad.core.editor.EditorWithMouseEventsDispatcher.MainMode;
import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.editor.items.ItemEditorsBuilder;
import bruno.ad.core.model.Area;
import bruno.ad.core.model.BoxedSquare;
import bruno.ad.core.model.Item;
import bruno.ad.core.model.MultiLine;
import bruno.ad.core.model.Position;
import bruno.ad.core.model.Text;
import bruno.ad.core.util.BiMap;
import bruno.ad.core.util.ItemHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * CONTAINS
 *      the diagram and its selection
 *      creation, move, resize, removal
 *      text import and export
 *      copy and paste
 */
public abstract class BaseEditor {

	/**
	 * getEditors reads this field on every call, so if the field is replaced (rawCommand compares
	 * it by reference after undo and redo), later calls use the new list.
	 */
	public PersistentData persistentData = new PersistentData();

	/** what the current tool creates. */
	public ItemEditor creationPrototype;

	/** property values that new items take, by kind of item. */
	Map<Class<?>, Map<String, String>> defaultProperties = new HashMap<Class<?>, Map<String, String>>();

	/** what this editor copied last. */
	List<ItemEditor> copied = new ArrayList<ItemEditor>();

	public List<ItemEditor> getEditors() {
		// The live list, not a copy, so adding to it or removing from it changes the diagram.
		return persistentData.editors;
	}

	/** those at the cell, top first. */
	public List<ItemEditor> findItemEditors(Position p, List<ItemEditor> among) {
		List<ItemEditor> retVal = new ArrayList<ItemEditor>();
		for (ItemEditor itemEditor : among) {
			if (itemEditor.getModel().includes(p)) {
				// Inserting at index 0 reverses list order, so an editor later in the list comes
				// first; drawAll draws later editors over earlier ones.
				retVal.add(0, itemEditor);
			}
		}
		return retVal;
	}

	public ItemEditor findTopItemEditor(Position p) {
		List<ItemEditor> found = findItemEditors(p, getEditors());
		// Null when no item includes the cell.
		return found.isEmpty() ? null : found.get(0);
	}

	/** those wholly inside the area. */
	public List<ItemEditor> inside(Area area) {
		List<ItemEditor> retVal = new ArrayList<ItemEditor>();
		for (ItemEditor itemEditor : getEditors()) {
			Area itemArea = itemEditor.getModel().getArea();
			// Only the two corners of the item's area are tested.
			if (area.includes(itemArea.min) && area.includes(itemArea.max)) {
				retVal.add(itemEditor);
			}
		}
		return retVal;
	}

	public void select(boolean selected, ItemEditor itemEditor) {
		itemEditor.setSelected(selected);
	}

	public void selectAll(boolean selected) {
		selectAll(getEditors(), selected);
	}

	public void selectAll(List<ItemEditor> itemEditors, boolean selected) {
		for (ItemEditor itemEditor : itemEditors) {
			select(selected, itemEditor);
		}
	}

	public List<ItemEditor> getSelected(boolean selected) {
		List<ItemEditor> retVal = new ArrayList<ItemEditor>();
		for (ItemEditor itemEditor : getEditors()) {
			if (itemEditor.isSelected() == selected) {
				retVal.add(itemEditor);
			}
		}
		return retVal;
	}

	public ItemEditor createFromPrototype() {
		ItemEditor fresh = creationPrototype.clone();
		// The lookup is by exact model class, so defaults saved for one class do not reach a
		// subclass.
		Map<String, String> defaults = defaultProperties.get(fresh.getModel().getClass());
		if (defaults != null) {
			fresh.getModel().setProperties(defaults);
		}
		// Appended last, so findItemEditors returns it first wherever it overlaps others.
		getEditors().add(fresh);
		return fresh;
	}

	/** the selection stops at column 0 and row 0, where the text begins. */
	public void moveSelectionBy(Position delta) {
		List<ItemEditor> selection = getSelected(true);
		Area area = ItemHelper.getCorners(EditorHelper.getModel(selection));
		// Without an area the delta is used as given.
		if (area != null) {
			// Example: area.min (2,5) and delta (-4,-1) give a bound of (-2,-5), so the delta
			// becomes (-2,-1) and the selection's left edge lands on column 0.
			delta = Position.max(delta, new Position(0).minus(area.min));
		}
		for (ItemEditor itemEditor : selection) {
			itemEditor.setOrigin(itemEditor.getModel().getOrigin().plus(delta));
		}
	}

	/**
	 * The corner of the selection's area nearest the drag start follows the pointer, the opposite
	 * one stays. An item grabbed at its corner is selected first.
	 */
	public void resizeSelectionTo() {
		Position start = getDragStarted();
		ItemEditor grabbed = findTopItemEditor(start);
		if (grabbed != null && !grabbed.isSelected()) {
			selectOnlyItemEditor(grabbed);
		}
		List<ItemEditor> selection = getSelected(true);
		Area area = ItemHelper.getCorners(EditorHelper.getModel(selection));
		if (area == null) {
			return;
		}
		// On a tie the max side is taken as the moving side.
		boolean nearMinX = Math.abs(start.x - area.min.x) < Math.abs(start.x - area.max.x);
		boolean nearMinY = Math.abs(start.y - area.min.y) < Math.abs(start.y - area.max.y);
		// Example: area (0,0)-(10,4) and a drag start at (9,1) give fixed (0,4) and moving (10,0).
		Position fixed = new Position(nearMinX ? area.max.x : area.min.x, nearMinY ? area.max.y : area.min.y);
		Position moving = new Position(nearMinX ? area.min.x : area.max.x, nearMinY ? area.min.y : area.max.y);
		// The moving corner follows the pointer's whole offset since the drag started.
		Position moved = moving.plus(getCurrentPosition().minus(start));
		for (ItemEditor itemEditor : selection) {
			Item item = itemEditor.getModel();
			Position origin = stretch(item.getOrigin(), fixed, moving, moved).round();
			// Both the origin and the opposite corner are stretched, and the size is their
			// difference, so dragging past the fixed corner gives negative size components.
			Position corner = stretch(item.getOrigin().plus(item.getOrientedSize()), fixed, moving, moved).round();
			itemEditor.setOrigin(origin);
			itemEditor.setOrientedSize(corner.minus(origin));
		}
	}

	static Position stretch(Position p, Position fixed, Position moving, Position moved) {
		return new Position(stretch(p.x, fixed.x, moving.x, moved.x), stretch(p.y, fixed.y, moving.y, moved.y));
	}

	static double stretch(double p, double fixed, double moving, double moved) {
		// A zero-width side cannot be scaled, since that would divide by zero, so the point only
		// shifts by the drag.
		if (moving == fixed) {
			return p + moved - moving;
		}
		// Linear map from the fixed and moving coordinates onto the fixed and moved ones: with
		// fixed 0, moving 10, moved 20, point 5 becomes 10.
		return fixed + (p - fixed) * (moved - fixed) / (moving - fixed);
	}

	public void removeEditors(List<ItemEditor> itemEditors) {
		// Only the editors are removed; glues are left as they are.
		getEditors().removeAll(itemEditors);
	}

	/** glues the connectors of glueWith to the items of both lists. */
	public abstract void autoGlue(List<ItemEditor> glueing, List<ItemEditor> glueWith);

	public void clearModel() {
		persistentData.editors.clear();
		persistentData.glues.clear();
	}

	/** adds the items of the text, and leaves exactly them selected. */
	public void importModel(String text) {
		List<ItemEditor> imported = new ArrayList<ItemEditor>();
		for (Item item : new ModelImporter(text).importItems()) {
			// Each imported item gets its own editor built for this editor.
			imported.add(new ItemEditorsBuilder().getItemEditorFor(this, item));
		}
		// Deselecting before adding means only the imported items end up selected.
		selectAll(false);
		getEditors().addAll(imported);
		selectAll(imported, true);
		// Imported items are glued only among themselves, not to items already in the diagram.
		autoGlue(imported, imported);
		raiseModifFlag(true);
	}

	/**
	 * Draws the editors (null: all) into a character grid from column 0 and row 0; each row ends
	 * in a newline.
	 */
	public String getAsString(List<ItemEditor> itemEditors) {
		final List<StringBuffer> rows = new ArrayList<StringBuffer>();
		ColorDrawer grid = new ColorDrawer() {
			public void drawPoint(Position p, char glyph) {
				// Points are rounded to cells, and points left of column 0 or above row 0 are
				// dropped.
				int x = (int) Math.round(p.x), y = (int) Math.round(p.y);
				if (x < 0 || y < 0) {
					return;
				}
				// Rows and columns grow on demand and are padded with spaces. Example: drawing 'X'
				// at (3,1) on an empty grid gives rows "" and "   X". No row is padded beyond its
				// last drawn cell.
				while (rows.size() <= y) {
					rows.add(new StringBuffer());
				}
				StringBuffer row = rows.get(y);
				while (row.length() <= x) {
					row.append(' ');
				}
				row.setCharAt(x, glyph);
			}

			public void doSetColor(Color color) {
			}
		};
		// Null stands for the whole diagram.
		for (ItemEditor itemEditor : itemEditors == null ? getEditors() : itemEditors) {
			itemEditor.getModel().draw(grid);
		}
		StringBuffer retVal = new StringBuffer();
		for (StringBuffer row : rows) {
			retVal.append(row).append('\n');
		}
		return retVal.toString();
	}

	/** commits at once, outside of an event. */
	public void raiseModifFlagAndProcessNow(boolean snapshot) {
		// The flag is raised first so that wasModified sees it; revertToSaved comes last so that
		// later changes start from what was just committed.
		raiseModifFlag(snapshot);
		afterEvent();
		wasModified();
		revertToSaved();
	}

	/** drops what is not committed, and gives the new copy of a committed editor. */
	public ItemEditor revertAndGetCopyOf(ItemEditor committed) {
		revertToSaved();
		return getMapForClonedEditors().get(committed);
	}

	public void setModeSelecting() {
		setToolChoosen("select");
	}

	/** "select", or the kind of item to create: "square", "line", "text". */
	public void setToolChoosen(String tool) {
		// Any name other than "select", "square" or "line" creates a text.
		if ("select".equals(tool)) {
			setMainMode(MainMode.Selecting);
			return;
		}
		Item prototype;
		if ("square".equals(tool)) {
			prototype = new BoxedSquare(new Position(0), new Position(1), "");
		}
		else if ("line".equals(tool)) {
			prototype = new MultiLine(new Position(0), new Position(1), new Position(0), new Position(1, 0), new Position(1));
		}
		else {
			prototype = new Text(new Position(0), "text");
		}
		// The prototype is only held here; createFromPrototype clones it for each new item.
		creationPrototype = new ItemEditorsBuilder().getItemEditorFor(this, prototype);
		setMainMode(MainMode.Creating);
	}

	public void onKeyboardEscape() {
		selectAll(false);
		// Snapshot false, as for selectall in rawCommand.
		raiseModifFlag(false);
		setModeSelecting();
	}

	public void copySelection() {
		List<ItemEditor> selection = getSelected(true);
		// An empty selection keeps the previous copy and the clipboard as they were.
		if (selection.isEmpty()) {
			return;
		}
		copied = new ArrayList<ItemEditor>();
		for (ItemEditor itemEditor : selection) {
			// Clones are stored, so later edits to the diagram do not change what was copied.
			copied.add(itemEditor.clone());
		}
		// The same grid text as getAsString produces; the base hook does nothing with it.
		populateExternalClipboard(getAsString(selection));
	}

	/** pastes what this editor copied last, selected. */
	public void onPaste() {
		selectAll(false);
		for (ItemEditor itemEditor : copied) {
			// Cloned again on each paste, so pasting twice gives two separate sets at the copied
			// positions.
			ItemEditor fresh = itemEditor.clone();
			fresh.setSelected(true);
			getEditors().add(fresh);
		}
		raiseModifFlag(true);
	}

	public void populateExternalClipboard(String content) {
	}

	public void handleException(Throwable t) {
		Log.error("error: ", t);
		t.printStackTrace();
	}

	public void afterEvent() {
	}

	public String getStatus() {
		// Starts with a newline.
		return "\n" + getEditors().size() + " editors: " + getEditors();
	}

	public void revertToSaved() {
	}

	public void saveState() {
	}

	/** shows what was committed. */
	public void onModified() {
		getRequestToUIHandler().requestRepaint();
	}

	public void postModified() {
	}

	public abstract void raiseModifFlag(boolean snapshot);

	public abstract void wasModified();

	public abstract void preModified();

	public abstract BiMap<ItemEditor, ItemEditor> getMapForClonedEditors();

	public abstract void undo();

	public abstract void redo();

	public abstract void setMainMode(MainMode mainMode);

	public abstract Position getCurrentPosition();

	public abstract Position getDragStarted();

	public abstract void selectOnlyItemEditor(ItemEditor itemEditor);

	public abstract RequestToUIHandler getRequestToUIHandler();
}
