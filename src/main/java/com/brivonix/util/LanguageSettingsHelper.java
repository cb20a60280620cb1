package com.brivonix.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.text.StringEscapeUtils;

/**
 * The language settings screen: the texts of every language key as a grid (one row a key, one
 * cell a language) and the export of one language as a properties file.
 */
public class LanguageSettingsHelper {

	/** key -> (language id -> text) of every loaded language. */
	public static final Map<String, HashMap<String, String>> languageSettings = LanguageUtil.getAllLanguageProperties();

	/** The grid rows of the keys that start with the given key prefix (all keys for an empty one). */
	public String loadLanguageSettingsGrid(String keyPrefix) {
		// Rows come from languageSettings, which is built once when the class loads, so a later
		// LanguageUtil reload or setAllLangProperty is not shown here. The TreeMap sorts the rows
		// by key.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rows>");
		Map<String, String> languages = LanguageUtil.getAvailableLanguages();
		for (Map.Entry<String, HashMap<String, String>> entry : new TreeMap<>(languageSettings).entrySet()) {
			// A null or empty prefix matches every key, since every key starts with the empty
			// string.
			if (keyPrefix != null && !entry.getKey().startsWith(keyPrefix)) {
				continue;
			}
			xml.append("<row id=\"").append(StringEscapeUtils.escapeXml10(entry.getKey())).append("\"><cell>")
					.append(StringEscapeUtils.escapeXml10(entry.getKey())).append("</cell>");
			// Cells cover only the ids getAvailableLanguages returns, so KEY_DESCRIPTION is left
			// out. A missing text becomes an empty cell, which gives every row the same cell
			// count.
			for (String language : languages.keySet()) {
				String text = entry.getValue().get(language);
				xml.append("<cell>").append(StringEscapeUtils.escapeXml10(text == null ? "" : text)).append("</cell>");
			}
			xml.append("</row>");
		}
		return xml.append("</rows>").toString();
	}

	/**
	 * An empty prefix gives every key a row.
	 */
	public String loadAllLanguageSettingsGrid() {
		return loadLanguageSettingsGrid("");
	}

	public String loadAllLanguageSettingsGridBUP() {
		return loadLanguageSettingsGrid("");
	}

	/** Writes the texts of one language (id, as "English_en_US") as a UTF-8 properties file. */
	public void exportLanguageProperties(String path, String languageName) {
		Properties texts = new Properties();
		// Keys with no text in this language are left out. The language-label entries of
		// getAllLanguageProperties are written as well.
		for (Map.Entry<String, HashMap<String, String>> entry : languageSettings.entrySet()) {
			String text = entry.getValue().get(languageName);
			if (text != null) {
				texts.setProperty(entry.getKey(), text);
			}
		}
		// store(Writer) writes non-ASCII characters as they are, so the file is UTF-8 like those
		// LanguageUtil reads. An existing file is overwritten, and an IOException comes back
		// unchecked.
		try (OutputStream out = Files.newOutputStream(Paths.get(path)); Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
			texts.store(writer, languageName);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
