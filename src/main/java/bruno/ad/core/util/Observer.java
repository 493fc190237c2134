package bruno.ad.core.util;

/** Receives one answer, for instance from a dialog (null when cancelled). */
public interface Observer<T> {

	void update(T t);
}
