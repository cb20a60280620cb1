/*
 * Wraps an ordered list of Log entries for the ChangeLog element of the mapping namespace.
 * populateDigester creates the object and attaches it to its parent through setChangeLog unless it
 * is the root. It then has Log register its rules under this path, and those rules append each
 * parsed Log through addLog. toXML writes every entry, in list order, one level inside the
 * ChangeLog element.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ChangeLog extends XMLBase {
	private final static java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(ChangeLog.class.getName());


	public static void populateDigester(final XMLState xmlState, final String prefix, final Digester digester) {
		populateDigester(xmlState, false, prefix, digester);
	}

	public static void populateDigester(final XMLState xmlState, boolean rootElement, String prefix, final Digester digester) {
		prefix += "ChangeLog";
		// rules for this path are already registered (recursive element structure)
		if (xmlState.getPrefixLoopState(prefix)) {
			return;
		}
		xmlState.setPrefixLoopState(prefix,true);
		digester.addObjectCreate(prefix, ChangeLog.class);
		digester.addSetProperties(prefix);
		if (!rootElement) {
			digester.addSetNext(prefix, "setChangeLog");
		}
		Log.populateDigester(xmlState,prefix+"/",digester);
	}
	private List<Log> logs = new ArrayList<Log>();
	@Override
	public void toXML(final boolean rootElement, int indent, final XMLStreamWriter xmlStreamWriter) {
		try {
			writeNamespacedStartElement(indent++, xmlStreamWriter,"ChangeLog", "https://www.raldaro.com/erwin/di/xml/mm/mapping","map");
			if (rootElement) {
				writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
			}
			for (Log l : this.getLogs()) {
				l.toXML(false, indent, xmlStreamWriter);
			}
			indent--;
			writeEndElement(indent, xmlStreamWriter);
		}
		catch (XMLStreamException e) {
			LOGGER.log(java.util.logging.Level.SEVERE, null, e);
		}
	}

	public List<Log> getLogs() {
		return this.logs;
	}

	/**
	 * Keeps the given list object itself rather than a copy, so later changes to it by the caller
	 * appear in the output and later addLog calls go into it.
	 */
	public void setLogs(final List<Log> logs) {
		this.logs = logs;
	}
	
	public void addLog(final Log l) {
		this.logs.add(l);
	}
	
	/**
	 * Appends a new empty entry and returns it; the entry is written at its position in the list.
	 */
	public Log addNewLog() {
		Log l = new Log();
		this.logs.add(l);
		return l;
	}
}
