/*
 * Maps a Dialog element in the dialogs namespace to a bean with a string Id attribute, eight
 * string child elements and one nested DialogProfiles object. populateDigester registers the
 * Dialog's own rules and then delegates to DialogProfiles with this element's path, so the profile
 * rules are added beneath it. toXML writes the attribute, then the eight elements in a fixed
 * order, then the profiles subtree. Dates and user names are kept as plain text and are not
 * parsed.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Dialog extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Dialog.class.getName());
    /**
     * A single nested profiles object, which setDialogProfiles and addNewDialogProfiles replace
     * rather than merge.
     */
    private DialogProfiles dialogProfiles;
    /**
     * Filled from the Id attribute rather than a child element. Here it is a String, unlike
     * ConnectionComponent's int id.
     */
    private String id;
    private String name;
    private String categoryName;
    private String properties;
    private String defaultProfileName;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        prefix = prefix + "Dialog";

        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);


        digester.addObjectCreate(prefix, Dialog.class);

        // Handle attributes
        String[] attributeNames = {"Id"};
        // Maps attribute Id to property id by array position; without this, the attribute name
        // would be used unchanged as the property name.
        String[] propertyNames = {"id"};
        digester.addSetProperties(prefix, attributeNames, propertyNames);

        if (!rootElement) {
            // When the element ends, setDialog is called on the object beneath this one on the
            // Digester stack.
            digester.addSetNext(prefix, "setDialog");
        }

        // No rule reads an Id child element, so id comes only from the attribute mapped above.
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/CategoryName", "categoryName");
        digester.addBeanPropertySetter(prefix + "/Properties", "properties");
        digester.addBeanPropertySetter(prefix + "/DefaultProfileName", "defaultProfileName");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        // The date fields are plain String properties, so their text is copied in whatever format
        // the input uses.
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");

        // Profile rules are registered under this element's path; for example, prefix "" gives
        // "Dialog/" as their base.
        DialogProfiles.populateDigester(xmlState, prefix + "/", digester);

    }

    @Override
    public void toXML(boolean rootElement, int tabCount, XMLStreamWriter xmlStreamWriter) {
        try {

            // Dialog classes use the dialogs namespace with prefix dial, while the connection
            // classes use the workflows namespace with prefix work. The post-increment indents the
            // children one level below this tag.
            writeNamespacedStartElement(tabCount++, xmlStreamWriter, "Dialog", "https://vendor.example/di/xml/cfx/dialogs", "dial");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // Handle the attributes
            writeAttribute(xmlStreamWriter, "Id", id);

            // Handle the elements
            writeElement(tabCount, xmlStreamWriter, "Name", name);
            writeElement(tabCount, xmlStreamWriter, "CategoryName", categoryName);
            writeElement(tabCount, xmlStreamWriter, "Properties", properties);
            writeElement(tabCount, xmlStreamWriter, "DefaultProfileName", defaultProfileName);
            writeElement(tabCount, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(tabCount, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(tabCount, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(tabCount, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);

            // The profiles subtree comes after all the simple elements, at the children's indent,
            // with false as its root flag.
            writeChildElement(dialogProfiles, false, tabCount, xmlStreamWriter);

            // Restores the indent taken by the post-increment, so the end tag lines up with the
            // start tag.
            tabCount--;
            writeEndElement(tabCount, xmlStreamWriter);

        } catch (XMLStreamException e) {
            // The exception is logged and not rethrown, so the caller continues as if the write
            // had succeeded.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getDefaultProfileName() {
        return defaultProfileName;
    }

    public void setDefaultProfileName(String defaultProfileName) {
        this.defaultProfileName = defaultProfileName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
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

    public DialogProfiles getDialogProfiles() {
        return dialogProfiles;
    }

    public void setDialogProfiles(DialogProfiles dialogProfiles) {
        this.dialogProfiles = dialogProfiles;
    }

    /**
     * Replaces any existing profiles object with an empty one and returns it for the caller to
     * fill.
     */
    public DialogProfiles addNewDialogProfiles() {
        dialogProfiles = new DialogProfiles();
        return dialogProfiles;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
