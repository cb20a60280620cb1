/*
 * Maps a DialogOption element in the dialogs namespace to a bean of six string fields, each read
 * from and written as a child element. populateDigester adds rules that create the bean, copy each
 * child element's text into the matching field, and pass the bean to the enclosing container's
 * addDialogOption. toXML writes the six elements in a fixed order. Children missing from the input
 * leave their fields null.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class DialogOption extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(DialogOption.class.getName());
    private String name;
    private String properties;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;


    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        prefix = prefix + "DialogOption";

        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);


        // Digester creates the bean when the element starts and pushes it on its stack, so the
        // property rules below apply to it.
        digester.addObjectCreate(prefix, DialogOption.class);

        // With no attribute mapping, any attributes on the element are applied to properties of
        // the same name; the option's data itself comes only from its child elements.
        digester.addSetProperties(prefix);

        if (!rootElement) {
            // When the element ends, Digester calls addDialogOption on the object beneath on its
            // stack; for a DialogOptions parent, that appends the option to its list.
            digester.addSetNext(prefix, "addDialogOption");
        }

        // Every field is a String, so the text is copied without conversion and the dates keep the
        // format the input had.
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Properties", "properties");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");
    }


    @Override
    public void toXML(boolean rootElement, int tabCount, XMLStreamWriter xmlStreamWriter) {
        try {

            // The start tag goes at the caller's indent and the children one level deeper; the
            // decrement further down undoes the increment for the end tag.
            writeNamespacedStartElement(tabCount++, xmlStreamWriter, "DialogOption",
                    "https://vendor.example/di/xml/cfx/dialogs", "dial");
            // Namespace declarations go only on the outermost element written.
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // Handle the elements
            writeElement(tabCount, xmlStreamWriter, "Name", name);
            writeElement(tabCount, xmlStreamWriter, "Properties", properties);
            writeElement(tabCount, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(tabCount, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(tabCount, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(tabCount, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);

            tabCount--;
            // Closes at the same indent as the start tag because of the decrement just above.
            writeEndElement(tabCount, xmlStreamWriter);

        } catch (XMLStreamException e) {
            // The exception is logged and not rethrown, so callers are not told that the write
            // failed.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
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


}
