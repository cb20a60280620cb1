/*
 * Copies a system manager environment field by field into the database model.
 * convertToDbEnvironment builds the environment and its system first, then walks each schema,
 * table and column, handing every table and column to toTable or toColumn along with the audit
 * history it should carry. toTable and toColumn copy the properties one to one and stamp the audit
 * fields, and toCalendar turns each audit date into a Calendar. The class keeps no fields, so one
 * instance can convert any number of environments, each call building a new object tree.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;

import java.util.Calendar;
import java.util.Date;

/**
 * Turns a system manager environment (as read from an import file or built through the API) into
 * the database model the metadata loader saves: its schemas, tables and columns with their
 * properties. With ownAudit set, every table and column keeps the audit history it carries;
 * otherwise they all take the environment's audit history.
 */
public class EnvironmentMapper {

	/**
	 * The environment's name, id, database type and system are set before the schemas are checked,
	 * so even an environment without schemas comes back with these filled in.
	 */
	public DBEnvironment convertToDbEnvironment(SMEnvironment environment, boolean ownAudit) {
		DBEnvironment dbEnvironment = new DBEnvironment();
		dbEnvironment.setEnvironmentName(environment.getSystemEnvironmentName());
		dbEnvironment.setEnvironmentId(environment.getEnvironmentId());
		dbEnvironment.setDatabseType(environment.getDatabaseType());
		DBSystem system = new DBSystem();
		system.setSystemId(environment.getSystemId());
		system.setSystemName(environment.getSystemName());
		dbEnvironment.setSystem(system);
		AuditHistory environmentAudit = environment.getAuditHistory();
		// When there are no schemas, the result holds the environment and its system but no
		// schemas, tables or columns.
		if (environment.getSchemas() == null) {
			return dbEnvironment;
		}
		for (SMSchema smSchema : environment.getSchemas()) {
			DBSchema schema = new DBSchema();
			schema.setSchemaName(smSchema.getSchemaName());
			dbEnvironment.addSchema(schema);
			for (SMTable smTable : smSchema.getAllTables()) {
				// With ownAudit true, a table whose own audit history is null gets no created or
				// modified fields, even if the environment has an audit history, because toTable
				// skips the audit step when it is given null.
				DBTable table = toTable(smTable, smSchema.getSchemaName(), ownAudit ? smTable.getAuditHistory() : environmentAudit);
				if (smTable.getColumns() != null) {
					for (SMColumn smColumn : smTable.getColumns()) {
						DBColumn column = toColumn(smColumn, ownAudit ? smColumn.getAuditHistory() : environmentAudit);
						// Each column is linked back to its table and added to it before the table
						// is added to its schema.
						column.setTable(table);
						table.addColumn(column);
					}
				}
				schema.addTable(table);
			}
		}
		return dbEnvironment;
	}

	private static DBTable toTable(SMTable smTable, String schemaName, AuditHistory audit) {
		DBTable table = new DBTable(smTable.getTableName());
		table.setSchemaName(schemaName);
		table.setSTMId(smTable.getTableId());
		// The table type is matched by constant name: valueOf throws IllegalArgumentException when
		// DBTable.TableType has no constant with the same name. A null type leaves the table's
		// type unset.
		if (smTable.getTableType() != null) {
			table.setTableType(DBTable.TableType.valueOf(smTable.getTableType().name()));
		}
		table.setTableDefinition(smTable.getTableDefinition());
		table.setTableComments(smTable.getTableComments());
		table.setLogicalTableName(smTable.getLogicalTableName());
		table.setActualTableName(smTable.getActualTableName());
		table.setPhysicalTableName(smTable.getPhysicalTableName());
		table.setDeclarationPath(smTable.getDeclarationPath());
		table.setReferenceId(smTable.getTableReferenceId());
		table.setValid(smTable.isValid());
		table.setRootTable(smTable.isRootTable());
		table.setTotalRowsCount(smTable.getTotalRowsCount());
		table.setFileType(smTable.getFileType());
		table.setFileLocation(smTable.getFileLocation());
		table.setTableClass(smTable.getTableClass());
		table.setTableAlias(smTable.getTableAlias());
		table.setMetadataSource(smTable.getMetadataSource());
		table.setExpandedLogicalName(smTable.getExpandedLogicalName());
		// The boolean gap-analysis flag is stored as a string, so true becomes "Y" and false
		// becomes "N".
		table.setUsedInGapAnalysis(smTable.isUsedInGapAnalysis() ? "Y" : "N");
		table.setSdiFlag(smTable.isSdiFlag());
		table.setSdiClassificationId(smTable.getSdiClassificationId());
		table.setSdiDescription(smTable.getSdiDescription());
		table.setDataProfileScoreId(smTable.getDataProfileScoreId());
		table.setDqToolProfileId(smTable.getDqToolProfileId());
		table.setBusinessEntityType(smTable.getBusinessEntityType());
		table.setUserDefined1(smTable.getUserDefined1());
		table.setUserDefined2(smTable.getUserDefined2());
		table.setUserDefined3(smTable.getUserDefined3());
		table.setUserDefined4(smTable.getUserDefined4());
		table.setUserDefined5(smTable.getUserDefined5());
		table.setUserDefined6(smTable.getUserDefined6());
		table.setUserDefined7(smTable.getUserDefined7());
		table.setUserDefined8(smTable.getUserDefined8());
		table.setUserDefined9(smTable.getUserDefined9());
		table.setUserDefined10(smTable.getUserDefined10());
		// With no audit history, the creator, the last modifier and both timestamps stay unset on
		// the table.
		if (audit != null) {
			table.setCreatedBy(audit.getCreatedBy());
			// Both dates go through toCalendar, so an audit history without a created or modified
			// date leaves that timestamp null rather than failing.
			table.setCreatedDateTime(toCalendar(audit.getCreatedDate(true)));
			table.setLastModifiedBy(audit.getLastModifiedBy());
			table.setLastModifiedDateTime(toCalendar(audit.getLastModifiedDate(true)));
		}
		return table;
	}

	/**
	 * Mirrors toTable for columns, including the same null handling for the audit history, though
	 * the timestamp setters are spelled with a lowercase "time".
	 */
	private static DBColumn toColumn(SMColumn smColumn, AuditHistory audit) {
		DBColumn column = new DBColumn(smColumn.getColumnName());
		column.setSTCMId(smColumn.getSTCMId());
		column.setDatatype(smColumn.getColumnDatatype());
		column.setLength(smColumn.getColumnLength());
		column.setPrecision(smColumn.getColumnPrecision());
		column.setScale(smColumn.getColumnScale());
		column.setStorageType(smColumn.getStorageType());
		column.setDBDefaultValue(smColumn.getColumnDBDefaultValue());
		column.setETLDefaultValue(smColumn.getColumnETLDefaultValue());
		column.setIdentityFlag(smColumn.isColumnIdentityFlag());
		column.setDefinition(smColumn.getColumnDefinition());
		column.setNullableFlag(smColumn.isColumnNullableFlag());
		column.setMinimumValue(smColumn.getMinimumValue());
		column.setMaximumValue(smColumn.getMaximumValue());
		column.setPercentNullValue(smColumn.getPercentNullValue());
		column.setPrimaryKeyFlag(smColumn.isPrimaryKeyFlag());
		column.setNaturalKeyFlag(smColumn.isNaturalKeyFlag());
		column.setForeignKeyFlag(smColumn.isForeignKeyFlag());
		column.setForeignKeyTableName(smColumn.getForeignKeyTableName());
		column.setForeignKeyColumnName(smColumn.getForeignKeyColumnName());
		column.setDataDomain(smColumn.getColumnDataDomain());
		column.setLogicalColumnName(smColumn.getLogicalColumnName());
		column.setPhysicalColumnName(smColumn.getPhysicalColumnName());
		column.setSdiFlag(smColumn.isSDIFlag());
		column.setSdiDescription(smColumn.getSDIDescription());
		column.setValid(smColumn.isValid());
		column.setInsertOrder(smColumn.getInsertOrder());
		column.setColumnComments(smColumn.getColumnComments());
		column.setColumnAlias(smColumn.getColumnAlias());
		column.setColumnClass(smColumn.getColumnClass());
		// Like the gap-analysis flag, the business key flag is turned into "Y" or "N"; the other
		// column flags are passed on as booleans.
		column.setBusinessKeyFlag(smColumn.isBusinessKeyFlag() ? "Y" : "N");
		column.setFileStartingPosition(smColumn.getFileStartingPosition());
		column.setReferenceId(smColumn.getColumnReferenceId());
		column.setMetadataSource(smColumn.getMetadataSource());
		column.setExpandedLogicalName(smColumn.getExpandedLogicalName());
		column.setDeclarationPath(smColumn.getDeclarationPath());
		column.setUsedInGapAnalysis(smColumn.isUsedInGapAnalysis() ? "Y" : "N");
		column.setUserDefined1(smColumn.getUserDefined1());
		column.setUserDefined2(smColumn.getUserDefined2());
		column.setUserDefined3(smColumn.getUserDefined3());
		column.setUserDefined4(smColumn.getUserDefined4());
		column.setUserDefined5(smColumn.getUserDefined5());
		column.setUserDefined6(smColumn.getUserDefined6());
		column.setUserDefined7(smColumn.getUserDefined7());
		column.setUserDefined8(smColumn.getUserDefined8());
		column.setUserDefined9(smColumn.getUserDefined9());
		column.setUserDefined10(smColumn.getUserDefined10());
		// A column with no audit history keeps its creator, modifier and timestamps unset, as in
		// toTable.
		if (audit != null) {
			column.setCreatedBy(audit.getCreatedBy());
			column.setCreatedDatetime(toCalendar(audit.getCreatedDate(true)));
			column.setLastModifiedBy(audit.getLastModifiedBy());
			column.setLastModifiedDatetime(toCalendar(audit.getLastModifiedDate(true)));
		}
		return column;
	}

	/**
	 * A null date gives a null Calendar. Otherwise the result uses the default time zone and
	 * locale of Calendar.getInstance, set to the same instant as the date, and each call returns a
	 * new Calendar.
	 */
	private static Calendar toCalendar(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
}
