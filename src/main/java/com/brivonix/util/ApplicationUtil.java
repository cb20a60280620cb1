package com.brivonix.util;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.form.CATForm;
import com.security.AuthenticationTokenDao;
import com.security.CodeAutomationTemplateDao;
import com.security.PermissionChecker;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.security.PermissionConfig;
import com.security.UserContext;
import com.security.UserDetailsBuilder;
import com.security.SqlQueryLoader;
import com.zalnorex.mm.util.CryptoLibrary;
import com.ads.api.beans.common.AuditHistory;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.cs.cmm.util.dao.HistoryForm;
import com.ads.multinode.InstanceDetails;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.quarazo.sdi.model.SDIAssociation;
import com.security.CriteriaVo;
import com.security.MetaDataDashboardSearchCriteria;
import com.zalnorex.mm.util.CryptoLibraryForwardHash;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * The common helpers of the whole application: application paths and settings read at start,
 * text and number parsing, escaping, files, SQL helpers and caches loaded by AMMContextLoader.
 */
public class ApplicationUtil {

	private static final Logger logger = LogManager.getLogger(ApplicationUtil.class);

	/**
	 * Prefix of the named queries this class loads through SqlQueryLoader: the key is this prefix
	 * plus the lower case query name, as in Q + "gethistorytypes".
	 */
	private static final String Q = "com.brivonix.util.applicationutil.";

	// ------------------------------------------------------------------ paths and start-up settings

	/** The separator of file paths on this machine. */
	public static final String AMM_FILE_SEPERATOR = File.separator;

	/** The web application's root folder on disk, ending with a separator (set at start). */
	public static String APP_PATH;
	/** The web application's context path (set at start). */
	public static String APP_CONTEXT_PATH;
	/** Folder for temporary files, ending with a separator (iccdocuments ApplicationTempPath). */
	public static String APPLICATION_TEMP_PATH;
	/** The documents folder, without a separator at its end (iccdocuments DocumentsPath). */
	public static String DOC_PATH;
	/** The application's address as users reach it (iccdocuments ApplicationURL). */
	public static String APPLICATION_BASE_URL;
	/** The folder of the search indexes (iccdocuments DiscoverAssetsPath). */
	public static String DISCOVER_ASSETS_PATH;

	/**
	 * Kept as the text "true" or "false", so callers compare strings. Both stay "false" until
	 * start-up sets them.
	 */
	public static String isLDAPEnabled = "false";
	public static String isSAMLEnabled = "false";
	/**
	 * Both authorization switches start on and stay on until start-up turns them off.
	 */
	public static boolean samlAuthorizationEnable = true;
	public static boolean ldapAuthorizationEnable = true;
	public static String ldapAdminGroupName = "";
	public static String LDAPLoginAttribute = "";
	/**
	 * Roles in one single sign-on attribute are split at this text; a comma until set.
	 */
	public static String SAMLRolesSeparator = ",";
	public static String webAuthenticationMechanism;
	public static String webserviceAuthenticationMechanism;

	/**
	 * Null until the setters below run at start.
	 */
	public static String salesforceRESTAPITokenEndpoint;
	public static String salesforceRESTAPITableEndpoint;
	public static String salesforceRESTAPIColumnEndpoint;
	public static String salesforceRESTAPICommentEndpoint;

	/** Whether data governance is switched on for tables and for columns (DG_OBJECT_TYPE_PREFERENCES). */
	public static boolean TABLE_DG_ENABLED = false;
	public static boolean COLUMN_DG_ENABLED = false;

	/** Workflow trigger node titles, read from the language texts at start. */
	public static String triggerTitle = "Trigger";
	public static String triggerStatusTitle = "Status";

	/** History type name -> id (HISTORY_TYPES), loaded at start. */
	public static Map<String, Integer> historyType = new ConcurrentHashMap<>();

	/** Business entity type ("name_objecttypeid", lower case) -> COLOR, FG_COLOR and ICON (bytes), loaded at start. */
	public static Map<String, Map<String, Object>> businessEntityTypeMap = new ConcurrentHashMap<>();

	/**
	 * Database types (as environments name them) whose metadata is nested; the same types as
	 * ApplicationConstants.HIERARCHY_SUPPORTED_DATABASES.
	 */
	public static final List<String> HIERARCHICAL_DATABASE_TYPES = Arrays.asList("JSON", "XSD", "XMI", "Hortonworks", "Cloudera",
			"MapR", "Databricks", "BigQuery");

	/**
	 * One of the roots isAllowedFilePaths accepts; a null root is skipped there.
	 */
	private static String externalPath;
	private static boolean bigQueryMultiRegion;
	/**
	 * 0 until setRestApiThreshold runs.
	 */
	private static int restApiThreshold;
	/**
	 * Each set starts empty, and its setter turns a null into an empty set, so these getters never
	 * return null.
	 */
	private static Properties packagesProperties = new Properties();
	private static Properties sparkProperties = new Properties();
	private static Properties sdiThreadPoolProperties = new Properties();
	private static Properties aiChatBotProperties = new Properties();
	/**
	 * An empty list lets checkFileExtension accept every extension. The entries are kept lower
	 * case and without a leading dot.
	 */
	private static List<String> whitelistFileExtension = new ArrayList<>();
	private static List<String> conInitializerList = new ArrayList<>();
	/**
	 * setMetadataAssetColors only adds to this map and nothing removes from it, so a colour once
	 * read stays until it is overwritten.
	 */
	private static Map<String, String> metadataAssetColors = new ConcurrentHashMap<>();
	private static JSONObject dgPreferences = new JSONObject();
	private static String menuSettings;
	private static Map<String, String> dqConfigConstants = new ConcurrentHashMap<>();
	private static String profilingType;
	private static String dqFields;
	/**
	 * 0 until updateCleanupHistoryRetentionPeriod reads it; an unset or non-number preference also
	 * gives 0.
	 */
	private static int cleanupHistoryRetentionPeriod;
	private static String repmReportsHistoryPath;
	private static boolean considerKVFields;

	/**
	 * Each pool runs its tasks one at a time, in the order given. The two pools are apart, so a
	 * task of one never waits behind a task of the other.
	 */
	private static final ExecutorService SINGLE_WORKER_POOL = Executors.newSingleThreadExecutor();
	private static final ExecutorService IDR_SINGLE_WORKER_POOL = Executors.newSingleThreadExecutor();

	/**
	 * One shared generator for the random strings and passwords below.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * 62 characters, each drawn with the same chance by generateRandomString.
	 */
	private static final String ALPHA_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/**
	 * Only static members; no instance is made.
	 */
	private ApplicationUtil() {
	}

	/**
	 * The loop stops at length 1, so a root "/" stays "/". "C:/docs//" gives "C:/docs".
	 */
	private static String stripTrailingSeparator(String path) {
		if (path == null)
			return null;
		String stripped = path;
		while (stripped.length() > 1 && (stripped.endsWith("/") || stripped.endsWith("\\")))
			stripped = stripped.substring(0, stripped.length() - 1);
		return stripped;
	}

	// ------------------------------------------------------------------ setters called at start

	/** Sets the folder the documents are stored under, and makes it when it is missing. */
	public static void setDocumentsBasePath(String documentsPath) {
		// Kept without a trailing separator because getDocPath and the other builders add one
		// ("/data/docs" + "/Projects/"). The mkdirs result is not checked, so a folder that can't
		// be made shows up only when a file is written.
		DOC_PATH = stripTrailingSeparator(documentsPath);
		if (DOC_PATH != null)
			new File(DOC_PATH).mkdirs();
	}

	public static String getDocumentsBasePath() {
		return DOC_PATH;
	}

	/** Sets the folder the exports write their files into before sending them, and makes it when it is missing. */
	public static void setApplicationTempPath(String tempPath) {
		// A null keeps the path set before.
		if (tempPath == null)
			return;
		// Always ends with a separator, because uploadFileToTempPath appends "temp" straight after
		// it: "/opt/tmp" gives "/opt/tmp/".
		APPLICATION_TEMP_PATH = tempPath.endsWith("/") || tempPath.endsWith("\\") ? tempPath : tempPath + AMM_FILE_SEPERATOR;
		new File(APPLICATION_TEMP_PATH).mkdirs();
	}

	public static void setApplicationBaseURL(String url) {
		APPLICATION_BASE_URL = url;
	}

	public static void setDiscoverAssetsPath(String path) {
		DISCOVER_ASSETS_PATH = stripTrailingSeparator(path);
	}

	public static void setexternalPath(String path) {
		externalPath = path;
	}

	public static String getExternalPath() {
		return externalPath;
	}

	public static void setBigQueryMultiRegion(boolean multiRegion) {
		bigQueryMultiRegion = multiRegion;
	}

	public static boolean isBigQueryMultiRegion() {
		return bigQueryMultiRegion;
	}

	public static void setRestApiThreshold(int threshold) {
		restApiThreshold = threshold;
	}

	public static int getRestApiThreshold() {
		return restApiThreshold;
	}

	public static void setSalesforceRESTAPITokenEndpoint(String endpoint) {
		salesforceRESTAPITokenEndpoint = endpoint;
	}

	public static void setSalesforceRESTAPITableEndpoint(String endpoint) {
		salesforceRESTAPITableEndpoint = endpoint;
	}

	public static void setSalesforceRESTAPIColumnEndpoint(String endpoint) {
		salesforceRESTAPIColumnEndpoint = endpoint;
	}

	public static void setSalesforceRESTAPICommentEndpoint(String endpoint) {
		salesforceRESTAPICommentEndpoint = endpoint;
	}

	public static void setPackagesProperties(Properties properties) {
		// A null is turned into an empty set, so getPackagesProperties never returns null.
		packagesProperties = properties == null ? new Properties() : properties;
	}

	public static Properties getPackagesProperties() {
		return packagesProperties;
	}

	public static void setSparkProperties(Properties properties) {
		sparkProperties = properties == null ? new Properties() : properties;
	}

	public static Properties getSparkProperties() {
		return sparkProperties;
	}

	/** Keeps the thread pool and field length settings of Application.properties. */
	public static void setSDIThreadPoolProperties(Properties properties) {
		sdiThreadPoolProperties = properties == null ? new Properties() : properties;
	}

	public static Properties getSDIThreadPoolProperties() {
		return sdiThreadPoolProperties;
	}

	/** Keeps the genai.* settings of Application.properties. */
	public static void setAIChatBotProperties(Properties properties) {
		// A new set holding only the genai.* keys: the other settings of the file are not
		// reachable through getAIChatBotProperties, and later changes to the given set don't show
		// here.
		Properties chatBot = new Properties();
		if (properties != null)
			for (String name : properties.stringPropertyNames())
				if (name.startsWith("genai."))
					chatBot.setProperty(name, properties.getProperty(name));
		aiChatBotProperties = chatBot;
	}

	public static Properties getAIChatBotProperties() {
		return aiChatBotProperties;
	}

	/** The allowed upload extensions, a comma separated list (iccdocuments WhitelistFileExtension). */
	public static void setWhitelistFileExtension(String extensions) {
		List<String> list = new ArrayList<>();
		if (extensions != null)
			for (String extension : extensions.split(","))
				if (!extension.trim().isEmpty())
					list.add(extension.trim().toLowerCase(Locale.ROOT).replaceFirst("^\\.", ""));
		whitelistFileExtension = list;
	}

	public static List<String> getWhitelistFileExtension() {
		return whitelistFileExtension;
	}

	/** The statements run on every pooled connection (connection.init.properties). */
	public static void setConInitializerList(List<String> initializers) {
		// The given list itself is kept, not a copy, so later changes by the caller show here.
		conInitializerList = initializers == null ? new ArrayList<>() : initializers;
	}

	public static List<String> getConInitializerList() {
		return conInitializerList;
	}

	// ------------------------------------------------------------------ null, empty and text

	public static boolean isNullOrEmpty(String value) {
		// The text "null" counts as empty too, compared exactly, so "NULL" or " null" (without
		// trim) do not.
		return value == null || value.isEmpty() || "null".equals(value);
	}

	/** With trim, a value of blanks only counts as empty too. */
	public static boolean isNullOrEmpty(String value, boolean trim) {
		// With trim, " null " also counts as empty, since the same trimmed text is compared with
		// "null".
		return value == null || (trim ? value.trim().isEmpty() : value.isEmpty()) || "null".equals(trim ? value.trim() : value);
	}

	public static boolean isNullOrEmpty(Collection<?> values) {
		return values == null || values.isEmpty();
	}

	public static boolean isNullOrEmpty(Map<?, ?> values) {
		return values == null || values.isEmpty();
	}

	public static boolean isNullOrEmpty(Object value, boolean trim) {
		// Any other object is judged by its String.valueOf text, so an object whose text is "" or
		// "null" counts as empty.
		return value == null || isNullOrEmpty(String.valueOf(value), trim);
	}

	public static boolean isNullOrEmpty(Object value) {
		return value == null || isNullOrEmpty(String.valueOf(value));
	}

	/** "" for null, else the trimmed text. */
	public static String trimStr(String value) {
		return value == null ? "" : value.trim();
	}

	public static String getEmptyIfNull(String value) {
		return value == null ? "" : value;
	}

	public static String getEmptyIfNull(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/** Cuts a value to at most limit characters; null stays null. */
	public static String trimValueToLimit(String value, int limit) {
		// limit must be zero or more: a negative one makes substring throw for any non-null value.
		// The cut counts chars, not code points.
		if (value == null || value.length() <= limit)
			return value;
		return value.substring(0, limit);
	}

	/** The first 4000 characters of a value (the size of a text column); null stays null. */
	public static String get4kCharsString(String value) {
		return trimValueToLimit(value, 4000);
	}

	/** Removes carriage returns and line feeds, so the text can't start a new log line. */
	public static String replaceCLRFString(String value) {
		if (value == null)
			return null;
		// Each '\r' and '\n' becomes '_', so "a\r\nb" gives "a__b" and the length stays.
		return value.replace('\r', '_').replace('\n', '_');
	}

	public static String replaceCLRFString(Object value) {
		return value == null ? null : replaceCLRFString(String.valueOf(value));
	}

	/** Escapes the text as a Java string literal body (log lines, script strings). */
	public static String escapeJava(String value) {
		return value == null ? null : StringEscapeUtils.escapeJava(value);
	}

	/** HTML-escapes the text; "" for null. */
	public static String escapeHtmlChars(String value) {
		// escapeHtml4 escapes & < > " and the named HTML 4 characters; the single quote is left as
		// it is.
		return value == null ? "" : StringEscapeUtils.escapeHtml4(value);
	}

	public static String escapeForXML(String value) {
		// escapeXml10 escapes the five XML entities and drops the characters XML 1.0 does not
		// allow.
		return value == null ? "" : StringEscapeUtils.escapeXml10(value);
	}

	/** Turns HTML entities (&amp;lt; &amp;amp; ...) back into their characters. */
	public static String replaceHTMLEscapeCharacters(String value) {
		return value == null ? null : StringEscapeUtils.unescapeHtml4(value);
	}

	/** Drops the characters XML 1.0 does not allow; "" for null. */
	public static String toValidXML(String value) {
		if (value == null)
			return "";
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD)
					|| Character.isSurrogate(c))
				out.append(c);
		}
		return out.toString();
	}

	/** The text of an HTML fragment, or the default when it gives none. */
	public static String getPlainTextFromHTML(String html, String defaultValue) {
		String text = getPlainTextFromHTML(html);
		// Both a null and an empty text give the default.
		return text == null || text.isEmpty() ? defaultValue : text;
	}

	/** The text of an HTML fragment: line breaks for br and p, tags dropped, entities decoded. */
	public static String getPlainTextFromHTML(String html) {
		if (html == null)
			return null;
		// br and the closing p become line breaks before the tags are dropped, or they would
		// vanish with the rest. Entities are decoded after the tags are gone, so "&lt;b&gt;" stays
		// as the text "<b>" instead of being dropped as a tag.
		String text = html.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("(?i)</p\\s*>", "\n").replaceAll("<[^>]*>", "");
		return StringEscapeUtils.unescapeHtml4(text).trim();
	}

	/** Escapes the text to stand inside a JSON string. */
	public static String replaceJSONSpeclChars(String value) {
		if (value == null)
			return null;
		// JSONObject.quote adds the surrounding quotes and escapes the content, and substring
		// takes the quotes off again: a"b gives a\"b.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	/** Escapes backslashes and double quotes with a backslash. */
	public static String replaceBackslashandDoubleQuotes(String value) {
		if (value == null)
			return null;
		// Backslashes go first; escaping quotes first would double the backslashes just added.
		// a"b\ gives a\"b\\.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** Line breaks as HTML br tags. */
	public static String brNewLine(String value) {
		if (value == null)
			return null;
		// "\r\n" goes first, so a Windows line break gives one br, not two.
		return value.replace("\r\n", "<br>").replace("\n", "<br>").replace("\r", "<br>");
	}

	/** Escapes the characters a DHTMLX grid row value may not hold plainly. */
	public static String escapeCharsInDTHMLGridDesc(String value) {
		if (value == null)
			return "";
		// The backslash goes first for the same reason. '\r' is dropped and '\n' becomes a blank,
		// so a row value stays on one line.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\r", "").replace("\n", " ");
	}

	/** Escapes the characters a DHTMLX grid hash key may not hold plainly. */
	public static String escapeCharsInDTHMLGridHash(String value) {
		if (value == null)
			return "";
		// A backslash already in the value is not escaped, so it stays as it is before the escaped
		// characters.
		return value.replace("#", "\\#").replace(",", "\\,").replace("\"", "\\\"");
	}

	/** Escapes the characters the search query syntax gives a meaning to. */
	public static String escapeMetaCharacters(String value) {
		if (value == null)
			return null;
		StringBuilder out = new StringBuilder();
		for (char c : value.toCharArray()) {
			// Each character of the set gets one backslash in front, so "a+b" gives "a\+b" and
			// "&&" gives "\&\&".
			if ("\\+-!():^[]\"{}~*?|&/".indexOf(c) >= 0)
				out.append('\\');
			out.append(c);
		}
		return out.toString();
	}

	/** Removes every white space; the default when nothing is left. */
	public static String removeWhitespce(String value, String defaultValue) {
		if (value == null)
			return defaultValue;
		// "\\s" matches ASCII white space only, so a no-break space (U+00A0) stays.
		String compact = value.replaceAll("\\s+", "");
		return compact.isEmpty() ? defaultValue : compact;
	}

	/** Every run of characters other than letters and digits replaced by the given text. */
	public static String replaceNonAlphaNumericWith(String value, String replacement) {
		if (value == null)
			return null;
		// Runs collapse into one replacement, and letters outside A-Z are replaced too: "a--b é"
		// with "_" gives "a_b_".
		return value.replaceAll("[^A-Za-z0-9]+", replacement);
	}

	/** Escapes single quotes for a SQL string literal. */
	public static String getSQLEscapedValue(String value) {
		// Only quotes are doubled: O'Brien gives O''Brien.
		return value == null ? null : value.replace("'", "''");
	}

	/** Escapes the LIKE wildcards (and the escape character '\') so the value matches as it is. */
	public static String getSQLLikeEscapedValue(String value) {
		if (value == null)
			return null;
		// The backslash goes first, so the backslashes added for % and _ are not doubled again.
		// The escapes work only where the query declares ESCAPE '\', as toDashboardCriteria does.
		// '[' is escaped for databases where it opens a character class in LIKE.
		return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_").replace("[", "\\[");
	}

	/** The text after the last delimiter (the whole text without one). */
	public static String tokenizeLastSegment(String value, String delimiter) {
		if (value == null)
			return null;
		// Both separators are searched as '/', but the cut is made on the original value; replace
		// swaps char for char, so the index still fits. "C:\\a\\b.txt" gives "b.txt" with either
		// "\\" or "/" as delimiter.
		String text = value.replace('\\', '/');
		String delim = "\\".equals(delimiter) ? "/" : delimiter;
		int at = text.lastIndexOf(delim);
		return at < 0 ? value : value.substring(at + delim.length());
	}

	/** Splits a lineage key at the lineage delimiter (ApplicationConstants.LINEAGE_DELIMITER). */
	public static String[] splitLineageKey(String key) {
		if (key == null)
			return new String[0];
		// The delimiter is taken literally, not as a regex, and the limit -1 keeps trailing empty
		// parts: "a:b:" gives three parts.
		return key.split(Pattern.quote(ApplicationConstants.LINEAGE_DELIMITER), -1);
	}

	/** The lineage key and its parents' keys, from the key itself up to its system's: a:b:c gives a:b:c, a:b, a. */
	public static List<String> splitKey(String key) {
		String[] parts = splitLineageKey(key);
		List<String> keys = new ArrayList<>();
		// Counting down from the full length puts the key itself first and its system's key last.
		// An empty key gives [""]; a null key gives an empty list.
		for (int n = parts.length; n > 0; n--)
			keys.add(String.join(ApplicationConstants.LINEAGE_DELIMITER, Arrays.copyOf(parts, n)));
		return keys;
	}

	/** The values joined by the lineage delimiter. */
	public static String[] generateStringArray(String... values) {
		// The arguments come back as the array Java built for them; nothing is joined, and an
		// array passed directly is returned itself, not a copy.
		return values;
	}

	public static String[] splitString(String value, String delimiter) {
		if (value == null)
			return null;
		// Literal delimiter, trailing empties kept: "a,,b," with "," gives a, "", b, "".
		return value.split(Pattern.quote(delimiter), -1);
	}

	public static String[] toStringArray(JSONArray array) {
		if (array == null)
			return new String[0];
		String[] values = new String[array.length()];
		for (int i = 0; i < array.length(); i++)
			values[i] = String.valueOf(array.get(i));
		return values;
	}

	public static String[] toStringArray(List<?> list) {
		if (list == null)
			return new String[0];
		return list.stream().map(String::valueOf).toArray(String[]::new);
	}

	/** The comma separated values as a list (blank items dropped). */
	public static List<String> convertStringToArray(String value) {
		return convertStringToArrayWithSeperator(value, ",");
	}

	public static List<String> convertStringToArrayWithSeperator(String value, String separator) {
		List<String> list = new ArrayList<>();
		if (value == null)
			return list;
		// Blank items are dropped here, unlike splitString.
		for (String item : value.split(Pattern.quote(separator)))
			if (!item.trim().isEmpty())
				list.add(item.trim());
		return list;
	}

	/** Adds the comma separated tokens of the text, trimmed, to the list. */
	public static void stringTokensToArrayList(String value, List<String> target) {
		if (value == null)
			return;
		// StringTokenizer skips the empty token between two commas, but a blank token trims to "":
		// "a,,b, ,c" adds a, b, "", c.
		StringTokenizer tokenizer = new StringTokenizer(value, ",");
		while (tokenizer.hasMoreTokens())
			target.add(tokenizer.nextToken().trim());
	}

	public static List<String> convertListToLowerCase(Collection<String> values) {
		if (values == null)
			return null;
		return values.stream().map(v -> v == null ? null : v.toLowerCase()).collect(Collectors.toList());
	}

	/** The stack trace as text, one frame a line. */
	public static String printStackTrace(StackTraceElement[] stackTrace) {
		StringBuilder out = new StringBuilder();
		if (stackTrace != null)
			for (StackTraceElement element : stackTrace)
				out.append(element.toString()).append('\n');
		return out.toString();
	}

	public static String printStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		// printStackTrace also writes the causes ("Caused by:") and suppressed exceptions.
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public static String encodeStringUsingURLEncoder(String value) {
		// URLEncoder uses form encoding: a blank becomes "+", not "%20".
		return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	public static String generateRandomString(int length) {
		StringBuilder out = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			out.append(ALPHA_NUMERIC.charAt(RANDOM.nextInt(ALPHA_NUMERIC.length())));
		return out.toString();
	}

	/**
	 * A new password of 12 characters holding an upper and a lower case letter, a digit and a
	 * special character.
	 */
	public static Optional<String> generateRandomPassword() {
		String upper = "ABCDEFGHJKLMNPQRSTUVWXYZ", lower = "abcdefghijkmnopqrstuvwxyz", digits = "23456789",
				special = "!@#$%^&*";
		String all = upper + lower + digits + special;
		List<Character> chars = new ArrayList<>();
		// One of each kind goes in first, so every password holds all four kinds.
		chars.add(upper.charAt(RANDOM.nextInt(upper.length())));
		chars.add(lower.charAt(RANDOM.nextInt(lower.length())));
		chars.add(digits.charAt(RANDOM.nextInt(digits.length())));
		chars.add(special.charAt(RANDOM.nextInt(special.length())));
		while (chars.size() < 12)
			chars.add(all.charAt(RANDOM.nextInt(all.length())));
		// The shuffle moves the four fixed kinds off the first four places.
		java.util.Collections.shuffle(chars, RANDOM);
		// The Optional always holds a value here.
		return Optional.of(chars.stream().map(String::valueOf).collect(Collectors.joining()));
	}

	// ------------------------------------------------------------------ parsing

	/** The number, or 0 when the text is not one. */
	public static int parseInt(String value) {
		return parseInt(value, 0);
	}

	public static int parseInt(String value, int defaultValue) {
		if (value == null)
			return defaultValue;
		try {
			// Trimmed. "1.0" or "2147483648" is not an int and gives the default.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int parseInt(Object value) {
		return parseInt(value, 0);
	}

	public static int parseInt(Object value, int defaultValue) {
		// A Number is cut by intValue: 3.9 gives 3, and a long past the int range wraps.
		if (value instanceof Number)
			return ((Number) value).intValue();
		// Any other object is read from its text.
		return value == null ? defaultValue : parseInt(String.valueOf(value), defaultValue);
	}

	/** The number, or null when the text is not one. */
	public static Integer parseInteger(String value) {
		if (value == null)
			return null;
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static long parseLong(String value) {
		return parseLong(value, 0L);
	}

	public static long parseLong(String value, long defaultValue) {
		if (value == null)
			return defaultValue;
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static long parseLong(Object value) {
		return parseLong(value, 0L);
	}

	public static long parseLong(Object value, long defaultValue) {
		// A Number is cut by longValue: 3.9 gives 3.
		if (value instanceof Number)
			return ((Number) value).longValue();
		return value == null ? defaultValue : parseLong(String.valueOf(value), defaultValue);
	}

	public static float parseFloat(String value) {
		return parseFloat(value, 0f);
	}

	public static float parseFloat(Object value, float defaultValue) {
		if (value instanceof Number)
			return ((Number) value).floatValue();
		if (value == null)
			return defaultValue;
		try {
			return Float.parseFloat(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** True only for "true" and the flag "Y" the tables hold (any case). */
	public static boolean parseBoolean(String value) {
		// "yes", "1" and "on" are false here; parseBooleanPossible accepts them.
		return value != null && (Boolean.parseBoolean(value.trim()) || "Y".equalsIgnoreCase(value.trim()));
	}

	/** The default for null or empty text, else true only for "true" and "Y" (any case). */
	public static boolean parseBoolean(String value, boolean defaultValue) {
		// Only null or blank text gives the default. Any other text is read, so "no" gives false,
		// not the default.
		if (value == null || value.trim().isEmpty())
			return defaultValue;
		return parseBoolean(value);
	}

	public static boolean parseBoolean(Object value) {
		if (value instanceof Boolean)
			return (Boolean) value;
		// A number is read from its text, so Integer 1 gives "1", which is false here, unlike
		// parseBooleanPossible(Object).
		return value != null && parseBoolean(String.valueOf(value));
	}

	public static boolean parseBoolean(Object value, boolean defaultValue) {
		if (value instanceof Boolean)
			return (Boolean) value;
		return value == null ? defaultValue : parseBoolean(String.valueOf(value), defaultValue);
	}

	/** True for "true", "yes", "y", "on" and "1" (any case), false otherwise. */
	public static boolean parseBooleanPossible(String value) {
		if (value == null)
			return false;
		String v = value.trim().toLowerCase(Locale.ROOT);
		return "true".equals(v) || "yes".equals(v) || "y".equals(v) || "on".equals(v) || "1".equals(v);
	}

	public static boolean parseBooleanPossible(Object value) {
		if (value instanceof Boolean)
			return (Boolean) value;
		// True when the int value is 1: 1.5 cuts to 1 and gives true; 2 gives false.
		if (value instanceof Number)
			return ((Number) value).intValue() == 1;
		return value != null && parseBooleanPossible(String.valueOf(value));
	}

	public static boolean parseStringToBoolean(String value) {
		return parseBooleanPossible(value);
	}

	public static boolean isNumeric(String value) {
		// Plain decimals only: "-12.5" passes; "+1", "1e3", ".5" and "1." do not.
		return value != null && value.matches("-?\\d+(\\.\\d+)?");
	}

	public static float roundFloatValue(float value, int precision) {
		// Float.toString goes first, so the decimal shown is rounded rather than the binary value.
		// 2.675f read as a BigDecimal directly is 2.67499..., while "2.675" rounds HALF_UP to
		// 2.68.
		return new BigDecimal(Float.toString(value)).setScale(precision, RoundingMode.HALF_UP).floatValue();
	}

	// ------------------------------------------------------------------ JSON

	/** Puts the value (JSONObject.NULL for null) and returns the object. */
	public static JSONObject putInJSONObject(JSONObject json, String key, Object value) {
		// JSONObject.put with a null value removes the key; NULL keeps the key with a JSON null.
		json.put(key, value == null ? JSONObject.NULL : value);
		return json;
	}

	/** The value of key in the object, or the default when it has none. */
	@SuppressWarnings("unchecked")
	public static <T> T getObject(JSONObject json, String key, T defaultValue) {
		if (json == null || !json.has(key) || json.isNull(key))
			return defaultValue;
		Object value = json.get(key);
		// When the stored value's class differs from the default's, a String default gets the
		// value's text (5 becomes "5") and any other default wins. With default 0L and a stored
		// Integer 5, 0L comes back.
		if (defaultValue != null && !defaultValue.getClass().isInstance(value))
			return defaultValue instanceof String ? (T) String.valueOf(value) : defaultValue;
		return (T) value;
	}

	// ------------------------------------------------------------------ dates

	public static Date parseStringDate(String value, String format) {
		if (value == null || value.trim().isEmpty() || format == null)
			return null;
		try {
			// A new SimpleDateFormat for each call, since one instance must not be shared between
			// threads. Parsing is lenient by default, so an out of range month rolls into the next
			// year instead of failing, and text after the date is ignored.
			return new SimpleDateFormat(format).parse(value.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public static String convertDateToString(Date date, String format) {
		if (date == null || format == null)
			return "";
		return new SimpleDateFormat(format).format(date);
	}

	/** Reads value in the database form and writes it in the given format; unreadable values stay. */
	public static String convertDate(String value, String format) {
		// The database form is tried first, then the display form; the first that reads wins.
		Date date = parseStringDate(value, DateFormatUtil.getDefaultDBDateformatWithoutMillisec());
		if (date == null)
			date = parseStringDate(value, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		return date == null ? value : new SimpleDateFormat(format).format(date);
	}

	/** Now in the database form (yyyy-MM-dd HH:mm:ss). */
	public static String getCurrentDateTime() {
		return new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformatWithoutMillisec()).format(new Date());
	}

	/** A date in the display format. */
	public static String getFormattedDateTime(Date date) {
		return getFormattedDateTime(date, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
	}

	public static String getFormattedDateTime(Date date, String format) {
		return date == null ? "" : new SimpleDateFormat(format).format(date);
	}

	/** Now as the scheduler shows it (MM-dd-yyyy HH:mm). */
	public static String getSchedulerFormatedDate() {
		return new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date());
	}

	/** The date of a scheduled time given in the format; null when it can't be read. */
	public static Date getDuration(String value, String format) {
		return parseStringDate(value, format);
	}

	public static Date parseDateFromLong(long millis) {
		return new Date(millis);
	}

	/** Whole days from the first calendar to the second (negative when the second is earlier). */
	public static int getDaysBetweenCalendars(Calendar from, Calendar to) {
		if (from == null || to == null)
			return 0;
		// Both sides are moved to midnight first, so the time of day does not count; toDays
		// truncates toward zero.
		long days = TimeUnit.MILLISECONDS.toDays(truncate(to).getTimeInMillis() - truncate(from).getTimeInMillis());
		return (int) days;
	}

	public static int getDaysBetweenCalendars(Calendar from, Date to) {
		if (to == null)
			return 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(to);
		return getDaysBetweenCalendars(from, calendar);
	}

	private static Calendar truncate(Calendar calendar) {
		// A clone is changed, so the caller's calendar keeps its time.
		Calendar copy = (Calendar) calendar.clone();
		copy.set(Calendar.HOUR_OF_DAY, 0);
		copy.set(Calendar.MINUTE, 0);
		copy.set(Calendar.SECOND, 0);
		copy.set(Calendar.MILLISECOND, 0);
		return copy;
	}

	/** The time between two display date-times as H:mm:ss; "" when either can't be read. */
	public static String timeDiference(String from, String to) {
		Date start = parseStringDate(from, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		Date end = parseStringDate(to, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		if (start == null || end == null)
			return "";
		// A negative span gives 0:00:00, and hours are not wrapped at 24: 90061 seconds gives
		// "25:01:01".
		long seconds = Math.max(0, (end.getTime() - start.getTime()) / 1000);
		return String.format("%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
	}

	/**
	 * The cron expression of a schedule starting at scheduledDateTime (in the given format):
	 * period "Once" (that minute only), "everyDay", "everyWeek" (that weekday) or "everyMonth"
	 * (that day of the month). With repeat "true" the job also repeats through the day every
	 * intervalValue minutes or hours (intervalType "Minutes"/"Hours").
	 */
	public static String getCronExpression(String period, String scheduledDateTime, String format, String repeat, String intervalType,
			String intervalValue) {
		Date date = parseStringDate(scheduledDateTime, format);
		if (date == null)
			return null;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		String minutes = String.valueOf(c.get(Calendar.MINUTE));
		String hours = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		int interval = parseInt(intervalValue, 0);
		// Repeating needs "true" (any case), a positive interval and a type; otherwise the job
		// fires once at the given time.
		if ("true".equalsIgnoreCase(repeat) && interval > 0 && intervalType != null) {
			if (intervalType.toLowerCase(Locale.ROOT).startsWith("min")) {
				// Quartz "m/n" in the minutes field: from 9:15, every 20 minutes gives "15/20" in
				// every hour (":15, :35, :55").
				minutes = minutes + "/" + interval;
				hours = "*";
			} else if (intervalType.toLowerCase(Locale.ROOT).startsWith("h")) {
				// Hours "h/n": from 9 o'clock, every 3 hours gives 9, 12, 15, 18 and 21, each at
				// the start minute.
				hours = hours + "/" + interval;
			}
		}
		// Quartz field order is seconds, minutes, hours, day of month, month, day of week and an
		// optional year; exactly one of the two day fields holds '?'.
		String time = "0 " + minutes + " " + hours + " ";
		if ("everyDay".equalsIgnoreCase(period))
			return time + "* * ?";
		if ("everyWeek".equalsIgnoreCase(period))
			return time + "? * " + c.get(Calendar.DAY_OF_WEEK);
		if ("everyMonth".equalsIgnoreCase(period))
			return time + c.get(Calendar.DAY_OF_MONTH) + " * ?";
		// "Once" and any unknown period land here. The fixed day, month and year let it fire only
		// in that year. Calendar months start at 0, hence the +1: minute 30, hour 14, day 5, month
		// index 2 gives "0 30 14 5 3 ? <year>".
		return time + c.get(Calendar.DAY_OF_MONTH) + " " + (c.get(Calendar.MONTH) + 1) + " ? " + c.get(Calendar.YEAR);
	}

	/** Logs a step with the time it happened. */
	public static void logExecutionTime(String message) {
		logger.info("{} at {}", message, new Timestamp(System.currentTimeMillis()));
	}

	// ------------------------------------------------------------------ files and folders

	public static String getFileExtension(String fileName) {
		// FilenameUtils.getExtension takes the part after the last dot: "a.tar.gz" gives "gz", and
		// a name without a dot gives "".
		return fileName == null ? "" : FilenameUtils.getExtension(fileName);
	}

	/** True when the file's extension is in the allowed list (every extension when none is set). */
	public static boolean checkFileExtension(String fileName) {
		if (fileName == null)
			return false;
		if (whitelistFileExtension.isEmpty())
			return true;
		// Only the last extension is compared, lower-cased to match the list: "report.tar.gz" is
		// checked as "gz".
		return whitelistFileExtension.contains(FilenameUtils.getExtension(fileName).toLowerCase(Locale.ROOT));
	}

	/**
	 * True when the path, once normalized, climbs nowhere ("..") and lies in the documents, the
	 * temporary, the application or the external folder.
	 */
	public static boolean isAllowedFilePaths(String path) {
		if (path == null)
			return false;
		// FilenameUtils.normalize gives null when ".." climbs above the start ("../a"), and that
		// path is refused here.
		String normalized = FilenameUtils.normalize(path);
		if (normalized == null)
			return false;
		// A relative path resolves against the working folder of the process.
		String absolute = Paths.get(normalized).toAbsolutePath().normalize().toString();
		// The search index folder is a root too.
		for (String root : new String[] { DOC_PATH, APPLICATION_TEMP_PATH, APP_PATH, externalPath, DISCOVER_ASSETS_PATH }) {
			if (root == null || root.trim().isEmpty())
				continue;
			// The roots are normalized the same way, so path is compared with path.
			// Path.startsWith compares whole names: "/docs2/x" does not lie in "/docs".
			String rootPath = Paths.get(FilenameUtils.normalize(root) == null ? root : FilenameUtils.normalize(root)).toAbsolutePath()
					.normalize().toString();
			if (Paths.get(absolute).startsWith(rootPath))
				return true;
		}
		return false;
	}

	/** True when the path holds no ".." step, no NUL and normalizes to a path. */
	public static boolean isValidPath(String path) {
		if (path == null || path.indexOf('\0') >= 0)
			return false;
		// Both separators split steps, and only a step that is exactly ".." fails: "a..b" passes.
		for (String step : path.replace('\\', '/').split("/"))
			if ("..".equals(step))
				return false;
		return FilenameUtils.normalize(path) != null;
	}

	public static boolean deleteFolder(String path) {
		if (path == null)
			return false;
		return deleteFolder(new File(path));
	}

	public static boolean deleteFolder(File folder) {
		if (folder == null || !folder.exists())
			return false;
		try {
			// A plain file is deleted as well; false when nothing exists at the path.
			if (folder.isDirectory())
				FileUtils.deleteDirectory(folder);
			else
				Files.delete(folder.toPath());
			return true;
		} catch (IOException e) {
			logger.error("Exception Occured while deleting " + folder, e);
			return false;
		}
	}

	public static boolean deleteFile(String path) {
		if (path == null)
			return false;
		try {
			// A missing file gives false, not an error.
			return Files.deleteIfExists(Paths.get(path));
		} catch (IOException e) {
			logger.error("Exception Occured while deleting " + replaceCLRFString(path), e);
			return false;
		}
	}

	public static boolean deleteTemplateFile(String path) {
		return deleteFile(path);
	}

	/** Copies a file; makes the target's folder when asked, replaces the target when asked. */
	public static boolean copyFile(File source, File target, boolean createFolders, boolean replace) {
		try {
			if (createFolders && target.getParentFile() != null)
				Files.createDirectories(target.getParentFile().toPath());
			if (replace)
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			else if (!target.exists())
				Files.copy(source.toPath(), target.toPath());
			return true;
		} catch (IOException e) {
			logger.error("Exception Occured while copying " + source + " to " + target, e);
			return false;
		}
	}

	public static boolean copyFile(File source, File target, boolean createFolders) {
		return copyFile(source, target, createFolders, true);
	}

	public static boolean copyFile(File source, File target) {
		return copyFile(source, target, true, true);
	}

	/** Moves a file; makes the target's folder when asked, replaces the target when asked. */
	public static boolean moveFile(File source, File target, boolean createFolders, boolean replace) {
		try {
			if (createFolders && target.getParentFile() != null)
				Files.createDirectories(target.getParentFile().toPath());
			// As with copyFile: without replace, an existing target stays and the result is still
			// true.
			if (replace)
				Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			else if (!target.exists())
				Files.move(source.toPath(), target.toPath());
			return true;
		} catch (IOException e) {
			logger.error("Exception Occured while moving " + source + " to " + target, e);
			return false;
		}
	}

	/** Renames (moves) a folder; a missing source does nothing. */
	public static boolean renameDirectory(File source, File target) {
		if (source == null || !source.exists())
			return false;
		try {
			if (target.getParentFile() != null)
				Files.createDirectories(target.getParentFile().toPath());
			// REPLACE_EXISTING does not replace a target folder that holds entries; Files.move
			// then throws and the result is false.
			Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			logger.error("Exception Occured while renaming " + source + " to " + target, e);
			return false;
		}
	}

	public static boolean renameDirectory(String source, String target) {
		return renameDirectory(new File(source), new File(target));
	}

	/** Copies the folder tree (folders and files) from one place to another. */
	public static void createFolderHierarchy(String from, String to) {
		File source = new File(from);
		File target = new File(to);
		try {
			// A missing source gives an empty target folder instead of an error.
			if (source.isDirectory())
				FileUtils.copyDirectory(source, target);
			else if (source.exists())
				FileUtils.copyFile(source, target);
			else
				Files.createDirectories(target.toPath());
		} catch (IOException e) {
			// Unchecked, so callers need no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	/** Makes the folder (and its parents) when missing. */
	public static boolean createFolders(String path) {
		try {
			Files.createDirectories(Paths.get(path));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The text of a UTF-8 file; a file that can't be read throws UncheckedIOException. */
	public static String readFileContent(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the text as UTF-8, making the folder when missing. */
	public static void writeContentToFile(String path, String content) throws IOException {
		Path file = Paths.get(path);
		if (file.getParent() != null)
			Files.createDirectories(file.getParent());
		// A null content writes an empty file. Files.write truncates a file that is already there.
		Files.write(file, (content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
	}

	public static void closeOutputStream(OutputStream stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
			// Logged at debug only; there is nothing more to do with a stream that would not
			// close.
			logger.debug("Exception Occured while closing a stream", e);
		}
	}

	/** Unzips an archive into the folder; entries that would land outside it are refused. */
	public static void unzip(File zipFile, File targetFolder) throws IOException {
		Files.createDirectories(targetFolder.toPath());
		Path root = targetFolder.toPath().toAbsolutePath().normalize();
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zipFile.toPath()))) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				// Normalizing after resolve lets a "../" entry be seen: with root /t, "../x"
				// becomes /x, fails startsWith and stops the whole unzip. The entries written
				// before it stay. An absolute entry name resolves to itself and is refused the
				// same way.
				Path target = root.resolve(entry.getName()).normalize();
				if (!target.startsWith(root))
					throw new IOException("Zip entry outside the target folder: " + entry.getName());
				if (entry.isDirectory()) {
					Files.createDirectories(target);
				} else {
					if (target.getParent() != null)
						Files.createDirectories(target.getParent());
					// ZipInputStream ends at the entry's end, so the copy takes only this entry
					// and leaves the zip stream open for the next.
					Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
				}
				zip.closeEntry();
			}
		}
	}

	public static void unzip(File zipFile, String targetFolder) throws IOException {
		unzip(zipFile, new File(targetFolder));
	}

	/** Decodes a Base64 text of gzip data; a text that is not one is returned as it is. */
	public static String uncompress(String value) {
		if (value == null || value.isEmpty())
			return value;
		try {
			// The basic decoder refuses line breaks, so wrapped Base64 comes back unchanged. Text
			// that decodes but is no gzip fails in GZIPInputStream (an IOException) and also comes
			// back unchanged.
			byte[] bytes = Base64.getDecoder().decode(value);
			try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
					ByteArrayOutputStream out = new ByteArrayOutputStream()) {
				in.transferTo(out);
				// The unpacked bytes are read as UTF-8.
				return out.toString(StandardCharsets.UTF_8);
			}
		} catch (IllegalArgumentException | IOException e) {
			return value;
		}
	}

	// ------------------------------------------------------------------ documents

	/** The path of a stored document relative to the documents folder (the path itself when outside it). */
	public static String getDocumentRelativePath(String absolutePath) {
		if (absolutePath == null || DOC_PATH == null)
			return absolutePath;
		// Both sides are normalized, so separators and "." steps match before the text is
		// compared. With DOC_PATH "/data/docs", "/data/docs/Projects/7/a.pdf" gives
		// "/Projects/7/a.pdf", keeping its leading separator.
		String path = FilenameUtils.normalize(absolutePath);
		String base = FilenameUtils.normalize(DOC_PATH);
		if (path != null && base != null && path.startsWith(base))
			return path.substring(base.length());
		return absolutePath;
	}

	/** The full path of a document path kept relative to the documents folder. */
	public static String getDocumentAbsolutePath(String relativePath) {
		if (relativePath == null || relativePath.isEmpty() || DOC_PATH == null)
			return relativePath;
		String base = FilenameUtils.normalize(DOC_PATH);
		String path = FilenameUtils.normalize(relativePath);
		// A path already inside DOC_PATH comes back as it is, so a second call does not add the
		// folder twice.
		if (path != null && base != null && path.startsWith(base))
			return relativePath;
		// A separator is added only when the relative path has none at its start: "Projects/a"
		// gives DOC_PATH + "/Projects/a".
		return DOC_PATH + (relativePath.startsWith("/") || relativePath.startsWith("\\") ? "" : AMM_FILE_SEPERATOR) + relativePath;
	}

	/** The documents folder of an object type, ending with a separator. */
	public static String getDocPath(String objectTypeId) {
		return getDocPath(objectTypeId, true);
	}

	/**
	 * The documents folder of an object type, ending with a separator: the full path, or (absolute
	 * false) the path below the documents folder, starting with a separator.
	 */
	public static String getDocPath(String objectTypeId, boolean absolute) {
		String relative = AMM_FILE_SEPERATOR + getDocFolder(objectTypeId) + AMM_FILE_SEPERATOR;
		// A project gives "/Projects/"; a type id 123 with no named folder gives "/Objects/123/".
		return absolute ? DOC_PATH + relative : relative;
	}

	private static String getDocFolder(String objectTypeId) {
		if (AMMObjectTypes.MM_PROJECT_ID.equals(objectTypeId))
			return "Projects";
		if (AMMObjectTypes.MM_MAPPING_ID.equals(objectTypeId))
			return "Mappings";
		if (AMMObjectTypes.TCM_TESTCASE_DOC_ID.equals(objectTypeId))
			return "TestCases";
		if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId))
			return "Systems";
		if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId))
			return "Environments";
		return "Objects" + AMM_FILE_SEPERATOR + objectTypeId;
	}

	/** The object type id of a node type given as a Node.NodeType or as the id itself. */
	private static String toObjectTypeId(Object nodeType) {
		if (nodeType instanceof Node.NodeType)
			return String.valueOf(((Node.NodeType) nodeType).getObjectTypeId());
		return String.valueOf(nodeType);
	}

	/** The documents folder of one object (its type's folder plus its id), made when asked. */
	public static String getAbsolutePathByNode(Object nodeType, Object nodeId, Boolean create) {
		// The node id goes after the type folder's separator: "<DOC_PATH>/Projects/7".
		String path = getDocPath(toObjectTypeId(nodeType)) + nodeId;
		if (Boolean.TRUE.equals(create))
			createFolders(path);
		return path;
	}

	public static String getAbsolutePathByNode(Object nodeType, Object nodeId) {
		return getAbsolutePathByNode(nodeType, nodeId, Boolean.FALSE);
	}

	/**
	 * Moves an uploaded file (a path in the temporary folder) into the target folder and returns
	 * its path relative to the documents folder; a value that is no file (a link) is returned as
	 * it is.
	 */
	public static String uploadFileAndGetRelativePath(String uploadedFilePath, String targetFolder) throws IOException {
		if (uploadedFilePath == null)
			return null;
		File source = new File(uploadedFilePath);
		// A value that is no regular file (a link or a missing path) comes back unchanged.
		if (!source.isFile())
			return uploadedFilePath;
		File target = new File(targetFolder, source.getName());
		moveFile(source, target, true, true);
		// The path below the documents folder is what gets stored, as getDocumentRelativePath
		// gives it.
		return getDocumentRelativePath(target.getPath());
	}

	/**
	 * Copies an uploaded file into the temporary folder of one object (temp/<type>/<id>) and
	 * returns the copy's path; the path given when the file can't be copied.
	 */
	public static String uploadFileToTempPath(Object nodeType, Object nodeId, String filePath) {
		// APPLICATION_TEMP_PATH already ends with a separator, so "temp" goes straight after it.
		String folder = APPLICATION_TEMP_PATH + "temp" + AMM_FILE_SEPERATOR + toObjectTypeId(nodeType) + AMM_FILE_SEPERATOR + nodeId;
		createFolders(folder);
		if (filePath == null)
			return folder;
		File source = new File(filePath);
		File target = new File(folder, source.getName());
		// A file that already lies at the target is not copied onto itself; the given path comes
		// back.
		if (source.isFile() && !source.getAbsoluteFile().equals(target.getAbsoluteFile()) && copyFile(source, target, true, true))
			return target.getPath();
		return filePath;
	}

	// ------------------------------------------------------------------ users, sessions and permissions

	/** The signed-in user of the request's session, or null. */
	public static UserDetails getUserObject(HttpServletRequest request) {
		// getSession(false), so asking never makes a session for a request that has none.
		HttpSession session = request.getSession(false);
		return session == null ? null : (UserDetails) session.getAttribute("userDetails");
	}

	/** The signed-in user of the current request, or null outside a request. */
	public static UserDetails getCurrentUser() {
		org.springframework.web.context.request.RequestAttributes attributes = org.springframework.web.context.request.RequestContextHolder
				.getRequestAttributes();
		if (attributes instanceof org.springframework.web.context.request.ServletRequestAttributes)
			return getUserObject(((org.springframework.web.context.request.ServletRequestAttributes) attributes).getRequest());
		return null;
	}

	/** True when the session is there and holds a signed-in user. */
	public static boolean isSessionValid(HttpSession session) {
		try {
			return session != null && session.getAttribute("userDetails") != null;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/** True when the authentication answered with a success code (any code that is not an error). */
	public static boolean isLoginSuccessfull(APIConstants.AuthenticationResponseCode code) {
		// The answer rests on the constants' names: every error code of the enum must start with
		// "ER", or it counts as a success.
		return code != null && !code.name().startsWith("ER");
	}

	public static boolean isLoginSuccessfull(Object code) {
		return code instanceof APIConstants.AuthenticationResponseCode
				&& isLoginSuccessfull((APIConstants.AuthenticationResponseCode) code);
	}

	/** True when the user holds the permission (through a role); an empty permission asks for access to the object only. */
	public static boolean isRoleOrUserPermitted(Object objectId, String objectTypeId, String permission, UserDetails userDetails) {
		if (userDetails == null || permission == null)
			return false;
		// An empty permission asks only whether the user may reach the object.
		if (permission.isEmpty())
			return isRoleOrUserPermitted(objectId, objectTypeId, userDetails);
		// Only a project id is checked per object; every other case asks whether any of the user's
		// roles holds the permission.
		if (objectId != null && !String.valueOf(objectId).isEmpty() && AMMObjectTypes.MM_PROJECT_ID.equals(objectTypeId))
			return AppSecurity.isPermitted(permission, userDetails, String.valueOf(objectId));
		return hasPermission(permission, userDetails);
	}

	/** AppSecurity.isPermitted(permission, userDetails): one of the user's roles holds the permission. */
	private static boolean hasPermission(String permission, UserDetails userDetails) {
		return AppSecurity.isPermitted(permission, userDetails);
	}

	/** PermissionChecker.getUserDetails(token): the user a REST token stands for, or null. */
	private static UserDetails userOfToken(String token) {
		return PermissionChecker.getUserDetails(token);
	}

	/**
	 * True when the user may reach the object: an object of an access-checked type is open to the
	 * administrators (master permission), to the resources of a project and to the users it is
	 * assigned to (itself, through one of their roles or through a project of theirs); other
	 * objects are open to every signed-in user.
	 */
	public static boolean isRoleOrUserPermitted(Object objectId, String objectTypeId, UserDetails userDetails) {
		if (userDetails == null)
			return false;
		if (isAccessCheckObject(parseInt(objectTypeId)) && !hasPermission("com.ads.master", userDetails)) {
			String id = String.valueOf(objectId);
			// && binds tighter than ||: (a project and the user assigned to it) or (the user
			// assigned to the object).
			return AMMObjectTypes.MM_PROJECT_ID.equals(objectTypeId) && AppSecurity.isUserAssignedToProject(id, userDetails.getUserId())
					|| AppSecurity.isUserAssignedToObject(id, objectTypeId, userDetails.getUserId());
		}
		return true;
	}

	/** True when the user holds every one of the permissions. */
	public static boolean isRoleOrUserPermitted(Object objectId, String objectTypeId, List<String> permissions, UserDetails userDetails) {
		return isRoleOrUserPermitted(objectId, objectTypeId, permissions, userDetails, PermissionServiceUtil.CHECK_TYPE.ALL);
	}

	/** True when the user holds all (CHECK_TYPE.ALL) or any (CHECK_TYPE.ANY) of the permissions. */
	public static boolean isRoleOrUserPermitted(Object objectId, String objectTypeId, List<String> permissions, UserDetails userDetails,
			PermissionServiceUtil.CHECK_TYPE checkType) {
		// An empty or null list gives false for ALL and ANY alike.
		if (permissions == null || permissions.isEmpty())
			return false;
		for (String permission : permissions) {
			boolean permitted = isRoleOrUserPermitted(objectId, objectTypeId, permission, userDetails);
			// ANY stops at the first permission held; ALL (and any other check type) stops at the
			// first one missing.
			if (checkType == PermissionServiceUtil.CHECK_TYPE.ANY && permitted)
				return true;
			if (checkType != PermissionServiceUtil.CHECK_TYPE.ANY && !permitted)
				return false;
		}
		// Reaching the end means none was held for ANY and all were held otherwise.
		return checkType != PermissionServiceUtil.CHECK_TYPE.ANY;
	}

	/** "L" LDAP, "S" single sign-on, anything else the application's own users. */
	public static String getUserType(String externalUser) {
		if ("L".equalsIgnoreCase(externalUser))
			return "LDAP";
		if ("S".equalsIgnoreCase(externalUser))
			return "SAML";
		return "Application";
	}

	/** The shown name of a language id ("English_en_US" gives "English"). */
	public static String getLanguageName(String languageId) {
		String language = languageId == null ? LanguageUtil.DEFAULT_LANGUAGE : languageId;
		String name = LanguageUtil.getAvailableLanguages().get(language);
		// A language id not in the list gives its part before the first '_'.
		return name != null ? name : language.split("_")[0];
	}

	// ------------------------------------------------------------------ licence limits

	/** Whether another user may sign in; none may while no licence allows it. */
	public static boolean canLoginUser(String userName, String userType) {
		return Authorizer.canEvaluate();
	}

	public static boolean canCreateUser(String userType) {
		return Authorizer.canEvaluate();
	}

	public static boolean canCreateRSMRoles() {
		return Authorizer.canEvaluate();
	}

	public static boolean canCreateRSMProjectDocuments() {
		return Authorizer.canEvaluate();
	}

	public static boolean canCreateSMSystem() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMetadataManager();
	}

	public static boolean canCreateSMEnvironment() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMetadataManager();
	}

	public static boolean canCreateSMSystemDocument() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMetadataManager();
	}

	public static boolean canCreateMMMap() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMappingManager();
	}

	public static boolean canCreateMMMapDocuments() {
		return Authorizer.canEvaluate() && Authorizer.isEnableMappingManager();
	}

	public static boolean canCreateCSMCodeset() {
		return Authorizer.canEvaluate() && Authorizer.isEnableCodesetManager();
	}

	public static boolean canCreateCSMCodesets(int count) {
		return Authorizer.canEvaluate() && Authorizer.isEnableCodesetManager();
	}

	public static boolean canCreateCSMPublishEnvironment() {
		return Authorizer.canEvaluate() && Authorizer.isEnableCodesetManager();
	}

	public static boolean canCreateCATTemplate() {
		return Authorizer.canEvaluate() && Authorizer.isEnableCodeAutomationTemplateManager();
	}

	// ------------------------------------------------------------------ object types

	/** The title of an object type (AMM object types master). */
	public static String getObjectTitleById(int objectTypeId) {
		return MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));
	}

	public static boolean isBGMObject(int objectTypeId) {
		return isBGMObject(String.valueOf(objectTypeId));
	}

	/** True for the business glossary types: terms, rules, policies and custom assets. */
	public static boolean isBGMObject(String objectTypeId) {
		return AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId) || AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId)
				|| AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId) || isBGMCustomObject(objectTypeId);
	}

	/**
	 * True for a custom asset type: a type id made at run time, that is one which is none of the
	 * fixed types named in AMMObjectTypes.
	 */
	public static boolean isBGMCustomObject(String objectTypeId) {
		if (objectTypeId == null || !isNumeric(objectTypeId.trim()))
			return false;
		// Every numeric id that is none of AMMObjectTypes' String constants counts as custom, so a
		// new fixed type must be named there or it is taken for a custom asset.
		return !getFixedObjectTypeIds().contains(objectTypeId.trim());
	}

	private static volatile List<String> fixedObjectTypeIds;

	private static List<String> getFixedObjectTypeIds() {
		// Built on first use. Two threads may both build it at once; both lists hold the same ids,
		// and volatile makes the finished list visible.
		if (fixedObjectTypeIds == null) {
			List<String> ids = new ArrayList<>();
			for (java.lang.reflect.Field field : AMMObjectTypes.class.getFields()) {
				// getFields gives only public fields, inherited ones included; of those, only
				// static String fields count.
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
					try {
						ids.add((String) field.get(null));
					} catch (IllegalAccessException e) {
						logger.debug("Exception Occured while reading AMMObjectTypes", e);
					}
				}
			}
			fixedObjectTypeIds = ids;
		}
		return fixedObjectTypeIds;
	}

	/** True for the data marketplace types. */
	public static boolean isDMPObjectTypeId(String objectTypeId) {
		return AMMObjectTypes.DATA_MARKETPLACE_ID.equals(objectTypeId);
	}

	/** True for the object types whose objects are checked for access one by one. */
	public static boolean isAccessCheckObject(int objectTypeId) {
		String id = String.valueOf(objectTypeId);
		return AMMObjectTypes.SM_ENVIRONMENT_ID.equals(id) || AMMObjectTypes.MM_PROJECT_ID.equals(id)
				|| AMMObjectTypes.MM_MAPPING_ID.equals(id) || AMMObjectTypes.CSM_CODESET_ID.equals(id) || isBGMObject(id);
	}

	/** The module an object type belongs to. */
	public static APIConstants.Module getObjectModuleByTypeId(String objectTypeId) {
		// Checked first, so a type id both tests accept goes to the data marketplace.
		if (isDMPObjectTypeId(objectTypeId))
			return APIConstants.Module.DATA_MARKETPLACE;
		if (isBGMObject(objectTypeId))
			return APIConstants.Module.BUSINESS_GLOSSARY_MANAGER;
		if (AMMObjectTypes.MM_PROJECT_ID.equals(objectTypeId) || AMMObjectTypes.MM_MAPPING_ID.equals(objectTypeId)
				|| AMMObjectTypes.TCM_TESTCASE_DOC_ID.equals(objectTypeId))
			return APIConstants.Module.MAPPING_MANAGER;
		// Every other id, an unknown one included, belongs to the metadata manager.
		return APIConstants.Module.METADATA_MANAGER;
	}

	/** The quartz job group of an object type's jobs. */
	public static String ammJobGroupDecider(String objectTypeId) {
		// getOtherSchedulerGroupNames builds its names with this same form, so both change
		// together.
		return "AMM_JOB_GROUP_" + objectTypeId;
	}

	/** The CSS class of a key/value row by its nesting level (-1 for a top row). */
	public static String getObjectStyle(int level) {
		return level < 0 ? "kvParent" : "kvChild kvLevel" + level;
	}

	/** Reads the fixed object type ids (those AMMObjectTypes names), at start. */
	public static void setBGMFixedObjectTypes() {
		// Cleared first, so the next call reads AMMObjectTypes again.
		fixedObjectTypeIds = null;
		getFixedObjectTypeIds();
	}

	// ------------------------------------------------------------------ database options and SQL

	/** The value of name in a database options text "name=value;name=value" (null when absent). */
	public static String getDatabaseOption(String databaseOptions, String name) {
		if (databaseOptions == null || name == null)
			return null;
		// Options are split at ';' or a line break; names are compared ignoring case and the first
		// match wins. An option without '=' or with an empty name is skipped: "user=a;
		// OracleWalletLocation=/w" gives "/w" for that name.
		for (String option : databaseOptions.split("[;\\n]")) {
			int at = option.indexOf('=');
			if (at > 0 && option.substring(0, at).trim().equalsIgnoreCase(name))
				return option.substring(at + 1).trim();
		}
		return null;
	}

	/** Sets the Oracle SSL wallet properties of the database options. */
	public static void setOracleSSLSystemProperties(String databaseOptions) {
		String wallet = getDatabaseOption(databaseOptions, "OracleWalletLocation");
		// System properties are shared by the whole JVM: every Oracle connection opened while they
		// are set sees them, until resetOracleSSLSystemProperties clears both.
		if (wallet != null)
			System.setProperty("oracle.net.wallet_location", wallet);
		// Set even when no wallet is named.
		System.setProperty("oracle.net.ssl_server_dn_match", "true");
	}

	public static void resetOracleSSLSystemProperties() {
		System.clearProperty("oracle.net.wallet_location");
		System.clearProperty("oracle.net.ssl_server_dn_match");
	}

	/** The private key of a PEM (PKCS#8) text, for key pair sign-in to a database. */
	public static PrivateKey getPrivateKey(String pem) throws Exception {
		// The BEGIN and END lines and all white space are removed before decoding. Only an RSA key
		// in PKCS#8 form is read; a PKCS#1 body ("BEGIN RSA PRIVATE KEY") fails in
		// generatePrivate.
		String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
	}

	/** The decrypted form of a password kept encrypted. */
	public static String decryptPassword(String encrypted) {
		if (encrypted == null || encrypted.isEmpty())
			return encrypted;
		// Null and empty text come back as they are.
		return new CryptoLibrary().decrypt(encrypted);
	}

	/** True when the statement is a single SELECT (or WITH ... SELECT) with nothing after it. */
	public static boolean validateForSelectQuery(String sql) {
		if (sql == null)
			return false;
		// One trailing semicolon (with blanks) is allowed, and any other ';' refuses the text, one
		// inside a string literal included: "select 1;" passes and "select ';'" does not.
		String text = sql.trim().replaceAll(";\\s*$", "");
		if (text.contains(";"))
			return false;
		String lower = text.toLowerCase(Locale.ROOT);
		// Leading comments or parentheses refuse the text: "(select 1)" does not pass.
		if (!(lower.startsWith("select") || lower.startsWith("with")))
			return false;
		// Whole words are matched anywhere, literals and names included: "select 'delete'" is
		// refused, while "select update_date" passes, since '_' leaves no word boundary.
		return !Pattern.compile("\\b(insert|update|delete|merge|drop|alter|create|truncate|exec|execute|grant|revoke)\\b")
				.matcher(lower).find();
	}

	public static boolean validateForSelectQuery(String sql, Object database) {
		return validateForSelectQuery(sql);
	}

	/** True when the result set has a column of this name. */
	public static boolean isColumnExists(ResultSet rs, String columnName) throws SQLException {
		ResultSetMetaData metaData = rs.getMetaData();
		for (int i = 1; i <= metaData.getColumnCount(); i++)
			if (columnName.equalsIgnoreCase(metaData.getColumnLabel(i)))
				return true;
		return false;
	}

	/**
	 * Runs a query through a CallableStatement and hands back "ResultSet" and "CallableStatement";
	 * the caller reads and releases both.
	 */
	public static HashMap<String, Object> executeQuery(Connection connection, String query) throws SQLException {
		return executeQuery(connection, query, 0, 0);
	}

	/**
	 * As executeQuery, reading at most max rows (all with 0) from the row start on: the result
	 * set is handed back positioned before row start + 1.
	 */
	public static HashMap<String, Object> executeQuery(Connection connection, String query, int start, int max) throws SQLException {
		HashMap<String, Object> result = new HashMap<>();
		CallableStatement statement = connection.prepareCall(query);
		if (max > 0) {
			// The skipped rows count toward the limit, hence start + max: start 20 and max 10 read
			// at most 30 rows, of which the first 20 are dropped.
			statement.setMaxRows(start + max);
			statement.setFetchSize(max);
		}
		ResultSet rs = statement.executeQuery();
		// The set is read forward: the rows before start are fetched and dropped. With fewer rows
		// than start, the set is handed back past its end.
		for (int i = 0; i < start && rs.next(); i++) {
			// skip the rows before start
		}
		result.put("ResultSet", rs);
		// The statement goes back open, because closing it would close its result set too.
		result.put("CallableStatement", statement);
		return result;
	}

	/**
	 * Runs a query through a PreparedStatement reading at most maxRows rows (all with 0) and
	 * hands back "ResultSet" and "PreparedStatement"; the caller reads and releases both.
	 */
	public static HashMap<String, Object> executeDynamicQuery(Connection connection, String query, int maxRows, int start)
			throws SQLException {
		HashMap<String, Object> result = new HashMap<>();
		PreparedStatement statement = connection.prepareStatement(query);
		if (maxRows > 0)
			statement.setMaxRows(start + maxRows);
		ResultSet rs = statement.executeQuery();
		for (int i = 0; i < start && rs.next(); i++) {
			// skip the rows before start
		}
		result.put("ResultSet", rs);
		result.put("PreparedStatement", statement);
		return result;
	}

	/**
	 * Runs an insert, update or delete through a CallableStatement: "ResultSet" holds the number
	 * of rows changed (Integer), "CallableStatement" the statement the caller releases.
	 */
	public static HashMap<String, Object> executeDMLQuery(Connection connection, String query) throws SQLException {
		HashMap<String, Object> result = new HashMap<>();
		CallableStatement statement = connection.prepareCall(query);
		// Callers read the changed row count under the "ResultSet" key.
		result.put("ResultSet", Integer.valueOf(statement.executeUpdate()));
		result.put("CallableStatement", statement);
		return result;
	}

	/** A column heading as a database column name: upper case, blanks as '_'. */
	public static String excelToDBColumn(String heading) {
		// " first name " gives "FIRST_NAME".
		return heading == null ? null : heading.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", "_");
	}

	// ------------------------------------------------------------------ application preferences (APP_PREFERENCES)

	/*
	 * The same named queries DatabaseUtilDAO runs; kept here so that this class compiles against
	 * the common layer only.
	 */
	private static String appPreference(String name) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.databaseutildao.getapppreference");
			pstmt.setString(1, name);
			rs = pstmt.executeQuery();
			// An unset preference and a failed read both give null.
			return rs.next() ? rs.getString("PREFERENCE_VALUE") : null;
		} catch (SQLException e) {
			logger.error("Exception Occured while reading application preference " + replaceCLRFString(name), e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	private static Map<String, String> appPreferences(List<String> names) {
		Map<String, String> values = new LinkedHashMap<>();
		for (String name : names) {
			String value = appPreference(name);
			// Unset preferences are left out of the map, so setMetadataAssetColors keeps the
			// colour it had for them.
			if (value != null)
				values.put(name, value);
		}
		return values;
	}

	private static void saveAppPreference(String name, String value) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.databaseutildao.updateapppreference");
			pstmt.setString(1, value);
			pstmt.setString(2, name);
			// Update first. No row changed means the preference has no row, so an insert follows.
			// The first statement is released before the variable takes the second, which finally
			// releases. The two queries take their parameters in different orders: (value, name)
			// and (name, value).
			if (pstmt.executeUpdate() == 0) {
				ADSConnectionPool.release(pstmt);
				pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.databaseutildao.insertapppreference");
				pstmt.setString(1, name);
				pstmt.setString(2, value);
				pstmt.executeUpdate();
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while saving application preference " + replaceCLRFString(name), e);
		} finally {
			ADSConnectionPool.release(pstmt, con);
		}
	}

	// ------------------------------------------------------------------ application preferences kept in memory

	/** The asset types whose colours getMetadataAssetColors gives, in its order. */
	static final List<String> METADATA_ASSET_TYPES = Arrays.asList("SM_SYSTEM_PREFERENCE", "SM_ENVIRONMENT_PREFERENCE",
			"SM_TABLE_PREFERENCE", "SM_COLUMN_PREFERENCE", "MM_PROJECT_PREFERENCE", "MM_SUBJECT_PREFERENCE", "MM_MAPPING_PREFERENCE",
			"BGM_TAG_PREFERENCE");

	/** The colours of the metadata asset types, in the order of METADATA_ASSET_TYPES ("" when unset). */
	public static String[] getMetadataAssetColors() {
		String[] colors = new String[METADATA_ASSET_TYPES.size()];
		for (int i = 0; i < colors.length; i++) {
			String color = metadataAssetColors.get(METADATA_ASSET_TYPES.get(i));
			colors[i] = color == null ? "" : color;
		}
		return colors;
	}

	/** Asset type preference name -> colour. */
	static Map<String, String> getMetadataAssetColorMap() {
		// A copy, so callers can't change the kept colours.
		return new LinkedHashMap<>(metadataAssetColors);
	}

	public static void setMetadataAssetColors(Map<String, String> colors) {
		// putAll only adds and overwrites; a type missing from the given map keeps its colour.
		if (colors != null)
			metadataAssetColors.putAll(colors);
	}

	public static String getMenuSettings() {
		// Read on first use. A null (unset or a failed read) is read again on the next call.
		if (menuSettings == null)
			menuSettings = appPreference("MENU_SETTINGS");
		return menuSettings;
	}

	/** Reads the login page settings (MENU_SETTINGS) into memory. */
	public static void cacheLoginSettings() {
		menuSettings = appPreference("MENU_SETTINGS");
	}

	/** Reads which object types are under data governance (DG_OBJECT_TYPE_PREFERENCES). */
	public static void loadDGPreferences() {
		String preferences = appPreference("DG_OBJECT_TYPE_PREFERENCES");
		// An empty or unset preference puts no type under governance. Text that is no JSON object
		// makes JSONObject throw a JSONException out of this method.
		updateDGPreferences(preferences == null || preferences.isEmpty() ? new JSONObject() : new JSONObject(preferences));
	}

	public static void updateDGPreferences(JSONObject preferences) {
		dgPreferences = preferences == null ? new JSONObject() : preferences;
		// The flags sit under the table and column type ids; a Boolean true, "true" or "Y"
		// switches them on.
		TABLE_DG_ENABLED = parseBoolean(dgPreferences.opt(AMMObjectTypes.SM_TABLE_ID));
		COLUMN_DG_ENABLED = parseBoolean(dgPreferences.opt(AMMObjectTypes.SM_COLUMN_ID));
	}

	/** Reads the data quality settings (DQ_CONFIGURATION_SETTINGS) into memory. */
	public static void updateDQConfigConstants() {
		String settings = appPreference("DQ_CONFIGURATION_SETTINGS");
		// Cleared before reading, so an unset or non-JSON preference leaves no settings. Each
		// value is kept as its text.
		dqConfigConstants.clear();
		if (settings != null && settings.trim().startsWith("{")) {
			JSONObject json = new JSONObject(settings);
			for (String key : json.keySet())
				dqConfigConstants.put(key, String.valueOf(json.get(key)));
		}
	}

	public static Map<String, String> getDQConfigConstants() {
		return dqConfigConstants;
	}

	public static void updateProfilingType() {
		profilingType = appPreference("CONFIG_PROFILE_FLAGS");
	}

	public static String getProfilingType() {
		return profilingType;
	}

	public static void updateDQFields() {
		dqFields = appPreference("DQ_FIELDS_CONFIGURATION");
	}

	public static String getDQFields() {
		return dqFields;
	}

	/** Reads the map clean-up settings into the version count and retention period the map clean-ups keep. */
	public static void updateMapCleanupConfigConstants() {
		int[] settings = cleanupSettings("MAP_CLEANUP_CONFIG_SETTINGS");
		// [0] is the version count and [1] the retention period, in the order cleanupSettings
		// returns them.
		ApplicationConstants.MAP_CLEANUP_VERSION_COUNT = settings[0];
		ApplicationConstants.MAP_CLEANUP_RETENTION_PERIOD = settings[1];
	}

	/** Reads the environment clean-up settings into the version count and retention period the environment clean-ups keep. */
	public static void updateEnvCleanupConfigConstants() {
		int[] settings = cleanupSettings("ENV_CLEANUP_CONFIG_SETTINGS");
		ApplicationConstants.ENV_CLEANUP_VERSION_COUNT = settings[0];
		ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD = settings[1];
	}

	/**
	 * The clean-up settings saved under the preference, {"versionCount": passive versions kept, "retentionPeriod":
	 * months an older one is kept}: the count is -1 (no clean-up) and the period 12 where they are not set.
	 */
	private static int[] cleanupSettings(String preference) {
		String settings = appPreference(preference);
		JSONObject json = settings != null && settings.trim().startsWith("{") ? new JSONObject(settings) : new JSONObject();
		// An unset key gives -1 and 12. parseInt(Object) reads text too, so {"versionCount":"3"}
		// gives 3 and 12.
		return new int[] { parseInt(json.opt("versionCount"), -1), parseInt(json.opt("retentionPeriod"), 12) };
	}

	public static void updateCleanupHistoryRetentionPeriod() {
		cleanupHistoryRetentionPeriod = parseInt(appPreference("CLEANUP_HISTORY_RETENTION_PERIOD"));
	}

	public static int getCleanupHistoryRetentionPeriod() {
		return cleanupHistoryRetentionPeriod;
	}

	public static void updateREPMReportsHistoryPath() {
		// DOC_PATH has no trailing separator, so one goes between. DOC_PATH must be set
		// (setDocumentsBasePath) before this runs.
		repmReportsHistoryPath = DOC_PATH + AMM_FILE_SEPERATOR + "REPM" + AMM_FILE_SEPERATOR + "History";
	}

	public static String getREPMReportsHistoryPath() {
		return repmReportsHistoryPath;
	}

	public static void updateConsiderKVFieldsFlag() {
		considerKVFields = parseBoolean(appPreference("CONSIDER_KV_FIELDS_IN_SEARCH"));
	}

	public static boolean isConsiderKVFields() {
		return considerKVFields;
	}

	/** Loads the application preferences the screens read from ApplicationConstants. */
	public static void setApplicationPreferencesOnStartup() {
		String threshold = appPreference("LINEAGE_LINKS_THRESHOLD");
		// An unset or unreadable value keeps the value ApplicationConstants already holds.
		if (threshold != null)
			ApplicationConstants.LINEAGE_LINKS_THRESHOLD = parseInt(threshold, ApplicationConstants.LINEAGE_LINKS_THRESHOLD);
		String overview = appPreference("IS_OVERVIEW_LINEAGE");
		if (overview != null)
			ApplicationConstants.IS_OVERVIEW_LINEAGE = parseBoolean(overview);
		// The colours are merged into those held, so an unset type keeps its colour.
		setMetadataAssetColors(appPreferences(METADATA_ASSET_TYPES));
	}

	/** Reads the history type ids (HISTORY_TYPES) into historyType. */
	public static void initHistoryTypeIds() {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + "gethistorytypes");
			rs = pstmt.executeQuery();
			// A new map is filled and put in place only once complete; when the read fails the
			// previous map stays.
			Map<String, Integer> types = new ConcurrentHashMap<>();
			while (rs.next())
				types.put(rs.getString("HISTORY_TYPE_NAME"), rs.getInt("HISTORY_TYPE_ID"));
			historyType = types;
		} catch (SQLException e) {
			logger.error("Exception Occured in initHistoryTypeIds", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	/**
	 * Reads the business entity types into businessEntityTypeMap: key "name_objecttypeid" in lower
	 * case -> COLOR, FG_COLOR and ICON (the image bytes, kept Base64 encoded in the table).
	 */
	public static void loadBusinessEntityTypes() {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.businessentitytypedao.loadbusinessentitytypes");
			rs = pstmt.executeQuery();
			Map<String, Map<String, Object>> types = new ConcurrentHashMap<>();
			while (rs.next()) {
				Map<String, Object> properties = new HashMap<>();
				properties.put("COLOR", rs.getString("COLOR"));
				properties.put("ICON", org.apache.commons.codec.binary.Base64.decodeBase64(rs.getBytes("ICON")));
				properties.put("FG_COLOR", rs.getString("FG_COLOR"));
				// Key example: NAME "Customer" with type 12 gives "customer_12". Two rows with the
				// same key leave the later one.
				types.put((rs.getString("NAME") + "_" + rs.getString("OBJECT_TYPE_ID")).toLowerCase(), properties);
			}
			businessEntityTypeMap = types;
		} catch (SQLException e) {
			logger.error("Exception Occured in loadBusinessEntityTypes", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	/** The workflow trigger node titles, in the default language. */
	public static void loadTriggerTitles() {
		triggerTitle = LanguageUtil.getLangProperty(LanguageUtil.DEFAULT_LANGUAGE, "com.ads.wfm.trigger.title");
		triggerStatusTitle = LanguageUtil.getLangProperty(LanguageUtil.DEFAULT_LANGUAGE, "com.ads.wfm.trigger.statustitle");
	}

	// ------------------------------------------------------------------ nodes and worker pools

	public static ExecutorService getSingleWorkerPool() {
		return SINGLE_WORKER_POOL;
	}

	public static ExecutorService getIDRSingleWorkerPool() {
		return IDR_SINGLE_WORKER_POOL;
	}

	// ------------------------------------------------------------------ history

	/**
	 * Records a user's activity (Login, Logout, FAILED LOGIN, ACCOUNT LOCKED, ...) as a history row
	 * (RM_HISTORY) of the user (object -1 for a login no user has); the activity names are history
	 * type names. The description names the details (the login that caused it, where that is another
	 * user's) and the remote address.
	 */
	public static void addUserActivity(HttpServletRequest request, HttpSession session, String userId, String activity, Object details) {
		// An activity name with no history type is written with type id -1.
		Integer typeId = historyType.get(activity);
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.cs.cmm.util.dao.historydao.inserthistory");
			pstmt.setInt(1, typeId == null ? -1 : typeId);
			// Details equal to the user id are left out, so a user's own action does not name them
			// twice.
			pstmt.setString(2, activity + (details == null || String.valueOf(details).equals(userId) ? "" : " by " + details)
					+ (request == null ? "" : " from " + request.getRemoteAddr()));
			// The user is looked up by login id; an unknown or null user gives object id -1.
			UserVo user = userId == null ? null : new UserDao().getUserById(userId);
			pstmt.setInt(3, user == null ? -1 : user.getId());
			pstmt.setInt(4, Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
			pstmt.setString(5, userId);
			pstmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured in addUserActivity", e);
		} finally {
			ADSConnectionPool.release(pstmt, con);
		}
	}

	// ------------------------------------------------------------------ projects

	/** The name of a mapping project (PROJECT.PROJ_NAME); "" when there is none. */
	public static String getProjectName(String projectId) {
		return getProjectName(projectId, null, false);
	}

	/** As getProjectName, on the caller's connection, left open when keepConnectionOpen. */
	public static String getProjectName(String projectId, Connection connection, boolean keepConnectionOpen) {
		String[] nameAndEtl = readProject(projectId, connection, keepConnectionOpen);
		return nameAndEtl == null ? "" : nameAndEtl[0];
	}

	/** The name and the ETL tool of a mapping project joined by '`' ("Sales`DATASTAGE"); "" when none. */
	public static String getProjectNameAndETL(String projectId) {
		String[] nameAndEtl = readProject(projectId, null, false);
		return nameAndEtl == null ? "" : nameAndEtl[0] + "`" + (nameAndEtl[1] == null ? "" : nameAndEtl[1]);
	}

	private static String[] readProject(String projectId, Connection connection, boolean keepConnectionOpen) {
		Connection con = connection;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			if (con == null)
				con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + "getprojectnameandetl");
			// A non-number id reads as 0.
			pstmt.setInt(1, parseInt(projectId));
			rs = pstmt.executeQuery();
			if (rs.next())
				return new String[] { rs.getString("PROJ_NAME"), rs.getString("ETL_TOOL") };
		} catch (SQLException e) {
			logger.error("Exception Occured in readProject for " + replaceCLRFString(projectId), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			// A connection this method took is always released; a caller's connection is released
			// unless keepConnectionOpen.
			if (connection == null || !keepConnectionOpen)
				ADSConnectionPool.release(con);
		}
		return null;
	}

	/** The longest text a user defined field holds (application preference DYNAMIC_FIELD_LENGTH, else 4000). */
	public static int getDynamicFieldLength() {
		// Read from the database on each call. An unset or non-number value gives 4000.
		return parseInt(appPreference("DYNAMIC_FIELD_LENGTH"), 4000);
	}

	// ------------------------------------------------------------------ search criteria built from grid filters

	/**
	 * The filters of a metadata dashboard grid as a WHERE fragment: each filter (column -> text)
	 * adds " AND column LIKE ?" with "%text%"; null when no filter is set. Filter names are the
	 * query's column names (letters, digits, '_' and '.').
	 */
	public static MetaDataDashboardSearchCriteria getMetaDataDashboardStatisticsTableSearchCriteria(SystemManagerSearchRequest request) {
		return toDashboardCriteria(request == null ? null : request.getSearchTextParams());
	}

	public static MetaDataDashboardSearchCriteria getSensitiveDataGridSearchCriteria(SystemManagerSearchRequest request) {
		return toDashboardCriteria(request == null ? null : request.getSearchTextParams());
	}

	public static MetaDataDashboardSearchCriteria getTagsSearchCriteria(Optional<Map<String, String>> filters) {
		return toDashboardCriteria(filters == null ? null : filters.orElse(null));
	}

	public static CriteriaVo getMetaDataTableSearchCriteria(Optional<Map<String, String>> filters) {
		MetaDataDashboardSearchCriteria criteria = toDashboardCriteria(filters == null ? null : filters.orElse(null));
		return criteria == null ? null : new CriteriaVo(criteria.whereClause, criteria.parameters);
	}

	private static MetaDataDashboardSearchCriteria toDashboardCriteria(Map<String, String> filters) {
		if (filters == null || filters.isEmpty())
			return null;
		StringBuilder where = new StringBuilder();
		List<Object> parameters = new ArrayList<>();
		for (Map.Entry<String, String> filter : filters.entrySet()) {
			String column = filter.getKey();
			String value = filter.getValue() == null ? null : String.valueOf(filter.getValue());
			// A filter name goes into the SQL text as it is, hence the pattern; names that don't
			// match are skipped. Values go in only as parameters.
			if (column == null || !column.matches("[A-Za-z0-9_.]+") || value == null || value.trim().isEmpty())
				continue;
			where.append(" AND ").append(column).append(" LIKE ? ESCAPE '\\'");
			parameters.add("%" + getSQLLikeEscapedValue(value.trim()) + "%");
		}
		// When every filter is skipped the result is null, the same as no filters.
		return parameters.isEmpty() ? null : new MetaDataDashboardSearchCriteria(where.toString(), parameters);
	}

	// ------------------------------------------------------------------ SDI, data types and headers

	/**
	 * The SDI classifications of an object from its comma separated class names and descriptions
	 * (the n-th description belongs to the n-th name).
	 */
	public static List<SDIAssociation> convertSdiClassNamesAndDescIntoSdiAssocList(String classNames, String descriptions) {
		List<SDIAssociation> list = new ArrayList<>();
		if (isNullOrEmpty(classNames, true))
			return list;
		// The names drop trailing empties, while the descriptions keep them (-1). The pairing is
		// by position, and a blank name is skipped but still takes its place: names "A,,B" with
		// "x,y,z" give A:x and B:z.
		String[] names = classNames.split(",");
		String[] descs = descriptions == null ? new String[0] : descriptions.split(",", -1);
		for (int i = 0; i < names.length; i++) {
			if (names[i].trim().isEmpty())
				continue;
			SDIAssociation association = new SDIAssociation();
			association.setSdiClassName(names[i].trim());
			// A name without a description gets "".
			association.setSdiDescription(i < descs.length ? descs[i].trim() : "");
			list.add(association);
		}
		return list;
	}

	/**
	 * A LinkedHashMap keeps the kinds in the order put, which getAllDatabaseTypesMap returns.
	 */
	private static final Map<String, List<String>> DATABASE_TYPES = new LinkedHashMap<>();
	static {
		DATABASE_TYPES.put("STRING_TYPE", Arrays.asList("CHAR", "VARCHAR", "VARCHAR2", "NCHAR", "NVARCHAR", "NVARCHAR2", "TEXT",
				"NTEXT", "CLOB", "NCLOB", "STRING", "LONGVARCHAR", "LONGNVARCHAR", "CHARACTER", "CHARACTER VARYING", "LONG"));
		DATABASE_TYPES.put("NUMBER_TYPE", Arrays.asList("INT", "INTEGER", "SMALLINT", "TINYINT", "BIGINT", "NUMBER", "NUMERIC",
				"DECIMAL", "FLOAT", "REAL", "DOUBLE", "DOUBLE PRECISION", "MONEY", "SMALLMONEY"));
		DATABASE_TYPES.put("DATE_TYPE", Arrays.asList("DATE", "TIME", "DATETIME", "DATETIME2", "SMALLDATETIME", "TIMESTAMP",
				"DATETIMEOFFSET", "TIMESTAMP WITH TIME ZONE"));
		DATABASE_TYPES.put("BINARY_TYPE", Arrays.asList("BINARY", "VARBINARY", "BLOB", "IMAGE", "BYTEA", "RAW", "LONG RAW",
				"LONGVARBINARY"));
		DATABASE_TYPES.put("OTHER_TYPE", Arrays.asList("XML", "JSON", "UNIQUEIDENTIFIER", "BIT", "BOOLEAN", "GEOMETRY", "GEOGRAPHY"));
	}

	/** The data type names of a kind (STRING_TYPE, NUMBER_TYPE, DATE_TYPE, BINARY_TYPE, OTHER_TYPE), in upper case. */
	public static List<String> getDataTypes(String kind) {
		List<String> types = DATABASE_TYPES.get(kind);
		// Copies, so callers may change the lists they get.
		return types == null ? new ArrayList<>() : new ArrayList<>(types);
	}

	public static Map<String, List<String>> getAllDatabaseTypesMap() {
		Map<String, List<String>> map = new LinkedHashMap<>();
		for (Map.Entry<String, List<String>> entry : DATABASE_TYPES.entrySet())
			map.put(entry.getKey(), new ArrayList<>(entry.getValue()));
		return map;
	}

	/** The characters that quote a name in the database's SQL: {opening, closing}. */
	public static String[] getDatabaseEscapeCharacters(String databaseType) {
		String type = databaseType == null ? "" : databaseType.toUpperCase(Locale.ROOT);
		// Matched by substring on the upper case type: any type whose name holds "SQL SERVER" gets
		// brackets. Brackets are checked before backticks; every other type gets double quotes.
		if (type.contains("SQLSERVER") || type.contains("SQL SERVER") || type.contains("SYBASE") || type.contains("MDB")
				|| type.contains("ACCESS"))
			return new String[] { "[", "]" };
		if (type.contains("MYSQL") || type.contains("BIGQUERY") || type.contains("DATABRICKS") || type.contains("HIVE"))
			return new String[] { "`", "`" };
		return new String[] { "\"", "\"" };
	}

	/** The source type name the data profiling service knows a database type by (lower case, no blanks). */
	public static String getProfileDataType(String databaseType) {
		if (databaseType == null)
			return null;
		// "SQL Server" gives "sqlserver".
		return databaseType.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", "");
	}

	/** The MAPPING_SPECIFICATION column of each mapping grid header (ApplicationConstants.MAPPING_GRID_HEADER). */
	private static final Map<String, String> MAPPING_GRID_COLUMNS = new HashMap<>();
	static {
		for (String pair : ("SysName=SYSTEM_NAME,EnvName=SYSTEM_ENVIRONMENT_NAME,TabName=TABLE_NAME,ColName=COLUMN_NAME,ColDataType=COL_DATATYPE,"
				+ "ColLen=COL_LENGTH,ColPrecision=COL_PRECISION,ColScale=COL_SCALE,ColNullableFlag=COL_NULLABLE_FLAG,ColDef=COL_DEF,"
				+ "ColComments=COLUMN_COMMENTS,NaturalKeyFlag=NATURAL_KEY_FLAG,PrimaryKeyFlag=PRIMARY_KEY_FLAG,LogicalColName=LOGICAL_COLUMN_NAME,"
				+ "SdiFlag=SDI_FLAG,SdiDescription=SDI_DESCRIPTION,XPath=XPATH,TableClass=TABLE_CLASS,TableAlias=TABLE_ALIAS,ColumnClass=COLUMN_CLASS,"
				+ "ColumnAlias=COLUMN_ALIAS,BusinessKeyFlag=BUSINESS_KEY_FLAG,TableType=TABLE_TYPE,EntityUid=ENTITY_UID,"
				+ "EnvBusEntityType=ENV_BUS_ENTITY_TYPE,TableBusEntityType=TABLE_BUS_ENTITY_TYPE").split(",")) {
			String[] headerColumn = pair.split("=");
			// Each pair of this list gives a source and a target entry: "TabName=TABLE_NAME" gives
			// SrcTabName -> SRC_TABLE_NAME and TgtTabName -> TGT_TABLE_NAME.
			MAPPING_GRID_COLUMNS.put("Src" + headerColumn[0], "SRC_" + headerColumn[1]);
			MAPPING_GRID_COLUMNS.put("Tgt" + headerColumn[0], "TGT_" + headerColumn[1]);
		}
		for (String pair : ("TgtColETLDefaultValue=TGT_COL_ETL_DEFAULT_VALUE,SrcColDBDefaultValue=SRC_COL_DB_DEFAULT_VALUE,"
				+ "SrcColIdentityFlag=SRC_COL_IDENTITY_FLAG,SrcPercentNullValue=SRC_PERCENT_NULL_VALUE,SrcMinValue=SRC_MIN_VALUE,"
				+ "SrcMaxValue=SRC_MAX_VALUE,CSMMapping=CSM_MAPPING_REFERENCE,SpecificationArtifacts=SPEC_ARTIFACTS_REFERENCE,"
				+ "ReferenceTable=REFERENCE_TABLE,BusinessRule=BUSINESS_RULE,ExtendedBusRuleTransformation=EXTENDED_BUS_RULE,"
				+ "LookupReferenceColumn=LOOKUP_COLUMN,LookupOn=LOOKUP_ON,TransLookupCondition=TRNSF_LOOKUP_CONDITION,Status=COL_MAP_COMPLETE_FLAG,"
				+ "LastModifiedBy=LAST_MODIFIED_BY,LastmodifiedDateTime=LAST_MODIFIED_DATE_TIME,CreatedBy=CREATED_BY,CreatedDate=CREATED_DATETIME,"
				+ "MapSeqId=MAP_SEQ_ID,MappingSpecRowComments=MAP_SPECROWCOMMENTS,RowOrder=ROW_ORDER,Psuedocode=PSUEDO_CODE").split(",")) {
			// This list maps as written, without Src/Tgt prefixes.
			MAPPING_GRID_COLUMNS.put(pair.split("=")[0], pair.split("=")[1]);
		}
	}

	/**
	 * Mapping grid header ids -> the MAPPING_SPECIFICATION column each one reads
	 * ("UserDefination3" reads USER_DEFINATION3); a header of no column ("-", "slNo") names itself.
	 */
	public static HashMap<String, String> actualHeaderHMList(List<?> headers) {
		HashMap<String, String> map = new LinkedHashMap<>();
		if (headers != null)
			for (Object header : headers)
				if (header != null) {
					String id = String.valueOf(header);
					String column = MAPPING_GRID_COLUMNS.get(id);
					if (column == null && id.matches("UserDefin(ation|ition)\\d+"))
						column = "USER_DEFIN" + id.substring("UserDefin".length()).toUpperCase();
					map.put(id, column == null ? id : column);
				}
		return map;
	}

	/** The export headings of the attribute ids: upper case, blanks as '_'. */
	public static List<String> excelHeaderList(List<String> attributes) {
		List<String> headers = new ArrayList<>();
		if (attributes != null)
			for (String attribute : attributes)
				headers.add(excelToDBColumn(attribute));
		return headers;
	}

	/**
	 * The declaration path of an XPath without its column step and predicates:
	 * "/SCH/ORDERS[1]/ID" with column ID gives "/SCH/ORDERS"; "" for no XPath.
	 */
	public static String convertXpathIntoDeclarationPath(String xpath, String columnName) {
		if (isNullOrEmpty(xpath, true))
			return "";
		// Predicates are removed before the column step is compared, and the column name is
		// matched with its case. "/SCH/ORDERS/@ID" with column ID gives "/SCH/ORDERS".
		String path = xpath.trim().replaceAll("\\[[^\\]]*\\]", "");
		if (columnName != null && (path.endsWith("/" + columnName) || path.endsWith("/@" + columnName)))
			path = path.substring(0, path.lastIndexOf('/'));
		// A relative path gets a leading '/': "A/B" gives "/A/B".
		if (!path.startsWith("/"))
			path = "/" + path;
		return path;
	}

	/**
	 * The record of a failed field check, as the metadata validation keeps it: STATUS (the check:
	 * "EMPTY or NULL", "TRIMMED", "EXCEEDED", "FAILED"), VALUE (what the field held, or its
	 * length) and EXPECTED (the limit or the pattern; null when there is none). For example a
	 * 14-character value against a limit of 10 gives {"STATUS":"TRIMMED","VALUE":14,"EXPECTED":10}.
	 */
	public static JSONObject validateField(String status, Object value, Object expected) {
		JSONObject result = new JSONObject();
		result.put("STATUS", status);
		// A null is put as JSONObject.NULL so the key stays; put with null would drop it.
		result.put("VALUE", value == null ? JSONObject.NULL : value);
		result.put("EXPECTED", expected == null ? JSONObject.NULL : expected);
		return result;
	}

	// ------------------------------------------------------------------ instances (nodes)

	private static volatile InstanceDetails instanceDetails;

	/** This instance, from the instance.* settings of Application.properties (read at start). */
	public static InstanceDetails getInstanceDetails() {
		// Read once. If APP_PATH is not set by the first call, empty settings are kept and the
		// file is not read again; only registerNode replaces them.
		if (instanceDetails == null) {
			Properties properties = new Properties();
			if (APP_PATH != null) {
				// APP_PATH ends with a separator, so "WEB-INF" goes straight after it.
				Path file = Paths.get(APP_PATH + "WEB-INF" + AMM_FILE_SEPERATOR + "configuration" + AMM_FILE_SEPERATOR + "properties"
						+ AMM_FILE_SEPERATOR + "Application.properties");
				if (Files.isRegularFile(file))
					try (InputStream in = Files.newInputStream(file)) {
						properties.load(in);
					} catch (IOException e) {
						logger.error("Exception Occured while reading Application.properties", e);
					}
			}
			InstanceDetails details = new InstanceDetails().initProperties(properties);
			details.setThisInstance(true);
			instanceDetails = details;
		}
		return instanceDetails;
	}

	/** Takes this instance's settings (instance.* of Application.properties). */
	public static void registerNode(Properties properties) {
		InstanceDetails details = new InstanceDetails().initProperties(properties == null ? new Properties() : properties);
		details.setThisInstance(true);
		instanceDetails = details;
	}

	/** True when this instance runs the lineage service (instance.data-lineage.enabled). */
	public static boolean isLineageMasterNode() {
		return getInstanceDetails().isLineageEnabled();
	}

	/** True when this instance runs the search index (instance.discover-assets.enabled). */
	public static boolean isDiscoverAssetsMasterNode() {
		return getInstanceDetails().isDiscoverAssetsEnabled();
	}

	/** True when this instance runs the smart connectors (instance.smart-connector.enabled). */
	public static boolean isSmartConnectorEnabled() {
		return getInstanceDetails().isSmartConnectorEnabled();
	}

	/** True when this instance runs the other schedulers (instance.process-hub.enabled). */
	public static boolean isOtherSchedulersEnabled() {
		return getInstanceDetails().isOtherSchedulersEnabled();
	}

	/** The quartz groups of the jobs only an instance running the other schedulers takes. */
	public static List<String> getOtherSchedulerGroupNames() {
		return Arrays.asList(ammJobGroupDecider(AMMObjectTypes.SM_ENVIRONMENT_ID), ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID),
				ammJobGroupDecider(AMMObjectTypes.MM_MAPPING_ID));
	}

	// ------------------------------------------------------------------ code automation template versions

	/**
	 * Removes the saved versions folder of a template (CAT_<id>_Versions under the code
	 * automation history folder).
	 */
	public static void deleteCatHistory(String catId) {
		deleteFolder(CFXCat.CATHistoryPath() + "CAT_" + catId + "_Versions");
	}

	/**
	 * The name of a template version saved at the time: the time as the version history
	 * (CAT_VERSION_HISTORY) reads it back, with dots for the colons a file name can't hold.
	 */
	private static final String CAT_VERSION_NAME_FORMAT = "MMM dd yyyy HH.mm.ss a";

	/** The template's id from its versions folder (CAT_&lt;id&gt;_Versions). */
	private static String catIdOfVersions(String folder) {
		String name = new File(folder).getName();
		// "CAT_42_Versions" gives "42"; a folder name of another form comes back whole.
		return name.replaceAll("^CAT_(.*)_Versions$", "$1");
	}

	/**
	 * Saves a version of a template: the content goes to a file of the versions folder named by
	 * the time, and who saved it, whether it was saved as a version (isChecked "yes") and the
	 * description go to the version history under that time.
	 */
	public static void writeContentToBackupFile(String folder, String content, String userId, String isChecked, String description,
			String catId) throws IOException {
		// The time is cut to whole seconds, so the file name and the history timestamp name the
		// same instant; getCatVersionNames later looks the history up by that name.
		Date now = new Date(System.currentTimeMillis() / 1000 * 1000);
		String name = new SimpleDateFormat(CAT_VERSION_NAME_FORMAT).format(now);
		writeContentToFile(folder + (folder.endsWith(AMM_FILE_SEPERATOR) ? "" : AMM_FILE_SEPERATOR) + name, content);
		CodeAutomationTemplateDao.saveCatVersionDetails(catId, description, isChecked, userId, new Timestamp(now.getTime()));
	}

	/** The saved versions of a template, newest first: each a map of name, user and description. */
	public static ArrayList<Map<String, String>> getCatVersionNames(String folder) {
		ArrayList<Map<String, String>> versions = new ArrayList<>();
		File[] files = new File(folder).listFiles(File::isFile);
		if (files == null)
			return versions;
		// Sorted by the files' modification times, newest first; the month-name file names don't
		// sort by time.
		Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
		String catId = catIdOfVersions(folder);
		for (File file : files) {
			Map<String, String> version = new LinkedHashMap<>();
			version.put("name", file.getName());
			// The history of each version is looked up by its file name.
			CATForm details = CodeAutomationTemplateDao.getCatVersionDetails(catId, file.getName());
			version.put("user", details == null ? "" : details.getCatVersionedBy());
			version.put("description", details == null ? "" : details.getCatVersionDescription());
			versions.add(version);
		}
		return versions;
	}

	/** Removes the saved versions whose names are given (comma separated), files and history. */
	public static void deleteSelectedCatVersions(String names, String folder) {
		if (names == null)
			return;
		String catId = catIdOfVersions(folder);
		for (String id : names.split(",")) {
			String name = id.trim();
			// Only plain names are taken: one holding a separator or a ".." step is skipped, so no
			// file outside the folder is named.
			if (name.isEmpty() || !isValidPath(name) || name.contains("/") || name.contains("\\"))
				continue;
			// The name is appended with no separator, so folder must end with one.
			deleteFile(folder + name);
			CodeAutomationTemplateDao.deleteSelectedVersionCat(catId, name);
		}
	}

	// ------------------------------------------------------------------ workbooks and PDF

	/** The sheet with its blank rows removed (rows below move up). */
	public static Sheet removeEmptyRows(Sheet sheet) {
		if (sheet == null)
			return null;
		// Bottom up: shifting the rows below up never moves an unchecked row into a place already
		// passed.
		for (int i = sheet.getLastRowNum(); i >= sheet.getFirstRowNum(); i--) {
			Row row = sheet.getRow(i);
			boolean empty = true;
			if (row != null)
				for (Cell cell : row)
					if (cell != null && cell.getCellType() != CellType.BLANK && !cell.toString().trim().isEmpty()) {
						empty = false;
						break;
					}
			if (empty) {
				if (row != null)
					sheet.removeRow(row);
				// The rows below move up one to close the gap; the last row needs no shift.
				if (i < sheet.getLastRowNum())
					sheet.shiftRows(i + 1, sheet.getLastRowNum(), -1);
			}
		}
		return sheet;
	}

	/** A PDF font of the given size, style and colour. */
	public static Font getUnicodeFont(int size, int style, BaseColor color) {
		// The library's built-in Helvetica; no font file is loaded.
		return new Font(Font.FontFamily.HELVETICA, size, style, color);
	}

	// ------------------------------------------------------------------ passwords

	/** "true" when the password is the user's current one, else a message saying it is not. */
	public static String validateOldPassword(String userId, String password) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + "getuserpassword");
			pstmt.setString(1, userId);
			rs = pstmt.executeQuery();
			// Only "true" or the message comes back; a failed read gives the message too.
			if (rs.next() && password != null) {
				String stored = rs.getString("USER_PASSWORD");
				if (stored != null && new CryptoLibraryForwardHash().matches(password, stored))
					return "true";
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in validateOldPassword", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return "The old password is not correct";
	}


	// ------------------------------------------------------------------ audit helpers

	/**
	 * The user a history row is written for: with an asset audit (an import carrying its own
	 * audit) the audit's last modifier (update) or creator (create), else the current user.
	 */
	public static void setUserIdUsingAssetAudit(boolean isAssetAudit, HistoryForm historyForm, AuditHistory auditHistory, String userId,
			boolean isUpdate) {
		String auditUser = null;
		if (isAssetAudit && auditHistory != null)
			auditUser = isUpdate ? auditHistory.getLastModifiedBy() : auditHistory.getCreatedBy();
		// A blank audit user falls back to the current user.
		historyForm.setUserId(isNullOrEmpty(auditUser, true) ? userId : auditUser);
	}

	/** The link that opens a business glossary object in the application. */
	public static String getBusinessObjectShareLink(String objectTypeId, String objectId) {
		String base = APPLICATION_BASE_URL == null ? "" : APPLICATION_BASE_URL;
		// A trailing '/' is added once. The context path goes in without its leading '/', unless
		// the base already ends with it.
		if (!base.isEmpty() && !base.endsWith("/"))
			base = base + "/";
		String context = APP_CONTEXT_PATH == null ? "" : APP_CONTEXT_PATH.replaceFirst("^/", "");
		if (!context.isEmpty() && !base.endsWith(context + "/"))
			base = base + context + "/";
		// Both ids are URL-encoded; a null id becomes "".
		return base + "businessglossary/openBusinessObject.erwin?objectTypeId=" + encodeStringUsingURLEncoder(objectTypeId)
				+ "&objectId=" + encodeStringUsingURLEncoder(objectId);
	}

	/** The database type name an export writes (the type's shown name, "MDB" for MSACCESS ...). */
	public static String getDBType(String databaseType) {
		// A type fromString reads as OTHER keeps the given text.
		return DBProperties.DatabaseType.fromString(databaseType) == DBProperties.DatabaseType.OTHER ? databaseType
				: DBProperties.DatabaseType.fromString(databaseType).toString();
	}

	/**
	 * The themes a user may pick: the folder names under the application's "themes" folder
	 * (name -> name); "Default" alone when there is none.
	 */
	public static Map<String, String> getThemeshMap() {
		Map<String, String> themes = new LinkedHashMap<>();
		File[] folders = APP_PATH == null ? null : new File(APP_PATH + "themes").listFiles(File::isDirectory);
		if (folders != null) {
			// Sorted by path, so the themes come in name order.
			Arrays.sort(folders);
			for (File folder : folders)
				themes.put(folder.getName(), folder.getName());
		}
		// No themes folder, or no folder in it, gives "Default" alone.
		if (themes.isEmpty())
			themes.put("Default", "Default");
		return themes;
	}

	/**
	 * The key of an object type in the permissions configuration: BGM_CUSTOM for a custom asset
	 * type, else the type's name in the object types master.
	 */
	public static String getObjectTypeForPermissionsYMLReference(String objectTypeId) {
		// All custom asset types share one key.
		if (isBGMCustomObject(objectTypeId))
			return "BGM_CUSTOM";
		String name = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
		return name == null ? "" : name;
	}

	/**
	 * The groups of a form's fields: a field key "group.field" belongs to "group"; group key ->
	 * its text in the session user's language.
	 */
	public static Map<String, String> getADSCommFormGroups(HttpSession session, Collection<String> fieldKeys) {
		Map<String, String> groups = new HashMap<>();
		if (fieldKeys != null)
			for (String key : fieldKeys) {
				// The last dot splits, so "a.b.c" falls in group "a.b". A key without a dot, or
				// starting with its only dot, is skipped.
				int dot = key == null ? -1 : key.lastIndexOf('.');
				if (dot > 0) {
					String group = key.substring(0, dot);
					groups.put(group, LanguageUtil.getLangProperty(session, group));
				}
			}
		return groups;
	}

	/**
	 * Assigns a newly made object to the user who made it, so the user keeps access where objects
	 * need an assignment: a mapping project (MM_PROJECT, given by name) gets the user as a project
	 * resource. Other object types keep no assignment row.
	 */
	public static void assignUserOnCreation(String objectType, String objectNameOrId, UserDetails userDetails) {
		// Only MM_PROJECT writes a row; every other type returns at once.
		if (userDetails == null || objectNameOrId == null || !"MM_PROJECT".equals(objectType))
			return;
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + "assignprojectresourceoncreation");
			pstmt.setString(1, userDetails.getUserId());
			pstmt.setString(2, objectNameOrId);
			pstmt.setString(3, userDetails.getUserId());
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured in assignUserOnCreation", e);
		} finally {
			ADSConnectionPool.release(pstmt, con);
		}
	}

	// ------------------------------------------------------------------ caches of the release manager screens

	public static Map<String, String> migrationObjectTypes = new LinkedHashMap<>();
	public static Map<String, String> migrationStatusTypes = new LinkedHashMap<>();
	public static Map<String, String> migrationEnvironments = new LinkedHashMap<>();

	public static void initMigrationObjectTypes() {
		// Each init replaces the whole map. A failed read gives an empty map, not the previous
		// one.
		migrationObjectTypes = readIdNameMap(Q + "getmigrationobjecttypes");
	}

	public static void initMigrationStatusTypes() {
		migrationStatusTypes = readIdNameMap(Q + "getmigrationstatustypes");
	}

	public static void initMigrationEnvironments() {
		migrationEnvironments = readIdNameMap(Q + "getmigrationenvironments");
	}

	/** The admin's email settings (the EMAIL_SETTINGS application preference, JSON) kept in memory. */
	public static Map<String, String> adminEmailSettings = new ConcurrentHashMap<>();

	public static void initAdminEmailSettings() {
		Map<String, String> settings = new ConcurrentHashMap<>();
		String json = appPreference("EMAIL_SETTINGS");
		// A preference that is unset or not a JSON object gives no settings; each value is kept as
		// its text.
		if (json != null && json.trim().startsWith("{")) {
			JSONObject settingsJson = new JSONObject(json);
			for (String key : settingsJson.keySet())
				settings.put(key, String.valueOf(settingsJson.get(key)));
		}
		adminEmailSettings = settings;
	}

	private static Map<String, String> readIdNameMap(String queryKey) {
		Map<String, String> map = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, queryKey);
			rs = pstmt.executeQuery();
			while (rs.next())
				map.put(rs.getString(1), rs.getString(2));
		} catch (SQLException e) {
			logger.error("Exception Occured while reading " + queryKey, e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return map;
	}

	/**
	 * Documents saved with full paths (older data) are kept with paths below the documents
	 * folder: once, at start, unless the DOCUMENT_PATHS_RELATIVE application preference says it
	 * has been done.
	 */
	public static void setRelativeObjectDocumentPathsIfNotMigrated() {
		// Runs once: the DOCUMENT_PATHS_RELATIVE flag marks it done. Without DOC_PATH nothing
		// runs.
		if (parseBoolean(appPreference("DOCUMENT_PATHS_RELATIVE")) || DOC_PATH == null)
			return;
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + "setrelativedocumentpaths");
			String base = FilenameUtils.normalize(DOC_PATH);
			// base.length() + 1 is the 1-based position just past the base: 11 for a base of 10
			// characters. The pattern picks the paths that start with the base.
			pstmt.setInt(1, base.length() + 1);
			pstmt.setString(2, base + "%");
			pstmt.executeUpdate();
			// The flag is saved only after the update ran, so a failed run is tried again at the
			// next start.
			saveAppPreference("DOCUMENT_PATHS_RELATIVE", "true");
		} catch (SQLException e) {
			logger.error("Exception Occured in setRelativeObjectDocumentPathsIfNotMigrated", e);
		} finally {
			ADSConnectionPool.release(pstmt, con);
		}
	}


	// ------------------------------------------------------------------ REST requests

	/**
	 * The signed-in caller of a REST resource: the user of the request's token (header
	 * "Authorization: Bearer <token>", header "token" or parameter "token", as issued at
	 * /login) or of its session. Success with a UserContext of that user as user object, else a
	 * failure saying the caller is not signed in.
	 */
	public static RequestStatus<Object> getUtilObject(HttpServletRequest request, String resourceName) {
		RequestStatus<Object> status = new RequestStatus<>(false, "Login Failed Unauthorized User Access");
		if (request == null)
			return status;
		String token = request.getHeader("Authorization");
		// The scheme is compared ignoring case; "Bearer " is 7 characters.
		if (token != null && token.regionMatches(true, 0, "Bearer ", 0, 7))
			token = token.substring(7).trim();
		else if (token == null || token.trim().isEmpty())
			token = request.getHeader("token") != null ? request.getHeader("token") : request.getParameter("token");
		UserDetails userDetails = userOfToken(token);
		if (userDetails == null && token != null) {
			// an authentication token made on the tokens screen (another instance's calls carry one)
			RequestStatus<String> stored = new AuthenticationTokenDao().authenticateToken(token.trim());
			if (stored.isRequestSuccess())
				userDetails = UserDetailsBuilder.getUserDetails(stored.getUserObject());
		}
		if (userDetails == null)
			userDetails = getUserObject(request);
		if (userDetails != null) {
			status.setRequestSuccess(true);
			// On success the status message is the resource name.
			status.setStatusMessage(resourceName);
			status.setUserObject(new UserContext(userDetails));
		}
		return status;
	}

	private static volatile Map<String, Object> pathAuthConfiguration;

	/**
	 * The rules of the path authorization configuration (the YAML files of
	 * WEB-INF/configuration/yml/pathauthorizationconfig, each a map of action path to its rule:
	 * permissionKey, roles, enabled, httpMethod), read once.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> getPathAuthConfiguration() {
		// Read once. If APP_PATH is not set by the first call, an empty set of rules is kept for
		// good.
		if (pathAuthConfiguration == null) {
			Map<String, Object> merged = new LinkedHashMap<>();
			Path folder = APP_PATH == null ? null
					: Paths.get(APP_PATH + "WEB-INF" + AMM_FILE_SEPERATOR + "configuration" + AMM_FILE_SEPERATOR + "yml" + AMM_FILE_SEPERATOR
							+ "pathauthorizationconfig");
			if (folder != null && Files.isDirectory(folder)) {
				// The directory order is not defined, so a path named in two files takes the rule
				// of whichever file is read last.
				try (java.nio.file.DirectoryStream<Path> files = Files.newDirectoryStream(folder, "*.{yml,yaml}")) {
					for (Path file : files)
						try (InputStream in = Files.newInputStream(file)) {
							Object loaded = new org.yaml.snakeyaml.Yaml().load(in);
							// A file whose top level is no map is skipped. A file that fails to
							// read stops the remaining ones, and the rules read so far are kept.
							if (loaded instanceof Map)
								merged.putAll((Map<String, Object>) loaded);
						}
				} catch (IOException | RuntimeException e) {
					logger.error("Exception Occured while reading the path authorization configuration", e);
				}
			}
			pathAuthConfiguration = merged;
		}
		return pathAuthConfiguration;
	}

	/**
	 * The rule of the path authorization configuration for an action path, as it stands for the
	 * signed-in user: enabled is false when the rule is switched off, no user is signed in, or the
	 * user lacks the rule's permission or holds none of its roles; null when no rule names the path.
	 */
	@SuppressWarnings("unchecked")
	public static PermissionConfig getUserPathAuthConfig(HttpServletRequest request, String actionPath) {
		Object rule = actionPath == null ? null : getPathAuthConfiguration().get(actionPath);
		// No rule for the path gives null, which is apart from a rule that is switched off.
		if (!(rule instanceof Map))
			return null;
		Map<String, Object> values = (Map<String, Object>) rule;
		PermissionConfig config = new PermissionConfig();
		config.pathPattern = actionPath;
		config.permissionKey = values.get("permissionKey") == null ? null : String.valueOf(values.get("permissionKey"));
		config.httpMethod = values.get("httpMethod") == null ? null : String.valueOf(values.get("httpMethod"));
		if (values.get("roles") instanceof List)
			config.roles = new ArrayList<>((List<String>) values.get("roles"));
		UserDetails userDetails = getUserObject(request);
		boolean permitted = userDetails != null
				&& (isNullOrEmpty(config.permissionKey, true) || hasPermission(config.permissionKey, userDetails));
		if (permitted && config.roles != null && !config.roles.isEmpty())
			permitted = userDetails.getRoles() != null && config.roles.stream().anyMatch(role -> userDetails.getRoles().contains(role));
		// Only a Boolean false switches a rule off; a missing key, or the quoted text 'false',
		// leaves it on.
		config.enabled = !Boolean.FALSE.equals(values.get("enabled")) && permitted;
		return config;
	}

}
