package com.brivonix.codesetmanager.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jakarta.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.CodeValueCreator;
import com.security.CodeValueDao;
import com.security.CodesetDao;
import com.security.FieldValueSaver;
import com.security.GlobalSearchExporter;
import com.security.SqlQueryLoader;

/**
 * Code values of the codeset manager: reading, checking, adding, changing and deleting them, the
 * system environments they may name, and the valid values assigned to columns and terms.
 */
public class CodeHelper {

	private static final Logger logger = LogManager.getLogger(CodeHelper.class);

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private UserDetails userDetails;

	public CodeHelper() {
	}

	public CodeHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	// ------------------------------------------------------------------ systems and environments

	/** Rows of (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME), environment null for a system without one. */
	private static List<String[]> readSystemEnvironments() {
		List<String[]> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.codesetmanager.util.codehelper.getsystemenvironments");
			rs = ps.executeQuery();
			while (rs.next()) {
				rows.add(new String[] { rs.getString("SYSTEM_ID"), rs.getString("SYSTEM_NAME"),
						rs.getString("SYSTEM_ENVIRONMENT_NAME") });
			}
		} catch (SQLException e) {
			// On an SQL error, the rows read so far are returned, which may be none.
			logger.error("Exception Occured in method readSystemEnvironments", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}

	/**
	 * Every system environment keyed "systemName:environmentName:systemId", the value being
	 * "systemName - environmentName".
	 */
	public Map<String, String> getSystemEnvironments() {
		Map<String, String> environments = new LinkedHashMap<>();
		for (String[] row : readSystemEnvironments()) {
			// Systems without an environment have no key here; they appear only in
			// getAllSystemEnvs.
			if (row[2] != null) {
				// Example: system "Sales" with id 12 and environment "Prod" gives key
				// "Sales:Prod:12" and value "Sales - Prod". Names must not contain ":", or the key
				// splits in validateCodeOnEdit, applySystem and the uploads shift their parts.
				environments.put(row[1] + ":" + row[2] + ":" + row[0], row[1] + " - " + row[2]);
			}
		}
		return environments;
	}

	/** Every system keyed "systemName:systemId", with the list of its environment names (empty when none). */
	public Map<String, ArrayList<String>> getAllSystemEnvs() {
		Map<String, ArrayList<String>> systems = new LinkedHashMap<>();
		for (String[] row : readSystemEnvironments()) {
			// Insertion order follows the query rows. An environment repeated for the same system
			// is listed once.
			ArrayList<String> environments = systems.computeIfAbsent(row[1] + ":" + row[0], key -> new ArrayList<>());
			if (row[2] != null && !environments.contains(row[2])) {
				environments.add(row[2]);
			}
		}
		return systems;
	}

	public Map<String, ArrayList<String>> getSystemEnvs() {
		return getAllSystemEnvs();
	}

	/** The systems with their environment names, as getAllSystemEnvs. */
	public Map<String, ArrayList<String>> getSystems() {
		return getAllSystemEnvs();
	}

	/** The system environments offered in the code value grid, as getSystemEnvironments. */
	public Map<String, String> getSystemEnvsForCodevalueGrid() {
		return getSystemEnvironments();
	}

	// ------------------------------------------------------------------ reading code values

	/** The codeset's code values; with excludeDeleted, those flagged deleted are left out. */
	public static List<CodeVo> getCodes(String codesetId, boolean excludeDeleted) {
		return CodeValueDao.getCodeValues(codesetId, excludeDeleted);
	}

	public List<CodeVo> getAllCodes(String codesetId) {
		return getCodes(codesetId, true);
	}

	public List<CodeVo> getCodesList(String codesetId) {
		return getCodes(codesetId, true);
	}

	public CodeVo getCodeDetails(String codeId) {
		return new CodeValueCreator(userDetails).getCode(codeId);
	}

	public CodeVo getCodeValue(String codeId) {
		return getCodeDetails(codeId);
	}

	/** The codeset's code values flagged deleted. */
	public List<CodeVo> getLogicalDeletedCodes(String codesetId) {
		// Deleted codes are included by the read and then kept only when flagged "Y".
		return getCodes(codesetId, false).stream().filter(code -> "Y".equalsIgnoreCase(code.getDeleteFlag()))
				.collect(Collectors.toList());
	}

	/** Copies the value object's fields (and, with fillExtendedProps, its extended properties) onto the bean. */
	public static CodeValue copyCodeVoToCodeValue(CodeVo codeVo, CodeValue codeValue, boolean fillExtendedProps) {
		// A blank code id maps to 0, which toCodeVo turns back into a null id. A non-blank,
		// non-numeric id throws NumberFormatException.
		codeValue.setId(StringUtils.isBlank(codeVo.getCodeId()) ? 0 : Integer.parseInt(codeVo.getCodeId().trim()));
		if (StringUtils.isNotBlank(codeVo.getCodesetId())) {
			codeValue.setCodesetId(Integer.parseInt(codeVo.getCodesetId().trim()));
		}
		codeValue.setName(codeVo.getCodeName());
		// The standard value takes precedence; codeValue is used only when it is null.
		codeValue.setValue(codeVo.getCodeStndValue() != null ? codeVo.getCodeStndValue() : codeVo.getCodeValue());
		codeValue.setDescription(codeVo.getDescription());
		codeValue.setSystemName(codeVo.getSystemName());
		codeValue.setSystemEnvironmentName(codeVo.getSystemEnvName());
		// isNumeric is false for null and "", so a missing system id leaves the bean's system id
		// as it was.
		if (StringUtils.isNumeric(codeVo.getSystemId())) {
			codeValue.setSystemId(Integer.parseInt(codeVo.getSystemId()));
		}
		// Active unless the flag is "N", so null or any other text means active. Deleted only for
		// "Y".
		codeValue.setActive(!"N".equalsIgnoreCase(codeVo.getActiveFlag()));
		codeValue.setDeleteFlag("Y".equalsIgnoreCase(codeVo.getDeleteFlag()));
		codeValue.setStartDate(parseDate(codeVo.getStartDate()));
		codeValue.setEndDate(parseDate(codeVo.getEndDate()));
		codeValue.setUserDefinedField1(codeVo.getUserDefinedField1());
		codeValue.setUserDefinedField2(codeVo.getUserDefinedField2());
		codeValue.setUserDefinedField3(codeVo.getUserDefinedField3());
		codeValue.setUserDefinedField4(codeVo.getUserDefinedField4());
		codeValue.setUserDefinedField5(codeVo.getUserDefinedField5());
		codeValue.setUserDefinedField6(codeVo.getUserDefinedField6());
		codeValue.setUserDefinedField7(codeVo.getUserDefinedField7());
		codeValue.setUserDefinedField8(codeVo.getUserDefinedField8());
		codeValue.setUserDefinedField9(codeVo.getUserDefinedField9());
		codeValue.setUserDefinedField10(codeVo.getUserDefinedField10());
		if (fillExtendedProps && codeVo.getExtendedProperties() != null) {
			codeValue.setExtendedProperties(codeVo.getExtendedProperties());
		}
		return codeValue;
	}

	/** A date as the readers give it (display format) or as yyyy-MM-dd; null when blank or unreadable. */
	private static Date parseDate(String text) {
		Timestamp date = CommonDao.toTimestamp(text);
		return date == null ? null : new Date(date.getTime());
	}

	private static String formatDate(Date date) {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe.
		return date == null ? null : new SimpleDateFormat(DATE_PATTERN).format(date);
	}

	private CodeVo toCodeVo(CodeValue codeValue) {
		CodeVo codeVo = new CodeVo();
		// Ids of 0 or less become null. The codeset id is always written, 0 included.
		codeVo.setCodeId(codeValue.getId() > 0 ? String.valueOf(codeValue.getId()) : null);
		codeVo.setCodesetId(String.valueOf(codeValue.getCodesetId()));
		codeVo.setCodeName(codeValue.getName());
		codeVo.setCodeStndValue(codeValue.getValue());
		codeVo.setDescription(codeValue.getDescription());
		codeVo.setSystemEnvName(codeValue.getSystemEnvironmentName());
		codeVo.setSystemId(codeValue.getSystemId() > 0 ? String.valueOf(codeValue.getSystemId()) : null);
		codeVo.setStartDate(formatDate(codeValue.getStartDate()));
		codeVo.setEndDate(formatDate(codeValue.getEndDate()));
		codeVo.setUserDefinedField1(codeValue.getUserDefinedField1());
		codeVo.setUserDefinedField2(codeValue.getUserDefinedField2());
		codeVo.setUserDefinedField3(codeValue.getUserDefinedField3());
		codeVo.setUserDefinedField4(codeValue.getUserDefinedField4());
		codeVo.setUserDefinedField5(codeValue.getUserDefinedField5());
		codeVo.setUserDefinedField6(codeValue.getUserDefinedField6());
		codeVo.setUserDefinedField7(codeValue.getUserDefinedField7());
		codeVo.setUserDefinedField8(codeValue.getUserDefinedField8());
		codeVo.setUserDefinedField9(codeValue.getUserDefinedField9());
		codeVo.setUserDefinedField10(codeValue.getUserDefinedField10());
		codeVo.setExtendedProperties(codeValue.getExtendedProperties());
		// Both created-by and modified-by are the current user, or null without user details.
		codeVo.setLastModifiedBy(userId());
		codeVo.setCreatedBy(userId());
		return codeVo;
	}

	// ------------------------------------------------------------------ checks

	/**
	 * True when the codeset holds no other (not deleted) code value with the same value, name
	 * and system environment. systemKey is "systemName:environmentName:systemId", or "" for none.
	 */
	public boolean validateCode(String codesetId, String codeValue, String systemKey, String codeName) {
		return validateCodeOnEdit(codesetId, codeValue, systemKey, codeName, null);
	}

	/** As validateCode, leaving out the code value being edited (codeId). */
	public boolean validateCodeOnEdit(String codesetId, String codeValue, String systemKey, String codeName, String codeId) {
		String environmentName = "";
		String systemId = "";
		if (StringUtils.isNotEmpty(systemKey)) {
			// The -1 limit keeps trailing empty parts, so "Sales:Prod:" still splits into three
			// parts with an empty system id. Without it, "Sales::" would collapse to one part. The
			// system name (part 0) is not compared; only the environment and the id are.
			String[] parts = systemKey.split(":", -1);
			environmentName = parts.length > 1 ? parts[1] : "";
			systemId = parts.length > 2 ? parts[2] : "";
		}
		for (CodeVo code : getCodes(codesetId, true)) {
			// Value, name and environment compare case-insensitively and the system id exactly.
			// Nulls compare as "", so a code with no system matches an empty key. A null codeId
			// excludes nothing.
			if (StringUtils.equalsIgnoreCase(StringUtils.defaultString(code.getCodeStndValue()), StringUtils.defaultString(codeValue))
					&& StringUtils.equalsIgnoreCase(StringUtils.defaultString(code.getCodeName()), StringUtils.defaultString(codeName))
					&& StringUtils.equalsIgnoreCase(StringUtils.defaultString(code.getSystemEnvName()), environmentName)
					&& StringUtils.equals(StringUtils.defaultString(code.getSystemId()), systemId)
					&& (codeId == null || !StringUtils.equals(StringUtils.trim(code.getCodeId()), StringUtils.trim(codeId)))) {
				return false;
			}
		}
		return true;
	}

	/** True when the codeset is assigned as valid values to a column or a term. */
	public static boolean isCodesetUsedInValidValues(String codesetId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.codesetmanager.util.codehelper.countcodesetvalidvalues");
			// A blank or non-numeric codeset id throws NumberFormatException, which is not caught
			// here.
			ps.setInt(1, Integer.parseInt(codesetId.trim()));
			rs = ps.executeQuery();
			// An empty count or an SQL error both read as "not used".
			return rs.next() && rs.getInt(1) > 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in method isCodesetUsedInValidValues", e);
			return false;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	// ------------------------------------------------------------------ valid values

	/** For each node id, the code values of the codesets assigned to it (nodes without any are absent). */
	public Map<Integer, List<CodeValue>> getValidValues(NodeType nodeType, List<Integer> nodeIds) {
		return getValidValues(nodeType, nodeIds, false);
	}

	/** As getValidValues; with fillExtendedProps the code values carry their extended properties. */
	public Map<Integer, List<CodeValue>> getValidValues(NodeType nodeType, List<Integer> nodeIds, boolean fillExtendedProps) {
		Map<Integer, List<CodeValue>> validValues = new HashMap<>();
		Map<Integer, List<String>> codesetIdsByNode = new HashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.codesetmanager.util.codehelper.getassignedcodesetids");
			for (Integer nodeId : nodeIds) {
				// The one statement is reused for every node, so both parameters are set again on
				// each pass.
				ps.setInt(1, nodeType.getObjectTypeId());
				ps.setString(2, String.valueOf(nodeId));
				rs = ps.executeQuery();
				while (rs.next()) {
					// A node with no assigned codeset never gets a key, so it is absent from the
					// result rather than mapped to an empty list.
					codesetIdsByNode.computeIfAbsent(nodeId, id -> new ArrayList<>()).add(rs.getString("CODESET_ID"));
				}
				// Each node's result set is closed before the next query runs on the same
				// statement.
				ADSConnectionPool.release(rs);
			}
		} catch (SQLException e) {
			// After an SQL error, the nodes read before the failure still get their values.
			logger.error("Exception Occured in method getValidValues", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		Map<String, List<CodeVo>> codesByCodeset = new HashMap<>();
		codesetIdsByNode.forEach((nodeId, codesetIds) -> {
			List<CodeValue> values = new ArrayList<>();
			for (String codesetId : codesetIds) {
				// Code values are read once per codeset and reused when several nodes share it.
				// Each node still gets its own CodeValue copies.
				for (CodeVo codeVo : codesByCodeset.computeIfAbsent(codesetId, id -> getCodes(id, true))) {
					values.add(copyCodeVoToCodeValue(codeVo, new CodeValue(), fillExtendedProps));
				}
			}
			validValues.put(nodeId, values);
		});
		return validValues;
	}

	/** For each column id (STCM_ID) of the environment, the code values assigned to it as valid values. */
	public Map<Integer, List<CodeValue>> loadColumnValidValuesByEnvId(String environmentId) {
		List<Integer> columnIds = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.codesetmanager.util.codehelper.getvalidvaluecolumnsbyenvid");
			ps.setInt(1, NodeType.SM_COLUMN.getObjectTypeId());
			ps.setString(2, environmentId);
			rs = ps.executeQuery();
			while (rs.next()) {
				columnIds.add(rs.getInt("STCM_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method loadColumnValidValuesByEnvId", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return getValidValues(NodeType.SM_COLUMN, columnIds);
	}

	// ------------------------------------------------------------------ writes

	/** Sets the code's system from a "systemName:environmentName:systemId" key (none when blank). */
	private static void applySystem(String systemKey, CodeVo codeVo) {
		// Example: "Sales:Prod:12" gives name Sales, environment Prod and id 12. A blank or null
		// key gives "" for all three, which means no system.
		String[] parts = StringUtils.defaultString(systemKey).split(":", -1);
		codeVo.setSystemName(parts.length > 0 ? parts[0] : "");
		codeVo.setSystemEnvName(parts.length > 1 ? parts[1] : "");
		codeVo.setSystemId(parts.length > 2 ? parts[2] : "");
	}

	/** Adds one code value in the system environment given by its key; the status id is its new id. */
	public RequestStatus addNewCode(String systemKey, CodeVo codeVo) {
		applySystem(systemKey, codeVo);
		List<CodeVo> one = new ArrayList<>();
		one.add(codeVo);
		RequestStatus status = addCodeValues(one, null, true);
		if (status.isRequestSuccess()) {
			// The new id is read from the value object after adding.
			status.setId(codeVo.getCodeId());
		} else {
			status.setStatusMessage("Create failed: " + status.getStatusMessage());
		}
		return status;
	}

	/** Changes one code value (by its code id), in the system environment given by its key. */
	public RequestStatus updateCodeValue(String systemKey, CodeVo codeVo) {
		applySystem(systemKey, codeVo);
		List<CodeVo> one = new ArrayList<>();
		one.add(codeVo);
		RequestStatus status = updateCodeValues(one, null, true);
		// A non-null user object means some code id updated no row. That counts as a failure here
		// even though the request itself succeeded.
		if (status.isRequestSuccess() && status.getUserObject() == null) {
			status.setId(codeVo.getCodeId());
		} else {
			status.setRequestSuccess(false);
			status.setStatusMessage("Update failed: " + StringUtils.defaultString(status.getStatusMessage()));
		}
		return status;
	}

	/** Adds the code values (CodeVo) on the given connection, or on one of its own when none is given. */
	public RequestStatus addCodeValues(List<CodeVo> codeVos, Connection connection, boolean isStandAlone) {
		return new CodeValueCreator(userDetails).addCodes(codeVos, connection, isStandAlone);
	}

	/**
	 * Changes the code values; with saveProperties their extended properties are saved too. Code
	 * values of a codeset locked by another user are left as they are. When some are left out the
	 * status's user object is a map: LOCKED_CODESET_IDS lists them as "codeId:lockedBy",
	 * INVALID_IDS the ids (comma separated) that could not be changed.
	 */
	public RequestStatus updateCodeValues(List<CodeValue> codeValues, boolean saveProperties) {
		List<CodeVo> codeVos = new ArrayList<>();
		List<String> locked = new ArrayList<>();
		Map<String, CodesetVo> codesets = new HashMap<>();
		for (CodeValue codeValue : codeValues) {
			CodeVo stored = new CodeValueCreator(userDetails).getCode(String.valueOf(codeValue.getId()));
			// Codesets are cached by id, so a lock is looked up once per codeset, not once per
			// code value.
			CodesetVo codeset = stored == null ? null : codesets.computeIfAbsent(stored.getCodesetId(), CodesetDao::getCodeset);
			// Only a lock held by another user blocks the change; the current user's own lock
			// passes. With no user details the user id is null, so any named lock blocks.
			if (codeset != null && "Y".equalsIgnoreCase(codeset.getCodesetLockStatus())
					&& !StringUtils.equalsIgnoreCase(codeset.getCodesetLockedBy(), userId())) {
				locked.add(codeValue.getId() + ":" + codeset.getCodesetLockedBy());
			} else {
				codeVos.add(toCodeVo(codeValue));
			}
		}
		// With nothing left to update, no connection is opened.
		RequestStatus status = codeVos.isEmpty() ? new RequestStatus(true) : updateCodeValues(codeVos, null, true);
		// From the CodeVo overload, the user object is the list of code ids whose update touched
		// no row. It is copied so that ids failing the property save can be added without changing
		// the status's own list.
		List<String> failedIds = status.getUserObject() == null ? new ArrayList<>() : new ArrayList<>((List<String>) status.getUserObject());
		if (status.isRequestSuccess() && saveProperties) {
			for (CodeValue codeValue : codeValues) {
				String codeId = String.valueOf(codeValue.getId());
				// Extended properties are saved only for code values that were actually sent and
				// updated. Locked ones, failed ones and those without properties are skipped.
				if (codeValue.getExtendedProperties() == null || codeValue.getExtendedProperties().isEmpty()
						|| failedIds.contains(codeId) || codeVos.stream().noneMatch(vo -> codeId.equals(vo.getCodeId()))) {
					continue;
				}
				KeyValue parent = new KeyValue();
				parent.setParentObjectTypeId("-1");
				parent.setParentObjectId(codeId);
				parent.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
				parent.setObjectId(codeId);
				if (!new FieldValueSaver(userDetails).insertOrUpdateKeyValuesDefault(parent, codeValue.getExtendedProperties()).isRequestSuccess()) {
					failedIds.add(codeId);
				}
			}
		}
		// The raw failed-id list is cleared so callers only ever see the map below. The map is set
		// only when something was left out, so a successful status can still carry locked or
		// failed ids.
		status.setUserObject(null);
		if (!locked.isEmpty() || !failedIds.isEmpty()) {
			HashMap<String, Object> leftOut = new HashMap<>();
			leftOut.put("LOCKED_CODESET_IDS", locked);
			leftOut.put("INVALID_IDS", String.join(",", failedIds));
			status.setUserObject(leftOut);
		}
		if (status.isRequestSuccess()) {
			status.setStatusMessage("Code values updated successfully");
		}
		return status;
	}

	/** Changes the code values (CodeVo, by code id) on the given connection, or on one of its own. */
	public RequestStatus updateCodeValues(List<CodeVo> codeVos, Connection connection, boolean isStandAlone) {
		RequestStatus status = new RequestStatus(true);
		List<String> failedIds = new ArrayList<>();
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.security.codevaluecreator.updatecodevalue");
			for (CodeVo vo : codeVos) {
				// Positions 20 to 22 are set after bind, so these values win over anything bind
				// put in those positions.
				CodeValueCreator.bind(ps, vo, vo.getLastModifiedBy() != null ? vo.getLastModifiedBy() : userId());
				ps.setString(20, vo.getActiveFlag());
				ps.setString(21, vo.getDeleteFlag());
				ps.setInt(22, Integer.parseInt(vo.getCodeId().trim()));
				// An id that matches no row is recorded as failed rather than raised as an error.
				if (ps.executeUpdate() <= 0) {
					failedIds.add(vo.getCodeId());
				}
			}
			// A caller's connection is committed only for a stand-alone call on a connection
			// without auto-commit. Otherwise committing is left to the caller.
			if (connection != null && isStandAlone && !connection.getAutoCommit()) {
				connection.commit();
			}
		} catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception Occured in method updateCodeValues", e);
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			// A connection passed in by the caller stays open for the caller; only a connection
			// taken here is released.
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		// Failed ids are reported even when an exception ended the loop early.
		if (!failedIds.isEmpty()) {
			status.setUserObject(failedIds);
		}
		return status;
	}

	/** SOFT flags the code value deleted; PURGE removes its row. */
	public RequestStatus deleteCode(int codeValueId, APIConstants.DeleteMode deleteMode) {
		List<Integer> ids = new ArrayList<>();
		ids.add(codeValueId);
		return deleteCodeValues(ids, deleteMode);
	}

	public RequestStatus deleteCodeValues(List<Integer> codeValueIds) {
		return deleteCodeValues(codeValueIds, APIConstants.DeleteMode.SOFT);
	}

	public RequestStatus deleteCodeValues(List<Integer> codeValueIds, APIConstants.DeleteMode deleteMode) {
		// Any mode other than PURGE, null included, is the soft delete.
		if (deleteMode != APIConstants.DeleteMode.PURGE) {
			RequestStatus status = new CodeValueCreator(userDetails).deleteCodeValues(codeValueIds);
			if (status.isRequestSuccess()) {
				status.setStatusMessage("Code values deleted successfully");
			}
			return status;
		}
		RequestStatus status = new RequestStatus(true, "Code values deleted successfully");
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.codesetmanager.util.codehelper.purgecodevalue");
			for (Integer codeValueId : codeValueIds) {
				ps.setInt(1, codeValueId);
				// Row counts are not checked, so ids with no row still report success. The first
				// SQL error stops the loop, and earlier purges stay done.
				ps.executeUpdate();
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method deleteCodeValues", e);
			status = new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, con);
		}
		return status;
	}

	/** Removes the code values (a purge). */
	public RequestStatus deleteCodes(List<String> codeIds) {
		// A non-numeric id throws NumberFormatException before any row is deleted.
		return deleteCodeValues(codeIds.stream().map(id -> Integer.valueOf(id.trim())).collect(Collectors.toList()),
				APIConstants.DeleteMode.PURGE);
	}

	/** Clears the deleted flag of the codeset's code values with these ids. */
	public boolean restoreLogicallyDeletedCodes(List<String> codeIds, String codesetId, String userId) {
		return CodeValueCreator.restoreCodeValues(codeIds, codesetId, userId);
	}

	/** Clears the system and environment of the code value. */
	public boolean updateCodeSystemName(String codeId) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.codesetmanager.util.codehelper.clearcodesystem");
			ps.setString(1, userId());
			ps.setTimestamp(2, CommonDao.getDateTime());
			// A non-numeric code id throws NumberFormatException, which is not caught here.
			ps.setInt(3, Integer.parseInt(codeId.trim()));
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in method updateCodeSystemName", e);
			return false;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	// ------------------------------------------------------------------ Excel uploads

	private static String cell(Map row, String column) {
		Object value = row.get(column);
		// Missing cells become "" and values are trimmed, so an empty flag cell falls back to its
		// default.
		return value == null ? "" : String.valueOf(value).trim();
	}

	/** The code value of an upload row (keys as the upload sheet's headers), for the given codeset. */
	private CodeVo rowToCodeVo(Map row, String codesetId, String userId) {
		CodeVo codeVo = new CodeVo();
		codeVo.setCodesetId(codesetId);
		codeVo.setCodesetName(cell(row, "CODESET_NAME"));
		codeVo.setCodeName(cell(row, "CODE_NAME"));
		codeVo.setCodeStndValue(cell(row, "CODE_VALUE"));
		codeVo.setDescription(cell(row, "CODE_DESCRIPTION"));
		codeVo.setSystemName(cell(row, "SYSTEM_NAME"));
		codeVo.setSystemEnvName(cell(row, "SYSTEM_ENV_NAME"));
		codeVo.setActiveFlag(StringUtils.defaultIfEmpty(cell(row, "ACTIVE_FLAG"), "Y"));
		codeVo.setDeleteFlag(StringUtils.defaultIfEmpty(cell(row, "DELETE_FLAG"), "N"));
		codeVo.setStartDate(cell(row, "START_DATE"));
		codeVo.setEndDate(cell(row, "END_DATE"));
		codeVo.setUserDefinedField1(cell(row, "USER_DEFINED_FIELD1"));
		codeVo.setUserDefinedField2(cell(row, "USER_DEFINED_FIELD2"));
		codeVo.setUserDefinedField3(cell(row, "USER_DEFINED_FIELD3"));
		codeVo.setUserDefinedField4(cell(row, "USER_DEFINED_FIELD4"));
		codeVo.setUserDefinedField5(cell(row, "USER_DEFINED_FIELD5"));
		codeVo.setUserDefinedField6(cell(row, "USER_DEFINED_FIELD6"));
		codeVo.setUserDefinedField7(cell(row, "USER_DEFINED_FIELD7"));
		codeVo.setUserDefinedField8(cell(row, "USER_DEFINED_FIELD8"));
		codeVo.setUserDefinedField9(cell(row, "USER_DEFINED_FIELD9"));
		codeVo.setUserDefinedField10(cell(row, "USER_DEFINED_FIELD10"));
		codeVo.setCreatedBy(userId);
		codeVo.setLastModifiedBy(userId);
		// Each row with a system name reads the systems again. The first system whose name
		// matches, ignoring case, gives the id; the environment name plays no part in this lookup.
		if (StringUtils.isNotEmpty(codeVo.getSystemName())) {
			for (String[] system : readSystemEnvironments()) {
				if (codeVo.getSystemName().equalsIgnoreCase(system[1])) {
					codeVo.setSystemId(system[0]);
					break;
				}
			}
		}
		// With no matching system, no system id is set here; uploadCodesFromExcel then refuses the
		// row as having an unknown system.
		return codeVo;
	}

	/**
	 * Adds the rows as code values of the codeset. Rows without a code name or value, with an
	 * unknown system, or repeating a value of the codeset are not added; they make up the result
	 * list. The flag is false only when the adding itself failed.
	 */
	public MessageVo uploadCodesFromExcel(List rows, String userId, String codesetId, boolean skipValidation) {
		MessageVo messageVo = new MessageVo();
		List<Object> failedRows = new ArrayList<>();
		List<CodeVo> toAdd = new ArrayList<>();
		for (Object item : rows) {
			Map row = (Map) item;
			CodeVo codeVo = rowToCodeVo(row, codesetId, userId);
			// The key is built in the form validateCode splits.
			String systemKey = StringUtils.isEmpty(codeVo.getSystemName()) ? ""
					: codeVo.getSystemName() + ":" + codeVo.getSystemEnvName() + ":" + codeVo.getSystemId();
			// A row needs a name and a value. A row with a system name also needs a system id
			// found for it.
			boolean valid = StringUtils.isNotEmpty(codeVo.getCodeName()) && StringUtils.isNotEmpty(codeVo.getCodeStndValue())
					&& (StringUtils.isEmpty(codeVo.getSystemName()) || codeVo.getSystemId() != null);
			if (valid && !skipValidation) {
				// Rows earlier in the same upload count as duplicates too. That check compares
				// value, name and environment but not the system id.
				valid = validateCode(codesetId, codeVo.getCodeStndValue(), systemKey, codeVo.getCodeName())
						&& toAdd.stream().noneMatch(added -> StringUtils.equalsIgnoreCase(added.getCodeStndValue(), codeVo.getCodeStndValue())
								&& StringUtils.equalsIgnoreCase(added.getCodeName(), codeVo.getCodeName())
								&& StringUtils.equalsIgnoreCase(added.getSystemEnvName(), codeVo.getSystemEnvName()));
			}
			if (valid) {
				toAdd.add(codeVo);
			} else {
				failedRows.add(codeVo);
			}
		}
		// Refused rows never change the flag; only a failed add turns it false.
		RequestStatus status = toAdd.isEmpty() ? new RequestStatus(true) : addCodeValues(toAdd, null, false);
		messageVo.setFlag(status.isRequestSuccess());
		messageVo.setErrorMessage(status.getStatusMessage());
		messageVo.setResultList(failedRows);
		List<String> counts = new ArrayList<>();
		// The count is the number of rows sent to be added, whether or not the add succeeded.
		counts.add(String.valueOf(toAdd.size()));
		messageVo.setNoOfRecords(counts);
		return messageVo;
	}

	/**
	 * Adds the rows as code values of the codesets their CODESET_NAME names in the category (the
	 * parent category id is the category's parent, as the upload form sends it); a codeset not yet
	 * in the category is created first. Rows without a codeset name, of a codeset that could not be
	 * created, or refused as in uploadCodesFromExcel, make up the result list.
	 */
	public MessageVo uploadCodesetsFromExcel(List rows, String userId, String categoryId, String parentCategoryId,
			boolean skipValidation) {
		// Grouping is by the exact name in first-seen order. findCodesetId ignores case, so
		// "Sales" and "sales" form two groups that resolve to the same codeset.
		Map<String, List<Object>> rowsByCodeset = new LinkedHashMap<>();
		List<Object> failedRows = new ArrayList<>();
		for (Object item : rows) {
			String codesetName = cell((Map) item, "CODESET_NAME");
			// A row without a codeset name is refused with a null codeset id.
			if (codesetName.isEmpty()) {
				failedRows.add(rowToCodeVo((Map) item, null, userId));
			} else {
				rowsByCodeset.computeIfAbsent(codesetName, name -> new ArrayList<>()).add(item);
			}
		}
		MessageVo result = new MessageVo();
		result.setFlag(true);
		int added = 0;
		for (Map.Entry<String, List<Object>> entry : rowsByCodeset.entrySet()) {
			String id = findCodesetId(categoryId, entry.getKey());
			if (id == null) {
				CodesetVo codesetVo = new CodesetVo();
				codesetVo.setCodesetName(entry.getKey());
				codesetVo.setCreateBy(userId);
				codesetVo.setCodesetversion("1.0");
				RequestStatus created = CodesetDao.createCodeset(codesetVo, categoryId);
				// Without the new id in the user object, the whole group is refused. The other
				// groups still go ahead.
				if (!created.isRequestSuccess() || created.getUserObject() == null) {
					result.setFlag(false);
					result.setErrorMessage(created.getStatusMessage());
					entry.getValue().forEach(row -> failedRows.add(rowToCodeVo((Map) row, null, userId)));
					continue;
				}
				id = String.valueOf(created.getUserObject());
			}
			MessageVo codesResult = uploadCodesFromExcel(entry.getValue(), userId, id, skipValidation);
			failedRows.addAll(codesResult.getResultList());
			// Only groups that added successfully count toward the total. The last failing group's
			// message is the one kept.
			if (!codesResult.getFlag()) {
				result.setFlag(false);
				result.setErrorMessage(codesResult.getErrorMessage());
			} else {
				added += Integer.parseInt(codesResult.getNoOfRecords().get(0));
			}
		}
		result.setResultList(failedRows);
		List<String> counts = new ArrayList<>();
		counts.add(String.valueOf(added));
		result.setNoOfRecords(counts);
		return result;
	}

	/** The id of the active codeset with this name in the category, null when there is none. */
	private static String findCodesetId(String categoryId, String codesetName) {
		for (CodesetVo codesetVo : CodesetDao.getCodesetsByCategory(categoryId)) {
			// The first codeset whose name matches, ignoring case, is used.
			if (codesetName.equalsIgnoreCase(codesetVo.getCodesetName())) {
				return codesetVo.getCodesetId();
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ code value screens

	private static final String[] CODE_HEADERS = { "CODESET_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION", "SYSTEM_NAME",
			"SYSTEM_ENV_NAME", "ACTIVE_FLAG", "DELETE_FLAG", "START_DATE", "END_DATE", "USER_DEFINED_FIELD1", "USER_DEFINED_FIELD2",
			"USER_DEFINED_FIELD3", "USER_DEFINED_FIELD4", "USER_DEFINED_FIELD5", "USER_DEFINED_FIELD6", "USER_DEFINED_FIELD7",
			"USER_DEFINED_FIELD8", "USER_DEFINED_FIELD9", "USER_DEFINED_FIELD10" };

	private static final String[] CODE_PROPERTIES = { "codesetName", "codeName", "codeStndValue", "description", "systemName",
			"systemEnvName", "activeFlag", "deleteFlag", "startDate", "endDate", "userDefinedField1", "userDefinedField2",
			"userDefinedField3", "userDefinedField4", "userDefinedField5", "userDefinedField6", "userDefinedField7",
			"userDefinedField8", "userDefinedField9", "userDefinedField10" };

	/** The codeset's code values (not flagged deleted) in the layout of the code value import sheet. */
	public Workbook exportCodeValuesToExcel(String codesetId) {
		String codesetName = CodesetDao.getCodeset(codesetId).getCodesetName();
		List<CodeVo> codes = getCodes(codesetId, true);
		// The name is copied onto every row so the CODESET_NAME column is filled in the sheet.
		codes.forEach(code -> code.setCodesetName(codesetName));
		return GlobalSearchExporter.createWorkbook("Code_Values", CODE_HEADERS, CODE_PROPERTIES, codes);
	}

	/** The empty code value import sheet: its header row. */
	public Workbook downLoadCodeValuesTemplateToExcel(HttpServletRequest request) {
		return GlobalSearchExporter.createWorkbook("Code_Values", CODE_HEADERS, CODE_PROPERTIES, new ArrayList<>());
	}

	/** The code values an import refused, in the layout of the import sheet. */
	public Workbook downLoadCodeValuesImportResultToExcel(List resultList, String importFlag) {
		return GlobalSearchExporter.createWorkbook("Import_Result", CODE_HEADERS, CODE_PROPERTIES, resultList);
	}

	private static Object property(Object bean, String name) {
		try {
			return PropertyUtils.getProperty(bean, name);
		} catch (ReflectiveOperationException | IllegalArgumentException e) {
			return null;
		}
	}

	/** Grid rows: {"rows": [{"id": id, "data": [the values of the columns]}]}, a column named by a property of the row. */
	private static JSONObject toGrid(List rows, String idProperty, List<String> columns) {
		JSONArray gridRows = new JSONArray();
		int number = 0;
		for (Object row : rows) {
			number++;
			JSONArray data = new JSONArray();
			for (String column : columns) {
				// "sNo" is the 1-based row number, not a property.
				Object value = "sNo".equals(column) ? number : property(row, column);
				data.put(value == null ? "" : value);
			}
			// With org.json, putting a null id drops the "id" key from that row.
			gridRows.put(new JSONObject().put("id", property(row, idProperty)).put("data", data));
		}
		return new JSONObject().put("rows", gridRows);
	}

	/** The code value grid's columns (as the code value grid connector names them) and the code value property each shows. */
	private static final Map<String, String> CODE_GRID_COLUMNS = new HashMap<>();

	/** The grid's code map columns and the map row property each shows. */
	private static final Map<String, String> MAP_GRID_COLUMNS = new HashMap<>();
	static {
		// The array holds flat pairs: even index is the grid column, odd index the property. For
		// example, "codeDesc" shows description. Unlisted column ids are used as property names
		// directly.
		String[] codePairs = { "codeValue", "codeStndValue", "codeDesc", "description", "createdate", "createdDate", "modifiedby",
				"lastModifiedBy", "modifieddate", "lastModifiedDate" };
		for (int i = 0; i < codePairs.length; i += 2) {
			CODE_GRID_COLUMNS.put(codePairs[i], codePairs[i + 1]);
		}
		// userDef1 to userDef10 show userDefinedField1 to userDefinedField10.
		for (int i = 1; i <= 10; i++) {
			CODE_GRID_COLUMNS.put("userDef" + i, "userDefinedField" + i);
		}
		String[] pairs = { "sNo", "sNo", "sourceCodesetVersion", "sourceCodesetVer", "sourceCodeDescription", "sourceCodeDesc",
				"sourceCodeID", "sourceCodeId", "targetCodeID", "targetCodeId", "targetCodeDescription", "targetCodeDesc",
				"targetCodesetVersion", "targetCodesetVer", "PublishFlag", "publishFlag", "LogicalDelete", "deleteFlag", "SeqId", "seqId",
				"Createdby", "createdBy", "CreatedDate", "createdDate", "Modifiedby", "modifiedBy", "ModifiedDate", "modifiedDate" };
		for (int i = 0; i < pairs.length; i += 2) {
			MAP_GRID_COLUMNS.put(pairs[i], pairs[i + 1]);
		}
	}

	/**
	 * The codeset's code values (not flagged deleted) as grid rows, one cell per column of the
	 * comma-separated column ids (as the code value grid connector names them).
	 */
	public JSONObject getCodValuesDetails(String codesetId, String codeValueGridColumnIdsStr) {
		List<String> columns = new ArrayList<>();
		// StringUtils.split drops empty entries, so "a,,b" gives two columns and null gives none.
		for (String column : StringUtils.split(StringUtils.defaultString(codeValueGridColumnIdsStr), ',')) {
			columns.add(CODE_GRID_COLUMNS.getOrDefault(column.trim(), column.trim()));
		}
		return toGrid(getCodes(codesetId, true), "codeId", columns);
	}


	/** The code map's rows as grid rows, one cell per field of the comma-separated list; with published "true" only the published rows. */
	public JSONObject getCodMapsDetails(String mapId, String fields, String published) {
		List<CodesetMappingSpecVo> rows = CodesetDao.getCodesetMappingSpecs(Integer.parseInt(mapId.trim()), false);
		if ("true".equalsIgnoreCase(published)) {
			// Published rows are those with publish flag "1".
			rows.removeIf(row -> !"1".equals(row.getPublishFlag()));
		}
		List<String> columns = new ArrayList<>();
		for (String field : StringUtils.split(StringUtils.defaultString(fields), ',')) {
			columns.add(MAP_GRID_COLUMNS.getOrDefault(field.trim(), field.trim()));
		}
		return toGrid(rows, "seqId", columns);
	}

	/** The code values whose name, value or description matches the search string (a LIKE pattern), with their codeset and category. */
	public List<CodeVo> getCodeValueSearchResults(CodeVo searchVo) {
		List<CodeVo> codes = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.codesetmanager.util.codehelper.searchcodevalues");
			// The same search string goes into all three positions, bound as given; no wildcards
			// are added here.
			for (int i = 1; i <= 3; i++) {
				ps.setString(i, searchVo.getSearchString());
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				CodeVo code = new CodeVo();
				code.setCodeId(rs.getString("CODE_ID"));
				code.setCodeName(rs.getString("CODE_NAME"));
				code.setCodeStndValue(rs.getString("CODE_STND_VALUE"));
				// The code value mirrors the standard value, so both getters return it.
				code.setCodeValue(code.getCodeStndValue());
				code.setDescription(rs.getString("CODE_DESC"));
				code.setCodesetId(rs.getString("CODESET_ID"));
				code.setCodesetName(rs.getString("CODESET_NAME"));
				code.setCodesetVersion(rs.getString("CODESET_VERSION"));
				code.setCategoryId(rs.getString("CATEGORY_ID"));
				code.setCategoryName(rs.getString("CATEGORY_NAME"));
				codes.add(code);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getCodeValueSearchResults", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return codes;
	}

	/** True when no other code value (not flagged deleted) of the codeset has this name (case ignored). */
	public boolean checkDuplicateCodevalues(String codesetId, String codeName, String otherCodeId) {
		// Names compare trimmed and ignoring case. A null otherCodeId excludes no code that has an
		// id.
		return getCodes(codesetId, true).stream().noneMatch(code -> StringUtils.equalsIgnoreCase(StringUtils.trim(code.getCodeName()),
				StringUtils.trim(codeName)) && !StringUtils.equals(StringUtils.trim(code.getCodeId()), StringUtils.trim(otherCodeId)));
	}

	/**
	 * Adds the rows of a database scan (DB_SCAN_DATA of the scan output) as code values of the
	 * codeset, in the system given: headerOrder names, comma separated, the code field each scanned
	 * column fills (CODE_NAME, CODE_VALUE, CODE_DESCRIPTION, ...; other names leave it unused).
	 * With freshImport the codeset's code values are flagged deleted first. Gives "true`count" or
	 * "false`reason".
	 */
	public String saveCodes(HashMap scanOutput, String headerOrder, String codesetId, String systemName, String systemId,
			String userId, boolean freshImport) {
		if (scanOutput == null || !(scanOutput.get("DB_SCAN_DATA") instanceof List)) {
			return "false`No scanned rows";
		}
		// The -1 limit keeps trailing empty names so positions line up. For example,
		// "CODE_NAME,CODE_VALUE," gives three fields. Extra scanned values are ignored, and
		// missing ones leave the field absent.
		String[] fields = StringUtils.defaultString(headerOrder).split(",", -1);
		List<Map<String, String>> rows = new ArrayList<>();
		for (Object scanned : (List) scanOutput.get("DB_SCAN_DATA")) {
			List values = (List) scanned;
			Map<String, String> row = new HashMap<>();
			for (int i = 0; i < fields.length && i < values.size(); i++) {
				// Names are upper-cased to match the upload keys that rowToCodeVo reads.
				row.put(fields[i].trim().toUpperCase(), values.get(i) == null ? "" : String.valueOf(values.get(i)));
			}
			// The given system name replaces any scanned SYSTEM_NAME column.
			row.put("SYSTEM_NAME", StringUtils.defaultString(systemName));
			rows.add(row);
		}
		// Existing codes are flagged deleted before validation. Since getCodes leaves deleted
		// codes out, the imported rows are not refused as duplicates of them.
		if (freshImport) {
			List<String> codeIds = getCodes(codesetId, true).stream().map(CodeVo::getCodeId).collect(Collectors.toList());
			if (!codeIds.isEmpty()) {
				new CodeValueCreator(userDetails).deleteCodeValues(codeIds);
			}
		}
		MessageVo result = uploadCodesFromExcel(rows, userId, codesetId, false);
		// The result is the flag and then the count or the reason, separated by a backtick.
		return result.getFlag() ? "true`" + result.getNoOfRecords().get(0) : "false`" + result.getErrorMessage();
	}
}
