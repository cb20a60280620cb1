package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMColumn.SMColumnType;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMEnvironment.DatabaseType;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.sm.SMTable.SMTableType;
import com.ads.api.util.SystemManagerUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao {

	private static final Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class.getName());

	private CommonDao commonDao = new CommonDao();
	private UserDetails userDetails;
	private boolean initialized = false;
	
	/**
	 * Fills the given environment in place with schemas, tables and columns for one system and
	 * environment name, then returns that same object. A negative currentPage or a pageSize of
	 * zero or less loads all rows without paging. Otherwise both values are bound as query
	 * parameters 3 and 4.
	 */
	public final SMEnvironment fillMetadata(final int systemId, final String environmentName, final SMEnvironment environment, final int currentPage,
			final int pageSize) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Calendar createdDateTime = Calendar.getInstance();
		Calendar lastModDateTime = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				DateFormatUtil.getDefaultDBDateformat(), Locale.ENGLISH);

		try {
			connection = ADSConnectionPool.getConnection();

			
			if (currentPage < 0 || pageSize <= 0)
			{
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.valid");
				preparedStatement.setInt(1, systemId);
				preparedStatement.setString(2, environmentName);
			}
			else
			{
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.pagedvalid");
				preparedStatement.setInt(1, systemId);
				preparedStatement.setString(2, environmentName);
				preparedStatement.setInt(3, currentPage);
				preparedStatement.setInt(4, pageSize);
			}
			resultSet = preparedStatement.executeQuery();
			SMTable table;
			SMSchema schema;
			SMColumn column;
			String schemaName;
			SMTableType smTableType;
			while (resultSet.next()) {
				environment.setEnvironmentType(DatabaseType.getDatabaseType(resultSet
						.getString("DATABASE_TYPE")));
				String tableName = resultSet.getString("TABLE_NAME");
				String declarationPath = resultSet.getString("TABLE_DECLARATION_PATH");
				schemaName = SMTable.parseSchemaName(tableName);
				// Rows are flat table-column joins, so a schema is created only on its first row
				// and reused for every later row naming it.
				if ((schema = environment.getSchema(schemaName)) == null) {
					schema = new SMSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}
				// Any TYPE other than TABLE or VIEW, including null, is treated as a synonym.
				smTableType = ("TABLE".equalsIgnoreCase(resultSet.getString("TYPE")) ? SMTableType.TABLE
						: ("VIEW".equalsIgnoreCase(resultSet.getString("TYPE")) ? SMTableType.VIEW
								: SMTableType.SYNONYM));
				// Tables are keyed by declaration path plus table type, so two rows with the same
				// name but different paths become separate tables. Every row for a table
				// overwrites its table fields again; only the last row's values stay.
				if ((table = schema.getTable(declarationPath, smTableType)) == null) {
					table = new SMTable(tableName);
					table.setTableType(smTableType);
					table.setDeclarationPath(declarationPath);
					schema.addTable(table);
				}
				table.setSTMId(resultSet.getInt("STM_ID"));
				// This repeats the type mapping, so a table found by lookup keeps the type it was
				// matched under.
				table
						.setTableType("TABLE".equalsIgnoreCase(resultSet
								.getString("TYPE")) ? SMTableType.TABLE
								: ("VIEW".equalsIgnoreCase(resultSet
										.getString("TYPE")) ? SMTableType.VIEW
										: SMTableType.SYNONYM));
				table.setActualTableName(resultSet
						.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(resultSet.getString("TABLE_COMMENTS"));
				table.setTableClass(resultSet.getString("TABLE_CLASS"));
				table.setTableDefinition(resultSet.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(resultSet
						.getString("TABLE_VALID")));
				table.setLogicalTableName(resultSet
						.getString("LOGICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(resultSet
						.getString("ROOT_TABLE")));
				table.setTableAlias(resultSet.getString("TABLE_ALIAS"));
				table.setStatus(resultSet.getString("TAB_STATUS"));
				table.setFileType(resultSet.getString("FILE_TYPE"));
				table.setTotalRowsCount(resultSet.getInt("NUMBER_ROWS"));
				table
						.setMetadataSource(resultSet
								.getString("TABLE_METADATA_SOURCE"));
				table.setUserDefined1(resultSet.getString("USER_DEFINED1"));
				table.setUserDefined2(resultSet.getString("USER_DEFINED2"));
				table.setUserDefined3(resultSet.getString("USER_DEFINED3"));
				table.setUserDefined4(resultSet.getString("USER_DEFINED4"));
				table.setUserDefined5(resultSet.getString("USER_DEFINED5"));
				table.setUserDefined6(resultSet.getString("USER_DEFINED6"));
				table.setUserDefined7(resultSet.getString("USER_DEFINED7"));
				table.setUserDefined8(resultSet.getString("USER_DEFINED8"));
				table.setUserDefined9(resultSet.getString("USER_DEFINED9"));
				table.setUserDefined10(resultSet.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(resultSet
						.getString("TAB_USED_IN_GAP")));
				// Both dates are parsed with the pattern from DateFormatUtil. A null or unparsable
				// value throws, which ends the whole loop through the catch below, leaving the
				// environment only partly filled.
				createdDateTime.setTime(simpleDateFormat.parse(resultSet
						.getString("TAB_CREATED_DATETIME")));
				lastModDateTime.setTime(simpleDateFormat.parse(resultSet
						.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				// AuditHistory gets the Date objects from the two reused Calendars.
				// Calendar.getTime returns a new Date on each call, so later rows do not change
				// dates already stored.
				table.setAuditHistory(new AuditHistory(resultSet
						.getString("TAB_CREATED_BY"), createdDateTime.getTime(),
						resultSet.getString("TAB_LAST_MODIFIED_BY"),
						lastModDateTime.getTime()));
				table.setDataQualityScore(resultSet.getFloat("TABLE_DQTOOL_SCORE"));
				table.setImpactScore(resultSet.getFloat("TABLE_IMPACT_SCORE"));
		
				// The SDI lookup and the user context are set for every row, not once per table.
				// The token is a fresh 9-character random string for each row, passed with
				// userDetails to PermissionChecker.
				new SdiAssociationDao();
				List sdiAssignments = SdiAssociationDao.getAssociations(table.getTableId(),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),null,false);
				final String tokenId = ApplicationUtil.generateRandomString(9);
				PermissionChecker.setUserContext(tokenId, userDetails);
				// The constructed service is not kept; only the static toSdiClassifications is
				// used afterward.
				new SystemManagerService(new SystemManagerUtil(tokenId));
				table.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiAssignments));
		
				String columnName = resultSet.getString("COLUMN_NAME");
				// A null COLUMN_NAME means the table row has no columns (outer join), so only the
				// table is recorded.
				if (columnName != null) {
					// Columns are matched by name within the table, so repeated rows for one
					// column update the same object.
					if ((column = table.getColumn(columnName)) == null) {
						column = new SMColumn(columnName);
						table.addColumn(column);
					}
					// SDI_CLASS_ID "0" means no classification, so both the id and the description
					// are left as they were on the column instead of being overwritten.
					if(!"0".equals(resultSet.getString("SDI_CLASS_ID"))) {
					column.setSdiClassificationId(resultSet.getString("SDI_CLASS_ID"));
					column.setSDIDescription(resultSet.getString("SDI_DESCRIPTION"));
					}
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());
					String columnType = resultSet.getString("COL_TYPE");
					// A null COL_TYPE defaults to ENTITY_ATTRIBUTE. Any other value must match an
					// SMColumnType constant exactly, or valueOf throws and the load stops.
					column
							.setColumnType(columnType == null ? SMColumnType.ENTITY_ATTRIBUTE
									: SMColumnType.valueOf(columnType));
					column.setSTCMId(resultSet.getInt("STCM_ID"));
					column.setColumnAlias(resultSet.getString("COLUMN_ALIAS"));
					column.setStorageType(resultSet.getString("STORAGE_TYPE"));
					column.setColumnClass(resultSet.getString("COLUMN_CLASS"));
					column.setColumnDatatype(resultSet.getString("COL_DATATYPE"));
					column.setColumnLength(resultSet.getString("COL_LENGTH"));
					column.setColumnPrecision(resultSet.getString("COL_PRECISION"));
					column.setColumnScale(resultSet.getString("COL_SCALE"));
					column.setColumnDataDomain(resultSet
							.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(resultSet
							.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(resultSet
							.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(resultSet
							.getString("COL_ETL_DEFAULT_VALUE"));
					column.setColumnDefinition(resultSet.getString("COL_DEF"));
					column.setMinimumValue(resultSet.getString("MIN_VALUE"));
					column.setMaximumValue(resultSet.getString("MAX_VALUE"));
					column.setPercentNullValue(resultSet
							.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(resultSet
							.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COL_USED_IN_GAP")));
					column
							.setForeignKeyTableName(resultSet
									.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(resultSet
							.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(resultSet
							.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COLUMN_VALID")));
					column.setInsertOrder(resultSet.getInt("INSERT_ORDER"));
					createdDateTime.setTime(simpleDateFormat.parse(resultSet
							.getString("CREATED_DATETIME")));
					lastModDateTime.setTime(simpleDateFormat.parse(resultSet
							.getString("LAST_MODIFIED_DATE_TIME")));
					column.setStatus(resultSet.getString("COL_STATUS"));
					column.setMetadataSource(resultSet.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(resultSet.getString("USER_DEFINATION1"));
					column.setUserDefined2(resultSet.getString("USER_DEFINATION2"));
					column.setUserDefined3(resultSet.getString("USER_DEFINATION3"));
					column.setUserDefined4(resultSet.getString("USER_DEFINATION4"));
					column.setUserDefined5(resultSet.getString("USER_DEFINATION5"));
					column.setUserDefined6(resultSet.getString("USER_DEFINATION6"));
					column.setUserDefined7(resultSet.getString("USER_DEFINATION7"));
					column.setUserDefined8(resultSet.getString("USER_DEFINATION8"));
					column.setUserDefined9(resultSet.getString("USER_DEFINATION9"));
					column.setUserDefined10(resultSet.getString("USER_DEFINATION10"));
					column.setDeclarationPath(resultSet.getString("COLUMN_DECLARATION_PATH"));
					column.setDataQualityScore(resultSet.getFloat("COLUMN_DQTOOL_SCORE"));
					column.setImpactScore(resultSet.getFloat("COLUMN_IMPACT_SCORE"));
					column.setDriftAlert(resultSet.getString("COLUMN_DRIFT_ALERT"));
					// This uses the table id with the column object type; the column's own id is
					// not passed.
					List sdiAssignmentsColumn = SdiAssociationDao.getAssociations(table.getTableId(),Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),null,false);
					column.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiAssignmentsColumn));
					column.setAuditHistory(new AuditHistory(resultSet
							.getString("CREATED_BY"), createdDateTime.getTime(),
							resultSet.getString("LAST_MODIFIED_BY"),
							lastModDateTime.getTime()));
		
					
				}
			}

			// Workflow status is filled only after every row has been read. It is skipped when any
			// row fails, since the exception jumps to the catch.
			fillWorkflowStatus(environment.getEnvironmentId(), environment);
		} catch (Exception e) {
			logger.error("Exception Occured in fillMetadata method", e);
		} finally {
			// Runs on both success and failure, so the pooled connection is always returned.
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return environment;
	}

	/**
	 * Same loading as fillMetadata, but tables and columns are keyed by their reference ids
	 * instead of declaration path and name. There is no paging.
	 */
	public final SMEnvironment fillMetadataWithReferenceId(final int systemId, 
			final String environmentName,
			final SMEnvironment environment) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Calendar createdDateTime = Calendar.getInstance();
		Calendar lastModDateTime = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				DateFormatUtil.getDefaultDBDateformat(), Locale.ENGLISH);

		try {
			connection = ADSConnectionPool.getConnection();

				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceid");
				preparedStatement.setInt(1, systemId);
				preparedStatement.setString(2, environmentName);

			resultSet = preparedStatement.executeQuery();
			SMTable table;
			SMSchema schema;
			SMColumn column;
			String schemaName;
			SMTableType smTableType;
			while (resultSet.next()) {
				environment.setEnvironmentType(DatabaseType.getDatabaseType(resultSet
						.getString("DATABASE_TYPE")));
				String tableName = resultSet.getString("TABLE_NAME");
				
				schemaName = SMTable.parseSchemaName(tableName);
				if ((schema = environment.getSchema(schemaName)) == null) {
					schema = new SMSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}
				String tableReferenceId = resultSet.getString("TABLE_REF_ID");
				smTableType = ("TABLE".equalsIgnoreCase(resultSet.getString("TYPE")) ? SMTableType.TABLE
						: ("VIEW".equalsIgnoreCase(resultSet.getString("TYPE")) ? SMTableType.VIEW
								: SMTableType.SYNONYM));
				// Tables are matched by TABLE_REF_ID plus type and stored under that reference id.
				if ((table = schema.getTable(tableReferenceId, smTableType)) == null) {
					table = new SMTable(tableName);
					table.setReferenceId(resultSet.getString("TABLE_REF_ID"));
					table.setTableType(smTableType);
					schema.addTable(table.getReferenceId(), table);
				}
				table.setSTMId(resultSet.getInt("STM_ID"));
				// In this method the table id is taken from STM_ID, so the SDI lookups below use
				// that id.
				table.setTableId(resultSet.getInt("STM_ID"));
				// Unlike the lookup above, TYPE must match a constant exactly here. A null or
				// differently cased value throws and aborts the rest of the load.
				table.setTableType(SMTableType.valueOf(resultSet.getString("TYPE")));
				table.setActualTableName(resultSet
						.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(resultSet.getString("TABLE_COMMENTS"));
				table.setTableClass(resultSet.getString("TABLE_CLASS"));
				table.setTableDefinition(resultSet.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(resultSet
						.getString("TABLE_VALID")));
				table.setLogicalTableName(resultSet
						.getString("LOGICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(resultSet
						.getString("ROOT_TABLE")));
				table.setTableAlias(resultSet.getString("TABLE_ALIAS"));
				table.setStatus(resultSet.getString("TAB_STATUS"));
				table.setFileType(resultSet.getString("FILE_TYPE"));
				table.setTotalRowsCount(resultSet.getInt("NUMBER_ROWS"));
				table
						.setMetadataSource(resultSet
								.getString("TABLE_METADATA_SOURCE"));
				table.setUserDefined1(resultSet.getString("USER_DEFINED1"));
				table.setUserDefined2(resultSet.getString("USER_DEFINED2"));
				table.setUserDefined3(resultSet.getString("USER_DEFINED3"));
				table.setUserDefined4(resultSet.getString("USER_DEFINED4"));
				table.setUserDefined5(resultSet.getString("USER_DEFINED5"));
				table.setUserDefined6(resultSet.getString("USER_DEFINED6"));
				table.setUserDefined7(resultSet.getString("USER_DEFINED7"));
				table.setUserDefined8(resultSet.getString("USER_DEFINED8"));
				table.setUserDefined9(resultSet.getString("USER_DEFINED9"));
				table.setUserDefined10(resultSet.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(resultSet
						.getString("TAB_USED_IN_GAP")));
				table.setDataQualityScore(resultSet.getFloat("TABLE_DQTOOL_SCORE"));
				table.setImpactScore(resultSet.getFloat("TABLE_IMPACT_SCORE"));
				
		
				
				new SdiAssociationDao();
				List sdiAssignments = SdiAssociationDao.getAssociations(table.getTableId(),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),null,false);
				final String tokenId = ApplicationUtil.generateRandomString(9);
				PermissionChecker.setUserContext(tokenId, userDetails);
				new SystemManagerService(new SystemManagerUtil(tokenId));
				table.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiAssignments));
		
				
				String columnName = resultSet.getString("COLUMN_NAME");
				String columnReferenceId = resultSet.getString("COLUMN_REF_ID");
				if (columnName != null) {
					// Columns are matched by COLUMN_REF_ID here and added by reference id, so a
					// column name shared by two reference ids gives two columns.
					if ((column = table.getColumn(columnReferenceId)) == null) {
						column = new SMColumn(columnName);
						column.setColumnReferenceId(resultSet.getString("COLUMN_REF_ID"));
						table.addColumnByReferenceId(column);
					}
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());
					String columnType = resultSet.getString("COL_TYPE");
					column
							.setColumnType(columnType == null ? SMColumnType.ENTITY_ATTRIBUTE
									: SMColumnType.valueOf(columnType));
					column.setSTCMId(resultSet.getInt("STCM_ID"));
					column.setColumnId(resultSet.getInt("STCM_ID"));
					column.setColumnAlias(resultSet.getString("COLUMN_ALIAS"));
					column.setStorageType(resultSet.getString("STORAGE_TYPE"));
					column.setColumnClass(resultSet.getString("COLUMN_CLASS"));
					column.setColumnDatatype(resultSet.getString("COL_DATATYPE"));
					column.setColumnLength(resultSet.getString("COL_LENGTH"));
					column.setColumnPrecision(resultSet.getString("COL_PRECISION"));
					column.setColumnScale(resultSet.getString("COL_SCALE"));
					column.setSDIDescription(resultSet.getString("SDI_DESCRIPTION"));
					column.setColumnDataDomain(resultSet
							.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(resultSet
							.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(resultSet
							.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(resultSet
							.getString("COL_ETL_DEFAULT_VALUE"));
					column.setColumnDefinition(resultSet.getString("COL_DEF"));
					column.setMinimumValue(resultSet.getString("MIN_VALUE"));
					column.setMaximumValue(resultSet.getString("MAX_VALUE"));
					column.setPercentNullValue(resultSet
							.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(resultSet
							.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COL_USED_IN_GAP")));
					column
							.setForeignKeyTableName(resultSet
									.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(resultSet
							.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(resultSet
							.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(resultSet
							.getString("COLUMN_VALID")));
					column.setInsertOrder(resultSet.getInt("INSERT_ORDER"));
					// A null or unparsable date ends the load in the catch below, as in
					// fillMetadata.
					createdDateTime.setTime(simpleDateFormat.parse(resultSet
							.getString("CREATED_DATETIME")));
					lastModDateTime.setTime(simpleDateFormat.parse(resultSet
							.getString("LAST_MODIFIED_DATE_TIME")));
					column.setStatus(resultSet.getString("COL_STATUS"));
					// SDI_CLASS_ID is copied as is here, including "0", unlike in fillMetadata.
					column.setSdiClassificationId(resultSet.getString("SDI_CLASS_ID"));
					column.setMetadataSource(resultSet.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(resultSet.getString("USER_DEFINATION1"));
					column.setUserDefined2(resultSet.getString("USER_DEFINATION2"));
					column.setUserDefined3(resultSet.getString("USER_DEFINATION3"));
					column.setUserDefined4(resultSet.getString("USER_DEFINATION4"));
					column.setUserDefined5(resultSet.getString("USER_DEFINATION5"));
					column.setUserDefined6(resultSet.getString("USER_DEFINATION6"));
					column.setUserDefined7(resultSet.getString("USER_DEFINATION7"));
					column.setUserDefined8(resultSet.getString("USER_DEFINATION8"));
					column.setUserDefined9(resultSet.getString("USER_DEFINATION9"));
					column.setUserDefined10(resultSet.getString("USER_DEFINATION10"));
					column.setAuditHistory(new AuditHistory(resultSet
							.getString("CREATED_BY"), createdDateTime.getTime(),
							resultSet.getString("LAST_MODIFIED_BY"),
							lastModDateTime.getTime()));
					column.setDataQualityScore(resultSet.getFloat("COLUMN_DQTOOL_SCORE"));
					column.setImpactScore(resultSet.getFloat("COLUMN_IMPACT_SCORE"));
					column.setDriftAlert(resultSet.getString("COLUMN_DRIFT_ALERT"));
					
					List sdiAssignmentsColumn = SdiAssociationDao.getAssociations(table.getTableId(),Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),null,false);
					column.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiAssignmentsColumn));
					
				}
			}

			// Reached only when every row loaded without an exception.
			fillWorkflowStatus(environment.getEnvironmentId(), environment);
		} catch (Exception e) {
			logger.error("Exception Occured in fillMetadataWithReferenceId method", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return environment;
	}

	
}
