/*
 * Holds the planned effort for a mapping: two decimal amounts and a free-text note.
 * populateDigester registers rules that read them from the MappingEffort, ETLEffort and Notes
 * child elements. toXML writes them back in that order under a PlannedLevelOfEffort element in the
 * mapping namespace.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class PlannedLevelOfEffort extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(PlannedLevelOfEffort.class.getName());

    /**
     * This amount and etlEffort are decimals, so text such as "2.5" is read as an exact value
     * rather than a binary floating-point number.
     */
    private BigDecimal mappingEffort;

    private BigDecimal etlEffort;

    private String notes;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        prefix += "PlannedLevelOfEffort";
        if (xmlState.getPrefixLoopState(prefix))
            return;
        xmlState.setPrefixLoopState(prefix, true);

        // Create PlannedLevelOfEffort in Digester stack and config
        digester.addObjectCreate(prefix, PlannedLevelOfEffort.class);
        digester.addSetProperties(prefix);

        // When nested, the parent receives the object through setPlannedLevelOfEffort; as the root
        // it stays on the stack as the parse result.
        if (!rootElement)
            digester.addSetNext(prefix, "setPlannedLevelOfEffort");

        // Config simple properties
        digester.addBeanPropertySetter(prefix + "/MappingEffort", "mappingEffort");
        // The ETLEffort element is bound to the bean property etlEffort, which is written through
        // setEtlEffort. Renaming that setter changes the property name and stops this value from
        // being read.
        digester.addBeanPropertySetter(prefix + "/ETLEffort", "etlEffort");
        digester.addBeanPropertySetter(prefix + "/Notes", "notes");
    }

    @Override
    public void toXML(boolean rootElement, int indentLevel, XMLStreamWriter xmlStreamWriter) {
        try {
            // The start tag is at the caller's level and the three values one level deeper, before
            // the decrement restores the level for the end tag.
            this.writeNamespacedStartElement(indentLevel++, xmlStreamWriter, "PlannedLevelOfEffort", "https://www.datatools.example/modeler/di/xml/mm/mapping", "map");
            if (rootElement) {
                this.writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            this.writeBigDecimalElement(indentLevel, xmlStreamWriter, "MappingEffort", this.getMappingEffort());
            // Reads through getETLEffort, whose name differs in case from the setter; both use the
            // same etlEffort field.
            this.writeBigDecimalElement(indentLevel, xmlStreamWriter, "ETLEffort", this.getETLEffort());
            this.writeElement(indentLevel, xmlStreamWriter, "Notes", notes);
            indentLevel--;
            writeEndElement(indentLevel, xmlStreamWriter);
        } catch (XMLStreamException se) {
            PlannedLevelOfEffort.LOGGER.log(Level.SEVERE, null, se);
        }
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public BigDecimal getMappingEffort() {
        return this.mappingEffort;
    }

    public void setMappingEffort(BigDecimal mappingEffort) {
        this.mappingEffort = mappingEffort;
    }

    public BigDecimal getETLEffort() {
        return this.etlEffort;
    }

    /**
     * Under JavaBeans naming this setter defines the property etlEffort, the name the Digester
     * rule above uses, while getETLEffort defines a separate property named ETLEffort.
     */
    public void setEtlEffort(BigDecimal etlEffort) {
        this.etlEffort = etlEffort;
    }
}
