/*
 * Maps a Connection element, which holds a source and a target component id plus one property
 * string, to and from a bean. populateDigester registers Digester rules for parsing. Those rules
 * create a Connection, fill its fields from the text of its child elements, and hand it to the
 * enclosing object through addConnection. toXML writes the same three elements back in a fixed
 * order. Both int ids stay 0 when their elements are absent, and that 0 is then written out.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Connection extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Connection.class.getName());
    private int sourceConnectionComponentId;
    private int targetConnectionComponentId;
    private String connectionProperty;


    /**
     * Registers the rules for a nested element, so the created Connection is handed to its parent.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        // The pattern is the parent path plus the element name; for example, prefix
        // "A/Connections/" gives "A/Connections/Connection".
        prefix = prefix + "Connection";

        // The flag is set before any rule is added. A later call that finds it set for the same
        // state and prefix therefore adds nothing, and no rule is registered twice.
        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);


        digester.addObjectCreate(prefix, Connection.class);

        digester.addSetProperties(prefix);

        // As the root, the object stays at the bottom of the Digester stack and is the object that
        // parse returns, so there is no parent to receive it.
        if (!rootElement) {
            digester.addSetNext(prefix, "addConnection");
        }

        // Each child element's body text goes through the named setter; for the two ids it is
        // converted to the int parameter type.
        digester.addBeanPropertySetter(prefix + "/SourceConnectionComponentId", "sourceConnectionComponentId");
        digester.addBeanPropertySetter(prefix + "/TargetConnectionComponentId", "targetConnectionComponentId");
        digester.addBeanPropertySetter(prefix + "/ConnectionProperty", "connectionProperty");
    }

    @Override
    public void toXML(boolean rootElement, int tabCount, XMLStreamWriter xmlStreamWriter) {
        try {
            // The post-increment writes the start tag at the current indent and the children one
            // level deeper. The decrement before the end tag puts the closing tag back at the
            // opening indent; for example, tabCount 2 gives tags at 2 and child elements at 3.
            writeNamespacedStartElement(tabCount++, xmlStreamWriter, "Connection",
                    "https://vendor.example/di/xml/cfx/workflows", "work");
            // Namespace declarations are written only on the outermost element, so nested elements
            // do not repeat them.
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            writeIntElement(tabCount, xmlStreamWriter, "SourceConnectionComponentId", sourceConnectionComponentId);
            writeIntElement(tabCount, xmlStreamWriter, "TargetConnectionComponentId", targetConnectionComponentId);
            writeElement(tabCount, xmlStreamWriter, "ConnectionProperty", connectionProperty);

            tabCount--;
            writeEndElement(tabCount, xmlStreamWriter);

        } catch (XMLStreamException e) {
            // Stream failures are logged and not rethrown, so the caller returns normally even
            // when the element was not finished.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public int getSourceConnectionComponentId() {
        return sourceConnectionComponentId;
    }

    public void setSourceConnectionComponentId(int sourceConnectionComponentId) {
        this.sourceConnectionComponentId = sourceConnectionComponentId;
    }

    public int getTargetConnectionComponentId() {
        return targetConnectionComponentId;
    }

    public void setTargetConnectionComponentId(int targetConnectionComponentId) {
        this.targetConnectionComponentId = targetConnectionComponentId;
    }

    public String getConnectionProperty() {
        return connectionProperty;
    }

    public void setConnectionProperty(String connectionProperty) {
        this.connectionProperty = connectionProperty;
    }





}
