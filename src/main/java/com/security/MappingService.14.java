package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.EventUtil;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service for the rows of a mapping specification: loading a page, inserting and updating rows,
 * and copying key values between keys of a mapping. Inserts stamp every row with the time this
 * instance was created.
 */
public class MappingService {

	private static final Logger logger = LogManager.getLogger(MappingService.class);
	private CommonDao commonDao = new CommonDao();
	/**
	 * Taken once, when the instance is built. Every row inserted through this instance gets the
	 * same created and modified time, however long the instance lives.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	private UserDetails userDetails;
	private boolean initialized = false;

	private static final String[] mappingColumnNames = { "tgt_system_name", "tgt_system_environment_name",
			"tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition",
			"src_column_name", "src_table_name", "src_system_environment_name", "src_system_name" };

	/**
	 * Always loads the last page; the pageNumber argument is overwritten. Example: 23 rows at 10
	 * per page gives 3 pages, and page 3 is read with 3 records. 20 rows gives page 2 with 10
	 * records. With no rows, page 0 is requested with 0 records.
	 */
	public final List getSpecificationPage(String projId, String mapId, int pageNumber, int noOfRecords) {
		try {
			List mappingSpecifications = null;
			// Returning here also keeps the division and modulo below from dividing by zero.
			if (noOfRecords == 0) {
				return new ArrayList<>();
			}
			Connection con = null;
			PreparedStatement pStmt = null;
			ResultSet rs = null;
			int countRecords = 0;
			try {
				con = ADSConnectionPool.getConnection();
				pStmt = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec");
				// A projId or mapId that is not an integer throws NumberFormatException. It
				// reaches the outer catch, not the SQLException handler.
				pStmt.setInt(1, Integer.parseInt(projId));
				pStmt.setInt(2, Integer.parseInt(mapId));

				rs = pStmt.executeQuery();
				// If the count query returns several rows, the last one wins. If it returns none,
				// the count stays 0.
				while (rs.next()) {
					countRecords = rs.getInt("COUNT_MAP_SEQ_ID");
				}
				int noOfPages;
				int remainder = countRecords % noOfRecords;
				// load the last page; a partial last page holds only the remaining records
				if (remainder == 0) {
					noOfPages = countRecords / noOfRecords;
					pageNumber = noOfPages;
					mappingSpecifications = getMapByProjIdMapIdForPage(projId, mapId, pageNumber, noOfRecords);
				} else {
					noOfPages = (countRecords / noOfRecords) + 1;
					pageNumber = noOfPages;
					mappingSpecifications = getMapByProjIdMapIdForPage(projId, mapId, pageNumber, remainder);
				}

			} catch (SQLException e) {
				logger.error(
						"Exception occured in method:getSpecificationCount with projId:"
								+ ApplicationUtil.replaceCLRFString(projId) + ",mapId:"
								+ ApplicationUtil.replaceCLRFString(mapId) + ",pageNumber:"
								+ ApplicationUtil.replaceCLRFString(String.valueOf(pageNumber)) + ",noOfRecords:"
								+ ApplicationUtil.replaceCLRFString(String.valueOf(noOfRecords)) + "  ",
						e);
				throw new DaoException("Exception occured in method:getSpecificationCount with projId:" + projId
						+ ",mapId:" + mapId + ",pageNumber:" + pageNumber + ",noOfRecords:" + noOfRecords + "  "
						+ e.getMessage());

			} finally {
				ADSConnectionPool.release(rs, pStmt, con);
			}
			return mappingSpecifications;
		} catch (Throwable undeclared$) {
			// Every throwable, including the DaoException above, leaves through rethrow$. The
			// method therefore declares no checked exceptions.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Inserts the given mapping specification rows and copies the grid format
	 * preferences of the old mapping to the new rows.
	 *
	 * @return "true" or "false" followed by the generated row ids
	 */
	public final String insertMapSpecs(List mappingSpecs, String oldMapId, UserDetails userDetails) {
		Connection con = null;
		ResultSet resultSet = null;
		PreparedStatement statement = null;
		ResultSet resultValues = null;
		String isVariableAssigned = "";
		PreparedStatement slcusrprfstmt = null;
		PreparedStatement oldCorrespondingUsrprfstmt = null;
		PreparedStatement newuserprfstmt = null;
		PreparedStatement insertCorrespondingUsrprfstmt = null;

		boolean status = false;
		MappingSpecificationVo specificationVo = null;
		List<String> mappingSequenceIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			Map mapSpecsMap = new LinkedHashMap<>();
			// Declared outside the loop, so it keeps the last generated id until another insert
			// succeeds. A skipped or failed row reuses the previous row's id in the preference
			// copy below.
			String mapId = "";

			statement = SqlQueryLoader.prepareStatementWithKeys(con,
					"com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification",
					new String[] { "map_seq_id" });
			slcusrprfstmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid");
			oldCorrespondingUsrprfstmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid");
			newuserprfstmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.dwr.dwrmanager.insertusrpreference");
			insertCorrespondingUsrprfstmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.dwr.dwrmanager.insertusrpreference");


			for (int i = 0; i < mappingSpecs.size(); i++) {
				specificationVo = (MappingSpecificationVo) mappingSpecs.get(i);
				String rowOrder = specificationVo.getRowOrder();
				// Row order is bound as a float. A non-numeric value fails before the inner try,
				// so the outer catch ends the whole loop with status false.
				if (rowOrder == null || "".equals(rowOrder)) {
					rowOrder = "0";
				}

				String projectId = specificationVo.getProjId();
				String mappingId = specificationVo.getMapId();
				String mapSeqId = specificationVo.getMapSequenceId();

				// The 131 parameters are positional and must match the placeholder order of the
				// insertmapspecification query. Positions 4 and 21 are always -1. Positions 67 to
				// 70 bind the same system and environment names as 5, 6, 22 and 23.
				statement.setInt(1, Integer.parseInt(projectId));
				statement.setInt(2, Integer.parseInt(mappingId));
				statement.setString(3, valueOrEmpty(specificationVo.getExtnBusRuleTrans()));
				statement.setInt(4, -1);
				statement.setString(5, valueOrEmpty(specificationVo.getSrcSystemName()));
				statement.setString(6, valueOrEmpty(specificationVo.getSrcEnvName()));
				statement.setString(7,
						ApplicationUtil.escapeHtmlChars(valueOrEmpty(specificationVo.getSourceTable())));
				statement.setString(8,
						ApplicationUtil.escapeHtmlChars(valueOrEmpty(specificationVo.getSourceColumn())));
				statement.setString(9, valueOrEmpty(specificationVo.getSrcColDataType()));
				statement.setString(10, valueOrEmpty(specificationVo.getSrcColLength()));
				statement.setString(11, valueOrEmpty(specificationVo.getSrcColPrecision()));
				statement.setString(12, valueOrEmpty(specificationVo.getSrcColScale()));
				statement.setString(13, valueOrEmpty(specificationVo.getSrcColDBDefaultValue()));
				statement.setString(14, valueOrEmpty(specificationVo.getSrcColDef()));
				statement.setString(15, valueOrEmpty(specificationVo.getSrcColIdentityFlag()));
				statement.setString(16, valueOrEmpty(specificationVo.getSrcColNullableFlag()));
				statement.setString(17, valueOrEmpty(specificationVo.getSrcPercentNullValue()));
				statement.setString(18, valueOrEmpty(specificationVo.getSrcNaturalKeyFlag()));
				statement.setString(19, valueOrEmpty(specificationVo.getSrcMinValue()));
				statement.setString(20, valueOrEmpty(specificationVo.getSrcMaxValue()));
				statement.setInt(21, -1);
				statement.setString(22, valueOrEmpty(specificationVo.getTgtSystemName()));
				statement.setString(23, valueOrEmpty(specificationVo.getTgtEnvName()));
				statement.setString(24,
						ApplicationUtil.escapeHtmlChars(valueOrEmpty(specificationVo.getTargetTable())));
				statement.setString(25,
						ApplicationUtil.escapeHtmlChars(valueOrEmpty(specificationVo.getTargetColumn())));

				statement.setString(26, valueOrEmpty(specificationVo.getTgtColDataType()));
				statement.setString(27, valueOrEmpty(specificationVo.getTgtColLength()));
				statement.setString(28, valueOrEmpty(specificationVo.getTgtColPrecision()));
				statement.setString(29, valueOrEmpty(specificationVo.getTgtColScale()));
				statement.setString(30, valueOrEmpty(specificationVo.getTgtColETLDefaultValue()));
				statement.setString(31, valueOrEmpty(specificationVo.getTgtColDef()));
				statement.setString(32, valueOrEmpty(specificationVo.getTgtNaturalKeyFlag()));
				statement.setString(33, valueOrEmpty(specificationVo.getTgtPrimaryKeyFlag()));
				statement.setString(34, valueOrEmpty(specificationVo.getTrnsfLookupCondition()));
				statement.setString(35, valueOrEmpty(specificationVo.getBusinessRule()));
				// The only field bound without valueOrEmpty, so a null flag stays null. The XPaths
				// at 64 and 65 also skip valueOrEmpty.
				statement.setString(36, specificationVo.getMapCompleteFlag());
				statement.setString(37, valueOrEmpty(specificationVo.getLastModifiedBY()));
				statement.setTimestamp(38, dateTime);
				statement.setString(39, valueOrEmpty(specificationVo.getCreatedBy()));
				statement.setTimestamp(40, dateTime);
				statement.setString(41, valueOrEmpty(specificationVo.getUserDefin1()));
				statement.setString(42, valueOrEmpty(specificationVo.getUserDefin2()));
				statement.setString(43, valueOrEmpty(specificationVo.getUserDefin3()));
				statement.setString(44, valueOrEmpty(specificationVo.getUserDefin4()));
				statement.setString(45, valueOrEmpty(specificationVo.getMapSpecRowComments()));
				statement.setString(46, valueOrEmpty(specificationVo.getTgtColNullableFlag()));
				statement.setString(47, valueOrEmpty(specificationVo.getUserDefin6()));
				statement.setString(48, valueOrEmpty(specificationVo.getUserDefin7()));
				statement.setString(49, valueOrEmpty(specificationVo.getUserDefin8()));
				statement.setString(50, valueOrEmpty(specificationVo.getUserDefin9()));
				statement.setString(51, valueOrEmpty(specificationVo.getUserDefin10()));
				statement.setString(52, valueOrEmpty(specificationVo.getUserDefin5()));
				statement.setString(53, valueOrEmpty(specificationVo.getSrcSdiFlag()));
				statement.setString(54, valueOrEmpty(specificationVo.getSrcSdiDesc()));
				statement.setString(55, valueOrEmpty(specificationVo.getTgtSdiFlag()));
				statement.setString(56, valueOrEmpty(specificationVo.getTgtSdiDesc()));
				statement.setString(57, valueOrEmpty(specificationVo.getLookUp()));
				statement.setString(58, valueOrEmpty(specificationVo.getTgtLogColName()));
				statement.setString(59, valueOrEmpty(specificationVo.getSrcLogColName()));
				statement.setString(60, valueOrEmpty(specificationVo.getTgtColComments()));
				statement.setString(61, valueOrEmpty(specificationVo.getSrcColComments()));
				statement.setFloat(62, Float.parseFloat(rowOrder));
				statement.setString(63, valueOrEmpty(specificationVo.getCsmMapping()));
				statement.setString(64,
						ApplicationUtil.escapeHtmlChars(specificationVo.getSourceXPath()));
				statement.setString(65,
						ApplicationUtil.escapeHtmlChars(specificationVo.getTargetXPath()));
				statement.setString(66, valueOrEmpty(specificationVo.getLookUpColumn()));
				statement.setString(67, valueOrEmpty(specificationVo.getSrcSystemName()));
				statement.setString(68, valueOrEmpty(specificationVo.getSrcEnvName()));
				statement.setString(69, valueOrEmpty(specificationVo.getTgtSystemName()));
				statement.setString(70, valueOrEmpty(specificationVo.getTgtEnvName()));
				statement.setString(71, valueOrEmpty(specificationVo.getSrcTableClass()));
				statement.setString(72, valueOrEmpty(specificationVo.getTgtTableClass()));
				statement.setString(73, valueOrEmpty(specificationVo.getSrcColumnClass()));
				statement.setString(74, valueOrEmpty(specificationVo.getTgtColumnClass()));
				statement.setString(75, valueOrEmpty(specificationVo.getSrcBusKeyFlag()));
				statement.setString(76, valueOrEmpty(specificationVo.getTgtBusKeyFlag()));
				statement.setString(77, valueOrEmpty(specificationVo.getTgtTableAlias()));
				statement.setString(78, valueOrEmpty(specificationVo.getSrcTableAlias()));
				statement.setString(79, valueOrEmpty(specificationVo.getTgtColumnAlias()));
				statement.setString(80, valueOrEmpty(specificationVo.getSrcColumnAlias()));
				statement.setString(81, valueOrEmpty(specificationVo.getSrcPrimaryKeyFlag()));
				statement.setString(82, valueOrEmpty(specificationVo.getUserDefin11()));
				statement.setString(83, valueOrEmpty(specificationVo.getUserDefin12()));
				statement.setString(84, valueOrEmpty(specificationVo.getUserDefin13()));
				statement.setString(85, valueOrEmpty(specificationVo.getUserDefin14()));
				statement.setString(86, valueOrEmpty(specificationVo.getUserDefin15()));
				statement.setString(87, valueOrEmpty(specificationVo.getUserDefin16()));
				statement.setString(88, valueOrEmpty(specificationVo.getUserDefin17()));
				statement.setString(89, valueOrEmpty(specificationVo.getUserDefin18()));
				statement.setString(90, valueOrEmpty(specificationVo.getUserDefin19()));
				statement.setString(91, valueOrEmpty(specificationVo.getUserDefin20()));
				statement.setString(92, valueOrEmpty(specificationVo.getUserDefin21()));
				statement.setString(93, valueOrEmpty(specificationVo.getUserDefin22()));
				statement.setString(94, valueOrEmpty(specificationVo.getUserDefin23()));
				statement.setString(95, valueOrEmpty(specificationVo.getUserDefin24()));
				statement.setString(96, valueOrEmpty(specificationVo.getUserDefin25()));
				statement.setString(97, valueOrEmpty(specificationVo.getUserDefin26()));
				statement.setString(98, valueOrEmpty(specificationVo.getUserDefin27()));
				statement.setString(99, valueOrEmpty(specificationVo.getUserDefin28()));
				statement.setString(100, valueOrEmpty(specificationVo.getUserDefin29()));
				statement.setString(101, valueOrEmpty(specificationVo.getUserDefin30()));
				statement.setString(102, valueOrEmpty(specificationVo.getUserDefin31()));
				statement.setString(103, valueOrEmpty(specificationVo.getUserDefin32()));
				statement.setString(104, valueOrEmpty(specificationVo.getUserDefin33()));
				statement.setString(105, valueOrEmpty(specificationVo.getUserDefin34()));
				statement.setString(106, valueOrEmpty(specificationVo.getUserDefin35()));
				statement.setString(107, valueOrEmpty(specificationVo.getUserDefin36()));
				statement.setString(108, valueOrEmpty(specificationVo.getUserDefin37()));
				statement.setString(109, valueOrEmpty(specificationVo.getUserDefin38()));
				statement.setString(110, valueOrEmpty(specificationVo.getUserDefin39()));
				statement.setString(111, valueOrEmpty(specificationVo.getUserDefin40()));
				statement.setString(112, valueOrEmpty(specificationVo.getUserDefin41()));
				statement.setString(113, valueOrEmpty(specificationVo.getUserDefin42()));
				statement.setString(114, valueOrEmpty(specificationVo.getUserDefin43()));
				statement.setString(115, valueOrEmpty(specificationVo.getUserDefin44()));
				statement.setString(116, valueOrEmpty(specificationVo.getUserDefin45()));
				statement.setString(117, valueOrEmpty(specificationVo.getUserDefin46()));
				statement.setString(118, valueOrEmpty(specificationVo.getUserDefin47()));
				statement.setString(119, valueOrEmpty(specificationVo.getUserDefin48()));
				statement.setString(120, valueOrEmpty(specificationVo.getUserDefin49()));
				statement.setString(121, valueOrEmpty(specificationVo.getUserDefin50()));
				statement.setString(122, valueOrEmpty(specificationVo.getSpecificationArtifacts()));
				statement.setString(123, valueOrEmpty(specificationVo.getRdmReferenceTable()));
				statement.setString(124, valueOrEmpty(specificationVo.getSrcTableType()));
				statement.setString(125, valueOrEmpty(specificationVo.getTgtTableType()));
				// When the entity uid is null or empty, the table name is stored in its place.
				// Position 127 does the same for the target.
				statement.setString(126,
						ApplicationUtil.escapeHtmlChars(valueOrEmpty(ApplicationUtil.isNullOrEmpty(specificationVo.getSrcEntityUid())?specificationVo.getSourceTable():specificationVo.getSrcEntityUid())));
				statement.setString(127,
						 ApplicationUtil.escapeHtmlChars(valueOrEmpty(ApplicationUtil.isNullOrEmpty(specificationVo.getTgtEntityUid())?specificationVo.getTargetTable():specificationVo.getTgtEntityUid())));
				statement.setString(128, valueOrEmpty(specificationVo.getSrcEnvBusEntityType()));
				statement.setString(129, valueOrEmpty(specificationVo.getSrcTableBusEntityType()));
				statement.setString(130, valueOrEmpty(specificationVo.getTgtEnvBusEntityType()));
				statement.setString(131, valueOrEmpty(specificationVo.getTgtTableBusEntityType()));

				try {
					// A row is not inserted only when both the source and the target system name
					// equal "-1000", ignoring case.
					if (!("-1000".equalsIgnoreCase(specificationVo.getSrcSystemName())
							&& "-1000".equalsIgnoreCase(specificationVo.getTgtSystemName()))) {
						statement.executeUpdate();
						resultValues = statement.getGeneratedKeys();
						if (!Objects.isNull(resultValues)) {
							if (resultValues.next()) {
								mapId = resultValues.getString(1);
								mappingSequenceIds.add(mapId);
							}
						}
						// Maps the row's old sequence id to its generated id. Only rows that
						// arrived with a sequence id are added. A non-numeric id throws inside
						// this try, so only this row is marked failed.
						if (!Objects.isNull(mapSeqId) && !"".equals(mapSeqId)) {
							mapSpecsMap.put(Integer.valueOf(mapSeqId), Integer.valueOf(mapId));
						}

						updateMapAuditDetails(mappingId, specificationVo.getLastModifiedBY());
						// Status is set again for every attempted row. The returned flag reflects
						// the last row that was tried, not all rows.
						status = true;
					}
				} catch (Exception e) {

					logger.error(ApplicationUtil
							.escapeJava("Exception occured in method:insertMapspec() " + "with oldMapId:" + oldMapId + " "), e);
					status = false;
				} finally {
					ADSConnectionPool.release(resultValues);
				}
				// copy the grid format preferences of the old row to the new row
				if (oldMapId != null) {
					String oldMappingId = oldMapId;
					String newMappingId = mapId;
					// Same mapping. For mapping 5, old sequence 12 and new id 40,
					// MAPPING_GRID_FORMAT_5_12_ROW is copied to MAPPING_GRID_FORMAT_5_40_ROW.
					if (mappingId.equalsIgnoreCase(oldMappingId)) {
						slcusrprfstmt.setString(1, "MAPPING_GRID_FORMAT_" + mappingId + "_" + mapSeqId + "_ROW");
						resultSet = slcusrprfstmt.executeQuery();
						while (resultSet.next()) {
							newuserprfstmt.setString(1,
									"MAPPING_GRID_FORMAT_" + mappingId + "_" + newMappingId + "_ROW");
							newuserprfstmt.setString(2,
									resultSet.getString("COLUMN_PREFERENCES"));
							newuserprfstmt.executeUpdate();
						}
						ADSConnectionPool.release(resultSet);

						oldCorrespondingUsrprfstmt.setString(1,
								"MAPPING_GRID_FORMAT_" + mappingId + "_" + mapSeqId + "_COL%");
						resultSet = oldCorrespondingUsrprfstmt.executeQuery();
						while (resultSet.next()) {
							String oldGridFormatId;
							if ((oldGridFormatId = resultSet.getString("USER_ID")) != null) {
								// replaceAll treats mapSeqId as a regular expression and replaces
								// every occurrence in the key, not just the sequence part.
								// Example: MAPPING_GRID_FORMAT_5_12_COL3 becomes
								// MAPPING_GRID_FORMAT_5_40_COL3.
								String newuserId = oldGridFormatId.replaceAll(mapSeqId, newMappingId);
								insertCorrespondingUsrprfstmt.setString(1, newuserId);
								insertCorrespondingUsrprfstmt.setString(2,
										resultSet.getString("COLUMN_PREFERENCES"));
								insertCorrespondingUsrprfstmt.executeUpdate();
							}

						}

						ADSConnectionPool.release(resultSet);
					} else if (!mappingId.equals(oldMappingId)) {

						slcusrprfstmt.setString(1,
								"MAPPING_GRID_FORMAT_" + oldMappingId + "_" + mapSeqId + "_ROW");
						resultSet = slcusrprfstmt.executeQuery();
						while (resultSet.next()) {
							newuserprfstmt.setString(1,
									"MAPPING_GRID_FORMAT_" + mappingId + "_" + newMappingId + "_ROW");
							newuserprfstmt.setString(2,
									resultSet.getString("COLUMN_PREFERENCES"));
							newuserprfstmt.executeUpdate();
						}
						ADSConnectionPool.release(resultSet);

						oldCorrespondingUsrprfstmt.setString(1,
								"MAPPING_GRID_FORMAT_" + oldMappingId + "_" + mapSeqId + "_COL%");
						resultSet = oldCorrespondingUsrprfstmt.executeQuery();
						while (resultSet.next()) {
							String oldGridFormatId;
							if ((oldGridFormatId = resultSet.getString("USER_ID")) != null) {
								// The mapping id is replaced first, then the sequence id. Both
								// replacements match every occurrence of the text as a regular
								// expression.
								String newuserId = oldGridFormatId.replaceAll(oldMappingId, mappingId)
										.replaceAll(mapSeqId, newMappingId);
								insertCorrespondingUsrprfstmt.setString(1, newuserId);
								insertCorrespondingUsrprfstmt.setString(2,
										resultSet.getString("COLUMN_PREFERENCES"));
								insertCorrespondingUsrprfstmt.executeUpdate();
							}

						}
						ADSConnectionPool.release(resultSet);
					}
				}
			}
			// Runs only after the loop finishes. An SQLException while copying preferences skips
			// this step and the event.
			if (!mapSpecsMap.isEmpty()) {
				KeyValueDao keyValueDao = new KeyValueDao();
				keyValueDao.insertMapSpecKeyValue(mapSpecsMap, AMMObjectTypes.MM_MAPPING_ROW_ID, userDetails);
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:insertMapspec() " + "with oldMapId:" + oldMapId + " "), e);
			status = false;
		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:insertMapspec() " + "with oldMapId:" + oldMapId + " "), e);
			status = false;
		} finally {
			ADSConnectionPool.release(resultSet, statement);
			ADSConnectionPool.release(slcusrprfstmt);
			ADSConnectionPool.release(oldCorrespondingUsrprfstmt);
			ADSConnectionPool.release(newuserprfstmt);
			ADSConnectionPool.release(insertCorrespondingUsrprfstmt, con);
		}
		// Both the CREATE event and the id parsing happen only when status is true. The event is
		// sent synchronously under the caller's user id.
		if (status) {
			isVariableAssigned = "true";
			List<Integer> idList = mappingSequenceIds.stream().map(String::trim)
					.map(Integer::parseInt).collect(Collectors.toList());
			EventsManager eventsManager = EventsManager.getInstance();
			EventFilterBuilder eventFilter = EventFilterBuilder.create();
			eventFilter.eventType = EventUtil.EventType.CREATE;
			eventFilter.nodeType = Node.NodeType.MM_MAPPING_ROW;
			eventFilter.objectTypeIds = idList;
			eventFilter.synchronous = true;
			eventFilter.name = userDetails.getUserId();
			eventsManager.handleRequest(eventFilter);
		} else {
			isVariableAssigned = "false";
		}
		// Example: "true:[40, 41]". On failure the ids already inserted are still listed, as in
		// "false:[40]".
		String updateMapSpecsResult = isVariableAssigned + ":" + mappingSequenceIds;
		return updateMapSpecsResult;
	}

	/**
	 * Updates each of the given mapping specifications.
	 *
	 * @param mappingSpecs the mapping specifications to update
	 * @return "true" followed by the result of each update
	 */
	public final String updateMapSpecs(List mappingSpecs) {
		Connection con = null;
		List updateStatusMap = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			for (int i = 0; i < mappingSpecs.size(); i++) {
				MappingSpecificationVo mapSpecVo = (MappingSpecificationVo) mappingSpecs.get(i);
				// The connection opened above is not passed to updateMapspec2.
				updateStatusMap.add(updateMapspec2(mapSpecVo));
			}
		} catch (Exception e) {
			logger.error("Exception occured in method:updateMapSpec() ", e);
		} finally {
			ADSConnectionPool.release(con);
		}
		String isUpdateString = "true";
		return isUpdateString + ":" + updateStatusMap;
	}

	/**
	 * cpyKeyValues is a JSON object that maps a source key to an array of target key names.
	 * Example: {"Owner":["Steward"]} copies Owner's values to Steward, but only when no key named
	 * Steward exists yet. Invalid JSON is logged and nothing is copied, even when mapId is empty.
	 */
	public final void copyKeyValuesOnMap(String mapId, String cpyKeyValues) {

		SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper(this.userDetails);
		try {
			JSONObject jsonObject = new JSONObject(cpyKeyValues);
			Iterator mappingKeys = jsonObject.keys();
			if (!ApplicationUtil.isNullOrEmpty(mapId)) {
				KeyValueManager keyValueManager = new KeyValueManager(this.userDetails);
				KeyValue keyValue = new KeyValue();
				keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				keyValue.setObjectId(mapId);
				keyValue.setFromParent(false);
				keyValue.setFormatRefValues(false);
				keyValue.addUserData("isMappingManager", Boolean.TRUE);
				List keyValueConfigByObjectType = keyValueManager.getKeyValueConfigByObjectType(keyValue);
				Map mappingKeyValueMap = new HashMap<>();
				Iterator keyValueIterator = keyValueConfigByObjectType.iterator();

				// Builds a map from each configured key to its values. The condition compares a
				// constant with "label", so it gives the same result for every value.
				while (keyValueIterator.hasNext()) {
					KeyValue value = (KeyValue) keyValueIterator.next();
					String uiType = ExtendedProperty.UIType.LABEL.toString();
					if ("label".equalsIgnoreCase(uiType)) {
						mappingKeyValueMap.put(value.getKey(), value.getKeyValues());
					}
				}

				while (mappingKeys.hasNext()) {
					String oneMappingKey = (String) mappingKeys.next();
					JSONArray list = (JSONArray) jsonObject.get(oneMappingKey);

					for (int i = 0; i < list.length(); ++i) {
						// A target is skipped when it equals its source key, ignoring case, or
						// when it already exists as a configured key, matched case-sensitively.
						// Non-string array elements throw ClassCastException, which the
						// JSONException catch does not handle.
						if (!oneMappingKey.equalsIgnoreCase((String) list.get(i))
								&& !mappingKeyValueMap.containsKey((String) list.get(i))) {
							List oneKeyValue = (List) mappingKeyValueMap.get(oneMappingKey);
							// A source key with no configured values copies nothing.
							if (oneKeyValue != null) {
								environmentHelper.copyKeyValuesToMap(oneKeyValue, (String) list.get(i), mapId);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			logger.error("Exception occured in method:updateNodeKeyValuesOnMap()  mapId:"
					+ ApplicationUtil.replaceCLRFString(mapId) + "  ", e);
		}
	}
}
