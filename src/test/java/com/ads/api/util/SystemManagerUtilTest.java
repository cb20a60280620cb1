/*
 * Exercises SystemManagerUtil opened for Administrator after SystemEnvironmentHelperTest signs in.
 * Systems and environments come from that class's helpers, and table() adds tables and columns
 * through the API. Results are checked in several ways: through the API's own reads, through the
 * text answers that output() unwraps, through direct SQL in read(), and by comparing the name maps
 * that metadata() builds. All tests share the static util and one database, so each test uses its
 * own system and table names. Some tests reach past the util: MetaDataLoader directly, Apache POI
 * edits of a downloaded workbook, and a scan of a local PostgreSQL database.
 */
package com.ads.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMTable;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.util.SystemEnvironmentHelperTest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.security.DataManagerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The system manager API as a caller uses it once signed in: SystemManagerUtil for the signed-in user, on the
 * systems and environments a licence once let be created (SystemEnvironmentHelperTest writes them as they stand).
 */
class SystemManagerUtilTest {

	/**
	 * Opened once in signIn and shared by every test and helper, so tests must not close or
	 * replace it.
	 */
	private static SystemManagerUtil util;

	@BeforeAll
	static void signIn() throws Exception {
		SystemEnvironmentHelperTest.signIn();
		util = DataManagerService.openSession("Administrator");
	}

	/** A table with its columns added through the API; the table's id. */
	private static int table(int environmentId, String name, String... columns) {
		final SMTable table = new SMTable();
		table.setEnvironmentId(environmentId);
		table.setTableName(name);
		final RequestStatus added = util.createTable(table);
		assertTrue(added.isRequestSuccess(), added.getStatusMessage());
		// The new table's id comes back as text in the status; parseInt throws if the add answered
		// no number.
		final int tableId = Integer.parseInt(added.getId());
		for (String columnName : columns) {
			final SMColumn column = new SMColumn();
			column.setTableId(tableId);
			column.setColumnName(columnName);
			// Every column is made varchar; tests that need another type change it afterwards.
			column.setColumnDatatype("varchar");
			assertTrue(util.createColumn(column).isRequestSuccess());
		}
		return tableId;
	}

	private static JSONObject output(String text) {
		// The text answers wrap their result under "Output"; this is for answers holding one
		// object, while list answers are read with getJSONArray instead.
		return new JSONObject(text).getJSONObject("Output");
	}

	private static List<String> names(List<?> items, java.util.function.Function<Object, String> name) {
		// Names are sorted so comparisons do not depend on the order the API answers in.
		return items.stream().map(name).sorted().collect(Collectors.toList());
	}

	/** The value of a column of the row of a table with that id. */
	private static String read(String sql, int id) throws Exception {
		// The SQL must have exactly one int placeholder. The first column of the first row is
		// answered, and null comes back both for no row and for an SQL NULL.
		try (Connection c = ADSConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setInt(1, id);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** table name -> its column names, of the environment's valid tables. */
	private static TreeMap<String, List<String>> metadata(int environmentId) {
		// A TreeMap orders the tables by name, so maps of two environments compare equal whatever
		// order their tables were added in.
		final TreeMap<String, List<String>> tables = new TreeMap<>();
		for (SMTable table : util.getEnvironmentTables(environmentId)) {
			tables.put(table.getTableName(), names(util.getColumns(table.getTableId()), c -> ((SMColumn) c).getColumnName()));
		}
		return tables;
	}

	@Test
	void documentsOfASystemAndAnEnvironmentAreAddedListedReadUpdatedAndDeleted() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Doc System");
		final int env = SystemEnvironmentHelperTest.environment(sys, "SMD Doc System", "DEV");
		// The same document steps run once against a system id and once against an environment id.
		for (Node.NodeType type : List.of(Node.NodeType.SM_SYSTEM, Node.NodeType.SM_ENVIRONMENT)) {
			final int node = type == Node.NodeType.SM_SYSTEM ? sys : env;
			for (String name : List.of("Design", "Runbook")) {
				final Document document = new Document();
				document.setDocumentName(name);
				document.setDocumentType("Specification");
				document.setDocumentOwner("Ops");
				document.setDocumentLink("wiki.example.org/" + name);
				document.setDocumentIntendedPurpose("Reference");
				final RequestStatus added = util.addDocument(node, type, document);
				assertTrue(added.isRequestSuccess(), type + ": " + added.getStatusMessage());
			}
			final Document twice = new Document();
			twice.setDocumentName("Design");
			// A second "Design" on the same node must be refused, even with its other fields
			// empty.
			assertFalse(util.addDocument(node, type, twice).isRequestSuccess(), type.name());
			final List<Document> listed = documents(type, node);
			assertEquals(List.of("Design", "Runbook"), names(listed, d -> ((Document) d).getDocumentName()), type.name());
			// get() throws if "Design" is missing, which would fail the test before the read.
			final int designId = listed.stream().filter(d -> "Design".equals(d.getDocumentName())).findFirst().get().getDocumentId();
			final Document design = util.getDocument(type, designId);
			assertEquals("Ops", design.getDocumentOwner());
			design.setDocumentOwner("Architecture");
			assertTrue(util.updateDocument(type, design).isRequestSuccess(), type.name());
			// The text form takes the node type's name and answers the document under "Output".
			assertEquals("Architecture", output(util.getDocumentAs(type.name(), designId, "json")).getString("documentOwner"));
			assertTrue(util.deleteDocument(type, designId).isRequestSuccess(), type.name());
			// Deleting the design leaves only "Runbook" on that node.
			assertEquals(1, documents(type, node).size());
			// Clears every remaining document of the node at once.
			final RequestStatus deleted = util.deleteDocuments(node, type);
			assertTrue(deleted.isRequestSuccess(), type + ": " + deleted.getStatusMessage());
			assertEquals(0, documents(type, node).size());
		}
		final Document blank = new Document();
		assertEquals("Document name is mandatory", util.addDocument(sys, Node.NodeType.SM_SYSTEM, blank).getStatusMessage());
		// Node types come as strings in the text forms, so an unknown one is answered with a
		// message, not an exception.
		assertTrue(util.addDocumentAs(sys, "SM_THING", "{\"documentName\":\"X\"}", "json").contains("Unknown node type"));
		blank.setDocumentName("Lost");
		// 987654 is used across these tests as an id that no row has.
		assertEquals("System not found: 987654", util.addDocument(987654, Node.NodeType.SM_SYSTEM, blank).getStatusMessage());
	}

	@Test
	void anEnvironmentDocumentIsAddedWithoutOwnerOrPurpose() throws Exception {
		final int env = SystemEnvironmentHelperTest.environment(SystemEnvironmentHelperTest.system("SMD Doc Owner"), "SMD Doc Owner", "DEV");
		final Document document = new Document();
		document.setDocumentName("Notes");
		document.setDocumentType("Specification");
		document.setDocumentLink("wiki.example.org/Notes");
		// Neither owner nor intended purpose is set; the add must still succeed for an
		// environment.
		final RequestStatus added = util.addDocument(env, Node.NodeType.SM_ENVIRONMENT, document);
		assertTrue(added.isRequestSuccess(), added.getStatusMessage());
	}

	private static List<Document> documents(Node.NodeType type, int node) {
		return type == Node.NodeType.SM_SYSTEM ? util.getSystemDocuments(node) : util.getEnvironmentDocuments(node);
	}

	@Test
	void indexesOfATableAreAddedAndReadAsJsonAndXml() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Index System");
		final int env = SystemEnvironmentHelperTest.environment(sys, "SMD Index System", "DEV");
		final int orders = table(env, "SMD_IDX_ORDERS", "ORDER_ID", "CUSTOMER_ID");
		final int orderId = util.getColumnId(orders, "ORDER_ID");
		final int customerId = util.getColumnId(orders, "CUSTOMER_ID");
		// A JSON array of two indexes on the same table, a primary key on ORDER_ID and an index on
		// CUSTOMER_ID, each with one column at ordinal position 1, referenced by column id.
		final String added = util.addIndexesAs("[{\"name\":\"PK_ORDERS\",\"type\":\"PRIMARY\",\"tableId\":" + orders + ",\"indexColumns\":"
				+ "[{\"ordinalPosition\":1,\"column\":{\"columnId\":" + orderId + "}}]},{\"name\":\"IX_CUSTOMER\",\"type\":\"INDEX\",\"tableId\":"
				+ orders + ",\"indexColumns\":[{\"ordinalPosition\":1,\"column\":{\"columnId\":" + customerId + "}}]}]", "json");
		assertTrue(output(added).getBoolean("requestSuccess"), added);
		final JSONArray json = new JSONObject(util.getIndexesAs(orders, 0, "json")).getJSONArray("Output");
		assertEquals(2, json.length(), json.toString());
		// The XML form must contain both index names and begin with a tag.
		final String xml = util.getIndexesAs(orders, 0, "xml");
		assertTrue(xml.contains("PK_ORDERS") && xml.contains("IX_CUSTOMER") && xml.trim().startsWith("<"), xml);
		assertEquals(List.of("CUSTOMER_ID"), names(util.getIndexColumns(orders, "IX_CUSTOMER", 0), c -> ((SMColumn) c).getColumnName()));
		assertTrue(util.getIndexColumnsAs(orders, "IX_CUSTOMER", 0, "json").contains("CUSTOMER_ID"));
		// Malformed JSON input is answered with a status message instead of an exception.
		assertEquals("Invalid JSON input", output(util.addIndexAs("{name", "json")).getString("statusMessage"));
		// Deleting by node type SM_TABLE and the table id removes all of its indexes at once.
		assertTrue(output(util.deleteIndexesAs("SM_TABLE", orders, "json")).getBoolean("requestSuccess"));
		assertEquals(0, util.getIndexes(orders).size());
	}

	@Test
	void aBulkDeleteWithAnUnknownIdDeletesTheKnownIndexAndReportsOnlyTheUnknownId() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Index Delete System");
		final int env = SystemEnvironmentHelperTest.environment(sys, "SMD Index Delete System", "DEV");
		final int orders = table(env, "SMD_IDX_DEL_ORDERS", "ORDER_ID");
		final String added = util.addIndexesAs("[{\"name\":\"PK_DEL_ORDERS\",\"type\":\"PRIMARY\",\"tableId\":" + orders + ",\"indexColumns\":"
				+ "[{\"ordinalPosition\":1,\"column\":{\"columnId\":" + util.getColumnId(orders, "ORDER_ID") + "}}]}]", "json");
		assertTrue(output(added).getBoolean("requestSuccess"), added);
		// One real index id and the unknown 987654, in a mutable list, to see how a partly bad
		// bulk delete is answered.
		final RequestStatus deleted = util.deleteIndexesById(new ArrayList<>(List.of(util.getIndexes(orders).get(0).getId(), 987654)));
		assertTrue(deleted.isRequestSuccess(), deleted.getStatusMessage());
		assertEquals(0, util.getIndexes(orders).size());
		// INVALID_INDEX_IDS names only the unknown id, each entry formed as the id, " -- " and the
		// reason.
		assertEquals(List.of("987654 -- The index id either invalid or associated with passive column"),
				((java.util.Map<?, ?>) deleted.getUserObject()).get("INVALID_INDEX_IDS"));
	}

	@Test
	void environmentsAreListedReadAsJsonAndXmlAndUpdated() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Read System");
		final int dev = SystemEnvironmentHelperTest.environment(sys, "SMD Read System", "DEV");
		SystemEnvironmentHelperTest.environment(sys, "SMD Read System", "QA");
		table(dev, "SMD_READ_ORDERS", "ORDER_ID");
		final JSONArray listed = new JSONObject(util.getEnvironmentsAs(sys, "json")).getJSONArray("Output");
		assertEquals(2, listed.length());
		assertTrue(util.getEnvironmentsAs(sys, "xml").contains("QA"));
		// The filled answer includes the environment's tables and columns.
		final String filled = util.getEnvironmentAs(dev, true, false, "json");
		assertTrue(filled.contains("SMD_READ_ORDERS") && filled.contains("ORDER_ID"), filled);
		// An overload taking an int in the place of the boolean, answered as XML here.
		final String xml = util.getEnvironmentAs(dev, 0, false, "xml");
		assertTrue(xml.contains("SMD_READ_ORDERS") && xml.trim().startsWith("<"), xml);
		// The update names the environment by system id and environment name, with no environment
		// id.
		final String updated = util.updateEnvironmentAs("{\"systemId\":" + sys + ",\"systemEnvironmentName\":\"DEV\","
				+ "\"intendedUseDescription\":\"Nightly copy\"}", "json");
		assertTrue(output(updated).getBoolean("requestSuccess"), updated);
		assertEquals("Nightly copy", util.getEnvironment(dev).getIntendedUseDescription());
		assertTrue(util.getEnvironmentAs(987654, true, false, "json").contains("Environment not found"));
		// the same environments as data assets: listed, searched, described and read as metadata
		assertEquals(2, util.loadDataAssets(sys, null, false, false).size());
		// Searching "qa" in lower case finds the QA environment, and the total is compared as the
		// Integer 1.
		final java.util.LinkedHashMap<String, Object> found = util.dataAssetsSearch(new JSONObject().put("systemId", sys).put("searchText", "qa"));
		assertEquals(1, found.get("TOTAL_COUNT"));
		assertTrue(util.updateDataAsset(sys, dev, new JSONObject().put("intendedUseDescription", "Data asset")).isRequestSuccess());
		assertEquals("Data asset", util.getEnvironment(dev).getIntendedUseDescription());
		// The same environment given with a different system id must be refused.
		assertFalse(util.updateDataAsset(sys + 1, dev, new JSONObject()).isRequestSuccess());
		// Metadata is asked for by object type id "2" and a list of ids, and it answers the
		// environment's name.
		final String metadata = util.getMetadataAs(new JSONObject().put("objectTypeId", "2").put("objectIds", List.of(dev)).toString(), "json");
		assertEquals("DEV", new JSONObject(metadata).getJSONArray("Output").getJSONObject(0).getString("systemEnvironmentName"));
	}

	@Test
	void sensitiveDataClassificationsAreAddedToTablesAndColumns() throws Exception {
		try (Connection c = ADSConnectionPool.getConnection(); java.sql.Statement s = c.createStatement()) {
			// The two classifications have to exist before they can be attached by name.
			s.execute("INSERT INTO SM_CLASSIFICATION_SDI (SDI_CLASS_NAME, SDI_CLASS_DESCRIPTION) VALUES ('SMD Personal', 'Names'), ('SMD Payment', 'Cards')");
		}
		final int sys = SystemEnvironmentHelperTest.system("SMD Sdi System");
		final int env = SystemEnvironmentHelperTest.environment(sys, "SMD Sdi System", "DEV");
		final int customers = table(env, "SMD_SDI_CUSTOMERS", "NAME", "CARD");
		final com.ads.api.beans.common.SDIClassification personal = new com.ads.api.beans.common.SDIClassification();
		personal.setName("SMD Personal");
		// Maps a table id to the classifications to add to it; this one is looked up by name only.
		assertTrue(util.addSDIClassifications(Node.NodeType.SM_TABLE, java.util.Map.of(customers, List.of(personal))).isRequestSuccess());
		final int card = util.getColumnId(customers, "CARD");
		// The text form keys the JSON object by column id, each key holding a list of
		// classifications named.
		final String added = util.addSDIClassificationsAs("SM_COLUMN", "{\"" + card + "\":[{\"name\":\"SMD Payment\"},{\"name\":\"SMD Personal\"}]}", "json");
		assertTrue(output(added).getBoolean("requestSuccess"), added);
		// The sdi helper is queried with object type 3 for the table and 4 for the column,
		// matching the node types used above.
		assertEquals(List.of("SMD Personal"), sdi(customers, 3));
		assertEquals(List.of("SMD Payment", "SMD Personal"), sdi(card, 4));
		assertTrue(util.addSDIClassificationsAs("SM_THING", "{}", "json").contains("Unknown node type"));
		// Truncated JSON is answered with the invalid-input message.
		assertEquals("Invalid JSON input", output(util.addSDIClassificationsAs("SM_COLUMN", "{\"1\":", "json")).getString("statusMessage"));
	}

	/** Storing the SDI details of a refreshed environment: a column whose classifications changed takes them though its table's stay the same. */
	@Test
	void aColumnsChangedClassificationsAreStoredUnderATableWhoseOnesStayTheSame() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Sdi Refresh System");
		final int env = SystemEnvironmentHelperTest.environment(sys, "SMD Sdi Refresh System", "DEV");
		final int orders = table(env, "SMD_SDI_ORDERS", "CARD");
		// Two separate loads of the same environment: classified is edited, and stored stands for
		// what is already saved.
		final DBEnvironment classified = util.loadEnvironment(sys, "DEV", false);
		final DBEnvironment stored = util.loadEnvironment(sys, "DEV", false);
		final com.ads.api.beans.common.SDIClassification kept = new com.ads.api.beans.common.SDIClassification();
		kept.setName("SMD Refresh Kept");
		final com.ads.api.beans.common.SDIClassification card = new com.ads.api.beans.common.SDIClassification();
		card.setName("SMD Refresh Card");
		// The environment has a single schema with one table, so the first of each is the orders
		// table.
		final DBTable table = classified.getSchemas().values().iterator().next().getAllTables().get(0);
		table.setSdiClassifications(List.of(kept));
		// Both copies give the table the same classification, so only the column's classification
		// differs between them.
		stored.getSchemas().values().iterator().next().getAllTables().get(0).setSdiClassifications(List.of(kept));
		table.getColumn("CARD").setSdiClassifications(List.of(card));
		// The map pairs each classification name with its description.
		com.brivonix.systemmanager.dataloading.MetaDataLoader.insertSdiDetails(classified, stored,
				new java.util.HashMap<>(java.util.Map.of("SMD Refresh Kept", "", "SMD Refresh Card", "Cards")), false);
		final int column = util.getColumnId(orders, "CARD");
		assertEquals(List.of("SMD Refresh Card"), sdi(column, 4));
		// Storing the column's classification also sets its SDI flag to "Y".
		assertEquals("Y", read("SELECT SDI_FLAG FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", column));
	}

	private static List<String> sdi(int objectId, int objectTypeId) {
		return com.security.SdiAssociationDao.getSdiAssociations(objectId, objectTypeId, null, true).stream()
				.map(com.quarazo.sdi.model.SDIAssociation::getSdiClassName).sorted().collect(Collectors.toList());
	}

	@Test
	void tablesAndColumnsArePublished() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Publish System");
		final int env = SystemEnvironmentHelperTest.environment(sys, "SMD Publish System", "DEV");
		final int orders = table(env, "SMD_PUB_ORDERS", "ORDER_ID");
		final int items = table(env, "SMD_PUB_ITEMS", "ITEM_ID");
		// Publishes both tables at once; the status of each table's columns is checked separately
		// below.
		assertTrue(util.publishTables(List.of(orders, items)).isRequestSuccess());
		// The text form takes a JSON array of column ids; only ORDER_ID is published.
		assertTrue(output(util.publishColumnsAs("[" + util.getColumnId(orders, "ORDER_ID") + "]", "json")).getBoolean("requestSuccess"));
		assertEquals("1", read("SELECT PUBLISH_STATUS FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", items));
		assertEquals("1", read("SELECT PUBLISH_STATUS FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", util.getColumnId(orders, "ORDER_ID")));
		// Publishing the items table left its ITEM_ID column's status unset.
		assertNull(read("SELECT PUBLISH_STATUS FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", util.getColumnId(items, "ITEM_ID")));
		assertFalse(util.publishTable(987654).isRequestSuccess());
		assertTrue(util.publishNodeAs("SM_THING", orders, "json").contains("Unknown node type"));
	}

	@Test
	void anEnvironmentIsExportedAndImportedIntoAnother() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Export System");
		final int dev = SystemEnvironmentHelperTest.environment(sys, "SMD Export System", "DEV");
		final int qa = SystemEnvironmentHelperTest.environment(sys, "SMD Export System", "QA");
		table(dev, "SMD_EXP_ORDERS", "ORDER_ID", "AMOUNT");
		table(dev, "SMD_EXP_ITEMS", "ITEM_ID");
		final RequestStatus exported = util.exportEnvironment(dev, APIConstants.FileExtension.XML);
		assertTrue(exported.isRequestSuccess(), exported.getStatusMessage());
		final DBHelper file = new DBHelper();
		// The export answers the written file's path as its user object.
		file.setFilePath((String) exported.getUserObject());
		final RequestStatus imported = util.importEnvironment(qa, file, DBProperties.Operation.FRESH_UPLOAD, APIConstants.FileExtension.XML);
		assertTrue(imported.isRequestSuccess(), imported.getStatusMessage());
		// Importing into QA as a fresh upload must reproduce DEV's tables and their column names
		// exactly.
		assertEquals(metadata(dev), metadata(qa));
		assertEquals(2, metadata(qa).size());
		assertEquals("Unsupported file extension: CSV", util.exportEnvironment(dev, APIConstants.FileExtension.CSV).getStatusMessage());
		// A path that does not exist must be answered with a "File not found" message.
		file.setFilePath(file.getFilePath() + ".missing");
		assertTrue(util.importEnvironment(qa, file, DBProperties.Operation.APPEND, APIConstants.FileExtension.XML).getStatusMessage()
				.startsWith("File not found"));
	}

	/** An update import that expands the tables' logical names but not the columns' still updates the changed columns. */
	@Test
	void anUpdateImportWithTheTablesElnFlagAloneUpdatesTheChangedColumns() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD ELN System");
		final int dev = SystemEnvironmentHelperTest.environment(sys, "SMD ELN System", "DEV");
		final int qa = SystemEnvironmentHelperTest.environment(sys, "SMD ELN System", "QA");
		final int orders = table(dev, "SMD_ELN_ORDERS", "ORDER_ID", "AMOUNT");
		final DBHelper file = new DBHelper();
		file.setFilePath((String) util.exportEnvironment(dev, APIConstants.FileExtension.XML).getUserObject());
		assertTrue(util.importEnvironment(qa, file, DBProperties.Operation.FRESH_UPLOAD, APIConstants.FileExtension.XML).isRequestSuccess());
		// This changes DEV's column after the first import, so the second export differs from what
		// QA holds.
		final SMColumn amount = util.getColumnByTableId(orders, "AMOUNT");
		amount.setColumnDatatype("decimal");
		assertTrue(util.updateColumn(amount, false).isRequestSuccess());
		final DBHelper changed = new DBHelper();
		changed.setFilePath((String) util.exportEnvironment(dev, APIConstants.FileExtension.XML).getUserObject());
		// Only the table flag is set, yet the column change must still reach QA.
		changed.setUpdateTableELNFlag(true);
		final RequestStatus updated = util.importEnvironment(qa, changed, DBProperties.Operation.UPDATE_APPEND, APIConstants.FileExtension.XML);
		assertTrue(updated.isRequestSuccess(), updated.getStatusMessage());
		// QA has the single orders table, so the first listed is it.
		final int qaOrders = util.getEnvironmentTables(qa).get(0).getTableId();
		assertEquals("decimal", util.getColumnByTableId(qaOrders, "AMOUNT").getColumnDatatype());
	}

	/** The database's open sessions: the pool's idle connections and those still out. */
	private static int sessions() throws Exception {
		// Counts the database's open sessions; the count includes this query's own connection both
		// before and after, so the two cancel out.
		try (Connection c = ADSConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
				ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** Each save of an environment's metadata gives back the connection of its background status update. */
	@Test
	void savingAnEnvironmentsMetadataGivesBackEveryConnectionItTakes() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Pool System");
		final int dev = SystemEnvironmentHelperTest.environment(sys, "SMD Pool System", "DEV");
		final int qa = SystemEnvironmentHelperTest.environment(sys, "SMD Pool System", "QA");
		table(dev, "SMD_POOL_ORDERS", "ORDER_ID");
		final DBHelper file = new DBHelper();
		file.setFilePath((String) util.exportEnvironment(dev, APIConstants.FileExtension.XML).getUserObject());
		assertTrue(util.importEnvironment(qa, file, DBProperties.Operation.FRESH_UPLOAD, APIConstants.FileExtension.XML).isRequestSuccess());
		// The baseline is taken after a first import, so connections opened once and kept do not
		// count against the saves.
		final int before = sessions();
		for (int i = 0; i < 3; i++) {
			assertTrue(util.importEnvironment(qa, file, DBProperties.Operation.FRESH_UPLOAD, APIConstants.FileExtension.XML).isRequestSuccess());
		}
		// the status updates run in the background after each save
		int after = sessions();
		// Polls at most 50 times, 100 ms apart, about five seconds in all, stopping as soon as the
		// count is back at the baseline.
		for (int wait = 0; after > before && wait < 50; wait++) {
			Thread.sleep(100);
			after = sessions();
		}
		assertTrue(after <= before, before + " sessions before the saves, " + after + " after");
	}

	/** The cell under the header of that name in the row of the sheet whose first cell is the name given. */
	private static org.apache.poi.ss.usermodel.Cell cell(org.apache.poi.ss.usermodel.Sheet sheet, String rowName, String header) {
		int index = 0;
		// Finds the header's column index in row 0; a header that is absent ends in an exception
		// from a null cell.
		while (!header.equals(sheet.getRow(0).getCell(index).getStringCellValue())) {
			index++;
		}
		for (org.apache.poi.ss.usermodel.Row row : sheet) {
			// Rows are matched on their first cell, and on sheets whose name starts with "Column"
			// on table and column joined by a dot, e.g. "SMD_DD_ORDERS" + "." + "AMOUNT".
			if (rowName.equals(row.getCell(0).getStringCellValue() + (sheet.getSheetName().startsWith("Column") ? "." + row.getCell(1).getStringCellValue() : ""))) {
				// A blank cell is created so that it can be set.
				return row.getCell(index) == null ? row.createCell(index) : row.getCell(index);
			}
		}
		throw new AssertionError(rowName + " not in " + sheet.getSheetName());
	}

	@Test
	void aDataDictionaryIsDownloadedChangedAndUploaded() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Dictionary System");
		final int env = SystemEnvironmentHelperTest.environment(sys, "SMD Dictionary System", "DEV");
		final int orders = table(env, "SMD_DD_ORDERS", "ORDER_ID", "AMOUNT");
		table(env, "SMD_DD_ITEMS", "ITEM_ID");
		// The second argument is the object type id, as the "Invalid object type id: 9" case below
		// shows.
		final RequestStatus downloaded = util.exportDataDictionary(env, 2, 0);
		assertTrue(downloaded.isRequestSuccess(), downloaded.getStatusMessage());
		final String path = (String) downloaded.getUserObject();
		try (org.apache.poi.ss.usermodel.Workbook workbook = org.apache.poi.ss.usermodel.WorkbookFactory.create(new java.io.File(path))) {
			cell(workbook.getSheet("Table Fields"), "SMD_DD_ORDERS", "DEFINITION").setCellValue("Orders of the shop");
			cell(workbook.getSheet("Column Fields"), "SMD_DD_ORDERS.AMOUNT", "DEFINITION").setCellValue("Total to pay");
			cell(workbook.getSheet("Column Fields"), "SMD_DD_ORDERS.AMOUNT", "DATATYPE").setCellValue("decimal");
			// Appends a row for a table the environment does not have; uploading it must skip that
			// row.
			final org.apache.poi.ss.usermodel.Row lost = workbook.getSheet("Table Fields").createRow(workbook.getSheet("Table Fields").getLastRowNum() + 1);
			lost.createCell(0).setCellValue("SMD_DD_LOST");
			// The changed workbook goes to a new file, leaving the downloaded one as it was.
			try (java.io.OutputStream out = new java.io.FileOutputStream(path + ".changed.xlsx")) {
				workbook.write(out);
			}
		}
		final String uploaded = util.importDataDictionaryAs(env, "{\"filePath\":\"" + path + ".changed.xlsx\"}", "json");
		assertTrue(output(uploaded).getBoolean("requestSuccess"), uploaded);
		assertEquals("Orders of the shop", util.getTable(orders).getTableDefinition());
		final SMColumn amount = util.getColumnByTableId(orders, "AMOUNT");
		assertEquals(List.of("Total to pay", "decimal"), List.of(amount.getColumnDefinition(), amount.getColumnDatatype()));
		final com.ads.api.beans.common.ImportHelper file = new com.ads.api.beans.common.ImportHelper();
		file.setFilePath(path + ".changed.xlsx");
		// The second upload, through the bean form, reports the unknown table under SKIPPED.
		final RequestStatus again = util.importDataDictionary(env, file);
		assertEquals(List.of("SMD_DD_LOST"), ((java.util.Map<?, ?>) again.getUserObject()).get("SKIPPED"));
		assertEquals("Invalid object type id: 9", util.exportDataDictionary(env, 9, 0).getStatusMessage());
		assertEquals("Invalid environment Id", util.exportDataDictionary(987654, 2, 0).getStatusMessage());
	}

	/** A DBHelper for the local PostgreSQL that .ci/run starts (role smwscan), reading the tables and views of one schema. */
	private static DBHelper postgres(String schema, String password) {
		// Settings for the local test database, reading both tables and views of the one schema
		// given.
		final DBHelper helper = new DBHelper();
		helper.setDatabaseType(DBProperties.DatabaseType.POSTGRESQL);
		helper.setDatabaseDriver("org.postgresql.Driver");
		helper.setDatabaseUrl("jdbc:postgresql://127.0.0.1:5432/smwscan_test");
		helper.setDatabaseName("smwscan_test");
		helper.setDatabaseUserName("smwscan");
		helper.setDatabasePassword(password);
		helper.setDatabaseSchema(schema);
		helper.setReadTables(true);
		helper.setReadViews(true);
		return helper;
	}

	@Test
	void aPostgresDatabaseIsScannedIntoAnEnvironment() throws Exception {
		// Connects to the default postgres database to create the test database when it does not
		// exist yet.
		try (Connection c = java.sql.DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "smwscan", "smwscan");
				java.sql.Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT 1 FROM pg_database WHERE datname = 'smwscan_test'")) {
			if (!rs.next()) {
				s.execute("CREATE DATABASE smwscan_test");
			}
		}
		try (Connection c = java.sql.DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/smwscan_test", "smwscan", "smwscan");
				java.sql.Statement s = c.createStatement()) {
			// The schema is dropped and rebuilt on each run, so the scan always sees these two
			// tables and one view.
			s.execute("DROP SCHEMA IF EXISTS smdscan CASCADE");
			s.execute("CREATE SCHEMA smdscan");
			s.execute("CREATE TABLE smdscan.customers (id integer PRIMARY KEY, name varchar(80) NOT NULL)");
			s.execute("CREATE TABLE smdscan.orders (id integer PRIMARY KEY, customer_id integer REFERENCES smdscan.customers(id), amount numeric(10,2))");
			s.execute("CREATE VIEW smdscan.big_orders AS SELECT id, amount FROM smdscan.orders WHERE amount > 100");
		}
		final int sys = SystemEnvironmentHelperTest.system("SMD Scan System");
		final int env = SystemEnvironmentHelperTest.environment(sys, "SMD Scan System", "PG");
		final RequestStatus scanned = util.scanIntoEnvironment(env, postgres("smdscan", "smwscan"), DBProperties.Operation.FRESH_UPLOAD);
		assertTrue(scanned.isRequestSuccess(), scanned.getStatusMessage());
		final TreeMap<String, List<String>> tables = metadata(env);
		// Scanned table names come qualified by schema, and the view is listed along with the
		// tables.
		assertEquals(List.of("smdscan.big_orders", "smdscan.customers", "smdscan.orders"), new ArrayList<>(tables.keySet()));
		assertEquals(List.of("amount", "customer_id", "id"), tables.get("smdscan.orders"));
		assertEquals("numeric", util.getColumnByTableId(util.getTableId(env, "smdscan.orders"), "amount").getColumnDatatype());
		// A wrong password makes the scan fail; the check after it shows the earlier scan's tables
		// are kept.
		assertEquals("Failed to scan environment", util.scanIntoEnvironment(env, postgres("smdscan", "wrong"), DBProperties.Operation.FRESH_UPLOAD)
				.getStatusMessage());
		assertEquals(3, metadata(env).size());
		// A null operation is refused with its own message.
		assertEquals("Invalid dbOperation", util.scanIntoEnvironment(env, postgres("smdscan", "smwscan"), null).getStatusMessage());
		// scanned without an environment: the metadata only
		assertEquals(List.of("smdscan.big_orders", "smdscan.customers", "smdscan.orders"), tables(util.scanEnvironment(postgres("smdscan", "smwscan"))));
	}

	@Test
	void cloningAndVersioningAreAnsweredByTheLicence() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Clone System");
		final int dev = SystemEnvironmentHelperTest.environment(sys, "SMD Clone System", "DEV");
		// Cloning, versioning and new data assets are refused with a licence-limit message.
		final RequestStatus cloned = util.cloneEnvironment(sys, "DEV", sys, "DEV2");
		assertTrue(cloned.getStatusMessage().contains("license limit"), cloned.getStatusMessage());
		assertTrue(output(util.cloneEnvironmentAs(dev, "SMD Clone System", "DEV3", "json")).getString("statusMessage").contains("license limit"));
		// The name-based overload answers a missing source environment by its name.
		assertEquals("Environment not found: NOPE", util.cloneEnvironment("SMD Clone System", "NOPE", "SMD Clone System", "X").getStatusMessage());
		// A blank target name is refused before the licence is checked.
		assertEquals("Environment name is mandatory", util.cloneEnvironment(sys, "DEV", sys, " ").getStatusMessage());
		final RequestStatus versioned = util.versionEnvironment(dev, "Before the release", "R1");
		assertTrue(versioned.getStatusMessage().contains("license limit"), versioned.getStatusMessage());
		assertEquals("Invalid Environment id", util.versionEnvironment(987654, "", "").getStatusMessage());
		assertTrue(util.saveNewDataAsset(sys, new JSONObject().put("systemEnvironmentName", "ASSET")).getStatusMessage().contains("license limit"));
		assertEquals("Environment name is mandatory", util.saveNewDataAsset(sys, new JSONObject()).getStatusMessage());
		// After all the refusals the system still has only its DEV environment.
		assertEquals(List.of("DEV"), names(util.getEnvironments(sys), e -> ((com.ads.api.beans.sm.SMEnvironment) e).getSystemEnvironmentName()));
	}

	@Test
	void anEnvironmentIsDeletedWithItsArchivedVersions() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Versions System");
		final int current = SystemEnvironmentHelperTest.environment(sys, "SMD Versions System", "DEV");
		// A second DEV environment, made passive at an older version below, stands for an archived
		// version of the current one.
		final int archived = SystemEnvironmentHelperTest.environment(sys, "SMD Versions System", "DEV");
		final int other = SystemEnvironmentHelperTest.environment(sys, "SMD Versions System", "QA");
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE SYS_CON_ENVIRONMENTS SET STATUS = 'Passive', VERSION = '0.99' WHERE SCE_ID = ?")) {
			ps.setInt(1, archived);
			ps.executeUpdate();
		}
		assertEquals("Invalid version mode: SOME", output(util.deleteEnvironmentByIdAs(current, "SOME", "json")).getString("statusMessage"));
		// ALL_VERSIONS removes the current environment and its archived version but leaves QA.
		final String deleted = util.deleteEnvironmentByIdAs(current, "ALL_VERSIONS", "json");
		assertTrue(output(deleted).getBoolean("requestSuccess"), deleted);
		assertNull(read("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?", archived));
		assertNull(read("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?", current));
		assertEquals(String.valueOf(other), read("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?", other));
	}

	@Test
	void columnsAndTablesAreFoundByTheirTableAndNameAndOnlyWhileValid() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Lookup System");
		final int env = SystemEnvironmentHelperTest.environment(sys, "SMD Lookup System", "DEV");
		final int first = table(env, "SMD_LOOKUP", "A", "B");
		assertEquals(List.of("A", "B"), names(util.getColumns(first), c -> ((SMColumn) c).getColumnName()));
		// Column names match without regard to case, so "b" finds B.
		assertEquals("B", util.getColumnByTableId(first, "b").getColumnName());
		assertTrue(util.getTable(first).isValid());
		// A deleted table is kept but marked invalid, so getTable still answers it.
		assertTrue(util.deleteTable(first).isRequestSuccess());
		assertFalse(util.getTable(first).isValid());
		// Lookup by name skips invalid tables and answers 0 when no valid one matches, which lets
		// a new table reuse the name.
		assertEquals(0, util.getTableId(env, "SMD_LOOKUP"));
		final int second = table(env, "SMD_LOOKUP", "C");
		assertEquals(second, util.getTableId(env, "SMD_LOOKUP"));
		assertEquals(second, util.getTableByEnvironmentId(env, "smd_lookup").getTableId());
	}

	@Test
	void loadingAnEnvironmentTakesTheValidTheDeletedOrBothAndKeepsReferenceIds() throws Exception {
		final int sys = SystemEnvironmentHelperTest.system("SMD Load System");
		final int env = SystemEnvironmentHelperTest.environment(sys, "SMD Load System", "DEV");
		final int kept = table(env, "SMD_LOAD_KEPT", "K1", "K2");
		final int gone = table(env, "SMD_LOAD_GONE", "G1");
		assertTrue(util.deleteTable(gone).isRequestSuccess());
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET COLUMN_REF_ID = COLUMN_NAME || '#' WHERE STM_ID = ?")) {
			ps.setInt(1, kept);
			ps.executeUpdate();
		}
		assertEquals(List.of("SMD_LOAD_KEPT"), tables(util.loadEnvironment(sys, "DEV", false, APIConstants.LoadOptions.VALID)));
		assertEquals(List.of("SMD_LOAD_GONE"), tables(util.loadEnvironment(sys, "DEV", false, APIConstants.LoadOptions.INVALID)));
		final DBEnvironment both = util.loadEnvironment(sys, "DEV", false);
		assertEquals(List.of("SMD_LOAD_GONE", "SMD_LOAD_KEPT"), tables(both));
		assertEquals(env, both.getEnvironmentId());
		// The true flag keys the loaded columns by reference id, as the "K1#" lookup below checks.
		final DBTable byReference = util.loadEnvironment(sys, "DEV", true, APIConstants.LoadOptions.VALID).getSchemas().values().iterator().next()
				.getAllTables().get(0);
		assertEquals(List.of("K1", "K2"), byReference.getColumnMap().values().stream().map(DBColumn::getColumnName).sorted().collect(Collectors.toList()));
		assertEquals("K1#", byReference.getColumnMap().get("K1#").getReferenceId());
		// An unknown load option is answered with a message in the text form.
		assertTrue(util.loadEnvironmentByOptionsAs(sys, "DEV", false, "SOME", "json").contains("Invalid load options"));
	}

	private static List<String> tables(DBEnvironment environment) {
		final List<String> names = new ArrayList<>();
		// Gathers table names across all schemas and sorts them, so results compare as plain
		// lists.
		environment.getSchemas().values().forEach(schema -> schema.getAllTables().forEach(t -> names.add(t.getTableName())));
		return names.stream().sorted().collect(Collectors.toList());
	}
}
