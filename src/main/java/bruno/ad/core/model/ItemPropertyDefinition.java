package bruno.ad.core.model;

/** A property of an item that the properties dialog edits. */
public class ItemPropertyDefinition {

	public String id;
	public String caption;

	public ItemPropertyDefinition(String id, String caption) {
		this.id = id;
		this.caption = caption;
	}
}
