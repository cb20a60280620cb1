/*
 * Wraps a list of Connection beans for the Connections element. populateDigester adds the
 * container's rules and then Connection's rules under its path, so each parsed Connection is
 * appended through addConnection. toXML writes every Connection in list order between the
 * container's start and end tags. An empty list yields an empty element.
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

public class Connections extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Connections.class.getName());
    /**
     * The list is final and shared with the getter's callers, so any change made through
     * getConnections also changes what toXML writes.
     */
    private final List<Connection> connections = new ArrayList<Connection>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        prefix = prefix + "Connections";

        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);


        digester.addObjectCreate(prefix, Connections.class);

        digester.addSetProperties(prefix);

        if (!rootElement) {
            // Non-root containers are passed to the enclosing object's setConnections when the
            // element ends.
            digester.addSetNext(prefix, "setConnections");
        }

        // For example, prefix "A/" yields "A/Connections/" here, so Connection matches
        // "A/Connections/Connection".
        Connection.populateDigester(xmlState, prefix + "/", digester);

    }

    @Override
    public void toXML(boolean rootElement, int tabCount, XMLStreamWriter xmlStreamWriter) {

        try {
            writeNamespacedStartElement(tabCount++, xmlStreamWriter, "Connections",
                    "https://vendor.example/di/xml/cfx/workflows", "work");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // Children go one level deeper than the container's tags, and false as the root flag
            // keeps namespace declarations off them.
            for (Connection temp : connections)
                writeChildElement(temp, false, tabCount, xmlStreamWriter);

            tabCount--;
            writeEndElement(tabCount, xmlStreamWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public List<Connection> getConnections() {
        return connections;
    }

    public void addConnection(Connection c) {
        connections.add(c);
    }

    /**
     * Appends an empty Connection and returns it; its ids stay 0 and its property stays null until
     * the caller sets them.
     */
    public Connection addNewConnection() {
        Connection temp = new Connection();
        connections.add(temp);
        return temp;
    }
}
