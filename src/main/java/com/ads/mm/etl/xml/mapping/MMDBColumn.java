/*
 * Models one database column in a mapping: its datatype, size, key flags and descriptive text,
 * plus transformation lists and copy counts held per mapping id. setColumnName also writes the
 * inherited uuid, so the column name serves as the uuid from construction on. The nested
 * AppendedColumn holds fields that may each carry several newline-separated values, and its
 * parseColumns splits them in step into one string map per column. A static preserveCount is
 * shared by all instances, while getPreservedId offsets the numeric id by a count that the caller
 * supplies.
 */
package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class MMDBColumn extends MMUUID implements Cloneable {

//-------------------------------------------------------
// begin: Static data
//-------------------------------------------------------

	private static int preserveCount = 0;

	public static int getPreserveCount() {
		return preserveCount;
	}

	public static void setPreserveCount(int aPreserveCount) {
		preserveCount = aPreserveCount;
	}

//-------------------------------------------------------
// Appended column definition
	public static class AppendedColumn{

		/**
		 * Each field may hold several values separated by newlines, and parseColumns reads them in
		 * parallel, one token per column name.
		 */
		private String systemName;
		private String environmentName;
		private String tableName;
		private String entityUid;
		private String tableType;
		private String columnName;
		private String dataType;
		private String length;
		private String precision;
		private String scale;

		/**
		 * The empty default is overwritten by the full constructor, so passing null leaves null
		 * here; parseColumns turns a null xpath back into an empty string.
		 */
		private String xpath = "";

		private String tabBusinessEntityType;
		private String envBusinessEntityType;
	//-------------------------------------------------------
	// Constructor

		public AppendedColumn(String systemName, String environmentName, String tableName, String columnName, String dataType, String length, String precision, String scale) {
			// Delegates with empty strings for xpath, entity uid, table type and both business
			// entity types.
			this(systemName,environmentName,tableName,columnName,dataType,length, precision, scale, "", "", "", "", "");
		}
			
		
		/**
		 * Stores every argument as given, with no trimming or null checks; normalization happens
		 * later in parseColumns.
		 */
		public AppendedColumn(String systemName, String environmentName, String tableName, String columnName, String dataType, String length, String precision, String scale, String xpath, String entityUid, String tableType, String tabBusinessEntityType, String envBusinessEntityType ) {

			this.systemName			= systemName;
			this.environmentName	= environmentName;
			this.tableName			= tableName;
			this.columnName			= columnName;
			this.dataType			= dataType;
			this.length				= length;
			this.precision			= precision;
			this.scale				= scale;

			this.xpath				= xpath;
			this.entityUid			= entityUid;
			this.tableType			= tableType;
			
			this.tabBusinessEntityType = tabBusinessEntityType;
			this.envBusinessEntityType = envBusinessEntityType;
			
		}


	//-------------------------------------------------------
	// Getter & Setters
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

		public String getXpath() {
			return xpath;
		}

		public void setXpath(String xpath) {
			this.xpath = xpath;
		}
		public String getEntityUid() {
			return entityUid;
		}

		public void setEntityUid(String entityUid) {
			this.entityUid = entityUid;
		}
		
		
		public String getTableType() {
			return tableType;
		}

		public void setTableType(String tableType) {
			this.tableType = tableType;
		}

		public String getTabBusinessEntityType() {
			return tabBusinessEntityType;
		}

		public void setTabBusinessEntityType(String tabBusinessEntityType) {
			this.tabBusinessEntityType = tabBusinessEntityType;
		}

		public String getEnvBusinessEntityType() {
			return envBusinessEntityType;
		}

		public void setEnvBusinessEntityType(String envBusinessEntityType) {
			this.envBusinessEntityType = envBusinessEntityType;
		}
		
		/**
		 * Grows or shrinks a delimited string. A positive count appends delim plus the first token
		 * that many times, so "a,b" with "," and 2 gives "a,b,a,a". A negative count keeps all but
		 * the last |count| tokens, so "a,b,c" with -1 gives "a,b". Zero returns the input
		 * unchanged. split treats delim as a regular expression, but it is appended literally.
		 */
		public static String replicateToken(String aString, String delim, int aCount){
			StringBuilder sbu = null;

			if(aCount > 0){
				sbu = new StringBuilder();
				String[] arr = aString.split(delim);
				String lastItem = "";
				// A string made only of delimiters, such as ",,", splits to length 0 because
				// trailing empty strings are dropped, and the appended token is then empty.
				if(arr.length > 0) lastItem = arr[0];

				sbu.append(aString);
				for(int itr = 0; itr < aCount; itr++){
					sbu.append(delim).append(lastItem);
				}
			}else if(aCount < 0){
				aCount *= -1;

				sbu = new StringBuilder();
				String[] arr = aString.split(delim);
				// This is the number of tokens to keep. If the removed count is at least the token
				// count, the loop does not run and an empty string is returned. Because split
				// drops trailing empty tokens, "a,b," with -1 gives "a".
				aCount = arr.length - aCount;

				for(int itr = 0; itr < aCount; itr++){
					sbu.append(arr[itr]);
					// The delimiter goes only between kept tokens, never after the last one.
					if(itr + 1 < aCount) sbu.append(delim);
				}
			}

			return sbu == null ? aString : sbu.toString();
		}

		/**
		 * Expands one AppendedColumn into one map per non-empty line of the column name. Every
		 * other field moves to its next line when it has one and otherwise repeats its last value.
		 * For example, table "T1", columns "A\nB\nC" and datatypes "int\nvarchar" give (T1, A,
		 * int), (T1, B, varchar), (T1, C, varchar).
		 */
		public static ArrayList<HashMap<String, String>> parseColumns(AppendedColumn col){
			String sName	= col.getSystemName(),
				   envName	= col.getEnvironmentName(),
				   tblName	= col.getTableName(),
				   entUid	= col.getEntityUid(),
				   tblType  = col.getTableType(),
				   colName	= col.getColumnName(),
				   colDT	= col.getDataType(),
				   colLen	= col.getLength(),
				   colPrec	= col.getPrecision(),
				   colScale = col.getScale(),	 	
				   xpath	= col.getXpath(),
				   tabBusinessEntityType = col.getTabBusinessEntityType(),
				   envBusinessEntityType = col.getEnvBusinessEntityType();
		   
		    sName	= sName == null ? "" : sName.trim();
		    envName	= envName == null ? "" : envName.trim();
			tblName	= tblName == null ? "" : tblName.trim();
			entUid	= entUid   == null ? "" : entUid.trim();
			tblType = tblType   == null ? "" : tblType.trim();
			colName	= colName == null ? "" : colName.trim();
			// A missing datatype becomes "varchar", and a missing length, precision or scale
			// becomes "0".
			colDT	= colDT == null ? "varchar" : colDT.trim();
			colLen	= colLen == null ? "0" : colLen.trim();
			colPrec	= colPrec == null ? "0" : colPrec.trim();
			colScale= colScale == null ? "0" : colScale.trim();	
			
			// xpath is the only field left untrimmed, both here and for each token below.
			xpath	= xpath == null ? "" : xpath;
			
			tabBusinessEntityType	= tabBusinessEntityType == null ? "" : tabBusinessEntityType.trim();
			envBusinessEntityType	= envBusinessEntityType == null ? "" : envBusinessEntityType.trim();
					

			
			ArrayList<HashMap<String, String>> alstCol = new ArrayList<>();

			// This check runs after trimming, so a whitespace-only table or column name also
			// yields an empty list.
			if("".equals(tblName) || "".equals(colName)) return alstCol;

			// StringTokenizer skips empty tokens, so a blank line inside one field is dropped
			// rather than keeping its row position, and that field's later values move up to
			// earlier columns.
			StringTokenizer stSName		= new StringTokenizer(sName, "\n"),
							stEnvName	= new StringTokenizer(envName, "\n"),
							stTblName	= new StringTokenizer(tblName, "\n"),
							stEntUid	= new StringTokenizer(entUid, "\n"),
							stTblType	= new StringTokenizer(tblType, "\n"),
							stColName	= new StringTokenizer(colName, "\n"),
							stColDT		= new StringTokenizer(colDT, "\n"),
							stColLen	= new StringTokenizer(colLen, "\n"),
							stColPrec	= new StringTokenizer(colPrec, "\n"),
							stColScale	= new StringTokenizer(colScale, "\n"),
							stXpath		= new StringTokenizer(xpath, "\n"),
							
							stTabBusinessEntityType	= new StringTokenizer(tabBusinessEntityType, "\n"),
							stEnvBusinessEntityType	= new StringTokenizer(envBusinessEntityType, "\n");
							
			// One row is built per column-name token; tokens left over in the other fields are
			// ignored.
			for(;stColName.hasMoreTokens();){
				// A fresh map is built for each row, so rows stay independent even though the
				// local variables are reused.
				HashMap<String, String> hmp = new HashMap<>();

				// Once a field's tokens run out, it keeps the previous row's value; a field that
				// was empty from the start stays empty for every row.
				sName	 = stSName.hasMoreTokens()	? stSName.nextToken() : sName;
				envName	 = stEnvName.hasMoreTokens()? stEnvName.nextToken() : envName;
				tblName	 = stTblName.hasMoreTokens()? stTblName.nextToken() : tblName;
				entUid	 = stEntUid.hasMoreTokens()	? stEntUid.nextToken() : entUid;
				tblType	 = stTblType.hasMoreTokens()? stTblType.nextToken() : tblType;
				
				colName	 = stColName.hasMoreTokens()? stColName.nextToken() : colName;
				colDT	 = stColDT.hasMoreTokens()?	 stColDT.nextToken() : colDT;
				colLen	 = stColLen.hasMoreTokens()? stColLen.nextToken() : colLen;
				colPrec	 = stColPrec.hasMoreTokens()? stColPrec.nextToken() : colPrec;
				colScale = stColScale.hasMoreTokens()? stColScale.nextToken() : colScale;

				xpath = stXpath.hasMoreTokens()? stXpath.nextToken() : xpath;
				

				tabBusinessEntityType = stTabBusinessEntityType.hasMoreTokens()? stTabBusinessEntityType.nextToken() : tabBusinessEntityType;
				envBusinessEntityType = stEnvBusinessEntityType.hasMoreTokens()? stEnvBusinessEntityType.nextToken() : envBusinessEntityType;	
				
				// Each token is trimmed because the earlier trim only removed whitespace around
				// the whole field, not around each line, such as a carriage return before a
				// newline.
				sName		= sName.trim();
				envName		= envName.trim();
				tblName		= tblName.trim();
				entUid		= entUid.trim();
				tblType		= tblType.trim();
				colName		= colName.trim();
				colDT		= colDT.trim();
				colLen		= colLen.trim();
				colPrec		= colPrec.trim();
				colScale	= colScale.trim();

				tabBusinessEntityType	= tabBusinessEntityType.trim();
				envBusinessEntityType	= envBusinessEntityType.trim();
				
				hmp.put("SYSTEM_NAME", sName);
				hmp.put("ENVIRONMENT_NAME", envName);
				hmp.put("TABLE_NAME"  , tblName);
				hmp.put("ENTITY_UID"  , entUid);
				hmp.put("TABLE_TYPE"  , tblType);
				hmp.put("COLUMN_NAME" , colName);
				hmp.put("DATATYPE_NAME" , colDT);
				hmp.put("LENGTH_NAME", colLen);
				hmp.put("PRECSION_NAME", colPrec);
				hmp.put("SCALE_NAME",   colScale);

				hmp.put("XPATH_NAME",  xpath);
				
				hmp.put("TABLE_BUSINESS_ENTITY_TYPE", tabBusinessEntityType);
				hmp.put("ENV_BUSINESS_ENTITY_TYPE",   envBusinessEntityType);
				
				alstCol.add(hmp);
			}

			return alstCol;
		}
	}

//-------------------------------------------------------
// end: Static data
//-------------------------------------------------------

//-------------------------------------------------------
// begin: Object data
//-------------------------------------------------------

	private String id;
	private String columnName;
	private String dataType;
	private String length;	//column length
	private String precision;
	private String scale;
	private String defaultValue;
	private String definitionComments;
	/**
	 * Stored as booleans; the String setters below convert text through
	 * ApplicationUtil.parseBooleanPossible.
	 */
	private boolean primaryKeyFlag;
	private boolean foreignKeyFlag;
	private String  foreignKeyTable;
	private String  foreignKeyColumn;
	/**
	 * Kept as raw text; nullableFlag alone also has a boolean reading, through isNullableFlag.
	 */
	private String identityFlag;
	private String nullableFlag;
	private String percentNullValue;
	private String naturalKeyFlag;
	private String minValue;
	private String maxValue;



	private boolean copyColumnRequired = false;
	/**
	 * Counts keyed by mapping id; an id that was never set reads as 0 through the getters.
	 */
	private HashMap<String, Integer> copyColumnCounts = new HashMap<>();
	private HashMap<String, Integer> copyDerivedColumnCounts = new HashMap<>();

	private MMDBTable parentTable;
	private MMMappingUtil mappingUtil;

	/**
	 * Transformations grouped by the id from MMMapping.getMappindId(); a group is created by the
	 * first addTransformation for that id.
	 */
	private HashMap<String, MMMappingTransformationMap> transformationsMap = new HashMap<>();

	private boolean orphanFlag = false;

	private String columnClass;
	private boolean businessKeyFlag;
	private String logicalColumnName;
	private String columnAlias;
	private String columnComments;
	private boolean sdiFlag;
	private String sdiDescription;
	private String xpath;

//-------------------------------------------------------
// Constructor

	public MMDBColumn(MMMappingUtil mappingUtil, String colName) {
		// The superclass receives the same MMMappingUtil, and setColumnName then seeds uuid with
		// the initial name.
		super(mappingUtil);
		this.mappingUtil = mappingUtil;
		setColumnName(colName);
	}

//-------------------------------------------------------
// Getter & Setters

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
		// Keeps the inherited uuid equal to the column name, so renaming a column also changes its
		// uuid.
		uuid = this.columnName;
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
		// A null, empty or whitespace-only scale is stored as "0"; length and precision get no
		// such default.
		this.scale = StringUtils.isBlank(scale) ? "0" : scale;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefinitionComments() {
		return definitionComments;
	}

	public void setDefinitionComments(String definitionComments) {
		this.definitionComments = definitionComments;
	}


	public String getIdentityFlag() {
		return identityFlag;
	}

	public void setIdentityFlag(String identityFlag) {
		this.identityFlag = identityFlag;
	}

	public boolean isNullableFlag() {
		// Interprets the raw text with false passed as the fallback; getNullableFlag returns the
		// text unchanged.
		return (ApplicationUtil.parseBoolean(nullableFlag , false));
	}

	public String getNullableFlag() {
		return nullableFlag;
	}

	public void setNullableFlag(String nullableFlag) {
		this.nullableFlag = nullableFlag;
	}


	public String getPercenNullValue(){
		return percentNullValue;
	}

	public void setPercenNullValue(String percenNullValue){
		this.percentNullValue = percenNullValue;
	}

	public String getNaturalKeyFlag(){
		return naturalKeyFlag;
	}

	public void setNaturalKeyFlag(String naturalKeyFlag){
		this.naturalKeyFlag = naturalKeyFlag;
	}

	public String getMinValue(){
		return minValue;
	}

	public void setMinValue(String minValue){
		this.minValue = minValue;
	}

	public String getMaxValue(){
		return maxValue;
	}

	public void setMaxValue(String maxValue){
		this.maxValue = maxValue;
	}


	public MMMappingUtil getMappingUtil() {
		return mappingUtil;
	}

	public void setMappingUtil(MMMappingUtil mappingUtil) {
		this.mappingUtil = mappingUtil;
	}

	public int getPreservedId(int aPreserveCount) {
		// Parses id as an int with 0 as the fallback and adds the given offset, so id "12" with
		// 100 gives 112.
		return ApplicationUtil.parseInt(getId(), 0) + aPreserveCount;
	}

	public MMDBTable getParentTable() {
		return parentTable;
	}

	public void setParentTable(MMDBTable aParentTable) {
		this.parentTable = aParentTable;
	}

	@Override
	protected Object clone() {
		try {
			// super.clone() can throw the checked CloneNotSupportedException; rethrow passes it on
			// unchanged, so this override needs no throws clause.
			return super.clone();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	// Rethrows the given throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable propagates as it is. The
		// RuntimeException return type lets callers write throw rethrow(e) to satisfy the
		// compiler.
		throw (T) thrown;
	}

	public boolean isOrphanFlag() {
		return orphanFlag;
	}

	public void setOrphanFlag(boolean orphanFlag) {
		this.orphanFlag = orphanFlag;
	}

	public HashMap<String, MMMappingTransformationMap> getTransformationsMap() {
		return transformationsMap;
	}

	public MMMappingTransformationMap getTransformations(String mappingId){
		// Returns null for a mapping id that has no transformations, unlike getTransformation.
		return transformationsMap.get(mappingId);
	}


	public void addTransformation(MMMapping mapping, MMMappingTransformation mmmTrans){

		String mappindId = mapping.getMappindId();

		// The first transformation for a mapping id creates that id's container from the given
		// MMMapping.
		MMMappingTransformationMap hmpMap = transformationsMap.get(mappindId);
		if(hmpMap == null){
			hmpMap = new MMMappingTransformationMap(mapping);
			transformationsMap.put(mappindId, hmpMap);
		}

		// Appended in call order; getTransformation reads index 0 of this same container.
		hmpMap.add(mmmTrans);
	}

	public boolean isCopyColumnRequired() {
		return copyColumnRequired;
	}

	public void setCopyColumnRequired(boolean copyColumnRequired) {
		this.copyColumnRequired = copyColumnRequired;
	}

	public int getCopyColumnCount(String mappingId) {
		Integer ignoreModuleCount = copyColumnCounts.get(mappingId);
		// An id that was never set reads as 0, so callers need no presence check.
		if(ignoreModuleCount != null) return ignoreModuleCount.intValue();

		return 0;
	}

	public void setCopyColumnCount(String mappingId, int copyColumnCount) {
		copyColumnCounts.put(mappingId, copyColumnCount);
	}

	public MMMappingTransformation getTransformation(String mappindId){

		MMMappingTransformationMap hmpMap = transformationsMap.get(mappindId);
		// An unknown mapping id yields MMMappingTransformation.getEmptyTransformation() rather
		// than null.
		if(hmpMap == null) return MMMappingTransformation.getEmptyTransformation();

		return hmpMap.get(0);
	}

	public int getCopyDerviedColumnCount(String mappingId) {
		Integer ignoreModuleCount = copyDerivedColumnCounts.get(mappingId);
		if(ignoreModuleCount != null) return ignoreModuleCount.intValue();

		return 0;
	}

	public void setCopyDerviedColumnCount(String mappingId, int copyDerviedColumnCount) {
		copyDerivedColumnCounts.put(mappingId, copyDerviedColumnCount);
	}


	public int getTransformationIndex(String mappindId, MMMappingTransformation mmmTrans){
		// The mapping id must already have transformations, because get(mappindId) is used without
		// a null check. Matching is by reference, so an equal but distinct transformation is not
		// found and -1 is returned.
		for (int itr = 0; itr < transformationsMap.get(mappindId).size(); itr++) {
			if(transformationsMap.get(mappindId).get(itr) == mmmTrans) return itr;
		}
		return -1;
	}
	
	
	public static MMDBColumn findFirstValidColumn(ArrayList<MMDBColumn> almmList){
		MMDBColumn mmDbcFirst = null;

		// Null or empty input returns null. Otherwise the first element that is non-null and whose
		// name is not blank after trimming is returned, or null if none qualifies.
		if(almmList == null || almmList.size() == 0) return null;
		for (MMDBColumn mmDbc : almmList) {
			if(mmDbc == null) continue;
			if(mmDbc.getColumnName() == null 
					|| mmDbc.getColumnName().trim().length() <= 0) continue;

			mmDbcFirst = mmDbc;
			break;
		}

		return mmDbcFirst;
	}


		public boolean isPrimaryKey() {
			return primaryKeyFlag;
		}


		public void setPrimaryKeyFlag(String primaryKeyFlag) {
			// Text is converted through ApplicationUtil.parseBooleanPossible; the boolean overload
			// below stores its argument directly.
			this.primaryKeyFlag = ApplicationUtil.parseBooleanPossible(primaryKeyFlag);
		}
		public void setPrimaryKeyFlag(boolean primaryKeyFlag) {
			this.primaryKeyFlag = primaryKeyFlag;
		}

		public boolean isforeignKey() {
			return foreignKeyFlag;
		}

		public void setForeignKeyFlag(String foreignKeyFlag) {
			this.foreignKeyFlag = ApplicationUtil.parseBooleanPossible(foreignKeyFlag);
		}
		
		public void setForeignKeyFlag(boolean foreignKeyFlag) {
			this.foreignKeyFlag = foreignKeyFlag;
		}
		
		public String getForeignKeyTable() {
			return foreignKeyTable;
		}


		public void setForeignKeyTable(String foreignKeyTable) {
			this.foreignKeyTable = foreignKeyTable;
		}


		public String getForeignKeyColumn() {
			return foreignKeyColumn;
		}


		public void setForeignKeyColumn(String foreignKeyColumn) {
			this.foreignKeyColumn = foreignKeyColumn;
		}

		public String getColumnClass() {
			return columnClass;
		}

		public void setColumnClass(String columnClass) {
			this.columnClass = columnClass;
		}

		public boolean isBusinessKeyFlag() {
			return businessKeyFlag;
		}

		public void setBusinessKeyFlag(boolean businessKeyFlag) {
			this.businessKeyFlag = businessKeyFlag;
		}

		public String getLogicalColumnName() {
			return logicalColumnName;
		}

		public void setLogicalColumnName(String logicalColumnName) {
			this.logicalColumnName = logicalColumnName;
		}

		public String getColumnAlias() {
			return columnAlias;
		}

		public void setColumnAlias(String columnAlias) {
			this.columnAlias = columnAlias;
		}

		public String getColumnComments() {
			return columnComments;
		}

		public void setColumnComments(String columnComments) {
			this.columnComments = columnComments;
		}

		public boolean isSDIFlag() {
			return sdiFlag;
		}

		public void setSDIFlag(boolean sdi_Flag) {
			this.sdiFlag = sdi_Flag;
		}

		public String getSDIDescription() {
			return sdiDescription;
		}

		public void setSDIDescription(String sdi_Description) {
			this.sdiDescription = sdi_Description;
		}

		public String getXPath() {
			return xpath;
		}

		public void setXPath(String xpath) {
			this.xpath = xpath;
		}
		
		

		public void toString(StringBuilder sbu) {
			// Writes "[id]: UUID: uuid, Column Name: name" into the caller's builder, with a null
			// id or name appearing as the text "null".
			sbu.append('[').append(getId()).append(']')
			.append(": UUID: ").append(getUUID())
			.append(", Column Name: ").append(getColumnName());

		}

		@Override
		public String toString() {

			StringBuilder sbu = new StringBuilder();
			// Delegates to the builder form so that both methods produce the same text.
			toString(sbu);
			return sbu.toString();
		}
//-------------------------------------------------------
// end: Object data
//-------------------------------------------------------

}
