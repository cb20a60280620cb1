/*
 * Holds an ordered list of RelationshipMaster children and moves it between XML and objects. The
 * static populateDigester pair registers Digester rules so that parsing a RelationshipMasters
 * element creates an instance and copies its attributes. Unless the element is the document root,
 * the instance is then handed to the parent through setRelationshipMasters, and the child rules
 * are registered under this element's path. toXML goes the other way: it writes the start element,
 * then each child in list order one level deeper, then the end element.
 */
package com.raldaro.xml.common;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class RelationshipMasters extends XMLBase {
	private final static java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(RelationshipMasters.class.getName());

	
	/**
	 * Form used for a nested element: registers the rules with rootElement false.
	 */
	public static void populateDigester(final XMLState xmlState, final String prefix, final Digester digester) {
		populateDigester(xmlState, false, prefix, digester);
	}
	
	public static void populateDigester(final XMLState xmlState, boolean rootElement, String prefix, final Digester digester) {
		prefix += "RelationshipMasters";
		// rules for this path are already registered (recursive element structure)
		if (xmlState.getPrefixLoopState(prefix)) {
			return;
		}
		// Marking the path before registering child rules means a later call for the same path
		// returns at once instead of adding the rules twice.
		xmlState.setPrefixLoopState(prefix,true);
		digester.addObjectCreate(prefix, RelationshipMasters.class);
		digester.addSetProperties(prefix);
		if (!rootElement) {
			digester.addSetNext(prefix, "setRelationshipMasters");
		}
		RelationshipMaster.populateDigester(xmlState,prefix+"/",digester);
	}
	
	private final List<RelationshipMaster> relationshipMasters = new ArrayList<RelationshipMaster>();
	
	/**
	 * Returns the backing list itself, so changes made through it show up in the next toXML.
	 */
	public List<RelationshipMaster> getRelationshipMaster() {
		return this.relationshipMasters;
	}
	
	public void addRelationshipMaster(final RelationshipMaster t) {
		this.relationshipMasters.add(t);
	}

	public RelationshipMaster addNewRelationshipMaster() {
		RelationshipMaster t = new RelationshipMaster();
		this.relationshipMasters.add(t);
		return t;
	}

	@Override
	public void toXML(final boolean rootElement, int indent, final XMLStreamWriter xmlStreamWriter) {
		try {
			writeNamespacedStartElement(indent++, xmlStreamWriter,"RelationshipMasters", "https://www.raldaro.com/erwin/di/xml/common/relationshipmasters","relm");
			if (rootElement) {
				writeNamespaces(com.raldaro.xml.sm.Namespaces.getInstance(), xmlStreamWriter);
			}

			for (RelationshipMaster t : this.relationshipMasters) {
				t.toXML(false, indent, xmlStreamWriter);
			}

			indent--;
			writeEndElement(indent, xmlStreamWriter);
		}
		catch (XMLStreamException e) {
			LOGGER.log(java.util.logging.Level.SEVERE, null, e);
		}
	}

}
