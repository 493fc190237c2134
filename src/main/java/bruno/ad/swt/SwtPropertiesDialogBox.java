/*
 * Shows a dialog of labelled combo boxes for item properties, reusing the Swing property dialog's
 * handler for the definitions, the current values and the parsing of results. setUp puts one Combo
 * per predefined-value property into the handler's components map, keyed by property id. onOk has
 * the handler parse those selections and passes its parsedMap to the observer, while onCancel
 * passes null.
 */
package bruno.ad.swt;

import bruno.ad.core.model.ItemPropertyDefinition;
import bruno.ad.core.model.ItemPropertyDefinitionWithPredefinedValues;
import bruno.ad.core.util.Observer;
import bruno.ad.swing.ItemPropertyDialogBox;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SwtPropertiesDialogBox extends SwtBaseDialogBox {
	ItemPropertyDialogBox.PropertyDialogBoxHandler<Combo> propertyDialogBoxHandler;

	public SwtPropertiesDialogBox(List<ItemPropertyDefinition> def, Map<String, String> map,
			Observer<Map<String, String>> observer) {
		// Only the selection lookup is SWT specific; the handler reads each Combo's chosen index
		// through this override.
		propertyDialogBoxHandler = new ItemPropertyDialogBox.PropertyDialogBoxHandler<Combo>(def, map, observer) {

			@Override
			public int getSelectedIndex(Combo u) {
				return u.getSelectionIndex();
			}

		};
	}

	@Override
	public void setUp(Composite compositeText) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		compositeText.setLayout(gridLayout);
		for (ItemPropertyDefinition entry : propertyDialogBoxHandler.def) {
			Label label = new Label(compositeText, SWT.NONE);
			label.setText(entry.caption);
			if (entry instanceof ItemPropertyDefinitionWithPredefinedValues) {
				ItemPropertyDefinitionWithPredefinedValues itemPropertyPredefinedValues = (ItemPropertyDefinitionWithPredefinedValues) entry;

				Combo combo = new Combo(compositeText, SWT.NONE);
				for (String value : itemPropertyPredefinedValues.getPredefined()) {
					// Null entries are shown as empty text but still added, so combo indices keep
					// lining up with getPredefined().
					if (value == null) {
						value = "";
					}

					combo.add(value);
				}
				propertyDialogBoxHandler.components.put(entry.id, combo);

				// indexOf gives -1 when the current value is not predefined, and SWT ignores an
				// out-of-range select, so no entry is selected; a null current value matches a
				// null entry and selects the blank line.
				combo.select(itemPropertyPredefinedValues.getPredefined().indexOf(
						propertyDialogBoxHandler.map.get(entry.id)));
			}
		}

	}

	@Override
	public void onCancel() {
		propertyDialogBoxHandler.observer.update(null);
	}

	@Override
	public void onOk() {
		propertyDialogBoxHandler.parse();
		propertyDialogBoxHandler.observer.update(propertyDialogBoxHandler.parsedMap);

	}

}
