/*
 * Builds Oracle SQL for profiling all columns of one table and runs pattern assessment for one
 * column. buildAssessmentQueries returns a map from measure key to SQL text: one statement per
 * measure covering every column, each result aliased A_ plus the column's STCM id.
 * doPatternAssessment fills a loaded pattern template twice, for the most and the least frequent
 * patterns. It executes both on the supplied connection and returns the collected rows inside a
 * RequestStatus. The frequent-value queries combine RANK() with ROWNUM, and select FROM DUAL
 * because their outer SELECT has no table of its own.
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

public class OracleDataProfileAssessment extends DataProfileJob {

	/**
	 * logger object
	 */
	private final static  Logger logger = LogManager
	.getLogger(OracleDataProfileAssessment.class);

	/**
	 * Each builder trims its trailing separator, either ", " or ",", which relies on
	 * getColumnMap() holding at least one column. Every loop walks the map's values in the same
	 * order.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable aDBTable) {

		Map queriesMap = new HashMap();

		String tableName = null;
		// Quotes each part of the name: sales.orders becomes "sales"."orders", and only the first
		// two parts are kept. A name without a dot is quoted whole.
		String[] tabNameArr = aDBTable.getTableName().split("\\.");
		if (tabNameArr.length > 1) {
			tableName = '\"' + tabNameArr[0] + '\"' + "." + '\"' + tabNameArr[1]
					+ '\"';
		} else {
			tableName = String.join("", "\"", aDBTable.getTableName(), "\"");
		}

		StringBuilder rowCountQuery = new StringBuilder("SELECT ");
		StringBuilder uniqueValueQuery = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : aDBTable.getColumnMap().values()) {
			// NVL replaces every NULL with 0, so the count includes every row and each A_<id>
			// equals the table's row count. TO_CHAR first gives every column a character type for
			// NVL.
			rowCountQuery.append("COUNT(NVL(TO_CHAR(").append("ALIAS");
			rowCountQuery.append('.');
			rowCountQuery.append('\"');
			rowCountQuery.append(dbColumn.getColumnName());
			rowCountQuery.append('\"');
			rowCountQuery.append("),0)) ");
			rowCountQuery.append(" A_").append(dbColumn.getSTCMId())
					.append(", ");

			// COUNT(DISTINCT) skips NULLs, so the CASE term adds 1 when the column holds any NULL.
			// For example, a, a, b, NULL gives 2 + 1 = 3.
			uniqueValueQuery.append("(COUNT(DISTINCT").append("(")
					.append(" ALIAS");
			uniqueValueQuery.append('.');
			uniqueValueQuery.append('\"');
			uniqueValueQuery.append(dbColumn.getColumnName());
			uniqueValueQuery.append('\"');
			uniqueValueQuery.append(")) ");
			uniqueValueQuery.append("+COUNT(DISTINCT CASE ")
					.append("WHEN ").append(" ALIAS");
			uniqueValueQuery.append('.');
			uniqueValueQuery.append('\"');
			uniqueValueQuery.append(dbColumn.getColumnName());
			uniqueValueQuery.append("\" ");
			uniqueValueQuery.append(" IS NULL THEN 1 END))A_")
					.append(dbColumn.getSTCMId()).append(", ");
		}

		// Removes the trailing ", " and names the table ALIAS, which this query's column
		// references require.
		rowCountQuery.delete(rowCountQuery.length() - 2,
				rowCountQuery.length());

		rowCountQuery.append(" FROM ").append(tableName).append(" ALIAS");

		queriesMap.put("ROW_COUNT", rowCountQuery.toString());

		uniqueValueQuery.delete(uniqueValueQuery.length() - 2,
				uniqueValueQuery.length());
		uniqueValueQuery.append(" FROM ").append(tableName).append(" ALIAS");
		queriesMap.put("UNIQUE_VALUE_COUNT", uniqueValueQuery.toString());

		StringBuilder nullCountQuery = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : aDBTable.getColumnMap().values()) {
			// count(*) minus count(column) leaves the rows where the column is NULL: 10 rows with
			// 7 filled values give 3.
			nullCountQuery.append("count(*) - count(");
			nullCountQuery.append('\"');
			nullCountQuery.append(dbColumn.getColumnName());
			nullCountQuery.append('\"');
			nullCountQuery.append(") A_").append(dbColumn.getSTCMId())
					.append(", ");
		}

		nullCountQuery.delete(nullCountQuery.length() - 2,
				nullCountQuery.length());

		nullCountQuery.append(" FROM ").append(tableName);

		queriesMap.put("NULL_COUNT", nullCountQuery.toString());

		StringBuilder mostFrequentQry = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : aDBTable.getColumnMap().values()) {

			// For each column, the inner query groups by the column and ranks the groups by row
			// count, highest first. The outer subquery keeps rank 1, and ROWNUM = 1 keeps a single
			// row when values tie: with counts A=5, B=5 and C=2, both A and B rank 1 and only one
			// of them is returned. The value is aliased with the column's quoted name.
			mostFrequentQry.append("(SELECT X.");
			mostFrequentQry.append('\"');
			mostFrequentQry.append(dbColumn.getColumnName());
			mostFrequentQry.append('\"');
			mostFrequentQry.append(" FROM ");
			// RANK
			mostFrequentQry.append("(SELECT  U.");
			mostFrequentQry.append('\"');
			mostFrequentQry.append(dbColumn.getColumnName());
			mostFrequentQry.append('\"');

			mostFrequentQry.append(" ");

			mostFrequentQry.append('\"');
			mostFrequentQry.append(dbColumn.getColumnName());
			mostFrequentQry.append('\"');

			mostFrequentQry.append(",  RANK() OVER (ORDER BY COUNT(*) DESC) AS RANK ")
					.append("  FROM  ");

			mostFrequentQry.append(tableName);
			mostFrequentQry.append(" U ").append(" GROUP BY U.");
			mostFrequentQry.append('\"');
			mostFrequentQry.append(dbColumn.getColumnName());
			mostFrequentQry.append('\"');
			mostFrequentQry.append(") X WHERE ")
					.append("  X.RANK = 1 ")
					.append(" AND ROWNUM = 1 )");

			mostFrequentQry.append('\"');
			mostFrequentQry.append(dbColumn.getColumnName());
			mostFrequentQry.append('\"');

			mostFrequentQry.append(',');
		}

		// Cuts the last comma and adds FROM DUAL, since every selected value comes from its own
		// subquery.
		queriesMap.put(
				"MOST_FREQUENT_VALUE",
				mostFrequentQry.toString().substring(0,
						mostFrequentQry.toString().length() - 1)
						+ " FROM DUAL");

		StringBuilder leastFrequentQry = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : aDBTable.getColumnMap().values()) {

			leastFrequentQry.append("(SELECT X.");
			leastFrequentQry.append('\"');
			leastFrequentQry.append(dbColumn.getColumnName());
			leastFrequentQry.append('\"');
			leastFrequentQry.append(" FROM ");
			// RANK
			leastFrequentQry.append("(SELECT  U.");
			leastFrequentQry.append('\"');
			leastFrequentQry.append(dbColumn.getColumnName());
			leastFrequentQry.append('\"');

			leastFrequentQry.append(" ");

			leastFrequentQry.append('\"');
			leastFrequentQry.append(dbColumn.getColumnName());
			leastFrequentQry.append('\"');

			// Ascending ranking puts the least common values at rank 1, and ROWNUM again keeps one
			// of any ties.
			leastFrequentQry.append(",  RANK() OVER (ORDER BY COUNT(*) ASC) AS RANK ")
					.append("  FROM  ");

			leastFrequentQry.append(tableName);
			leastFrequentQry.append(" U ").append(" GROUP BY U.");
			leastFrequentQry.append('\"');
			leastFrequentQry.append(dbColumn.getColumnName());
			leastFrequentQry.append('\"');
			leastFrequentQry.append(") X WHERE ").append("  X.RANK = 1 ")
					.append(" AND ROWNUM = 1) ");

			leastFrequentQry.append('\"');
			leastFrequentQry.append(dbColumn.getColumnName());
			leastFrequentQry.append('\"');

			leastFrequentQry.append(',');
		}

		queriesMap.put("LEAST_FREQUENT_VALUE",
				leastFrequentQry.toString().substring(0,
						leastFrequentQry.toString().length() - 1)
						+ " FROM DUAL");

		StringBuilder maxQry = new StringBuilder("SELECT ");

		// No column type gets a cast here before MAX or MIN.
		for (DBColumn dbColumn : aDBTable.getColumnMap().values()) {
			maxQry.append("MAX(");
			maxQry.append('\"');
			maxQry.append(dbColumn.getColumnName());
			maxQry.append('\"');
			maxQry.append(')');
			maxQry.append(' ');
			maxQry.append("A_").append(dbColumn.getSTCMId()).append(", ");
		}

		maxQry.delete(maxQry.length() - 2, maxQry.length());
		maxQry.append(" FROM ").append(tableName);

		queriesMap.put("MAXIMUM_VALUE", maxQry.toString());

		StringBuilder minQry = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : aDBTable.getColumnMap().values()) {
			minQry.append("MIN(");
			minQry.append('\"');
			minQry.append(dbColumn.getColumnName());
			minQry.append('\"');
			minQry.append(')');
			minQry.append(' ');
			minQry.append("A_").append(dbColumn.getSTCMId()).append(", ");
		}

		minQry.delete(minQry.length() - 2, minQry.length());
		minQry.append(" FROM ").append(tableName);

		queriesMap.put("MINIMUM_VALUE", minQry.toString());

		StringBuilder repeatedQry = new StringBuilder("SELECT ");

		// For each column, counts the distinct values that occur more than once, using an inner
		// GROUP BY on that column. For example, group sizes 2, 1 and 3 give 2.
		for (DBColumn dbColumn : aDBTable.getColumnMap().values()) {
			repeatedQry.append("COUNT(");
			repeatedQry.append("A_").append(dbColumn.getSTCMId()).append(')');
			repeatedQry.append(" A_").append(dbColumn.getSTCMId())
					.append(" FROM ");
			repeatedQry
					.append(" (select count(");
			repeatedQry.append('\"');
			repeatedQry.append(dbColumn.getColumnName());
			repeatedQry.append('\"').append(')');
			repeatedQry.append("A_").append(dbColumn.getSTCMId())
					.append(" FROM ").append(tableName);

			repeatedQry.append(" GROUP BY ").append('\"')
					.append(dbColumn.getColumnName());
			repeatedQry.append("\") T");
			repeatedQry.append(" WHERE T.").append("A_")
					.append(dbColumn.getSTCMId()).append(" > 1");

			repeatedQry.append(", ");
		}

		repeatedQry.delete(repeatedQry.length() - 2, repeatedQry.length());

		queriesMap.put("REPEATED_COUNT", repeatedQry.toString());
		return queriesMap;

	}

	/**
	 * Returns success with a List of ColumnDataProfilePattern as the user object, or failure with
	 * the exception's message. Most-frequent rows come first with type 1, then least-frequent rows
	 * with type 2, each numbered from 1 in query order.
	 */
	@Override
	public RequestStatus doPatternAssessment(
			DataProfileJobRequest dqProfileJobRequest,
			Connection quickConnection, SMEnvironment smEnvironment,
			DBTable aDBTable, DBColumn dbColumn) {

		RequestStatus requestStatus = new RequestStatus(true);

		List<ColumnDataProfilePattern> patternList = new ArrayList<ColumnDataProfilePattern>();

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			int temp = 0;

			// getEscapeCharacters supplies the opening and closing identifier delimiters at
			// indexes 0 and 1. For a two-part name only the table part is wrapped and the schema
			// is left as is. A one-part name is used unwrapped.
			String[] escapeCharacters = getEscapeCharacters();

			String tableName = null;
			String[] tabNameArr = aDBTable.getTableName().split("\\.");
			if (tabNameArr.length > 1) {
				tableName = tabNameArr[0] + "." + escapeCharacters[0] + tabNameArr[1]
						+ escapeCharacters[1];
			} else {
				tableName = aDBTable.getTableName();
			}
			String columnName = escapeCharacters[0] + dbColumn.getColumnName()
					+ escapeCharacters[1];

			// Both queries come from the same template. Each placeholder is replaced only at its
			// first occurrence: :ORDERBY chooses DESC or ASC, and :ROWNUM receives the number of
			// patterns requested.
			String freqQry = SqlQueryLoader
					.getQuery("com.ads.sm.dataprofile.util.patterns.oracle");
			freqQry = StringUtils.replaceOnce(freqQry, ":COLUMN", columnName);
			freqQry = StringUtils.replaceOnce(freqQry, ":TABLENAME", tableName);
			freqQry = StringUtils.replaceOnce(freqQry, ":ORDERBY", "DESC");
			freqQry = StringUtils.replaceOnce(freqQry, ":ROWNUM",
					"" + mostFrequentPatternCount);
			String infrequentQry = SqlQueryLoader
					.getQuery("com.ads.sm.dataprofile.util.patterns.oracle");
			infrequentQry = StringUtils.replaceOnce(infrequentQry, ":COLUMN",
					columnName);
			infrequentQry = StringUtils.replaceOnce(infrequentQry,
					":TABLENAME", tableName);
			infrequentQry = StringUtils.replaceOnce(infrequentQry, ":ORDERBY",
					"ASC");
			infrequentQry = StringUtils.replaceOnce(infrequentQry, ":ROWNUM",
					"" + leastFrequentPatternCount);

			// Runs only when a positive count is configured and the request asks for most-frequent
			// patterns. Each result row must carry PATTERN and PATTERN_COUNT columns.
			if (mostFrequentPatternCount > 0
					&& dqProfileJobRequest.isMostFequentPatterns()) {

				ps = quickConnection.prepareStatement(freqQry);
				rs = ps.executeQuery();
				while (rs.next()) {
					patternList.add(new ColumnDataProfilePattern(dbColumn
							.getSTCMId(), 1 /* MOST */, rs
							.getString("PATTERN"), rs.getLong("PATTERN_COUNT"),
							++temp));
				}
				// Releases the first result set and statement before ps and rs are reused for the
				// least-frequent query.
				ADSConnectionPool.releaseQuickConnection(rs, ps);
			}
			// Resets the numbering so the least-frequent patterns also start at 1.
			temp = 0;
			if (leastFrequentPatternCount > 0
					&& dqProfileJobRequest.isLeastFequentPatterns()) {
				ps = quickConnection.prepareStatement(infrequentQry);
				rs = ps.executeQuery();

				while (rs.next()) {
					patternList.add(new ColumnDataProfilePattern(dbColumn
							.getSTCMId(), 2 /* LEAST */, rs
							.getString("PATTERN"), rs.getLong("PATTERN_COUNT"),
							++temp));
				}
			}
			// Reached only when every step succeeded; after an exception no pattern list is
			// attached.
			requestStatus.setUserObject(patternList);
		} catch (Exception e) {
			// Any exception thrown in the try block marks the status unsuccessful, stores the
			// exception's message and is logged with its stack trace.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error(
							"Oracle does not support pattern assessment using regualr expression So Spark assessment started"
									+ e.getMessage(), e);
		} finally {
			// Runs after success or an exception and releases the statement and result set that ps
			// and rs hold at that point.
			ADSConnectionPool.releaseQuickConnection(rs, ps);
		}

		return requestStatus;
	}

}
