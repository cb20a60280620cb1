/*
 * Maps one Workflow element of the cfx workflows namespace to a bean and back. It covers the Id
 * attribute, the text fields and two nested children, Components and Connections. populateDigester
 * registers this element's Commons Digester rules and then asks those child types to register
 * theirs under the Workflow's path. As a result, their objects are built while the Workflow sits
 * below them on the Digester stack. toXML writes the attribute and text fields, then delegates
 * each child's output to its own toXML through writeChildElement.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Bean for a Workflow element in the workflows namespace: a CATfX workflow with an Id attribute, its
 * name, description, diagram, audit fields, the components it places and the connections between them.
 */
public class Workflow extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Workflow.class.getName());
    /**
     * Null until a parse or a setter fills it. It is passed to writeChildElement as is.
     */
    private Components components;
    private Connections connections;
    private String id;
    private String name;
    private String description;
    private String categoryName;
    private String diagram;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * The caller's prefix must be empty or end with "/". For example, "Workflows/" gives
     * "Workflows/Workflow", and the child rules then go under "Workflows/Workflow/".
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        prefix = prefix + "Workflow";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        // The flag is set before the child types register, so any call that reaches this same path
        // again during that registration returns at once.
        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, Workflow.class);
        // Maps the capitalised Id attribute to the id property.
        digester.addSetProperties(prefix, new String[] {"Id"}, new String[] {"id"});
        // A nested Workflow is passed to the parent's addWorkflow when its element closes. A root
        // one stays on the stack as the parse result.
        if (!rootElement) {
            digester.addSetNext(prefix, "addWorkflow");
        }
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/CategoryName", "categoryName");
        digester.addBeanPropertySetter(prefix + "/Diagram", "diagram");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");
        // These register after this element's own rules, with this element's path plus "/" as
        // their prefix.
        Components.populateDigester(xmlState, prefix + "/", digester);
        Connections.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // The start tag gets the current indent and the children one more. The "work" URI
            // matches the one the cfx Namespaces map binds to that prefix.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "Workflow",
                    "https://vendor.example/di/xml/cfx/workflows", "work");
            // Declarations and the Id attribute must be written while the start tag is still open,
            // before any child element.
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            writeAttribute(xmlStreamWriter, "Id", id);
            writeElement(indent, xmlStreamWriter, "Name", name);
            writeElement(indent, xmlStreamWriter, "Description", description);
            writeElement(indent, xmlStreamWriter, "CategoryName", categoryName);
            writeElement(indent, xmlStreamWriter, "Diagram", diagram);
            writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
            // This passes false as the root flag, the flag that in these classes' toXML decides
            // whether the namespace map is declared.
            writeChildElement(components, false, indent, xmlStreamWriter);
            writeChildElement(connections, false, indent, xmlStreamWriter);
            // The pre-decrement puts the close tag back at the start tag's indent.
            writeEndElement(--indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // The exception is logged at SEVERE and not rethrown, so the caller cannot tell the
            // element failed.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public Components getComponents() { return components; }
    public void setComponents(Components components) { this.components = components; }
    public Connections getConnections() { return connections; }
    public void setConnections(Connections connections) { this.connections = connections; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getDiagram() { return diagram; }
    public void setDiagram(String diagram) { this.diagram = diagram; }
    public String getCreatedBy() { return createdBy; }
    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
    public String getLastModifiedBy() { return lastModifiedBy; }
    public void setLastModifiedBy(String lastModifiedBy) { this.lastModifiedBy = lastModifiedBy; }
    public String getCreatedDate() { return createdDate; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
    public String getLastModifiedDate() { return lastModifiedDate; }
    public void setLastModifiedDate(String lastModifiedDate) { this.lastModifiedDate = lastModifiedDate; }
}
