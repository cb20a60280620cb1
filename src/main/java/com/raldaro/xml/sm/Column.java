/*
 * Maps one column element between XML and objects in both directions. populateDigester registers
 * Apache Commons Digester rules that create a Column at prefix + "Column", copy each child
 * element's text into the bean property of matching name, and give the nested ExtendedProperties,
 * Associations and ValidValues rule sets the same path. toXML writes the same elements in the same
 * order under the col prefix, then the three child collections. Reading and writing stay in step
 * only through these two parallel lists, so a field added to one but not the other is lost on a
 * round trip.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Associations;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One Column of a table, with its extended properties, associations and valid values.
 */
public class Column extends XMLBase {

    /**
     * Used only by toXML, to record an XMLStreamException that stops the write; nothing is
     * rethrown.
     */
    private static final Logger LOGGER = Logger.getLogger(Column.class.getName());

    /**
     * The three child collections start null and are filled through their setters or the addNew
     * methods, so any of their getters may return null.
     */
    private ExtendedProperties extendedProperties;
    private Associations associations;
    private ValidValues validValues;

    /**
     * Every text field holds an element's body text as a string, with no parsing in this class; a
     * field whose element never appeared stays null.
     */
    private String columnName;
    private String tableName;
    private String columnAlias;
    private String columnClass;
    private String columnComments;
    private String columnDBDefaultValue;
    private String columnDataDomain;
    private String columnDatatype;
    private String columnDefinition;
    private String columnETLDefaultValue;
    /**
     * Length, precision and scale are strings, not numbers, so whatever text the element holds,
     * even a non-numeric one, is kept and passed back to writeElement unchanged.
     */
    private String columnLength;
    private String columnPrecision;
    private String columnScale;
    private String columnType;
    private String columnReferenceId;
    private String storageType;
    private String fileStartingPosition;
    private String foreignKeyColumnName;
    private String foreignKeyTableName;
    private String logicalColumnName;
    private String physicalColumnName;
    private String expandedLogicalName;
    /**
     * The bean property Digester sets is named ELNExpanded: java.beans.Introspector keeps a name
     * whose first two letters are capitals, so setELNExpanded maps to ELNExpanded and not
     * eLNExpanded.
     */
    private boolean ELNExpanded;
    private String declarationPath;
    /**
     * XPath follows the same rule: setXPath gives the property name XPath, which is what the rule
     * for the XPath element names.
     */
    private String XPath;
    private String maximumValue;
    private String minimumValue;
    private String percentNullValue;
    /**
     * The boolean flags default to false, so a Column read from XML without one of these elements
     * reports false, the same as one whose element said false.
     */
    private boolean businessKeyFlag;
    private boolean columnIdentityFlag;
    private boolean columnNullableFlag;
    private boolean foreignKeyFlag;
    private boolean naturalKeyFlag;
    private boolean primaryKeyFlag;
    private boolean usedInGapAnalysis;
    private boolean valid;
    /**
     * insertOrder and dataProfileScore are ints and dataQualityScore a float; Digester converts
     * their body text to these types through Commons BeanUtils, and a missing element leaves 0.
     */
    private int insertOrder;
    private String status;
    /**
     * Ten free-text slots, read and written in order from UserDefined1 to UserDefined10.
     */
    private String userDefined1;
    private String userDefined2;
    private String userDefined3;
    private String userDefined4;
    private String userDefined5;
    private String userDefined6;
    private String userDefined7;
    private String userDefined8;
    private String userDefined9;
    private String userDefined10;
    private int dataProfileScore;
    /**
     * dqToolProfileId is a string even though dataProfileScore beside it is an int, so its text is
     * never converted.
     */
    private String dqToolProfileId;
    private float dataQualityScore;
    /**
     * A single string, read from and written to the TagName element as plain text.
     */
    private String tagName;
    /**
     * SDIFlag, SDIClassificationName and SDIDescription start with two capitals, so, as with
     * ELNExpanded, their setters give property names equal to the element names.
     */
    private boolean SDIFlag;
    private String SDIClassificationName;
    private String SDIDescription;
    /**
     * The audit fields hold dates as plain strings, so no date format is imposed when they are
     * read or written here.
     */
    private String createdBy;
    private String createdDate;
    private String lastModifiedBy;
    private String lastModifiedDate;

    /**
     * Digester's object-create rule builds each Column through this public no-argument
     * constructor, so it has to stay.
     */
    public Column() {
    }

    /**
     * Used when a Column is nested in a parent element: passing false makes the Column be handed
     * to that parent through addColumn.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Registers the rules that build a Column from the element at prefix + "Column"; a nested one is
     * handed to its parent through addColumn. Each path is registered only once per XMLState.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        // From here on prefix is the Column element's full path; a prefix of "Columns/" gives
        // "Columns/Column", and every rule below hangs off it.
        prefix += "Column";

        // Checking and then setting the flag for this path before adding any rule means a second
        // call with the same path returns at once, so no rule is added twice and Digester never
        // fires one twice for a single element.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        // On the element's start Digester creates a Column and pushes it onto its stack; on the
        // element's end it pops it, so every rule below acts on this Column while the element is
        // open.
        digester.addObjectCreate(prefix, Column.class);
        // Attributes of the Column element are copied to the bean properties of the same name,
        // alongside the child-element rules below.
        digester.addSetProperties(prefix);
        if (!rootElement) {
            // Only a nested Column is passed, when its element ends, to the object beneath it on
            // the stack through addColumn, and that object must have such a method. A root Column
            // has no parent and is what Digester returns when nothing was pushed before parsing.
            digester.addSetNext(prefix, "addColumn");
        }

        // Each rule copies the body text of one child element into the named property; the element
        // name is the property name with its first letter in upper case, for example ColumnName
        // into columnName.
        digester.addBeanPropertySetter(prefix + "/ColumnName", "columnName");
        digester.addBeanPropertySetter(prefix + "/TableName", "tableName");
        digester.addBeanPropertySetter(prefix + "/ColumnAlias", "columnAlias");
        digester.addBeanPropertySetter(prefix + "/ColumnClass", "columnClass");
        digester.addBeanPropertySetter(prefix + "/ColumnComments", "columnComments");
        digester.addBeanPropertySetter(prefix + "/ColumnDBDefaultValue", "columnDBDefaultValue");
        digester.addBeanPropertySetter(prefix + "/ColumnDataDomain", "columnDataDomain");
        digester.addBeanPropertySetter(prefix + "/ColumnDatatype", "columnDatatype");
        digester.addBeanPropertySetter(prefix + "/ColumnDefinition", "columnDefinition");
        digester.addBeanPropertySetter(prefix + "/ColumnETLDefaultValue", "columnETLDefaultValue");
        digester.addBeanPropertySetter(prefix + "/ColumnLength", "columnLength");
        digester.addBeanPropertySetter(prefix + "/ColumnPrecision", "columnPrecision");
        digester.addBeanPropertySetter(prefix + "/ColumnScale", "columnScale");
        digester.addBeanPropertySetter(prefix + "/ColumnType", "columnType");
        digester.addBeanPropertySetter(prefix + "/ColumnReferenceId", "columnReferenceId");
        digester.addBeanPropertySetter(prefix + "/StorageType", "storageType");
        digester.addBeanPropertySetter(prefix + "/FileStartingPosition", "fileStartingPosition");
        digester.addBeanPropertySetter(prefix + "/ForeignKeyColumnName", "foreignKeyColumnName");
        digester.addBeanPropertySetter(prefix + "/ForeignKeyTableName", "foreignKeyTableName");
        digester.addBeanPropertySetter(prefix + "/LogicalColumnName", "logicalColumnName");
        digester.addBeanPropertySetter(prefix + "/PhysicalColumnName", "physicalColumnName");
        digester.addBeanPropertySetter(prefix + "/ExpandedLogicalName", "expandedLogicalName");
        digester.addBeanPropertySetter(prefix + "/ELNExpanded", "ELNExpanded");
        digester.addBeanPropertySetter(prefix + "/DeclarationPath", "declarationPath");
        digester.addBeanPropertySetter(prefix + "/XPath", "XPath");
        digester.addBeanPropertySetter(prefix + "/MaximumValue", "maximumValue");
        digester.addBeanPropertySetter(prefix + "/MinimumValue", "minimumValue");
        digester.addBeanPropertySetter(prefix + "/PercentNullValue", "percentNullValue");
        // Boolean, int and float properties receive converted text: Commons BeanUtils turns the
        // body string into the setter's parameter type before the call.
        digester.addBeanPropertySetter(prefix + "/BusinessKeyFlag", "businessKeyFlag");
        digester.addBeanPropertySetter(prefix + "/ColumnIdentityFlag", "columnIdentityFlag");
        digester.addBeanPropertySetter(prefix + "/ColumnNullableFlag", "columnNullableFlag");
        digester.addBeanPropertySetter(prefix + "/ForeignKeyFlag", "foreignKeyFlag");
        digester.addBeanPropertySetter(prefix + "/NaturalKeyFlag", "naturalKeyFlag");
        digester.addBeanPropertySetter(prefix + "/PrimaryKeyFlag", "primaryKeyFlag");
        digester.addBeanPropertySetter(prefix + "/UsedInGapAnalysis", "usedInGapAnalysis");
        // The element Valid sets the property valid, which is read back through isValid.
        digester.addBeanPropertySetter(prefix + "/Valid", "valid");
        digester.addBeanPropertySetter(prefix + "/InsertOrder", "insertOrder");
        digester.addBeanPropertySetter(prefix + "/Status", "status");
        digester.addBeanPropertySetter(prefix + "/UserDefined1", "userDefined1");
        digester.addBeanPropertySetter(prefix + "/UserDefined2", "userDefined2");
        digester.addBeanPropertySetter(prefix + "/UserDefined3", "userDefined3");
        digester.addBeanPropertySetter(prefix + "/UserDefined4", "userDefined4");
        digester.addBeanPropertySetter(prefix + "/UserDefined5", "userDefined5");
        digester.addBeanPropertySetter(prefix + "/UserDefined6", "userDefined6");
        digester.addBeanPropertySetter(prefix + "/UserDefined7", "userDefined7");
        digester.addBeanPropertySetter(prefix + "/UserDefined8", "userDefined8");
        digester.addBeanPropertySetter(prefix + "/UserDefined9", "userDefined9");
        digester.addBeanPropertySetter(prefix + "/UserDefined10", "userDefined10");
        // DataProfileScore and DataQualityScore go to an int and a float, so their text has to
        // parse as those types for BeanUtils to set the intended value.
        digester.addBeanPropertySetter(prefix + "/DataProfileScore", "dataProfileScore");
        digester.addBeanPropertySetter(prefix + "/DqToolProfileId", "dqToolProfileId");
        digester.addBeanPropertySetter(prefix + "/DataQualityScore", "dataQualityScore");
        digester.addBeanPropertySetter(prefix + "/TagName", "tagName");
        digester.addBeanPropertySetter(prefix + "/SDIFlag", "SDIFlag");
        digester.addBeanPropertySetter(prefix + "/SDIClassificationName", "SDIClassificationName");
        digester.addBeanPropertySetter(prefix + "/SDIDescription", "SDIDescription");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");

        // The child collections register their rules under this Column's path plus "/", so their
        // paths start inside the Column element.
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
        // Associations comes from the common package, not sm, but is registered the same way,
        // under this Column's path.
        Associations.populateDigester(xmlState, prefix + "/", digester);
        ValidValues.populateDigester(xmlState, prefix + "/", digester);
    }

    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    /**
     * Replaces any earlier ExtendedProperties with a new empty one and returns it.
     */
    public ExtendedProperties addNewExtendedProperties() {
        // Callers that add entries should use the returned object, since the getter is only
        // non-null after this call or a setter call with a non-null value.
        setExtendedProperties(new ExtendedProperties());
        return getExtendedProperties();
    }

    public Associations getAssociations() {
        return associations;
    }

    public void setAssociations(Associations associations) {
        this.associations = associations;
    }

    /**
     * Replaces any earlier Associations with a new empty one and returns it.
     */
    public Associations addNewAssociations() {
        setAssociations(new Associations());
        return getAssociations();
    }

    public ValidValues getValidValues() {
        return validValues;
    }

    public void setValidValues(ValidValues validValues) {
        this.validValues = validValues;
    }

    /**
     * Replaces any earlier ValidValues with a new empty one and returns it.
     */
    public ValidValues addNewValidValues() {
        setValidValues(new ValidValues());
        return getValidValues();
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnAlias() {
        return columnAlias;
    }

    public void setColumnAlias(String columnAlias) {
        this.columnAlias = columnAlias;
    }

    public String getColumnClass() {
        return columnClass;
    }

    public void setColumnClass(String columnClass) {
        this.columnClass = columnClass;
    }

    public String getColumnComments() {
        return columnComments;
    }

    public void setColumnComments(String columnComments) {
        this.columnComments = columnComments;
    }

    public String getColumnDBDefaultValue() {
        return columnDBDefaultValue;
    }

    public void setColumnDBDefaultValue(String columnDBDefaultValue) {
        this.columnDBDefaultValue = columnDBDefaultValue;
    }

    public String getColumnDataDomain() {
        return columnDataDomain;
    }

    public void setColumnDataDomain(String columnDataDomain) {
        this.columnDataDomain = columnDataDomain;
    }

    public String getColumnDatatype() {
        return columnDatatype;
    }

    public void setColumnDatatype(String columnDatatype) {
        this.columnDatatype = columnDatatype;
    }

    public String getColumnDefinition() {
        return columnDefinition;
    }

    public void setColumnDefinition(String columnDefinition) {
        this.columnDefinition = columnDefinition;
    }

    public String getColumnETLDefaultValue() {
        return columnETLDefaultValue;
    }

    public void setColumnETLDefaultValue(String columnETLDefaultValue) {
        this.columnETLDefaultValue = columnETLDefaultValue;
    }

    public String getColumnLength() {
        return columnLength;
    }

    public void setColumnLength(String columnLength) {
        this.columnLength = columnLength;
    }

    public String getColumnPrecision() {
        return columnPrecision;
    }

    public void setColumnPrecision(String columnPrecision) {
        this.columnPrecision = columnPrecision;
    }

    public String getColumnScale() {
        return columnScale;
    }

    public void setColumnScale(String columnScale) {
        this.columnScale = columnScale;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getColumnReferenceId() {
        return columnReferenceId;
    }

    public void setColumnReferenceId(String columnReferenceId) {
        this.columnReferenceId = columnReferenceId;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getFileStartingPosition() {
        return fileStartingPosition;
    }

    public void setFileStartingPosition(String fileStartingPosition) {
        this.fileStartingPosition = fileStartingPosition;
    }

    public String getForeignKeyColumnName() {
        return foreignKeyColumnName;
    }

    public void setForeignKeyColumnName(String foreignKeyColumnName) {
        this.foreignKeyColumnName = foreignKeyColumnName;
    }

    public String getForeignKeyTableName() {
        return foreignKeyTableName;
    }

    public void setForeignKeyTableName(String foreignKeyTableName) {
        this.foreignKeyTableName = foreignKeyTableName;
    }

    public String getLogicalColumnName() {
        return logicalColumnName;
    }

    public void setLogicalColumnName(String logicalColumnName) {
        this.logicalColumnName = logicalColumnName;
    }

    public String getPhysicalColumnName() {
        return physicalColumnName;
    }

    public void setPhysicalColumnName(String physicalColumnName) {
        this.physicalColumnName = physicalColumnName;
    }

    public String getExpandedLogicalName() {
        return expandedLogicalName;
    }

    public void setExpandedLogicalName(String expandedLogicalName) {
        this.expandedLogicalName = expandedLogicalName;
    }

    /**
     * isELNExpanded with setELNExpanded forms the boolean property ELNExpanded; renaming the
     * setter would stop the ELNExpanded rule from finding it.
     */
    public boolean isELNExpanded() {
        return ELNExpanded;
    }

    public void setELNExpanded(boolean ELNExpanded) {
        this.ELNExpanded = ELNExpanded;
    }

    public String getDeclarationPath() {
        return declarationPath;
    }

    public void setDeclarationPath(String declarationPath) {
        this.declarationPath = declarationPath;
    }

    /**
     * getXPath and setXPath keep the capitalised property name XPath that the digester rule uses.
     */
    public String getXPath() {
        return XPath;
    }

    public void setXPath(String XPath) {
        this.XPath = XPath;
    }

    public String getMaximumValue() {
        return maximumValue;
    }

    public void setMaximumValue(String maximumValue) {
        this.maximumValue = maximumValue;
    }

    public String getMinimumValue() {
        return minimumValue;
    }

    public void setMinimumValue(String minimumValue) {
        this.minimumValue = minimumValue;
    }

    public String getPercentNullValue() {
        return percentNullValue;
    }

    public void setPercentNullValue(String percentNullValue) {
        this.percentNullValue = percentNullValue;
    }

    public boolean isBusinessKeyFlag() {
        return businessKeyFlag;
    }

    public void setBusinessKeyFlag(boolean businessKeyFlag) {
        this.businessKeyFlag = businessKeyFlag;
    }

    public boolean isColumnIdentityFlag() {
        return columnIdentityFlag;
    }

    public void setColumnIdentityFlag(boolean columnIdentityFlag) {
        this.columnIdentityFlag = columnIdentityFlag;
    }

    public boolean isColumnNullableFlag() {
        return columnNullableFlag;
    }

    public void setColumnNullableFlag(boolean columnNullableFlag) {
        this.columnNullableFlag = columnNullableFlag;
    }

    public boolean isForeignKeyFlag() {
        return foreignKeyFlag;
    }

    public void setForeignKeyFlag(boolean foreignKeyFlag) {
        this.foreignKeyFlag = foreignKeyFlag;
    }

    public boolean isNaturalKeyFlag() {
        return naturalKeyFlag;
    }

    public void setNaturalKeyFlag(boolean naturalKeyFlag) {
        this.naturalKeyFlag = naturalKeyFlag;
    }

    public boolean isPrimaryKeyFlag() {
        return primaryKeyFlag;
    }

    public void setPrimaryKeyFlag(boolean primaryKeyFlag) {
        this.primaryKeyFlag = primaryKeyFlag;
    }

    public boolean isUsedInGapAnalysis() {
        return usedInGapAnalysis;
    }

    public void setUsedInGapAnalysis(boolean usedInGapAnalysis) {
        this.usedInGapAnalysis = usedInGapAnalysis;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Returns 0 when the InsertOrder element was never read, since an int cannot be null.
     */
    public int getInsertOrder() {
        return insertOrder;
    }

    /**
     * Digester calls this with the converted InsertOrder text; toXML later passes the stored int
     * to writeIntElement.
     */
    public void setInsertOrder(int insertOrder) {
        this.insertOrder = insertOrder;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    public void setUserDefined1(String userDefined1) {
        this.userDefined1 = userDefined1;
    }

    public String getUserDefined2() {
        return userDefined2;
    }

    public void setUserDefined2(String userDefined2) {
        this.userDefined2 = userDefined2;
    }

    public String getUserDefined3() {
        return userDefined3;
    }

    public void setUserDefined3(String userDefined3) {
        this.userDefined3 = userDefined3;
    }

    public String getUserDefined4() {
        return userDefined4;
    }

    public void setUserDefined4(String userDefined4) {
        this.userDefined4 = userDefined4;
    }

    public String getUserDefined5() {
        return userDefined5;
    }

    public void setUserDefined5(String userDefined5) {
        this.userDefined5 = userDefined5;
    }

    public String getUserDefined6() {
        return userDefined6;
    }

    public void setUserDefined6(String userDefined6) {
        this.userDefined6 = userDefined6;
    }

    public String getUserDefined7() {
        return userDefined7;
    }

    public void setUserDefined7(String userDefined7) {
        this.userDefined7 = userDefined7;
    }

    public String getUserDefined8() {
        return userDefined8;
    }

    public void setUserDefined8(String userDefined8) {
        this.userDefined8 = userDefined8;
    }

    public String getUserDefined9() {
        return userDefined9;
    }

    public void setUserDefined9(String userDefined9) {
        this.userDefined9 = userDefined9;
    }

    public String getUserDefined10() {
        return userDefined10;
    }

    public void setUserDefined10(String userDefined10) {
        this.userDefined10 = userDefined10;
    }

    /**
     * As with insertOrder, 0 here can mean either a read score of 0 or no DataProfileScore element
     * at all.
     */
    public int getDataProfileScore() {
        return dataProfileScore;
    }

    public void setDataProfileScore(int dataProfileScore) {
        this.dataProfileScore = dataProfileScore;
    }

    public String getDqToolProfileId() {
        return dqToolProfileId;
    }

    public void setDqToolProfileId(String dqToolProfileId) {
        this.dqToolProfileId = dqToolProfileId;
    }

    /**
     * Returns 0.0 when no DataQualityScore element was read.
     */
    public float getDataQualityScore() {
        return dataQualityScore;
    }

    public void setDataQualityScore(float dataQualityScore) {
        this.dataQualityScore = dataQualityScore;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * isSDIFlag with setSDIFlag forms the property SDIFlag named by the digester rule for the
     * SDIFlag element.
     */
    public boolean isSDIFlag() {
        return SDIFlag;
    }

    public void setSDIFlag(boolean SDIFlag) {
        this.SDIFlag = SDIFlag;
    }

    public String getSDIClassificationName() {
        return SDIClassificationName;
    }

    public void setSDIClassificationName(String SDIClassificationName) {
        this.SDIClassificationName = SDIClassificationName;
    }

    public String getSDIDescription() {
        return SDIDescription;
    }

    public void setSDIDescription(String SDIDescription) {
        this.SDIDescription = SDIDescription;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /**
     * Writes this Column and its non-empty child collections as one col element; rootElement adds
     * the namespace declarations a Column needs as a document of its own, and indent is the
     * nesting level of the start tag.
     */
    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // The start tag is written at indent and the post-increment moves indent one level in,
            // so with indent 2 the tag sits at 2 and every child element at 3.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "Column", "https://schemas.example/di/xml/sm/columns", "col");
            if (rootElement) {
                // Namespace declarations have to come straight after the start tag, before any
                // child element, because StAX only accepts them on the element just opened.
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // Fields are written in the same order as the digester rules list them; order matters
            // only here, since Digester matches elements by path.
            writeElement(indent, xmlStreamWriter, "ColumnName", columnName);
            writeElement(indent, xmlStreamWriter, "TableName", tableName);
            writeElement(indent, xmlStreamWriter, "ColumnAlias", columnAlias);
            writeElement(indent, xmlStreamWriter, "ColumnClass", columnClass);
            writeElement(indent, xmlStreamWriter, "ColumnComments", columnComments);
            writeElement(indent, xmlStreamWriter, "ColumnDBDefaultValue", columnDBDefaultValue);
            writeElement(indent, xmlStreamWriter, "ColumnDataDomain", columnDataDomain);
            writeElement(indent, xmlStreamWriter, "ColumnDatatype", columnDatatype);
            writeElement(indent, xmlStreamWriter, "ColumnDefinition", columnDefinition);
            writeElement(indent, xmlStreamWriter, "ColumnETLDefaultValue", columnETLDefaultValue);
            writeElement(indent, xmlStreamWriter, "ColumnLength", columnLength);
            writeElement(indent, xmlStreamWriter, "ColumnPrecision", columnPrecision);
            writeElement(indent, xmlStreamWriter, "ColumnScale", columnScale);
            writeElement(indent, xmlStreamWriter, "ColumnType", columnType);
            writeElement(indent, xmlStreamWriter, "ColumnReferenceId", columnReferenceId);
            writeElement(indent, xmlStreamWriter, "StorageType", storageType);
            writeElement(indent, xmlStreamWriter, "FileStartingPosition", fileStartingPosition);
            writeElement(indent, xmlStreamWriter, "ForeignKeyColumnName", foreignKeyColumnName);
            writeElement(indent, xmlStreamWriter, "ForeignKeyTableName", foreignKeyTableName);
            writeElement(indent, xmlStreamWriter, "LogicalColumnName", logicalColumnName);
            writeElement(indent, xmlStreamWriter, "PhysicalColumnName", physicalColumnName);
            writeElement(indent, xmlStreamWriter, "ExpandedLogicalName", expandedLogicalName);
            // Boolean, int and float fields go through their typed writers on every call, so their
            // values are passed on even when they are only the default false, 0 or 0.0.
            writeBooleanElement(indent, xmlStreamWriter, "ELNExpanded", ELNExpanded);
            writeElement(indent, xmlStreamWriter, "DeclarationPath", declarationPath);
            writeElement(indent, xmlStreamWriter, "XPath", XPath);
            writeElement(indent, xmlStreamWriter, "MaximumValue", maximumValue);
            writeElement(indent, xmlStreamWriter, "MinimumValue", minimumValue);
            writeElement(indent, xmlStreamWriter, "PercentNullValue", percentNullValue);
            writeBooleanElement(indent, xmlStreamWriter, "BusinessKeyFlag", businessKeyFlag);
            writeBooleanElement(indent, xmlStreamWriter, "ColumnIdentityFlag", columnIdentityFlag);
            writeBooleanElement(indent, xmlStreamWriter, "ColumnNullableFlag", columnNullableFlag);
            writeBooleanElement(indent, xmlStreamWriter, "ForeignKeyFlag", foreignKeyFlag);
            writeBooleanElement(indent, xmlStreamWriter, "NaturalKeyFlag", naturalKeyFlag);
            writeBooleanElement(indent, xmlStreamWriter, "PrimaryKeyFlag", primaryKeyFlag);
            writeBooleanElement(indent, xmlStreamWriter, "UsedInGapAnalysis", usedInGapAnalysis);
            writeBooleanElement(indent, xmlStreamWriter, "Valid", valid);
            writeIntElement(indent, xmlStreamWriter, "InsertOrder", insertOrder);
            writeElement(indent, xmlStreamWriter, "Status", status);
            writeElement(indent, xmlStreamWriter, "UserDefined1", userDefined1);
            writeElement(indent, xmlStreamWriter, "UserDefined2", userDefined2);
            writeElement(indent, xmlStreamWriter, "UserDefined3", userDefined3);
            writeElement(indent, xmlStreamWriter, "UserDefined4", userDefined4);
            writeElement(indent, xmlStreamWriter, "UserDefined5", userDefined5);
            writeElement(indent, xmlStreamWriter, "UserDefined6", userDefined6);
            writeElement(indent, xmlStreamWriter, "UserDefined7", userDefined7);
            writeElement(indent, xmlStreamWriter, "UserDefined8", userDefined8);
            writeElement(indent, xmlStreamWriter, "UserDefined9", userDefined9);
            writeElement(indent, xmlStreamWriter, "UserDefined10", userDefined10);
            writeIntElement(indent, xmlStreamWriter, "DataProfileScore", dataProfileScore);
            writeElement(indent, xmlStreamWriter, "DqToolProfileId", dqToolProfileId);
            // DataQualityScore is the only float field and goes through writeFloatElement, which
            // decides the text form of the number.
            writeFloatElement(indent, xmlStreamWriter, "DataQualityScore", dataQualityScore);
            writeElement(indent, xmlStreamWriter, "TagName", tagName);
            writeBooleanElement(indent, xmlStreamWriter, "SDIFlag", SDIFlag);
            writeElement(indent, xmlStreamWriter, "SDIClassificationName", SDIClassificationName);
            writeElement(indent, xmlStreamWriter, "SDIDescription", SDIDescription);
            writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);

            // A child collection is left out when it is absent or holds no entries.
            if (extendedProperties != null && !extendedProperties.getExtendedProperties().isEmpty()) {
                // Child collections get the already increased indent, so with a start tag at 2
                // they open at 3, beside the field elements.
                extendedProperties.toXML(false, indent, xmlStreamWriter);
            }
            if (associations != null && !associations.getAssociation().isEmpty()) {
                associations.toXML(false, indent, xmlStreamWriter);
            }
            if (validValues != null && !validValues.getValidValue().isEmpty()) {
                validValues.toXML(false, indent, xmlStreamWriter);
            }

            // The pre-decrement brings indent back to the start tag's level, so the end tag lines
            // up with it: 3 becomes 2 in the example above.
            writeEndElement(--indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // The failure is logged at SEVERE with no message of its own and not rethrown, so the
            // caller gets no sign of it, and the elements after the failing one are not written.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }
}
