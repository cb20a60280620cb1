/*
 * Builds the text of SQL profiling queries for one table, one query per metric, keyed by metric
 * name. Identifiers are double-quoted, and TOP 1 subqueries are used for the most and least
 * frequent values. Most queries alias each result column as A_ followed by that column's STCM id,
 * so a caller can map each value back to its column. No SQL is executed here; pattern assessment
 * only reports failure.
 */
package com.security;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class DefaultAssessmentQueries extends DataProfileJob {

	/**
	 * Returns SQL keyed by ROW_COUNT, UNIQUE_VALUE_COUNT, NULL_COUNT, MOST_FREQUENT_VALUE,
	 * LEAST_FREQUENT_VALUE, MAXIMUM_VALUE, MINIMUM_VALUE and REPEATED_COUNT. Each loop walks the
	 * column map in its own iteration order, so aliases follow that order. The map is expected to
	 * hold at least one column, since each builder's last characters are cut as the trailing
	 * separator.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {
		Map<String, String> assessmentQuery = new HashMap<String, String>();

		// Every dot-separated part is quoted. "S.T" becomes "S"."T", and "D.S.T" becomes
		// "D"."S"."T".
		String[] tableNameArray = dbTable.getTableName().split("\\.");
		String tableName;
		// With no dot the whole name is quoted once, so ORDERS becomes "ORDERS".
		if(tableNameArray.length > 1) {
			tableName = "\""+String.join("\".\"", tableNameArray)+"\"";
		} else {
			tableName = String.join("", "\"", dbTable.getTableName(), "\"");
		}

		StringBuilder rowCountQuery = new StringBuilder("SELECT ");
		StringBuilder uniquePercentQuery = new StringBuilder("SELECT ");

		// Both queries are built in one pass and read the table through the alias ALIAS. COUNT of
		// a column skips nulls, so the counts cover non-null values only. For columns a and b with
		// ids 7 and 9 the first query reads SELECT COUNT( ALIAS."a")  A_7, COUNT( ALIAS."b")  A_9
		// FROM "T" ALIAS.
		for(DBColumn dbColumn : dbTable.getColumnMap().values()) {
			rowCountQuery.append("COUNT( ALIAS").append('.').append('"').append(dbColumn.getColumnName()).append('"').append(") ").append(" A_").append(dbColumn.getSTCMId()).append(", ");
			uniquePercentQuery.append("COUNT(DISTINCT(").append(" ALIAS").append('.').append('"').append(dbColumn.getColumnName()).append('"').append(")) A_").append(dbColumn.getSTCMId()).append(", ");
		}

		// Removes the ", " left by the last column before FROM is appended.
		rowCountQuery.delete(rowCountQuery.length()-2, rowCountQuery.length());
		rowCountQuery.append(" FROM ").append(tableName).append(" ALIAS");
		assessmentQuery.put("ROW_COUNT", rowCountQuery.toString());

		uniquePercentQuery.delete(uniquePercentQuery.length()-2, uniquePercentQuery.length());
		uniquePercentQuery.append(" FROM ").append(tableName).append(" ALIAS");
		assessmentQuery.put("UNIQUE_VALUE_COUNT", uniquePercentQuery.toString());

		StringBuilder nullQuery = new StringBuilder("SELECT ");

		// Nulls are total rows minus non-null values; 10 rows with 8 values gives 2.
		for(DBColumn dbColumn : dbTable.getColumnMap().values()) {
			nullQuery.append("count(*) - count(").append('"').append(dbColumn.getColumnName()).append('"').append(")").append(" A_").append(dbColumn.getSTCMId()).append(", ");
		}
		nullQuery.delete(nullQuery.length()-2, nullQuery.length());
		nullQuery.append(" FROM ").append(tableName);

		assessmentQuery.put("NULL_COUNT", nullQuery.toString());

		StringBuilder mostFreValuequery = new StringBuilder("SELECT ");
		// Each column gets a scalar subquery whose value has a non-null row count equal to the
		// largest per-value count; TOP 1 keeps one value when several tie. The subquery is aliased
		// with the quoted column name rather than A_ plus the id.
		for(DBColumn dbColumn : dbTable.getColumnMap().values()) {
			mostFreValuequery.append("(SELECT TOP 1 ").append('"').append(dbColumn.getColumnName()).append('"').append(" FROM ")
					.append(tableName).append(" WHERE ").append('"').append(dbColumn.getColumnName()).append('"').append(" IS NOT NULL ")
					.append("GROUP BY ").append('"').append(dbColumn.getColumnName()).append('"')
					.append(" HAVING COUNT(*) = (")
					.append(" SELECT MAX(ALIAS.COUNTS").append(") FROM (").append("SELECT ")
					.append('"').append(dbColumn.getColumnName()).append('"').append(" , COUNT(*) AS COUNTS ")
					.append("FROM ").append(tableName).append(" WHERE ")
					.append('"').append(dbColumn.getColumnName()).append('"').append(" IS NOT NULL ").append("GROUP BY ")
					.append('"').append(dbColumn.getColumnName()).append('"')
					.append(" ")
					.append(") ALIAS"
					)
					.append("))").append('"').append(dbColumn.getColumnName()).append('"').append(',');
		}

		// Only one character is cut, because this builder separates entries with a bare comma.
		assessmentQuery.put("MOST_FREQUENT_VALUE", mostFreValuequery.toString().substring(0, mostFreValuequery.toString().length()-1));

		StringBuilder leastFreValuequery = new StringBuilder("SELECT ");
		// Same shape as the most-frequent query, but it matches the smallest per-value count
		// through MIN over TEMP_COUNT.
		for(DBColumn dbColumn : dbTable.getColumnMap().values()) {
			leastFreValuequery.append("(SELECT TOP 1 ").append('"').append(dbColumn.getColumnName()).append('"').append(" FROM ")
                    .append(tableName).append(" WHERE ").append('"').append(dbColumn.getColumnName()).append('"').append(" IS NOT NULL ")
                    .append("GROUP BY ").append('"').append(dbColumn.getColumnName()).append('"')
                    .append(" HAVING COUNT(*) = (")
                    .append(" SELECT MIN(ALIAS.TEMP_COUNT").append(") FROM (").append("SELECT ")
                    .append('"').append(dbColumn.getColumnName()).append('"').append(" , COUNT(*) AS TEMP_COUNT ")
                    .append("FROM ").append(tableName).append(" WHERE ")
                    .append('"').append(dbColumn.getColumnName()).append('"').append(" IS NOT NULL ").append("GROUP BY ")
                    .append('"').append(dbColumn.getColumnName()).append('"')
                    .append(" ")
                    .append(") ALIAS"
                    )
                    .append("))").append('"').append(dbColumn.getColumnName()).append('"').append(',');
		}

		assessmentQuery.put("LEAST_FREQUENT_VALUE", leastFreValuequery.toString().substring(0, leastFreValuequery.toString().length()-1));

		StringBuilder maximumValueQueryBuilder = new StringBuilder("SELECT ");
		// MAX and MIN skip nulls and compare values by the column's own type.
		for(DBColumn dbColumn : dbTable.getColumnMap().values()) {
			maximumValueQueryBuilder.append("MAX(").append('"').append(dbColumn.getColumnName()).append('"').append(')').append(' ').append("A_").append(dbColumn.getSTCMId()).append(", ");
		}
		maximumValueQueryBuilder.delete(maximumValueQueryBuilder.length()-2, maximumValueQueryBuilder.length());
		maximumValueQueryBuilder.append(" FROM ").append(tableName);
		assessmentQuery.put("MAXIMUM_VALUE", maximumValueQueryBuilder.toString());

		StringBuilder MinimumValueQueryBuilder = new StringBuilder("SELECT ");
		for(DBColumn dbColumn : dbTable.getColumnMap().values()) {
			MinimumValueQueryBuilder.append("MIN(").append('"').append(dbColumn.getColumnName()).append('"').append(')').append(' ').append("A_").append(dbColumn.getSTCMId()).append(", ");
		}
		MinimumValueQueryBuilder.delete(MinimumValueQueryBuilder.length()-2, MinimumValueQueryBuilder.length());
		MinimumValueQueryBuilder.append(" FROM ").append(tableName);
		assessmentQuery.put("MINIMUM_VALUE", MinimumValueQueryBuilder.toString());

		StringBuilder repeatedCountQueryBuilder = new StringBuilder("SELECT ");
		// The inner query counts non-null rows per distinct value, and the outer COUNT keeps only
		// groups larger than one. The result is how many values repeat: 'x','x','y' gives 1.
		for(DBColumn dbColumn : dbTable.getColumnMap().values()) {
			repeatedCountQueryBuilder.append("COUNT(").append("A_").append(dbColumn.getSTCMId()).append(')').append(" A_").append(dbColumn.getSTCMId())
			.append(" FROM ")
			.append(" (select count(") .append('"').append(dbColumn.getColumnName()).append('"').append(')').append("A_").append(dbColumn.getSTCMId()).append(" FROM ").append(tableName)
			.append(" GROUP BY ").append('"').append(dbColumn.getColumnName()).append("\") T ")
			.append("WHERE T.").append("A_").append(dbColumn.getSTCMId()).append(" > 1").append(", ");
		}
		// No FROM is appended here, because each column's fragment already selects from its own
		// derived table T.
		repeatedCountQueryBuilder.delete(repeatedCountQueryBuilder.length()-2, repeatedCountQueryBuilder.length());
		assessmentQuery.put("REPEATED_COUNT", repeatedCountQueryBuilder.toString());

		return assessmentQuery;
	}

	/**
	 * Runs nothing and returns an unsuccessful status with no user object.
	 */
	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConn, SMEnvironment smEnv, DBTable dbTable,
			DBColumn dbColumn) {
		return new RequestStatus(false);
	}
}
