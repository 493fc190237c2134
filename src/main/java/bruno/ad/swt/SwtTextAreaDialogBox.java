/*
 * Shows a multi-line text box sized to a given number of columns and rows, preloaded with existing
 * text. It reports the edited text to an observer on OK, or null on cancel. show stores the size,
 * text and observer in fields that setUp then reads.
 */
package bruno.ad.swt;

import bruno.ad.core.Log;
import bruno.ad.core.model.Position;
import bruno.ad.core.util.Observer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SwtTextAreaDialogBox extends SwtBaseDialogBox {
	String oldText;
	Text text;
	Position size;
	Observer<String> observer;

	@Override
	public void setUp(Composite compositeText) {
		text = new Text(compositeText, SWT.MULTI | SWT.NO_SCROLL | SWT.WRAP | SWT.BORDER);
		Log.debug("size", size);
		int rows = (int) size.y;
		int columns = (int) size.x;

		GC gc = new GC(text);
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();

		// Pixel size comes from the grid size, e.g. 10 columns at an average width of 7 and 3 rows
		// at a line height of 15 give 70 by 45, before computeSize adds the border.
		int height = rows * text.getLineHeight();
		int width = columns * fm.getAverageCharWidth();
		text.setSize(text.computeSize(width, height));
		text.setText(oldText);

	}

	public void show(Shell mainShell, Position size, String oldText, Position location, Observer<String> observer) {
		this.size = size;
		this.oldText = oldText;
		this.observer = observer;
		super.show(mainShell, location);

	}

	@Override
	public void onCancel() {
		observer.update(null);
	}

	@Override
	public void onOk() {
		observer.update(text.getText());
	}

}
