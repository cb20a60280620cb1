/*
 * Holds the ordered list of IndexColumn beans for one index and maps it to an IndexColumns XML
 * element. populateDigester registers rules that create the holder and attach it to the enclosing
 * Index through setIndexColumns. It then registers the IndexColumn rules beneath it so that each
 * parsed column is appended by addIndexColumn. toXML writes the wrapper and delegates to each
 * column in list order.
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

/**
 * A collection of index columns
 */
public class IndexColumns extends XMLBase
{

    private static final Logger LOGGER = Logger.getLogger(IndexColumns.class.getName());

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester)
    {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester)
    {
        prefix += "IndexColumns";

        // The shared XMLState flag ends registration if this pattern was already handled.
        if (xmlState.getPrefixLoopState(prefix))
        {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, IndexColumns.class);
        digester.addSetProperties(prefix);
        if (!rootElement)
        {
            // A nested holder replaces whatever IndexColumns the parent held before.
            digester.addSetNext(prefix, "setIndexColumns");
        }

        IndexColumn.populateDigester(xmlState, prefix + "/", digester);
    }

    /**
     * Returns the live list field, so changes made by callers alter what toXML writes; Index
     * checks this list's emptiness before writing.
     */
    public List<IndexColumn> getIndexColumn()
    {
        return indexColumn;
    }

    public void addIndexColumn(IndexColumn t)
    {
        this.indexColumn.add(t);
    }

    /**
     * Appends a new default column and returns it for the caller to fill.
     */
    public IndexColumn addNewIndexColumn()
    {
        IndexColumn indexColumn = new IndexColumn();
        this.indexColumn.add(indexColumn);
        return indexColumn;
    }

    private final List<IndexColumn> indexColumn = new ArrayList<IndexColumn>();

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter)
    {
        try
        {
            int w_indent = indent;

            writeNamespacedStartElement(w_indent++, xmlStreamWriter, "IndexColumns",
                "https://www.vendor.example/dm/di/xml/sm/indexcolumns", "indexcol");
            if (rootElement)
            {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // Columns are written in insertion order, which is parse order when Digester filled
            // the list; an empty list still yields an empty wrapper when this method is called
            // directly.
            for (IndexColumn item : indexColumn)
            {
                item.toXML(false, w_indent, xmlStreamWriter);
            }

            writeEndElement(--w_indent, xmlStreamWriter);

        }
        catch (XMLStreamException e)
        {
            // Errors are logged and not rethrown.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }
}
