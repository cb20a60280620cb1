/*
 * Holds an ordered list of Column entries, fills it from XML through Commons Digester rules and
 * writes it back out with a StAX writer. populateDigester registers rules for the "Columns"
 * pattern under the given key and then passes the child path to Column, sharing one XMLState
 * across calls. addColumn numbers entries that have no insert order yet, and toXML writes the
 * wrapper element followed by each column in list order.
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

public class Columns extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Columns.class.getName());

    public Columns() {
        
    }
    
    public static void populateDigester(XMLState status, String key, Digester digester) {
        populateDigester(status, false, key, digester);
    }

    public static void populateDigester(XMLState status, boolean includeNamespace, String key, Digester digester) {
        key += "Columns";
        // After the state marks this pattern as done, a repeat call returns here without
        // registering the same rules a second time.
        if (status.getPrefixLoopState(key)) {
            return;
        }
        status.setPrefixLoopState(key, true);
        digester.addObjectCreate(key, Columns.class);
        digester.addSetProperties(key);
        // When includeNamespace is true, no addSetNext rule is added, so the parsed Columns is not
        // handed to the object beneath it on the Digester stack.
        if (includeNamespace == false) digester.addSetNext(key, "setColumns");
        
        Column.populateDigester(status, key + "/", digester);
        
    }
    
    public List<Column> getColumn() {
        return this.column;
    }
    
    public void addColumn(Column column) {
        this.column.add(column);
        // An insert order of zero or less becomes the new 1-based list position: adding a column
        // with order 0 to a list that already holds two sets its order to 3.
        if (column.getInsertOrder() <= 0) {
            column.setInsertOrder(this.column.size());
        }
    }
    
    /**
     * Unlike addColumn, this leaves the new column's insert order untouched.
     */
    public Column addNewColumn() {
        Column x = new Column();
        this.column.add(x);
        return x;
    }
    
    @Override
    public void toXML(boolean publicOnly, int level, XMLStreamWriter writer) {
        try {
            // level++ passes the current depth to the start tag and moves the children one level
            // deeper; the later --level restores it for the end tag.
            writeNamespacedStartElement(level++, writer, "Columns", "https://schemas.example/di/xml/sm/columns", "col");
            if (publicOnly) writeNamespaces(Namespaces.getInstance(), writer);
            for (Column r: column) {
                r.toXML(false, level, writer);
            }
            writeEndElement(--level, writer);
        } catch(XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    private final List<Column> column = new ArrayList<>();}
