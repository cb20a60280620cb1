package com.security;

/**
 * The code automation template (CAT) runner and web-service reply builder under the name its
 * callers use; the work is XmlConverter's (running a template by name, JSON to XML, the replies
 * to a failed sign-in).
 */
public class CatTemplateService extends XmlConverter {

	public CatTemplateService() {
		super();
	}

	/** The reply to a request whose sign-in failed, in the caller's format ("xml" or JSON). */
	public static String buildStatusResponse(String statusMessage, String format) {
		// Delegates unchanged; the reply's shape and the handling of the format are
		// buildLoginFailedResponse's.
		return buildLoginFailedResponse(statusMessage, format);
	}
}
