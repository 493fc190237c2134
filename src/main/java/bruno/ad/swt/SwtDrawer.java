/*
 * Draws diagram characters onto the GC held by an SwtEditorDrawingContext. Model positions are
 * rounded and mapped to pixels through the editor, and colors come from the context's color table.
 */
package bruno.ad.swt;

import bruno.ad.core.ColorDrawer;
import bruno.ad.core.model.Position;

class SwtDrawer extends ColorDrawer {
	private SwtEditor swtEditor;
	SwtEditorDrawingContext swtEditorDrawingContext;

	SwtDrawer(SwtEditor swtEditor, SwtEditorDrawingContext swtEditorDrawingContext) {
		this.swtEditor = swtEditor;
		this.swtEditorDrawingContext = swtEditorDrawingContext;
	}

	public SwtEditorDrawingContext getSwtEditorDrawingContext() {
		return swtEditorDrawingContext;
	}

	@Override
	public void drawPoint(Position position, char ch) {
		Position mousePosition = swtEditor.model2mouseCoord(position.round());
		// The final true draws the glyph with a transparent background, so overlapping characters
		// do not blank each other out.
		swtEditorDrawingContext.getGraphics().drawString("" + ch, (int) mousePosition.x - 2,
				(int) (mousePosition.y - 7.0), true);
	}

	@Override
	public void doSetColor(Color color) {
		// The color is looked up by its enum ordinal in the table that setGraphics fills.
		swtEditorDrawingContext.graphics.setForeground(swtEditorDrawingContext.colors[color.ordinal()]);
	}
}
