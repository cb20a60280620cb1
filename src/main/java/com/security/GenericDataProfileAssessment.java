/*
 * Builds the SQL text for profiling a table's columns, with one statement per measure stored in a
 * map under keys such as ROW_COUNT, NULL_COUNT, MOST_FREQUENT_VALUE and REPEATED_COUNT. Each
 * statement covers every column of the table, and each result is named A_ plus the column's STCM
 * id so the values can be matched back to their columns. Identifiers are wrapped in double quotes,
 * and LIMIT picks single rows. Pattern assessment is not performed here; that method only reports
 * an unsuccessful status.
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

public class GenericDataProfileAssessment extends DataProfileJob {

	/**
	 * Returns a raw map from measure key to SQL string. Every loop walks getColumnMap().values()
	 * in the same order. Each builder trims its trailing separator, which relies on the table
	 * having at least one column.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable aDBTable) {

		Map queriesMap = new HashMap();

		String tableName = null;
		// Splits the name on dots and quotes the parts, so sales.orders becomes "sales"."orders".
		// Only the first two parts are kept, so a.b.c becomes "a"."b". A name without a dot is
		// quoted whole, so orders becomes "orders".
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
			// Each column gets the same scalar subquery. COUNT(1) OVER() attaches the total row
			// count to every row and LIMIT 1 keeps one row, so each A_<id> holds the table's row
			// count, or NULL when the table has no rows.
			rowCountQuery
					.append("(SELECT COUNT(1) OVER() TOT_CNT FROM " + tableName + " LIMIT 1)");
			rowCountQuery.append(" A_").append(dbColumn.getSTCMId())
					.append(", ");

			// COUNT(DISTINCT ...) ignores NULLs, so a column holding a, a, b, NULL yields 2.
			uniqueValueQuery.append("COUNT(DISTINCT(")
					.append(" ALIAS");
			uniqueValueQuery.append('.');
			uniqueValueQuery.append('\"');
			uniqueValueQuery.append(dbColumn.getColumnName());
			uniqueValueQuery.append('\"');
			uniqueValueQuery.append(")) A_").append(dbColumn.getSTCMId())
					.append(", ");
		}

		// Drops the final ", " left by the last column.
		rowCountQuery.delete(rowCountQuery.length() - 2,
				rowCountQuery.length());

		queriesMap.put("ROW_COUNT", rowCountQuery.toString());

		uniqueValueQuery.delete(uniqueValueQuery.length() - 2,
				uniqueValueQuery.length());
		uniqueValueQuery.append(" FROM ").append(tableName)
				.append(" ALIAS");
		queriesMap.put("UNIQUE_VALUE_COUNT", uniqueValueQuery.toString());

		StringBuilder nullCountQuery = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : aDBTable.getColumnMap().values()) {
			// count(*) counts every row and count(column) counts only non-NULL values, so their
			// difference is the NULL count: 10 rows with 7 filled values give 3.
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

			// For each column, the inner query groups the table by that column and orders the
			// groups by their count, and LIMIT 1 keeps the first group. The outer SELECT therefore
			// returns the most common value, aliased with the column's own quoted name. With
			// counts x=4 and y=2 the result is x; between tied values the database's row order
			// decides.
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

			mostFrequentQry.append(",  COUNT(U.");
			mostFrequentQry.append('\"');
			mostFrequentQry.append(dbColumn.getColumnName());
			mostFrequentQry.append('\"');
			mostFrequentQry.append(")").append(" AS RANK")
					.append(" FROM ");

			mostFrequentQry.append(tableName);
			mostFrequentQry.append(" U").append(" GROUP BY "
					+ "U.");
			mostFrequentQry.append('\"');
			mostFrequentQry.append(dbColumn.getColumnName());
			mostFrequentQry.append('\"');
			mostFrequentQry.append(" ORDER BY RANK DESC LIMIT 1 ) X )");

			mostFrequentQry.append('\"');
			mostFrequentQry.append(dbColumn.getColumnName());
			mostFrequentQry.append('\"');

			mostFrequentQry.append(',');
		}

		// The trailing comma is cut with substring. No FROM clause is added because each value
		// comes from its own subquery.
		queriesMap.put(
				"MOST_FREQUENT_VALUE",
				mostFrequentQry.toString().substring(0,
						mostFrequentQry.toString().length() - 1));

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

			leastFrequentQry.append(",  COUNT(U.");
			leastFrequentQry.append('\"');
			leastFrequentQry.append(dbColumn.getColumnName());
			leastFrequentQry.append('\"');
			leastFrequentQry.append(")").append(" AS RANK")
					.append(" FROM ");

			leastFrequentQry.append(tableName);
			leastFrequentQry.append(" U").append(" GROUP BY "
					+ "U.");
			leastFrequentQry.append('\"');
			leastFrequentQry.append(dbColumn.getColumnName());
			leastFrequentQry.append('\"');
			// Same shape as the most-frequent query, but ascending order makes the rarest value
			// the one that is kept.
			leastFrequentQry.append(" ORDER BY RANK ASC LIMIT 1 ) X )");

			leastFrequentQry.append('\"');
			leastFrequentQry.append(dbColumn.getColumnName());
			leastFrequentQry.append('\"');

			leastFrequentQry.append(',');
		}

		queriesMap.put("LEAST_FREQUENT_VALUE",
				leastFrequentQry.toString().substring(0,
						leastFrequentQry.toString().length() - 1));

		StringBuilder maxQry = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : aDBTable.getColumnMap().values()) {
			// The datatype is compared case-insensitively. BOOLEAN columns are cast to
			// VARCHAR(50), so their maximum is taken over the text form.
			if ("BOOLEAN".equalsIgnoreCase(dbColumn.getDatatype())) {
				maxQry.append("MAX(CAST(");
				maxQry.append('\"');
				maxQry.append(dbColumn.getColumnName());
				maxQry.append("\" AS VARCHAR(50))) ");
				maxQry.append("A_").append(dbColumn.getSTCMId()).append(", ");
			} else {
				maxQry.append("MAX(");
				maxQry.append('\"');
				maxQry.append(dbColumn.getColumnName());
				maxQry.append("\") ");
				maxQry.append("A_").append(dbColumn.getSTCMId()).append(", ");
			}

		}

		maxQry.delete(maxQry.length() - 2, maxQry.length());
		maxQry.append(" FROM ").append(tableName);

		queriesMap.put("MAXIMUM_VALUE", maxQry.toString());

		StringBuilder minQry = new StringBuilder("SELECT ");

		for (DBColumn dbColumn : aDBTable.getColumnMap().values()) {

			// Applies the same BOOLEAN-to-text cast as the maximum query, here for MIN.
			if ("BOOLEAN".equalsIgnoreCase(dbColumn.getDatatype())) {
				minQry.append("MIN(CAST(");
				minQry.append('\"');
				minQry.append(dbColumn.getColumnName());
				minQry.append("\" AS VARCHAR(50)))");
				minQry.append(' ');
				minQry.append("A_").append(dbColumn.getSTCMId()).append(", ");
			} else {
				minQry.append("MIN(");
				minQry.append('\"');
				minQry.append(dbColumn.getColumnName());
				minQry.append("\") ");
				minQry.append("A_").append(dbColumn.getSTCMId()).append(", ");
			}

		}

		minQry.delete(minQry.length() - 2, minQry.length());
		minQry.append(" FROM ").append(tableName);

		queriesMap.put("MINIMUM_VALUE", minQry.toString());

		StringBuilder repeatedQry = new StringBuilder("SELECT ");

		// For each column, the inner query counts rows per distinct value, and the outer COUNT
		// keeps only groups larger than 1, giving the number of values that occur more than once.
		// For example, a, a, b, c, c, c gives group sizes 2, 1 and 3, and a result of 2. The parts
		// for successive columns are joined with ", ".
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
	 * Runs no query and returns a status whose success flag is false.
	 */
	@Override
	public RequestStatus doPatternAssessment(
			DataProfileJobRequest dqProfileJobRequest,
			Connection quickConnection, SMEnvironment smEnvironment,
			DBTable aDBTable, DBColumn dbColumn) {
		return new RequestStatus(false);
	}

}
