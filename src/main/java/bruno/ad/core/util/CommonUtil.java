package bruno.ad.core.util;

public class CommonUtil {

	/** wraps a checked error in a RuntimeException, for the caller to throw. */
	public static RuntimeException propagateError(String message, Throwable t) {
		if (t instanceof RuntimeException && message.length() == 0) {
			return (RuntimeException) t;
		}
		return new RuntimeException(message, t);
	}

	/** "undo" gives "Undo". */
	public static String toTitleCase(String s) {
		if (s.length() == 0) {
			return s;
		}
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/** pads the string with spaces up to the width. */
	public static String toWidth(String s, int width) {
		StringBuffer retVal = new StringBuffer(s);
		while (retVal.length() < width) {
			retVal.append(' ');
		}
		return retVal.toString();
	}
}
