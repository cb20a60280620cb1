/*
 * Keeps a version number and an ordered list of Dialog beans for a Dialogs element.
 * populateDigester registers rules that create the container, attach it through the parent's
 * setDialogs and read a version child. It then has Dialog register its rules under "Dialogs/", so
 * parsed dialogs are collected in the list. toXML writes the version first and then each dialog
 * one level deeper.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Dialogs extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(Dialogs.class.getName());
    // ---------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------
    private final List<Dialog> dialogs = new ArrayList<>();
    /**
     * Read from and written to a lowercase "version" element, unlike the capitalised names
     * elsewhere. Reading and writing use the same name, so a round trip keeps the value.
     */
    private BigDecimal version;

    // ---------------------------------------------------------------------------
    // Load Methods
    // ---------------------------------------------------------------------------
    public static void populateDigester(XMLState xmlState, String objectXPath, Digester digester) {
        populateDigester(xmlState, false, objectXPath, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootObject, String objectXPath, Digester digester) {
        objectXPath += "Dialogs";
        if (xmlState.getPrefixLoopState(objectXPath)) {
            return;
        }
        xmlState.setPrefixLoopState(objectXPath, true);
        digester.addObjectCreate(objectXPath, Dialogs.class);
        digester.addSetProperties(objectXPath);
        if (!rootObject) {
            digester.addSetNext(objectXPath, "setDialogs");
        }
        // The body text is converted to BigDecimal before setVersion is called. The field stays
        // null if the element is absent.
        digester.addBeanPropertySetter(objectXPath + "/version", "version");
        // Dialog rules hang off this pattern plus a slash, for example "Dialogs/Dialog".
        Dialog.populateDigester(xmlState, objectXPath + "/", digester);
    }

    // ---------------------------------------------------------------------------
    // Store Methods
    // ---------------------------------------------------------------------------
    @Override
    public void toXML(boolean rootObject, int indentLevel, XMLStreamWriter writer) {
        try {
            int index = indentLevel;
            writeNamespacedStartElement(index++, writer, "Dialogs", "https://models.example/di/xml/cfx/dialogs", "dial");
            if (rootObject) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            // The version goes first, at the same depth as the dialogs that follow.
            writeBigDecimalElement(index, writer, "version", getVersion());
            for (Dialog dialogsItem : dialogs) {
                // The increment is undone right away, so each dialog sits at indentLevel + 1 and
                // the end tag returns to indentLevel.
                writeChildElement(dialogsItem, false, index++, writer);
                index--;
            }
            writeEndElement(--index, writer);
        } catch (XMLStreamException ex) {
            // Errors are logged and swallowed, so a failure leaves the output partial with no
            // exception for the caller.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    // ---------------------------------------------------------------------------
    // Getters/Setters
    // ---------------------------------------------------------------------------
    public List<Dialog> getDialogs() {
        return dialogs;
    }

    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }
    
    public Dialog addNewDialog() {
        Dialog dialog = new Dialog();
        dialogs.add(dialog);
        return dialog;
    }

    public BigDecimal getVersion() {
        return version;
    }

    public void setVersion(BigDecimal version) {
        this.version = version;
    }

}
