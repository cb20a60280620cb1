/*
 * Carries the header data of a mapping specification: its name, version, lifecycle status and who
 * created or changed it. populateDigester registers one bean property setter per header element,
 * each mapping an element's text to the matching property. toXML writes the same seventeen
 * elements back under an Overview element in the mapping namespace, in an order of its own. Four
 * more fields hold project, subject and existence flags that are set and read only by Java code.
 * Dates are kept as plain strings and are neither parsed nor formatted here.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Overview extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Overview.class.getName());

    private String specificationName;

    /**
     * The only numeric header value. Read from element text into a BigDecimal and written back
     * through writeBigDecimalElement rather than writeElement.
     */
    private BigDecimal mapSpecVersion;

    private String versionLabel;

    private String jobNameXRef;

    private String mappingDescription;

    private String createdBy;

    /**
     * Kept as text exactly as read, so the same string is written back unchanged.
     */
    private String createdDateTime;

    private String modifiedBy;

    private String modifiedDateTime;

    private String updateSourceMetadata;

    private String updateTargetMetadata;

    private String mapId;

    private String tagDetails;

    private String state;

    private String subState;

    private String status;

    private String publishStatus;

    // Not read from or written to XML.

    private int projectId;

    /**
     * Like projectId, this defaults to 0 until setSubjectId is called.
     */
    private int subjectId;

    /**
     * This flag and mapInsertedUpdated default to false until their setters are called.
     */
    private boolean mapExist;

    private boolean mapInsertedUpdated;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        // Appends "Overview" to the parent path; an empty prefix gives the pattern "Overview".
        prefix += "Overview";
        // Returns early when the shared state already reports this pattern as configured, so its
        // seventeen property rules are added once.
        if (xmlState.getPrefixLoopState(prefix))
            return;
        xmlState.setPrefixLoopState(prefix, true);

        // Create Overview in Digester stack and config
        digester.addObjectCreate(prefix, Overview.class);
        digester.addSetProperties(prefix);

        // When nested, the parent receives this object through setOverview, so one Overview is
        // kept per parent.
        if (!rootElement)
            digester.addSetNext(prefix, "setOverview");

        // Config simple properties
        digester.addBeanPropertySetter(prefix + "/SpecificationName", "specificationName");
        // The text is converted to BigDecimal by the property setter's type conversion, so a value
        // such as "1.5" becomes the number 1.5.
        digester.addBeanPropertySetter(prefix + "/MapSpecVersion", "mapSpecVersion");
        digester.addBeanPropertySetter(prefix + "/VersionLabel", "versionLabel");
        digester.addBeanPropertySetter(prefix + "/JobNameXRef", "jobNameXRef");
        digester.addBeanPropertySetter(prefix + "/MappingDescription", "mappingDescription");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDateTime", "createdDateTime");
        digester.addBeanPropertySetter(prefix + "/ModifiedBy", "modifiedBy");
        digester.addBeanPropertySetter(prefix + "/ModifiedDateTime", "modifiedDateTime");
        digester.addBeanPropertySetter(prefix + "/UpdateSourceMetadata", "updateSourceMetadata");
        digester.addBeanPropertySetter(prefix + "/UpdateTargetMetadata", "updateTargetMetadata");
        digester.addBeanPropertySetter(prefix + "/MapId", "mapId");
        digester.addBeanPropertySetter(prefix + "/TagDetails", "tagDetails");
        digester.addBeanPropertySetter(prefix + "/State", "state");
        digester.addBeanPropertySetter(prefix + "/SubState", "subState");
        digester.addBeanPropertySetter(prefix + "/Status", "status");
        digester.addBeanPropertySetter(prefix + "/PublishStatus", "publishStatus");
    }

    @Override
    public void toXML(boolean rootElement, int indentLevel, XMLStreamWriter xmlStreamWriter) {
        try {
            // The start tag is written at the caller's level and the header elements one level
            // deeper; the decrement below restores the level for the end tag.
            this.writeNamespacedStartElement(indentLevel++, xmlStreamWriter, "Overview", "https://www.datatools.example/modeler/di/xml/mm/mapping", "map");
            if (rootElement) {
                this.writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            // Output order differs from the registration order above, with MapId first. Reading
            // matches by element name, so files in either order read back the same values.
            this.writeElement(indentLevel, xmlStreamWriter, "MapId", mapId);
            this.writeElement(indentLevel, xmlStreamWriter, "SpecificationName", specificationName);
            // Read through the getter, unlike the string fields next to it, which are read
            // directly.
            this.writeBigDecimalElement(indentLevel, xmlStreamWriter, "MapSpecVersion", this.getMapSpecVersion());
            this.writeElement(indentLevel, xmlStreamWriter, "VersionLabel", versionLabel);
            this.writeElement(indentLevel, xmlStreamWriter, "Status", status);
            this.writeElement(indentLevel, xmlStreamWriter, "PublishStatus", publishStatus);
            this.writeElement(indentLevel, xmlStreamWriter, "State", state);
            this.writeElement(indentLevel, xmlStreamWriter, "SubState", subState);
            this.writeElement(indentLevel, xmlStreamWriter, "UpdateSourceMetadata", updateSourceMetadata);
            this.writeElement(indentLevel, xmlStreamWriter, "UpdateTargetMetadata", updateTargetMetadata);
            this.writeElement(indentLevel, xmlStreamWriter, "JobNameXRef", jobNameXRef);
            this.writeElement(indentLevel, xmlStreamWriter, "MappingDescription", mappingDescription);
            this.writeElement(indentLevel, xmlStreamWriter, "CreatedBy", createdBy);
            this.writeElement(indentLevel, xmlStreamWriter, "CreatedDateTime", createdDateTime);
            this.writeElement(indentLevel, xmlStreamWriter, "ModifiedBy", modifiedBy);
            this.writeElement(indentLevel, xmlStreamWriter, "ModifiedDateTime", modifiedDateTime);
            this.writeElement(indentLevel, xmlStreamWriter, "TagDetails", tagDetails);
            // Undoes the post-increment from the start tag so the end tag lines up with it.
            indentLevel--;
            writeEndElement(indentLevel, xmlStreamWriter);
        } catch (XMLStreamException se) {
            // A stream failure is logged and swallowed; the caller gets a normal return and
            // possibly a partly written header.
            Overview.LOGGER.log(Level.SEVERE, null, se);
        }
    }

    /**
     * Not filled from XML; only Java code sets projectId through setProjectId.
     */
    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public String getVersionLabel() {
        return versionLabel;
    }

    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }

    public String getJobNameXRef() {
        return jobNameXRef;
    }

    public void setJobNameXRef(String jobNameXRef) {
        this.jobNameXRef = jobNameXRef;
    }

    public String getMappingDescription() {
        return mappingDescription;
    }

    public void setMappingDescription(String mappingDescription) {
        this.mappingDescription = mappingDescription;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDateTime() {
        return this.createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getModifiedBy() {
        return this.modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDateTime() {
        return this.modifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    /**
     * BigDecimal getter for the version, also used by toXML when writing MapSpecVersion.
     */
    public BigDecimal getMapSpecVersion() {
        return this.mapSpecVersion;
    }

    public void setMapSpecVersion(BigDecimal mapSpecVersion) {
        this.mapSpecVersion = mapSpecVersion;
    }

    public String getUpdateSourceMetadata() {
        return this.updateSourceMetadata;
    }

    public void setUpdateSourceMetadata(String updateSourceMetadata) {
        this.updateSourceMetadata = updateSourceMetadata;
    }

    public String getUpdateTargetMetadata() {
        return this.updateTargetMetadata;
    }

    public void setUpdateTargetMetadata(String updateTargetMetadata) {
        this.updateTargetMetadata = updateTargetMetadata;
    }

    public String getMapId() {
        return this.mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getTagDetails() {
        return this.tagDetails;
    }

    public void setTagDetails(String tagDetails) {
        this.tagDetails = tagDetails;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSubState() {
        return this.subState;
    }

    public void setSubState(String subState) {
        this.subState = subState;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPublishStatus() {
        return this.publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    /**
     * Follows the boolean getter naming, so the bean property is mapExist.
     */
    public boolean isMapExist() {
        return this.mapExist;
    }

    public void setMapExist(boolean mapExist) {
        this.mapExist = mapExist;
    }

    public boolean isMapInsertedUpdated() {
        return this.mapInsertedUpdated;
    }

    public void setMapInsertedUpdated(boolean mapInsertedUpdated) {
        this.mapInsertedUpdated = mapInsertedUpdated;
    }

}
