package com.security;

import java.util.ArrayList;
import java.util.List;

/**
 * A search condition to append to a query's WHERE clause, with the values of its placeholders in
 * the order they appear.
 */
public class CriteriaVo {

	/**
	 * Both default to empty, never null, for the no-argument constructor; the list can be appended
	 * to.
	 */
	public String condition = "";
	public List<Object> parameters = new ArrayList<>();

	public CriteriaVo() {
	}

	/**
	 * The list is kept as given, not copied. Its values must match the condition's placeholders in
	 * number and order.
	 */
	public CriteriaVo(String condition, List<Object> parameters) {
		this.condition = condition;
		this.parameters = parameters;
	}
}
