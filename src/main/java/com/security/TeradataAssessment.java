/*
 * Builds Teradata column profiling queries for a table and runs pattern assessment for one column.
 * buildAssessmentQueries only returns SQL text keyed by metric, with identifiers in double quotes
 * and per-column results aliased A_ plus the column's STCM id. doPatternAssessment fills one
 * loaded query template twice, ordered descending for most frequent and ascending for least
 * frequent patterns, runs those enabled by both the request and the inherited pattern counts, and
 * returns the patterns as the status's user object. Failures come back through the returned status
 * rather than as exceptions.
 */
package com.security;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TeradataAssessment extends  DataProfileJob{

	private static final Logger logger = LogManager.getLogger(TeradataAssessment.class);

	/**
	 * Returns a raw map from metric key to SQL text without executing anything. Each select-list
	 * builder trims its last two characters to remove the trailing separator, which assumes the
	 * table has at least one column.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {

		Map assessmentQueriesMap = new HashMap();
		// A name such as sales.orders becomes "sales"."orders", a name without a dot is quoted
		// whole, and parts after the second are dropped.
		String[] dbSchemaName = dbTable.getTableName().split("\\.");
		String qbOwnderTableName;
		if(dbSchemaName.length > 1)
			qbOwnderTableName = "\"" + dbSchemaName[0] + "\".\"" + dbSchemaName[1] + "\"";
		else  
			qbOwnderTableName = String.join("", "\"" ,dbTable.getTableName(),"\"" );

		StringBuilder builderRowCount = new StringBuilder("SELECT ");
		StringBuilder builderUniqueCount  = new StringBuilder("SELECT ");
		// All loops iterate this collection, so every query lists columns in the map's iteration
		// order.
		Collection<DBColumn> columns = dbTable.getColumnMap().values();

		// COUNT of a column skips nulls, so ROW_COUNT gives each column's non-null count and
		// UNIQUE_VALUE_COUNT its distinct non-null count.
		for (DBColumn dbColumn : columns) {
			builderRowCount.append("COUNT(").append('\"').append(dbColumn.getColumnName()).append('\"').append(") ").append(" A_").append(dbColumn.getSTCMId())
			.append(", ");
			builderUniqueCount.append("COUNT(DISTINCT(").append('\"').append(dbColumn.getColumnName()).append('\"')
			.append(")) A_").append(dbColumn.getSTCMId()).append(", ");
		}
		builderRowCount.delete(builderRowCount.length() - 2, builderRowCount.length());
		builderRowCount.append(" FROM ").append(qbOwnderTableName);
		assessmentQueriesMap.put("ROW_COUNT", builderRowCount.toString());

		builderUniqueCount.delete(builderUniqueCount.length() - 2, builderUniqueCount.length());
		builderUniqueCount.append(" FROM ").append(qbOwnderTableName);
		assessmentQueriesMap.put("UNIQUE_VALUE_COUNT", builderUniqueCount.toString());

		StringBuilder builderCount = new StringBuilder("SELECT ");
		for (DBColumn dbColumn : columns) {
			// Nulls are total rows minus non-null values: 10 rows with 7 non-null values give 3.
			builderCount.append("count(*) - count(").append('\"').append(dbColumn.getColumnName()).append('\"').append(")").append(" A_").append(dbColumn.getSTCMId()).append(", ");
		}
		builderCount.delete(builderCount.length() - 2, builderCount.length());
		builderCount.append(" FROM ").append(qbOwnderTableName);
		assessmentQueriesMap.put("NULL_COUNT", builderCount.toString());

		StringBuilder mostFreQuen = new StringBuilder();
		// For each column, selects a non-null value whose group count equals the maximum group
		// count, with TOP 1 keeping a single row when several values tie. The texts for successive
		// columns are appended back to back without any separator.
		for (DBColumn dbColumn : columns) {
			mostFreQuen.append("SELECT TOP 1  ").append('\"').append(dbColumn.getColumnName()).append('\"').append(" FROM ").append(qbOwnderTableName).append(" WHERE ")
			.append('\"').append(dbColumn.getColumnName()).append('\"').append(" IS NOT NULL GROUP BY ").append('\"').append(dbColumn.getColumnName()).append('\"').append(" HAVING COUNT(1) = ")
			.append("( SELECT MAX(TDALIAS.COUNTS").append(") FROM ").append("(SELECT ").append('\"').append(dbColumn.getColumnName()).append('\"').append(" , ").append("COUNT(1) COUNTS FROM ")
			.append(qbOwnderTableName).append(" WHERE ").append('\"').append(dbColumn.getColumnName()).append('\"').append(" IS NOT NULL GROUP BY ").append('\"').append(dbColumn.getColumnName()).append('\"')
			.append(") TDALIAS)");
		}
		assessmentQueriesMap.put("MOST_FREQUENT_VALUE", mostFreQuen.toString());

		StringBuilder leastFreQuen = new StringBuilder();
		// Same shape as the most frequent query, but matches the minimum group count among
		// non-null values.
		for (DBColumn dbColumn : columns) {
			leastFreQuen.append("SELECT TOP 1  ").append('\"').append(dbColumn.getColumnName()).append('\"').append(" FROM ").append(qbOwnderTableName).append(" WHERE ")
			.append('\"').append(dbColumn.getColumnName()).append('\"').append(" IS NOT NULL GROUP BY ").append('\"').append(dbColumn.getColumnName()).append('\"').append(" HAVING COUNT(1) = ")
			.append("( SELECT MIN(TDALIAS.COUNTS").append(") FROM ").append("(SELECT ").append('\"').append(dbColumn.getColumnName()).append('\"').append(" , ").append("COUNT(1) COUNTS FROM ")
			.append(qbOwnderTableName).append(" WHERE ").append('\"').append(dbColumn.getColumnName()).append('\"').append(" IS NOT NULL GROUP BY ").append('\"').append(dbColumn.getColumnName()).append('\"')
			.append(") TDALIAS)");
		}
		assessmentQueriesMap.put("LEAST_FREQUENT_VALUE", leastFreQuen.toString());

		StringBuilder maximumBuilder = new StringBuilder("SELECT ");
		for (DBColumn dbColumn : columns) {
			// MAX and MIN ignore nulls, so a column holding only nulls yields null.
			maximumBuilder.append("MAX(").append('\"').append(dbColumn.getColumnName()).append('\"').append(')')
			.append(' ').append("A_").append(dbColumn.getSTCMId()).append(", ");
		}
		maximumBuilder.delete(maximumBuilder.length() - 2, maximumBuilder.length());
		maximumBuilder.append(" FROM ").append(qbOwnderTableName);
		assessmentQueriesMap.put("MAXIMUM_VALUE", maximumBuilder.toString());

		StringBuilder minimumBuilder = new StringBuilder("SELECT ");
		for (DBColumn dbColumn : columns) {
			minimumBuilder.append("MIN(").append('\"').append(dbColumn.getColumnName()).append('\"').append(')')
			.append(' ').append("A_").append(dbColumn.getSTCMId()).append(", ");
		}

		minimumBuilder.delete(minimumBuilder.length() - 2, minimumBuilder.length());
		minimumBuilder.append(" FROM ").append(qbOwnderTableName);
		assessmentQueriesMap.put("MINIMUM_VALUE", minimumBuilder.toString());

		StringBuilder repeatedBuilder = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : columns) {
			// The inner query counts non-null occurrences per value and the outer COUNT keeps
			// groups above 1: values x, x, y, null give groups of 2, 1 and 0, so the column's
			// result is 1. Each fragment has its own FROM and fragments are joined by commas.
			repeatedBuilder.append("COUNT(").append("A_").append(dbColumn.getSTCMId()).append(')').append(" A_").append(dbColumn.getSTCMId())
			.append(" FROM  ").append("(select count(").append('\"').append(dbColumn.getColumnName()).append('\"').append(')').append("A_").append(dbColumn.getSTCMId())
			.append(" FROM ").append(qbOwnderTableName).append(" GROUP BY ").append('\"').append(dbColumn.getColumnName()).append("\") T WHERE T.").append("A_").append(dbColumn.getSTCMId())
			.append(" > 1").append(", ");
		}


		// Only the trailing comma and space are cut; no outer FROM is added since each fragment
		// holds one.
		repeatedBuilder.delete(repeatedBuilder.length() - 2, repeatedBuilder.length());
		assessmentQueriesMap.put("REPEATED_COUNT", repeatedBuilder.toString());

		return assessmentQueriesMap;
	}

	/**
	 * Collects up to the inherited counts of most and least frequent patterns for one column as
	 * ColumnDataProfilePattern entries, type 1 for most frequent and 2 for least frequent, each
	 * ranked from 1 in result order. The status starts successful; on any exception it is marked
	 * failed with the exception message and its user object is left unset.
	 */
	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest,
			Connection quickConnection, SMEnvironment smEnvironment, DBTable dbTable,
			DBColumn dbColumn) {

		RequestStatus audRequestStatus = new RequestStatus<>(true);
		List<ColumnDataProfilePattern> colDataPattern = new ArrayList<ColumnDataProfilePattern>();
		PreparedStatement prepareStatement = null;
		ResultSet resultSet = null;
		try {

			int temInx = 0;
			// The first inherited escape string opens a quoted identifier and the second closes
			// it.
			String[] scapedStrings = getEscapeCharacters();
			String tableName = dbTable.getTableName();
			String[] dbSchemaName = tableName.split("\\.");
			// Only the table part of a schema-qualified name is wrapped in escape characters; the
			// schema part stays as is, and a name without a dot is used unescaped.
			if(dbSchemaName.length > 1)
				tableName = (dbSchemaName[0] + "." + scapedStrings[0] + dbSchemaName[1] + scapedStrings[1]);
			else
				tableName = dbTable.getTableName();

			String dbColumnName = (scapedStrings[0] + dbColumn.getColumnName() + scapedStrings[1]);
			// replaceOnce substitutes only the first occurrence of each placeholder, so any later
			// :COLUMN, :TABLENAME, :ORDERBY or :ROWNUM in the template stays as literal text. DESC
			// with the most frequent count yields the commonest patterns.
			String query = SqlQueryLoader.getQuery("com.ads.sm.dataprofile.util.patterns.teradata");
			query  = StringUtils.replaceOnce(query, ":COLUMN", dbColumnName);
			query  = StringUtils.replaceOnce(query, ":TABLENAME", tableName);
			query  = StringUtils.replaceOnce(query, ":ORDERBY", "DESC");
			query  = StringUtils.replaceOnce(query, ":ROWNUM", mostFrequentPatternCount+"");

			// Same template with ASC and the least frequent count, yielding the rarest patterns.
			String leastFrequentQuery = SqlQueryLoader.getQuery("com.ads.sm.dataprofile.util.patterns.teradata");
			leastFrequentQuery = StringUtils.replaceOnce(leastFrequentQuery, ":COLUMN", dbColumnName);
			leastFrequentQuery = StringUtils.replaceOnce(leastFrequentQuery, ":TABLENAME", tableName);
			leastFrequentQuery = StringUtils.replaceOnce(leastFrequentQuery, ":ORDERBY", "ASC");
			leastFrequentQuery = StringUtils.replaceOnce(leastFrequentQuery, ":ROWNUM", leastFrequentPatternCount+"");

			// Both queries are built even if neither branch runs; each runs only when its
			// inherited count is positive and the request enables it.
			if(mostFrequentPatternCount > 0 && dqProfileJobRequest.isMostFequentPatterns()) {

				prepareStatement = quickConnection.prepareStatement(query);
				resultSet = prepareStatement.executeQuery();
				while(resultSet.next()) {
					// Pre-incrementing temInx numbers the rows 1, 2, 3 in the order the query
					// returns them.
					colDataPattern.add(new ColumnDataProfilePattern(dbColumn.getSTCMId(), 1, resultSet.getString("PATTERN"), resultSet.getLong("PATTERN_COUNT"), ++temInx));
				}
				// The first statement and result set are released here because the least frequent
				// branch reassigns the same variables, and the finally block only sees what they
				// hold last.
				ADSConnectionPool.releaseQuickConnection(resultSet, prepareStatement);
			}
			if(leastFrequentPatternCount > 0 && dqProfileJobRequest.isLeastFequentPatterns()) {
				prepareStatement = quickConnection.prepareStatement(leastFrequentQuery);
				resultSet = prepareStatement.executeQuery();
				// Ranks restart at 1 for the least frequent patterns.
				temInx = 0;
				while(resultSet.next())
					colDataPattern.add(new ColumnDataProfilePattern(dbColumn.getSTCMId(), 2, resultSet.getString("PATTERN"), resultSet.getLong("PATTERN_COUNT"), ++temInx));
			}
			// Reached only when no exception occurred; the list is empty if neither query ran or
			// both returned no rows.
			audRequestStatus.setUserObject(colDataPattern);
		} catch (Exception e) {
			// Any failure, including template loading or query execution, is reported through the
			// status rather than rethrown.
			audRequestStatus.setRequestSuccess(false);
			audRequestStatus.setStatusMessage(e.getMessage());
			logger.error("Teradata does not support pattern assessment using ASCII, So Spark assessment started" +e.getMessage(), e);
		} finally {
			// Runs on both success and failure with whatever statement and result set the
			// variables hold last, which are still null if no query ran.
			ADSConnectionPool.releaseQuickConnection(resultSet, prepareStatement);
		}
		return audRequestStatus;
	}
}
