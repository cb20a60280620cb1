package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingService {
	private static final Logger logger = LogManager.getLogger(com.security.MappingService.class);

	private CommonDao commonDao = new CommonDao();
	/**
	 * Captured once when the service is built, so every update made through the same instance
	 * stamps the same time, not the time of each call.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	private UserDetails userDetails;
	private static final String[] mappingColumnNames = { "tgt_system_name", "tgt_system_environment_name",
			"tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name", "src_table_name",
			"src_system_environment_name", "src_system_name" };

	private boolean initialized = false;

	/**
	 * Returns "false" when the system or environment is unknown, when no row matches, or on any
	 * exception. Otherwise it returns a colon-joined key. For example, system 12, "Sales", "Dev",
	 * "ORDERS", "ID" gives "12:Sales:Dev:ORDERS:ID".
	 */
	public static String validateMetadataOnMMGrid(String systemName, String environmentName, String metadataTable, String metadataColumn){
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet result = null;
		String ids = "false";
		try{
			connection = ADSConnectionPool.getConnection();
			new SystemEnvironmentDao();
			// A non-numeric system id throws NumberFormatException here. It is caught below and
			// the method returns "false".
			int systemId = Integer.parseInt(SystemEnvironmentDao.getSystemIdByName(systemName));
			new SystemEnvironmentDao();
			String envId = SystemEnvironmentDao.getEnvironmentId("" + systemId, environmentName);
			if(systemId != -1 && StringUtils.isNotBlank(envId)){
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.validatemetadaonmmgrid");
				preparedStatement.setString(1, metadataTable);
				preparedStatement.setString(2, metadataColumn);
				result = preparedStatement.executeQuery();
				if(result.next()){
					ids = systemId+":"+systemName+":"+environmentName+":"+metadataTable+":"+metadataColumn;
				}
			}
		}catch(Exception e){
			logger.error("Exception Occured in the method validateMetadaOnMMGrid",e);
		}finally{
			ADSConnectionPool.release(result, preparedStatement, connection);
		}
		return ids;
	}
	
	public static JSONArray getAllStateDetails(){
		JSONArray array = new JSONArray();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet result = null;
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.getallstatedetails");
			result = preparedStatement.executeQuery();
			while(result.next()){
				JSONObject object = new JSONObject();
				// Each state becomes its own one-entry object keyed by STATE_ID, so the array
				// keeps the query's row order.
				object.put(result.getString("STATE_ID"), result.getString("STATENAME"));
				array.put(object);
			}
		}catch(Exception e){
			logger.error("Exception Occured during the method getAllStateDetails", e);
		}finally{
			ADSConnectionPool.release(result, preparedStatement, connection);
		}
		return array;
	}
	
	/**
	 * Returns true only when at least one row changed. Any exception is logged and reported as
	 * false.
	 */
	public final boolean updateMapStateName(final String mapId,final String projId,final String subjectId,final String stateName,final String selectionType,final String userId){
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		int queryStatus = 0;
		boolean mapUpdateStatus = false;
		try{
			connection = ADSConnectionPool.getConnection();
			// For "allMappings", project "-1" picks the project-only query. Any other project adds
			// the subject to the filter.
			if("allMappings".equalsIgnoreCase(selectionType)){
				if("-1".equalsIgnoreCase(projId)){
					preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.updatemapstatenamebyprojectid");	
				}else{
					preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.updatemapstatenamebyprojectidandsubjectid");	
				}	
			}else{
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.updatemapstatename");
			}
			preparedStatement.setString(1, stateName);
			preparedStatement.setString(2, userId);
			preparedStatement.setTimestamp(3, dateTime);
			preparedStatement.setInt(4, Integer.parseInt(mapId));
			// Parameter 5 is bound only for "allMappings" with a real project, for
			// "filteredMappings", or for a null selection type. For "allMappings" with project
			// "-1", the selected query must take exactly four parameters.
			if("allMappings".equalsIgnoreCase(selectionType) && !"-1".equals(projId)){
				preparedStatement.setString(5, projId);
			}else if("filteredMappings".equalsIgnoreCase(selectionType)){
				preparedStatement.setString(5, subjectId);
			}else if(selectionType == null){
				preparedStatement.setString(5, subjectId);
			}
			queryStatus = preparedStatement.executeUpdate();
			if(queryStatus > 0){
				mapUpdateStatus = true;
			}
		}catch(Exception e){
			logger.error("Exception Occured during the updateMapStateName",e);
		}finally{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return mapUpdateStatus;
	}
	
	/**
	 * update language set properties into Database
	 */
	@SneakyThrows
	public final boolean updateLangProperties(final List<Map<String, String>> langSetUpdatedJsonList) {

		Connection connection = null;
		PreparedStatement prepareUpdateStmt = null;
		PreparedStatement prepareInsertStmt = null;
		try {
			   connection = ADSConnectionPool.getConnection();
			   prepareUpdateStmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.updatelangproperties");
			   prepareInsertStmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.insertlangproperties");

			// The existing key ids are read on a separate connection before batching. Each
			// incoming row whose KEYID is already present becomes an update; all others become
			// inserts.
			final List<String> langSetDbInList = getLanguageKeyIds();
			for (Map<String, String> langSetMap : langSetUpdatedJsonList) {
				if (langSetDbInList.contains(langSetMap.get("KEYID"))) {
					prepareUpdateStmt.setString(1, langSetMap.get("English_en_US"));
					prepareUpdateStmt.setString(2, langSetMap.get("Chinese_zv"));
					prepareUpdateStmt.setString(3, langSetMap.get("French_fr"));
					prepareUpdateStmt.setString(4, langSetMap.get("German_de"));
					prepareUpdateStmt.setString(5, langSetMap.get("Hebrew_he"));
					prepareUpdateStmt.setString(6, langSetMap.get("Portugese_pt"));
					prepareUpdateStmt.setString(7, langSetMap.get("Russian_ru"));
					prepareUpdateStmt.setString(8, langSetMap.get("Spanish_es"));
					prepareUpdateStmt.setString(9, langSetMap.get("KEY_DESCRIPTION"));
					// A parent key of "0" is stored as "com.ads". Any other value, including null,
					// is stored as given.
					prepareUpdateStmt.setString(10, "0".equals(langSetMap.get("PARENTKEYID")) ? "com.ads" : langSetMap.get("PARENTKEYID"));
					prepareUpdateStmt.setString(11, langSetMap.get("KEYID"));
					prepareUpdateStmt.addBatch();
				} else {
					prepareInsertStmt.setString(1, langSetMap.get("English_en_US"));
					prepareInsertStmt.setString(2, langSetMap.get("Chinese_zv"));
					prepareInsertStmt.setString(3, langSetMap.get("French_fr"));
					prepareInsertStmt.setString(4, langSetMap.get("German_de"));
					prepareInsertStmt.setString(5, langSetMap.get("Hebrew_he"));
					prepareInsertStmt.setString(6, langSetMap.get("Portugese_pt"));
					prepareInsertStmt.setString(7, langSetMap.get("Russian_ru"));
					prepareInsertStmt.setString(8, langSetMap.get("Spanish_es"));
					prepareInsertStmt.setString(9, langSetMap.get("KEY_DESCRIPTION"));
					prepareInsertStmt.setString(10, "0".equals(langSetMap.get("PARENTKEYID")) ? "com.ads" : langSetMap.get("PARENTKEYID"));
					prepareInsertStmt.setString(11, langSetMap.get("KEYID"));
					prepareInsertStmt.addBatch();
				}
			}
			
			 // The update batch runs before the insert batch. If the update batch throws, no
			 // inserts are sent.
			 int[] updateCount = prepareUpdateStmt.executeBatch();
			 int[] updateCount1 = prepareInsertStmt.executeBatch();

			// Returns false when the two batches together report a different number of statements
			// than the input rows. An empty input list gives 0 == 0 and returns true.
			if(langSetUpdatedJsonList.size() != (updateCount.length + updateCount1.length) )
				return false;

		} catch (SQLException e) {
			logger.error("Exception occured in method : updateLangProperties with  langSetUpdatedJsonList : "
					+ langSetUpdatedJsonList + "  ", e);
			throw new DaoException("Exception occured in method : updateLangProperties with  langSetUpdatedJsonList  : "
					+ langSetUpdatedJsonList + e.getMessage());
		} finally {	
	        // The insert statement is released on its own, because the three-argument release
	        // takes only one statement.
	        ADSConnectionPool.release(prepareInsertStmt);
			ADSConnectionPool.release(null, prepareUpdateStmt, connection);
		}

		return true;

	}
	
	@SneakyThrows
	private static List<String> getLanguageKeyIds() {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		final List<String> langSetDbInList = new ArrayList<String>();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.sellangproperties");
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				langSetDbInList.add(resultSet.getString("KEY_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : getLanguagePrefMapFromDb", e);
			throw new DaoException("Exception occured in method : getLanguagePrefMapFromDb " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return langSetDbInList;

	}
	

	/**
	 * Responsible for adding details of the map to project. This involves,
	 * extraction of information from MappingVo and inserting them into
	 * respective tables.
	 */
	@SneakyThrows
	public final RequestStatus addMap(final MappingVo mappingVo) {

		int count = 0;

		final RequestStatus<String> requestStatus = new RequestStatus<String>();

		if (!ApplicationUtil.canCreateMMMap()) {
			// Returns before a connection is taken, so no row is written when map creation is not
			// allowed.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Map cannot be created. Please contact your Administrator");
			return requestStatus;
		}

		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement preparedStatement = null;
		boolean publishStatus = false;

		try {
			connection = ADSConnectionPool.getConnection();
			mappingVo.getAddFlag();
			final String mapId = mappingVo.getMapId();
			final String mapName = mappingVo.getMappingName();
			// An empty name is tested before null. equalsIgnoreCase on a literal accepts null, so
			// this order cannot throw early.
			if ("".equalsIgnoreCase(mapName) || mapName == null) {
				throw new NullPointerException("Adding New Map Failed "+mapName);
			}
			final String mapDesc = mappingVo.getMappingDesc();
			final String createdBy = mappingVo.getCreatedBy();
			final String projId = mappingVo.getProjId();
			String subjId = mappingVo.getSubjId();
			final String status = mappingVo.getStatus();
			final String verLabel = mappingVo.getVersionLabel();
			final String sourceExtractQuery = mappingVo.getSourceExtractQuery();
			final String sourceQueryDesc = mappingVo.getSourceQueryDesc();
			final String targetUpdStrategy = mappingVo.getTargetUpdateStrategy();
			final String targetUpdStrategyNotes = mappingVo.getTargetUpdateStrategyNotes();
			final String testDisposition = mappingVo.getTestDisposition();
			final String testingNotes = mappingVo.getTestingNotes();
			final String changedDesc = mappingVo.getChangedDesc();
			String autoUpdateSource = mappingVo.getAutoUpdateSource();
			// A null or whitespace-only flag is stored as "N". Any other value is stored
			// untrimmed.
			String autoUpdateSourceFlag = (autoUpdateSource == null) ? "N" : ("".equalsIgnoreCase(autoUpdateSource.trim()) ? "N" : autoUpdateSource);
			String autoUpdateTarget = mappingVo.getAutoUpdateTarget();
			String autoUpdateTargetFlag = (autoUpdateTarget == null) ? "N" : ("".equalsIgnoreCase(autoUpdateTarget.trim()) ? "N" : autoUpdateTarget);
			// A null effort is stored as 0. An empty string is not null and fails to parse.
			Float planETLEffort = mappingVo.getPlanETLEffort() != null ? Float.parseFloat(mappingVo.getPlanETLEffort())
					: 0;
			Float actETLEffort = mappingVo.getActualETLEffort() != null ? Float.parseFloat(mappingVo.getActualETLEffort())
					: 0;
			Float planMapEffort = mappingVo.getPlanMappingEffort() != null
					? Float.parseFloat(mappingVo.getPlanMappingEffort()) : 0;
			Float actMapEffort = mappingVo.getActualMappingEffort() != null
					? Float.parseFloat(mappingVo.getActualMappingEffort()) : 0;
			String planNotes = mappingVo.getActualNotes() != null ? mappingVo.getActualNotes() : "";
			String actNotes = mappingVo.getPlanNotes() != null ? mappingVo.getPlanNotes() : "";
			String xmlJobRef = mappingVo.getXmlJobRef() != null ? mappingVo.getXmlJobRef() : "";
			String planMapEffortUnit = mappingVo.getPlanMappingUnits();
			String statusId = mappingVo.getStatusId();
			String subStatusId = mappingVo.getSubStatusId();
			if(planMapEffortUnit==null)
			{
				planMapEffortUnit="";
			}
			String planETLUnit = mappingVo.getPlanETLUnits();
			if(planETLUnit==null)
			{
				planETLUnit="";
			}
			String actMapUnit = mappingVo.getActualMappingUnits();
			if(actMapUnit==null)
			{
				actMapUnit="";
			}
			String actETLUnit = mappingVo.getActualETLUnits();
			if(actETLUnit==null)
			{
				actETLUnit="";
			}
			String userDefinedNotes1 = mappingVo.getUserDefinedNotes1();
			if(userDefinedNotes1==null)
			{
				userDefinedNotes1="";
			}
			String userDefinedNotes2 = mappingVo.getUserDefinedNotes2();
			if(userDefinedNotes2==null)
			{
				userDefinedNotes2="";
			}
			String userDefinedNotes3 = mappingVo.getUserDefinedNotes3();
			if(userDefinedNotes3==null)
			{
				userDefinedNotes3="";
			}
			String userDefinedNotes4 = mappingVo.getUserDefinedNotes4();
			if(userDefinedNotes4==null)
			{
				userDefinedNotes4="";
			}
			String userDefinedNotes5 = mappingVo.getUserDefinedNotes5();
			if(userDefinedNotes5==null)
			{
				userDefinedNotes5="";
			}
			String specificationArtifacts = mappingVo.getSpecificationArtifacts();
			// An empty subject id is stored as -1 so the integer bind below always gets a number.
			if (subjId == null || subjId.length() == 0) {
				subjId = "-1";
			}
			String mapIdValue = "";
			if (mapId != null) {
				if ("Y".equalsIgnoreCase(mappingVo.getPublishStatus())) {
					publishStatus = publishMap(mappingVo);
				} else {
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updatemapdtlschangeddesc");
					preparedStatement.setString(1, changedDesc);
					// For "makeMapActive", the changed description is written to the row named by
					// getId rather than by mapId.
					if ("makeMapActive".equals(mappingVo.getOperation())) {
						preparedStatement.setInt(2, Integer.parseInt(mappingVo.getId()));
					} else {
						preparedStatement.setInt(2, Integer.parseInt(mapId));
					}
					preparedStatement.executeUpdate();
					// Marks that the existing-map update ran, which lets the insert below proceed.
					count = 1;
			        // Released before the variable is reused, because the finally block only frees
			        // the last statement assigned.
			        ADSConnectionPool.release(preparedStatement);
				}
			}
			boolean hasState =false;
			// A row is inserted for a new map (no mapId), after a successful publish, or after the
			// changed-description update below. If a publish returns false, nothing is inserted
			// and the untouched status at the end of the method is returned.
			if (publishStatus || count != 0 || mapId == null) {
				// A blank status id, "-1" or "0" means no state. Only the other branch binds the
				// 39th parameter (see the hasState check below), so each query must keep its own
				// parameter count.
				if(StringUtils.isNotBlank(statusId) && !"-1".equalsIgnoreCase(statusId) && !"0".equalsIgnoreCase(statusId)){
					hasState=true;
					preparedStatement = SqlQueryLoader.prepareStatementWithKeys(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.insertmapwithexistingdetails",
							new String[] { "map_id" });
				}else{
					hasState = false;
					preparedStatement = SqlQueryLoader.prepareStatementWithKeys(connection, "com.brivonix.mappingmanager.dao.mappingdao.insertmapwithexistingdetailswithstate",
							new String[] { "map_id" });
				}
				preparedStatement.setString(1, mapName);
				preparedStatement.setString(2, mappingVo.getMappingVersion());
				preparedStatement.setString(3, mapDesc);
				preparedStatement.setInt(4, Integer.parseInt(projId));
				preparedStatement.setString(5,sourceExtractQuery);
				preparedStatement.setString(6,sourceQueryDesc);
				preparedStatement.setString(7, targetUpdStrategy);
				preparedStatement.setString(8, targetUpdStrategyNotes);
				preparedStatement.setString(9,testDisposition);
				preparedStatement.setString(10,testingNotes);
				preparedStatement.setString(11, createdBy);
				preparedStatement.setTimestamp(12,
						DateFormatUtil.getTimeStamp(mappingVo.getCreateDateTime()));
				preparedStatement.setString(13, mappingVo.getLastUpdatedBy());
				preparedStatement.setTimestamp(14, dateTime);
				// if status is null by default set it to Active state
				if (StringUtils.isNotBlank(status)) {
					preparedStatement.setString(15, status);
				} else {
					preparedStatement.setString(15, "Active");
				}
				preparedStatement.setString(16, verLabel);
				preparedStatement.setString(17, changedDesc);
				/*----Adding for Mapping Effort---*/
				preparedStatement.setFloat(18, planMapEffort);
				preparedStatement.setString(19, planMapEffortUnit);
				/*----Adding for ETL Effort---*/
				preparedStatement.setFloat(20, planETLEffort);
				preparedStatement.setString(21, planETLUnit);
				/*----Adding for Act Mapping Effort---*/
				preparedStatement.setFloat(22, actMapEffort);
				preparedStatement.setString(23, actMapUnit);
				/*----Adding for Act ETL Effort---*/
				preparedStatement.setFloat(24, actETLEffort);
				preparedStatement.setString(25, actETLUnit);
				preparedStatement.setString(26, actNotes);
				preparedStatement.setString(27, planNotes);
				preparedStatement.setString(28, xmlJobRef);
				preparedStatement.setString(29, autoUpdateSourceFlag);
				preparedStatement.setString(30, autoUpdateTargetFlag);
				preparedStatement.setString(31, userDefinedNotes1);
				preparedStatement.setString(32, userDefinedNotes2);
				preparedStatement.setString(33, userDefinedNotes3);
				preparedStatement.setString(34, userDefinedNotes4);
				preparedStatement.setString(35, userDefinedNotes5);
				preparedStatement.setString(36, specificationArtifacts);
				preparedStatement.setInt(37, Integer.parseInt(subjId));
				if(StringUtils.isNotBlank(subStatusId) && !"-1".equalsIgnoreCase(subStatusId) && !"0".equalsIgnoreCase(subStatusId)){
					preparedStatement.setInt(38, Integer.parseInt(subStatusId));
				}else{
					// Type 0 is java.sql.Types.NULL. A blank, "-1" or "0" sub-status is stored as
					// SQL NULL.
					preparedStatement.setNull(38, 0);
				}
				if(hasState){
					preparedStatement.setInt(39, Integer.parseInt(statusId));
				}
				int count1 = preparedStatement.executeUpdate();
				// The new map_id comes back as a generated key. If none is returned, mapIdValue
				// stays "" and the parseInt for the user-defined field update below throws.
				if(!Objects.isNull(rs = preparedStatement.getGeneratedKeys()) && rs.next()) {
					mapIdValue = rs.getString(1);
				}
				// The 40 user-defined fields are written in a second statement keyed by the new
				// id, so they are only set after the insert reports at least one row.
				if (count1 > 0) {
					// The insert statement is released before the variable is reused, for the same
					// reason as above.
					ADSConnectionPool.release(preparedStatement);
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updatemapuserdeffields");
					preparedStatement.setString(1, mappingVo.getUserDefinedField1());
					preparedStatement.setString(2, mappingVo.getUserDefinedField2());
					preparedStatement.setString(3, mappingVo.getUserDefinedField3());
					preparedStatement.setString(4, mappingVo.getUserDefinedField4());
					preparedStatement.setString(5, mappingVo.getUserDefinedField5());
					preparedStatement.setString(6, mappingVo.getUserDefinedField6());
					preparedStatement.setString(7, mappingVo.getUserDefinedField7());
					preparedStatement.setString(8, mappingVo.getUserDefinedField8());
					preparedStatement.setString(9, mappingVo.getUserDefinedField9());
					preparedStatement.setString(10, mappingVo.getUserDefinedField10());
					preparedStatement.setString(11, mappingVo.getUserDefinedField11());
					preparedStatement.setString(12, mappingVo.getUserDefinedField12());
					preparedStatement.setString(13, mappingVo.getUserDefinedField13());
					preparedStatement.setString(14, mappingVo.getUserDefinedField14());
					preparedStatement.setString(15, mappingVo.getUserDefinedField15());
					preparedStatement.setString(16, mappingVo.getUserDefinedField16());
					preparedStatement.setString(17, mappingVo.getUserDefinedField17());
					preparedStatement.setString(18, mappingVo.getUserDefinedField18());
					preparedStatement.setString(19, mappingVo.getUserDefinedField19());
					preparedStatement.setString(20, mappingVo.getUserDefinedField20());
					preparedStatement.setString(21, mappingVo.getUserDefinedField21());
					preparedStatement.setString(22, mappingVo.getUserDefinedField22());
					preparedStatement.setString(23, mappingVo.getUserDefinedField23());
					preparedStatement.setString(24, mappingVo.getUserDefinedField24());
					preparedStatement.setString(25, mappingVo.getUserDefinedField25());
					preparedStatement.setString(26, mappingVo.getUserDefinedField26());
					preparedStatement.setString(27, mappingVo.getUserDefinedField27());
					preparedStatement.setString(28, mappingVo.getUserDefinedField28());
					preparedStatement.setString(29, mappingVo.getUserDefinedField29());
					preparedStatement.setString(30, mappingVo.getUserDefinedField30());
					preparedStatement.setString(31, mappingVo.getUserDefinedField31());
					preparedStatement.setString(32, mappingVo.getUserDefinedField32());
					preparedStatement.setString(33, mappingVo.getUserDefinedField33());
					preparedStatement.setString(34, mappingVo.getUserDefinedField34());
					preparedStatement.setString(35, mappingVo.getUserDefinedField35());
					preparedStatement.setString(36, mappingVo.getUserDefinedField36());
					preparedStatement.setString(37, mappingVo.getUserDefinedField37());
					preparedStatement.setString(38, mappingVo.getUserDefinedField38());
					preparedStatement.setString(39, mappingVo.getUserDefinedField39());
					preparedStatement.setString(40, mappingVo.getUserDefinedField40());
					preparedStatement.setInt(41, Integer.parseInt(mapIdValue));
					count1 = preparedStatement.executeUpdate();
				}
				if (count1 > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setId(mapIdValue);
					//Raise a CREATE event
					WorkflowTrigger.trigger(ApplicationUtil.parseInt(mapIdValue), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
							WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,
							createdBy);
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder event = EventFilterBuilder.create();
					event.eventType = EventUtil.EventType.CREATE;
					event.node = new BasicNode(Node.NodeType.MM_MAPPING, ApplicationUtil.parseInt(mapIdValue, 0));
					// The event is handled synchronously, so listeners finish before addMap
					// returns.
					event.synchronous = true;
					event.name = createdBy;
					eventsManager.handleRequest(event);
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-100);
					requestStatus.setStatusMessage("Create failed!");
					throw new DaoException("Exception occured during adding map to project");
				}
				return requestStatus;
			}

		}catch (SQLException e) {
			// The status is set, but the DaoException thrown below is what the caller receives.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:insertMapWithExistingDetails with mappingvo:"+mappingVo),e);
			throw new DaoException("Exception occured in Method:insertMap with mappingvo:" + mappingVo +"   "+ e.getMessage());
		} finally {	
			// Releases the generated-key result set, the last statement and the connection
			// together.
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		
		
		return requestStatus;
	}
}
