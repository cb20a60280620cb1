/*
 * Maps an index element with Owner, Name, Type and Uniqueness text children and an optional
 * IndexColumns child between XML and a Java bean. The static populateDigester registers Digester
 * rules that build an Index during parsing and then passes rule registration down to IndexColumns.
 * toXML writes the same shape back out through an XMLStreamWriter. Parsing fills the bean through
 * its setters and through addIndex on the enclosing object, while writing reads the fields
 * directly.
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
 * Wraps an Index
 */
public class Index extends XMLBase
{

    private static final Logger LOGGER = Logger.getLogger(Index.class.getName());

    /**
     * Registers rules for an Index nested inside a parent, so the parsed object is handed to the
     * parent's addIndex.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester)
    {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester)
    {
        // With prefix "Indexes/" the pattern becomes "Indexes/Index", and the child patterns
        // become "Indexes/Index/Owner" and so on.
        prefix += "Index";

        // The flag for this pattern in the shared XMLState keeps the same rules from being added
        // twice when a prefix is reached again.
        if (xmlState.getPrefixLoopState(prefix))
        {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Index.class);
        digester.addSetProperties(prefix);
        // A root Index has no object beneath it on the Digester stack to attach to, so addSetNext
        // is registered only when it is nested.
        if (!rootElement)
        {
            digester.addSetNext(prefix, "addIndex");
        }
        digester.addBeanPropertySetter(prefix + "/Owner", "owner");
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Type", "type");
        digester.addBeanPropertySetter(prefix + "/Uniqueness", "uniqueness");

        IndexColumns.populateDigester(xmlState, prefix + "/", digester);
    }

    public int getId()
    {
        return this.id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getTableId()
    {
        return this.tableId;
    }

    public void setTableId(int tableId)
    {
        this.tableId = tableId;
    }

    public String getOwner()
    {
        return this.owner;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getType()
    {
        return this.type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getUniqueness()
    {
        return this.uniqueness;
    }

    public void setUniqueness(String uniqueness)
    {
        this.uniqueness = uniqueness;
    }

    public IndexColumns getIndexColumns()
    {
        return this.indexColumns;
    }

    public void setIndexColumns(IndexColumns indexColumns)
    {
        this.indexColumns = indexColumns;
    }

    /**
     * Replaces any existing IndexColumns with an empty one and returns it so the caller can add
     * columns.
     */
    public IndexColumns addNewIndexColumns()
    {
        this.setIndexColumns(new IndexColumns());
        return this.getIndexColumns();
    }

    // encapsulated members

    private int id;

    /**
     * Neither tableId nor id is written by toXML or set from a child element, though
     * addSetProperties can fill them from same-named attributes.
     */
    private int tableId;

    private String owner = "";

    private String name = "";

    private String type = "";

    private String uniqueness = "";

    private IndexColumns indexColumns;

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter)
    {
        try
        {
            // The post-increment writes the start tag at indent and the children one level deeper,
            // and the pre-decrement before the end tag returns to indent; for example, indent 2
            // puts both tags at 2 and the children at 3.
            int w_indent = indent;
            writeNamespacedStartElement(w_indent++, xmlStreamWriter, "Index",
                "https://www.vendor.example/dm/di/xml/sm/indexes", "index");
            // Namespace declarations are written only on the outermost element, and nested
            // children are always called with false.
            if (rootElement)
            {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            writeElement(w_indent, xmlStreamWriter, "Owner", owner);
            writeElement(w_indent, xmlStreamWriter, "Name", name);
            writeElement(w_indent, xmlStreamWriter, "Type", type);
            writeElement(w_indent, xmlStreamWriter, "Uniqueness", uniqueness);

            // A null or empty column collection produces no IndexColumns element at all.
            if (indexColumns != null && !indexColumns.getIndexColumn().isEmpty())
            {
                indexColumns.toXML(false, w_indent, xmlStreamWriter);
            }

            writeEndElement(--w_indent, xmlStreamWriter);

        }
        catch (XMLStreamException e)
        {
            // Write errors are logged and swallowed, so callers never see an exception.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }
}
