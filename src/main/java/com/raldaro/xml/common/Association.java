package com.raldaro.xml.common;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.sm.ExtendedProperties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One link between a source object and a target object, each described by path, name, id, type and
 * type id, plus the relationship names and ids and optional extended properties.
 */
public class Association extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Association.class.getName());
    private ExtendedProperties extendedProperties;
    private String id;
    private String sourceObjectPath;
    private String sourceObjectName;
    private String sourceObjectId;
    private String sourceObjectType;
    private String sourceObjectTypeId;
    private String targetObjectPath;
    private String targetObjectName;
    private String targetObjectId;
    private String targetObjectType;
    private String targetObjectTypeId;
    private String forwardRelationshipName;
    private String reverseRelationshipName;
    private String relationshipMasterId;
    private String relationshipDetailId;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        prefix += "Association";
        // Rules for this prefix are added only once per XMLState; later calls return here, which
        // ends recursion through nested types.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, Association.class);
        digester.addSetProperties(prefix);
        // When nested, the parent receives each parsed Association through addAssociation, so
        // repeated elements accumulate instead of replacing one another.
        if (!rootElement) {
            digester.addSetNext(prefix, "addAssociation");
        }
        // Each child element name maps to the bean property of the same meaning; the same element
        // names are written back in toXML, so a rename must change both places.
        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/SourceObjectPath", "sourceObjectPath");
        digester.addBeanPropertySetter(prefix + "/SourceObjectName", "sourceObjectName");
        digester.addBeanPropertySetter(prefix + "/SourceObjectId", "sourceObjectId");
        digester.addBeanPropertySetter(prefix + "/SourceObjectType", "sourceObjectType");
        digester.addBeanPropertySetter(prefix + "/SourceObjectTypeId", "sourceObjectTypeId");
        digester.addBeanPropertySetter(prefix + "/TargetObjectPath", "targetObjectPath");
        digester.addBeanPropertySetter(prefix + "/TargetObjectName", "targetObjectName");
        digester.addBeanPropertySetter(prefix + "/TargetObjectId", "targetObjectId");
        digester.addBeanPropertySetter(prefix + "/TargetObjectType", "targetObjectType");
        digester.addBeanPropertySetter(prefix + "/TargetObjectTypeId", "targetObjectTypeId");
        digester.addBeanPropertySetter(prefix + "/ForwardRelationshipName", "forwardRelationshipName");
        digester.addBeanPropertySetter(prefix + "/ReverseRelationshipName", "reverseRelationshipName");
        digester.addBeanPropertySetter(prefix + "/RelationshipMasterId", "relationshipMasterId");
        digester.addBeanPropertySetter(prefix + "/RelationshipDetailId", "relationshipDetailId");
        // Extended properties nested under this Association get their own rules, rooted at this
        // prefix.
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
    }

    /**
     * Extended properties
     *
     * @return the value of extendedProperties
     */
    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    /**
     * @param extendedProperties the value for extendedProperties
     */
    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    /**
     * Add new extended properties
     *
     * @return extended properties that were created
     */
    public ExtendedProperties addNewExtendedProperties() {
        // Replaces any existing extended properties with a new, empty instance rather than merging
        // with it.
        setExtendedProperties(new com.raldaro.xml.sm.ExtendedProperties());
        return getExtendedProperties();
    }

    /**
     * Id of the association
     *
     * @return the value of id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the value for id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Path of source object
     *
     * @return the value of sourceObjectPath
     */
    public String getSourceObjectPath() {
        return sourceObjectPath;
    }

    /**
     * @param sourceObjectPath the value for sourceObjectPath
     */
    public void setSourceObjectPath(String sourceObjectPath) {
        this.sourceObjectPath = sourceObjectPath;
    }

    /**
     * Name of source object
     *
     * @return the value of sourceObjectName
     */
    public String getSourceObjectName() {
        return sourceObjectName;
    }

    /**
     * @param sourceObjectName the value for sourceObjectName
     */
    public void setSourceObjectName(String sourceObjectName) {
        this.sourceObjectName = sourceObjectName;
    }

    /**
     * Id of source object
     *
     * @return the value of sourceObjectId
     */
    public String getSourceObjectId() {
        return sourceObjectId;
    }

    /**
     * @param sourceObjectId the value for sourceObjectId
     */
    public void setSourceObjectId(String sourceObjectId) {
        this.sourceObjectId = sourceObjectId;
    }

    /**
     * Type of source object
     *
     * @return the value of sourceObjectType
     */
    public String getSourceObjectType() {
        return sourceObjectType;
    }

    /**
     * @param sourceObjectType the value for sourceObjectType
     */
    public void setSourceObjectType(String sourceObjectType) {
        this.sourceObjectType = sourceObjectType;
    }

    /**
     * Type ID of source object
     *
     * @return the value of sourceObjectTypeId
     */
    public String getSourceObjectTypeId() {
        return sourceObjectTypeId;
    }

    /**
     * @param sourceObjectTypeId the value for sourceObjectTypeId
     */
    public void setSourceObjectTypeId(String sourceObjectTypeId) {
        this.sourceObjectTypeId = sourceObjectTypeId;
    }

    /**
     * Path of target object
     *
     * @return the value of targetObjectPath
     */
    public String getTargetObjectPath() {
        return targetObjectPath;
    }

    /**
     * @param targetObjectPath the value for targetObjectPath
     */
    public void setTargetObjectPath(String targetObjectPath) {
        this.targetObjectPath = targetObjectPath;
    }

    /**
     * Name of target object
     *
     * @return the value of targetObjectName
     */
    public String getTargetObjectName() {
        return targetObjectName;
    }

    /**
     * @param targetObjectName the value for targetObjectName
     */
    public void setTargetObjectName(String targetObjectName) {
        this.targetObjectName = targetObjectName;
    }

    /**
     * Id of target object
     *
     * @return the value of targetObjectId
     */
    public String getTargetObjectId() {
        return targetObjectId;
    }

    /**
     * @param targetObjectId the value for targetObjectId
     */
    public void setTargetObjectId(String targetObjectId) {
        this.targetObjectId = targetObjectId;
    }

    /**
     * Type of target object
     *
     * @return the value of targetObjectType
     */
    public String getTargetObjectType() {
        return targetObjectType;
    }

    /**
     * @param targetObjectType the value for targetObjectType
     */
    public void setTargetObjectType(String targetObjectType) {
        this.targetObjectType = targetObjectType;
    }

    /**
     * Type ID of target object
     *
     * @return the value of targetObjectTypeId
     */
    public String getTargetObjectTypeId() {
        return targetObjectTypeId;
    }

    /**
     * @param targetObjectTypeId the value for targetObjectTypeId
     */
    public void setTargetObjectTypeId(String targetObjectTypeId) {
        this.targetObjectTypeId = targetObjectTypeId;
    }

    /**
     * Forward association role
     *
     * @return the value of forwardRelationshipName
     */
    public String getForwardRelationshipName() {
        return forwardRelationshipName;
    }

    /**
     * @param forwardRelationshipName the value for forwardRelationshipName
     */
    public void setForwardRelationshipName(String forwardRelationshipName) {
        this.forwardRelationshipName = forwardRelationshipName;
    }

    /**
     * Reverse association role.
     *
     * @return the value of reverseRelationshipName
     */
    public String getReverseRelationshipName() {
        return reverseRelationshipName;
    }

    /**
     * @param reverseRelationshipName the value for reverseRelationshipName
     */
    public void setReverseRelationshipName(String reverseRelationshipName) {
        this.reverseRelationshipName = reverseRelationshipName;
    }

    /**
     * @return the value of relationshipMasterId
     */
    public String getRelationshipMasterId() {
        return relationshipMasterId;
    }

    /**
     * @param relationshipMasterId the value for relationshipMasterId
     */
    public void setRelationshipMasterId(String relationshipMasterId) {
        this.relationshipMasterId = relationshipMasterId;
    }

    /**
     * @return the value of relationshipDetailId
     */
    public String getRelationshipDetailId() {
        return relationshipDetailId;
    }

    /**
     * @param relationshipDetailId the value for relationshipDetailId
     */
    public void setRelationshipDetailId(String relationshipDetailId) {
        this.relationshipDetailId = relationshipDetailId;
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // The post-increment writes the start tag at the current indent and nests the children
            // one level deeper.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "Association", "https://www.vendor.example/modeler/di/xml/sm/associations", "associated");
            // Namespace declarations are written only on the root element; nested elements rely on
            // the ones declared above them.
            if (rootElement) {
                writeNamespaces(com.raldaro.xml.sm.Namespaces.getInstance(), xmlStreamWriter);
            }
            // Child elements are written in the same order as the digester rules declare them; the
            // writer helper decides what a null value produces.
            writeElement(indent, xmlStreamWriter, "Id", id);
            writeElement(indent, xmlStreamWriter, "SourceObjectPath", sourceObjectPath);
            writeElement(indent, xmlStreamWriter, "SourceObjectName", sourceObjectName);
            writeElement(indent, xmlStreamWriter, "SourceObjectId", sourceObjectId);
            writeElement(indent, xmlStreamWriter, "SourceObjectType", sourceObjectType);
            writeElement(indent, xmlStreamWriter, "SourceObjectTypeId", sourceObjectTypeId);
            writeElement(indent, xmlStreamWriter, "TargetObjectPath", targetObjectPath);
            writeElement(indent, xmlStreamWriter, "TargetObjectName", targetObjectName);
            writeElement(indent, xmlStreamWriter, "TargetObjectId", targetObjectId);
            writeElement(indent, xmlStreamWriter, "TargetObjectType", targetObjectType);
            writeElement(indent, xmlStreamWriter, "TargetObjectTypeId", targetObjectTypeId);
            writeElement(indent, xmlStreamWriter, "ForwardRelationshipName", forwardRelationshipName);
            writeElement(indent, xmlStreamWriter, "ReverseRelationshipName", reverseRelationshipName);
            writeElement(indent, xmlStreamWriter, "RelationshipMasterId", relationshipMasterId);
            writeElement(indent, xmlStreamWriter, "RelationshipDetailId", relationshipDetailId);
            // Extended properties are optional and are written only when present, after all the
            // simple fields.
            if (extendedProperties != null) {
                this.extendedProperties.toXML(false, indent, xmlStreamWriter);
            }
            // Restore the indent so the end tag lines up with its start tag.
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // Write failures are logged and not rethrown, so the caller cannot tell the document
            // is incomplete.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

}
