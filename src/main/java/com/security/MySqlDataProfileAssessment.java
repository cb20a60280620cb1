/*
 * Builds MySQL-dialect SQL that profiles every column of a table, and runs pattern profiling for
 * one column, as a DataProfileJob variant. buildAssessmentQueries returns a map from measure name
 * to one SELECT covering all columns; the count, maximum and minimum items are aliased A_ plus the
 * column's STCM id so results can be matched back to columns. doPatternAssessment fills one loaded
 * query template twice, once descending and once ascending, runs each on the given connection, and
 * returns the pattern rows as the RequestStatus user object. Every identifier is wrapped in
 * backticks, and quoteName doubles any embedded backtick first.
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

public class MySqlDataProfileAssessment extends DataProfileJob {

	private static final Logger logger = LogManager.getLogger(MySqlDataProfileAssessment.class);

	/*
	 * Constructs assessment query methods queries whose results to be executed and
	 * returns the map with key value query name Key :Type of Assessment like Row
	 * count , unique count , Null count etc Value : query to be executed in
	 * MySQL's dialect
	 */
	@Override
	public Map buildAssessmentQueries(DBTable pDBTable) {

		Map<String, String> assessMeasuresVsQueries = new HashMap<>();
		// Splits on a literal dot; for sales.orders this gives two parts, which the branch below
		// quotes separately, and any part after the second is not used.
		String[] splittedTableName = pDBTable.getTableName().split("\\.");
		String tableName;

		// Table might be prefixed with database name. Escaping in case of prefixed with
		// database name
		if (splittedTableName.length > 1) {
			// Example: sales.or`ders becomes `sales`.`or``ders`, because quoteName doubles the
			// embedded backtick before wrapping.
			tableName = "`" + quoteName(splittedTableName[0]) + "`.`" + quoteName(splittedTableName[1]) + "`";
		} else {
			// Without a prefix the whole name is one quoted identifier, so orders becomes
			// `orders`.
			tableName = String.join("", "`", quoteName(pDBTable.getTableName()), "`");

		}

		StringBuilder rowCountQuery = new StringBuilder("SELECT ");
		StringBuilder uniqueCountQuery = new StringBuilder("SELECT ");
		// Each loop in this method appends one select item per column followed by a separator that
		// is trimmed afterwards, so the column map must be non-empty for the trim to remove only
		// that separator.
		for (DBColumn execAttr : pDBTable.getColumnMap().values()) {

			// COUNT(1) counts every row, so each A_<id> item of ROW_COUNT holds the same total
			// table row count.
			rowCountQuery.append("COUNT( 1 )");
			rowCountQuery.append(" A_");
			rowCountQuery.append(execAttr.getSTCMId());
			rowCountQuery.append(", ");
			uniqueCountQuery.append("(COUNT(DISTINCT(");
			uniqueCountQuery.append(" ALIAS");
			uniqueCountQuery.append('.');
			uniqueCountQuery.append('`');
			uniqueCountQuery.append(quoteName(execAttr.getColumnName()));
			uniqueCountQuery.append('`');
			uniqueCountQuery.append(")) ");
			uniqueCountQuery.append("+");
			// Distinct non-null values plus one when any NULL exists: for a, a, b, NULL, NULL the
			// first COUNT gives 2, the CASE yields 1 only on NULL rows so its distinct count is 1,
			// and the item is 3.
			uniqueCountQuery.append("COUNT(DISTINCT CASE WHEN ");
			uniqueCountQuery.append(" ALIAS");
			uniqueCountQuery.append('.');
			uniqueCountQuery.append('`');
			uniqueCountQuery.append(quoteName(execAttr.getColumnName()));
			uniqueCountQuery.append("` ");
			uniqueCountQuery.append(" IS NULL THEN 1 END))A_");
			uniqueCountQuery.append(execAttr.getSTCMId());
			uniqueCountQuery.append(", ");

		}

		// Drops the final ", "; the ALIAS appended below is the table alias that the
		// ALIAS.`column` references resolve to.
		rowCountQuery.delete(rowCountQuery.length() - 2, rowCountQuery.length());
		rowCountQuery.append(" FROM ");
		rowCountQuery.append(tableName);
		rowCountQuery.append(" ALIAS");
		// Row Count constructed query
		assessMeasuresVsQueries.put("ROW_COUNT", rowCountQuery.toString());

		uniqueCountQuery.delete(uniqueCountQuery.length() - 2, uniqueCountQuery.length());
		uniqueCountQuery.append(" FROM ");
		uniqueCountQuery.append(tableName);
		uniqueCountQuery.append(" ALIAS");
		// Unique Value Count constructed query
		assessMeasuresVsQueries.put("UNIQUE_VALUE_COUNT", uniqueCountQuery.toString());

		StringBuilder nullCountQuery = new StringBuilder("SELECT ");
		for (DBColumn execAttr : pDBTable.getColumnMap().values()) {
			// Total rows minus non-null values: 10 rows with 7 non-null values in a column give 3.
			nullCountQuery.append("count(*) - count(");
			nullCountQuery.append('`');
			nullCountQuery.append(quoteName(execAttr.getColumnName()));
			nullCountQuery.append('`');
			nullCountQuery.append(")");
			nullCountQuery.append(" A_").append(execAttr.getSTCMId());
			nullCountQuery.append(", ");
		}
		nullCountQuery.delete(nullCountQuery.length() - 2, nullCountQuery.length());
		nullCountQuery.append(" FROM ");
		nullCountQuery.append(tableName);

		assessMeasuresVsQueries.put("NULL_COUNT", nullCountQuery.toString());

		StringBuilder mostFrequentValueQuery = new StringBuilder("SELECT ");
		for (DBColumn execAttr : pDBTable.getColumnMap().values()) {

			// Most frequent value: the non-null value whose group count equals the highest
			// group count
			final String columnName = quoteName(execAttr.getColumnName());
			// Each column becomes a scalar subquery, so the outer SELECT needs no FROM; the
			// innermost subquery's ORDER BY COUNT(*) DESC LIMIT 1 yields the largest group size,
			// and the outer LIMIT 1 keeps one value when several groups share it.
			mostFrequentValueQuery.append("(SELECT ");
			mostFrequentValueQuery.append('`');
			mostFrequentValueQuery.append(columnName);
			mostFrequentValueQuery.append('`');
			mostFrequentValueQuery.append(" FROM ");
			mostFrequentValueQuery.append(tableName);
			mostFrequentValueQuery.append(" WHERE ");
			mostFrequentValueQuery.append('`');
			mostFrequentValueQuery.append(columnName);
			mostFrequentValueQuery.append('`');
			mostFrequentValueQuery.append(" IS NOT NULL GROUP BY ");
			mostFrequentValueQuery.append('`');
			mostFrequentValueQuery.append(columnName);
			mostFrequentValueQuery.append('`');
			mostFrequentValueQuery.append(" HAVING COUNT(*) = (SELECT COUNT(*) FROM ");
			mostFrequentValueQuery.append(tableName);
			mostFrequentValueQuery.append(" WHERE ");
			mostFrequentValueQuery.append('`');
			mostFrequentValueQuery.append(columnName);
			mostFrequentValueQuery.append('`');
			mostFrequentValueQuery.append(" IS NOT NULL GROUP BY ");
			mostFrequentValueQuery.append('`');
			mostFrequentValueQuery.append(columnName);
			mostFrequentValueQuery.append('`');
			mostFrequentValueQuery.append(" ORDER BY COUNT(*) DESC LIMIT 1)  LIMIT 1)");
			// The item is aliased by the quoted column name itself rather than A_<id>, unlike the
			// count measures.
			mostFrequentValueQuery.append('`');
			mostFrequentValueQuery.append(columnName);
			mostFrequentValueQuery.append('`');
			mostFrequentValueQuery.append(',');

		}
		// substring drops the comma appended after the last subquery.
		assessMeasuresVsQueries.put("MOST_FREQUENT_VALUE",
				mostFrequentValueQuery.toString().substring(0, mostFrequentValueQuery.toString().length() - 1));

		StringBuilder leastFrequentValueQuery = new StringBuilder("SELECT ");
		for (DBColumn execAttr : pDBTable.getColumnMap().values()) {
			// Least frequent value: the non-null value whose group count equals the lowest
			// group count
			final String columnName = quoteName(execAttr.getColumnName());
			leastFrequentValueQuery.append("(SELECT ");
			leastFrequentValueQuery.append('`');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('`');
			leastFrequentValueQuery.append(" FROM ");
			leastFrequentValueQuery.append(tableName);
			leastFrequentValueQuery.append(" WHERE ");
			leastFrequentValueQuery.append('`');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('`');
			leastFrequentValueQuery.append(" IS NOT NULL GROUP BY ");
			leastFrequentValueQuery.append('`');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('`');
			// HAVING compares each group's size with the smallest size taken from the derived
			// table ALIAS, which groups the same non-null column values again.
			leastFrequentValueQuery.append(" HAVING COUNT(1) = ( SELECT MIN(ALIAS.TEMP_COUNT");
			leastFrequentValueQuery.append(") FROM (SELECT ");
			leastFrequentValueQuery.append('`');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('`');
			leastFrequentValueQuery.append(" , COUNT(1) TEMP_COUNT FROM ");
			leastFrequentValueQuery.append(tableName);
			leastFrequentValueQuery.append(" WHERE ");
			leastFrequentValueQuery.append('`');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('`');
			leastFrequentValueQuery.append(" IS NOT NULL GROUP BY ");
			leastFrequentValueQuery.append('`');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('`');
			// MIN is applied over every group's count; the outer LIMIT 1 picks one value when
			// several tie.
			leastFrequentValueQuery.append(" ) ALIAS) LIMIT 1 )");
			leastFrequentValueQuery.append('`');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('`');
			leastFrequentValueQuery.append(',');

		}
		assessMeasuresVsQueries.put("LEAST_FREQUENT_VALUE",
				leastFrequentValueQuery.toString().substring(0, leastFrequentValueQuery.toString().length() - 1));

		StringBuilder maximumValueQuery = new StringBuilder("SELECT ");
		for (DBColumn execAttr : pDBTable.getColumnMap().values()) {

			// MAX and MIN skip NULLs and follow the column type's ordering, so an all-NULL column
			// gives NULL.
			maximumValueQuery.append("MAX(");
			maximumValueQuery.append('`');
			maximumValueQuery.append(quoteName(execAttr.getColumnName()));
			maximumValueQuery.append('`');
			maximumValueQuery.append(')');
			maximumValueQuery.append(' ');
			maximumValueQuery.append("A_").append(execAttr.getSTCMId());
			maximumValueQuery.append(", ");
		}
		maximumValueQuery.delete(maximumValueQuery.length() - 2, maximumValueQuery.length());
		maximumValueQuery.append(" FROM ");
		maximumValueQuery.append(tableName);
		assessMeasuresVsQueries.put("MAXIMUM_VALUE", maximumValueQuery.toString());

		StringBuilder minimumValueQuery = new StringBuilder("SELECT ");
		for (DBColumn execAttr : pDBTable.getColumnMap().values()) {

			minimumValueQuery.append("MIN(");
			minimumValueQuery.append('`');
			minimumValueQuery.append(quoteName(execAttr.getColumnName()));
			minimumValueQuery.append('`');
			minimumValueQuery.append(')');
			minimumValueQuery.append(' ');
			minimumValueQuery.append("A_").append(execAttr.getSTCMId());
			minimumValueQuery.append(", ");
		}
		minimumValueQuery.delete(minimumValueQuery.length() - 2, minimumValueQuery.length());
		minimumValueQuery.append(" FROM ");
		minimumValueQuery.append(tableName);
		assessMeasuresVsQueries.put("MINIMUM_VALUE", minimumValueQuery.toString());

		StringBuilder repeatedQueryCount = new StringBuilder("SELECT ");
		for (DBColumn execAttr : pDBTable.getColumnMap().values()) {
			// Repeated count: number of column values that occur more than once
			repeatedQueryCount.append("COUNT(");
			// Per column, a derived table T holds the size of each value group, and COUNT keeps
			// those larger than 1: for a, a, b, c, c, c the sizes are 2, 1, 3 and the item is 2.
			// Because count(1) counts rows, a NULL group of two or more rows is counted as well.
			repeatedQueryCount.append("A_").append(execAttr.getSTCMId());
			repeatedQueryCount.append(')');
			repeatedQueryCount.append(" A_").append(execAttr.getSTCMId());
			repeatedQueryCount.append(" FROM ");
			repeatedQueryCount.append(" (select count(1)");
			repeatedQueryCount.append("A_").append(execAttr.getSTCMId());
			repeatedQueryCount.append(" FROM ");
			repeatedQueryCount.append(tableName);
			repeatedQueryCount.append(" GROUP BY ");
			repeatedQueryCount.append('`');
			repeatedQueryCount.append(quoteName(execAttr.getColumnName()));
			repeatedQueryCount.append("`) T");
			repeatedQueryCount.append(" WHERE ").append("T.");
			repeatedQueryCount.append("A_").append(execAttr.getSTCMId());
			repeatedQueryCount.append(" > 1");
			repeatedQueryCount.append(", ");
		}
		repeatedQueryCount.delete(repeatedQueryCount.length() - 2, repeatedQueryCount.length());
		// Repeated count constructed query
		assessMeasuresVsQueries.put("REPEATED_COUNT", repeatedQueryCount.toString());
		return assessMeasuresVsQueries;

	}

	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest pDPJobRequest, Connection pQuickConnection,
			SMEnvironment pEnvironment, DBTable pDBTable, DBColumn pAttributeDAO) {
		// Starts as successful; only the catch below turns it to failed.
		RequestStatus requestStatus = new RequestStatus(true);
		List<ColumnDataProfilePattern> columnDataProfilePatterns = new ArrayList<>();
		ResultSet rs = null;
		PreparedStatement preparedStatement = null;

		try {

			String[] outputStatements;
			int pattern_count = 0;
			// Opening and closing quote characters, both a backtick in this class.
			outputStatements = getEscapeCharacters();
			// Closing quotes inside the name are doubled and each dot becomes closing-dot-opening,
			// so db.t turns into `db`.`t` and a plain t into `t`.
			String tableName = outputStatements[0] + pDBTable.getTableName().replace(outputStatements[1],
					outputStatements[1] + outputStatements[1]).replace(".", outputStatements[1] + "." + outputStatements[0])
					+ outputStatements[1];
			String attributeName = outputStatements[0] + pAttributeDAO.getColumnName().replace(outputStatements[1],
					outputStatements[1] + outputStatements[1]) + outputStatements[1];
			// Both queries start from the same loaded template; only the ORDER BY direction and
			// the value placed at :ROWNUM differ.
			String SQL_MOST_FREQUENCT_PATTERNS_ANSI_QUERY = SqlQueryLoader
					.getQuery("com.ads.sm.dataprofile.util.patterns.mysql");
			// replaceOnce fills only the first occurrence of each placeholder, so each one is
			// substituted at a single place in the template.
			SQL_MOST_FREQUENCT_PATTERNS_ANSI_QUERY = StringUtils
					.replaceOnce(SQL_MOST_FREQUENCT_PATTERNS_ANSI_QUERY, ":COLUMN", attributeName);
			SQL_MOST_FREQUENCT_PATTERNS_ANSI_QUERY = StringUtils
					.replaceOnce(SQL_MOST_FREQUENCT_PATTERNS_ANSI_QUERY, ":TABLENAME", tableName);
			SQL_MOST_FREQUENCT_PATTERNS_ANSI_QUERY = StringUtils
					.replaceOnce(SQL_MOST_FREQUENCT_PATTERNS_ANSI_QUERY, ":ORDERBY", "DESC");
			SQL_MOST_FREQUENCT_PATTERNS_ANSI_QUERY = StringUtils.replaceOnce(SQL_MOST_FREQUENCT_PATTERNS_ANSI_QUERY,
					":ROWNUM", "" + mostFrequentPatternCount);
			String SQL_LEAST_FREQUENCT_PATTERNS_ANSI_QUERY = SqlQueryLoader
					.getQuery("com.ads.sm.dataprofile.util.patterns.mysql");
			SQL_LEAST_FREQUENCT_PATTERNS_ANSI_QUERY = StringUtils
					.replaceOnce(SQL_LEAST_FREQUENCT_PATTERNS_ANSI_QUERY, ":COLUMN", attributeName);
			SQL_LEAST_FREQUENCT_PATTERNS_ANSI_QUERY = StringUtils
					.replaceOnce(SQL_LEAST_FREQUENCT_PATTERNS_ANSI_QUERY, ":TABLENAME", tableName);
			SQL_LEAST_FREQUENCT_PATTERNS_ANSI_QUERY = StringUtils
					.replaceOnce(SQL_LEAST_FREQUENCT_PATTERNS_ANSI_QUERY, ":ORDERBY", "ASC");

			SQL_LEAST_FREQUENCT_PATTERNS_ANSI_QUERY = StringUtils.replaceOnce(SQL_LEAST_FREQUENCT_PATTERNS_ANSI_QUERY,
					":ROWNUM", "" + leastFrequentPatternCount);

			// Runs only when the inherited count is positive and the request asks for most
			// frequent patterns; each result row becomes a type 1 pattern, ranked from 1 in result
			// order.
			if (mostFrequentPatternCount > 0 && (pDPJobRequest.isMostFequentPatterns())) {
				preparedStatement = pQuickConnection.prepareStatement(SQL_MOST_FREQUENCT_PATTERNS_ANSI_QUERY);
				rs = preparedStatement.executeQuery();
				while (rs.next()) {
					ColumnDataProfilePattern columnDataProfilePattern = new ColumnDataProfilePattern(
							pAttributeDAO.getSTCMId(), 1, rs.getString("PATTERN"),
							rs.getLong("PATTERN_COUNT"), ++pattern_count);
					columnDataProfilePatterns.add(columnDataProfilePattern);
				}
				// Released here so rs and preparedStatement can be reused for the second query;
				// the finally block releases whatever they hold last.
				ADSConnectionPool.releaseQuickConnection(rs, preparedStatement);

			}
			// A separate rank counter, so least frequent patterns (type 2) are also numbered from
			// 1.
			int assessedValue = 0;
			if (leastFrequentPatternCount > 0 && (pDPJobRequest.isLeastFequentPatterns())) {
				preparedStatement = pQuickConnection.prepareStatement(SQL_LEAST_FREQUENCT_PATTERNS_ANSI_QUERY);
				rs = preparedStatement.executeQuery();
				while (rs.next()) {
					ColumnDataProfilePattern columnDataProfilePattern = new ColumnDataProfilePattern(
							pAttributeDAO.getSTCMId(), 2,
							rs.getString("PATTERN"), rs.getLong("PATTERN_COUNT"), ++assessedValue);
					columnDataProfilePatterns.add(columnDataProfilePattern);

				}

			}

			// The list is empty when neither branch runs.
			requestStatus.setUserObject(columnDataProfilePatterns);
			return requestStatus;

		} catch (Exception e) {
			// On any failure the status turns false and carries the exception message, and the
			// patterns gathered so far are not attached.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("MySQL does not support pattern assessment using ASCII, So Spark assessment started"
					+ e.getMessage(), e);
		} finally {

			ADSConnectionPool.releaseQuickConnection(rs, preparedStatement);
		}
		return requestStatus;

	}

	@Override
	public String[] getEscapeCharacters() {
		return new String[] { "`", "`" };
	}

	/**
	 * Doubles each backtick so the name can sit inside backtick quotes: a`b becomes a``b.
	 */
	private static String quoteName(String name) {
		return name.replace("`", "``");
	}

}
