package bruno.ad.core.editor.items;

import bruno.ad.core.Log;
import bruno.ad.core.editor.BaseEditor;
import bruno.ad.core.editor.glue.PositionInModelSolver;
import bruno.ad.core.model.Item;
import bruno.ad.core.model.Position;
import bruno.ad.core.util.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one item of the diagram; one subclass a kind of item.
 */
public abstract class ItemEditor implements Cloneable {

	BaseEditor editor;
	Item model;
	boolean selected;

	public ItemEditor(BaseEditor editor, Item model) {
		this.editor = editor;
		this.model = model;
	}

	public Item getModel() {
		return model;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<Connector> getConnectors() {
		return new ArrayList<Connector>();
	}

	/** true when the click did something. */
	public boolean handleClick(Position p, boolean shift) {
		return false;
	}

	public void handleDoubleClick(Position p) {
	}

	public boolean canAttachAsSlaveTo(ItemEditor master, Position p) {
		return false;
	}

	/** the point at the position in model, wherever the item goes. */
	public PositionInModelSolver getPositionInModelSolver(Position positionInModel) {
		return new ModelPositionSolver(positionInModel);
	}

	static class ModelPositionSolver implements PositionInModelSolver {

		Position positionInModel;

		ModelPositionSolver(Position positionInModel) {
			this.positionInModel = positionInModel;
		}

		public Position getRealPosition(ItemEditor itemEditor) {
			return itemEditor.model.model2real(positionInModel).round();
		}

		/** moves the item so that its point stands at the position. */
		public void setRealPosition(ItemEditor itemEditor, Position position) {
			itemEditor.setOrigin(itemEditor.model.getOrigin().plus(position.minus(getRealPosition(itemEditor))));
		}
	}

	public void attached(PositionInModelSolver positionInModelSolver, boolean master) {
		Log.debug("attached ", model, master ? " as master" : " as slave");
	}

	public void detached(PositionInModelSolver positionInModelSolver, boolean master) {
		Log.debug("detached ", model, master ? " as master" : " as slave");
	}

	public void setOrigin(Position origin) {
		model.setOrigin(origin);
	}

	public void setOrientedSize(Position orientedSize) {
		model.setOrientedSize(orientedSize);
	}

	/**
	 * Opens the text dialog on the item's text. The answer may come after other events, so it is
	 * applied to the copy of the committed editor that this one stands for, and committed.
	 */
	protected void editText(String text) {
		final ItemEditor committed = editor.getMapForClonedEditors().getKey(this);
		Position size = model.getArea().max.minus(model.getArea().min).plus(new Position(1));
		editor.getRequestToUIHandler().showText(model.getArea().min, size, text, new Observer<String>() {
			public void update(String newText) {
				if (newText != null) {
					editor.revertAndGetCopyOf(committed).setText(newText);
					editor.raiseModifFlagAndProcessNow(true);
				}
			}
		});
	}

	protected void setText(String text) {
	}

	@Override
	public ItemEditor clone() {
		try {
			ItemEditor retVal = (ItemEditor) super.clone();
			retVal.model = model.clone();
			return retVal;
		}
		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return (selected ? "*" : "") + model;
	}
}
