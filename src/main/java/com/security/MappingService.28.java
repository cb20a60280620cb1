package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.keyvalue.KeyValueDao;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingService {
	private static final Logger logger = LogManager.getLogger(MappingService.class);
	
	private boolean initialized = false;
	private CommonDao commonDao = new CommonDao();
	/**
	 * This is captured once when the service is created, so every audit update made through this
	 * instance stamps the same time, however long the instance lives.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();

	/**
	 * Copies the given mapping rows into targetMapId. It then copies each row's ROW and COL grid
	 * preferences to the new row ids and records old-to-new row id pairs as key values. It returns
	 * false on any failure, and fires an update event only on success.
	 */
	public final boolean insertMapTargetsWithExistingDetails(List mappingVos, String projId, String targetMapId, UserDetails userDetails) {
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		ResultSet resultSet1 = null;
		PreparedStatement selectQueryStmt = null;
		PreparedStatement insertQueryStmt = null;
		PreparedStatement selectQueryStmt1 = null;
		PreparedStatement insertQueryStmt1 = null;
		PreparedStatement stmtIds = null;
		int size = 0;
		boolean status = true;
		String sourceMapId = null;
		List<String> mapSequenceIds = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			// old map sequence id -> new map sequence id
			Map<Integer, Integer> mapIds = new LinkedHashMap();
			stmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.insertmaptargetswithExistingdetails");
			// Each element must be a MappingSpecificationVo. Any other type throws
			// ClassCastException and the call returns false.
			for (int i = 0; i < mappingVos.size(); ++i) {
				MappingSpecificationVo vo = (MappingSpecificationVo) mappingVos.get(i);
				String rowOrder = vo.getRowOrder();
				// An empty row order is stored as 0. Any other non-numeric value makes
				// Float.parseFloat throw, which fails the whole call.
				if (StringUtils.isEmpty(rowOrder)) {
					rowOrder = "0";
				}
				// This is overwritten on every row, so only the last VO's map id is used when
				// copying preferences below. All VOs are expected to come from the same source
				// map.
				sourceMapId = vo.getMapId();
				mapSequenceIds.add(vo.getMapSequenceId());
				stmt.setInt(1, Integer.parseInt(projId));
				stmt.setInt(2, Integer.parseInt(targetMapId));
				stmt.setString(3, valueOrEmpty(vo.getExtnBusRuleTrans()));
				if (StringUtils.isNotBlank(vo.getSrcSystemId())) {
					// The source system id uses a blank check but the target id below uses only a
					// null check. In both cases -1 is bound when no id is supplied.
					stmt.setInt(4, ApplicationUtil.parseInt(vo.getSrcSystemId(), -1));
				} else {
					stmt.setInt(4, -1);
				}
				stmt.setString(5, valueOrEmpty(vo.getSrcSystemName()));
				stmt.setString(6, valueOrEmpty(vo.getSrcEnvName()));
				stmt.setString(7, valueOrEmpty(vo.getSourceTable()));
				stmt.setString(8, valueOrEmpty(vo.getSourceColumn()));
				stmt.setString(9, valueOrEmpty(vo.getSrcColDataType()));
				stmt.setString(10, valueOrEmpty(vo.getSrcColLength()).trim());
				stmt.setString(11, valueOrEmpty(vo.getSrcColPrecision()));
				stmt.setString(12, valueOrEmpty(vo.getSrcColScale()));
				stmt.setString(13, valueOrEmpty(vo.getSrcColDBDefaultValue()));
				stmt.setString(14, valueOrEmpty(vo.getSrcColDef()));
				stmt.setString(15, valueOrEmpty(vo.getSrcColIdentityFlag()));
				stmt.setString(16, valueOrEmpty(vo.getSrcColNullableFlag()));
				stmt.setString(17, valueOrEmpty(vo.getSrcPercentNullValue()));
				stmt.setString(18, valueOrEmpty(vo.getSrcNaturalKeyFlag()));
				stmt.setString(19, valueOrEmpty(vo.getSrcMinValue()));
				stmt.setString(20, valueOrEmpty(vo.getSrcMaxValue()));
				if (vo.getTgtSystemID() != null) {
					stmt.setInt(21, ApplicationUtil.parseInt(vo.getTgtSystemID(), -1));
				} else {
					stmt.setInt(21, -1);
				}
				stmt.setString(22, valueOrEmpty(vo.getTgtSystemName()));
				stmt.setString(23, valueOrEmpty(vo.getTgtEnvName()));
				stmt.setString(24, valueOrEmpty(vo.getTargetTable()));
				stmt.setString(25, valueOrEmpty(vo.getTargetColumn()));
				stmt.setString(26, valueOrEmpty(vo.getTgtColDataType()));
				stmt.setString(27, valueOrEmpty(vo.getTgtColLength()).trim());
				stmt.setString(28, valueOrEmpty(vo.getTgtColPrecision()));
				stmt.setString(29, valueOrEmpty(vo.getTgtColScale()));
				stmt.setString(30, valueOrEmpty(vo.getTgtColETLDefaultValue()));
				stmt.setString(31, valueOrEmpty(vo.getTgtColDef()));
				stmt.setString(32, valueOrEmpty(vo.getTgtNaturalKeyFlag()));
				stmt.setString(33, valueOrEmpty(vo.getTgtPrimaryKeyFlag()));
				stmt.setString(34, valueOrEmpty(vo.getTrnsfLookupCondition()));
				stmt.setString(35, valueOrEmpty(vo.getBusinessRule()));
				// These three are bound without valueOrEmpty, so a null value is written as SQL
				// NULL instead of an empty string.
				stmt.setString(36, vo.getMapCompleteFlag());
				stmt.setString(37, valueOrEmpty(vo.getLastModifiedBY()));
				stmt.setString(38, vo.getLastModifiedDateTime());
				stmt.setString(39, valueOrEmpty(vo.getCreatedBy()));
				stmt.setString(40, vo.getCreatedDate());
				stmt.setString(41, valueOrEmpty(vo.getUserDefin1()));
				stmt.setString(42, valueOrEmpty(vo.getUserDefin2()));
				stmt.setString(43, valueOrEmpty(vo.getUserDefin3()));
				stmt.setString(44, valueOrEmpty(vo.getUserDefin4()));
				stmt.setString(45, valueOrEmpty(vo.getMapSpecRowComments()));
				stmt.setString(46, valueOrEmpty(vo.getTgtColNullableFlag()));
				stmt.setString(47, valueOrEmpty(vo.getUserDefin6()));
				stmt.setString(48, valueOrEmpty(vo.getUserDefin7()));
				stmt.setString(49, valueOrEmpty(vo.getUserDefin8()));
				stmt.setString(50, valueOrEmpty(vo.getUserDefin9()));
				stmt.setString(51, valueOrEmpty(vo.getUserDefin10()));
				stmt.setString(52, valueOrEmpty(vo.getUserDefin5()));
				stmt.setString(53, valueOrEmpty(vo.getSrcSdiFlag()));
				stmt.setString(54, valueOrEmpty(vo.getSrcSdiDesc()));
				stmt.setString(55, valueOrEmpty(vo.getTgtSdiFlag()));
				stmt.setString(56, valueOrEmpty(vo.getTgtSdiDesc()));
				stmt.setString(57, valueOrEmpty(vo.getLookUp()));
				stmt.setString(58, valueOrEmpty(vo.getTgtLogColName()));
				stmt.setString(59, valueOrEmpty(vo.getSrcLogColName()));
				stmt.setString(60, valueOrEmpty(vo.getTgtColComments()));
				stmt.setString(61, valueOrEmpty(vo.getSrcColComments()));
				stmt.setFloat(62, Float.parseFloat(rowOrder));
				stmt.setString(63, valueOrEmpty(vo.getCsmMapping()));
				stmt.setString(64, valueOrEmpty(vo.getSourceXPath()));
				stmt.setString(65, valueOrEmpty(vo.getTargetXPath()));
				stmt.setString(66, valueOrEmpty(vo.getLookUpColumn()));
				stmt.setString(67, valueOrEmpty(vo.getBaseSrcSysName()));
				stmt.setString(68, valueOrEmpty(vo.getBaseSrcEnvName()));
				stmt.setString(69, valueOrEmpty(vo.getBasetgtSysName()));
				stmt.setString(70, valueOrEmpty(vo.getBaseTgtEnvName()));
				stmt.setString(71, valueOrEmpty(vo.getSrcTableClass()));
				stmt.setString(72, valueOrEmpty(vo.getTgtTableClass()));
				stmt.setString(73, valueOrEmpty(vo.getSrcColumnClass()));
				stmt.setString(74, valueOrEmpty(vo.getTgtColumnClass()));
				stmt.setString(75, valueOrEmpty(vo.getSrcBusKeyFlag()));
				stmt.setString(76, valueOrEmpty(vo.getTgtBusKeyFlag()));
				stmt.setString(77, valueOrEmpty(vo.getTgtTableAlias()));
				stmt.setString(78, valueOrEmpty(vo.getSrcTableAlias()));
				stmt.setString(79, valueOrEmpty(vo.getTgtColumnAlias()));
				stmt.setString(80, valueOrEmpty(vo.getSrcColumnAlias()));
				stmt.setString(81, valueOrEmpty(vo.getSrcPrimaryKeyFlag()));
				stmt.setString(82, valueOrEmpty(vo.getUserDefin11()));
				stmt.setString(83, valueOrEmpty(vo.getUserDefin12()));
				stmt.setString(84, valueOrEmpty(vo.getUserDefin13()));
				stmt.setString(85, valueOrEmpty(vo.getUserDefin14()));
				stmt.setString(86, valueOrEmpty(vo.getUserDefin15()));
				stmt.setString(87, valueOrEmpty(vo.getUserDefin16()));
				stmt.setString(88, valueOrEmpty(vo.getUserDefin17()));
				stmt.setString(89, valueOrEmpty(vo.getUserDefin18()));
				stmt.setString(90, valueOrEmpty(vo.getUserDefin19()));
				stmt.setString(91, valueOrEmpty(vo.getUserDefin20()));
				stmt.setString(92, valueOrEmpty(vo.getUserDefin21()));
				stmt.setString(93, valueOrEmpty(vo.getUserDefin22()));
				stmt.setString(94, valueOrEmpty(vo.getUserDefin23()));
				stmt.setString(95, valueOrEmpty(vo.getUserDefin24()));
				stmt.setString(96, valueOrEmpty(vo.getUserDefin25()));
				stmt.setString(97, valueOrEmpty(vo.getUserDefin26()));
				stmt.setString(98, valueOrEmpty(vo.getUserDefin27()));
				stmt.setString(99, valueOrEmpty(vo.getUserDefin28()));
				stmt.setString(100, valueOrEmpty(vo.getUserDefin29()));
				stmt.setString(101, valueOrEmpty(vo.getUserDefin30()));
				stmt.setString(102, valueOrEmpty(vo.getUserDefin31()));
				stmt.setString(103, valueOrEmpty(vo.getUserDefin32()));
				stmt.setString(104, valueOrEmpty(vo.getUserDefin33()));
				stmt.setString(105, valueOrEmpty(vo.getUserDefin34()));
				stmt.setString(106, valueOrEmpty(vo.getUserDefin35()));
				stmt.setString(107, valueOrEmpty(vo.getUserDefin36()));
				stmt.setString(108, valueOrEmpty(vo.getUserDefin37()));
				stmt.setString(109, valueOrEmpty(vo.getUserDefin38()));
				stmt.setString(110, valueOrEmpty(vo.getUserDefin39()));
				stmt.setString(111, valueOrEmpty(vo.getUserDefin40()));
				stmt.setString(112, valueOrEmpty(vo.getUserDefin41()));
				stmt.setString(113, valueOrEmpty(vo.getUserDefin42()));
				stmt.setString(114, valueOrEmpty(vo.getUserDefin43()));
				stmt.setString(115, valueOrEmpty(vo.getUserDefin44()));
				stmt.setString(116, valueOrEmpty(vo.getUserDefin45()));
				stmt.setString(117, valueOrEmpty(vo.getUserDefin46()));
				stmt.setString(118, valueOrEmpty(vo.getUserDefin47()));
				stmt.setString(119, valueOrEmpty(vo.getUserDefin48()));
				stmt.setString(120, valueOrEmpty(vo.getUserDefin49()));
				stmt.setString(121, valueOrEmpty(vo.getUserDefin50()));
				stmt.setString(122, valueOrEmpty(vo.getSpecificationArtifacts()));
				stmt.setString(123, valueOrEmpty(vo.getRdmReferenceTable()));
				stmt.setString(124, valueOrEmpty(vo.getSrcTableType()));
				stmt.setString(125, valueOrEmpty(vo.getTgtTableType()));
				stmt.setString(126, valueOrEmpty(vo.getSrcEntityUid()));
				stmt.setString(127, valueOrEmpty(vo.getTgtEntityUid()));
				stmt.setString(128, valueOrEmpty(vo.getSrcEnvBusEntityType()));
				stmt.setString(129, valueOrEmpty(vo.getTgtEnvBusEntityType()));
				stmt.setString(130, valueOrEmpty(vo.getSrcTableBusEntityType()));
				stmt.setString(131, valueOrEmpty(vo.getTgtTableBusEntityType()));
				stmt.addBatch();
			}
			// All rows are bound first and sent in one batch. A parse or cast failure while
			// binding any VO therefore stops the method before anything from this list is
			// inserted.
			stmt.executeBatch();
			stmtIds = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getmapseqidsforinsertmaptargets");
			stmtIds.setInt(1, Integer.parseInt(targetMapId));
			resultSet1 = stmtIds.executeQuery();
			while (resultSet1.next()) {
				// The nth row returned here is paired with the nth input VO, so the query must
				// return exactly one row per inserted VO, in the same order as mappingVos. An
				// extra row makes get(size) throw IndexOutOfBoundsException, which the generic
				// catch turns into a false result.
				String mapSequenceId = mapSequenceIds.get(size);
				String mappingSpecSequenceId = String.valueOf(resultSet1.getInt(1));
				// Rows without an old sequence id still get their preferences copied, but they are
				// left out of the key-value id map.
				if (mapSequenceId != null && !"".equals(mapSequenceId)) {
					mapIds.put(Integer.valueOf(mapSequenceId), Integer.valueOf(mappingSpecSequenceId));
				}
				// These statements are prepared again for each returned row and released at the
				// end of the iteration, so only one pair is open at a time.
				selectQueryStmt = connection.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");
				insertQueryStmt = connection.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
				// There is no wildcard here, so this matches the single row-level preference key
				// for the old row.
				selectQueryStmt.setString(1, "MAPPING_GRID_FORMAT_" + sourceMapId + "_" + mapSequenceId + "_ROW");
				resultSet = selectQueryStmt.executeQuery();
				while (resultSet.next()) {
					insertQueryStmt.setString(1, "MAPPING_GRID_FORMAT_" + String.valueOf(targetMapId) + "_" + mappingSpecSequenceId + "_ROW");
					insertQueryStmt.setString(2, resultSet.getString("COLUMN_PREFERENCES"));
					insertQueryStmt.addBatch();
				}
				insertQueryStmt.executeBatch();
				ADSConnectionPool.release(resultSet, selectQueryStmt);
				ADSConnectionPool.release(insertQueryStmt);
				selectQueryStmt1 = connection.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");
				insertQueryStmt1 = connection.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
				// The trailing % picks up every per-column preference key for the old row.
				selectQueryStmt1.setString(1, "MAPPING_GRID_FORMAT_" + sourceMapId + "_" + mapSequenceId + "_COL%");
				resultSet = selectQueryStmt1.executeQuery();
				while (resultSet.next()) {
					String UserId = resultSet.getString("USER_ID");
					if (UserId != null) {
						// Every occurrence of the old ids is rewritten, not just the key segments.
						// For example, MAPPING_GRID_FORMAT_12_5_COL3 with source 12, target 40,
						// old row 5 and new row 77 becomes MAPPING_GRID_FORMAT_40_5_COL3 and then
						// MAPPING_GRID_FORMAT_40_77_COL3. replaceAll reads both search ids as
						// regular expressions.
						insertQueryStmt1.setString(1, UserId.replaceAll(sourceMapId, targetMapId).replaceAll(mapSequenceId, mappingSpecSequenceId));
						insertQueryStmt1.setString(2, resultSet.getString("COLUMN_PREFERENCES"));
						insertQueryStmt1.addBatch();
					}
				}
				insertQueryStmt1.executeBatch();
				ADSConnectionPool.release(resultSet, selectQueryStmt1);
				ADSConnectionPool.release(insertQueryStmt1);
				++size;
			}
			if (!mapIds.isEmpty()) {
				KeyValueDao keyValueDao = new KeyValueDao();
				// Only pairs that pass this check get key-value rows. If none pass, no insert is
				// made, and the method still reports success.
				mapIds = keyValueDao.getValidMapSeqIds(mapIds, connection);
				if (!mapIds.isEmpty()) {
					keyValueDao.insertMapSpecKeyValue(mapIds, AMMObjectTypes.MM_MAPPING_ROW_ID, userDetails);
				}
			}
		} catch (SQLException sqle) {
			status = false;
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : " + "insertMapTargetsWithExistingDetails" + " with projId :" + projId + " , mapId : " + targetMapId + "  "), sqle);
		} catch (Exception e) {
			status = false;
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : " + "insertMapTargetsWithExistingDetails" + " with projId :" + projId + " , mapId : " + targetMapId), e);
		} finally {
			// Every handle is released here because an exception can leave any of them open,
			// including the ones created inside the loop.
			ADSConnectionPool.release(selectQueryStmt);
			ADSConnectionPool.release(resultSet, insertQueryStmt, connection);
			ADSConnectionPool.release(selectQueryStmt1);
			ADSConnectionPool.release(insertQueryStmt1);
			ADSConnectionPool.release(resultSet, stmt, connection);
			ADSConnectionPool.release(resultSet1, stmtIds);
		}
		// The event is sent synchronously, carrying the acting user's id, and only after a
		// successful copy.
		if (status) {
			EventsManager manager = EventsManager.getInstance();
			EventFilterBuilder event = EventFilterBuilder.create();
			event.eventType = EventUtil.EventType.UPDATE;
			event.node = new BasicNode(Node.NodeType.MM_MAPPING, Integer.parseInt(targetMapId));
			event.synchronous = true;
			event.name = userDetails.getUserId();
			manager.handleRequest(event);
		}
		return status;
	}
	/**
	 * mappingSpecRowIds is bound as a single string parameter. The method returns false on any
	 * exception instead of throwing.
	 */
	public final boolean updateMappingDetailsAudit(String loginUser, String mappingSpecRowIds) {
		boolean result = false;
		Connection connection = null;
		PreparedStatement stmtUpdateAuditInfo = null;
		try {
			connection = ADSConnectionPool.getConnection();
			stmtUpdateAuditInfo = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.updatemapspectrowauditwithseqid");
			stmtUpdateAuditInfo.setString(1, loginUser);
			stmtUpdateAuditInfo.setTimestamp(2, dateTime);
			stmtUpdateAuditInfo.setString(3, mappingSpecRowIds);
			stmtUpdateAuditInfo.executeUpdate();
			result = true;
		} catch (Exception e) {
			logger.error("Exception occured in method: " + "updateMappingDetailsAudiFields" + "  with seqIdsStr :" + ApplicationUtil.replaceCLRFString(mappingSpecRowIds) + " loginuser :" + ApplicationUtil.replaceCLRFString(loginUser), e);
		} finally {
			ADSConnectionPool.release(null, stmtUpdateAuditInfo, connection);
		}
		return result;
	}
	/**
	 * Returns the map id from the first matching row. It returns an empty string when nothing
	 * matches or the query fails.
	 */
	public static String getMapIdBySeqId(String mapSeqId) {
		String mapId = "";
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getmapidbyseqid");
			pStmt.setString(1, mapSeqId);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				mapId = rs.getString("map_id");
				break;
			}
		} catch (Exception e) {
			logger.error("Exception occured in method: " + "getMapIdBySeqId" + "  with mapSeqId :" + ApplicationUtil.replaceCLRFString(mapSeqId), e);
		} finally {
			ADSConnectionPool.release(rs, pStmt, connection);
		}
		return mapId;
	}
	public static List<MappingVo> getLastModifiedMappingsByUser(String loginUser, String count) {
		// This stays null if the user lookup throws before the list is created. After that point,
		// a failure returns whatever rows were already collected.
		List<MappingVo> lastModifiedMappings = null;
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		try {
			UserDao userDao = new UserDao();
			UserDetails loginUserDetails = userDao.getUserDetailsByUserId(loginUser);
			// A null or empty count defaults to 10. It is bound as a string, so a non-numeric
			// value reaches the query unchanged.
			if (count == null || "".equals(count)) {
				count = "10";
			}
			lastModifiedMappings = new ArrayList();
			connection = ADSConnectionPool.getConnection();
			// Holders of com.ads.master see their recent mappings from all projects. Other users
			// get a query limited to assigned projects, which binds the user id twice.
			if (AppSecurity.isPermitted("com.ads.master", loginUserDetails)) {
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getlastmodifiedmappingsbyuser");
				ps.setString(1, loginUser);
				ps.setString(2, count);
			} else {
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getlastmodifiedmappingsbyuserbyassignproject");
				ps.setString(1, loginUser);
				ps.setString(2, loginUser);
				ps.setString(3, count);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				MappingVo mappingVo = new MappingVo();
				mappingVo.setMapId(rs.getString("map_id"));
				mappingVo.setMappingName(rs.getString("map_name"));
				mappingVo.setMappingVersion(rs.getString("map_spec_version"));
				mappingVo.setStatus(rs.getString("status"));
				mappingVo.setProjId(rs.getString("PROJ_ID"));
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setSubjId(rs.getString("SUBJECT_ID"));
				mappingVo.setSubHeirName(rs.getString("SUBJECT_NAME"));
				mappingVo.setLastUpdatedBy(rs.getString("last_modified_by"));
				mappingVo.setLastUpdateDateTime(CommonDao.a(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				lastModifiedMappings.add(mappingVo);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during the getLastModifiedMappingsByUser", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return lastModifiedMappings;
	}
	/**
	 * Returns an empty MappingVo when no row matches. A SQLException is logged and rethrown as
	 * DaoException.
	 */
	public static MappingVo retrieveMapDetails(String mapId) {
		try {
			Connection connection = null;
			ResultSet rs = null;
			PreparedStatement ps = null;
			MappingVo mappingObject = new MappingVo();
			CommonDao commonDao = new CommonDao();
			try {
				connection = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.retrievemapdetailsformappingsummaryreport");
				ps.setString(1, mapId);
				rs = ps.executeQuery();
				if (rs.next()) {
					mappingObject = new MappingVo();
					mappingObject.setMapId(rs.getString("map_id"));
					mappingObject.setMappingName(rs.getString("map_name"));
					mappingObject.setProjId(rs.getString("PROJ_ID"));
					mappingObject.setProjName(rs.getString("PROJ_NAME"));
					mappingObject.setSubHeirName(rs.getString("SUBJECT_NAME"));
					mappingObject.setMappingVersion(rs.getString("map_spec_version"));
					mappingObject.setMappingDesc(ApplicationUtil.toValidXML(rs.getString("map_description")));
					mappingObject.setVersionLabel(rs.getString("VERSIONLABEL"));
					// Only the extract query is HTML-escaped after XML cleaning. The other text
					// fields are only XML-cleaned.
					mappingObject.setSourceExtractQuery(ApplicationUtil.escapeHtmlChars(ApplicationUtil.toValidXML(rs.getString("SOURCE_EXTRACT_QUERY"))));
					mappingObject.setSourceQueryDesc(ApplicationUtil.toValidXML(rs.getString("SOURCE_EXTRACT_DESCRIPTION")));
					mappingObject.setTargetUpdateStrategyNotes(ApplicationUtil.toValidXML(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES")));
					mappingObject.setUserDefinedNotes1(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED1")));
					mappingObject.setUserDefinedNotes2(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED2")));
					mappingObject.setUserDefinedNotes3(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED3")));
					mappingObject.setUserDefinedNotes4(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED4")));
					mappingObject.setUserDefinedNotes5(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED5")));
					mappingObject.setCreatedBy(rs.getString("created_by"));
					mappingObject.setCreateDateTime(CommonDao.a(rs.getTimestamp("created_date_time")));
					mappingObject.setLastUpdatedBy(rs.getString("last_modified_by"));
					mappingObject.setLastUpdateDateTime(CommonDao.a(rs.getTimestamp("last_modified_date_time")));
				}
			} catch (SQLException e) {
				logger.error("Exception occured in method : " + "retrieveMapDetails" + " with  mapId : " + ApplicationUtil.replaceCLRFString(mapId), e);
				throw new DaoException("Exception occured in method : " + "retrieveMapDetails" + " with  mapId : " + mapId + e.getMessage());
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return mappingObject;
		} catch (Throwable thrown) {
			// DaoException is not declared, so it is passed on unchecked
			throw rethrow$(thrown);
		}
	}
}
