/*
 * Dashboards is a versioned, ordered list of Dashboard entries, read and written as XML.
 * populateDigester registers rules that create the list object and set its version. These rules
 * link it to its parent through addDashboard and then register the per-Dashboard rules beneath it.
 * toXML writes the wrapper element in the dashboards namespace and calls each Dashboard's toXML in
 * list order. The version value is held here but toXML does not write it out.
 */
package com.raldaro.xml.repm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Dashboards extends XMLBase {

	private static final Logger LOGGER = Logger.getLogger(Dashboards.class.getName());

	/**
	 * The list is final and created up front, so getDashboards never returns null and callers can
	 * change the live list directly.
	 */
	private final List<Dashboard> dashboards = new ArrayList<>();

	// attributes
	private float version;

	public static void populateDigester(XMLState xmlState, String path, Digester digester) {
		populateDigester(xmlState, false, path, digester);
	}
	
	/**
	 * For example, a prefix of "Category/" gives the pattern "Category/Dashboards", and the child
	 * rules then go under "Category/Dashboards/Dashboard".
	 */
	public static void populateDigester(XMLState xmlState, boolean isRoot, String path, Digester digester) {
		path += "Dashboards";

		if (xmlState.getPrefixLoopState(path))
			return;

		xmlState.setPrefixLoopState(path, true);
		digester.addObjectCreate(path, Dashboards.class);
		digester.addSetProperties(path);
		if (!isRoot) {
			digester.addSetNext(path, "addDashboard");
		}
		
		// The version can be set both from an attribute through addSetProperties and from a
		// "version" child element; its text is converted to a float by the Digester.
		digester.addBeanPropertySetter(path + "/version", "version");

		// The child prefix ends in "/" so Dashboard can append its own element name to it.
		Dashboard.populateDigester(xmlState, path + "/", digester);
		
	}
	
	@Override
	public void toXML(boolean isRoot, int indent, XMLStreamWriter xmlStreamWriter) {
		try {
			writeNamespacedStartElement(indent++, xmlStreamWriter, "Dashboards", "https://www.vendor.example/modeler/di/xml/repm/dashboards", "dash");
			if (isRoot) {
				writeNamespaces( Namespaces.getInstance(), xmlStreamWriter);
			}
			// Dashboards are written in list order, each one level deeper than the wrapper
			// element.
			for (Dashboard dashboard : dashboards) {
				dashboard.toXML(false, indent, xmlStreamWriter);
			}
			writeEndElement(--indent, xmlStreamWriter);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}
	
	public List<Dashboard> getDashboards() { return dashboards; }
	
	public void addDashboard(Dashboard d) {
		dashboards.add(d);
	}
	
	/**
	 * The new Dashboard is appended before it is returned, so later changes to it are reflected
	 * when the list is written.
	 */
	public Dashboard addNewDashboard() {
		Dashboard dashboard = new Dashboard();
		dashboards.add(dashboard);
		return dashboard;
	}
	
	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}
	
}
