/*
 * Holds 31 values, 28 kept as text and 3 as BigInteger, and moves them between XML and Java
 * objects. Reading is set up by populateDigester: it registers Apache Commons Digester rules under
 * a path prefix, so a SourceDetails element creates an instance and the text of each child element
 * fills the matching bean property. Writing is done by toXML, which emits the same values as child
 * elements of a namespaced SourceDetails element through an XMLStreamWriter. Each field has
 * exactly one Digester rule and one write call, so a field added later needs both, plus a setter
 * whose JavaBeans property name matches the rule, to survive a read-and-write round trip.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * - SourceDetails     System Name	    EnvironmentName TableName   TableClass	ColumnName	DataType	Length	Precision	Scale	TableType	EntityUID
                       NullableFlag     DBDefaultValue	Definition	Comments	NaturalKeyFlag	IdentityKeyFlag	PercentNullValue
                       LogicalColumn    BusinessKeyFlag
 */
public class SourceDetails extends XMLBase {

    /**
     * Used only by toXML, to record a failed write on the stream.
     */
    private final static Logger LOGGER = Logger.getLogger(SourceDetails.class.getName());

    /**
     * Each String field stores the child element's body text as read, with no parsing, so Length,
     * Precision and Scale stay strings. A field is left null when its element never appears,
     * because Digester then never calls the setter.
     */
    private String systemName;                 //	String	System Name
    private String environmentName;            //	String	EnvironmentName
    private String tableName;                  //	String	TableName
    private String tableClass;                 //	String	TableClass
    private String columnName;                 //	String	ColumnName
    private String dataType;                   //	String	DataType
    private String length;                     //	String	Length
    private String precision;                  //	String	Precision
    private String scale;                      //	String	Scale
    private String tableType;                  //	String	TableType
    private String entityUID;                  //	String	EntityUID
    private String nullableFlag;               //	String	NullableFlag
    /**
     * The Digester rule names this property "dBDefaultValue", and the JavaBeans name taken from
     * getdBDefaultValue/setdBDefaultValue is exactly that, because after "get" or "set" the first
     * letter is lowercase and is kept. Renaming the accessors to getDBDefaultValue would give the
     * name "DBDefaultValue" (two leading capitals are left as they are), and the rule would then
     * no longer find a setter. The same holds for sDIFlag, sDIDescription and xPath.
     */
    private String dBDefaultValue;             //	String	DBDefaultValue
    private String definition;                 //	String	Definition
    private String comments;                   //	String	Comments
    private String naturalKeyFlag;             //	String	NaturalKeyFlag
    private String identityKeyFlag;            //	String	IdentityKeyFlag
    /**
     * Filled from the PercentNullValue text by Digester's type conversion, so only whole-number
     * text such as "15" fits a BigInteger; a fraction such as "15.5" does not.
     */
    private BigInteger percentNullValue;       //	BigInteger	PercentNullValue
    private String logicalColumn;              //	String	LogicalColumn	Logical	Column	Name
    private String logicalColumnName;          //	String	LogicalColumnName
    private String sDIFlag;                    //	String	SDIFlag
    private String sDIDescription;             //	String	SDIDescription
    private String xPath;                      //	String	XPath
    /**
     * minValue and maxValue are read and written independently; nothing in this class checks that
     * minValue is at most maxValue.
     */
    private BigInteger minValue;               //	BigInteger	MinValue
    private BigInteger maxValue;               //	BigInteger	MaxValue
    private String environmentBusinessEntityType;    // String EnvironmentBusinessEntityType
    private String tableBusinessEntityType;          // String TableBusinessEntityType
    private String columnClass; // String ColumnClass
    private String tableAlias; // String TableAlias
    private String columnAlias; // String ColumnAlias
    private String businessKeyFlag; // String BusinessKeyFlag

    /**
     * Entry point for a SourceDetails element nested under another object: is_root is false, so
     * the parsed instance is handed to its parent.
     */
    public static void populateDigester(XMLState xMLState, String prefix, Digester digester) {
        populateDigester(xMLState, false, prefix, digester);
    }

    /**
     * The caller's prefix ends in a separator, so "Mapping/" becomes the pattern
     * "Mapping/SourceDetails" and the child rules below become "Mapping/SourceDetails/SystemName"
     * and so on.
     */
    public static void populateDigester(XMLState xMLState, boolean is_root, String prefix, Digester digester) {
        prefix += "SourceDetails";
        // Digester would apply duplicate rules for one pattern more than once, so each pattern is
        // registered at most once per XMLState. The flag is set before any rules are added, so a
        // second call with the same prefix returns here at once.
        if (xMLState.getPrefixLoopState(prefix)) {
            return;
        }
        xMLState.setPrefixLoopState(prefix, true);
        // When the element opens, Digester creates a SourceDetails with the no-argument
        // constructor and pushes it on its object stack. It pops the object when the element
        // closes, so every rule below acts on that instance.
        digester.addObjectCreate(prefix, SourceDetails.class);
        // Copies any XML attributes on the element onto bean properties of the same name.
        digester.addSetProperties(prefix);
        // A root element has no parent object beneath it on the Digester stack, so no set-next
        // rule is added. Otherwise, when the element ends, setSourceDetails is called on the
        // parent with this instance.
        if (!is_root) {
            digester.addSetNext(prefix, "setSourceDetails");
        }

        // Each rule sets the named bean property from the body text of one child element. Since
        // every pattern is distinct, the child elements may appear in any order in the input and
        // still land in the right field.
        digester.addBeanPropertySetter(prefix + "/SystemName", "systemName");    //	String	System Name
        digester.addBeanPropertySetter(prefix + "/EnvironmentName", "environmentName");            //	String	EnvironmentName
        digester.addBeanPropertySetter(prefix + "/TableName", "tableName");                  //	String	TableName
        digester.addBeanPropertySetter(prefix + "/TableClass", "tableClass");                 //	String	TableClass
        digester.addBeanPropertySetter(prefix + "/ColumnName", "columnName");                 //	String	ColumnName
        digester.addBeanPropertySetter(prefix + "/DataType", "dataType");                   //	String	DataType
        digester.addBeanPropertySetter(prefix + "/Length", "length");                     //	String	Length
        digester.addBeanPropertySetter(prefix + "/Precision", "precision");                  //	String	Precision
        digester.addBeanPropertySetter(prefix + "/Scale", "scale");                      //	String	Scale
        digester.addBeanPropertySetter(prefix + "/TableType", "tableType");                  //	String	TableType
        digester.addBeanPropertySetter(prefix + "/EntityUID", "entityUID");                  //	String	EntityUID
        digester.addBeanPropertySetter(prefix + "/NullableFlag", "nullableFlag");               //	String	NullableFlag
        digester.addBeanPropertySetter(prefix + "/DBDefaultValue", "dBDefaultValue");             //	String	DBDefaultValue
        digester.addBeanPropertySetter(prefix + "/Definition", "definition");                 //	String	Definition
        digester.addBeanPropertySetter(prefix + "/Comments", "comments");                   //	String	Comments
        digester.addBeanPropertySetter(prefix + "/NaturalKeyFlag", "naturalKeyFlag");             //	String	NaturalKeyFlag
        digester.addBeanPropertySetter(prefix + "/IdentityKeyFlag", "identityKeyFlag");            //	String	IdentityKeyFlag
        // BigInteger target: Digester converts the body text before calling setPercentNullValue,
        // as it also does for MinValue and MaxValue below.
        digester.addBeanPropertySetter(prefix + "/PercentNullValue", "percentNullValue");       //	BigInteger	PercentNullValue
        digester.addBeanPropertySetter(prefix + "/LogicalColumn", "logicalColumn");              //	String	LogicalColumn	Logical	Column	Name
        digester.addBeanPropertySetter(prefix + "/LogicalColumnName", "logicalColumnName");          //	String	LogicalColumnName
        digester.addBeanPropertySetter(prefix + "/ColumnClass", "columnClass"); // String ColumnClass
        digester.addBeanPropertySetter(prefix + "/TableAlias", "tableAlias"); // String TableAlias
        digester.addBeanPropertySetter(prefix + "/ColumnAlias", "columnAlias"); // String ColumnAlias
        digester.addBeanPropertySetter(prefix + "/BusinessKeyFlag", "businessKeyFlag"); // String BusinessKeyFlag
        digester.addBeanPropertySetter(prefix + "/SDIFlag", "sDIFlag");                    //	String	SDIFlag
        digester.addBeanPropertySetter(prefix + "/SDIDescription", "sDIDescription");             //	String	SDIDescription
        digester.addBeanPropertySetter(prefix + "/XPath", "xPath");                      //	String	XPath
        digester.addBeanPropertySetter(prefix + "/MinValue", "minValue");               //	BigInteger	MinValue
        digester.addBeanPropertySetter(prefix + "/MaxValue", "maxValue");               //	BigInteger	MaxValue
        digester.addBeanPropertySetter(prefix + "/EnvironmentBusinessEntityType", "environmentBusinessEntityType");    // String EnvironmentBusinessEntityType
        digester.addBeanPropertySetter(prefix + "/TableBusinessEntityType", "tableBusinessEntityType");          // String TableBusinessEntityType
    }

    @Override
    public void toXML(boolean is_root, int nesting, XMLStreamWriter writer) {
        try {
            // The post-increment passes the current depth for this element, then raises it for the
            // children that follow.
            writeNamespacedStartElement(nesting++, writer, "SourceDetails", "https://tooling.example/di/xml/mm/mapping", "map");
            // Only the outermost element written receives the declarations from writeNamespaces;
            // nested calls pass false so the declarations are not repeated.
            if (is_root) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            // The output order is fixed by this sequence and is not the order in which the rules
            // were registered; for example, ColumnClass through BusinessKeyFlag are written before
            // LogicalColumnName.
            writeElement(nesting, writer, "SystemName", getSystemName());    //	String	System Name
            writeElement(nesting, writer, "EnvironmentName", getEnvironmentName());            //	String	EnvironmentName
            writeElement(nesting, writer, "TableName", getTableName());                  //	String	TableName
            writeElement(nesting, writer, "TableClass", getTableClass());                 //	String	TableClass
            writeElement(nesting, writer, "ColumnName", getColumnName());                 //	String	ColumnName
            writeElement(nesting, writer, "DataType", getDataType());                   //	String	DataType
            writeElement(nesting, writer, "Length", getLength());                     //	String	Length
            writeElement(nesting, writer, "Precision", getPrecision());                  //	String	Precision
            writeElement(nesting, writer, "Scale", getScale());                      //	String	Scale
            writeElement(nesting, writer, "TableType", getTableType());                  //	String	TableType
            writeElement(nesting, writer, "EntityUID", getEntityUID());                  //	String	EntityUID
            writeElement(nesting, writer, "NullableFlag", getNullableFlag());               //	String	NullableFlag
            writeElement(nesting, writer, "DBDefaultValue", getdBDefaultValue());             //	String	DBDefaultValue
            writeElement(nesting, writer, "Definition", getDefinition());                 //	String	Definition
            writeElement(nesting, writer, "Comments", getComments());                   //	String	Comments
            writeElement(nesting, writer, "NaturalKeyFlag", getNaturalKeyFlag());             //	String	NaturalKeyFlag
            writeElement(nesting, writer, "IdentityKeyFlag", getIdentityKeyFlag());            //	String	IdentityKeyFlag
            // The BigInteger fields go through writeBigIntegerElement instead of writeElement,
            // which takes String values.
            writeBigIntegerElement(nesting, writer, "PercentNullValue", getPercentNullValue());       //	BigInteger	PercentNullValue
            writeElement(nesting, writer, "LogicalColumn", getLogicalColumn());              //	String	LogicalColumn	Logical	Column	Name
            // These four read the fields directly, which gives the same values the getters would
            // return.
            writeElement(nesting, writer, "ColumnClass", columnClass); // String ColumnClass
            writeElement(nesting, writer, "TableAlias", tableAlias); // String TableAlias
            writeElement(nesting, writer, "ColumnAlias", columnAlias); // String ColumnAlias
            writeElement(nesting, writer, "BusinessKeyFlag", businessKeyFlag); // String BusinessKeyFlag
            writeElement(nesting, writer, "LogicalColumnName", getLogicalColumnName());          //	String	LogicalColumnName
            writeElement(nesting, writer, "SDIFlag", getsDIFlag());                    //	String	SDIFlag
            writeElement(nesting, writer, "SDIDescription", getsDIDescription());             //	String	SDIDescription
            writeElement(nesting, writer, "XPath", getxPath());                      //	String	XPath
            writeBigIntegerElement(nesting, writer, "MinValue", getMinValue());               //	BigInteger	MinValue
            writeBigIntegerElement(nesting, writer, "MaxValue", getMaxValue());               //	BigInteger	MaxValue
            writeElement(nesting, writer, "EnvironmentBusinessEntityType", getEnvironmentBusinessEntityType());    // String EnvironmentBusinessEntityType
            writeElement(nesting, writer, "TableBusinessEntityType", getTableBusinessEntityType());          // String TableBusinessEntityType
            // Restores the depth of the start element so the end tag lines up with it.
            nesting--;
            writeEndElement(nesting, writer);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Plain accessors: each getter returns the stored value as is, and each setter replaces it,
     * with no validation; Digester reaches the setters by property name.
     */
    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableClass() {
        return tableClass;
    }

    public void setTableClass(String tableClass) {
        this.tableClass = tableClass;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getPrecision() {
        return precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getTableType() {
        return tableType;
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
    }

    public String getEntityUID() {
        return entityUID;
    }

    public void setEntityUID(String entityUID) {
        this.entityUID = entityUID;
    }

    public String getNullableFlag() {
        return nullableFlag;
    }

    public void setNullableFlag(String nullableFlag) {
        this.nullableFlag = nullableFlag;
    }

    /**
     * The lowercase d after "get" keeps the JavaBeans property name "dBDefaultValue", which the
     * Digester rule and toXML both depend on.
     */
    public String getdBDefaultValue() {
        return dBDefaultValue;
    }

    public void setdBDefaultValue(String dBDefaultValue) {
        this.dBDefaultValue = dBDefaultValue;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getNaturalKeyFlag() {
        return naturalKeyFlag;
    }

    public void setNaturalKeyFlag(String naturalKeyFlag) {
        this.naturalKeyFlag = naturalKeyFlag;
    }

    public String getIdentityKeyFlag() {
        return identityKeyFlag;
    }

    public void setIdentityKeyFlag(String identityKeyFlag) {
        this.identityKeyFlag = identityKeyFlag;
    }

    public String getLogicalColumn() {
        return logicalColumn;
    }

    public void setLogicalColumn(String logicalColumn) {
        this.logicalColumn = logicalColumn;
    }

    public String getLogicalColumnName() {
        return logicalColumnName;
    }

    public void setLogicalColumnName(String logicalColumnName) {
        this.logicalColumnName = logicalColumnName;
    }

    /**
     * Property name "sDIFlag" comes from this spelling, matching the Digester rule.
     */
    public String getsDIFlag() {
        return sDIFlag;
    }

    public void setsDIFlag(String sDIFlag) {
        this.sDIFlag = sDIFlag;
    }

    public String getsDIDescription() {
        return sDIDescription;
    }

    public void setsDIDescription(String sDIDescription) {
        this.sDIDescription = sDIDescription;
    }

    /**
     * Property name "xPath" comes from this spelling, matching the Digester rule.
     */
    public String getxPath() {
        return xPath;
    }

    public void setxPath(String xPath) {
        this.xPath = xPath;
    }

    public String getEnvironmentBusinessEntityType() {
        return environmentBusinessEntityType;
    }

    public void setEnvironmentBusinessEntityType(String environmentBusinessEntityType) {
        this.environmentBusinessEntityType = environmentBusinessEntityType;
    }

    public String getTableBusinessEntityType() {
        return tableBusinessEntityType;
    }

    public void setTableBusinessEntityType(String tableBusinessEntityType) {
        this.tableBusinessEntityType = tableBusinessEntityType;
    }

    public String getColumnClass() {
        return columnClass;
    }

    public void setColumnClass(String columnClass) {
        this.columnClass = columnClass;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public String getColumnAlias() {
        return columnAlias;
    }

    public void setColumnAlias(String columnAlias) {
        this.columnAlias = columnAlias;
    }

    public String getBusinessKeyFlag() {
        return businessKeyFlag;
    }

    public void setBusinessKeyFlag(String businessKeyFlag) {
        this.businessKeyFlag = businessKeyFlag;
    }

    /**
     * Returns the BigInteger as stored, possibly null when no MinValue element was read.
     */
    public BigInteger getMinValue() {
        return minValue;
    }

    public void setMinValue(BigInteger minValue) {
        this.minValue = minValue;
    }

    public BigInteger getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(BigInteger maxValue) {
        this.maxValue = maxValue;
    }

    public BigInteger getPercentNullValue() {
        return percentNullValue;
    }

    public void setPercentNullValue(BigInteger percentNullValue) {
        this.percentNullValue = percentNullValue;
    }

}
