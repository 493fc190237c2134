package bruno.ad.core.editor.items;

import bruno.ad.core.editor.BaseEditor;
import bruno.ad.core.model.MultiLine;
import bruno.ad.core.model.Position;

import java.util.Arrays;
import java.util.List;

/** A line; its two ends are glue connectors. */
public class MultiLineEditor extends ItemEditor {

	public MultiLineEditor(BaseEditor editor, MultiLine model) {
		super(editor, model);
	}

	@Override
	public List<Connector> getConnectors() {
		return Arrays.<Connector> asList(new GlueConnector(this, false), new GlueConnector(this, true));
	}

	/** a line end sticks to a box border. */
	@Override
	public boolean canAttachAsSlaveTo(ItemEditor master, Position p) {
		return master instanceof BoxedSquareEditor && master.getModel().getArea().onCardinal(p, new Position(1));
	}
}
