package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.sm.externaldataprofile.Assets;
import com.ads.sm.externaldataprofile.AssetsResponse;
import com.ads.sm.externaldataprofile.Attributes;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.security.AuditHistoryDao;
import com.security.DQLabsConnectionTester;
import com.security.SqlQueryLoader;
import com.security.SystemEnvironmentDao;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.json.JSONObject;

/**
 * Syncs external DQ scores into table and column records, and exposes related environment lookups
 * and an export helper.
 */
public class SystemEnvironmentHelper {
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	private UserDetails userDetails;

	// Getting the environment details done for dq score
	public RequestStatus getEnvironmentDetailsForDqScore(String userId) {
		RequestStatus requestStatus = new RequestStatus<>();
		JSONObject result = new JSONObject();
		int[] systemEnvironment = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatementAsset = null;
		PreparedStatement pt = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		String sourceType = "";
		final Set<Integer> set = new HashSet();
		Map<String, Object> secMap = new HashMap<String, Object>();
		HashMap<String, String> myMap = new HashMap<String, String>();
		Map<String, String> groupByMap = new HashMap<>();
		Map<String, String> assetIdMap = new HashMap<>();
		List<String> nameMap = new ArrayList<>();
		List<DBTable> commonTableNameList = new ArrayList<>();
		List<DBColumn> commonColumnNameList = new ArrayList<>();
		List<String> atomicColumnNameList = new ArrayList<>();
		List<String> atomicTableNameList = new ArrayList<>();
		try {
			JSONObject job = DQLabsConnectionTester.testConnection(null);
			connection = ADSConnectionPool.getConnection();
			preparedStatementAsset = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dao.systemresourcedao.getexternalsourceidandsecid");
			resultSet = preparedStatementAsset.executeQuery();
			// The asset query is already open before this check. A failed connection test sets
			// status -100 here, but the final status block below overwrites it with "Create
			// failed!".
			if (!(job.getBoolean("success"))) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage(String.valueOf(job.get("message")));
			} else {
				pt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.updttbldqavgscorebysceid");
				while (resultSet.next()) {
					String securityId = resultSet.getString(1);
					int envID = resultSet.getInt(2);
					sourceType = resultSet.getString(5);
					String type = resultSet.getString(6);
					String syst_name = resultSet.getString("SYSTEM_NAME");
					String envrnmt_name = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");
					groupByMap.put(securityId, syst_name);
					assetIdMap.put(securityId, envrnmt_name);
					AssetsResponse response = DQLabsConnectionTester.getAssets(securityId);
					// Only a 200 response with data is queued for scoring; any other result is
					// audited straight away as a failure, using the fetch's status code and
					// message.
					if (response.getStatusCode() == 200 && response.getData() != null) {
						secMap.put(securityId, response.getData());
					} else {
						ExternalProfileResponse responses = new ExternalProfileResponse();
						responses.setStatusCode(response.getStatusCode());
						responses.setMessage(response.getMessage());
						responses.setSuccess(false);
						recordDqResponse(responses, userId, connection, syst_name, envrnmt_name, securityId);
					}
					set.add(envID);
					try {
						preparedStatement = SqlQueryLoader.prepareStatement(connection,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.updttbldqscoreandimpactscorebystmid");
						stmt = SqlQueryLoader.prepareStatement(connection,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.updtcoldqscoreandimpactscorebystcmid");
						DBEnvironment environment = DatabaseUtil.loadEnvironment(envID, false);
						HashMap<String, DBSchema> schemaMap = environment.getSchemas();
						Iterator it = schemaMap.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry pair = (Map.Entry) it.next();
							DBSchema dbSchema = (DBSchema) pair.getValue();
							HashMap<String, DBTable> tableMap = dbSchema.getTableMap();
							for (Map.Entry<String, DBTable> dbtable : tableMap.entrySet()) {
								Map.Entry<String, DBTable> tableObj = dbtable;
								// Rewrites the table name in place to "environmentName:tableName"
								// so it can be compared against "connection_name:schema.name"
								// built from each DQ asset; the loaded DBTable objects keep this
								// changed name.
								dbtable.getValue()
										.setTableName(dbtable.getValue().getEnvironment().getEnvironmentName() + ":"
												+ dbtable.getValue().getTableName());
								commonTableNameList.add(dbtable.getValue());
								atomicTableNameList.add(dbtable.getValue().getTableName());
								Map<String, DBColumn> columnMap = dbtable.getValue().getColumnMap();
								for (Map.Entry<String, DBColumn> map : columnMap.entrySet()) {
									Map.Entry<String, DBColumn> columnObj = map;
									// Column names get the already-prefixed table name, giving
									// "env:table:column"; this is the key the attribute lookup
									// builds from fullTableName plus ":" plus the attribute name.
									map.getValue()
											.setColumnName(dbtable.getValue().getTableName() + ":" + map.getValue().getColumnName());
									commonColumnNameList.add(map.getValue());
									atomicColumnNameList.add(map.getValue().getColumnName());
								}
							}
						}
						// The same envID is bound twice; one batch entry is added per asset row,
						// and it runs together with the score updates.
						pt.setInt(1, envID);
						pt.setInt(2, envID);
						pt.addBatch();
						pt.clearParameters();
					} catch (SQLException e) {
						logger.error("Exception while fetching table/column  details", e);
					}
				}
			}
			if (!(secMap.isEmpty())) {
				logger.info("start time in DQ SYNC is   ----" + new Date());
				for (Map.Entry<String, Object> maps : secMap.entrySet()) {
					String secid = maps.getKey();
					List<Assets> dataArry = (List<Assets>) maps.getValue();
					String systemNames = groupByMap.get(secid);
					String environmentName = assetIdMap.get(secid);
					ExternalProfileResponse profileResponse = new ExternalProfileResponse();
					logger.info(
							"in External DQ table size is: ----" + dataArry.size() + "==in External DQ connection ID ----"
									+ secid);
					ListIterator it = dataArry.listIterator();
					while (it.hasNext()) {
						Assets assets = (Assets) it.next();
						String assetId = assets.getId();
						profileResponse = DQLabsConnectionTester.getAssetScore(assetId);
						AtomicReference<String> fullTableName = new AtomicReference<>("");
						// sourceType holds whatever the last row of the asset query returned, so
						// one format is used for every asset of every security id. MySQL assets
						// leave out the schema; for example connection "C1", schema "s", name "t"
						// gives "C1:t" for MySQL and "C1:s.t" for the others.
						if ("MySQL".equalsIgnoreCase(sourceType))
							fullTableName.set(assets.getConnection_name() + ":" + assets.getName());
						else
							fullTableName.set(assets.getConnection_name() + ":" + assets.getSchema() + "." + assets.getName());
						nameMap.add(fullTableName.get());
						myMap.put(assets.getId(), assets.getSchema() + "." + assets.getName());
						// Matching ignores case. The following findAny().get() relies on this
						// check, because a missing table would throw and the outer catch would
						// drop the whole sync.
						boolean match = atomicTableNameList.stream()
								.anyMatch(s -> s.equalsIgnoreCase(fullTableName.get()));
						if (match) {
							DBTable dbtable = commonTableNameList.stream().filter(
									dbTable1 -> dbTable1.getTableName().equalsIgnoreCase(fullTableName.get())).findAny()
									.get();
							float tScore = profileResponse.getData().get(0).getScore();
							int stmId = dbtable.getSTMId();
							preparedStatement.setFloat(1, tScore);
							preparedStatement.setString(2, assets.getId());
							preparedStatement.setInt(3, stmId);
							preparedStatement.addBatch();
							preparedStatement.clearParameters();
						}
						// getData().get(0) assumes the score response has at least one entry. An
						// empty or null list throws, the outer catch only logs it, and none of the
						// batches run.
						List<Attributes> attributes = profileResponse.getData().get(0).getAttributes();
						List<String> columnNames = new ArrayList<>();
						if (attributes != null) {
							ListIterator it1 = attributes.listIterator();
							while (it1.hasNext()) {
								Attributes attributes1 = (Attributes) it1.next();
								// Scans myMap for this assetId on every attribute; the result is
								// only checked for presence, and it is always present because
								// myMap was filled for assetId above.
								Optional<String> table = myMap.entrySet().stream().filter(key -> key.getKey().equals(assetId))
										.map(Map.Entry::getValue).findFirst();
								if (table.isPresent()) {
									String fullcolumnName = attributes1.getName();
									columnNames.add(fullcolumnName);
									match = atomicColumnNameList.stream().anyMatch(
											s -> s.equalsIgnoreCase(fullTableName + ":" + fullcolumnName));
									if (match) {
										DBColumn dbColumn = commonColumnNameList.stream().filter(
												dbColumn1 -> dbColumn1.getColumnName()
														.equalsIgnoreCase(fullTableName + ":" + fullcolumnName))
												.findAny().get();
										float tScore = attributes1.getScore();
										int stcmId = dbColumn.getSTCMId();
										stmt.setFloat(1, tScore);
										stmt.setString(2, attributes1.getAttribute_id());
										stmt.setInt(3, stcmId);
										stmt.addBatch();
										stmt.clearParameters();
										// Removes the matched name so a later attribute with the
										// same name cannot match again. The DBColumn stays in
										// commonColumnNameList, so only this name check prevents a
										// second update.
										atomicColumnNameList.remove(dbColumn.getColumnName());
									}
								}
							}
						}
					}
					// profileResponse holds only the last asset's score response, so one audit row
					// is written per security id, based on that final asset. It stays a blank
					// response when the asset list is empty.
					recordDqResponse(profileResponse, userId, connection, systemNames, environmentName, secid);
				}
				// Batches run only when at least one security id returned assets.
				// preparedStatement and stmt hold the statements prepared for the last row of the
				// asset loop and collect all the updates. The status at the end is judged only by
				// the column batch result.
				preparedStatement.executeBatch();
				pt.executeBatch();
				systemEnvironment = stmt.executeBatch();
				ADSConnectionPool.release(preparedStatement);
				ADSConnectionPool.release(pt);
				ADSConnectionPool.release(stmt);
				preparedStatement = null;
				stmt = null;
				logger.info("end time in DQ SYNC is   ----" + new Date());
				// Data value scores are recomputed for every environment id seen, including those
				// whose asset fetch failed.
				DataValueScoreService.computeAndUpdateDataValueScoreForBGMAssetsAssociatedWithEnvs(set, null, false);
			}
		} catch (Exception e) {
			logger.info("Exception  in DQ sync :" + e.getMessage());
		} finally {
			ADSConnectionPool.release(stmt);
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(resultSet, preparedStatementAsset, connection);
		}
		// Success means the column-score batch returned at least one count; if there were table
		// updates but no column updates, the result is still reported as failure.
		if (systemEnvironment != null && systemEnvironment.length > 0) {
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Updated Sucessfully");
		} else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
		}
		return requestStatus;
	}

	/**
	 * Builds and stores one audit entry from a DQ response. It never throws; any error is logged.
	 * Codes 400 and 500 force success to false, and a 200 response without data is recorded as a
	 * failure.
	 */
	private static void recordDqResponse(ExternalProfileResponse response, String userId, Connection connection,
			String syst_name, String envrnmt_name, String secId) {
		JSONObject audit = new JSONObject();
		try {
			switch (response.getStatusCode()) {
			case 200:
				logger.info("DQ labs 200 reponse DatasourceID :" + secId);
				if (response.isSuccess()) {
					if (response.getData() == null) {
						logger.info("DQ labs reponse when datasets property does not exist :" + response.getMessage()
								+ " connectionId==" + secId);
						audit.put("Status", "Failure");
						audit.put("Message", response.getMessage());
						response.setSuccess(false);
					} else {
						logger.info("DQ labs reponse get score sucessfully  :" + response.getMessage() + " connectionId="
								+ secId);
						audit.put("Message", response.getMessage());
						audit.put("Status", "Success");
					}
				} else {
					logger.info("DQ labs reponse unable to get score :" + response.getMessage() + " connectionId==" + secId);
					audit.put("Status", "Failure");
					audit.put("Message", response.getMessage());
				}
				break;
			case 400:
				// Fills in a list of likely causes only when the 400 response came with no
				// message, so any message from the server is kept.
				if (response.getMessage() == null) {
					String newline = System.getProperty("line.separator");
					String helper = "the possible issue could be" + newline + "1. Connection not found." + newline
							+ "2. Partner Get Score 'NoneType' object has no attribute 'id'" + newline
							+ "3. Partner Get Score 'schema'" 
							+ newline + "4. Partner Get Score local Variable 'profile_updated_time' referenced before assignment." 
							+ newline + "5. Connection time out.";
					response.setMessage(helper);
				}
				response.setSuccess(false);
				logger.info("DQ labs 400 reponse DatasourceID :" + secId + " and data source :" + envrnmt_name);
				audit.put("Status", "Failure");
				audit.put("Message", response.getMessage());
				break;
			case 500:
				response.setSuccess(false);
				logger.info("DQ labs 500 reponse DatasourceID :" + secId + " and data source :" + envrnmt_name);
				audit.put("Status", "Failure");
				audit.put("Message", response.getMessage());
				break;
			default:
				logger.info("DQ labs reponse DatasourceID :" + secId + " and data source :" + envrnmt_name);
				audit.put("Status", "Failure");
				audit.put("Message", response.getMessage());
				break;
			}
			audit.put("System", syst_name);
			audit.put("Environment", envrnmt_name);
			// The audit is written through the caller's shared connection with object id -1, under
			// the data profile object type.
			AuditHistoryDao.insertAuditHistory(DatabaseUtil.auditSource, audit.toString(),
					-1, Integer.parseInt(AMMObjectTypes.DATA_PROFILE_ID), userId, connection, true);
		} catch (Exception e) {
			logger.error("Exception while executing getDQScore", e);
		}
	}

	/**
	 * Returns "" when the lookup throws, so callers cannot tell a failure apart from a missing id.
	 */
	public String getExternalProfileId(String environmentId) {
		String resutlt = "";
		try {
			SystemEnvironmentDao sDao = new SystemEnvironmentDao();
			resutlt = sDao.getExternalProfileId(environmentId);
		} catch (Exception e) {
			logger.error("Exception Occured in method getExternalProfileId : {}", e.getMessage());
		}
		return resutlt;
	}

	public boolean getDataQualitySyncStatusForEnv(String environmentId) {
		SystemEnvironmentDao sDao = new SystemEnvironmentDao();
		boolean resutlt = sDao.getDataQualitySyncStatus(environmentId);
		return resutlt;
	}

	/**
	 * userDetails is never assigned in this class, so the DAO receives whatever the field holds.
	 * On an exception an empty JSONObject is returned.
	 */
	public JSONObject getDQScoreChart(String sEnvironmentId) {
		SystemEnvironmentDao sDao = new SystemEnvironmentDao(userDetails);
		JSONObject result = new JSONObject();
		try {
			result = sDao.getDQScoreChart(sEnvironmentId, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			return result;
		} catch (Exception e) {
			logger.error("Exception Occured in method getDQScoreChart : {}", e.getMessage());
		}
		return result;
	}

	public String generateImpactAnalysisExportFile(SXSSFWorkbook wb) {
		String filePath = ApplicationUtil.APPLICATION_TEMP_PATH + "IMPACT_ANALYSIS" + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "Export" + ApplicationUtil.AMM_FILE_SEPERATOR;
		// The millisecond timestamp keeps file names apart between calls; two calls in the same
		// millisecond would use the same name.
		String fileName = "ImpactAnalysisExport" + System.currentTimeMillis() + ".xlsx";
		File file = SaferFile.getInstance(filePath);
		boolean response;
		String result = "";
		// Short-circuit: mkdirs runs only if the directory is missing. A failure is only logged,
		// and the write below then fails and returns "".
		if (!((response = file.exists()) || (response = file.mkdirs()))) {
			logger.debug("Failed to create directory");
		}
		// Returns just the file name, not the full path; "" means the write failed.
		try (OutputStream outfile = Files.newOutputStream(new File(filePath + fileName).toPath())) {
			wb.write(outfile);
			outfile.close();
			result = fileName;
		} catch (Exception e) {
			logger.error("Exception occurred in method generateImpactAnalysisExportFile", e);
		}
		return result;
	}

}
