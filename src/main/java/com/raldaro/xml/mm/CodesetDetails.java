/*
 * Holds a single mapping name and maps it to and from a CodesetDetails element in the mapping
 * namespace. populateDigester registers rules that create the object, copy attributes, and attach
 * it to the parent through setCodesetDetails unless it is the root. The rules also set mappingName
 * from the text of the MappingName child, and toXML writes that child back inside the element.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class CodesetDetails extends XMLBase {
	private final static java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(CodesetDetails.class.getName());


	public static void populateDigester(final XMLState xmlState, final String prefix, final Digester digester) {
		populateDigester(xmlState, false, prefix, digester);
	}

	public static void populateDigester(final XMLState xmlState, boolean rootElement, String prefix, final Digester digester) {
		prefix += "CodesetDetails";
		// rules for this path are already registered (recursive element structure)
		if (xmlState.getPrefixLoopState(prefix)) {
			return;
		}
		xmlState.setPrefixLoopState(prefix,true);
		digester.addObjectCreate(prefix, CodesetDetails.class);
		digester.addSetProperties(prefix);
		if (!rootElement) {
			digester.addSetNext(prefix, "setCodesetDetails");
		}
		digester.addBeanPropertySetter(prefix + "/MappingName", "mappingName");
	}

	private String mappingName;
	@Override
	public void toXML(final boolean rootElement, int indent, final XMLStreamWriter xmlStreamWriter) {
		try {
			// indent is passed before it is incremented, so the element opens at the caller's
			// level and MappingName is written one level deeper.
			writeNamespacedStartElement(indent++, xmlStreamWriter,"CodesetDetails", "https://www.raldaro.com/erwin/di/xml/mm/mapping","map");
			if (rootElement) {
				writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
			}
			writeElement(indent, xmlStreamWriter, "MappingName", this.mappingName);
			indent--;
			writeEndElement(indent, xmlStreamWriter);
		}
		catch (XMLStreamException e) {
			// A write failure is logged and not rethrown, so the caller carries on without knowing
			// the element may be incomplete.
			LOGGER.log(java.util.logging.Level.SEVERE, null, e);
		}
	}

	public String getMappingName() {
		return this.mappingName;
	}

	public void setMappingName(final String mappingName) {
		this.mappingName = mappingName;
	}

}
