package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingService {

	private static final Logger logger = LogManager.getLogger(MappingService.class);

	/**
	 * This is captured once, when the instance is created. Every unpublish update and history row
	 * written by the same instance therefore carries that same timestamp, however much later it
	 * runs.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();

	private UserDetails userDetails;

	private boolean initialized = Boolean.FALSE;

	/**
	 * The target columns come first and the source columns after them. Code that reads this array
	 * by position depends on that order.
	 */
	private final static String[] mappingColumnNames =

	// Target attributes
	{ "tgt_system_name", "tgt_system_environment_name", "tgt_table_name",

	"tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition",

	// Source attributes
			"src_column_name", "src_table_name", "src_system_environment_name", "src_system_name", };

	private static String[] keyColumns;

	public final List<ProjectDetailsVo> getMapTree(final ApplicationSettingsVO appSettingsVo, final String strModel,
			
			final String publishDate) {
		String strMapId = "";
		String strProjId = "";
		String strLock = "";
		final List<ProjectDetailsVo> listMappingDtlsVo = new ArrayList<ProjectDetailsVo>();
		ProjectDetailsVo prjDtlsVo;
		String mappingVersion = "";
		List<MappingVo> listMappingVo = null;
		List<SubjectVo> listSubVo = null;
		List<MappingVo> listSubMapVo = null;
		MappingVo mapVo;
		SubjectVo subVo = null;
		Map<String, ProjectDetailsVo> prjDtlsMap = new HashMap<String, ProjectDetailsVo>();
		Map<String, SubjectVo> subVoMap = new HashMap<String, SubjectVo>();
		Map<String, MappingVo> mapMap = null;

		boolean isUserVersionLabelTemplate = true;
		isUserVersionLabelTemplate = (appSettingsVo.isUserBasedVersionLabel());
		boolean isNoVersionLabelTemplate = true;
		isNoVersionLabelTemplate = (appSettingsVo.isNoLabel());

		Connection objConnection = null;
		PreparedStatement objPstatementAllActiveMaps = null;
		PreparedStatement objPstatementTruncate = null;
		PreparedStatement objPstatement = null;
		ResultSet objRsTemplates = null;
		String strQuery = "";

		String strStatus = "";

		// Initialize projects, subject areas and mappings
		int countAdmin = 0;
		try {

			objConnection = ADSConnectionPool.getConnection();

			// 1 when the user holds the master permission, 0 otherwise. The queries receive it as
			// a flag beside the user id.
			if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				countAdmin = 1;
			}
			if ("PUBLISHTREE".equalsIgnoreCase(strModel)) {
				strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.selectpublishedmaps");
			} else if ("PUBLISHALLTREE".equalsIgnoreCase(strModel)) // Used only for
																	// Oracle query
																	// starts
			{
				// On Oracle the temp table is emptied and then refilled with the ids of maps that
				// are not eligible, before the all-active query runs. That query reads this table,
				// so the truncate must come first or stale ids would remain.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					objPstatementTruncate = SqlQueryLoader.prepareStatement(objConnection,
							"com.brivonix.mappingmanager.dao.mappingdao.truncatetemptable");
					objPstatementTruncate.execute();
					objPstatementAllActiveMaps = SqlQueryLoader.prepareStatement(objConnection,
							"com.brivonix.mappingmanager.dao.mappingdao.insertnoteligiblemapidsintotemptablefororacle");
					objPstatementAllActiveMaps.execute();
				}
				strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.selectallactivemaps");
			} // Used only for Oracle query ends
			else if ("EDITPUBLISHTREE".equalsIgnoreCase(strModel)) {
				strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.selecteditpublishedmaps");
			} else if ("RELEASETREE".equalsIgnoreCase(strModel)) {
				strQuery = SqlQueryLoader
						.getQuery("com.cs.cmm.projects.dao.migrationbojectdao.selectprjtsubjmappingdtlsforreleasetree");
			}
			else if ("GAPANALYSISTREE".equalsIgnoreCase(strModel)) {
				strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.selectactivemapsforgapanalysis");
			}else if("DELETEMAPTREE".equalsIgnoreCase(strModel)){
				strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.selfordeleteallmaps");
			}
			// Export tree
			else if ("EXPORTTREE".equalsIgnoreCase(strModel)) {
				strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.selectprjtsubjmappingdtlsfortree");
			}
			objPstatement = objConnection.prepareStatement(strQuery);
			int psCount = 0;
			// Parameters are bound by position, so this order must match the placeholders of the
			// chosen query. EDITPUBLISHTREE binds the publish date first and again last. The four
			// models below bind the admin flag and user id twice.
			if ("EDITPUBLISHTREE".equalsIgnoreCase(strModel)) {
				objPstatement.setTimestamp(++psCount, DateFormatUtil.getTimeStamp(publishDate));
			}
			objPstatement.setInt(++psCount, countAdmin);
			objPstatement.setString(++psCount, userDetails.getUserId());
			// These queries bind the admin flag and the user id a second time
			if ("RELEASETREE".equalsIgnoreCase(strModel) || "EXPORTTREE".equalsIgnoreCase(strModel)
					|| "GAPANALYSISTREE".equalsIgnoreCase(strModel) || "DELETEMAPTREE".equalsIgnoreCase(strModel)) {
				objPstatement.setInt(++psCount, countAdmin);
				objPstatement.setString(++psCount, userDetails.getUserId());
			}
			if ("EDITPUBLISHTREE".equalsIgnoreCase(strModel)) {
				objPstatement.setTimestamp(++psCount, DateFormatUtil.getTimeStamp(publishDate));
			}
			objPstatement.setFetchSize(1000);
			objRsTemplates = objPstatement.executeQuery();

			while (objRsTemplates.next()) {
				strProjId = (objRsTemplates.getString("PROJ_ID") == null ? "" : objRsTemplates.getString("PROJ_ID"));
				// A double or single quote gets a backslash in front of it. For example, a'b"c
				// becomes a\'b\"c. Names are escaped only here; ids are used as read.
				String strProjName = (objRsTemplates.getString("PROJ_NAME") == null ? ""
						: objRsTemplates.getString("PROJ_NAME").replaceAll("[\"]", "\\\\\"").replaceAll("[']", "\\\\'"));
				String strSubId = (objRsTemplates.getString("SUBJECT_ID") == null ? ""
						: objRsTemplates.getString("SUBJECT_ID"));
				String strSubName = (objRsTemplates.getString("SUBJECT_NAME") == null ? ""
						: objRsTemplates.getString("SUBJECT_NAME").replaceAll("[\"]", "\\\\\"").replaceAll("[']",
								"\\\\'"));
				String strParSubId = (objRsTemplates.getString("PARENT_SUBJECT_ID") == null ? ""
						: objRsTemplates.getString("PARENT_SUBJECT_ID"));

				strMapId = (objRsTemplates.getString("MAP_ID") == null ? "" : objRsTemplates.getString("MAP_ID"));

				String strMapName = (objRsTemplates.getString("MAP_NAME") == null ? ""
						: objRsTemplates.getString("MAP_NAME").replaceAll("[\"]", "\\\\\"").replaceAll("[']", "\\\\'"));
				String strMapSpecVersion = (objRsTemplates.getString("MAP_SPEC_VERSION") == null ? ""
						: objRsTemplates.getString("MAP_SPEC_VERSION"));
				strStatus = (objRsTemplates.getString("STATUS") == null ? "" : objRsTemplates.getString("STATUS"));
				String versionLabel = objRsTemplates.getString("VERSIONLABEL") == null ? ""
						: objRsTemplates.getString("VERSIONLABEL");
				// A label of only blanks is treated as no label, so such maps fall through to the
				// other naming forms below.
				if (StringUtils.isBlank(versionLabel)) {
					versionLabel = "";
				} else {
					versionLabel = objRsTemplates.getString("VERSIONLABEL");
				}
				if (!prjDtlsMap.containsKey(strProjId)) {
					prjDtlsVo = new ProjectDetailsVo();
					prjDtlsVo.setProjId(strProjId);
					prjDtlsVo.setProjName(strProjName);
					listMappingVo = new ArrayList<MappingVo>();
					prjDtlsVo.setListMappingVo(listMappingVo);
					listSubVo = new ArrayList<SubjectVo>();
					prjDtlsVo.setSubVoList(listSubVo);
					listMappingDtlsVo.add(prjDtlsVo);
					prjDtlsMap.put(strProjId, prjDtlsVo);

					// The map index is replaced each time a new project is first seen, so later
					// versions of a map are grouped under its first row only while that project's
					// rows arrive one after another. A fresh index also means the first row always
					// leaves it non-null before it is read below.
					mapMap = null;
					if (mapMap == null) {
						mapMap = new HashMap<String, MappingVo>();
					}
				} else {
					prjDtlsVo = prjDtlsMap.get(strProjId);
					listMappingVo = prjDtlsVo.getListMappingVo();
					listSubVo = prjDtlsVo.getSubVoList();
				}

				if (!("".equals(strSubId))) {
					subVo = new SubjectVo();
					// must have the unique sub id.
					subVo.setSubId(strSubId);
					subVo.setSubName(strSubName);
					subVo.setParentId(strParSubId);

					// Subjects are indexed by id across all projects. A subject id seen again
					// reuses the first SubjectVo and its map list, even when the row belongs to
					// another project.
					if (!subVoMap.containsKey(strSubId)) {
						listSubMapVo = new ArrayList<MappingVo>();
						subVo.setListSubMapVo(listSubMapVo);
						listSubVo.add(subVo);
						subVoMap.put(strSubId, subVo);
					} else {
						subVo = subVoMap.get(strSubId);
						listSubMapVo = subVo.getListSubMapVo();
					}

				}

				// Rows without a map id still create their project and subject, so empty projects
				// and subjects appear in the tree.
				if (!("".equals(strMapId))) {
					mapVo = new MappingVo();
					// Versions without a fraction part get ".00"
					if ("".equals(strMapSpecVersion) || !(strMapSpecVersion.contains("."))) {
						mappingVersion = strMapSpecVersion + ".00";
					} else {
						mappingVersion = strMapSpecVersion;
					}
					// A user label template with a label gives "Orders (R1)". Otherwise the
					// no-label template gives "Orders". Any other case gives "Orders (v3.00)".
					if (isUserVersionLabelTemplate && !"".equals(versionLabel)) {
						mapVo.setMapNameWithVersion(strMapName + " (" + versionLabel + ")");
					} else if (isNoVersionLabelTemplate) {
						mapVo.setMapNameWithVersion(strMapName);
					} else {
						mapVo.setMapNameWithVersion(strMapName + " (v" + mappingVersion + ")");
					}

					mapVo.setMapId(strMapId);

					mapVo.setMappingName(strMapName);

					mapVo.setMappingVersion(mappingVersion);
					mapVo.setStatus(strStatus);
					mapVo.setVersionLabel(versionLabel);
					mapVo.setLocked("Y".equals(strLock));
					// The first map of a name in a project / subject is listed; later ones go under it
					if (!mapMap.containsKey(strMapName + ":" + strProjId + ":" + strSubId)) {
						mapVo.setMapList(new ArrayList<MappingVo>());
						// Maps that have a subject go into the subject's list. All other maps go
						// straight into the project's list.
						if (!("".equals(strSubId))) {
							listSubMapVo.add(mapVo);
						} else {
							listMappingVo.add(mapVo);
						}
						mapMap.put(strMapName + ":" + strProjId + ":" + strSubId, mapVo);
					} else {
						MappingVo firstMapVo = mapMap.get(strMapName + ":" + strProjId + ":" + strSubId);
						List<MappingVo> listZContents = firstMapVo.getMapList();
						listZContents.add(mapVo);
					}
				}

			}

		} catch (final SQLException sqlex) {
			// CR and LF are stripped from the ids written to the log. The thrown message keeps the
			// raw values.
			logger.error("Exception occured in Method : getMapTreeForExport with  mapId :" + ApplicationUtil.replaceCLRFString(strMapId) + ", projId"
					+ ApplicationUtil.replaceCLRFString(strProjId) + "  ", sqlex);
			final DaoException ex = new DaoException("Exception occured in Method : getMapTreeForExport with  mapId :"
					+ strMapId + ", projId" + strProjId + "  " + sqlex.getMessage());
			throw ex;

		} catch (final Exception ex) {
			logger.error("Exception occured in Method : getMapTreeForExport with  mapId :" + ApplicationUtil.replaceCLRFString(strMapId) + ", projId"
					+ ApplicationUtil.replaceCLRFString(strProjId) + "  ", ex);
			throw new DaoException("Exception occured in Method : getMapTreeForExport with  mapId :" + strMapId
					+ ", projId" + strProjId + "  " + ex.getMessage());

		} finally {
			ADSConnectionPool.release(objPstatementAllActiveMaps);
			ADSConnectionPool.release(objPstatementTruncate);
			ADSConnectionPool.release(objRsTemplates, objPstatement, objConnection);

		}
		return listMappingDtlsVo;
	}

	public static boolean isMapPublished(String strProjId, String strMapId) {

		Connection objConn = null;
		PreparedStatement objPstat = null;
		ResultSet objRset = null;
		boolean isMapPublished = false;
		String strResult = null;
		try {
			objConn = ADSConnectionPool.getConnection();
			objPstat = SqlQueryLoader.prepareStatement(objConn,
					"com.brivonix.mappingmanager.dao.mappingdao.ismappublished");
			// A non-numeric id throws NumberFormatException. This is not caught here and is not
			// wrapped in DaoException.
			objPstat.setInt(1, Integer.parseInt(strProjId));
			objPstat.setInt(2, Integer.parseInt(strMapId));

			objRset = objPstat.executeQuery();
			// If several rows come back, the last one decides. No row, or any value other than Y
			// in any case, gives false.
			while (objRset.next()) {
				strResult = objRset.getString("ISPUBLISHED");
			}
			if ("Y".equalsIgnoreCase(strResult)) {
				isMapPublished = true;
			}
		} catch (SQLException e) {

			logger.error("Exception occured in Method : isMapPublished with " + "projectId : " + ApplicationUtil.replaceCLRFString(strProjId)
					+ ", mapId : " + ApplicationUtil.replaceCLRFString(strMapId) + "  ", e);
			throw new DaoException("Exception occured in Method : isMapPublished with " + "projectId : " + strProjId
					+ ", mapId : " + strMapId + "  " + e.getMessage());

		} finally {
			ADSConnectionPool.release(objRset, objPstat, objConn);
		}
		return isMapPublished;
	}

	public static boolean isArchivedMapsPublished(String strProjId, String strMapName, String strVersionId) {

		Connection objConnection = null;
		PreparedStatement objPstatement = null;
		ResultSet objRSet = null;

		PreparedStatement objPstatment = null;
		ResultSet objRsets = null;
		int isPublished = 0;
		int isPromoted = 0;
		boolean isArchivedMapPublished = false;
		try {

			objConnection = ADSConnectionPool.getConnection();
			objPstatement = SqlQueryLoader.prepareStatement(objConnection,
					"com.brivonix.mappingmanager.dao.mappingdao.isarchivedmapspublished");
			objPstatement.setInt(1, Integer.parseInt(strProjId));
			objPstatement.setInt(2, Integer.parseInt(strVersionId));
			objPstatement.setString(3, strMapName);
			objRSet = objPstatement.executeQuery();
			while (objRSet.next()) {
				isPublished = objRSet.getInt(1);
			}

			objPstatment = SqlQueryLoader.prepareStatement(objConnection,
					"com.brivonix.mappingmanager.dao.mappingdao.isarchivedmapspromote");
			objPstatment.setInt(1, Integer.parseInt(strProjId));
			objPstatment.setInt(2, Integer.parseInt(strVersionId));
			objPstatment.setString(3, strMapName);
			objRsets = objPstatment.executeQuery();
			while (objRsets.next()) {
				isPromoted = objRsets.getInt(1);
			}

			// The map counts as published when either the publish count or the promote count is
			// above zero. Each count comes from the last row of its query, and both queries run on
			// one connection.
			if (isPublished > 0 || isPromoted > 0) {
				isArchivedMapPublished = true;
			}

		} catch (SQLException sqlex) {
			logger.error("Exception occured in Method : isArchivedMapsPublished with " + "projectId : " + ApplicationUtil.replaceCLRFString(strProjId)
					+ ", mapName : " + ApplicationUtil.replaceCLRFString(strMapName) + "  ", sqlex);

			final DaoException ex = new DaoException("Exception occured in Method : isArchivedMapsPublished with "
					+ "projectId : " + strProjId + ", mapName : " + strMapName + "  " + sqlex.getMessage());
			throw ex;

		} finally {
			ADSConnectionPool.release(objRsets, objPstatment);
			ADSConnectionPool.release(objRSet, objPstatement, objConnection);
		}
		return isArchivedMapPublished;
	}

	public final boolean unPublishMap(String strProjId, String strMapId, String strUserId) {

		Connection objConn = null;
		PreparedStatement objPstat = null;
		int count = 0;
		try {
			// The map name is read before the published flag is changed, and it is written into
			// the history row below.
			String mapName = getMapNameForProject(strMapId, strProjId);
			objConn = ADSConnectionPool.getConnection();
			objPstat = SqlQueryLoader.prepareStatement(objConn,
					"com.brivonix.mappingmanager.dao.mappingdao.unpublishmap");
			objPstat.setString(1, "N");
			objPstat.setString(2, strUserId);
			objPstat.setTimestamp(3, this.dateTime);
			objPstat.setInt(4, Integer.parseInt(strProjId));
			objPstat.setInt(5, Integer.parseInt(strMapId));
			count = objPstat.executeUpdate();
			// The follow-up steps run only when the update touched at least one row. Otherwise the
			// method returns false and writes no history.
			if (count > 0) {

				String mapStatus = getMapStatus(strMapId, strProjId);
				// For a map whose status is PASSIVE, its spec rows are also recorded as object
				// operations.
				if (!ApplicationUtil.isNullOrEmpty(mapStatus) && "PASSIVE".equalsIgnoreCase(mapStatus)) {
					MappingSpecDao mappingSpecDao = new MappingSpecDao();
					List listOfSpecVo = mappingSpecDao.getMapSpecsForMap(Integer.parseInt(strMapId));
					insertIntoObjectOperations(listOfSpecVo, AMMObjectTypes.MM_MAPPING_ROW_ID, (Connection) null);
				}
				NodeStatusLoader oNodeStatusLoader = new NodeStatusLoader();
				List<Integer> listMapIds = new ArrayList<>();
				listMapIds.add(Integer.valueOf(strMapId));
				// Raise a synchronous update event for the map
				final EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder mapUpdateEvent = EventFilterBuilder.create();
				mapUpdateEvent.eventType = EventUtil.EventType.UPDATE;
				mapUpdateEvent.node = new BasicNode(Node.NodeType.MM_MAPPING, Integer.parseInt(strMapId));
				// Because the event is synchronous, its handlers finish before the node status and
				// history are updated.
				mapUpdateEvent.synchronous = true;
				mapUpdateEvent.name = strUserId;
				eventsManager.handleRequest(mapUpdateEvent);
				oNodeStatusLoader.updateNodeStatus(listMapIds, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, null, false);
				AuditTrail.record(0, (UserDetails) null);

				// The first statement is released before the variable is reused. The finally block
				// only sees the history insert statement.
				ADSConnectionPool.release(objPstat);
				objPstat = SqlQueryLoader.prepareStatement(objConn,
						"com.brivonix.mappingmanager.dao.mappingdao.insertunpublishhistory");
				objPstat.setInt(1, Integer.parseInt(strMapId));
				objPstat.setString(2, "UNPUBLISHED");
				objPstat.setString(3, strUserId);
				objPstat.setTimestamp(4, this.dateTime);
				objPstat.setString(5, mapName);
				objPstat.setInt(6, Integer.parseInt(strProjId));
				count = objPstat.executeUpdate();
				// True only when both the flag update and the history insert changed rows.
				if (count > 0) {
					return true;
				}

			}
			return false;
			

		} catch (SQLException sqlex) {
			logger.error("Exception occured in Method : unPublishMap with " + "projectId : " + ApplicationUtil.replaceCLRFString(strProjId)
					+ ", mapId : " + ApplicationUtil.replaceCLRFString(strMapId), sqlex);
			final DaoException ex = new DaoException("Exception occured in Method : unPublishMap with " + "projectId : "
					+ strProjId + ", mapId : " + strMapId + "  " + sqlex.getMessage());
			throw ex;
		} finally {
			ADSConnectionPool.release(null, objPstat, objConn);
		}
	}

	public final List<String> getTgtEnvNames(String strMapId) {

		Connection objConnection = null;
		PreparedStatement objPreparedStatement = null;
		ResultSet objResultSet = null;
		List<String> envNames = new ArrayList<String>();
		try {
			objConnection = ADSConnectionPool.getConnection();
			objPreparedStatement = SqlQueryLoader.prepareStatement(objConnection,
					"com.brivonix.mappingmanager.dao.mappingdao.envnameswithoutprodenv");

			objPreparedStatement.setFetchSize(1000);
			// One placeholder is bound when initialized and two otherwise, so the query text must
			// expect the matching count.
			if (this.initialized) {
				objPreparedStatement.setInt(1, Integer.parseInt(strMapId));
			} else {
				objPreparedStatement.setInt(1, Integer.parseInt(strMapId));
				objPreparedStatement.setInt(2, Integer.parseInt(strMapId));
			}
			objResultSet = objPreparedStatement.executeQuery();
			while (objResultSet.next()) {
				// Entries look like "CRM.DEV". A null column is joined as the text "null".
				envNames.add(objResultSet.getString("SYS_NAME") + "." + objResultSet.getString("SYS_ENV_NAME"));
			}
		} catch (SQLException sqlEx) {

			logger.error("Exception occured in Method : getTgtEnvNamesWithOutProdEnv with  mapId : " + ApplicationUtil.replaceCLRFString(strMapId), sqlEx);
			throw new DaoException("Exception occured in Method : getTgtEnvNamesWithOutProdEnv mapId : " + strMapId
					+ "  " + sqlEx.getMessage());
		} finally {
			ADSConnectionPool.release(objResultSet, objPreparedStatement, objConnection);
			
		}
		return envNames;
	}

	private static List<String> getSrcEnvNames(String strMapId) {

		Connection connection = null;
		PreparedStatement psGetSrcEnv = null;
		ResultSet rsGetSrcEnv = null;
		List<String> envNames = new ArrayList<String>();
		try {
			connection = ADSConnectionPool.getConnection();
			psGetSrcEnv = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.selectappendedenvs");
			psGetSrcEnv.setFetchSize(100);
			// The same map id fills both placeholders of the query.
			psGetSrcEnv.setInt(1, Integer.parseInt(strMapId));
			psGetSrcEnv.setInt(2, Integer.parseInt(strMapId));
			rsGetSrcEnv = psGetSrcEnv.executeQuery();
			while (rsGetSrcEnv.next()) {
				// System and environment names are separated by a backtick
				envNames.add(rsGetSrcEnv.getString("SYS_NAME") + "`" + rsGetSrcEnv.getString("SYS_ENV_NAME"));
			}
		} catch (SQLException sqlEx) {
			
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getSrcEnvNamesWithOutProdEnv with  mapId : " + strMapId), sqlEx);
			throw new DaoException("Exception occured in Method : getSrcEnvNamesWithOutProdEnv mapId : " + strMapId
					+ "  " + sqlEx.getMessage());
		} finally {
			ADSConnectionPool.release(rsGetSrcEnv, psGetSrcEnv, connection);
		}
		return envNames;
	}

}
