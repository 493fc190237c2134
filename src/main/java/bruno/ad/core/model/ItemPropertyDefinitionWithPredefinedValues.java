package bruno.ad.core.model;

import java.util.List;

/** A property that takes one of a list of values; null is a value too. */
public class ItemPropertyDefinitionWithPredefinedValues extends ItemPropertyDefinition {

	List<String> predefined;

	public ItemPropertyDefinitionWithPredefinedValues(String id, String caption, List<String> predefined) {
		super(id, caption);
		this.predefined = predefined;
	}

	public List<String> getPredefined() {
		return predefined;
	}
}
