/*
 * Base for modal SWT dialogs. show builds a shell whose upper area a subclass fills in setUp,
 * above an Ok and Cancel row, then packs it, opens it and optionally moves it. Either button
 * closes the shell, and the dispose listener then calls onOk if Ok was pressed and onCancel
 * otherwise, so any other way of closing the shell also counts as cancel. Subclasses override
 * setUp, onOk and onCancel, which do nothing here.
 */
package bruno.ad.swt;

import bruno.ad.core.model.Position;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class SwtBaseDialogBox implements Listener {

	Shell shell;

	Button buttonOk, buttonCancel;

	public void show(Composite mainShell, Position location) {

		shell = new Shell(mainShell.getDisplay(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

		RowLayout layout = new RowLayout(SWT.VERTICAL);
		layout.wrap = true;
		layout.fill = false;
		layout.justify = false;
		shell.setLayout(layout);

		Composite textFieldComposite = new Composite(shell, SWT.NONE);
		// setUp runs before the button row is created, so the subclass's widgets sit above the
		// buttons.
		setUp(textFieldComposite);

		Composite composite = new Composite(shell, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		buttonOk = new Button(composite, SWT.PUSH);
		buttonOk.setText("Ok");
		buttonCancel = new Button(composite, SWT.PUSH);
		buttonCancel.setText("Cancel");

		buttonOk.addListener(SWT.Selection, this);
		buttonCancel.addListener(SWT.Selection, this);

		shell.pack();
		shell.open();

		if (location != null) {
			shell.setLocation((int) location.x, (int) location.y);
		}

		shell.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				onDisposed();
			}
		});
	}

	/**
	 * Set by handleEvent before the shell closes, so onDisposed can tell Ok from Cancel.
	 */
	boolean okPressed = false;

	public void onDisposed() {
		if (okPressed) {
			onOk();
		}
		else {
			onCancel();
		}
	}

	@Override
	public void handleEvent(Event event) {
		// Only the Ok button sets the flag; both buttons close the shell, which triggers the
		// dispose listener.
		if (event.widget == buttonOk) {
			okPressed = true;
		}
		shell.close();
	}

	public void onCancel() {
	}

	public void onOk() {
	}

	public void setUp(Composite composite) {
	}

}
