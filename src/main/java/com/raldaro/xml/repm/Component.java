/*
 * Component is one entry with text fields and an optional Properties block, mapped between XML and
 * objects. populateDigester adds rules that create a Component for each matching element. These
 * rules copy the Id, Name, ReportType, ReportId and LayoutCell element text into the fields, link
 * the Component to its parent through addComponent, and then delegate to Properties for the nested
 * block. toXML writes the same fields in a fixed order, followed by the Properties block if one is
 * set. The rules are registered once per path through XMLState.
 */
package com.raldaro.xml.repm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Properties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Component extends XMLBase {

	private static final Logger LOGGER = Logger.getLogger(Component.class.getName());

	private Properties properties; // optional

	private String id;
	private String name;
	private String reportType;
	private String reportId;
	private String layoutCell;
	
	public static void populateDigester(XMLState xmlState, String path, Digester digester) {
		populateDigester(xmlState, false, path, digester);
	}

	/**
	 * The caller's path, such as "Dashboard/Components/", is extended here to
	 * "Dashboard/Components/Component".
	 */
	public static void populateDigester(XMLState xmlState, boolean isRoot, String path, Digester digester) {
		path += "Component";
		// If this pattern's rules were already added, the method returns at once, so repeated
		// registration adds no duplicate rules.
		if (xmlState.getPrefixLoopState(path))
			return;

		xmlState.setPrefixLoopState(path, true);
		digester.addObjectCreate(path, Component.class);
		digester.addSetProperties(path);
		// Nested components are passed to the parent's addComponent when their element closes,
		// which for Components appends them to its list.
		if (!isRoot) {
			digester.addSetNext(path, "addComponent");
		}
		
		// These rules fill the fields from the body text of child elements, not from attributes;
		// addSetProperties above handles attributes.
		digester.addBeanPropertySetter(path + "/Id", "id");
		digester.addBeanPropertySetter(path + "/Name", "name");
		digester.addBeanPropertySetter(path + "/ReportType", "reportType");
		digester.addBeanPropertySetter(path + "/ReportId", "reportId");
		digester.addBeanPropertySetter(path + "/LayoutCell", "layoutCell");
		
		// The Properties rules are registered under this Component's pattern, so a parsed
		// Properties block ends up on this Component.
		Properties.populateDigester(xmlState, path + "/", digester);
		
	}
	
	@Override
	public void toXML(boolean isRoot, int indent, XMLStreamWriter xmlStreamWriter) {
		try {
			// The element is opened at the caller's indent, and the fields below are written one
			// level deeper.
			writeNamespacedStartElement(indent++, xmlStreamWriter, "Component", "https://www.vendor.example/modeler/di/xml/repm/common", "prop");
			if (isRoot) {
				writeNamespaces( Namespaces.getInstance(), xmlStreamWriter);
			}
		
			writeElement(indent, xmlStreamWriter, "Id", id);
			writeElement(indent, xmlStreamWriter, "Name", name);
			writeElement(indent, xmlStreamWriter, "ReportType", reportType);
			writeElement(indent, xmlStreamWriter, "ReportId", reportId);
			writeElement(indent, xmlStreamWriter, "LayoutCell", layoutCell);
			
			// A Properties block is written only when one was parsed or created; otherwise nothing
			// is written for it.
			if (properties != null)
				properties.toXML(false, indent, xmlStreamWriter);
			
			writeEndElement(--indent, xmlStreamWriter);
		} catch (XMLStreamException ex) {
			// XML write errors are logged and swallowed, so the caller continues as if the write
			// succeeded.
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}
	
	public Properties getProperties() { return properties; }
	
	public void setProperties(Properties properties) {
		this.properties = properties;
	}
	
	/**
	 * Any existing Properties is replaced by a new empty instance.
	 */
	public Properties addNewProperties() {
		properties = new Properties();
		return properties;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getLayoutCell() {
		return layoutCell;
	}

	public void setLayoutCell(String layoutCell) {
		this.layoutCell = layoutCell;
	}
	
}
