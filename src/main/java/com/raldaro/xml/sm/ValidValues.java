/*
 * Collects ValidValue entries under a single ValidValues element. populateDigester registers
 * creation of a ValidValues object at its path, passes it to the enclosing object through
 * setValidValues unless it is the root, and then registers ValidValue's rules beneath it. toXML
 * writes the start element with its own namespace and prefix, then each entry in list order, then
 * the end element.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ValidValues extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(com.raldaro.xml.sm.ValidValues.class.getName());

    public static void populateDigester(XMLState xmlState, final String prefix, final Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix,final Digester digester) {
        // The caller's path gains "ValidValues"; ValidValue's rules are registered under that path
        // plus "/".
        prefix += "ValidValues";

        // The per-path mark in XMLState keeps these rules from being added twice for the same
        // path.
        if(xmlState.getPrefixLoopState(prefix)){
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, com.raldaro.xml.sm.ValidValues.class);
        digester.addSetProperties(prefix);
        if(!rootElement) {
            // At the end tag this object is passed to setValidValues on the object below it on
            // Digester's stack, so that parent must provide the method.
            digester.addSetNext(prefix, "setValidValues");
        }

        ValidValue.populateDigester(xmlState, prefix +"/", digester);
    }

    /**
     * Final and without a setter; entries are added only through addValidValue, addNewValidValue
     * or the list returned by getValidValue.
     */
    private final List<ValidValue> validValue = new ArrayList<>();

    public List<ValidValue> getValidValue() {
        return validValue;
    }

    public void addValidValue(ValidValue validValue) {
        this.validValue.add(validValue);
    }

    /**
     * Appends a new empty ValidValue and returns it so the caller can set its fields.
     */
    public ValidValue addNewValidValue() {
        ValidValue validValue = new ValidValue();
        this.validValue.add(validValue);
        return  validValue;
    }

    @Override
    public void toXML(final boolean rootElement, int nsLevel, final XMLStreamWriter xmlStreamWriter) {
        try {
            final String elementName = "ValidValues";

            // This element uses its own namespace and the prefix "validvalue"; the post-increment
            // writes the start tag at the caller's level and the entries one level deeper.
            writeNamespacedStartElement(nsLevel++, xmlStreamWriter, elementName, "https://schemas.example/xml/sm/validvalues", "validvalue");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            for (ValidValue validValue : validValue) {
                // Entries are written in list order, each with rootElement false so none of them
                // declares the namespaces again.
                validValue.toXML(false, nsLevel, xmlStreamWriter);
            }

            nsLevel--;
            writeEndElement(nsLevel, xmlStreamWriter);
        } catch (XMLStreamException xse) {
            // A writer failure is logged and not rethrown.
            LOGGER.log(Level.SEVERE, null, xse);
        }
    }
}
