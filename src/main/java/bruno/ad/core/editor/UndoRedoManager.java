package bruno.ad.core.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * The committed states, oldest first. Committed data is never changed, so the states themselves
 * are kept.
 */
public class UndoRedoManager {

	List<PersistentData> history = new ArrayList<PersistentData>();
	int current;

	public UndoRedoManager() {
		resetHistory(new PersistentData());
	}

	/** a new state after the current one drops the states that could be redone. */
	public void snapshot(PersistentData persistentData) {
		if (history.get(current) == persistentData) {
			return;
		}
		history.subList(current + 1, history.size()).clear();
		history.add(persistentData);
		current++;
	}

	public PersistentData undo() {
		return current > 0 ? history.get(--current) : null;
	}

	public PersistentData redo() {
		return current < history.size() - 1 ? history.get(++current) : null;
	}

	public void resetHistory(PersistentData persistentData) {
		history.clear();
		history.add(persistentData);
		current = 0;
	}
}
