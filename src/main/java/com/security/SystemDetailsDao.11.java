package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data access for the metadata dashboard column data-quality chart. Each call takes a pooled
 * connection and releases it in the same call.
 */
public class SystemDetailsDao {
    private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

    private UserDetails userDetails = null;

    /*
     * Builds the column-level data quality chart details for the metadata dashboard, using the
     * user's security permissions and the requested table, environment, range and schema filters.
     */
    public final JSONObject getMetaDataDashboardColumnDQChartDetails(SystemManagerSearchRequest sysObj, boolean iaPermitted) {

		// totalCount is read from the TOTAL_COUNT column of every row, so the last row's value is
		// reported. With no rows the total stays 0.
		long totalCount = 0,rId=0;
		JSONObject jsonObject = new JSONObject();
		JSONArray rowsArray = new JSONArray();
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		int position = 0;
		StringBuilder applicationCriteria;
		long fromIndex = 0, toIndex = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			String sqlQuery;
			List<Object> parameterList = new ArrayList<>();
			ExternalProfileConfiguration externalToolConfig = new ExternalProfileConfiguration();
			// sysObj is dereferenced here before the null check below. A null request therefore
			// throws NullPointerException, which the catch block does not handle.
			if(sysObj.getTableId()>0)
				sqlQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardcolumndqchartdetailsbytableid");
			else if(sysObj.getEnvironmentId()>0)
				sqlQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardcolumndqchartdetailsbyenvid");
			else
				sqlQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardcolumndqchartdetails");

			applicationCriteria = new StringBuilder();
			if (Objects.nonNull(sysObj)) {

				fromIndex = sysObj.getFromIndex();
				toIndex = sysObj.getToIndex();
				// "1" is bound when no user is set, when the IA permission is off, or when the
				// user holds com.ads.master. Otherwise "0" is bound.
				if(Objects.isNull(userDetails) || (!iaPermitted) || AppSecurity.isPermitted("com.ads.master",userDetails)){
					parameterList.add("1");
				}else{
					parameterList.add("0");
				}
				parameterList.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				parameterList.add(AMMObjectTypes.ADS_USER_ID);
				// userDetails is dereferenced here even when the check above allowed it to be
				// null. A null user therefore throws at this line.
				parameterList.add(this.userDetails.getUserId());
				parameterList.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				parameterList.add(this.userDetails.getUserId());
				// The table id wins over the environment id, which mirrors the query choice above.
				// Both must agree, or the placeholders and the bound values go out of step.
				if(sysObj.getTableId()>0)
					parameterList.add(sysObj.getTableId());
				else if(sysObj.getEnvironmentId()>0)
					parameterList.add(sysObj.getEnvironmentId());

				// The DQ range is bound as a pair of string bounds: Low gives 1–33, Medium 33–66
				// and High 66–100. Any other value, including null, gives 0–100.
				if("Low".equalsIgnoreCase(sysObj.getDqRange())){
					parameterList.add("1");
					parameterList.add("33");
				}else if("Medium".equalsIgnoreCase(sysObj.getDqRange())){
					parameterList.add("33");
					parameterList.add("66");
				}else if("High".equalsIgnoreCase(sysObj.getDqRange())){
					parameterList.add("66");
					parameterList.add("100");
				}else{
					parameterList.add("0");
					parameterList.add("100");
				}
				/*
				 * Following condition checks the schema filter
				 * and appends the condition to the query
				 */
				if(Objects.nonNull(sysObj.getSchemaName()) && StringUtils.isNotEmpty(sysObj.getSchemaName())){
					parameterList.add(sysObj.getSchemaName());
					applicationCriteria.append(" and TM.SCHEMA_NAME = ?");
					// The schema name is cleared on the request after it is bound. This keeps the
					// search-criteria helper from seeing it, and the caller's object is changed as
					// a side effect.
					sysObj.setSchemaName(null);
				}
				MetaDataDashboardSearchCriteria searchCriteria;
				if(Objects.nonNull(searchCriteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(sysObj))){
					applicationCriteria.append(searchCriteria.WHERE_CLAUSE);
					parameterList.addAll(searchCriteria.PARAMETER_LIST);
				}
				// The paging bounds are bound last, after any search-criteria parameters. The
				// loaded query must therefore end with those two placeholders.
				parameterList.add(fromIndex);
				parameterList.add(toIndex);
				// The clause text is spliced into the SQL. Values are bound only through
				// placeholders, in the order they were added to parameterList.
				sqlQuery = sqlQuery.replace("%SEARCHCRITERIA%", applicationCriteria.toString());
				preparedStatement = connection.prepareStatement(sqlQuery);
			}

			// A null statement can only happen when sysObj is null.
			if (preparedStatement == null) {
				throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardColumnDQChartDetails");
			}
			if (!parameterList.isEmpty()) {
				for (Object eachParam : parameterList) {
					position = position + 1;
					preparedStatement.setObject(position, eachParam);
				}
			}
			resultSet = preparedStatement.executeQuery();
			// Response ids count on from the page start. With fromIndex 20, the rows get ids 21,
			// 22 and so on.
			rId = fromIndex+1;
			while (resultSet.next()) {
				String columnName, sysId, columnAlias, columnClass, columnLogicalName, columnDataType,
				columnLength, columnDef, columnComments, systemName, tableDqUrl;
				JSONObject dataObject = new JSONObject();
				dataObject.put("sNo", resultSet.getString("ROW_INDEX"));
				sysId = resultSet.getString("SYSTEM_ID");
				systemName = resultSet.getString("SYSTEM_NAME");
				totalCount = resultSet.getLong("TOTAL_COUNT");
				dataObject.put("environmentName", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				dataObject.put("tableName", resultSet.getString("TABLE_NAME"));
				columnName = resultSet.getString("COLUMN_NAME");
				columnAlias = resultSet.getString("COLUMN_ALIAS");
				columnClass = resultSet.getString("COLUMN_CLASS");
				columnLogicalName = resultSet.getString("LOGICAL_COLUMN_NAME");
				columnDataType = resultSet.getString("COL_DATATYPE");
				columnLength = resultSet.getString("COL_LENGTH");
				columnDef = resultSet.getString("COL_DEF");
				columnComments = resultSet.getString("COLUMN_COMMENTS");
				resultSet.getString("DRIFT_ALERT");

				dataObject.put("columnAlias", (Objects.isNull(columnAlias) ? "" : columnAlias));
				dataObject.put("columnClass", (Objects.isNull(columnClass) ? "" : columnClass));
				dataObject.put("columnLogicalName", (Objects.isNull(columnLogicalName) ? "" : columnLogicalName));
				dataObject.put("columnDataType", (Objects.isNull(columnDataType) ? "" : columnDataType));
				dataObject.put("columnLength", (Objects.isNull(columnLength) ? "" : columnLength));
				dataObject.put("columnDef", (Objects.isNull(columnDef) ? "" : columnDef));
				dataObject.put("columnComments", (Objects.isNull(columnComments) ? "" : columnComments));
				dataObject.put("columnName", columnName);
				dataObject.put("sysId", sysId);
				dataObject.put("systemName", systemName);
				dataObject.put("createdBy", resultSet.getString("CREATED_BY"));
				dataObject.put("createdDate", DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATETIME")));
				dataObject.put("modifiedBy", resultSet.getString("LAST_MODIFIED_BY"));
				dataObject.put("modifiedDate", DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
				dataObject.put("stcmId",  resultSet.getString("STCM_ID"));
				dataObject.put("stmId",  resultSet.getString("STM_ID"));
				dataObject.put("externalDqScore", resultSet.getString("DQTOOL_SCORE"));
				if("3".equals(DqConfigProvider.getInstance().getDqVersion())) {
					// For DQ version 3 the link uses the /observe/data/.../attributes/... form.
					// All other versions use /asset/.../properties/.... When no URL is configured,
					// an empty string is stored.
					tableDqUrl = externalToolConfig.getUrl() == null ? "" : externalToolConfig.getUrl() +"/observe/data/" + resultSet.getString("DQTOOL_ASSET_ID") + "/attributes/" + resultSet.getString("DQTOOL_ATTRIBUTE_ID");
				}
				else {
					tableDqUrl = externalToolConfig.getUrl() == null ? "" : externalToolConfig.getUrl() +"/asset/" + resultSet.getString("DQTOOL_ASSET_ID") + "/properties/" + resultSet.getString("DQTOOL_ATTRIBUTE_ID");
				}
				dataObject.put("tableDqUrl", tableDqUrl);
				JSONObject responseObject = new JSONObject();
				responseObject.put("id", rId);
				responseObject.put("data", dataObject);
				rowsArray.put(responseObject);
				rId++;
			}
			jsonObject.put("rows", rowsArray);
			jsonObject.put("total_count", totalCount);
			jsonObject.put("pos", fromIndex);

		} catch (SQLException | NumberFormatException sql) {
			logger.error("Exception Occured in getMetaDataDashboardColumnDQChartDetails method - {}", sql.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return jsonObject;
	}

}
