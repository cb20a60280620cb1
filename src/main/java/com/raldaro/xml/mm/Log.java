/*
 * Records one change entry for the Log element of the mapping namespace: a description, the last
 * modifier and a modification time, all kept as plain strings. populateDigester registers rules
 * that create a Log for each matching element and copy attributes and text children into it. When
 * the element is not the root, the rules pass the Log to the parent's addLog, so repeated Log
 * elements accumulate rather than replace each other. toXML writes the three children back in a
 * fixed order.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Log extends XMLBase {
	private final static java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(Log.class.getName());


	public static void populateDigester(final XMLState xmlState, final String prefix, final Digester digester) {
		populateDigester(xmlState, false, prefix, digester);
	}

	public static void populateDigester(final XMLState xmlState, boolean rootElement, String prefix, final Digester digester) {
		prefix += "Log";
		// rules for this path are already registered (recursive element structure)
		if (xmlState.getPrefixLoopState(prefix)) {
			return;
		}
		xmlState.setPrefixLoopState(prefix,true);
		digester.addObjectCreate(prefix, Log.class);
		digester.addSetProperties(prefix);
		if (!rootElement) {
			// Using an add method rather than a setter is what lets one parent hold many Log
			// entries; ChangeLog collects them into its list this way.
			digester.addSetNext(prefix, "addLog");
		}
		digester.addBeanPropertySetter(prefix + "/LogDescription", "logDescription");
		digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
		digester.addBeanPropertySetter(prefix + "/LastModifiedDateTime", "lastModifiedDateTime");
	}
	private String logDescription;
	private String lastModifiedBy;
	/**
	 * The time is held as text, with no parsing or format check here, so it is written back
	 * exactly as read or set.
	 */
	private String lastModifiedDateTime;

	@Override
	public void toXML(final boolean rootElement, int indent, final XMLStreamWriter xmlStreamWriter) {
		try {
			writeNamespacedStartElement(indent++, xmlStreamWriter,"Log", "https://www.raldaro.com/erwin/di/xml/mm/mapping","map");
			if (rootElement) {
				writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
			}
			writeElement(indent, xmlStreamWriter, "LogDescription", this.logDescription);
			writeElement(indent, xmlStreamWriter, "LastModifiedBy", this.lastModifiedBy);
			writeElement(indent, xmlStreamWriter, "LastModifiedDateTime", this.lastModifiedDateTime);
			indent--;
			writeEndElement(indent, xmlStreamWriter);
		}
		catch (XMLStreamException e) {
			LOGGER.log(java.util.logging.Level.SEVERE, null, e);
		}
	}

	public String getLogDescription() {
		return logDescription;
	}

	public void setLogDescription(final String logDescription) {
		this.logDescription = logDescription;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(final String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(final String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
}
