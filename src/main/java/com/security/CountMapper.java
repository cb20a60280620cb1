/*
 * Reads the COUNT column of the first row only, returning 0 when the result set is null or has no
 * rows.
 */
package com.security;

import lombok.SneakyThrows;

import java.sql.ResultSet;

public class CountMapper implements ResultSetMapper {
	@Override
	@SneakyThrows
	public final Object map(ResultSet resultSet) {
		int total = 0;
		if (resultSet != null && resultSet.next())
			total = resultSet.getInt("COUNT");
		return total;
	}
}
