package com.brivonix.resourcemanager.dao;

import com.brivonix.util.ADSConnectionPool;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Date and text helpers shared by the data access classes: the current time stamp, time stamps in
 * the display format, and the document id sequence.
 */
public class CommonDao {

	private static final Logger logger = LogManager.getLogger(CommonDao.class);

	private static final String GMT_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * @return the current date and time
	 */
	public static Timestamp getDateTime() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * @return the time stamp in the display date format, "" for null
	 */
	public static String formatTimestamp(Timestamp timestamp) {
		return DateFormatUtil.getFormattedDateFromTimestamp(timestamp);
	}

	/**
	 * @return the time stamp in the display date format, "" for null
	 */
	public static String formatDateTime(Timestamp timestamp) {
		return DateFormatUtil.getFormattedDateFromTimestamp(timestamp);
	}

	/**
	 * @return the time stamp in the display date format, "" for null
	 */
	public static String convertTimeStampToDate(Timestamp timestamp) {
		return DateFormatUtil.getFormattedDateFromTimestamp(timestamp);
	}

	/**
	 * @return the date in the display date format, "" for null
	 */
	public static String getFormattedDate(Date date) {
		return DateFormatUtil.getFormattedDateFromDateObject(date);
	}

	/**
	 * @param formattedDate a date-time in the display date format
	 * @return the date it stands for (to the display format's precision), null when it cannot be read
	 */
	public static Date getFormattedDate(String formattedDate) {
		return toTimestamp(formattedDate);
	}

	/**
	 * @return the time stamp in the display date format, "" for null
	 */
	public static String getDateValue(Timestamp timestamp) {
		return DateFormatUtil.getFormattedDateFromTimestamp(timestamp);
	}

	/**
	 * @param date a date-time as text, in the database form (yyyy-mm-dd hh:mm:ss[.f]) or the display format
	 * @return the time stamp, null for null or empty text
	 */
	public static Timestamp toTimestamp(String date) {
		// Blank text gives null rather than an exception.
		if (date == null || date.trim().isEmpty()) {
			return null;
		}
		try {
			// Timestamp.valueOf accepts only the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...]; any
			// other text throws IllegalArgumentException and falls through to the display-format
			// parse.
			return Timestamp.valueOf(date.trim());
		} catch (IllegalArgumentException e) {
			return DateFormatUtil.getTimeStamp(date.trim());
		}
	}

	/**
	 * @param date a search date as the screens send it (display format)
	 * @return the time stamp to bind in a date condition, null when it cannot be read
	 */
	public static Timestamp getSearchValueFromDate(String date) {
		return toTimestamp(date);
	}

	/**
	 * @param dbDate a date-time as the database gives it in text
	 * @return the same date-time in the display date format
	 */
	public static String formatDate(String dbDate) {
		return DateFormatUtil.getFormattedDate(dbDate);
	}

	/**
	 * @param dbDate a date-time as the database gives it in text (database time zone)
	 * @return the same instant in GMT, as yyyy-MM-dd HH:mm:ss; the text as given when it cannot be read
	 */
	public static String convertTimestampToGmtDate(String dbDate) {
		if (dbDate == null || dbDate.trim().isEmpty()) {
			return dbDate;
		}
		try {
			// New formatters on each call, since SimpleDateFormat is not thread-safe and this
			// method is static.
			SimpleDateFormat dbFormat = new SimpleDateFormat(GMT_FORMAT);
			dbFormat.setTimeZone(TimeZone.getTimeZone(DateFormatUtil.dbTimeZone));
			// parse reads from the start and ignores trailing text, so a fraction such as .0 after
			// the seconds is dropped.
			Date date = dbFormat.parse(dbDate.trim());
			SimpleDateFormat gmtFormat = new SimpleDateFormat(GMT_FORMAT);
			gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			// With a database zone two hours ahead of GMT, 10:30:00 becomes 08:30:00; times before
			// 02:00 move to the previous day.
			return gmtFormat.format(date);
		} catch (ParseException e) {
			logger.debug("Date not converted to GMT: " + dbDate);
			return dbDate;
		}
	}

	/**
	 * @param format a date format
	 * @param addSeconds seconds to add to the current time
	 * @return the current time plus the seconds, in the format
	 */
	public static String getCurrentDateByFormat(String format, int addSeconds) {
		Calendar calendar = Calendar.getInstance();
		// Uses the default time zone and locale; a negative addSeconds moves back in time.
		calendar.add(Calendar.SECOND, addSeconds);
		return new SimpleDateFormat(format).format(calendar.getTime());
	}

	/**
	 * @return the time from start to end as hours and minutes, HH:mm
	 */
	public static String getHoursMinutesDifference(long startMillis, long endMillis) {
		// Negative spans count as zero and partial minutes are dropped, and hours don't wrap at
		// 24: 90061000 ms is 1501 minutes, "25:01".
		long minutes = Math.max(0, endMillis - startMillis) / 60000;
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	/**
	 * @return the text with each line break replaced by a space, null for null
	 */
	public static String replaceNewLineCharacter(String text) {
		if (text == null) {
			return null;
		}
		// "\r\n" is replaced first, so a Windows line break becomes one space, not two.
		return text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
	}

	/**
	 * Records a document id as used, so that the document id sequence of {@link IDGenerator} does
	 * not hand it out again.
	 *
	 * @param id the document id just stored
	 */
	public static void updateSequenceId(String id) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			// A null or non-numeric id throws out of this method, since only SQLException is
			// caught; the finally block still releases.
			long usedId = Long.parseLong(id.trim());
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.commondao.updatesequenceid");
			pstmt.setLong(1, usedId);
			pstmt.setLong(2, usedId);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occurred in updateSequenceId for id " + id, e);
		} finally {
			ADSConnectionPool.release(pstmt, con);
		}
	}
}
