/*
 * Builds Greenplum SQL text for profiling a table and runs pattern profiling for one column.
 * buildAssessmentQueries returns a map from metric name to one SELECT covering all columns, with
 * items aliased A_ plus each column's STCM id and frequency items aliased by column name.
 * doPatternAssessment fills one query template, loaded by key, twice, runs the results on the
 * caller's connection, and returns the pattern rows inside a RequestStatus, or a failed status
 * carrying the exception message.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Assessment for greenplum Assessment.
 *
 */
public class GreenplumAssessment extends DataProfileJob {
	/**
	 * logger object.
	 */
	private static final Logger logger = LogManager.getLogger(GreenplumAssessment.class);

	/**
	 * Every loop trims its last separator, so the table must have at least one column; each query
	 * iterates the same column map, which keeps column order equal across the metrics.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable DBTable) {
		Map map = new HashMap();
		// Same quoting as the other profilers: S.T becomes "S"."T", and T becomes "T".
		String[] tabString = DBTable.getTableName().split("\\.");
		String tableName;
		if (tabString.length > 1) {
			tableName = "\"" + tabString[0] + "\".\"" + tabString[1] + "\"";
		} else {
			tableName = String.join("", "\"", DBTable.getTableName(), "\"");
		}

		// row count
		StringBuilder rowCountQuery = new StringBuilder("SELECT ");

		// unique_value_count
		StringBuilder uniqueCountQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			// COUNT(1) OVER() attaches the full row count to every row and LIMIT 1 keeps one of
			// them, so each item is the table's row count, repeated once per column; an empty
			// table gives no row and the item is NULL. The outer SELECT has no FROM, which
			// PostgreSQL-style SQL allows.
			rowCountQuery.append("(SELECT COUNT(1) OVER() TOT_CNT FROM ");
			rowCountQuery.append(tableName);
			rowCountQuery.append(" LIMIT 1)");
			rowCountQuery.append(" A_");
			rowCountQuery.append(DBColumn.getSTCMId());
			rowCountQuery.append(", ");
			// DISTINCT nested under COUNT: only distinct non-NULL values are counted
			uniqueCountQuery.append("COUNT(DISTINCT(");
			uniqueCountQuery.append(" ALIAS");
			uniqueCountQuery.append('.');
			uniqueCountQuery.append('"');
			uniqueCountQuery.append(DBColumn.getColumnName());
			uniqueCountQuery.append('"');
			uniqueCountQuery.append(")) A_").append(DBColumn.getSTCMId()).append(", ");
		}
		// remove last comma
		rowCountQuery.delete(rowCountQuery.length() - 2, rowCountQuery.length());
		map.put("ROW_COUNT", rowCountQuery.toString());

		// unique value count
		// remove last comma
		uniqueCountQuery.delete(uniqueCountQuery.length() - 2, uniqueCountQuery.length());
		uniqueCountQuery.append(" FROM ");
		uniqueCountQuery.append(tableName);
		uniqueCountQuery.append(" ALIAS");
		map.put("UNIQUE_VALUE_COUNT", uniqueCountQuery.toString());

		// null count query
		StringBuilder nullQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			// count(*) minus count(col) is the NULL count: 50 rows with 45 non-NULL gives 5.
			nullQuery.append("count(*) - count(");
			nullQuery.append('"');
			nullQuery.append(DBColumn.getColumnName());
			nullQuery.append('"');
			nullQuery.append(") A_").append(DBColumn.getSTCMId()).append(", ");
		}
		// remove last comma
		nullQuery.delete(nullQuery.length() - 2, nullQuery.length());
		nullQuery.append(" FROM ");
		nullQuery.append(tableName);
		map.put("NULL_COUNT", nullQuery.toString());

		// most_frequent_value
		StringBuilder mostFreqQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			// Per column, derived table X groups non-NULL values and ranks each group by size, and
			// the scalar subquery returns one value at rank 1; the inner select aliases the value
			// with the column name so X."col" can refer to it.
			mostFreqQuery.append("(SELECT X.");
			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');
			mostFreqQuery.append(" FROM ");
			mostFreqQuery.append("(SELECT  U.");
			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');
			mostFreqQuery.append(' ');
			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');
			// RANK gives ties the same rank and skips after them: counts A=5, B=5, C=2 rank 1, 1,
			// 3, so A or B is returned.
			mostFreqQuery.append(",  RANK() OVER (ORDER BY COUNT(*) DESC) AS RANK   FROM  ");
			mostFreqQuery.append(tableName);
			mostFreqQuery.append(" U WHERE ");

			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');
			// query part for filtering out null values.
			mostFreqQuery.append(" IS NOT NULL GROUP BY U.");
			// gets max frequency value
			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');

			// for data having same frequency limit to 1
			mostFreqQuery.append(") X WHERE   X.RANK = 1 AND ");
			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');
			mostFreqQuery.append(" IS NOT NULL LIMIT 1)");
			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');
			mostFreqQuery.append(',');
		}
		// The outer SELECT holds only scalar subqueries, so it needs no FROM; substring removes
		// the trailing comma.
		map.put("MOST_FREQUENT_VALUE", mostFreqQuery.toString().substring(0, mostFreqQuery.toString().length() - 1));
		// LEAST_FREQUENT_VALUE
		StringBuilder leastFreqQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			leastFreqQuery.append("(SELECT X.");
			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');
			leastFreqQuery.append(" FROM ");
			leastFreqQuery.append("(SELECT  U.");
			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');
			leastFreqQuery.append(' ');
			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');
			// Ascending order puts the smallest group first, so rank 1 is the least frequent
			// value; with counts A=5, B=1, C=1, B and C share rank 1 and LIMIT 1 keeps one.
			leastFreqQuery.append(",  RANK() OVER (ORDER BY COUNT(*) ASC) AS RANK   FROM  ");
			leastFreqQuery.append(tableName);
			leastFreqQuery.append(" U WHERE ");
			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');
			leastFreqQuery.append(" IS NOT NULL GROUP BY U.");
			// gets min frequency value
			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');

			// for data having same frequency limit to 1
			leastFreqQuery.append(") X WHERE   X.RANK = 1 AND ");
			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');
			leastFreqQuery.append(" IS NOT NULL LIMIT 1)");
			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');
			leastFreqQuery.append(',');

		}
		map.put("LEAST_FREQUENT_VALUE", leastFreqQuery.toString().substring(0, leastFreqQuery.toString().length() - 1));

		// MAXIMUM_VALUE
		StringBuilder maxQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			// MAX and MIN ignore NULLs; an all-NULL column yields NULL.
			maxQuery.append("MAX(");
			maxQuery.append('"');
			maxQuery.append(DBColumn.getColumnName());
			maxQuery.append('"');
			maxQuery.append(')');
			maxQuery.append(' ');
			maxQuery.append("A_").append(DBColumn.getSTCMId()).append(", ");
		}
		// remove last comma
		maxQuery.delete(maxQuery.length() - 2, maxQuery.length());
		maxQuery.append(" FROM ");
		maxQuery.append(tableName);
		map.put("MAXIMUM_VALUE", maxQuery.toString());

		// MINIMUM_VALUE
		StringBuilder minQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			minQuery.append("MIN(");
			minQuery.append('"');
			minQuery.append(DBColumn.getColumnName());
			minQuery.append('"');
			minQuery.append(')');
			minQuery.append(' ');
			minQuery.append("A_").append(DBColumn.getSTCMId()).append(", ");
		}
		// remove last comma
		minQuery.delete(minQuery.length() - 2, minQuery.length());
		minQuery.append(" FROM ");
		minQuery.append(tableName);
		map.put("MINIMUM_VALUE", minQuery.toString());

		// REPEATED count
		StringBuilder repeatedQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			// Per column, the inner query counts non-NULL entries in each value group and the
			// outer COUNT keeps groups above 1, giving how many values occur more than once;
			// values X, X, Y give 1.
			repeatedQuery.append("COUNT(");
			repeatedQuery.append("A_").append(DBColumn.getSTCMId());
			repeatedQuery.append(')');
			repeatedQuery.append(" A_").append(DBColumn.getSTCMId());
			repeatedQuery.append(" FROM  (select count(");
			repeatedQuery.append('"');
			repeatedQuery.append(DBColumn.getColumnName());
			repeatedQuery.append('"');
			repeatedQuery.append(')');
			repeatedQuery.append("A_").append(DBColumn.getSTCMId());
			repeatedQuery.append(" FROM ");
			repeatedQuery.append(tableName);
			repeatedQuery.append(" GROUP BY ");
			repeatedQuery.append('"');
			repeatedQuery.append(DBColumn.getColumnName());
			repeatedQuery.append("\") T WHERE T.");
			repeatedQuery.append("A_").append(DBColumn.getSTCMId());
			repeatedQuery.append(" > 1");
			repeatedQuery.append(", ");
		}
		// remove last comma
		repeatedQuery.delete(repeatedQuery.length() - 2, repeatedQuery.length());
		map.put("REPEATED_COUNT", repeatedQuery.toString());

		return map;
	}

	/**
	 * Reads PATTERN and PATTERN_COUNT rows into ColumnDataProfilePattern objects tagged 1 for the
	 * DESC query and 2 for the ASC query. Row limits come from the inherited
	 * mostFrequentPatternCount and leastFrequentPatternCount fields, and each query runs only when
	 * its count is positive and the request's matching flag is set.
	 */
	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection, SMEnvironment curEnv, DBTable tde, DBColumn column) {
		RequestStatus mostFreqPatternStatus = new RequestStatus(true);
		List<ColumnDataProfilePattern> columnPatternList = new ArrayList<>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			int patternRank = 0;
			// get database level escape characters
			String[] strEChars = getEscapeCharacters();
			String tableName = "";
			// Only a dotted name is escaped, and only its table part: if the escape pair were
			// double quotes, S.T would become S."T", while T is used as given.
			String[] tabString = tde.getTableName().split("\\.");
			if (tabString.length > 1)
				tableName = (tabString[0] + "." + strEChars[0] + tabString[1] + strEChars[1]);
			else
				tableName = tde.getTableName();
			// Index 0 of the escape pair opens the identifier and index 1 closes it.
			String escapedColumnName = strEChars[0] + column.getColumnName() + strEChars[1];
			// construct the sql queries
			String patternsQuery = SqlQueryLoader.getQuery("com.ads.sm.dataprofile.util.patterns.greenplum");
			// replaceOnce substitutes only the first occurrence of each placeholder; any later
			// copy stays in the SQL text.
			patternsQuery = StringUtils.replaceOnce(patternsQuery, ":COLUMN", escapedColumnName);
			patternsQuery = StringUtils.replaceOnce(patternsQuery, ":TABLENAME", tableName);
			String mostfrequentpatterns = StringUtils.replaceOnce(patternsQuery, ":ORDERBY", "DESC");

			// The limit is concatenated into the SQL as a decimal string rather than bound as a
			// parameter.
			mostfrequentpatterns = StringUtils.replaceOnce(mostfrequentpatterns, ":ROWNUM", "" + mostFrequentPatternCount);

			// Built from its own load of the same template, so it gets ASC where the first query
			// got DESC.
			String leastfrequentPatterns = SqlQueryLoader.getQuery("com.ads.sm.dataprofile.util.patterns.greenplum");
			leastfrequentPatterns = StringUtils.replaceOnce(leastfrequentPatterns, ":COLUMN", escapedColumnName);
			leastfrequentPatterns = StringUtils.replaceOnce(leastfrequentPatterns, ":TABLENAME", tableName);
			leastfrequentPatterns = StringUtils.replaceOnce(leastfrequentPatterns, ":ORDERBY", "ASC");

			leastfrequentPatterns = StringUtils.replaceOnce(leastfrequentPatterns, ":ROWNUM", "" + leastFrequentPatternCount);

			// execute most frequents patterns query
			if (mostFrequentPatternCount > 0 && dqProfileJobRequest.isMostFequentPatterns()) {
				ps = quickConnection.prepareStatement(mostfrequentpatterns);
				rs = ps.executeQuery();
				while (rs.next()) {
					// patternRank is pre-incremented, so rows get ranks 1, 2, 3 in the order the
					// query returns them.
					columnPatternList.add(new ColumnDataProfilePattern(column.getSTCMId(), 1, rs.getString("PATTERN"), rs.getLong("PATTERN_COUNT"), ++patternRank));
				}
				// Released here so that ps and rs can be reassigned for the second query.
				ADSConnectionPool.releaseQuickConnection(rs, ps);
			}
			// execute the leastfrequentPatterns query

			patternRank = 0;
			// This statement is prepared whether or not it runs; the finally block releases it
			// either way.
			ps = quickConnection.prepareStatement(leastfrequentPatterns);
			// patternRank was reset to 0 above, so least-frequent ranks also start at 1.
			if (leastFrequentPatternCount > 0 && dqProfileJobRequest.isLeastFequentPatterns()) {
				rs = ps.executeQuery();
				while (rs.next()) {
					columnPatternList.add(new ColumnDataProfilePattern(column.getSTCMId(), 2, rs.getString("PATTERN"), rs.getLong("PATTERN_COUNT"), ++patternRank));
				}
			}
			// Reached only when both steps succeed; the list is empty if neither query ran or no
			// rows came back.
			mostFreqPatternStatus.setUserObject(columnPatternList);
		} catch (Exception se) {
			// if exception occurs just return the status as false then spark profile will be run.
			mostFreqPatternStatus.setRequestSuccess(false);
			// The status keeps the exception message, and no pattern list is attached.
			mostFreqPatternStatus.setStatusMessage(se.getMessage());
			logger.error("Greenplum does not support pattern assessment using regualr expression So Spark assessment started" + se.getMessage(), se);
		} finally {
			// Runs after success or failure with whatever rs and ps are current, so the statement
			// prepared for the second query is released too.
			ADSConnectionPool.releaseQuickConnection(rs, ps);
		}
		return mostFreqPatternStatus;
	}
}
