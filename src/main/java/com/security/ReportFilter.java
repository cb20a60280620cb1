package com.security;

import org.apache.commons.text.StringEscapeUtils;

/** A filter of the preview report's cell texts: escapes them for the HTML page that shows them. */
public class ReportFilter {

	/**
	 * Null gives empty text, so the page never shows "null".
	 */
	public String apply(String value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml4(value);
	}
}
