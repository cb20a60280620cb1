/*
 * Carries two decimal effort figures and a free-text note, read from and written to an
 * ActualLevelOfEffort element in the mapping namespace. populateDigester registers rules that
 * create the object, apply attributes, and attach it to the parent through setActualLevelOfEffort
 * when it is not the root. It also copies the body text of the MappingEffort, ETLEffort and Notes
 * children into bean properties. toXML writes those three children back, in the same order, inside
 * the element.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ActualLevelOfEffort extends XMLBase {
	private final static java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(ActualLevelOfEffort.class.getName());


	public static void populateDigester(final XMLState xmlState, final String prefix, final Digester digester) {
		populateDigester(xmlState, false, prefix, digester);
	}

	public static void populateDigester(final XMLState xmlState, boolean rootElement, String prefix, final Digester digester) {
		prefix += "ActualLevelOfEffort";
		// rules for this path are already registered (recursive element structure)
		if (xmlState.getPrefixLoopState(prefix)) {
			return;
		}
		xmlState.setPrefixLoopState(prefix,true);
		digester.addObjectCreate(prefix, ActualLevelOfEffort.class);
		digester.addSetProperties(prefix);
		if (!rootElement) {
			digester.addSetNext(prefix, "setActualLevelOfEffort");
		}
		digester.addBeanPropertySetter(prefix + "/MappingEffort", "mappingEffort");
		// The property name etlEffort resolves to the setter setEtlEffort, so the ETLEffort
		// element text reaches this object's etlEffort field after conversion from text to
		// BigDecimal.
		digester.addBeanPropertySetter(prefix + "/ETLEffort", "etlEffort");
		digester.addBeanPropertySetter(prefix + "/Notes", "notes");
	}

	private BigDecimal mappingEffort;

	private BigDecimal etlEffort;

	private String notes;
	@Override
	public void toXML(final boolean rootElement, int indent, final XMLStreamWriter xmlStreamWriter) {
		try {
			// The start element is written at the caller's indent, and indent is then raised by
			// one, so the three children sit one level deeper. The decrement before
			// writeEndElement puts the closing tag back at the caller's level: called with 2, the
			// levels are 2, 3, 3, 3, 2.
			writeNamespacedStartElement(indent++, xmlStreamWriter,"ActualLevelOfEffort", "https://www.raldaro.com/erwin/di/xml/mm/mapping","map");
			if (rootElement) {
				writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
			}
			writeBigDecimalElement(indent, xmlStreamWriter, "MappingEffort", this.getMappingEffort());
			writeBigDecimalElement(indent, xmlStreamWriter, "ETLEffort", this.getETLEffort());
			writeElement(indent, xmlStreamWriter, "Notes", this.notes);
			indent--;
			writeEndElement(indent, xmlStreamWriter);
		}
		catch (XMLStreamException e) {
			LOGGER.log(java.util.logging.Level.SEVERE, null, e);
		}
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(final String notes) {
		this.notes = notes;
	}

	public BigDecimal getMappingEffort() {
		return this.mappingEffort;
	}

	public void setMappingEffort(final BigDecimal mappingEffort) {
		this.mappingEffort = mappingEffort;
	}

	public BigDecimal getETLEffort() {
		return this.etlEffort;
	}

	public void setEtlEffort(final BigDecimal etlEffort) {
		this.etlEffort = etlEffort;
	}

}
