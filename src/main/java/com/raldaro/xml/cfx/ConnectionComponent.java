/*
 * Maps a ConnectionComponent element to a bean with an int Id attribute and four string child
 * elements. populateDigester adds parse rules that create the bean and copy the Id attribute and
 * each child element's text into it. The same rules then pass the bean to the enclosing
 * container's addConnectionComponent. toXML writes the attribute first and then the four elements
 * in a fixed order. Because id is an int, it reads back as 0 when the attribute is missing, while
 * a missing child element leaves its string field null.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ConnectionComponent extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(ConnectionComponent.class.getName());
    /**
     * Text of the ComponentId child element, kept separate from the numeric Id attribute stored in
     * id.
     */
    private String componentId;
    private String componentType;
    private String componentName;
    private String componentProperty;
    private int id; // Attribute

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        prefix = prefix + "ConnectionComponent";

        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);


        digester.addObjectCreate(prefix, ConnectionComponent.class);

        // Handle attributes
        String[] attributeNames = {"Id"};
        // The two arrays pair up by position, mapping XML attribute Id to bean property id.
        // Without this mapping the attribute name would be used unchanged as the property name.
        String[] propertyNames = {"id"};
        digester.addSetProperties(prefix, attributeNames, propertyNames);

        // Only a nested component is handed to its parent. Digester calls the parent method when
        // the element ends, after the child rules have set the fields.
        if (!rootElement) {
            digester.addSetNext(prefix, "addConnectionComponent");
        }

        // Each child's body text is set as a String with no conversion; a child missing from the
        // input leaves its field null.
        digester.addBeanPropertySetter(prefix + "/ComponentId", "componentId");
        digester.addBeanPropertySetter(prefix + "/ComponentType", "componentType");
        digester.addBeanPropertySetter(prefix + "/ComponentName", "componentName");
        digester.addBeanPropertySetter(prefix + "/ComponentProperty", "componentProperty");


    }

    @Override
    public void toXML(boolean rootElement, int tabCount, XMLStreamWriter xmlStreamWriter) {
        try {
            // The post-increment keeps the start tag at the caller's indent and the child elements
            // one level deeper; the decrement below restores the indent for the end tag.
            writeNamespacedStartElement(tabCount++, xmlStreamWriter, "ConnectionComponent",
                    "https://vendor.example/di/xml/cfx/workflows", "work");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // Handle the attributes
            writeIntAttribute(xmlStreamWriter, "Id", id);


            // Handle the elements
            writeElement(tabCount, xmlStreamWriter, "ComponentId", componentId);
            writeElement(tabCount, xmlStreamWriter, "ComponentType", componentType);
            writeElement(tabCount, xmlStreamWriter, "ComponentName", componentName);
            writeElement(tabCount, xmlStreamWriter, "ComponentProperty", componentProperty);

            tabCount--;
            writeEndElement(tabCount, xmlStreamWriter);

        } catch (XMLStreamException e) {
            // The exception is logged and not rethrown, so the caller gets a normal return.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getComponentProperty() {
        return componentProperty;
    }

    public void setComponentProperty(String componentProperty) {
        this.componentProperty = componentProperty;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


}
