package com.ads.api.util.helper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONObject;

/**
 * A small ordered set of named values that the web services return as a plain result, written
 * either as JSON ({"name":"value",...}) or as XML
 * (&lt;ExtendedProperty&gt;&lt;name&gt;value&lt;/name&gt;...&lt;/ExtendedProperty&gt;).
 */
public class ExtendedProperty {

	private final Map<String, String> properties = new LinkedHashMap<>();

	/** Sets a property, replacing the value of one with the same name. */
	public void setProperty(String name, String value) {
		// Same as addProperty: put on a LinkedHashMap replaces the value but keeps the place of
		// the first insert.
		this.properties.put(name, value);
	}

	/** Adds a property; a property of the same name is replaced, keeping its place. */
	public void addProperty(String name, String value) {
		this.properties.put(name, value);
	}

	public String getProperty(String name) {
		return this.properties.get(name);
	}

	public Map<String, String> getProperties() {
		// This is the live map, not a copy; changes made through it show up in both outputs.
		return this.properties;
	}

	public static String toJson(ExtendedProperty extendedProperty) {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, String> entry : extendedProperty.properties.entrySet()) {
			// A null value is written as JSON null, because JSONObject.put with null would drop
			// the key.
			json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
		}
		return json.toString();
	}

	public static String toXml(ExtendedProperty extendedProperty) {
		StringBuilder xml = new StringBuilder("<ExtendedProperty>");
		for (Map.Entry<String, String> entry : extendedProperty.properties.entrySet()) {
			xml.append('<').append(entry.getKey()).append('>');
			// Only the value is XML-escaped. A null value gives an empty element.
			xml.append(entry.getValue() == null ? "" : StringEscapeUtils.escapeXml10(entry.getValue()));
			xml.append("</").append(entry.getKey()).append('>');
		}
		return xml.append("</ExtendedProperty>").toString();
	}
}
