/*
 * Maps a RelationshipMaster XML element, holding source and target type fields plus audit strings,
 * to a bean and back. Its digester registration sets up the simple string fields, then delegates
 * to RelationshipDetails and ExtendedProperties with this element's path as the prefix. The
 * RelationshipDetails rules hand their container back through setRelationshipDetails. toXML writes
 * the simple fields, then the extended properties and relationship details when present, inside a
 * namespaced RelationshipMaster element. Both child holders stay null until parsed or created with
 * the addNew methods.
 */
package com.raldaro.xml.common;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.sm.ExtendedProperties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class RelationshipMaster extends XMLBase
{
    /**
     * Records only the write failures caught in toXML.
     */
    private static final Logger LOGGER = Logger.getLogger(RelationshipMaster.class.getName());

    /**
     * Optional; null until set, and toXML skips it while null.
     */
    private com.raldaro.xml.sm.ExtendedProperties extendedProperties;
    /**
     * A single container for every detail; setting it again replaces it rather than merging.
     */
    private com.raldaro.xml.common.RelationshipDetails relationshipDetails;
    // Attributes
    private String id;
    private String sourceObjectType;
    private String sourceObjectTypeId;
    private String targetObjectType;
    private String targetObjectTypeId;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    /**
     * Kept as raw text; nothing here parses it.
     */
    private String lastModifiedDate;

    /**
     * Nested form: the bean is attached to its parent through addRelationshipMaster.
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
        // For example, prefix "" gives "RelationshipMaster", and the child rules below then
        // register under "RelationshipMaster/RelationshipDetails" and
        // "RelationshipMaster/RelationshipDetails/RelationshipDetail".
        prefix = prefix + "RelationshipMaster";
        // The flag is checked and set before the child registrations, so a repeat call for this
        // pattern returns at once instead of adding rules a second time.
        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix , RelationshipMaster.class);
        digester.addSetProperties(prefix );
        if (!rootElement)
        {
            // The parent object beneath this one on the stack must offer addRelationshipMaster; a
            // root element gets no set-next rule.
            digester.addSetNext(prefix , "addRelationshipMaster");
        }
        // Simple Elements
        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/SourceObjectType", "sourceObjectType");
        digester.addBeanPropertySetter(prefix + "/SourceObjectTypeId", "sourceObjectTypeId");
        digester.addBeanPropertySetter(prefix + "/TargetObjectType", "targetObjectType");
        digester.addBeanPropertySetter(prefix + "/TargetObjectTypeId", "targetObjectTypeId");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");
        // Complex Elements
        RelationshipDetails.populateDigester(xmlState, prefix + "/", digester);
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
    }

    //<editor-fold defaultstate="collapsed" desc="Getter/Setter">
    public com.raldaro.xml.sm.ExtendedProperties getExtendedProperties()
    {
        return extendedProperties;
    }

    public void setExtendedProperties(com.raldaro.xml.sm.ExtendedProperties extendedProperties)
    {
        this.extendedProperties = extendedProperties;
    }

    /**
     * Replaces any existing extended properties with a new empty instance and returns it.
     */
    public com.raldaro.xml.sm.ExtendedProperties addNewExtendedProperties()
    {
        setExtendedProperties(new com.raldaro.xml.sm.ExtendedProperties()); return getExtendedProperties();
    }

    public com.raldaro.xml.common.RelationshipDetails getRelationshipDetails()
    {
        return relationshipDetails;
    }

    public void setRelationshipDetails(com.raldaro.xml.common.RelationshipDetails relationshipDetails)
    {
        this.relationshipDetails = relationshipDetails;
    }

    public com.raldaro.xml.common.RelationshipDetails addNewRelationshipDetails()
    {
        // Replaces the current container with a new empty one and returns it, so previously held
        // details are dropped.
        setRelationshipDetails(new com.raldaro.xml.common.RelationshipDetails()); return getRelationshipDetails();
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getSourceObjectType()
    {
        return sourceObjectType;
    }

    public void setSourceObjectType(String sourceObjectType)
    {
        this.sourceObjectType = sourceObjectType;
    }

    public String getSourceObjectTypeId()
    {
        return sourceObjectTypeId;
    }

    public void setSourceObjectTypeId(String sourceObjectTypeId)
    {
        this.sourceObjectTypeId = sourceObjectTypeId;
    }

    public String getTargetObjectType()
    {
        return targetObjectType;
    }

    public void setTargetObjectType(String targetObjectType)
    {
        this.targetObjectType = targetObjectType;
    }

    public String getTargetObjectTypeId()
    {
        return targetObjectTypeId;
    }

    public void setTargetObjectTypeId(String targetObjectTypeId)
    {
        this.targetObjectTypeId = targetObjectTypeId;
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
            final String namespace = "https://www.vendor.example/di/xml/common/relationshipmasters";
            final String ns = "relm";
            // The tag is written at the caller's level, with the fields one deeper; for example,
            // level 1 puts the tag at 1 and the fields at 2.
            writeNamespacedStartElement(level++, xmlStreamWriter, "RelationshipMaster", namespace, ns);

            // Namespace declarations for the root element only, taken from the sm package's
            // Namespaces and written while the start tag is open.
            if (rootElement) writeNamespaces(com.raldaro.xml.sm.Namespaces.getInstance(), xmlStreamWriter);

            writeElement(level, xmlStreamWriter, "Id", id);
            writeElement(level, xmlStreamWriter, "SourceObjectType", sourceObjectType);
            writeElement(level, xmlStreamWriter, "SourceObjectTypeId", sourceObjectTypeId);
            writeElement(level, xmlStreamWriter, "TargetObjectType", targetObjectType);
            writeElement(level, xmlStreamWriter, "TargetObjectTypeId", targetObjectTypeId);
            writeElement(level, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(level, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(level, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(level, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
            // Extended properties are written before relationship details, both at the child level
            // and with rootElement false, so neither declares namespaces again.
            if (extendedProperties != null) {
                extendedProperties.toXML(false, level, xmlStreamWriter);
            }
            if (relationshipDetails != null) {
                relationshipDetails.toXML(false, level, xmlStreamWriter);
            }

            // Restores the caller's level for the end tag.
            level--;
            writeEndElement(level, xmlStreamWriter);
        }
        catch (XMLStreamException ex)
        {
            // Logged, not rethrown; the caller is not told, and the writer may hold a half-written
            // element.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
}
