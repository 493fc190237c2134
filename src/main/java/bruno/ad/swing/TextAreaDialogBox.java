package bruno.ad.swing;

import bruno.ad.core.model.Position;
import bruno.ad.core.util.Observer;

import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Asks for a text in a modal dialog; the observer gets the text on Ok, null on Cancel. */
public class TextAreaDialogBox extends BaseDialogBox {
	private static final long serialVersionUID = 1L;

	JTextArea textArea;
	Observer<String> observer;

	/** size.x is the number of columns, size.y the number of rows. */
	public TextAreaDialogBox(Position size, String text) {
		textArea = new JTextArea(text,(int)size.y,(int)size.x);
	}

	public void populate(JPanel outer) {
		outer.add(new JScrollPane(textArea));
	}

	/** blocks until the dialog is closed. */
	public void prompt(Point where, Observer<String> observer) {
		this.observer = observer;
		open(where);
	}

	public void onOk() {
		observer.update(textArea.getText());
	}

	public void onCancel() {
		observer.update(null);
	}
}
