/*
 * Builds and runs SQL Server data-profiling queries. buildAssessmentQueries turns a table's
 * columns into eight T-SQL SELECT strings, stored in a map under keys such as ROW_COUNT and
 * NULL_COUNT. Most of them alias each column's result as A_ plus the column's STCM id.
 * buildAssessmentQuery narrows this to one column by wrapping it in a fresh table and reusing the
 * same builder. doPatternAssessment fills a loaded pattern template twice, once ordered DESC and
 * once ASC, runs each on the caller's connection, and returns the ranked patterns inside a
 * RequestStatus. getEscapeCharacters supplies the bracket pair used to quote names.
 */
package com.security;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * mostFrequentPatternCount and leastFrequentPatternCount are not declared in this class, so they
 * come from DataProfileJob or its supertypes.
 */
public class SqlServerDataProfiler extends DataProfileJob {

	private static final Logger logger = LogManager.getLogger(SqlServerDataProfiler.class);

	@Override
	public Map buildAssessmentQueries(DBTable table) {

		Map returnMap = new HashMap();
		// build the bracket-escaped table name
		String[] tables = table.getTableName().split("\\.");
		String escaped_tbl_name = "";
		
		//Retrieve lists for different data types
		Map<String, List<String>> typeLists =  ApplicationUtil.getAllDatabaseTypesMap();
		// These type lists are matched against the upper-cased column datatype. They choose which
		// SQL form the most and least frequent value queries use for each column.
		List<String> numericTypes =  typeLists.get("INT_TYPE");
		List<String> dateTypes =  typeLists.get("DATE_TYPE");
		// VARBINARY and BINARY columns are converted to hex text for MIN and MAX.
		List<String> binaryTypes = Arrays.asList("VARBINARY", "BINARY");
		
		if (tables.length > 1) {
			// Every dot-separated part is bracketed, so a name like "db.dbo.T" becomes
			// "[db].[dbo].[T]".
			escaped_tbl_name = "[" + String.join("].[", tables) + "]";
		} else {
			escaped_tbl_name = String.join("", "[", table.getTableName(), "]");
		}

		StringBuilder rowCount = new StringBuilder();
		rowCount.append("SELECT ");
		StringBuilder uniqueValueCount = new StringBuilder();
		uniqueValueCount.append("SELECT ");
		for (DBColumn column : table.getColumnMap().values()) {
			/**
			 * For RowCount
			 */
			rowCount.append("COUNT((ISNULL(CONVERT(VARBINARY, ALIAS").append('.');
			rowCount.append('[').append(column.getColumnName()).append(']');
			rowCount.append("), 1)))");
			// The A_<STCM id> alias is how a result column is tied back to its profiled column.
			rowCount.append(" A_").append(column.getSTCMId()).append(", ");
			/**
			 * For Uniquevalue count
			 */
			uniqueValueCount.append("COUNT(DISTINCT(ISNULL(CONVERT(VARBINARY(MAX),").append(" CAST(ALIAS").append('.')
					.append('[').append(column.getColumnName()).append(']').append(" as varchar(max))")
					.append("), 1)))").append(" A_").append(column.getSTCMId()).append(", ");
		}
		// Drops the trailing ", ", so "... A_7, " ends as "... A_7".
		rowCount.delete(rowCount.length() - 2, rowCount.length());
		// The ALIAS name here must match the ALIAS. prefix used in the column expressions above.
		rowCount.append(" FROM ").append(escaped_tbl_name).append(" ALIAS");
		returnMap.put("ROW_COUNT", rowCount.toString());
		uniqueValueCount.delete(uniqueValueCount.length() - 2, uniqueValueCount.length());
		uniqueValueCount.append(" FROM ").append(escaped_tbl_name).append(" ALIAS");
		returnMap.put("UNIQUE_VALUE_COUNT", uniqueValueCount.toString());
		/**
		 * For Nullcount
		 */
		StringBuilder nullCount = new StringBuilder();
		nullCount.append("SELECT ");
		
		// Only the entry values (the columns) are used. The map keys are ignored.
		Iterator columnIterator = table.getColumnMap().entrySet().iterator();
		
		while (columnIterator.hasNext()) {
			Entry entry = (Entry) columnIterator.next();
			DBColumn column = (DBColumn) entry.getValue();

			// ISNULL(SUM(CASE WHEN ADDRESS IS NULL THEN 1 END), 0)
			nullCount.append("ISNULL(SUM(CASE WHEN ").append('[').append(column.getColumnName()).append("] IS NULL ")
					.append(" THEN 1 END), 0) ").append("A_").append(column.getSTCMId()).append(", ");
		}
		nullCount.delete(nullCount.length() - 2, nullCount.length());
		// No alias is needed because the null-count expressions use bare bracketed names.
		nullCount.append(" FROM ").append(escaped_tbl_name);
		returnMap.put("NULL_COUNT", nullCount.toString());
		
		/**
		 * For MFV
		 */
		StringBuilder most_frequent_value = new StringBuilder();
		most_frequent_value.append("SELECT ");
		
		//Formation of query
		//Select (Select X.Address from (select TOP(1) Address Address  RANK() OVER (ORDER BY COUNT(*) DESC) AS RANK from EMPLOYEES group by Address)X where X.RANK = 1 AND Address is not null) [Address]

		for (DBColumn column : table.getColumnMap().values()) {

			// Other types are converted to nvarchar(max), style 1, with a case-sensitive
			// collation. This makes the groups split on case, and style 1 renders binary values as
			// 0x-prefixed hex.
			if (!numericTypes.contains(column.getDatatype().toUpperCase())
					&& !dateTypes.contains(column.getDatatype().toUpperCase())) {

				// wrap column in convert to nvarchar with a case-sensitive collation
				most_frequent_value.append("(SELECT X.").append('[').append(column.getColumnName()).append(']')
						.append(" FROM ");
				// Unlike the other queries, this one aliases each scalar subquery by the bracketed
				// column name rather than A_<STCM id>.
				most_frequent_value.append("(SELECT  TOP(1) convert(nvarchar(max), U.").append('[')
						.append(column.getColumnName()).append("], 1) COLLATE SQL_LATIN1_GENERAL_CP1_CS_AS");
				most_frequent_value.append(' ').append('[').append(column.getColumnName()).append(']')
						.append(",  RANK() OVER (ORDER BY COUNT(*) DESC) AS RANK ")
						.append("  FROM  ").append(escaped_tbl_name).append(" U ")
						.append(" GROUP BY convert(nvarchar(max), U.").append('[').append(column.getColumnName())
						.append("], 1) COLLATE SQL_LATIN1_GENERAL_CP1_CS_AS ORDER BY COUNT(*) DESC");
				// TOP(1) with ORDER BY COUNT(*) DESC keeps only the largest group. If that group
				// is NULL, the IS NOT NULL filter leaves no row, and the column's value comes back
				// NULL.
				most_frequent_value.append(") X ").append("WHERE  ")
						.append(" X.RANK = 1 AND convert(nvarchar(max),").append('[').append(column.getColumnName())
						.append("], 1) COLLATE SQL_LATIN1_GENERAL_CP1_CS_AS ").append(" IS NOT NULL )").append('[')
						.append(column.getColumnName()).append(']').append(',');
			} else {
				// numeric and date types
				most_frequent_value.append("(SELECT X.").append('[').append(column.getColumnName()).append(']')
						.append(" FROM ");
				// Numeric and date columns are grouped on their own values without conversion.
				most_frequent_value.append("(SELECT  TOP(1) ").append('[').append(column.getColumnName()).append("] ")
						.append(' ').append('[').append(column.getColumnName()).append(']')
						.append(",  RANK() OVER (ORDER BY COUNT(*) DESC) AS RANK ").append("  FROM  ")
						.append(escaped_tbl_name).append(" U ").append(" GROUP BY ").append('[')
						.append(column.getColumnName()).append("] ").append(" ORDER BY COUNT(*) DESC").append(")")
						.append(" X WHERE  ").append(" X.RANK = 1 AND ").append('[').append(column.getColumnName())
						.append("] ").append(" IS NOT NULL )").append('[').append(column.getColumnName()).append(']')
						.append(',');
			}
		}

		// Removes the comma left after the last column's subquery.
		returnMap.put("MOST_FREQUENT_VALUE", most_frequent_value.toString()
				.substring(0, most_frequent_value.toString().length() - 1));
		
		/**
		 * For LFV
		 */

		StringBuilder least_frequent_value = new StringBuilder();
		least_frequent_value.append("SELECT ");

		// This mirrors the most-frequent-value query, with ascending COUNT(*). TOP(1) therefore
		// keeps the smallest group instead.
		for (DBColumn column : table.getColumnMap().values()) {

			if (!numericTypes.contains(column.getDatatype().toUpperCase())
					&& !dateTypes.contains(column.getDatatype().toUpperCase())) {

				least_frequent_value.append("(SELECT X.").append('[').append(column.getColumnName()).append(']')
						.append(" FROM ");
				least_frequent_value.append("(SELECT  TOP(1) convert(nvarchar(max),U.").append('[')
						.append(column.getColumnName()).append("], 1) COLLATE SQL_LATIN1_GENERAL_CP1_CS_AS");
				least_frequent_value.append(' ').append('[').append(column.getColumnName()).append(']')
						.append(",  RANK() OVER (ORDER BY COUNT(*) ASC) AS RANK ")
						.append("  FROM  ").append(escaped_tbl_name).append(" U ")
						.append(" GROUP BY convert(nvarchar(max), U.").append('[').append(column.getColumnName())
						.append("], 1) COLLATE SQL_LATIN1_GENERAL_CP1_CS_AS ORDER BY COUNT(*) ASC").append(")").append(" X WHERE  ")
						.append(" X.RANK = 1 AND convert(nvarchar(max),").append('[').append(column.getColumnName())
						.append("], 1) COLLATE SQL_LATIN1_GENERAL_CP1_CS_AS ").append(" IS NOT NULL )").append('[')
						.append(column.getColumnName()).append(']').append(',');

			} else {
				least_frequent_value.append("(SELECT X.").append('[').append(column.getColumnName()).append(']')
						.append(" FROM ");
				least_frequent_value.append("(SELECT  TOP(1) ").append('[').append(column.getColumnName()).append("] ")
						.append(' ').append('[').append(column.getColumnName()).append(']')
						.append(",  RANK() OVER (ORDER BY COUNT(*) ASC) AS RANK ").append("  FROM  ")
						.append(escaped_tbl_name).append(" U ").append(" GROUP BY ").append('[')
						.append(column.getColumnName()).append("] ").append(" ORDER BY COUNT(*) ASC").append(")")
						.append(" X WHERE  ").append(" X.RANK = 1 AND ").append('[').append(column.getColumnName())
						.append("] ").append(" IS NOT NULL )").append('[').append(column.getColumnName()).append(']')
						.append(',');

			}
		}


		returnMap.put("LEAST_FREQUENT_VALUE", least_frequent_value.toString()
				.substring(0, least_frequent_value.toString().length() - 1));
		
		/**
		 * For MAXIMUM
		 */
		
		StringBuilder maximum = new StringBuilder();
		maximum.append("SELECT ");

		for (DBColumn column : table.getColumnMap().values()) {

			// Binary columns become hex nvarchar, style 1. bit columns are cast to INT because SQL
			// Server's MAX and MIN don't accept bit. For example, a bit column Flag gives
			// "MAX(CAST([Flag]as INT)) A_<id>".
			maximum.append("MAX(").append(binaryTypes.contains(column.getDatatype().toUpperCase()) ? "convert(nvarchar(max)," : 
				"bit".equals(column.getDatatype().toLowerCase()) ? "CAST(" : "")
					.append('[').append(column.getColumnName()).append(']')
					.append(binaryTypes.contains(column.getDatatype().toUpperCase()) ? ", 1)" : 
						"bit".equals(column.getDatatype().toLowerCase()) ? "as INT)" : "")
					.append(')');
			maximum.append(' ').append("A_").append(column.getSTCMId()).append(", ");
		}
		// Trims the last ", " before the FROM clause.
		maximum.delete(maximum.length() - 2, maximum.length());
		maximum.append(" FROM ").append(escaped_tbl_name);
		returnMap.put("MAXIMUM_VALUE", maximum.toString());
		
		/**
		 * For MINIMUM
		 */
		StringBuilder minimum = new StringBuilder();
		minimum.append("SELECT ");

		for (DBColumn column : table.getColumnMap().values()) {

			// Same per-type wrapping as MAXIMUM_VALUE, with MIN.
			minimum.append("MIN(").append(binaryTypes.contains(column.getDatatype().toUpperCase()) ? "convert(nvarchar(max)," : 
				"bit".equals(column.getDatatype().toLowerCase()) ? "CAST(" : "")
					.append('[').append(column.getColumnName()).append(']')
					.append(binaryTypes.contains(column.getDatatype().toUpperCase()) ? ", 1)" : 
						"bit".equals(column.getDatatype().toLowerCase()) ? "as INT)" : "")
					.append(')');

			minimum.append(' ').append("A_").append(column.getSTCMId()).append(", ");
		}
		minimum.delete(minimum.length() - 2, minimum.length());
		minimum.append(" FROM ").append(escaped_tbl_name);
		returnMap.put("MINIMUM_VALUE", minimum.toString());
		
		/**
		 * For REPEATED_COUNT
		 */
		
		// Query: SELECT COUNT(A_1CBF7AD23256E3003717123CEFCBC948)
		// A_1CBF7AD23256E3003717123CEFCBC948 FROM (select count(1)
		// A_1CBF7AD23256E3003717123CEFCBC948 from EMPLOYEES group by
		// CAST(ADDRESS as BINARY)) T where T.A_1CBF7AD23256E3003717123CEFCBC948
		// > 1

		StringBuilder repeated_count = new StringBuilder();
		repeated_count.append("SELECT ");

		for (DBColumn column : table.getColumnMap().values()) {

			// Each column adds a full "COUNT(...) FROM (grouped subquery) T WHERE T.A_<id> > 1"
			// clause. It counts the distinct values that occur more than once. BINARY without a
			// length is 30 bytes in SQL Server, so grouping compares that length.
			repeated_count.append("COUNT(").append("A_").append(column.getSTCMId()).append(')').append(" A_")
					.append(column.getSTCMId()).append(" FROM ").append(" (select count(1) ")
					.append("A_").append(column.getSTCMId()).append(" FROM ")
					.append(escaped_tbl_name).append(" GROUP BY ").append(" CAST(").append('[')
					.append(column.getColumnName()).append("] as BINARY)").append(") T WHERE T.")
					.append("A_").append(column.getSTCMId()).append(" > 1").append(", ");
		}
		// Strips the ", " appended after the last column's clause.
		repeated_count.delete(repeated_count.length() - 2, repeated_count.length());
		
		returnMap.put("REPEATED_COUNT", repeated_count.toString());
		
		return returnMap;
	}

	@Override
	public Map buildAssessmentQuery(DBTable table, DBColumn column) {
		// The new table holds only the given column, keyed by its name, under the same table name.
		// As a result, every generated query profiles just that column.
		DBTable singleTable = new DBTable();
		singleTable.setTableName(table.getTableName());
		singleTable.getColumnMap().put(column.getColumnName(), column);
		return buildAssessmentQueries(singleTable);
	}


	/**
	 * Pattern rows are read from the PATTERN and PATTERN_COUNT result columns. Most-frequent
	 * patterns are tagged type 1 and least-frequent patterns type 2. Each pattern gets a 1-based
	 * rank that follows result order.
	 */
	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest,
			Connection quickConnection,  SMEnvironment smEnvironment, DBTable table, DBColumn column) {
		RequestStatus requestStatus = new RequestStatus(true);
		List patternList = new ArrayList();
		
		List binaryTypes = Arrays.asList("VARBINARY", "BINARY");
		PreparedStatement prepReportLoadStatement = null;
		ResultSet resultSet = null;
		String[] tablebits;
		try {
			// patternRank is pre-incremented per row, giving 1, 2, 3… It is reset to 0 between the
			// two passes.
			int patternRank = 0;
			String[] escapeCharters = getEscapeCharacters();
			// Example: "db.dbo.T" gives "db.[dbo].[T]".
			tablebits = table.getTableName().split("\\.");
			// The parts after the first dot are bracketed. The first part is left bare, and an
			// undotted name gets no brackets at all.
			String tabname = tablebits.length > 1 ? (tablebits[0] + "." + escapeCharters[0]
					+ String.join(escapeCharters[1] + "." + escapeCharters[0], Arrays.copyOfRange(tablebits, 1, tablebits.length))
					+ escapeCharters[1]) : table.getTableName();
			String columnEscaped = escapeCharters[0] + column.getColumnName() + escapeCharters[1];

			// Load most frequent pattern query template
			String mostFrequentPatternSql = SqlQueryLoader.getQuery("com.ads.sm.dataprofile.util.patterns.sqlserver");

			// %DESIDED_QUERY% becomes the inner select. For binary columns it converts the column
			// to hex nvarchar and reuses the column name as alias.
			mostFrequentPatternSql = binaryTypes.contains(column.getDatatype().toUpperCase()) ? 
					StringUtils.replaceOnce(mostFrequentPatternSql, "%DESIDED_QUERY%", "select convert(nvarchar(max), :COLUMN, 1) :COLUMN from :TABLENAME")
					:	StringUtils.replaceOnce(mostFrequentPatternSql, "%DESIDED_QUERY%", "SELECT :COLUMN from :TABLENAME");
			
			// In the binary form, these two calls fill the converted expression and its alias. In
			// the plain form, only one :COLUMN is inserted, so the second call fills any further
			// :COLUMN left in the template.
			mostFrequentPatternSql = StringUtils.replaceOnce(mostFrequentPatternSql, ":COLUMN", columnEscaped);
			mostFrequentPatternSql = StringUtils.replaceOnce(mostFrequentPatternSql, ":COLUMN", columnEscaped);
			mostFrequentPatternSql = StringUtils.replaceOnce(mostFrequentPatternSql, ":TABLENAME", tabname);
			// :ORDERBY sets the sort direction. :ROWNUM caps the number of patterns returned,
			// using the configured count.
			mostFrequentPatternSql = StringUtils.replaceOnce(mostFrequentPatternSql, ":ORDERBY", "DESC");
			mostFrequentPatternSql = StringUtils.replaceOnce(mostFrequentPatternSql, ":ROWNUM",
					"" + mostFrequentPatternCount);

			
			// Load least frequent pattern query template
			String leastFrequentPatternSql = SqlQueryLoader.getQuery("com.ads.sm.dataprofile.util.patterns.sqlserver");

			leastFrequentPatternSql = binaryTypes.contains(column.getDatatype().toUpperCase()) ? 
					StringUtils.replaceOnce(leastFrequentPatternSql, "%DESIDED_QUERY%", "select convert(nvarchar(max), :COLUMN, 1) :COLUMN from :TABLENAME")
					:StringUtils.replaceOnce(leastFrequentPatternSql, "%DESIDED_QUERY%", "SELECT :COLUMN from :TABLENAME");
			
			leastFrequentPatternSql = StringUtils.replaceOnce(leastFrequentPatternSql, ":COLUMN", columnEscaped);
			leastFrequentPatternSql = StringUtils.replaceOnce(leastFrequentPatternSql, ":COLUMN", columnEscaped);
			leastFrequentPatternSql = StringUtils.replaceOnce(leastFrequentPatternSql, ":TABLENAME", tabname);
			leastFrequentPatternSql = StringUtils.replaceOnce(leastFrequentPatternSql, ":ORDERBY", "ASC");
			leastFrequentPatternSql = StringUtils.replaceOnce(leastFrequentPatternSql, ":ROWNUM",
					"" + leastFrequentPatternCount);

			// This pass runs only when its configured count is positive and the request asks for
			// most-frequent patterns.
			if (mostFrequentPatternCount > 0 && dqProfileJobRequest.isMostFequentPatterns()) {
				prepReportLoadStatement = quickConnection.prepareStatement(mostFrequentPatternSql);
				resultSet = prepReportLoadStatement.executeQuery();
				while (resultSet.next()) {
					String stringMostFrequentPattern = resultSet.getString("PATTERN");
					long patternCount = resultSet.getLong("PATTERN_COUNT");
					ColumnDataProfilePattern patternAssesment = new ColumnDataProfilePattern(column.getSTCMId(),
							1, stringMostFrequentPattern, patternCount,
							++patternRank);
					patternList.add(patternAssesment);
				}
				// The first statement and result set are released here, before the variables are
				// reassigned for the second query. The finally block releases whichever pair is
				// current last.
				ADSConnectionPool.releaseQuickConnection(resultSet, prepReportLoadStatement);
			}
			patternRank = 0;
			// Same gate as above, using the least-frequent count and request flag.
			if (leastFrequentPatternCount > 0 && dqProfileJobRequest.isLeastFequentPatterns()) {
				prepReportLoadStatement = quickConnection.prepareStatement(leastFrequentPatternSql);
				resultSet = prepReportLoadStatement.executeQuery();
				while (resultSet.next()) {
					String stringLeastFrequentPattern = resultSet.getString("PATTERN");
					long patternCount = resultSet.getLong("PATTERN_COUNT");
					ColumnDataProfilePattern patternAssesment = new ColumnDataProfilePattern(column.getSTCMId(),
							2, stringLeastFrequentPattern, patternCount, ++patternRank);
					patternList.add(patternAssesment);
				}
			}
			// If neither pass ran, the status carries an empty list.
			requestStatus.setUserObject(patternList);

		} catch (Exception exep) {
			// On any exception, the status is marked failed with the exception's message, and the
			// patterns collected so far are dropped. The finally block still releases the current
			// statement and result set before the return.
			requestStatus.setRequestSuccess(false);
			requestStatus
					.setStatusMessage(exep.getMessage());
			logger.error("SQLServer does not support pattern assessment using ASCII, So Spark assessment started"
					+ exep.getMessage(), exep);
			return requestStatus;
		} finally {
			ADSConnectionPool.releaseQuickConnection(resultSet, prepReportLoadStatement);
		}

		return requestStatus;
	}

	@Override
	public String[] getEscapeCharacters() {
		return new String[] { "[", "]" };
	}
}
