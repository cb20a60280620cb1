/*
 * Base for mappers that return one list per result set; map defers to mapRows, whose default
 * result is empty.
 */
package com.security;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public abstract class ListResultSetMapper implements ResultSetMapper {

	public List<Object> mapRows(ResultSet rs) {
		return new ArrayList<Object>();
	}

	@Override
	public Object map(ResultSet rs) {
		return mapRows(rs);
	}

}
