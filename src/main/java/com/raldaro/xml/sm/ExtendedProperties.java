/*
 * Holds a list of ExtendedProperty records, which can nest inside one another, and maps it to and
 * from XML. populateDigester registers the list at the caller's path and also at a wildcard path
 * under any ExtendedProperty, so a sub-list is built at any depth. Each registration hands the
 * child path to ExtendedProperty. toXML writes the wrapper element and then each record one level
 * deeper.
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

public class ExtendedProperties extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(ExtendedProperties.class.getName());

    public ExtendedProperties() {
    }
    
    public static void populateDigester(XMLState state, String prefix, Digester digester) {
        populateDigester(state, false, prefix, digester); 
    }

    public static void populateDigester(XMLState state, boolean depth, String prefix, Digester digester) {

        // The caller's path comes first; depth only controls whether this object is attached to
        // its parent.
        populateDigesterWithPrefix(state, depth, prefix + "ExtendedProperties", digester);

        // we want all nested ExtendedProperties prefixes to be set so we can set loop states
        populateDigesterWithPrefix(state, false, "*/ExtendedProperty/ExtendedProperties", digester);
    }

    public static void populateDigesterWithPrefix(XMLState state, boolean depth, String prefix, Digester digester) {
        // The wildcard prefix is the same on every call, so it is registered only once per state,
        // even when populateDigester runs for several prefixes.
        if (state.getPrefixLoopState(prefix)) {
            return;
        }
        state.setPrefixLoopState(prefix, true);
        
        digester.addObjectCreate(prefix, ExtendedProperties.class);
        digester.addSetProperties(prefix);
        // For the wildcard pattern, the object beneath on the stack is an ExtendedProperty, whose
        // setExtendedProperties stores the list as its sub-properties.
        if (depth == false) digester.addSetNext(prefix, "setExtendedProperties");

        ExtendedProperty.populateDigester(state, prefix + "/", digester);
    }
    
    /**
     * This appends each entry instead of replacing the list, so entries that are already held stay
     * in front.
     */
    public void setExtendedProperties(List<ExtendedProperty> extendedProperties) {
        for (ExtendedProperty property : extendedProperties) {
            addExtendedProperty(property);
        }

    }

    public List<ExtendedProperty> getExtendedProperties() {
        return this.extendedProperties;
    }
    
    public void addExtendedProperty(ExtendedProperty extendedProperty) {
        this.extendedProperties.add(extendedProperty);
    }
    
    public ExtendedProperty addNewExtendedProperty() {
        ExtendedProperty x = new ExtendedProperty();
        this.extendedProperties.add(x);
        return x;
     }
    
    @Override
    public void toXML(boolean publicOnly, int level, XMLStreamWriter writer) {
        try {
            // This uses the same namespace URI and prefix as ExtendedProperty elements, so lists
            // and records share one namespace.
            writeNamespacedStartElement(level++, writer, "ExtendedProperties", "https://schemas.example/di/xml/sm/extendedproperties", "eprop");
            if (publicOnly) writeNamespaces(Namespaces.getInstance(), writer);
            for (ExtendedProperty p: extendedProperties) {
                p.toXML(false, level, writer);
            }
            writeEndElement(--level, writer);
        } catch(XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    /**
     * The list is final and created once. Every add and every setExtendedProperties call goes into
     * this instance.
     */
    private final List<ExtendedProperty> extendedProperties = new ArrayList<>();
}
