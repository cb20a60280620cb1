/*
 * A container for a list of Catalog beans, read by Digester and written back by toXML inside a
 * namespaced Catalogs element. populateDigester registers this element under prefix + "Catalogs"
 * once per XMLState and then hands Catalog the same path with a trailing slash for its own rules.
 * No addSetNext rule is registered here, so a parsed Catalogs object is not attached to a parent
 * object.
 */
package com.raldaro.xml.bgm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Catalogs extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(Catalogs.class.getName());

    /**
     * The list starts empty; setCatalogs stores the given list reference itself, and a null there
     * would make addCatalog and toXML throw.
     */
    private List<Catalog> catalogs = new ArrayList<Catalog>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRootElement, String prefix, Digester digester) {
        String prefix_ = prefix + "Catalogs";
        if (xmlState.getPrefixLoopState(prefix_)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix_, true);
        digester.addObjectCreate(prefix_, Catalogs.class);
        digester.addSetProperties(prefix_);
        Catalog.populateDigester(xmlState, prefix_ + "/", digester);
    }

    public List<Catalog> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<Catalog> catalogs) {
        this.catalogs = catalogs;
    }

    public void addCatalog(Catalog e) {
        // Appends in call order, and toXML writes the catalogs in that order.
        catalogs.add(e);
    }

    public Catalog addNewCatalog() {
        // Creates an empty Catalog, already added to the list, for the caller to fill.
        Catalog catalog = new Catalog();
        catalogs.add(catalog);
        return catalog;
    }

    @Override
    public void toXML(boolean isRootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // The start tag is written at the current indent, and each catalog is written one
            // level deeper; an empty list gives just the open and close tags.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "Catalogs", "https://www.vendor.example/di/xml/bgm/catalogs", "cat");
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            for (Catalog catalog : catalogs) {
                catalog.toXML(false, indent, xmlStreamWriter);
            }
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            // Stream errors are logged and swallowed, so the output may end without the closing
            // tag.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
}
