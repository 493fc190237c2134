package bruno.ad.core.editor.glue;

import bruno.ad.core.model.Position;

import java.util.ArrayList;
import java.util.List;

/** Holds slave points (line ends) to a master point (on a box border). */
public class Glue {

	public StickyPoint master;
	public List<SlaveStickyPoint> slaves = new ArrayList<SlaveStickyPoint>();

	public Glue(StickyPoint master, SlaveStickyPoint slave) {
		this.master = master;
		slaves.add(slave);
	}

	/** puts each slave back at the master's point plus its delta. */
	public void manageSlaves() {
		for (SlaveStickyPoint slave : slaves) {
			Position delta = slave.delta.orientateAsIn(slave.editor.getModel().getOrientedSize().getNonFlatOriented());
			slave.positionInModelSolver.setRealPosition(slave.editor, master.getRealPosition().plus(delta));
		}
	}

	@Override
	public String toString() {
		return master + " <- " + slaves;
	}
}
