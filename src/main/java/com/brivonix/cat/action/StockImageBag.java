package com.brivonix.cat.action;

import com.brivonix.cat.form.StockImage;

import java.util.LinkedHashMap;

/**
 * The stock images offered for code automation templates, by name (one shared instance).
 */
public final class StockImageBag extends LinkedHashMap<String, StockImage> {

	private static final long serialVersionUID = 1L;

	private static final StockImageBag INSTANCE = new StockImageBag();

	private StockImageBag() {
		// A LinkedHashMap keeps insertion order, so "Default" is listed first.
		put("Default", new StockImage("Default", "defaultCatImage.png"));
	}

	/**
	 * Callers all share this one map, so a put by any of them changes what every caller sees.
	 */
	public static StockImageBag getInstance() {
		return INSTANCE;
	}
}
