/*
 * Translates event positions from mouse coordinates into model coordinates before the rest of the
 * editor handles them, treating charSize as one cell and the first cell as a margin.
 */
package bruno.ad.core.editor;

import bruno.ad.core.model.Position;

/**
 * Convert events' positions coordinates
 * from mouse coordinates to/from model coordinates
 */
public abstract class EditorWithMouseCoords extends EditorWithEventsWrapped {

    public Position charSize;

    EditorWithMouseCoords(Position charSize) {
        this.charSize = charSize;
    }

    public Position mouseCoord2model(Position p) {
        // Removes the one-cell margin, divides per axis and rounds to the nearest cell; with
        // charSize (8,16), mouse (40,48) gives (32/8, 32/16) = (4,2).
        return p.minus(charSize).dividedBy(charSize).round();
    }

    public Position model2mouseCoord(Position p) {
        // Inverse for whole cells: with the same charSize, (4,2) becomes (32,32) plus (8,16), that
        // is (40,48).
        return p.round().multipliedBy(charSize).plus(charSize);
    }

    @Override
    public void handleEvent(Event event) {
        // Events without a position pass through unchanged.
        if (event.getCurrentPosition() != null) {
            event.setCurrentPosition(mouseCoord2model(event.getCurrentPosition()));
        }
        super.handleEvent(event);
    }

    @Override
    public String getStatus() {
        StringBuffer retVal = new StringBuffer();
        retVal.append("\n charSize:");
        retVal.append(charSize);
        retVal.append(super.getStatus());
        return retVal.toString();
    }

    public Position getCharSize() {
        return charSize;
    }
}
