package com.ads.xpath.db;

/**
 * A column of an XDBTable: its name and the xpath its values were read from.
 */
public class XDBColumn {

	private String name;
	private String xpath;

	/**
	 * Both values are fixed at construction, since the class has no setters.
	 */
	public XDBColumn(String name, String xpath) {
		this.name = name;
		this.xpath = xpath;
	}

	public String getName() {
		return name;
	}

	public String getXpath() {
		return xpath;
	}
}
