package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.keyvalue.KeyValueDao;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Copies mapping specification rows into a map and carries each row's grid format preferences over
 * to the new row ids.
 */
public class MappingService {

	private static final Logger logger = LogManager.getLogger(MappingService.class);
	private CommonDao commonDao = new CommonDao();
	private boolean initialized = false;

	/**
	 * Source and target column names of a mapping specification row.
	 **/
	private static final String[] mappingColumnNames = { "tgt_system_name",
			"tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "lookup_column", "lookup_on",
			"trnsf_lookup_condition", "src_column_name", "src_table_name",
			"src_system_environment_name", "src_system_name" };

	/**
	 * This method inserts copied map spec records into a map and copies their
	 * grid preferences to the new rows
	 * 
	 * @param newMapSpecVo
	 *            map spec records to insert
	 * @param oldMapId
	 *            id of the map the records were copied from
	 * @param userDetailsVo
	 *            current user
	 * @return boolean - update success or failure
	 */
	public final boolean insertMapSpecsWithExistingData(
			final List newMapSpecVo, String oldMapId,
			UserDetails userDetailsVo) {
		// One result-set variable is reused for generated keys and for every preference lookup.
		// Each use is released before the next one begins.
		ResultSet mapSpecIds = null;
		Connection connection = null;
		PreparedStatement statement = null;
		boolean success = false;
		PreparedStatement statement1 = null;
		PreparedStatement statement2 = null;
		PreparedStatement statement4 = null;
		PreparedStatement statement5 = null;

		try {

			connection = ADSConnectionPool.getConnection();

			// Row and column lookups share one SQL id and so do the two inserts. The only
			// difference is the key bound: an exact ..._ROW key, or a ..._COL% pattern that
			// matches every column entry of the row.
			String sqlStatementIDRow = "com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"; // fetching
																					// GridPreference
																					// Row
																					// values
			String sqlStatementIDCol = "com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid";// fetching
																					// gridPreference
																					// column
																					// values
			String sqlStatementIDInsertRow = "com.brivonix.dwr.dwrmanager.insertusrpreference";// Inserting
																							// GridPreference
																							// Row
																							// values
			String sqlStatementIDInsertCol = "com.brivonix.dwr.dwrmanager.insertusrpreference";// inserting
																							// gridPreference
																							// column
																							// values

			String mapSpecId = "";
			// LinkedHashMap keeps the input row order, so the event's id list follows the order of
			// the copied rows.
			Map<Integer, Integer> idMap = new LinkedHashMap<Integer, Integer>();

			statement1 = SqlStatementFactory.prepareStatement(connection,
					sqlStatementIDRow);
			statement4 = SqlStatementFactory.prepareStatement(connection,
					sqlStatementIDCol);
			statement2 = SqlStatementFactory.prepareStatement(connection,
					sqlStatementIDInsertRow);
			statement5 = SqlStatementFactory.prepareStatement(connection,
					sqlStatementIDInsertCol);

			// map_seq_id is requested as the generated key so each new row's id can be read back
			// after the insert.
			statement = SqlStatementFactory
					.prepareStatementWithKeys(
							connection,
							"com.brivonix.mappingmanager.dao.mappingdao.insertmapspecwithexistingdata",
							new String[] { "map_seq_id" });

			for (int count = 0; count < newMapSpecVo.size(); count++) {

				MappingSpecificationVo mspecVo = (MappingSpecificationVo) newMapSpecVo
						.get(count);
				String rowOrder = mspecVo.getRowOrder();
				// Float.parseFloat throws on an empty string, so a missing row order is sent as 0.
				if (rowOrder == null || "".equals(rowOrder)) {
					rowOrder = "0";
				}
				String projectId = mspecVo.getProjId();

				String mapId = mspecVo.getMapId();

				String mapSequenceId = mspecVo.getMapSequenceId();

				// A non-numeric project or map id throws outside the inner try. That stops the
				// whole loop and the method returns false.
				statement.setInt(1, Integer.parseInt(projectId));
				statement.setInt(2, Integer.parseInt(mapId));
				statement.setString(3,
						valueOrEmpty(mspecVo.getExtnBusRuleTrans()));
				// Position 4 is always sent as -1, not taken from the copied row.
				statement.setInt(4, -1);
				statement.setString(5, valueOrEmpty(mspecVo.getSrcSystemName()));
				statement.setString(6, valueOrEmpty(mspecVo.getSrcEnvName()));
				statement.setString(7, valueOrEmpty(mspecVo.getSourceTable()));
				statement.setString(8, valueOrEmpty(mspecVo.getSourceColumn()));
				statement.setString(9, valueOrEmpty(mspecVo.getSrcColDataType()));
				statement.setString(10, valueOrEmpty(mspecVo.getSrcColLength())
						.trim());
				statement.setString(11,
						valueOrEmpty(mspecVo.getSrcColPrecision()));
				statement.setString(12, valueOrEmpty(mspecVo.getSrcColScale()));
				statement.setString(13,
						valueOrEmpty(mspecVo.getSrcColDBDefaultValue()));
				statement.setString(14, valueOrEmpty(mspecVo.getSrcColDef()));
				statement.setString(15,
						valueOrEmpty(mspecVo.getSrcColIdentityFlag()));
				statement.setString(16,
						valueOrEmpty(mspecVo.getSrcColNullableFlag()));
				statement.setString(17,
						valueOrEmpty(mspecVo.getSrcPercentNullValue()));
				statement.setString(18,
						valueOrEmpty(mspecVo.getSrcNaturalKeyFlag()));
				statement.setString(19, valueOrEmpty(mspecVo.getSrcMinValue()));
				statement.setString(20, valueOrEmpty(mspecVo.getSrcMaxValue()));
				// Position 21 is likewise always -1.
				statement.setInt(21, -1);
				statement.setString(22, valueOrEmpty(mspecVo.getTgtSystemName()));
				statement.setString(23, valueOrEmpty(mspecVo.getTgtEnvName()));
				statement.setString(24, valueOrEmpty(mspecVo.getTargetTable()));
				statement.setString(25, valueOrEmpty(mspecVo.getTargetColumn()));
				statement.setString(26, valueOrEmpty(mspecVo.getTgtColDataType()));
				statement.setString(27, valueOrEmpty(mspecVo.getTgtColLength())
						.trim());
				statement.setString(28,
						valueOrEmpty(mspecVo.getTgtColPrecision()));
				statement.setString(29, valueOrEmpty(mspecVo.getTgtColScale()));
				statement.setString(30,
						valueOrEmpty(mspecVo.getTgtColETLDefaultValue()));
				statement.setString(31, valueOrEmpty(mspecVo.getTgtColDef()));
				statement.setString(32,
						valueOrEmpty(mspecVo.getTgtNaturalKeyFlag()));
				statement.setString(33,
						valueOrEmpty(mspecVo.getTgtPrimaryKeyFlag()));
				statement.setString(34,
						valueOrEmpty(mspecVo.getTrnsfLookupCondition()));
				statement.setString(35,
						valueOrEmpty(mspecVo.getBusinessRule()));
				// This is the only text column sent without valueOrEmpty, so a null flag stays
				// null.
				statement.setString(36, mspecVo.getMapCompleteFlag());
				statement.setString(37,
						valueOrEmpty(mspecVo.getLastModifiedBY()));
				statement.setString(38,
						valueOrEmpty(mspecVo.getLastModifiedDateTime()));
				statement.setString(39, valueOrEmpty(mspecVo.getCreatedBy()));
				statement.setString(40, valueOrEmpty(mspecVo.getCreatedDate()));
				statement.setString(41, valueOrEmpty(mspecVo.getUserDefin1()));
				statement.setString(42, valueOrEmpty(mspecVo.getUserDefin2()));
				statement.setString(43, valueOrEmpty(mspecVo.getUserDefin3()));
				statement.setString(44, valueOrEmpty(mspecVo.getUserDefin4()));
				statement.setString(45,
						valueOrEmpty(mspecVo.getMapSpecRowComments()));
				statement.setString(46,
						valueOrEmpty(mspecVo.getTgtColNullableFlag()));
				statement.setString(47, valueOrEmpty(mspecVo.getUserDefin6()));
				statement.setString(48, valueOrEmpty(mspecVo.getUserDefin7()));
				statement.setString(49, valueOrEmpty(mspecVo.getUserDefin8()));
				statement.setString(50, valueOrEmpty(mspecVo.getUserDefin9()));
				statement.setString(51, valueOrEmpty(mspecVo.getUserDefin10()));
				statement.setString(52, valueOrEmpty(mspecVo.getUserDefin5()));
				statement.setString(53, valueOrEmpty(mspecVo.getSrcSdiFlag()));
				statement.setString(54, valueOrEmpty(mspecVo.getSrcSdiDesc()));
				statement.setString(55, valueOrEmpty(mspecVo.getTgtSdiFlag()));
				statement.setString(56, valueOrEmpty(mspecVo.getTgtSdiDesc()));
				statement.setString(57, valueOrEmpty(mspecVo.getLookUp()));
				statement.setString(58,
						valueOrEmpty(mspecVo.getTgtLogColName()));
				statement.setString(59,
						valueOrEmpty(mspecVo.getSrcLogColName()));
				statement.setString(60,
						valueOrEmpty(mspecVo.getTgtColComments()));

				statement.setString(61,
						valueOrEmpty(mspecVo.getSrcColComments()));

				statement.setFloat(62, Float.parseFloat(rowOrder));
				statement.setString(63, valueOrEmpty(mspecVo.getCsmMapping()));
				statement.setString(64, valueOrEmpty(mspecVo.getSourceXPath()));
				statement.setString(65, valueOrEmpty(mspecVo.getTargetXPath()));
				statement.setString(66, valueOrEmpty(mspecVo.getLookUpColumn()));
				// Source and target system and environment names are bound a second time at 67 to
				// 70. The statement expects each of them twice.
				statement.setString(67, valueOrEmpty(mspecVo.getSrcSystemName()));
				statement.setString(68, valueOrEmpty(mspecVo.getSrcEnvName()));
				statement.setString(69, valueOrEmpty(mspecVo.getTgtSystemName()));
				statement.setString(70, valueOrEmpty(mspecVo.getTgtEnvName()));
				statement.setString(71,
						valueOrEmpty(mspecVo.getSrcTableClass()));
				statement.setString(72,
						valueOrEmpty(mspecVo.getTgtTableClass()));
				statement.setString(73,
						valueOrEmpty(mspecVo.getSrcColumnClass()));
				statement.setString(74,
						valueOrEmpty(mspecVo.getTgtColumnClass()));
				statement.setString(75,
						valueOrEmpty(mspecVo.getSrcBusKeyFlag()));
				statement.setString(76,
						valueOrEmpty(mspecVo.getTgtBusKeyFlag()));
				statement.setString(77,
						valueOrEmpty(mspecVo.getTgtTableAlias()));
				statement.setString(78,
						valueOrEmpty(mspecVo.getSrcTableAlias()));
				statement.setString(79,
						valueOrEmpty(mspecVo.getTgtColumnAlias()));
				statement.setString(80,
						valueOrEmpty(mspecVo.getSrcColumnAlias()));
				statement.setString(81,
						valueOrEmpty(mspecVo.getSrcPrimaryKeyFlag()));
				statement.setString(82, valueOrEmpty(mspecVo.getUserDefin11()));
				statement.setString(83, valueOrEmpty(mspecVo.getUserDefin12()));
				statement.setString(84, valueOrEmpty(mspecVo.getUserDefin13()));
				statement.setString(85, valueOrEmpty(mspecVo.getUserDefin14()));
				statement.setString(86, valueOrEmpty(mspecVo.getUserDefin15()));
				statement.setString(87, valueOrEmpty(mspecVo.getUserDefin16()));
				statement.setString(88, valueOrEmpty(mspecVo.getUserDefin17()));
				statement.setString(89, valueOrEmpty(mspecVo.getUserDefin18()));
				statement.setString(90, valueOrEmpty(mspecVo.getUserDefin19()));
				statement.setString(91, valueOrEmpty(mspecVo.getUserDefin20()));
				statement.setString(92, valueOrEmpty(mspecVo.getUserDefin21()));
				statement.setString(93, valueOrEmpty(mspecVo.getUserDefin22()));
				statement.setString(94, valueOrEmpty(mspecVo.getUserDefin23()));
				statement.setString(95, valueOrEmpty(mspecVo.getUserDefin24()));
				statement.setString(96, valueOrEmpty(mspecVo.getUserDefin25()));
				statement.setString(97, valueOrEmpty(mspecVo.getUserDefin26()));
				statement.setString(98, valueOrEmpty(mspecVo.getUserDefin27()));
				statement.setString(99, valueOrEmpty(mspecVo.getUserDefin28()));
				statement.setString(100, valueOrEmpty(mspecVo.getUserDefin29()));
				statement.setString(101, valueOrEmpty(mspecVo.getUserDefin30()));
				statement.setString(102, valueOrEmpty(mspecVo.getUserDefin31()));
				statement.setString(103, valueOrEmpty(mspecVo.getUserDefin32()));
				statement.setString(104, valueOrEmpty(mspecVo.getUserDefin33()));
				statement.setString(105, valueOrEmpty(mspecVo.getUserDefin34()));
				statement.setString(106, valueOrEmpty(mspecVo.getUserDefin35()));
				statement.setString(107, valueOrEmpty(mspecVo.getUserDefin36()));
				statement.setString(108, valueOrEmpty(mspecVo.getUserDefin37()));
				statement.setString(109, valueOrEmpty(mspecVo.getUserDefin38()));
				statement.setString(110, valueOrEmpty(mspecVo.getUserDefin39()));
				statement.setString(111, valueOrEmpty(mspecVo.getUserDefin40()));
				statement.setString(112, valueOrEmpty(mspecVo.getUserDefin41()));
				statement.setString(113, valueOrEmpty(mspecVo.getUserDefin42()));
				statement.setString(114, valueOrEmpty(mspecVo.getUserDefin43()));
				statement.setString(115, valueOrEmpty(mspecVo.getUserDefin44()));
				statement.setString(116, valueOrEmpty(mspecVo.getUserDefin45()));
				statement.setString(117, valueOrEmpty(mspecVo.getUserDefin46()));
				statement.setString(118, valueOrEmpty(mspecVo.getUserDefin47()));
				statement.setString(119, valueOrEmpty(mspecVo.getUserDefin48()));
				statement.setString(120, valueOrEmpty(mspecVo.getUserDefin49()));
				statement.setString(121, valueOrEmpty(mspecVo.getUserDefin50()));
				statement.setString(122,
						valueOrEmpty(mspecVo.getSpecificationArtifacts()));
				statement.setString(123,
						valueOrEmpty(mspecVo.getRdmReferenceTable()));
				statement.setString(124, valueOrEmpty(mspecVo.getSrcTableType()));
				statement.setString(125, valueOrEmpty(mspecVo.getTgtTableType()));
				statement.setString(126, valueOrEmpty(mspecVo.getSrcEntityUid()));
				statement.setString(127, valueOrEmpty(mspecVo.getTgtEntityUid()));
				statement.setString(128,
						valueOrEmpty(mspecVo.getSrcEnvBusEntityType()));
				statement.setString(129,
						valueOrEmpty(mspecVo.getTgtEnvBusEntityType()));
				statement.setString(130,
						valueOrEmpty(mspecVo.getSrcTableBusEntityType()));
				statement.setString(131,
						valueOrEmpty(mspecVo.getTgtTableBusEntityType()));

				try {

					// A row is inserted unless both source and target system names equal "-1000",
					// ignoring case. A null name never equals it, so a row with a null name is
					// always inserted.
					if (!"-1000"
							.equalsIgnoreCase(mspecVo.getSrcSystemName())
							|| !"-1000"
									.equalsIgnoreCase(mspecVo
											.getTgtSystemName())) {

						statement.executeUpdate();

						mapSpecIds = statement.getGeneratedKeys();
						// The new id is kept as a string because it is used both in preference
						// keys and in idMap.
						if (!Objects.isNull(mapSpecIds) && mapSpecIds.next()) {
							mapSpecId = mapSpecIds.getString(1);
						}

						// Old sequence id to new generated id is recorded only when the copied row
						// carried a sequence id. A non-numeric id throws inside the inner try, so
						// that row counts as failed and the loop moves on.
						if (mapSequenceId != null && !"".equals(mapSequenceId)) {
							idMap.put(Integer.valueOf(mapSequenceId),
									Integer.valueOf(mapSpecId));
						}
						updateMapAuditDetails(mapId, mspecVo.getLoginUser());
						// success ends as the outcome of the last row that was inserted or that
						// threw. Rows skipped by the "-1000" test leave it unchanged, and it
						// starts false.
						success = true;
					}
					// The generated-keys result set is closed here because the grid lookups below
					// reuse the same variable.
					ADSConnectionPool.release(mapSpecIds);
				} catch (Exception e) {
					logger.error(ApplicationUtil
							.escapeJava("Exception occured in method:insertMapspecWithExistingData() with oldMapId:"
									+ oldMapId + " "), e);
					success = false;
				}

				// Grid preferences are copied only when the source map id is known. This happens
				// even for rows skipped or failed above.
				if (oldMapId != null) {

					if (mapId.equals(oldMapId)) {
						// The row format is read under the copied row's old sequence id and
						// written under its new id. For example, MAPPING_GRID_FORMAT_12_7_ROW is
						// copied to MAPPING_GRID_FORMAT_12_45_ROW.
						statement1
								.setString(
										1,
										"MAPPING_GRID_FORMAT_"
												+ mapId + "_" + mapSequenceId
												+ "_" + "ROW");

						mapSpecIds = statement1.executeQuery();

						while (mapSpecIds.next()) {

							statement2
									.setString(
											1,
											"MAPPING_GRID_FORMAT_"
													+ mapId
													+ "_"
													+ mapSpecId
													+ "_" + "ROW");

							statement2.setString(2,
									mapSpecIds.getString("COLUMN_PREFERENCES"));
							statement2.executeUpdate();

						}
						ADSConnectionPool.release(mapSpecIds);

						statement4
								.setString(
										1,
										"MAPPING_GRID_FORMAT_"
												+ mapId + "_" + mapSequenceId
												+ "_" + "COL%");

						mapSpecIds = statement4.executeQuery();

						while (mapSpecIds.next()) {
							// The matched preference key is read back from USER_ID, and its
							// preferences are copied under the rewritten key.
							String existingColFormat1 = mapSpecIds
									.getString("USER_ID");

							if (existingColFormat1 != null) {
								// Only the sequence id is swapped because the map stays the same.
								// With sequence 7 and new id 45, MAPPING_GRID_FORMAT_12_7_COL3
								// becomes MAPPING_GRID_FORMAT_12_45_COL3.
								String newColFormat = existingColFormat1
										.replaceAll(mapSequenceId, mapSpecId);

								statement5.setString(1, newColFormat);
								statement5.setString(2,
										mapSpecIds.getString("COLUMN_PREFERENCES"));
								statement5.executeUpdate();
							}

						}
						ADSConnectionPool.release(mapSpecIds);

					}

					else if (!mapId.equals(oldMapId)) {// rows pasted into another map

						statement1
								.setString(
										1,
										"MAPPING_GRID_FORMAT_"
												+ oldMapId + "_"
												+ mapSequenceId + "_" + "ROW");

						mapSpecIds = statement1.executeQuery();

						while (mapSpecIds.next()) {

							statement2
									.setString(
											1,
											"MAPPING_GRID_FORMAT_"
													+ mapId
													+ "_"
													+ mapSpecId
													+ "_" + "ROW");

							statement2.setString(2,
									mapSpecIds.getString("COLUMN_PREFERENCES"));
							statement2.executeUpdate();

						}
						ADSConnectionPool.release(mapSpecIds);

						statement4
								.setString(
										1,
										"MAPPING_GRID_FORMAT_"
												+ oldMapId + "_"
												+ mapSequenceId + "_" + "COL%");

						mapSpecIds = statement4.executeQuery();

						while (mapSpecIds.next()) {
							String existingColFormat1 = mapSpecIds
									.getString("USER_ID");
							if (existingColFormat1 != null) {
								// The map id is replaced first, then the sequence id, and every
								// occurrence of each is replaced. With old map 12, new map 30,
								// sequence 7 and new id 45, MAPPING_GRID_FORMAT_12_7_COL3 becomes
								// MAPPING_GRID_FORMAT_30_7_COL3 and then
								// MAPPING_GRID_FORMAT_30_45_COL3.
								String newColFormat = existingColFormat1
										.replaceAll(oldMapId, mapId)
										.replaceAll(mapSequenceId, mapSpecId);

								statement5.setString(1, newColFormat);
								statement5.setString(2,
										mapSpecIds.getString("COLUMN_PREFERENCES"));
								statement5.executeUpdate();
							}

						}
						ADSConnectionPool.release(mapSpecIds);
					}

				}
			}

			// Key-value entries are written only when at least one copied row carried a sequence
			// id.
			if (!idMap.isEmpty()) {
				KeyValueDao keyValueDao = new KeyValueDao();
				keyValueDao.insertMapSpecKeyValue(idMap,
								AMMObjectTypes.MM_MAPPING_ROW_ID, userDetailsVo);

			}
			// The create event is raised only when the last attempted row succeeded. It carries
			// the new ids from idMap, so rows without a sequence id are not listed.
			if (success) {
				List result = idMap.values().stream()
						.collect(Collectors.toList());
				EventsManager eventManager = EventsManager.getInstance();
				EventContext context = EventContext.create();
				context.eventType = EventUtil.EventType.CREATE;
				context.nodeType = Node.NodeType.MM_MAPPING_ROW;
				context.objectTypeIds = result;
				// The event is handled synchronously, so listeners run before this method returns.
				context.synchronous = true;
				context.userId = userDetailsVo.getUserId();
				eventManager.handleRequest(context);
			}

		} catch (SQLException sqlExcep) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:insertMapspecWithExistingData() with oldMapId:"
							+ oldMapId + " "), sqlExcep);
			return false;

		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:insertMapspecWithExistingData() with oldMapId:"
							+ oldMapId + " "), e);
			return false;

		} finally {
			// All statements, the last result set and the connection are released on every path,
			// including the early returns.
			ADSConnectionPool.release(mapSpecIds, statement);
			ADSConnectionPool.release(statement1);
			ADSConnectionPool.release(statement4);
			ADSConnectionPool.release(statement2);
			ADSConnectionPool.release(statement5, connection);
		}

		return success;
	}

}
