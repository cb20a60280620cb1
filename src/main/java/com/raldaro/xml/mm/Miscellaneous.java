package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Miscellaneous part of a mapping or of a mapping row; for a row it carries the row order, by which an import finds the row again.
 */
public class Miscellaneous extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(Miscellaneous.class.getName());
    private BigDecimal rowOrder;

    /**
     * Nested form: the created object is passed to the parent by setMiscellaneous.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Rules are registered once per prefix; each child element sets the property of its name.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        // Rules are keyed by the full element path and registered once per path.
        prefix += "Miscellaneous";
        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Miscellaneous.class);
        digester.addSetProperties(prefix);
        if (!rootElement)
            digester.addSetNext(prefix, "setMiscellaneous");

        // The element text is converted to BigDecimal by the bean property setter.
        digester.addBeanPropertySetter(prefix + "/RowOrder", "rowOrder");
    }

    /**
     * Namespaces are written only when this is the root element. An XMLStreamException is logged,
     * not thrown.
     */
    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // The start element takes the current indent, and children are written one level
            // deeper.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "Miscellaneous", "https://www.raldaro.com/erwin/di/xml/mm/mapping", "map");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            // RowOrder is left out when unset, so reading the output back leaves it null.
            if (rowOrder != null) {
                writeBigDecimalElement(indent, xmlStreamWriter, "RowOrder", rowOrder);
            }
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public BigDecimal getRowOrder() {
        return rowOrder;
    }

    public void setRowOrder(BigDecimal rowOrder) {
        this.rowOrder = rowOrder;
    }
}
