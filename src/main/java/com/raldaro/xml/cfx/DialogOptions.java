/*
 * Wraps a list of DialogOption beans for the DialogOptions element in the dialogs namespace.
 * populateDigester adds the container's rules and then DialogOption's rules under its path, so
 * each parsed option is appended through addDialogOption. toXML writes the options in list order
 * between the container's tags, and an empty list yields an empty element.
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

public class DialogOptions extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(DialogOptions.class.getName());
    /**
     * The list is final and handed out directly by the getter, so external changes to it show up
     * in the output.
     */
    private final List<DialogOption> dialogOptions = new ArrayList<DialogOption>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        prefix = prefix + "DialogOptions";

        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);


        digester.addObjectCreate(prefix, DialogOptions.class);

        digester.addSetProperties(prefix);

        if (!rootElement) {
            // When the element ends, the enclosing object receives this container through
            // setDialogOptions.
            digester.addSetNext(prefix, "setDialogOptions");
        }

        // For example, prefix "" gives "DialogOptions/", so options match
        // "DialogOptions/DialogOption".
        DialogOption.populateDigester(xmlState, prefix + "/", digester);

    }

    @Override
    public void toXML(boolean rootElement, int tabCount, XMLStreamWriter xmlStreamWriter) {

        try {
            writeNamespacedStartElement(tabCount++, xmlStreamWriter, "DialogOptions",
                    "https://vendor.example/di/xml/cfx/dialogs", "dial");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // Iterates the same list the getter returns. Each option is written one level deeper,
            // with false as its root flag.
            for (DialogOption temp : getDialogOptions())
                writeChildElement(temp, false, tabCount, xmlStreamWriter);

            tabCount--;
            writeEndElement(tabCount, xmlStreamWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public List<DialogOption> getDialogOptions() {
        return dialogOptions;
    }

    public void addDialogOption(DialogOption d) {
        dialogOptions.add(d);
    }

    /**
     * Appends an empty option and returns it; all its fields stay null until the caller sets them.
     */
    public DialogOption addNewDialogOption() {
        DialogOption temp = new DialogOption();
        dialogOptions.add(temp);
        return temp;
    }
}
