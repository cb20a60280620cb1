/*
 * Reads and writes one TargetDetails XML element as a bean of 27 plain String properties.
 * populateDigester registers Commons Digester rules under a caller-supplied path. During parsing
 * those rules create the object, copy attributes and child element text into the properties and,
 * unless the element is the root, hand the object to its parent through setTargetDetails. toXML
 * writes the same properties back as child elements, in a fixed order, inside a namespaced start
 * and end element. The element names in the rules and in toXML must agree for a document to read
 * back into the same values.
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
 * Every setter just assigns, with no validation, so a value goes from XML text to getter and back
 * to XML unchanged.
 */
public class TargetDetails extends XMLBase
{

    /**
     * Only toXML uses this logger, to report a stream write failure at SEVERE with no message
     * text.
     */
    private final static Logger LOGGER = Logger.getLogger(TargetDetails.class.getName());
    private String systemName;
    private String environmentName;
    private String tableName;
    private String tableClass;
    private String columnName;
    private String dataType;
    /**
     * Length, precision and scale are kept as text like every other field, so a value such as "10"
     * is never parsed and non-numeric text is accepted as-is.
     */
    private String length;
    private String precision;
    private String scale;
    private String tableType;
    private String entityUID;
    private String nullableFlag;
    private String eTLDefaultValue;
    private String definition;
    private String comments;
    private String naturalKeyFlag;
    private String primaryKeyFlag;
    private String logicalColumn;
    private String columnClass;
    private String tableAlias;
    private String columnAlias;
    private String businessKeyFlag;
    private String sDIFlag;
    private String sDIDescription;
    private String xPath;
    private String environmentBusinessEntityType;
    private String tableBusinessEntityType;

    /**
     * Registers the rules for a nested element, so the created object is always passed to the
     * parent's setTargetDetails.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester)
    {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * For one pattern the rules fire in Digester's usual sequence: the object is created and
     * pushed at the start tag, attributes are applied, each child's text is set as that child
     * closes, and setNext links the object to its parent when the element ends.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester)
    {
        // The name is appended with no separator, so a caller nesting this element must end prefix
        // with a slash, e.g. "Mapping/" becomes the pattern "Mapping/TargetDetails".
        prefix += "TargetDetails";
        // Once the flag for this exact pattern is set on xmlState, later calls with the same
        // pattern return here without adding rules; a second rule set on the same pattern would
        // make Digester fire both and create two objects per element.
        if (xmlState.getPrefixLoopState(prefix)) return;
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, TargetDetails.class);

        // Copies each XML attribute on the element to the bean property of the same name.
        digester.addSetProperties(prefix);


        // As root there is no parent object to receive it; otherwise the object below it on the
        // Digester stack must have a setTargetDetails method, which is called with this instance
        // when the element ends.
        if (!rootElement)
            digester.addSetNext(prefix, "setTargetDetails");

        // Each child element's body text goes to the named property, e.g.
        // <TableName>ORDERS</TableName> calls setTableName("ORDERS"); a child that is absent
        // leaves its field null.
        digester.addBeanPropertySetter(prefix + "/SystemName", "systemName");
        digester.addBeanPropertySetter(prefix + "/EnvironmentName", "environmentName");
        digester.addBeanPropertySetter(prefix + "/TableName", "tableName");
        digester.addBeanPropertySetter(prefix + "/TableClass", "tableClass");
        digester.addBeanPropertySetter(prefix + "/ColumnName", "columnName");
        digester.addBeanPropertySetter(prefix + "/DataType", "dataType");
        digester.addBeanPropertySetter(prefix + "/Length", "length");
        digester.addBeanPropertySetter(prefix + "/Precision", "precision");
        digester.addBeanPropertySetter(prefix + "/Scale", "scale");
        digester.addBeanPropertySetter(prefix + "/TableType", "tableType");
        digester.addBeanPropertySetter(prefix + "/EntityUID", "entityUID");
        digester.addBeanPropertySetter(prefix + "/NullableFlag", "nullableFlag");
        digester.addBeanPropertySetter(prefix + "/ETLDefaultValue", "eTLDefaultValue");
        digester.addBeanPropertySetter(prefix + "/Definition", "definition");
        digester.addBeanPropertySetter(prefix + "/Comments", "comments");
        digester.addBeanPropertySetter(prefix + "/NaturalKeyFlag", "naturalKeyFlag");
        digester.addBeanPropertySetter(prefix + "/PrimaryKeyFlag", "primaryKeyFlag");
        digester.addBeanPropertySetter(prefix + "/LogicalColumn", "logicalColumn");
        digester.addBeanPropertySetter(prefix + "/ColumnClass", "columnClass");
        digester.addBeanPropertySetter(prefix + "/TableAlias", "tableAlias");
        digester.addBeanPropertySetter(prefix + "/ColumnAlias", "columnAlias");
        digester.addBeanPropertySetter(prefix + "/BusinessKeyFlag", "businessKeyFlag");
        digester.addBeanPropertySetter(prefix + "/SDIFlag", "sDIFlag");
        digester.addBeanPropertySetter(prefix + "/SDIDescription", "sDIDescription");
        digester.addBeanPropertySetter(prefix + "/XPath", "xPath");
        digester.addBeanPropertySetter(prefix + "/EnvironmentBusinessEntityType", "environmentBusinessEntityType");
        digester.addBeanPropertySetter(prefix + "/TableBusinessEntityType", "tableBusinessEntityType");
        
    }

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter)
    {
        try{
        // The post-increment writes the start tag at the caller's indent and leaves indent one
        // level deeper for the children: with indent 2 the start tag is at level 2 and each
        // property element at level 3.
        writeNamespacedStartElement(indent++, xmlStreamWriter, "TargetDetails", "https://www.vendor.example/modeler/di/xml/mm/mapping", "map" ); //$NON-NLS-1$  //$NON-NLS-2$
        // Namespace declarations are written only for a root element and must come straight after
        // the start tag, because StAX takes namespace writes only before any child content.
        if(rootElement)
        {
            writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
        }       
        
        
        // Elements are always written in this order whatever order they were read in; Digester
        // matches each child by its path, not its position.
        writeElement(indent, xmlStreamWriter, "SystemName", systemName);
        writeElement(indent, xmlStreamWriter, "EnvironmentName", environmentName);
        writeElement(indent, xmlStreamWriter, "TableName", tableName);
        writeElement(indent, xmlStreamWriter, "TableClass", tableClass);
        writeElement(indent, xmlStreamWriter, "ColumnName", columnName);
        writeElement(indent, xmlStreamWriter, "DataType", dataType);
        writeElement(indent, xmlStreamWriter, "Length", length);
        writeElement(indent, xmlStreamWriter, "Precision", precision);
        writeElement(indent, xmlStreamWriter, "Scale", scale);
        writeElement(indent, xmlStreamWriter, "TableType", tableType);
        writeElement(indent, xmlStreamWriter, "EntityUID", entityUID);
        writeElement(indent, xmlStreamWriter, "NullableFlag", nullableFlag);
        writeElement(indent, xmlStreamWriter, "ETLDefaultValue", eTLDefaultValue);
        writeElement(indent, xmlStreamWriter, "Definition", definition);
        writeElement(indent, xmlStreamWriter, "Comments", comments);
        writeElement(indent, xmlStreamWriter, "NaturalKeyFlag", naturalKeyFlag);
        writeElement(indent, xmlStreamWriter, "PrimaryKeyFlag", primaryKeyFlag);
        writeElement(indent, xmlStreamWriter, "LogicalColumn", logicalColumn);
        writeElement(indent, xmlStreamWriter, "ColumnClass", columnClass);
        writeElement(indent, xmlStreamWriter, "TableAlias", tableAlias);
        writeElement(indent, xmlStreamWriter, "ColumnAlias", columnAlias);
        writeElement(indent, xmlStreamWriter, "BusinessKeyFlag", businessKeyFlag);
        writeElement(indent, xmlStreamWriter, "SDIFlag", sDIFlag);
        writeElement(indent, xmlStreamWriter, "SDIDescription", sDIDescription);
        writeElement(indent, xmlStreamWriter, "XPath", xPath);
        writeElement(indent, xmlStreamWriter, "EnvironmentBusinessEntityType", environmentBusinessEntityType);
        writeElement(indent, xmlStreamWriter, "TableBusinessEntityType", tableBusinessEntityType);
        // Restores the caller's indent so the end tag lines up with the start tag, e.g. back to
        // level 2.
        indent--;
        writeEndElement(indent, xmlStreamWriter);

        }catch(XMLStreamException e) {
            // A stream failure is logged and swallowed, so the caller gets no exception and the
            // writer may hold a partly written element.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    
              
    /**
     * These accessors are the bean properties the digester rules set by name; renaming one without
     * changing its rule leaves that child element unread.
     */
    public String getSystemName()
    {
        return systemName;
    }

    public void setSystemName(String systemName)
    {
        this.systemName = systemName;
    }

    
               
    public String getEnvironmentName()
    {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName)
    {
        this.environmentName = environmentName;
    }

    
               
    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    
               
    public String getColumnName()
    {
        return columnName;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    
               
    public String getDataType()
    {
        return dataType;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    
               
    public String getLength()
    {
        return length;
    }

    public void setLength(String length)
    {
        this.length = length;
    }

    
               
    public String getPrecision()
    {
        return precision;
    }

    public void setPrecision(String precision)
    {
        this.precision = precision;
    }

    
               
    public String getScale()
    {
        return scale;
    }

    public void setScale(String scale)
    {
        this.scale = scale;
    }

    
               
    public String getTableType()
    {
        return tableType;
    }

    public void setTableType(String tableType)
    {
        this.tableType = tableType;
    }

    
               
    public String getEntityUID()
    {
        return entityUID;
    }

    public void setEntityUID(String entityUID)
    {
        this.entityUID = entityUID;
    }

    
               
    public String getNullableFlag()
    {
        return nullableFlag;
    }

    public void setNullableFlag(String nullableFlag)
    {
        this.nullableFlag = nullableFlag;
    }

    
       
    /**
     * The lowercase e after get makes JavaBeans introspection yield property eTLDefaultValue, the
     * name the rule uses; getETLDefaultValue would yield ETLDefaultValue, because a name whose
     * first two letters are capitals is not decapitalised.
     */
    public String geteTLDefaultValue()
    {
        return eTLDefaultValue;
    }

    public void seteTLDefaultValue(String eTLDefaultValue)
    {
        this.eTLDefaultValue = eTLDefaultValue;
    }

    
              
    public String getDefinition()
    {
        return definition;
    }

    public void setDefinition(String definition)
    {
        this.definition = definition;
    }

    
               
    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    
               
    public String getNaturalKeyFlag()
    {
        return naturalKeyFlag;
    }

    public void setNaturalKeyFlag(String naturalKeyFlag)
    {
        this.naturalKeyFlag = naturalKeyFlag;
    }

    
               
    public String getPrimaryKeyFlag()
    {
        return primaryKeyFlag;
    }

    public void setPrimaryKeyFlag(String primaryKeyFlag)
    {
        this.primaryKeyFlag = primaryKeyFlag;
    }

    
               
    public String getLogicalColumn()
    {
        return logicalColumn;
    }

    public void setLogicalColumn(String logicalColumn)
    {
        this.logicalColumn = logicalColumn;
    }

    
               
    public String getColumnClass()
    {
        return columnClass;
    }

    public void setColumnClass(String columnClass)
    {
        this.columnClass = columnClass;
    }

    
               
    public String getTableAlias()
    {
        return tableAlias;
    }

    public void setTableAlias(String tableAlias)
    {
        this.tableAlias = tableAlias;
    }

    
               
    public String getColumnAlias()
    {
        return columnAlias;
    }

    public void setColumnAlias(String columnAlias)
    {
        this.columnAlias = columnAlias;
    }

    
               
    public String getBusinessKeyFlag()
    {
        return businessKeyFlag;
    }

    public void setBusinessKeyFlag(String businessKeyFlag)
    {
        this.businessKeyFlag = businessKeyFlag;
    }

    
               
    /**
     * Same rule as geteTLDefaultValue: the lowercase s keeps the property name sDIFlag so that its
     * digester rule matches.
     */
    public String getsDIFlag()
    {
        return sDIFlag;
    }

    public void setsDIFlag(String sDIFlag)
    {
        this.sDIFlag = sDIFlag;
    }

    
               
    public String getsDIDescription()
    {
        return sDIDescription;
    }

    public void setsDIDescription(String sDIDescription)
    {
        this.sDIDescription = sDIDescription;
    }

    
    
    /**
     * The lowercase x makes the property xPath, the name its digester rule uses.
     */
    public String getxPath()
    {
        return xPath;
    }

    public void setxPath(String xPath)
    {
        this.xPath = xPath;
    }

    
    
    public String getEnvironmentBusinessEntityType()
    {
        return environmentBusinessEntityType;
    }

    public void setEnvironmentBusinessEntityType(String environmentBusinessEntityType)
    {
        this.environmentBusinessEntityType = environmentBusinessEntityType;
    }

    
    
    public String getTableBusinessEntityType()
    {
        return tableBusinessEntityType;
    }

    public void setTableBusinessEntityType(String tableBusinessEntityType)
    {
        this.tableBusinessEntityType = tableBusinessEntityType;
    }

	/**
	 * Declared after the other accessors but matched the same way, through property tableClass, by
	 * the TableClass rule; toXML writes it as the fourth element.
	 */
	public String getTableClass() {
		return tableClass;
	}

	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}

}
