/*
 * Builds double-quote-quoted profiling SQL for a table, profiles one column's patterns by reading
 * all of its values into memory, wraps the inherited analysis with failure bookkeeping, and
 * previews query results. buildAssessmentQueries fills seven query builders in one pass over the
 * columns and the repeated-count builder in a second pass, then returns them keyed by measure
 * name. doDataProfile delegates to the inherited analyze and, when it throws, marks every column
 * of the table failed and persists that. doPatternAssessment tallies getPattern results per value
 * and hands the tally to getPatterns; previewData returns headers, types and up to 100 rows, then
 * removes the environment's model file.
 */
package com.security;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StandardDataProfileAssessment extends DataProfileJob {

	private static final Logger logger = LogManager.getLogger(StandardDataProfileAssessment.class);

	/*
	 * Constructs assessment query methods queries whose results to be executed and
	 * returns the map with key value query name Key :Type of Assessment like Row
	 * count , unique count , Null count etc Value : query to be executed
	 */
	@Override
	public Map buildAssessmentQueries(DBTable pDbTable) {

		Map<String, String> assessMeasuresVsQueries = new HashMap<>();
		// Only the first two dot-separated parts are used, and the prefix part is kept unquoted.
		String[] splittedTableName = pDbTable.getTableName().split("\\.");
		String tableName;

		// Table might be prefixed with database name. Escaping in case of prefixed with
		// database name
		if (splittedTableName.length > 1) {
			// Example: sales.t"x becomes sales."t""x", the table part quoted with its embedded
			// double quote doubled.
			tableName = splittedTableName[0] + ".\"" + quoteName(splittedTableName[1]) + "\"";
		} else {
			tableName = "\"" + quoteName(pDbTable.getTableName()) + "\"";
		}

		StringBuilder rowCountQuery = new StringBuilder("SELECT ");
		StringBuilder uniqueCountQuery = new StringBuilder("SELECT ");
		StringBuilder nullCountQuery = new StringBuilder("SELECT ");
		StringBuilder mostFrequentValueQuery = new StringBuilder("SELECT ");
		StringBuilder leastFrequentValueQuery = new StringBuilder("SELECT ");
		StringBuilder maximumValueQuery = new StringBuilder("SELECT ");
		StringBuilder minimumValueQuery = new StringBuilder("SELECT ");

		// One pass appends an item per column to each of seven builders, each followed by a
		// separator trimmed after the loop, so the column map must be non-empty for those trims.
		for (DBColumn execAttr : pDbTable.getColumnMap().values()) {

			final String columnName = quoteName(execAttr.getColumnName());

			// NVL turns NULL into 0 so COUNT sees every row; each A_<id> item of ROW_COUNT is the
			// table's row count.
			rowCountQuery.append("COUNT(NVL(ALIAS");
			rowCountQuery.append('.');
			rowCountQuery.append('\"');
			rowCountQuery.append(columnName);
			rowCountQuery.append('\"');
			rowCountQuery.append(",0)) ");
			rowCountQuery.append(" A_").append(execAttr.getSTCMId());
			rowCountQuery.append(", ");

			// Query constructed for UNIQUE_VALUE_COUNT assessment
			uniqueCountQuery.append("COUNT(DISTINCT(NVL(CAST(");
			// Values are cast to varchar(8000) and NULL replaced by 0, so all NULLs count as one
			// distinct value, shared with any value whose text is 0: for 1, 1, NULL the distinct
			// set is 1 and 0, giving 2.
			uniqueCountQuery.append(" ALIAS");
			uniqueCountQuery.append('.');
			uniqueCountQuery.append('\"');
			uniqueCountQuery.append(columnName);
			uniqueCountQuery.append('\"');
			uniqueCountQuery.append(" as varchar(8000))");
			uniqueCountQuery.append(",0))) ");
			uniqueCountQuery.append("A_").append(execAttr.getSTCMId());
			uniqueCountQuery.append(", ");

			// Null count: total rows minus non-null values of the column
			nullCountQuery.append("count(*) - count(");
			nullCountQuery.append('\"');
			nullCountQuery.append(columnName);
			nullCountQuery.append('\"');
			nullCountQuery.append(")");
			nullCountQuery.append(" A_").append(execAttr.getSTCMId());
			nullCountQuery.append(", ");

			// Most frequent value: the non-null value whose group count equals the highest
			// group count
			mostFrequentValueQuery.append("(SELECT ");
			// Each column becomes a scalar subquery aliased by its quoted name; the innermost
			// ORDER BY COUNT(*) DESC LIMIT 1 yields the largest group size, and the outer LIMIT 1
			// keeps one value when groups tie.
			mostFrequentValueQuery.append('\"');
			mostFrequentValueQuery.append(columnName);
			mostFrequentValueQuery.append('\"');
			mostFrequentValueQuery.append(" FROM ");
			mostFrequentValueQuery.append(tableName);
			mostFrequentValueQuery.append(" WHERE ");
			mostFrequentValueQuery.append('\"');
			mostFrequentValueQuery.append(columnName);
			mostFrequentValueQuery.append('\"');
			mostFrequentValueQuery.append(" IS NOT NULL GROUP BY ");
			mostFrequentValueQuery.append('\"');
			mostFrequentValueQuery.append(columnName);
			mostFrequentValueQuery.append('\"');
			mostFrequentValueQuery.append(" HAVING COUNT(*) = (SELECT COUNT(*) FROM ");
			mostFrequentValueQuery.append(tableName);
			mostFrequentValueQuery.append(" WHERE ");
			mostFrequentValueQuery.append('\"');
			mostFrequentValueQuery.append(columnName);
			mostFrequentValueQuery.append('\"');
			mostFrequentValueQuery.append(" IS NOT NULL GROUP BY ");
			mostFrequentValueQuery.append('\"');
			mostFrequentValueQuery.append(columnName);
			mostFrequentValueQuery.append('\"');
			mostFrequentValueQuery.append(" ORDER BY COUNT(*) DESC LIMIT 1)  LIMIT 1)");
			mostFrequentValueQuery.append('\"');
			mostFrequentValueQuery.append(columnName);
			mostFrequentValueQuery.append('\"');
			mostFrequentValueQuery.append(',');

			// Least frequent value: the non-null value whose group count equals the lowest
			// group count
			leastFrequentValueQuery.append("(SELECT ");
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append(" FROM ");
			leastFrequentValueQuery.append(tableName);
			leastFrequentValueQuery.append(" WHERE ");
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append(" IS NOT NULL GROUP BY ");
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('\"');
			// The derived table ALIAS keeps only the smallest group (ORDER BY COUNT(*) ASC LIMIT
			// 1), so MIN returns that size and HAVING keeps groups of that size: for a, a, b, c
			// the sizes are 2, 1, 1, and the outer LIMIT 1 picks b or c.
			leastFrequentValueQuery.append(" HAVING COUNT(1) = ( SELECT MIN(ALIAS.TEMP_COUNT");
			leastFrequentValueQuery.append(") FROM (SELECT ");
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append(" , COUNT(1) TEMP_COUNT FROM ");
			leastFrequentValueQuery.append(tableName);
			leastFrequentValueQuery.append(" WHERE ");
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append(" IS NOT NULL GROUP BY ");
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append("  ORDER BY COUNT(*) ASC LIMIT 1 ) ALIAS) LIMIT 1 )");
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append(columnName);
			leastFrequentValueQuery.append('\"');
			leastFrequentValueQuery.append(',');

			// MAX and MIN skip NULLs and follow the column type's ordering, so an all-NULL column
			// gives NULL.
			maximumValueQuery.append("MAX(");
			maximumValueQuery.append('\"');
			maximumValueQuery.append(columnName);
			maximumValueQuery.append('\"');
			maximumValueQuery.append(')');
			maximumValueQuery.append(' ');
			maximumValueQuery.append("A_").append(execAttr.getSTCMId());
			maximumValueQuery.append(", ");

			minimumValueQuery.append("MIN(");
			minimumValueQuery.append('\"');
			minimumValueQuery.append(columnName);
			minimumValueQuery.append('\"');
			minimumValueQuery.append(')');
			minimumValueQuery.append(' ');
			minimumValueQuery.append("A_").append(execAttr.getSTCMId());
			minimumValueQuery.append(", ");

		}

		// Remove the last Comma in the query
		rowCountQuery.delete(rowCountQuery.length() - 2, rowCountQuery.length());
		rowCountQuery.append(" FROM ");
		rowCountQuery.append(tableName);
		rowCountQuery.append(" ALIAS");
		// Row Count constructed query
		assessMeasuresVsQueries.put("ROW_COUNT", rowCountQuery.toString());
		// Only the row and unique count queries refer to ALIAS, so only they append the table
		// alias.
		uniqueCountQuery.delete(uniqueCountQuery.length() - 2, uniqueCountQuery.length());
		uniqueCountQuery.append(" FROM ");
		uniqueCountQuery.append(tableName);
		uniqueCountQuery.append(" ALIAS");
		// Unique Value Count constructed query
		assessMeasuresVsQueries.put("UNIQUE_VALUE_COUNT", uniqueCountQuery.toString());
		nullCountQuery.delete(nullCountQuery.length() - 2, nullCountQuery.length());
		nullCountQuery.append(" FROM ");
		nullCountQuery.append(tableName);

		assessMeasuresVsQueries.put("NULL_COUNT", nullCountQuery.toString());
		// Most Frequent Values
		assessMeasuresVsQueries.put("MOST_FREQUENT_VALUE",
				mostFrequentValueQuery.toString().substring(0, mostFrequentValueQuery.toString().length() - 1));
		// substring drops the comma after the last subquery; like the most frequent query, this
		// one has no outer FROM.
		assessMeasuresVsQueries.put("LEAST_FREQUENT_VALUE",
				leastFrequentValueQuery.toString().substring(0, leastFrequentValueQuery.toString().length() - 1));
		maximumValueQuery.delete(maximumValueQuery.length() - 2, maximumValueQuery.length());
		maximumValueQuery.append(" FROM ");
		maximumValueQuery.append(tableName);
		assessMeasuresVsQueries.put("MAXIMUM_VALUE", maximumValueQuery.toString());
		minimumValueQuery.delete(minimumValueQuery.length() - 2, minimumValueQuery.length());
		minimumValueQuery.append(" FROM ");
		minimumValueQuery.append(tableName);
		assessMeasuresVsQueries.put("MINIMUM_VALUE", minimumValueQuery.toString());

		StringBuilder repeatedQueryCount = new StringBuilder("SELECT ");
		for (DBColumn execAttr : pDbTable.getColumnMap().values()) {

			// Repeated count: number of column values that occur more than once
			repeatedQueryCount.append("COUNT(");
			// Counting the column per group gives a NULL group a size of 0, so it never counts as
			// repeated: for a, a, b, NULL, NULL the sizes are 2, 1, 0 and the item is 1.
			repeatedQueryCount.append("A_").append(execAttr.getSTCMId());
			repeatedQueryCount.append(')');
			repeatedQueryCount.append(" A_").append(execAttr.getSTCMId());
			repeatedQueryCount.append(" FROM ");
			repeatedQueryCount.append(" (select count(");
			repeatedQueryCount.append('\"');
			repeatedQueryCount.append(quoteName(execAttr.getColumnName()));
			repeatedQueryCount.append('\"');
			repeatedQueryCount.append(')');
			repeatedQueryCount.append("A_").append(execAttr.getSTCMId());
			repeatedQueryCount.append(" FROM ");
			repeatedQueryCount.append(tableName);
			repeatedQueryCount.append(" GROUP BY ");
			repeatedQueryCount.append('\"');
			repeatedQueryCount.append(quoteName(execAttr.getColumnName()));
			repeatedQueryCount.append("\") T");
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

	private static String quoteName(String name) {
		return name.replace("\"", "\"\"");
	}

	@Override
	public RequestStatus doDataProfile(Connection pConnection, DataProfileJobRequest dqProfileJobRequest,
			SMEnvironment pSmEnvironment, DBTable pTableModel) {
		// Replaced by the result of analyze on success; it stays false when analyze throws.
		RequestStatus requestStatus = new RequestStatus(false);
		List<DBColumn> updatedColumnList = new ArrayList<>();
		try {
			requestStatus = analyze(dqProfileJobRequest, pConnection, pSmEnvironment, pTableModel);
		} catch (Exception e) {
			// Make request status and job state failed ,as there is an error
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Unable to execute the Data Profile Job due to : " + e.getMessage());
			// Without a table model only the status and the log record the failure.
			if (pTableModel != null) {
				updatedColumnList.clear();
				// Every column is marked FAILED, excluded from profiling, given cleared start and
				// end dates and the same reason, then saved together under the request's user id.
				pTableModel.getColumnMap().values().forEach(dcol -> {
					dcol.setDataProfileJobState("FAILED");
					dcol.setIncludeInDataProfile("N");
					dcol.setDataProfileStartDate(null);
					dcol.setDataProfileEndDate(null);
					dcol.setDataProfileJobFailReason(
							"Unable to execute the Data Profile Job due to : " + e.getMessage());
					updatedColumnList.add(dcol);
				});
				updateDataProfileJobDetails(updatedColumnList, dqProfileJobRequest.getUserId());
			}

			logger.error("Error while data profile attribute assessment :" + e.getMessage(), e);
		}

		return requestStatus;
	}

	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection pConnection,
			SMEnvironment pSmEnvironment, DBTable pTableModel, DBColumn dataProfileColumn) {
		// Starts as successful; an exception marks it as failed.
		RequestStatus requestStatus = new RequestStatus(true);
		List<ColumnDataProfilePattern> columnDataProfilePatterns = new ArrayList<>();
		HashMap<String, Long> patternsMap;
		ResultSet rs = null;
		PreparedStatement preparedStatement = null;

		try {
			patternsMap = new HashMap<>();
			// Identifiers use the inherited escape characters, with closing characters doubled
			// inside names and the table name quoted part by part.
			String[] escapeCharacters = getEscapeCharacters();
			// The column is read back through this alias, A_ followed by its STCM id.
			final String alias = "A_" + dataProfileColumn.getSTCMId();
			// Each dot-separated part of the table name is wrapped in its own pair of escape
			// characters, so a database prefix is quoted separately.
			preparedStatement = pConnection
					.prepareStatement("SELECT " + escapeCharacters[0]
							+ dataProfileColumn.getColumnName().replace(escapeCharacters[1],
									escapeCharacters[1] + escapeCharacters[1])
							+ escapeCharacters[1] + " as " + alias + " from " + escapeCharacters[0]
							+ pTableModel.getTableName().replace(escapeCharacters[1],
									escapeCharacters[1] + escapeCharacters[1])
									.replace(".", escapeCharacters[1] + "." + escapeCharacters[0])
							+ escapeCharacters[1]);
			// Asks the driver to pull rows in batches of 10000, since every row of the column is
			// read.
			preparedStatement.setFetchSize(10000);

			rs = preparedStatement.executeQuery();
			while (rs.next()) {

				// The tally lives in memory and grows with the number of distinct patterns, not
				// with the number of rows.
				final String pattern = getPattern(rs.getString(alias));
				// A missing or zero entry starts at 1, otherwise it is incremented: three values
				// sharing a pattern end with a count of 3.
				Long temp = patternsMap.get(pattern);
				if (temp != null && temp != 0) {
					patternsMap.put(pattern, temp + 1);
				} else {
					patternsMap.put(pattern, (long) 1);
				}

			}
			// Store most frequent patterns
			if (mostFrequentPatternCount > 0 && (dqProfileJobRequest.isMostFequentPatterns())) {
				// Type 1 asks for most frequent and type 2 for least frequent patterns, both drawn
				// from the same tally and added to one list.
				columnDataProfilePatterns.addAll(getPatterns(patternsMap, dataProfileColumn.getSTCMId(), 1));
			}
			// Store least frequent patterns
			if (leastFrequentPatternCount > 0 && (dqProfileJobRequest.isLeastFequentPatterns())) {
				columnDataProfilePatterns.addAll(getPatterns(patternsMap, dataProfileColumn.getSTCMId(), 2));
			}
			requestStatus.setUserObject(columnDataProfilePatterns);

			return requestStatus;

		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			// Failure leaves the status false with the message, and no pattern list is attached.
			requestStatus.setStatusMessage("Unable to execute the pattern assessment due to : " + e.getMessage());
			logger.error("Error while data profile pattern assessment :" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs, preparedStatement);
		}
		return requestStatus;
	}

	/**
	 * Runs sQuery on a quick connection and returns a list whose first element holds the column
	 * labels, the second the java.sql.Types codes, and then one list per data row.
	 */
	public final List previewData(SMEnvironment pEnvironment, String sQuery) {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List results = new ArrayList<>();
		try {
			// A null connection becomes an exception, so the catch logs it and an empty list is
			// returned.
			con = getQuickConnection(DBProperties.DatabaseType.MSACCESS, pEnvironment);
			if (con == null) {
				throw new RuntimeException("Invalid quickConnection");
			}

			// The ResultSet and PreparedStatement come back in a map under those keys and are kept
			// for release in the finally block.
			HashMap resultsMap = ApplicationUtil.executeDynamicQuery(con, sQuery, 100, 0);
			rs = (ResultSet) resultsMap.get("ResultSet");
			ps = (PreparedStatement) resultsMap.get("PreparedStatement");
			ResultSetMetaData metaData = rs.getMetaData();
			final int columnCount = metaData.getColumnCount();
			// Despite its name, this list holds the header labels.
			final List rowData = new ArrayList<>(columnCount);
			final List columnTypes = new ArrayList<>(columnCount);
			for (int col = 1; col <= columnCount; col++) {
				rowData.add(metaData.getColumnLabel(col));
			}
			for (int col = 1; col <= columnCount; col++) {
				columnTypes.add(metaData.getColumnType(col));
			}
			results.add(rowData);
			results.add(columnTypes);
			int i = 1;
			while (rs.next()) {
				final List tableRow = new ArrayList<>(columnCount);

				for (int c = 1; c <= columnCount; c++) {
					Object o = rs.getObject(c);
					// NULL cells become empty strings, so row lists never hold null.
					if (o == null) {
						o = "";
					}
					tableRow.add(o);
				}
				results.add(tableRow);
				// i counts rows already added, so the loop stops right after the 100th row and
				// results holds at most 102 entries.
				if (i == 100) {
					break;
				}
				i++;
			}
		} catch (Exception e) {
			// Errors are only logged; the caller gets whatever was collected, possibly an empty
			// list.
			logger.error("Error while fetching data for preview data in previewData", e);
		} finally {
			// Deletes the environment's model file when its path names an existing regular file,
			// whether or not the query succeeded; a failed delete is logged only at debug level.
			if (!Objects.isNull(pEnvironment.getModelFile())) {
				final File file = new File(pEnvironment.getModelFile());
				if (file.isFile() && file.exists()) {
					if (!file.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}
			// Releases the result set, statement and connection together.
			ADSConnectionPool.release(rs, ps, con);
		}
		return results;
	}

}
