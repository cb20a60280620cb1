/*
 * Dashboard maps one dashboard between XML and objects: four text fields plus optional Components
 * and Reports groups. populateDigester registers the rules that create it, fill its fields from
 * child element text, and link it to its parent through addDashboard. It then delegates to
 * Components and Reports for their nested rules. toXML writes the fields first, then Components,
 * then Reports, skipping any group that is null.
 */
package com.raldaro.xml.repm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Dashboard extends XMLBase {

	private static final Logger LOGGER = Logger.getLogger(Dashboard.class.getName());

	/**
	 * Both groups stay null until they are set by the Digester or created by the addNew methods.
	 */
	private Components components; // optional
	private Reports reports; // optional

	private String name;
	private String description;
	private String publicAccess;
	private String layoutPattern;
	
	public static void populateDigester(XMLState xmlState, String path, Digester digester) {
		populateDigester(xmlState, false, path, digester);
	};

	/**
	 * Each pattern's rules are added at most once, since the path is marked in XMLState right
	 * after the check.
	 */
	public static void populateDigester(XMLState xmlState, boolean isRoot, String path, Digester digester) {
		path += "Dashboard";
		if (xmlState.getPrefixLoopState(path))
			return;

		xmlState.setPrefixLoopState(path, true);
		digester.addObjectCreate(path, Dashboard.class);
		digester.addSetProperties(path);
		if (!isRoot) {
			// When a nested Dashboard element closes, the Dashboard is passed to the parent's
			// addDashboard, which for Dashboards appends it to the list.
			digester.addSetNext(path, "addDashboard");
		}
		
		// PublicAccess and LayoutPattern are kept as raw strings from the element text, with no
		// parsing or checks.
		digester.addBeanPropertySetter(path + "/Name", "name");
		digester.addBeanPropertySetter(path + "/Description", "description");
		digester.addBeanPropertySetter(path + "/PublicAccess", "publicAccess");
		digester.addBeanPropertySetter(path + "/LayoutPattern", "layoutPattern");
		
		// Both child groups use this Dashboard's pattern as their prefix, so a parsed group
		// attaches to the Dashboard that encloses it.
		Components.populateDigester(xmlState, path + "/", digester);
		Reports.populateDigester(xmlState, path + "/", digester);
		
	}
	
	@Override
	public void toXML(boolean isRoot, int indent, XMLStreamWriter xmlStreamWriter) {
		
		try {
			// The element is opened at the caller's indent, and everything inside it is written at
			// one level deeper.
			writeNamespacedStartElement(indent++, xmlStreamWriter, "Dashboard", "https://www.vendor.example/modeler/di/xml/repm/dashboards", "dash");
			if (isRoot) {
				writeNamespaces( Namespaces.getInstance(), xmlStreamWriter);
			}
			
			writeElement(indent, xmlStreamWriter, "Name", name);
			writeElement(indent, xmlStreamWriter, "Description", description);
			writeElement(indent, xmlStreamWriter, "PublicAccess", publicAccess);
			writeElement(indent, xmlStreamWriter, "LayoutPattern", layoutPattern);
			
			// The Components group is written before the Reports group whatever order they had in
			// the input.
			if (components != null)
				components.toXML(false, indent, xmlStreamWriter);
			if (reports != null)
				reports.toXML(false, indent, xmlStreamWriter);
			
			writeEndElement(--indent, xmlStreamWriter);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}
	
	public Components getComponents() { return components; }
	
	public void setComponents(Components components) {
		this.components = components;
	}
	
	/**
	 * This replaces any current Components with an empty one, and earlier components are lost.
	 */
	public Components addNewComponents() {
		components = new Components();
		return components;
	}
	
	public Reports getReports() { return reports; }
	
	public void setReports(Reports reports) {
		this.reports = reports;
	}
	
	/**
	 * As with addNewComponents, this drops any existing Reports and returns the new empty
	 * instance.
	 */
	public Reports addNewReports() {
		reports = new Reports();
		return reports;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPublicAccess() {
		return publicAccess;
	}

	public void setPublicAccess(String publicAccess) {
		this.publicAccess = publicAccess;
	}

	public String getLayoutPattern() {
		return layoutPattern;
	}

	public void setLayoutPattern(String layoutPattern) {
		this.layoutPattern = layoutPattern;
	}
	
}
