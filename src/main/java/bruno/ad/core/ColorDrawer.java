package bruno.ad.core;

import bruno.ad.core.model.Position;

/**
 * Draws characters on cells, in a color. Front ends give the real drawing, the editor gives a
 * character grid.
 */
public abstract class ColorDrawer {

	public enum Color {
		black, blue, darkGray, gray, green, orange, red, yellow, white
	}

	public abstract void drawPoint(Position position, char glyph);

	public abstract void doSetColor(Color color);

	public void setColor(Color color) {
		doSetColor(color);
	}

	/** draws the text from the position on, one row a line; spaces leave the cell as it is. */
	public void drawText(Position position, String text) {
		String[] lines = text.split("\n", -1);
		for (int y = 0; y < lines.length; y++) {
			for (int x = 0; x < lines[y].length(); x++) {
				if (lines[y].charAt(x) != ' ') {
					drawPoint(position.plus(new Position(x, y)), lines[y].charAt(x));
				}
			}
		}
	}
}
