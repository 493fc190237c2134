/*
 * Connects the toolkit-independent editor to Swing. An inner panel paints the model and takes its
 * preferred size from the editor. Mouse and key input on that panel becomes editor events passed
 * to handleEvent, and afterEvent repaints after each one. getOuterEditorPanel builds the panels
 * lazily, while keystrokes are bound only once the frame fires windowOpened, because
 * setUpKeystrokes works on the panel's root pane. Paste uses the editor's own data when the
 * internal clipboard flavor is present, and otherwise imports text from the system clipboard.
 */
package bruno.ad.swing;

import bruno.ad.core.Log;
import bruno.ad.core.editor.EditorWithDrawing;
import bruno.ad.core.editor.Event;
import bruno.ad.core.editor.RequestToUIHandler;
import bruno.ad.core.model.Position;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.MouseInputAdapter;

/** A drawable editor model with Swing-specific stuff. */
public class RawSwingEditor extends EditorWithDrawing {
	
	/**
	 * Set on each Graphics in getDrawer, so every glyph that SwingDrawer writes uses this
	 * fixed-width font.
	 */
	Font textFont = new Font(Font.MONOSPACED,Font.PLAIN,15);

	JScrollPane scrollEditorPanel;
	JPanel outerEditorPanel;
	JPanel innerEditorPanel;
	JFrame jFrame;

	public RawSwingEditor(JFrame jFrame) {
		super(new Position(9,15));
		this.jFrame = jFrame;
	}
	
	public void initEditorPanel() {
		outerEditorPanel = new JPanel();
		outerEditorPanel.setLayout(new BorderLayout());
		
		// The panel passes only its visible rectangle to the editor's paintComponent, and it
		// reports the editor's preferred size truncated to int, so the scroll pane's scrollbars
		// follow the diagram size.
		innerEditorPanel = new JPanel() {
			protected void paintComponent(Graphics g) {
				RawSwingEditor.this.paintComponent(g,getVisibleRect());
			}
			public Dimension getPreferredSize() {
				Position p = RawSwingEditor.this.getPreferredSize();
				return new Dimension((int)p.x,(int)p.y);
			}
		};
		scrollEditorPanel = new JScrollPane(innerEditorPanel);
		outerEditorPanel.add(scrollEditorPanel, BorderLayout.CENTER);
		
		// setupMouseListeners attaches listeners to innerEditorPanel, so it must run after the
		// panel is created above.
		setupMouseListeners();
		setupPopupMenu();
		
		jFrame.addWindowListener(new WindowAdapter() {
			/** we have some pending actions that must be done after the parent frame initialized. */
			public void windowOpened(WindowEvent windowevt) {
				// The flag keeps the keyboard bindings from being registered a second time if
				// windowOpened is received again.
				if(!postponedInitDone) {
					postponedSetup();
					postponedInitDone = true;
				}
			}
		});
		
	}
	
	boolean postponedInitDone = false;
	
	/** used during initial window opening. */
	public void postponedSetup() {
		setUpKeystrokes(outerEditorPanel.getRootPane());		
	}

	JPopupMenu popup;
	
	/**
	 * Builds the panels on the first call and returns the same outer panel afterwards; plugIn
	 * relies on this.
	 */
	public Container getOuterEditorPanel() {
		if(outerEditorPanel==null)
			initEditorPanel();
		return outerEditorPanel;
	}
	
	ActionListener eventActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			Log.debug("context menu");
			// The item's action command becomes a command event, so menu, popup and toolbar
			// entries all reach handleEvent through the same path.
			handleEvent(Event.getCommandEvent(event.getActionCommand()));
		}
	};
	
	/**
	 * An empty string marks a separator in the popup; every other caption becomes an item handled
	 * by eventActionListener.
	 */
	public static String popupCaptions[] = {"Undo", "Redo", "", 
								"Select", "Square", "Line", "Text", "",
								"Select All", "Cut", "Copy", "Paste"};
	
	public void setupPopupMenu() {
		popup = new JPopupMenu();
		for(String s:popupCaptions) {
			if(s.equals("")) 
				popup.add(new JSeparator());
			else
				popup.add(SwingHelper.addMenu(s, null, eventActionListener));
		}
		// The two property entries are kept in fields so that showPopup can enable them only when
		// an item was clicked.
		popup.add(popupPropertiesMenu = SwingHelper.addMenu("Properties", null, eventActionListener));
		popup.add(defaultPropertiesMenu = SwingHelper.addMenu("Set as default properties", "setdefault", null, eventActionListener));
	}

	/**
	 * Each call returns a new listener bound to one fixed command name, used for the keyboard
	 * shortcuts below.
	 */
	ActionListener getActionListener(final String command) {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleEvent(Event.getCommandEvent(command));
			}
		};
	}

	public void setUpKeystrokes(JRootPane panel) {
		panel.setFocusable(true);
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes each shortcut fire while focus is on any
		// component inside the root pane, not only on the pane itself.
		panel.registerKeyboardAction(getActionListener("esc"), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		panel.registerKeyboardAction(getActionListener("copy"), KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		panel.registerKeyboardAction(getActionListener("paste"), KeyStroke.getKeyStroke(KeyEvent.VK_V,KeyEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		panel.registerKeyboardAction(getActionListener("cut"), KeyStroke.getKeyStroke(KeyEvent.VK_X,KeyEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		panel.registerKeyboardAction(getActionListener("del"), KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		panel.registerKeyboardAction(getActionListener("undo"), KeyStroke.getKeyStroke(KeyEvent.VK_Z,KeyEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		panel.registerKeyboardAction(getActionListener("redo"), KeyStroke.getKeyStroke(KeyEvent.VK_Y,KeyEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	
	JMenuItem popupPropertiesMenu;
	JMenuItem defaultPropertiesMenu;
	
	public void onKeyboardEscape() {
		super.onKeyboardEscape();
		// Clearing the press point stops a later drag from producing a DragStart for a press made
		// before Escape; such a drag sends only Move events.
		earlyDragPoint = null;
	}
	
	public void setupMouseListeners() {
		innerEditorPanel.addMouseMotionListener(new MouseInputAdapter() {
			public void mouseDragged(MouseEvent e) {
				Point p = e.getPoint();
				// A drag starts only when a press was recorded and the editor has no drag mode
				// yet. DragStart carries the press point, not the current one, so this first drag
				// position is not sent. Once a drag mode is set, further drags arrive as Move
				// events.
				if(earlyDragPoint!=null && getDragMode()==null)
					// we start a new dragging
					handleEvent(Event.getMouseEvent(Event.EventType.DragStart, new Position(earlyDragPoint.x,earlyDragPoint.y)));
				else
					handleEvent(Event.getMouseEvent(Event.EventType.Move, new Position(p.x,p.y)));
			}

			public void mouseMoved(MouseEvent e) {
				Point p = e.getPoint();
				handleEvent(Event.getMouseEvent(Event.EventType.Move, new Position(p.x,p.y)));
			}
		});
		
		innerEditorPanel.addMouseListener(new MouseInputAdapter() {
			public void mouseReleased(MouseEvent e) {
				Point p = e.getPoint();
				// With a drag mode active, the release ends the drag. Otherwise it counts as a
				// click: a click count of 0 or 1 gives a click event with shift and left-button
				// flags, and 2 or more gives DoubleClick.
				if(getDragMode()!=null)
					// we stop something. 
					handleEvent(Event.getMouseEvent(Event.EventType.DragRelease, new Position(p.x,p.y)));
				else {
					Log.debug("mouse modifiers:",e.getModifiers()," button",e.getButton());
					boolean leftClick = e.getButton()==MouseEvent.BUTTON1;
					boolean shiftDown = (e.getModifiers()&MouseEvent.SHIFT_MASK)!=0;
					if(e.getClickCount()<=1)
						handleEvent(Event.getClickEvent(new Position(p.x,p.y), shiftDown, leftClick));
					else
						handleEvent(Event.getMouseEvent(Event.EventType.DoubleClick, new Position(p.x,p.y)));
				}
			}
			
			public void mousePressed(MouseEvent e) {
				Log.debug("mousePressed");
				// Only recorded here; nothing reaches the editor until the mouse is dragged or
				// released.
				earlyDragPoint = e.getPoint();
			}
		});
	}
	
	/** where a drag action started. It will become a dragging eventually. */
	Point earlyDragPoint;
	
	SwingClipboard swingClipboard = new SwingClipboard();

	/** handle native clipboard. */
	public void onPaste() {
		// The internal flavor is what populateClipboard offers, so its presence means the content
		// was placed by this program. Plain text from elsewhere is imported as a model instead.
		if(swingClipboard.isInternalDataAvailable()) {
			super.onPaste();
		} else if(swingClipboard.isExternalDataAvailable()) {
			importModel(swingClipboard.getExternalData());
		} else 
			Log.error("clipboard content not supported");
	}
	
	public void populateExternalClipboard(String content) {
		swingClipboard.populateClipboard(content);
	}
	
	SwingRequestToUIHandler swingRequestToUIHandler = new SwingRequestToUIHandler(this);
	
	public RequestToUIHandler getRequestToUIHandler() {
		return swingRequestToUIHandler;
	}
	
	/** called when panel changes, and when you request a drawing. Draw the model.
	 * @param innerRect visible area of the panel. */
	protected void paintComponent(Graphics graphics, Rectangle innerRect) {
		// Clears just the visible part of the scrolled panel before drawAll redraws the model on
		// it.
		graphics.clearRect((int)innerRect.getX(),(int)innerRect.getY(),(int)innerRect.getWidth(),(int)innerRect.getHeight());
		
		SwingDrawer swingDrawer = getDrawer(graphics);
		drawAll(swingDrawer);
	}

	/** returns the screen point of a position given in panel coordinates. */
	public Point getLocationOnScreen(Position panelPosition) {
		// Adds the panel-relative position to the panel's screen origin. For example, a panel at
		// screen (100, 200) and a position of (30, 45) give (130, 245); the compound assignment
		// truncates any fraction.
		Point point = innerEditorPanel.getLocationOnScreen();
		point.x += panelPosition.x;
		point.y += panelPosition.y;
		return point;
	}

	public SwingDrawer getDrawer(Graphics g) {
		// A new drawer is made for each paint because it wraps that call's Graphics.
		SwingDrawer swingDrawer = new SwingDrawer(this, g);
		g.setFont(textFont);
		return swingDrawer;
	}
	
	/** repaints the panel after each handled event. */
	public void afterEvent() {
		super.afterEvent();
		// repaint queues a paint on the event thread instead of drawing immediately.
		innerEditorPanel.repaint();
	}
	
	/** connect this helper to outer application. */
	public void plugIn() {
		// Standalone hookup: the outer editor panel is put into a new BorderLayout panel added to
		// the frame. SwingEditor replaces this with its own setup.
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		
		jFrame.add(mainPanel);
		mainPanel.add(getOuterEditorPanel());
	}	

	public void handleException(Throwable t) {
		// After the superclass handling, the exception's class name and message are shown in a
		// modal error dialog over the frame.
		super.handleException(t);
		JOptionPane.showMessageDialog(jFrame,
			    t.getClass().getSimpleName()+"\n"+t.getMessage(),
			    "yay",
			    JOptionPane.ERROR_MESSAGE);
	}
}
