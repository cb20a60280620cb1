/*
 * Holds an ordered list of RelationshipDetail beans read from or written to a RelationshipDetails
 * element. Its digester rules create the container and attach it to the parent through
 * setRelationshipDetails. They then delegate to RelationshipDetail with this element's path, whose
 * rules add each child through addRelationshipDetail. toXML writes the children in list order.
 */
package com.raldaro.xml.common;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class RelationshipDetails extends XMLBase
{
    private static final Logger LOGGER = Logger.getLogger(RelationshipDetails.class.getName());
    /**
     * Never null and starts empty; insertion order is the write order, and duplicates are kept.
     */
    private final List<RelationshipDetail> relationshipDetails = new ArrayList<RelationshipDetail>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester)
    {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Populate a digester with the required objects and methods in order to transform from
     * an XML document to an object representation.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester)
    {
        // For example, "RelationshipMaster/" becomes "RelationshipMaster/RelationshipDetails".
        prefix = prefix + "RelationshipDetails";
        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);
        digester.addObjectCreate(prefix , RelationshipDetails.class);
        digester.addSetProperties(prefix );
        if (!rootElement)
        {
            // The parent receives a single container through a setter, so a second
            // RelationshipDetails element under the same parent replaces the first.
            digester.addSetNext(prefix , "setRelationshipDetails");
        }
        // Complex Elements
        RelationshipDetail.populateDigester(xmlState, prefix + "/", digester);
    }    // create getter for the list


    /**
     * Returns the backing list itself, so changes made through it show up in toXML.
     */
    public List<RelationshipDetail> getRelationshipDetail()
    {
        return relationshipDetails;
    }

    public void addRelationshipDetail(RelationshipDetail t)
    {
        this.relationshipDetails.add(t);
    }

    /**
     * Creates, appends and returns a blank detail for the caller to fill in.
     */
    public RelationshipDetail addNewRelationshipDetail()
    {
        RelationshipDetail temp = new RelationshipDetail();
        this.relationshipDetails.add(temp);
        return temp;
    }

    @SuppressWarnings("null")
    @Override
    public void toXML(boolean rootElement, int level, XMLStreamWriter xmlStreamWriter)
    {
        try
        {
            final String namespace = "https://www.vendor.example/di/xml/common/realtionshipdetails";
            final String ns = "reld";
            writeNamespacedStartElement(level++, xmlStreamWriter, "RelationshipDetails", namespace, ns);

            if (rootElement) writeNamespaces(com.raldaro.xml.sm.Namespaces.getInstance(), xmlStreamWriter);

            // An empty list still yields an empty RelationshipDetails element; children get
            // rootElement false, so only this element may declare namespaces.
            for (com.raldaro.xml.common.RelationshipDetail t : relationshipDetails) {
                t.toXML(false, level, xmlStreamWriter);
            }

            level--;
            writeEndElement(level, xmlStreamWriter);
        }
        catch (XMLStreamException ex)
        {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
}
