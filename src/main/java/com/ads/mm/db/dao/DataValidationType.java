package com.ads.mm.db.dao;

/**
 * The kinds of field validation a metadata object runs before it is saved: a required value, a
 * maximum length and a regular expression.
 */
public enum DataValidationType {
	/**
	 * DBOperationHelper keeps one result per field for each of these kinds.
	 */
	MANDATORY, LENGTH, REGEX
}
