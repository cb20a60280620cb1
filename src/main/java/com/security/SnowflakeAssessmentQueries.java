/*
 * Builds Snowflake-flavoured profiling queries for a whole table or one column, and runs
 * pattern-frequency queries for one column. buildAssessmentQueries returns SQL text keyed by
 * metric, with most result columns aliased A_ plus the column's STCM id. buildAssessmentQuery
 * narrows this to one column by building a one-column table. doPatternAssessment fills a loaded
 * template with names quoted by getEscapeCharacters and runs it on the given connection, once for
 * most-frequent and once for least-frequent patterns. The rows it reads come back as the status's
 * user object.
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

public class SnowflakeAssessmentQueries extends DataProfileJob {

	private final static Logger logger = LogManager.getLogger(SnowflakeAssessmentQueries.class);

	/**
	 * Uses the same metric keys as the default variant, but handles nulls through IFNULL and casts
	 * to String. A dotted name has its first two parts quoted and joined; a plain name is quoted
	 * whole.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {
		Map<String, String> assessmentQuery = new HashMap<String, String>();

		String[] tableNameArray = dbTable.getTableName().split("\\.");
		String tableName;
		if (tableNameArray.length > 1) {
			tableName = "\"" + tableNameArray[0] + "\".\"" + tableNameArray[1] + "\"";
		} else {
			tableName = String.join("", "\"", dbTable.getTableName(), "\"");
		}

		StringBuilder rowCountQuery = new StringBuilder("SELECT ");
		StringBuilder uniquePercentQuery = new StringBuilder("SELECT ");

		// Nulls become the string '1' after the cast. ROW_COUNT therefore counts every row, and
		// UNIQUE_VALUE_COUNT treats null as the value '1'. A column holding 'a', null, null gives
		// 3 and 2.
		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
			rowCountQuery.append("COUNT(IFNULL(cast(ALIAS").append('.').append('"').append(dbColumn.getColumnName()).append('"').append(" as String), '1'))").append(" A_").append(dbColumn.getSTCMId()).append(", ");
			uniquePercentQuery.append("COUNT(DISTINCT IFNULL(").append(" CAST(ALIAS").append('.').append('"').append(dbColumn.getColumnName()).append("\" as String), '1')) A_").append(dbColumn.getSTCMId()).append(", ");
		}

		// Removes the trailing ", " of the last column before FROM is appended.
		rowCountQuery.delete(rowCountQuery.length() - 2, rowCountQuery.length());
		rowCountQuery.append(" FROM ").append(tableName).append(" ALIAS");
		assessmentQuery.put("ROW_COUNT", rowCountQuery.toString());

		uniquePercentQuery.delete(uniquePercentQuery.length() - 2, uniquePercentQuery.length());
		uniquePercentQuery.append(" FROM ").append(tableName).append(" ALIAS");
		assessmentQuery.put("UNIQUE_VALUE_COUNT", uniquePercentQuery.toString());

		StringBuilder nullQuery = new StringBuilder("SELECT ");

		// The CASE yields 1 for each null row. IFNULL turns the NULL that SUM returns when no row
		// matches into 0, so a column without nulls reports 0.
		for (Map.Entry<String, DBColumn> dbColumnEntry : dbTable.getColumnMap().entrySet()) {
			DBColumn dbColumn = dbColumnEntry.getValue();
			nullQuery.append("IFNULL(SUM(CASE WHEN ");
			nullQuery.append('"').append(dbColumn.getColumnName()).append("\" IS NULL ");
			nullQuery.append(" THEN 1 END), 0) ").append("A_").append(dbColumn.getSTCMId()).append(", ");
		}
		nullQuery.delete(nullQuery.length() - 2, nullQuery.length());
		nullQuery.append(" FROM ").append(tableName);

		assessmentQuery.put("NULL_COUNT", nullQuery.toString());

		// This builder starts empty, and the SELECT list of quoted names is inserted in front once
		// all names are known. The result is SELECT "a" ,"b"  FROM(subquery)"a",(subquery)"b", so
		// each one-row subquery is read through its column-name alias.
		StringBuilder mostFreValuequery = new StringBuilder();
		StringBuilder columns = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
			mostFreValuequery.append("(SELECT TOP 1  ").append('"').append(dbColumn.getColumnName()).append('"').append(" FROM ")
					.append(tableName).append(" WHERE ").append('"').append(dbColumn.getColumnName()).append('"').append(" IS NOT NULL ")
					.append("GROUP BY ").append('"').append(dbColumn.getColumnName()).append('"')
					.append(" HAVING COUNT(1) = (")
					.append(" SELECT MAX(ALIAS.COUNTS").append(") FROM (").append("SELECT ")
					.append('"').append(dbColumn.getColumnName()).append('"').append(" , COUNT(1) COUNTS ")
					.append("FROM ").append(tableName).append(" WHERE ")
					.append('"').append(dbColumn.getColumnName()).append('"').append(" IS NOT NULL ").append("GROUP BY ")
					.append('"').append(dbColumn.getColumnName()).append('"')
					.append(") ALIAS"
					)
					.append("))").append('"').append(dbColumn.getColumnName()).append('"').append(',');

			// Each name is followed by " ,"; the final comma is cut before the list is inserted.
			columns.append('"')
					.append(dbColumn.getColumnName())
					.append('"')
					.append(" ,");
		}

		mostFreValuequery.insert(0,
				columns.toString().substring(0, columns.toString().length() - 1)
						+ " FROM");

		assessmentQuery.put("MOST_FREQUENT_VALUE", mostFreValuequery.toString().substring(0, mostFreValuequery.toString().length() - 1));

		StringBuilder leastFreValuequery = new StringBuilder();
		StringBuilder columnsL = new StringBuilder("SELECT ");

		// Mirrors the most-frequent query with MIN over TEMP_COUNT, giving a value with the fewest
		// non-null occurrences (one of them if several tie).
		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
			leastFreValuequery.append("(SELECT TOP 1  ").append('"').append(dbColumn.getColumnName()).append('"').append(" FROM ")
					.append(tableName).append(" WHERE ").append('"').append(dbColumn.getColumnName()).append('"').append(" IS NOT NULL ")
					.append("GROUP BY ").append('"').append(dbColumn.getColumnName()).append('"')
					.append(" HAVING COUNT(1) = (")
					.append(" SELECT MIN(ALIAS.TEMP_COUNT").append(") FROM (").append("SELECT ")
					.append('"').append(dbColumn.getColumnName()).append('"').append(" , COUNT(1) TEMP_COUNT ")
					.append("FROM ").append(tableName).append(" WHERE ")
					.append('"').append(dbColumn.getColumnName()).append('"').append(" IS NOT NULL ").append("GROUP BY ")
					.append('"').append(dbColumn.getColumnName()).append('"')
					.append(") ALIAS"
					)
					.append("))").append('"').append(dbColumn.getColumnName()).append('"').append(',');

			columnsL.append('"')
					.append(dbColumn.getColumnName())
					.append('"')
					.append(" ,");
		}
		leastFreValuequery.insert(0,
				columnsL.toString().substring(0, columnsL.toString().length() - 1) + " FROM");

		assessmentQuery.put("LEAST_FREQUENT_VALUE", leastFreValuequery.toString().substring(0, leastFreValuequery.toString().length() - 1));

		StringBuilder maximumValueQueryBuilder = new StringBuilder("SELECT ");
		// MAX and MIN skip nulls and compare by the column's own type.
		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
			maximumValueQueryBuilder.append("MAX(").append('"').append(dbColumn.getColumnName()).append('"').append(')').append(' ').append("A_").append(dbColumn.getSTCMId()).append(", ");
		}
		maximumValueQueryBuilder.delete(maximumValueQueryBuilder.length() - 2, maximumValueQueryBuilder.length());
		maximumValueQueryBuilder.append(" FROM ").append(tableName);
		assessmentQuery.put("MAXIMUM_VALUE", maximumValueQueryBuilder.toString());

		StringBuilder MinimumValueQueryBuilder = new StringBuilder("SELECT ");
		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
			MinimumValueQueryBuilder.append("MIN(").append('"').append(dbColumn.getColumnName()).append('"').append(')').append(' ').append("A_").append(dbColumn.getSTCMId()).append(", ");
		}
		MinimumValueQueryBuilder.delete(MinimumValueQueryBuilder.length() - 2, MinimumValueQueryBuilder.length());
		MinimumValueQueryBuilder.append(" FROM ").append(tableName);
		assessmentQuery.put("MINIMUM_VALUE", MinimumValueQueryBuilder.toString());

		StringBuilder repeatedCountQueryBuilder = new StringBuilder("SELECT ");
		// Values are grouped after a cast to String, and count(1) includes null rows. Nulls thus
		// form one group that counts as repeated when it holds more than one row.
		for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
			repeatedCountQueryBuilder.append("COUNT(").append("A_").append(dbColumn.getSTCMId()).append(')').append(" A_").append(dbColumn.getSTCMId())
					.append(" FROM ")
					.append(" (select count(1) ").append("A_").append(dbColumn.getSTCMId()).append(" FROM ").append(tableName)
					.append(" GROUP BY  CAST(").append('"').append(dbColumn.getColumnName()).append("\" as String)) T ")
					.append("WHERE T.").append("A_").append(dbColumn.getSTCMId()).append(" > 1").append(", ");
		}
		// No FROM is appended, because each fragment already selects from its own derived table T.
		repeatedCountQueryBuilder.delete(repeatedCountQueryBuilder.length() - 2, repeatedCountQueryBuilder.length());
		assessmentQuery.put("REPEATED_COUNT", repeatedCountQueryBuilder.toString());

		return assessmentQuery;
	}

	/**
	 * Copies only the table name into a new DBTable and puts the single column there under its
	 * name. It then reuses buildAssessmentQueries, so the result has the same keys with one A_
	 * alias each.
	 */
	@Override
	public Map buildAssessmentQuery(DBTable dbTable, DBColumn dbColumn) {
		DBTable dbTb = new DBTable();
		dbTb.setTableName(dbTable.getTableName());
		dbTb.getColumnMap().put(dbColumn.getColumnName(), dbColumn);
		return buildAssessmentQueries(dbTb);
	}

	/**
	 * Collects most-frequent patterns as category 1 and least-frequent ones as category 2. Each
	 * category is ranked from 1 in result order. On any exception the status becomes unsuccessful
	 * and carries the exception message, and the list is not attached.
	 */
	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConn, SMEnvironment smEnv, DBTable dbTable,
											 DBColumn dbColumn) {
		RequestStatus requestStatus = new RequestStatus(true);
		List<ColumnDataProfilePattern> columnDataProfilePatternList = new ArrayList<ColumnDataProfilePattern>();
		PreparedStatement myPStmt = null;
		ResultSet myRS = null;
		try {

			int rank = 0;
			String[] quoteAndSchemaTemplateCharacters = getEscapeCharacters();
			String qualifiedTableName;
			String[] splitTableName = dbTable.getTableName().split("\\.");
			// Only a dotted name is quoted part by part; a plain name enters the template as
			// given. The column name is always quoted.
			if (splitTableName.length > 1) {
				qualifiedTableName = quoteAndSchemaTemplateCharacters[0] + splitTableName[0] + quoteAndSchemaTemplateCharacters[1] + "." + quoteAndSchemaTemplateCharacters[0] + splitTableName[1] + quoteAndSchemaTemplateCharacters[1];
			} else {
				qualifiedTableName = dbTable.getTableName();
			}
			String quotedColumnName = quoteAndSchemaTemplateCharacters[0] + dbColumn.getColumnName() + quoteAndSchemaTemplateCharacters[1];
			// The template is loaded again for the least-frequent query because the first copy's
			// placeholders are already filled. replaceOnce fills only the first occurrence of each
			// placeholder, and :ORDERBY picks DESC or ASC.
			String templateQuery = SqlQueryLoader.getQuery("com.ads.sm.dataprofile.util.patterns.snowflake");
			templateQuery = StringUtils.replaceOnce(templateQuery, ":COLUMN", quotedColumnName);
			templateQuery = StringUtils.replaceOnce(templateQuery, ":TABLENAME", qualifiedTableName);
			templateQuery = StringUtils.replaceOnce(templateQuery, ":ORDERBY", "DESC");
			String mostFrequentPatternTemplate = StringUtils.replaceOnce(templateQuery, ":LIMIT", "" + mostFrequentPatternCount);

			templateQuery = SqlQueryLoader.getQuery("com.ads.sm.dataprofile.util.patterns.snowflake");
			templateQuery = StringUtils.replaceOnce(templateQuery, ":COLUMN", quotedColumnName);
			templateQuery = StringUtils.replaceOnce(templateQuery, ":TABLENAME", qualifiedTableName);
			templateQuery = StringUtils.replaceOnce(templateQuery, ":ORDERBY", "ASC");
			String leastFrequentPatternTemplate = StringUtils.replaceOnce(templateQuery, ":LIMIT", "" + leastFrequentPatternCount);

			// Runs only when the inherited count is positive and the request asks for this kind of
			// pattern. Result rows must carry PATTERN and PATTERN_COUNT columns.
			if (mostFrequentPatternCount > 0 && dqProfileJobRequest.isMostFequentPatterns()) {
				myPStmt = quickConn.prepareStatement(mostFrequentPatternTemplate);
				myRS = myPStmt.executeQuery();
				while (myRS.next()) {
					columnDataProfilePatternList.add(new ColumnDataProfilePattern(dbColumn.getSTCMId(),
							1,
							myRS.getString("PATTERN"),
							myRS.getLong("PATTERN_COUNT"), ++rank));
				}
				ADSConnectionPool.releaseQuickConnection(myRS, myPStmt);
			}

			// Restarts numbering so least-frequent patterns are also ranked from 1.
			rank = 0;
			if (leastFrequentPatternCount > 0 && dqProfileJobRequest.isLeastFequentPatterns()) {
				myPStmt = quickConn.prepareStatement(leastFrequentPatternTemplate);
				myRS = myPStmt.executeQuery();
				while (myRS.next()) {
					columnDataProfilePatternList.add(new ColumnDataProfilePattern(dbColumn.getSTCMId(),
							2,
							myRS.getString("PATTERN"),
							myRS.getLong("PATTERN_COUNT"), ++rank));
				}
			}

			// The list is empty when neither query runs or neither returns rows.
			requestStatus.setUserObject(columnDataProfilePatternList);
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
			logger.error("Snowflake does not support pattern assessment using regular expression So Spark assessment started" +
					ex.getMessage(), ex);
		} finally {
			// Releases whichever result set and statement were last assigned, whether the queries
			// succeeded or failed.
			ADSConnectionPool.releaseQuickConnection(myRS, myPStmt);
		}
		return requestStatus;
	}

	/**
	 * Both the opening and the closing identifier quote are a double quote; doPatternAssessment
	 * uses them to quote table and column names.
	 */
	@Override
	public String[] getEscapeCharacters() {
		String[] quoteAndSchemaTemplateCharacters = new String[2];
		quoteAndSchemaTemplateCharacters[0] = "\"";
		quoteAndSchemaTemplateCharacters[1] = "\"";
		return quoteAndSchemaTemplateCharacters;
	}
}
