/*
 * Hosts the diagram editor in a double-buffered SWT canvas inside a scrolled composite. setUp must
 * run first: it creates the canvas, wires the mouse listener, creates the clipboard and builds the
 * popup menu. Raw mouse events become the core editor's click, drag, move and double-click events.
 * After each event, resetSize makes the canvas the larger of the model's preferred size and the
 * visible area. The core's requests for dialogs and repaints arrive through requestToUIHandler,
 * which converts model positions to screen positions for the dialogs.
 */
package bruno.ad.swt;

import bruno.ad.core.ColorDrawer;
import bruno.ad.core.editor.EditorWithDrawing;
import bruno.ad.core.editor.RequestToUIHandler;
import bruno.ad.core.editor.items.ItemEditor;
import bruno.ad.core.model.ItemPropertyDefinition;
import bruno.ad.core.model.Position;
import bruno.ad.core.util.Observer;
import bruno.ad.swing.RawSwingEditor;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class SwtEditor extends EditorWithDrawing {

	Clipboard clipboard;
	ScrolledComposite scrolledComposite;
	public Canvas canvas;
	boolean originalSizeSet;

	public SwtEditor(Position charSize) {
		super(charSize);
	}

	public SwtEditor() {
		this(new Position(5.0, 10.0));
	}

	public void setUp(Composite parent) {
		scrolledComposite = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		canvas = new Canvas(scrolledComposite, SWT.DOUBLE_BUFFERED);
		canvas.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent event) {
				// Each paint gets a fresh context whose colors and font are disposed again once
				// the model is drawn.
				SwtEditorDrawingContext swtEditorDrawingContext = new SwtEditorDrawingContext();
				swtEditorDrawingContext.setGraphics(event.gc);
				// clear background
				event.gc.setBackground(swtEditorDrawingContext.colors[ColorDrawer.Color.white.ordinal()]);
				event.gc.fillRectangle(event.x, event.y, event.width, event.height);
				SwtDrawer drawer = new SwtDrawer(SwtEditor.this, swtEditorDrawingContext);
				drawAll(drawer);
				swtEditorDrawingContext.destroy();
			}
		});
		scrolledComposite.setContent(canvas);
		registerMouseListener();
		clipboard = new Clipboard(parent.getDisplay());
		initPopupMenu();
		scrolledComposite.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent event) {
				// The canvas is sized once, on the scrolled area's first paint; after that
				// afterEvent keeps the size current.
				if (!originalSizeSet) {
					originalSizeSet = true;
					resetSize();
				}
			}
		});
	}

	RequestToUIHandler requestToUIHandler = new RequestToUIHandler() {

		@Override
		public void showProperties(Position mousePosition, List<ItemPropertyDefinition> propertyDefinitions,
				Map<String, String> currentValues, Observer<Map<String, String>> callback) {
			Point point = canvas.toDisplay(0, 0);
			// Screen position is the canvas origin on the display plus the pixel offset. For
			// example, a canvas at (100,50) and a point mapped to (20,30) put the dialog at
			// (120,80).
			mousePosition = model2mouseCoord(mousePosition).plus(new Position(point.x, point.y));
			new SwtPropertiesDialogBox(propertyDefinitions, currentValues, callback).show(canvas, mousePosition);
		}

		@Override
		public void requestRepaint() {
			canvas.redraw();
		}

		@Override
		public void showText(Position mousePosition, Position fieldSize, String text, Observer<String> observer) {
			SwtTextAreaDialogBox swtTextAreaDialogBox = new SwtTextAreaDialogBox();
			Point location = canvas.toDisplay(0, 0);
			mousePosition = model2mouseCoord(mousePosition).plus(new Position(location.x, location.y));
			swtTextAreaDialogBox.show(canvas.getShell(), fieldSize, text, mousePosition, observer);
		}

		@Override
		public void showPopup(Position mousePosition, ItemEditor sourceItem) {
		}
	};

	@Override
	public RequestToUIHandler getRequestToUIHandler() {
		return requestToUIHandler;
	}

	Position mouseDownPosition;
	boolean mouseIsDown;
	boolean mouseDragged;

	@Override
	public void setModeSelecting() {
		super.setModeSelecting();
		mouseIsDown = false;
		mouseDragged = false;
	}

	public void registerMouseListener() {
		Listener mouseListener = new Listener() {

			@Override
			public void handleEvent(Event e) {
				boolean shift = (e.stateMask & SWT.SHIFT) != 0;
				boolean left = (e.button == 1);
				Position position = new Position(e.x, e.y);
				switch (e.type) {
				case SWT.MouseDown:
					// Only a left press arms a drag or a click; any other button is reported at
					// once as a click.
					mouseDownPosition = position;
					if (left) {
						mouseIsDown = true;
						mouseDragged = false;
					}
					else {
						// The canvas's popup menu takes the release, so the click is sent on the press.
						SwtEditor.this.handleEvent(bruno.ad.core.editor.Event.getClickEvent(position, shift, left));
					}
					break;
				case SWT.MouseUp:
					// Another button's click was sent on its press, and only the left one drags.
					if (!left) {
						break;
					}
					mouseIsDown = false;
					// A left release after movement ends a drag at the release point; without
					// movement it is a click at the press point.
					if (mouseDragged) {
						SwtEditor.this.handleEvent(bruno.ad.core.editor.Event.getMouseEvent(
								bruno.ad.core.editor.Event.EventType.DragRelease, new Position(position)));
					}
					else {
						SwtEditor.this.handleEvent(bruno.ad.core.editor.Event.getClickEvent(mouseDownPosition, shift,
								left));
					}
					break;
				case SWT.MouseMove:
					// The first move with the left button down sends DragStart at the press
					// position before the Move event.
					if (mouseIsDown && !mouseDragged) {
						mouseDragged = true;
						SwtEditor.this.handleEvent(bruno.ad.core.editor.Event.getMouseEvent(
								bruno.ad.core.editor.Event.EventType.DragStart, new Position(mouseDownPosition)));
					}

					// Move is sent on every mouse move, whether or not a button is down, and each
					// one asks for a repaint.
					SwtEditor.this.handleEvent(bruno.ad.core.editor.Event.getMouseEvent(
							bruno.ad.core.editor.Event.EventType.Move, new Position(position)));
					getRequestToUIHandler().requestRepaint();
					break;
				case SWT.MouseDoubleClick:
					// Clearing mouseIsDown keeps later moves from being taken as the start of a
					// drag.
					mouseIsDown = false;
					SwtEditor.this.handleEvent(bruno.ad.core.editor.Event.getMouseEvent(
							bruno.ad.core.editor.Event.EventType.DoubleClick, new Position(position)));
					break;
				}
			}
		};
		canvas.addListener(SWT.MouseDown, mouseListener);
		canvas.addListener(SWT.MouseUp, mouseListener);
		canvas.addListener(SWT.MouseMove, mouseListener);
		canvas.addListener(SWT.MouseDoubleClick, mouseListener);
	}

	@Override
	public void afterEvent() {
		super.afterEvent();
		resetSize();
	}

	public void resetSize() {
		// get real size
		Position realSize = getPreferredSize();
		Rectangle availableRectangle = scrolledComposite.getClientArea();
		Position available = new Position(availableRectangle.width, availableRectangle.height);
		// For example, a model of 300x800 in a 500x400 view gives 500x800, so the canvas fills the
		// view and scrolls only vertically.
		Position preferredSize = Position.max(realSize, available);
		Point preferred = new Point((int) preferredSize.x, (int) preferredSize.y);
		Point current = canvas.getSize();
		// setSize is only called when the size actually changes.
		if (!preferred.equals(current)) {
			canvas.setSize(preferred);
		}
	}

	// clipboard

	@Override
	public void populateExternalClipboard(String clipboardText) {
		// The text goes under the plain text type and an empty marker under the internal type, so
		// onPaste can tell whether the copy came from this editor.
		clipboard.setContents(new Object[] { clipboardText, "" }, new Transfer[] { TextTransfer.getInstance(),
				SwtInternalTransfer.getInstance() });
	}

	@Override
	public void onPaste() {
		TransferData[] availableTypes = clipboard.getAvailableTypes();
		for (TransferData transferData : availableTypes) {
			// When the internal marker is present, the base editor's paste runs; otherwise the
			// clipboard's plain text is imported as a model.
			if (transferData.type == SwtInternalTransfer.getInstance().getTypeIds()[0]) {
				super.onPaste();
				return;
			}
		}
		String text = (String) clipboard.getContents(TextTransfer.getInstance());
		importModel(text);
	}

	// popup menu

	MenuItem popupPropertiesMenu;
	MenuItem defaultPropertiesMenu;

	private MenuItem addSubMenu(Menu menu, final String caption, Integer keyStroke) {
		return SwtHelper.addSubMenu(menu, caption, keyStroke, new Observer<String>() {

			@Override
			public void update(String command) {
				SwtEditor.this.handleEvent(bruno.ad.core.editor.Event.getCommandEvent(command));
			}
		});
	}

	public void initPopupMenu() {
		Menu popUpMenu = new Menu(canvas);
		canvas.setMenu(popUpMenu);
		for (final String caption : RawSwingEditor.popupCaptions) {
			// An empty caption in popupCaptions stands for a separator line.
			if (caption.equals("")) {
				// separator
				new MenuItem(popUpMenu, SWT.SEPARATOR);
				continue;
			}
			addSubMenu(popUpMenu, caption, null);
		}
		// These two items are added after the shared captions and kept in fields.
		popupPropertiesMenu = addSubMenu(popUpMenu, "Properties", null);
		defaultPropertiesMenu = addSubMenu(popUpMenu, "Set Default", null);
	}

	public void dispose() {
		// Only the clipboard is released here.
		clipboard.dispose();
	}

}
