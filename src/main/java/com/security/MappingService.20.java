package com.security;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for publishing mappings and their effective dates. Each method takes a pooled
 * connection and releases it in finally. Checked exceptions escape through rethrow$ without being
 * declared.
 */
public class MappingService {
	private static final Logger logger = LogManager.getLogger(MappingService.class);
	private CommonDao commonDao = new CommonDao();
	/**
	 * Captured once, when the service is created. Every write made by this instance stamps this
	 * same time, not the time of the call.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	private UserDetails userDetails;
	private boolean flag = false;
	private static final String[] lookupColumns = { "tgt_system_name", "tgt_system_environment_name",
			"tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition",
			"src_column_name", "src_table_name", "src_system_environment_name", "src_system_name" };
	private static final String[] columnNames;
	private static final String[] columnLabels;
	private static final String[] columnKeys;

	public final boolean publishMap(MappingVo mappingVo) {
		// checked exceptions are passed on unchanged without being declared
		try {
			Connection connection = null;
			PreparedStatement updateStmt = null;
			PreparedStatement targetEnvStmt = null, srcEnvStmt = null, targetEnvStatement = null, srcEnvStatement = null, pstmtPublishHistory = null;
			PreparedStatement psForExpiredate = null;

			final String mapId = mappingVo.getMapId();
			final String projectId = mappingVo.getProjId();
			final String mappingName = mappingVo.getMappingName();

			SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
			try {
				connection = ADSConnectionPool.getConnection();
				String changedEffectiveDate = mappingVo.getEffectiveDate();
				// A blank effective date means the current date and time.
				Timestamp availableEffectiveDate = StringUtils.isNotBlank(changedEffectiveDate)
						? DateFormatUtil.getTimeStamp(changedEffectiveDate)
						: DateFormatUtil.getTimeStamp(ApplicationUtil.getCurrentDateTime());
				List<String> srcEnvironmentNames = getSrcEnvNames(mapId);
				if ("Y".equalsIgnoreCase(mappingVo.getPromoteStatus()))
					targetEnvStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updttgtenvinmapspectableforrmpublish");
				else
					targetEnvStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updttgtenvinmapspectable");
				targetEnvStatement.setInt(1, Integer.parseInt(mapId));
				targetEnvStatement.executeUpdate();
				if ("Y".equalsIgnoreCase(mappingVo.getPromoteStatus()))
					srcEnvStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updtsrcenvinmapspectableforrmpublish");
				else
					srcEnvStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updtsrcenvinmapspectable");
				srcEnvStatement.setInt(1, Integer.parseInt(mapId));
				srcEnvStatement.executeUpdate();
				if (!srcEnvironmentNames.isEmpty()) {
					Map<?, ?> allPrdEnvDetails = systemResourceHelper.getAllProdEnvDetails();
					targetEnvStmt = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updatedtgtappendedcolumns");
					srcEnvStmt = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updatedsrcappendedcolumns");
					for (String column : srcEnvironmentNames) {
						StringBuilder columnNames = new StringBuilder();
						StringBuilder columnTypes = new StringBuilder();
						StringBuilder columnLengths = new StringBuilder();
						// Each entry must be "columns`tables", with both parts newline-separated
						// and the same number of lines. A missing backtick part throws
						// ArrayIndexOutOfBoundsException.
						String[] appendedColumns = column.split("`");
						List<String> devColumns = Arrays.asList(appendedColumns[0].split("\n"));
						List<String> tablesName = Arrays.asList(appendedColumns[1].split("\n"));
						String value = null;
						// Builds newline-joined name, type and length lists from the production
						// lookup. The key is "COLUMN`TABLE", upper-cased. For example, "cust_id"
						// on "orders" looks up "CUST_ID`ORDERS", and "C_ID`NUMBER`10" gives name
						// C_ID, type NUMBER and length 10. Columns without a match are left out,
						// so these lists can be shorter than devColumns.
						for (int count = 0; count < devColumns.size(); count++) {
							value = (String) allPrdEnvDetails
									.get(devColumns.get(count).trim().toUpperCase() + "`"
											+ tablesName.get(count).trim().toUpperCase());
							if (value != null) {
								String[] valColumns = value.split("`");
								// The last column gets no trailing newline, so "A\nB" stays
								// aligned with the dev list.
								if (devColumns.size() == count + 1) {
									columnNames.append(valColumns[0]);
									columnTypes.append(valColumns[1]);
									// The length is optional and becomes an empty line when
									// absent.
									columnLengths.append(valColumns.length > 2 ? valColumns[2] : "");
								} else {
									columnNames.append(valColumns[0]).append('\n');
									columnTypes.append(valColumns[1]).append('\n');
									columnLengths.append(valColumns.length > 2 ? valColumns[2] : "").append('\n');
								}
							}
						}
						// value holds only the last column's lookup. A row whose last column has
						// no production match is skipped, even if earlier columns matched.
						if (value == null)
							continue;
						targetEnvStmt.setString(1, columnNames.toString());
						targetEnvStmt.setString(2, columnTypes.toString());
						targetEnvStmt.setString(3, columnLengths.toString());
						targetEnvStmt.setString(4, appendedColumns[0]);
						targetEnvStmt.setString(5, appendedColumns[1]);
						targetEnvStmt.setString(6, mapId);
						targetEnvStmt.addBatch();
						targetEnvStmt.clearParameters();
						srcEnvStmt.setString(1, columnNames.toString());
						srcEnvStmt.setString(2, columnTypes.toString());
						srcEnvStmt.setString(3, columnLengths.toString());
						srcEnvStmt.setString(4, appendedColumns[0]);
						srcEnvStmt.setString(5, appendedColumns[1]);
						srcEnvStmt.setString(6, mapId);
						srcEnvStmt.addBatch();
						srcEnvStmt.clearParameters();
					}
					// If the target batch fails, the source batch never runs. A batch failure does
					// not stop the publish.
					try {
						targetEnvStmt.executeBatch();
						srcEnvStmt.executeBatch();
					} catch (BatchUpdateException be) {
						be.getUpdateCounts();
					}
				}
				updateStmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssettopublishmap");
				updateStmt.setString(1, mappingVo.getChangedDesc());
				// In PROD the promote status is stored in place of the publish status.
				if ("PROD".equalsIgnoreCase(mappingVo.getEnvironmentType()))
					updateStmt.setString(2, mappingVo.getPromoteStatus());
				else
					updateStmt.setString(2, mappingVo.getPublishStatus());
				updateStmt.setString(3, mappingVo.getPublishNotes());
				updateStmt.setTimestamp(4, availableEffectiveDate);
				updateStmt.setString(5, mappingVo.getLastUpdatedBy());
				updateStmt.setTimestamp(6, dateTime);
				updateStmt.setString(7, mappingVo.getMigObjToEnvId());
				updateStmt.setInt(8, Integer.parseInt(mapId));

				updateStmt.executeUpdate();

				pstmtPublishHistory = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.inserttommpublishhistory");

				pstmtPublishHistory.setString(1, mapId);
				pstmtPublishHistory.setString(2, "PUBLISHED");
				pstmtPublishHistory.setString(3, mappingVo.getLastUpdatedBy());
				pstmtPublishHistory.setString(4, mappingVo.getPublishNotes());
				pstmtPublishHistory.setTimestamp(5, availableEffectiveDate);
				pstmtPublishHistory.setTimestamp(6, dateTime);
				pstmtPublishHistory.setString(7, mappingName);
				pstmtPublishHistory.setInt(8, Integer.parseInt(projectId));
				int publishhistoryupdt = pstmtPublishHistory.executeUpdate();
				// The expiry update runs only when the history row was inserted. The query takes
				// the mapping name and project id three times.
				if (publishhistoryupdt > 0) {
					psForExpiredate = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updateexpiredate");

					psForExpiredate.setString(1, mappingName);
					psForExpiredate.setInt(2, Integer.parseInt(projectId));
					psForExpiredate.setString(3, mappingName);
					psForExpiredate.setInt(4, Integer.parseInt(projectId));
					psForExpiredate.setString(5, mappingName);
					psForExpiredate.setInt(6, Integer.parseInt(projectId));
					psForExpiredate.executeUpdate();
				}
			} catch (SQLException e) {
				logger.error("Exception occured in Method : publishMap with  projectId: " + projectId + " mapId : " + mapId
						+ "  ", e);
				throw new DaoException(
						"Exception occured in Method : publishMap" + "  projectId: " + projectId + " mapId : " + mapId
								+ "  " + e.getMessage());
			} finally {
				ADSConnectionPool.release(updateStmt);
				ADSConnectionPool.release(targetEnvStatement);
				ADSConnectionPool.release(srcEnvStatement);
				ADSConnectionPool.release(targetEnvStmt);
				ADSConnectionPool.release(srcEnvStmt);
				ADSConnectionPool.release(pstmtPublishHistory);
				// This last call also returns the connection to the pool.
				ADSConnectionPool.release(null, psForExpiredate, connection);
			}
			// Always true. Failures surface as exceptions.
			return true;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * True when the query returns no row for this map. A non-numeric mapId throws
	 * NumberFormatException.
	 */
	public static boolean isSpecificationEmpty(String mapId) {
		try {
			Connection connection = null;
			PreparedStatement pstmt = null;
			ResultSet resultSet = null;

			boolean isEmptySpec = true;

			try {
				connection = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.isspecificationempty");
				pstmt.setInt(1, Integer.parseInt(mapId));
				resultSet = pstmt.executeQuery();
				if (resultSet.next())
					isEmptySpec = false;
			} catch (SQLException e) {
				logger.error(
						"Exception occured in Method : isSpecificationEmpty with  mapId : "
								+ ApplicationUtil.replaceCLRFString(mapId) + "  ",
						e);
				throw new DaoException(
						"Exception occured in Method : isSpecificationEmpty" + " mapId : " + mapId + "  " + e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, pstmt, connection);
			}

			return isEmptySpec;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public final List<String> getEffectiveDates() {
		try {
			Connection connection = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			List<String> effDates = new ArrayList<String>();
			// "1" is sent when the user holds the master permission, otherwise "0".
			boolean isAdminEnv = AppSecurity.isPermitted("com.ads.master", userDetails);
			String isPrd = (isAdminEnv) ? "1" : "0";
			try {
				connection = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.geteffectivedate");
				ps.setString(1, isPrd);
				// userDetails must be set before this call, or this line throws
				// NullPointerException.
				ps.setString(2, userDetails.getUserId());
				rs = ps.executeQuery();
				while (rs.next()) {
					effDates.add(DateFormatUtil.getFormattedDateFromTimestamp(rs.getTimestamp("EFFECTIVE_DATE")));
				}
			} catch (SQLException se) {
				logger.error("Exception occured in Method : getEffectiveDates", se);
				throw new DaoException("Exception occured in Method : getEffectiveDates" + se.getMessage());
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return effDates;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * mapIds holds comma-separated "projectId`mapId`mappingName" triples, for example
	 * "12`345`Orders,12`346`Items". values is "notes`effectiveDate".
	 */
	public final boolean updateEffectiveDate(String mapIds, String values, String oldEffDate, String updatedBy) {
		try {
			Connection connection = null;
			PreparedStatement pstmt = null;
			PreparedStatement psForPublishHistory = null;
			PreparedStatement psForExpirDate = null;
			String[] selectedValues = mapIds.split(",");
			String[] ids = values.split("`");
			Timestamp effDate;
			try {
				connection = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.editpublishedmapeffectivedate");

				psForPublishHistory = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.inserttommpublishhistory");
				psForExpirDate = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.updateexpiredatewhenedit");
				// String.split drops trailing empty parts, so "notes`" gives one element and
				// ids[1] throws. A blank date has to arrive as whitespace, such as "notes` ", and
				// then falls back to the current time.
				if (StringUtils.isNotBlank(ids[1].trim()))
					effDate = DateFormatUtil.getTimeStamp(ids[1].trim());
				else
					effDate = CommonDao.getDateTime();
				for (String id : selectedValues) {
					String[] mapAndProjIds = id.split("`");
					pstmt.setString(1, ids[0]);
					pstmt.setTimestamp(2, effDate);
					pstmt.setString(3, updatedBy);
					pstmt.setTimestamp(4, dateTime);
					pstmt.setInt(5, Integer.parseInt(mapAndProjIds[1]));
					int editeddate = pstmt.executeUpdate();
					// History is written only for maps whose row was updated. Expiry is adjusted
					// only when that history row was inserted.
					if (editeddate > 0) {
						psForPublishHistory.setString(1, mapAndProjIds[1]);
						psForPublishHistory.setString(2, "UPDATED");
						psForPublishHistory.setString(3, updatedBy);
						psForPublishHistory.setString(4, ids[0]);
						psForPublishHistory.setTimestamp(5, effDate);
						psForPublishHistory.setTimestamp(6, dateTime);
						psForPublishHistory.setString(7, mapAndProjIds[2]);
						psForPublishHistory.setInt(8, Integer.parseInt(mapAndProjIds[0]));
						int publishhistoryupdt = psForPublishHistory.executeUpdate();
						psForPublishHistory.clearParameters();
						if (publishhistoryupdt > 0) {
							Timestamp oldEffTimeStamp = DateFormatUtil.getTimeStamp(oldEffDate);
							psForExpirDate.setTimestamp(1, effDate);
							psForExpirDate.setString(2, mapAndProjIds[2]);
							psForExpirDate.setTimestamp(3, oldEffTimeStamp);
							psForExpirDate.setInt(4, Integer.parseInt(mapAndProjIds[0]));
							psForExpirDate.executeUpdate();
							psForExpirDate.clearParameters();
						}

					}
					// Parameters are cleared each pass so that no value carries over to the next
					// map.
					pstmt.clearParameters();
				}
			} catch (SQLException e) {

				logger.error("Exception occured in Method : updateEffectiveDate with  mapIds : "
						+ ApplicationUtil.replaceCLRFString(Arrays.toString(selectedValues)) + "  ", e);
				throw new DaoException("Exception occured in Method : updateEffectiveDate" + " mapIds : "
						+ Arrays.toString(selectedValues) + "  " + e.getMessage());
			} finally {
				ADSConnectionPool.release(psForExpirDate);
				ADSConnectionPool.release(psForPublishHistory);
				ADSConnectionPool.release(null, pstmt, connection);
			}
			return true;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Returns "name`etlVersion`description" entries joined by "~", for example
	 * "T1`9.6`Lookup~T2`9.6`Filter". Returns null when no transformation is in scope.
	 */
	public static String getTransNameByProjectName(String projectName) {
		try {
			String transInfo = null;
			Connection connection = null;
			ResultSet resultSet = null;
			CallableStatement callableStatement = null;
			try {
				connection = ADSConnectionPool.getConnection();
				new DelimitedStrings();
				String projectIdWithEnv = DelimitedStrings.resolveProjectId(projectName);
				// An unknown project name is rejected before any query runs.
				if (projectIdWithEnv == null)
					throw new RuntimeException("Invalid ProjectId");

				// Index 1 is the ETL name and index 2 selects the query. "0" uses the variant that
				// also excludes empty transformations.
				String[] projectNameEtl = ApplicationUtil.getProjectNameAndETL(projectIdWithEnv).split("`");
				String ETLName = projectNameEtl[1];
				new EtlVersionHelper();
				String finalETLVer = EtlVersionHelper.getEtlVersion(ETLName);
				String isETLOrMM = projectNameEtl[2];

				String query = null;
				if (isETLOrMM != null && "0".equalsIgnoreCase(isETLOrMM)) {
					query = SqlQueryLoader
							.getQuery("com.brivonix.mappingmanager.dao.transformationdao.sltallpublisdandnonemptytransformts")
							.replaceAll("PSUEDO_CODE", "null".equalsIgnoreCase(ETLName) || "".equalsIgnoreCase(ETLName)
									? "INFORMATICA_PSEUDOCODE" : ETLName);

				} else {
					query = SqlQueryLoader
							.getQuery("com.brivonix.mappingmanager.dao.transformationdao.sltallpublishedtransformations")
							.replace("PSUEDO_CODE", "null".equalsIgnoreCase(ETLName) || "".equalsIgnoreCase(ETLName)
									? "INFORMATICA_PSEUDOCODE" : ETLName);
				}
				Map<?, ?> tempMap = ApplicationUtil.executeQuery(connection, query);
				resultSet = (ResultSet) tempMap.get("ResultSet");
				// The statement comes back with the result set and is released with it in finally.
				callableStatement = (CallableStatement) tempMap.get("CallableStatement");
				while (resultSet.next()) {
					resultSet.getString("TRANSF_NAME");
					resultSet.getString("null".equalsIgnoreCase(ETLName) || "".equalsIgnoreCase(ETLName)
							? "INFORMATICA_PSEUDOCODE" : ETLName);
					resultSet.getString("TRANSF_USE_DESCR");

					String transScope = resultSet.getString("TRANSFORMATION_SCOPE");

					if (null != transScope) {
						List<String> asList = Arrays.asList(transScope.split(","));
						// In scope when the scope is "-1" or "All Projects", or when the comma
						// list holds the exact project name. Items are not trimmed, so " ProjA"
						// does not match "ProjA".
						if ("-1".equals(transScope) || asList.contains(projectName) || "All Projects".equals(transScope)) {
							String pseudocode = resultSet.getString("TRANSF_NAME");
							resultSet.getString("null".equalsIgnoreCase(ETLName) || "".equalsIgnoreCase(ETLName)
									? "INFORMATICA_PSEUDOCODE" : ETLName);
							String content = pseudocode + "`" + finalETLVer + "`"
									+ resultSet.getString("TRANSF_USE_DESCR");
							transInfo = transInfo == null ? content : transInfo + "~" + content;

						}
					}
				}
			} catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava(
						"Exception occured in Method : getTransNameByProjectName with  projectName: " + projectName + " "
								+ e.getMessage()));
				throw new DaoException(e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, callableStatement, connection);
			}

			return transInfo;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * mapOrCodeMap must be MM, CSM or CS. Anything else throws DaoException before a query runs.
	 */
	public static String isMapIdPermitToDelete(String mapId, String mapOrCodeMap) {
		try {
			int count = 0;
			Connection connection = null;
			ResultSet resultSet = null;
			PreparedStatement preparedStatement = null;
			try {
				connection = ADSConnectionPool.getConnection();
				if ("MM".equalsIgnoreCase(mapOrCodeMap))
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.ismapdelper");
				else if ("CSM".equalsIgnoreCase(mapOrCodeMap))
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.iscodemapdelper");
				else if ("CS".equalsIgnoreCase(mapOrCodeMap))
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.iscodesetdelper");
				else
					throw new DaoException("Not reachable prepared statement in isMapIdPermitToDelete");

				preparedStatement.setString(1, mapId);
				resultSet = preparedStatement.executeQuery();
				// Only the last row's map_id is kept. The result is "0" when there are no rows.
				while (resultSet.next())
					count = resultSet.getInt("map_id");
			} catch (SQLException e) {
				logger.error("Exception occured in Method : isMapIdPermitToDelete with  mapId: {} mapType: {} - {}",
						ApplicationUtil.replaceCLRFString(mapId), ApplicationUtil.replaceCLRFString(mapOrCodeMap),
						ApplicationUtil.replaceCLRFString(e.getMessage()));
				throw new DaoException(e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return count + "";
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public static boolean isImportedMapValidToPublish(String mapId) {
		try {
			Connection connection = null;
			ResultSet resultSet = null;
			PreparedStatement preparedStatment = null;
			boolean isValidToPublish = false;
			try {
				connection = ADSConnectionPool.getConnection();
				preparedStatment = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.validateimprtedmapforpublish");
				preparedStatment.setString(1, mapId);
				resultSet = preparedStatment.executeQuery();
				// Valid only when the first row has all three counts above zero. No row means
				// invalid.
				if (resultSet.next() && resultSet.getInt("COUNT1") > 0 && resultSet.getInt("COUNT2") > 0
						&& resultSet.getInt("COUNT3") > 0)
					isValidToPublish = true;

			} catch (SQLException e) {
				logger.error("Exception occured in Method : isImportedMapValidToPublish with  mapId : "
						+ ApplicationUtil.replaceCLRFString(mapId), e);
				throw new DaoException(e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatment, connection);
			}

			return isValidToPublish;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public static List<TransformationGridVo> loadTransformationGrid(String mapId, String mapVersion) {
		try {
			List<TransformationGridVo> gridData = new LinkedList<>();
			PreparedStatement preparedStatment = null;
			Connection connection = null;
			ResultSet resultSet = null;
			try {
				// The connection is assigned inline so that finally can release it, even if the
				// statement fails.
				preparedStatment = SqlQueryLoader.prepareStatement(connection = ADSConnectionPool.getConnection(),
						"com.brivonix.mappingmanager.dao.selectmapgridcomplexrule");
				// Both ids must be numeric. Otherwise NumberFormatException propagates, and the
				// connection is still released.
				preparedStatment.setInt(1, Integer.parseInt(mapId));
				preparedStatment.setInt(2, Integer.parseInt(mapVersion));
				resultSet = preparedStatment.executeQuery();
				while (resultSet.next()) {
					TransformationGridVo gridVo = new TransformationGridVo();
					resultSet.getString("AMM_TRANSFORMATION_NAME");
					resultSet.getString("MAP_SPEC_TRANSFORMATION_NAME");
					resultSet.getString("MAP_SPEC_TRANSFORMATION_CONDITION");
					resultSet.getString("MAP_SPEC_REFERENCE_COLUMNS");
					resultSet.getString("MAP_SPEC_CONDITION_ON");
					resultSet.getString("DERIVED_COLUM_NAME");
					resultSet.getString("NXT_TRANSFORMATION_NAME");

					// One entry is added per row, in query order.
					gridData.add(gridVo);

				}

			} catch (SQLException e) {
				logger.error("Exception occured in Method : loadTransformationGrid with  mapId : "
						+ ApplicationUtil.replaceCLRFString(mapId), e);
				throw new DaoException(e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatment, connection);
			}
			return gridData;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

}
