package bruno.ad.core.util;

/** An Observable whose changed flag can be raised from outside. */
@SuppressWarnings("deprecation")
public class Observable extends java.util.Observable {

	@Override
	public synchronized void setChanged() {
		super.setChanged();
	}
}
