/*
 * Maps an artifact template between XML and a bean, including templates nested inside other
 * templates. populateDigester registers two rule sets: one for the caller's path and one wildcard
 * path matching an ArtifactTemplate at any depth below an ArtifactTemplates element. Each finished
 * template is handed to its parent through addArtifactTemplate. Nested ArtifactTemplates,
 * SpecificationArtifacts and Properties blocks are parsed and written by their own classes, and
 * toXML writes the scalar fields before those blocks.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Properties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ArtifactTemplate extends XMLBase {

    // Logger:
    private static final Logger LOGGER = Logger.getLogger(ArtifactTemplate.class.getName());

    /**
     * Child templates, parsed through the wildcard ArtifactTemplates rule, which calls
     * setArtifactTemplates on this object; the field is null until set, and toXML omits it while
     * null.
     */
    private ArtifactTemplates artifactTemplates;
    private SpecificationArtifacts specificationArtifacts;
    private Properties      properties;
    private String id;
    private String name;
    private String description;
    private String notes;
    private String treeNodePolicy;
    /**
     * Primitive booleans default to false when their element is absent, and toXML always writes
     * them.
     */
    private boolean documentUploadEnabled;
    private boolean descriptionEnabled;
    private String createdBy ;
    private String lastModifiedBy ;
    private String createdDate;
    private String lastModifiedDate;

    public static void populateDigester (XMLState xmlState,
            String prefix,
            Digester digester) {
        populateDigester (xmlState, false, prefix, digester);
    }

    public static void populateDigester (XMLState xmlState,
            boolean rootelement,
            String prefix,
            Digester digester) {

        // Note we support two prefixes here:
        //   <prefix>ArtifactTemplate
        //   */ArtifactTemplates/ArtifactTemplate
        populateDigesterWithPrefix (xmlState, rootelement, prefix + "ArtifactTemplate", digester);
        // The wildcard path is always non-root because a nested template has an ArtifactTemplates
        // object beneath it on the stack; its per-path guard makes repeated registration a no-op.
        populateDigesterWithPrefix (xmlState, false, "*/ArtifactTemplates/ArtifactTemplate", digester);
    }


    /**
     * Registers one complete rule set for an explicit path. The XMLState flag keeps each pattern
     * from being registered twice, which matters because ArtifactTemplates calls back into this
     * class for every path it registers, so the wildcard path is requested repeatedly.
     */
    public static void populateDigesterWithPrefix (XMLState xmlState,
            boolean rootelement,
            String prefix,
            Digester digester) {

        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        } else {
            xmlState.setPrefixLoopState(prefix, true);
        }

        // Creates the template when the element opens; any attributes are copied onto bean
        // properties of the same name.
        digester.addObjectCreate (prefix, ArtifactTemplate.class);
        digester.addSetProperties (prefix);
        if (!rootelement) {
            digester.addSetNext (prefix, "addArtifactTemplate");
        }
        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/Notes", "notes");
        digester.addBeanPropertySetter(prefix + "/TreeNodePolicy", "treeNodePolicy");
        // Boolean element text is converted by the digester's property setter before the boolean
        // setter is called.
        digester.addBeanPropertySetter(prefix + "/DocumentUploadEnabled", "documentUploadEnabled");
        digester.addBeanPropertySetter(prefix + "/DescriptionEnabled", "descriptionEnabled");
        digester.addBeanPropertySetter (prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter (prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter (prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter (prefix + "/LastModifiedDate", "lastModifiedDate");

        // SpecificationArtifacts and Properties rules are rooted under this template's path, so
        // those blocks attach only to the enclosing template.
        SpecificationArtifacts.populateDigester(xmlState, prefix + "/", digester);
        Properties.populateDigester (xmlState, prefix + "/", digester);
    }

    /**
     * Children are written at tabs plus one, and the end element goes back at tabs.
     */
    @Override
    public void toXML (boolean rootelement, int tabs, XMLStreamWriter xmlStreamWriter)  {
        try {
            String nsuri = "https://www.vendor.example/suite/di/xml/reqm/artifacts";
            String prefix = "art";
            writeNamespacedStartElement (tabs++, xmlStreamWriter, "ArtifactTemplate", nsuri, prefix);

            // Namespaces are declared only when this template is the outermost element written.
            if (rootelement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter) ;
            }

            writeElement      (tabs, xmlStreamWriter, "Id", id);
            writeElement      (tabs, xmlStreamWriter, "Name", name);
            writeElement      (tabs, xmlStreamWriter, "Description", description);
            writeElement      (tabs, xmlStreamWriter, "Notes", notes);
            writeElement      (tabs, xmlStreamWriter, "TreeNodePolicy", treeNodePolicy);
            writeBooleanElement (tabs, xmlStreamWriter, "DocumentUploadEnabled", documentUploadEnabled);
            writeBooleanElement (tabs, xmlStreamWriter, "DescriptionEnabled", descriptionEnabled);
            writeElement      (tabs, xmlStreamWriter, "CreatedBy ", createdBy );
            writeElement      (tabs, xmlStreamWriter, "LastModifiedBy ", lastModifiedBy );
            writeElement      (tabs, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement      (tabs, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);

            // Nested blocks follow the scalar fields in a fixed order: child templates, then
            // specification artifacts, then properties. Each is skipped while null and written
            // with rootelement false.
            if (artifactTemplates != null) {
                artifactTemplates.toXML(false, tabs, xmlStreamWriter);
            }
            if (specificationArtifacts != null) {
                specificationArtifacts.toXML(false, tabs, xmlStreamWriter);
            }
            if (properties != null) {
                properties.toXML (false, tabs, xmlStreamWriter);
            }

            writeEndElement (--tabs, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            // A stream failure is logged and swallowed, so the caller gets no exception and the
            // end element is not written.
            LOGGER.log (Level.SEVERE, null, ex);
        }
    }


    public ArtifactTemplates getArtifactTemplates() {
        return artifactTemplates;
    }

    public void setArtifactTemplates(ArtifactTemplates artifactTemplates) {
        this.artifactTemplates = artifactTemplates;
    }

    /**
     * Replaces any existing child collection with an empty one and returns it for filling; the
     * other addNew methods follow the same pattern.
     */
    public ArtifactTemplates addNewArtifactTemplates() {
        artifactTemplates = new ArtifactTemplates();
        return artifactTemplates;
    }

    public SpecificationArtifacts getSpecificationArtifacts() {
        return specificationArtifacts;
    }

    public void setSpecificationArtifacts(SpecificationArtifacts specificationArtifacts) {
        this.specificationArtifacts = specificationArtifacts;
    }

    public SpecificationArtifacts addNewSpecificationArtifacts() {
        specificationArtifacts = new SpecificationArtifacts();
        return specificationArtifacts;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public Properties addNewProperties() {
        properties = new Properties();
        return properties;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTreeNodePolicy() {
        return treeNodePolicy;
    }

    public void setTreeNodePolicy(String treeNodePolicy) {
        this.treeNodePolicy = treeNodePolicy;
    }

    public boolean isDocumentUploadEnabled() {
        return documentUploadEnabled;
    }

    public void setDocumentUploadEnabled(boolean documentUploadEnabled) {
        this.documentUploadEnabled = documentUploadEnabled;
    }

    public boolean isDescriptionEnabled() {
        return descriptionEnabled;
    }

    public void setDescriptionEnabled(boolean descriptionEnabled) {
        this.descriptionEnabled = descriptionEnabled;
    }
    
    public String getCreatedBy () {
		return createdBy ;
	}

	public void setCreatedBy (String createdBy) {
		this.createdBy  = createdBy;
	}

	public String getLastModifiedBy () {
		return lastModifiedBy ;
	}

	public void setLastModifiedBy (String lastModifiedBy) {
		this.lastModifiedBy  = lastModifiedBy;
	}

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
    
}
