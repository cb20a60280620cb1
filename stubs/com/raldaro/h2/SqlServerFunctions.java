package com.raldaro.h2;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

/**
 * Stand-in for the table-valued function dbo.Split of the SQL Server database, which the program's SQL uses to
 * turn a delimited list into rows ("... IN (SELECT value FROM dbo.Split(N',', ?))"). schema/F.sql creates it as
 * the H2 alias DBO.SPLIT; the database URL lets VALUE be a column name (NON_KEYWORDS=VALUE).
 */
public final class SqlServerFunctions {

	private SqlServerFunctions() {
	}

	/** One row (column VALUE) for each item of the text, split at the delimiter and trimmed; none for a null text. */
	public static ResultSet split(final Connection connection, final String delimiter, final String text) throws SQLException {
		final SimpleResultSet rows = new SimpleResultSet();
		rows.addColumn("VALUE", Types.NVARCHAR, 4000, 0);
		if (text == null || "jdbc:columnlist:connection".equals(connection.getMetaData().getURL())) {
			return rows;
		}
		for (final String item : text.split(Pattern.quote(delimiter), -1)) {
			rows.addRow(item.trim());
		}
		return rows;
	}
}
