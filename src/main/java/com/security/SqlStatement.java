package com.security;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQL text a QueryBuilder produced and the values of its parameters, in bind order. Only
 * String and Integer values are bound by QueryExecutor.
 */
public class SqlStatement {

	/**
	 * Both fields are public and mutable. The constructor keeps the caller's list itself, so a
	 * later change to that list changes the bound parameters.
	 */
	public String sql = null;
	public List<Object> parameters = new ArrayList<>();

	public SqlStatement() {
	}

	public SqlStatement(String sql, List<Object> parameters) {
		this.sql = sql;
		this.parameters = parameters;
	}
}
