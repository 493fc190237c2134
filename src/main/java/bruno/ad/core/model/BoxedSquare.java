/*
 * Draws a box over its rounded area: rows of '-' at top and bottom, then columns of '|' at left
 * and right with '+' at the four corners, then the text inside the borders.
 */
package bruno.ad.core.model;

import bruno.ad.core.ColorDrawer;

/**
 * A box: corners '+', edges '-' and '|', its text starting one cell inside the top-left corner.
 */
public class BoxedSquare extends Item {

	String text;

	public BoxedSquare(Position origin, Position orientedSize, String text) {
		super(origin, orientedSize);
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void draw(ColorDrawer drawer) {
		Area area = getArea();
		int x0 = (int) Math.round(area.min.x), y0 = (int) Math.round(area.min.y);
		int x1 = (int) Math.round(area.max.x), y1 = (int) Math.round(area.max.y);
		for (int x = x0; x <= x1; x++) {
			drawer.drawPoint(new Position(x, y0), '-');
			drawer.drawPoint(new Position(x, y1), '-');
		}
		for (int y = y0; y <= y1; y++) {
			// This column pass runs after the row pass, so each corner cell gets '+' drawn after
			// its '-'.
			drawer.drawPoint(new Position(x0, y), y == y0 || y == y1 ? '+' : '|');
			drawer.drawPoint(new Position(x1, y), y == y0 || y == y1 ? '+' : '|');
		}
		// the text is cut at the borders
		String[] lines = text.split("\n");
		for (int row = 0; row < lines.length && y0 + 1 + row < y1; row++) {
			for (int column = 0; column < lines[row].length() && x0 + 1 + column < x1; column++) {
				// Spaces are not drawn, so those cells are left untouched.
				if (lines[row].charAt(column) != ' ') {
					drawer.drawPoint(new Position(x0 + 1 + column, y0 + 1 + row), lines[row].charAt(column));
				}
			}
		}
	}
}
