/*
 * Holds the GC and the SWT resources used for one paint. setGraphics sets a 6-point monospace font
 * on the GC and creates one Color per ColorDrawer.Color, indexed by ordinal. destroy disposes all
 * of them. SwtEditor creates one per paint event and destroys it afterwards, so every setGraphics
 * call should be followed by destroy.
 */
package bruno.ad.swt;

import bruno.ad.core.ColorDrawer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;

public class SwtEditorDrawingContext {

	GC graphics;

	/**
	 * destroy disposes every slot, so setGraphics has to fill one for each constant of the enum.
	 */
	Color[] colors = new Color[ColorDrawer.Color.values().length];
	Font font;

	public void setGraphics(GC gc) {
		graphics = gc;
		// The font is owned by this context and is released in destroy, not with the GC.
		font = new Font(gc.getDevice(), "monospace", 6, SWT.NORMAL);
		gc.setFont(font);

		colors[ColorDrawer.Color.black.ordinal()] = new Color(gc.getDevice(), 0, 0, 0);
		colors[ColorDrawer.Color.blue.ordinal()] = new Color(gc.getDevice(), 0, 0, 255);
		colors[ColorDrawer.Color.gray.ordinal()] = new Color(gc.getDevice(), 220, 220, 220);
		colors[ColorDrawer.Color.darkGray.ordinal()] = new Color(gc.getDevice(), 150, 150, 150);
		colors[ColorDrawer.Color.green.ordinal()] = new Color(gc.getDevice(), 0, 255, 0);
		colors[ColorDrawer.Color.red.ordinal()] = new Color(gc.getDevice(), 255, 0, 0);
		colors[ColorDrawer.Color.orange.ordinal()] = new Color(gc.getDevice(), 255, 165, 0);
		colors[ColorDrawer.Color.yellow.ordinal()] = new Color(gc.getDevice(), 255, 205, 0);
		colors[ColorDrawer.Color.white.ordinal()] = new Color(gc.getDevice(), 255, 255, 255);

	}

	public GC getGraphics() {
		return graphics;
	}

	public void destroy() {
		graphics = null;
		for (Color color : colors) {
			color.dispose();
		}
		font.dispose();
	}
}
