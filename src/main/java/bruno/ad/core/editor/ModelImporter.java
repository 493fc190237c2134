/*
 * Reads a plain text diagram into a padded character grid and finds items in three passes: boxes,
 * then lines, then texts. Each pass marks the cells it takes in used, and at reads taken cells as
 * spaces, so a later pass never takes a cell again. The pass order therefore matters: box borders
 * are never traced as lines, and only what no box or line took becomes text.
 */
package bruno.ad.core.editor;

import bruno.ad.core.model.BoxedSquare;
import bruno.ad.core.model.Item;
import bruno.ad.core.model.MultiLine;
import bruno.ad.core.model.Position;
import bruno.ad.core.model.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the items of a plain text diagram: boxes first, then lines among what is left, then
 * texts.
 */
class ModelImporter {

	/** right, down, left, up. */
	static final int[] DX = { 1, 0, -1, 0 };
	/**
	 * Direction d and (d + 2) % 4 are opposite.
	 */
	static final int[] DY = { 0, 1, 0, -1 };

	char[][] grid;
	boolean[][] used;
	int width;

	ModelImporter(String text) {
		// Without a limit, split drops trailing empty lines.
		String[] lines = text.replace("\r", "").split("\n");
		for (String line : lines) {
			width = Math.max(width, line.length());
		}
		// Shorter lines are padded with spaces up to the widest line.
		grid = new char[lines.length][width];
		used = new boolean[lines.length][width];
		for (int y = 0; y < lines.length; y++) {
			for (int x = 0; x < width; x++) {
				grid[y][x] = x < lines[y].length() ? lines[y].charAt(x) : ' ';
			}
		}
	}

	/** the character at the cell, a space when outside or already taken. */
	char at(int x, int y) {
		return free(x, y) ? grid[y][x] : ' ';
	}

	boolean free(int x, int y) {
		return y >= 0 && y < grid.length && x >= 0 && x < width && !used[y][x];
	}

	List<Item> importItems() {
		List<Item> retVal = new ArrayList<Item>();
		for (int y = 0; y < grid.length; y++) {
			for (int x = 0; x < width; x++) {
				if (at(x, y) == '+') {
					addIfFound(retVal, findBox(x, y));
				}
			}
		}
		for (int y = 0; y < grid.length; y++) {
			for (int x = 0; x < width; x++) {
				// Only cells with exactly one link, that is line ends, start a trace; a closed
				// loop has none, so its characters end up as text.
				if (links(x, y) == 1) {
					addIfFound(retVal, traceLine(x, y));
				}
			}
		}
		for (int y = 0; y < grid.length; y++) {
			for (int x = 0; x < width; x++) {
				if (at(x, y) != ' ') {
					int end = x;
					// A run goes on over a single space but stops at two spaces or a taken cell:
					// "ab c  d" gives "ab c" and "d".
					while (at(end + 1, y) != ' ' || (free(end + 1, y) && at(end + 2, y) != ' ')) {
						end++;
					}
					retVal.add(new Text(new Position(x, y), new String(grid[y], x, end - x + 1)));
					mark(x, y, end, y, true);
				}
			}
		}
		return retVal;
	}

	static void addIfFound(List<Item> items, Item item) {
		if (item != null) {
			items.add(item);
		}
	}

	void mark(int x0, int y0, int x1, int y1, boolean value) {
		for (int y = y0; y <= y1; y++) {
			for (int x = x0; x <= x1; x++) {
				used[y][x] = value;
			}
		}
	}

	/** the box whose top-left corner is the cell, if its four edges are whole. */
	BoxedSquare findBox(int x, int y) {
		// Scans right over '-' and down over '|' from the corner.
		int x1 = x + 1, y1 = y + 1;
		while (at(x1, y) == '-') {
			x1++;
		}
		while (at(x, y1) == '|') {
			y1++;
		}
		if (at(x1, y) != '+' || at(x, y1) != '+' || at(x1, y1) != '+') {
			return null;
		}
		// The right and bottom edges must be whole too.
		for (int i = y + 1; i < y1; i++) {
			if (at(x1, i) != '|') {
				return null;
			}
		}
		for (int i = x + 1; i < x1; i++) {
			if (at(i, y1) != '-') {
				return null;
			}
		}
		StringBuffer text = new StringBuffer();
		for (int row = y + 1; row < y1; row++) {
			// Inner rows are right-trimmed and joined with newlines.
			text.append(row > y + 1 ? "\n" : "").append(new String(grid[row], x + 1, x1 - x - 1).replaceAll("\\s+$", ""));
		}
		// The interior is marked as well, so text inside the box is not imported again.
		mark(x, y, x1, y1, true);
		// Example: "+--+", "|hi|", "+--+" gives size (3,2) and text "hi".
		return new BoxedSquare(new Position(x, y), new Position(x1 - x, y1 - y), text.toString().replaceAll("\\s+$", ""));
	}

	static boolean connects(char c, int direction) {
		switch (c) {
			case '-':
				return direction % 2 == 0;
			case '|':
				return direction % 2 == 1;
			case '+':
				return true;
			case '<':
				// An arrow head links only toward the line behind it: '<' to the right, '>' to the
				// left, '^' downward, 'v' upward.
				return direction == 0;
			case '>':
				return direction == 2;
			case '^':
				return direction == 1;
			case 'v':
				return direction == 3;
			default:
				return false;
		}
	}

	boolean linked(int x, int y, int direction) {
		// Both cells must accept the link, each in its own direction.
		return connects(at(x, y), direction) && connects(at(x + DX[direction], y + DY[direction]), (direction + 2) % 4);
	}

	int links(int x, int y) {
		int retVal = 0;
		for (int direction = 0; direction < 4; direction++) {
			if (linked(x, y, direction)) {
				retVal++;
			}
		}
		return retVal;
	}

	/** the line that starts at the cell, going straight where it can; null without a '-' or '|'. */
	MultiLine traceLine(int x, int y) {
		Position start = new Position(x, y);
		List<Position> points = new ArrayList<Position>();
		List<Position> cells = new ArrayList<Position>();
		points.add(start);
		int direction = -1;
		boolean hasRun = false;
		while (true) {
			int next = -1;
			for (int d = 0; d < 4; d++) {
				// Going straight is preferred, otherwise the lowest linked direction; the cell
				// just left is already taken, so the trace never steps back.
				if (linked(x, y, d) && (next < 0 || d == direction)) {
					next = d;
				}
			}
			// A trace made only of '+' and arrow heads is not a line.
			hasRun |= grid[y][x] == '-' || grid[y][x] == '|';
			used[y][x] = true;
			cells.add(new Position(x, y));
			if (next < 0) {
				break;
			}
			// Each cell where the trace turns becomes a bend point.
			if (direction >= 0 && next != direction) {
				points.add(new Position(x, y));
			}
			x += DX[next];
			y += DY[next];
			direction = next;
		}
		// The cells are freed again so that the text pass can take them.
		if (!hasRun) {
			for (Position cell : cells) {
				used[(int) cell.y][(int) cell.x] = false;
			}
			return null;
		}
		points.add(new Position(x, y));
		MultiLine retVal = new MultiLine(new Position(0), new Position(1));
		retVal.setRealPoints(points);
		Map<String, String> properties = new HashMap<String, String>();
		// Without an arrow head the property is set to null.
		properties.put(MultiLine.START_ARROW, isArrowHead(grid[(int) start.y][(int) start.x]) ? MultiLine.ARROW : null);
		properties.put(MultiLine.END_ARROW, isArrowHead(grid[y][x]) ? MultiLine.ARROW : null);
		retVal.setProperties(properties);
		return retVal;
	}

	static boolean isArrowHead(char c) {
		return "<>^v".indexOf(c) >= 0;
	}
}
