/*
 * Holds one text value that Digester reads from the SpecificationArtifacts child element and that
 * toXML writes back inside a namespaced SpecificationArtifactDetails element. Rules are registered
 * once per prefix in XMLState, and a nested instance is passed to its parent through
 * setSpecificationArtifactDetails.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * SpecificationArtifactDetails SpecificationArtifacts
 */
public class SpecificationArtifactDetails extends XMLBase {

	private final static Logger LOGGER = Logger.getLogger(SpecificationArtifactDetails.class.getName());

	private String specificationArtifacts; // String SpecificationArtifacts

	public static void populateDigester(XMLState xMLState, String prefix, Digester digester) {
		populateDigester(xMLState, false, prefix, digester);
	}

	public static void populateDigester(XMLState xMLState, boolean is_root, String prefix, Digester digester) {
		prefix += "SpecificationArtifactDetails";
		// The flag is set before the rules are added, so a repeat call with the same prefix adds
		// nothing.
		if (xMLState.getPrefixLoopState(prefix)) {
			return;
		}
		xMLState.setPrefixLoopState(prefix, true);
		digester.addObjectCreate(prefix, SpecificationArtifactDetails.class);
		digester.addSetProperties(prefix);
		if (!is_root) {
			// Skipped for a root element, whose instance has no parent on the Digester stack.
			digester.addSetNext(prefix, "setSpecificationArtifactDetails");
		}
		digester.addBeanPropertySetter(prefix + "/SpecificationArtifacts", "specificationArtifacts");
	}

	@Override
	public void toXML(boolean is_root, int nesting, XMLStreamWriter writer) {
		try {
			writeNamespacedStartElement(nesting++, writer, "SpecificationArtifactDetails", "https://tooling.example/di/xml/mm/mapping", "map");
			if (is_root) {
				writeNamespaces(Namespaces.getInstance(), writer);
			}
			// Reads the field directly, so whatever the setter last stored is written, including a
			// value left null when nothing was parsed.
			writeElement(nesting, writer, "SpecificationArtifacts", specificationArtifacts);
			nesting--;
			writeEndElement(nesting, writer);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}

	public String getSpecificationArtifacts() {
		return specificationArtifacts;
	}

	public void setSpecificationArtifacts(String specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

}
