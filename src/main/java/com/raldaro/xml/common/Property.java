/*
 * Maps one Property XML element to a bean and back. populateDigester registers Apache Commons
 * Digester rules that create a Property for each matching element, copy its attributes and child
 * element text into the setters, and hand it to the enclosing object through addProperty. toXML
 * writes the same child element names, in a fixed order, under a namespaced Property element. A
 * Property can hold a nested Properties collection: the digester reaches it through a wildcard
 * pattern, and toXML writes it after the simple fields. Registration is guarded by per-prefix
 * flags in the shared XMLState, so each pattern is registered at most once per state.
 */
package com.raldaro.xml.common;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Property extends XMLBase
{
    /**
     * Shared logger, used for write failures in toXML and for each id passed to setId.
     */
    private static final Logger LOGGER = Logger.getLogger(Property.class.getName());

    /**
     * Optional nested collection that stays null until setProperties or addNewProperties assigns
     * it; toXML omits it while null.
     */
    private com.raldaro.xml.common.Properties properties;
    // Attributes
    private String id;
    private String name;
    private String value;
    private String referenceObjectId;
    private String referenceObjectTypeId;
    private String datatype;
    private String description;
    private String type;
    /**
     * A primitive, so it is false when the input has no Mandatory element, and toXML writes it in
     * every case.
     */
    private boolean mandatory;
    private String reguralExpresion;
    /**
     * Is 0 when no Order element is read; the digester's bean property setter turns the element
     * text into an int for setOrder.
     */
    private int order;
    private String component;
    private String keyCSSStyle;
    private String valueCSSStyle;
    private String defaultValue;
    /**
     * Like mandatory, published and systemBased default to false and are always written.
     */
    private boolean published;
    private boolean systemBased;

    /**
     * Nested form: it passes rootElement false, so the parsed Property gets a set-next rule
     * linking it to its parent.
     */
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
        // The caller's prefix is joined directly to the element name; for example, "Properties/"
        // gives the pattern "Properties/Property".
        populateDigesterWithPrefix(xmlState, rootElement, prefix + "Property", digester);
        // Properties nested inside a property element
        populateDigesterWithPrefix(xmlState, false, "*/Property/Properties/Property", digester);
    }

    /**
     * Populate a digester with the required objects and methods in order to transform from
     * an XML document to an object representation.
     */
    public static void populateDigesterWithPrefix(XMLState xmlState, boolean rootElement, String prefix, Digester digester)
    {
        // Returns early once this exact pattern is flagged in xmlState. Without the check, a
        // second call would add duplicate rules, and two Property objects would be created for
        // each element.
        if (xmlState.getPrefixLoopState(prefix)) return;
        // The flag is set before any rule is added, so a repeat call for the same prefix returns
        // at the check above.
        xmlState.setPrefixLoopState(prefix, true);
        // Digester fires rules in registration order: the object-create rule pushes a new
        // Property, then set-properties copies XML attributes whose names match bean properties
        // onto it.
        digester.addObjectCreate(prefix , Property.class);
        digester.addSetProperties(prefix );
        // A root element has no parent beneath it on the digester stack, so no set-next rule is
        // added and the Property itself is what parsing yields.
        if (!rootElement)
        {
            // When the element ends, the Property is passed to addProperty on the object beneath
            // it on the stack, so that parent must offer addProperty.
            digester.addSetNext(prefix, "addProperty");
        }
        // Simple Elements
        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Value", "value");
        digester.addBeanPropertySetter(prefix + "/ReferenceObjectId", "referenceObjectId");
        digester.addBeanPropertySetter(prefix + "/ReferenceObjectTypeId", "referenceObjectTypeId");
        digester.addBeanPropertySetter(prefix + "/Datatype", "datatype");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/Type", "type");
        // Element text is converted to each setter's declared type: Mandatory, Published and
        // SystemBased become boolean, and Order becomes int.
        digester.addBeanPropertySetter(prefix + "/Mandatory", "mandatory");
        digester.addBeanPropertySetter(prefix + "/ReguralExpresion", "reguralExpresion");
        digester.addBeanPropertySetter(prefix + "/Order", "order");
        digester.addBeanPropertySetter(prefix + "/Component", "component");
        digester.addBeanPropertySetter(prefix + "/KeyCSSStyle", "keyCSSStyle");
        digester.addBeanPropertySetter(prefix + "/ValueCSSStyle", "valueCSSStyle");
        digester.addBeanPropertySetter(prefix + "/DefaultValue", "defaultValue");
        digester.addBeanPropertySetter(prefix + "/Published", "published");
        digester.addBeanPropertySetter(prefix + "/SystemBased", "systemBased");
    }

    @SuppressWarnings("null")
    @Override
    public void toXML(boolean rootElement, int level, XMLStreamWriter xmlStreamWriter)
    {
        try
        {
            // Each Property element is written in this namespace under the prefix prop, whatever
            // context the caller is writing.
            final String namespace = "https://www.vendor.example/modeler/di/xml/common/properties";
            final String ns = "prop";
            // The post-increment writes the start tag at the caller's level and leaves level one
            // deeper for the children; for example, level 2 puts the tag at 2 and the fields at 3.
            writeNamespacedStartElement(level++, xmlStreamWriter, "Property", namespace, ns);

            // Namespace declarations must come while the start tag is still open, before any child
            // content, as StAX requires. Only the outermost element emits them, taken from this
            // package's Namespaces.
            if (rootElement) writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);

            writeElement(level, xmlStreamWriter, "Id", id);
            writeElement(level, xmlStreamWriter, "Name", name);
            writeElement(level, xmlStreamWriter, "Value", value);
            writeElement(level, xmlStreamWriter, "ReferenceObjectId", referenceObjectId);
            writeElement(level, xmlStreamWriter, "ReferenceObjectTypeId", referenceObjectTypeId);
            writeElement(level, xmlStreamWriter, "Datatype", datatype);
            writeElement(level, xmlStreamWriter, "Description", description);
            writeElement(level, xmlStreamWriter, "Type", type);
            // Booleans and the int have no null state, so their elements are written with false or
            // 0 even when nothing was set.
            writeBooleanElement(level, xmlStreamWriter, "Mandatory", mandatory);
            writeElement(level, xmlStreamWriter, "ReguralExpresion", reguralExpresion);
            writeIntElement(level, xmlStreamWriter, "Order", order);
            writeElement(level, xmlStreamWriter, "Component", component);
            writeElement(level, xmlStreamWriter, "KeyCSSStyle", keyCSSStyle);
            writeElement(level, xmlStreamWriter, "ValueCSSStyle", valueCSSStyle);
            writeElement(level, xmlStreamWriter, "DefaultValue", defaultValue);
            writeBooleanElement(level, xmlStreamWriter, "Published", published);
            writeBooleanElement(level, xmlStreamWriter, "SystemBased", systemBased);
            // The nested collection is written last, at the child level and with rootElement
            // false, so it never declares namespaces again.
            if (properties != null)
            {
                properties.toXML(false, level, xmlStreamWriter);
            }

            // Restores the caller's level so the end tag lines up with the start tag.
            level--;
            writeEndElement(level, xmlStreamWriter);
        }
        catch (XMLStreamException ex)
        {
            // The exception is logged, not rethrown: the caller returns normally, and the writer
            // may hold a partly written element.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }


    //<editor-fold defaultstate="collapsed" desc="Getter/Setter">
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        // Logs each assigned id at INFO, including ids the digester sets while parsing.
        LOGGER.info("Property: " + id);
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getReferenceObjectId()
    {
        return referenceObjectId;
    }

    public void setReferenceObjectId(String referenceObjectId)
    {
        this.referenceObjectId = referenceObjectId;
    }

    public String getReferenceObjectTypeId()
    {
        return referenceObjectTypeId;
    }

    public void setReferenceObjectTypeId(String referenceObjectTypeId)
    {
        this.referenceObjectTypeId = referenceObjectTypeId;
    }

    public String getDatatype()
    {
        return datatype;
    }

    public void setDatatype(String datatype)
    {
        this.datatype = datatype;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    public void setMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    public String getReguralExpresion()
    {
        return reguralExpresion;
    }

    public void setReguralExpresion(String reguralExpresion)
    {
        this.reguralExpresion = reguralExpresion;
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public String getComponent()
    {
        return component;
    }

    public void setComponent(String component)
    {
        this.component = component;
    }

    public String getKeyCSSStyle()
    {
        return keyCSSStyle;
    }

    public void setKeyCSSStyle(String keyCSSStyle)
    {
        this.keyCSSStyle = keyCSSStyle;
    }

    public String getValueCSSStyle()
    {
        return valueCSSStyle;
    }

    public void setValueCSSStyle(String valueCSSStyle)
    {
        this.valueCSSStyle = valueCSSStyle;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public boolean isPublished()
    {
        return published;
    }

    public void setPublished(boolean published)
    {
        this.published = published;
    }

    public boolean isSystemBased()
    {
        return systemBased;
    }

    public void setSystemBased(boolean systemBased)
    {
        this.systemBased = systemBased;
    }

    public Properties getProperties()
    {
        return properties;
    }

    public void setProperties(Properties properties)
    {
        this.properties = properties;
    }

    public Properties addNewProperties()
    {
        // Replaces any existing collection with a new empty one and returns it, so earlier nested
        // properties are dropped.
        this.properties = new Properties();
        return this.properties;
    }

//</editor-fold>
}
