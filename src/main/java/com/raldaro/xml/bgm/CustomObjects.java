/*
 * A container for a list of CustomObject beans, read by Digester and written back by toXML inside
 * a namespaced CustomObjects element. populateDigester registers this element under prefix +
 * "CustomObjects" once per XMLState and then registers CustomObject rules beneath it. When the
 * element is not the document root, the parsed container is passed to its parent through
 * setCustomObjects.
 */
package com.raldaro.xml.bgm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class CustomObjects extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(CustomObjects.class.getName());

    /**
     * The list is final and has no setter, so it is never null and is only changed through the add
     * methods or the returned reference.
     */
    private final List<CustomObject> customObject = new ArrayList<CustomObject>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRootElement, String prefix, Digester digester) {
        String prefix_ = prefix + "CustomObjects";
        if (xmlState.getPrefixLoopState(prefix_)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix_, true);
        digester.addObjectCreate(prefix_, CustomObjects.class);
        digester.addSetProperties(prefix_);
        if (!isRootElement) {
            // The parent object on the Digester stack must have a setCustomObjects method that
            // takes this type; it receives the whole container at the end tag.
            digester.addSetNext(prefix_, "setCustomObjects");
        }
        CustomObject.populateDigester(xmlState, prefix_ + "/", digester);
    }

    public List<CustomObject> getCustomObject() {
        return customObject;
    }

    public void addCustomObject(CustomObject c) {
        // Items are kept in arrival order, and toXML writes them in that order.
        customObject.add(c);
    }

    public CustomObject addNewCustomObject() {
        CustomObject customObj = new CustomObject();
        customObject.add(customObj);
        return customObj;
    }

    @Override
    public void toXML(boolean isRootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // With indent n, the start tag uses n tabs, each child is written at n + 1, and the
            // closing tag returns to n; an empty list writes only the pair of tags.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "CustomObjects", "https://www.vendor.example/di/xml/bgm/customobjects", "cusobj");
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            for (CustomObject customObjGM : customObject) {
                customObjGM.toXML(false, indent, xmlStreamWriter);
            }
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            // The exception is logged and not rethrown, so a failed write can leave the element
            // unclosed.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
}
