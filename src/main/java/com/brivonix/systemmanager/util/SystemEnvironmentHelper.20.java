package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.LineageUtil;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;
import com.cs.cmm.admin.systables.form.Environment;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;
import com.security.SystemHelper;
import com.security.PermissionChecker;
import com.security.SqlQueryLoader;
import com.security.DQLabsConnectionTester;
import com.security.AuditHistoryDao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	private UserDetails userDetails;

	public JSONObject getLineageDetailsOnSelectedNode(String sySId, String envId, String tableId, int column,
			int lineageType, String subScribedProj) {

		JSONObject finalJsonObj = new JSONObject();
		try {
			// A fresh 9-character token is registered against the current user so LineageUtil
			// calls run with this user's permissions.
			String tokenString = ApplicationUtil.generateRandomString(9);

			PermissionChecker.registerToken(tokenString, userDetails);

			LineageUtil lUtil = new LineageUtil(tokenString);

			final JSONArray lineageList = new JSONArray();
			// The list and map are attached before they are filled, so the caller always gets both
			// keys, even when a lookup fails or the level or type codes are unknown.
			finalJsonObj.put("list", lineageList);

			final Map<String, String> propertyMap = new LinkedHashMap<>();
			finalJsonObj.put("properties", propertyMap);

			// lineage type: 1 = source, 2 = target, 3 = both
			switch (column) {

			case 0:
				switch (lineageType) {
				case 1:
				case 2:
				case 3:

					List<SMEnvironment> env = null;
					try {
						switch (lineageType) {
						case 1:
							env = lUtil.getEnvironments(APIConstants.EndPointType.SOURCE, sySId, subScribedProj);
							break;
						case 2:
							env = lUtil.getEnvironments(APIConstants.EndPointType.TARGET, sySId, subScribedProj);
							break;
						case 3:
							env = lUtil.getEnvironments(APIConstants.EndPointType.BOTH, sySId, subScribedProj);
							break;
						default:
							break;
						}
					} catch (Exception e) {
						logger.error("No Lineage Exists", e);
					}
					if (env != null && !env.isEmpty()) {
						ListIterator<SMEnvironment> lineageItr = env.listIterator();
						while (lineageItr.hasNext()) {
							JSONObject lineageJsonObj = new JSONObject();
							SMEnvironment envDetails = lineageItr.next();
							lineageJsonObj.put("SYSTEM_NAME", envDetails.getSystemName());
							lineageJsonObj.put("ENVIRONMENT_NAME", envDetails.getSystemEnvironmentName());
							lineageJsonObj.put("SCE_ID", envDetails.getSystemEnvironmentId());
							// The key is built as "systemId:systemName:envName". The table level
							// appends the table name, and the column level uses names only, with
							// no system id.
							lineageJsonObj.put("key",
									envDetails.getSystemId() + ":" + envDetails.getSystemName() + ":"
											+ envDetails.getSystemEnvironmentName());
							lineageList.put(lineageJsonObj);
						}
					}
					if (!ApplicationUtil.isNullOrEmpty(sySId)) {
						SystemDetailsDao systemDao = new SystemDetailsDao();
						String stId = SystemDetailsDao.getSystemId(sySId);
						SystemDetailsVO sDetails = null;
						if (!ApplicationUtil.isNullOrEmpty(stId)) {
							sDetails = systemDao.getSystemById(stId).getSystemDetailsVO();
						}
						// When the system cannot be resolved, the id falls back to "0" and the
						// name to the raw sySId. The other fields become empty strings.
						propertyMap.put("System Id", sDetails == null ? "0" : sDetails.getSystemId());
						propertyMap.put("System Name", sDetails == null ? sySId : sDetails.getSystemName());
						propertyMap.put("Primary Move Type", sDetails == null ? "" : sDetails.getSrcToTargetMoveType());
						propertyMap.put("Business Purpose", sDetails == null ? "" : sDetails.getBusinessPurpose());
						propertyMap.put("Data Steward", sDetails == null ? "" : sDetails.getDataStewardName());
						propertyMap.put("File Location", sDetails == null ? "" : sDetails.getFileLocation());
					}
					break;
				default:
					break;
				}

				break;

			case 1:
				switch (lineageType) {
				case 1:
				case 2:
				case 3:

					List<SMTable> table = null;
					try {
						switch (lineageType) {
						case 1:
							table = lUtil.getTables(APIConstants.EndPointType.SOURCE, sySId, envId, subScribedProj);
							break;
						case 2:
							table = lUtil.getTables(APIConstants.EndPointType.TARGET, sySId, envId, subScribedProj);
							break;
						case 3:
							table = lUtil.getTables(APIConstants.EndPointType.BOTH, sySId, envId, subScribedProj);
							break;
						default:
							break;
						}
					} catch (Exception e) {
						logger.error("No Lineage Exists", e);
					}
					if (table != null && !table.isEmpty()) {
						ListIterator<SMTable> lineageItr = table.listIterator();
						while (lineageItr.hasNext()) {
							JSONObject lineageJsonObj = new JSONObject();
							SMTable tableDetails = lineageItr.next();
							lineageJsonObj.put("SYSTEM_NAME", tableDetails.getSystemName());
							lineageJsonObj.put("ENVIRONMENT_NAME", tableDetails.getSystemEnvironmentName());
							lineageJsonObj.put("TABLE_NAME", tableDetails.getTableName());
							lineageJsonObj.put("STM_ID", tableDetails.getTableId());
							lineageJsonObj.put("key",
									tableDetails.getSystemId() + ":" + tableDetails.getSystemName() + ":"
											+ tableDetails.getSystemEnvironmentName() + ":"
											+ tableDetails.getTableName());
							lineageList.put(lineageJsonObj);
						}
					}
					if (!ApplicationUtil.isNullOrEmpty(envId)) {
						SystemDetailsDao systemDao = new SystemDetailsDao();
						String stId = SystemDetailsDao.getSystemId(sySId);
						SystemDetailsVO sDetails = null;
						SMEnvironment envDetails = null;
						if (!ApplicationUtil.isNullOrEmpty(stId)) {
							sDetails = systemDao.getSystemById(stId).getSystemDetailsVO();
							SystemEnvironmentDao envDao = new SystemEnvironmentDao();
							// stId is parsed as an int, so a non-numeric system id throws
							// NumberFormatException and ends in the outer catch.
							envDetails = envDao.getEnvironmentBySysIdAndEnvName(Integer.parseInt(stId), envId);
						}
						// Each name falls back to the requested id both when the environment is
						// not found and when its stored name is null.
						propertyMap.put("envId", envDetails == null ? "0" : envDetails.getEnvironmentId() + "");
						propertyMap.put("System Name",
								envDetails == null ? sySId
										: envDetails.getSystemName() == null ? sySId : envDetails.getSystemName());
						propertyMap.put("Environment Name",
								envDetails == null ? envId
										: envDetails.getSystemEnvironmentName() == null ? envId
												: envDetails.getSystemEnvironmentName());
						propertyMap.put("Environment Type", envDetails == null ? "" : envDetails.getDatabaseType());
						propertyMap.put("Indended Use Description",
								envDetails == null ? "" : envDetails.getIntendedUseDescription());
						propertyMap.put("File Location", envDetails == null ? "" : envDetails.getFileLocation());
						propertyMap.put("System File Location", sDetails == null ? "" : sDetails.getFileLocation());

					}
					break;
				default:
					break;
				}
				break;

			case 2:
				switch (lineageType) {
				case 1:
				case 2:
				case 3:

					EnumSet<APIConstants.PropertiesType> enumSet = EnumSet.of(APIConstants.PropertiesType.BUSINESS,
							APIConstants.PropertiesType.TECHNICAL);

					// Unlike the system and table levels, this lookup has no inner try. A failure
					// here skips token unregistration and leaves the lists empty in the returned
					// object.
					List<SMColumn> column_ = null;
					switch (lineageType) {
					case 1:
						column_ = lUtil.getColumns(APIConstants.EndPointType.SOURCE, sySId, envId, tableId, enumSet,
								subScribedProj);
						break;
					case 2:
						column_ = lUtil.getColumns(APIConstants.EndPointType.TARGET, sySId, envId, tableId, enumSet,
								subScribedProj);
						break;
					case 3:
						column_ = lUtil.getColumns(APIConstants.EndPointType.BOTH, sySId, envId, tableId, enumSet,
								subScribedProj);
						break;
					default:
						break;
					}
					if (column_ != null && !column_.isEmpty()) {
						ListIterator<SMColumn> lineageItr = column_.listIterator();
						while (lineageItr.hasNext()) {
							JSONObject lineageJsonObj = new JSONObject();
							SMColumn columnDetails = lineageItr.next();
							lineageJsonObj.put("SYSTEM_NAME", columnDetails.getSystemName());
							lineageJsonObj.put("ENVIRONMENT_NAME", columnDetails.getEnvironmentName());
							lineageJsonObj.put("TABLE_NAME", columnDetails.getTableName());
							lineageJsonObj.put("COLUMN_NAME", columnDetails.getColumnName());
							lineageJsonObj.put("key",
									columnDetails.getSystemName() + ":" + columnDetails.getEnvironmentName() + ":"
											+ columnDetails.getTableName() + ":" + columnDetails.getColumnName());
							lineageList.put(lineageJsonObj);
						}
					}
					break;
				default:
					break;}
				break;
			default:
				break;
			}
			// The token is released only on the normal path. Any exception that reaches the outer
			// catch leaves it registered.
			PermissionChecker.unregisterToken(tokenString);
		} catch (final Exception ex) {

			logger.error("Exception while executing getLineageDetailsOnSelectedNode", ex);
		}
		return finalJsonObj;
	}

	public List<Environment> getEnvBySysId(String systemId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getEnvironmentsBySystemId(systemId);
	}

	public List<Environment> getTablesByEnvId(String environmentId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getTablesByEnvironmentId(environmentId);
	}

	public List<Environment> getColumnsByTableId(String tableId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getColumnsByTableId(tableId);
	}

	public SMTable getTableById(Long tableId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getTableByTableId(tableId);
	}
	
	public SMColumn getColumnById(int cid) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getColumnById(cid);
	}

	public String getEnvDBBPassword(String systemId, String envId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getEnvDBPassword(systemId, envId);
	}

	public RequestStatus saveEnvPassword(Map<String, String> requestObj) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.saveEnvPassword(requestObj);
	}

	/**
	 * Returns the passive environments that getPassiveEnvToDelete selects for removal under the
	 * given version count and retention period.
	 */
	public List<SystemEnvironmentVO> getPassiveEnvToDelete(String sysId, String envId, Integer versionCount,
			Integer retentionPeriod) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.getPassiveEnvToDelete(sysId, envId, versionCount, retentionPeriod);
	}

	/**
	 * Deletes each passive environment from the selected list and, if the list was not empty,
	 * writes one audit record. The record lists both the candidate ids and the ids actually
	 * deleted. The returned status belongs to the last deletion only, so an earlier failure can be
	 * masked by a later success. With no candidates, the result is a success status.
	 */
	public RequestStatus deletePassiveEnvOnVersionCountAndEnvId(String sysId, String envId, Integer versionCount,
			Integer retentionPeriod) {

		RequestStatus status = new RequestStatus<>(true);
		SystemResourceHelper resHelper = new SystemResourceHelper(userDetails);
		List<SystemEnvironmentVO> pEnvList = getPassiveEnvToDelete(sysId, envId, versionCount, retentionPeriod);

		List<String> deletedPEnvIds = new ArrayList<>();

		for (SystemEnvironmentVO passiveEnvVo : pEnvList) {
			// Sceid must be numeric; otherwise parseInt throws out of this method before any audit
			// is written.
			status = resHelper.deletePassiveEnvWithEnvId(Integer.parseInt(passiveEnvVo.getSceid()));

			if (status.isRequestSuccess()) {

				deletedPEnvIds.add(passiveEnvVo.getSceid());

			}

		}

		if (!pEnvList.isEmpty()) {

			JSONObject auditJson = new JSONObject();
			auditJson.put("versionCleanupType", "Environment Version Cleanup");
			// All entries come from one active environment, so the first entry's name is used for
			// the whole record.
			auditJson.put("environmentName", pEnvList.get(0).getSysEnvironmentName());
			auditJson.put("activeEnvId", envId);
			auditJson.put("passiveEnvIds", pEnvList.stream().map(SystemEnvironmentVO::getSceid)
					.collect(Collectors.toList()).toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			auditJson.put("deletedPassiveEnvIds",
					deletedPEnvIds.toString().replaceAll("\\[", "").replaceAll("\\]", ""));

			int auditType = DatabaseUtil.ENV_CLEANUP_AUDIT_TYPE;
			AuditHistoryDao.saveAudit(auditType, auditJson.toString(), -1,
					Integer.parseInt(AMMObjectTypes.ENV_CLEANUP_ID), this.userDetails.getUserId());

		}

		return status;
	}

	public JSONObject getMetadataSearchResultsGrid(JSONObject requestJson) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.getMetadataSearchResultsGrid(requestJson);
	}

	public Map<String, String> getTableNamesForMapKeyValues(String scrId) {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection con = null;
		Map<String, String> tableNamesMap = new HashMap<String, String>();

		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con,
					"com.ads.systemmanagertable.gettablenamesformapkeyvalues");
			stmt.setString(1, scrId);

			rs = stmt.executeQuery();
			while (rs.next()) {

				String tgt_entity_UId = rs.getString("TGT_ENTITY_UID");
				String src_entity_UId = rs.getString("SRC_ENTITY_UID");

				// UIDs are cut to their first 300 characters before they are split and used as
				// keys. A multi-line value longer than that loses its trailing entries, and the
				// last kept UID may be partial.
				if (tgt_entity_UId != null && tgt_entity_UId.length() > 300) {
					tgt_entity_UId = tgt_entity_UId.substring(0, 300);
				}
				if (src_entity_UId != null && src_entity_UId.length() > 300) {
					src_entity_UId = src_entity_UId.substring(0, 300);
				}

				if (!ApplicationUtil.isNullOrEmpty(src_entity_UId)) {
					if (src_entity_UId.contains("\n")) {
						String[] srcEntityUids = src_entity_UId.split("\n");
						// Multi-value rows hold one UID per line with table names in the same line
						// order; position i pairs UID i with name i. A row whose name column has
						// fewer lines than its UID column throws ArrayIndexOutOfBoundsException,
						// which the SQLException handler does not catch.
						String[] srcTblName = rs.getString("src_TABLE_NAME").split("\n");
						for (int i = 0; i < srcEntityUids.length; i++) {
							// The first name seen for a UID wins. Later rows, and target entries
							// that repeat a source UID, never overwrite it.
							if(!tableNamesMap.containsKey(srcEntityUids[i])) {							
								tableNamesMap.put(srcEntityUids[i], srcTblName[i]);
							}
						}
					} else {
						if(!tableNamesMap.containsKey(src_entity_UId)) {	
							tableNamesMap.put(src_entity_UId, rs.getString("src_TABLE_NAME"));
						}
					}					
				}

				if (!ApplicationUtil.isNullOrEmpty(tgt_entity_UId)) {
					if (tgt_entity_UId.contains("\n")) {
						String[] tgtEntityUids = tgt_entity_UId.split("\n");
						String[] tgtTblName = rs.getString("tgt_TABLE_NAME").split("\n");
						for (int i = 0; i < tgtEntityUids.length; i++) {
							if(!tableNamesMap.containsKey(tgtEntityUids[i])) {							
								tableNamesMap.put(tgtEntityUids[i], tgtTblName[i]);
							}
						}
					} else {
						if(!tableNamesMap.containsKey(tgt_entity_UId)) {	
							tableNamesMap.put(tgt_entity_UId, rs.getString("tgt_TABLE_NAME"));
						}
					}
				}
			} // end of while

		} catch (SQLException exception) {
			logger.error("Exception Occured during getTableNamesForMapKeyValues method" + exception.getMessage(),
					exception);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}

		return tableNamesMap;
	}

	/**
	 * Runs the cleanup for every active environment of every system, using the application-wide
	 * version count and retention period. Per-environment failure statuses are ignored. Only
	 * exceptions mark the result as failed, and an exception stops processing of the remaining
	 * systems.
	 */
	public RequestStatus deletePassiveEnvOnVersionCount() {
		SystemHelper systemHelper = new SystemHelper(userDetails);
		RequestStatus status = new RequestStatus<>(true);
		SystemEnvironmentHelper envHelper = new SystemEnvironmentHelper(userDetails);
		try {
			List<SystemDetailsVO> systemList = new ArrayList<>(systemHelper.getAllSystemDetails());
			for (SystemDetailsVO systemVo : systemList) {
				String systemId = systemVo.getSystemId();
				List<Integer> envIds = envHelper.getAllEnvironmentIdsBySysId(Integer.parseInt(systemId), -1);
				for (Integer activeEnvId : envIds) {
					deletePassiveEnvOnVersionCountAndEnvId(systemId, "" + activeEnvId,
							ApplicationConstants.ENV_CLEANUP_VERSION_COUNT,
							ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD);
				}
			}
		} catch (Exception e) {
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			logger.error("Exception while executing deletePassiveEnvOnVersionCount", e);
		}
		return status;
	}

	/**
	 * Fetches the quality score for an asset and records one data-profile audit entry on the
	 * caller's connection for every outcome. The response is returned even when auditing fails,
	 * because exceptions are only logged.
	 */
	public ExternalProfileResponse getDQScore(String assetId, String userId, Connection con, String systemName,
			String envName, String connectionId) {
		JSONObject auditJson = new JSONObject();
		// If getScore throws, this empty response is returned and no audit entry is written.
		ExternalProfileResponse response = new ExternalProfileResponse();
		try {
			response = DQLabsConnectionTester.getScore(assetId);
			switch (response.getStatusCode()) {
			case 200:
				logger.info("DQ labs 200 reponse DatasourceID :" + connectionId);
				if (response.isSuccess()) {
					// A 200 response with success set but no data is downgraded to failure so
					// callers do not read a missing score.
					if (response.getData() == null) {
						logger.info("DQ labs reponse when datasets property does not exist :" + response.getMessage()
								+ " assetId==" + assetId);
						auditJson.put("Status", "Failure");
						auditJson.put("Message", response.getMessage());
						response.setSuccess(false);
						break;
					}
					logger.info("DQ labs reponse get score sucessfully  :" + response.getMessage() + " forassetId="
							+ assetId);
					auditJson.put("Message", response.getMessage());
					auditJson.put("Status", "Success");
					break;
				}
				logger.info("DQ labs reponse unable to get score :" + response.getMessage() + " forassetId=="
						+ assetId);
				auditJson.put("Status", "Failure");
				auditJson.put("Message", response.getMessage());
				break;
			// A 400 response carries no detail worth keeping, so its message is replaced with a
			// list of known likely causes.
			case 400:
				String lineSeparator = System.getProperty("line.separator");
				response.setMessage("the possible issue could be" + lineSeparator
						+ "1. Invalid Datasource ID Need to check datasource ID" + lineSeparator
						+ "2. Partner Get Score 'NoneType' object has no attribute 'id'" + lineSeparator
						+ "3. Partner Get Score 'schema'" + lineSeparator
						+ "4. Partner Get Score local Variable 'profile_updated_time' referenced before assignment."
						+ lineSeparator + "5. Connection time out.");
				response.setSuccess(false);
				logger.info("DQ labs 400 reponse DatasourceID :" + connectionId + " and data source :" + envName);
				auditJson.put("Status", "Failure");
				auditJson.put("Message", response.getMessage());
				break;
			case 500:
				response.setSuccess(false);
				logger.info("DQ labs 500 reponse DatasourceID :" + connectionId + " and data source :" + envName);
				auditJson.put("Status", "Failure");
				auditJson.put("Message", response.getMessage());
				break;
			// For unlisted status codes the success flag is left as the response reported it. Only
			// the audit entry marks the call as a failure.
			default:
				logger.info("DQ labs reponse DatasourceID :" + connectionId + " and data source :" + envName);
				auditJson.put("Status", "Failure");
				auditJson.put("Message", response.getMessage());
				break;
			}
			auditJson.put("System", systemName);
			auditJson.put("Environment", envName);
			AuditHistoryDao.saveAuditWithConnection(DatabaseUtil.DATA_PROFILE_AUDIT_TYPE, auditJson.toString(), -1,
					Integer.parseInt(AMMObjectTypes.DATA_PROFILE_ID), userId, con, true);
		} catch (Exception e) {
			logger.error("Exception while executing getDQScore", e);
		}
		return response;
	}

}
