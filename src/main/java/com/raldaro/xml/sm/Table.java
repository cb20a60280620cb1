/*
 * Maps one Table element to a bean and back. populateDigester registers Apache Commons Digester
 * rules that, while a document is parsed, create a Table at the element's path, copy its
 * attributes and the text of each named child element into the matching properties, and hand it to
 * its parent through addTable unless it is the root. Columns, Indexes, ExtendedProperties and
 * Associations register their own rules under the Table's path. toXML writes the same fields in a
 * fixed order with an XMLStreamWriter and declares the package's prefixes only when the Table is
 * the document root. Digester matches elements by path, so reading does not depend on that write
 * order.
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
 * One Table of a system environment, with its columns, indexes, extended properties and associations.
 */
public class Table extends XMLBase {

    /**
     * Used only to record a stream failure in toXML, which handles the failure itself instead of
     * passing it to the caller.
     */
    private static final Logger LOGGER = Logger.getLogger(Table.class.getName());

    /**
     * The four child collections stay null until set; toXML leaves out any that is null or has no
     * entries, so an empty collection does not survive a write and read.
     */
    private Columns columns;
    private Indexes indexes;
    private ExtendedProperties extendedProperties;
    private Associations associations;

    /**
     * Each int, boolean and float field starts at 0, false or 0.0 and is written with that value
     * even when the input never held the element. After a round trip, a missing element comes back
     * as a zero or false element.
     */
    private int tableId;
    private int environmentId;
    private int systemId;
    private String systemEnvironmentName;
    private String tableName;
    private String schemaName;
    private String actualTableName;
    private String logicalTableName;
    private String physicalTableName;
    private String tableType;
    private String tableDefinition;
    private String tableComments;
    private String tableClass;
    private String tableAlias;
    private String tableReferenceId;
    private int totalRowsCount;
    private String fileType;
    private String fileLocation;
    private String status;
    private String businessEntityType;
    private String expandedLogicalName;
    /**
     * The upper-case start keeps the JavaBeans property name as "ELNExpanded". A name whose first
     * two letters are capitals is not decapitalized, so the Digester rule below must use
     * "ELNExpanded" and not "eLNExpanded". The same holds for SDIFlag, SDIClassificationName and
     * SDIDescription.
     */
    private boolean ELNExpanded;
    private String declarationPath;
    private boolean valid;
    private boolean usedInGapAnalysis;
    private boolean rootTable;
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
    private String dqToolProfileId;
    /**
     * Written with writeFloatElement, the only float among the fields.
     */
    private float dataQualityScore;
    private String tagName;
    private boolean SDIFlag;
    private String SDIClassificationName;
    private String SDIDescription;
    private String createdBy;
    /**
     * Both date fields are kept as the raw element text. No date parsing or format check happens
     * when reading or writing.
     */
    private String createdDate;
    private String lastModifiedBy;
    private String lastModifiedDate;

    /**
     * Digester's object-create rule builds the Table through this public no-argument constructor,
     * so it must stay.
     */
    public Table() {
    }

    /**
     * Shorthand for a nested Table. With rootElement false, the finished Table is passed to the
     * enclosing object's addTable.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Registers the rules that build a Table from the element at prefix + "Table"; a nested one is
     * handed to its parent through addTable. Each path is registered only once per XMLState.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        // The caller's prefix must end with the separator. For example, "a/" becomes "a/Table",
        // and the property rules below then match "a/Table/TableId" and so on.
        prefix += "Table";

        // Digester fires every rule registered for a pattern, so registering this path twice would
        // create and attach two Tables per element. The flag is set before any child registration,
        // so a nested call that reaches the same path returns here at once.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        // Pushes a new Table when the element opens and pops it when the element closes. Every
        // rule below for this path and its children acts on that instance while it is on top of
        // the stack.
        digester.addObjectCreate(prefix, Table.class);
        // Copies each attribute of the Table element into the bean property of the same name.
        digester.addSetProperties(prefix);
        // A root Table gets no set-next rule. Nothing above it on the stack would receive it, and
        // it is the object the parse itself yields.
        if (!rootElement) {
            // Runs at the element's end and calls addTable on the object just below the Table on
            // the stack, after all the Table's own fields and children are filled in.
            digester.addSetNext(prefix, "addTable");
        }

        // Each rule copies the body text of one child element into the named property, and
        // BeanUtils converts it for the int, boolean and float setters. For example,
        // <TotalRowsCount>42</TotalRowsCount> under this path ends in setTotalRowsCount(42). A new
        // field needs a rule here, a write in toXML, and a getter and setter.
        digester.addBeanPropertySetter(prefix + "/TableId", "tableId");
        digester.addBeanPropertySetter(prefix + "/EnvironmentId", "environmentId");
        digester.addBeanPropertySetter(prefix + "/SystemId", "systemId");
        digester.addBeanPropertySetter(prefix + "/SystemEnvironmentName", "systemEnvironmentName");
        digester.addBeanPropertySetter(prefix + "/TableName", "tableName");
        digester.addBeanPropertySetter(prefix + "/SchemaName", "schemaName");
        digester.addBeanPropertySetter(prefix + "/ActualTableName", "actualTableName");
        digester.addBeanPropertySetter(prefix + "/LogicalTableName", "logicalTableName");
        digester.addBeanPropertySetter(prefix + "/PhysicalTableName", "physicalTableName");
        digester.addBeanPropertySetter(prefix + "/TableType", "tableType");
        digester.addBeanPropertySetter(prefix + "/TableDefinition", "tableDefinition");
        digester.addBeanPropertySetter(prefix + "/TableComments", "tableComments");
        digester.addBeanPropertySetter(prefix + "/TableClass", "tableClass");
        digester.addBeanPropertySetter(prefix + "/TableAlias", "tableAlias");
        digester.addBeanPropertySetter(prefix + "/TableReferenceId", "tableReferenceId");
        digester.addBeanPropertySetter(prefix + "/TotalRowsCount", "totalRowsCount");
        digester.addBeanPropertySetter(prefix + "/FileType", "fileType");
        digester.addBeanPropertySetter(prefix + "/FileLocation", "fileLocation");
        digester.addBeanPropertySetter(prefix + "/Status", "status");
        digester.addBeanPropertySetter(prefix + "/BusinessEntityType", "businessEntityType");
        digester.addBeanPropertySetter(prefix + "/ExpandedLogicalName", "expandedLogicalName");
        digester.addBeanPropertySetter(prefix + "/ELNExpanded", "ELNExpanded");
        digester.addBeanPropertySetter(prefix + "/DeclarationPath", "declarationPath");
        digester.addBeanPropertySetter(prefix + "/Valid", "valid");
        digester.addBeanPropertySetter(prefix + "/UsedInGapAnalysis", "usedInGapAnalysis");
        digester.addBeanPropertySetter(prefix + "/RootTable", "rootTable");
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

        // Each child collection receives the Table's path with a trailing slash, the same form
        // this method takes its own prefix in, so their patterns nest under this Table element.
        Columns.populateDigester(xmlState, prefix + "/", digester);
        Indexes.populateDigester(xmlState, prefix + "/", digester);
        ExtendedProperties.populateDigester(xmlState, prefix + "/", digester);
        Associations.populateDigester(xmlState, prefix + "/", digester);
    }

    /**
     * Null until a Columns is set or created, for instance when the input had no Columns element.
     */
    public Columns getColumns() {
        return columns;
    }

    public void setColumns(Columns columns) {
        this.columns = columns;
    }

    /**
     * Replaces any earlier Columns with a new empty one and returns it.
     */
    public Columns addNewColumns() {
        // Goes through the setter, so any behaviour added to setColumns also applies here.
        setColumns(new Columns());
        return getColumns();
    }

    public Indexes getIndexes() {
        return indexes;
    }

    public void setIndexes(Indexes indexes) {
        this.indexes = indexes;
    }

    /**
     * Replaces any earlier Indexes with a new empty one and returns it.
     */
    public Indexes addNewIndexes() {
        setIndexes(new Indexes());
        return getIndexes();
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

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getEnvironmentId() {
        return environmentId;
    }

    public void setEnvironmentId(int environmentId) {
        this.environmentId = environmentId;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public String getSystemEnvironmentName() {
        return systemEnvironmentName;
    }

    public void setSystemEnvironmentName(String systemEnvironmentName) {
        this.systemEnvironmentName = systemEnvironmentName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getActualTableName() {
        return actualTableName;
    }

    public void setActualTableName(String actualTableName) {
        this.actualTableName = actualTableName;
    }

    public String getLogicalTableName() {
        return logicalTableName;
    }

    public void setLogicalTableName(String logicalTableName) {
        this.logicalTableName = logicalTableName;
    }

    public String getPhysicalTableName() {
        return physicalTableName;
    }

    public void setPhysicalTableName(String physicalTableName) {
        this.physicalTableName = physicalTableName;
    }

    public String getTableType() {
        return tableType;
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
    }

    public String getTableDefinition() {
        return tableDefinition;
    }

    public void setTableDefinition(String tableDefinition) {
        this.tableDefinition = tableDefinition;
    }

    public String getTableComments() {
        return tableComments;
    }

    public void setTableComments(String tableComments) {
        this.tableComments = tableComments;
    }

    public String getTableClass() {
        return tableClass;
    }

    public void setTableClass(String tableClass) {
        this.tableClass = tableClass;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public String getTableReferenceId() {
        return tableReferenceId;
    }

    public void setTableReferenceId(String tableReferenceId) {
        this.tableReferenceId = tableReferenceId;
    }

    public int getTotalRowsCount() {
        return totalRowsCount;
    }

    public void setTotalRowsCount(int totalRowsCount) {
        this.totalRowsCount = totalRowsCount;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBusinessEntityType() {
        return businessEntityType;
    }

    public void setBusinessEntityType(String businessEntityType) {
        this.businessEntityType = businessEntityType;
    }

    public String getExpandedLogicalName() {
        return expandedLogicalName;
    }

    public void setExpandedLogicalName(String expandedLogicalName) {
        this.expandedLogicalName = expandedLogicalName;
    }

    /**
     * Getter and setter keep the name ELNExpanded so the bean property resolves to the name used
     * in the Digester rule.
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

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isUsedInGapAnalysis() {
        return usedInGapAnalysis;
    }

    public void setUsedInGapAnalysis(boolean usedInGapAnalysis) {
        this.usedInGapAnalysis = usedInGapAnalysis;
    }

    public boolean isRootTable() {
        return rootTable;
    }

    public void setRootTable(boolean rootTable) {
        this.rootTable = rootTable;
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

    public boolean isSDIFlag() {
        return SDIFlag;
    }

    /**
     * The parameter name does not affect the bean property; the method name setSDIFlag alone makes
     * the property "SDIFlag".
     */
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

    @Override
    public void toXML(boolean rootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // Post-increment: the start tag is written at the caller's indent and everything
            // inside it one level deeper. For example, indent 2 gives a start tag at 2, fields at
            // 3, and the end tag back at 2 below. The prefix and URI here must stay equal to the
            // "tab" entry in Namespaces, or a root Table would declare one binding and use
            // another.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "Table", "https://schemas.example/xml/sm/tables", "tab");
            if (rootElement) {
                // Only a root Table declares prefixes. A nested Table writes none and relies on
                // the declarations already in scope from the element that does.
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // The order of these calls is the element order of the output. Reading matches by
            // path, so reordering changes only the written document.
            writeIntElement(indent, xmlStreamWriter, "TableId", tableId);
            writeIntElement(indent, xmlStreamWriter, "EnvironmentId", environmentId);
            writeIntElement(indent, xmlStreamWriter, "SystemId", systemId);
            writeElement(indent, xmlStreamWriter, "SystemEnvironmentName", systemEnvironmentName);
            writeElement(indent, xmlStreamWriter, "TableName", tableName);
            writeElement(indent, xmlStreamWriter, "SchemaName", schemaName);
            writeElement(indent, xmlStreamWriter, "ActualTableName", actualTableName);
            writeElement(indent, xmlStreamWriter, "LogicalTableName", logicalTableName);
            writeElement(indent, xmlStreamWriter, "PhysicalTableName", physicalTableName);
            writeElement(indent, xmlStreamWriter, "TableType", tableType);
            writeElement(indent, xmlStreamWriter, "TableDefinition", tableDefinition);
            writeElement(indent, xmlStreamWriter, "TableComments", tableComments);
            writeElement(indent, xmlStreamWriter, "TableClass", tableClass);
            writeElement(indent, xmlStreamWriter, "TableAlias", tableAlias);
            writeElement(indent, xmlStreamWriter, "TableReferenceId", tableReferenceId);
            writeIntElement(indent, xmlStreamWriter, "TotalRowsCount", totalRowsCount);
            writeElement(indent, xmlStreamWriter, "FileType", fileType);
            writeElement(indent, xmlStreamWriter, "FileLocation", fileLocation);
            writeElement(indent, xmlStreamWriter, "Status", status);
            writeElement(indent, xmlStreamWriter, "BusinessEntityType", businessEntityType);
            writeElement(indent, xmlStreamWriter, "ExpandedLogicalName", expandedLogicalName);
            writeBooleanElement(indent, xmlStreamWriter, "ELNExpanded", ELNExpanded);
            writeElement(indent, xmlStreamWriter, "DeclarationPath", declarationPath);
            writeBooleanElement(indent, xmlStreamWriter, "Valid", valid);
            writeBooleanElement(indent, xmlStreamWriter, "UsedInGapAnalysis", usedInGapAnalysis);
            writeBooleanElement(indent, xmlStreamWriter, "RootTable", rootTable);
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
            if (columns != null && !columns.getColumn().isEmpty()) {
                // Passes false so the child does not declare prefixes again, and the
                // already-incremented indent so it sits at the same depth as the Table's fields.
                columns.toXML(false, indent, xmlStreamWriter);
            }
            if (indexes != null && !indexes.getIndex().isEmpty()) {
                // Indexes, extended properties and associations follow the same rule as Columns
                // and are written after it in this fixed order.
                indexes.toXML(false, indent, xmlStreamWriter);
            }
            if (extendedProperties != null && !extendedProperties.getExtendedProperties().isEmpty()) {
                extendedProperties.toXML(false, indent, xmlStreamWriter);
            }
            if (associations != null && !associations.getAssociation().isEmpty()) {
                associations.toXML(false, indent, xmlStreamWriter);
            }

            // Pre-decrement restores the caller's indent, so the end tag lines up with the start
            // tag written above.
            writeEndElement(--indent, xmlStreamWriter);
        } catch (XMLStreamException e) {
            // The failure is logged and the method returns normally. The caller is not told, and
            // whatever followed the failing write, including the end tag, is never written.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }
}
