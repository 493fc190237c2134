package bruno.ad.core.editor;

/**
 * Each event starts from the committed data; only an event that raises the modification flag is
 * kept.
 */
public abstract class EditorWithEventsWrapped extends EditorWithRevertAndCommit {

	public void handleEvent(Event event) {
		try {
			revertToSaved();
			rawHandleEvent(event);
			afterEvent();
			maybeOnModified();
		}
		catch (Throwable t) {
			handleException(t);
		}
	}
}
