/*
 * Binds a TestingNotes element with two text children, TestingNotesStatus and TestingNotesDesc, to
 * a bean of two String properties. populateDigester adds Commons Digester rules for the pattern
 * prefix + "TestingNotes", unless XMLState already flags that pattern. Those rules create the
 * object, set both properties from child text and, when the element is nested, hand the object to
 * the parent's setTestingNotes. toXML reverses this, writing a namespaced element and its two
 * children through the getters.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class TestingNotes extends XMLBase
{

    private final static Logger LOGGER = Logger.getLogger(TestingNotes.class.getName());
    private String testingNotesStatus;
    private String testingNotesDesc;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester)
    {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester)
    {
        prefix += "TestingNotes";
        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, TestingNotes.class);

        digester.addSetProperties(prefix);


        // With rootElement true no setNext rule is added, so the object is attached to no parent;
        // otherwise the parent object must have a setTestingNotes method.
        if (!rootElement)
            digester.addSetNext(prefix, "setTestingNotes");

        digester.addBeanPropertySetter(prefix + "/TestingNotesStatus", "testingNotesStatus");
        digester.addBeanPropertySetter(prefix + "/TestingNotesDesc", "testingNotesDesc");
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter)
    {
        try{
        // The post-increment puts the start tag at the given level and both children one level
        // deeper, e.g. levels 0 and 1; the indent-- below brings the end tag back to level 0.
        writeNamespacedStartElement(indent++, xmlStreamWriter, "TestingNotes", "https://www.vendor.example/modeler/di/xml/mm/mapping", "map" ); //$NON-NLS-1$  //$NON-NLS-2$
        if(rootElement)
        {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
        }       
        writeElement(indent, xmlStreamWriter, "TestingNotesStatus", getTestingNotesStatus());
        writeElement(indent, xmlStreamWriter, "TestingNotesDesc", getTestingNotesDesc());
        indent--;
        writeEndElement(indent, xmlStreamWriter);

        }catch(XMLStreamException e) {
            // A stream failure is logged and swallowed, so the caller gets no exception.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

              
    public String getTestingNotesStatus()
    {
        return testingNotesStatus;
    }

    public void setTestingNotesStatus(String testingNotesStatus)
    {
        this.testingNotesStatus = testingNotesStatus;
    }

    
               
    public String getTestingNotesDesc()
    {
        return testingNotesDesc;
    }

    public void setTestingNotesDesc(String testingNotesDesc)
    {
        this.testingNotesDesc = testingNotesDesc;
    }

}
