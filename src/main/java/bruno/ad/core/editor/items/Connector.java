package bruno.ad.core.editor.items;

import bruno.ad.core.model.Position;

/** A handle of an item editor that takes clicks and drags of its own. */
public abstract class Connector {

	ItemEditor itemEditor;

	public Connector(ItemEditor itemEditor) {
		this.itemEditor = itemEditor;
	}

	public ItemEditor getItemEditor() {
		return itemEditor;
	}

	public abstract Position getPosition();

	/** true when the click did something. */
	public abstract boolean handleClick(boolean shift);

	/** delta is the whole offset since the drag started; true when the drag did something. */
	public abstract boolean handleDrag(Position delta, boolean forReal);
}
