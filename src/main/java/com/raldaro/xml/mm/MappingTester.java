/*
 * Holds who a mapping is assigned to for testing and its status, as two text elements. Both are
 * read through Digester rules registered by populateDigester and written back by toXML inside a
 * MappingTester element in the mapping namespace.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class MappingTester extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(MappingTester.class
    .getName());

    private String assignedTo;

    private String status;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        // Appends this element's name to the parent path, so the pattern ends in "MappingTester".
        prefix += "MappingTester";
        if (xmlState.getPrefixLoopState(prefix))
        return;
        xmlState.setPrefixLoopState(prefix, true);

        // Create MappingTester in Digester stack and config
        digester.addObjectCreate(prefix, MappingTester.class);
        digester.addSetProperties(prefix);

        // The enclosing object holds a single tester: setMappingTester is called on it, so a
        // second MappingTester element under the same parent replaces the first.
        if (!rootElement)
            digester.addSetNext(prefix, "setMappingTester");

        // Config simple properties
        digester.addBeanPropertySetter(prefix + "/AssignedTo", "assignedTo");
        // Bean property setters take the text body of the AssignedTo and Status child elements,
        // not attributes, as the two values.
        digester.addBeanPropertySetter(prefix + "/Status", "status");
    }

    @Override
    public void toXML(boolean rootElement, int indentLevel, XMLStreamWriter xmlStreamWriter) {
        try {
            // begin this element
            this.writeNamespacedStartElement(indentLevel++, xmlStreamWriter, "MappingTester", "https://www.datatools.example/modeler/di/xml/mm/mapping", "map");
            // Namespace declarations are added only when this element is the document root.
            if (rootElement) {
                this.writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            // The two values are written one level deeper than the MappingTester start tag, in the
            // order AssignedTo then Status.
            this.writeElement(indentLevel, xmlStreamWriter, "AssignedTo", this.getAssignedTo());
            this.writeElement(indentLevel, xmlStreamWriter, "Status", this.getStatus());
            // end this element
            indentLevel--;
            writeEndElement(indentLevel, xmlStreamWriter);
        } catch (XMLStreamException se) {
            // A stream failure is logged and swallowed, so the caller sees a normal return.
            MappingTester.LOGGER.log(Level.SEVERE, null, se);
        }
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
