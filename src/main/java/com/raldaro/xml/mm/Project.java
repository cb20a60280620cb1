/*
 * Models a project element and converts it both ways between objects and XML. toXML writes a
 * Project element in the project namespace, then writes each non-null child object (details,
 * documents, subjects, mappings, extended properties) one indentation level deeper, with users and
 * roles written as plain text elements. populateDigester registers Commons Digester rules so that
 * parsing builds a Project, fills users and roles, and lets each child type add its own rules
 * under the Project path. The add methods create a fresh child and install it in place of any
 * existing one.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.sm.ExtendedProperties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Project
    extends XMLBase
{

    private final static Logger LOGGER = Logger.getLogger(Project.class.getName());
    private ProjectDetails projectDetails;
    private Documents documents;
    /**
     * Users and roles are single strings, written as the text of ProjectUsers and ProjectRoles and
     * read back from those elements' bodies.
     */
    private String users;

    private String roles;

    private ExtendedProperties extendedProperties;

    private Subjects subjects;
    private Mappings mappings;


    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void toXML(boolean rootElement, int level, XMLStreamWriter xmlStreamWriter) {
        try {
            // Post-increment opens the element at the caller's level and leaves level one higher
            // for the children; for example, level 2 puts Project at 2 and its children at 3.
            writeNamespacedStartElement(level++, xmlStreamWriter, "Project", "https://xml.vendor.example/di/xml/mm/project", "project");
            // Namespace declarations are written only when Project is the document root; children
            // always get false.
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            if(projectDetails != null) {
                projectDetails.toXML(false, level, xmlStreamWriter);
            }

            if(documents != null) {
                documents.toXML(false, level, xmlStreamWriter);
            }

            // These two strings go to writeElement without the null check the child objects get.
            writeElement(level, xmlStreamWriter, "ProjectUsers", users);
            writeElement(level, xmlStreamWriter, "ProjectRoles", roles);

            if(subjects != null){
                subjects.toXML(false, level, xmlStreamWriter);
            }

            if(mappings != null) {
                mappings.toXML(false, level, xmlStreamWriter);
            }

            if(extendedProperties != null) {
                extendedProperties.toXML(false, level, xmlStreamWriter);
            }

            // Returns to the caller's level so the end tag matches the start tag's indentation.
            level--;
            writeEndElement(level, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // The exception is logged and not rethrown, so the caller gets no signal and the
            // writer may be left with an open element.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }


    public static void populateDigester(XMLState xmlState, final String prefix, final Digester digester) {
        populateDigester(xmlState,  false,  prefix, digester);
    }

    
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, final Digester digester) {
        // Callers pass the parent pattern with a trailing slash, so "Root/" becomes
        // "Root/Project".
        prefix += "Project";
        // The mark set next means each pattern is registered at most once per XMLState, which
        // stops repeated or recursive calls from adding duplicate rules.
        if(xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);
        // The Project is created when the element opens and stays on the digester stack until it
        // closes, so the child rules below act on it.
        digester.addObjectCreate(prefix, Project.class);
        digester.addSetProperties(prefix);
        // A root Project has no parent object on the stack, so the setProject link is added only
        // for nested use.
        if(!rootElement) {
            digester.addSetNext(prefix, "setProject");
        }
        digester.addBeanPropertySetter(prefix + "/ProjectUsers", "users");
        digester.addBeanPropertySetter(prefix + "/ProjectRoles", "roles");

        // Each child type appends its own element name to this path; ProjectDetails, for one,
        // passes its object to setProjectDetails on this Project.
        ExtendedProperties.populateDigester(xmlState,  prefix + "/", digester);

        Documents.populateDigester(xmlState,  prefix + "/", digester);
        Mappings.populateDigester(xmlState, prefix + "/", digester);
        Subjects.populateDigester(xmlState, prefix + "/", digester);
        ProjectDetails.populateDigester(xmlState, prefix + "/", digester);
    }

    /**
     *
     * gets the project details
     *
     */
    public ProjectDetails getProjectDetails() {
        return projectDetails;
    }

    /**
     *
     * Sets the project details
     */
    public void setProjectDetails(ProjectDetails projectDetails) {
        this.projectDetails = projectDetails;
    }

    /**
     *
     * gets the document
     *
     */
    public Documents getDocuments() {
        return documents;
    }

    /**
     * Sets the document details
     */
    public void setDocuments(Documents documents) {
        this.documents = documents;
    }

    /**
     *
     * gets the extended properties
     */
    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    /**
     *
     * Sets the extended properties.
     */
    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    public Subjects getSubjects() {
        return subjects;
    }

    public void setSubjects(Subjects subjects) {
        this.subjects = subjects;
    }

    /**
     * Add new documents to the project.
     * @return the instance of {@link Documents} that was added.
     */
    public Documents addNewDocuments() {
       // This replaces any existing Documents instead of merging, so content in the old instance
       // no longer reaches the output.
       documents =  new Documents();
        return documents;
    }

    /**
     * Add subjects to the project.
     * @return the newly created instance of {@link Subjects}
     */
    public Subjects addSubjects() {
        subjects = new Subjects();
        return subjects;
    }

    public Mappings addMappings() {
        mappings = new Mappings();
        return mappings;
    }
    

    /**
     * Add a project detail instance to the project.
     * @return the newly created instance of {@link ProjectDetails}
     */
    public ProjectDetails addProject() {
       projectDetails = new ProjectDetails();
        return projectDetails;
    }

    /**
     * Add a extended properties to the project.
     * @return the newly created instance of {@link ExtendedProperties}
     */
    public ExtendedProperties addExtendedProperties() {
        extendedProperties = new ExtendedProperties();
        return extendedProperties;
    }

    public Mappings getMappings() {
        return mappings;
    }

    public void setMappings(Mappings mappings) {
        this.mappings = mappings;
    }

    public void addMappings(Mappings mappings) {
        this.mappings = mappings;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }
}
