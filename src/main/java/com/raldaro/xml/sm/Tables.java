/*
 * Holds a list of Table records under one Tables element. populateDigester registers creation of a
 * Tables object at its path, hands it to the enclosing object through setTables when not at the
 * root, and delegates the children to Table's rules. toXML writes the start element, then each
 * Table in list order, then the end element.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Tables extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(com.raldaro.xml.sm.Tables.class.getName());

    public static void populateDigester(XMLState xmlState, final String prefix,final Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix,final Digester digester) {
        // "Tables" is appended to the caller's path, and Table's rules receive that path plus "/",
        // e.g. "Tables/".
        prefix += "Tables";

        // A path already marked in this XMLState returns before any rule is added a second time.
        if(xmlState.getPrefixLoopState(prefix)){
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, com.raldaro.xml.sm.Tables.class);
        digester.addSetProperties(prefix);
        if(!rootElement) {
            // At the end tag Digester passes this Tables to setTables on the object beneath it on
            // the stack; a root Tables is passed to no parent.
            digester.addSetNext(prefix, "setTables");
        }

        Table.populateDigester(xmlState, prefix +"/", digester);
    }

    /**
     * The list is final and has no setter, so it can only grow through addTable, addNewTable or
     * the list returned by getTable.
     */
    private final List<Table> table = new ArrayList<>();

    public List<Table> getTable() {
        return table;
    }

    public void addTable(Table table) {
        this.table.add(table);
    }

    /**
     * Creates an empty Table, appends it and returns it for the caller to fill in.
     */
    public Table addNewTable() {
        Table table = new Table();
        this.table.add(table);
        return table;
    }

    @Override
    public void toXML(final boolean rootElement, int nsLevel, final XMLStreamWriter xmlStreamWriter) {
        try {
            final String elementName = "Tables";

            // The start tag is written at the caller's level and each Table one level deeper; the
            // decrement below brings the end tag back to that level.
            writeNamespacedStartElement(nsLevel++, xmlStreamWriter, elementName, "https://schemas.example/xml/sm/tables", "tab");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            for (Table table : this.table) {
                // Nested tables get rootElement false, so namespaces are declared only once, on
                // this element when it is the root.
                table.toXML(false, nsLevel, xmlStreamWriter);
            }

            nsLevel--;
            writeEndElement(nsLevel, xmlStreamWriter);
        } catch (XMLStreamException xse) {
            // Errors from the writer are logged at SEVERE and not rethrown.
            LOGGER.log(Level.SEVERE, null, xse);
        }
    }
}
