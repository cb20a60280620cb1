/*
 * Wraps a single RDMReferenceTable text value in an RDMReferenceTableDetails element and converts
 * it both ways. toXML writes it in the mapping namespace, and populateDigester adds rules that
 * create the object, pass it to the parent's setRDMReferenceTableDetails and fill the text from
 * the child element.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class RDMReferenceTableDetails extends XMLBase {
    private final static Logger LOGGER = Logger.getLogger(RDMReferenceTableDetails.class.getName());
    /**
     * The bean property name is taken from setrDMReferenceTable; since its first letter is lower
     * case, JavaBeans introspection leaves it as rDMReferenceTable, which matches the digester
     * rule.
     */
    private String rDMReferenceTable;

    public static void populateDigester(XMLState xmlState, final String prefix, final Digester digester) {
        populateDigester(xmlState,  false,  prefix, digester);
    }
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, final Digester digester) {
        prefix += "RDMReferenceTableDetails";
        if(xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, RDMReferenceTableDetails.class);
        digester.addSetProperties(prefix);
        if(!rootElement) {
            digester.addSetNext(prefix, "setRDMReferenceTableDetails");
        }
        digester.addBeanPropertySetter(prefix + "/RDMReferenceTable","rDMReferenceTable");
    }

    @Override
    public void toXML(boolean rootElement, int level, XMLStreamWriter xmlStreamWriter) {
        try {
            // Unlike the project classes, this element uses the mapping namespace URI with prefix
            // "map".
            writeNamespacedStartElement(level++, xmlStreamWriter, "RDMReferenceTableDetails", "https://xml.vendor.example/di/xml/mm/mapping","map");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            writeElement(level, xmlStreamWriter, "RDMReferenceTable", rDMReferenceTable);
            level--;
            writeEndElement(level, xmlStreamWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public String getrDMReferenceTable() {
        return rDMReferenceTable;
    }

    public void setrDMReferenceTable(String rDMReferenceTable) {
        this.rDMReferenceTable = rDMReferenceTable;
    }
}
