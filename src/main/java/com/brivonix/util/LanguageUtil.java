package com.brivonix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpSession;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.SqlQueryLoader;

/**
 * The texts of the user interface in each language.
 * <p>
 * A language is named by its id, the language name and locale joined by '_' ("English_en_US").
 * The languages are listed in the class path resource language/languages.properties (id = shown
 * name) and the texts of each are in language/&lt;id&gt;.properties (key = text, UTF-8). A key
 * missing in a language falls back to English_en_US, then to the key itself.
 */
public class LanguageUtil {

	private static final Logger logger = LogManager.getLogger(LanguageUtil.class);

	/**
	 * This is the fallback for every lookup, and the only language whose keys feed CHILDREN and
	 * KEY_DESCRIPTION.
	 */
	public static final String DEFAULT_LANGUAGE = "English_en_US";
	private static final String RESOURCE_FOLDER = "language/";

	/** language id -> shown name, in the order of languages.properties */
	private static final Map<String, String> LANGUAGES = new LinkedHashMap<>();
	/** language id -> (key -> text) */
	private static final Map<String, Map<String, String>> TEXTS = new ConcurrentHashMap<>();
	/** parent key -> (child key suffix -> text of the default language) */
	private static final Map<String, Map<String, String>> CHILDREN = new ConcurrentHashMap<>();

	/**
	 * Only static members; the class is not instantiated.
	 */
	private LanguageUtil() {
	}

	// ------------------------------------------------------------------ loading

	/**
	 * Loads every language from the class path and returns key -> (language id -> text), the map
	 * the context keeps as ALL_LANGUAGES_HASH_MAP.
	 */
	@SuppressWarnings("rawtypes")
	public static synchronized HashMap loadProperties(ServletContext context) {
		// Reloads on every call and replaces the texts loaded before, including any set through
		// setAllLangProperty.
		load();
		return getAllLanguageProperties();
	}

	private static synchronized void load() {
		// Order matters: file texts first, database texts laid over them, then CHILDREN built from
		// the result so saved English texts are grouped too.
		LANGUAGES.clear();
		TEXTS.clear();
		Properties list = read(RESOURCE_FOLDER + "languages.properties");
		// With no language list only English_en_US is loaded. TEXTS therefore always holds an
		// entry after a load, and ensureLoaded loads only once.
		if (list.isEmpty())
			list.setProperty(DEFAULT_LANGUAGE, "English");
		for (String id : list.stringPropertyNames()) {
			LANGUAGES.put(id, list.getProperty(id));
		}
		for (String id : LANGUAGES.keySet()) {
			// A missing file gives an empty map. The language stays listed, and its lookups fall
			// back to English_en_US.
			Properties texts = read(RESOURCE_FOLDER + id + ".properties");
			Map<String, String> map = new ConcurrentHashMap<>();
			for (String key : texts.stringPropertyNames())
				map.put(key, texts.getProperty(key));
			TEXTS.put(id, map);
		}
		readSavedTexts();
		createLanguageRelationHierchyMap();
	}

	/**
	 * Lays the texts saved in the database (ADS_LANGUAGE_KEYS: texts changed in Settings, template
	 * tab names) over those of the files. A language's column is its id in capitals (English_en_US
	 * reads ENGLISH_EN_US); an empty or missing value leaves the file's text.
	 */
	private static void readSavedTexts() {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.languageutil.getsavedtexts");
			rs = pstmt.executeQuery();
			// Only columns present in the result are read, since getString on an absent label
			// throws and would end the whole read.
			Set<String> columns = new HashSet<>();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				columns.add(rs.getMetaData().getColumnLabel(i).toUpperCase());
			while (rs.next()) {
				for (Map.Entry<String, Map<String, String>> language : TEXTS.entrySet()) {
					String column = language.getKey().toUpperCase();
					String text = columns.contains(column) ? rs.getString(column) : null;
					if (text != null && !text.isEmpty())
						language.getValue().put(rs.getString("KEY_ID"), text);
				}
			}
		} catch (SQLException | RuntimeException e) {
			// A failure is logged, and the file texts stay in use along with any rows already
			// applied.
			logger.error("Exception Occured while reading the saved language texts", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	private static void ensureLoaded() {
		if (TEXTS.isEmpty())
			load();
	}

	private static Properties read(String resource) {
		Properties properties = new Properties();
		// A missing resource or a read error gives the properties read so far, often none, rather
		// than an exception.
		try (InputStream in = LanguageUtil.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null) {
				logger.warn("Language resource not found: {}", resource);
				return properties;
			}
			// Properties.load(InputStream) would read ISO 8859-1; this reader makes the files
			// UTF-8.
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				properties.load(reader);
			}
		} catch (IOException e) {
			logger.error("Exception Occured while reading " + resource, e);
		}
		return properties;
	}

	/**
	 * Groups the keys of the default language under their parent key (the key up to its last
	 * '.'), for getChildsForLangKeyWithDescription and getChildsForLangKeyWithValue.
	 */
	public static synchronized void createLanguageRelationHierchyMap() {
		CHILDREN.clear();
		Map<String, String> texts = TEXTS.get(DEFAULT_LANGUAGE);
		if (texts == null)
			return;
		for (Map.Entry<String, String> entry : texts.entrySet()) {
			String key = entry.getKey();
			// Example: menu.file.open goes under menu.file as open. Keys with no dot, or whose
			// last dot is the first character, have no parent and are skipped.
			int dot = key.lastIndexOf('.');
			if (dot <= 0)
				continue;
			CHILDREN.computeIfAbsent(key.substring(0, dot), k -> new TreeMap<>()).put(key.substring(dot + 1), entry.getValue());
		}
	}

	// ------------------------------------------------------------------ lookups

	/** The text of key in the language of the session's user (English_en_US without one). */
	public static String getLangProperty(HttpSession session, String key) {
		return getLangProperty(getSessionLanguage(session), key);
	}

	/** The text of key in the given language; English_en_US, then the key, when it has none. */
	public static String getLangProperty(String language, String key) {
		ensureLoaded();
		if (key == null)
			return null;
		// A null or empty language means English_en_US. An unknown id finds no map and falls
		// through to English.
		Map<String, String> texts = TEXTS.get(language == null || language.isEmpty() ? DEFAULT_LANGUAGE : language);
		String value = texts == null ? null : texts.get(key);
		if (value == null && !DEFAULT_LANGUAGE.equals(language)) {
			Map<String, String> defaults = TEXTS.get(DEFAULT_LANGUAGE);
			value = defaults == null ? null : defaults.get(key);
		}
		// Never null for a non-null key: a key with no text anywhere comes back as itself.
		return value == null ? key : value;
	}

	/** The text of key in the language of the user with this id. */
	public static String getLangPropertyForUser(String userId, String key) {
		// Reads the user's language from the database on every call.
		return getLangProperty(getUserLanguage(userId), key);
	}

	/** The text of key for the session's user, HTML-escaped. */
	public static String getLangPropertyescapeHtmlChars(HttpSession session, String key) {
		return StringEscapeUtils.escapeHtml4(getLangProperty(session, key));
	}

	/** The text of key in the given language, HTML-escaped. */
	public static String getLangPropertyescapeHtmlChars(String language, String key) {
		return StringEscapeUtils.escapeHtml4(getLangProperty(language, key));
	}

	/**
	 * key -> (language id -> text) of every key of every language; each key's map also holds its
	 * default-language text under "KEY_DESCRIPTION". A language id that is not itself a text key
	 * stands for its shown name (the report exports read the language labels this way).
	 */
	public static HashMap<String, HashMap<String, String>> getAllLanguageProperties() {
		ensureLoaded();
		// Built fresh on each call, so changes to the result do not reach the loaded texts.
		HashMap<String, HashMap<String, String>> all = new HashMap<>();
		for (Map.Entry<String, Map<String, String>> language : TEXTS.entrySet()) {
			for (Map.Entry<String, String> text : language.getValue().entrySet())
				all.computeIfAbsent(text.getKey(), k -> new HashMap<>()).put(language.getKey(), text.getValue());
		}
		for (Map.Entry<String, String> language : LANGUAGES.entrySet()) {
			// Example: with German_de_DE = Deutsch listed and no text key German_de_DE, that key
			// maps every language id to Deutsch.
			if (!all.containsKey(language.getKey())) {
				HashMap<String, String> names = new HashMap<>();
				for (String id : LANGUAGES.keySet())
					names.put(id, language.getValue());
				all.put(language.getKey(), names);
			}
		}
		Map<String, String> defaults = TEXTS.getOrDefault(DEFAULT_LANGUAGE, Map.of());
		// KEY_DESCRIPTION is null for a key that has no English_en_US text.
		for (Map.Entry<String, HashMap<String, String>> key : all.entrySet())
			key.getValue().putIfAbsent("KEY_DESCRIPTION", defaults.getOrDefault(key.getKey(), key.getValue().get(DEFAULT_LANGUAGE)));
		return all;
	}

	/** Sets the English text of a key in the loaded texts. */
	public static void setAllLangProperty(String key, String englishValue) {
		ensureLoaded();
		// Only the English text changes, and only in memory. CHILDREN is updated by the same
		// last-dot rule, so parent lookups see the change without a rebuild.
		TEXTS.computeIfAbsent(DEFAULT_LANGUAGE, k -> new ConcurrentHashMap<>()).put(key, englishValue);
		int dot = key.lastIndexOf('.');
		if (dot > 0)
			CHILDREN.computeIfAbsent(key.substring(0, dot), k -> new TreeMap<>()).put(key.substring(dot + 1), englishValue);
	}

	/** child key suffix -> text of the keys directly under parentKey. */
	public static Map<String, String> getChildsForLangKeyWithDescription(String parentKey) {
		ensureLoaded();
		// Returns a copy, empty for an unknown parent. Only direct children are listed, so menu
		// does not list menu.file.open.
		Map<String, String> children = CHILDREN.get(parentKey);
		return children == null ? new TreeMap<>() : new TreeMap<>(children);
	}

	/** full key -> text of the keys directly under parentKey. */
	public static Map<String, String> getChildsForLangKeyWithValue(String parentKey) {
		Map<String, String> values = new TreeMap<>();
		for (Map.Entry<String, String> child : getChildsForLangKeyWithDescription(parentKey).entrySet())
			values.put(parentKey + "." + child.getKey(), child.getValue());
		return values;
	}

	// ------------------------------------------------------------------ languages

	/** language id -> shown name of the loaded languages. */
	public static Map<String, String> getAvailableLanguages() {
		ensureLoaded();
		return new LinkedHashMap<>(LANGUAGES);
	}

	public static boolean isValidLanguage(String language) {
		ensureLoaded();
		// Only an exact, case-sensitive id counts; shown names are not accepted here.
		return language != null && LANGUAGES.containsKey(language);
	}

	/**
	 * The language id of a language given by id or by shown name ("English" gives
	 * "English_en_US"); the default language when it matches none.
	 */
	public static String getLanguageCode(String language) {
		ensureLoaded();
		if (language == null)
			return DEFAULT_LANGUAGE;
		if (LANGUAGES.containsKey(language))
			return language;
		// After an exact id, the first language whose shown name or id matches ignoring case wins.
		// The result is never null.
		for (Map.Entry<String, String> entry : LANGUAGES.entrySet()) {
			if (entry.getValue().equalsIgnoreCase(language) || entry.getKey().equalsIgnoreCase(language))
				return entry.getKey();
		}
		return DEFAULT_LANGUAGE;
	}

	private static String getSessionLanguage(HttpSession session) {
		if (session == null)
			return DEFAULT_LANGUAGE;
		try {
			Object userDetails = session.getAttribute("userDetails");
			// The user's own language comes before the languageBundle attribute. Neither is
			// checked against the loaded languages; getLangProperty covers that by its fallback.
			if (userDetails instanceof UserDetails && ((UserDetails) userDetails).getLanguage() != null)
				return ((UserDetails) userDetails).getLanguage();
			Object bundle = session.getAttribute("languageBundle");
			if (bundle != null)
				return bundle.toString();
		} catch (IllegalStateException e) {
			// the session has been invalidated
		}
		return DEFAULT_LANGUAGE;
	}

	/** The language saved for a user (USERS.USER_LANGUAGE); the default when none. */
	private static String getUserLanguage(String userId) {
		// A null or empty id runs no query. A missing row, a null column or a database error all
		// give English_en_US.
		if (userId == null || userId.isEmpty())
			return DEFAULT_LANGUAGE;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.languageutil.getuserlanguage");
			pstmt.setString(1, userId);
			rs = pstmt.executeQuery();
			if (rs.next() && rs.getString(1) != null)
				return rs.getString(1);
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception Occured while reading the language of user " + ApplicationUtil.replaceCLRFString(userId), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return DEFAULT_LANGUAGE;
	}
}
