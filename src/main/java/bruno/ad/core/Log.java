package bruno.ad.core;

/**
 * Console log. Debug lines are printed only when the system property bruno.ad.debug is true.
 */
public class Log {

	static boolean debug = Boolean.getBoolean("bruno.ad.debug");

	public static void debug(Object... parts) {
		if (debug) {
			System.out.println(join(parts));
		}
	}

	public static void error(Object... parts) {
		System.err.println(join(parts));
	}

	static String join(Object... parts) {
		StringBuffer retVal = new StringBuffer();
		for (Object part : parts) {
			retVal.append(part);
		}
		return retVal.toString();
	}
}
