package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.SourceVo;
import com.brivonix.jaxb.TargetVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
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
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds mapping specification objects from parsed source and target column lists. It also reads
 * and deletes mapping rows through statements prepared by SqlQueryLoader.
 */
public class MappingService {

	private static final Logger logger = LogManager.getLogger(MappingService.class);
	private CommonDao commonDao = new CommonDao();
	/**
	 * Read by deleteMap2 for the user id attached to the delete event.
	 */
	private UserDetails userDetails;
	private boolean flag = false;

	// column names of mappings with lookups
	private static final String[] LOOKUP_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name",
			"src_table_name", "src_system_environment_name", "src_system_name"};
	// column names identifying a target table
	private static final String[] TARGET_TABLE_COLUMNS = {"tgt_table_name", "tgt_system_environment_name", "tgt_system_name"};
	// column names of mappings with business rules
	private static final String[] BUSINESS_RULE_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "business_rule", "src_column_name", "src_table_name", "src_system_environment_name",
			"src_system_name"};

	/**
	 * Builds mapping specifications from the given sources and targets
	 * @param list source list
	 * @param tgtVo target list
	 * @param user username for created by and last modified by
	 * @return list of Mapping Specification Vo containing target and source details
	 */
	public final List insertMapList(List<SourceVo> list, List<TargetVo> tgtVo, String user) {
		List mappinglistSpec = new ArrayList();
		SourceVo sourceVommspec = null;

		// Sources are removed from this copy as they get mapped, so what is left at the end is
		// exactly the unmapped sources; copying keeps the caller's list unchanged.
		List<SourceVo> tempSourceList = new ArrayList<SourceVo>(list);
		try {
			if (tgtVo != null) {
				for (int mappingCount = 0; mappingCount < tgtVo.size(); mappingCount++) {
					TargetVo tempTargetVo;
					tempTargetVo = tgtVo.get(mappingCount);
					String sourceNames = tempTargetVo.getSourceColumn();
					// "".equalsIgnoreCase(null) is false, so a null source column is parsed like a
					// non-empty one. Only the exact empty string counts as unmapped.
					if (!("".equalsIgnoreCase(sourceNames))) {

						// resolves the business rule, the matching sources and the target column definition
						Object[] expressionObject = parseSourceExpression(list, tempTargetVo.getBusinessRule(), sourceNames);
						
						// Result layout: [0] is the business rule, [1] the list of matched
						// sources, [2] the target column definition. Both of these are written
						// back into the target before it is used below.
						String businessRule = (String) expressionObject[0];
						List sourceVoList = (List) expressionObject[1];
						String tgtColumnDef = (String) expressionObject[2];
						tempTargetVo.setBusinessRule(businessRule);
						tempTargetVo.setTgtColumnDef(tgtColumnDef);
						// a single source is mapped directly to the target
						
						if (sourceVoList.size() == 1) {

							MappingSpecificationVo mappingVoSpec = null;
							sourceVommspec = (SourceVo) sourceVoList.get(0);

							mappingVoSpec = new MappingSpecificationVo();
							// Removal keeps this source out of the unmapped entries added at the
							// end.
							tempSourceList.remove(sourceVommspec);

							mappingVoSpec.setSrcSystemName(sourceVommspec.getSourceSystemName());
							mappingVoSpec.setSrcEnvName(sourceVommspec.getSourceEnvName());
							mappingVoSpec.setSourceColumn(sourceVommspec.getSrcColumnName());
							mappingVoSpec.setSourceTable(sourceVommspec.getSrcTableName());
							mappingVoSpec.setSrcColDataType(sourceVommspec.getSrcColumnDatatype());
							// "1" (case-insensitive) gives lowercase "y"; any other value, null
							// included, gives "N".
							if (("1").equalsIgnoreCase(sourceVommspec.getSrcColumnNullableFlag())) {
								mappingVoSpec.setSrcColNullableFlag("y");
							} else {
								mappingVoSpec.setSrcColNullableFlag("N");
							}
							// A key flag of "1" marks the source column as identity; any other
							// value, null included, marks it as natural key. Only one of the two
							// flags is set.
							if (!("1").equalsIgnoreCase(sourceVommspec.getSrcColumnKeyFlag())) {
								mappingVoSpec.setSrcNaturalKeyFlag("y");
							} else {
								mappingVoSpec.setSrcColIdentityFlag("Y");
							}
							mappingVoSpec.setSrcColPrecision(sourceVommspec.getSrcColumnPrecision());
							mappingVoSpec.setSrcColScale(sourceVommspec.getSrcColumnScale());
							mappingVoSpec.setSrcColLength(sourceVommspec.getSrcColumnLength());
							mappingVoSpec.setSrcColComments(sourceVommspec.getSrcColumnDesc());
							mappingVoSpec.setTrnsfLookupCondition(sourceVommspec.getTransLookupCondition());
							mappingVoSpec.setSrcColDef(sourceVommspec.getSrcColumnDef());
							mappingVoSpec.setTgtSystemName(tempTargetVo.getTgtSysName());
							mappingVoSpec.setTgtEnvName(tempTargetVo.getTgtEnvName());
							mappingVoSpec.setTargetColumn(tempTargetVo.getTgtColumnName());
							mappingVoSpec.setTargetTable(tempTargetVo.getTgtTableName());
							mappingVoSpec.setTgtColDataType(tempTargetVo.getTgtColumnDatatype());
							mappingVoSpec.setTgtColNullableFlag(tempTargetVo.getTgtColumnNullableFlag());

							// Replaces the raw flag set just above, so the stored value always
							// ends as "Y" or "N".
							if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnNullableFlag())) {
								mappingVoSpec.setTgtColNullableFlag("Y");
							} else {
								mappingVoSpec.setTgtColNullableFlag("N");
							}
							// "1" sets only the primary key flag, anything else only the natural
							// key flag.
							if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnKeyFlag())) {
								mappingVoSpec.setTgtPrimaryKeyFlag("Y");
							} else {
								mappingVoSpec.setTgtNaturalKeyFlag("Y");
							}
							mappingVoSpec.setTgtColPrecision(tempTargetVo.getTgtColumnPrecision());
							mappingVoSpec.setTgtColScale(tempTargetVo.getTgtColumnScale());
							mappingVoSpec.setBusinessRule(tempTargetVo.getBusinessRule());
							mappingVoSpec.setTgtColComments(tempTargetVo.getTgtColumnDesc());
							mappingVoSpec.setTgtColDef(tempTargetVo.getTgtColumnDef());
							mappingVoSpec.setTgtColLength(tempTargetVo.getTgtColumnLength());
							mappingVoSpec.setCreatedBy(user);
							mappingVoSpec.setLastModifiedBY(user);

							mappinglistSpec.add(mappingVoSpec);

						}
						else {
							addMappingSpec(tempTargetVo, sourceVoList, user, mappinglistSpec, tempSourceList);
						}

					}
					// no source column mapped to target
					else {
						// Target-only spec: no source fields and no business rule are set.
						MappingSpecificationVo mappingVoSpec = null;
						mappingVoSpec = new MappingSpecificationVo();
						mappingVoSpec.setTgtSystemName(tempTargetVo.getTgtSysName());
						mappingVoSpec.setTgtEnvName(tempTargetVo.getTgtEnvName());
						mappingVoSpec.setTargetColumn(tempTargetVo.getTgtColumnName());
						mappingVoSpec.setTargetTable(tempTargetVo.getTgtTableName());
						mappingVoSpec.setTgtColDataType(tempTargetVo.getTgtColumnDatatype());
						mappingVoSpec.setTgtColNullableFlag(tempTargetVo.getTgtColumnNullableFlag());
						if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnNullableFlag())) {
							mappingVoSpec.setTgtColNullableFlag("Y");
						} else {
							mappingVoSpec.setTgtColNullableFlag("N");
						}
						if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnKeyFlag())) {
							mappingVoSpec.setTgtPrimaryKeyFlag("Y");
						} else {
							mappingVoSpec.setTgtNaturalKeyFlag("Y");
						}
						mappingVoSpec.setTgtColPrecision(tempTargetVo.getTgtColumnPrecision());
						mappingVoSpec.setTgtColScale(tempTargetVo.getTgtColumnScale());
						mappingVoSpec.setTgtColComments(tempTargetVo.getTgtColumnDesc());
						mappingVoSpec.setTgtColLength(tempTargetVo.getTgtColumnLength());
						mappingVoSpec.setCreatedBy(user);
						mappingVoSpec.setLastModifiedBY(user);
						mappinglistSpec.add(mappingVoSpec);
					}
				}
			}
			// Unmapped sources are appended after all target entries, so target entries come first
			// in the result.
			addSourceSpecs(tempSourceList, user, mappinglistSpec);

		} catch (Exception e) {
			// Any failure is logged and the list built so far is returned. Callers get partial
			// results, not an exception.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapList() with source:" + list + ",target:"
					+ tgtVo + ",created by:" + user + "  "), e);
		}
		return mappinglistSpec;
	}
	
	/**
	 * Builds mapping specifications from Informatica sources and targets
	 * @param list source list
	 * @param tgtVo target list
	 * @param user username for created by and last modified By
	 * @return list of MappingSpecificationVo Objects
	 */
	public final List insertInformaticaMapList(List<com.brivonix.InformaticaJAXB.SourceVo> list, List<com.brivonix.InformaticaJAXB.TargetVo> tgtVo, String user) {

		List mappinglistSpec = new ArrayList();
		try {

			MappingSpecificationVo mappingVoSpec = null;
			com.brivonix.InformaticaJAXB.SourceVo sourceVommspec = null;

			com.brivonix.InformaticaJAXB.TargetVo tempTargetVo;
			List<com.brivonix.InformaticaJAXB.SourceVo> tempSourceList = new ArrayList<com.brivonix.InformaticaJAXB.SourceVo>(list);

			for (int i = 0; i < tgtVo.size(); i++) {
				tempTargetVo = (com.brivonix.InformaticaJAXB.TargetVo) tgtVo.get(i);

				// Unlike insertMapList, null and whitespace-only source columns also count as
				// unmapped here.
				if (StringUtils.isNotBlank(tempTargetVo.getSourceColumn())) {

					System.out.println("targetvo.getSourceColumn() " + tempTargetVo.getSourceColumn());
					System.out.println("targetvo.getSourceColumn().length() " + tempTargetVo.getSourceColumn().length());
					String columnDatatype = "";
					String tableName = "";

					// drops the trailing separator
					if (tempTargetVo.getSourceColumn().length() != 0) {
						// Drops the last character, taken as a trailing separator. For example,
						// "c1,c2," becomes "c1,c2" and "c1," becomes "c1".
						columnDatatype = tempTargetVo.getSourceColumn().substring(0, tempTargetVo.getSourceColumn().length() - 1);
					}

					if (tempTargetVo.getSourceTableName().length() != 0) {
						tableName = tempTargetVo.getSourceTableName().substring(0, tempTargetVo.getSourceTableName().length() - 1);
					}

					// Several comma-separated columns become one combined spec. Columns and tables
					// pair by position: "c1,c2" with "t1,t2" looks up c1 in t1 and c2 in t2. The
					// table list needs at least as many entries as the column list.
					if (columnDatatype.split(",").length > 1) {

						String[] srcColName = columnDatatype.split(",");
						String[] srcTableName = tableName.split(",");

						mappingVoSpec = new MappingSpecificationVo();

						StringBuilder sourceEnvName = new StringBuilder();
						StringBuilder tablename = new StringBuilder();
						StringBuilder sourceColumnName = new StringBuilder();
						StringBuilder columnDataType = new StringBuilder();

						for (int j = 0; j < srcColName.length; j++) {

							for (int q = 0; q < list.size(); q++) {
								sourceVommspec = (com.brivonix.InformaticaJAXB.SourceVo) list.get(q);

								if ((sourceVommspec.getSrcColumnName().equalsIgnoreCase(srcColName[j])) && (sourceVommspec.getSrcTableName().equalsIgnoreCase(srcTableName[j]))) {

									// Each matching source appends one line ending in a newline,
									// so two matches give "e1\ne2\n". The four combined fields
									// stay aligned line by line.
									sourceEnvName.append(sourceVommspec.getSourceEnvironmentName()).append('\n');

									tablename.append(sourceVommspec.getSrcTableName()).append('\n');

									sourceColumnName.append(sourceVommspec.getSrcColumnName()).append('\n');

									columnDataType.append(sourceVommspec.getSrcColumnDatatype()).append('\n');

									// Removal keeps this source out of the unmapped entries added
									// after the target loop.
									tempSourceList.remove(sourceVommspec);
								}
							}
						}

						mappingVoSpec.setSrcEnvName(sourceEnvName.toString());
						mappingVoSpec.setSourceTable(tablename.toString());
						mappingVoSpec.setSourceColumn(sourceColumnName.toString());
						mappingVoSpec.setSrcColDataType(columnDataType.toString());
						mappingVoSpec.setTargetColumn(tempTargetVo.getTgtColumnName());
						mappingVoSpec.setTargetTable(tempTargetVo.getTgtTableName());
						mappingVoSpec.setTgtColDataType(tempTargetVo.getTgtColumnDatatype());
						mappingVoSpec.setTgtEnvName(tempTargetVo.getTgtEnvironmentName());
						if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnNullableFlag())) {
							mappingVoSpec.setTgtColNullableFlag("Y");
						} else {
							mappingVoSpec.setTgtColNullableFlag("N");
						}
						// This path reads the target's primary key flag and always stores "Y" or
						// "N"; no natural key flag is set.
						if (("1").equalsIgnoreCase(tempTargetVo.getTgtPrimaryKeyFlag())) {
							mappingVoSpec.setTgtPrimaryKeyFlag("Y");
						} else {
							mappingVoSpec.setTgtPrimaryKeyFlag("N");
						}

						mappingVoSpec.setTgtColPrecision(tempTargetVo.getTgtColumnPrecision());
						mappingVoSpec.setTgtColScale(tempTargetVo.getTgtColumnScale());
						mappingVoSpec.setBusinessRule(numberPlaceholders(tempTargetVo.getBusinessRule()));
						mappingVoSpec.setCreatedBy(user);
						mappingVoSpec.setLastModifiedBY(user);
						mappinglistSpec.add(mappingVoSpec);

					} else {
						System.out.println("in else #)))))))");

						// Every source matching both column and table adds its own spec.
						// Duplicates therefore give several specs for one target, and no match
						// gives no spec for this target.
						for (int j = 0; j < list.size(); j++) {
							sourceVommspec = (com.brivonix.InformaticaJAXB.SourceVo) list.get(j);

							if ((sourceVommspec.getSrcColumnName().equalsIgnoreCase(columnDatatype)) && (sourceVommspec.getSrcTableName().equalsIgnoreCase(tableName))) {

								mappingVoSpec = new MappingSpecificationVo();
								mappingVoSpec.setSrcEnvName(sourceVommspec.getSourceEnvironmentName());
								mappingVoSpec.setSourceColumn(sourceVommspec.getSrcColumnName());
								mappingVoSpec.setSourceTable(sourceVommspec.getSrcTableName());
								mappingVoSpec.setSrcColDataType(sourceVommspec.getSrcColumnDatatype());
								if (("1").equalsIgnoreCase(sourceVommspec.getSrcColumnNullableFlag())) {
									mappingVoSpec.setSrcColNullableFlag("y");
								} else {
									mappingVoSpec.setSrcColNullableFlag("N");
								}
								mappingVoSpec.setSrcColPrecision(sourceVommspec.getSrcColumnPrecision());
								mappingVoSpec.setSrcColScale(sourceVommspec.getSrcColumnScale());
								mappingVoSpec.setSrcColLength(sourceVommspec.getSrcColumnLength());
								mappingVoSpec.setTargetColumn(tempTargetVo.getTgtColumnName());
								mappingVoSpec.setTargetTable(tempTargetVo.getTgtTableName());
								mappingVoSpec.setTgtColDataType(tempTargetVo.getTgtColumnDatatype());
								mappingVoSpec.setTgtEnvName(tempTargetVo.getTgtEnvironmentName());
								if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnNullableFlag())) {
									mappingVoSpec.setTgtColNullableFlag("Y");
								} else {
									mappingVoSpec.setTgtColNullableFlag("N");
								}
								if (("1").equalsIgnoreCase(tempTargetVo.getTgtPrimaryKeyFlag())) {
									mappingVoSpec.setTgtPrimaryKeyFlag("Y");
								} else {
									mappingVoSpec.setTgtPrimaryKeyFlag("N");
								}

								mappingVoSpec.setTgtColPrecision(tempTargetVo.getTgtColumnPrecision());
								mappingVoSpec.setTgtColScale(tempTargetVo.getTgtColumnScale());
								mappingVoSpec.setBusinessRule(numberPlaceholders(tempTargetVo.getBusinessRule()));
								mappingVoSpec.setCreatedBy(user);
								mappingVoSpec.setLastModifiedBY(user);
								mappinglistSpec.add(mappingVoSpec);
								tempSourceList.remove(sourceVommspec);
							}
						}
					}

				}
				// no source column mapped to target
				else {
					mappingVoSpec = new MappingSpecificationVo();
					mappingVoSpec.setTargetColumn(tempTargetVo.getTgtColumnName());
					mappingVoSpec.setTargetTable(tempTargetVo.getTgtTableName());
					mappingVoSpec.setTgtColDataType(tempTargetVo.getTgtColumnDatatype());
					mappingVoSpec.setTgtEnvName(tempTargetVo.getTgtEnvironmentName());
					if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnNullableFlag())) {
						mappingVoSpec.setTgtColNullableFlag("Y");
					} else {
						mappingVoSpec.setTgtColNullableFlag("N");
					}
					if (("1").equalsIgnoreCase(tempTargetVo.getTgtPrimaryKeyFlag())) {
						mappingVoSpec.setTgtPrimaryKeyFlag("Y");
					} else {
						mappingVoSpec.setTgtPrimaryKeyFlag("N");
					}
					mappingVoSpec.setTgtColPrecision(tempTargetVo.getTgtColumnPrecision());
					mappingVoSpec.setTgtColScale(tempTargetVo.getTgtColumnScale());
					mappingVoSpec.setCreatedBy(user);
					mappingVoSpec.setLastModifiedBY(user);
					mappinglistSpec.add(mappingVoSpec);
				}

			}
			// sources not mapped to any target
			for (int y = 0; y < tempSourceList.size(); y++) {
				mappingVoSpec = new MappingSpecificationVo();
				sourceVommspec = (com.brivonix.InformaticaJAXB.SourceVo) tempSourceList.get(y);
				mappingVoSpec.setSrcEnvName(sourceVommspec.getSourceEnvironmentName());
				mappingVoSpec.setSourceColumn(sourceVommspec.getSrcColumnName());
				mappingVoSpec.setSourceTable(sourceVommspec.getSrcTableName());
				mappingVoSpec.setSrcColDataType(sourceVommspec.getSrcColumnDatatype());
				if (("1").equalsIgnoreCase(sourceVommspec.getSrcColumnNullableFlag())) {
					mappingVoSpec.setSrcColNullableFlag("y");
				} else {
					mappingVoSpec.setSrcColNullableFlag("N");
				}
				mappingVoSpec.setSrcColPrecision(sourceVommspec.getSrcColumnPrecision());
				mappingVoSpec.setSrcColScale(sourceVommspec.getSrcColumnScale());
				mappingVoSpec.setSrcColLength(sourceVommspec.getSrcColumnLength());
				mappingVoSpec.setCreatedBy(user);
				mappingVoSpec.setLastModifiedBY(user);
				mappinglistSpec.add(mappingVoSpec);

			}

		} catch (Exception e) {
			// Any exception, including one from a null list, is logged, and the specs built so far
			// are returned.
			logger.error("Exception occured in method:insertInformaticaMapList", e);

		}

		return mappinglistSpec;

	}
	
	
	/**
	 * static method to retrieve Map ID
	 * 
	 * @param mapName
	 *            name of the mapping
	 * @param projectId
	 *            id of the project
	 * @param subjectAreaId
	 *            id of the subject area
	 * @return string object containing map id and map version
	 */
	@SneakyThrows
	public static String getMapId2(String mapName, String projectId, String subjectAreaId) {

		// Returns "mapId:version", for example "42:3". With no matching rows both defaults remain,
		// giving "0:". If several rows match, the last one read wins.
		Connection conn = null;
		ResultSet resultSet = null;
		PreparedStatement pStmt = null;
		int mapId = 0;
		String mapVersion = "";

		try {

			conn = ADSConnectionPool.getConnection();
			// This string is passed to SqlQueryLoader as a statement key, not as SQL text.
			String sqlMid = "com.brivonix.mappingmanager.dao.mappingdao.sltmidwhrmnamepid";
			/** Getting map id **/
			pStmt = SqlQueryLoader.prepareStatement(conn, sqlMid);
			pStmt.setString(1, mapName);
			// A non-numeric id throws NumberFormatException, which this catch does not handle. The
			// finally block still releases the connection.
			pStmt.setInt(2, Integer.parseInt(projectId));
			pStmt.setInt(3, Integer.parseInt(subjectAreaId));
			resultSet = pStmt.executeQuery();
			while (resultSet.next()) {
				mapId = resultSet.getInt("map_id");
			}

			// The first statement and result set are released before their variables are reused,
			// leaving the finally block to close only the second pair and the connection.
			ADSConnectionPool.release(resultSet, pStmt);

			sqlMid = "com.brivonix.mappingmanager.dao.mappingdao.sltmaxmapspecversionmapdtls";
			/** Getting map specification version **/
			pStmt = SqlQueryLoader.prepareStatement(conn, sqlMid);
			pStmt.setString(1, mapName);
			pStmt.setInt(2, Integer.parseInt(projectId));
			pStmt.setInt(3, Integer.parseInt(subjectAreaId));
			resultSet = pStmt.executeQuery();
			while (resultSet.next()) {
				mapVersion = resultSet.getString("map_spec_version");
			}

		} catch (SQLException e) {

			logger.error("Exception occured in method:getMapId() with mapName:" + ApplicationUtil.replaceCLRFString(mapName) + "projId:" + ApplicationUtil.replaceCLRFString(projectId), e);
			// @SneakyThrows lets this exception leave the method without a throws clause.
			throw new DaoException("Exception occured in method:getMapId() with mapName:" + mapName + "projId:" + projectId + "  " + e.getMessage());
		}

		finally {

			ADSConnectionPool.release(resultSet, pStmt, conn);

		}
		return (mapId + ":" + mapVersion);
	}

	/**
	 * Deletes Mapping Details from database
	 * 
	 * @param mapId
	 *            input map id
	 * @param mapSpecVersionId
	 *            specification version
	 * @param mapHighestVersion
	 *            highest version number
	 * @return Object containing success or failure status and message
	 */
	@SneakyThrows
	public final RequestStatus deleteMap2(String mapId, String mapSpecVersionId, String mapHighestVersion) {
		PreparedStatement pStmt = null;
		Connection conn = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.dltmapdtlswhrpidmidmspecver");

			int mapIdInt = Integer.parseInt(mapId);
			int mapSpecVersionIdInt = Integer.parseInt(mapSpecVersionId);
			pStmt.setInt(1, mapIdInt);
			pStmt.setInt(2, mapSpecVersionIdInt);
			pStmt.setString(3, mapHighestVersion);
			int updateFlag = pStmt.executeUpdate();

			// The delete event and the workflow status change happen only when at least one row
			// was deleted.
			if (updateFlag > 0) {
				requestStatus.setRequestSuccess(true);
				NodeStatusLoader statusLoader = new NodeStatusLoader();
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder event = EventFilterBuilder.create();
				event.eventType = EventUtil.EventType.DELETE;
				event.node = new BasicNode(Node.NodeType.MM_MAPPING, Integer.valueOf(mapId));
				// The event name comes from userDetails, so the field must be set before a delete
				// that removes rows.
				event.name = this.userDetails.getUserId();
				eventsManager.handleRequest(event);
				// The status update runs on the same connection before the finally block releases
				// it.
				statusLoader.performAction(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED, conn, true);
			}
		} catch (SQLException se) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription(se.getMessage());
			logger.error("Exception Occured during deleting a mapping method:deleteMap() with mapId:" + ApplicationUtil.replaceCLRFString(mapId) + ",projectId:" + ApplicationUtil.replaceCLRFString(mapSpecVersionId)
					+ ",mapHighestVersion" + ApplicationUtil.replaceCLRFString(mapHighestVersion) + " ", se);
			throw new DaoException("documents is not updated in database for mapping  " + mapId + " Exception in method:deleteMap() " + se.getMessage());
		} finally {
			ADSConnectionPool.release(null, pStmt, conn);
		}
		return requestStatus;
	}

	
	/**
	 * Deletes a mapping of a project
	 * @param docId  id of the map 
	 * @param projectId  id of the project
	 * @return true if no exception occurred
	 */
	@SneakyThrows
	public static boolean deleteMapForProj(String docId, String projectId) {

		PreparedStatement pStmt = null;
		Connection conn = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.dltmapdetlswhrmidpid");

			pStmt.setInt(1, Integer.parseInt(docId));
			pStmt.setInt(2, Integer.parseInt(projectId));
			int updateFlag = pStmt.executeUpdate();

			// History removal and the workflow action run only when the delete matched a row.
			if (updateFlag > 0) {
				AuditHistoryDao.deleteHistory(Integer.parseInt(docId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
				WorkflowNodeService service=new WorkflowNodeService();
				service.performAction(Integer.valueOf(docId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.DELETED);

			}
		} catch (SQLException e) {

			logger.error(ApplicationUtil.escapeJava("Exception Occured during deleting a mapping method:deleteMapForProj with mapId:" + docId + ",projectId:" + projectId), e);
			throw new DaoException("Exception Occured during deleting a mapping method:deleteMapForProj with mapId:" + docId + ",projectId:" + projectId + "  " + e.getMessage());
		}

		finally {

			ADSConnectionPool.release(null, pStmt, conn);

		}

		// Also true when no row matched. Only a SQLException ends the method differently, by
		// throwing a DaoException.
		return true;
	}

	
	/**
	 * static method to regenerate the row order of a mapping
	 * @param mapId
	 *            id of the mapping
	 */
	public static void regenerateRowOrder3(String mapId) {
		PreparedStatement pStmt = null;
		Connection conn = null;
		String sql = "com.brivonix.mappingmanager.dao.mappingdao.roworderregenerate";
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, sql);
			pStmt.setInt(1, Integer.parseInt(mapId));
			pStmt.executeUpdate();

		} catch (SQLException e) {

			logger.error("Exception Occured during deleting a mapping in method: regenerateRowOrder() with mapId:" + ApplicationUtil.replaceCLRFString(mapId) + "  ", e);
			// The error is logged and swallowed, so callers cannot tell whether the row order was
			// regenerated. The finally block still releases the connection.
			return;
		}

		finally {

			ADSConnectionPool.release(null, pStmt, conn);

		}

	}
}
