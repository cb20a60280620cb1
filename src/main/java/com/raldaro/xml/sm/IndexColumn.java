/*
 * Maps one index column, with ColumnName, SortOrder and OrdinalPosition children, between XML and
 * a bean. populateDigester adds parse rules that create the object and set its properties from
 * element text, and toXML writes the same three elements in that order. IndexColumns drives both
 * paths: its rules call this registration, and its toXML calls this one for each list item.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Wraps a IndexColumn
 */
public class IndexColumn extends XMLBase
{
    private static final Logger LOGGER = Logger.getLogger(IndexColumn.class.getName());

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester)
    {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester)
    {
        // With prefix "Indexes/Index/IndexColumns/" the pattern becomes that path followed by
        // "IndexColumn".
        prefix += "IndexColumn";

        // Registration is skipped when this pattern is already marked in the shared XMLState.
        if (xmlState.getPrefixLoopState(prefix))
        {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, IndexColumn.class);
        digester.addSetProperties(prefix);
        // When the element closes, a nested column is passed to the enclosing object's
        // addIndexColumn; a root column has no parent to receive it.
        if (!rootElement)
        {
            digester.addSetNext(prefix, "addIndexColumn");
        }
        digester.addBeanPropertySetter(prefix + "/ColumnName", "columnName");
        digester.addBeanPropertySetter(prefix + "/SortOrder", "sortOrder");
        // Digester converts the body text to int when it sets the property, and the value stays 0
        // when the element is absent.
        digester.addBeanPropertySetter(prefix + "/OrdinalPosition", "ordinalPosition");
    }

    public String getColumnName()
    {
        return this.columnName;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public String getSortOrder()
    {
        return this.sortOrder;
    }

    public void setSortOrder(String sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public int getOrdinalPosition()
    {
        return this.ordinalPosition;
    }

    public void setOrdinalPosition(int ordinalPosition)
    {
        this.ordinalPosition = ordinalPosition;
    }

    // encapsulated members

    private String columnName = "";
    /**
     * The text fields start as empty strings, so toXML passes empty strings rather than null when
     * nothing was set.
     */
    private String sortOrder = "";
    private int ordinalPosition;

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter)
    {
        try
        {
            int w_indent = indent;

            // The start tag uses the indexcol prefix, which it shares with IndexColumns, and the
            // children are indented one level deeper.
            writeNamespacedStartElement(w_indent++, xmlStreamWriter, "IndexColumn",
                "https://www.vendor.example/dm/di/xml/sm/indexcolumns", "indexcol");
            if (rootElement)
            {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            writeElement(w_indent, xmlStreamWriter, "ColumnName", columnName);
            writeElement(w_indent, xmlStreamWriter, "SortOrder", sortOrder);
            // The position is written through the int writer rather than as text.
            writeIntElement(w_indent, xmlStreamWriter, "OrdinalPosition", ordinalPosition);

            writeEndElement(--w_indent, xmlStreamWriter);
        }
        catch (XMLStreamException e)
        {
            // Stream errors are only logged, and the method returns normally.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

}
