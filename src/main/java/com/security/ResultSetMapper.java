/*
 * Turns an open result set into one result of type T.
 */
package com.security;

import java.sql.ResultSet;

public interface ResultSetMapper<T> {
	public T map(ResultSet rs);
}
