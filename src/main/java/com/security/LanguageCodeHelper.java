package com.security;

import java.util.ArrayList;
import java.util.List;

import com.brivonix.util.LanguageUtil;

/** The language ids (e.g. "English_en_US") of the loaded language bundles. */
public class LanguageCodeHelper {

	public static List<String> getLanguageCodes() {
		// A new list of the keys each call, in the map's iteration order.
		return new ArrayList<>(LanguageUtil.getAvailableLanguages().keySet());
	}
}
