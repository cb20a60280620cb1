package com.quarazo.util.dateutil;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.yaml.snakeyaml.Yaml;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ADSConnectionPool;
import com.security.SqlQueryLoader;

/**
 * The application's date format. Dates are stored in the database in its default form
 * (yyyy-MM-dd HH:mm:ss.SSS) and shown in the format an administrator picks from a fixed list
 * (WEB-INF/configuration/yml/dateformats.yml when present, else the built-in list); the pick is
 * kept as the application preference DATE_FORMAT_ID.
 */
public class DateFormatUtil {

	private static final Logger logger = LogManager.getLogger(DateFormatUtil.class);

	public enum FormatType {
		JAVA
	}

	public static final String DATE_FORMAT_PREFERENCE = "DATE_FORMAT_ID";

	private static final String DEFAULT_DB_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final String DEFAULT_DB_DATE_FORMAT_WITHOUT_MILLISEC = "yyyy-MM-dd HH:mm:ss";
	private static final String TIME_PART = " HH:mm:ss";

	/** id -> date format without time; the date-time format adds " HH:mm:ss". */
	private static final Map<String, String> DATE_FORMATS = new LinkedHashMap<>();
	/**
	 * An id missing from DATE_FORMATS, e.g. after the YAML replaced the list, falls back to
	 * MM/dd/yyyy.
	 */
	private static String currentFormatId = "1";

	/** The database's time zone id; set by getDbTimeZone() at start. */
	public static String dbTimeZone = TimeZone.getDefault().getID();

	static {
		DATE_FORMATS.put("1", "MM/dd/yyyy");
		DATE_FORMATS.put("2", "dd/MM/yyyy");
		DATE_FORMATS.put("3", "yyyy/MM/dd");
		DATE_FORMATS.put("4", "MM-dd-yyyy");
		DATE_FORMATS.put("5", "dd-MM-yyyy");
		DATE_FORMATS.put("6", "yyyy-MM-dd");
		DATE_FORMATS.put("7", "dd.MM.yyyy");
	}

	private UserDetails userDetails;

	public DateFormatUtil() {
	}

	public DateFormatUtil(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	// ------------------------------------------------------------------ formats

	public static String getDateFormat(FormatType type) {
		// The type argument is not read. E.g. id "2" gives "dd/MM/yyyy HH:mm:ss".
		return getDateFormatWithoutTime(type) + TIME_PART;
	}

	public static String getDateFormatWithoutTime(FormatType type) {
		String format = DATE_FORMATS.get(currentFormatId);
		return format == null ? "MM/dd/yyyy" : format;
	}

	public static String getDefaultDBDateformat() {
		return DEFAULT_DB_DATE_FORMAT;
	}

	public static String getDefaultDBDateformatWithoutMillisec() {
		return DEFAULT_DB_DATE_FORMAT_WITHOUT_MILLISEC;
	}

	// ------------------------------------------------------------------ database text -> display text

	/** A date-time read from the database as text, in the display format; "" for null or empty. */
	public static String getFormattedDate(String dbDate) {
		Date date = parseDbDate(dbDate);
		// Unreadable text is shown as it came; null gives "".
		if (date == null)
			return dbDate == null ? "" : dbDate;
		// A new SimpleDateFormat per call: instances are not thread-safe, and the chosen format
		// can change between calls.
		return new SimpleDateFormat(getDateFormat(FormatType.JAVA)).format(date);
	}

	/** A date read from the database as text, in the display format without time. */
	public static String getFormattedDateWithoutTime(String dbDate) {
		Date date = parseDbDate(dbDate);
		if (date == null)
			return dbDate == null ? "" : dbDate;
		return new SimpleDateFormat(getDateFormatWithoutTime(FormatType.JAVA)).format(date);
	}

	public static String getFormattedDateFromTimestamp(Timestamp timestamp) {
		// Timestamp extends Date. Its fractional seconds are dropped because the format has none.
		return getFormattedDateFromDateObject(timestamp);
	}

	public static String getFormattedDateWithoutTimeFromTimestamp(Timestamp timestamp) {
		if (timestamp == null)
			return "";
		return new SimpleDateFormat(getDateFormatWithoutTime(FormatType.JAVA)).format(timestamp);
	}

	public static String getFormattedDateFromDateObject(Date date) {
		if (date == null)
			return "";
		return new SimpleDateFormat(getDateFormat(FormatType.JAVA)).format(date);
	}

	// ------------------------------------------------------------------ display text -> timestamps

	/** A display date-time (or a database date-time) as a Timestamp; null when it can't be read. */
	public static Timestamp getTimeStamp(String displayDate) {
		// Date-time first: SimpleDateFormat stops at the end of its pattern, so the date-only
		// format would accept text with a time and lose it. The database form comes next, then
		// date only at midnight.
		Date date = parseDisplayDate(displayDate, getDateFormat(FormatType.JAVA));
		if (date == null)
			date = parseDbDate(displayDate);
		if (date == null)
			date = parseDisplayDate(displayDate, getDateFormatWithoutTime(FormatType.JAVA));
		return date == null ? null : new Timestamp(date.getTime());
	}

	public static Timestamp getTimeStamp(Date date) {
		return date == null ? null : new Timestamp(date.getTime());
	}

	/** The start of the given display date (time 00:00:00). */
	public static Timestamp getTimeStampWithoutTime(String displayDate) {
		// Trying date only first is enough here, since trailing time text is ignored and the time
		// is cleared anyway.
		Date date = parseDisplayDate(displayDate, getDateFormatWithoutTime(FormatType.JAVA));
		if (date == null)
			date = parseDbDate(displayDate);
		if (date == null)
			return null;
		return new Timestamp(startOfDay(date).getTimeInMillis());
	}

	/** The start of the day after the given display date, the open end of a date range. */
	public static Timestamp getNextDayTimeStampWithoutTime(String displayDate) {
		Timestamp start = getTimeStampWithoutTime(displayDate);
		if (start == null)
			return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(start);
		// Adds a calendar day, so a 23- or 25-hour day at a daylight saving change still ends at
		// midnight.
		calendar.add(Calendar.DATE, 1);
		return new Timestamp(calendar.getTimeInMillis());
	}

	/** The start of today. */
	public static Timestamp getTimestampWithoutTime() {
		return new Timestamp(startOfDay(new Date()).getTimeInMillis());
	}

	// ------------------------------------------------------------------ conversions between formats

	/** Reads value in the given format and writes it in the display format; unreadable values stay. */
	public static String formatGivenDateToCurrentDateFormat(String value, String givenFormat) {
		if (value == null || value.trim().isEmpty() || givenFormat == null)
			return value;
		Date date = parseDisplayDate(value, givenFormat);
		if (date == null)
			return value;
		// The output keeps the time only when the given format has one.
		String target = hasTime(givenFormat) ? getDateFormat(FormatType.JAVA) : getDateFormatWithoutTime(FormatType.JAVA);
		return new SimpleDateFormat(target).format(date);
	}

	/** Reads value in the display format and writes it in the given format; unreadable values stay. */
	public static String formatCurrentDateToGivenDateFormat(String value, String givenFormat) {
		if (value == null || value.trim().isEmpty() || givenFormat == null)
			return value;
		// Date-time first so that a time in value is kept; see getTimeStamp.
		Date date = parseDisplayDate(value, getDateFormat(FormatType.JAVA));
		if (date == null)
			date = parseDisplayDate(value, getDateFormatWithoutTime(FormatType.JAVA));
		if (date == null)
			return value;
		return new SimpleDateFormat(givenFormat).format(date);
	}

	/** The wall-clock time of date in the given time zone (the JVM's zone when null). */
	public static Timestamp converToDBTimeZone(Date date, String timeZone) {
		if (date == null)
			return null;
		// ZoneId.of throws DateTimeException for an unknown zone id.
		ZoneId zone = timeZone == null || timeZone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(timeZone);
		// The result's fields show the wall clock in zone. E.g. 12:00 UTC with zone "+05:30" gives
		// 17:30.
		return Timestamp.valueOf(LocalDateTime.ofInstant(date.toInstant(), zone));
	}

	// ------------------------------------------------------------------ configuration

	/**
	 * Reads the list of formats from WEB-INF/configuration/yml/dateformats.yml, a list of entries
	 * with "id" and "format" (the date without time). A missing file keeps the built-in list.
	 */
	@SuppressWarnings("unchecked")
	public static void loadDateFormatsFromYaml() {
		if (ApplicationUtil.APP_PATH == null)
			return;
		// Nothing is inserted before "WEB-INF", so APP_PATH must end with a separator.
		Path path = Paths.get(ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "configuration"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "yml" + ApplicationUtil.AMM_FILE_SEPERATOR + "dateformats.yml");
		if (!Files.isRegularFile(path))
			return;
		try (InputStream in = Files.newInputStream(path)) {
			Object loaded = new Yaml().load(in);
			List<Object> entries = null;
			// Accepts either a map under the key "dateFormats" or a bare list.
			if (loaded instanceof Map)
				entries = (List<Object>) ((Map<String, Object>) loaded).get("dateFormats");
			else if (loaded instanceof List)
				entries = (List<Object>) loaded;
			if (entries == null || entries.isEmpty())
				return;
			// Built apart and swapped in only once every entry is read. A malformed entry throws,
			// is logged, and the old list stays. A missing key becomes the text "null".
			Map<String, String> formats = new LinkedHashMap<>();
			for (Object entry : entries) {
				Map<String, Object> map = (Map<String, Object>) entry;
				formats.put(String.valueOf(map.get("id")), String.valueOf(map.get("format")));
			}
			synchronized (DATE_FORMATS) {
				DATE_FORMATS.clear();
				DATE_FORMATS.putAll(formats);
			}
		} catch (Exception e) {
			logger.error("Exception occured while reading dateformats.yml", e);
		}
	}

	/** Takes the format saved in the application preferences, if any. */
	public void configureDateFormatFromDatabase() {
		try {
			// Ids not in the current list are ignored, so load the YAML list first or an id it
			// adds is rejected.
			String id = readFormatPreference();
			if (id != null && DATE_FORMATS.containsKey(id))
				currentFormatId = id;
		} catch (Exception e) {
			logger.error("Exception occured in configureDateFormatFromDatabase", e);
		}
	}

	/** Sets and returns dbTimeZone; the database runs in the application's own time zone. */
	public String getDbTimeZone() {
		// Takes the JVM default zone; the database is not queried.
		dbTimeZone = TimeZone.getDefault().getID();
		return dbTimeZone;
	}

	/** Saves the format with the given id as the application's format; returns "success" or "failure". */
	public String saveDateFormat(String formatId) {
		if (formatId == null || !DATE_FORMATS.containsKey(formatId))
			return "failure";
		try {
			// currentFormatId changes only after the save succeeds, so a failure keeps the old
			// format.
			saveFormatPreference(formatId);
			currentFormatId = formatId;
			return "success";
		} catch (Exception e) {
			logger.error("Exception occured in saveDateFormat by user " + (userDetails == null ? "" : userDetails.getUserId()), e);
			return "failure";
		}
	}

	/** The formats as a JSON array of {id, format, example, selected}. */
	public String getDateFormatList() {
		JSONArray array = new JSONArray();
		Date now = new Date();
		for (Map.Entry<String, String> entry : DATE_FORMATS.entrySet()) {
			JSONObject json = new JSONObject();
			json.put("id", entry.getKey());
			json.put("format", entry.getValue());
			// Uses the current time, so the examples differ on each call.
			json.put("example", new SimpleDateFormat(entry.getValue()).format(now));
			json.put("selected", entry.getKey().equals(currentFormatId));
			array.put(json);
		}
		return array.toString();
	}

	// ------------------------------------------------------------------ helpers

	/* The application preference DATE_FORMAT_ID, through the named queries DatabaseUtilDAO uses. */
	private static String readFormatPreference() throws SQLException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.databaseutildao.getapppreference");
			pstmt.setString(1, DATE_FORMAT_PREFERENCE);
			rs = pstmt.executeQuery();
			return rs.next() ? rs.getString("PREFERENCE_VALUE") : null;
		} finally {
			// Released in finally, also when the query throws.
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	private static void saveFormatPreference(String formatId) throws SQLException {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.databaseutildao.updateapppreference");
			pstmt.setString(1, formatId);
			pstmt.setString(2, DATE_FORMAT_PREFERENCE);
			// No row updated means no preference row yet, so one is inserted. The insert binds
			// name then value; the update binds value then name.
			if (pstmt.executeUpdate() == 0) {
				// The update statement is released before the variable is reused, because finally
				// releases only the last one.
				ADSConnectionPool.release(pstmt);
				pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.databaseutildao.insertapppreference");
				pstmt.setString(1, DATE_FORMAT_PREFERENCE);
				pstmt.setString(2, formatId);
				pstmt.executeUpdate();
			}
		} finally {
			ADSConnectionPool.release(pstmt, con);
		}
	}

	private static Date parseDbDate(String value) {
		if (value == null || value.trim().isEmpty())
			return null;
		String text = value.trim();
		try {
			// Timestamp.valueOf needs "yyyy-[m]m-[d]d hh:mm:ss[.f...]". 'T' is replaced so that
			// ISO text "yyyy-MM-ddTHH:mm:ss" is read too.
			return Timestamp.valueOf(text.replace('T', ' '));
		} catch (IllegalArgumentException e) {
			// not a full date-time
		}
		try {
			// Otherwise the first 10 characters are read as an ISO date at midnight; anything else
			// gives null.
			return java.sql.Date.valueOf(LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text));
		} catch (Exception e) {
			return null;
		}
	}

	private static Date parseDisplayDate(String value, String format) {
		if (value == null || value.trim().isEmpty())
			return null;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Non-lenient, so month 13 or day 32 is refused instead of rolling into the next year or
		// month.
		sdf.setLenient(false);
		try {
			return sdf.parse(value.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static boolean hasTime(String format) {
		// Lower-case 'm' is minutes; 'M' (month) doesn't count, so "MM/dd/yyyy" has no time.
		return format.contains("H") || format.contains("h") || format.contains("m");
	}

	private static Calendar startOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Midnight in the JVM's default time zone.
		return calendar;
	}
}
