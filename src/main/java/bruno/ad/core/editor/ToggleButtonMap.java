package bruno.ad.core.editor;

import java.util.LinkedHashMap;
import java.util.Map;

/** Toggle buttons by name, of which one at a time is on. */
public abstract class ToggleButtonMap<T> {

	Map<String, T> toggleButtons = new LinkedHashMap<String, T>();

	public void addToggleButton(String name, T toggleButton) {
		toggleButtons.put(name, toggleButton);
	}

	public void setActiveToggleButton(String name) {
		for (Map.Entry<String, T> entry : toggleButtons.entrySet()) {
			setToggleButton(entry.getValue(), entry.getKey().equals(name));
		}
	}

	public abstract void setToggleButton(T toggleButton, boolean checked);
}
