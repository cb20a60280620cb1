/*
 * Holds the descriptive and audit fields of a project as strings plus one boolean flag, and
 * converts them both ways between objects and XML. toXML writes a ProjectDetails element in the
 * project namespace, with one child element per field at the next indentation level.
 * populateDigester registers Commons Digester rules that create the object, hand it to the
 * parent's setProjectDetails, and copy each child element's body text into the matching property.
 * The element names used in toXML and in the digester rules have to stay in step, because several
 * differ from the field names they map to.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ProjectDetails
        extends XMLBase {
    private final static Logger LOGGER = Logger.getLogger(ProjectDetails.class.getName());

    private String projectName;
    private String projectId;
    private String costCenter;
    /**
     * The element for this field is named ProjectDescription, so both toXML and the digester rule
     * map it by name.
     */
    private String projDesc;
    private String tags;
    private String projectManagerName;
    /**
     * The element is ItSponsorName while the property is itSponserName; the setter must keep this
     * spelling for the digester rule to find it.
     */
    private String itSponserName;
    private String businessSponserName;
    private String projectETL;
    /**
     * A primitive boolean, so it reads as false when the element is absent, and it is written with
     * writeBooleanElement rather than writeElement.
     */
    private boolean displayTransformationWithPseudocode;

    /**
     * The created and modified values are kept as raw strings; nothing here parses or formats
     * dates, so the text that is read is the text that is written.
     */
    private String createdBy;
    private String createdDateTime;
    private String modifiedBy;
    private String modifiedDateTime;


    @Override
    public void toXML(boolean rootElement, int level, XMLStreamWriter xmlStreamWriter) {
        try {
            // The element uses the same namespace URI and prefix as Project; post-increment opens
            // it at the caller's level and puts the children one level deeper, for example 1 and
            // 2.
            writeNamespacedStartElement(level++, xmlStreamWriter, "ProjectDetails", "https://xml.vendor.example/di/xml/mm/project", "project");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // The write order here sets the element order in the output.
            writeElement(level, xmlStreamWriter, "ProjectId", projectId);
            writeElement(level, xmlStreamWriter, "ProjectName", projectName);
            writeElement(level, xmlStreamWriter, "CostCenter", costCenter);
            writeElement(level, xmlStreamWriter, "ProjectDescription", projDesc);
            writeElement(level, xmlStreamWriter, "ProjectManagerName", projectManagerName);
            writeElement(level, xmlStreamWriter, "ItSponsorName", itSponserName);
            writeElement(level, xmlStreamWriter, "BusinessSponserName", businessSponserName);
            writeElement(level, xmlStreamWriter, "ProjectETL", projectETL);
            writeBooleanElement(level, xmlStreamWriter, "DisplayTransformationWithPseudocode", displayTransformationWithPseudocode);

            writeElement(level, xmlStreamWriter, "Tags", tags);
            writeElement(level, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(level, xmlStreamWriter, "CreatedDateTime", createdDateTime);
            writeElement(level, xmlStreamWriter, "ModifiedBy", modifiedBy);
            writeElement(level, xmlStreamWriter, "ModifiedDateTime", modifiedDateTime);


            // Returns to the opening level so the end tag matches the start tag's indentation.
            level--;
            writeEndElement(level, xmlStreamWriter);

        } catch (XMLStreamException e) {
            // The exception is logged and not rethrown, so the caller sees no failure and the
            // output may be incomplete.
            LOGGER.log(Level.SEVERE, null, e);
        }

    }

    public static void populateDigester(XMLState xmlState, final String prefix, final Digester digester) {
        // This overload treats the element as nested, so the setProjectDetails link to the parent
        // is registered.
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, final Digester digester) {
        prefix += "ProjectDetails";
        // This guard and the mark after it register each pattern at most once per XMLState, so a
        // second call for the same path adds no duplicate rules.
        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);
        // A ProjectDetails is pushed when the element opens and popped when it closes, after the
        // rule below has handed it to the parent.
        digester.addObjectCreate(prefix, ProjectDetails.class);
        // Copies XML attributes onto same-named properties.
        digester.addSetProperties(prefix);
        // When the rules run under a Project path, the parent on the stack is that Project, which
        // has a matching setProjectDetails.
        if (!rootElement) {
            digester.addSetNext(prefix, "setProjectDetails");
        }

        // Each rule passes the named child element's body text to the setter for the given
        // property; for example, <ProjectDescription>x</ProjectDescription> leads to
        // setProjDesc("x"). An element name that does not match what toXML writes loses that value
        // on a round trip.
        digester.addBeanPropertySetter(prefix + "/ProjectId", "projectId");
        digester.addBeanPropertySetter(prefix + "/ProjectName", "projectName");
        digester.addBeanPropertySetter(prefix + "/CostCenter", "costCenter");
        digester.addBeanPropertySetter(prefix + "/ProjectDescription", "projDesc");
        digester.addBeanPropertySetter(prefix + "/ProjectManagerName", "projectManagerName");
        digester.addBeanPropertySetter(prefix + "/ItSponsorName","itSponserName");
        digester.addBeanPropertySetter(prefix + "/BusinessSponserName", "businessSponserName");
        digester.addBeanPropertySetter(prefix + "/ProjectETL","projectETL");
        // The body text is converted to boolean by the bean utilities before
        // setDisplayTransformationWithPseudocode is called.
        digester.addBeanPropertySetter(prefix + "/DisplayTransformationWithPseudocode","displayTransformationWithPseudocode");


        digester.addBeanPropertySetter(prefix + "/Tags","tags");
        digester.addBeanPropertySetter(prefix + "/CreatedBy","createdBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDateTime","createdDateTime");
        digester.addBeanPropertySetter(prefix + "/ModifiedBy","modifiedBy");
        digester.addBeanPropertySetter(prefix + "/ModifiedDateTime","modifiedDateTime");
    }


    /**
     * Get Project name.
     * @return the name of the project
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     *
     * set the project name
     * @param projectName the new project name.
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Get the Cost center of the project.
     * @return the cost center of the project
     */
    public String getCostCenter() {
        return costCenter;
    }

    /**
     * Set the cost center of the project
     * @param costCenter The new cost center of the project.
     *
     */
    public void setCostCenter(String costCenter) {
        this.costCenter = costCenter;
    }

    /**
     * get project tags
     * @return the project tags
     */
    public String getTags() {
        return tags;
    }

    /**
     * set project tags
     * @param tags the new project tags
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getProjectManagerName() {
        return projectManagerName;
    }

    public void setProjectManagerName(String projectManagerName) {
        this.projectManagerName = projectManagerName;
    }

    public String getItSponserName() {
        return itSponserName;
    }

    public void setItSponserName(String itSponserName) {
        this.itSponserName = itSponserName;
    }

    public String getBusinessSponserName() {
        return businessSponserName;
    }

    public void setBusinessSponserName(String businessSponserName) {
        this.businessSponserName = businessSponserName;
    }

    public String getProjectETL() {
        return projectETL;
    }

    public void setProjectETL(String projectETL) {
        this.projectETL = projectETL;
    }

    public boolean isDisplayTransformationWithPseudocode() {
        return displayTransformationWithPseudocode;
    }

    public void setDisplayTransformationWithPseudocode(boolean displayTransformationWithPseudocode) {
        this.displayTransformationWithPseudocode = displayTransformationWithPseudocode;
    }

    public String getProjDesc() {
        return projDesc;
    }

    public void setProjDesc(String projDesc) {
        this.projDesc = projDesc;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }
}
