/*
 * Wraps a list of ConnectionComponent beans for the ConnectionComponents element. populateDigester
 * registers the container's own rules first and then the child rules under its path, so each
 * parsed child is appended through addConnectionComponent. toXML writes the start tag, each child
 * in list order, and the end tag. An empty list yields an element with no children.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ConnectionComponents extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(ConnectionComponents.class.getName());
    /**
     * The list is final and returned directly by the getter, so callers and the parse rules all
     * change this one list. Its order is the output order.
     */
    private final List<ConnectionComponent> connectionComponents = new ArrayList<ConnectionComponent>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        prefix = prefix + "ConnectionComponents";

        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);


        digester.addObjectCreate(prefix, ConnectionComponents.class);

        digester.addSetProperties(prefix);

        if (!rootElement) {
            // When the element ends, the object beneath this one on the Digester stack receives
            // the container through setConnectionComponents.
            digester.addSetNext(prefix, "setConnectionComponents");
        }

        // Child rules hang off this element's path; for example, prefix "" gives the child pattern
        // "ConnectionComponents/ConnectionComponent".
        ConnectionComponent.populateDigester(xmlState, prefix + "/", digester);

    }

    @Override
    public void toXML(boolean rootElement, int tabCount, XMLStreamWriter xmlStreamWriter) {

        try {
            writeNamespacedStartElement(tabCount++, xmlStreamWriter, "ConnectionComponents",
                    "https://vendor.example/di/xml/cfx/workflows", "work");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // Each child is written at the deeper indent, with false passed as its root flag so it
            // adds no namespace declarations.
            for (ConnectionComponent temp : connectionComponents)
                writeChildElement(temp, false, tabCount, xmlStreamWriter);

            tabCount--;
            writeEndElement(tabCount, xmlStreamWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public List<ConnectionComponent> getConnectionComponents() {
        return connectionComponents;
    }

    public void addConnectionComponent(ConnectionComponent c) {
        connectionComponents.add(c);
    }

    /**
     * Appends a fresh empty component and returns it. The list holds the same reference, so the
     * caller can fill it in place and the values appear in the next toXML.
     */
    public ConnectionComponent addNewConnectionComponent() {
        ConnectionComponent temp = new ConnectionComponent();
        connectionComponents.add(temp);
        return temp;
    }
}
