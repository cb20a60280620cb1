/*
 * Models one table column as a metadata bean. It holds the column's type, key, default, profiling,
 * business and user-defined properties, along with its tags, associations, extended properties and
 * valid code values. A DBTable owns it through setTable, and that table's environment type decides
 * which fields hashCode and equals compare. The same environment decides whether setDBOperation
 * runs the full rule-driven validate or only validateMandatoryFields. Validation reads per-field
 * rules looked up by class name and records outcomes in the column's DBOperationHelper. The tag,
 * association and extended-property setters merge into the existing lists, because each adder
 * first removes any matching entry and then appends the new one.
 */
package com.ads.mm.db.dao;

import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.mm.db.util.DBHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.AssociationRecord2;
import com.security.FormNameResolver;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class DBColumn extends DBComponent {

    /**
     * Owning table, null until setTable is called. While it is null, getEnvironmentType and
     * isValidationOn take their catch fallbacks, and both validators end in their catch blocks and
     * return their initial true.
     */
    private DBTable _table;
    /**
     * Placeholder name kept by the no-argument constructor. It feeds every hash and the columnName
     * rules checked by both validators.
     */
    private String columnName = "DefaultColumn";
    private String datatype;
    private String storageType = "";
    private String length;
    private String precision;
    /**
     * Fields initialised to "" here have setters that turn null into "", so once set through those
     * setters they read as "" rather than null.
     */
    private String dbDefaultValue = "";
    private String etlDefaultValue = "";
    private boolean identityFlag;
    private String definition = "";
    private String createdBy;
    private Calendar createdDatetime;
    private String lastModifiedBy;
    private Calendar lastModifiedDatetime;
    private boolean nullableFlag;
    private String minimumValue = "";
    private String maximumValue = "";
    private String percentNullValue = "";
    private String scale;
    private boolean primaryKeyFlag;
    private boolean naturalKeyFlag;

    private boolean foreignKeyFlag;
    private String foreignKeyTableName;
    private String foreignKeyColumnName;
    private String dataDomain = "";
    private String physicalColumnName = "";
    private String logicalColumnName = "";

    private String expandedLogicalName = "";
    private String associatedBusinessTerm = "";
    private int associatedBusinessTermId;

    private boolean sdiFlag;
    private String sdiDescription;
    private int sdiClassificationId;

    private boolean valid;
    /**
     * Ordinal of the column within its table. It appears in toString and in every hashCode
     * variant, so reordering columns changes their hashes.
     */
    private int insertOrder = 0;
    private String columnComments = "";
    private String userDefined1;
    private String userDefined2;
    private String userDefined3;
    private String userDefined4;
    private String userDefined5;

    private String referenceId;
    private String foreignReferenceId;
    private String prefix;
    private String primaryKeyName;
    private String foreignKeyName;
    private DBTable.EntityBaseType entityBaseType = DBTable.EntityBaseType.ENTITY_ELEMENT;

    /**
     * Status holder that the validation helpers write results, success flag and message into.
     * createCopy hands this same instance to the copy, so results recorded through either column
     * show on both.
     */
    private DBOperationHelper dbOperationHelper = new DBOperationHelper();
    /**
     * Arbitrary caller data, excluded from Jackson output. createCopy passes the same reference to
     * the copy.
     */
    @JsonIgnore
    private Object userData;

    /**
     * Defaults to "Y", and setUsedInGapAnalysis restores "Y" for any blank input, so the field is
     * never blank.
     */
    private String usedInGapAnalysis = "Y";
    private String transName;
    private String psudoCode;
    private String intendedDesc;
    private String transformationScope;
    private String userDefined6;
    private String userDefined7;
    private String userDefined8;
    private String userDefined9;
    private String userDefined10;
    private String fileStartingPosition = "";
    private String columnAlias = "";
    private String columnClass = "";
    /**
     * Defaults to "N". The setter maps only null back to "N", so an empty or blank string is
     * stored as given.
     */
    private String businessKeyFlag = "N";

    /**
     * Starts as INVALIDATE and is changed only through setDBOperation, which can turn a requested
     * INSERT, UPDATE or VALIDATE into SKIP.
     */
    private DBEnvironment.DBOperation dbOperation = DBEnvironment.DBOperation.INVALIDATE;
    private int stcmId;
    private String isPublished;
    private String metadataSource = "S";
    private boolean elnExpanded = false;
    /**
     * Copy-on-write lists let the add methods remove entries while streaming over the same list:
     * the stream walks a snapshot, so removal raises no ConcurrentModificationException.
     */
    private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<>();

    @JsonIgnore
    private List<AssociationRecord2> associationsList = new CopyOnWriteArrayList<>();

    @JsonIgnore
    private List<Tag> tags = new CopyOnWriteArrayList<>();
    /**
     * Replaced wholesale by setColumnIndexes, so after that call it is whatever list the caller
     * supplied.
     */
    @Deprecated(since = "15.0", forRemoval = true)
    private List<DBIndex> columnIndexes = new CopyOnWriteArrayList<>();
    /**
     * setValidValues swaps in the caller's list as is, so the adders below then work on that list
     * rather than the copy-on-write one created here.
     */
    private List<CodeVo> validValues = new CopyOnWriteArrayList<>();

    private String declarationPath;
    private String includeInDataProfile;
    private String dataProfileJobState;
    private String dataProfileJobFailReason;
    private Calendar dataProfileStartDate;
    private Calendar dataProfileEndDate;
    private int dataProfileScoreId;
    private long rowCount;
    /**
     * Null until set. Only the SqlServer, Oracle and Snowflake branch of hashCode includes it.
     */
    private List<SDIClassification> sdiClassifications;
    private static final Logger LOGGER = LogManager.getLogger(DBColumn.class.getName());
    /**
     * Linked in both directions by setReferenceTable, and excluded from JSON output.
     */
    @JsonIgnore
    private DBTable referenceTable;

    private String dqToolProfileId = "";
    private float dataQualityScore;
    private String indexSortOrder = "";

    public DBColumn() {
    }

    /**
     * Sets only the name. Every other field keeps the defaults declared above, and no table is
     * attached.
     */
    public DBColumn(String colName) {
        this.columnName = colName;
    }

    @JsonIgnore
    public DBTable getTable() {
        return _table;
    }

    /**
     * The table must not be null, because its declaration path is read at once. The call
     * overwrites any declarationPath set earlier, and the path takes part in validation and
     * several hashes.
     */
    public void setTable(DBTable table) {
        this._table = table;
        this.setDeclarationPath(table.getDeclarationPath());
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    /**
     * @return the storageType
     */
    public String getStorageType() {
        return storageType;
    }

    /**
     * @param storageType the storageType to set
     */
    public void setStorageType(String storageType) {
        this.storageType = storageType;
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

    public String getDBDefaultValue() {
        return dbDefaultValue;
    }

    public void setDBDefaultValue(String dbDefaultValue) {
        // A null default becomes "" so later comparisons and hashes see an empty string.
        if (dbDefaultValue == null) {
            dbDefaultValue = "";
        }
        this.dbDefaultValue = dbDefaultValue;
    }

    public String getETLDefaultValue() {
        return etlDefaultValue;
    }

    public void setETLDefaultValue(String etlDefaultValue) {
        if (etlDefaultValue == null) {
            etlDefaultValue = "";
        }
        this.etlDefaultValue = etlDefaultValue;
    }

    public boolean isIdentityFlag() {
        return identityFlag;
    }

    public void setIdentityFlag(boolean identityFlag) {
        this.identityFlag = identityFlag;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        // Null becomes "" first, and the text is then passed through
        // ApplicationUtil.trimValueToLimit with a limit of 4000.
        if (definition == null) {
            definition = "";
        }
        this.definition = ApplicationUtil.trimValueToLimit(definition, 4000);
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Calendar getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(Calendar createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Calendar getLastModifiedDatetime() {
        return lastModifiedDatetime;
    }

    public void setLastModifiedDatetime(Calendar lastModifiedDatetime) {
        this.lastModifiedDatetime = lastModifiedDatetime;
    }

    public boolean isNullableFlag() {
        return nullableFlag;
    }

    public void setNullableFlag(boolean nullableFlag) {
        this.nullableFlag = nullableFlag;
    }

    public String getMinimumValue() {
        return minimumValue;
    }

    public void setMinimumValue(String minimumValue) {
        if (minimumValue == null) {
            minimumValue = "";
        }
        this.minimumValue = minimumValue;
    }

    public String getMaximumValue() {
        return maximumValue;
    }

    public void setMaximumValue(String maximumValue) {
        if (maximumValue == null) {
            maximumValue = "";
        }
        this.maximumValue = maximumValue;
    }

    public String getPercentNullValue() {
        return percentNullValue;
    }

    public void setPercentNullValue(String percentNullValue) {
        if (percentNullValue == null) {
            percentNullValue = "";
        }
        this.percentNullValue = percentNullValue;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public boolean isPrimaryKeyFlag() {
        return primaryKeyFlag;
    }

    public void setPrimaryKeyFlag(boolean primaryKeyFlag) {
        this.primaryKeyFlag = primaryKeyFlag;
    }

    public boolean isNaturalKeyFlag() {
        return naturalKeyFlag;
    }

    public void setNaturalKeyFlag(boolean naturalKeyFlag) {
        this.naturalKeyFlag = naturalKeyFlag;
    }

    public boolean isForeignKeyFlag() {
        return foreignKeyFlag;
    }

    public void setForeignKeyFlag(boolean foreignKeyFlag) {
        this.foreignKeyFlag = foreignKeyFlag;
    }

    public String getForeignKeyTableName() {
        return foreignKeyTableName;
    }

    public void setForeignKeyTableName(String foreignKeyTableName) {
        this.foreignKeyTableName = foreignKeyTableName;
    }

    /**
     * Accumulates table names one per line. If the field is null or "", the argument replaces it.
     * Otherwise it is appended after a newline, so "ORDERS" followed by "CUSTOMERS" yields
     * "ORDERS\nCUSTOMERS".
     */
    public void addForeignKeyTableName(String foreignKeyTableName) {
        if ((this.foreignKeyTableName != null) && (!"".equalsIgnoreCase(this.foreignKeyTableName))) {
            this.foreignKeyTableName = (this.foreignKeyTableName + "\n" + foreignKeyTableName);
        } else {

            this.foreignKeyTableName = foreignKeyTableName;
        }

    }

    public String getForeignKeyColumnName() {
        return foreignKeyColumnName;
    }

    /**
     * Same newline accumulation as addForeignKeyTableName. The two multi-line values only line up
     * entry for entry when callers add a table name and a column name together.
     */
    public void addForeignKeyColumnName(String foreignKeyColumnName) {
        if ((this.foreignKeyColumnName != null) && (!"".equalsIgnoreCase(this.foreignKeyColumnName))) {
            this.foreignKeyColumnName = (this.foreignKeyColumnName + "\n" + foreignKeyColumnName);
        } else {
            this.foreignKeyColumnName = foreignKeyColumnName;
        }
    }

    public void setForeignKeyColumnName(String foreignKeyColumnName) {
        this.foreignKeyColumnName = foreignKeyColumnName;
    }

    public String getDataDomain() {
        return dataDomain;
    }

    public void setDataDomain(String dataDomain) {
        if (dataDomain == null) {
            dataDomain = "";
        }
        this.dataDomain = dataDomain;
    }

    public String getLogicalColumnName() {
        return logicalColumnName;
    }

    public void setLogicalColumnName(String logicalColumnName) {
        if (logicalColumnName == null) {
            logicalColumnName = "";
        }
        this.logicalColumnName = logicalColumnName;
    }

    public boolean isSdiFlag() {
        return sdiFlag;
    }

    public void setSdiFlag(boolean sdiFlag) {
        this.sdiFlag = sdiFlag;
    }

    public String getSdiDescription() {
        return sdiDescription;
    }

    public void setSdiDescription(String sdiDescription) {
        this.sdiDescription = sdiDescription;
    }

    public int getSDIClassificationId() {
        return sdiClassificationId;
    }

    public void setSDIClassificationId(int sdiClassificationId) {
        this.sdiClassificationId = sdiClassificationId;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getInsertOrder() {
        return insertOrder;
    }

    public void setInsertOrder(int insertOrder) {
        this.insertOrder = insertOrder;
    }

    public String getColumnComments() {
        return columnComments;
    }

    public void setColumnComments(String columnComments) {
        if (columnComments == null) {
            columnComments = "";
        }
        // Comments get the same null-to-"" mapping and the same 4000-character limit as
        // definition.
        this.columnComments = ApplicationUtil.trimValueToLimit(columnComments, 4000);
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    public void setUserDefined1(String userDefined1) {
        // Every user-defined setter, one through ten, passes its value through trimValueToLimit
        // with a limit of 4000, and createCopy relies on that when it copies them.
        this.userDefined1 = ApplicationUtil.trimValueToLimit(userDefined1, 4000);
    }

    public String getUserDefined2() {
        return userDefined2;
    }

    public void setUserDefined2(String userDefined2) {
        this.userDefined2 = ApplicationUtil.trimValueToLimit(userDefined2, 4000);
    }

    public String getUserDefined3() {
        return userDefined3;
    }

    public void setUserDefined3(String userDefined3) {
        this.userDefined3 = ApplicationUtil.trimValueToLimit(userDefined3, 4000);
    }

    public String getUserDefined4() {
        return userDefined4;
    }

    public void setUserDefined4(String userDefined4) {
        this.userDefined4 = ApplicationUtil.trimValueToLimit(userDefined4, 4000);
    }

    public String getUserDefined5() {
        return userDefined5;
    }

    public void setUserDefined5(String userDefined5) {
        this.userDefined5 = ApplicationUtil.trimValueToLimit(userDefined5, 4000);
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getForeignReferenceId() {
        return foreignReferenceId;
    }

    public void setForeignReferenceId(String foreignReferenceId) {
        this.foreignReferenceId = foreignReferenceId;
    }

    public DBTable.EntityBaseType getEntityBaseType() {
        return entityBaseType;
    }

    public void setEntityBaseType(DBTable.EntityBaseType entityBaseType) {
        this.entityBaseType = entityBaseType;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrimaryKeyName() {
        return primaryKeyName;
    }

    public void setPrimaryKeyName(String primaryKeyName) {
        this.primaryKeyName = primaryKeyName;
    }

    public String getForeignKeyName() {
        return foreignKeyName;
    }

    public void setForeignKeyName(String foreignKeyName) {
        this.foreignKeyName = foreignKeyName;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public DBOperationHelper getDBOperationHelper() {
        return dbOperationHelper;
    }

    /**
     * This setter and setDbOperationHelper below both assign the same field, as do the two
     * matching getters.
     */
    public void setDBOperationHelper(DBOperationHelper dbOperationStatus) {
        this.dbOperationHelper = dbOperationStatus;
    }

    public String getUsedInGapAnalysis() {
        return usedInGapAnalysis;
    }

    /**
     * StringUtils.isBlank treats null, "" and whitespace-only text alike, so each of them stores
     * "Y".
     */
    public void setUsedInGapAnalysis(String usedInGapAnalysis) {
        if (StringUtils.isBlank(usedInGapAnalysis)) {
            this.usedInGapAnalysis = "Y";
        } else {
            this.usedInGapAnalysis = usedInGapAnalysis;
        }
    }

    public String getTransName() {
        return transName;
    }

    public String getPsudoCode() {
        return psudoCode;
    }

    public String getIntendedDesc() {
        return intendedDesc;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public void setPsudoCode(String psudoCode) {
        this.psudoCode = psudoCode;
    }

    public void setIntendedDesc(String intendedDesc) {
        this.intendedDesc = intendedDesc;
    }

    public String getTransformationScope() {
        return transformationScope;
    }

    public void setDbOperationHelper(DBOperationHelper dbOperationHelper) {
        this.dbOperationHelper = dbOperationHelper;
    }

    public void setUserDefined10(String userDefined10) {
        this.userDefined10 = ApplicationUtil.trimValueToLimit(userDefined10, 4000);
    }

    public void setUserDefined6(String userDefined6) {
        this.userDefined6 = ApplicationUtil.trimValueToLimit(userDefined6, 4000);
    }

    public void setUserDefined7(String userDefined7) {
        this.userDefined7 = ApplicationUtil.trimValueToLimit(userDefined7, 4000);
    }

    public void setUserDefined8(String userDefined8) {
        this.userDefined8 = ApplicationUtil.trimValueToLimit(userDefined8, 4000);
    }

    public void setUserDefined9(String userDefined9) {
        this.userDefined9 = ApplicationUtil.trimValueToLimit(userDefined9, 4000);
    }

    public void setTransformationScope(String transformationScope) {
        this.transformationScope = transformationScope;
    }

    public String getFileStartingPosition() {
        return fileStartingPosition;
    }

    public void setFileStartingPosition(String fileStartingPosition) {
        if (fileStartingPosition == null) {
            fileStartingPosition = "";
        }
        this.fileStartingPosition = fileStartingPosition;
    }

    @Override
    @SneakyThrows
    protected Object clone() {
        return super.clone();
    }

    public DBOperationHelper getDbOperationHelper() {
        return dbOperationHelper;
    }

    public String getUserDefined10() {
        return userDefined10;
    }

    public String getUserDefined6() {
        return userDefined6;
    }

    public String getUserDefined7() {
        return userDefined7;
    }

    public String getUserDefined8() {
        return userDefined8;
    }

    public String getUserDefined9() {
        return userDefined9;
    }

    public String getColumnAlias() {
        return columnAlias;
    }

    public void setColumnAlias(String columnAlias) {
        if (columnAlias == null) {
            columnAlias = "";
        }
        this.columnAlias = columnAlias;
    }

    public String getColumnClass() {
        return columnClass;
    }

    public void setColumnClass(String columnClass) {
        if (columnClass == null) {
            columnClass = "";
        }
        this.columnClass = columnClass;
    }

    public String getBusinessKeyFlag() {
        return businessKeyFlag;
    }

    public void setBusinessKeyFlag(String businessKeyFlag) {
        if (businessKeyFlag == null) {
            businessKeyFlag = "N";
        }
        this.businessKeyFlag = businessKeyFlag;
    }

    public DBEnvironment.DBOperation getDBOperation() {
        return dbOperation;
    }

    /**
     * Any failure along the table-to-environment chain, such as no table or no environment, is
     * logged and yields false. setDBOperation then falls back to the lighter mandatory-field
     * check.
     */
    private boolean isValidationOn() {
        try {
            return this.getTable().getEnvironment().isValidateData();
        } catch (Exception e) {
            LOGGER.error("Error Occured during method isValidationOn()", e);
            return false;
        }
    }

    /**
     * A null argument throws NullPointerException from the switch. Callers must always pass a
     * value.
     */
    public void setDBOperation(DBEnvironment.DBOperation dbOperation) {
        switch (dbOperation) {
            case INVALIDATE:
                this.dbOperation = dbOperation;
                break;
            case INSERT:
            case UPDATE:
            case VALIDATE:
                // If validation is switched on, the full rule check must pass. Otherwise only the
                // columnName and declarationPath rules must pass. If either required check fails,
                // the operation is stored as SKIP instead of the one asked for.
                if ((isValidationOn() && validate()) || !isValidationOn() && validateMandatoryFields()) {
                    this.dbOperation = dbOperation;
                } else {
                    this.dbOperation = DBEnvironment.DBOperation.SKIP;
                }
                break;
            // Any other constant, SKIP included, is stored as SKIP.
            default:
                this.dbOperation = DBEnvironment.DBOperation.SKIP;
                break;
        }
    }

    @Override
    public String toString() {
        // An insertOrder of 3 and the name CUST_ID produce "\n      [C-3] CUST_ID", indented for
        // nesting under a table's own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("\n");

        sb.append("      [C-").append(insertOrder).append("] ").append(getColumnName());

        return sb.toString();
    }

    /**
     * @return the stcmId
     */
    public int getSTCMId() {
        return stcmId;
    }

    /**
     * @param stcmId the stcmId to set
     */
    public void setSTCMId(int stcmId) {
        this.stcmId = stcmId;

    }

    public String getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(String isPublished) {
        this.isPublished = isPublished;
    }

    /**
     * @return the metadataSource
     */
    public String getMetadataSource() {
        return metadataSource;
    }

    /**
     * @param metadataSource the metadataSource to set
     */
    public void setMetadataSource(String metadataSource) {
        this.metadataSource = metadataSource;
    }

    @Override
    public boolean equals(Object obj) {

        // Equality is decided only by comparing hashCode values, so it follows whichever field set
        // the environment branch below selects.
        if (null != obj) {
            if (obj instanceof DBColumn) {
                if (((DBColumn) obj).hashCode() == hashCode()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Excel hashes sdiClassificationId, while the ERWin branches drop it and add
        // declarationPath. The relational branch adds declarationPath and the sdiClassifications
        // list. The fallback omits the user-defined fields and declarationPath.
        if (getEnvironmentType() == DBEnvironment.DatabaseType.Excel) {
            // Every branch hashes mutable fields, so a column placed in a hash-based collection
            // must not have those fields changed while it is stored there.
            return Objects.hash(columnName, datatype, length, precision, dbDefaultValue, etlDefaultValue, identityFlag,
                    definition, nullableFlag, minimumValue, maximumValue, percentNullValue, scale, primaryKeyFlag,
                    naturalKeyFlag, foreignKeyFlag, foreignKeyTableName,
                    foreignKeyColumnName, dataDomain, logicalColumnName, sdiFlag, sdiDescription,
                    sdiClassificationId, valid, columnComments, referenceId,
                    usedInGapAnalysis, fileStartingPosition, columnAlias, columnClass, businessKeyFlag, userDefined1, userDefined2, userDefined3, userDefined4,
                    userDefined5, userDefined6, userDefined7, userDefined8, userDefined9, userDefined10, insertOrder,
                    metadataSource, physicalColumnName, elnExpanded, expandedLogicalName);

        } else if (getEnvironmentType() == DBEnvironment.DatabaseType.ERWin
                || getEnvironmentType() == DBEnvironment.DatabaseType.ERWin9) {
            return Objects.hash(columnName, datatype, length, precision, dbDefaultValue, etlDefaultValue, identityFlag,
                    definition, nullableFlag, minimumValue, maximumValue, percentNullValue, scale, primaryKeyFlag,
                    naturalKeyFlag, foreignKeyFlag, foreignKeyTableName,
                    foreignKeyColumnName, dataDomain, logicalColumnName, sdiFlag, sdiDescription,
                    valid, columnComments, referenceId,
                    usedInGapAnalysis, fileStartingPosition, columnAlias, columnClass, businessKeyFlag, userDefined1, userDefined2, userDefined3, userDefined4,
                    userDefined5, userDefined6, userDefined7, userDefined8, userDefined9, userDefined10, insertOrder,
                    metadataSource, physicalColumnName, declarationPath, elnExpanded, expandedLogicalName);

        } else if (getEnvironmentType() == DBEnvironment.DatabaseType.SqlServer
                || getEnvironmentType() == DBEnvironment.DatabaseType.Oracle
                || getEnvironmentType() == DBEnvironment.DatabaseType.Snowflake) {
            return Objects.hash(columnName, datatype, length, precision, dbDefaultValue, etlDefaultValue, identityFlag,
                    definition, nullableFlag, minimumValue, maximumValue, percentNullValue, scale, primaryKeyFlag,
                    naturalKeyFlag, foreignKeyFlag, foreignKeyTableName,
                    foreignKeyColumnName, dataDomain, logicalColumnName, sdiFlag, sdiDescription,
                    valid, columnComments, referenceId, usedInGapAnalysis, fileStartingPosition, columnAlias,
                    columnClass, businessKeyFlag, userDefined1, userDefined2, userDefined3, userDefined4, userDefined5,
                    userDefined6, userDefined7, userDefined8, userDefined9, userDefined10, insertOrder, metadataSource,
                    physicalColumnName, declarationPath, elnExpanded, expandedLogicalName, sdiClassifications);
        } else {
            // Reached for None as well, so a column with no table, such as a fresh createCopy
            // result, is hashed with this set.
            return Objects.hash(columnName, datatype, length, precision, dbDefaultValue, etlDefaultValue, identityFlag,
                    definition, nullableFlag, minimumValue, maximumValue, percentNullValue, scale, primaryKeyFlag,
                    naturalKeyFlag, foreignKeyFlag, foreignKeyTableName,
                    foreignKeyColumnName, dataDomain, logicalColumnName, sdiFlag, sdiDescription,
                    valid, columnComments, referenceId, usedInGapAnalysis, fileStartingPosition, columnAlias,
                    columnClass, businessKeyFlag, insertOrder, metadataSource, physicalColumnName, elnExpanded,
                    expandedLogicalName);
        }
    }

    /**
     * Any failure reaching the environment, including a missing table, is logged and reported as
     * None. The hash methods therefore still return a value.
     */
    private DBEnvironment.DatabaseType getEnvironmentType() {
        try {
            return this.getTable().getEnvironment().getEnvironmentType();
        } catch (Exception e) {
            LOGGER.error("Error Occured during method getEnvironmentType()", e);
            return DBEnvironment.DatabaseType.None;
        }
    }

    /**
     * The copy gets no table, declarationPath, extended properties, tags, associations, valid
     * values, indexes, SDI classification id or list, profiling data or reference table. Its
     * metadataSource keeps the default "S".
     */
    public DBColumn createCopy() {
        DBColumn copy = new DBColumn(columnName);
        copy.setDatatype(this.getDatatype());
        copy.setPrefix(this.getPrefix());
        copy.setEntityBaseType(this.getEntityBaseType());
        copy.setLength(this.getLength());
        copy.setPrecision(this.getPrecision());
        copy.setDBDefaultValue(this.getDBDefaultValue());
        copy.setETLDefaultValue(this.getETLDefaultValue());
        copy.setIdentityFlag(this.identityFlag);
        // Copying goes through the setters, so the null-to-"" mappings and the 4000-character
        // limits apply again on the copy.
        copy.setDefinition(this.definition);
        copy.setNullableFlag(this.nullableFlag);
        copy.setMinimumValue(this.minimumValue);
        copy.setMaximumValue(this.maximumValue);
        copy.setPercentNullValue(this.percentNullValue);
        copy.setScale(this.scale);
        copy.setPrimaryKeyFlag(this.primaryKeyFlag);
        copy.setNaturalKeyFlag(this.naturalKeyFlag);
        copy.setForeignKeyFlag(this.foreignKeyFlag);
        copy.setForeignKeyTableName(this.foreignKeyTableName);
        copy.setForeignKeyColumnName(this.foreignKeyColumnName);
        copy.setDataDomain(this.dataDomain);
        copy.setLogicalColumnName(this.logicalColumnName);

        copy.setSdiFlag(this.sdiFlag);
        copy.setSdiDescription(this.sdiDescription);
        copy.setValid(this.valid);
        copy.setInsertOrder(this.insertOrder);
        copy.setColumnComments(this.columnComments);
        copy.setUserDefined1(this.userDefined1);
        copy.setUserDefined2(this.userDefined2);
        copy.setUserDefined3(this.userDefined3);
        copy.setUserDefined4(this.userDefined4);
        copy.setUserDefined5(this.userDefined5);
        copy.setUserDefined6(this.userDefined6);
        copy.setUserDefined7(this.userDefined7);
        copy.setUserDefined8(this.userDefined8);
        copy.setUserDefined9(this.userDefined9);
        copy.setUserDefined10(this.userDefined10);

        copy.setReferenceId(this.referenceId);
        copy.setForeignReferenceId(this.foreignReferenceId);

        copy.setPrimaryKeyName(this.primaryKeyName);
        copy.setForeignKeyName(this.foreignKeyName);
        // The helper and userData are passed by reference, so validation results recorded on the
        // copy land in the source's helper too.
        copy.setDbOperationHelper(this.dbOperationHelper);
        copy.setUserData(this.userData);
        copy.setUsedInGapAnalysis(this.usedInGapAnalysis);
        copy.setTransName(this.transName);
        copy.setPsudoCode(this.psudoCode);
        copy.setIntendedDesc(this.intendedDesc);
        copy.setTransformationScope(this.transformationScope);
        copy.setFileStartingPosition(this.fileStartingPosition);
        copy.setColumnAlias(this.columnAlias);
        copy.setColumnClass(this.columnClass);
        copy.setBusinessKeyFlag(this.businessKeyFlag);
        // The copy has no table, so isValidationOn returns false. validateMandatoryFields then
        // fails inside its try on the missing table and returns true. The result is that an
        // INSERT, UPDATE or VALIDATE carries over unchanged, and any other value becomes SKIP.
        copy.setDBOperation(this.dbOperation);
        copy.setSTCMId(this.stcmId);
        copy.setIsPublished(this.isPublished);
        copy.setStorageType(this.storageType);
        copy.setExpandedLogicalName(this.expandedLogicalName);
        copy.setPhysicalColumnName(this.physicalColumnName);

        copy.setElnExpanded(this.elnExpanded);
        // The audit Calendars are shared, not cloned, so mutating one through either column
        // affects both.
        copy.setCreatedBy(createdBy);
        copy.setCreatedDatetime(createdDatetime);
        copy.setLastModifiedBy(lastModifiedBy);
        copy.setLastModifiedDatetime(lastModifiedDatetime);
        return copy;
    }

    /**
     * @return the extendedProperties
     */
    public List<KeyValue> getExtendedProperties() {
        return extendedProperties;
    }

    /**
     * @param extendedProperties the extendedProperties to set
     */
    public DBColumn setExtendedProperties(List<KeyValue> extendedProperties) {
        // Merges rather than replaces: each entry goes through addExtendedProperty. If the input
        // repeats a key, the later entry wins. Returns this for chaining.
        for (KeyValue systemKeyValuesVo : extendedProperties) {
            this.addExtendedProperty(systemKeyValuesVo);
        }
        return this;
    }

    /**
     * @param systemKeyValuesVo the extendedProperty to set
     */
    public DBColumn addExtendedProperty(KeyValue systemKeyValuesVo) {
        // Keys match case-insensitively, and a match is removed before the new entry is appended.
        // Adding OWNER=b over Owner=a leaves only OWNER=b, now at the end of the list.
        extendedProperties.stream().filter((keyValue) -> (keyValue.getKey().equalsIgnoreCase(systemKeyValuesVo.getKey())))
                .forEach((keyValue) -> {
                    extendedProperties.remove(keyValue);
                });
        extendedProperties.add(systemKeyValuesVo);
        return this;
    }

    /**
     * @return the tags
     */
    public List<Tag> getTags() {
        return tags;
    }

    /**
     * @param tags the tags to set
     */
    public void setTags(List<Tag> tags) {
        // Merges each tag through addTag instead of swapping the list, so tags not named in the
        // input stay in place.
        tags.forEach((tag) -> {
            this.addTag(tag);
        });
    }

    /**
     * @param tagvo the tag to set
     */
    public DBColumn addTag(Tag tagvo) {
        // Matches are gathered first and removed in one removeAll call. Only the incoming name is
        // trimmed, and a tag with a null name removes nothing and is simply appended.
        List<Tag> temp = new ArrayList<>();
        tags.stream().filter((tag) -> (tagvo.getName() != null && tagvo.getName().trim().equalsIgnoreCase(tag.getName()))).forEach((tagname) -> {
            temp.add(tagname);
        });
        tags.removeAll(temp);
        tags.add(tagvo);
        return this;
    }

    /**
     * @return the associations
     */
    public List<AssociationRecord2> getAssociationsList() {
        return associationsList;
    }

    /**
     * @param associations the associations to set
     */
    public DBColumn setAssociationsList(List<AssociationRecord2> associations) {
        // Merges through addAssociationsList and returns this for chaining.
        for (AssociationRecord2 association : associations) {
            addAssociationsList(association);
        }
        return this;
    }

    /**
     * @param associationObj the association to add
     */
    public DBColumn addAssociationsList(AssociationRecord2 associationObj) {
        // Associations match only when both ids are non-null and equal. An incoming record with a
        // null id is appended beside any existing entries.
        associationsList.stream().filter((association) -> (association.id != null && associationObj.id != null && association.id.equals(associationObj.id))).forEach((association) -> {
            associationsList.remove(association);
        });
        associationsList.add(associationObj);
        return this;
    }

    /**
     * @return the columnIndexes
     */
    @Deprecated(since = "15.0", forRemoval = true)
    public List<DBIndex> getColumnIndexes() {
        return columnIndexes;
    }

    /**
     * @param columnIndexes the columnIndexes to set
     */
    @Deprecated(since = "15.0", forRemoval = true)
    public DBColumn setColumnIndexes(List<DBIndex> columnIndexes) {
        this.columnIndexes = columnIndexes;
        return this;
    }

    @Deprecated(since = "15.0", forRemoval = true)
    public DBIndex getColumnIndex(String indexName) {
        // indexName must not be null, since it is the receiver of equalsIgnoreCase. If several
        // indexes share a name, findAny may return any of them.
        DBIndex dbIndex = columnIndexes.stream()
                .filter((index) -> (indexName.equalsIgnoreCase(index.getName())))
                .findAny().orElse(null);
        return dbIndex;
    }

    @Deprecated(since = "15.0", forRemoval = true)
    public DBColumn addColumnIndex(DBIndex columnIndex) {
        // Removes every index whose name equals the incoming name, trimmed, ignoring case, then
        // appends the incoming index.
        columnIndexes.stream()
                .filter((index) -> (columnIndex.getName() != null
                && columnIndex.getName().trim().equalsIgnoreCase(index.getName())))
                .forEach((colIndex) -> {
                    columnIndexes.remove(colIndex);
                });
        columnIndexes.add(columnIndex);

        return this;
    }

    /**
     * @return the validValues
     */
    public List<CodeVo> getValidValues() {
        return this.validValues;
    }

    /**
     * @param validValues the validValues to set
     */
    public void setValidValues(List<CodeVo> validValues) {
        this.validValues = validValues;
    }

    /**
     * @param newCodeValue the validValue to add
     */
    public DBColumn addValidValues(CodeVo newCodeValue) {
        /**
         * Removing any existing code values if they match the current requested
         * code values
         */
        CodeVo existingCodeValue = validValues.stream().filter((codeValue) -> (
                (codeValue.getCodeId() != null && !"".equals(codeValue.getCodeId()) && !"".equals(newCodeValue.getCodeId())
                && codeValue.getCodeId().equals(newCodeValue.getCodeId()))
                || ((StringUtils.isBlank(codeValue.getCodesetId()) || codeValue.getCodesetId().equals(newCodeValue.getCodesetId())
                ) && codeValue.getCodeName().equals(newCodeValue.getCodeName())
                && codeValue.getCodeValue().equals(newCodeValue.getCodeValue()) && codeValue.getSystemEnvName().equals(newCodeValue.getSystemEnvName()) && codeValue.getSystemName().equals(newCodeValue.getSystemName())))).findAny().orElse(null);
        // The search above matches either on a shared non-empty codeId, or on codeName, codeValue,
        // system and environment names together. A blank existing codeset matches any codeset.
        // Only the first match found is removed.
        if (existingCodeValue != null) {
            validValues.remove(existingCodeValue);
        }
        validValues.add(newCodeValue);

        return this;
    }

    /**
     * @param validValue the validValue to add
     */
    public DBColumn addColumnValidValues(CodeVo validValue) {
        /**
         * Removing any existing code values if they match the current requested
         * code values
         */
        validValues.removeIf((codeValue) -> (codeValue.getCodeValue() != null && validValue.getCodeValue() != null && codeValue.getCodeValue().equals(validValue.getCodeValue()) && codeValue.getCodeName() != null && validValue.getCodeName() != null && codeValue.getCodeName().equals(validValue.getCodeName())));

        // Unlike addValidValues, every entry with the same codeValue and codeName is removed,
        // compared exactly and only when all four values are non-null.
        validValues.add(validValue);
        return this;
    }

    /**
     * @param codeId the code id to look up
     * @return the matching code value, or null if none matches
     */
    public CodeVo getCodeValueById(String codeId) {

        // The match on codeId is exact and case-sensitive, and entries with a null codeId are
        // skipped.
        CodeVo existingCodeValue = validValues.stream().filter((codeValue) -> (codeValue.getCodeId() != null && codeValue.getCodeId().equals(codeId))).findAny().orElse(null);

        return existingCodeValue;
    }

    public CodeVo getCodeValue(String codeName, String codeValue) {

        // Both stored values are trimmed and compared case-insensitively, but the arguments are
        // not trimmed, and codeValue must not be null. A stored name " Status " with value "A "
        // matches ("status", "a").
        CodeVo existingCodeValue = validValues.stream().filter(codeVo->(codeVo.getCodeName() != null && codeVo.getCodeName().trim().equalsIgnoreCase(codeName) && codeValue.equalsIgnoreCase(codeVo.getCodeValue().trim()))).findAny().orElse(null);

        return existingCodeValue;
    }
    public String getExpandedLogicalName() {
        return expandedLogicalName;
    }

    public void setExpandedLogicalName(String eLNName) {
        this.expandedLogicalName = eLNName;
    }

    public String getAssociatedBusinessTerm() {
        return associatedBusinessTerm;
    }

    public void setAssociatedBusinessTerm(String associatedBusinessTerm) {
        this.associatedBusinessTerm = associatedBusinessTerm;
    }

    public int getAssociatedBusinessTermId() {
        return associatedBusinessTermId;
    }

    public void setAssociatedBusinessTermId(int associatedBusinessTermId) {
        this.associatedBusinessTermId = associatedBusinessTermId;
    }

    public boolean isElnExpanded() {
        return elnExpanded;
    }

    public void setElnExpanded(boolean elnExpanded) {
        this.elnExpanded = elnExpanded;
    }

    public String getDeclarationPath() {
        return declarationPath;
    }

    public void setDeclarationPath(String declarationPath) {
        this.declarationPath = declarationPath;
    }

    public String getPhysicalColumnName() {
        return physicalColumnName;
    }

    public void setPhysicalColumnName(String physicalColumnName) {
        if (physicalColumnName == null) {
            physicalColumnName = "";
        }
        this.physicalColumnName = physicalColumnName;
    }

    @JsonIgnore
    public String getIncludeInDataProfile() {
        return includeInDataProfile;
    }

    public void setIncludeInDataProfile(String includeInDataProfile) {
        this.includeInDataProfile = includeInDataProfile;
    }

    @JsonIgnore
    public String getDataProfileJobState() {
        return dataProfileJobState;
    }

    public void setDataProfileJobState(String dataProfileJobState) {
        this.dataProfileJobState = dataProfileJobState;
    }

    @JsonIgnore
    public String getDataProfileJobFailReason() {
        return dataProfileJobFailReason;
    }

    public void setDataProfileJobFailReason(String dataProfileJobFailReason) {
        this.dataProfileJobFailReason = dataProfileJobFailReason;
    }

    @JsonIgnore
    public Calendar getDataProfileStartDate() {
        return dataProfileStartDate;
    }

    public void setDataProfileStartDate(Calendar dataProfileStartDate) {
        this.dataProfileStartDate = dataProfileStartDate;
    }

    @JsonIgnore
    public Calendar getDataProfileEndDate() {
        return dataProfileEndDate;
    }

    public void setDataProfileEndDate(Calendar dataProfileEndDate) {
        this.dataProfileEndDate = dataProfileEndDate;
    }

    public int getDataProfileScoreId() {
        return dataProfileScoreId;
    }

    public void setDataProfileScoreId(int dataProfileScoreId) {
        this.dataProfileScoreId = dataProfileScoreId;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    private void setValidationResult(String fieldName, DataValidationType validation, JSONObject validationMessage) {
        // Delegates to the shared helper, so results from this column accumulate wherever that
        // helper instance is also used.
        dbOperationHelper.setValidationResult(fieldName, validation, validationMessage);
    }

    private void setSuccessStatusAndMessage(boolean status, String message) {
        // Overwrites the helper's success flag and message. When several rules fail, the message
        // of the last failure recorded is the one kept.
        dbOperationHelper.setSuccessful(status);
        dbOperationHelper.setMessage(message);
    }

    public List<SDIClassification> getSdiClassifications() {
        return sdiClassifications;
    }

    public void setSdiClassifications(List<SDIClassification> sdiClassifications) {
        this.sdiClassifications = sdiClassifications;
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

    // Checks the String fields against the validation rules configured for this class
    public boolean validate() {
        // Starts optimistic: the flag turns false only when a failing rule's include setting is
        // false. Any exception leaves the flag as it stood.
        boolean validFlag = true;

        try {
            // Validation is attempted only if the owning table's helper reports success or the
            // table has a positive STM id. Otherwise the column is rejected at once.
            if ((this.getTable().getDBOperationHelper().isSuccessful() || this.getTable().getSTMId() > 0) == false) {
                return false;
            }

            // The helper methods receive validFlag and breakValidations as boxed parameters, and
            // reassigning those does not reach this method. They report their results through this
            // map, which is read back after each rule.
            HashMap<String, Boolean> controlFlags = new HashMap<String, Boolean>();
            controlFlags.put("validFlag", true);
            controlFlags.put("breakValidations", false);

            Class<?> dbBObject = this.getClass();
            // getDeclaredFields covers only fields declared on the runtime class itself, so
            // superclass fields are never checked.
            Field[] fields = dbBObject.getDeclaredFields();
            String fName;
            // Rules are keyed first by simple class name and then by field name. Each field's map
            // holds rule keys such as mandatory, fieldLength and regularExpression, plus their
            // OperationOnFail settings.
            Map<String, Map<String, Object>> dbBObjectValidationRules = FormNameResolver.getValidationRules(dbBObject.getSimpleName());
            Map<String, Object> dbBLayerValidationsRules;
            for (Field field : fields) {
                fName = field.getName();
                dbBLayerValidationsRules = dbBObjectValidationRules.get(fName);
                if (dbBLayerValidationsRules != null && !dbBLayerValidationsRules.isEmpty()) {
                    // Only String-valued fields are checked. Booleans, numbers, dates and lists
                    // pass through even if rules exist for them.
                    Object fieldValue = field.get(this);
                    if (fieldValue instanceof String) {
                        boolean breakValidations = false;
                        // Resets the break flag per field, so a BREAK_VALIDATION on one field
                        // stops only the remaining rules for that field.
                        controlFlags.put("breakValidations", false);
                        // Auxiliary keys such as mandatory_OperationOnFail match no case and fall
                        // through. Rule order follows the key order of the map supplied.
                        for (String validationType : dbBLayerValidationsRules.keySet()) {
                            switch (validationType) {
                                case "mandatory":
                                    validateMandatory(
                                            (String) fieldValue,
                                            dbBLayerValidationsRules,
                                            validationType, fName, validFlag,
                                            breakValidations, controlFlags
                                    );
                                    break;
                                case "fieldLength":
                                    validateFieldLength(
                                            (String) fieldValue,
                                            dbBLayerValidationsRules,
                                            validationType, fName, field, validFlag,
                                            breakValidations, controlFlags
                                    );
                                    break;
                                case "regularExpression":
                                    validateRegEx((String) fieldValue, dbBLayerValidationsRules, validationType, fName, validFlag, breakValidations, controlFlags);
                                    break;
                            }
                            // Once the flag is false it stays false, because every helper updates
                            // it only while it is still true.
                            validFlag = controlFlags.get("validFlag");
                            breakValidations = controlFlags.get("breakValidations");
                            if (breakValidations) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logs only the message. The flag computed so far is still returned.
            LOGGER.error("Exception Occured in validate : {}", e.getMessage());
        }
        return validFlag;
    }

    private void validateMandatory(String fieldValue, Map<String, Object> validationRules, String validationType,
            String fName, Boolean validFlag, Boolean breakValidations,
            HashMap<String, Boolean> controlFlags) {
        String fieldName;
        // The rule value must be a Boolean. A field fails when the rule is true and the value is
        // null or "", while a whitespace-only value counts as present.
        if ((boolean) validationRules.get(validationType) && (fieldValue == null || (StringUtils.isEmpty(fieldValue)))) {
            // The label comes from the rule's fieldKey, falling back to the field name, and is
            // then looked up as an English (US) language property for the messages.
            fieldName = (String) validationRules.getOrDefault("fieldKey", fName);

            fieldName = LanguageUtil.getLangProperty("English_en_US", fieldName);
            setValidationResult(fieldName, DataValidationType.MANDATORY, ApplicationUtil.validateField("EMPTY or NULL", fieldValue, null));
            setSuccessStatusAndMessage(false, "Mandatory value not provided for " + fieldName + " Filed");
            // A mandatory failure always marks the helper unsuccessful. Whether the column is
            // still valid depends on the configured mandatory_OperationOnFail_Include value.
            if (validFlag) {
                validFlag = (boolean) validationRules.get("mandatory_OperationOnFail_Include");
            }
            // Only the exact text BREAK_VALIDATION stops the remaining rules for this field. Any
            // other value continues.
            breakValidations = "BREAK_VALIDATION".equals(validationRules.get("mandatory_OperationOnFail"));
        }
        // Writes both flags even when the rule passed, so the caller always reads current values.
        controlFlags.put("validFlag", validFlag);
        controlFlags.put("breakValidations", breakValidations);
    }

    @SneakyThrows
    private void validateFieldLength(String fieldValue, Map<String, Object> validationRules, String validationType,
            String fName, Field field, Boolean validFlag, Boolean breakValidations,
            HashMap<String, Boolean> controlFlags) {
        String fieldName;
        if (fieldValue != null) {
            int valueLength = fieldValue.length();
            // The limit must be stored as an Integer. A null field value skips the check entirely.
            int expectedLength = (int) validationRules.get(validationType);
            if (valueLength > expectedLength) {
                fieldName = (String) validationRules.getOrDefault("fieldKey", fName);

                fieldName = LanguageUtil.getLangProperty("English_en_US", fieldName);
                // With TRIM, the field is cut back through reflection. A 14-character value
                // against a limit of 10 becomes its first 10 characters and is recorded as TRIMMED
                // with 14 and 10.
                if ("TRIM".equals(validationRules.get("fieldLength_OperationOnFail_Data"))) {
                    field.set(DBColumn.this, fieldValue.substring(0, (int) validationRules.get(validationType)));
                    setValidationResult(fieldName, DataValidationType.LENGTH, ApplicationUtil.validateField("TRIMMED", valueLength, expectedLength));
                } else {
                    setValidationResult(fieldName, DataValidationType.LENGTH, ApplicationUtil.validateField("EXCEEDED", valueLength, expectedLength));
                }
                // Unlike the mandatory and regex checks, the helper is marked unsuccessful only
                // when the include flag turns the column invalid. A trimmed or tolerated overflow
                // leaves the success flag alone.
                if (validFlag) {
                    validFlag = (boolean) validationRules.get("fieldLength_OperationOnFail_Include");
                    if (!validFlag) {
                        setSuccessStatusAndMessage(validFlag, "Value length Exceeded for " + fieldName + " Filed");
                    }
                }
                breakValidations = "BREAK_VALIDATION".equals(validationRules.get("fieldLength_OperationOnFail"));
            }
        }
        controlFlags.put("validFlag", validFlag);
        controlFlags.put("breakValidations", breakValidations);
    }

    private void validateRegEx(String fieldValue, Map<String, Object> validationRules, String validationType,
            String fName, Boolean validFlag, Boolean breakValidations,
            HashMap<String, Boolean> controlFlags) {
        String fieldName;
        String regEx = (String) validationRules.get(validationType);
        // An empty or absent pattern disables the check.
        if (!StringUtils.isEmpty(regEx)) {
            // String.matches requires the whole value to match. A null value always fails, so
            // "Order_ID" fails "[A-Z_]+" because of its lowercase letters.
            if (fieldValue == null || !fieldValue.matches(regEx)) {
                fieldName = (String) validationRules.getOrDefault("fieldKey", fName);

                fieldName = LanguageUtil.getLangProperty("English_en_US", fieldName);
                setValidationResult(fieldName, DataValidationType.REGEX, ApplicationUtil.validateField("FAILED", fieldValue, regEx));
                // A regex failure always marks the helper unsuccessful, whatever the include
                // setting says.
                setSuccessStatusAndMessage(false, "Invalid Data in " + fieldName + " Filed");
                if (validFlag) {
                    validFlag = (boolean) validationRules.get("regularExpression_OperationOnFail_Include");
                }
                breakValidations = "BREAK_VALIDATION".equals(validationRules.get("regularExpression_OperationOnFail"));
            }
        }
        controlFlags.put("validFlag", validFlag);
        controlFlags.put("breakValidations", breakValidations);
    }

    public boolean validateMandatoryFields() {
        boolean validFlag = true;
        try {
            // Same gate as validate in negated form: rejected only when the table's helper failed
            // and the STM id is not positive.
            if (this.getTable().getDBOperationHelper().isSuccessful() == false && this.getTable().getSTMId() <= 0) {
                return false;
            }

            String fieldValue;

            Class<?> dbBObject = this.getClass();
            ArrayList<String> fieldsToValidate = new ArrayList<>();
            // Only these two fields are checked. Nothing is written to the helper, and no value is
            // trimmed.
            fieldsToValidate.add("columnName");
            fieldsToValidate.add("declarationPath");
            Field field;
            Map<String, Map<String, Object>> dbBObjectValidationRules = FormNameResolver.getValidationRules(dbBObject.getSimpleName());
            Map<String, Object> dbBLayerValidationsRules;
            for (String fName : fieldsToValidate) {
                // Each listed field must be declared on the runtime class, or NoSuchFieldException
                // is caught and the flag is returned as it stood.
                field = dbBObject.getDeclaredField(fName);
                // If no rules are configured for a listed field, the lookup gives null, the
                // generic catch logs it, and the method returns the flag as it stood.
                dbBLayerValidationsRules = dbBObjectValidationRules.get(field.getName());
                fieldValue = (String) field.get(this);
                // The same three rule kinds as validate, but any failure is final: include and
                // break settings are ignored.
                for (Map.Entry<String, Object> entrySet : dbBLayerValidationsRules.entrySet()) {
                    switch (entrySet.getKey()) {
                        case "mandatory":
                            if ((boolean) dbBLayerValidationsRules.get(entrySet.getKey()) && (fieldValue == null || (StringUtils.isEmpty(fieldValue)))) {
                                validFlag = false;
                            }
                            break;
                        case "fieldLength":
                            int expectedLength = (int) dbBLayerValidationsRules.get(entrySet.getKey());
                            if ((fieldValue != null && fieldValue.length() > expectedLength)) {
                                validFlag = false;
                            }
                            break;
                        case "regularExpression":
                            String regEx = (String) dbBLayerValidationsRules.get(entrySet.getKey());
                            if (!StringUtils.isEmpty(regEx) && (fieldValue == null || !fieldValue.matches(regEx))) {
                                validFlag = false;
                            }
                            break;
                    }
                    // Returns on the first failing rule, so rules later in the map are never
                    // evaluated.
                    if (!validFlag) {
                        return validFlag;
                    }
                }
            }
            return validFlag;
        } catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException | SecurityException e) {
            LOGGER.error("Exception Occured in validateMandatoryFields : {}", e.getMessage());
        } catch (Exception e) {
            LOGGER.error("Exception Occured in validateMandatoryFields : {}", e.getMessage());
        }
        return validFlag;
    }

    public DBTable getReferenceTable() {
        return referenceTable;
    }

    /**
     * Sets both sides of the link: the referenced table is given this column as its reference
     * column. Passing null clears only this side.
     */
    public void setReferenceTable(DBTable referenceTable) {
        this.referenceTable = referenceTable;
        if (referenceTable != null) {
            referenceTable.setReferenceColumn(this);
        }
    }

    /**
     * @return the indexSortOrder
     */
    public String getIndexSortOrder() {
        return indexSortOrder;
    }

    /**
     * @param indexSortOrder the indexSortOrder to set
     */
    public void setIndexSortOrder(String indexSortOrder) {
        this.indexSortOrder = indexSortOrder;
    }

    /**
     * Equality is decided only by comparing hashCode(dbHelper, isSMXML) on both columns, so the
     * same helper options and SMXML mode must apply to each.
     */
    public boolean equals(Object obj, DBHelper dbHelper, boolean isSMXML) {

        if (null != obj) {
            if (obj instanceof DBColumn) {
                if (((DBColumn) obj).hashCode(dbHelper, isSMXML) == hashCode(dbHelper, isSMXML)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds the compared field list from a core set, then adds fields according to the helper's
     * import options, SMXML mode and environment type.
     */
    public int hashCode(DBHelper dbHelper, boolean isSMXML) {
        boolean setUserDefinedProperties = false;
        DBEnvironment.DatabaseType databaseType = getEnvironmentType();
        // Core fields compared for every source. Primitive flags and counts are boxed here, and
        // each of these types is Serializable.
        List<Serializable> fieldList = new ArrayList(Arrays.asList(columnName, datatype, length, scale, precision,
                dbDefaultValue, etlDefaultValue, identityFlag,
                nullableFlag, minimumValue, maximumValue,
                primaryKeyFlag, foreignKeyFlag, foreignKeyTableName,
                foreignKeyColumnName, insertOrder, valid, declarationPath, metadataSource));

        // Comments count only when the helper reads comments, so comment-only edits are ignored
        // otherwise.
        if (dbHelper.isReadComments()) {
            fieldList.add(columnComments);
        }

        // Includes the owning table's name, so identical columns in different tables hash
        // differently. A column with no table skips this entry.
        if (_table != null) {
            fieldList.add(_table.getTableName());
        }

        // SMXML and Excel sources compare profiling and domain fields. Business properties are
        // added when they are imported, and user-defined fields are added later under the same
        // option.
        if (isSMXML || databaseType == DBEnvironment.DatabaseType.Excel) {
            fieldList.addAll(Arrays.asList(percentNullValue, dataDomain, logicalColumnName,
                    fileStartingPosition, naturalKeyFlag));
            if (dbHelper.isImportBusinessProperties()) {
                fieldList.addAll(Arrays.asList(columnAlias, columnClass, businessKeyFlag,
                        usedInGapAnalysis, definition, expandedLogicalName));
            }
            if (dbHelper.isImportUserDefinedProperties()) {
                setUserDefinedProperties = true;
            }
            if (isSMXML) {
                fieldList.add(physicalColumnName);
            }
        } else {
            // Arrow cases do not fall through: ERWin, the Access and Salesforce pair, and JSON
            // each add only their own fields. Any other type, None included, adds nothing.
            switch (databaseType) {
                case ERWin, ERWin9 ->
                    {
                        // declarationPath is already in the core list, so for ERWin it is counted
                        // twice.
                        fieldList.addAll(Arrays.asList(logicalColumnName, percentNullValue, referenceId,
                                declarationPath, definition));
                    }
                case Access, Salesforce ->
                    {
                        fieldList.add(definition);
                    }
                case JSON ->
                    {
                        if (dbHelper.isImportUserDefinedProperties()) {
                            setUserDefinedProperties = true;
                        }
                        fieldList.addAll(Arrays.asList(percentNullValue, naturalKeyFlag,
                                dataDomain, referenceId, logicalColumnName, physicalColumnName,
                                fileStartingPosition, columnAlias, columnClass, businessKeyFlag, usedInGapAnalysis, definition));
                    }
                default -> {
                }

            }
        }
        // The ELN flag is compared only when the helper updates it.
        if (dbHelper.isUpdateColumnELNFlag()) {
            fieldList.add(elnExpanded);
        }
        // Appended last so the ten user-defined fields follow all environment-specific entries.
        if (setUserDefinedProperties) {
            fieldList.addAll(Arrays.asList(userDefined1, userDefined2, userDefined3, userDefined4, userDefined5,
                    userDefined6, userDefined7, userDefined8, userDefined9, userDefined10));
        }
        // Objects.hash receives the list as its only element, so the result is 31 plus the list's
        // own hashCode, which depends on element order.
        return Objects.hash(fieldList);
    }
}
