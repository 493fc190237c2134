/*
 * Tracks modifications and undo history. raiseModifFlag marks a change and may request a snapshot;
 * maybeOnModified then runs wasModified, which sorts the editors, logs and saves a copy of
 * persistentData as savedPersistentData, and, when a snapshot was requested, records history and
 * notifies observers. revertToSaved restores a clone of the saved copy and clears both flags,
 * while undo and redo replace both the current and saved data with the state the history returns.
 */
package bruno.ad.core.editor;

import bruno.ad.core.Log;
import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.util.BiMap;
import bruno.ad.core.util.Observable;

import java.util.Collections;

public abstract class EditorWithRevertAndCommit extends EditorWithMouseEventsDispatcher {

    Observable observable = new Observable();

    /*
     * edition / history management
     */
    UndoRedoManager undoRedoManager = new UndoRedoManager();
    PersistentData savedPersistentData = new PersistentData();

    @Override
    public void revertToSaved() {
        persistentData = savedPersistentData.clone();
        super.revertToSaved();
        // Clearing the flags keeps a later maybeOnModified from treating the revert as a change.
        modifFlag = false;
        snapshotFlag = false;
    }

    /*
     * on modified callbacks
     */
    int modifCount = 0;
    boolean modifFlag = false;
    protected boolean snapshotFlag = false;

    @Override
    public void raiseModifFlag(boolean snapshot) {
        modifFlag = true;
        // Once requested, a snapshot is not cancelled by a later call: true then false leaves
        // snapshotFlag true.
        if (!snapshotFlag) {
            snapshotFlag = snapshot;
        }
    }

    public void maybeOnModified() {
        // Nothing happens unless raiseModifFlag ran since the flag was last cleared.
        if (modifFlag) {
            wasModified();
        }
    }

    @Override
    public void wasModified() {
        // The editors are sorted before onModified saves the state, so the saved copy holds them
        // in sorted order.
        preModified();
        onModified();
        postModified();
    }

    @Override
    public void preModified() {
        Collections.sort(getEditors(), new EditorHelper.ItemEditorComparator());
    }

    @Override
    public void postModified() {
        super.postModified();
        if (snapshotFlag) {
            // Observers are notified only with a snapshot, so selection-only changes do not reach
            // them.
            undoRedoManager.snapshot(persistentData);
            getObservable().setChanged();
            getObservable().notifyObservers();
        }
    }

    // on modif event relfected in persistent data
    @Override
    public void onModified() {
        super.onModified();
        Log.debug("---------------------------------------------------------- ");
        Log.debug(getStatus());
        Log.debug("-------------------------------------------------------------");
        saveState();
    }

    @Override
    public void saveState() {
        super.saveState();
        // The saved data is a copy, so edits made before the next revert do not reach it.
        savedPersistentData = persistentData.clone();
        Log.debug("=========================================================== " + (modifCount++));
        Log.debug(getStatus());
        Log.debug("===========================================================");
    }

    @Override
    public BiMap<ItemEditor, ItemEditor> getMapForClonedEditors() {
        return persistentData.getMapForClonedEditors();
    }

    public void resetHistory() {
        undoRedoManager.resetHistory(savedPersistentData);
    }

    @Override
    public void undo() {
        PersistentData historical = undoRedoManager.undo();
        // A null result means there is nothing to undo, and nothing changes.
        if (historical != null) {
            // Current and saved data both become the returned state, so a later revertToSaved
            // returns to it.
            savedPersistentData = historical;
            persistentData = historical;
            getRequestToUIHandler().requestRepaint();
        }
    }

    @Override
    public void redo() {
        PersistentData historical = undoRedoManager.redo();
        if (historical != null) {
            savedPersistentData = historical;
            persistentData = historical;
            getRequestToUIHandler().requestRepaint();
        }
    }

    public Observable getObservable() {
        return observable;
    }
}
