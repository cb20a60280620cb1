package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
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
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class contains common functionality for MappingService.
 *
 */
 
public class MappingService {

	private final static Logger logger = LogManager.getLogger(MappingService.class);

	private CommonDao commonDao = new CommonDao();
		
	/**
	 * Captured once when the instance is created, so every row this instance inserts gets the same
	 * created and modified timestamp, however long after construction the insert runs.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();

	private boolean processed = false;

	private static final String[] MAPPING_COLUMN_NAMES = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name",
			"src_table_name", "src_system_environment_name", "src_system_name"};

		
	/**
	 * Insert mapping target specification
	 * 
	 * @param targets
	 * @param projId
	 * @param mapId
	 * @param userDetails
	 * @return false if inserting failed
	 */
	public final boolean insertMapTargets(final List targets,
			final String projId, final String mapId, final UserDetails userDetails) {
		// Becomes false only when an exception reaches the outer catch blocks. A failed row insert
		// is handled inside the loop and leaves it true.
		boolean flag = true;

		Connection conn = null;

		ResultSet rs1 = null;
		
		PreparedStatement ps1 = null;
		PreparedStatement ps2 = null;
		
		PreparedStatement ps3 = null;
		PreparedStatement ps4 = null;
		PreparedStatement ps5 = null;

		String rowOrder = null;
		String mapSpecId = null;
		
		MappingSpecificationVo mappingSpecificationVo = null;
		Map<Integer,Integer> mapPair = null;
		
		String srcSeqId = null;
		
		String newMapId = null;
		
		// The map id passed by the caller. Copied preference keys are renamed to this id, while
		// the lookup keys use the map id carried by each row.
		String oldMapId = mapId;
		
		
		try {

			conn = ADSConnectionPool.getConnection();
			
			mapPair = new LinkedHashMap<Integer,Integer>();
			
			// Every element must be a MappingSpecificationVo. Any other type throws, ends the loop
			// and makes the method return false. An empty list inserts nothing, sends no event and
			// returns true.
			for (int counter = 0; counter < targets.size(); counter++) {

				mappingSpecificationVo = (MappingSpecificationVo) targets.get(counter);

				rowOrder = mappingSpecificationVo.getRowOrder();

				// An empty row order is stored as 0. A value that Float.parseFloat cannot read
				// throws at parameter 62 and aborts the remaining rows. Rows inserted before that
				// point are not undone here.
				if (StringUtils.isEmpty(rowOrder)) {
					rowOrder = "0";
				}

				mapSpecId = mappingSpecificationVo.getMapId();

				srcSeqId = mappingSpecificationVo.getMapSequenceId();

				// The generated key column is requested so the new row's map_seq_id can be read
				// back after the insert.
				ps1 = SqlQueryLoader.prepareStatementWithKeys(conn, "com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification", new String[]{"map_seq_id"});
				
				// projId and mapId are parsed again for every row. A non-numeric value fails on
				// the first row, before anything is inserted.
				ps1.setInt(1, Integer.parseInt(projId));
				ps1.setInt(2, Integer.parseInt(mapId));
				ps1.setString(3, valueOrEmpty(mappingSpecificationVo.getExtnBusRuleTrans()));
				// A blank source system id is stored as -1. A non-blank one is parsed with -1 as
				// the fallback.
				if (StringUtils.isNotBlank(mappingSpecificationVo.getSrcSystemId())) {
					ps1.setInt(4, ApplicationUtil.parseInt(mappingSpecificationVo.getSrcSystemId(), -1));
				} else {
					ps1.setInt(4, -1);
				}
				ps1.setString(5, valueOrEmpty(mappingSpecificationVo.getSrcSystemName()));
				ps1.setString(6, valueOrEmpty(mappingSpecificationVo.getSrcEnvName()));

				ps1.setString(7, valueOrEmpty(mappingSpecificationVo.getSourceTable()));
				ps1.setString(8, valueOrEmpty(mappingSpecificationVo.getSourceColumn()));

				ps1.setString(9, valueOrEmpty(mappingSpecificationVo.getSrcColDataType()));
				// The source and target column lengths are the only values trimmed before storing.
				ps1.setString(10, valueOrEmpty(mappingSpecificationVo.getSrcColLength()).trim());
				ps1.setString(11, valueOrEmpty(mappingSpecificationVo.getSrcColPrecision()));
				ps1.setString(12, valueOrEmpty(mappingSpecificationVo.getSrcColScale()));

				ps1.setString(13, valueOrEmpty(mappingSpecificationVo.getSrcColDBDefaultValue()));
				ps1.setString(14, valueOrEmpty(mappingSpecificationVo.getSrcColDef()));

				ps1.setString(15, valueOrEmpty(mappingSpecificationVo.getSrcColIdentityFlag()));
				ps1.setString(16, valueOrEmpty(mappingSpecificationVo.getSrcColNullableFlag()));
				ps1.setString(17, valueOrEmpty(mappingSpecificationVo.getSrcPercentNullValue()));

				ps1.setString(18, valueOrEmpty(mappingSpecificationVo.getSrcNaturalKeyFlag()));

				ps1.setString(19, valueOrEmpty(mappingSpecificationVo.getSrcMinValue()));
				ps1.setString(20, valueOrEmpty(mappingSpecificationVo.getSrcMaxValue()));

				
				// Only null is mapped to -1 here. A blank target system id still goes through
				// parseInt with its -1 fallback.
				if(mappingSpecificationVo.getTgtSystemID() != null ) {
				ps1.setInt(21, ApplicationUtil.parseInt(mappingSpecificationVo.getTgtSystemID(), -1));
				} else {
					ps1.setInt(21, -1);
				}
				ps1.setString(22, valueOrEmpty(mappingSpecificationVo.getTgtSystemName()));
				ps1.setString(23, valueOrEmpty(mappingSpecificationVo.getTgtEnvName()));
				ps1.setString(24, valueOrEmpty(mappingSpecificationVo.getTargetTable()));
				ps1.setString(25, valueOrEmpty(mappingSpecificationVo.getTargetColumn()));

				ps1.setString(26, valueOrEmpty(mappingSpecificationVo.getTgtColDataType()));
				ps1.setString(27, valueOrEmpty(mappingSpecificationVo.getTgtColLength()).trim());
				ps1.setString(28, valueOrEmpty(mappingSpecificationVo.getTgtColPrecision()));
				ps1.setString(29, valueOrEmpty(mappingSpecificationVo.getTgtColScale()));

				ps1.setString(30, valueOrEmpty(mappingSpecificationVo.getTgtColETLDefaultValue()));
				ps1.setString(31, valueOrEmpty(mappingSpecificationVo.getTgtColDef()));

				ps1.setString(32, valueOrEmpty(mappingSpecificationVo.getTgtNaturalKeyFlag()));
				ps1.setString(33, valueOrEmpty(mappingSpecificationVo.getTgtPrimaryKeyFlag()));

				ps1.setString(34, valueOrEmpty(mappingSpecificationVo.getTrnsfLookupCondition()));
				ps1.setString(35, valueOrEmpty(mappingSpecificationVo.getBusinessRule()));

				// Unlike the other text columns, the complete flag is not passed through
				// valueOrEmpty, so a null value reaches the statement as null.
				ps1.setString(36, mappingSpecificationVo.getMapCompleteFlag());

				ps1.setString(37, valueOrEmpty(mappingSpecificationVo.getLastModifiedBY()));

				ps1.setTimestamp(38, dateTime);

				ps1.setString(39, valueOrEmpty(mappingSpecificationVo.getCreatedBy()));

				ps1.setTimestamp(40, dateTime);

				ps1.setString(41, valueOrEmpty(mappingSpecificationVo.getUserDefin1()));
				ps1.setString(42, valueOrEmpty(mappingSpecificationVo.getUserDefin2()));

				ps1.setString(43, valueOrEmpty(mappingSpecificationVo.getUserDefin3()));
				ps1.setString(44, valueOrEmpty(mappingSpecificationVo.getUserDefin4()));

				ps1.setString(45, valueOrEmpty(mappingSpecificationVo.getMapSpecRowComments()));

				ps1.setString(46, valueOrEmpty(mappingSpecificationVo.getTgtColNullableFlag()));

				ps1.setString(47, valueOrEmpty(mappingSpecificationVo.getUserDefin6()));
				ps1.setString(48, valueOrEmpty(mappingSpecificationVo.getUserDefin7()));
				ps1.setString(49, valueOrEmpty(mappingSpecificationVo.getUserDefin8()));
				ps1.setString(50, valueOrEmpty(mappingSpecificationVo.getUserDefin9()));
				ps1.setString(51, valueOrEmpty(mappingSpecificationVo.getUserDefin10()));
				ps1.setString(52, valueOrEmpty(mappingSpecificationVo.getUserDefin5()));

				ps1.setString(53, valueOrEmpty(mappingSpecificationVo.getSrcSdiFlag()));

				ps1.setString(54, valueOrEmpty(mappingSpecificationVo.getSrcSdiDesc()));

				ps1.setString(55, valueOrEmpty(mappingSpecificationVo.getTgtSdiFlag()));

				ps1.setString(56, valueOrEmpty(mappingSpecificationVo.getTgtSdiDesc()));

				ps1.setString(57, valueOrEmpty(mappingSpecificationVo.getLookUp()));

				ps1.setString(58, valueOrEmpty(mappingSpecificationVo.getTgtLogColName()));

				ps1.setString(59, valueOrEmpty(mappingSpecificationVo.getSrcLogColName()));

				ps1.setString(60, valueOrEmpty(mappingSpecificationVo.getTgtColComments()));

				ps1.setString(61, valueOrEmpty(mappingSpecificationVo.getSrcColComments()));

				// Row order is bound as a float, for example "2.5" stays 2.5 and the default "0"
				// becomes 0.0.
				ps1.setFloat(62, Float.parseFloat(rowOrder));

				ps1.setString(63, valueOrEmpty(mappingSpecificationVo.getCsmMapping()));

				ps1.setString(64, valueOrEmpty(mappingSpecificationVo.getSourceXPath()));

				ps1.setString(65, valueOrEmpty(mappingSpecificationVo.getTargetXPath()));

				ps1.setString(66, valueOrEmpty(mappingSpecificationVo.getLookUpColumn()));

				ps1.setString(67, valueOrEmpty(mappingSpecificationVo.getBaseSrcSysName()));

				ps1.setString(68, valueOrEmpty(mappingSpecificationVo.getBaseSrcEnvName()));

				ps1.setString(69, valueOrEmpty(mappingSpecificationVo.getBasetgtSysName()));

				ps1.setString(70, valueOrEmpty(mappingSpecificationVo.getBaseTgtEnvName()));

				ps1.setString(71, valueOrEmpty(mappingSpecificationVo.getSrcTableClass()));

				ps1.setString(72, valueOrEmpty(mappingSpecificationVo.getTgtTableClass()));

				ps1.setString(73, valueOrEmpty(mappingSpecificationVo.getSrcColumnClass()));

				ps1.setString(74, valueOrEmpty(mappingSpecificationVo.getTgtColumnClass()));

				ps1.setString(75, valueOrEmpty(mappingSpecificationVo.getSrcBusKeyFlag()));

				ps1.setString(76, valueOrEmpty(mappingSpecificationVo.getTgtBusKeyFlag()));

				ps1.setString(77, valueOrEmpty(mappingSpecificationVo.getTgtTableAlias()));

				ps1.setString(78, valueOrEmpty(mappingSpecificationVo.getSrcTableAlias()));

				ps1.setString(79, valueOrEmpty(mappingSpecificationVo.getTgtColumnAlias()));

				ps1.setString(80, valueOrEmpty(mappingSpecificationVo.getSrcColumnAlias()));

				ps1.setString(81, valueOrEmpty(mappingSpecificationVo.getSrcPrimaryKeyFlag()));

				ps1.setString(82, valueOrEmpty(mappingSpecificationVo.getUserDefin11()));
				ps1.setString(83, valueOrEmpty(mappingSpecificationVo.getUserDefin12()));
				ps1.setString(84, valueOrEmpty(mappingSpecificationVo.getUserDefin13()));
				ps1.setString(85, valueOrEmpty(mappingSpecificationVo.getUserDefin14()));
				ps1.setString(86, valueOrEmpty(mappingSpecificationVo.getUserDefin15()));
				ps1.setString(87, valueOrEmpty(mappingSpecificationVo.getUserDefin16()));
				ps1.setString(88, valueOrEmpty(mappingSpecificationVo.getUserDefin17()));
				ps1.setString(89, valueOrEmpty(mappingSpecificationVo.getUserDefin18()));
				ps1.setString(90, valueOrEmpty(mappingSpecificationVo.getUserDefin19()));
				ps1.setString(91, valueOrEmpty(mappingSpecificationVo.getUserDefin20()));
				ps1.setString(92, valueOrEmpty(mappingSpecificationVo.getUserDefin21()));
				ps1.setString(93, valueOrEmpty(mappingSpecificationVo.getUserDefin22()));
				ps1.setString(94, valueOrEmpty(mappingSpecificationVo.getUserDefin23()));
				ps1.setString(95, valueOrEmpty(mappingSpecificationVo.getUserDefin24()));
				ps1.setString(96, valueOrEmpty(mappingSpecificationVo.getUserDefin25()));
				ps1.setString(97, valueOrEmpty(mappingSpecificationVo.getUserDefin26()));
				ps1.setString(98, valueOrEmpty(mappingSpecificationVo.getUserDefin27()));
				ps1.setString(99, valueOrEmpty(mappingSpecificationVo.getUserDefin28()));
				ps1.setString(100, valueOrEmpty(mappingSpecificationVo.getUserDefin29()));
				ps1.setString(101, valueOrEmpty(mappingSpecificationVo.getUserDefin30()));
				ps1.setString(102, valueOrEmpty(mappingSpecificationVo.getUserDefin31()));
				ps1.setString(103, valueOrEmpty(mappingSpecificationVo.getUserDefin32()));
				ps1.setString(104, valueOrEmpty(mappingSpecificationVo.getUserDefin33()));
				ps1.setString(105, valueOrEmpty(mappingSpecificationVo.getUserDefin34()));
				ps1.setString(106, valueOrEmpty(mappingSpecificationVo.getUserDefin35()));
				ps1.setString(107, valueOrEmpty(mappingSpecificationVo.getUserDefin36()));
				ps1.setString(108, valueOrEmpty(mappingSpecificationVo.getUserDefin37()));
				ps1.setString(109, valueOrEmpty(mappingSpecificationVo.getUserDefin38()));
				ps1.setString(110, valueOrEmpty(mappingSpecificationVo.getUserDefin39()));
				ps1.setString(111, valueOrEmpty(mappingSpecificationVo.getUserDefin40()));
				ps1.setString(112, valueOrEmpty(mappingSpecificationVo.getUserDefin41()));
				ps1.setString(113, valueOrEmpty(mappingSpecificationVo.getUserDefin42()));
				ps1.setString(114, valueOrEmpty(mappingSpecificationVo.getUserDefin43()));
				ps1.setString(115, valueOrEmpty(mappingSpecificationVo.getUserDefin44()));
				ps1.setString(116, valueOrEmpty(mappingSpecificationVo.getUserDefin45()));
				ps1.setString(117, valueOrEmpty(mappingSpecificationVo.getUserDefin46()));
				ps1.setString(118, valueOrEmpty(mappingSpecificationVo.getUserDefin47()));
				ps1.setString(119, valueOrEmpty(mappingSpecificationVo.getUserDefin48()));
				ps1.setString(120, valueOrEmpty(mappingSpecificationVo.getUserDefin49()));
				ps1.setString(121, valueOrEmpty(mappingSpecificationVo.getUserDefin50()));

				ps1.setString(122, valueOrEmpty(mappingSpecificationVo.getSpecificationArtifacts()));
				ps1.setString(123, valueOrEmpty(mappingSpecificationVo.getRdmReferenceTable()));
				ps1.setString(124, valueOrEmpty(mappingSpecificationVo.getSrcTableType()));
				ps1.setString(125, valueOrEmpty(mappingSpecificationVo.getTgtTableType()));

				ps1.setString(126, valueOrEmpty(mappingSpecificationVo.getSrcEntityUid()));
				ps1.setString(127, valueOrEmpty(mappingSpecificationVo.getTgtEntityUid()));
				ps1.setString(128, valueOrEmpty(mappingSpecificationVo.getSrcEnvBusEntityType()));
				ps1.setString(129, valueOrEmpty(mappingSpecificationVo.getSrcTableBusEntityType()));
				ps1.setString(130, valueOrEmpty(mappingSpecificationVo.getTgtEnvBusEntityType()));
				ps1.setString(131, valueOrEmpty(mappingSpecificationVo.getTgtTableBusEntityType()));

				// Failures in this block are logged and not rethrown. They do not set flag to
				// false, and processing moves on to the preference copy for the same row.
				try {
					// execute query
					ps1.executeUpdate();
					
					rs1 = ps1.getGeneratedKeys();
					
					if(!Objects.isNull(rs1) && rs1.next()){
						
						newMapId = rs1.getString(1);
					}
					
					// Only rows that carry a source sequence id are recorded. The map keys old
					// sequence ids to new ones, so a repeated sequence id keeps only its latest
					// new id. LinkedHashMap preserves row order for the key-value insert and the
					// event.
					if(srcSeqId != null && !"".equals(srcSeqId)){
						
						mapPair.put(Integer.valueOf(srcSeqId), Integer.valueOf(newMapId) );
						
					}
					
				}catch (Exception e) {
					logger.error(
							ApplicationUtil.escapeJava("Exception occured in Method : insertMapTargets with projId :"
									+ projId + " , mapId : " + mapId + "  "),
							e);

				} finally {
					// close Result set and prepared statement object
					ADSConnectionPool.release(rs1, ps1);
				}
				
				// copy the row grid preferences to the new row
				 ps2 = conn.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");

				 ps3 = conn.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");

				// No % is added, so this matches a single row key. In LIKE, each _ also matches
				// any one character.
				ps2.setString(1, "MAPPING_GRID_FORMAT_" + mapSpecId+"_"+srcSeqId + "_ROW");
				
				rs1 = ps2.executeQuery();

				String newRowUserId;

				while (rs1.next()) {

					// For example, with a row map id of 7, a sequence id of 15, a passed map id of
					// 9 and a new key of 42, MAPPING_GRID_FORMAT_7_15_ROW is copied to
					// MAPPING_GRID_FORMAT_9_42_ROW.
					newRowUserId = "MAPPING_GRID_FORMAT_" + oldMapId+"_"+newMapId + "_ROW";

					ps3.setString(1, newRowUserId);
					ps3.setString(2, rs1.getString("COLUMN_PREFERENCES"));

					ps3.executeUpdate();

				}
				
				// Released inside the loop because ps2 to ps5 are prepared again for every row.
				ADSConnectionPool.release(rs1, ps2);
				ADSConnectionPool.release(ps3);
				
				
				// copy the column grid preferences to the new row
				 ps4 = conn.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");

				 ps5 = conn.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");

				// The trailing % picks up every column-level preference stored under this row's
				// key prefix.
				ps4.setString(1, "MAPPING_GRID_FORMAT_" + mapSpecId+"_"+srcSeqId + "_COL%");

				rs1 = ps4.executeQuery();

				String newUserId;
				while (rs1.next()) {

					newUserId = rs1.getString("USER_ID");
					
					if (newUserId != null) {

						 // replaceAll treats both ids as regular expressions and replaces every
						 // occurrence. The second replacement runs on the output of the first. For
						 // example, MAPPING_GRID_FORMAT_7_15_COL3 becomes
						 // MAPPING_GRID_FORMAT_9_42_COL3 for the ids in the row example above.
						 ps5.setString(1, newUserId.replaceAll(mapSpecId, oldMapId).replaceAll(srcSeqId, newMapId));
						 ps5.setString(2, rs1.getString("COLUMN_PREFERENCES"));

						 ps5.executeUpdate();
					}

				}
				
				
				ADSConnectionPool.release(rs1, ps4);
				ADSConnectionPool.release(ps5);

			}

			
			//map specification process to api process
			if(!mapPair.isEmpty())
			{
				KeyValueDao keyValueDao = new KeyValueDao();
				keyValueDao.insertMapSpecKeyValueBulk(mapPair, AMMObjectTypes.MM_MAPPING_ROW_ID, userDetails );

			}
		}

		catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method : insertMapTargets with projId :" + projId + " , mapId : " + mapId + "  "), e);
			flag = false;
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method : insertMapTargets with projId :" + projId + " , mapId : " + mapId + "  "), e);
			flag = false;

		} finally {
			
			ADSConnectionPool.release(ps2);
			ADSConnectionPool.release(rs1, ps3, conn);

			ADSConnectionPool.release(ps4);
			ADSConnectionPool.release(ps5);

			ADSConnectionPool.release(rs1, ps1, conn);

		}
		
		// The create event fires only when no exception reached the outer catch and at least one
		// row had a sequence id. Its object ids are the new row ids in row order.
		if (flag) {
			
			if (!mapPair.isEmpty()) {

				List<Integer> orgObjectIds = mapPair.values().stream().collect(Collectors.toList());

				EventsManager ems = EventsManager.getInstance();

				EventFilterBuilder filter = EventFilterBuilder.create();
				filter.eventType = EventUtil.EventType.CREATE;
				filter.nodeType = Node.NodeType.MM_MAPPING_ROW;
				filter.objectTypeIds = orgObjectIds;
				// Synchronous, so the caller gets the return value only after handleRequest has
				// finished.
				filter.synchronous = true;
				// The event carries the requesting user's id, so userDetails is needed whenever an
				// event is sent.
				filter.name = userDetails.getUserId();

				ems.handleRequest(filter);
			}
		}

		return flag;

	}
	
	
	/**
	 * Get Map Status from map details for particular mapId and projId.
	 * 
	 * @param strMapId
	 * @param strProjId
	 * @return the status of the map
	 */
	public static String getMapStatus(final String strMapId,
			final String strProjId) {
		try {
			String mapStatus = null;
			Connection connection = null;
			ResultSet rs2 = null;
			PreparedStatement ps = null;
			int mapId = 0;
			int projId = 0;

			try {

				connection = ADSConnectionPool.getConnection();

				ps = SqlQueryLoader
						.prepareStatement(connection,
								"com.brivonix.mappingmanager.dao.mappingdao.sltstatusfrommapdetails");

				// Parsed after the statement is prepared. A NumberFormatException is not an
				// SQLException, so it skips the DaoException wrapping below.
				mapId = Integer.parseInt(strMapId);
				projId = Integer.parseInt(strProjId);
				ps.setInt(1, mapId);
				ps.setInt(2, projId);

				rs2 = ps.executeQuery();

				while (rs2.next()) {

					mapStatus = rs2.getString("status");

				}

			} catch (SQLException e) {
				// The ids are passed through replaceCLRFString before being logged, because they
				// come straight from the caller.
				logger.error("Exception occured in Method : getMapStatus with "
						+ " mapId :" + ApplicationUtil.replaceCLRFString(strMapId)
						+ ", projId"
						+ ApplicationUtil.replaceCLRFString(strProjId) + "  ", e);

				// The SQL error is rethrown as a DaoException with the raw ids and the driver
				// message.
				throw new DaoException("Exception occured in Method : getMapStatus"
						+ " with  mapId :" + strMapId + ", projId" + strProjId
						+ "  " + e.getMessage());

			} finally {

				ADSConnectionPool.release(rs2, ps, connection);
			}

			return mapStatus;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	
	/**
	 * Returns the map ids of the project whose status is "Active", each converted to a String. The
	 * list is empty when none match.
	 */
	public static List getActiveVersions(int projId) {
		try {

			Connection conn = null;

			List mapLst = new ArrayList();
			String mapId = null;
			ResultSet rs2 = null;

			PreparedStatement ps = null;
			try {
				conn = ADSConnectionPool.getConnection();

				ps = SqlQueryLoader
						.prepareStatement(conn,
								"com.brivonix.mappingmanager.dao.mappingdao.sltmapdtlswhrpidstatus");

				ps.setInt(1, projId);
				ps.setString(2, "Active");
				rs2 = ps.executeQuery();

				while (rs2.next()) {
					// getInt turns a null map_id into 0, so such a row is listed as "0".
					mapId = rs2.getInt("map_id")+"";
					mapLst.add(mapId);

				}
			} catch (SQLException e) {
				logger.error(
						ApplicationUtil.escapeJava(
								"Exception occured in Method : getActiveVersions"
										+ " with "
										+ " projId : "
										+ projId
										+ "  "), e);

				throw new DaoException(
						"Exception occured in Method : getActiveVersions" + " with "
								+ " projId : " + projId + "  " + e.getMessage());

			} finally {

				ADSConnectionPool.release(rs2, ps, conn);
			}

			return mapLst;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}

	}

}
