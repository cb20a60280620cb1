package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.MastersBag.MasterTypes;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMColumn.SMColumnType;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.sm.SMTable.SMTableType;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

// Loads environment metadata: fills environment, schema, table and column objects
// from query result sets, using the user's saved column ordering preference and the
// shared query loader.
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	/**
	 * Matches an optional ORDER BY clause made only of column names, each with an optional ASC or
	 * DESC, separated by commas; surrounding whitespace is allowed and case is ignored.
	 */
	private static final Pattern ORDER_BY_CLAUSE = Pattern.compile(
			"\\s*(ORDER\\s+BY\\s+[\\w.]+(\\s+(ASC|DESC))?(\\s*,\\s*[\\w.]+(\\s+(ASC|DESC))?)*)?\\s*",
			Pattern.CASE_INSENSITIVE);
	private UserDetails userDetails;
	private boolean flag = false;

	/**
	 * Reload environment from metadata for only given table id's
	 * @param tablesList - Table Id's
	 * @return - SMEnvironment
	 */
	public final SMEnvironment getEnvironmentByTableIds(final List<String> tablesList, final SMEnvironment environment) {
		final StringBuilder metadataFiltersBuffer;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		Calendar calDBDate,calModDBDate;
		calDBDate = Calendar.getInstance();
		calModDBDate = Calendar.getInstance();

		String strFormat = DateFormatUtil.getDefaultDBDateformatWithoutMillisec();
		SimpleDateFormat dbdateParser = new SimpleDateFormat(strFormat, Locale.ENGLISH);

		try {

			metadataFiltersBuffer = new StringBuilder();
			DatabaseUtilDAO dao = new DatabaseUtilDAO();
			// Needs userDetails to have been set on this instance before the call; a null value
			// fails here with a NullPointerException, which the catch below does not handle.
			metadataFiltersBuffer.append(dao.getUserPreference(userDetails.getUserId(), "DEFAULT_METADATA_COLUMN_ORDERING"));

			con = ADSConnectionPool.getConnection();
			// Results are always ordered by table name first
			String colOrder = " ORDER BY TABLE_NAME ASC, ";

			String queryToExecute = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadatabytableids");
			String metadataFilterColumns = metadataFiltersBuffer.toString();
			// The preference is appended straight into the SQL text, so only a bare ORDER BY list
			// of word or dotted names with optional ASC or DESC is accepted; anything else,
			// including a preference that would add other SQL, falls back to ordering by table
			// name. An empty or blank preference also matches the pattern and then gets the
			// table-name ordering from the splice below.
			if (!ORDER_BY_CLAUSE.matcher(metadataFilterColumns).matches()) {
				metadataFilterColumns = " ORDER BY TABLE_NAME ASC";
			}

			// A saved ordering that already sorts by TABLE_NAME ascending is used as is; any other
			// one gets TABLE_NAME ASC spliced in front of its own keys, so rows of one table
			// always arrive together. Example: " ORDER BY SCHEMA_NAME DESC" becomes " ORDER BY
			// TABLE_NAME ASC,  SCHEMA_NAME DESC".
			if(metadataFilterColumns.contains(" TABLE_NAME ASC")){
				colOrder = metadataFilterColumns;
			}else{
				colOrder = metadataFilterColumns.replace("ORDER BY", colOrder);
			}

			ps = con.prepareStatement(queryToExecute + colOrder);

			//set the parameters
			ps.setString(1, AMMObjectTypes.BGM_TERM_ID);
			ps.setString(2, AMMObjectTypes.SM_TABLE_ID);
			// The id list is sent as one comma-joined string, so the query must split it itself;
			// each of the four id slots gets the same joined value, in the order the loaded query
			// expects its nine placeholders.
			ps.setString(3, StringUtils.join(tablesList.iterator(), ","));
			ps.setString(4, AMMObjectTypes.SM_COLUMN_ID);
			ps.setString(5, StringUtils.join(tablesList.iterator(), ","));
			ps.setString(6, AMMObjectTypes.SM_TABLE_ID);
			ps.setString(7, StringUtils.join(tablesList.iterator(), ","));
			ps.setString(8, AMMObjectTypes.SM_COLUMN_ID);
			ps.setString(9, StringUtils.join(tablesList.iterator(), ","));

			rs = ps.executeQuery();
			SMSchema schema;
			SMTable table;
			SMColumn column;
			// The query returns one row per table and column pair, so table fields are rewritten
			// for every column of that table; the last row for a table wins.
			while (rs.next()) {
				environment.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				String currentTableName = rs.getString("TABLE_NAME");
				String currentSchemaName = SMTable.parseSchemaName(currentTableName);

				schema = environment.getSchema(currentSchemaName);
				if (schema == null) {
					schema = new SMSchema();
					schema.setSchemaName(currentSchemaName);
					environment.addSchema(schema);
				}

				//Fetch TableType from DB
				String tableDeclarationPath = rs.getString("TABLE_DECLARATION_PATH");
				String tableTypeString = rs.getString("TYPE");
				SMTableType type = SMTableType.getSMTableType(tableTypeString);
				// Tables are matched by declaration path and type here, while a new table is
				// created from the table name.
				table = schema.getTable(tableDeclarationPath, type);


				if (table == null) {
					table = new SMTable(currentTableName);
					table.setTableType(type);
					table.setDeclarationPath(tableDeclarationPath);
					schema.addTable(table);
				}

				environment.setEnvironmentId(rs.getInt("SCE_ID"));
				environment.setSystemName(rs.getString("system_name"));
				environment.setSystemEnvironmentName(rs.getString("system_env_name"));


				table.setSTMId(rs.getInt("STM_ID"));
				table.setTableType(type);
				table.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("TAB_STATUS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setFileLocation(rs.getString("FILE_LOCATION"));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("TAB_USED_IN_GAP")));
				table.setExpandedLogicalName(rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				String tablePath = rs.getString("TABLE_ASSOC_TERM_PATH");
				if(tablePath != null && !"".equals(tablePath.trim())){
					table.setAssociatedBusinessTerm(tablePath + "/" + rs.getString("TABLE_ASSOC_TERM"));
				}

				table.setAssociatedBusinessTermId(rs.getInt("TABLE_ASSOC_TERM_ID"));
				table.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_SDI_FLAG")));
				table.setSdiDescription(rs.getString("TABLE_SDI_DESCRIPTION"));
				table.setSdiClassificationId(rs.getInt("TABLE_SDI_CLASS_ID"));
				String className = MastersBag.getName(MasterTypes.SDI_CLASSIFICATIONS, table.getSdiClassificationId() + "");

				// A lookup miss can come back as the literal text "null" because the id is turned
				// into a string before the lookup, so both forms are skipped.
				if(className !=null && !"null".equals(className)){
					table.setSdiClassificationName(className);
				}

				// The two Calendar objects are reused on every row; the Date values are taken from
				// them with getTime right after parsing, so reuse does not leak one row's dates
				// into another. A null or badly formatted date text fails the whole load.
				calDBDate.setTime(dbdateParser.parse(rs.getString("TAB_CREATED_DATETIME")));
				calModDBDate.setTime(dbdateParser.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				table.setAuditHistory(new AuditHistory(rs.getString("TAB_CREATED_BY"), calDBDate.getTime(), rs.getString("TAB_LAST_MODIFIED_BY"), calModDBDate.getTime()));

				String currentColumnName = rs.getString("COLUMN_NAME");
				// A table with no columns arrives as one row with a null COLUMN_NAME; the table is
				// kept but no column is added.
				if (currentColumnName != null) {
					column = table.getColumn(currentColumnName);
					if (column == null) {
						column = new SMColumn(currentColumnName);
						table.addColumn(column);
					}
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());
					String type1 = rs.getString("COL_TYPE");
					// A missing column type defaults to ENTITY_ATTRIBUTE; any other value must
					// exactly match a constant name, or valueOf throws IllegalArgumentException,
					// which this method does not catch.
					column.setColumnType(type1 == null ? SMColumnType.ENTITY_ATTRIBUTE : SMColumnType.valueOf(type1));
					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setColumnDatatype(rs.getString("COL_DATATYPE"));
					column.setStorageType(rs.getString("STORAGE_TYPE"));
					column.setColumnLength(rs.getString("COL_LENGTH"));
					column.setColumnPrecision(rs.getString("COL_PRECISION"));
					column.setColumnScale(rs.getString("COL_SCALE"));
					column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					column.setColumnDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("COL_USED_IN_GAP")));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));
					calDBDate.setTime(dbdateParser.parse(rs.getString("CREATED_DATETIME")));
					calModDBDate.setTime(dbdateParser.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					column.setStatus(rs.getString("COL_STATUS"));
					column.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
					String clsName = MastersBag.getName(MasterTypes.SDI_CLASSIFICATIONS, column.getSdiClassificationId());
					// Unlike the table case, a missing classification name is stored as an empty
					// string rather than left unset.
					if(clsName == null || "null".equals(clsName)){
						clsName = "";
					}
					column.setSDIClassificationName(clsName);
					column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(rs.getString("USER_DEFINATION1"));
					column.setUserDefined2(rs.getString("USER_DEFINATION2"));
					column.setUserDefined3(rs.getString("USER_DEFINATION3"));
					column.setUserDefined4(rs.getString("USER_DEFINATION4"));
					column.setUserDefined5(rs.getString("USER_DEFINATION5"));
					column.setUserDefined6(rs.getString("USER_DEFINATION6"));
					column.setUserDefined7(rs.getString("USER_DEFINATION7"));
					column.setUserDefined8(rs.getString("USER_DEFINATION8"));
					column.setUserDefined9(rs.getString("USER_DEFINATION9"));
					column.setUserDefined10(rs.getString("USER_DEFINATION10"));
					column.setDeclarationPath("COLUMN_DECLARATION_PATH");
					column.setExpandedLogicalName(rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
					String columnPath = rs.getString("COLUMN_ASSOC_TERM_PATH");
					if(columnPath != null && !"".equals(columnPath.trim())){
						column.setAssociatedBusinessTerm(columnPath + "/" + rs.getString("COLUMN_ASSOC_TERM"));
					}

					column.setAssociatedBusinessTermId(rs.getInt("COLUMN_ASSOC_TERM_ID"));



					column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), calDBDate.getTime(), rs.getString("LAST_MODIFIED_BY"),
							calModDBDate.getTime()));
				}
			}
		} catch (SQLException | ParseException e) {

			logger.error("Exception Occured in getEnvironMentByTableIds method",e );
		}
		finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		   return environment;
	}

	/**
	 * Fills the environment with table and column metadata keyed by reference id
	 * @param envId
	 * @param environment
	 * @return
	 */

	public static SMEnvironment fillMetadataWithReferenceId(final int envId, final SMEnvironment environment) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		Calendar calDBDate,calModDBDate;
		calDBDate = Calendar.getInstance();
		calModDBDate = Calendar.getInstance();

		// This format includes milliseconds, unlike the one used by the table-id load, so the
		// stored date text must carry them.
		String strFormat = DateFormatUtil.getDefaultDBDateformat();

		SimpleDateFormat dbdateParser = new SimpleDateFormat(strFormat, Locale.ENGLISH);

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceidbyenvid");
			ps.setInt(1, envId);
			rs = ps.executeQuery();
			SMSchema schema;
			SMTable table;
			SMColumn column;
			while (rs.next()) {
				environment.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				String currentTableName = rs.getString("TABLE_NAME");
				String currentSchemaName = SMTable.parseSchemaName(currentTableName);

				schema = environment.getSchema(currentSchemaName);
				if (schema == null) {
					schema = new SMSchema();
					schema.setSchemaName(currentSchemaName);
					environment.addSchema(schema);
				}

				String referenceId = rs.getString("TABLE_REF_ID");
				// Any TYPE other than TABLE or VIEW, including null, is treated as SYNONYM when
				// looking up or creating the table.
				SMTableType type = "TABLE".equalsIgnoreCase(rs.getString("TYPE")) ? SMTableType.TABLE : "VIEW".equalsIgnoreCase(rs
						.getString("TYPE")) ? SMTableType.VIEW : SMTableType.SYNONYM;
				table = schema.getTable(referenceId, type);
				if (table == null) {
					table = new SMTable(currentTableName);
					table.setReferenceId(rs.getString("TABLE_REF_ID"));
					table.setTableType(type);
					schema.addTable(table.getReferenceId(), table);
				}
				table.setSTMId(rs.getInt("STM_ID"));
				// Here the type is set again with valueOf, which needs an exact constant name and
				// fails on null or on values the lookup above mapped to SYNONYM.
				table.setTableType(SMTableType.valueOf(rs.getString("TYPE")));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("TAB_STATUS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("TAB_USED_IN_GAP")));

				String currentColumnName = rs.getString("COLUMN_NAME");
				String columnRefId = rs.getString("COLUMN_REF_ID");
				// Columns are looked up by reference id but the null check is on the name, so a
				// row with a name and a null reference id is still processed.
				if (currentColumnName != null) {
					column = table.getColumn(columnRefId);
					if (column == null) {
						column = new SMColumn(currentColumnName);
						column.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
						table.addColumnByReferenceId(column);
					}
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());
					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setColumnDatatype(rs.getString("COL_DATATYPE"));
					column.setColumnLength(rs.getString("COL_LENGTH"));
					column.setColumnPrecision(rs.getString("COL_PRECISION"));
					column.setColumnScale(rs.getString("COL_SCALE"));
					column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					column.setColumnDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("COL_USED_IN_GAP")));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));
					calDBDate.setTime(dbdateParser.parse(rs.getString("CREATED_DATETIME")));
					calModDBDate.setTime(dbdateParser.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					column.setStatus(rs.getString("COL_STATUS"));
					column.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
					column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(rs.getString("USER_DEFINATION1"));
					column.setUserDefined2(rs.getString("USER_DEFINATION2"));
					column.setUserDefined3(rs.getString("USER_DEFINATION3"));
					column.setUserDefined4(rs.getString("USER_DEFINATION4"));
					column.setUserDefined5(rs.getString("USER_DEFINATION5"));
					column.setUserDefined6(rs.getString("USER_DEFINATION6"));
					column.setUserDefined7(rs.getString("USER_DEFINATION7"));
					column.setUserDefined8(rs.getString("USER_DEFINATION8"));
					column.setUserDefined9(rs.getString("USER_DEFINATION9"));
					column.setUserDefined10(rs.getString("USER_DEFINATION10"));
					column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), calDBDate.getTime(), rs.getString("LAST_MODIFIED_BY"),
							calModDBDate.getTime()));
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured in fillMetadataWithReferenceId method",e );
		}

		finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		   return environment;
	}

}
