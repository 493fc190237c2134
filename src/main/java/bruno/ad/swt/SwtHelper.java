/*
 * Builds SWT push menu items that report a fixed command string to an observer when selected, so
 * callers route every menu selection through one callback.
 */
package bruno.ad.swt;

import bruno.ad.core.util.Observer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class SwtHelper {
	public static MenuItem addSubMenu(Menu menu, String caption, Integer accelerator,
			final Observer<String> onCommand) {
		// The command comes from the caption with spaces removed and letters lowercased, e.g.
		// "Select All" gives "selectall".
		return addSubMenu(menu, caption, caption.replaceAll(" ", "").toLowerCase(), accelerator, onCommand);
	}

	public static MenuItem addSubMenu(Menu menu, String name, final String command, Integer accelerator,
			final Observer<String> onCommand) {
		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText(name);
		menuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onCommand.update(command);
			}
		});
		// A null accelerator leaves the item with no keyboard shortcut.
		if (accelerator != null) {
			menuItem.setAccelerator(accelerator);
		}
		return menuItem;
	}
}
