/*
 * Category models one node in a category tree: a set of text fields, plus optional nested
 * Categories, Reports and Dashboards. populateDigester registers parse rules for the element and
 * its children, and it also registers a wildcard rule so that Categories nested at any depth are
 * parsed. The rules for each pattern are added only once, tracked through XMLState. toXML writes
 * the text fields first and then writes each child group that is present, in a fixed order. The
 * add/set methods are used both by the Digester, when it links parsed children to this object, and
 * by code that builds the tree by hand.
 */
package com.raldaro.xml.repm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Category extends XMLBase {

	private static final Logger LOGGER = Logger.getLogger(Category.class.getName());

	/**
	 * The three child groups stay null until they are set or created, and toXML skips any that are
	 * null.
	 */
	private Categories categories; // optional
	private Reports reports; // optional
	private Dashboards dashboards; // optional

	private String name;
	private String hierarchy;
	private String description;
	private String createdBy;
	private String lastModifiedBy;
	private String createdDate;
	private String lastModifiedDate;
	
	public static void populateDigester(XMLState xmlState, String path, Digester digester) {
		populateDigester(xmlState, false, path, digester);	
	}

	public static void populateDigester(XMLState xmlState, boolean isRoot, String path, Digester digester) {
	
		path += "Category";
		populateDigesterWithPrefix(xmlState, isRoot, path, digester);
		Categories.populateDigester(xmlState, "*/Category/", digester);
			
	}
	
	/**
	 * Unlike populateDigester, this method takes the full element pattern as given and does not
	 * append "Category" to it.
	 */
	public static void populateDigesterWithPrefix(XMLState xmlState, boolean isRoot, String path, Digester digester) {

		if (xmlState.getPrefixLoopState(path))
			return;

		xmlState.setPrefixLoopState(path, true);
		digester.addObjectCreate(path, Category.class);
		digester.addSetProperties(path);
		
		// When a Category closes, the setNext rule passes it to addCategory on the object below it
		// on the stack, normally a Categories.
		if (!isRoot) {
			digester.addSetNext(path, "addCategory");
		}

		// Each bean-property rule copies the body text of a child element into the named String
		// property through its setter.
		digester.addBeanPropertySetter(path + "/Name", "name");
		digester.addBeanPropertySetter(path + "/Hierarchy", "hierarchy");
		digester.addBeanPropertySetter(path + "/Description", "description");
		digester.addBeanPropertySetter(path + "/CreatedBy", "createdBy");
		digester.addBeanPropertySetter(path + "/LastModifiedBy", "lastModifiedBy");
		digester.addBeanPropertySetter(path + "/CreatedDate", "createdDate");
		digester.addBeanPropertySetter(path + "/LastModifiedDate", "lastModifiedDate");
		
		// The Reports and Dashboards rules are keyed under this Category's own pattern, so the
		// groups they build attach to the Category being parsed.
		Reports.populateDigester(xmlState, path + "/", digester);
		Dashboards.populateDigester(xmlState, path + "/", digester);
		
	}
	
	@Override
	public void toXML(boolean isRoot, int indent, XMLStreamWriter xmlStreamWriter) {
		try {
			// The start tag is written at the current indent, and the fields and child groups go
			// one level deeper.
			writeNamespacedStartElement(indent++, xmlStreamWriter, "Category", "https://www.vendor.example/modeler/di/xml/repm/categories", "cat");
			if (isRoot) {
				writeNamespaces( Namespaces.getInstance(), xmlStreamWriter);
			}
			
			writeElement(indent, xmlStreamWriter, "Name", name);
			writeElement(indent, xmlStreamWriter, "Hierarchy", hierarchy);
			writeElement(indent, xmlStreamWriter, "Description", description);
			writeElement(indent, xmlStreamWriter, "CreatedBy ", createdBy);
			writeElement(indent, xmlStreamWriter, "LastModifiedBy ", lastModifiedBy);
			writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
			writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
			
			// The child groups are written in this order (categories, then reports, then
			// dashboards), whatever order they had in the parsed input.
			if (categories != null)
				categories.toXML(false, indent, xmlStreamWriter);
			if (reports != null)
				reports.toXML(false, indent, xmlStreamWriter);
			if (dashboards != null)
				dashboards.toXML(false, indent, xmlStreamWriter);
			
			writeEndElement(--indent, xmlStreamWriter);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}
	
	public Categories getCategories() { return categories; }
	
	/**
	 * The Digester calls this method through the setNext rule registered for a nested Categories
	 * element.
	 */
	public void setCategories(Categories categories) {
		this.categories = categories;
	}
	
	/**
	 * This replaces any existing Categories with an empty one, and the earlier children are
	 * dropped.
	 */
	public Categories addNewCategories() {
		categories = new Categories();
		return categories;
	}
	
	public Reports getReports() { return reports; }
	
	public void setReports(Reports reports) {
		this.reports = reports;
	}
	
	public Reports addNewReports() {
		reports = new Reports();
		return reports;
	}
	
	public Dashboards getDashboards() { return dashboards; }
	
	public void setDashboards(Dashboards dashboards) {
		this.dashboards = dashboards;
	}
	
	public Dashboards addNewDashboards() {
		dashboards = new Dashboards();
		return dashboards;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}
