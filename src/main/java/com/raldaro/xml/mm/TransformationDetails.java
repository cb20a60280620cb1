/*
 * Reads and writes a TransformationDetails element whose five child elements map one-to-one onto
 * String properties. populateDigester registers Commons Digester rules for the pattern prefix +
 * "TransformationDetails". Those rules create the object, copy attributes and child text into the
 * properties and, unless the element is the root, pass the object to the parent's
 * setTransformationDetails. A flag on XMLState per pattern stops the rules being added twice.
 * toXML writes the same five elements back in a fixed order inside a namespaced element, declaring
 * namespaces only when it is the root.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class TransformationDetails extends XMLBase
{

    private final static Logger LOGGER = Logger.getLogger(TransformationDetails.class.getName());
    private String businessRule;
    /**
     * The spelling ExtendedBusinsessRule is shared by the field, the accessors, the digester
     * pattern and the written element name; they must stay identical for reading and writing to
     * agree.
     */
    private String extendedBusinsessRule;
    private String transLookupCondition;
    private String lookupOn;
    private String lookupReferenceColumn;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester)
    {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester)
    {
        // The name is joined to prefix with no separator, e.g. "Mapping/" gives
        // "Mapping/TransformationDetails".
        prefix += "TransformationDetails";
        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, TransformationDetails.class);

        digester.addSetProperties(prefix);


        // When nested, the parent object on the Digester stack must offer
        // setTransformationDetails, which receives this instance when the element closes.
        if (!rootElement)
            digester.addSetNext(prefix, "setTransformationDetails");

        digester.addBeanPropertySetter(prefix + "/BusinessRule", "businessRule");
        digester.addBeanPropertySetter(prefix + "/ExtendedBusinsessRule", "extendedBusinsessRule");
        digester.addBeanPropertySetter(prefix + "/TransLookupCondition", "transLookupCondition");
        digester.addBeanPropertySetter(prefix + "/LookupOn", "lookupOn");
        digester.addBeanPropertySetter(prefix + "/LookupReferenceColumn", "lookupReferenceColumn");
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter)
    {
        try
        {
            // The start tag is written at the caller's indent and the five children one level
            // deeper; indent-- restores the level for the end tag.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "TransformationDetails", "https://www.vendor.example/modeler/di/xml/mm/mapping", "map"); //$NON-NLS-1$  //$NON-NLS-2$
            if (rootElement)
            {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            // Fields are written directly rather than through the getters, in the same order as
            // the rules above.
            writeElement(indent, xmlStreamWriter, "BusinessRule", businessRule);
            writeElement(indent, xmlStreamWriter, "ExtendedBusinsessRule", extendedBusinsessRule);
            writeElement(indent, xmlStreamWriter, "TransLookupCondition", transLookupCondition);
            writeElement(indent, xmlStreamWriter, "LookupOn", lookupOn);
            writeElement(indent, xmlStreamWriter, "LookupReferenceColumn", lookupReferenceColumn);
            indent--;
            writeEndElement(indent, xmlStreamWriter);

        }
        catch (XMLStreamException e)
        {
            // A stream failure is logged at SEVERE and not rethrown, so output may stop partway
            // through the element.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

              
    public String getBusinessRule()
    {
        return businessRule;
    }

    public void setBusinessRule(String businessRule)
    {
        this.businessRule = businessRule;
    }

    
               
    public String getExtendedBusinsessRule()
    {
        return extendedBusinsessRule;
    }

    public void setExtendedBusinsessRule(String extendedBusinsessRule)
    {
        this.extendedBusinsessRule = extendedBusinsessRule;
    }

    
               
    public String getTransLookupCondition()
    {
        return transLookupCondition;
    }

    public void setTransLookupCondition(String transLookupCondition)
    {
        this.transLookupCondition = transLookupCondition;
    }

    
               
    public String getLookupOn()
    {
        return lookupOn;
    }

    public void setLookupOn(String lookupOn)
    {
        this.lookupOn = lookupOn;
    }

    
               
    public String getLookupReferenceColumn()
    {
        return lookupReferenceColumn;
    }

    public void setLookupReferenceColumn(String lookupReferenceColumn)
    {
        this.lookupReferenceColumn = lookupReferenceColumn;
    }

}
