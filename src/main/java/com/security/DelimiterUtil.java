package com.security;

/**
 * Delimiters of flat-file environments as they are shown and edited: a delimiter that was never
 * set (null, or the text "null" left by string concatenation) reads as empty. Escapes such as
 * "\t" and "\n" are kept as stored; the readers of the files turn them into the characters.
 */
public class DelimiterUtil {

	private DelimiterUtil() {
	}

	public static String resolveDelimiter(String delimiter) {
		// Only the exact lowercase "null" is treated as unset. Blank values pass through
		// unchanged.
		if (delimiter == null || "null".equals(delimiter)) {
			return "";
		}
		return delimiter;
	}
}
