package com.security;

import java.util.ArrayList;
import java.util.List;

/**
 * The search filters of a metadata dashboard grid turned into SQL: a clause to append to the
 * query's WHERE clause and the values of its placeholders, in order.
 */
public class MetaDataDashboardSearchCriteria {

	/**
	 * Empty by default, so appending it leaves the query unchanged. The parameters must match the
	 * clause's placeholders in order.
	 */
	public String whereClause = "";
	public List<Object> parameters = new ArrayList<>();

	public MetaDataDashboardSearchCriteria() {
	}

	public MetaDataDashboardSearchCriteria(String whereClause, List<Object> parameters) {
		this.whereClause = whereClause;
		this.parameters = parameters;
	}
}
