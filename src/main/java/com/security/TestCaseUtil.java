package com.security;

/** Small helpers for test case documents. */
public class TestCaseUtil {

	/** The part of a copied test case document's title that names the mapping: "_" and its id. */
	public static String getMappingSuffix(String mappingId) {
		// A mapping id of 42 gives "_42"; a null id gives "_null".
		return "_" + mappingId;
	}
}
