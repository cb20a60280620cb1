/*
 * Converts between XML and a MappingETLDeveloper bean that has an assigned-to value and a status.
 * The static populateDigester methods add Digester rules for the bean's path: create the object,
 * copy attributes, link it to a parent and set both properties from child text. toXML writes the
 * element with AssignedTo and Status children, the same names the rules read, so one format serves
 * both reading and writing.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Represents a MappingETLDeveloper element
 */
public class MappingETLDeveloper extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(MappingETLDeveloper.class.getName());
    private String assignedTo;
    private String status;
    

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * The full path is the prefix plus "MappingETLDeveloper". xmlState records that path the first
     * time, and any later call for it returns before adding rules.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {

        prefix += "MappingETLDeveloper";
        
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        } else {
            xmlState.setPrefixLoopState(prefix, true);
        }

        digester.addObjectCreate(prefix, MappingETLDeveloper.class);
        digester.addSetProperties(prefix);
        
        // For a nested element, the parent must offer setMappingETLDeveloper, which receives the
        // object once the element is complete.
        if (!rootElement) {
            digester.addSetNext(prefix, "setMappingETLDeveloper");
        }
                                
        // The body text of AssignedTo and Status is set on the bean as strings, with no
        // conversion.
        digester.addBeanPropertySetter(prefix + "/AssignedTo", "assignedTo");
        digester.addBeanPropertySetter(prefix + "/Status", "status");
    }

    @Override
    public void toXML(boolean rootElement, int xmlDepth, XMLStreamWriter xmlSWriter) {
        try {
            int currDepth = xmlDepth;
            // The post-increment keeps the start tag at the caller's depth and indents the two
            // child elements one level further.
            writeNamespacedStartElement(currDepth++, xmlSWriter, "MappingETLDeveloper", "https://vendor.example/di/xml/mm/mapping", "map");
            
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlSWriter);
            }
            
            writeElement(currDepth, xmlSWriter, "AssignedTo", this.getAssignedTo());
            writeElement(currDepth, xmlSWriter, "Status", this.getStatus());
            // The depth is restored before closing so the end tag sits at xmlDepth.
            currDepth--;
            writeEndElement(currDepth, xmlSWriter);
        } catch (XMLStreamException ex) {
            // Errors from the writer are logged, not propagated.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
