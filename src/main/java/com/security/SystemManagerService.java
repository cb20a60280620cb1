package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.ImportHelper;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import com.ads.forms.SystemForm;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.quarazo.sdi.model.SDIAssociation;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The service behind SystemManagerUtil (systems, environments, tables, columns, indexes,
 * documents, codesets of the system manager API), bound to the utility's user. Each operation does
 * its work through what the system manager's screens and the rest of the API use for it, and
 * answers as the utility's callers read it: the object, a RequestStatus, or its text form under
 * "Output" in the requested format (the object read from the JSON given).
 *
 * - Systems, environments, tables and columns: read, listed, looked up by name (valid tables only),
 *   created, saved and deleted as the screens do (SystemDetailsDao, SystemResourceHelper,
 *   SystemEnvironmentHelper); a new system or environment, and so cloning and versioning, only
 *   where the licence allows one, else the licence's answer. Deleting versions, publishing
 *   (SystemEnvironmentHelper.updatePublishStatus), data assets (the environments of a system),
 *   metadata of given objects and SDI classifications (SdiAssociationDao).
 * - Documents: a system's as the system's documents screen keeps them (SystemResourceHelper), an
 *   environment's through the document API (DocumentService).
 * - Indexes (IndexService) and their text forms.
 * - Metadata: loaded by load option and reference id (DatabaseUtil), scanned from a database with
 *   the schema loader of its type (LoaderFactory), exported to and imported from the environment
 *   XML (EnvironmentXmlWriter), saved by the metadata loader (MetaDataLoader); data dictionaries
 *   downloaded as the environments screen builds them and uploaded back.
 * - Codesets assigned to columns as their valid values, and those values: the codeset manager's
 *   helpers (CodesetHelper, CodeHelper).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SystemManagerService {

	private static final Logger logger = LogManager.getLogger(SystemManagerService.class);

	// Both fields hold the same utility. It is null for the instance getMetadata builds, so there
	// userDetails() and userId() give null and documents() cannot be used.
	public final SystemManagerUtil util;

	public final SystemManagerUtil systemManagerUtil;

	public SystemManagerService(SystemManagerUtil util) {
		this.util = util;
		this.systemManagerUtil = util;
	}

	/** The data under "Output" in the format asked for; when the data is null, the message as a failure. */
	private static String output(Object data, String format, String notFound) {
		// Only null counts as not found. An id of 0 from the lookups or an empty list still goes
		// out as data under "Output".
		if (data == null) {
			return XmlConverter.formatFailure(notFound == null ? "Not found" : notFound, format);
		}
		// Only the flag and the message go out. A status's user object (a file path, an id, the
		// upload counts) is not part of the text form.
		if (data instanceof RequestStatus) {
			RequestStatus status = (RequestStatus) data;
			JSONObject json = new JSONObject();
			json.put("requestSuccess", status.isRequestSuccess());
			// A null message is written as "" because JSONObject drops a key put with a null
			// value, and the key should always be there.
			json.put("statusMessage", status.getStatusMessage() == null ? "" : status.getStatusMessage());
			return XmlConverter.buildOutputResponse(json, format);
		}
		if (data instanceof DBEnvironment || data instanceof DBProperties) {
			// the loaders' beans carry back references that only Jackson's annotations leave out
			try {
				// FAIL_ON_EMPTY_BEANS off makes a bean with no readable properties come out as {}
				// instead of throwing.
				return XmlConverter.buildOutputResponse(new JSONObject(new ObjectMapper()
						.configure(com.fasterxml.jackson.databind.SerializationFeature.FAIL_ON_EMPTY_BEANS, false).writeValueAsString(data)), format);
			} catch (Exception e) {
				// A serialization error becomes a failure carrying the exception's message.
				return XmlConverter.formatFailure(e.getMessage(), format);
			}
		}
		// JSONObject.wrap turns lists into arrays, maps and beans (by their getters) into objects,
		// and leaves numbers and strings as they are.
		return XmlConverter.buildOutputResponse(JSONObject.wrap(data), format);
	}

	/** The JSON text as an object of that type (properties it does not know are skipped), or null when it does not parse. */
	private static <T> T fromJson(String json, Class<T> type) {
		try {
			// A null result stands for any failure, whether bad syntax or a shape that does not
			// fit the type. The text "null" also reads as null. The cause is only logged.
			return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(json, type);
		} catch (Exception e) {
			logger.error("Exception occured reading " + type.getSimpleName() + " JSON: {}", e.getMessage());
			return null;
		}
	}

	private static String invalidJson(String format) {
		return output(new RequestStatus<>(false, "Invalid JSON input"), format, null);
	}


	private com.brivonix.resourcemanager.vo.UserDetails userDetails() {
		// A service built without a utility has no user, so every user-dependent value below is
		// null.
		return util == null ? null : util.getUserDetails();
	}

	/** The login of the utility's user, or null. */
	private String userId() {
		return userDetails() == null ? null : userDetails().getUserId();
	}

	/** The system with this id (from the list of systems), or null. */
	private static SMSystem findSystem(int systemId) {
		// The full list of systems is loaded and scanned on every call. An id that matches no
		// system, 0 included, gives null.
		for (SMSystem system : SystemDetailsDao.getSystems()) {
			if (system.getSystemId() == systemId) {
				return system;
			}
		}
		return null;
	}

	/* ---------- conversions and lookups ---------- */

	/** Classifications from SDI associations or from {id, name, description, ...} rows. */
	public static List<SDIClassification> toSdiClassifications(List items) {
		List<SDIClassification> list = new ArrayList<>();
		if (items == null) {
			return list;
		}
		for (Object item : items) {
			SDIClassification classification = new SDIClassification();
			// An association's class id, name and description become the classification's id, name
			// and description.
			if (item instanceof SDIAssociation) {
				SDIAssociation a = (SDIAssociation) item;
				classification.setId(a.getSdiClassId());
				classification.setName(a.getSdiClassName());
				classification.setDescription(a.getSdiDescription());
			} else if (item instanceof String[]) {
				String[] row = (String[]) item;
				// A missing or non-numeric first cell gives id 0. isNumeric rejects signs and
				// blanks, so "-1" and "" both give 0. A run of digits too long for an int throws
				// NumberFormatException.
				classification.setId(row.length > 0 && StringUtils.isNumeric(row[0]) ? Integer.parseInt(row[0]) : 0);
				classification.setName(row.length > 1 ? row[1] : null);
				classification.setDescription(row.length > 2 ? row[2] : null);
			} else if (item instanceof SDIClassification) {
				// The given instance itself goes into the list, not a copy.
				classification = (SDIClassification) item;
			} else {
				// Items of any other type, null included, are left out without an error.
				continue;
			}
			list.add(classification);
		}
		return list;
	}

	/** SDI associations (class id, name, description) from classifications. */
	public static List<SDIAssociation> toSdiAssociations(List classifications) {
		List<SDIAssociation> list = new ArrayList<>();
		if (classifications == null) {
			return list;
		}
		for (Object item : classifications) {
			// Every item must be an SDIClassification. Anything else fails the cast, and a null
			// item fails on getId.
			SDIClassification classification = (SDIClassification) item;
			SDIAssociation association = new SDIAssociation();
			association.setSdiClassId(classification.getId());
			association.setSdiClassName(classification.getName());
			association.setSdiDescription(classification.getDescription());
			list.add(association);
		}
		return list;
	}

	private static int toInt(String value) {
		// Only plain digits after trimming count: " 42 " gives 42, while "-5", "4.0", blank and
		// null give 0. More digits than an int holds throw NumberFormatException.
		return value != null && value.trim().matches("\\d+") ? Integer.parseInt(value.trim()) : 0;
	}

	/** The first column of each row of the named query, as ints. */
	private static List<Integer> queryInts(String key, Object... params) {
		// An SQLException is logged and the ints read until then are returned, so a failed query
		// looks like a short or empty result.
		List<Integer> list = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters are 1-based, so params[0] binds the first placeholder.
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				// An SQL NULL in the first column reads as 0 through getInt.
				list.add(rs.getInt(1));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in " + key + ": ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/** The id of a system given by id or by name; 0 when there is none. */
	public static int parseId(String system) {
		// Null or blank gives 0 without a query.
		if (system == null || system.trim().isEmpty()) {
			return 0;
		}
		// A numeric text is taken as the id itself without checking that such a system exists. For
		// that reason a system whose name is all digits cannot be found by its name.
		if (StringUtils.isNumeric(system.trim())) {
			return Integer.parseInt(system.trim());
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.systemmanagerservice.getsystemidbyname");
			ps.setString(1, system.trim());
			rs = ps.executeQuery();
			// When several systems share the name, the first row decides.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			logger.error("Exception occured in parseId: ", e);
			// A query failure gives 0, the same as an unknown name.
			return 0;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	public static SMEnvironment getEnvironmentById(int environmentId) {
		return new SystemEnvironmentHelper().getEnvironmentById(environmentId);
	}

	/** The documents of the environment, as the document API keeps them. */
	public static ArrayList<Document> getEnvironmentDocumentsByEnvId(int environmentId) {
		ArrayList<Document> documents = new ArrayList<>();
		for (com.brivonix.systemmanager.vo.ObjectDocumentVO vo : DocumentService2.findDocuments(String.valueOf(environmentId),
				com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID)) {
			// A non-numeric document id gives 0, since 0 is passed as the fallback.
			documents.add(toDocument(vo, StringUtils.isNumeric(vo.getObjectDocId()) ? Integer.parseInt(vo.getObjectDocId()) : 0));
		}
		return documents;
	}

	/**
	 * The environments, tables or columns the request names ({"objectTypeId": 2, 3 or 4,
	 * "objectIds": [...]}), each as its JSON object.
	 */
	public static JSONArray getMetadata(JSONObject request) {
		JSONArray metadata = new JSONArray();
		// A null request, an unknown objectTypeId or a missing "objectIds" gives an empty array
		// rather than an error.
		String objectTypeId = request == null ? "" : request.optString("objectTypeId");
		List ids = request == null || request.optJSONArray("objectIds") == null ? new ArrayList<>() : request.getJSONArray("objectIds").toList();
		SystemManagerService service = new SystemManagerService(null);
		// The type is compared as text with the object type constants. Offset 0 and count 0 take
		// every id, and unknown ids are left out.
		List objects = com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId) ? service.loadEnvironments(ids, null, false, 0, 0)
				: com.ads.api.beans.common.AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId) ? service.loadTables(APIConstants.LoadOptions.BOTH, ids, null, false, 0, 0)
						: com.ads.api.beans.common.AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)
								? service.loadColumns(APIConstants.LoadOptions.BOTH, ids, null, false, 0, 0) : new ArrayList<>();
		objects.forEach(object -> metadata.put(JSONObject.wrap(object)));
		return metadata;
	}

	/* ---------- API operations ---------- */

	/** The code values of the codesets assigned to the column. */
	public ArrayList getColumnValidValues(int columnId) {
		return new ArrayList<>(getValidValues3(columnId));
	}

	/** Adds each system as the screens do (the licence decides); stops at the first that is not added. */
	public RequestStatus addSystems(List<SMSystem> systems, boolean useAssetAudit) {
		// A null or empty list fails before anything is added.
		if (systems == null || systems.isEmpty()) {
			return new RequestStatus<>(false, "No systems given");
		}
		RequestStatus status = null;
		for (SMSystem system : systems) {
			// Systems added before a failing one stay added. The answer is that failure, or the
			// last system's success.
			status = createSystem(system);
			if (!status.isRequestSuccess()) {
				return status;
			}
		}
		return status;
	}

	/** Adds the environment read from an import (the licence decides whether a new one may be created). */
	public RequestStatus saveEnvironment(SMEnvironment environment, boolean useAssetAudit) {
		return createEnvironment(environment, useAssetAudit);
	}

	/**
	 * Reads the environment file the DBHelper names (an environment XML as the environment export
	 * writes it) and saves its tables and columns into the environment as the operation says.
	 */
	public RequestStatus importMetadata(int environmentId, DBHelper dbHelper, DBProperties.Operation operation,
			APIConstants.FileExtension extension, JSONObject details) {
		// The checks run in this order: environment, file path, operation, extension, then whether
		// the file exists. The first one that fails is the answer.
		SMEnvironment environment = environmentOrNull(environmentId);
		if (environment == null) {
			return new RequestStatus<>(false, "Invalid environment Id");
		}
		if (dbHelper == null || StringUtils.isBlank(dbHelper.getFilePath())) {
			return new RequestStatus<>(false, "File path is mandatory");
		}
		if (operation == null) {
			return new RequestStatus<>(false, "Invalid dbOperation");
		}
		if (extension != APIConstants.FileExtension.XML) {
			return new RequestStatus<>(false, "Unsupported file extension: " + extension);
		}
		// A relative path is resolved under the documents folder, and an absolute path is used as
		// given.
		String path = dbHelper.getFilePathType() == APIConstants.FilePathType.RELATIVE
				? com.brivonix.util.ApplicationUtil.getDocumentAbsolutePath(dbHelper.getFilePath()) : dbHelper.getFilePath();
		// isFile is false for a directory as well as for a missing path.
		if (!new java.io.File(path).isFile()) {
			return new RequestStatus<>(false, "File not found: " + dbHelper.getFilePath());
		}
		boolean useAssetAudit = details != null && details.optBoolean("useAssetAudit");
		SMEnvironment imported = EnvironmentXmlWriter.importEnvironmentFromFile(path, true, new ArrayList<>(), userId(), useAssetAudit);
		DBEnvironment metadata = new EnvironmentMapper().convertToDbEnvironment(imported, useAssetAudit);
		// into() replaces the name, types, system and id read from the file with the stored
		// environment's. The target is always environmentId, whatever environment the file
		// describes.
		return save(into(metadata, environment), operation, false, dbHelper);
	}

	/** The environment with this id, or null when there is none. */
	private static SMEnvironment environmentOrNull(int environmentId) {
		try {
			// An id of 0 or below gives null without a lookup. Any exception from the lookup also
			// gives null.
			return environmentId > 0 ? getEnvironmentById(environmentId) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The metadata aimed at the stored environment: its name, types, system and id. */
	private static DBEnvironment into(DBEnvironment metadata, SMEnvironment environment) {
		// The metadata object itself is changed and returned, not a copy.
		metadata.setEnvironmentName(environment.getSystemEnvironmentName());
		// The environment type is replaced only when the stored environment has one. Otherwise the
		// metadata keeps its own.
		if (environment.getEnvironmentType() != null) {
			metadata.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(environment.getEnvironmentType().name()));
		}
		metadata.setDatabseType(environment.getDatabaseType());
		DBSystem system = new DBSystem(environment.getSystemId());
		system.setSystemName(environment.getSystemName());
		metadata.setSystem(system);
		metadata.setEnvironmentId(environment.getEnvironmentId());
		return metadata;
	}

	/**
	 * Saves the metadata into its environment as the metadata loader does for scans and uploads: a
	 * fresh upload replaces the tables, an append adds only new ones, an update append also updates
	 * those that changed.
	 */
	private RequestStatus save(DBEnvironment metadata, DBProperties.Operation operation, boolean useReferenceId, DBHelper dbHelper) {
		// The loader gets three flags. FRESH_UPLOAD gives (true, false, false), APPEND gives
		// (false, true, true) and UPDATE_APPEND gives (false, true, false). Any other operation
		// gives all three false.
		boolean freshUpload = operation == DBProperties.Operation.FRESH_UPLOAD;
		boolean append = operation == DBProperties.Operation.APPEND || operation == DBProperties.Operation.UPDATE_APPEND;
		// The refreshing user is set on the metadata before the save, so the loader records the
		// utility's user.
		metadata.setRefreshedBy(userId());
		try {
			com.ads.mm.db.dao.DBOperationHelper result = com.brivonix.systemmanager.dataloading.MetaDataLoader.saveEnvironment(freshUpload,
					append, operation == DBProperties.Operation.APPEND, metadata, useReferenceId, false, dbHelper, dbHelper.isImportSdi());
			return new RequestStatus<>(result.isSuccessful(),
					StringUtils.defaultIfBlank(result.getMessage(), result.isSuccessful() ? "Metadata saved" : "Metadata not saved"));
		} catch (Exception e) {
			logger.error("Exception occured saving the metadata of environment {}: ", metadata.getEnvironmentId(), e);
			return new RequestStatus<>(false, "Metadata not saved: " + e.getMessage());
		}
	}

	public SMTable getTableById(int tableId) throws DaoException {
		return SystemEnvironmentDao.getTableByTableId(tableId);
	}

	public SMColumn getColumnById(int columnId) throws DaoException {
		return SystemEnvironmentDao.getColumnById(columnId);
	}

	public SMSystem getSystem(int systemId) throws DaoException {
		return findSystem(systemId);
	}

	/** The tables with these ids, in that order (skipping unknown ids); offset/count page when count > 0. */
	public ArrayList<SMTable> loadTables(APIConstants.LoadOptions options, List<Integer> ids, Object filter,
			boolean fill, int offset, int count) {
		ArrayList<SMTable> list = new ArrayList<>();
		// The ids are paged before the lookups, so a page can hold fewer than count tables. For
		// example, ids [5, 9, 12] with offset 1 and count 1 look up only 9, and an unknown 9 gives
		// an empty page.
		for (Integer id : page(ids, offset, count)) {
			SMTable table = SystemEnvironmentDao.getTableByTableId(id);
			if (table != null) {
				list.add(table);
			}
		}
		return list;
	}

	/** The columns with these ids (skipping unknown ids); offset/count page when count > 0. */
	public ArrayList<SMColumn> loadColumns(APIConstants.LoadOptions options, List<Integer> ids, Object filter,
			boolean fill, int offset, int count) {
		ArrayList<SMColumn> list = new ArrayList<>();
		for (Integer id : page(ids, offset, count)) {
			SMColumn column = SystemEnvironmentDao.getColumnById(id);
			if (column != null) {
				list.add(column);
			}
		}
		return list;
	}

	/**
	 * Adds the document to the system (a system document, as the system's documents screen keeps
	 * them: a name once a system) or to the environment (through the document API).
	 */
	public RequestStatus addDocument(int nodeId, Node.NodeType nodeType, Document document) {
		// The name is checked before the node type, so a nameless document fails the same way for
		// every type.
		if (document == null || StringUtils.isBlank(document.getDocumentName())) {
			return new RequestStatus<>(false, "Document name is mandatory");
		}
		if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			// Environment documents go straight to the document API, with no environment or
			// uniqueness check here.
			return documents().addDocument2(nodeType, nodeId, document);
		}
		if (nodeType != Node.NodeType.SM_SYSTEM) {
			return new RequestStatus<>(false, "Invalid nodeType");
		}
		if (findSystem(nodeId) == null) {
			return new RequestStatus<>(false, "System not found: " + nodeId);
		}
		SystemResourceHelper helper = new SystemResourceHelper(userDetails());
		// Passes 0 here, whereas updateDocument passes the document's own id in this place.
		RequestStatus unique = helper.isSystemDocumentExist(nodeId, document.getDocumentName(), 0);
		if (!unique.isRequestSuccess()) {
			return unique;
		}
		// A document without audit history gets one whose creator is the utility's user. A given
		// history is kept as it is.
		if (document.getAuditHistory() == null) {
			com.ads.api.beans.common.AuditHistory audit = new com.ads.api.beans.common.AuditHistory();
			audit.setCreatedBy(userId());
			document.setAuditHistory(audit);
		}
		// A missing approval date is set to the current time.
		if (document.getDocumentApprovedDate() == null) {
			document.setDocumentApprovedDate(new java.util.Date());
		}
		return helper.addSystemDocuments(nodeId, List.of(document));
	}

	/** Adds the document to the system of that name, or to the environment of that name in the system parentNodeId. */
	public RequestStatus addDocument(String nodeName, int parentNodeId, Node.NodeType nodeType, Document document) {
		int nodeId = nodeId(nodeName, parentNodeId, nodeType);
		// An id of 0 or below means the node was not found and nothing is added.
		return nodeId > 0 ? addDocument(nodeId, nodeType, document) : nodeNotFound(nodeName);
	}

	/** The id of the system of that name, or of the environment of that name in the system parentNodeId; 0 when none. */
	private int nodeId(String nodeName, int parentNodeId, Node.NodeType nodeType) {
		if (nodeType == Node.NodeType.SM_SYSTEM) {
			// For a system, parentNodeId plays no part, and a numeric name is taken as the system
			// id (see parseId).
			return StringUtils.isBlank(nodeName) ? 0 : parseId(nodeName);
		}
		// An environment is looked up by name within the system parentNodeId. Any other node type
		// gives 0.
		return nodeType == Node.NodeType.SM_ENVIRONMENT ? getEnvironmentId2(parentNodeId, nodeName) : 0;
	}

	private static RequestStatus nodeNotFound(String nodeName) {
		return new RequestStatus<>(false, "Node not found: " + nodeName);
	}

	/** The document API of the utility's user, which keeps the environments' documents. */
	private DocumentService documents() {
		// Needs the utility. Each call builds a new document API client from the utility's access
		// token.
		return new DocumentService(new com.ads.api.util.DocumentUtil(util.getAccessToken()));
	}

	public String addDocument(int nodeId, String nodeType, String documentJson, String format) {
		Node.NodeType type = nodeType(nodeType);
		Document document = fromJson(documentJson, Document.class);
		// The node type is checked first, so with both the type and the JSON wrong the answer
		// names the node type.
		if (type == null) {
			return unknownNodeType(nodeType, format);
		}
		return document == null ? invalidJson(format) : output(addDocument(nodeId, type, document), format, null);
	}

	public String addDocumentByName(String nodeName, int parentNodeId, String nodeType, String documentJson, String format) {
		Node.NodeType type = nodeType(nodeType);
		Document document = fromJson(documentJson, Document.class);
		if (type == null) {
			return unknownNodeType(nodeType, format);
		}
		return document == null ? invalidJson(format) : output(addDocument(nodeName, parentNodeId, type, document), format, null);
	}

	/** Adds a data asset (an environment of the system named in the details); the licence decides whether a new one may be created. */
	public RequestStatus addEnvironment(int systemId, JSONObject details) {
		SMSystem system = findSystem(systemId);
		if (system == null) {
			return new RequestStatus<>(false, "System not found: " + systemId);
		}
		// Null details read as "{}". They give an environment without a name and so fail on the
		// mandatory name.
		SMEnvironment environment = fromJson(details == null ? "{}" : details.toString(), SMEnvironment.class);
		if (environment == null || StringUtils.isBlank(environment.getSystemEnvironmentName())) {
			return new RequestStatus<>(false, "Environment name is mandatory");
		}
		// The system id and name come from the stored system and override whatever the JSON held.
		environment.setSystemId(systemId);
		environment.setSystemName(system.getSystemName());
		return createEnvironment(environment, false);
	}

	public RequestStatus addIndex(SMIndex p0) {
		return IndexService.addIndex(p0);
	}

	/** The index read from its JSON (an SMIndex) added; the status in the requested format. */
	public String addIndexAs(String jsonIndex, String format) {
		SMIndex index = fromJson(jsonIndex, SMIndex.class);
		return index == null ? invalidJson(format) : output(addIndex(index), format, null);
	}

	public String addIndexAs(int columnId, String jsonIndex, String format) {
		SMIndex index = fromJson(jsonIndex, SMIndex.class);
		return index == null ? invalidJson(format) : output(addIndexColumn(columnId, index), format, null);
	}

	/** Adds the index on the column: the column's table, and the column itself when the index names none. */
	public RequestStatus addIndexColumn(int columnId, SMIndex index) {
		if (index == null) {
			return new RequestStatus<>(false, "No index given");
		}
		// onColumn may fill in the table and the column on the given index itself before it is
		// added.
		onColumn(columnId, index);
		return IndexService.addIndex(index);
	}

	public RequestStatus addIndexes(int columnId, List indexes) {
		if (indexes == null || indexes.isEmpty()) {
			return new RequestStatus<>(false, "No indexes given");
		}
		List<SMIndex> list = new ArrayList<>();
		for (Object item : indexes) {
			// Every item must be an SMIndex, and each is changed in place by onColumn.
			SMIndex index = (SMIndex) item;
			onColumn(columnId, index);
			list.add(index);
		}
		return IndexService.addIndexes2(list);
	}

	private static void onColumn(int columnId, SMIndex index) {
		SMColumn column = SystemEnvironmentDao.getColumnById(columnId);
		// For an unknown column the index is left as it came and is still passed on to be saved.
		if (column == null) {
			return;
		}
		// Only a missing table id (0 or below) is taken from the column. A given one is kept, even
		// when it is another table.
		if (index.getTableId() <= 0) {
			index.setTableId(column.getTableId());
		}
		// The column is added only when the index names no columns. It is then the only column, at
		// ordinal position 1.
		if (index.getIndexColumns() == null || index.getIndexColumns().isEmpty()) {
			com.ads.api.beans.sm.SMIndexColumn indexColumn = new com.ads.api.beans.sm.SMIndexColumn();
			indexColumn.setColumn(column);
			indexColumn.setOrdinalPosition(1);
			index.addIndexColumn(indexColumn);
		}
	}

	public String addIndexesAs(String jsonIndexes, String format) {
		SMIndex[] indexes = fromJson(jsonIndexes, SMIndex[].class);
		// Without a column id the indexes go as given. The overload with a column id first fills
		// in table and column through addIndexes.
		return indexes == null ? invalidJson(format) : output(createIndexes(Arrays.asList(indexes)), format, null);
	}

	public String addIndexesAs(int columnId, String jsonIndexes, String format) {
		SMIndex[] indexes = fromJson(jsonIndexes, SMIndex[].class);
		return indexes == null ? invalidJson(format) : output(addIndexes(columnId, Arrays.asList(indexes)), format, null);
	}

	/** addSDIClassifications with the node ids and their classifications read from JSON ({"nodeId": [{"id": ..} or {"name": ..}]}). */
	public String addSDIClassification(String nodeType, String classificationsJson, String format) {
		Node.NodeType type = nodeType(nodeType);
		if (type == null) {
			return unknownNodeType(nodeType, format);
		}
		Map<Integer, List<SDIClassification>> map = new LinkedHashMap<>();
		try {
			// The JSON keys are node ids as text. toInt turns a non-numeric key into 0, and keys
			// that give the same number overwrite one another. For example, "007" and "7" both
			// become node 7, and only one list survives.
			JSONObject classifications = new JSONObject(classificationsJson);
			for (String nodeId : classifications.keySet()) {
				// Each value must be an array of classifications. A value of any other type throws
				// JSONException and is answered as invalid JSON.
				SDIClassification[] list = fromJson(classifications.getJSONArray(nodeId).toString(), SDIClassification[].class);
				if (list == null) {
					return invalidJson(format);
				}
				map.put(toInt(nodeId), Arrays.asList(list));
			}
		} catch (org.json.JSONException e) {
			return invalidJson(format);
		}
		return output(addSDIClassifications(type, map), format, null);
	}

	/**
	 * Adds the sensitive data classifications (by id, or by name when the id is 0) to the systems,
	 * environments, tables or columns, as the screens keep them (SdiAssociationDao); those already
	 * there stay.
	 */
	public RequestStatus addSDIClassifications(Node.NodeType nodeType, Map classifications) {
		// Only systems, environments, tables and columns take classifications.
		if (nodeType == null || !List.of(Node.NodeType.SM_SYSTEM, Node.NodeType.SM_ENVIRONMENT, Node.NodeType.SM_TABLE, Node.NodeType.SM_COLUMN)
				.contains(nodeType)) {
			return new RequestStatus<>(false, "Invalid Node Type");
		}
		if (classifications == null || classifications.isEmpty()) {
			return new RequestStatus<>(false, "No classifications given");
		}
		Map<Integer, List<Object>> associations = new LinkedHashMap<>();
		for (Object entry : classifications.entrySet()) {
			List<Object> list = new ArrayList<>();
			for (Object item : (List) ((Map.Entry) entry).getValue()) {
				SDIClassification classification = (SDIClassification) item;
				// An id above 0 goes as an Integer. Otherwise the name goes, with null made "".
				// One node's list can therefore mix ids and names.
				list.add(classification.getId() > 0 ? (Object) classification.getId() : StringUtils.defaultString(classification.getName()));
			}
			// Keys pass through their text and toInt, so a non-numeric key becomes node 0.
			associations.put(toInt(String.valueOf(((Map.Entry) entry).getKey())), list);
		}
		RequestStatus status = new SdiAssociationDao().saveSdiAssociations(associations, Node.NodeType.getObjectTypeId(nodeType), true, null, true);
		// The fixed texts apply only when the DAO gives no message of its own.
		if (status.getStatusMessage() == null) {
			status.setStatusMessage(status.isRequestSuccess() ? "SDI classifications added" : "SDI classifications not added");
		}
		return status;
	}

	public RequestStatus assignCodeset(int columnId, Codeset codeset) {
		// Only the codeset's id is used, and the column's existing codesets stay assigned. A null
		// codeset throws before anything is assigned.
		return assignCodesetsToColumnFlagged(columnId, List.of(codeset.getId()), false);
	}

	/** assignCodeset with the codeset read from its JSON ({"id": ...}); the status under "Output". */
	public String assignCodesetAs(int columnId, String jsonCodeset, String format) {
		Codeset codeset = fromJson(jsonCodeset, Codeset.class);
		return codeset == null ? invalidJson(format) : output(assignCodeset(columnId, codeset), format, null);
	}

	public String assignCodesetsAs(int columnId, String jsonArrayCodeset, String format) {
		Codeset[] codesets = fromJson(jsonArrayCodeset, Codeset[].class);
		return codesets == null ? invalidJson(format) : output(assignCodesetsToColumn(columnId, Arrays.asList(codesets)), format, null);
	}

	public String assignCodesetsFlaggedAs(int columnId, String jsonArrayCodesetIds, boolean unassignExisting, String format) {
		Integer[] codesetIds = fromJson(jsonArrayCodesetIds, Integer[].class);
		return codesetIds == null ? invalidJson(format)
				: output(assignCodesetsToColumnFlagged(columnId, Arrays.asList(codesetIds), unassignExisting), format, null);
	}

	public RequestStatus assignCodesetsToColumn(int columnId, List codesets) {
		List<Integer> codesetIds = new ArrayList<>();
		for (Object codeset : codesets) {
			// Every item must be a Codeset.
			codesetIds.add(((Codeset) codeset).getId());
		}
		return assignCodesetsToColumnFlagged(columnId, codesetIds, false);
	}

	/** Assigns the codesets (ids) to the column as its valid values; unassignExisting first drops those it had. */
	public RequestStatus assignCodesetsToColumnFlagged(int columnId, List codesetIds, boolean unassignExisting) {
		List<Integer> ids = new ArrayList<>();
		for (Object id : codesetIds) {
			// Ids go through their trimmed text, so 12 and " 12 " both give 12. Null, "x" or 12.0
			// throw NumberFormatException before anything is assigned.
			ids.add(Integer.valueOf(String.valueOf(id).trim()));
		}
		// Needs the utility's user. A service built without a utility fails here.
		return new CodesetHelper(util.getUserDetails()).assignCodesets(Node.NodeType.SM_COLUMN, columnId, ids, unassignExisting);
	}

	public String cloneEnvironment(String sourceSystemName, String sourceEnvironmentName, String targetSystemName,
			String targetEnvironmentName, String format) {
		return output(cloneEnvironmentHelper(sourceSystemName, sourceEnvironmentName, targetSystemName, targetEnvironmentName), format, null);
	}

	public RequestStatus cloneEnvironmentBetweenSystems(int sourceSystemId, String sourceEnvironmentName, int targetSystemId,
			String targetEnvironmentName) {
		// The source is looked up by name within the source system. A source that cannot be found
		// ends the clone before any lookup of the target.
		int sourceId = getEnvironmentId2(sourceSystemId, sourceEnvironmentName);
		return sourceId > 0 ? clone(sourceId, targetSystemId, targetEnvironmentName)
				: new RequestStatus<>(false, "Environment not found: " + sourceEnvironmentName);
	}

	/**
	 * A new environment in the target system with the source's details (the licence decides whether
	 * it may be created), then the source's tables and columns saved into it.
	 */
	private RequestStatus clone(int sourceId, int targetSystemId, String targetEnvironmentName) {
		SMEnvironment environment = environmentOrNull(sourceId);
		SMSystem system = findSystem(targetSystemId);
		// The checks run in this order: source environment, target system, target name, and
		// whether the target name is free. Nothing is created until all of them pass.
		if (environment == null) {
			return new RequestStatus<>(false, "Environment not found: " + sourceId);
		}
		if (system == null) {
			return new RequestStatus<>(false, "System not found: " + targetSystemId);
		}
		if (StringUtils.isBlank(targetEnvironmentName)) {
			return new RequestStatus<>(false, "Environment name is mandatory");
		}
		// A target name already used in the target system is refused rather than merged into.
		if (getEnvironmentId2(targetSystemId, targetEnvironmentName) > 0) {
			return new RequestStatus<>(false, "Environment already exists: " + targetEnvironmentName);
		}
		// The loaded source object becomes the new environment. Apart from system, system name and
		// name, it carries the source's details.
		environment.setSystemId(targetSystemId);
		environment.setSystemName(system.getSystemName());
		environment.setSystemEnvironmentName(targetEnvironmentName.trim());
		RequestStatus created = SystemEnvironmentDao.addNewEnvironment(environment);
		if (!created.isRequestSuccess()) {
			return created;
		}
		// The new id is read from the text of the status's user object. A value that is not plain
		// digits gives 0.
		environment.setEnvironmentId(toInt(String.valueOf(created.getUserObject())));
		// The source's stored metadata is loaded and saved as a fresh upload into the new
		// environment. No file is involved, hence the empty DBHelper.
		RequestStatus saved = save(into(com.brivonix.util.DatabaseUtil.loadEnvironment(sourceId, false), environment),
				DBProperties.Operation.FRESH_UPLOAD, false, new DBHelper());
		// The created environment stays when the save fails. The user object carries its id either
		// way, and the message is the save's.
		saved.setUserObject(created.getUserObject());
		return saved;
	}

	public RequestStatus cloneEnvironmentById(int environmentId, String targetSystemName, String targetEnvironmentName) {
		// The target system may be given by name or as a numeric id. One that cannot be resolved
		// becomes 0 and fails as "System not found: 0".
		return clone(environmentId, parseId(targetSystemName), targetEnvironmentName);
	}

	public String cloneEnvironmentById(int environmentId, String targetSystemName, String targetEnvironmentName, String format) {
		return output(cloneEnvironmentById(environmentId, targetSystemName, targetEnvironmentName), format, null);
	}

	public String cloneEnvironmentFromId(int sourceSystemId, String sourceEnvironmentName, int targetSystemId,
			String targetEnvironmentName, String format) {
		return output(cloneEnvironmentBetweenSystems(sourceSystemId, sourceEnvironmentName, targetSystemId, targetEnvironmentName), format, null);
	}

	public RequestStatus cloneEnvironmentHelper(String sourceSystemName, String sourceEnvironmentName, String targetSystemName,
			String targetEnvironmentName) {
		return cloneEnvironmentBetweenSystems(parseId(sourceSystemName), sourceEnvironmentName, parseId(targetSystemName),
				targetEnvironmentName);
	}

	/** Adds the column to its table as the table screen does. */
	public RequestStatus createColumn(SMColumn p0) {
		// The column's table must exist. Its system, environment and name are taken from the
		// stored table, not from p0.
		SMTable table = SystemEnvironmentDao.getTableByTableId(p0.getTableId());
		if (table == null) {
			return new RequestStatus<>(false, "Table not found: " + p0.getTableId());
		}
		TableColumnVo column = new TableColumnVo();
		column.setSystemId(String.valueOf(table.getSystemId()));
		column.setSysEnvName(table.getSystemEnvironmentName());
		column.setSceId(String.valueOf(table.getEnvironmentId()));
		column.setStm_id(String.valueOf(p0.getTableId()));
		column.setTableName(table.getTableName());
		column.setColumnName(p0.getColumnName());
		column.setColumnDataType(p0.getColumnDatatype());
		column.setColumnLength(p0.getColumnLength());
		column.setColumnPrecision(p0.getColumnPrecision());
		column.setColumnScale(p0.getColumnScale());
		// Flags go as "1"/"0" on this path. updateColumn sends them through yesNo instead.
		column.setIsNullable(p0.isColumnNullableFlag() ? "1" : "0");
		column.setIsPrimaryKey(p0.isPrimaryKeyFlag() ? "1" : "0");
		column.setColumnDefination(p0.getColumnDefinition());
		column.setColumnComments(p0.getColumnComments());
		column.setLogicalColumnName(p0.getLogicalColumnName());
		column.setPhysicalColumnName(p0.getPhysicalColumnName());
		// A column without a type is added as an entity element.
		column.setType((p0.getColumnType() == null ? SMColumn.SMColumnType.ENTITY_ELEMENT : p0.getColumnType()).name());
		// p0's classifications are not passed, so the new column starts with an empty list of
		// sensitive data indicators.
		column.setSensitiveDataIndicatorList("[]");
		column.setCreatedBy(userId());
		return new SystemEnvironmentHelper(userDetails()).addSMColumn(column);
	}

	/** Adds the column given as JSON (an SMColumn); the status in the requested format. */
	public String createColumnResponse(String p0, String p1) {
		SMColumn column = fromJson(p0, SMColumn.class);
		return column == null ? invalidJson(p1) : output(createColumn(column), p1, null);
	}

	/** Adds the environment (the licence decides whether a new one may be created). */
	public RequestStatus createEnvironment(SMEnvironment p0, boolean p1) {
		return SystemEnvironmentDao.addNewEnvironment(p0);
	}

	/** Adds the environment given as JSON (an SMEnvironment); the status (the licence's answer) in the requested format. */
	public String createEnvironmentResponse(String p0, String p1) {
		SMEnvironment environment = fromJson(p0, SMEnvironment.class);
		return environment == null ? invalidJson(p1) : output(createEnvironment(environment, false), p1, null);
	}

	/** Adds the indexes (the util's addIndexes); IndexService.createIndexes checks and saves existing ones. */
	public RequestStatus createIndexes(List indexes) {
		return indexes == null || indexes.isEmpty() ? new RequestStatus<>(false, "No indexes given") : IndexService.addIndexes2(indexes);
	}

	/** Adds the system given as JSON (an SMSystem); the status (the licence's answer) in the requested format. */
	public String createSMSystem(String p0, String p1) {
		SMSystem system = fromJson(p0, SMSystem.class);
		return system == null ? invalidJson(p1) : output(createSystem(system), p1, null);
	}

	/** Adds the system as the screens do (the licence decides whether a new one may be created). */
	public RequestStatus createSystem(SMSystem p0) {
		return new SystemDetailsDao(userDetails()).addSystem(toForm(p0));
	}

	/** The system form the system DAO takes, from an API system. */
	private SystemForm toForm(SMSystem system) {
		SystemForm form = new SystemForm();
		// For a new system the id is usually 0, and the text "0" goes to the DAO.
		form.setSystemId(String.valueOf(system.getSystemId()));
		form.setSystemName(system.getSystemName());
		// A null description or business purpose is sent as "" rather than null.
		form.setSystemDescr(StringUtils.defaultString(system.getSystemDescriptionLong()));
		form.setBusinessPurpose(StringUtils.defaultString(system.getSystemBusinessPurposeShort()));
		form.setSrcToTargetMoveType(system.getSystemPrimaryMoveType());
		form.setOwnerFullName(system.getSystemOwnerFullName());
		form.setOwnerTelNumber(system.getSystemOwnerTelephone());
		form.setOwnerEmailAdd(system.getSystemOwnerEmail());
		form.setRelease(system.getRelease());
		form.setServerPlatForm(system.getServerPlatform());
		form.setServerOSVersion(system.getServerOSVersion());
		form.setDBMSPlatform(system.getDBMSPlatform());
		form.setDBMSVersion(system.getDBMSVersion());
		form.setFileMgtSysType(system.getFileManagmentSystemType());
		form.setFileLocation(system.getFileLocation());
		form.setDataStewardName(system.getDataStewardName());
		form.setDataProfileScoreId(system.getDataProfileScoreId());
		// The system form always carries an empty indicator list and an empty external tool data
		// source.
		form.setSensitiveDataIndicatorList("[]");
		form.setExternalToolDataSource("");
		form.setCreatedBy(userId());
		return form;
	}

	/** Adds the table to its environment as the environment screen does. */
	public RequestStatus createTable(SMTable p0) {
		// p0's environmentId must name an existing environment, since its system id and name are
		// read here without a check.
		SMEnvironment environment = getEnvironmentById(p0.getEnvironmentId());
		TablesVo table = new TablesVo();
		table.setSystemId(String.valueOf(environment.getSystemId()));
		table.setEnvName(environment.getSystemEnvironmentName());
		table.setSce_id(String.valueOf(p0.getEnvironmentId()));
		table.setTableName(p0.getTableName());
		table.setTableDefinition(p0.getTableDefinition());
		table.setTableComments(p0.getTableComments());
		table.setLogicalTableName(p0.getLogicalTableName());
		table.setSchemaName(p0.getSchemaName());
		// A null or empty physical name falls back to the table name.
		table.setPhysicalTableName(StringUtils.defaultIfEmpty(p0.getPhysicalTableName(), p0.getTableName()));
		// A table without a type is added as a plain TABLE.
		table.setType((p0.getTableType() == null ? SMTable.SMTableType.TABLE : p0.getTableType()).name());
		table.setSensitiveDataIndicatorList("[]");
		table.setCreatedBy(userId());
		return new SystemEnvironmentHelper(userDetails()).addSMTable(table);
	}

	/** Adds the table given as JSON (an SMTable); the status in the requested format. */
	public String createTableResponse(String p0, String p1) {
		SMTable table = fromJson(p0, SMTable.class);
		return table == null ? invalidJson(p1) : output(createTable(table), p1, null);
	}

	/** Deletes (invalidates) the column as the table screen does. */
	public RequestStatus deleteColumn(int p0) {
		// The helper takes the id as text and answers true or false; a false gives a fixed
		// failure.
		return new SystemEnvironmentHelper(userDetails()).deleteSelectedColumns(String.valueOf(p0))
				? new RequestStatus<>(true, "Column deleted") : new RequestStatus<>(false, "Column not deleted: " + p0);
	}

	public String deleteColumnJson(int p0, String p1) {
		return output(deleteColumn(p0), p1, null);
	}

	/** Deletes the documents of the environment of that name in the system. */
	public RequestStatus deleteDocument(int systemId, String environmentName) {
		return deleteDocumentsByParentAndNodeName(environmentName, systemId, Node.NodeType.SM_ENVIRONMENT);
	}

	public String deleteDocument(String nodeType, int docId, String format) {
		Node.NodeType type = nodeType(nodeType);
		return type == null ? unknownNodeType(nodeType, format) : output(deleteDocumentByNodeType(type, docId), format, null);
	}

	/** Deletes the system's or environment's document with that id. */
	public RequestStatus deleteDocumentByNodeType(Node.NodeType nodeType, int docId) {
		if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			return documents().deleteDocument2(docId);
		}
		if (nodeType != Node.NodeType.SM_SYSTEM) {
			return new RequestStatus<>(false, "Invalid nodeType");
		}
		// An unknown document id gives a system id of null, which is answered as not found before
		// any delete.
		String systemId = new SystemResourceHelper(userDetails()).getSystemDocById(String.valueOf(docId)).getSysId();
		return systemId != null && new SystemResourceHelper(userDetails()).deleteSystemDoc(String.valueOf(docId), systemId)
				? new RequestStatus<>(true, "Document deleted") : new RequestStatus<>(false, "Document not found: " + docId);
	}

	public String deleteDocuments(int nodeId, String nodeType, String format) {
		Node.NodeType type = nodeType(nodeType);
		return type == null ? unknownNodeType(nodeType, format) : output(deleteDocumentsByNodeTypeAndNodeId(nodeId, type), format, null);
	}

	/** Deletes the documents with these ids; stops at the first that is not deleted. */
	public RequestStatus deleteDocumentsByIds(Node.NodeType nodeType, List docIds) {
		// page(…, 0, 0) keeps every usable id and drops non-numeric texts. An empty result fails
		// before any delete.
		List<Integer> ids = page(docIds, 0, 0);
		if (ids.isEmpty()) {
			return new RequestStatus<>(false, "Document ids list is mandatory");
		}
		for (Integer id : ids) {
			RequestStatus status = deleteDocumentByNodeType(nodeType, id);
			// Documents deleted before a failing one stay deleted.
			if (!status.isRequestSuccess()) {
				return status;
			}
		}
		return new RequestStatus<>(true, "Documents deleted");
	}

	public String deleteDocumentsByIds(String nodeType, String docIdsJson, String format) {
		Node.NodeType type = nodeType(nodeType);
		// The text must be a JSON array. A JSON object or invalid text gives null and the
		// invalid-JSON answer.
		List ids = fromJson(docIdsJson, List.class);
		if (type == null) {
			return unknownNodeType(nodeType, format);
		}
		return ids == null ? invalidJson(format) : output(deleteDocumentsByIds(type, ids), format, null);
	}

	public String deleteDocumentsByName(String nodeName, int parentNodeId, String nodeType, String format) {
		Node.NodeType type = nodeType(nodeType);
		return type == null ? unknownNodeType(nodeType, format)
				: output(deleteDocumentsByParentAndNodeName(nodeName, parentNodeId, type), format, null);
	}

	/** Deletes every document of the system or environment. */
	public RequestStatus deleteDocumentsByNodeTypeAndNodeId(int nodeId, Node.NodeType nodeType) {
		if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			return documents().deleteDocuments(nodeType, nodeId);
		}
		// A system's documents go through deleteNodeDocument with an empty name, which deletes all
		// of them.
		return deleteNodeDocument(nodeType, nodeId, "");
	}

	public RequestStatus deleteDocumentsByParentAndNodeName(String nodeName, int parentNodeId, Node.NodeType nodeType) {
		int nodeId = nodeId(nodeName, parentNodeId, nodeType);
		return nodeId > 0 ? deleteDocumentsByNodeTypeAndNodeId(nodeId, nodeType) : nodeNotFound(nodeName);
	}

	/** Deletes the environment as the environments screen does. */
	public RequestStatus deleteEnvironment(int p0) {
		return new SystemResourceHelper(userDetails()).deleteSMEnvironment(p0);
	}

	public String deleteEnvironmentById(int environmentId, String versionMode, String format) {
		// The mode is matched by name in any case after trimming. Null or an unknown name is
		// answered as invalid.
		APIConstants.VersionMode mode = org.apache.commons.lang3.EnumUtils.getEnumIgnoreCase(APIConstants.VersionMode.class, StringUtils.trim(versionMode));
		if (mode == null) {
			return output(new RequestStatus<>(false, "Invalid version mode: " + versionMode), format, null);
		}
		try {
			return output(deleteEnvironmentVersion(environmentId, mode), format, null);
		} catch (Exception e) {
			return output(new RequestStatus<>(false, e.getMessage()), format, null);
		}
	}

	public RequestStatus deleteEnvironmentDocuments(int environmentId) {
		return deleteDocumentsByNodeTypeAndNodeId(environmentId, Node.NodeType.SM_ENVIRONMENT);
	}

	public String deleteEnvironmentDocuments(int systemId, String environmentName, String format) {
		return output(deleteDocument(systemId, environmentName), format, null);
	}

	public String deleteEnvironmentDocumentsById(int environmentId, String format) {
		return output(deleteEnvironmentDocuments(environmentId), format, null);
	}

	/** Deletes the environment; the status in the requested format (an unknown id as a failed status). */
	public String deleteEnvironmentResponse(int p0, String p1) {
		try {
			return output(deleteEnvironment(p0), p1, null);
		} catch (Exception e) {
			return output(new RequestStatus<>(false, e.getMessage()), p1, null);
		}
	}

	/**
	 * Deletes the environment (the current version), one archived version, or the environment with
	 * all its archived versions.
	 */
	public RequestStatus deleteEnvironmentVersion(int environmentId, APIConstants.VersionMode versionMode) {
		SMEnvironment environment = environmentOrNull(environmentId);
		if (environment == null || versionMode == null) {
			return new RequestStatus<>(false, environment == null ? "Invalid Environment id" : "Invalid version mode");
		}
		SystemResourceHelper helper = new SystemResourceHelper(userDetails());
		// ALL_VERSIONS first removes the other Passive environments of the same system whose name
		// matches this one in any case.
		if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
			for (Integer id : queryInts("com.security.systemmanagerservice.getenvironmentidsbysystem", environment.getSystemId())) {
				// Every id from the query is expected to load, since its status and name are read
				// without a check.
				SMEnvironment version = getEnvironmentById(id);
				// id unboxes here, so this compares values and the environment itself is skipped.
				if (id != environmentId && "Passive".equals(version.getStatus())
						&& version.getSystemEnvironmentName().equalsIgnoreCase(environment.getSystemEnvironmentName())) {
					// The statuses of these deletions are not looked at. The answer is the one for
					// environmentId alone.
					helper.deletePassiveEnvWithEnvId(id);
				}
			}
		}
		// A Passive environment is deleted through the passive route. Any other status goes
		// through the environments screen's delete.
		return "Passive".equals(environment.getStatus()) ? helper.deletePassiveEnvWithEnvId(environmentId) : deleteEnvironment(environmentId);
	}

	public RequestStatus deleteIndex(SMIndex p0) {
		return IndexService.deleteIndex(p0);
	}

	public String deleteIndexAs(String jsonIndex, String format) {
		SMIndex index = fromJson(jsonIndex, SMIndex.class);
		return index == null ? invalidJson(format) : output(deleteIndex(index), format, null);
	}

	public RequestStatus deleteIndexById(int p0) {
		return IndexService.deleteIndexById(p0);
	}

	public RequestStatus deleteIndexes(List p0) {
		return IndexService.deleteIndexes(p0);
	}

	public String deleteIndexesAs(String jsonIndexes, String format) {
		SMIndex[] indexes = fromJson(jsonIndexes, SMIndex[].class);
		return indexes == null ? invalidJson(format) : output(deleteIndexes(Arrays.asList(indexes)), format, null);
	}

	public RequestStatus deleteIndexesByIds(List p0) {
		return IndexService.deleteIndexesByIds(p0);
	}

	public String deleteIndexesByIdsAs(String jsonIndexIds, String format) {
		Integer[] ids = fromJson(jsonIndexIds, Integer[].class);
		return ids == null ? invalidJson(format) : output(deleteIndexesByIds(Arrays.asList(ids)), format, null);
	}

	/** Deletes the system's document of that name, or every document of the system when the name is empty. */
	public RequestStatus deleteNodeDocument(Node.NodeType nodeType, int nodeId, String docName) {
		if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			// An empty or null name deletes every document of the environment.
			return StringUtils.isEmpty(docName) ? documents().deleteDocuments(nodeType, nodeId)
					: documents().deleteDocumentByName(nodeType, nodeId, docName);
		}
		if (nodeType != Node.NodeType.SM_SYSTEM) {
			return new RequestStatus<>(false, "Invalid nodeType");
		}
		// A null name becomes "", which removes all of the system's documents rather than none.
		return new SystemResourceHelper(userDetails()).deleteSystemDocument(nodeId, StringUtils.defaultString(docName));
	}

	/** Deletes the system's environments, then the system. */
	public RequestStatus deleteSystem2(int p0) {
		if (findSystem(p0) == null) {
			return new RequestStatus<>(false, "System not found: " + p0);
		}
		// Environments go one at a time. On the first failure the system and the remaining
		// environments stay.
		for (SMEnvironment environment : listEnvironments(p0, 0, 0)) {
			RequestStatus status = deleteEnvironment(environment.getEnvironmentId());
			if (!status.isRequestSuccess()) {
				return status;
			}
		}
		// The system row is deleted only after every environment is gone.
		return SystemDetailsDao.deleteSystem(String.valueOf(p0)) ? new RequestStatus<>(true, "System deleted")
				: new RequestStatus<>(false, "System not deleted: " + p0);
	}

	public String deleteSystemDocuments(int systemId, String format) {
		return output(deleteSystemDocumentsById(systemId), format, null);
	}

	public RequestStatus deleteSystemDocumentsById(int systemId) {
		return deleteDocumentsByNodeTypeAndNodeId(systemId, Node.NodeType.SM_SYSTEM);
	}

	public RequestStatus deleteSystemDocumentsByName(String systemName) {
		return deleteDocumentsByParentAndNodeName(systemName, 0, Node.NodeType.SM_SYSTEM);
	}

	public String deleteSystemDocumentsByName(String systemName, String format) {
		return output(deleteSystemDocumentsByName(systemName), format, null);
	}

	public String deleteSystemResponse(int p0, String p1) {
		return output(deleteSystem2(p0), p1, null);
	}

	/** Deletes (invalidates) the table and its columns as the environment screen does. */
	public RequestStatus deleteTable(int p0) {
		SMTable table = SystemEnvironmentDao.getTableByTableId(p0);
		if (table == null) {
			return new RequestStatus<>(false, "Table not found: " + p0);
		}
		// The delete needs the database type of the table's environment. That environment must
		// load, or this line throws.
		String databaseType = getEnvironmentById(table.getEnvironmentId()).getDatabaseType();
		return new SystemEnvironmentHelper(userDetails()).deleteSelectedTables(String.valueOf(p0), databaseType)
				? new RequestStatus<>(true, "Table deleted") : new RequestStatus<>(false, "Table not deleted: " + p0);
	}

	public String deleteTableResponse(int p0, String p1) {
		return output(deleteTable(p0), p1, null);
	}

	/**
	 * Deletes (invalidates) the tables and their columns as the environment screen does, one call per
	 * database type of their environments; nothing is deleted when one of the ids is no table.
	 */
	public RequestStatus deleteTables(List p0) {
		// Non-numeric ids are dropped. If nothing usable is left, nothing is deleted.
		List<Integer> ids = page(p0, 0, 0);
		if (ids.isEmpty()) {
			return new RequestStatus<>(false, "No tables given");
		}
		Map<String, List<Integer>> byDatabaseType = new LinkedHashMap<>();
		Map<Integer, String> databaseTypes = new HashMap<>();
		// Every id is looked up before any delete, so one unknown table means no table is deleted.
		for (Integer id : ids) {
			SMTable table = SystemEnvironmentDao.getTableByTableId(id);
			if (table == null) {
				return new RequestStatus<>(false, "Table not found: " + id);
			}
			// Each environment is looked up once for its database type, with null stored as "".
			String databaseType = databaseTypes.computeIfAbsent(table.getEnvironmentId(),
					environmentId -> StringUtils.defaultString(getEnvironmentById(environmentId).getDatabaseType()));
			// Tables are grouped by type in first-seen order. Tables 4 and 7 of environment 10 and
			// table 9 of environment 11 make one call "4,7,9" when both environments share a type,
			// and two calls when they do not.
			byDatabaseType.computeIfAbsent(databaseType, type -> new ArrayList<>()).add(id);
		}
		return deleteTables(byDatabaseType);
	}

	private RequestStatus deleteTables(Map<String, List<Integer>> byDatabaseType) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails());
		for (Map.Entry<String, List<Integer>> tables : byDatabaseType.entrySet()) {
			// Each group is deleted in one call with its ids joined by commas. A failure stops the
			// loop, and earlier groups stay deleted.
			if (!helper.deleteSelectedTables(StringUtils.join(tables.getValue(), ","), tables.getKey())) {
				return new RequestStatus<>(false, "Tables not deleted: " + StringUtils.join(tables.getValue(), ","));
			}
		}
		return new RequestStatus<>(true, "Tables deleted");
	}

	/** Deletes (invalidates) every table of the environment, with their columns. */
	public RequestStatus deleteTablesByEnvironment(int p0) {
		// The environment is read before its tables. An unknown id throws here, and
		// deleteTablesByEnvironmentId turns that into a failed status.
		SMEnvironment environment = getEnvironmentById(p0);
		List<Integer> ids = queryInts("com.security.systemmanagerservice.gettableidsbyenvironment", p0);
		// An environment without tables counts as success.
		if (ids.isEmpty()) {
			return new RequestStatus<>(true, "No tables to delete");
		}
		Map<String, List<Integer>> tables = new HashMap<>();
		tables.put(StringUtils.defaultString(environment.getDatabaseType()), ids);
		return deleteTables(tables);
	}

	/** Deletes the tables of the environment; the status in the requested format (an unknown id as a failed status). */
	public String deleteTablesByEnvironmentId(int p0, String p1) {
		try {
			return output(deleteTablesByEnvironment(p0), p1, null);
		} catch (Exception e) {
			return output(new RequestStatus<>(false, e.getMessage()), p1, null);
		}
	}

	/** Deletes the tables whose ids the JSON array holds; the status in the requested format. */
	public String deleteTablesFromJson(String p0, String p1) {
		List<Integer> ids = fromJson(p0, List.class);
		return ids == null ? invalidJson(p1) : output(deleteTables(ids), p1, null);
	}

	/**
	 * Writes the data dictionary of the environment or table (objectTypeId 2 or 3) as the
	 * environments screen downloads it (tables, columns, valid values, indexes and extended
	 * properties) to an Excel file; the file's path as the user object.
	 */
	public RequestStatus downloadDataDictionary(int objectId, int objectTypeId, int fillOptions) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails());
		org.apache.poi.ss.usermodel.Workbook workbook;
		String name;
		// The type is compared as text with the object type constants. Any type other than
		// environment or table fails.
		if (String.valueOf(objectTypeId).equals(com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID)) {
			SMEnvironment environment = environmentOrNull(objectId);
			if (environment == null) {
				return new RequestStatus<>(false, "Invalid environment Id");
			}
			// All five parts of the dictionary are always written.
			workbook = helper.dataDictionaryDownload(objectId, true, true, true, true, true);
			name = environment.getSystemEnvironmentName();
		} else if (String.valueOf(objectTypeId).equals(com.ads.api.beans.common.AMMObjectTypes.SM_TABLE_ID)) {
			SMTable table = SystemEnvironmentDao.getTableByTableId(objectId);
			if (table == null) {
				return new RequestStatus<>(false, "Table not found: " + objectId);
			}
			workbook = helper.downloadTableDataDictionary(List.of(String.valueOf(objectId)), true, true, true, true, true);
			name = table.getTableName();
		} else {
			return new RequestStatus<>(false, "Invalid object type id: " + objectTypeId);
		}
		java.io.File file = new java.io.File(com.brivonix.util.ApplicationUtil.getDocumentsBasePath(),
				"SystemManager/DataDictionary/" + name.replaceAll("[^\\w.-]", "_") + "_" + System.currentTimeMillis() + ".xlsx");
		// The result of mkdirs is not checked. A folder that cannot be made shows up as the
		// IOException of the write below.
		file.getParentFile().mkdirs();
		try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
			workbook.write(out);
		} catch (java.io.IOException e) {
			return new RequestStatus<>(false, "Data dictionary not written: " + e.getMessage());
		}
		RequestStatus status = new RequestStatus<>(true, "Data dictionary downloaded");
		// The path reaches only direct callers, because output() leaves the user object out of the
		// text form.
		status.setUserObject(file.getAbsolutePath());
		return status;
	}

	/** The columns whose ids the JSON array holds, in the requested format. */
	public String exportColumns(String columnIdsJson, int fillOptions, String format) {
		List ids = fromJson(columnIdsJson, List.class);
		return ids == null ? invalidJson(format) : output(getColumns2(ids, fillOptions, 0, 0), format, null);
	}

	public String exportDataDictionaryAsString(int objectId, int objectTypeId, int fillOptions, String format) {
		return output(downloadDataDictionary(objectId, objectTypeId, fillOptions), format, null);
	}

	/** Writes the environment with its tables and columns to an XML file as the environment export does; the file's path as the user object. */
	public RequestStatus exportEnvironment(int environmentId, APIConstants.FileExtension extension) {
		// The extension is checked first, so an unknown extension text (null here) fails even for
		// a bad environment id.
		if (extension != APIConstants.FileExtension.XML) {
			return new RequestStatus<>(false, "Unsupported file extension: " + extension);
		}
		if (environmentOrNull(environmentId) == null) {
			return new RequestStatus<>(false, "Invalid environment Id");
		}
		RequestStatus status = new SystemEnvironmentHelper(userDetails()).exportEnvironment(environmentId, null);
		// The helper's own message is replaced by one of these two texts.
		status.setStatusMessage(status.isRequestSuccess() ? "Environment exported" : "Environment not exported: " + environmentId);
		return status;
	}

	public String exportEnvironment(int environmentId, String extension, String format) {
		// An unknown extension text gives null, which exportEnvironment answers as unsupported.
		return output(exportEnvironment(environmentId, org.apache.commons.lang3.EnumUtils.getEnumIgnoreCase(APIConstants.FileExtension.class,
				StringUtils.trim(extension))), format, null);
	}

	/** The tables whose ids the JSON array holds, in the requested format. */
	public String exportTables(String tableIdsJson, int fillOptions, String format) {
		List ids = fromJson(tableIdsJson, List.class);
		return ids == null ? invalidJson(format) : output(fillTableDetails(ids, fillOptions, 0, 0), format, null);
	}

	public SMColumn fillColumn(int p0, int p1) {
		return SystemEnvironmentDao.getColumnById(p0);
	}

	public SMColumn fillColumnByName(int tableId, String columnName, int fillOptions) {
		return getColumnByTableIdAndName(tableId, columnName);
	}

	/** The valid columns of the table. */
	public List<SMColumn> fillColumns(int tableId, int fillOptions) {
		return getTableColumns(tableId);
	}

	/** The columns of the table's index of that name, in the index's order; empty when the table has no such index. */
	public List<SMColumn> fillColumnsByTable(int tableId, String indexName, int fillOptions) {
		List<SMColumn> columns = new ArrayList<>();
		// INDEX_COLUMN_ASSOCIATES is added to whatever the caller asked for, so the index comes
		// with its columns.
		SMIndex index = getIndexByName(tableId, indexName, fillOptions | APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt());
		if (index != null && index.getIndexColumns() != null) {
			for (Object indexColumn : index.getIndexColumns()) {
				SMColumn column = ((com.ads.api.beans.sm.SMIndexColumn) indexColumn).getColumn();
				if (column != null) {
					// An index column carrying only an id, with no name, is reloaded in full by
					// that id.
					columns.add(column.getColumnName() == null ? SystemEnvironmentDao.getColumnById(column.getColumnId()) : column);
				}
			}
		}
		return columns;
	}

	public SMTable fillTable(int p0, int p1) {
		return SystemEnvironmentDao.getTableByTableId(p0);
	}

	public List<SMTable> fillTableDetails(List ids, int fillOptions, int offset, int count) {
		return loadTables(APIConstants.LoadOptions.VALID, ids, null, false, offset, count);
	}

	/** The index of that name (case-insensitive) among the node's indexes, or null. */
	public SMIndex findIndex(Node.NodeType nodeType, int nodeId, String indexName, int fillOptions) {
		if (indexName == null) {
			return null;
		}
		for (SMIndex index : listIndexes(nodeType, nodeId, fillOptions)) {
			// The first index whose name matches in any case wins.
			if (index != null && indexName.equalsIgnoreCase(index.getName())) {
				return index;
			}
		}
		return null;
	}

	public int findSystemId(String systemName) {
		return parseId(systemName);
	}

	/** The id of the valid table of the environment with that name and declaration path (any path when none is given); 0 when none. */
	public int findTableId(int environmentId, String tableName, String declarationPath) {
		if (StringUtils.isBlank(declarationPath)) {
			// A blank path looks the table up by name alone.
			return getTableId2(environmentId, tableName);
		}
		List<Integer> ids = queryInts("com.security.systemmanagerservice.gettableidbynameandpath", environmentId, tableName, declarationPath);
		// When several tables match, the first id the query returns wins.
		return ids.isEmpty() ? 0 : ids.get(0);
	}

	public int findTableIdBySysEnvTabName(String systemName, String environmentName, String tableName, String declarationPath) {
		int environmentId = getEnvironmentIdByName(systemName, environmentName);
		return environmentId > 0 ? findTableId(environmentId, tableName, declarationPath) : 0;
	}

	/** The codesets assigned to the column. */
	public List<Codeset> getAssignedCodesets3(int columnId) {
		return new CodesetHelper(util.getUserDetails()).getAssignedCodesets(Node.NodeType.SM_COLUMN, columnId);
	}

	/** Those of the codesets (ids) assigned to the column, filled as the CSM fill options ask. */
	public ArrayList getAssignedCodesets4(int columnId, List codesetIds, int fillOptions) {
		List<Integer> ids = new ArrayList<>();
		for (Object id : codesetIds) {
			// Ids go through their trimmed text, so a null or a non-numeric id throws
			// NumberFormatException.
			ids.add(Integer.valueOf(String.valueOf(id).trim()));
		}
		// An empty list gives an empty result without a call. The fill option bits are tested one
		// by one, so a value with both bits set fills the code values together with their extended
		// properties.
		return ids.isEmpty() ? new ArrayList<>()
				: new ArrayList<>(new CodesetHelper(util.getUserDetails()).getAssignedCodesets(Node.NodeType.SM_COLUMN, columnId, ids,
						(fillOptions & APIConstants.CSMFillOptions.CODE_VALUES.toInt()) != 0,
						(fillOptions & APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt()) != 0));
	}

	public String getAssignedCodesetsAs(int columnId, String format) {
		return output(getAssignedCodesets3(columnId), format, null);
	}

	public String getAssignedCodesetsForNodeAs(int columnId, int fillOptions, String format) {
		return output(getColumnCodesets(columnId, fillOptions), format, null);
	}

	/** Deletes the indexes of the node (the util's deleteIndexesAs(nodeType, nodeId)); the status in the requested format. */
	public String getCodesetStatusAs(String nodeType, int nodeId, String format) {
		Node.NodeType type = nodeType(nodeType);
		return type == null ? unknownNodeType(nodeType, format) : output(getIndexStatusForNode(type, nodeId), format, null);
	}

	public SMColumn getColumn(int p0) {
		return SystemEnvironmentDao.getColumnById(p0);
	}

	public String getColumnByIdAs(int columnId, int fillOptions, String outputFormat) {
		return output(SystemEnvironmentDao.getColumnById(columnId), outputFormat, "Column not found: " + columnId);
	}

	public String getColumnByNameAs(int tableId, String columnName, int fillOptions, String outputFormat) {
		return output(getColumnByTableIdAndName(tableId, columnName), outputFormat, "Column not found: " + columnName);
	}

	/** The column of the table {@code tableId} named {@code columnName} (case-insensitive), or null. */
	public SMColumn getColumnByTableIdAndName(int tableId, String columnName) {
		if (columnName == null) {
			return null;
		}
		// The table's columns are all loaded and the name is matched in any case. The first match
		// wins.
		List<Integer> ids = SystemEnvironmentDao.getColumnIdsByTableId(tableId);
		if (ids == null || ids.isEmpty()) {
			return null;
		}
		List<SMColumn> columns = SystemEnvironmentDao.getColumns(StringUtils.join(ids, ","));
		if (columns != null) {
			for (SMColumn column : columns) {
				if (column != null && columnName.equalsIgnoreCase(column.getColumnName())) {
					return column;
				}
			}
		}
		return null;
	}

	public String getColumnByTableIdAndNameResponse(int tableId, String columnName, String outputFormat) {
		return output(getColumnByTableIdAndName(tableId, columnName), outputFormat, "Column not found: " + columnName);
	}

	/** The codesets assigned to the column, filled as the CSM fill options ask. */
	public List<Codeset> getColumnCodesets(int columnId, int fillOptions) {
		List<Integer> ids = new ArrayList<>();
		// The assigned codesets are read twice: first for their ids, then again filled as
		// fillOptions asks.
		getAssignedCodesets3(columnId).forEach(codeset -> ids.add(codeset.getId()));
		return getAssignedCodesets4(columnId, ids, fillOptions);
	}

	public int getColumnId2(int tableId, String columnName) {
		SMColumn column = getColumnByTableIdAndName(tableId, columnName);
		return column == null ? 0 : column.getColumnId();
	}

	public int getColumnIdByName(String systemName, String environmentName, String tableName, String columnName) {
		int environmentId = getEnvironmentIdByName(systemName, environmentName);
		int tableId = environmentId > 0 ? getTableId2(environmentId, tableName) : 0;
		return tableId > 0 ? getColumnId2(tableId, columnName) : 0;
	}

	public String getColumnIdOfSysEnvTabColNameResponse(String systemName, String environmentName, String tableName,
			String columnName, String outputFormat) {
		return output(getColumnIdByName(systemName, environmentName, tableName, columnName), outputFormat, null);
	}

	public String getColumnIdResponse(int tableId, String columnName, String outputFormat) {
		return output(getColumnId2(tableId, columnName), outputFormat, null);
	}

	public String getColumnResponse(int columnId, String outputFormat) {
		return output(SystemEnvironmentDao.getColumnById(columnId), outputFormat, "Column not found: " + columnId);
	}

	/** The column's valid values; with the CODE_VALUE_EXTENDED_PROPERTIES fill option with their extended properties. */
	public List<CodeValue> getColumnValidValues(int columnId, int fillOptions) {
		// A column with no entry in the helper's answer gets an empty list.
		return new CodeHelper(util.getUserDetails())
				.getValidValues(Node.NodeType.SM_COLUMN, List.of(columnId),
						(fillOptions & APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt()) != 0)
				.getOrDefault(columnId, new ArrayList<>());
	}

	public List<SMColumn> getColumns2(List ids, int fillOptions, int offset, int count) {
		return loadColumns(APIConstants.LoadOptions.VALID, ids, null, false, offset, count);
	}

	public String getColumnsAs(int tableId, int fillOptions, String outputFormat) {
		return output(getTableColumns(tableId), outputFormat, null);
	}

	public String getColumnsResponse(int tableId, String outputFormat) {
		return output(getTableColumns(tableId), outputFormat, null);
	}

	/** The connection settings of the environment's database, as the scans read them; null for an unknown environment. */
	public DBProperties getConnectionParams(SMEnvironment environment) {
		// The environment must be found by its system id and name. Its own environment id plays no
		// part in the lookup.
		if (environment == null || getEnvironmentId2(environment.getSystemId(), environment.getSystemEnvironmentName()) <= 0) {
			return null;
		}
		return new com.brivonix.systemmanager.dataloading.MetaDataLoader().getSystemConnectionParams(String.valueOf(environment.getSystemId()),
				environment.getSystemEnvironmentName());
	}

	/**
	 * The data assets search: the environments of the system ("systemId") whose names hold
	 * "searchText" (any case), visible or not as "visible" asks, from "start" for "count" rows; with
	 * the total before paging.
	 */
	public LinkedHashMap<String, Object> getDataTable(JSONObject config) {
		LinkedHashMap<String, Object> table = new LinkedHashMap<>();
		// config must not be null. A missing "searchText" is "", which every name contains.
		String search = config.optString("searchText").toLowerCase();
		List<SMEnvironment> found = new ArrayList<>();
		// A blank "visible" keeps every environment of the system.
		for (SMEnvironment environment : listEnvironments(config.optInt("systemId"), config.optString("visible"), null, false, false, false,
				false, false, 0, 0, false)) {
			if (environment.getSystemEnvironmentName().toLowerCase().contains(search)) {
				found.add(environment);
			}
		}
		// The total counts every match before paging, so it can exceed the rows returned.
		table.put("TOTAL_COUNT", found.size());
		// "start" and "count" default to 0, which returns every match.
		table.put("ROWS", loadEnvironments(found.stream().map(SMEnvironment::getEnvironmentId).collect(java.util.stream.Collectors.toList()), null,
				false, config.optInt("start"), config.optInt("count")));
		return table;
	}

	public String getDocumentById(String nodeType, int docId, String format) {
		Node.NodeType type = nodeType(nodeType);
		if (type == null) {
			return unknownNodeType(nodeType, format);
		}
		Document document = getNodeDocument(type, docId);
		// An empty Document (no name) is turned into null so that it is answered as not found.
		return output(document.getDocumentName() == null ? null : document, format, "Document not found: " + docId);
	}

	/** The documents with these ids (skipping unknown ids). */
	public ArrayList<Document> getDocumentsByIds(Node.NodeType nodeType, List docIds) {
		ArrayList<Document> list = new ArrayList<>();
		for (Integer id : page(docIds, 0, 0)) {
			Document document = getNodeDocument(nodeType, id);
			// Documents without a name are the empty ones getNodeDocument returns for unknown ids.
			if (document.getDocumentName() != null) {
				list.add(document);
			}
		}
		return list;
	}

	public String getDocumentsByIds(String nodeType, String docIdsJson, String format) {
		Node.NodeType type = nodeType(nodeType);
		List ids = fromJson(docIdsJson, List.class);
		if (type == null) {
			return unknownNodeType(nodeType, format);
		}
		return ids == null ? invalidJson(format) : output(getDocumentsByIds(type, ids), format, null);
	}

	public SMEnvironment getEnvironment2(int p0, String p1) {
		return new SystemEnvironmentDao(userDetails()).getEnvironmentBySysIdAndEnvName(p0, p1);
	}

	public SMEnvironment getEnvironment3(int p0) {
		return new SystemEnvironmentDao(userDetails()).getEnvironmentById(p0, true);
	}

	/** The environment with its tables and columns (matched by reference id when asked), or null when there is none. */
	public SMEnvironment getEnvironment4(int environmentId, int fillOptions, boolean useReferenceId, int offset, int count) {
		SMEnvironment environment = environmentOrNull(environmentId);
		if (environment == null) {
			return null;
		}
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails());
		// With useReferenceId the tables and columns are filled by reference id; otherwise they
		// are filled by id.
		return useReferenceId ? helper.fillMetadataWithReferenceId(environmentId, environment)
				: helper.fillMetadata(environmentId, environment, false);
	}

	public SMEnvironment getEnvironment5(int p0, boolean p1) {
		return new SystemEnvironmentDao(userDetails()).getEnvironmentById(p0, p1);
	}

	public String getEnvironmentAsFormat(int environmentId, int fillOptions, boolean useReferenceId, String format) {
		return output(getEnvironment4(environmentId, fillOptions, useReferenceId, 0, 0), format, "Environment not found: " + environmentId);
	}

	public String getEnvironmentAsString(int environmentId, boolean fillMetadata, boolean useReferenceId, String format) {
		// Without fillMetadata only the environment's own details go out.
		return output(fillMetadata ? getEnvironment4(environmentId, 0, useReferenceId, 0, 0) : environmentOrNull(environmentId), format,
				"Environment not found: " + environmentId);
	}

	public String getEnvironmentBySystemIdEnvNameResponse(int systemId, String environmentName, String outputFormat) {
		int environmentId = getEnvironmentId2(systemId, environmentName);
		return output(environmentId > 0 ? getEnvironmentById(environmentId) : null, outputFormat,
				"Environment not found: " + environmentName);
	}

	public String getEnvironmentConnectionPropertiesResponse(String environmentJson, String format) {
		SMEnvironment environment = fromJson(environmentJson, SMEnvironment.class);
		return environment == null ? invalidJson(format)
				: output(getConnectionParams(environment), format, "Environment not found: " + environment.getSystemEnvironmentName());
	}

	public String getEnvironmentDocuments(int environmentId, String format) {
		return output(getEnvironmentDocumentsByEnvId(environmentId), format, null);
	}

	public int getEnvironmentId2(int systemId, String environmentName) {
		// The DAO answers with text. Null or anything other than plain digits gives 0.
		return toInt(SystemEnvironmentDao.getEnvironmentId(String.valueOf(systemId), environmentName));
	}

	public int getEnvironmentIdByName(String systemName, String environmentName) {
		int systemId = parseId(systemName);
		return systemId > 0 ? getEnvironmentId2(systemId, environmentName) : 0;
	}

	public String getEnvironmentIdBySysNameEnvNameResponse(String systemName, String environmentName, String outputFormat) {
		return output(getEnvironmentIdByName(systemName, environmentName), outputFormat, null);
	}

	public String getEnvironmentIdResponse(int systemId, String environmentName, String outputFormat) {
		return output(getEnvironmentId2(systemId, environmentName), outputFormat, null);
	}

	public String getEnvironmentResponse(int environmentId, String outputFormat) {
		return output(getEnvironmentById(environmentId), outputFormat, "Environment not found: " + environmentId);
	}

	public String getEnvironmentTablesResponse(int environmentId, String outputFormat) {
		return output(getTables3(environmentId), outputFormat, null);
	}

	public String getEnvironmentsResponse(int systemId, String outputFormat) {
		return output(listEnvironments(systemId, 0, 0), outputFormat, null);
	}

	public SMIndex getIndex(int indexId, int fillOptions) {
		return IndexService.getIndexById(indexId, fillOptions);
	}

	/** Deletes the index with this id (the util's deleteIndexByIdAs). */
	public String getIndexByIdAs(int indexId, String outputFormat) {
		return output(IndexService.deleteIndexById(indexId), outputFormat, null);
	}

	public String getIndexByIdsAs(int indexId, int fillOptions, String outputFormat) {
		return output(getIndex(indexId, fillOptions), outputFormat, "Index not found: " + indexId);
	}

	public SMIndex getIndexByName(int tableId, String indexName, int fillOptions) {
		return findIndex(Node.NodeType.SM_TABLE, tableId, indexName, fillOptions);
	}

	public String getIndexByNameAs(int tableId, String indexName, int fillOptions, String outputFormat) {
		return output(getIndexByName(tableId, indexName, fillOptions), outputFormat, "Index not found: " + indexName);
	}

	public String getIndexByTypeAndNameAs(String nodeType, int nodeId, String indexName, int fillOptions, String format) {
		Node.NodeType type = nodeType(nodeType);
		return type == null ? unknownNodeType(nodeType, format)
				: output(findIndex(type, nodeId, indexName, fillOptions), format, "Index not found: " + indexName);
	}

	public String getIndexColumnsAs(int tableId, String indexName, int fillOptions, String format) {
		return output(fillColumnsByTable(tableId, indexName, fillOptions), format, null);
	}

	public String getIndexListAs(int tableId, int fillOptions, String outputFormat) {
		return output(listIndexes(Node.NodeType.SM_TABLE, tableId, fillOptions), outputFormat, null);
	}

	public String getIndexListByTypeAs(String nodeType, int nodeId, int fillOptions, String outputFormat) {
		Node.NodeType type = nodeType(nodeType);
		return type == null ? unknownNodeType(nodeType, outputFormat) : output(listIndexes(type, nodeId, fillOptions), outputFormat, null);
	}

	/** The node type of that name (any case), or null. */
	private static Node.NodeType nodeType(String nodeType) {
		try {
			// Only IllegalArgumentException becomes null. Anything else getNodeType throws goes on
			// to the caller.
			return Node.NodeType.getNodeType(StringUtils.trim(nodeType));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static String unknownNodeType(String nodeType, String format) {
		return XmlConverter.formatFailure("Unknown node type: " + nodeType, format);
	}

	/** Deletes the indexes of the node (the util's deleteIndexes(nodeType, nodeId)). */
	public RequestStatus getIndexStatusForNode(Node.NodeType nodeType, int nodeId) {
		return IndexService.deleteIndexesByNode(nodeType, nodeId);
	}

	public String getMetadataAsString(String requestJson, String format) {
		try {
			return output(getMetadata(new JSONObject(requestJson)), format, null);
		} catch (org.json.JSONException e) {
			return invalidJson(format);
		}
	}

	/** The system's document (as the system's documents screen keeps them) or the environment's document {@code docId}; an empty Document when none. */
	public Document getNodeDocument(Node.NodeType nodeType, int docId) {
		if (nodeType == Node.NodeType.SM_SYSTEM) {
			com.brivonix.systemmanager.vo.SystemDocumentVO vo = new SystemResourceHelper(userDetails()).getSystemDocById(String.valueOf(docId));
			// An unknown id comes back with a null document id and is answered with an empty
			// Document.
			return vo.getSysDocId() == null ? new Document() : toDocument(vo);
		}
		// Every node type other than a system is looked up as an object document.
		com.brivonix.systemmanager.vo.ObjectDocumentVO vo = new com.brivonix.util.DatabaseUtilDAO()
				.getDocumentDetails(String.valueOf(docId), com.ads.api.beans.common.AMMObjectTypes.OBJECT_DOCUMENT_ID);
		return vo == null ? new Document() : toDocument(vo, docId);
	}

	private static Document toDocument(com.brivonix.systemmanager.vo.ObjectDocumentVO vo, int docId) {
		Document document = new Document();
		// A non-numeric stored id falls back to the id asked for.
		document.setDocumentId(StringUtils.isNumeric(vo.getObjectDocId()) ? Integer.parseInt(vo.getObjectDocId()) : docId);
		document.setDocumentName(vo.getObjectDocName());
		document.setDocumentType(vo.getObjectDocType());
		document.setDocumentObject(vo.getObjectDocObject());
		document.setDocumentLink(vo.getDocumentLink());
		document.setDocumentStatus(vo.getObjecttDocStatus());
		document.setDocumentIntendedPurpose(vo.getObjecttDocIntendedUseDesc());
		document.setDocumentOwner(vo.getObjectDocOwner());
		document.setDocumentReference(vo.getObjectDocReference());
		document.setDocumentReferenceNumber(vo.getObjectDocReferenceNo());
		document.setDocumentApprovedBy(vo.getApprovedBy());
		String flag = vo.getObjectDocApprovalFlag();
		// "1", "Y" or "true" (any case) read as approval required. Null and every other value read
		// as not required.
		document.setApprovalRequired("1".equals(flag) || "Y".equalsIgnoreCase(flag) || "true".equalsIgnoreCase(flag));
		return document;
	}

	public String getSMSystem(String systemName, String outputFormat) {
		return output(findSystem(parseId(systemName)), outputFormat, "System not found: " + systemName);
	}

	public String getSMSystemWithSystemId(int systemId, String outputFormat) {
		return output(findSystem(systemId), outputFormat, "System not found: " + systemId);
	}

	public String getSMSystems(String outputFormat) {
		return output(SystemDetailsDao.getSystems(), outputFormat, "No systems");
	}

	public SMSystem getSystem2(int p0) {
		return findSystem(p0);
	}

	public ArrayList getSystemDocs(String systemId) {
		return listSystemDocuments(toInt(systemId));
	}

	public String getSystemDocumentsResponse(int systemId, String format) {
		return output(listSystemDocuments(systemId), format, null);
	}

	public String getSystemIdResponse(String systemName, String outputFormat) {
		return output(findSystemId(systemName), outputFormat, null);
	}

	/** The details a new data asset of the system starts from: the system's, and the names of its environments; empty for an unknown system. */
	public JSONObject getSystemProperties(int systemId) {
		SMSystem system = findSystem(systemId);
		JSONObject properties = new JSONObject();
		if (system != null) {
			// org.json builds the object from the system's getters.
			properties.put("SYSTEM", new JSONObject(system));
			JSONArray environments = new JSONArray();
			// Only the environments' names go out, not their details.
			listEnvironments(systemId, 0, 0).forEach(environment -> environments.put(environment.getSystemEnvironmentName()));
			properties.put("ENVIRONMENTS", environments);
		}
		return properties;
	}

	public ArrayList getSystems2(List p0, int p1, int p2) {
		return new SystemDetailsDao(userDetails()).getSystemsByIds(p0, null, false, p1, p2);
	}

	public ArrayList getSystemsByIds(List p0) {
		return new SystemDetailsDao(userDetails()).getSystemsByIds(p0, null, false, 0, 0);
	}

	public SMTable getTable(int p0) {
		return SystemEnvironmentDao.getTableByTableId(p0);
	}

	public String getTableAs(int tableId, int fillOptions, String outputFormat) {
		return output(SystemEnvironmentDao.getTableByTableId(tableId), outputFormat, "Table not found: " + tableId);
	}

	public SMTable getTableByName(int environmentId, String tableName) {
		int tableId = getTableId2(environmentId, tableName);
		return tableId > 0 ? SystemEnvironmentDao.getTableByTableId(tableId) : null;
	}

	public ArrayList<SMColumn> getTableColumns(int tableId) {
		ArrayList<SMColumn> list = new ArrayList<>();
		List<Integer> ids = SystemEnvironmentDao.getColumnIdsByTableId(tableId);
		if (ids != null && !ids.isEmpty()) {
			List<SMColumn> columns = SystemEnvironmentDao.getColumns(StringUtils.join(ids, ","));
			if (columns != null) {
				list.addAll(columns);
			}
		}
		return list;
	}

	public int getTableId2(int environmentId, String tableName) {
		List<Integer> ids = queryInts("com.security.systemmanagerservice.gettableidbyname", environmentId, tableName);
		// When several tables share the name, the first id the query returns wins.
		return ids.isEmpty() ? 0 : ids.get(0);
	}

	public String getTableId3(int environmentId, String tableName, String declarationPath, String format) {
		return output(findTableId(environmentId, tableName, declarationPath), format, null);
	}

	public String getTableIdBasedOnSysEnvTabName(String systemName, String environmentName, String tableName,
			String declarationPath, String format) {
		return output(findTableIdBySysEnvTabName(systemName, environmentName, tableName, declarationPath), format, null);
	}

	public String getTableIdBySysEnvTabNameResponse(String systemName, String environmentName, String tableName,
			String outputFormat) {
		return output(getTableIdInEnvironment(systemName, environmentName, tableName), outputFormat, null);
	}

	public int getTableIdInEnvironment(String systemName, String environmentName, String tableName) {
		int environmentId = getEnvironmentIdByName(systemName, environmentName);
		return environmentId > 0 ? getTableId2(environmentId, tableName) : 0;
	}

	public String getTableIdResponse(int environmentId, String tableName, String outputFormat) {
		return output(getTableId2(environmentId, tableName), outputFormat, null);
	}

	public String getTableResponse(int tableId, String outputFormat) {
		return output(SystemEnvironmentDao.getTableByTableId(tableId), outputFormat, "Table not found: " + tableId);
	}

	public ArrayList<SMTable> getTables3(int environmentId) {
		ArrayList<SMTable> list = new ArrayList<>();
		for (Integer id : queryInts("com.security.systemmanagerservice.gettableidsbyenvironment", environmentId)) {
			SMTable table = SystemEnvironmentDao.getTableByTableId(id);
			if (table != null) {
				list.add(table);
			}
		}
		return list;
	}

	public String getTablesByEnvironmentIdAndNameResponse(int environmentId, String tableName, String format) {
		return output(getTableByName(environmentId, tableName), format, "Table not found: " + tableName);
	}

	/** The code values of the codesets assigned to the column. */
	public List<CodeValue> getValidValues3(int columnId) {
		return getColumnValidValues(columnId, APIConstants.CSMFillOptions.NONE.toInt());
	}

	public String getValidValuesAs(int columnId, String format) {
		return output(getValidValues3(columnId), format, null);
	}

	public String getValidValuesAs(int columnId, int fillOptions, String format) {
		return output(getColumnValidValues(columnId, fillOptions), format, null);
	}

	public String importDataDictionaryAsString(int environmentId, String importHelperJson, String format) {
		ImportHelper importHelper = fromJson(importHelperJson, ImportHelper.class);
		return importHelper == null ? invalidJson(format) : output(uploadDataDictionary(environmentId, importHelper), format, null);
	}

	/** Saves the metadata into its environment (given by id, or by its system and name) as the operation says. */
	public RequestStatus importDbEnvironment(DBEnvironment metadata, DBProperties.Operation operation, boolean useReferenceId) {
		if (metadata == null) {
			return new RequestStatus<>(false, "Invalid DBEnvironment Object Supplied");
		}
		// A positive id in the metadata, or metadata without a system, decides directly. Otherwise
		// the name is looked up in the system. For example, id 0 with system 3 and name "DEV"
		// looks up "DEV" in system 3, and id 0 with no system fails as an invalid id.
		int environmentId = metadata.getEnvironmentId() > 0 || metadata.getSystem() == null ? metadata.getEnvironmentId()
				: getEnvironmentId2(metadata.getSystem().getSystemId(), metadata.getEnvironmentName());
		SMEnvironment environment = environmentOrNull(environmentId);
		if (environment == null) {
			return new RequestStatus<>(false, "Invalid environment Id");
		}
		if (operation == null) {
			return new RequestStatus<>(false, "Invalid dbOperation");
		}
		return save(into(metadata, environment), operation, useReferenceId, new DBHelper());
	}

	/**
	 * Scans the database the DBHelper describes (its tables, views and synonyms as it asks, with
	 * their columns) with the schema loader of its database type, as the scan screen does in two
	 * steps: the objects, then their columns. Null when the type has no loader.
	 */
	public DBEnvironment importEnvironment(int environmentId, DBHelper dbHelper) {
		if (dbHelper == null || dbHelper.getDatabaseType() == null) {
			return null;
		}
		SMEnvironment environment = environmentOrNull(environmentId);
		// Without a stored environment (environmentId -1 from loadEnvironmentResponse, for
		// example) the scan runs under system 0 and takes the database name as the environment
		// name.
		int systemId = environment == null ? 0 : environment.getSystemId();
		String name = environment == null ? dbHelper.getDatabaseName() : environment.getSystemEnvironmentName();
		DBProperties properties = new DBProperties();
		properties.setDriverName(dbHelper.getDatabaseDriver());
		properties.setUrl(dbHelper.getDatabaseUrl());
		properties.setUserName(dbHelper.getDatabaseUserName());
		properties.setSecretCode(dbHelper.getDatabasePassword());
		properties.setDatabaseType(dbHelper.getDatabaseType());
		properties.setDatabaseName(dbHelper.getDatabaseName());
		ConnectionProvider provider = new ConnectionProvider(properties);
		// The connection is closed as soon as it opens. It only serves to prove the settings.
		try (Connection test = provider.getConnection()) {
			// the connection is tried first, as the scan screen does, so a wrong setting scans nothing
		} catch (SQLException | IllegalStateException e) {
			logger.error("Connection failed for the scan of {}: {}", dbHelper.getDatabaseUrl(), e.getMessage());
			// The provider is closed here because the finally below covers only the scan.
			provider.close();
			return null;
		}
		try {
			// The loader is picked by the text of the database type.
			AbstractSchemaLoader loader = new LoaderFactory().createLoader(dbHelper.getDatabaseType().toString());
			List<String> none = new ArrayList<>();
			// This first pass (true) lists the objects only, with every filter list empty.
			DBEnvironment objects = loader.loadEnvironment(systemId, name, userId(), dbHelper, true, dbHelper.isReadComments(), provider, none,
					none, none, none);
			List<String> entries = new ArrayList<>();
			for (com.ads.mm.db.dao.DBSchema schema : objects.getSchemas().values()) {
				for (com.ads.mm.db.dao.DBTable table : schema.getAllTables()) {
					// A leading "schema." is removed from the table name. Each entry reads
					// "name(schema)", and every type other than TABLE adds "(type)". For example,
					// table "HR.EMP" gives "EMP(HR)" and a view "HR.V1" gives "V1(HR)(<view
					// type>)".
					String tableName = StringUtils.removeStart(table.getTableName(), schema.getSchemaName() + ".");
					String type = table.getTableType() == com.ads.mm.db.dao.DBTable.TableType.TABLE ? "" : "(" + table.getTableType() + ")";
					entries.add(tableName + "(" + schema.getSchemaName() + ")" + type);
				}
			}
			// This second pass (false, true) loads the columns of exactly the objects listed in
			// entries.
			DBEnvironment scanned = loader.loadEnvironment(systemId, name, userId(), dbHelper, false, true, provider, none, none, none, entries);
			scanned.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(dbHelper.getDatabaseType().name()));
			return scanned;
		} catch (ReflectiveOperationException | LinkageError e) {
			logger.error("No schema loader for database type {}: ", dbHelper.getDatabaseType(), e);
			return null;
		} finally {
			provider.close();
		}
	}

	public RequestStatus importEnvironment(int environmentId, DBHelper dbHelper, DBProperties.Operation operation,
			APIConstants.FileExtension extension, Object details) {
		// Only JSONObject details are passed on; any other object is treated as none.
		return importMetadata(environmentId, dbHelper, operation, extension, details instanceof JSONObject ? (JSONObject) details : null);
	}

	public String importEnvironmentAs(int environmentId, String dbHelperJson, String operation, String extension, String format) {
		DBHelper dbHelper = fromJson(dbHelperJson, DBHelper.class);
		return dbHelper == null ? invalidJson(format)
				: output(importEnvironment(environmentId, dbHelper, DBProperties.Operation.fromString(operation),
						org.apache.commons.lang3.EnumUtils.getEnumIgnoreCase(APIConstants.FileExtension.class, StringUtils.trim(extension)), null),
						format, null);
	}

	/** The environments of the system (the fill options are not applied). */
	public ArrayList<SMEnvironment> listEnvironments(int systemId, int fillOptions, int tableFillOptions) {
		ArrayList<SMEnvironment> list = new ArrayList<>();
		for (Integer id : queryInts("com.security.systemmanagerservice.getenvironmentidsbysystem", systemId)) {
			SMEnvironment environment = getEnvironmentById(id);
			// Ids that do not load to an environment are left out.
			if (environment != null) {
				list.add(environment);
			}
		}
		return list;
	}

	/** The data assets (environments) of the system, those visible or hidden as asked (all when no visibility is given); offset/count page when count > 0. */
	public List<SMEnvironment> listEnvironments(int systemId, String visible, Object filter, boolean fillExtendedProperties, boolean isHTML,
			boolean fillMetadata, boolean fillDocuments, boolean fillTags, int offset, int count, boolean useReferenceId) {
		List<Integer> ids = new ArrayList<>();
		for (SMEnvironment environment : listEnvironments(systemId, 0, 0)) {
			// visibility 1 counts as visible and is compared with what parseBooleanPossible makes
			// of the text. With "true", environments with visibility 1 stay; with "false", the
			// others stay.
			if (StringUtils.isBlank(visible) || (environment.getVisibility() == 1) == com.brivonix.util.ApplicationUtil.parseBooleanPossible(visible)) {
				ids.add(environment.getEnvironmentId());
			}
		}
		return loadEnvironments(ids, filter, fillMetadata, offset, count);
	}

	public List<SMIndex> listIndexes(Node.NodeType nodeType, int nodeId, int fillOptions) {
		List<SMIndex> indexes = IndexService.getIndexesByNode(nodeType, nodeId, fillOptions);
		// A null list from the index service becomes an empty list.
		return indexes == null ? new ArrayList<>() : indexes;
	}

	/** The documents of the system, as the system's documents screen lists them. */
	public ArrayList<Document> listSystemDocuments(int systemId) {
		ArrayList<Document> documents = new ArrayList<>();
		for (Object item : new SystemResourceHelper(userDetails()).getAllSystemDocuments(String.valueOf(systemId))) {
			// Every item the helper returns must be a SystemDocumentVO.
			documents.add(toDocument((com.brivonix.systemmanager.vo.SystemDocumentVO) item));
		}
		return documents;
	}

	private static Document toDocument(com.brivonix.systemmanager.vo.SystemDocumentVO vo) {
		Document document = new Document();
		document.setDocumentId(toInt(vo.getSysDocId()));
		document.setDocumentName(vo.getSysDocName());
		document.setDocumentType(vo.getSysDocType());
		document.setDocumentIntendedPurpose(vo.getSysDocIntededUseDescr());
		document.setDocumentOwner(vo.getProDocOwner());
		document.setDocumentObject(vo.getProjectDocObject());
		document.setDocumentStatus(vo.getDocumentStatus());
		document.setDocumentLink(vo.getDocumentLink());
		document.setDocumentApprovedBy(vo.getApprovedBy());
		document.setApprovalRequired("Y".equalsIgnoreCase(vo.getApprovalReqdFlag()));
		return document;
	}

	public ArrayList<SMSystem> listSystems(int p0, int p1) {
		return SystemDetailsDao.getSystems();
	}

	/** The environment's metadata as loadEnvironment gives it (the load options VALID, INVALID or BOTH), in the requested format. */
	public String loadEnvironmentBySysIdEnvNameRefIdResponse(int systemId, String environmentName, boolean useReferenceId,
			String loadOptions, String format) {
		APIConstants.LoadOptions options = org.apache.commons.lang3.EnumUtils.getEnumIgnoreCase(APIConstants.LoadOptions.class,
				StringUtils.trim(loadOptions));
		// Load options are matched by name in any case after trimming. An unknown name is answered
		// before any lookup.
		if (options == null) {
			return output(new RequestStatus<>(false, "Invalid load options: " + loadOptions), format, null);
		}
		// An unknown environment is answered as not found instead of reaching the utility.
		if (getEnvironmentId2(systemId, environmentName) <= 0) {
			return output(null, format, "Environment not found: " + environmentName);
		}
		try {
			// Needs the utility. Any exception from the load becomes a failed status with its
			// message.
			return output(util.loadEnvironment(systemId, environmentName, useReferenceId, options), format, null);
		} catch (Exception e) {
			return output(new RequestStatus<>(false, e.getMessage()), format, null);
		}
	}

	/** The metadata scanned from the database the DBHelper (JSON) describes, in the requested format. */
	public String loadEnvironmentResponse(String dbHelperJson, String format) {
		DBHelper dbHelper = fromJson(dbHelperJson, DBHelper.class);
		// The -1 means the scan is tied to no stored environment (see importEnvironment).
		return dbHelper == null ? invalidJson(format) : output(importEnvironment(-1, dbHelper), format, "Failed to scan environment");
	}

	/** The environments with these ids (skipping unknown ids); offset/count page when count > 0. */
	public ArrayList loadEnvironments(List ids, Object filter, boolean fill, int offset, int count) {
		ArrayList<SMEnvironment> list = new ArrayList<>();
		for (Integer id : page(ids, offset, count)) {
			SMEnvironment environment = getEnvironmentById(id);
			if (environment != null) {
				list.add(environment);
			}
		}
		return list;
	}

	private static List<Integer> page(List ids, int offset, int count) {
		List<Integer> list = new ArrayList<>();
		if (ids == null) {
			return list;
		}
		for (Object id : ids) {
			// Numbers are kept as given, including 0 and negatives, and intValue truncates
			// fractions (3.9 gives 3). Other values are kept only as plain digits above 0, so "12"
			// stays while "0", "-3" and "x" are dropped.
			if (id instanceof Number) {
				list.add(((Number) id).intValue());
			} else if (id != null && toInt(String.valueOf(id)) > 0) {
				list.add(toInt(String.valueOf(id)));
			}
		}
		// The offset is kept between 0 and the size, and a count of 0 or below takes the rest.
		// With 5 ids, offset 3 and count 10 give the last two, and offset 7 gives none.
		int from = Math.max(0, Math.min(offset, list.size()));
		int to = count > 0 ? Math.min(list.size(), from + count) : list.size();
		// A new list is returned, so it does not depend on the list built above.
		return new ArrayList<>(list.subList(from, to));
	}

	public RequestStatus publishColumn(int columnId) {
		return publishNode(Node.NodeType.SM_COLUMN, columnId);
	}

	public RequestStatus publishColumns(List columnIds) {
		return publish(Node.NodeType.SM_COLUMN, columnIds);
	}

	public RequestStatus publishEnvironments(List environmentIds) {
		return publish(Node.NodeType.SM_ENVIRONMENT, environmentIds);
	}

	public RequestStatus publishNode(Node.NodeType nodeType, int nodeId) {
		return publish(nodeType, List.of(nodeId));
	}

	/** Marks the environments, tables or columns published as the system manager's screens do; fails when none of the ids is one. */
	private RequestStatus publish(Node.NodeType nodeType, List nodeIds) {
		List<Integer> ids = page(nodeIds, 0, 0);
		if (ids.isEmpty()) {
			return new RequestStatus<>(false, "No nodes given");
		}
		// "Y" is the published flag the helper stores for every id in one call.
		RequestStatus status = new SystemEnvironmentHelper(userDetails()).updatePublishStatus(nodeType, ids, "Y");
		// The fixed text is used only when a failure comes back without a message.
		if (!status.isRequestSuccess() && status.getStatusMessage() == null) {
			status.setStatusMessage("Not published: " + StringUtils.join(ids, ","));
		}
		return status;
	}

	public String publishNodeAs(String nodeType, int nodeId, String format) {
		Node.NodeType type = nodeType(nodeType);
		return type == null ? unknownNodeType(nodeType, format) : output(publishNode(type, nodeId), format, null);
	}

	public String publishNodesAs(String nodeType, String nodeIdsJson, String format) {
		Node.NodeType type = nodeType(nodeType);
		List ids = fromJson(nodeIdsJson, List.class);
		if (type == null) {
			return unknownNodeType(nodeType, format);
		}
		return ids == null ? invalidJson(format) : output(publish(type, ids), format, null);
	}

	public RequestStatus publishTable(int tableId) {
		return publishNode(Node.NodeType.SM_TABLE, tableId);
	}

	public RequestStatus publishTables(List tableIds) {
		return publish(Node.NodeType.SM_TABLE, tableIds);
	}

	public RequestStatus saveScannedEnvironment(DBEnvironment metadata, DBProperties.Operation operation, DBHelper dbHelper) {
		return save(metadata, operation, false, dbHelper);
	}

	public String scanIntoEnvironmentToJson(int environmentId, String dbHelperJson, String operation, String format) {
		DBHelper dbHelper = fromJson(dbHelperJson, DBHelper.class);
		return dbHelper == null ? invalidJson(format)
				: output(util.scanIntoEnvironment(environmentId, dbHelper, DBProperties.Operation.fromString(operation)), format, null);
	}

	/** Unassigns the codesets of the column (or of every column of the table, or of the term). */
	public RequestStatus unassignExistingCodesets2(Node.NodeType nodeType, int nodeId) {
		CodesetHelper helper = new CodesetHelper(util.getUserDetails());
		List<Integer> ids = new ArrayList<>();
		// For columns and terms the assigned codesets are collected first, and a node with none
		// fails. Every other node type passes an empty id list to the helper.
		if (nodeType == Node.NodeType.SM_COLUMN || nodeType == Node.NodeType.BGM_TERM) {
			helper.getAssignedCodesets(nodeType, nodeId).forEach(codeset -> ids.add(codeset.getId()));
			if (ids.isEmpty()) {
				return new RequestStatus<>(false, "No codesets are assigned to the node");
			}
		}
		return helper.unassignExistingCodesets(nodeType, nodeId, ids);
	}

	public String unassignExistingCodesetsAs(String nodeType, int nodeId, String format) {
		Node.NodeType type;
		try {
			// Unlike nodeType(), the name is not trimmed here. An unknown name is answered as a
			// failed status rather than through formatFailure.
			type = Node.NodeType.getNodeType(nodeType);
		} catch (IllegalArgumentException e) {
			return output(new RequestStatus<>(false, "Invalid Node Type"), format, null);
		}
		return output(unassignExistingCodesets2(type, nodeId), format, null);
	}

	/**
	 * Saves the column's details as the table screen does (the whole column: what it leaves empty is
	 * saved empty, a blank name keeps the old one). With useReferenceId the column is the one of its
	 * table with that reference id.
	 */
	public RequestStatus updateColumn(SMColumn p0, boolean p1) {
		int columnId = p0.getColumnId();
		// With useReferenceId the given id does not count. The column is searched among p0's
		// table's columns, and the last one with the same reference id wins. A null reference id
		// matches nothing.
		if (p1) {
			columnId = 0;
			for (SMColumn column : getTableColumns(p0.getTableId())) {
				if (p0.getColumnReferenceId() != null && p0.getColumnReferenceId().equals(column.getColumnReferenceId())) {
					columnId = column.getColumnId();
				}
			}
		}
		SMColumn existing = columnId > 0 ? SystemEnvironmentDao.getColumnById(columnId) : null;
		// The table comes from the stored column, so p0's table id matters only to the reference
		// id search.
		SMTable table = existing == null ? null : SystemEnvironmentDao.getTableByTableId(existing.getTableId());
		if (table == null) {
			return new RequestStatus<>(false, "Column not found: " + (p1 ? p0.getColumnReferenceId() : String.valueOf(columnId)));
		}
		TableColumnVo column = new TableColumnVo();
		column.setSystemId(String.valueOf(table.getSystemId()));
		column.setSysEnvName(table.getSystemEnvironmentName());
		column.setTableName(table.getTableName());
		column.setStcmid(String.valueOf(columnId));
		// A blank name keeps the stored one. Every other field is taken from p0 as it is, so a
		// null there is saved as empty.
		column.setColumnName(StringUtils.defaultIfBlank(p0.getColumnName(), existing.getColumnName()));
		column.setColumnDataType(p0.getColumnDatatype());
		column.setColumnDataDomain(p0.getColumnDataDomain());
		column.setColumnLength(p0.getColumnLength());
		column.setColumnPrecision(p0.getColumnPrecision());
		column.setColumnScale(p0.getColumnScale());
		column.setColumnDBDefaultValue(p0.getColumnDBDefaultValue());
		column.setColumnETLDefaultValue(p0.getColumnETLDefaultValue());
		column.setColumnIdentityFlag(yesNo(p0.isColumnIdentityFlag()));
		column.setIsNullable(yesNo(p0.isColumnNullableFlag()));
		column.setIsPrimaryKey(yesNo(p0.isPrimaryKeyFlag()));
		column.setNaturalKeyFlag(yesNo(p0.isNaturalKeyFlag()));
		column.setIsForeignKey(yesNo(p0.isForeignKeyFlag()));
		column.setBusinessKeyFlag(yesNo(p0.isBusinessKeyFlag()));
		column.setUsedInGapAnalysis(yesNo(p0.isUsedInGapAnalysis()));
		column.setFk_table_Name(p0.getForeignKeyTableName());
		column.setFk_column_Name(p0.getForeignKeyColumnName());
		column.setPercentNullValue(p0.getPercentNullValue());
		column.setMinValue(p0.getMinimumValue());
		column.setMaxValue(p0.getMaximumValue());
		column.setColumnDefination(p0.getColumnDefinition());
		column.setColumnComments(p0.getColumnComments());
		column.setLogicalColumnName(p0.getLogicalColumnName());
		column.setPhysicalColumnName(p0.getPhysicalColumnName());
		column.setExpandedLogicalName(p0.getExpandedLogicalName());
		column.setElnExpanded(p0.isElnExpanded());
		column.setStorageType(p0.getStorageType());
		column.setFileStartingPosition(p0.getFileStartingPosition());
		column.setColumnClass(p0.getColumnClass());
		column.setColumnAlias(p0.getColumnAlias());
		column.setDataProfileScoreId(p0.getDataProfileScoreId());
		column.setUserDef1(p0.getUserDefined1());
		column.setUserDef2(p0.getUserDefined2());
		column.setUserDef3(p0.getUserDefined3());
		column.setUserDef4(p0.getUserDefined4());
		column.setUserDef5(p0.getUserDefined5());
		column.setUserDef6(p0.getUserDefined6());
		column.setUserDef7(p0.getUserDefined7());
		column.setUserDef8(p0.getUserDefined8());
		column.setUserDef9(p0.getUserDefined9());
		column.setUserDef10(p0.getUserDefined10());
		// p0's classifications replace the column's list; null or none gives "[]".
		column.setSensitiveDataIndicatorList(sdiList(p0.getSDIClassifications()));
		column.setLastModifiedBy(userId());
		// The stored name goes along so that the helper can find the column under its old name
		// when the name changes.
		return new SystemEnvironmentHelper(userDetails()).saveColumnTechProps(column, existing.getColumnName())
				? new RequestStatus<>(true, "Column updated") : new RequestStatus<>(false, "Column not updated: " + columnId);
	}

	/** Saves the column given as JSON (a whole SMColumn); the status in the requested format. */
	public String updateColumnJson(String p0, boolean p1, String p2) {
		SMColumn column = fromJson(p0, SMColumn.class);
		return column == null ? invalidJson(p2) : output(updateColumn(column, p1), p2, null);
	}

	/** Saves the document's details as the system's documents screen does, or through the document API for an environment's. */
	public RequestStatus updateDocument(Node.NodeType nodeType, Document document) {
		if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			return documents().updateDocument2(document);
		}
		if (nodeType != Node.NodeType.SM_SYSTEM) {
			return new RequestStatus<>(false, "Invalid nodeType");
		}
		SystemResourceHelper helper = new SystemResourceHelper(userDetails());
		// The document's system comes from the stored document. An unknown document id gives null
		// and is answered as not found.
		String systemId = helper.getSystemDocById(String.valueOf(document.getDocumentId())).getSysId();
		if (systemId == null) {
			return new RequestStatus<>(false, "Document not found: " + document.getDocumentId());
		}
		// The document's own id is passed so that the uniqueness check of its name can leave the
		// document itself aside.
		RequestStatus unique = helper.isSystemDocumentExist(toInt(systemId), document.getDocumentName(), document.getDocumentId());
		if (!unique.isRequestSuccess()) {
			return unique;
		}
		com.ads.forms.SystemDocumentForm form = new com.ads.forms.SystemDocumentForm();
		form.setSysDocId(String.valueOf(document.getDocumentId()));
		form.setSystemId(systemId);
		form.setSysDocName(document.getDocumentName());
		form.setSysDocType(document.getDocumentType());
		form.setSysDocIntededUseDescr(document.getDocumentIntendedPurpose());
		form.setSysDocOwner(document.getDocumentOwner());
		form.setSystemDocObject(document.getDocumentObject());
		form.setApprovalReqdFlag(document.isApprovalRequired() ? "1" : "0");
		form.setApprovedBy(document.getDocumentApprovedBy());
		// The date is written as text in the database's default date format. A null date stays
		// null.
		form.setApprovalDateTime(document.getDocumentApprovedDate() == null ? null
				: new java.text.SimpleDateFormat(com.quarazo.util.dateutil.DateFormatUtil.getDefaultDBDateformat()).format(document.getDocumentApprovedDate()));
		form.setDocumentStatus(document.getDocumentStatus());
		form.setDocumentLink(document.getDocumentLink());
		form.setLastModifiedBy(userId());
		return helper.updateSystemDocument(form) ? new RequestStatus<>(true, "Document updated")
				: new RequestStatus<>(false, "Document not updated: " + document.getDocumentId());
	}

	public String updateDocument(String nodeType, String documentJson, String format) {
		Node.NodeType type = nodeType(nodeType);
		Document document = fromJson(documentJson, Document.class);
		if (type == null) {
			return unknownNodeType(nodeType, format);
		}
		return document == null ? invalidJson(format) : output(updateDocument(type, document), format, null);
	}

	/** Saves the environment's intended use, the detail the environment's details screen edits. */
	public RequestStatus updateEnvironment(SMEnvironment p0) {
		SystemEnvironmentVO environment = new SystemEnvironmentVO();
		environment.setSystemId(String.valueOf(p0.getSystemId()));
		environment.setSysEnvironmentName(p0.getSystemEnvironmentName());
		environment.setEnvIntendedUseDescr(StringUtils.defaultString(p0.getIntendedUseDescription()));
		// Without a user the helper gets "", not null.
		String userId = userDetails() == null ? "" : userDetails().getUserId();
		return new SystemEnvironmentHelper(userDetails()).updateSystemEnvDetails(environment, userId)
				? new RequestStatus<>(true, "Environment updated")
				: new RequestStatus<>(false, "Environment not updated: " + p0.getSystemEnvironmentName());
	}

	/** Saves a data asset's details (an SMEnvironment's fields) into the environment of the system. */
	public RequestStatus updateEnvironment(int systemId, int environmentId, JSONObject details) {
		SMEnvironment stored = environmentOrNull(environmentId);
		// The environment must belong to systemId; one in another system is answered as not found.
		if (stored == null || stored.getSystemId() != systemId) {
			return new RequestStatus<>(false, "Environment not found: " + environmentId);
		}
		SMEnvironment environment = fromJson(details == null ? "{}" : details.toString(), SMEnvironment.class);
		if (environment == null) {
			return new RequestStatus<>(false, "Invalid JSON input");
		}
		environment.setSystemId(systemId);
		// The stored name is kept, because updateEnvironment(SMEnvironment) finds the environment
		// by system and name.
		environment.setSystemEnvironmentName(stored.getSystemEnvironmentName());
		return updateEnvironment(environment);
	}

	public String updateEnvironmentMetadataResponse(String dbEnvironmentJson, String operation, boolean useReferenceId, String format) {
		DBEnvironment metadata = fromJson(dbEnvironmentJson, DBEnvironment.class);
		return metadata == null ? invalidJson(format)
				: output(importDbEnvironment(metadata, DBProperties.Operation.fromString(operation), useReferenceId), format, null);
	}

	/** Saves the environment given as JSON (an SMEnvironment); the status in the requested format. */
	public String updateEnvironmentResponse(String p0, String p1) {
		SMEnvironment environment = fromJson(p0, SMEnvironment.class);
		return environment == null ? invalidJson(p1) : output(updateEnvironment(environment), p1, null);
	}

	public RequestStatus updateIndex(SMIndex p0) {
		return IndexService.updateIndex(p0);
	}

	public String updateIndexAs(String jsonIndex, String format) {
		SMIndex index = fromJson(jsonIndex, SMIndex.class);
		return index == null ? invalidJson(format) : output(updateIndex(index), format, null);
	}

	/** Updates each index; fails on the first index that does not update. */
	public RequestStatus updateIndexes(List indexes) {
		if (indexes == null || indexes.isEmpty()) {
			return new RequestStatus<>(false, "No indexes given");
		}
		RequestStatus status = new RequestStatus<>(true, "Indexes updated");
		for (Object item : indexes) {
			// Each index goes separately. Those updated before a failure stay updated, and a null
			// answer from the service counts as a failure.
			status = IndexService.updateIndex((SMIndex) item);
			if (status == null || !status.isRequestSuccess()) {
				return status == null ? new RequestStatus<>(false, "Index not updated") : status;
			}
		}
		return status;
	}

	public String updateIndexesAs(String jsonIndexes, String format) {
		SMIndex[] indexes = fromJson(jsonIndexes, SMIndex[].class);
		return indexes == null ? invalidJson(format) : output(updateIndexes(Arrays.asList(indexes)), format, null);
	}

	/** Saves the system's details as the systems screen does. */
	public RequestStatus updateSystem(SMSystem p0) {
		// The system must exist before the form is built from p0.
		if (findSystem(p0.getSystemId()) == null) {
			return new RequestStatus<>(false, "System not found: " + p0.getSystemId());
		}
		return new SystemDetailsDao(userDetails()).updateSystem(toForm(p0)) ? new RequestStatus<>(true, "System updated")
				: new RequestStatus<>(false, "System not updated: " + p0.getSystemId());
	}

	/** Saves the system given as JSON (a whole SMSystem); the status in the requested format. */
	public String updateSystemResponse(String p0, String p1) {
		SMSystem system = fromJson(p0, SMSystem.class);
		return system == null ? invalidJson(p1) : output(updateSystem(system), p1, null);
	}

	/**
	 * Saves the table's details as the table screen does (the whole table: what it leaves empty is
	 * saved empty, a blank name keeps the old one; a new name moves its columns' paths). With
	 * useReferenceId the table is the one of its environment with that reference id.
	 */
	public RequestStatus updateTable(SMTable p0, boolean p1) {
		int tableId = p0.getTableId();
		// With useReferenceId the given id does not count. The table is searched among the
		// environment's tables, and the last one with the same reference id wins. A null reference
		// id matches nothing.
		if (p1) {
			tableId = 0;
			for (SMTable table : getTables3(p0.getEnvironmentId())) {
				if (p0.getTableReferenceId() != null && p0.getTableReferenceId().equals(table.getTableReferenceId())) {
					tableId = table.getTableId();
				}
			}
		}
		SMTable existing = tableId > 0 ? SystemEnvironmentDao.getTableByTableId(tableId) : null;
		if (existing == null) {
			return new RequestStatus<>(false, "Table not found: " + (p1 ? p0.getTableReferenceId() : String.valueOf(tableId)));
		}
		TablesVo table = new TablesVo();
		table.setSystemId(String.valueOf(existing.getSystemId()));
		table.setEnvName(existing.getSystemEnvironmentName());
		table.setStmId(String.valueOf(tableId));
		// A blank name keeps the stored one. Every other field is taken from p0 as it is, so a
		// null there is saved as empty.
		table.setTableName(StringUtils.defaultIfBlank(p0.getTableName(), existing.getTableName()));
		table.setTableDefinition(p0.getTableDefinition());
		table.setComments(p0.getTableComments());
		table.setLogicalTableName(p0.getLogicalTableName());
		table.setExpandedLogicalName(p0.getExpandedLogicalName());
		table.setElnExpanded(p0.isElnExpanded());
		// The row count goes as text.
		table.setNumberRows(String.valueOf(p0.getTotalRowsCount()));
		table.setUsedGapAnalytis(yesNo(p0.isUsedInGapAnalysis()));
		table.setTableClass(p0.getTableClass());
		table.setTableAlias(p0.getTableAlias());
		table.setFileType(p0.getFileType());
		table.setFileLocation(p0.getFileLocation());
		table.setDataProfileScoreId(p0.getDataProfileScoreId());
		table.setBusinessEntityType(p0.getBusinessEntityType());
		table.setSchemaName(p0.getSchemaName());
		table.setPhysicalTableName(p0.getPhysicalTableName());
		table.setUserDefined1(p0.getUserDefined1());
		table.setUserDefined2(p0.getUserDefined2());
		table.setUserDefined3(p0.getUserDefined3());
		table.setUserDefined4(p0.getUserDefined4());
		table.setUserDefined5(p0.getUserDefined5());
		table.setUserDefined6(p0.getUserDefined6());
		table.setUserDefined7(p0.getUserDefined7());
		table.setUserDefined8(p0.getUserDefined8());
		table.setUserDefined9(p0.getUserDefined9());
		table.setUserDefined10(p0.getUserDefined10());
		table.setSensitiveDataIndicatorList(sdiList(p0.getSDIClassifications()));
		table.setLastModifiedBy(userId());
		// The helper answers with a count, and only a count above 0 counts as updated.
		return new SystemEnvironmentHelper(userDetails()).updateTabMetaData(table, existing.getTableName()) > 0
				? new RequestStatus<>(true, "Table updated") : new RequestStatus<>(false, "Table not updated: " + tableId);
	}

	/** Saves the table given as JSON (a whole SMTable); the status in the requested format. */
	public String updateTableResponse(String p0, boolean p1, String p2) {
		SMTable table = fromJson(p0, SMTable.class);
		return table == null ? invalidJson(p2) : output(updateTable(table, p1), p2, null);
	}

	/** The flag as the system manager's tables keep it. */
	private static String yesNo(boolean flag) {
		return flag ? "Y" : "N";
	}

	/** The classifications as the sensitive data indicator list (JSON) the screens send. */
	private static String sdiList(List<SDIClassification> classifications) {
		JSONArray list = new JSONArray();
		// A null list gives "[]", because toSdiAssociations returns an empty list for null.
		for (SDIAssociation association : toSdiAssociations(classifications)) {
			JSONObject item = new JSONObject();
			item.put("sdiClassId", association.getSdiClassId());
			item.put("sdiClassName", association.getSdiClassName());
			item.put("sdiDescription", association.getSdiDescription());
			list.put(item);
		}
		return list.toString();
	}

	/** The table sheet's headers and the table properties they fill. */
	private static final Map<String, String> TABLE_FIELDS = Map.of("DEFINITION", "tableDefinition", "COMMENTS", "tableComments",
			"LOGICAL_NAME", "logicalTableName", "EXPANDED_LOGICAL_NAME", "expandedLogicalName", "CLASS", "tableClass", "ALIAS", "tableAlias",
			"FILE_TYPE", "fileType", "FILE_LOCATION", "fileLocation", "BUSINESS_ENTITY_TYPE", "businessEntityType");

	/** The column sheet's headers and the column properties they fill. */
	private static final Map<String, String> COLUMN_FIELDS = Map.ofEntries(Map.entry("DEFINITION", "columnDefinition"),
			Map.entry("LOGICAL_NAME", "logicalColumnName"), Map.entry("EXPANDED_LOGICAL_NAME", "expandedLogicalName"),
			Map.entry("DATATYPE", "columnDatatype"), Map.entry("STORAGE_TYPE", "storageType"), Map.entry("DATA_DOMAIN", "columnDataDomain"),
			Map.entry("LENGTH", "columnLength"), Map.entry("PRECISION", "columnPrecision"), Map.entry("SCALE", "columnScale"),
			Map.entry("DB_DEFAULT_VALUE", "columnDBDefaultValue"), Map.entry("ETL_DEFAULT_VALUE", "columnETLDefaultValue"),
			Map.entry("MIN_VALUE", "minimumValue"), Map.entry("MAX_VALUE", "maximumValue"), Map.entry("PERCENT_NULL_VALUE", "percentNullValue"),
			Map.entry("FK_TABLE_NAME", "foreignKeyTableName"), Map.entry("FK_COLUMN_NAME", "foreignKeyColumnName"),
			Map.entry("COMMENTS", "columnComments"), Map.entry("CLASS", "columnClass"), Map.entry("ALIAS", "columnAlias"),
			Map.entry("PRIMARY_KEY_FLAG", "primaryKeyFlag"), Map.entry("NATURAL_KEY_FLAG", "naturalKeyFlag"),
			Map.entry("FOREIGN_KEY_FLAG", "foreignKeyFlag"), Map.entry("NULLABLE_FLAG", "columnNullableFlag"),
			Map.entry("IDENTITY_FLAG", "columnIdentityFlag"), Map.entry("BUSINESS_KEY_FLAG", "businessKeyFlag"));

	/**
	 * Reads a data dictionary (the workbook downloadDataDictionary writes, changed) and saves the
	 * fields of its "Table Fields" and "Column Fields" rows into the environment's tables and
	 * columns of those names; rows of tables or columns the environment lacks are skipped and
	 * listed under SKIPPED.
	 */
	public RequestStatus uploadDataDictionary(int environmentId, ImportHelper importHelper) {
		if (environmentOrNull(environmentId) == null) {
			return new RequestStatus<>(false, "Invalid environment Id");
		}
		if (importHelper == null || StringUtils.isBlank(importHelper.getFilePath())) {
			return new RequestStatus<>(false, "File path is mandatory");
		}
		// A relative path is resolved under the documents folder, and an absolute path is used as
		// given.
		String path = importHelper.getFilePathType() == APIConstants.FilePathType.RELATIVE
				? com.brivonix.util.ApplicationUtil.getDocumentAbsolutePath(importHelper.getFilePath()) : importHelper.getFilePath();
		Map<String, Object> counts = new LinkedHashMap<>();
		List<String> skipped = new ArrayList<>();
		org.apache.poi.ss.usermodel.DataFormatter formatter = new org.apache.poi.ss.usermodel.DataFormatter();
		try (org.apache.poi.ss.usermodel.Workbook workbook = org.apache.poi.ss.usermodel.WorkbookFactory.create(new java.io.File(path))) {
			// The table sheet is read before the column sheet, and the counts are put in that
			// order.
			for (boolean tables : new boolean[] { true, false }) {
				// A workbook without either sheet gives null here, which fails in the loop and
				// ends the upload through the catch below.
				org.apache.poi.ss.usermodel.Sheet sheet = workbook.getSheet(tables ? "Table Fields" : "Column Fields");
				int saved = 0;
				List<String> headers = new ArrayList<>();
				for (org.apache.poi.ss.usermodel.Row row : sheet) {
					// The first row holds the headers, trimmed text as DataFormatter shows it.
					if (row.getRowNum() == 0) {
						row.forEach(cell -> headers.add(formatter.formatCellValue(cell).trim()));
						continue;
					}
					Map<String, String> values = new HashMap<>();
					for (int i = 0; i < headers.size(); i++) {
						// A blank cell is "", because DataFormatter gives "" for a missing cell.
						// When two columns share a header, the later one wins.
						values.put(headers.get(i), formatter.formatCellValue(row.getCell(i)).trim());
					}
					// Rows without a table name are left out and are not listed under SKIPPED.
					if (StringUtils.isBlank(values.get("TABLE_NAME"))) {
						continue;
					}
					// For a column the name reads "table.column", for example "EMP.EMP_ID".
					String name = values.get("TABLE_NAME") + (tables ? "" : "." + values.get("COLUMN_NAME"));
					// Tables are found among the environment's valid tables. For an unknown table
					// the table id is 0, so the column is not found and the row is skipped.
					Object node = tables ? getTableByName(environmentId, values.get("TABLE_NAME"))
							: getColumnByTableIdAndName(getTableId2(environmentId, values.get("TABLE_NAME")), values.get("COLUMN_NAME"));
					if (node == null) {
						skipped.add(name);
						continue;
					}
					for (Map.Entry<String, String> field : (tables ? TABLE_FIELDS : COLUMN_FIELDS).entrySet()) {
						// A header present in the sheet always sets its property, so a blank cell
						// writes its converted "" rather than keeping the stored value.
						if (values.containsKey(field.getKey())) {
							org.apache.commons.beanutils.BeanUtils.setProperty(node, field.getValue(), values.get(field.getKey()));
						}
					}
					// The row is saved as a whole object. Fields the sheet does not hold keep the
					// values loaded above.
					RequestStatus status = tables ? updateTable((SMTable) node, false) : updateColumn((SMColumn) node, false);
					// The first failing row ends the upload with its status. Rows saved before it
					// stay saved, and no counts are returned.
					if (!status.isRequestSuccess()) {
						return status;
					}
					saved++;
				}
				counts.put(tables ? "TABLES" : "COLUMNS", saved);
			}
		} catch (Exception e) {
			logger.error("Exception occured reading the data dictionary {}: ", path, e);
			return new RequestStatus<>(false, "Invalid data dictionary: " + e.getMessage());
		}
		// SKIPPED lists table and column names in the order they were met, across both sheets.
		counts.put("SKIPPED", skipped);
		RequestStatus status = new RequestStatus<>(true, "Data dictionary uploaded");
		status.setUserObject(counts);
		return status;
	}

	/** Versions the environment as the environments screen does (a new version needs the licence). */
	public RequestStatus versionEnvironment(int environmentId, String changeDescription, String versionLabel) {
		SMEnvironment environment = environmentOrNull(environmentId);
		if (environment == null) {
			return new RequestStatus<>(false, "Invalid Environment id");
		}
		// The description and label go on the loaded environment, and the helper versions from
		// that object.
		environment.setChangeDescription(changeDescription);
		environment.setVersionLabel(versionLabel);
		return new SystemEnvironmentHelper(userDetails()).versionEnvironment(environment);
	}

	public String versionEnvironmentAs(int environmentId, String changeDescription, String versionLabel, String format) {
		return output(versionEnvironment(environmentId, changeDescription, versionLabel), format, null);
	}
}
