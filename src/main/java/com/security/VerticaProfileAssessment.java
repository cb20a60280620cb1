/*
 * Builds Vertica SQL text for column-profiling statistics of one table, and runs pattern-frequency
 * queries for a single column. buildAssessmentQueries quotes the table name and makes one SELECT
 * per statistic over every column in the table's column map. It returns these SELECTs keyed by
 * statistic name, with each column's result under the alias A_ plus its STCM id.
 * doPatternAssessment fills a loaded pattern query template twice, once descending and once
 * ascending, and runs each copy only when its count field and request flag allow. The patterns it
 * collects come back inside a RequestStatus, and any failure marks that status unsuccessful.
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

public class VerticaProfileAssessment extends DataProfileJob {

	private static final Logger LOGGER = LogManager.getLogger(VerticaProfileAssessment.class);

	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {

		Map<String, String> queryMap = new HashMap<>();
		StringBuilder query = null;
		String tableName;

		String[] databaseList;
		// Splits on a literal dot, so sales.orders becomes "sales"."orders"; a name without a dot
		// is wrapped whole in double quotes.
		if ((databaseList = dbTable.getTableName().split("\\.")).length > 1) {
			tableName = "" + "\"" + databaseList[0] + "\".\"" + databaseList[1] + "\"";
		} else {
			tableName = String.join("", "\"", dbTable.getTableName(), "\"");
		}


		query = new StringBuilder("SELECT ");
		StringBuilder distinctClause = new StringBuilder("SELECT ");

		// The A_<id> aliases let a caller match each result column back to its DBColumn.
		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
			// COUNT(1) gives the table's total row count, repeated once per column alias.
			query.append(" COUNT(1)");
			query.append(" A_").append(dbColumn.getSTCMId()).append(", ");
			// Appending Alias Name for Uniqness Query to Filter out Null Values
			// and Distinct Values
			distinctClause.append("COUNT(DISTINCT(");

			distinctClause.append(" ALIAS");

			distinctClause.append('.');
			distinctClause.append('"').append(dbColumn.getColumnName()).append('"');
			distinctClause.append(")) A_").append(dbColumn.getSTCMId()).append(", ");
		}

		// Removes the trailing ", " left by the last column; with an empty column map the two
		// deleted characters would come from "SELECT " itself.
		query.delete(query.length() - 2, query.length());
		query.append(" FROM ").append(tableName)
				.append(" ALIAS");
		queryMap.put("ROW_COUNT", query.toString());

		distinctClause.delete(distinctClause.length() - 2, distinctClause.length());
		distinctClause.append(" FROM ").append(tableName)
				.append(" ALIAS");

		queryMap.put("UNIQUE_VALUE_COUNT", distinctClause.toString());

		query = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {

			// count(col) skips NULLs, so 10 rows holding 3 NULLs give 10 - 7 = 3.
			query.append("count(*) - count(");
			query.append('"').append(dbColumn.getColumnName()).append('"');
			query.append(")").append(" A_").append(dbColumn.getSTCMId()).append(", ");
		}

		query.delete(query.length() - 2, query.length());
		query.append(" FROM ").append(tableName);

		queryMap.put("NULL_COUNT", query.toString());

		query = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {

			// Each column becomes a scalar subquery that groups non-null values and ranks the
			// groups by frequency, highest first. The outer part keeps rank 1 and LIMIT 1, so tied
			// values still yield one value, returned under the quoted column name.
			query.append("(SELECT X.");
			query.append('"').append(dbColumn.getColumnName()).append('"');
			query.append(" FROM ");
			query.append("(SELECT  U.");
			query.append('"').append(dbColumn.getColumnName()).append('"').append(' ');
			query.append('"').append(dbColumn.getColumnName()).append('"').append(',');
			query.append(" " + " RANK() OVER (ORDER BY COUNT(*) DESC) AS RANK " + "  FROM  ").append(tableName);
			query.append(" U WHERE ");
			query.append('"').append(dbColumn.getColumnName()).append('"');
			query.append(" IS NOT NULL GROUP BY U.");
			query.append('"').append(dbColumn.getColumnName()).append('"');
			query.append(" ) X WHERE   X." + "RANK" + " = 1 AND ");
			query.append('"').append(dbColumn.getColumnName()).append('"');
			query.append(" IS NOT NULL LIMIT 1 )");
			query.append('"').append(dbColumn.getColumnName()).append('"').append(',');
		}

		// Drops the trailing comma; no FROM is added because every select item is a self-contained
		// subquery.
		queryMap.put("MOST_FREQUENT_VALUE", query.toString().substring(0, query.toString().length() - 1));

		query = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {

			query.append("(SELECT X.");
			query.append('"').append(dbColumn.getColumnName()).append('"');
			query.append(" FROM ");
			query.append("(SELECT  U.");
			query.append('"').append(dbColumn.getColumnName()).append('"').append(' ');
			query.append('"').append(dbColumn.getColumnName()).append('"').append(',');
			// Same shape as the most-frequent query, but ASC makes rank 1 the rarest non-null
			// value.
			query.append(" " + " RANK() OVER (ORDER BY COUNT(*) ASC) AS RANK " + "  FROM  ").append(tableName);
			query.append(" U WHERE ");
			query.append('"').append(dbColumn.getColumnName()).append('"');
			query.append(" IS NOT NULL GROUP BY U.");
			query.append('"').append(dbColumn.getColumnName()).append('"');
			query.append(") X WHERE   X." + "RANK" + " = 1 AND ");
			query.append('"').append(dbColumn.getColumnName()).append('"');
			query.append(" IS NOT NULL LIMIT 1 )");
			query.append('"').append(dbColumn.getColumnName()).append('"').append(',');
		}

		queryMap.put("LEAST_FREQUENT_VALUE", query.toString().substring(0, query.toString().length() - 1));

		query = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {

			query.append("MAX(");
			query.append('"').append(dbColumn.getColumnName()).append('"');
			query.append(')').append(' ').append("A_").append(dbColumn.getSTCMId()).append(", ");
		}
		query.delete(query.length() - 2, query.length());
		query.append(" FROM ").append(tableName);
		queryMap.put("MAXIMUM_VALUE", query.toString());

		query = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {

			query.append("MIN(");
			query.append('"').append(dbColumn.getColumnName()).append('"');
			query.append(')').append(' ').append("A_").append(dbColumn.getSTCMId()).append(", ");
		}
		query.delete(query.length() - 2, query.length());
		query.append(" FROM ").append(tableName);
		queryMap.put("MINIMUM_VALUE", query.toString());

		query = new StringBuilder("SELECT ");

		// Per column, the inner query counts rows per value, and the outer COUNT counts the values
		// seen more than once. A NULL group has count(col) = 0, so it never passes the > 1 filter.
		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
			query.append("COUNT(");
			query.append("A_").append(dbColumn.getSTCMId());
			query.append(')');
			query.append(" A_").append(dbColumn.getSTCMId()).append(" FROM ");
			query.append(" (select count(");
			query.append('"').append(dbColumn.getColumnName()).append('"');
			query.append(')').append("A_").append(dbColumn.getSTCMId()).append(" FROM ").append(tableName)
					.append(" GROUP BY ")
					.append('"').append(dbColumn.getColumnName()).append("\") T WHERE T.").append("A_")
					.append(dbColumn.getSTCMId()).append(" > 1");
			query.append(", ");
		}

		query.delete(query.length() - 2, query.length());

		queryMap.put("REPEATED_COUNT", query.toString());

		return queryMap;
	}

	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection con, SMEnvironment env,
			DBTable dbTable, DBColumn dbColumn) {
		RequestStatus status = new RequestStatus(true);

		List<ColumnDataProfilePattern> columnDataProfilePatterns = new ArrayList<ColumnDataProfilePattern>();
		PreparedStatement pst = null;
		ResultSet rs = null;
		int i;
		try {

			 String query;
			 i = 0;
			 String[] databaseList;
			 String tableName;
			 String columnName;
			 // Index 0 opens and index 1 closes an escaped identifier.
			 String[] escapeCahrs = getEscapeCharacters();
			// Only the part after the dot is escaped; the schema part, or an undotted name, is
			// used as given.
			if ((databaseList = dbTable.getTableName().split("\\.")).length > 1)
				tableName = databaseList[0]+"." + escapeCahrs[0] + databaseList[1] + escapeCahrs[1];
			else
				tableName = dbTable.getTableName();

			 columnName = escapeCahrs[0] + dbColumn.getColumnName() + escapeCahrs[1];

			 query = SqlQueryLoader.getQuery("com.ads.sm.dataprofile.util.patterns.vertica");

			 // replaceOnce substitutes only the first occurrence of each placeholder in the
			 // template.
			 query = StringUtils.replaceOnce(query, ":COLUMN", columnName);
			 query = StringUtils.replaceOnce(query, ":TABLENAME", tableName);


			 query = StringUtils.replaceOnce(query , ":ORDERBY", "DESC");
			 query = StringUtils.replaceOnce(query , ":ROWNUM", mostFrequentPatternCount+"");

			 // Runs only when the inherited count is positive and the request asks for
			 // most-frequent patterns. These rows get pattern type 1 and ranks 1, 2, 3… from i.
			 if (mostFrequentPatternCount > 0 && dqProfileJobRequest.isMostFequentPatterns()) {
					pst = con.prepareStatement(query);

					rs = pst.executeQuery();
					while (rs.next()) {
						columnDataProfilePatterns.add(new ColumnDataProfilePattern(dbColumn.getSTCMId(), 1,rs.getString("PATTERN"), rs.getLong("PATTERN_COUNT"), ++i));

						}
					// Releases the first result set and statement before pst and rs are reassigned
					// for the ascending query.
					ADSConnectionPool.releaseQuickConnection(rs, pst);
				}

			 // A separate rank counter, so least-frequent patterns (type 2) also rank from 1.
			 int ascCound = 0;

			 // The template is reloaded because the previous string already had its placeholders
			 // replaced.
			 query = SqlQueryLoader.getQuery("com.ads.sm.dataprofile.util.patterns.vertica");

			 query = StringUtils.replaceOnce(query, ":COLUMN", columnName);

			 query = StringUtils.replaceOnce(query, ":TABLENAME", tableName);

			 query = StringUtils.replaceOnce(query , ":ORDERBY", "ASC");
			 query = StringUtils.replaceOnce(query , ":ROWNUM", leastFrequentPatternCount+"");

			if (leastFrequentPatternCount > 0 && dqProfileJobRequest.isLeastFequentPatterns()) {

				pst = con.prepareStatement(query);

				rs = pst.executeQuery();
				while (rs.next()) {
					columnDataProfilePatterns.add(new ColumnDataProfilePattern(dbColumn.getSTCMId(), 2, rs.getString("PATTERN"),rs.getLong("PATTERN_COUNT"), ++ascCound));

				}
			}
			// Set only when both steps succeed; the list is empty when neither flag or count
			// allows a query.
			status.setUserObject(columnDataProfilePatterns);


		}catch(Exception e){

			// On any exception, patterns collected so far are not attached, and the caller sees
			// only the failure and its message.
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			LOGGER.error("Vertica does not support pattern assessment using regualr expression So Spark assessment started"+e.getMessage(), e);

		}finally {
			// Runs on every path and releases whatever rs and pst hold last.
			ADSConnectionPool.releaseQuickConnection(rs, pst);
		}

		return status;

	}

}
