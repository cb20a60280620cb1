/*
 * Components wraps an ordered list of Component entries for XML reading and writing.
 * populateDigester registers the element, links it to its parent through setComponents, and then
 * registers the per-Component rules beneath it. toXML writes the wrapper element and then calls
 * each Component's toXML in list order, one indent level deeper.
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

public class Components extends XMLBase {

	private static final Logger LOGGER = Logger.getLogger(Components.class.getName());

	private final List<Component> components = new ArrayList<>();

	public static void populateDigester(XMLState xmlState, String path, Digester digester) {
		populateDigester(xmlState, false, path, digester);
	}

	/**
	 * The pattern becomes the caller's prefix plus "Components", and this same string is used as
	 * the key for the check that rules are registered only once.
	 */
	public static void populateDigester(XMLState xmlState, boolean isRoot, String path, Digester digester) {
		path += "Components";

		if (xmlState.getPrefixLoopState(path))
			return;

		xmlState.setPrefixLoopState(path, true);
		digester.addObjectCreate(path, Components.class);
		digester.addSetProperties(path);
		if (!isRoot) {
			// When the Components element closes, the setNext rule hands it to setComponents on
			// the parent, which for Dashboard replaces that Dashboard's Components.
			digester.addSetNext(path, "setComponents");
		}

		// The child prefix ends in "/" so Component can append its own element name to it.
		Component.populateDigester(xmlState, path + "/", digester);
		
	}

	@Override
	public void toXML(boolean isRoot, int indent, XMLStreamWriter xmlStreamWriter) {
		try {
			writeNamespacedStartElement(indent++, xmlStreamWriter, "Components", "https://www.vendor.example/modeler/di/xml/repm/common", "prop");
			if (isRoot) {
				writeNamespaces( Namespaces.getInstance(), xmlStreamWriter);
			}
			// Components are written in insertion order, which matches the parse order when the
			// list was filled by the Digester.
			for (Component component : components) {
				component.toXML(false, indent, xmlStreamWriter);
			}
			// The end tag is written at the indent of the start tag.
			writeEndElement(--indent, xmlStreamWriter);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}
	
	public List<Component> getComponents() { return components; }
	
	public void addComponent(Component c) {
		components.add(c);
	}
	
	/**
	 * The new Component is added to the list before it is returned, so fields set on it later
	 * appear in the output.
	 */
	public Component addNewComponent() {
		Component component = new Component();
		components.add(component);
		return component;
	}
	
}
