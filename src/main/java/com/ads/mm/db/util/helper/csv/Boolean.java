/*
 * Construction succeeds only if the string matches one of ten yes/no spellings, ignoring case, so
 * building this object serves as a boolean-format check; null or any other text throws.
 */
package com.ads.mm.db.util.helper.csv;

public class Boolean {

	public Boolean(String data) throws Exception{

		String toCheck = data;

		if (toCheck == null) {
			throw new Exception("Boolean value cannot be null");
		}

		if ("Y".equalsIgnoreCase(toCheck)) return;
		if ("YES".equalsIgnoreCase(toCheck)) return;
		if ("T".equalsIgnoreCase(toCheck)) return;
		if ("1".equalsIgnoreCase(toCheck)) return;
		if ("true".equalsIgnoreCase(toCheck)) return;
		
		if ("N".equalsIgnoreCase(toCheck)) return;
		if ("NO".equalsIgnoreCase(toCheck)) return;
		if ("F".equalsIgnoreCase(toCheck)) return;
		if ("0".equalsIgnoreCase(toCheck)) return;
		if ("false".equalsIgnoreCase(toCheck)) return;

		// No trimming is done, so input such as "yes " with a trailing space ends up here.
		throw new Exception("Is Not Boolean");
	}
	
	
}
