/*
 * Carries either a command name or a mouse event type with a position. The factories fill only the
 * fields their kind uses.
 */
package bruno.ad.core.editor;

import bruno.ad.core.model.Position;

/** A command, or a mouse event at a position. */
public class Event {

	public enum EventType {
		Command, Click, DoubleClick, DragStart, DragRelease, Move
	}

	public EventType eventType;
	String command;
	Position currentPosition;
	boolean shift;
	/**
	 * True unless set by getClickEvent; the other factories leave it true.
	 */
	boolean leftButton = true;

	public static Event getCommandEvent(String command) {
		Event retVal = new Event();
		retVal.eventType = EventType.Command;
		retVal.command = command;
		return retVal;
	}

	/**
	 * shift stays false; for a click event getClickEvent sets it afterwards.
	 */
	public static Event getMouseEvent(EventType eventType, Position position) {
		Event retVal = new Event();
		retVal.eventType = eventType;
		retVal.currentPosition = position;
		return retVal;
	}

	public static Event getClickEvent(Position position, boolean shift, boolean left) {
		Event retVal = getMouseEvent(EventType.Click, position);
		retVal.shift = shift;
		retVal.leftButton = left;
		return retVal;
	}

	public String getCommand() {
		return command;
	}

	public Position getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(Position currentPosition) {
		this.currentPosition = currentPosition;
	}

	public boolean isShift() {
		return shift;
	}

	public boolean isLeftButton() {
		return leftButton;
	}
}
