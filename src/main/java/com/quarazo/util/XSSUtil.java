package com.quarazo.util;

import java.util.regex.Pattern;

/**
 * Strips script content from text that comes from a request before it is stored or shown:
 * script and style blocks, event handler attributes, "javascript:"/"vbscript:" URLs, eval() and
 * CSS expression() calls. Other text, including plain '&' and '<' that open no tag, stays as it is.
 */
public class XSSUtil {

	/**
	 * Whole script and style blocks come first. If the bare-tag patterns ran first, they would
	 * strip the tags and leave the body as text.
	 */
	private static final Pattern[] PATTERNS = new Pattern[] {
			Pattern.compile("<script[^>]*>.*?</script\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
			Pattern.compile("<style[^>]*>.*?</style\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
			Pattern.compile("</?script[^>]*>", Pattern.CASE_INSENSITIVE),
			Pattern.compile("<(iframe|object|embed|applet|meta|link|base|form)[^>]*>", Pattern.CASE_INSENSITIVE),
			Pattern.compile("</(iframe|object|embed|applet|form)\\s*>", Pattern.CASE_INSENSITIVE),
			Pattern.compile("src[\\s]*=[\\s]*(['\"])(javascript|vbscript|data):[^'\"]*\\1", Pattern.CASE_INSENSITIVE),
			Pattern.compile("eval\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
			Pattern.compile("expression\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
			Pattern.compile("(javascript|vbscript)\\s*:", Pattern.CASE_INSENSITIVE),
			Pattern.compile("\\bon[a-z]+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]*)", Pattern.CASE_INSENSITIVE) };

	private static final Pattern SAFE_URI = Pattern.compile("^(https?|ftp|ftps|file|mailto|smb)://.*|^mailto:.*|^\\\\\\\\.*|^[^:]*$|^[a-zA-Z]:[\\\\/].*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private XSSUtil() {
	}

	/** Returns the value with script content removed; null stays null. */
	public static String sanitize(String value) {
		if (value == null)
			return null;
		// NUL characters go first, so none can split a keyword and slip it past the patterns.
		String cleaned = value.replace("\0", "");
		String previous;
		// Repeats until nothing changes, because a removal can join text into a new match:
		// "<scr<script>ipt>" leaves "<script>". Each pass only shortens the text, so the loop
		// ends.
		do {
			previous = cleaned;
			for (Pattern pattern : PATTERNS)
				cleaned = pattern.matcher(cleaned).replaceAll("");
		} while (!cleaned.equals(previous));
		return cleaned;
	}

	/**
	 * A document link is kept only when it is a web, file or share address (or a plain path);
	 * any other scheme, such as "javascript:" or "data:", gives an empty link.
	 */
	public static String sanitizeDocUri(String uri) {
		if (uri == null)
			return null;
		String trimmed = uri.trim();
		if (trimmed.isEmpty())
			return trimmed;
		if (!SAFE_URI.matcher(trimmed).matches())
			return "";
		// A link that passes the scheme check still goes through sanitize().
		return sanitize(trimmed);
	}
}
