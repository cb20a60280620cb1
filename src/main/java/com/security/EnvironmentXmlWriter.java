package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.raldaro.xml.XMLBase;
import com.raldaro.xml.sm.Environment;
import com.raldaro.xml.sm.Systems;
import com.raldaro.xml.sm.Tables;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes system manager environments and systems to their XML files (the sm XML beans, filled by
 * XmlMetadataMapper) and reads them back. A file that cannot be written throws
 * UncheckedIOException, so the export that called it reports the failure.
 */
public class EnvironmentXmlWriter {

	private static final Logger logger = LogManager.getLogger(EnvironmentXmlWriter.class);

	private EnvironmentXmlWriter() {
	}

	/**
	 * Writes the environment with its schemas' tables, their columns, extended properties,
	 * associations, valid values and indexes.
	 */
	public static void writeEnvironment(SMEnvironment environment, String filePath) {
		XmlMetadataMapper mapper = new XmlMetadataMapper();
		Environment sEnvironment = new Environment();
		mapper.writeEnvironment(environment, sEnvironment);
		// One Tables element takes the tables of every schema, in schema order.
		Tables tables = sEnvironment.addNewTables();
		for (SMSchema schema : environment.getSchemas()) {
			mapper.writeTables(schema.getTables(), tables);
		}
		write(sEnvironment, filePath);
	}

	/** Writes the systems (SMSystem objects) into one Systems document. */
	public static void writeSystems(Collection<?> systems, String filePath) {
		Systems sSystems = new Systems();
		for (Object system : systems) {
			// An element that is not an SMSystem throws ClassCastException.
			XmlMetadataMapper.writeSystem((SMSystem) system, sSystems.addNewSystem());
		}
		write(sSystems, filePath);
	}

	public static void exportToFile(SMEnvironment environment, String filePath) {
		writeEnvironment(environment, filePath);
	}

	public static void exportToFile(Collection<?> systems, String filePath) {
		writeSystems(systems, filePath);
	}

	/** The systems of a Systems document, with the audit history the file holds. */
	public static List<SMSystem> readSystems(String filePath) {
		return new ArrayList<>(new XmlMetadataMapper().readSystems(filePath));
	}

	public static Collection<SMSystem> importSystemFromFile(String filePath) {
		return readSystems(filePath);
	}

	/**
	 * The environment of an environment document with all its tables and columns.
	 *
	 * @param filePath the environment XML file
	 * @param isNotUserColumnsSetupAvailable true when no user column setup applies to the import:
	 *            the file's user-defined fields are read as they stand, and userColumnsList
	 *            receives a warning for each table without columns and each column without a
	 *            data type; false: userColumnsList names the user columns set up (UserDefined1 …
	 *            UserDefined10), and the file's other user-defined fields are left empty
	 * @param userColumnsList the user columns of the setup, or the list the warnings go to
	 * @param userId the importing user
	 * @param useAssetAudit true: the file's audit history is kept, the importing user and now
	 *            filling only what the file lacks; false: every object gets the importing user and now
	 * @return the environment read
	 */
	public static SMEnvironment readEnvironment(String filePath, boolean isNotUserColumnsSetupAvailable,
			List<String> userColumnsList, String userId, boolean useAssetAudit) {
		// One timestamp is shared, so every object read gets the same created and modified date.
		Date now = new Date();
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(userId);
		auditHistory.setCreatedDate(now);
		auditHistory.setLastModifiedBy(userId);
		auditHistory.setLastModifiedDate(now);
		XmlMetadataMapper mapper = new XmlMetadataMapper(auditHistory, useAssetAudit);
		// every object of the file: its objects listed first, then read whole under their selection ids
		List<String> selectedIds = new ArrayList<>();
		// First pass: objects only, no selection. A table in DefaultSchema is selected by its name
		// alone, such as "CUSTOMER". Any other table is selected by its parsed name followed by
		// its schema in parentheses.
		for (SMSchema schema : mapper.readEnvironment(filePath, true, null).getSchemas()) {
			for (com.ads.api.beans.sm.SMTable table : schema.getTables()) {
				selectedIds.add("DefaultSchema".equalsIgnoreCase(table.getSchemaName()) ? table.getTableName()
						: com.ads.api.beans.sm.SMTable.parseTableName(table.getTableName()) + " (" + table.getSchemaName() + ")");
			}
		}
		// Second pass: every listed table is read whole.
		SMEnvironment environment = mapper.readEnvironment(filePath, false, selectedIds);
		for (SMSchema schema : environment.getSchemas()) {
			for (SMTable table : schema.getTables()) {
				// Warnings are collected only when no user column setup applies. Otherwise the
				// list holds the setup's column names and must not change.
				if (isNotUserColumnsSetupAvailable && table.getColumns().isEmpty()) {
					userColumnsList.add("Table " + table.getTableName() + " has no columns");
				}
				keepUserColumns(table, isNotUserColumnsSetupAvailable, userColumnsList);
				for (SMColumn column : table.getColumns()) {
					if (isNotUserColumnsSetupAvailable && StringUtils.isBlank(column.getColumnDatatype())) {
						userColumnsList.add("Column " + table.getTableName() + "." + column.getColumnName() + " has no data type");
					}
					keepUserColumns(column, isNotUserColumnsSetupAvailable, userColumnsList);
				}
			}
		}
		return environment;
	}

	/** Without a setup all user-defined fields stay; with one, those not set up are emptied. */
	private static void keepUserColumns(Object bean, boolean isNotUserColumnsSetupAvailable, List<String> userColumns) {
		if (isNotUserColumnsSetupAvailable) {
			return;
		}
		// The names must match exactly, "UserDefined1" to "UserDefined10". For example, the list
		// ["UserDefined2"] empties userDefined1 and userDefined3 to userDefined10.
		for (int i = 1; i <= 10; i++) {
			if (!userColumns.contains("UserDefined" + i)) {
				try {
					PropertyUtils.setSimpleProperty(bean, "userDefined" + i, null);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public static SMEnvironment importEnvironmentFromFile(String filePath, boolean isNotUserColumnsSetupAvailable,
			List<String> userColumnsList, String userId, boolean useAssetAudit) {
		return readEnvironment(filePath, isNotUserColumnsSetupAvailable, userColumnsList, userId, useAssetAudit);
	}

	/**
	 * The environment of an environment document, audited as the importing user's, with the
	 * database type chosen for the import (the file's type is kept when none is given).
	 */
	public static SMEnvironment importEnvironmentFromFile(String filePath, boolean isNotUserColumnsSetupAvailable,
			List<String> userColumnsList, String userId, String databaseType) {
		// Passing false gives every object the importing user and the current time.
		SMEnvironment environment = readEnvironment(filePath, isNotUserColumnsSetupAvailable, userColumnsList, userId,
				false);
		// A blank type keeps the database type read from the file.
		if (databaseType != null && !databaseType.trim().isEmpty()) {
			environment.setDatabaseType(databaseType);
		}
		return environment;
	}

	private static void write(XMLBase bean, String filePath) {
		try (OutputStream output = Files.newOutputStream(Paths.get(FilenameUtils.normalize(filePath)))) {
			// The same encoding is given to the writer and the declaration, so the bytes match
			// what the document declares.
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");
			writer.writeStartDocument("UTF-8", "1.0");
			bean.toXML(true, 0, writer);
			writer.writeEndDocument();
			// Flushed before close. Closing an XMLStreamWriter does not close the stream;
			// try-with-resources does that.
			writer.flush();
			writer.close();
		} catch (XMLStreamException e) {
			logger.error("Could not write " + filePath, e);
			// Wrapped so stream errors reach the caller as UncheckedIOException, like I/O errors.
			throw new UncheckedIOException(new IOException(e.getMessage(), e));
		} catch (IOException e) {
			logger.error("Could not write " + filePath, e);
			throw new UncheckedIOException(e);
		}
	}
}
