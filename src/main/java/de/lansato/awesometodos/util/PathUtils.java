package de.lansato.awesometodos.util;

/**
 * Static helpers for trimming {@code _}-separated placeholder paths.
 */
public final class PathUtils {

	private PathUtils() {}

	/** Removes the last {@code number} separator-delimited segments from the end of {@code string}. */
	public static String cutBack(String string, int number, String separator) {
		for (int i = 0; i < number; i++) {
			// Example: "a_b_c" with 2 gives "a". Throws when fewer separators than number remain.
			string = string.substring(0, string.lastIndexOf(separator));
		}
		return string;
	}

	/** Removes the first {@code number} separator-delimited segments from the start of {@code string}. */
	public static String cutFront(String string, int number, String separator) {
		for (int i = 0; i < number; i++) {
			// Example: "a_b_c" with 1 gives "b_c"; with no separator left, the string stays
			// unchanged.
			string = string.substring(string.indexOf(separator) + 1);
		}
		return string;
	}
}
