/*
 * Wraps a JDBC ResultSet so that text read through getString, by column index or by label, is
 * passed through ApplicationUtil.uncompress when the upper-cased column name is in a caller-given
 * list. Every other ResultSet call goes straight to the delegate. The constructor caches the
 * delegate's metadata once, and getString(int) uses that cache to turn an index into a name before
 * checking the list. Each override drops the checked SQLException from its signature but sends any
 * Throwable to rethrow, so driver errors still reach callers unchanged. Cursor position, closing
 * and updates all act on the delegate, so the wrapper keeps no row data of its own.
 */
package com.security;

import com.brivonix.util.ApplicationUtil;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The class implements the whole interface so it can be handed to code that expects a plain
 * ResultSet. Decoding happens only inside the two getString overloads. For a listed column,
 * getObject, getNString, getBytes, getCharacterStream and the stream and LOB getters therefore
 * return the stored form untouched.
 */
public class CompressedResultSet implements ResultSet {


	/**
	 * Owns the cursor and driver resources. Every method below ends in a call on it, and close()
	 * on the wrapper closes it.
	 */
	private ResultSet resultSet;
	/**
	 * Matched with contains, so the check is exact and case-sensitive against the upper-cased
	 * column name. An entry "PAYLOAD" matches columns named payload, Payload or PAYLOAD, while an
	 * entry "Payload" never matches anything. If the list is null, the getString overloads throw
	 * NullPointerException once they reach the lookup, and the outer catch rethrows it unchanged.
	 */
	private ArrayList<String> compressedColumns;
	/**
	 * Taken once in the constructor rather than per call. getString(int) reads column names from
	 * this copy, while getMetaData() asks the delegate again each time.
	 */
	private ResultSetMetaData metaData;

	/**
	 * Static, so one logger is shared by all instances. It records decoding failures, after which
	 * getString returns the raw value.
	 */
	private static Logger logger = LogManager.getLogger(CompressedResultSet.class);

	/**
	 * Wraps the delegate; the named columns (upper case) are read uncompressed, and the delegate's
	 * metadata is kept for getString(int).
	 */
	public CompressedResultSet(ResultSet resultSet, ArrayList<String> compressedColumns) throws SQLException {
		// Stored as a reference. Whatever the delegate's cursor is on when getString runs is the
		// row that gets decoded.
		this.resultSet = resultSet;
		// The list is kept by reference, so later changes by the caller are seen by later
		// getString calls.
		this.compressedColumns = compressedColumns;
		// This is the only call made outside a rethrow wrapper. A SQLException here escapes
		// through the constructor's declared throws clause, and no wrapper is created.
		this.metaData = resultSet.getMetaData();
	}

	/**
	 * Moves the delegate's cursor. getString decodes from whatever row the delegate is then on, so
	 * there is no cached row to refresh.
	 */
	@Override
	public boolean next() {
		// This try/catch shape repeats in every method. The interface method declares SQLException
		// and this override declares nothing. Catching Throwable and passing it to rethrow lets
		// the original exception, checked or not, leave with its own type and stack trace.
		try {
			return resultSet.next();
		} catch (Throwable t) {
			// The throw keyword is there for the compiler. rethrow never returns, but the throw
			// statement tells javac the method ends here, so no return value is needed after the
			// catch.
			throw rethrow(t);
		}
	}

	/**
	 * The wrapper holds no other resource, so closing the delegate is all that is needed.
	 */
	@Override
	public void close() {
		try {
			resultSet.close();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Reports on the delegate's last read. A listed column read through getString is first read
	 * raw from the delegate and then decoded as text, so this still tells whether the stored value
	 * was SQL NULL.
	 */
	@Override
	public boolean wasNull() {
		try {
			return resultSet.wasNull();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Looks up the column's name in the cached metadata, upper-cases it and, when the list
	 * contains it, returns the decoded text. Otherwise, or when the decode path throws
	 * SQLException, it returns the delegate's raw string. Example: with list ["BODY"], where
	 * column 3 is named body and column 4 is named title, getString(3) returns uncompress of the
	 * stored text and getString(4) returns the stored text as is.
	 */
	@Override
	public String getString(int columnIndex) {
		// Assigned inside the condition so the name is fetched once and reused for both the null
		// check and the lookup.
		String columnName;
		try {
		// The null check keeps toUpperCase from running on a name the metadata did not report;
		// such a column is read raw. This uses getColumnName, not getColumnLabel, so a query alias
		// does not affect the decision here, whereas getString(String) matches on the label the
		// caller passes.
		if((columnName = metaData.getColumnName(columnIndex)) != null && compressedColumns.contains(columnName.toUpperCase())){
			try {
				// The delegate read and the decoding share this inner try. A SQLException from
				// either is logged, and the column is then read again without decoding. Other
				// exception types skip this catch and reach the outer one.
				return ApplicationUtil.uncompress(resultSet.getString(columnIndex));
			} catch (SQLException e) {
				// The failure is logged and not rethrown, so the caller gets the stored, undecoded
				// text instead of an error. Only the log shows the difference.
				logger.error("Error Occured during method getString()", e);
			}
		}
		// Reached for unlisted columns, for columns with no reported name, and after a logged
		// decoding failure. A SQLException from this read is not caught locally and goes to the
		// outer catch.
		return resultSet.getString(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Numeric, boolean and date getters do not consult compressedColumns. Reading a listed column
	 * through them returns the driver's conversion of the stored, undecoded value.
	 */
	@Override
	public boolean getBoolean(int columnIndex) {
		try {
			return resultSet.getBoolean(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public byte getByte(int columnIndex) {
		try {
			return resultSet.getByte(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public short getShort(int columnIndex) {
		try {
			return resultSet.getShort(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public int getInt(int columnIndex) {
		try {
			return resultSet.getInt(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public long getLong(int columnIndex) {
		try {
			return resultSet.getLong(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public float getFloat(int columnIndex) {
		try {
			return resultSet.getFloat(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public double getDouble(int columnIndex) {
		try {
			return resultSet.getDouble(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) {
		try {
			return resultSet.getBigDecimal(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Returns the stored bytes with no decoding, even for a listed column. Only getString yields
	 * decoded text.
	 */
	@Override
	public byte[] getBytes(int columnIndex) {
		try {
			return resultSet.getBytes(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public java.sql.Date getDate(int columnIndex) {
		try {
			return resultSet.getDate(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public java.sql.Time getTime(int columnIndex) {
		try {
			return resultSet.getTime(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public java.sql.Timestamp getTimestamp(int columnIndex) {
		try {
			return resultSet.getTimestamp(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Streams come straight from the delegate, so a listed column's content arrives in stored
	 * form.
	 */
	@Override
	public InputStream getAsciiStream(int columnIndex) {
		try {
			return resultSet.getAsciiStream(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public InputStream getUnicodeStream(int columnIndex) {
		try {
			return resultSet.getUnicodeStream(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) {
		try {
			return resultSet.getBinaryStream(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Makes the same decode-or-raw choice as getString(int), but matches the label the caller
	 * passes, upper-cased, with no metadata lookup. Example: with list ["BODY"], getString("Body")
	 * decodes, while getString("B") for a column aliased B is returned raw, even if the underlying
	 * column is body.
	 */
	@Override
	public String getString(String columnLabel) {
		try {
		// A null label throws NullPointerException on toUpperCase before any read. The outer catch
		// rethrows it unchanged.
		if(compressedColumns.contains(columnLabel.toUpperCase())){
			try {
				// The catch below takes any Exception, not only SQLException. A runtime exception
				// thrown while decoding therefore also leads to the raw read rather than reaching
				// the caller, which differs from getString(int), where only SQLException triggers
				// the fallback.
				return ApplicationUtil.uncompress(resultSet.getString(columnLabel));
			} catch (Exception e) {
				logger.error("Error Occured during method getString()", e);
			}
		}
		// Also runs as a second read of the same label after a logged decoding failure. An error
		// here goes to the outer catch, not the logger.
		return resultSet.getString(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The label-based getters below mirror the index-based ones. Each passes the label to the
	 * delegate as given, and none of them decodes.
	 */
	@Override
	public boolean getBoolean(String columnLabel) {
		try {
			return resultSet.getBoolean(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public byte getByte(String columnLabel) {
		try {
			return resultSet.getByte(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public short getShort(String columnLabel) {
		try {
			return resultSet.getShort(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public int getInt(String columnLabel) {
		try {
			return resultSet.getInt(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public long getLong(String columnLabel) {
		try {
			return resultSet.getLong(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public float getFloat(String columnLabel) {
		try {
			return resultSet.getFloat(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public double getDouble(String columnLabel) {
		try {
			return resultSet.getDouble(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale) {
		try {
			return resultSet.getBigDecimal(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public byte[] getBytes(String columnLabel) {
		try {
			return resultSet.getBytes(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public java.sql.Date getDate(String columnLabel) {
		try {
			return resultSet.getDate(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public java.sql.Time getTime(String columnLabel) {
		try {
			return resultSet.getTime(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public java.sql.Timestamp getTimestamp(String columnLabel) {
		try {
			return resultSet.getTimestamp(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) {
		try {
			return resultSet.getAsciiStream(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public InputStream getUnicodeStream(String columnLabel) {
		try {
			return resultSet.getUnicodeStream(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) {
		try {
			return resultSet.getBinaryStream(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Warnings come only from the delegate. Decoding failures in getString are logged, not added
	 * to this chain.
	 */
	@Override
	public SQLWarning getWarnings() {
		try {
			return resultSet.getWarnings();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void clearWarnings() {
		try {
			resultSet.clearWarnings();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public String getCursorName() {
		try {
			return resultSet.getCursorName();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Asks the delegate on each call, unlike the copy cached for getString(int). Both describe the
	 * same columns, since the wrapper adds or hides none.
	 */
	@Override
	public ResultSetMetaData getMetaData() {
		try {
			return resultSet.getMetaData();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Returns the driver's object for the column without decoding, so for a listed column the
	 * result differs from getString(int).
	 */
	@Override
	public Object getObject(int columnIndex) {
		try {
			return resultSet.getObject(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Object getObject(String columnLabel) {
		try {
			return resultSet.getObject(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * An index found here can be passed to getString(int). That method then decides on decoding by
	 * the metadata column name, not by the label used to find the index.
	 */
	@Override
	public int findColumn(String columnLabel) {
		try {
			return resultSet.findColumn(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Reader content is not decoded, even for a listed column.
	 */
	@Override
	public Reader getCharacterStream(int columnIndex) {
		try {
			return resultSet.getCharacterStream(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Reader getCharacterStream(String columnLabel) {
		try {
			return resultSet.getCharacterStream(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) {
		try {
			return resultSet.getBigDecimal(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) {
		try {
			return resultSet.getBigDecimal(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public boolean isBeforeFirst() {
		try {
			return resultSet.isBeforeFirst();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public boolean isAfterLast() {
		try {
			return resultSet.isAfterLast();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public boolean isFirst() {
		try {
			return resultSet.isFirst();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public boolean isLast() {
		try {
			return resultSet.isLast();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Cursor moves go to the delegate, and whether they are allowed depends on the delegate's
	 * type. A SQLException from a forward-only result set reaches the caller through rethrow.
	 */
	@Override
	public void beforeFirst() {
		try {
			resultSet.beforeFirst();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void afterLast() {
		try {
			resultSet.afterLast();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public boolean first() {
		try {
			return resultSet.first();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public boolean last() {
		try {
			return resultSet.last();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public int getRow() {
		try {
			return resultSet.getRow();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public boolean absolute(int row) {
		try {
			return resultSet.absolute(row);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public boolean relative(int rows) {
		try {
			return resultSet.relative(rows);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public boolean previous() {
		try {
			return resultSet.previous();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Fetch hints pass straight to the driver. The wrapper reads no rows ahead itself, so batching
	 * is entirely the delegate's behaviour.
	 */
	@Override
	public void setFetchDirection(int direction) {
		try {
			resultSet.setFetchDirection(direction);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public int getFetchDirection() {
		try {
			return resultSet.getFetchDirection();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void setFetchSize(int rows) {
		try {
			resultSet.setFetchSize(rows);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public int getFetchSize() {
		try {
			return resultSet.getFetchSize();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Reports the delegate's scroll type, which decides whether the cursor moves above succeed.
	 */
	@Override
	public int getType() {
		try {
			return resultSet.getType();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public int getConcurrency() {
		try {
			return resultSet.getConcurrency();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Row-state queries report the delegate's view. The wrapper keeps no record of updates made
	 * through it.
	 */
	@Override
	public boolean rowUpdated() {
		try {
			return resultSet.rowUpdated();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public boolean rowInserted() {
		try {
			return resultSet.rowInserted();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public boolean rowDeleted() {
		try {
			return resultSet.rowDeleted();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateNull(int columnIndex) {
		try {
			resultSet.updateNull(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) {
		try {
			resultSet.updateBoolean(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateByte(int columnIndex, byte x) {
		try {
			resultSet.updateByte(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateShort(int columnIndex, short x) {
		try {
			resultSet.updateShort(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateInt(int columnIndex, int x) {
		try {
			resultSet.updateInt(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateLong(int columnIndex, long x) {
		try {
			resultSet.updateLong(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateFloat(int columnIndex, float x) {
		try {
			resultSet.updateFloat(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateDouble(int columnIndex, double x) {
		try {
			resultSet.updateDouble(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) {
		try {
			resultSet.updateBigDecimal(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Writes x to the delegate unchanged. No compression is applied on this path, while getString
	 * still decodes listed columns when reading.
	 */
	@Override
	public void updateString(int columnIndex, String x) {
		try {
			resultSet.updateString(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) {
		try {
			resultSet.updateBytes(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateDate(int columnIndex, java.sql.Date x) {
		try {
			resultSet.updateDate(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateTime(int columnIndex, java.sql.Time x) {
		try {
			resultSet.updateTime(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateTimestamp(int columnIndex, java.sql.Timestamp x) {
		try {
			resultSet.updateTimestamp(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The int-length stream updates pass the length through unchanged. The long-length overloads
	 * further down do the same with a long.
	 */
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) {
		try {
			resultSet.updateAsciiStream(columnIndex, x, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) {
		try {
			resultSet.updateBinaryStream(columnIndex, x, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) {
		try {
			resultSet.updateCharacterStream(columnIndex, x, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) {
		try {
			resultSet.updateObject(columnIndex, x, scaleOrLength);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateObject(int columnIndex, Object x) {
		try {
			resultSet.updateObject(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateNull(String columnLabel) {
		try {
			resultSet.updateNull(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) {
		try {
			resultSet.updateBoolean(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateByte(String columnLabel, byte x) {
		try {
			resultSet.updateByte(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateShort(String columnLabel, short x) {
		try {
			resultSet.updateShort(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateInt(String columnLabel, int x) {
		try {
			resultSet.updateInt(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateLong(String columnLabel, long x) {
		try {
			resultSet.updateLong(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateFloat(String columnLabel, float x) {
		try {
			resultSet.updateFloat(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateDouble(String columnLabel, double x) {
		try {
			resultSet.updateDouble(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) {
		try {
			resultSet.updateBigDecimal(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The label-based updates mirror the index-based ones. Values are written as given, with no
	 * check against compressedColumns.
	 */
	@Override
	public void updateString(String columnLabel, String x) {
		try {
			resultSet.updateString(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) {
		try {
			resultSet.updateBytes(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateDate(String columnLabel, java.sql.Date x) {
		try {
			resultSet.updateDate(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateTime(String columnLabel, java.sql.Time x) {
		try {
			resultSet.updateTime(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateTimestamp(String columnLabel, java.sql.Timestamp x) {
		try {
			resultSet.updateTimestamp(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) {
		try {
			resultSet.updateAsciiStream(columnLabel, x, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) {
		try {
			resultSet.updateBinaryStream(columnLabel, x, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, int length) {
		try {
			resultSet.updateCharacterStream(columnLabel, reader, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) {
		try {
			resultSet.updateObject(columnLabel, x, scaleOrLength);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateObject(String columnLabel, Object x) {
		try {
			resultSet.updateObject(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Row changes are applied by the delegate. Nothing cached in the wrapper depends on row
	 * contents, so no wrapper state needs resetting afterwards.
	 */
	@Override
	public void insertRow() {
		try {
			resultSet.insertRow();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateRow() {
		try {
			resultSet.updateRow();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void deleteRow() {
		try {
			resultSet.deleteRow();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void refreshRow() {
		try {
			resultSet.refreshRow();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void cancelRowUpdates() {
		try {
			resultSet.cancelRowUpdates();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Moving to and from the insert row is handled by the delegate. getString on the insert row
	 * follows the same decode rule as on any other row.
	 */
	@Override
	public void moveToInsertRow() {
		try {
			resultSet.moveToInsertRow();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void moveToCurrentRow() {
		try {
			resultSet.moveToCurrentRow();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Statement getStatement() {
		try {
			return resultSet.getStatement();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) {
		try {
			return resultSet.getObject(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Ref getRef(int columnIndex) {
		try {
			return resultSet.getRef(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Blob and Clob handles come from the driver and expose the stored content, not decoded text.
	 */
	@Override
	public Blob getBlob(int columnIndex) {
		try {
			return resultSet.getBlob(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Clob getClob(int columnIndex) {
		try {
			return resultSet.getClob(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Array getArray(int columnIndex) {
		try {
			return resultSet.getArray(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) {
		try {
			return resultSet.getObject(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Ref getRef(String columnLabel) {
		try {
			return resultSet.getRef(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Blob getBlob(String columnLabel) {
		try {
			return resultSet.getBlob(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Clob getClob(String columnLabel) {
		try {
			return resultSet.getClob(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Array getArray(String columnLabel) {
		try {
			return resultSet.getArray(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The Calendar is passed to the driver, which uses it to build the date. The wrapper does no
	 * time-zone handling of its own.
	 */
	@Override
	public java.sql.Date getDate(int columnIndex, Calendar cal) {
		try {
			return resultSet.getDate(columnIndex, cal);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public java.sql.Date getDate(String columnLabel, Calendar cal) {
		try {
			return resultSet.getDate(columnLabel, cal);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public java.sql.Time getTime(int columnIndex, Calendar cal) {
		try {
			return resultSet.getTime(columnIndex, cal);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public java.sql.Time getTime(String columnLabel, Calendar cal) {
		try {
			return resultSet.getTime(columnLabel, cal);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public java.sql.Timestamp getTimestamp(int columnIndex, Calendar cal) {
		try {
			return resultSet.getTimestamp(columnIndex, cal);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public java.sql.Timestamp getTimestamp(String columnLabel, Calendar cal) {
		try {
			return resultSet.getTimestamp(columnLabel, cal);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * URL values come from the delegate unchanged.
	 */
	@Override
	public URL getURL(int columnIndex) {
		try {
			return resultSet.getURL(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public URL getURL(String columnLabel) {
		try {
			return resultSet.getURL(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateRef(int columnIndex, Ref x) {
		try {
			resultSet.updateRef(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateRef(String columnLabel, Ref x) {
		try {
			resultSet.updateRef(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) {
		try {
			resultSet.updateBlob(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) {
		try {
			resultSet.updateBlob(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateClob(int columnIndex, Clob x) {
		try {
			resultSet.updateClob(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateClob(String columnLabel, Clob x) {
		try {
			resultSet.updateClob(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateArray(int columnIndex, Array x) {
		try {
			resultSet.updateArray(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateArray(String columnLabel, Array x) {
		try {
			resultSet.updateArray(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * RowId values are produced by the driver and pass through unchanged.
	 */
	@Override
	public RowId getRowId(int columnIndex) {
		try {
			return resultSet.getRowId(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public RowId getRowId(String columnLabel) {
		try {
			return resultSet.getRowId(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) {
		try {
			resultSet.updateRowId(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) {
		try {
			resultSet.updateRowId(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public int getHoldability() {
		try {
			return resultSet.getHoldability();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Reports the delegate's state. Because close() on the wrapper closes the delegate, the two
	 * always agree when closing goes through the wrapper.
	 */
	@Override
	public boolean isClosed() {
		try {
			return resultSet.isClosed();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * National-character updates are written unchanged, just like updateString.
	 */
	@Override
	public void updateNString(int columnIndex, String nString) {
		try {
			resultSet.updateNString(columnIndex, nString);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateNString(String columnLabel, String nString) {
		try {
			resultSet.updateNString(columnLabel, nString);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) {
		try {
			resultSet.updateNClob(columnIndex, nClob);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) {
		try {
			resultSet.updateNClob(columnLabel, nClob);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public NClob getNClob(int columnIndex) {
		try {
			return resultSet.getNClob(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public NClob getNClob(String columnLabel) {
		try {
			return resultSet.getNClob(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) {
		try {
			return resultSet.getSQLXML(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) {
		try {
			return resultSet.getSQLXML(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) {
		try {
			resultSet.updateSQLXML(columnIndex, xmlObject);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) {
		try {
			resultSet.updateSQLXML(columnLabel, xmlObject);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Does not consult compressedColumns, so a listed column read as an NString comes back
	 * undecoded, unlike getString.
	 */
	@Override
	public String getNString(int columnIndex) {
		try {
			return resultSet.getNString(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public String getNString(String columnLabel) {
		try {
			return resultSet.getNString(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) {
		try {
			return resultSet.getNCharacterStream(columnIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) {
		try {
			return resultSet.getNCharacterStream(columnLabel);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The long-length stream and LOB updates below pass their arguments to the delegate unchanged.
	 * Any length limit is enforced by the driver.
	 */
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) {
		try {
			resultSet.updateNCharacterStream(columnIndex, x, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) {
		try {
			resultSet.updateNCharacterStream(columnLabel, reader, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) {
		try {
			resultSet.updateAsciiStream(columnIndex, x, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) {
		try {
			resultSet.updateBinaryStream(columnIndex, x, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) {
		try {
			resultSet.updateCharacterStream(columnIndex, x, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) {
		try {
			resultSet.updateAsciiStream(columnLabel, x, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) {
		try {
			resultSet.updateBinaryStream(columnLabel, x, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) {
		try {
			resultSet.updateCharacterStream(columnLabel, reader, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The Blob content is read by the driver from the given stream during this call or a later row
	 * update, depending on the driver. The wrapper neither reads nor closes the stream.
	 */
	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) {
		try {
			resultSet.updateBlob(columnIndex, inputStream, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) {
		try {
			resultSet.updateBlob(columnLabel, inputStream, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) {
		try {
			resultSet.updateClob(columnIndex, reader, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) {
		try {
			resultSet.updateClob(columnLabel, reader, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) {
		try {
			resultSet.updateNClob(columnIndex, reader, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) {
		try {
			resultSet.updateNClob(columnLabel, reader, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) {
		try {
			resultSet.updateNCharacterStream(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) {
		try {
			resultSet.updateNCharacterStream(columnLabel, reader);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) {
		try {
			resultSet.updateAsciiStream(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) {
		try {
			resultSet.updateBinaryStream(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) {
		try {
			resultSet.updateCharacterStream(columnIndex, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) {
		try {
			resultSet.updateAsciiStream(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) {
		try {
			resultSet.updateBinaryStream(columnLabel, x);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) {
		try {
			resultSet.updateCharacterStream(columnLabel, reader);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) {
		try {
			resultSet.updateBlob(columnIndex, inputStream);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) {
		try {
			resultSet.updateBlob(columnLabel, inputStream);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) {
		try {
			resultSet.updateClob(columnIndex, reader);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) {
		try {
			resultSet.updateClob(columnLabel, reader);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) {
		try {
			resultSet.updateNClob(columnIndex, reader);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) {
		try {
			resultSet.updateNClob(columnLabel, reader);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Asks the delegate, so unwrap(ResultSet.class) returns the driver's object rather than this
	 * wrapper. Reads made through that object skip decoding.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) {
		try {
			return resultSet.unwrap(iface);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The answer describes the delegate's chain and does not consider this wrapper itself.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) {
		try {
			return resultSet.isWrapperFor(iface);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type)  {

		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public <T> T getObject(String columnLabel, Class<T> type)  {

		throw new UnsupportedOperationException("Not supported yet.");
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so at runtime the original throwable is thrown as
		// is. At each call site T is inferred as RuntimeException, which is why callers need no
		// throws clause. The RuntimeException return type exists only so callers can write throw
		// rethrow(t).
		throw (T) thrown;
	}

}
