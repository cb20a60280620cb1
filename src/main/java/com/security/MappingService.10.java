package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads mapping details and switches a mapping to passive status. It uses statements loaded by key
 * from SqlQueryLoader on pooled connections from ADSConnectionPool.
 */
public class MappingService {
	
	private static final Logger logger = LogManager.getLogger(MappingService.class);

	private UserDetails userDetails;
	private boolean initialized = false;

	/**
	 * Loads one mapping's header by project id and map id. When no row matches, it returns an
	 * empty MappingVo, never null. Its project id is then unset too, since setProjId runs only
	 * inside the row branch.
	 */
	public static MappingVo loadMappingDetails(int projectId, int mapId) {
		try {
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			// String copy of the project id. It is set on the value object only when a row is
			// found.
			String projId = "" + projectId;
			MappingVo getMapDetails = new MappingVo();
			try {
				con = ADSConnectionPool.getConnection();

				ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.sltmapdetlswhrpidmid");

				ps.setInt(1, projectId);
				ps.setInt(2, mapId);

				rs = ps.executeQuery();

				// only the first matching row is read
				if (rs.next()) {
					String mapName = rs.getString("MAP_NAME");
					String mapSpecVersion = rs.getString("MAP_SPEC_VERSION");
					String mapDescription = rs.getString("MAP_DESCRIPTION");
					String sourceExtractQuery = rs.getString("SOURCE_EXTRACT_QUERY");
					String sourceExtractDescription = rs.getString("SOURCE_EXTRACT_DESCRIPTION");
					String targetUpdateStrategy = rs.getString("TARGET_UPDATE_STRATEGY");
					String targetUpdateStrategyNotes = rs.getString("TRRGET_UPGATE_STRATEGY_NOTES");
					String testDisposition = rs.getString("TEST_DISPOSITION");
					String testingNotes = rs.getString("TESTING_NOTES");
					String status = rs.getString("STATUS");
					String versionLabel = rs.getString("VERSIONLABEL");
					String changedDescription = rs.getString("CHANGED_DESCRIPTION");
					// getFloat and getInt return 0 for SQL NULL, so a missing effort becomes "0.0"
					// and a missing state id becomes "0" in the value object rather than null. An
					// effort of 2.5 is stored as "2.5".
					float planMappingEffort = rs.getFloat("PLAN_MAPPING_EFFORT");
					String planMappingUnits = rs.getString("PLAN_MAPPING_EFFORT_UNITS");
					float planEtlEffort = rs.getFloat("PLAN_ETL_EFFORT");
					String planEtlUnits = rs.getString("PLAN_ETL_EFFORT_UNITS");
					float actualMappingEffort = rs.getFloat("ACTUAL_MAPPING_EFFORT");
					String actualMappingUnits = rs.getString("ACTUAL_MAPPING_EFFORT_UNITS");
					float actualEtlEffort = rs.getFloat("ACTUAL_ETL_EFFORT");
					String actualEtlUnits = rs.getString("ACTUAL_ETL_EFFORT_UNITS");
					String planNotes = rs.getString("PLAN_NOTES");
					String actualNotes = rs.getString("ACTUAL_NOTES");
					String jobXref = rs.getString("JOB_XREF");
					String createdBy = rs.getString("CREATED_BY");
					// Only the two timestamps pass through DateFormatUtil; every other string
					// column is copied unchanged.
					String createdDateTime = DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME"));
					String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
					String lastModifiedDateTime = DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
					String userDefinedNote1 = rs.getString("USER_DEFINED1");
					String userDefinedNote2 = rs.getString("USER_DEFINED2");
					String userDefinedNote3 = rs.getString("USER_DEFINED3");
					String userDefinedNote4 = rs.getString("USER_DEFINED4");
					String userDefinedNote5 = rs.getString("USER_DEFINED5");
					String userDefinedField1 = rs.getString("USER_DEFINED_FIELD1");
					String userDefinedField2 = rs.getString("USER_DEFINED_FIELD2");
					String userDefinedField3 = rs.getString("USER_DEFINED_FIELD3");
					String userDefinedField4 = rs.getString("USER_DEFINED_FIELD4");
					String userDefinedField5 = rs.getString("USER_DEFINED_FIELD5");
					String userDefinedField6 = rs.getString("USER_DEFINED_FIELD6");
					String userDefinedField7 = rs.getString("USER_DEFINED_FIELD7");
					String userDefinedField8 = rs.getString("USER_DEFINED_FIELD8");
					String userDefinedField9 = rs.getString("USER_DEFINED_FIELD9");
					String userDefinedField10 = rs.getString("USER_DEFINED_FIELD10");
					String userDefinedField11 = rs.getString("USER_DEFINED_FIELD11");
					String userDefinedField12 = rs.getString("USER_DEFINED_FIELD12");
					String userDefinedField13 = rs.getString("USER_DEFINED_FIELD13");
					String userDefinedField14 = rs.getString("USER_DEFINED_FIELD14");
					String userDefinedField15 = rs.getString("USER_DEFINED_FIELD15");
					String userDefinedField16 = rs.getString("USER_DEFINED_FIELD16");
					String userDefinedField17 = rs.getString("USER_DEFINED_FIELD17");
					String userDefinedField18 = rs.getString("USER_DEFINED_FIELD18");
					String userDefinedField19 = rs.getString("USER_DEFINED_FIELD19");
					String userDefinedField20 = rs.getString("USER_DEFINED_FIELD20");
					String userDefinedField21 = rs.getString("USER_DEFINED_FIELD21");
					String userDefinedField22 = rs.getString("USER_DEFINED_FIELD22");
					String userDefinedField23 = rs.getString("USER_DEFINED_FIELD23");
					String userDefinedField24 = rs.getString("USER_DEFINED_FIELD24");
					String userDefinedField25 = rs.getString("USER_DEFINED_FIELD25");
					String userDefinedField26 = rs.getString("USER_DEFINED_FIELD26");
					String userDefinedField27 = rs.getString("USER_DEFINED_FIELD27");
					String userDefinedField28 = rs.getString("USER_DEFINED_FIELD28");
					String userDefinedField29 = rs.getString("USER_DEFINED_FIELD29");
					String userDefinedField30 = rs.getString("USER_DEFINED_FIELD30");
					String userDefinedField31 = rs.getString("USER_DEFINED_FIELD31");
					String userDefinedField32 = rs.getString("USER_DEFINED_FIELD32");
					String userDefinedField33 = rs.getString("USER_DEFINED_FIELD33");
					String userDefinedField34 = rs.getString("USER_DEFINED_FIELD34");
					String userDefinedField35 = rs.getString("USER_DEFINED_FIELD35");
					String userDefinedField36 = rs.getString("USER_DEFINED_FIELD36");
					String userDefinedField37 = rs.getString("USER_DEFINED_FIELD37");
					String userDefinedField38 = rs.getString("USER_DEFINED_FIELD38");
					String userDefinedField39 = rs.getString("USER_DEFINED_FIELD39");
					String userDefinedField40 = rs.getString("USER_DEFINED_FIELD40");
					String updateSrcMetadata = rs.getString("UPDATE_SRC_METADATA");
					String updateTgtMetadata = rs.getString("UPDATE_TGT_METADATA");
					String subjectId = rs.getString("SUBJECT_ID");
					String specArtifactsReference = rs.getString("SPEC_ARTIFACTS_REFERENCE");
					String stateName = rs.getString("STATENAME");
					String subStateName = rs.getString("SUBSTATENAME");
					int stateId = rs.getInt("STATE_ID");
					int subStateId = rs.getInt("SUBSTATE_ID");
					getMapDetails.setMappingName(mapName);
					getMapDetails.setMappingVersion(mapSpecVersion);
					getMapDetails.setProjId(projId);
					getMapDetails.setMappingDesc(mapDescription);
					getMapDetails.setSourceExtractQuery(sourceExtractQuery);
					getMapDetails.setSourceQueryDesc(sourceExtractDescription);
					getMapDetails.setTargetUpdateStrategy(targetUpdateStrategy);
					getMapDetails.setTargetUpdateStrategyNotes(targetUpdateStrategyNotes);
					getMapDetails.setTestDisposition(testDisposition);
					getMapDetails.setTestingNotes(testingNotes);
					getMapDetails.setStatus(status);
					getMapDetails.setVersionLabel(versionLabel);
					getMapDetails.setChangedDesc(changedDescription);
					getMapDetails.setPlanMappingEffort(String.valueOf(planMappingEffort));
					getMapDetails.setPlanMappingUnits(planMappingUnits);
					getMapDetails.setPlanETLEffort(String.valueOf(planEtlEffort));
					getMapDetails.setPlanETLUnits(planEtlUnits);
					getMapDetails.setPlanNotes(planNotes);
					getMapDetails.setActualMappingEffort(String.valueOf(actualMappingEffort));
					getMapDetails.setActualMappingUnits(actualMappingUnits);
					getMapDetails.setActualETLEffort(String.valueOf(actualEtlEffort));
					getMapDetails.setActualETLUnits(actualEtlUnits);
					getMapDetails.setActualNotes(actualNotes);
					getMapDetails.setXmlJobRef(jobXref);
					getMapDetails.setHiddenstateName(stateName);
					getMapDetails.setHiddenSubStateName(subStateName);
					getMapDetails.setCreatedBy(createdBy);
					getMapDetails.setCreateDateTime(createdDateTime);
					getMapDetails.setLastUpdatedBy(lastModifiedBy);
					getMapDetails.setLastUpdateDateTime(lastModifiedDateTime);
					getMapDetails.setUserDefinedNotes1(userDefinedNote1);
					getMapDetails.setUserDefinedNotes2(userDefinedNote2);
					getMapDetails.setUserDefinedNotes3(userDefinedNote3);
					getMapDetails.setUserDefinedNotes4(userDefinedNote4);
					getMapDetails.setUserDefinedNotes5(userDefinedNote5);
					getMapDetails.setUserDefinedField1(userDefinedField1);
					getMapDetails.setUserDefinedField2(userDefinedField2);
					getMapDetails.setUserDefinedField3(userDefinedField3);
					getMapDetails.setUserDefinedField4(userDefinedField4);
					getMapDetails.setUserDefinedField5(userDefinedField5);
					getMapDetails.setUserDefinedField6(userDefinedField6);
					getMapDetails.setUserDefinedField7(userDefinedField7);
					getMapDetails.setUserDefinedField8(userDefinedField8);
					getMapDetails.setUserDefinedField9(userDefinedField9);
					getMapDetails.setUserDefinedField10(userDefinedField10);
					getMapDetails.setUserDefinedField11(userDefinedField11);
					getMapDetails.setUserDefinedField12(userDefinedField12);
					getMapDetails.setUserDefinedField13(userDefinedField13);
					getMapDetails.setUserDefinedField14(userDefinedField14);
					getMapDetails.setUserDefinedField15(userDefinedField15);
					getMapDetails.setUserDefinedField16(userDefinedField16);
					getMapDetails.setUserDefinedField17(userDefinedField17);
					getMapDetails.setUserDefinedField18(userDefinedField18);
					getMapDetails.setUserDefinedField19(userDefinedField19);
					getMapDetails.setUserDefinedField20(userDefinedField20);
					getMapDetails.setUserDefinedField21(userDefinedField21);
					getMapDetails.setUserDefinedField22(userDefinedField22);
					getMapDetails.setUserDefinedField23(userDefinedField23);
					getMapDetails.setUserDefinedField24(userDefinedField24);
					getMapDetails.setUserDefinedField25(userDefinedField25);
					getMapDetails.setUserDefinedField26(userDefinedField26);
					getMapDetails.setUserDefinedField27(userDefinedField27);
					getMapDetails.setUserDefinedField28(userDefinedField28);
					getMapDetails.setUserDefinedField29(userDefinedField29);
					getMapDetails.setUserDefinedField30(userDefinedField30);
					getMapDetails.setUserDefinedField31(userDefinedField31);
					getMapDetails.setUserDefinedField32(userDefinedField32);
					getMapDetails.setUserDefinedField33(userDefinedField33);
					getMapDetails.setUserDefinedField34(userDefinedField34);
					getMapDetails.setUserDefinedField35(userDefinedField35);
					getMapDetails.setUserDefinedField36(userDefinedField36);
					getMapDetails.setUserDefinedField37(userDefinedField37);
					getMapDetails.setUserDefinedField38(userDefinedField38);
					getMapDetails.setUserDefinedField39(userDefinedField39);
					getMapDetails.setUserDefinedField40(userDefinedField40);
					getMapDetails.setAutoUpdateSource(updateSrcMetadata);
					getMapDetails.setAutoUpdateTarget(updateTgtMetadata);
					getMapDetails.setSubjId(subjectId);
					getMapDetails.setStatusId("" + stateId);
					getMapDetails.setSubStatusId("" + subStateId);
					getMapDetails.setSpecificationArtifacts(specArtifactsReference);
					
				}
			} catch (SQLException e) {
				
				// The log text is escaped with escapeJava. The DaoException carries only the
				// SQLException's message text, not the exception itself as cause.
				logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapDetails with mapId: " + mapId + ", projId:" + projectId+"  "),e);
				throw new DaoException("Exception occured in Method : getMapDetails with mapId: " + mapId + ", projId:" + projectId+"  " + e.getMessage());
			} finally {
				// Runs on success and failure and releases result set, statement and connection
				// together. Any of them may still be null if an earlier step threw.
				ADSConnectionPool.release(rs, ps, con);
			}

			return getMapDetails;
		} catch (Throwable undeclared) {
			// Every Throwable, checked or not, including the DaoException above, leaves this
			// method through rethrow.
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Marks the mapping passive. Only when at least one row changed and the map is unpublished
	 * does it also fire an UPDATE event and record the map's specs. It returns true on every path
	 * that does not throw, including when no row matched, so the result does not tell callers
	 * whether anything was updated.
	 */
	public final boolean changeStatus(int projectId, int mapId, String changeDesc) {
		try {
			Connection con = null;
			PreparedStatement ps = null;
			int resultCount = 0;
			try {
				con = ADSConnectionPool.getConnection();
				// Only null or the exact empty string select the shorter statement. A
				// whitespace-only description takes the second branch and is stored as given.
				if (changeDesc == null || "".equalsIgnoreCase(changeDesc)) { 
					
					ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssetstatuspassive");
					ps.setInt(1, projectId);
					ps.setInt(2, mapId);
				} else {
					
					ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssetstatuspassivechangedesc");
					ps.setString(1, changeDesc);
					ps.setString(2, "Passive");
					// Parameter order must match the loaded statement: description, status,
					// project id, map id. The first statement takes only project id and map id.
					ps.setInt(3, projectId);
					ps.setInt(4, mapId);
				}
				resultCount = ps.executeUpdate();
				// Zero updated rows return early, so neither the event nor the spec recording runs
				// for an unknown project or map id.
				if(resultCount <= 0){
					return true;
				}
				// unpublished mappings raise an update event and record their specs
				if(!isMapPublished(projectId+"",mapId+"")){
					EventsManager manager = EventsManager.getInstance();
					EventFilterBuilder request = EventFilterBuilder.create();
					request.eventType = EventUtil.EventType.UPDATE;
					// The request is flagged synchronous, and the spec recording below runs only
					// after handleRequest returns.
					request.synchronous = true;
					request.node = new BasicNode(Node.NodeType.MM_MAPPING, ApplicationUtil.parseInt(Integer.valueOf(mapId), 0));
					// Reads the instance field userDetails, which must be set before this call. If
					// it is null, the call fails after the status update has already been
					// executed.
					request.name = userDetails.getUserId();
					manager.handleRequest(request);
					
					MappingSpecDao mappingSpecDAO= new MappingSpecDao();
					List specs = mappingSpecDAO.getMapSpecsForMap(mapId);
					// The specs are handed over with a null connection rather than con, which
					// stays open until this method releases it.
					insertIntoObjectOperations(specs,AMMObjectTypes.MM_MAPPING_ROW_ID,(Connection) null);
				}
			} catch (SQLException e) {
				
				logger.error(ApplicationUtil.escapeJava("Exception occured in Method : chageStatus with projectId : " + projectId + ", mapId : " + mapId+"  "),e);
				throw new DaoException("Exception occured in Method : chageStatus with projectId : " + projectId + ", mapId : " + mapId+"  " + e.getMessage());
			}
			finally {ADSConnectionPool.release(null, ps, con);}
			return true;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	}
