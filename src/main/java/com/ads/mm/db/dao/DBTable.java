package com.ads.mm.db.dao;

import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.mm.db.dao.DBEnvironment.DBOperation;
import com.ads.mm.db.dao.DBEnvironment.DatabaseType;
import com.ads.mm.db.util.DBHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DICaseInsensitiveLinkedHashMap;
import com.brivonix.util.LanguageUtil;
import com.security.AssociationRecord2;
import com.security.FormNameResolver;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Represents a table element in database.
 */
public class DBTable extends DBComponent {
	
	private static final Logger LOGGER = LogManager.getLogger(DBTable.class);

	
	/**
	 * Returns the parent table, should be null if there is no parent 
	 * @return DBTable
	 */
	public DBTable getParentTable() {
		return _parentTable;
	}
	
	/**
	 * Sets the parent table and updates its declaration path to include parent table. 
	 * @param parentTable DBTable
	 */
	public void setParentTable(DBTable parentTable) {
		//If we pass a null create a "Root" table so that we do not need to check everywhere
		//we just do parentTable.getDeclarationPath() etc.. can do ifs if necessary.
		if (parentTable == null) {			
			parentTable = new DBTable();
		}
		_parentTable = parentTable;
		// The path is built from the table name at the time of the call; renaming the table later
		// does not update it, so set the name first.
		setDeclarationPath(parentTable.getDeclarationPath() + "/" + tableName);
	}
	
	
	/**
	 * Constants of table types.
	 */
	public enum TableType {
		/**
		 * Table
		 */
		TABLE, 
		/**
		 * View
		 */
		VIEW, 		
		/**
		 * Synonym
		 */
		SYNONYM,
		/**
		 * Table Component
		 */
		COMPONENT;
		
		@Override
		public final String toString() {
			// The name is wrapped in single quotes, so use getActualName where the bare name is
			// needed.
			return "'"+name()+"'";
		}
		
        /**
         * Gets the key name of table type.
         * @return String
         */
        public final String getActualName() {
        	
            return name();
        }
        
        
    	/**
    	 * Gets the DBTable.TableType whose name matches the given value, ignoring case.
    	 * Default value is TABLE.
    	 * @return TableType
    	 */
    	public static TableType getTableType(String path) {

    		for (TableType type : TableType.values()){
				if(type.getActualName().equalsIgnoreCase(path)){
					return type;
				}						
			}
			return TABLE;
    		
    	}		
	}
	
	/***
	 * Entity Base types
	 */
	public enum EntityBaseType {
		ENTITY,
		ENTITY_ROOT,
		ENTITY_ELEMENT,
		ENTITY_ATTRIBUTE,
		FIELD;
	};
	
	/**
	 * Name of the table
	 */
	private String tableName = "DefaultTable";// can be in xyz.abc format
	
	
	/**
	 * Comments for table definition
	 */
	private String tableDefinitionComments;
	
	/**
	 * Table definition
	 */
	private String tableDefinition;
	
	/**
	 * Comments of the table
	 */
	private String tableComments;
	
	/**
	 * Created By
	 */
	private String createdBy;
	
	/**
	 * Created Date Time
	 */
	private Calendar createdDateTime;
	
	/**
	 * Last Modified By
	 */
	private String lastModifiedBy;
	
	/**
	 * Last Modified Date Time
	 */
	private Calendar lastModifiedDateTime;
	
	/**
	 * Type of the table
	 */
	private TableType tableType = TableType.TABLE;
	
	/**
	 * Flag to determine if table is valid as per ER data or not.
	 */
	private boolean valid;
	
	/**
	 * Actual name of table
	 */
	private String actualTableName;//xyz.abc
	
	/**
	 * Logical name of table
	 */
	private String logicalTableName;
	
	/**
	 * Physical name of Source.
	 */
	private String physicalTableName;
	
	/**
	 * Expanded Logical Name for Source
	 */
	private String expandedLogicalName = "";
	
	/**
	 * Business Term of Source
	 */
	private String associatedBusinessTerm = "";
	
	/**
	 * BusinessTermId of Source
	 */
	private int associatedBusinessTermId;
	
	/**
	 * Map of associated columns.
	 */
	private Map<String, DBColumn> _columnMap = new DICaseInsensitiveLinkedHashMap<String, DBColumn>();
	
	/**
	 * reference id for the table
	 */
	private String referenceId;
	
	/**
	 * DBOperationStatus
	 */
	private DBOperationHelper dbOperationHelper = new DBOperationHelper();
	
	
	/**
	 * User data object
	 */
	@JsonIgnore
	private Object userData;
	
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
	
	private String tableAlias;
	private String tableClass;
	private boolean sdiFlag;
	private String sdiDescription;
	private int sdiClassificationId;
	private String usedInGapAnalysis = "Y";
	private String fileType;
	private String fileLocation;
	
	@JsonIgnore
	private int totalRowsCount;

	private String existence;
	
	private DBOperation dbOperation = DBOperation.INVALIDATE;
	private int stmId;	// Source Table Mapping Id
	
	private int sceid;
	public int getSceid() {
		return sceid;
	}

	public void setSceid(int sceId) {
		sceid = sceId;
	}

	private boolean rootTable = true;
	
	private String metadataSource = "S";
	
	private boolean elnExpanded = false;
	
	/**
	 * ExtendedProperties 
	 */
	private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<KeyValue>();
	
	private List<DBIndex> columnIndexes = new CopyOnWriteArrayList<DBIndex>();
	
	/**
	 * Associations List 
	 */
	@JsonIgnore
	private List<AssociationRecord2> associationsList = new CopyOnWriteArrayList<AssociationRecord2>();
	
	
	/**
	 * Table Tags List 
	 */
	@JsonIgnore
	private List<Tag> tags = new CopyOnWriteArrayList<Tag>();
		
	
	/**
	 * Hierarchical Path of the Table
	 */
	private String declarationPath = "";
	
	private int dataProfileScoreId;
	
	private boolean validateTransName = true;
	
	public boolean isValidateTransName() {
		return validateTransName;
	}

	public void setValidateTransName(boolean validateTransName) {
		this.validateTransName = validateTransName;
	}
	
	private String businessEntityType;
	
	
	private List<SDIClassification> sdiClassifications;

	/**
	 * Default constructor.
	 */
	public DBTable() {		
	}	
	
	/**
	 * Constructor with table name as parameter
	 * @param tabName
	 */
	public DBTable(String tabName) {
		setTableName(tabName);
		// This gives the same path as setting no parent at all.
		setDeclarationPath("/"+tabName);
	}
	
	private DBEnvironment _environment;
	
	@JsonIgnore
	public DBEnvironment getEnvironment() {
		return _environment;
	}

	public void setEnvironment(DBEnvironment environment) {
		_environment = environment;
	}
	
	
	/**
	 * Schema name.
	 */
	private String schemaName;
	
	
	/**
	 * Hierarchical parent table.
	 */
	private DBTable _parentTable;
	
	/**
	 * Get the schema name attribute.
	 * @return Schema name
	 */
	public String getSchemaName() {
		return schemaName;
	}
	
	/**
	 * Set the schema name attribute.
	 * @param schemaName schema name
	 */
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	
	/**
	 * Get the table name.
	 * @return Table name
	 */
	public String getTableName() {
		return tableName;
	}
	
	@JsonIgnore
    public String getTableNameWithoutSchema(){
    	// The schema prefix is removed only when a schema is set, is not the DefaultSchema
    	// placeholder, and starts the table name. For example, "hr.emp" with schema "hr" gives
    	// "emp".
    	if(!StringUtils.isEmpty(schemaName) && 
    			!"DefaultSchema".equals(schemaName) && tableName.startsWith(schemaName)){
    		// This assumes exactly one separator character follows the schema prefix; any table
    		// name starting with the schema text loses that many characters plus one.
    		return tableName.substring(schemaName.length()+1);
    	}else if (tableName.indexOf('.') != -1) {
			  return tableName.substring(tableName.indexOf('.') + 1);
			}else {
			  return tableName;
			}
    }
    
	
	/**
	 * Set table name. String with "." will be treated as the schema name, 
	 * and add it to the schemaName attribute.
	 * @param tableName table name
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
		// The schema is always recomputed from the name and overwrites any schema set before; a
		// name without a dot gets "DefaultSchema". A null name throws NullPointerException.
		this.schemaName = parseSchemaName(tableName);
	}
	
	
	/**
	 * Get table definition comments.
	 * @return Table definition comments
	 */
	public String getTableDefinitionComments() {
		return tableDefinitionComments;
	}
	
	
	/**
	 * Set table definition comments.
	 * @param tableDefinitionComments table definition comments
	 */
	public void setTableDefinitionComments(String tableDefinitionComments) {
		this.tableDefinitionComments = tableDefinitionComments;
	}
	
	
	/**
	 * Get table definition.
	 * @return Table definition
	 */
	public String getTableDefinition() {
		return tableDefinition;
	}
	
	
	/**
	 * Set table definition.
	 * @param tableDefinition table definition
	 */
	public void setTableDefinition(String tableDefinition) {
		this.tableDefinition = ApplicationUtil.trimValueToLimit(tableDefinition, 4000);
	}
	
	
	/**
	 * Get table comments.
	 * @return Table comments
	 */
	public String getTableComments() {
		return tableComments;
	}
	
	
	/**
	 * Set table comments.
	 * @param tableComments table comments
	 */
	public void setTableComments(String tableComments) {
		this.tableComments = ApplicationUtil.trimValueToLimit(tableComments, 4000);
	}
	
	
	/**
	 * Get the created by user name.
	 * @return Created by user name
	 */
	public String getCreatedBy() {
		return createdBy;
	}
	
	
	/**
	 * Set the created by user name.
	 * @param createdBy created by user name
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	
	/**
	 * Get the created date and time.
	 * @return Created date and time
	 */
	public Calendar getCreatedDateTime() {
		return createdDateTime;
	}
	
	
	/**
	 * Set the created date and time.
	 * @param createdDateTime created date and time
	 */
	public void setCreatedDateTime(Calendar createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	
	
	/**
	 * Get the last modified by user name.
	 * @return Last modified by user name
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	
	
	/**
	 * Set the last modified by user name.
	 * @param lastModifiedBy last modified by user name
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	
	
	/**
	 * Get the last modified date and time.
	 * @return Last modified date and time
	 */
	public Calendar getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}
	
	
	/**
	 * Set the last modified date and time.
	 * @param lastModifiedDateTime last modified date and time
	 */
	public void setLastModifiedDateTime(Calendar lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
	
	
	/**
	 * Get the table type.
	 * @return Table type
	 */
	public TableType getTableType() {
		return tableType;
	}
	
	/**
	 * Set the table type.
	 * @param tableType table type
	 */
	public void setTableType(TableType tableType) {
		this.tableType = tableType;
	}
	
	
	/**
	 * Get the logical table name.
	 * @return logicalTableName logical table name
	 */
	public String getLogicalTableName() {
		return logicalTableName;
	}
	
	/**
	 * Set the logical table name.
	 * @param logicalTableName logical table name
	 */
	public void setLogicalTableName(String logicalTableName) {
		this.logicalTableName = logicalTableName;
	}
	
	
	public boolean isValid() {
		return valid;
	}


	public void setValid(boolean valid) {
		this.valid = valid;
	}


	public String getActualTableName() {
		return actualTableName;
	}

	public void setActualTableName(String actualTableName) {
		this.actualTableName = actualTableName;
	}	

	
	/**
	 * Get the column map.
	 * @return columns
	 */
	public Map<String, DBColumn> getColumnMap() {
		return _columnMap;
	}
	
	/**
	 * Set the column map with old column will be removed and new columns will be added.
	 * @param columns columns
	 */
	public void setColumnMap(Map<String, DBColumn> columns) {
		// The old columns are always cleared, even when null is passed.
		_columnMap.clear();
		if (columns == null) {
			return;
		}
		
		// Columns are stored again under their column names, whatever keys the given map used.
		for(String s:columns.keySet())
		{
			addColumn(columns.get(s));
		}
	}
	
	
	/** 
	 * Gets the column associated with this table based on the name.
	 * @param name A column name
	 * @return A column instance or null, if not currently associated with this table
	 */
	public DBColumn getColumn(String name) {
		return _columnMap.get(name);
	}
	
	
	/**
	 * Add the specified column for the specified name
	 * @param name Column name
	 * @param column Column instance
	 */
	public void addColumn(String name, DBColumn column) {
		// A second column with the same name replaces the first one. Keys are compared without
		// case, so "ID" and "id" are treated as the same key.
		_columnMap.put(name, column);
		// The column is linked back to this table, so a column added to two tables points to the
		// one that added it last.
		column.setTable(this);
	}
	
	
	/**
	 * Add the specified column
	 * @param column Specified Column instance
	 */
	public void addColumn(DBColumn column) {

		addColumn(column.getColumnName(), column);

	}
	
	/**
	 * Add the specified column by reference id
	 * @param column Specified Column instance
	 */
	public void addColumnByReferenceId(DBColumn column){
		
		// Columns added this way are keyed by reference id, so getColumn(name) will not find them
		// by column name.
		addColumn(column.getReferenceId(),column);
		
	}
	
	public String getReferenceId() {
		return referenceId;
	}


	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}


	/**
	 * Get the DatabaseOperationStatus instance.
	 * @return DatabaseOperationStatus instance
	 */
	public DBOperationHelper getDBOperationHelper() {
		return dbOperationHelper;
	}
	
	
	/**
	 * Set the DatabaseOperationStatus instance.
	 * @param dbOperationStatus DatabaseOperationStatus instance
	 */
	public void setDBOperationHelper(DBOperationHelper dbOperationStatus) {
		this.dbOperationHelper = dbOperationStatus;
	}


	/**
	 * Get the user data instance.
	 * @return User data object
	 */
	public Object getUserData() {
		return userData;
	}


	/**
	 * Set the user data instance
	 * @param userData User data object
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}
	


	public String getUserDefined1() {
		return userDefined1;
	}


	public void setUserDefined1(String userDefined1) {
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


	
	public String getUsedInGapAnalysis() {
		return usedInGapAnalysis;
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
	
	public int getTotalRowsCount() {
		return totalRowsCount;
	}

	public void setTotalRowsCount(int totalRowsCount) {
		this.totalRowsCount = totalRowsCount;
	}

	public void setUsedInGapAnalysis(String usedInGapAnalysis) {
		
		// Null, empty or blank input resets the flag to the default "Y".
		if(StringUtils.isBlank(usedInGapAnalysis)){
			this.usedInGapAnalysis = "Y";
		}else{			
		this.usedInGapAnalysis = usedInGapAnalysis;
		}
	}


	public void copyColumns(DBTable cloneTbl) {
		for(DBColumn column:cloneTbl.getColumnMap().values()){
			// Copies are added to this table; columns with the same name replace ones already
			// here, and the source table keeps its own columns.
			addColumn(column.createCopy());
		}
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


	public String getTableAlias() {
		return tableAlias;
	}


	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}


	public String getTableClass() {
		return tableClass;
	}


	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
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


	public int getSdiClassificationId() {
		return sdiClassificationId;
	}


	public void setSdiClassificationId(int sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}


	public String getExistence() {
		return existence;
	}


	public void setExistence(String existence) {
		this.existence = existence;
	}


	public DBOperation getDBOperation() {
		return dbOperation;
	}


	/**
	 * Any exception while reading the environment, including a missing environment, is logged and
	 * validation is treated as off.
	 */
	private boolean isValidationOn() {
		boolean validation = false;
    	try {
    		validation = getEnvironment().isValidateData();
    	}catch(Exception e) {
    		LOGGER.error("Error Occured during method isValidationOn()", e);
    	}
    	
    	return validation;
	}
	
	public void setDBOperation(DBOperation dbOperation2) {

		// INVALIDATE is stored as is; any operation other than the listed four becomes SKIP.
		switch (dbOperation2) {
		
		case INVALIDATE:
		{
			this.dbOperation = dbOperation2;
		}break;
		
		case INSERT:
		case UPDATE:
		case VALIDATE:{
			
			// With validation on, the full rule set from FormNameResolver is used; with it off,
			// only tableName and declarationPath are checked. A failure turns INSERT, UPDATE or
			// VALIDATE into SKIP.
			if((isValidationOn() && validate()) || (!isValidationOn() && validateMandatoryFields())){ 
				
				this.dbOperation = dbOperation2;
			}else{
							
				this.dbOperation = DBOperation.SKIP;
			}
		}break;
		
		default:
			this.dbOperation = DBOperation.SKIP;
			break;
		}
		
	}

	public int getSTMId() {
		return stmId;
	}


	public void setSTMId(int stmId) {
		this.stmId = stmId;
	}


	/**
	 * Parse the table name to get the schema name.
	 * @param tableName table name
	 * @return schemaName Schema name
	 */
	public static String parseSchemaName(String tableName) {
		// Only the first dot splits the name, so "db.hr.emp" gives schema "db".
		if (tableName.indexOf('.') != -1) {
		  return tableName.substring(0, tableName.indexOf('.'));
		}else{
		  return "DefaultSchema";
		}
	}
	
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		// "P" is put before the type letter for root tables, so a root table prints as "[PT]".
		String rootStr = (isRootTable()) ? "P" : "";
		
		switch (tableType) {
		case TABLE:
			sb.append("   [").append(rootStr).append("T").append("] ");
			break;
		case VIEW:
			sb.append("   [").append(rootStr).append("V").append("] ");
			break;
		case SYNONYM:
			sb.append("   [").append(rootStr).append("S").append("] ");
			break;
		case COMPONENT:
			sb.append("   [").append(rootStr).append("C").append("] ");
			break;
		default:
			break;
		}
				
		sb.append(getTableName()).append(" => ");
		Collection<DBColumn> columns = getColumnMap().values();
		for (DBColumn col: columns) {
			sb.append('\n');
			sb.append(col);
		}
		
		return sb.toString();
	}

	/**
	 * Equality is decided only by comparing hashCode values, so two tables whose hashes collide
	 * compare equal, and tables in different environment types may hash different field sets.
	 */
	@Override
	public boolean equals(Object obj) {
		
		if(obj == null)return false;
		if (obj instanceof DBTable) {
			if(((DBTable)obj).hashCode() == hashCode())
				return true;
		} else {
			return false;
		}
		
		return false;
	}
	
	public boolean equals_old(Object obj) {
		if (obj instanceof DBTable) {
			DBTable table = (DBTable) obj;
			
			if (tableName != null && !StringUtils.equals(tableName, table.getTableName()))
				return false;
			if (!StringUtils.equals(tableAlias, table.getTableAlias()))
				return false;			
			if (!StringUtils.equals(tableClass, table.getTableClass()))
				return false;
			if (!StringUtils.equals(tableComments, table.getTableComments()))
				return false;
			if (!StringUtils.equals(tableDefinition, table.getTableDefinition()))
				return false;
			if (!StringUtils.equals(tableDefinitionComments, table.getTableDefinitionComments()))
				return false;
			if(!StringUtils.equals(actualTableName, table.getActualTableName()))
				return false;
			if(tableType!=table.getTableType())
				return false;
			
		} else {
			return false;
		}
		
		return true;
	}	
	
	/**
	 * The fields hashed depend on the environment type, so a table's hash changes when its
	 * environment is set or replaced; re-insert it into any hash-based collection after that.
	 */
	@Override
	public int hashCode() {
		
		// With no environment set, getEnvironmentType logs an error and returns None, so the last
		// branch is used.
		if(getEnvironmentType() == DatabaseType.Excel) {
			return Objects.hash(tableName, tableClass, tableComments,
					tableDefinition, tableType, actualTableName, 
					referenceId, valid, metadataSource, sdiFlag, sdiDescription,
					sdiClassificationId, elnExpanded, expandedLogicalName);
		}else if(getEnvironmentType() == DatabaseType.ERWin || getEnvironmentType() == DatabaseType.ERWin9 
				|| getEnvironmentType() == DatabaseType.JSON) {
			return Objects.hash(tableName, tableClass, tableComments, tableDefinition, tableType, actualTableName, referenceId, valid, logicalTableName,
					metadataSource, physicalTableName, elnExpanded, expandedLogicalName);
		} else {
			return Objects.hash(tableName, tableClass, tableComments, tableDefinition, tableType, actualTableName, referenceId, valid, metadataSource, elnExpanded, expandedLogicalName);
		}
	}
	
	
	/**
	 * Any exception while reading the environment, including a missing environment, is logged and
	 * turned into DatabaseType.None instead of being thrown.
	 */
	private DatabaseType getEnvironmentType(){
		DatabaseType type = DatabaseType.None;
		try {
			type = getEnvironment().getEnvironmentType();
		}catch(Exception e) {
			LOGGER.error("Error Occured during method getEnvironmentType()", e);
		}
		
		return type;
	}


	public boolean isRootTable() {
		return rootTable;
	}


	public void setRootTable(boolean rootTable) {
		this.rootTable = rootTable;
	}
	
	/**
	 * Checks whether all columns of this table have the given entity base type.
	 * @return true if no column has another entity base type
	 */
	public boolean hasOnly(EntityBaseType baseType) {
		boolean isOnly = true;
		for (DBColumn col : _columnMap.values()) {
			if (col.getEntityBaseType() != baseType ) {	
				isOnly = false;
				break;
			}
		}
		return isOnly;
	}


	public String getMetadataSource() {
		return metadataSource;
	}


	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}
	
	
	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}

	public DBTable setExtendedProperties(List<KeyValue> extended) {
		// Values are merged into the current list, not used to replace it; a null list throws
		// NullPointerException.
		for (KeyValue extnd : extended) {
			this.addExtendedProperty(extnd);
		}
		
		return this;
	}
	
	public DBTable addExtendedProperty(KeyValue systemKeyValuesVo) {		
				
		// Entries whose key matches the new key without case are removed before the new one is
		// added, so keys stay unique. Entries with a null key are never replaced.
		extendedProperties.stream().filter(p -> {
			if (p.getKey() != null && systemKeyValuesVo.getKey() != null && 
					p.getKey().equalsIgnoreCase(systemKeyValuesVo.getKey())) 
				return true;
			return false;
		}).forEach(p -> extendedProperties.remove(p));
		
		extendedProperties.add(systemKeyValuesVo);
		
		return this;
		
	}
	
	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tagVOs) {
		for (Tag tagVO : tagVOs) {
			this.addTag(tagVO);
		}
	}
	
	public DBTable addTag(Tag tagvo) {
		
		List<Tag> toRemove = new ArrayList<Tag>();
			
			tags.stream().filter(p-> {
				// Only the new tag's name is trimmed before the check, so a stored name that has
				// spaces around it is not treated as the same tag.
				if (tagvo.getName() != null && tagvo.getName().trim().equalsIgnoreCase(p.getName())) 
					return true;
				return false;
			}).forEach(tag -> {
				toRemove.add(tag);
			});
			
			tags.removeAll(toRemove);
			
			tags.add(tagvo);
			
			
			
		return this;
		
	}
	
	
	public List<AssociationRecord2> getAssociationsList() {
		return associationsList;
	}


	public DBTable setAssociationsList(List<AssociationRecord2> associations) {
		for (AssociationRecord2 associationsVO : associations) {
			this.addAssociationsList(associationsVO);
		}
		return this;
	}

	public DBTable addAssociationsList(AssociationRecord2 associationObj) {		
		
		associationsList.stream().filter(p -> {
			// Association keys are compared with equals, so matching is case-sensitive, unlike
			// tags and extended properties.
			if (p.key != null && associationObj.key != null && 
					p.key.equals(associationObj.key)) 
				return true;
			return false;
		}).forEach(p -> associationsList.remove(p));
		
		associationsList.add(associationObj);
		
		return this;
	}
	
	private String dqToolProfileId = "";
	public String getDqToolProfileId() {
		return dqToolProfileId;
	}
	public void setDqToolProfileId(String dqToolProfileId) {
		this.dqToolProfileId = dqToolProfileId;
	}
	
	private float dataQualityScore;
	public float getDataQualityScore() {
		return dataQualityScore;
	}
	public void setDataQualityScore(float dataQualityScore) {
		this.dataQualityScore = dataQualityScore;
	}

	
		
	public List<DBIndex> getColumnIndexes() {
		return columnIndexes;
	}
	
	public DBTable setColumnIndexes(List<DBIndex> indexes) {
		// The given list is copied into the existing list, so later changes to the argument do not
		// affect this table.
		this.columnIndexes.clear();
		this.columnIndexes.addAll(indexes);
		return this;
	}
	
	public DBIndex getColumnIndex(String indexName) {		
			 
		return columnIndexes.stream().filter(p-> {
			// Returns null for a null name or when nothing matches; with duplicate names, any one
			// of them may be returned.
			if (p.getName() != null && indexName != null && 
					p.getName().trim().equalsIgnoreCase(indexName.trim())) 
				return true;
			return false;
		}).findAny().orElse(null);
	}
	
	
	public void addColumnIndex(DBIndex cIndex) {
		// Index names are trimmed and compared without case; an index with the same name replaces
		// the old one, and the new index goes to the end.
		columnIndexes.stream().filter(p-> {
			if (p.getName() != null && cIndex.getName() != null && 
					p.getName().trim().equalsIgnoreCase(cIndex.getName().trim())) 
				return true;
			return false;
		}).forEach(p -> columnIndexes.remove(p));
		columnIndexes.add(cIndex);
	}

	public String getExpandedLogicalName() {
		return expandedLogicalName;
	}

	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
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
	

	
	public String getBusinessEntityType() {
		return businessEntityType;
	}


	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}


	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}


	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}


	public String getPhysicalTableName() {
		return physicalTableName;
	}


	public void setPhysicalTableName(String physicalTableName) {
		this.physicalTableName = physicalTableName;
	}
	
	private void setValidationResult(String fieldName, DataValidationType validationType, JSONObject data) {
		dbOperationHelper.setValidationResult(fieldName,validationType,data);
	}
	
	private void setSuccessStatusAndMessage(boolean successful, String msg) {
		dbOperationHelper.setSuccessful(successful);
		dbOperationHelper.setMessage(msg);
	}

	public List<SDIClassification> getSdiClassifications() {
		return sdiClassifications;
	}

	public void setSdiClassifications(List<SDIClassification> sdiClassifications) {
		this.sdiClassifications = sdiClassifications;
	}
	
	/**
	 * This method validates the data in DBTable with the map obtained
	 * from FormNameResolver.getValidations() 
	 * and returns the success status.
	 * If validation failed information on the type of validation
	 * failed will be set to the DBOperationHelper object.
	 * @return boolean false if the validation failed. true if the validation passed.
	 */
	@SuppressWarnings({ "unchecked" })
	public boolean validate() {
		boolean validFlag = true;
		try {
			HashMap<String,Boolean> validationFlags = new HashMap<String, Boolean>();
			validationFlags.put("validFlag", Boolean.TRUE);
			validationFlags.put("breakValidations", Boolean.FALSE);
			Class<? extends DBTable> c = getClass();
			Field[] fields = c.getDeclaredFields();
			// Rules are looked up by the simple class name, so a subclass gets its own rule set,
			// and getDeclaredFields on a subclass does not return the fields declared in DBTable.
			Map<String, Map<String, Object>> fieldConstraints = FormNameResolver.getValidations(c.getSimpleName());
			for (Field f : fields) {
				String fName = f.getName();
				Map<String, Object> constraints = fieldConstraints.get(fName);
				if (constraints != null && !constraints.isEmpty()) {
					// we only care about Strings right now.
					Object fieldValue = f.get(this);
					// Only String fields are checked; null values fail instanceof, so a null field
					// is never checked here, even for "mandatory".
					if(fieldValue instanceof String) {
						String strValue = (String) fieldValue;
						boolean breakForLoop = false;
						
						for (String c1 : constraints.keySet()) {
							switch (c1) {
							case "mandatory":
								validateMandatory(strValue, constraints, c1, fName, validFlag, breakForLoop,
										validationFlags);break;
							case "fieldLength":
								validateFieldLength(strValue, constraints, c1, fName, f, validFlag, breakForLoop,
										validationFlags);break;
							case "regularExpression":
								validateRegEx(strValue, constraints, c1, fName, validFlag, breakForLoop,
										validationFlags); break;
							default:break;
							}
							// The helper methods cannot change the caller's Boolean arguments, so
							// results come back through validationFlags and are read again after
							// every constraint.
							validFlag = validationFlags.get("validFlag");
							breakForLoop= validationFlags.get("breakValidations");
							// A constraint whose OperationOnFail is BREAK_VALIDATION stops the
							// checks for the current field only; the loop then goes on to the next
							// field.
							if(breakForLoop) {
								break;
							}
						}
					}
				}
			}
			
		}catch (Exception e) {
			LOGGER.debug("Exception Occured ",e);
		}
		return validFlag;
	}

	private void validateMandatory(String strValue, Map<String, Object> constraints, String c1, String fName,
			Boolean validFlag, Boolean breakForLoop, HashMap<String, Boolean> validationFlags) {
		Boolean mandatory = (Boolean) constraints.get(c1);
		// A mandatory rule fails for null or empty values only; a value made of blanks passes.
		boolean mendatoryValidationFailed = mandatory && (strValue == null || StringUtils.isEmpty(strValue));
		if(mendatoryValidationFailed) {
			String keyForField = (String) constraints.getOrDefault("fieldKey", fName);
			String fieldName = LanguageUtil.getLangProperty("English_en_US", keyForField);
			setValidationResult(fieldName, DataValidationType.MANDATORY, 
					ApplicationUtil.validateField("EMPTY or NULL", strValue, null));
			setSuccessStatusAndMessage(false, "Mandatory value not provided for "+fieldName+" Filed");
			// Once validFlag is false it stays false; otherwise the configured
			// _OperationOnFail_Include value decides whether the failed field still lets the table
			// be valid.
			if(validFlag) {
				validFlag = (Boolean) constraints.get("mandatory_OperationOnFail_Include");
			}
			breakForLoop = "BREAK_VALIDATION".equals((String)constraints.get("mandatory_OperationOnFail"));
		}
		validationFlags.put("validFlag", validFlag);
		validationFlags.put("breakValidations", breakForLoop);
	}

	@SuppressWarnings("unchecked")
	private void validateFieldLength(String strValue, Map<String, Object> constraints, String c1, String fName, Field f,
			Boolean validFlag, Boolean breakForLoop, HashMap<String, Boolean> validationFlags)
			throws IllegalAccessException {
		if(strValue != null) {
			Object strSize = strValue.length();							
			Object maxSize = constraints.get(c1);
			if((int)strSize > (int)maxSize) {
				String keyForField = (String) constraints.getOrDefault("fieldKey", fName);
				String fieldName = LanguageUtil.getLangProperty("English_en_US", keyForField);
				if("TRIM".equals((String)constraints.get("fieldLength_OperationOnFail_Data"))) {
					// With TRIM, the field itself is cut to the maximum length through reflection,
					// so validate can change the table's data. For example, a 300-character value
					// with a limit of 255 keeps its first 255 characters.
					f.set(this, strValue.substring(0,(int)constraints.get(c1)));
					setValidationResult(fieldName, DataValidationType.LENGTH, 
							ApplicationUtil.validateField("TRIMMED", strSize, maxSize));
				}else {
					setValidationResult(fieldName, DataValidationType.LENGTH, 
							ApplicationUtil.validateField("EXCEEDED", strSize, maxSize));
				}
				if(validFlag) {
					validFlag = (Boolean) constraints.get("fieldLength_OperationOnFail_Include");
					// The failure message for length is set only when the field is not included; a
					// trimmed or included field still records a validation result.
					if(!validFlag) {					
						setSuccessStatusAndMessage(validFlag, "Value length Exceeded for "+fieldName+" Filed");
					}
				}
				breakForLoop = "BREAK_VALIDATION".equals((String)constraints.get("fieldLength_OperationOnFail"));
			}
		}
		validationFlags.put("validFlag", validFlag);
		validationFlags.put("breakValidations", breakForLoop);
	}

	@SuppressWarnings("unchecked")
	private void validateRegEx(String strValue, Map<String, Object> constraints, String c1, String fName,
			Boolean validFlag, Boolean breakForLoop, HashMap<String, Boolean> validationFlags) {
		String regEx = (String)constraints.get(c1);
		// An empty or missing pattern skips the check; a null value fails any non-empty pattern.
		// String.matches needs the whole value to match.
		if(!StringUtils.isEmpty(regEx) && (strValue == null || !strValue.matches(regEx))) {
			String keyForField = (String) constraints.getOrDefault("fieldKey", fName);
			String fieldName = LanguageUtil.getLangProperty("English_en_US", keyForField);
			setValidationResult(fieldName, DataValidationType.REGEX, 
					ApplicationUtil.validateField("FAILED", strValue, regEx));
			setSuccessStatusAndMessage(false, "Invalid Data in "+fieldName+" Filed");
			if(validFlag) {
				validFlag = (Boolean) constraints.get("regularExpression_OperationOnFail_Include");
			}
			breakForLoop = "BREAK_VALIDATION".equals((String)constraints.get("regularExpression_OperationOnFail"));
		}
		validationFlags.put("validFlag", validFlag);
		validationFlags.put("breakValidations", breakForLoop);
	}
	
	/**
	 * Checks the tableName and declarationPath fields against their
	 * mandatory, regular expression and size validations and marks the
	 * DBOperationHelper as unsuccessful if one of them fails.
	 * @return boolean true if there is no error else false.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean validateMandatoryFields() {
		boolean validFlag = true;
		try {
			Class<? extends DBTable> c = getClass();
			List<String> mandatoryField_DBTable = new ArrayList<String>();
			mandatoryField_DBTable.add("tableName");
			mandatoryField_DBTable.add("declarationPath");
			Map<String, Map<String, Object>> fieldConstraints = FormNameResolver.getValidations(c.getSimpleName());
			for (String s : mandatoryField_DBTable) {
				// getDeclaredField on a subclass throws NoSuchFieldException for these two names;
				// the exception is logged and the method returns true.
				Field f = c.getDeclaredField(s);
				String fName = f.getName();
				Map<String, Object> constraints = fieldConstraints.get(fName);
				String fValue = (String) f.get(this);
				// If there is no rule map for a field, constraints is null and the exception
				// handler returns the flag reached so far.
				for (Iterator constraintIterator = constraints.entrySet().iterator(); constraintIterator.hasNext();) {
					Entry entry = (Entry) constraintIterator.next();
					String key = (String) entry.getKey();
					switch (key) {
					case "mandatory":
						Boolean mandatory = (Boolean) constraints.get(key);
						if (mandatory && (fValue == null || StringUtils.isEmpty(fValue))) {
							validFlag = false;
						}
						break;
					case "fieldLength":
						int maxSize = (int) constraints.get(key);
						if (fValue != null && fValue.length() > maxSize) {
							validFlag = false;
						}
						break;
					case "regularExpression":
						String regEx = (String) constraints.get(key);
						if (!StringUtils.isEmpty(regEx)) {
							if (fValue == null || !fValue.matches(regEx)) {
								validFlag = false;
							}
						}
						break;
					default:break;
					}
					if(!validFlag) {
						break;
					}
				}
				// Only the first failing field marks the helper unsuccessful; no message or
				// validation result is written here.
				if(!validFlag) {
					dbOperationHelper.setSuccessful(false);
					break;
				}
			}
		} catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException | SecurityException e) {
			LOGGER.debug("Exception Occured ",e);
			
		}catch (Exception e) {
			LOGGER.debug("Exception Occured ",e);
		}
		return validFlag;
	}


	@JsonIgnore
	private DBColumn referenceColumn;

	public DBColumn getReferenceColumn() {
		return referenceColumn;
	}


	public void setReferenceColumn(DBColumn referenceColumn) {
		this.referenceColumn = referenceColumn;		
	}



	public boolean equals(Object obj, DBHelper dbHelper,boolean isSMXML) {
		
		if(obj == null)return false;
		if (obj instanceof DBTable) {
			// Two tables count as equal here when their helper-aware hashes match, so the same
			// dbHelper and isSMXML must be passed for both sides.
			if(((DBTable)obj).hashCode(dbHelper,isSMXML) == hashCode(dbHelper,isSMXML))
				return true;
		} else {
			return false;
		}
		
		return false;
	}

	public int hashCode(DBHelper dbHelper,boolean isSMXML) {
		DatabaseType dbType = getEnvironmentType();
		
		// These six fields always take part in the helper-aware hash; the flags on dbHelper and
		// the environment type only add more values after them.
		List<Serializable> values = new ArrayList<> (Arrays.asList(
				new Serializable[] {tableName, tableType, actualTableName, 
						valid, declarationPath, metadataSource}));
		
		
		if(dbHelper.isReadComments()) {
			values.add(tableComments);
		}
		
		boolean udpCheck=false;
		// SMXML input and Excel environments share one branch, so isSMXML wins even when the
		// environment is ERWin or JSON.
		if(isSMXML || dbType == DatabaseType.Excel) {
			values.add(logicalTableName);
			if(dbHelper.isImportBusinessProperties()) {
				values.addAll(Arrays.asList(new String[] {businessEntityType,tableDefinition,
						tableClass, usedInGapAnalysis, tableAlias, expandedLogicalName}));
			}
			if(dbHelper.isImportUserDefinedProperties()) {
				udpCheck = true;
				
			}
			if(isSMXML)
				values.add(physicalTableName);
		}else {
			if(dbType == DatabaseType.ERWin || dbType == DatabaseType.ERWin9) {
				values.addAll(Arrays.asList(new String[] {tableDefinition, logicalTableName,
						referenceId}));			
			}else if(dbType == DatabaseType.JSON) {
				// For JSON the user-defined values count only when the helper imports them; ERWin
				// never adds them.
				udpCheck = dbHelper.isImportUserDefinedProperties();
				values.addAll(Arrays.asList(new String[] {tableDefinition, 
						tableClass, usedInGapAnalysis, tableAlias, logicalTableName, referenceId, physicalTableName}));
			}
		}
			
		if(dbHelper.isUpdateTableELNFlag()) {
			values.add(elnExpanded);
		}	
		
		// udpCheck is set only by the SMXML/Excel branch or the JSON branch, so other environment
		// types never compare user-defined values.
		if(udpCheck) 
			values.addAll(Arrays.asList(new String[] {userDefined1, userDefined2, userDefined3, userDefined4,
				userDefined5, userDefined6, userDefined7, userDefined8, userDefined9, userDefined10}));
	
		// Objects.hash receives the list as one element, so the result is the list's hashCode,
		// which depends on element order; appending fields in a different order changes every
		// hash.
		return Objects.hash(values);
	}
}
