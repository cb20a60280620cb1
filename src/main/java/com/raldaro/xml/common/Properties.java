/*
 * Reads and writes a Properties element holding an ordered list of Property entries. Rules are
 * registered under two patterns: the path given by the caller, and a wildcard path for a
 * Properties element nested inside any Property, so nested property lists are read as well.
 * populateDigesterWithPrefix takes the full pattern and does the once-per-pattern registration for
 * both.
 */
package com.raldaro.xml.common;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Properties extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Properties.class.getName());
    private final List<Property> properties = new ArrayList<>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        populateDigesterWithPrefix(xmlState, rootElement, prefix + "Properties", digester);
        // The wildcard pattern is a fixed string, so its loop-state key is the same on every call;
        // after the first call it is skipped, while each new caller prefix still gets its own
        // rules.
        populateDigesterWithPrefix(xmlState, false, "*/Property/Properties", digester);
    }

    public static void populateDigesterWithPrefix(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, Properties.class);
        digester.addSetProperties(prefix);
        if (!rootElement) {
            // The wildcard registration passes false, so a nested Properties is always handed to
            // the setProperties of the object created for its enclosing Property element.
            digester.addSetNext(prefix, "setProperties");
        }
        Property.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            writeNamespacedStartElement(indent++, xmlStreamWriter, "Properties", "https://www.vendor.example/modeler/di/xml/common/properties", "prop");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            for (Property p : properties) {
                p.toXML(false, indent, xmlStreamWriter);
            }
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    /**
     * @return the value of properties
     */
    public List<Property> getProperties() {
        return properties;
    }

    public void addProperty(Property p) {
        properties.add(p);
    }

    public Property addNewProperty() {
        Property p = new Property();
        properties.add(p);
        return p;
    }

}
