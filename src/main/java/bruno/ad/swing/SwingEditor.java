/*
 * Full editor window built on RawSwingEditor. setup, reached through plugIn, builds the toolbar,
 * the editor panels, the menu bar and the close handling, and all of them send command strings to
 * eventActionListener. Tool toggle buttons are registered in toggleButtonMap so that
 * setToolChoosen keeps the selected button matched to the active tool. rawCommand handles quit and
 * about and passes any other command to the superclass. Closing ends in windowClosed, which asks
 * the user and then either exits the JVM or shows the frame again.
 */
package bruno.ad.swing;

import bruno.ad.core.editor.ToggleButtonMap;
import bruno.ad.core.util.CommonUtil;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/** Editor with Swing-specific stuff. */
public class SwingEditor extends RawSwingEditor {

	/** main panel. */
	JPanel mainPanel;
	
	JToolBar toolBar;
	
	public SwingEditor(JFrame jFrame) {
		super(jFrame);
	}
	
	protected boolean rawCommand(String command) {
		if("quit".equals(command)) {
			// Disposing fires windowClosed, which asks canCloseWindow and then exits or shows the
			// frame again, as closing the window does.
			jFrame.dispose();
		} else if("about".equals(command)) {
			showAboutStuff();
		} else
			return super.rawCommand(command);
		// Returning true reports that the command was handled here.
		return true;
	}

	public void showAboutStuff() {
		JOptionPane.showMessageDialog(jFrame,
				"ascii-diagram v0.3 - Swing UI \n"+
				"alex sample (c) 2010 \n"+
				"distributed under GPL v3.0 license.\n"+
				"silk icons from famfamfam");
	}
	
	public void postModified() {
		// When snapshotFlag is set, innerEditorPanel is put back as the viewport's view before the
		// superclass handling runs.
		if(snapshotFlag)
			scrollEditorPanel.getViewport().setView(innerEditorPanel);
		super.postModified();
	}

	/** connect this helper into main UI. */
	public void plugIn() {
		setup();
	}
	
	public void setToolChoosen(String newTool) {
		super.setToolChoosen(newTool);
		// The map key is the toggle button's action command from makeNavigationButton, for example
		// square.
		toggleButtonMap.setActiveToggleButton(newTool);
	}
	
	public void setup() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		toolBar = setUpToolBar();
		
		// Builds the panels directly, so the getOuterEditorPanel calls below return them instead
		// of building new ones.
		super.initEditorPanel();
		// The toolbar goes north of the scroll pane, which fills the center of the outer panel.
		getOuterEditorPanel().add(toolBar,BorderLayout.NORTH);
		
		mainPanel.add(getOuterEditorPanel(),BorderLayout.CENTER);
		jFrame.add(mainPanel);
		
		setupMenu();

		setUpWindowsClosingEvent();
	}
	
	public void setupMenu() {
		// Create the menu bar.
		JMenuBar menuBar = new JMenuBar();
		jFrame.setJMenuBar(menuBar);
		
		JMenu menu = new JMenu("File");
		menuBar.add(menu);
		setupMenuFile(menu);
		
		menu = new JMenu("Edit");
		menuBar.add(menu);
		setupMenuEdit(menu);

		menu = new JMenu("Tool");
		menuBar.add(menu);
		setupMenuTool(menu);

		menu = new JMenu("Help");
		menuBar.add(menu);
		setupMenuHelp(menu);
	}
	
	public void setupMenuFile(JMenu menu) {
		menu.add(addMenu("Open File...","open", null));
		menu.add(addMenu("Quit","quit", null));
	}
	
	public void setupMenuEdit(JMenu menu) {
		menu.add(addMenu("Select all","selectall", KeyStroke.getKeyStroke(KeyEvent.VK_A,KeyEvent.CTRL_MASK)));
		menu.add(new JSeparator());
		
		menu.add(addMenu("Copy","copy",KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK)));
		menu.add(addMenu("Cut","cut",KeyStroke.getKeyStroke(KeyEvent.VK_X,KeyEvent.CTRL_MASK)));
		menu.add(addMenu("Paste","paste",KeyStroke.getKeyStroke(KeyEvent.VK_V,KeyEvent.CTRL_MASK)));
		menu.add(new JSeparator());

		menu.add(addMenu("Undo","undo",KeyStroke.getKeyStroke(KeyEvent.VK_Z,KeyEvent.CTRL_MASK)));
		menu.add(addMenu("Redo","redo",KeyStroke.getKeyStroke(KeyEvent.VK_Y,KeyEvent.CTRL_MASK)));
	}
	
	public void setupMenuTool(JMenu menu) {
		menu.add(addMenu("Select","select",null));
		menu.add(addMenu("Square","square",null));
		menu.add(addMenu("line","line",null));
		menu.add(addMenu("Text","text",null));
	}
	
	public void setupMenuHelp(JMenu menu) {
		menu.add(addMenu("About","about",null));
	}
	
	/**
	 * Menu items send their command through eventActionListener, the same path the popup and
	 * toolbar use.
	 */
	public JMenuItem addMenu(String caption, String command, KeyStroke accelerator) {
		return SwingHelper.addMenu(caption, command, accelerator, eventActionListener);
	}

	public JToolBar setUpToolBar() {
		JToolBar toolBar = new JToolBar();
		
		// Each name is both the action command and the icon name; for example undo loads
		// /undo.png.
		toolBar.add(makeNavigationButton("undo"));
		toolBar.add(makeNavigationButton("redo"));

		toolBar.addSeparator();
		
		toolBar.add(makeNavigationButton("cut"));
		toolBar.add(makeNavigationButton("copy"));
		toolBar.add(makeNavigationButton("paste"));

		toolBar.addSeparator();
		
		toolBar.add(makeNavigationButton("save"));
		
		toolBar.addSeparator();
		
		// The four tool buttons are toggles registered by command, so setToolChoosen can select
		// one of them.
		toolBar.add(makeNavigationButton("select",true));
		toolBar.add(makeNavigationButton("square",true));
		toolBar.add(makeNavigationButton("line",true));
		toolBar.add(makeNavigationButton("text",true));

		return toolBar;
	}

	/** 
	 * @param isToggled true for a Toggle button, false for a normal button.
	 */
	protected AbstractButton makeNavigationButton(String actionName,boolean isToggled) {
		// For example, actionName line gives image /line.png, command line and a tooltip from
		// CommonUtil.toTitleCase.
		String imageName = "/" + actionName + ".png";
		return makeNavigationButton(imageName,
				actionName,
				CommonUtil.toTitleCase(actionName),
				isToggled);
	}

	protected AbstractButton makeNavigationButton(String actionName) {
		return makeNavigationButton(actionName,false);
	}
	
	ToggleButtonMap<JToggleButton> toggleButtonMap = new ToggleButtonMap<JToggleButton>() {
		@Override
		public void setToggleButton(JToggleButton action, boolean checked) {
			action.setSelected(checked);
		}
	};
	
	/**  
	 * @param isToggled true for a Toggle button, false for a normal button.
	 * */
	protected AbstractButton makeNavigationButton(String imageName,
			String actionCommand,
			String toolTipText,
			boolean isToggled) {

		//Look for the image.
		URL imageURL = SwingStart.class.getResource(imageName);
		
		//Create and initialize the button.
		AbstractButton button;
		// Only toggle buttons are registered in toggleButtonMap under their command; plain buttons
		// are not tracked.
		if(isToggled) {
			button = new JToggleButton();
			toggleButtonMap.addToggleButton(actionCommand, (JToggleButton)button);
		} else {
			button = new JButton();
		}
		button.setActionCommand(actionCommand);
		button.setToolTipText(toolTipText);
		button.addActionListener(eventActionListener);

		// The image is looked up as a classpath resource via SwingStart; when it is missing, the
		// button has no icon and only its tooltip identifies it.
		if (imageURL != null)
			button.setIcon(new ImageIcon(imageURL));

		return button;
	}

	public String getCloseWindowCheckMessage() {
		return " sure you want to quit?";
	}
	
	/** asks the user to confirm closing the window. */
	public boolean canCloseWindow() {
		// Only an explicit Yes returns true; No, or closing the confirmation dialog, gives false.
		int byebye = JOptionPane.showConfirmDialog(jFrame,
				getCloseWindowCheckMessage(),"",
				JOptionPane.YES_NO_OPTION);
		if(byebye==JOptionPane.YES_OPTION)
			return true;
		else
			return false;
	}
	
	/** we will handle the 'close window' event. */
	public void setUpWindowsClosingEvent() {
		jFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowevt) {
			}
			// After a refused quit, the frame is made visible again so the editor stays in use.
			public void windowClosed(WindowEvent windowevt) {
				boolean exitNow = canCloseWindow();
				if(exitNow)
					System.exit(0);
				else 
					jFrame.setVisible(true);
			}
		});
	}
	
}
