/*
 * Draws the model onto one Swing Graphics: each point becomes a single glyph at the screen
 * position computed by the editor, and model colors are mapped onto AWT colors.
 */
package bruno.ad.swing;

import bruno.ad.core.ColorDrawer;
import bruno.ad.core.model.Position;

import java.awt.Graphics;

/** AD UI drawer, for SWING. */
public class SwingDrawer extends ColorDrawer {

	Graphics g;
	RawSwingEditor swingEditor;
	
	public SwingDrawer(RawSwingEditor swingEditor, Graphics g) {
		this.g = g;
		this.swingEditor = swingEditor;
	}

	/** draws a glyph centered on a model position. */
	@Override
	public void drawPoint(Position point, char glyph) {
		Position mousePos = swingEditor.model2mouseCoord(point.round());
		
		// drawString positions text by its left baseline, so the glyph is shifted left and down to
		// sit around the point.
		g.drawString(""+glyph, (int)(mousePos.x-4), (int)(mousePos.y+5));
	}

	public Graphics getGraphics() {
		return g;
	}

	java.awt.Color awtColors[] = {
		java.awt.Color.black,
		java.awt.Color.blue,
		java.awt.Color.darkGray,
		java.awt.Color.gray,
		java.awt.Color.green,
		java.awt.Color.orange,
		java.awt.Color.red,
		java.awt.Color.yellow
	};
	
	@Override
	public void doSetColor(Color color) {
		// The array is indexed by the enum ordinal, so its order must follow Color's declaration
		// order; a ninth Color value would throw ArrayIndexOutOfBoundsException here.
		g.setColor(awtColors[color.ordinal()]);
	}
}
