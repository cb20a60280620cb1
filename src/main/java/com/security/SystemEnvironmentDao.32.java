package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.DBProperties;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private CommonDao commonDao = new CommonDao();
	private UserDetails userDetails;
	private boolean initialized = false;
	/**
	 * Fallback chart colours for sensitive data classes that have no colour of their own.
	 */
	private static String[] chartColors = {"#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548", "#F6C65B", "#92d050"};
	
	/**
	 * Builds the combo list of systems (objectId null) or of the environments under one system
	 * (objectId given). The first entry is always "All" with value "-1", which the chart and
	 * statistics methods read as "no filter". On any failure the list still holds at least that
	 * entry.
	 */
	public final List<ComboUtil> getSensitiveDataSystemOrEnvironment(String objectId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<ComboUtil> objects = new ArrayList<>();
		try {

			con = ADSConnectionPool.getConnection();
			// Users without the master permission get the "byusr" queries, which limit rows to
			// objects they reach as a user or through a security role.
			if (objectId == null) {
				if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsdisystemsbyusr");
				} else {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsdisystems");
				}
			} else {
				if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsdienvironmentsbyusr");
					// Parameter 6 carries the system id because parameters 1 to 5 are the shared
					// access filter bound below. JDBC bind order does not matter, only the
					// indexes.
					ps.setString(6, objectId);
				} else {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsdienvironments");
					ps.setString(1, objectId);
				}

			}
			// Binds the access filter for both "byusr" queries: object type, then user type with
			// user id, then role type with user id.
			if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
				ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
				ps.setString(2, AMMObjectTypes.ADS_USER_ID);
				ps.setString(3, userDetails.getUserId());
				ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				ps.setString(5, userDetails.getUserId());
			}
			rs = ps.executeQuery();
			ComboUtil comboUtil1 = new ComboUtil();
			comboUtil1.setText("All");
			comboUtil1.setValue("-1");
			objects.add(comboUtil1);
			while (rs.next()) {
				ComboUtil comboUtil = new ComboUtil();
				comboUtil.setText(rs.getString("OBJECT_NAME"));
				comboUtil.setValue(rs.getString("OBJECT_ID"));
				objects.add(comboUtil);
			}

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getSensitiveDataSystemOrEnvironment method"), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return objects;
	}


	/**
	 * Returns one JSON object per sensitive data class, sorted by class name. envId or sysId of
	 * "-1" means all. The access filter applies only when admin is true and the user lacks the
	 * master permission. A non-numeric sysId raises NumberFormatException, which is logged, and
	 * the array comes back empty.
	 */
	public final JSONArray getSensitiveDataChart(String envId, String sysId, boolean admin) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		JSONArray jsonArray = new JSONArray();
		// A TreeMap sorts the output by SDI_CLASS_NAME. A later row with the same name replaces
		// the earlier one.
		Map<String, JSONObject> sdiMap = new TreeMap<>();
		int i = 0;
		try {
			con = ADSConnectionPool.getConnection();
			if ("-1".equals(envId)) {
				if (admin && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					if ("-1".equals(sysId)) {
						ps = SqlQueryLoader.prepareStatement(con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvsbyusr");
						// Parameter 1 is always the column object type. Parameters 2 to 6 are the
						// access filter bound after this if/else.
						ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);

					} else {
						ps = SqlQueryLoader.prepareStatement(con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvsbyusrwithsysid");
						ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
						// The system id comes after the five access-filter parameters, so it is
						// parameter 7.
						ps.setInt(7, Integer.parseInt(sysId));
					}

					ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(3, AMMObjectTypes.ADS_USER_ID);
					ps.setString(4, userDetails.getUserId());
					ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(6, userDetails.getUserId());
				} else {
					if ("-1".equals(sysId)) {
						ps = SqlQueryLoader.prepareStatement(con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvs");
						ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
					} else {
						ps = SqlQueryLoader.prepareStatement(con,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvswithsysid");
						ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
						ps.setInt(2, Integer.parseInt(sysId));
					}
				}
			} else {
				if (admin && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyusr");
					ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(2, AMMObjectTypes.ADS_USER_ID);
					ps.setString(3, userDetails.getUserId());
					ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(5, userDetails.getUserId());
					ps.setString(6, envId);
				} else {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachart");
					ps.setString(1, envId);
				}
			}

			rs = ps.executeQuery();
			while (rs.next()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("COLUMN_COUNT", rs.getInt("COLUMN_COUNT"));
				jsonObject.put("id", rs.getString("SDI_CLASS_ID"));
				// Classes without their own colour take the next fallback colour. With i starting
				// at 0, the indexes used run 0,1,2,3,4,5,6, then 1,2,...,6 again. The i > 5 check
				// keeps i inside the seven-entry array.
				if (StringUtils.trimToEmpty(rs.getString("SDI_CLASS_COLOR")).isEmpty()) {
					jsonObject.put("CHART_COLORS", chartColors[i]);
					if (i > 5) {
						i = 0;
					}
					i++;
				} else {
					jsonObject.put("CHART_COLORS", rs.getString("SDI_CLASS_COLOR"));
				}
				jsonObject.put("SDI_CLASS_DESCRIPTION", rs.getString("SDI_CLASS_DESCRIPTION"));
				sdiMap.put(rs.getString("SDI_CLASS_NAME"), jsonObject);
			}
			// The class name is added only now, as it served as the map key while rows were read.
			for (Map.Entry<String, JSONObject> entry : sdiMap.entrySet()) {
				JSONObject jsonObject = entry.getValue();
				jsonObject.put("SDI_CLASS_NAME", entry.getKey());
				jsonArray.put(jsonObject);
			}

		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getSensitiveDataChart method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return jsonArray;
	}

	/**
	 * Counts objects per DQ score for environments, tables or columns, chosen by selectedObject
	 * without regard to case. Any other value throws a RuntimeException, which is not caught here.
	 * The result maps DQTOOL_SCORE to OBJECT_COUNT, both as strings, so a repeated score keeps its
	 * last count.
	 */
	public final JSONObject getDQScoreChart(String selectedObject, boolean admin) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONObject jsonObj = new JSONObject();
		try {
			conn = ADSConnectionPool.getConnection();
			if (selectedObject.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.getdqscorechartforenvironment");
			} else if (selectedObject.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.getdqscorechartfortable");
			} else if (selectedObject.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.getdqscorechartforcolumn");
			} else {
				throw new RuntimeException("PrepareStatement Object Not Found in getDQScoreChart");
			}
			// Parameter 1 is 0 for an admin call by a user without the master permission, and 1
			// otherwise. The access-filter parameters 2 to 6 are bound in both cases, so
			// userDetails must be set.
			int param = 0;
			if (!Objects.isNull(userDetails) && admin && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
				param = 0;
			} else {
				param = 1;
			}
			ps.setInt(1, param);
			ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
			ps.setString(3, AMMObjectTypes.ADS_USER_ID);
			ps.setString(4, userDetails.getUserId());
			ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			ps.setString(6, userDetails.getUserId());

			rs = ps.executeQuery();

			while (rs.next()) {
				jsonObj.put(rs.getString("DQTOOL_SCORE"), rs.getString("OBJECT_COUNT"));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getDQScoreChart method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return jsonObj;
	}	
	
    /**
     * Returns four tiles in a fixed order: total tables, sensitive tables, total columns,
     * sensitive columns. "-1" for envId or sysId means all. If the query returns no row, every
     * count is 0.
     */
    public final JSONArray getSensitiveDataStatisticsByEnvironment(String envId, String sysId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray jsonArray = new JSONArray();
		try {
			long columnsCount = 0;
			long tablesCount = 0;
			long colSdiCount = 0;
			long tabSdiCount = 0;
			con = ADSConnectionPool.getConnection();
			if ("-1".equals(envId)) {
				// The SQL text is loaded first and prepared below, because parameter binding
				// depends on both the branch and the database type.
				String sqlstmt = null;
				if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
					if ("-1".equals(sysId)) {
						sqlstmt = SqlQueryLoader.getQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvs");
					} else {
						sqlstmt = SqlQueryLoader.getQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbysys");
					}
				} else {
					if ("-1".equals(sysId)) {
						sqlstmt = SqlQueryLoader.getQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbyusr");
					} else {
						sqlstmt = SqlQueryLoader.getQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbyusrbysys");
					}
				}

				ps = con.prepareStatement(sqlstmt);

				// Non-master users bind the filter parameters 1 to 4 here. The rest depends on the
				// database. On Oracle the filter repeats four times, with five parameters each,
				// plus the system id after each block when sysId is given: 20 or 24 parameters. On
				// other databases, with a system given, the four system-id bindings reuse indexes
				// 1 to 4 and replace the filter values set just above.
				if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(2, AMMObjectTypes.ADS_USER_ID);
					ps.setString(3, userDetails.getUserId());
					ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					if ("-1".equals(sysId)) {
						if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
							ps.setString(5, userDetails.getUserId());
							ps.setString(6, AMMObjectTypes.SM_ENVIRONMENT_ID);
							ps.setString(7, AMMObjectTypes.ADS_USER_ID);
							ps.setString(8, userDetails.getUserId());
							ps.setString(9, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
							ps.setString(10, userDetails.getUserId());
							ps.setString(11, AMMObjectTypes.SM_ENVIRONMENT_ID);
							ps.setString(12, AMMObjectTypes.ADS_USER_ID);
							ps.setString(13, userDetails.getUserId());
							ps.setString(14, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
							ps.setString(15, userDetails.getUserId());
							ps.setString(16, AMMObjectTypes.SM_ENVIRONMENT_ID);
							ps.setString(17, AMMObjectTypes.ADS_USER_ID);
							ps.setString(18, userDetails.getUserId());
							ps.setString(19, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
							ps.setString(20, userDetails.getUserId());
						}
					} else {
						if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
							ps.setString(5, userDetails.getUserId());
							ps.setString(6, sysId);
							ps.setString(7, AMMObjectTypes.SM_ENVIRONMENT_ID);
							ps.setString(8, AMMObjectTypes.ADS_USER_ID);
							ps.setString(9, userDetails.getUserId());
							ps.setString(10, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
							ps.setString(11, userDetails.getUserId());
							ps.setString(12, sysId);
							ps.setString(13, AMMObjectTypes.SM_ENVIRONMENT_ID);
							ps.setString(14, AMMObjectTypes.ADS_USER_ID);
							ps.setString(15, userDetails.getUserId());
							ps.setString(16, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
							ps.setString(17, userDetails.getUserId());
							ps.setString(18, sysId);
							ps.setString(19, AMMObjectTypes.SM_ENVIRONMENT_ID);
							ps.setString(20, AMMObjectTypes.ADS_USER_ID);
							ps.setString(21, userDetails.getUserId());
							ps.setString(22, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
							ps.setString(23, userDetails.getUserId());
							ps.setString(24, sysId);
						} else {
							ps.setString(1, sysId);
							ps.setString(2, sysId);
							ps.setString(3, sysId);
							ps.setString(4, sysId);
						}
					}
				} else {
					// Master users need only the system id, bound four times, and nothing when
					// every system is wanted.
					if (!"-1".equals(sysId)) {
						ps.setString(1, sysId);
						ps.setString(2, sysId);
						ps.setString(3, sysId);
						ps.setString(4, sysId);
					}
				}

			} else {
				if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyenv");
					// The Oracle form of the query names the environment four times, while other
					// databases take it once.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						ps.setString(1, envId);
						ps.setString(2, envId);
						ps.setString(3, envId);
						ps.setString(4, envId);
					} else {
						ps.setString(1, envId);
					}
				} else {
					ps = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyenvbyusr");
					// Oracle again uses four blocks of access filter plus environment id, 24
					// parameters in all. Other databases take the environment id first and then
					// four filter values, without a second user id.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(2, AMMObjectTypes.ADS_USER_ID);
						ps.setString(3, userDetails.getUserId());
						ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						ps.setString(5, userDetails.getUserId());
						ps.setString(6, envId);
						ps.setString(7, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(8, AMMObjectTypes.ADS_USER_ID);
						ps.setString(9, userDetails.getUserId());
						ps.setString(10, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						ps.setString(11, userDetails.getUserId());
						ps.setString(12, envId);
						ps.setString(13, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(14, AMMObjectTypes.ADS_USER_ID);
						ps.setString(15, userDetails.getUserId());
						ps.setString(16, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						ps.setString(17, userDetails.getUserId());
						ps.setString(18, envId);
						ps.setString(19, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(20, AMMObjectTypes.ADS_USER_ID);
						ps.setString(21, userDetails.getUserId());
						ps.setString(22, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						ps.setString(23, userDetails.getUserId());
						ps.setString(24, envId);
					} else {
						ps.setString(1, envId);
						ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
						ps.setString(3, AMMObjectTypes.ADS_USER_ID);
						ps.setString(4, userDetails.getUserId());
						ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					}
				}

			}

			rs = ps.executeQuery();
			// Only the first row is read. The four counts come from one aggregate row.
			if (rs.next()) {
				columnsCount = rs.getLong("COLUMNS_COUNT");
				tablesCount = rs.getLong("TABLES_COUNT");
				tabSdiCount = rs.getLong("TAB_SDI_COUNT");
				colSdiCount = rs.getLong("COL_SDI_COUNT");
			}
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("OBJECT_ID", "TABLES_COUNT");
			jsonObj.put("OBJECT_NAME", "Total Tables");
			jsonObj.put("OBJECT_COUNT", tablesCount);
			jsonObj.put("BG_COLOR", "#00A9A2");
			jsonObj.put("COLOR", "#FFFFFF");
			jsonArray.put(jsonObj);
			JSONObject jsonObj1 = new JSONObject();
			jsonObj1.put("OBJECT_ID", "TAB_SDI");
			jsonObj1.put("OBJECT_NAME", "Sensitive Tables");
			// The sensitive counts are sent as HTML strings with a larger font, while the totals
			// stay numeric.
			jsonObj1.put("OBJECT_COUNT", "<span style='font-size:25px;'>" + tabSdiCount + "</span>");
			jsonObj1.put("BG_COLOR", "#E9636E");
			jsonObj1.put("COLOR", "#FFFFFF");
			jsonArray.put(jsonObj1);
			JSONObject jsonObj2 = new JSONObject();
			jsonObj2.put("OBJECT_ID", "COLUMNS_COUNT");
			jsonObj2.put("OBJECT_NAME", "Total Columns");
			jsonObj2.put("OBJECT_COUNT", columnsCount);
			jsonObj2.put("BG_COLOR", "#03A0CE");
			jsonObj2.put("COLOR", "#FFFFFF");
			jsonArray.put(jsonObj2);
			JSONObject jsonObj3 = new JSONObject();;
			jsonObj3.put("OBJECT_ID", "COL_SDI");
			jsonObj3.put("OBJECT_NAME", "Sensitive Columns");
			jsonObj3.put("OBJECT_COUNT", "<span style='font-size:25px;'>" + colSdiCount + "</span>");
			jsonObj3.put("BG_COLOR", "#E9636E");
			jsonObj3.put("COLOR", "#FFFFFF");
			jsonArray.put(jsonObj3);
		} catch (SQLException | NumberFormatException | JSONException e) {
			logger.error("Exception Occured in getSensitiveDataStatisticsByEnvironment method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return jsonArray;
	}
}
