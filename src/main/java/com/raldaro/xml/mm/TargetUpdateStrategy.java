/*
 * Binds a TargetUpdateStrategy element with two text children, UpdateStrategy and
 * UpdateStrategyDesc, to a small bean. populateDigester registers Commons Digester rules that
 * create the object, fill both properties from child text and, when the element is nested, pass
 * the object to the parent's setTargetUpdateStrategy. toXML writes the two values back inside a
 * namespaced element. A flag on XMLState keeps a second call with the same pattern from
 * registering the rules again.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class TargetUpdateStrategy extends XMLBase
{

    private final static Logger LOGGER = Logger.getLogger(TargetUpdateStrategy.class.getName());
    private String updateStrategy;
    private String updateStrategyDesc;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester)
    {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester)
    {
        // The element name is appended straight onto prefix, so the caller must end prefix with a
        // slash when nesting.
        prefix += "TargetUpdateStrategy";
        // Returns early if this pattern's rules were already added for this XMLState, which keeps
        // Digester from creating two objects per element.
        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, TargetUpdateStrategy.class);

        digester.addSetProperties(prefix);


        if (!rootElement)
            digester.addSetNext(prefix, "setTargetUpdateStrategy");

        digester.addBeanPropertySetter(prefix + "/UpdateStrategy", "updateStrategy");
        digester.addBeanPropertySetter(prefix + "/UpdateStrategyDesc", "updateStrategyDesc");
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter)
    {
        try{
        writeNamespacedStartElement(indent++, xmlStreamWriter, "TargetUpdateStrategy", "https://www.vendor.example/modeler/di/xml/mm/mapping", "map" ); //$NON-NLS-1$  //$NON-NLS-2$
        if(rootElement)
        {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
        }       
        // Unlike TargetDetails, the values are read through the getters, so a subclass overriding
        // them changes what is written.
        writeElement(indent, xmlStreamWriter, "UpdateStrategy", getUpdateStrategy());
        writeElement(indent, xmlStreamWriter, "UpdateStrategyDesc", getUpdateStrategyDesc());
        indent--;
        writeEndElement(indent, xmlStreamWriter);

        }catch(XMLStreamException e) {
            // Write failures are logged and not rethrown.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

              
    public String getUpdateStrategy()
    {
        return updateStrategy;
    }

    public void setUpdateStrategy(String updateStrategy)
    {
        this.updateStrategy = updateStrategy;
    }

    
               
    public String getUpdateStrategyDesc()
    {
        return updateStrategyDesc;
    }

    public void setUpdateStrategyDesc(String updateStrategyDesc)
    {
        this.updateStrategyDesc = updateStrategyDesc;
    }

}
