package bruno.ad.swing;

import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/** Static helpers for menu items and file choosers. */
public class SwingHelper {

	/** The command is the caption with spaces removed, lowercased: "Select All" becomes "selectall". */
	public static JMenuItem addMenu(String caption, KeyStroke accelerator, ActionListener l) {
		return addMenu(caption, caption.replaceAll(" ", "").toLowerCase(), accelerator, l);
	}

	/** The accelerator is set only when it is non-null. */
	public static JMenuItem addMenu(String caption, String command, KeyStroke accelerator, ActionListener l) {
		JMenuItem menuItem = new JMenuItem(caption);
		menuItem.setActionCommand(command);
		if(accelerator!=null)
			menuItem.setAccelerator(accelerator);
		menuItem.addActionListener(l);
		return menuItem;
	}

	/** returns the absolute path of the chosen file, or null when cancelled. */
	public static String chooseOpenFile() {
		JFileChooser chooser = new JFileChooser();
		if(chooser.showOpenDialog(null)==JFileChooser.APPROVE_OPTION)
			return chooser.getSelectedFile().getAbsolutePath();
		return null;
	}

	/** returns the absolute path of the chosen file, or null when cancelled. */
	public static String chooseSaveFile() {
		JFileChooser chooser = new JFileChooser();
		if(chooser.showSaveDialog(null)==JFileChooser.APPROVE_OPTION)
			return chooser.getSelectedFile().getAbsolutePath();
		return null;
	}
}
