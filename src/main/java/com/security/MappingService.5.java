package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes mapping rows and their source extract notes through named queries loaded by
 * SqlQueryLoader. Each method takes its own pooled connection and releases it in a finally block.
 */
public class MappingService {

	private static final Logger logger = LogManager.getLogger(MappingService.class);
	private CommonDao commonDao = new CommonDao();
	/**
	 * Taken once when the instance is built, so every row this instance writes gets the same
	 * created and updated time, however long the instance lives.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	private boolean initialized = false;
	private static final String[] mappingColumnNames = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name","tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name","src_table_name", "src_system_environment_name", "src_system_name"};


	/**
	 * Creates a map row plus its user defined fields, then starts the on-create workflow and a
	 * create event. On success the status carries the generated id.
	 */
	public final RequestStatus insertMap(MappingVo mappingVo) {
		// checked exceptions are passed on undeclared
		try {
			RequestStatus requestStatus = new RequestStatus<>();

			// A permission refusal returns status 500 before any connection is opened.
			if (!ApplicationUtil.canCreateMMMap()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(500);
				requestStatus.setStatusMessage("New Map cannot be created. Please contact your Administrator");
				return requestStatus;
			}

			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			boolean flag = false;
			boolean updateFlag = false;

			int inserted = 0;
			int mappingid = 0;
			try {
				conn = ADSConnectionPool.getConnection();
				mappingVo.getAddFlag();
				String mapId = mappingVo.getMapId();
				String mappingName = mappingVo.getMappingName();
				// "".equalsIgnoreCase(null) is false, so this order reaches the null test without
				// throwing. Null and empty names both fail here.
				if ("".equalsIgnoreCase(mappingName) || mappingName == null) {
					throw new NullPointerException("Adding New Map Failed "	+ mappingName);
				}
				String mappingDesc = mappingVo.getMappingDesc();
				String createdBy = mappingVo.getCreatedBy();
				String projId = mappingVo.getProjId();
				String subjId = mappingVo.getSubjId();
				String status_temp = mappingVo.getStatus();
				String versionLabel = mappingVo.getVersionLabel();
				String sourceExtractQuery = mappingVo.getSourceExtractQuery();
				String sourceQueryDesc = mappingVo.getSourceQueryDesc();
				String targetUpdateStrategy = mappingVo.getTargetUpdateStrategy();
				String targetUpdateStrategyNotes = mappingVo.getTargetUpdateStrategyNotes();
				String testDisposition = mappingVo.getTestDisposition();
				String testingNotes = mappingVo.getTestingNotes();
				String changedDesc = mappingVo.getChangedDesc();
				String autoUpdateSourceFlag = "";
				// A null or blank flag becomes "N". Any other value is stored as given, untrimmed.
				if (mappingVo.getAutoUpdateSource() == null) {
					autoUpdateSourceFlag = "N";
				} else if ("".equalsIgnoreCase(mappingVo.getAutoUpdateSource().trim())) {
					autoUpdateSourceFlag = "N";
				} else {
					autoUpdateSourceFlag = mappingVo.getAutoUpdateSource();
				}
				String autoUpdateTargetFlag = "";
				if (mappingVo.getAutoUpdateTarget() == null) {
					autoUpdateTargetFlag = "N";
				} else if ("".equalsIgnoreCase(mappingVo.getAutoUpdateTarget().trim())) {
					autoUpdateTargetFlag = "N";
				} else {
					autoUpdateTargetFlag = mappingVo.getAutoUpdateTarget();
				}
				// A null effort becomes 0. A non-numeric string throws NumberFormatException,
				// which the SQLException handler below does not catch.
				Float planETLEffort = mappingVo.getPlanETLEffort() != null ? Float.parseFloat(mappingVo.getPlanETLEffort()): 0;
				Float actualETLEffort = mappingVo.getActualETLEffort() != null ? Float.parseFloat(mappingVo.getActualETLEffort()): 0;
				Float planMappingEffort = mappingVo.getPlanMappingEffort() != null ? Float.parseFloat(mappingVo.getPlanMappingEffort()): 0;
				Float actualMappingEffort = mappingVo.getActualMappingEffort() != null ? Float.parseFloat(mappingVo.getActualMappingEffort()): 0;
				String actualNotes = mappingVo.getActualNotes() != null ? mappingVo.getActualNotes() : "";
				String planNotes = mappingVo.getPlanNotes() != null ? mappingVo.getPlanNotes() : "";
				String xmlJobLabel = mappingVo.getXmlJobRef() != null ? mappingVo.getXmlJobRef() : "";
				String planMappingUnits = mappingVo.getPlanMappingUnits();
				String statusId = mappingVo.getStatusId();
				String subStatusId = mappingVo.getSubStatusId();
				String planETLUnits = "";
				String actualMappingUnits = "";
				String actualETLUnits = "";
				if (planMappingUnits == null) {
					planMappingUnits = "";
				}
				if ((planETLUnits = mappingVo.getPlanETLUnits()) == null) {
					planETLUnits = "";
				}
				if ((actualMappingUnits = mappingVo.getActualMappingUnits()) == null) {
					actualMappingUnits = "";
				}
				if ((actualETLUnits = mappingVo.getActualETLUnits()) == null) {
					actualETLUnits = "";
				}
				String userDefinedNotes1 = "";
				String userDefinedNotes2 = "";
				String userDefinedNotes3 = "";
				String userDefinedNotes4 = "";
				String userDefinedNotes5 = "";
				if ((userDefinedNotes1 = mappingVo.getUserDefinedNotes1()) == null) {
					userDefinedNotes1 = "";
				}
				if ((userDefinedNotes2 = mappingVo.getUserDefinedNotes2()) == null) {
					userDefinedNotes2 = "";
				}
				if ((userDefinedNotes3 = mappingVo.getUserDefinedNotes3()) == null) {
					userDefinedNotes3 = "";
				}
				if ((userDefinedNotes4 = mappingVo.getUserDefinedNotes4()) == null) {
					userDefinedNotes4 = "";
				}
				if ((userDefinedNotes5 = mappingVo.getUserDefinedNotes5()) == null) {
					userDefinedNotes5 = "";
				}
				final String insertMapDtlSql = "com.brivonix.mappingmanager.dao.mappingdao.insertmappingdtls";
				final String insertMapDtlWithStateSql = "com.brivonix.mappingmanager.dao.mappingdao.insertmappingdtlswithstate";
				final String insertMapUserDefFieldsSql = "com.brivonix.mappingmanager.dao.mappingdao.updatemapuserdeffields";
				// A blank subject id becomes "-1", so the Integer.parseInt at parameter 36 always
				// gets a number.
				if ((subjId == null) || (subjId.length() == 0)) {
					subjId = "-1";
				}
				// With a map id there are two paths: publish, or record the change description. A
				// publish that returns false leaves both flags false, so the insert below is
				// skipped.
				if (mapId != null) {
					if ("Y".equalsIgnoreCase(mappingVo.getPublishStatus())) {
						flag = publishMap(mappingVo);
					} else {
						pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.updatemapdtlschangeddesc");
						pstmt.setString(1, changedDesc);
						pstmt.setInt(2, Integer.parseInt(mapId));
						pstmt.executeUpdate();
						updateFlag = true;
						ADSConnectionPool.release(pstmt);
					}
				}
				if (flag || updateFlag || mapId == null) {
					// Status ids that are blank, "-1" or "0" count as absent. For example, "-1"
					// picks the with-state query with 37 parameters, while "4" picks the other
					// query and binds 4 as parameter 38.
					boolean isMapIdValid = StringUtils.isNotBlank(statusId) && !"-1".equals(statusId) && !"0".equals(statusId);
					// the "with state" query takes no status id parameter
					if (isMapIdValid) {
						// Naming map_id asks the driver to return that generated column through
						// getGeneratedKeys.
						pstmt = SqlQueryLoader.prepareStatement(conn, insertMapDtlSql, new String[]{"map_id"});
					} else {
						pstmt = SqlQueryLoader.prepareStatement(conn, insertMapDtlWithStateSql, new String[]{"map_id"});
					}
					pstmt.setString(1, mappingName);
					pstmt.setString(2, mappingVo.getMappingVersion());
					pstmt.setString(3, mappingDesc);
					pstmt.setInt(4, Integer.parseInt(projId));
					pstmt.setString(5, sourceExtractQuery);
					pstmt.setString(6, sourceQueryDesc);
					pstmt.setString(7, targetUpdateStrategy);
					pstmt.setString(8, targetUpdateStrategyNotes);
					pstmt.setString(9, testDisposition);
					pstmt.setString(10, testingNotes);
					pstmt.setString(11, createdBy);
					pstmt.setTimestamp(12, dateTime);
					pstmt.setString(13, createdBy);
					pstmt.setTimestamp(14, dateTime);
					// A blank status is stored as "Active".
					if (StringUtils.isNotBlank(status_temp))
						pstmt.setString(15, status_temp);
					else
						pstmt.setString(15, "Active");
					pstmt.setString(16, versionLabel);
					pstmt.setString(17, "");
					pstmt.setFloat(18, planMappingEffort);
					pstmt.setString(19, planMappingUnits);
					pstmt.setFloat(20, planETLEffort);
					pstmt.setString(21, planETLUnits);
					pstmt.setFloat(22, actualMappingEffort);
					pstmt.setString(23, actualMappingUnits);
					pstmt.setFloat(24, actualETLEffort);
					pstmt.setString(25, actualETLUnits);
					pstmt.setString(26, planNotes);
					pstmt.setString(27, actualNotes);
					pstmt.setString(28, xmlJobLabel);
					pstmt.setString(29, autoUpdateSourceFlag);
					pstmt.setString(30, autoUpdateTargetFlag);
					pstmt.setString(31, userDefinedNotes1);
					pstmt.setString(32, userDefinedNotes2);
					pstmt.setString(33, userDefinedNotes3);
					pstmt.setString(34, userDefinedNotes4);
					pstmt.setString(35, userDefinedNotes5);
					pstmt.setInt(36, Integer.parseInt(subjId));
					// The sub status follows the same absent rule as the status id, and SQL NULL
					// is bound when it is absent.
					if (StringUtils.isNotBlank(subStatusId) && !"-1".equals(subStatusId) && !"0".equals(subStatusId)) {
						pstmt.setInt(37, Integer.parseInt(subStatusId));
					} else {
						pstmt.setNull(37, Types.NULL);
					}
					if (isMapIdValid) {
						pstmt.setInt(38, Integer.parseInt(statusId));
					}
					inserted = pstmt.executeUpdate();
					// If no generated key comes back, mappingid stays 0.
					if (inserted > 0) {
						rs = pstmt.getGeneratedKeys();
						if (!Objects.isNull(rs) && rs.next()){
						mappingid = rs.getInt(1);
						}
						ADSConnectionPool.release(rs, pstmt);

						// The user defined fields are written by a second statement keyed on the
						// new id. It overwrites inserted, so the success check below reflects this
						// update, not the first insert.
						pstmt = SqlQueryLoader.prepareStatement(conn, insertMapUserDefFieldsSql);
						pstmt.setString(1, mappingVo.getUserDefinedField1());
						pstmt.setString(2, mappingVo.getUserDefinedField2());
						pstmt.setString(3, mappingVo.getUserDefinedField3());
						pstmt.setString(4, mappingVo.getUserDefinedField4());
						pstmt.setString(5, mappingVo.getUserDefinedField5());
						pstmt.setString(6, mappingVo.getUserDefinedField6());
						pstmt.setString(7, mappingVo.getUserDefinedField7());
						pstmt.setString(8, mappingVo.getUserDefinedField8());
						pstmt.setString(9, mappingVo.getUserDefinedField9());
						pstmt.setString(10, mappingVo.getUserDefinedField10());
						pstmt.setString(11, mappingVo.getUserDefinedField11());
						pstmt.setString(12, mappingVo.getUserDefinedField12());
						pstmt.setString(13, mappingVo.getUserDefinedField13());
						pstmt.setString(14, mappingVo.getUserDefinedField14());
						pstmt.setString(15, mappingVo.getUserDefinedField15());
						pstmt.setString(16, mappingVo.getUserDefinedField16());
						pstmt.setString(17, mappingVo.getUserDefinedField17());
						pstmt.setString(18, mappingVo.getUserDefinedField18());
						pstmt.setString(19, mappingVo.getUserDefinedField19());
						pstmt.setString(20, mappingVo.getUserDefinedField20());
						pstmt.setString(21, mappingVo.getUserDefinedField21());
						pstmt.setString(22, mappingVo.getUserDefinedField22());
						pstmt.setString(23, mappingVo.getUserDefinedField23());
						pstmt.setString(24, mappingVo.getUserDefinedField24());
						pstmt.setString(25, mappingVo.getUserDefinedField25());
						pstmt.setString(26, mappingVo.getUserDefinedField26());
						pstmt.setString(27, mappingVo.getUserDefinedField27());
						pstmt.setString(28, mappingVo.getUserDefinedField28());
						pstmt.setString(29, mappingVo.getUserDefinedField29());
						pstmt.setString(30, mappingVo.getUserDefinedField30());
						pstmt.setString(31, mappingVo.getUserDefinedField31());
						pstmt.setString(32, mappingVo.getUserDefinedField32());
						pstmt.setString(33, mappingVo.getUserDefinedField33());
						pstmt.setString(34, mappingVo.getUserDefinedField34());
						pstmt.setString(35, mappingVo.getUserDefinedField35());
						pstmt.setString(36, mappingVo.getUserDefinedField36());
						pstmt.setString(37, mappingVo.getUserDefinedField37());
						pstmt.setString(38, mappingVo.getUserDefinedField38());
						pstmt.setString(39, mappingVo.getUserDefinedField39());
						pstmt.setString(40, mappingVo.getUserDefinedField40());
						pstmt.setInt(41, mappingid);
						inserted = pstmt.executeUpdate();
					}
					// On failure the status fields are set, but the DaoException is what reaches
					// the caller.
					if (inserted > 0) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setId(String.valueOf(mappingid));
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusNumber(-100);
						requestStatus.setStatusMessage("Create failed!");
						throw new DaoException("Exception occured during adding map to project");
					}
				}
				// This runs after every path through the block above, using whatever mappingid
				// holds at that point.
				WorkflowTrigger.start(mappingid, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder filterData = EventFilterBuilder.create();
				filterData.eventType = EventUtil.EventType.CREATE;
				filterData.node = new BasicNode(Node.NodeType.MM_MAPPING, mappingid);
				filterData.synchronous = true;
				filterData.name = createdBy;
				eventsManager.handleRequest(filterData);
			} catch (SQLException e) {
				// The status is filled in before the SQLException is wrapped in a DaoException.
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
				
				logger.error(ApplicationUtil.escapeJava("Exception occured in Method:insertMap with mappingvo:" + mappingVo + "   "), e);
				throw new DaoException("Exception occured in Method:insertMap with mappingvo:" + mappingVo	+ "   " + e.getMessage());
			} finally {
				ADSConnectionPool.release(rs, pstmt, conn);
			}
			return requestStatus;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Stores a mapping's source extract SQL and its reference queries. Entries are separated by
	 * ";", and a doubled ";;" counts as a single separator.
	 */
	public static void insertSourceExtractSql(String mappingId, MappingVo mappingVo, MappingSpecificationListVo mappingSpecificationVo)	{
		try {
			Connection conn = null;
			PreparedStatement pstmt = null;
			StringBuilder mappingNotes = new StringBuilder();
			// replaceAll removes one ";" from each non-overlapping ";;", so "a;;;b" becomes "a;;b"
			// and splits to ["a", "", "b"]. Empty entries are skipped later. Trailing empties are
			// dropped by split.
			String[] sourceExtracts = (mappingSpecificationVo.getUserSQL()).replaceAll(";;", ";").split(";");
			String[] sqlReferenceQueries = (mappingSpecificationVo.getSqlReference()).replaceAll(";;", ";").split(";");
			try {
				conn = ADSConnectionPool.getConnection();
				int counter = 1;
				int counter1 = 0;
				// The marker is 11 characters long, which is why substring(11) is used. That call
				// strips the marker only when the entry starts with it.
				String pattern = "SQLPRIMARY:";
				// A single extract is stored directly. Notes are built only if it carries the
				// marker and the first reference query is non-empty, and always for any later
				// reference queries.
				if (sourceExtracts.length == 1) {
					pstmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.mappingmanager.dao.mappingdao.insertsourceextractquery");
					if(sourceExtracts[0].contains("SQLPRIMARY:")){
						pstmt.setString(1, sourceExtracts[0].substring(11));
						// split(";") on ";" gives an empty array, so the length check guards the
						// [0] access.
						if (sqlReferenceQueries.length != 0 && !"".equals(sqlReferenceQueries[0])){
							mappingNotes.append("<b>source1").append("</b>:").append(sourceExtracts[0].substring(11)).append("<br><br/>");
							mappingNotes.append("<b>SQL Reference Query</b>:").append(sqlReferenceQueries[0]).append("<br><br/>");
						}
					}else{
						pstmt.setString(1, sourceExtracts[0]);
					}
					pstmt.setInt(2, Integer.parseInt(mappingId));
					pstmt.executeUpdate();
					for (int j = 1; j < sqlReferenceQueries.length; j++) {
						if (!"".equals(sqlReferenceQueries[j])){
							mappingNotes.append("<b>SQL Reference Query</b>:").append(sqlReferenceQueries[j]).append("<br><br/>");
						}
					}
				} else {
					// With several extracts, none is stored directly. Each non-empty entry becomes
					// a numbered sourceN note, and reference queries are paired in order only with
					// marked entries. For example, extracts ["SQLPRIMARY:q1", "q2"] with refs
					// ["r1"] give source1 q1, then reference r1, then source2 q2.
					for (int i = 0; i < sourceExtracts.length; i++) {
						if (!"".equals(sourceExtracts[i])) {
							if(sourceExtracts[i].contains(pattern)){
								mappingNotes.append("<b>source").append(counter).append("</b>:")
								.append(sourceExtracts[i].substring(11))
								.append("<br><br/>");
								counter++;
								if (sqlReferenceQueries.length > counter1) {
									if (!"".equals(sqlReferenceQueries[counter1])) {
										mappingNotes.append("<b>SQL Reference Query</b>:").append(sqlReferenceQueries[counter1]).append("<br><br/>");
									}
									// The pairing index advances even when the reference at that
									// position is empty, so positions stay aligned.
									counter1++;
								}
							}else{
								mappingNotes.append("<b>source").append(counter).append("</b>:")
								.append(sourceExtracts[i])
								.append("<br><br/>");
								counter++;
							}
						}
					}
				}
				// The notes are written only when something was collected. The first statement is
				// released before pstmt is reused.
				if (!"".equals(mappingNotes.toString())) {
					ADSConnectionPool.release(pstmt);
					pstmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.mappingmanager.dao.mappingdao.insertmultisourceextractquery");
					pstmt.setString(1, mappingNotes.toString());
					pstmt.setInt(2, Integer.parseInt(mappingId));
					pstmt.executeUpdate();
				}
			} catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in Method:insertSourceExtractSQL with MapId:" + mappingId + ",mappingVo" + mappingVo + "   "),e);
				throw new DaoException("Exception occured in Method:insertSourceExtractSQL with MapId:" + mappingId  + ",mappingVo"	+ mappingVo + "   " + e.getMessage());
			} finally {
				ADSConnectionPool.release(null, pstmt, conn);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Inserts a map row whose created and updated fields can come from the VO. It returns the
	 * generated id as a string, or null when no row was inserted.
	 */
	public final String insertMapMaxVersion(MappingVo mappingVo)
	{
		try {
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			int maxVersionMapId = 0;
			try {
				conn = ADSConnectionPool.getConnection();
				mappingVo.getAddFlag();
				String mappingName = mappingVo.getMappingName();
				// The same null and empty name rule as insertMap.
				if ("".equalsIgnoreCase(mappingName) || mappingName == null)
				{
					throw new NullPointerException("Mapping Specification Uploaded Failed" + mappingName);
				}
				String mappingDesc = mappingVo.getMappingDesc();
				String createdBy = mappingVo.getCreatedBy();
				String projId = mappingVo.getProjId();
				String subjId = mappingVo.getSubjId();
				if ((subjId == null) || (subjId.length() == 0))
				{
					subjId = "-1";
				}
				String versionLabel = mappingVo.getVersionLabel();
				if (versionLabel == null)
				{
					versionLabel = "";
				}			
				String sourceExtractQuery = mappingVo.getSourceExtractQuery();
				String sourceQueryDesc = mappingVo.getSourceQueryDesc();
				String targetUpdateStrategy = mappingVo.getTargetUpdateStrategy();
				String targetUpdateStrategyNotes = mappingVo.getTargetUpdateStrategyNotes();
				String testDisposition = mappingVo.getTestDisposition();
				String testingNotes = mappingVo.getTestingNotes();
				
				mappingVo.getChangedDesc();

				// The status is always "Active". Any status on the VO is ignored here.
				String status_temp = "Active";
				String statusId = mappingVo.getStatusId();
				String subStatusId = mappingVo.getSubStatusId();
				
				Float planETLEffort = mappingVo.getPlanETLEffort() != null ? Float.parseFloat(mappingVo.getPlanETLEffort()): 0;
				Float actualETLEffort = mappingVo.getActualETLEffort() != null ? Float.parseFloat(mappingVo.getActualETLEffort()): 0;
				Float planMappingEffort = mappingVo.getPlanMappingEffort() != null ? Float.parseFloat(mappingVo.getPlanMappingEffort()): 0;
				Float actualMappingEffort = mappingVo.getActualMappingEffort() != null ? Float.parseFloat(mappingVo.getActualMappingEffort()): 0;
				// The VO's own create time, updater and update time are used when present.
				// Otherwise the fallbacks are the instance timestamp and createdBy.
				Timestamp createdDateTime = dateTime;
				if (mappingVo.getCreateDateTime() != null)
				{
					createdDateTime = DateFormatUtil.getTimeStamp(mappingVo.getCreateDateTime());
				}
				String lastUpdBy = createdBy;
				if (mappingVo.getLastUpdatedBy() != null)
				{
					lastUpdBy = mappingVo.getLastUpdatedBy();
				}
				Timestamp lastUpdDateTime = dateTime;
				if (mappingVo.getLastUpdateDateTime() != null)
				{
					lastUpdDateTime = DateFormatUtil.getTimeStamp(mappingVo.getLastUpdateDateTime());
				}
				String actualNotes = mappingVo.getActualNotes() != null ? mappingVo.getActualNotes() : "";
				String planNotes = mappingVo.getPlanNotes() != null ? mappingVo.getPlanNotes() : "";
				String xmlJobLabel = mappingVo.getXmlJobRef() != null ? mappingVo.getXmlJobRef() : "";
				final String insertMapMaxVersionSql = "com.brivonix.mappingmanager.dao.mappingdao.insertmapmaxversion";
				final String insertMapMaxVersionWithStateSql = "com.brivonix.mappingmanager.dao.mappingdao.insertmapmaxversionwithstate";
				int inserted = 0;
				// Same absent rule as insertMap, but this parameter layout is shorter. The
				// with-state query has 30 parameters, and the other one takes the status id as
				// parameter 31.
				boolean isMapIdValid = StringUtils.isNotBlank(statusId) && !"-1".equals(statusId) && !"0".equals(statusId);
				// the "with state" query takes no status id parameter
				if (isMapIdValid) {
					pstmt = SqlQueryLoader.prepareStatement(conn, insertMapMaxVersionSql, new String[]{"map_id"});
				} else {
					pstmt = SqlQueryLoader.prepareStatement(conn, insertMapMaxVersionWithStateSql, new String[]{"map_id"});
				}
				pstmt.setString(1, mappingName);
				pstmt.setString(2, mappingVo.getMappingVersion());  
				pstmt.setString(3, mappingDesc);
				pstmt.setInt(4, Integer.parseInt(projId));
				pstmt.setString(5, sourceExtractQuery);
				pstmt.setString(6, sourceQueryDesc);
				pstmt.setString(7, targetUpdateStrategy);
				pstmt.setString(8, targetUpdateStrategyNotes);
				pstmt.setString(9, testDisposition);
				pstmt.setString(10, testingNotes);
				pstmt.setString(11, createdBy);
				pstmt.setTimestamp(12, createdDateTime);
				pstmt.setString(13, lastUpdBy);
				pstmt.setTimestamp(14, lastUpdDateTime);
				pstmt.setString(15, status_temp);
				pstmt.setString(16, versionLabel);
				pstmt.setString(17, "");
				pstmt.setFloat(18, planMappingEffort);
				// Unit columns are always bound as empty strings here. The subject id moves up to
				// parameter 29, because this query has no auto-update or user defined note
				// parameters.
				pstmt.setString(19, "");
				pstmt.setFloat(20, planETLEffort);
				pstmt.setString(21, "");
				pstmt.setFloat(22, actualMappingEffort);
				pstmt.setString(23, "");
				pstmt.setFloat(24, actualETLEffort);
				pstmt.setString(25, "");
				pstmt.setString(26, planNotes);
				pstmt.setString(27, actualNotes);		
				pstmt.setString(28, xmlJobLabel);			
				pstmt.setInt(29, Integer.parseInt(subjId));			
				
				if (StringUtils.isNotBlank(subStatusId) && !"-1".equals(subStatusId) && !"0".equals(subStatusId)) {
					pstmt.setInt(30, Integer.parseInt(subStatusId));
				} else {
					pstmt.setNull(30, Types.NULL);
				}
				if (isMapIdValid) {
					pstmt.setInt(31, Integer.parseInt(statusId));
				}
				inserted = pstmt.executeUpdate();
				// Keys are read before inserted is checked. Without a key, maxVersionMapId stays
				// 0.
				if (!Objects.isNull(rs = pstmt.getGeneratedKeys()) && rs.next())
				{
					maxVersionMapId = rs.getInt(1);
				}

				if (inserted > 0) {
					WorkflowTrigger.start(maxVersionMapId, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder filterData = EventFilterBuilder.create();
					filterData.eventType = EventUtil.EventType.CREATE;
					filterData.node = new BasicNode(Node.NodeType.MM_MAPPING, maxVersionMapId);
					filterData.synchronous = true;
					filterData.name = createdBy;
					eventsManager.handleRequest(filterData);
				} else {
					return null;
				}
			}
			catch (SQLException sqlEx)
			{
				logger.error(ApplicationUtil.escapeJava("Exception occured in method :  insertMapMaxVersion with mappingVo" + mappingVo + "   "), sqlEx);
				throw new DaoException("Exception occured in method :  insertMapMaxVersion with mappingVo" + mappingVo + "   " + sqlEx.getMessage());
			}
			finally
			{
				ADSConnectionPool.release(rs, pstmt, conn);
			}
			// A missing key therefore returns "0", not null.
			return "" + maxVersionMapId;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

}
