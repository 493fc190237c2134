/*
 * Starts the SWT editor window: a shell with a menu bar, a tool bar and a SwtEditor below, seeded
 * with four sample items, then runs the event loop until the shell is disposed. Menu items, tool
 * items and keys all end in onCommand or editor.handleEvent with a lowercase command string; exit
 * and about are handled here and every other command goes to the editor. Tool choices made in the
 * editor flow back through toggleButtonMap so the matching check-style tool item shows as
 * selected.
 */
package bruno.ad.swt;

import bruno.ad.core.editor.Event;
import bruno.ad.core.editor.ToggleButtonMap;
import bruno.ad.core.editor.items.ItemEditorsBuilder;
import bruno.ad.core.model.BoxedSquare;
import bruno.ad.core.model.MultiLine;
import bruno.ad.core.model.Position;
import bruno.ad.core.util.CommonUtil;
import bruno.ad.core.util.Observer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class SwtStart {

	public void onCommand(final String command) {
		if ("exit".equals(command)) {
			// Closing the shell fires shellClosed, so exit still asks for confirmation.
			shell.close();
		} else if ("about".equals(command)) {
			about();
		} else {
			editor.handleEvent(Event.getCommandEvent(command));
		}

	}

	public void about() {
		MessageBox mb = new MessageBox(shell, SWT.YES);
		mb.setText("about");

		mb.setMessage("asciidiagram v0.3 - SWT ui \njane doe (c) 2010 - distributed under GPL v3");
		mb.open();
	}

	/**
	 * Lets the shared toggle logic set the check state of SWT tool items.
	 */
	ToggleButtonMap<ToolItem> toggleButtonMap = new ToggleButtonMap<ToolItem>() {
		@Override
		public void setToggleButton(ToolItem action, boolean checked) {
			action.setSelection(checked);
		}

	};

	/**
	 * Loads the icon from the classpath root, e.g. "undo" reads /undo.png; the lowercased name is
	 * the command sent on click, and toggle items are registered in toggleButtonMap under the
	 * name.
	 */
	public void addToolBar(ToolBar bar, final String name, boolean toggle) {
		Image icon = new Image(display, SwtStart.class.getResourceAsStream("/" + name + ".png"));
		ToolItem imageItem = new ToolItem(bar, toggle ? SWT.CHECK : SWT.PUSH);
		imageItem.setImage(icon);
		imageItem.setToolTipText(CommonUtil.toTitleCase(name));
		imageItem.addSelectionListener(new SelectionListener() {
					public void widgetSelected(SelectionEvent e) {
						editor.handleEvent(Event.getCommandEvent(name.toLowerCase()));
					}

					public void widgetDefaultSelected(SelectionEvent e) {
					}
				});
		if (toggle) {
			toggleButtonMap.addToggleButton(name, imageItem);
		}
	}

	/**
	 * Returns the drop-down menu so callers can add items to it; the & in names such as "&File"
	 * marks the mnemonic letter.
	 */
	public Menu addMenu(Menu menuBar, String name) {
		MenuItem cascadeItem = new MenuItem(menuBar, SWT.CASCADE);
		cascadeItem.setText(name);
		Menu menu = new Menu(shell, SWT.DROP_DOWN);
		cascadeItem.setMenu(menu);
		return menu;
	}

	SwtEditor editor;
	Display display;
	Shell shell;
	ToolBar bar;

	public void setUp() {
		display = new Display();
		setUp(new Shell(display));
	}

	public void populateToolBar() {

		addToolBar(bar, "undo", false);
		addToolBar(bar, "redo", false);
		new ToolItem(bar, SWT.SEPARATOR);
		addToolBar(bar, "cut", false);
		addToolBar(bar, "copy", false);
		addToolBar(bar, "paste", false);
		new ToolItem(bar, SWT.SEPARATOR);

		// Only these four are check items, and they are the keys in toggleButtonMap.
		addToolBar(bar, "select", true);
		addToolBar(bar, "square", true);
		addToolBar(bar, "line", true);
		addToolBar(bar, "text", true);

	}

	public void populateMenuBar(Menu menuBar) {
		Menu fileMenu = addMenu(menuBar, "&File");
		new MenuItem(fileMenu, SWT.SEPARATOR);
		addSubMenu(fileMenu, "Exit", "exit", null);

		Menu editMenu = addMenu(menuBar, "&Edit");
		// The accelerator is the key character combined with the CTRL modifier bits, e.g. 'Z' |
		// SWT.CTRL for Ctrl+Z.
		addSubMenu(editMenu, "Undo", "undo", 'Z' | SWT.CTRL);
		addSubMenu(editMenu, "Redo", "redo", 'Y' | SWT.CTRL);
		new MenuItem(editMenu, SWT.SEPARATOR);
		addSubMenu(editMenu, "Cut", "cut", 'X' | SWT.CTRL);
		addSubMenu(editMenu, "Copy", "copy", 'C' | SWT.CTRL);
		addSubMenu(editMenu, "Paste", "paste", 'V' | SWT.CTRL);

		Menu toolMenu = addMenu(menuBar, "&Tool");
		// The short form uses the lowercased caption as the command, e.g. "Square" sends "square",
		// the same command as its tool item.
		addSubMenu(toolMenu, "Select");
		addSubMenu(toolMenu, "Square");
		addSubMenu(toolMenu, "Line");
		addSubMenu(toolMenu, "Text");

		Menu helpMenu = addMenu(menuBar, "&Help");
		addSubMenu(helpMenu, "about");

	}

	private void addSubMenu(Menu menu, String caption) {
		addSubMenu(menu, caption, caption.toLowerCase(), null);
	}

	private void addSubMenu(Menu menu, String caption, String command, Integer keyStroke) {
		SwtHelper.addSubMenu(menu, caption, command, keyStroke, new Observer<String>() {
			@Override
			public void update(String command) {
				onCommand(command);
			}
		});
	}

	public void setUp(final Shell shell) {
		this.shell = shell;

		shell.addListener(SWT.Resize, new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				// Resize can fire before the editor is created further down, hence the null check.
				if (editor != null) {
					// The shell's layout runs after this event, so it is done first here.
					shell.layout();
					editor.resetSize();
				}
			}
		});

		// One column stacks the tool bar above the editor, and zero vertical spacing keeps them
		// flush.
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.verticalSpacing = 0;
		shell.setLayout(gridLayout);
		Menu menuBar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(menuBar);

		bar = new ToolBar(shell, SWT.HORIZONTAL);
		// setToolChoosen is overridden so a tool chosen from any source also updates the tool
		// bar's check state.
		editor = new SwtEditor() {
			@Override
			public void setToolChoosen(String command) {
				super.setToolChoosen(command);
				toggleButtonMap.setActiveToggleButton(command);
			}
		};
		editor.setUp(shell);
		// The editor's scrolled area takes all extra space, so resizing grows the canvas and not
		// the tool bar.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		editor.scrolledComposite.setLayoutData(gridData);

		editor.getEditors().add(
				new ItemEditorsBuilder().getItemEditorFor(editor,
						new BoxedSquare(new Position(1), new Position(5, 10), "asd\n---\n")));
		editor.getEditors().add(
				new ItemEditorsBuilder().getItemEditorFor(editor,
						new BoxedSquare(new Position(20, 2), new Position(5, 10), "asd")));
		editor.getEditors().add(
				new ItemEditorsBuilder().getItemEditorFor(editor,
						new MultiLine(new Position(15, 10), new Position(0, 10), new Position(0), new Position(0, 1))));
		editor.getEditors().add(
				new ItemEditorsBuilder().getItemEditorFor(editor,
						new MultiLine(new Position(25, 10), new Position(0, 10), new Position(0), new Position(0, 1))));
		// The history is reset after the sample items are processed, so undo starts from this
		// state.
		editor.raiseModifFlag(true);
		editor.maybeOnModified();
		editor.resetHistory();
		populateMenuBar(menuBar);
		populateToolBar();

		KeyAdapter keyListener = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.DEL) {
					onCommand("del");
				} else if (e.keyCode == SWT.ESC) {
					onCommand("esc");
				} else if (e.keyCode == 'a' && (e.stateMask & SWT.CTRL) != 0) {
					onCommand("selectall");
				}
			}
		};
		// The same listener goes on the shell and the tool bar, so these keys work whichever has
		// focus.
		shell.addKeyListener(keyListener);
		bar.addKeyListener(keyListener);
		shell.addShellListener(new ShellAdapter() {

			@Override
			public void shellClosed(ShellEvent e) {
				MessageBox mb = new MessageBox(SwtStart.this.shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
				mb.setText("Confirm Exit");
				mb.setMessage("There are unsaved changes. Are you sure you want to exit?");
				// Setting doit to false cancels the close, so the window stays open unless OK is
				// pressed.
				e.doit = mb.open() == SWT.OK;

			}
		});
		// run blocks until the shell is disposed, so setUp does not return while the window is
		// open.
		run();
	}

	public void run() {
		shell.setSize(400, 500);
		shell.open();
		// Dispatches pending events and sleeps when none remain; the display is disposed only
		// after the shell is gone.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();

	}

	public static void main(String[] args) {
		new SwtStart().setUp();
	}

}
