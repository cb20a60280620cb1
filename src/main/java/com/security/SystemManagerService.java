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
 * documents, codesets of the system manager API), bound to the utility's user.
 *
 * What stands here: the index operations (IndexService), the conversions between SDI
 * associations and classifications, system/environment/table/column id lookups by name, and
 * reading systems, environments, tables, columns, indexes and system documents
 * (SystemDetailsDao, SystemEnvironmentDao, DatabaseUtilDAO), as objects or as JSON/XML text
 * under "Output" in the requested format; creating, saving and deleting systems, environments,
 * tables and columns as the system manager's screens do (SystemDetailsDao, SystemResourceHelper,
 * SystemEnvironmentHelper; a new system or environment only where the licence allows one, else the
 * licence's answer), deleting tables by list and by environment, and the text forms of these
 * (the object read from the JSON given, the status under "Output" in the requested format).
 * The codesets assigned to columns as their valid values, and those values, go through the
 * codeset manager's helpers (CodesetHelper, CodeHelper).
 * The other operations (documents, the text forms of the index
 * operations, cloning, versioning, publishing, scanning, importing and exporting environments, data
 * dictionaries) are not implemented in this build: they answer with a failed RequestStatus (or
 * that failure as text in the requested format), an empty list, 0 or null.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SystemManagerService {

	private static final Logger logger = LogManager.getLogger(SystemManagerService.class);

	static final String UNAVAILABLE = "This system manager API operation is not available in this installation";

	public final SystemManagerUtil util;

	public final SystemManagerUtil systemManagerUtil;

	public SystemManagerService(SystemManagerUtil util) {
		this.util = util;
		this.systemManagerUtil = util;
	}

	/** The data under "Output" in the format asked for; when the data is null, the message as a failure. */
	private static String output(Object data, String format, String notFound) {
		if (data == null) {
			return XmlConverter.formatFailure(notFound == null ? "Not found" : notFound, format);
		}
		if (data instanceof RequestStatus) {
			RequestStatus status = (RequestStatus) data;
			JSONObject json = new JSONObject();
			json.put("requestSuccess", status.isRequestSuccess());
			json.put("statusMessage", status.getStatusMessage() == null ? "" : status.getStatusMessage());
			return XmlConverter.buildOutputResponse(json, format);
		}
		return XmlConverter.buildOutputResponse(JSONObject.wrap(data), format);
	}

	/** The JSON text as an object of that type (properties it does not know are skipped), or null when it does not parse. */
	private static <T> T fromJson(String json, Class<T> type) {
		try {
			return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(json, type);
		} catch (Exception e) {
			logger.error("Exception occured reading " + type.getSimpleName() + " JSON: {}", e.getMessage());
			return null;
		}
	}

	private static String invalidJson(String format) {
		return output(new RequestStatus<>(false, "Invalid JSON input"), format, null);
	}

	private static RequestStatus unavailable() {
		return new RequestStatus<>(false, UNAVAILABLE);
	}

	private static String unavailableText(String format) {
		return XmlConverter.buildStringOutputResponse(UNAVAILABLE, format);
	}


	private com.brivonix.resourcemanager.vo.UserDetails userDetails() {
		return util == null ? null : util.getUserDetails();
	}

	/** The login of the utility's user, or null. */
	private String userId() {
		return userDetails() == null ? null : userDetails().getUserId();
	}

	/** The system with this id (from the list of systems), or null. */
	private static SMSystem findSystem(int systemId) {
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
			if (item instanceof SDIAssociation) {
				SDIAssociation a = (SDIAssociation) item;
				classification.setId(a.getSdiClassId());
				classification.setName(a.getSdiClassName());
				classification.setDescription(a.getSdiDescription());
			} else if (item instanceof String[]) {
				String[] row = (String[]) item;
				classification.setId(row.length > 0 && StringUtils.isNumeric(row[0]) ? Integer.parseInt(row[0]) : 0);
				classification.setName(row.length > 1 ? row[1] : null);
				classification.setDescription(row.length > 2 ? row[2] : null);
			} else if (item instanceof SDIClassification) {
				classification = (SDIClassification) item;
			} else {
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
		return value != null && value.trim().matches("\\d+") ? Integer.parseInt(value.trim()) : 0;
	}

	/** The first column of each row of the named query, as ints. */
	private static List<Integer> queryInts(String key, Object... params) {
		List<Integer> list = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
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
		if (system == null || system.trim().isEmpty()) {
			return 0;
		}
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
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			logger.error("Exception occured in parseId: ", e);
			return 0;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	public static SMEnvironment getEnvironmentById(int environmentId) {
		return new SystemEnvironmentHelper().getEnvironmentById(environmentId);
	}

	public static ArrayList<Document> getEnvironmentDocumentsByEnvId(int environmentId) {
		return new ArrayList<>();
	}

	public static JSONArray getMetadata(JSONObject request) {
		return new JSONArray();
	}

	/* ---------- API operations ---------- */

	/** The code values of the codesets assigned to the column. */
	public ArrayList getColumnValidValues(int columnId) {
		return new ArrayList<>(getValidValues3(columnId));
	}

	public RequestStatus addSystems(List<SMSystem> systems, boolean useAssetAudit) {
		return unavailable();
	}

	public RequestStatus saveEnvironment(SMEnvironment environment, boolean useAssetAudit) {
		return unavailable();
	}

	public RequestStatus importMetadata(int environmentId, DBHelper dbHelper, DBProperties.Operation operation,
			APIConstants.FileExtension extension, JSONObject details) {
		return unavailable();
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

	public RequestStatus addDocument(int p0, Node.NodeType p1, Document p2) {
		return unavailable();
	}

	public RequestStatus addDocument(String p0, int p1, Node.NodeType p2, Document p3) {
		return unavailable();
	}

	public String addDocument(int p0, String p1, String p2, String p3) {
		return unavailableText(p3);
	}

	public String addDocumentByName(String p0, int p1, String p2, String p3, String p4) {
		return unavailableText(p4);
	}

	public RequestStatus addEnvironment(int p0, JSONObject p1) {
		return unavailable();
	}

	public RequestStatus addIndex(SMIndex p0) {
		return IndexService.addIndex(p0);
	}

	public String addIndexAs(String p0, String p1) {
		return unavailableText(p1);
	}

	public String addIndexAs(int p0, String p1, String p2) {
		return unavailableText(p2);
	}

	/** Adds the index on the column: the column's table, and the column itself when the index names none. */
	public RequestStatus addIndexColumn(int columnId, SMIndex index) {
		if (index == null) {
			return new RequestStatus<>(false, "No index given");
		}
		onColumn(columnId, index);
		return IndexService.addIndex(index);
	}

	public RequestStatus addIndexes(int columnId, List indexes) {
		if (indexes == null || indexes.isEmpty()) {
			return new RequestStatus<>(false, "No indexes given");
		}
		List<SMIndex> list = new ArrayList<>();
		for (Object item : indexes) {
			SMIndex index = (SMIndex) item;
			onColumn(columnId, index);
			list.add(index);
		}
		return IndexService.addIndexes2(list);
	}

	private static void onColumn(int columnId, SMIndex index) {
		SMColumn column = SystemEnvironmentDao.getColumnById(columnId);
		if (column == null) {
			return;
		}
		if (index.getTableId() <= 0) {
			index.setTableId(column.getTableId());
		}
		if (index.getIndexColumns() == null || index.getIndexColumns().isEmpty()) {
			com.ads.api.beans.sm.SMIndexColumn indexColumn = new com.ads.api.beans.sm.SMIndexColumn();
			indexColumn.setColumn(column);
			indexColumn.setOrdinalPosition(1);
			index.addIndexColumn(indexColumn);
		}
	}

	public String addIndexesAs(String p0, String p1) {
		return unavailableText(p1);
	}

	public String addIndexesAs(int p0, String p1, String p2) {
		return unavailableText(p2);
	}

	public String addSDIClassification(String p0, String p1, String p2) {
		return unavailableText(p2);
	}

	public RequestStatus addSDIClassifications(Node.NodeType p0, Map p1) {
		return unavailable();
	}

	public RequestStatus assignCodeset(int columnId, Codeset codeset) {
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
			codesetIds.add(((Codeset) codeset).getId());
		}
		return assignCodesetsToColumnFlagged(columnId, codesetIds, false);
	}

	/** Assigns the codesets (ids) to the column as its valid values; unassignExisting first drops those it had. */
	public RequestStatus assignCodesetsToColumnFlagged(int columnId, List codesetIds, boolean unassignExisting) {
		List<Integer> ids = new ArrayList<>();
		for (Object id : codesetIds) {
			ids.add(Integer.valueOf(String.valueOf(id).trim()));
		}
		return new CodesetHelper(util.getUserDetails()).assignCodesets(Node.NodeType.SM_COLUMN, columnId, ids, unassignExisting);
	}

	public String cloneEnvironment(String p0, String p1, String p2, String p3, String p4) {
		return unavailableText(p4);
	}

	public RequestStatus cloneEnvironmentBetweenSystems(int p0, String p1, int p2, String p3) {
		return unavailable();
	}

	public RequestStatus cloneEnvironmentById(int p0, String p1, String p2) {
		return unavailable();
	}

	public String cloneEnvironmentById(int p0, String p1, String p2, String p3) {
		return unavailableText(p3);
	}

	public String cloneEnvironmentFromId(int p0, String p1, int p2, String p3, String p4) {
		return unavailableText(p4);
	}

	public RequestStatus cloneEnvironmentHelper(String p0, String p1, String p2, String p3) {
		return unavailable();
	}

	/** Adds the column to its table as the table screen does. */
	public RequestStatus createColumn(SMColumn p0) {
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
		column.setIsNullable(p0.isColumnNullableFlag() ? "1" : "0");
		column.setIsPrimaryKey(p0.isPrimaryKeyFlag() ? "1" : "0");
		column.setColumnDefination(p0.getColumnDefinition());
		column.setColumnComments(p0.getColumnComments());
		column.setLogicalColumnName(p0.getLogicalColumnName());
		column.setPhysicalColumnName(p0.getPhysicalColumnName());
		column.setType((p0.getColumnType() == null ? SMColumn.SMColumnType.ENTITY_ELEMENT : p0.getColumnType()).name());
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

	public RequestStatus createIndexes(List p0) {
		return IndexService.createIndexes(p0);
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
		form.setSystemId(String.valueOf(system.getSystemId()));
		form.setSystemName(system.getSystemName());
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
		form.setSensitiveDataIndicatorList("[]");
		form.setExternalToolDataSource("");
		form.setCreatedBy(userId());
		return form;
	}

	/** Adds the table to its environment as the environment screen does. */
	public RequestStatus createTable(SMTable p0) {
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
		table.setPhysicalTableName(StringUtils.defaultIfEmpty(p0.getPhysicalTableName(), p0.getTableName()));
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
		return new SystemEnvironmentHelper(userDetails()).deleteSelectedColumns(String.valueOf(p0))
				? new RequestStatus<>(true, "Column deleted") : new RequestStatus<>(false, "Column not deleted: " + p0);
	}

	public String deleteColumnJson(int p0, String p1) {
		return output(deleteColumn(p0), p1, null);
	}

	public RequestStatus deleteDocument(int p0, String p1) {
		return unavailable();
	}

	public String deleteDocument(String p0, int p1, String p2) {
		return unavailableText(p2);
	}

	public RequestStatus deleteDocumentByNodeType(Node.NodeType p0, int p1) {
		return unavailable();
	}

	public String deleteDocuments(int p0, String p1, String p2) {
		return unavailableText(p2);
	}

	public RequestStatus deleteDocumentsByIds(Node.NodeType p0, List p1) {
		return unavailable();
	}

	public String deleteDocumentsByIds(String p0, String p1, String p2) {
		return unavailableText(p2);
	}

	public String deleteDocumentsByName(String p0, int p1, String p2, String p3) {
		return unavailableText(p3);
	}

	public RequestStatus deleteDocumentsByNodeTypeAndNodeId(int p0, Node.NodeType p1) {
		return unavailable();
	}

	public RequestStatus deleteDocumentsByParentAndNodeName(String p0, int p1, Node.NodeType p2) {
		return unavailable();
	}

	/** Deletes the environment as the environments screen does. */
	public RequestStatus deleteEnvironment(int p0) {
		return new SystemResourceHelper(userDetails()).deleteSMEnvironment(p0);
	}

	public String deleteEnvironmentById(int p0, String p1, String p2) {
		return unavailableText(p2);
	}

	public RequestStatus deleteEnvironmentDocuments(int p0) {
		return unavailable();
	}

	public String deleteEnvironmentDocuments(int p0, String p1, String p2) {
		return unavailableText(p2);
	}

	public String deleteEnvironmentDocumentsById(int p0, String p1) {
		return unavailableText(p1);
	}

	/** Deletes the environment; the status in the requested format (an unknown id as a failed status). */
	public String deleteEnvironmentResponse(int p0, String p1) {
		try {
			return output(deleteEnvironment(p0), p1, null);
		} catch (Exception e) {
			return output(new RequestStatus<>(false, e.getMessage()), p1, null);
		}
	}

	public RequestStatus deleteEnvironmentVersion(int p0, APIConstants.VersionMode p1) {
		return unavailable();
	}

	public RequestStatus deleteIndex(SMIndex p0) {
		return IndexService.deleteIndex(p0);
	}

	public String deleteIndexAs(String p0, String p1) {
		return unavailableText(p1);
	}

	public RequestStatus deleteIndexById(int p0) {
		return IndexService.deleteIndexById(p0);
	}

	public RequestStatus deleteIndexes(List p0) {
		return IndexService.deleteIndexes(p0);
	}

	public String deleteIndexesAs(String p0, String p1) {
		return unavailableText(p1);
	}

	public RequestStatus deleteIndexesByIds(List p0) {
		return IndexService.deleteIndexesByIds(p0);
	}

	public String deleteIndexesByIdsAs(String p0, String p1) {
		return unavailableText(p1);
	}

	public RequestStatus deleteNodeDocument(Node.NodeType p0, int p1, String p2) {
		return unavailable();
	}

	/** Deletes the system's environments, then the system. */
	public RequestStatus deleteSystem2(int p0) {
		if (findSystem(p0) == null) {
			return new RequestStatus<>(false, "System not found: " + p0);
		}
		for (SMEnvironment environment : listEnvironments(p0, 0, 0)) {
			RequestStatus status = deleteEnvironment(environment.getEnvironmentId());
			if (!status.isRequestSuccess()) {
				return status;
			}
		}
		return SystemDetailsDao.deleteSystem(String.valueOf(p0)) ? new RequestStatus<>(true, "System deleted")
				: new RequestStatus<>(false, "System not deleted: " + p0);
	}

	public String deleteSystemDocuments(int p0, String p1) {
		return unavailableText(p1);
	}

	public RequestStatus deleteSystemDocumentsById(int p0) {
		return unavailable();
	}

	public RequestStatus deleteSystemDocumentsByName(String p0) {
		return unavailable();
	}

	public String deleteSystemDocumentsByName(String p0, String p1) {
		return unavailableText(p1);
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
		List<Integer> ids = page(p0, 0, 0);
		if (ids.isEmpty()) {
			return new RequestStatus<>(false, "No tables given");
		}
		Map<String, List<Integer>> byDatabaseType = new LinkedHashMap<>();
		Map<Integer, String> databaseTypes = new HashMap<>();
		for (Integer id : ids) {
			SMTable table = SystemEnvironmentDao.getTableByTableId(id);
			if (table == null) {
				return new RequestStatus<>(false, "Table not found: " + id);
			}
			String databaseType = databaseTypes.computeIfAbsent(table.getEnvironmentId(),
					environmentId -> StringUtils.defaultString(getEnvironmentById(environmentId).getDatabaseType()));
			byDatabaseType.computeIfAbsent(databaseType, type -> new ArrayList<>()).add(id);
		}
		return deleteTables(byDatabaseType);
	}

	private RequestStatus deleteTables(Map<String, List<Integer>> byDatabaseType) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails());
		for (Map.Entry<String, List<Integer>> tables : byDatabaseType.entrySet()) {
			if (!helper.deleteSelectedTables(StringUtils.join(tables.getValue(), ","), tables.getKey())) {
				return new RequestStatus<>(false, "Tables not deleted: " + StringUtils.join(tables.getValue(), ","));
			}
		}
		return new RequestStatus<>(true, "Tables deleted");
	}

	/** Deletes (invalidates) every table of the environment, with their columns. */
	public RequestStatus deleteTablesByEnvironment(int p0) {
		SMEnvironment environment = getEnvironmentById(p0);
		List<Integer> ids = queryInts("com.security.systemmanagerservice.gettableidsbyenvironment", p0);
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

	public RequestStatus downloadDataDictionary(int p0, int p1, int p2) {
		return unavailable();
	}

	public String exportColumns(String p0, int p1, String p2) {
		return unavailableText(p2);
	}

	public String exportDataDictionaryAsString(int p0, int p1, int p2, String p3) {
		return unavailableText(p3);
	}

	public RequestStatus exportEnvironment(int p0, APIConstants.FileExtension p1) {
		return unavailable();
	}

	public String exportEnvironment(int p0, String p1, String p2) {
		return unavailableText(p2);
	}

	public String exportTables(String p0, int p1, String p2) {
		return unavailableText(p2);
	}

	public SMColumn fillColumn(int p0, int p1) {
		return SystemEnvironmentDao.getColumnById(p0);
	}

	public SMColumn fillColumnByName(int p0, String p1, int p2) {
		return null;
	}

	public List<SMColumn> fillColumns(int p0, int p1) {
		return new ArrayList<>();
	}

	public List<SMColumn> fillColumnsByTable(int p0, String p1, int p2) {
		return new ArrayList<>();
	}

	public SMTable fillTable(int p0, int p1) {
		return SystemEnvironmentDao.getTableByTableId(p0);
	}

	public List<SMTable> fillTableDetails(List p0, int p1, int p2, int p3) {
		return new ArrayList<>();
	}

	/** The index of that name (case-insensitive) among the node's indexes, or null. */
	public SMIndex findIndex(Node.NodeType nodeType, int nodeId, String indexName, int fillOptions) {
		if (indexName == null) {
			return null;
		}
		for (SMIndex index : listIndexes(nodeType, nodeId, fillOptions)) {
			if (index != null && indexName.equalsIgnoreCase(index.getName())) {
				return index;
			}
		}
		return null;
	}

	public int findSystemId(String systemName) {
		return parseId(systemName);
	}

	public int findTableId(int p0, String p1, String p2) {
		return 0;
	}

	public int findTableIdBySysEnvTabName(String p0, String p1, String p2, String p3) {
		return 0;
	}

	/** The codesets assigned to the column. */
	public List<Codeset> getAssignedCodesets3(int columnId) {
		return new CodesetHelper(util.getUserDetails()).getAssignedCodesets(Node.NodeType.SM_COLUMN, columnId);
	}

	/** Those of the codesets (ids) assigned to the column, filled as the CSM fill options ask. */
	public ArrayList getAssignedCodesets4(int columnId, List codesetIds, int fillOptions) {
		List<Integer> ids = new ArrayList<>();
		for (Object id : codesetIds) {
			ids.add(Integer.valueOf(String.valueOf(id).trim()));
		}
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

	public String getCodesetStatusAs(String p0, int p1, String p2) {
		return unavailableText(p2);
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
		return new CodeHelper(util.getUserDetails())
				.getValidValues(Node.NodeType.SM_COLUMN, List.of(columnId),
						(fillOptions & APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt()) != 0)
				.getOrDefault(columnId, new ArrayList<>());
	}

	public List<SMColumn> getColumns2(List p0, int p1, int p2, int p3) {
		return new ArrayList<>();
	}

	public String getColumnsAs(int tableId, int fillOptions, String outputFormat) {
		return output(getTableColumns(tableId), outputFormat, null);
	}

	public String getColumnsResponse(int tableId, String outputFormat) {
		return output(getTableColumns(tableId), outputFormat, null);
	}

	public DBProperties getConnectionParams(SMEnvironment p0) {
		return null;
	}

	public LinkedHashMap<String, Object> getDataTable(JSONObject p0) {
		return null;
	}

	public String getDocumentById(String p0, int p1, String p2) {
		return unavailableText(p2);
	}

	public ArrayList<Document> getDocumentsByIds(Node.NodeType p0, List p1) {
		return new ArrayList<>();
	}

	public String getDocumentsByIds(String p0, String p1, String p2) {
		return unavailableText(p2);
	}

	public SMEnvironment getEnvironment2(int p0, String p1) {
		return new SystemEnvironmentDao(userDetails()).getEnvironmentBySysIdAndEnvName(p0, p1);
	}

	public SMEnvironment getEnvironment3(int p0) {
		return new SystemEnvironmentDao(userDetails()).getEnvironmentById(p0, true);
	}

	public SMEnvironment getEnvironment4(int p0, int p1, boolean p2, int p3, int p4) {
		return null;
	}

	public SMEnvironment getEnvironment5(int p0, boolean p1) {
		return new SystemEnvironmentDao(userDetails()).getEnvironmentById(p0, p1);
	}

	public String getEnvironmentAsFormat(int p0, int p1, boolean p2, String p3) {
		return unavailableText(p3);
	}

	public String getEnvironmentAsString(int p0, boolean p1, boolean p2, String p3) {
		return unavailableText(p3);
	}

	public String getEnvironmentBySystemIdEnvNameResponse(int systemId, String environmentName, String outputFormat) {
		int environmentId = getEnvironmentId2(systemId, environmentName);
		return output(environmentId > 0 ? getEnvironmentById(environmentId) : null, outputFormat,
				"Environment not found: " + environmentName);
	}

	public String getEnvironmentConnectionPropertiesResponse(String p0, String p1) {
		return unavailableText(p1);
	}

	public String getEnvironmentDocuments(int p0, String p1) {
		return unavailableText(p1);
	}

	public int getEnvironmentId2(int systemId, String environmentName) {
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

	public String getIndexByTypeAndNameAs(String p0, int p1, String p2, int p3, String p4) {
		return unavailableText(p4);
	}

	public String getIndexColumnsAs(int p0, String p1, int p2, String p3) {
		return unavailableText(p3);
	}

	public String getIndexListAs(int tableId, int fillOptions, String outputFormat) {
		return output(listIndexes(Node.NodeType.SM_TABLE, tableId, fillOptions), outputFormat, null);
	}

	public String getIndexListByTypeAs(String nodeType, int nodeId, int fillOptions, String outputFormat) {
		Node.NodeType type;
		try {
			type = Node.NodeType.valueOf(String.valueOf(nodeType).trim().toUpperCase());
		} catch (IllegalArgumentException e) {
			return XmlConverter.formatFailure("Unknown node type: " + nodeType, outputFormat);
		}
		return output(listIndexes(type, nodeId, fillOptions), outputFormat, null);
	}

	/** Deletes the indexes of the node (the util's deleteIndexes(nodeType, nodeId)). */
	public RequestStatus getIndexStatusForNode(Node.NodeType nodeType, int nodeId) {
		return IndexService.deleteIndexesByNode(nodeType, nodeId);
	}

	public String getMetadataAsString(String p0, String p1) {
		return unavailableText(p1);
	}

	/** The document {@code docId} attached to a system or environment node; an empty Document when none. */
	public Document getNodeDocument(Node.NodeType nodeType, int docId) {
		Document document = new Document();
		com.brivonix.systemmanager.vo.ObjectDocumentVO vo = new com.brivonix.util.DatabaseUtilDAO()
				.getDocumentDetails(String.valueOf(docId), com.ads.api.beans.common.AMMObjectTypes.OBJECT_DOCUMENT_ID);
		if (vo == null) {
			return document;
		}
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

	public ArrayList getSystemDocs(String p0) {
		return new ArrayList<>();
	}

	public String getSystemDocumentsResponse(int p0, String p1) {
		return unavailableText(p1);
	}

	public String getSystemIdResponse(String systemName, String outputFormat) {
		return output(findSystemId(systemName), outputFormat, null);
	}

	public JSONObject getSystemProperties(int p0) {
		return new JSONObject();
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
		return ids.isEmpty() ? 0 : ids.get(0);
	}

	public String getTableId3(int p0, String p1, String p2, String p3) {
		return unavailableText(p3);
	}

	public String getTableIdBasedOnSysEnvTabName(String p0, String p1, String p2, String p3, String p4) {
		return unavailableText(p4);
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

	public String getTablesByEnvironmentIdAndNameResponse(int p0, String p1, String p2) {
		return unavailableText(p2);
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

	public String importDataDictionaryAsString(int p0, String p1, String p2) {
		return unavailableText(p2);
	}

	public RequestStatus importDbEnvironment(DBEnvironment p0, DBProperties.Operation p1, boolean p2) {
		return unavailable();
	}

	public DBEnvironment importEnvironment(int p0, DBHelper p1) {
		return null;
	}

	public RequestStatus importEnvironment(int p0, DBHelper p1, DBProperties.Operation p2, APIConstants.FileExtension p3, Object p4) {
		return unavailable();
	}

	public String importEnvironmentAs(int p0, String p1, String p2, String p3, String p4) {
		return unavailableText(p4);
	}

	/** The environments of the system (the fill options are not applied). */
	public ArrayList<SMEnvironment> listEnvironments(int systemId, int fillOptions, int tableFillOptions) {
		ArrayList<SMEnvironment> list = new ArrayList<>();
		for (Integer id : queryInts("com.security.systemmanagerservice.getenvironmentidsbysystem", systemId)) {
			SMEnvironment environment = getEnvironmentById(id);
			if (environment != null) {
				list.add(environment);
			}
		}
		return list;
	}

	public List<SMEnvironment> listEnvironments(int p0, String p1, Object p2, boolean p3, boolean p4, boolean p5, boolean p6, boolean p7, int p8, int p9, boolean p10) {
		return new ArrayList<>();
	}

	public List<SMIndex> listIndexes(Node.NodeType nodeType, int nodeId, int fillOptions) {
		List<SMIndex> indexes = IndexService.getIndexesByNode(nodeType, nodeId, fillOptions);
		return indexes == null ? new ArrayList<>() : indexes;
	}

	public ArrayList<Document> listSystemDocuments(int p0) {
		return new ArrayList<>();
	}

	public ArrayList<SMSystem> listSystems(int p0, int p1) {
		return SystemDetailsDao.getSystems();
	}

	public String loadEnvironmentBySysIdEnvNameRefIdResponse(int p0, String p1, boolean p2, String p3, String p4) {
		return unavailableText(p4);
	}

	public String loadEnvironmentResponse(String p0, String p1) {
		return unavailableText(p1);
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
			if (id instanceof Number) {
				list.add(((Number) id).intValue());
			} else if (id != null && toInt(String.valueOf(id)) > 0) {
				list.add(toInt(String.valueOf(id)));
			}
		}
		int from = Math.max(0, Math.min(offset, list.size()));
		int to = count > 0 ? Math.min(list.size(), from + count) : list.size();
		return new ArrayList<>(list.subList(from, to));
	}

	public RequestStatus publishColumn(int p0) {
		return unavailable();
	}

	public RequestStatus publishColumns(List p0) {
		return unavailable();
	}

	public RequestStatus publishEnvironments(List p0) {
		return unavailable();
	}

	public RequestStatus publishNode(Node.NodeType p0, int p1) {
		return unavailable();
	}

	public String publishNodeAs(String p0, int p1, String p2) {
		return unavailableText(p2);
	}

	public String publishNodesAs(String p0, String p1, String p2) {
		return unavailableText(p2);
	}

	public RequestStatus publishTable(int p0) {
		return unavailable();
	}

	public RequestStatus publishTables(List p0) {
		return unavailable();
	}

	public RequestStatus saveScannedEnvironment(DBEnvironment p0, DBProperties.Operation p1, DBHelper p2) {
		return unavailable();
	}

	public String scanIntoEnvironmentToJson(int p0, String p1, String p2, String p3) {
		return unavailableText(p3);
	}

	/** Unassigns the codesets of the column (or of every column of the table, or of the term). */
	public RequestStatus unassignExistingCodesets2(Node.NodeType nodeType, int nodeId) {
		CodesetHelper helper = new CodesetHelper(util.getUserDetails());
		List<Integer> ids = new ArrayList<>();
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
		if (p1) {
			columnId = 0;
			for (SMColumn column : getTableColumns(p0.getTableId())) {
				if (p0.getColumnReferenceId() != null && p0.getColumnReferenceId().equals(column.getColumnReferenceId())) {
					columnId = column.getColumnId();
				}
			}
		}
		SMColumn existing = columnId > 0 ? SystemEnvironmentDao.getColumnById(columnId) : null;
		SMTable table = existing == null ? null : SystemEnvironmentDao.getTableByTableId(existing.getTableId());
		if (table == null) {
			return new RequestStatus<>(false, "Column not found: " + (p1 ? p0.getColumnReferenceId() : String.valueOf(columnId)));
		}
		TableColumnVo column = new TableColumnVo();
		column.setSystemId(String.valueOf(table.getSystemId()));
		column.setSysEnvName(table.getSystemEnvironmentName());
		column.setTableName(table.getTableName());
		column.setStcmid(String.valueOf(columnId));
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
		column.setSensitiveDataIndicatorList(sdiList(p0.getSDIClassifications()));
		column.setLastModifiedBy(userId());
		return new SystemEnvironmentHelper(userDetails()).saveColumnTechProps(column, existing.getColumnName())
				? new RequestStatus<>(true, "Column updated") : new RequestStatus<>(false, "Column not updated: " + columnId);
	}

	/** Saves the column given as JSON (a whole SMColumn); the status in the requested format. */
	public String updateColumnJson(String p0, boolean p1, String p2) {
		SMColumn column = fromJson(p0, SMColumn.class);
		return column == null ? invalidJson(p2) : output(updateColumn(column, p1), p2, null);
	}

	public RequestStatus updateDocument(Node.NodeType p0, Document p1) {
		return unavailable();
	}

	public String updateDocument(String p0, String p1, String p2) {
		return unavailableText(p2);
	}

	/** Saves the environment's intended use, the detail the environment's details screen edits. */
	public RequestStatus updateEnvironment(SMEnvironment p0) {
		SystemEnvironmentVO environment = new SystemEnvironmentVO();
		environment.setSystemId(String.valueOf(p0.getSystemId()));
		environment.setSysEnvironmentName(p0.getSystemEnvironmentName());
		environment.setEnvIntendedUseDescr(StringUtils.defaultString(p0.getIntendedUseDescription()));
		String userId = userDetails() == null ? "" : userDetails().getUserId();
		return new SystemEnvironmentHelper(userDetails()).updateSystemEnvDetails(environment, userId)
				? new RequestStatus<>(true, "Environment updated")
				: new RequestStatus<>(false, "Environment not updated: " + p0.getSystemEnvironmentName());
	}

	public RequestStatus updateEnvironment(int p0, int p1, JSONObject p2) {
		return unavailable();
	}

	public String updateEnvironmentMetadataResponse(String p0, String p1, boolean p2, String p3) {
		return unavailableText(p3);
	}

	/** Saves the environment given as JSON (an SMEnvironment); the status in the requested format. */
	public String updateEnvironmentResponse(String p0, String p1) {
		SMEnvironment environment = fromJson(p0, SMEnvironment.class);
		return environment == null ? invalidJson(p1) : output(updateEnvironment(environment), p1, null);
	}

	public RequestStatus updateIndex(SMIndex p0) {
		return IndexService.updateIndex(p0);
	}

	public String updateIndexAs(String p0, String p1) {
		return unavailableText(p1);
	}

	/** Updates each index; fails on the first index that does not update. */
	public RequestStatus updateIndexes(List indexes) {
		if (indexes == null || indexes.isEmpty()) {
			return new RequestStatus<>(false, "No indexes given");
		}
		RequestStatus status = new RequestStatus<>(true, "Indexes updated");
		for (Object item : indexes) {
			status = IndexService.updateIndex((SMIndex) item);
			if (status == null || !status.isRequestSuccess()) {
				return status == null ? new RequestStatus<>(false, "Index not updated") : status;
			}
		}
		return status;
	}

	public String updateIndexesAs(String p0, String p1) {
		return unavailableText(p1);
	}

	/** Saves the system's details as the systems screen does. */
	public RequestStatus updateSystem(SMSystem p0) {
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
		table.setTableName(StringUtils.defaultIfBlank(p0.getTableName(), existing.getTableName()));
		table.setTableDefinition(p0.getTableDefinition());
		table.setComments(p0.getTableComments());
		table.setLogicalTableName(p0.getLogicalTableName());
		table.setExpandedLogicalName(p0.getExpandedLogicalName());
		table.setElnExpanded(p0.isElnExpanded());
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
		for (SDIAssociation association : toSdiAssociations(classifications)) {
			JSONObject item = new JSONObject();
			item.put("sdiClassId", association.getSdiClassId());
			item.put("sdiClassName", association.getSdiClassName());
			item.put("sdiDescription", association.getSdiDescription());
			list.put(item);
		}
		return list.toString();
	}

	public RequestStatus uploadDataDictionary(int p0, ImportHelper p1) {
		return unavailable();
	}

	public RequestStatus versionEnvironment(int p0, String p1, String p2) {
		return unavailable();
	}

	public String versionEnvironmentAs(int p0, String p1, String p2, String p3) {
		return unavailableText(p3);
	}
}
