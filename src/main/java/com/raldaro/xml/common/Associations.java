/*
 * Collects Association entries under an Associations element for reading and writing.
 * populateDigester registers rules for this element and nests the Association rules under its
 * path. Association's own rules hand each parsed entry to addAssociation, which fills the list in
 * document order. toXML writes each entry in that same order between the namespaced tags.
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

public class Associations extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Associations.class.getName());
    private final List<Association> association = new ArrayList<>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        prefix += "Associations";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, Associations.class);
        digester.addSetProperties(prefix);
        if (!rootElement) {
            digester.addSetNext(prefix, "setAssociations");
        }
        // The trailing slash yields child patterns ending in Associations/Association, so only
        // Association elements directly inside this one match.
        Association.populateDigester(xmlState, prefix + "/", digester);
    }


    /**
     *
     * @return the value of association
     */
    public List<Association> getAssociation() {
        // Returns the live list, so adding through it has the same effect as addAssociation.
        return association;
    }

    public void addAssociation(Association o) {
        association.add(o);
    }

    public Association addNewAssociation() {
        Association o = new Association();
        association.add(o);
        return o;
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            writeNamespacedStartElement(indent++, xmlStreamWriter, "Associations", "https://www.vendor.example/modeler/di/xml/sm/associations", "associated");
            if (rootElement) {
                writeNamespaces(com.raldaro.xml.sm.Namespaces.getInstance(), xmlStreamWriter);
            }

            for (Association o : association) {
                // Each entry writes its own start and end tags at the incremented indent, and
                // false keeps it from repeating the namespace declarations.
                o.toXML(false, indent, xmlStreamWriter);
            }

            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }
}
