/*
 * Maps one Script element of the cfx scripts namespace to a bean and back. populateDigester
 * registers Commons Digester rules at a path that it derives from the caller's prefix. It takes
 * the Id from an attribute and the other fields from child elements. toXML writes the attribute
 * and elements back with StAX. The enclosing path chooses how a parsed Script reaches its parent:
 * added to a list or set as a single child. An XMLState keeps each path from being registered
 * twice.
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
 * Bean for a Script element in the scripts namespace: a CATfX script with an Id attribute, its name,
 * language, content and audit fields. It stands in a Scripts list (addScript) or alone in a Component
 * (setScript).
 */
public class Script extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Script.class.getName());
    private String id;
    private String name;
    private String scriptingLanguage;
    private String scriptContent;
    private String categoryName;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * The decision uses the prefix before the element name is appended. For example, "Scripts/"
     * ends with "Scripts/" and gives addScript, while "Component/" does not and gives setScript.
     * The parent must offer the chosen method.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        boolean inList = prefix.endsWith("Scripts/");
        prefix = prefix + "Script";
        // A path already marked is skipped, so repeated calls leave exactly one set of rules per
        // path.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix, Script.class);
        // The attribute is named "Id" but the property is "id", so the name is mapped explicitly.
        digester.addSetProperties(prefix, new String[] {"Id"}, new String[] {"id"});
        if (!rootElement) {
            // A root Script has no parent on the stack and stays as the parse result.
            digester.addSetNext(prefix, inList ? "addScript" : "setScript");
        }
        // The Id rule is the attribute mapping above, so child elements start with Name.
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/ScriptingLanguage", "scriptingLanguage");
        digester.addBeanPropertySetter(prefix + "/ScriptContent", "scriptContent");
        digester.addBeanPropertySetter(prefix + "/CategoryName", "categoryName");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // The start tag gets the current indent and the children one more. The "scri" URI
            // matches the one the cfx Namespaces map binds to that prefix.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "Script",
                    "https://www.vendor.example/modeler/di/xml/cfx/scripts", "scri");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            // StAX accepts attributes only while the start tag is open. This must therefore follow
            // the namespace declarations and precede the first child element, or the writer fails.
            writeAttribute(xmlStreamWriter, "Id", id);
            writeElement(indent, xmlStreamWriter, "Name", name);
            writeElement(indent, xmlStreamWriter, "ScriptingLanguage", scriptingLanguage);
            writeElement(indent, xmlStreamWriter, "ScriptContent", scriptContent);
            writeElement(indent, xmlStreamWriter, "CategoryName", categoryName);
            writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
            // The pre-decrement returns the indent to the start tag's level before the close tag
            // is written.
            writeEndElement(--indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // Failures are logged and not rethrown, so the caller continues and gets no signal.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getScriptingLanguage() { return scriptingLanguage; }
    public void setScriptingLanguage(String scriptingLanguage) { this.scriptingLanguage = scriptingLanguage; }
    public String getScriptContent() { return scriptContent; }
    public void setScriptContent(String scriptContent) { this.scriptContent = scriptContent; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getCreatedBy() { return createdBy; }
    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
    public String getLastModifiedBy() { return lastModifiedBy; }
    public void setLastModifiedBy(String lastModifiedBy) { this.lastModifiedBy = lastModifiedBy; }
    public String getCreatedDate() { return createdDate; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
    public String getLastModifiedDate() { return lastModifiedDate; }
    public void setLastModifiedDate(String lastModifiedDate) { this.lastModifiedDate = lastModifiedDate; }
}
