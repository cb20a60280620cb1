/*
 * Maps one RelationshipDetail XML element to a bean of eleven string fields and back.
 * populateDigester appends RelationshipDetail to the caller's prefix. It registers rules that
 * create the bean, copy attributes and child element text into its setters, and hand it to the
 * parent through addRelationshipDetail. toXML writes the same element names, in a fixed order,
 * inside a namespaced RelationshipDetail element. Dates and user fields are kept as the raw text
 * read, with no parsing or formatting.
 */
package com.raldaro.xml.common;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class RelationshipDetail extends XMLBase {

    /**
     * Records only the write failures caught in toXML.
     */
    private static final Logger LOGGER = Logger.getLogger(RelationshipDetail.class.getName());
    // Attributes
    private String id;
    private String forwardRelationshipName;
    private String reverseRelationshipName;
    private String description;
    private String displayType;
    private String color;
    private String definedBy;
    private String createdBy;
    private String lastModifiedBy;
    /**
     * Held as text exactly as read; nothing here checks or parses its format.
     */
    private String createdDate;
    private String lastModifiedDate;

    /**
     * Nested form: rootElement false, so the parsed bean is linked to its parent.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester)
    {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Populate a digester with the required objects and methods in order to transform from
     * an XML document to an object representation.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester)
    {
        // Reassigns the parameter to the full pattern; for example,
        // "RelationshipMaster/RelationshipDetails/" becomes
        // "RelationshipMaster/RelationshipDetails/RelationshipDetail", which is the prefix
        // RelationshipDetails passes in.
        prefix = prefix + "RelationshipDetail";
        // Skips registration when this pattern is already flagged in xmlState, so it never gets a
        // second object-create rule that would push two beans per element.
        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix , RelationshipDetail.class);
        digester.addSetProperties(prefix );
        // Only nested elements get a set-next rule; a root element has no parent object beneath it
        // on the stack.
        if (!rootElement)
        {
            // On element end, the bean goes to addRelationshipDetail on the object beneath it,
            // which RelationshipDetails provides.
            digester.addSetNext(prefix , "addRelationshipDetail");
        }
        // Simple Elements
        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/ForwardRelationshipName", "forwardRelationshipName");
        digester.addBeanPropertySetter(prefix + "/ReverseRelationshipName", "reverseRelationshipName");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/DisplayType", "displayType");
        digester.addBeanPropertySetter(prefix + "/Color", "color");
        digester.addBeanPropertySetter(prefix + "/DefinedBy", "definedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");
    }

    //<editor-fold defaultstate="collapsed" desc="Getter/Setter">
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getForwardRelationshipName()
    {
        return forwardRelationshipName;
    }

    public void setForwardRelationshipName(String forwardRelationshipName)
    {
        this.forwardRelationshipName = forwardRelationshipName;
    }

    public String getReverseRelationshipName()
    {
        return reverseRelationshipName;
    }

    public void setReverseRelationshipName(String reverseRelationshipName)
    {
        this.reverseRelationshipName = reverseRelationshipName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDisplayType()
    {
        return displayType;
    }

    public void setDisplayType(String displayType)
    {
        this.displayType = displayType;
    }

    public String getColor()
    {
        return color;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public String getDefinedBy()
    {
        return definedBy;
    }

    public void setDefinedBy(String definedBy)
    {
        this.definedBy = definedBy;
    }

    public String getCreatedBy()
    {
        return createdBy;
    }

    public void setCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
    }

    public String getLastModifiedBy()
    {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy)
    {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getCreatedDate()
    {
        return createdDate;
    }

    public void setCreatedDate(String createdDate)
    {
        this.createdDate = createdDate;
    }

    public String getLastModifiedDate()
    {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate)
    {
        this.lastModifiedDate = lastModifiedDate;
    }

//</editor-fold>

    @SuppressWarnings("null")
    @Override
    public void toXML(boolean rootElement, int level, XMLStreamWriter xmlStreamWriter)
    {
        try
        {
            final String namespace = "https://www.vendor.example/di/xml/common/realtionshipdetails";
            final String ns = "reld";
            // Writes the start tag at the caller's level and moves one deeper for the fields; for
            // example, level 3 puts the tag at 3 and the fields at 4.
            writeNamespacedStartElement(level++, xmlStreamWriter, "RelationshipDetail", namespace, ns);

            // Namespace declarations are written for the root element only, while the start tag is
            // still open. They come from the sm package's Namespaces, not the common-package one
            // that Property uses.
            if (rootElement) writeNamespaces(com.raldaro.xml.sm.Namespaces.getInstance(), xmlStreamWriter);

            // The digester rules match these elements by name, so reading does not depend on the
            // order written here.
            writeElement(level, xmlStreamWriter, "Id", id);
            writeElement(level, xmlStreamWriter, "ForwardRelationshipName", forwardRelationshipName);
            writeElement(level, xmlStreamWriter, "ReverseRelationshipName", reverseRelationshipName);
            writeElement(level, xmlStreamWriter, "Description", description);
            writeElement(level, xmlStreamWriter, "DisplayType", displayType);
            writeElement(level, xmlStreamWriter, "Color", color);
            writeElement(level, xmlStreamWriter, "DefinedBy", definedBy);
            writeElement(level, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(level, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(level, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(level, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);

            // Returns to the caller's level so the end tag matches the start tag.
            level--;
            writeEndElement(level, xmlStreamWriter);
        }
        catch (XMLStreamException ex)
        {
            // Logged, not rethrown; the caller continues, and the output may be partial.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
}
