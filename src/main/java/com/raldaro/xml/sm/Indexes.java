/*
 * Holds the top-level collection of Index beans for the Indexes XML element. populateDigester
 * builds the rule chain Indexes, Index, IndexColumns, IndexColumn by appending each element name
 * and a slash to the prefix. With an empty prefix, the deepest pattern is
 * "Indexes/Index/IndexColumns/IndexColumn". toXML writes the same tree depth-first, with each
 * level indented one step deeper.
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

public class Indexes extends XMLBase
{

    private static final Logger LOGGER = Logger.getLogger(Indexes.class.getName());

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester)
    {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester)
    {
        prefix += "Indexes";

        if (xmlState.getPrefixLoopState(prefix))
        {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Indexes.class);
        digester.addSetProperties(prefix);
        if (!rootElement)
        {
            // When nested, the parsed collection is handed to the parent's setIndexes.
            digester.addSetNext(prefix, "setIndexes");
        }
        // The Index rules are registered under "Indexes/", so each parsed Index reaches this
        // object through addIndex.
        Index.populateDigester(xmlState, prefix + "/", digester);
    }

    public List<Index> getIndex()
    {
        return index;
    }

    public void addIndex(Index t)
    {
        this.index.add(t);
    }

    public Index addNewIndex()
    {
        Index index = new Index();
        this.index.add(index);
        return index;
    }

    /**
     * The list is created once and only grows through addIndex and addNewIndex.
     */
    private final List<Index> index = new ArrayList<Index>();

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter)
    {
        try
        {
            int w_indent = indent;
            writeNamespacedStartElement(w_indent++, xmlStreamWriter, "Indexes",
                "https://www.vendor.example/dm/di/xml/sm/indexes", "index");
            // Namespace declarations appear only on the root element.
            if (rootElement)
            {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            for (Index item : index)
            {
                // Each index is written one level deeper than this element, as a non-root element,
                // in list order.
                item.toXML(false, w_indent, xmlStreamWriter);
            }

            writeEndElement(--w_indent, xmlStreamWriter);

        }
        catch (XMLStreamException e)
        {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

}
