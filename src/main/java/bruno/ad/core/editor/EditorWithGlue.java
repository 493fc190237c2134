/*
 * Keeps glue links between item editors, where each Glue ties one master sticky point to one or
 * more slave sticky points, and after every event manageGlue asks each glue to reposition its
 * slaves. A glue connector is first tried for ungluing at its current position, and only then for
 * gluing onto the first editor at its gluing position that accepts it. glue, unglueSlave and
 * unglueAll keep the glue list and the editors' attached/detached notifications in step. Removing
 * editors drops them from all glues before the base removal runs, and the glue list itself lives
 * in persistentData.
 */
package bruno.ad.core.editor;

import bruno.ad.core.editor.glue.Glue;
import bruno.ad.core.editor.glue.PositionInModelSolver;
import bruno.ad.core.editor.glue.SlaveStickyPoint;
import bruno.ad.core.editor.glue.StickyPoint;
import bruno.ad.core.editor.items.Connector;
import bruno.ad.core.editor.items.GlueConnector;
import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/*
 * CONTAINS
 *      afterEvent() with glue management
 *      glue / unglue
 *      editor removal / removal from glue
 *      autoglue
 */
public abstract class EditorWithGlue extends BaseEditor {

    public void manageGlue() {
        for (Glue glue : getGlues()) {
            glue.manageSlaves();
        }
    }

    @Override
    public void afterEvent() {
        // Slaves are moved to follow their masters first, so the base afterEvent already sees the
        // glued positions.
        manageGlue();
        super.afterEvent();
    }

    public boolean handleGlueThroughConnector(GlueConnector glueConnector, List<ItemEditor> gluable, boolean canUnglue, boolean canGlue) {
        // A null list makes every editor a candidate master.
        if (gluable == null) {
            gluable = getEditors();
        }
        Position p = glueConnector.getPosition();
        ItemEditor itemEditor = glueConnector.getItemEditor();
        if (canUnglue) {
            // Ungluing wins over gluing: if the connector sits on an existing glue point of its
            // own editor, that glue is broken and nothing new is glued in the same call.
            if (unglue(p, Arrays.asList(itemEditor))) {
                raiseModifFlag(true);
                return true;
            }
        }
        if (canGlue) {
            Position glueAt = glueConnector.getGluingPosition();
            List<ItemEditor> found = findItemEditors(glueAt, gluable);
            // The first found editor that accepts the slave at this point becomes the master; the
            // remaining candidates are not tried.
            for (ItemEditor masterItemEditor : found) {
                if (itemEditor.canAttachAsSlaveTo(masterItemEditor, glueAt)) {
                    glue(itemEditor, glueConnector, masterItemEditor, glueAt);
                    raiseModifFlag(true);
                    return true;
                }
            }
        }
        return false;
    }

    public void glue(ItemEditor itemEditor, GlueConnector glueConnector, ItemEditor masterItemEditor, Position glueTo) {
        Position p = glueConnector.getPosition();
        // The glue point is converted to the master's model coordinates before a solver is built
        // for it.
        PositionInModelSolver positionInMasterModelSolver = masterItemEditor.getPositionInModelSolver(masterItemEditor.getModel().real2model(glueTo));
        // The slave's offset from the glue point is stored oriented like its non-flat size; a
        // connector at (5,3) glued at (5,2) starts from (0,1) before reorientation.
        Position deltaOrientedAsInSlaveOrientedSize = p.minus(glueTo).orientateAsIn(itemEditor.getModel().getOrientedSize().getNonFlatOriented());
        Glue glue = new Glue(
                new StickyPoint(masterItemEditor, positionInMasterModelSolver),
                new SlaveStickyPoint(itemEditor, glueConnector.getPositionInModelSolver(), deltaOrientedAsInSlaveOrientedSize));
        getGlues().add(glue);
        // Both sides are told, true for the master and false for the slave, mirroring the detached
        // calls in unglueSlave and unglueAll.
        masterItemEditor.attached(positionInMasterModelSolver, true);
        itemEditor.attached(glueConnector.getPositionInModelSolver(), false);
    }

    public boolean unglue(Position p, List<ItemEditor> ungluable) {
        // Each match returns right after changing the list, so the loop never continues over a
        // modified list.
        for (Glue glue : getGlues()) {
            if (ungluable.contains(glue.master.editor)) {
                // Hitting the master point removes the whole glue with all its slaves; hitting a
                // slave point removes only that slave.
                if (glue.master.getRealPosition().equals(p)) {
                    unglueAll(glue);
                    return true;
                }
            }
            for (SlaveStickyPoint slaveStickyPoint : glue.slaves) {
                if (ungluable.contains(slaveStickyPoint.editor)) {
                    if (slaveStickyPoint.getRealPosition().equals(p)) {
                        unglueSlave(glue, slaveStickyPoint);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void unglueSlave(Glue glue, SlaveStickyPoint slaveStickyPoint) {
        glue.slaves.remove(slaveStickyPoint);
        slaveStickyPoint.editor.detached(slaveStickyPoint.getPositionInModelSolver(), false);
        // A glue left with no slaves is dropped, which also detaches its master.
        if (glue.slaves.size() == 0) {
            unglueAll(glue);
        }
    }

    public void unglueAll(Glue glue) {
        glue.master.editor.detached(glue.master.getPositionInModelSolver(), true);
        getGlues().remove(glue);
    }

    public void removeEditorFromGlues(ItemEditor itemEditor) {
        // Copies are walked because unglueAll and unglueSlave remove entries from the lists being
        // iterated.
        for (Glue glue : new ArrayList<Glue>(getGlues())) {
            if (glue.master.editor.equals(itemEditor)) {
                unglueAll(glue);
            } else {
                for (SlaveStickyPoint slaveStickyPoint : new ArrayList<SlaveStickyPoint>(glue.slaves)) {
                    if (slaveStickyPoint.editor.equals(itemEditor)) {
                        unglueSlave(glue, slaveStickyPoint);
                    }
                }
            }
        }
    }

    @Override
    public void removeEditors(List<ItemEditor> selection) {
        for (ItemEditor itemEditor : selection) {
            removeEditorFromGlues(itemEditor);
        }
        // Glues are cleared first so none still references an editor the base removes.
        super.removeEditors(selection);
    }

    @Override
    public void autoGlue(List<ItemEditor> glueing, List<ItemEditor> glueWith) {
        // Candidate masters are both lists combined, but only the glueWith editors' connectors are
        // tried, and only for gluing, never ungluing.
        List<ItemEditor> glueingAndGlueWith = new LinkedList<ItemEditor>(glueWith);
        glueingAndGlueWith.addAll(glueing);
        for (ItemEditor itemEditor : glueWith) {
            for (Connector connector : itemEditor.getConnectors()) {
                if (connector instanceof GlueConnector) {
                    handleGlueThroughConnector((GlueConnector) connector, glueingAndGlueWith, false, true);
                }
            }
        }
    }

    @Override
    public String getStatus() {
        StringBuffer retVal = new StringBuffer();
        retVal.append("\n" + getGlues().size() + " glues: ");
        if (getGlues().size() > 0) {
            for (Glue glue : getGlues()) {
                retVal.append("\n");
                retVal.append(glue);
            }
        }
        retVal.append(super.getStatus());
        return retVal.toString();
    }

    public List<Glue> getGlues() {
        // The live list is returned, so additions and removals by callers change the stored glues.
        return persistentData.glues;
    }
}
