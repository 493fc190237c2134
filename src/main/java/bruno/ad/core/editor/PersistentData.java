package bruno.ad.core.editor;

import bruno.ad.core.editor.glue.Glue;
import bruno.ad.core.editor.glue.SlaveStickyPoint;
import bruno.ad.core.editor.glue.StickyPoint;
import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.util.BiMap;

import java.util.ArrayList;
import java.util.List;

/** The diagram: its item editors and the glues between them. */
public class PersistentData {

	public List<ItemEditor> editors = new ArrayList<ItemEditor>();
	public List<Glue> glues = new ArrayList<Glue>();
	BiMap<ItemEditor, ItemEditor> mapForClonedEditors = new BiMap<ItemEditor, ItemEditor>();

	/** a deep copy; its glues hold the copied editors. */
	@Override
	public PersistentData clone() {
		PersistentData retVal = new PersistentData();
		BiMap<ItemEditor, ItemEditor> map = retVal.mapForClonedEditors;
		for (ItemEditor itemEditor : editors) {
			ItemEditor copy = itemEditor.clone();
			retVal.editors.add(copy);
			map.put(itemEditor, copy);
		}
		for (Glue glue : glues) {
			List<SlaveStickyPoint> slaves = new ArrayList<SlaveStickyPoint>();
			for (SlaveStickyPoint slave : glue.slaves) {
				slaves.add(new SlaveStickyPoint(map.get(slave.editor), slave.getPositionInModelSolver(), slave.delta));
			}
			Glue copy = new Glue(new StickyPoint(map.get(glue.master.editor), glue.master.getPositionInModelSolver()), slaves.get(0));
			copy.slaves = slaves;
			retVal.glues.add(copy);
		}
		return retVal;
	}

	/** original to copy, for the last clone that made this data. */
	public BiMap<ItemEditor, ItemEditor> getMapForClonedEditors() {
		return mapForClonedEditors;
	}
}
