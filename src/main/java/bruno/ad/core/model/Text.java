/*
 * Holds free text whose size is derived from the text alone: setOrientedSize is ignored, and
 * drawing hands the whole text to the drawer at the rounded origin.
 */
package bruno.ad.core.model;

import bruno.ad.core.ColorDrawer;

/**
 * Free text; its size follows the text.
 */
public class Text extends Item {

	String text;

	public Text(Position origin, String text) {
		super(origin, new Position(0));
		setText(text);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		int width = 0;
		String[] lines = text.split("\n", -1);
		for (String line : lines) {
			width = Math.max(width, line.length());
		}
		// The size is the cell span minus one: "ab\ncde" gives (2,1), and "" gives (0,0).
		orientedSize = new Position(Math.max(width - 1, 0), lines.length - 1);
	}

	@Override
	public void setOrientedSize(Position orientedSize) {
	}

	@Override
	public void draw(ColorDrawer drawer) {
		drawer.drawText(origin.round(), text);
	}
}
