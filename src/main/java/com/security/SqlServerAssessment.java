/*
 * Builds the SQL Server text of a table's column profiling queries and returns them keyed by
 * metric name, without executing them. Each metric gets one query whose select list has one entry
 * per column in the table's column map, mostly aliased A_ plus the column's STCM id so results can
 * be matched back to columns. The table name is double-quoted and column names are bracketed.
 * Pattern assessment returns a status built from false and does not use the connection.
 */
package com.security;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SqlServerAssessment extends DataProfileJob{

	/**
	 * Returns a raw map from metric key (ROW_COUNT, UNIQUE_VALUE_COUNT, NULL_COUNT,
	 * MOST_FREQUENT_VALUE, LEAST_FREQUENT_VALUE, MAXIMUM_VALUE, MINIMUM_VALUE, REPEATED_COUNT) to
	 * SQL text. Each builder trims its last two characters to drop the trailing separator, which
	 * assumes the table has at least one column.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {

		Map assessmentQueriesMap = new HashMap();
		// A name such as sales.orders becomes "sales"."orders", a name without a dot is quoted
		// whole, and any parts after the second are not used.
		String[] dbSchemaName = dbTable.getTableName().split("\\.");
		String qbOwnderTableName;
		if(dbSchemaName.length > 1)
			qbOwnderTableName = "\"" + dbSchemaName[0] + "\".\"" + dbSchemaName[1] + "\"";
		else  
			qbOwnderTableName = String.join("", "\"" ,dbTable.getTableName(),"\"" );

		StringBuilder builderRowCount = new StringBuilder("SELECT ");
		StringBuilder builderUniqueCount  = new StringBuilder("SELECT ");
		// Every loop below iterates this same collection, so the column order in each query
		// follows the map's iteration order.
		Collection<DBColumn> columns = dbTable.getColumnMap().values();

		// COUNT over a column counts only non-null values, so ROW_COUNT yields each column's
		// non-null count and COUNT(DISTINCT ...) its number of distinct non-null values.
		for (DBColumn dbColumn : columns) {
			builderRowCount.append("COUNT( ALIAS").append('.').append('[').append(dbColumn.getColumnName()).append(']').append(") ").append(" A_").append(dbColumn.getSTCMId())
			.append(", ");
			builderUniqueCount.append("COUNT(DISTINCT(").append(" ALIAS").append('.').append('[').append(dbColumn.getColumnName()).append(']')
			.append(")) A_").append(dbColumn.getSTCMId()).append(", ");
		}
		builderRowCount.delete(builderRowCount.length() - 2, builderRowCount.length());
		// These two queries qualify columns through the table alias ALIAS, while the later queries
		// use bare bracketed names.
		builderRowCount.append(" FROM ").append(qbOwnderTableName).append(" ALIAS");
		assessmentQueriesMap.put("ROW_COUNT", builderRowCount.toString());

		builderUniqueCount.delete(builderUniqueCount.length() - 2, builderUniqueCount.length());
		builderUniqueCount.append(" FROM ").append(qbOwnderTableName).append(" ALIAS");
		assessmentQueriesMap.put("UNIQUE_VALUE_COUNT", builderUniqueCount.toString());

		StringBuilder builderCount = new StringBuilder("SELECT ");
		for (DBColumn dbColumn : columns) {
			// Nulls per column are total rows minus non-null values, so 10 rows with 7 non-null
			// values in a column give 3.
			builderCount.append("count(*) - count(").append('[').append(dbColumn.getColumnName()).append(']').append(")").append(" A_").append(dbColumn.getSTCMId()).append(", ");
		}
		builderCount.delete(builderCount.length() - 2, builderCount.length());
		builderCount.append(" FROM ").append(qbOwnderTableName);
		assessmentQueriesMap.put("NULL_COUNT", builderCount.toString());

		StringBuilder mostFreQuen = new StringBuilder();
		StringBuilder topINDataName = new StringBuilder("SELECT ");
		// Each column becomes a derived table holding a TOP 1 non-null value whose group count
		// equals the largest group count, aliased by the bracketed column name. The derived tables
		// are joined by commas, so a column with no non-null values yields an empty derived table
		// and the whole query returns no row.
		for (DBColumn dbColumn : columns) {
			mostFreQuen.append("(").append("SELECT TOP 1  ").append('[').append(dbColumn.getColumnName()).append(']').append(" FROM ").append(qbOwnderTableName).append(" WHERE ")
			.append('[').append(dbColumn.getColumnName()).append(']').append(" IS NOT NULL GROUP BY ").append('[').append(dbColumn.getColumnName()).append(']').append(" HAVING COUNT(1) = ")
			.append("( SELECT MAX(ALIAS.COUNTS").append(") FROM ").append("(SELECT ").append('[').append(dbColumn.getColumnName()).append(']').append(" , ").append("COUNT(1) COUNTS FROM ")
			.append(qbOwnderTableName).append(" WHERE ").append('[').append(dbColumn.getColumnName()).append(']').append(" IS NOT NULL GROUP BY ").append('[').append(dbColumn.getColumnName()).append(']')
			.append(") ALIAS))").append('[').append(dbColumn.getColumnName()).append(']').append(',');
			topINDataName.append('[').append(dbColumn.getColumnName()).append(']').append(" ,");
		}
		// Prefixes the select list, giving for columns a and b "SELECT [a] ,[b]  FROM" ahead of
		// the derived tables, then cuts the comma after the last one.
		mostFreQuen.insert(0, topINDataName.toString().substring(0, topINDataName.toString().length() - 1) + " FROM");
		assessmentQueriesMap.put("MOST_FREQUENT_VALUE", mostFreQuen.toString().substring(0, mostFreQuen.toString().length() - 1));

		StringBuilder leastFreQuen = new StringBuilder();
		StringBuilder tempTopINDataName = new StringBuilder("SELECT ");
		// Same shape as the most frequent query, but it keeps a value whose group count equals the
		// smallest count among the non-null groups.
		for (DBColumn dbColumn : columns) {
			leastFreQuen.append("(").append("SELECT TOP 1  ").append('[').append(dbColumn.getColumnName()).append(']').append(" FROM ").append(qbOwnderTableName).append(" WHERE ")
			.append('[').append(dbColumn.getColumnName()).append(']').append(" IS NOT NULL GROUP BY ").append('[').append(dbColumn.getColumnName()).append(']').append(" HAVING COUNT(1) = ")
			.append("( SELECT MIN(ALIAS.TEMP_COUNT").append(") FROM ").append("(SELECT ").append('[').append(dbColumn.getColumnName()).append(']').append(" , ").append("COUNT(1) TEMP_COUNT FROM ")
			.append(qbOwnderTableName).append(" WHERE ").append('[').append(dbColumn.getColumnName()).append(']').append(" IS NOT NULL GROUP BY ").append('[').append(dbColumn.getColumnName()).append(']')
			.append(") ALIAS))").append('[').append(dbColumn.getColumnName()).append(']').append(',');
			tempTopINDataName.append('[').append(dbColumn.getColumnName()).append(']').append(" ,");
		}
		leastFreQuen.insert(0, tempTopINDataName.toString().substring(0, tempTopINDataName.toString().length() - 1) + " FROM");
		assessmentQueriesMap.put("LEAST_FREQUENT_VALUE", leastFreQuen.toString().substring(0, leastFreQuen.toString().length() - 1));

		StringBuilder maximumBuilder = new StringBuilder("SELECT ");
		for (DBColumn dbColumn : columns) {
			// MAX and MIN ignore nulls, so a column with only nulls gets null here.
			maximumBuilder.append("MAX(").append('[').append(dbColumn.getColumnName()).append(']').append(')')
			.append(' ').append("A_").append(dbColumn.getSTCMId()).append(", ");
		}
		maximumBuilder.delete(maximumBuilder.length() - 2, maximumBuilder.length());
		maximumBuilder.append(" FROM ").append(qbOwnderTableName);
		assessmentQueriesMap.put("MAXIMUM_VALUE", maximumBuilder.toString());

		StringBuilder minimumBuilder = new StringBuilder("SELECT ");
		for (DBColumn dbColumn : columns) {
			minimumBuilder.append("MIN(").append('[').append(dbColumn.getColumnName()).append(']').append(')')
			.append(' ').append("A_").append(dbColumn.getSTCMId()).append(", ");
		}

		minimumBuilder.delete(minimumBuilder.length() - 2, minimumBuilder.length());
		minimumBuilder.append(" FROM ").append(qbOwnderTableName);
		assessmentQueriesMap.put("MINIMUM_VALUE", minimumBuilder.toString());

		StringBuilder repeatedBuilder = new StringBuilder("SELECT ");

		// Per column, the inner query counts non-null occurrences of each value and the outer
		// COUNT keeps groups above 1, i.e. values that appear more than once: values a, a, b, null
		// give groups of 2, 1 and 0, so the result is 1. Each fragment carries its own FROM and
		// fragments are joined by commas.
		for (DBColumn dbColumn : columns) {
			repeatedBuilder.append("COUNT(").append("A_").append(dbColumn.getSTCMId()).append(')').append(" A_").append(dbColumn.getSTCMId())
			.append(" FROM  ").append("(select count(").append('[').append(dbColumn.getColumnName()).append(']').append(')').append("A_").append(dbColumn.getSTCMId())
			.append(" FROM ").append(qbOwnderTableName).append(" GROUP BY ").append('[').append(dbColumn.getColumnName()).append("]) T WHERE T.").append("A_").append(dbColumn.getSTCMId())
			.append(" > 1").append(", ");
		}


		// Only the trailing comma and space are removed; no FROM is appended because each fragment
		// already has one.
		repeatedBuilder.delete(repeatedBuilder.length() - 2, repeatedBuilder.length());
		assessmentQueriesMap.put("REPEATED_COUNT", repeatedBuilder.toString());

		return assessmentQueriesMap;
	}

	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest,
			Connection quickConnection, SMEnvironment smEnvironment, DBTable dbTable,
			DBColumn dbColumn) {
		return new RequestStatus<>(false);
	}

}
