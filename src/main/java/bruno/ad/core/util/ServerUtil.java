/*
 * Reads and writes whole files as UTF-8 text, turning an IOException into an unchecked exception.
 */
package bruno.ad.core.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ServerUtil {

	public static String file2string(String fileName) {
		try {
			return new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8);
		}
		catch (IOException e) {
			throw propagateError(e);
		}
	}

	public static void string2file(String fileName, String content) {
		try {
			Files.write(Paths.get(fileName), content.getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e) {
			throw propagateError(e);
		}
	}

	/**
	 * With an empty message, CommonUtil returns a RuntimeException as it is and wraps anything
	 * else, such as an IOException.
	 */
	public static RuntimeException propagateError(Throwable t) {
		return CommonUtil.propagateError("", t);
	}
}
