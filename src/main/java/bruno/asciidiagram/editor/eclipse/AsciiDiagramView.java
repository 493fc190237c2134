/*
 * Hosts an SwtEditor inside an Eclipse view and connects workbench controls to it.
 * createPartControl builds the editor, then registers keyboard shortcuts on its canvas and fills
 * the view toolbar. Both the shortcuts and the toolbar end in onCommand, which wraps a command
 * name in a command event for the editor. Checkable tool actions are kept in toggleButtonMap, and
 * the editor subclass marks the chosen tool there, so the checked toolbar button follows the
 * active tool. dispose releases the editor and clears the field, so getEditor returns null
 * afterwards.
 */
package bruno.asciidiagram.editor.eclipse;

import bruno.ad.core.Log;
import bruno.ad.core.editor.Event;
import bruno.ad.core.editor.ToggleButtonMap;
import bruno.ad.swt.SwtEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

/**
 * A view that allows to show an 'AsciiDiagram' SwtEditor.
 */
public class AsciiDiagramView extends ViewPart {

	SwtEditor editor;
	
	public void setPartName(String partName) {
		super.setPartName(partName);
	}

	public SwtEditor getEditor() {
		return editor;
	}
	
	/**
	 * Create the editor-in-a-view
	 */
	public void createPartControl(Composite parent) {
        // The anonymous subclass reports every tool choice to toggleButtonMap, which keeps the
        // check state of the tool buttons in step with the editor.
        editor = new SwtEditor() {
        	public void setToolChoosen(String command) {
        		super.setToolChoosen(command);
        		toggleButtonMap.setActiveToggleButton(command);
        	}
        };
		
		// setup the editor mainPanel into parent 
		editor.setUp(parent);
		// Shortcuts are registered on editor.canvas, which is read here only after setUp has run
		// on the parent.
		setupKeyAccelerators();
		setupToolbar();
	}
	
	/**
	 * Maps Delete and Ctrl+Z, Y, X, C, V and A to editor commands and only logs any other key.
	 * Only the CONTROL bit of stateMask is tested, so for example Ctrl+Shift+Z also reaches
	 * "undo".
	 */
	public void setupKeyAccelerators() {
        KeyAdapter keyListener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) { 
            	if (e.keyCode == SWT.DEL) {
            		onCommand("del");
            	}
            	else if (e.keyCode == 'z' && (e.stateMask & SWT.CONTROL) != 0) {
            		onCommand("undo");
            	}
            	else if (e.keyCode == 'y' && (e.stateMask & SWT.CONTROL) != 0) {
            		onCommand("redo");
            	}
            	else if (e.keyCode == 'x' && (e.stateMask & SWT.CONTROL) != 0) {
            		onCommand("cut");
            	}
            	else if (e.keyCode == 'c' && (e.stateMask & SWT.CONTROL) != 0) {
            		onCommand("copy");
            	}
            	else if (e.keyCode == 'v' && (e.stateMask & SWT.CONTROL) != 0) {
            		onCommand("paste");
            	}
            	else if (e.keyCode == 'a' && (e.stateMask & SWT.CONTROL) != 0) {
            		onCommand("selectall");
            	}
            	else {
            		Log.debug("unmanaged key: k:"+e.keyCode+" m:"+e.stateMask+" ctrl?"+((e.stateMask & SWT.CONTROL) != 0));
            	}
            }
        };
        editor.canvas.addKeyListener(keyListener);
	}
	
	/**
	 * Supplies how a toolbar Action is checked or unchecked. Entries are added in setupToolbar,
	 * and only for the checkable tools.
	 */
	ToggleButtonMap<Action> toggleButtonMap = new ToggleButtonMap<Action>() {
		public void setToggleButton(Action action, boolean checked) {
			action.setChecked(checked);
		}
	};
	
	public void setupToolbar() {
		IActionBars actionBars = getViewSite().getActionBars();
		IToolBarManager toolbarManager = actionBars.getToolBarManager();
        toolbarManager.add(new GroupMarker("main"));
		// An empty string adds a separator. A trailing "+" marks a tool: for example "line+"
		// becomes the command "line", shown as a check box and registered in toggleButtonMap,
		// while "cut" stays a push button.
		for (String aCommand : new String[] { "undo", "redo", "",
				"cut", "",
				"copy", "paste", "",
				"select+", "square+", "line+", "text+"  // "+" will be replaced by "" and will set a checkable tools
		}) {
			boolean checkable = false;
	        if (aCommand.endsWith("+")) {
	        	checkable = true;
	        	aCommand = aCommand.substring(0, aCommand.length()-1);
	        }
			// Final copy so that the anonymous Action's run method can capture the stripped
			// command name.
			final String command = aCommand;
			if (aCommand.length() == 0) {
				toolbarManager.add(new Separator());
			}
			else {
				Action action = new Action(command, checkable ? IAction.AS_CHECK_BOX : IAction.AS_PUSH_BUTTON) {
					public void run() {
						onCommand(command);
					}
				};
				action.setToolTipText(command);
				// The icon is loaded relative to SwtEditor's class, for example "/undo.png" for
				// the undo command.
				action.setImageDescriptor(ImageDescriptor.createFromFile(SwtEditor.class, "/" + command + ".png"));
				toolbarManager.appendToGroup("main", action);
				if (checkable) {
					toggleButtonMap.addToggleButton(command, action);
				}
			}			
		}		
    	// Refreshes the action bars so the actions added above are shown.
    	actionBars.updateActionBars();
	}
	
	public void onCommand(String command) {
		editor.handleEvent(Event.getCommandEvent(command));
	}
	
	public void dispose() {
		// The editor is disposed before the view itself.
		editor.dispose();
		editor = null;
		super.dispose();
	}
	
	public void setFocus() {
		editor.canvas.setFocus();
	}
	
}
