package com.brivonix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.springframework.test.web.servlet.ResultMatcher;

/** Result checks of the tests of this package that need no matcher library: the view's name, a request attribute. */
final class WebExpect {

	private WebExpect() {
	}

	static ResultMatcher viewName(final String name) {
		// A result without a ModelAndView compares as a null name, so it fails as an assertion
		// rather than with a NullPointerException.
		return result -> assertEquals(name, result.getModelAndView() == null ? null : result.getModelAndView().getViewName(), "view name");
	}

	static ResultMatcher attribute(final String name, final Object value) {
		// The check uses equals, so a String never matches an attribute of another type.
		return result -> assertEquals(value, result.getRequest().getAttribute(name), "request attribute " + name);
	}
}
