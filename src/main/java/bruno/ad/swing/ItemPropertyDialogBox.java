package bruno.ad.swing;

import bruno.ad.core.model.ItemPropertyDefinition;
import bruno.ad.core.model.ItemPropertyDefinitionWithPredefinedValues;
import bruno.ad.core.util.Observer;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Edits the properties of an item, one combo box per property with predefined values. */
public class ItemPropertyDialogBox extends BaseDialogBox {
	private static final long serialVersionUID = 1L;

	/**
	 * Toolkit-neutral part of a properties dialog: U is the widget that shows the choices of one
	 * property.
	 */
	public static abstract class PropertyDialogBoxHandler<U> {
		public List<ItemPropertyDefinition> def;
		/** current values, by property id. */
		public Map<String, String> map;
		public Observer<Map<String, String>> observer;
		/** property id to its widget. */
		public Map<String, U> components = new HashMap<String, U>();
		/** the values read back from the widgets by parse. */
		public Map<String, String> parsedMap = new HashMap<String, String>();

		public PropertyDialogBoxHandler(List<ItemPropertyDefinition> def, Map<String, String> map,
				Observer<Map<String, String>> observer) {
			this.def = def;
			this.map = map;
			this.observer = observer;
		}

		/** A widget with nothing selected keeps the current value. */
		public void parse() {
			for(ItemPropertyDefinition d:def) {
				U component = components.get(d.id);
				if(component==null)
					continue;
				int index = getSelectedIndex(component);
				if(index<0)
					parsedMap.put(d.id, map.get(d.id));
				else
					parsedMap.put(d.id, ((ItemPropertyDefinitionWithPredefinedValues)d).getPredefined().get(index));
			}
		}

		public abstract int getSelectedIndex(U u);
	}

	PropertyDialogBoxHandler<JComboBox<String>> handler;

	public ItemPropertyDialogBox(List<ItemPropertyDefinition> defs, Map<String, String> values,
			Observer<Map<String, String>> observer) {
		handler = new PropertyDialogBoxHandler<JComboBox<String>>(defs, values, observer) {
			public int getSelectedIndex(JComboBox<String> u) {
				return u.getSelectedIndex();
			}
		};
	}

	public void populate(JPanel outer) {
		JPanel panel = new JPanel(new GridLayout(0, 2));
		for(ItemPropertyDefinition d:handler.def) {
			if(!(d instanceof ItemPropertyDefinitionWithPredefinedValues))
				continue;
			List<String> predefined = ((ItemPropertyDefinitionWithPredefinedValues)d).getPredefined();
			JComboBox<String> combo = new JComboBox<String>();
			// Null values are shown as empty items, so combo indexes stay aligned with the list.
			for(String value:predefined)
				combo.addItem(value==null ? "" : value);
			combo.setSelectedIndex(predefined.indexOf(handler.map.get(d.id)));
			handler.components.put(d.id, combo);
			panel.add(new JLabel(d.caption));
			panel.add(combo);
		}
		outer.add(panel);
	}

	public void onOk() {
		handler.parse();
		handler.observer.update(handler.parsedMap);
	}

	public void onCancel() {
		handler.observer.update(null);
	}
}
