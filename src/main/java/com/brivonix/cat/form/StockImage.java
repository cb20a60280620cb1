package com.brivonix.cat.form;

/**
 * A stock image a code automation template can show instead of an uploaded one: its display name and
 * its file name (under images/cat/).
 */
public class StockImage {

	/**
	 * Both fields are public and mutable, and the constructor sets both.
	 */
	public String name;
	public String image;

	public StockImage(String name, String image) {
		this.name = name;
		this.image = image;
	}
}
