/*
 * Turns raw mouse events into clicks, double clicks and drags on item editors. rawHandleEvent
 * dispatches only events the superclass did not consume; rawStartDrag picks a DragMode from what
 * lies under the pointer and the current selection, rawMove applies the drag as the pointer moves,
 * and rawReleaseDrag applies it once more with forReal set and then clears the mode. Each raw
 * handler records currentPosition, and dragStarted is the anchor every drag delta is measured
 * from. Edits raise the modification flag with a snapshot request, selection-only changes without
 * one, and mainMode decides whether a drag on empty space selects or creates.
 */
package bruno.ad.core.editor;

import bruno.ad.core.Log;
import bruno.ad.core.editor.items.Connector;
import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.Area;
import bruno.ad.core.model.Position;
import bruno.ad.core.util.ItemHelper;

import java.util.LinkedList;
import java.util.List;

/*
 * CONTAINS
 *      click handling
 *      dragging
 */
public abstract class EditorWithMouseEventsDispatcher extends EditorWithCommandsDispatcher {

    /*
     * Selects New vs Select (Mass) Editors
     * Selecting important for default click behavior
     */
    public enum MainMode {

        Creating,
        Selecting
    }
    MainMode mainMode = MainMode.Selecting;

    public MainMode getMainMode() {
        return mainMode;
    }

    @Override
    public void setMainMode(MainMode mainMode) {
        this.mainMode = mainMode;
        // Switching main mode drops any drag in progress.
        setDragMode(null);
    }

    /*
     * Determines current state of editor durring mouse drag
     */
    public enum DragMode {

        Resizing,
        Moving,
        Creating,
        Selecting,
        OnConnector
    }
    /**
     * Null means no drag is in progress, and then rawMove and rawReleaseDrag do nothing but record
     * the position.
     */
    public DragMode dragMode = null;

    public DragMode getDragMode() {
        return dragMode;
    }

    public void setDragMode(DragMode dragMode) {
        this.dragMode = dragMode;
    }

    @Override
    public boolean rawHandleEvent(Event event) {
        // The superclass gets the first chance; if it consumes the event, none of the handling
        // below runs.
        if (super.rawHandleEvent(event)) {
            return true;
        }

        switch (event.eventType) {
            case DoubleClick:
                rawDoubleClick(event.getCurrentPosition());
                break;
            case Click:
                rawClick(event.getCurrentPosition(), event.isShift(), event.isLeftButton());
                break;
            case DragStart:
                rawStartDrag(event.getCurrentPosition());
                break;
            case DragRelease:
                rawReleaseDrag(event.getCurrentPosition());
                break;
            case Move:
                rawMove(event.getCurrentPosition());
                break;
            default:
                // Other event types are reported as not handled.
                return false;
        }
        return true;
    }
    private Position currentPosition = new Position(0.0);

    @Override
    public Position getCurrentPosition() {
        return currentPosition;
    }

    public void rawDoubleClick(Position p) {
        currentPosition = p;
        ItemEditor itemEditor = findTopItemEditor(p);
        if (itemEditor != null) {
            selectOnlyItemEditor(itemEditor);
            itemEditor.handleDoubleClick(p);
        }
    }

    public void rawClick(Position p, boolean shift, boolean left) {
        currentPosition = p;
        ItemEditor itemEditor = findTopItemEditor(p);
        if (!left) {
            Log.debug("right click");
            // A right click keeps a multi-selection that already contains the clicked editor; on
            // empty space the editor is null, which clears the selection before the popup is
            // requested.
            selectOnlyItemEditorIfNotSelected(itemEditor);
            getRequestToUIHandler().showPopup(p, itemEditor);
            return;
        }
        if (itemEditor != null) {
            // A connector that accepts the click takes priority, and the top editor becomes the
            // only selection.
            if (handleClickOnConnectors(p, shift)) {
                selectOnlyItemEditor(itemEditor);
                return;
            }
            // Shift toggles the clicked editor in or out of the selection.
            if (shift) {
                if (itemEditor.isSelected()) {
                    select(false, itemEditor);
                } else {
                    select(true, itemEditor);
                }
                raiseModifFlag(false);
            } else {
                // A plain click on an unselected editor only selects it; on an already selected
                // editor it also narrows the selection to it and forwards the click.
                if (!itemEditor.isSelected()) {
                    selectOnlyItemEditor(itemEditor);
                } else {
                    selectOnlyItemEditor(itemEditor);
                    itemEditor.handleClick(p, shift);
                }
            }
        } else {
            // Clicking empty space clears the selection, raising the flag only if something was
            // selected.
            if (getSelected(true).size() != 0) {
                raiseModifFlag(false);
            }
            selectAll(false);
        }
    }
    private Position dragStarted = null;

    public void setDragStarted(Position dragStarted) {
        this.dragStarted = dragStarted;
    }

    @Override
    public Position getDragStarted() {
        return dragStarted;
    }

    public void rawStartDrag(Position p) {
        currentPosition = p;
        setDragStarted(p);
        Log.debug("startedDrag ", p);
        // With several items selected, the corners and edges of their joint bounds are tested
        // before connectors, so they win over a connector at the same spot.
        if (getSelected(true).size() > 1) {
            Area area = ItemHelper.getCorners(EditorHelper.getModel(getSelected(true)));
            // Suggestion, user wants to resize
            if (area.onCorner(p, new Position(1.0))) {
                onStartResizing();
                return;
            }
            // Suggestion, user wants to move
            if (area.onCardinal(p, new Position(1.0))) {
                onStartMoving();
                return;
            }
        }

        // Next, any connector under the pointer starts a connector drag.
        if (handleStartDragOnConnectors(p)) {
            return;
        }

        ItemEditor itemEditor = findTopItemEditor(p);
        Log.debug(" editor", itemEditor);
        // getCorners may return null here, which the checks below allow for.
        Area area = ItemHelper.getCorners(EditorHelper.getModel(getSelected(true)));

        if ((area != null) && area.onCorner(p, new Position(1.0))) {
            onStartResizing();
            return;
        } else if ((area != null) && area.onCardinal(p, new Position(1.0))) {
            onStartMoving();
            return;
        } else if ((area != null) && area.includes(p)) {
            onStartMoving();
            return;
        } else if (itemEditor == null) {
            if (mainMode == MainMode.Selecting) {
                onStartSelecting();
            } else {
                onStartCreating();
            }
            return;
        }

        // A corner of the editor under the pointer starts a resize even when that editor is not
        // selected.
        area = itemEditor.getModel().getArea();
        if (area.onCorner(p, new Position(1.0))) {
            onStartResizing();
            return;
        }

        // In Selecting mode the editor is selected if needed and moved; in Creating mode an editor
        // of the prototype's class is moved, and any other starts creating a new item over it.
        if (mainMode == MainMode.Selecting) {
            selectOnlyItemEditorIfNotSelected(itemEditor);
            onStartMoving();
        } else if ((itemEditor != null) && itemEditor.getClass().equals(creationPrototype.getClass())) {
            selectOnlyItemEditorIfNotSelected(itemEditor);
            onStartMoving();
        } else {
            onStartCreating();
        }
    }

    public void onStartCreating() {
        dragMode = DragMode.Creating;
    }

    public void onStartSelecting() {
        dragMode = DragMode.Selecting;
    }

    public void onStartMoving() {
        dragMode = DragMode.Moving;
    }

    public void onStartResizing() {
        dragMode = DragMode.Resizing;
    }

    public void rawMove(Position p) {
        currentPosition = p;
        // A Selecting drag is not applied while moving; the rubber-band selection is applied only
        // on release.
        if ((dragMode != null) && (dragMode != DragMode.Selecting)) {
            handleDragTo(p, false);
        }
    }

    public void rawReleaseDrag(Position p) {
        currentPosition = p;
        // A release handles the drag in progress, if any, with forReal set, then ends the drag.
        if (dragMode != null) {
            handleDragTo(p, true);
        }
        dragMode = null;
    }

    public void handleDragTo(Position p, boolean forReal) {
        // The delta is always measured from the drag start, not the previous move: start (2,3) and
        // pointer (5,3) give (3,0).
        Position delta = p.minus(getDragStarted());
        Log.debug("++++++++++++++++++++", dragMode);
        switch (dragMode) {
            case Resizing:
                resizeSelectionTo();
                if (forReal) {
                    raiseModifFlag(true);
                }
                break;
            case Moving:
                moveSelectionBy(delta);
                if (forReal) {
                    raiseModifFlag(true);

                }
                break;
            case Creating:
                // The prototype spans from the drag start by the delta, which can be negative, and
                // createFromPrototype runs on every move; only on release is the new editor
                // selected and a snapshot requested.
                creationPrototype.setOrigin(getDragStarted());
                creationPrototype.setOrientedSize(delta);
                ItemEditor fresh = createFromPrototype();
                if (forReal) {
                    selectOnlyItemEditor(fresh);
                    raiseModifFlag(true);
                }
                break;
            case Selecting:
                // The rectangle runs from the drag start to the pointer.
                selectInArea(new Area(getDragStarted(), p));
                if (forReal) {
                    // A selection change raises the flag without a snapshot.
                    raiseModifFlag(false);
                }
                break;
            case OnConnector:
                // The flag is raised only when a connector accepted the drag.
                if (handleDragOnConnector(delta, forReal)) {
                    if (forReal) {
                        raiseModifFlag(true);
                    }
                }
                break;
            default:
        }
    }

    /*
     * =========================================================================
     * Connectors mouse event handling
     * =========================================================================
     */
    public boolean handleClickOnConnectors(Position p, boolean shift) {
        List<Connector> connectors = getConnectorsAt(p);
        return handleClickOnConnectors(connectors, shift);
    }

    /**
     * The first connector that accepts the click stops the search.
     */
    public boolean handleClickOnConnectors(List<Connector> connectors, boolean shift) {
        for (Connector connector : connectors) {
            if (connector.handleClick(shift)) {
                return true;
            }
        }
        return false;
    }

    public List<Connector> getConnectorsAt(Position p) {
        List<Connector> connectors = new LinkedList<Connector>();
        // Connectors come from every editor at p, not only the top one.
        final List<ItemEditor> found = findItemEditors(p, getEditors());
        for (ItemEditor itemEditor : found) {
            connectors.addAll(EditorHelper.getAtPosition(itemEditor.getConnectors(), p));
        }
        return connectors;

    }

    public boolean handleStartDragOnConnectors(Position p) {
        List<Connector> connectors = getConnectorsAt(p);
        Log.debug("connectors ", connectors.size());
        if (connectors.size() != 0) {
            onStartOnConnector();
            return true;
        }
        return false;
    }

    public void onStartOnConnector() {
        dragMode = DragMode.OnConnector;
    }

    public boolean handleDragOnConnector(Position delta, boolean forRealHint) {
        // Connectors are looked up at the drag start, not the pointer, so the grabbed connector
        // stays the target while the pointer moves.
        List<Connector> connectors = getConnectorsAt(getDragStarted());
        for (Connector connector : connectors) {
            if (connector.handleDrag(delta, forRealHint)) {
                // The dragged connector's editor becomes the only selection; the flag is left to
                // handleDragTo.
                selectAll(false);
                select(true, connector.getItemEditor());
                return true;
            }
        }
        return false;
    }

    /*
     * =========================================================================
     * Local selection logic
     * =========================================================================
     */
    public void selectOnlyItemEditorIfNotSelected(ItemEditor itemEditor) {
        // A null editor also falls through, which clears the selection.
        if ((itemEditor == null) || !getSelected(true).contains(itemEditor)) {
            selectOnlyItemEditor(itemEditor);
        }
    }

    @Override
    public void selectOnlyItemEditor(ItemEditor itemEditor) {
        final List<ItemEditor> selected = getSelected(true);
        // Returning early avoids raising the flag when the selection would not change.
        if ((selected.size() == 1) && selected.get(0).equals(itemEditor)) {
            return;
        }
        selectAll(false);
        if (itemEditor != null) {
            select(true, itemEditor);
        }
        raiseModifFlag(false);
    }

    public void selectInArea(Area area) {
        // The rectangle replaces the selection rather than adding to it.
        selectAll(false);
        List<ItemEditor> editors = inside(area);
        selectAll(editors, true);
    }

    @Override
    public String getStatus() {
        StringBuffer retVal = new StringBuffer();
        retVal.append("\n mainMode:");
        retVal.append(mainMode);
        retVal.append(" dragMode:");
        retVal.append(dragMode);
        retVal.append(" dragStarted:");
        retVal.append(getDragStarted());
        retVal.append(" current:");
        retVal.append(getCurrentPosition());
        retVal.append(super.getStatus());
        return retVal.toString();
    }
}
