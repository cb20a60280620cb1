/*
 * Reads and writes SDI classification records and the SDI flags on metadata objects over pooled
 * JDBC connections, with SQL text looked up by key through SqlQueryLoader. Static methods cover
 * classification create, read, update and delete, plus lookups that need no user. Instance methods
 * use the userDetails passed to the constructor for the permission, user and role parameters, and
 * use the isOracle flag to choose Oracle or other split syntax and CLOB or string binding.
 * getSdiClassificationsList, create and update rethrow a SQLException as DaoException; the other
 * methods log it and return whatever result they hold at that point. Both applySdiFlags methods
 * work on a connection owned by the caller and close only their own statement.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.SDIClassificationForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.util.HtmlUtils;

public class SdiClassificationDao 
{

	/**
	 * Set only by the one-argument constructor. getSdiByMetadata, getSdiLineageObjectStats and
	 * fetchLineageTechnicalMetadata call getUserId on it directly, so an instance built with the
	 * no-argument constructor must not call them. getMetadataDetails checks it for null.
	 */
	private UserDetails userDetails;
	private static final Logger logger = LogManager.getLogger(SdiClassificationDao.class);

	/**
	 * Fixed at construction from the pool's database type. True selects the split_String table
	 * function and setClob bindings; false selects DBO.SPLIT and plain string bindings.
	 */
	private boolean isOracle=false;

	public SdiClassificationDao() 
	{
		// Both constructors compute the flag the same way, so it never changes for the life of an
		// instance.
		isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;

	}
	/* Constructor to accept userDetails */
    public SdiClassificationDao(UserDetails userDetails) {
        this.userDetails = userDetails;
        isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
    }
    
    /**
	 * This method will return SDI Classification List which is available in database.
	 * 
	 * @return List
	 * @throws DaoException
	 */
	@SneakyThrows
	public static List getSdiClassificationsList() {
		Connection connection = null;
		PreparedStatement preparestatement = null;
		ResultSet resultSet=null;
		List classificationsList = new ArrayList<>();
		String queryString;
		try {
			connection = ADSConnectionPool.getConnection();
			// The string is a query key, not SQL; SqlQueryLoader resolves it to text and prepares
			// it on this connection.
			queryString = ("com.brivonix.util.sdiclassificationdao.getsdiclassificationslist");
			preparestatement = SqlQueryLoader.prepareStatement(connection, queryString);
			resultSet = preparestatement.executeQuery();
			while (resultSet.next()) {
				SDIClassificationForm sdiClassificationForm = new SDIClassificationForm();
				sdiClassificationForm.setSdiClassificationId(resultSet.getString("SDI_CLASS_ID"));
				sdiClassificationForm.setSdiClassificationName(resultSet.getString("SDI_CLASS_NAME"));
				sdiClassificationForm.setSdiClassificationDesc(resultSet.getString("SDI_CLASS_DESCRIPTION"));
				sdiClassificationForm.setSdiClassificationColor(resultSet.getString("SDI_CLASS_COLOR"));
				sdiClassificationForm.setCreatedBy(resultSet.getString("CREATED_BY"));
				// Both dates are read as strings and reformatted by DateFormatUtil. The list keeps
				// the row order returned by the query.
				sdiClassificationForm.setCreatedTime(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				sdiClassificationForm.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				sdiClassificationForm.setLastModifiedTime(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE")));
				classificationsList.add(sdiClassificationForm);
			}
		} catch (SQLException sqle) {
			logger.error("Error occured in getSDIClassificationList method", sqle);
			// The failure is rethrown as DaoException after logging; @SneakyThrows lets the
			// checked exception leave a method that declares no throws clause.
			throw new DaoException(sqle.getMessage());
		} finally {
			// Releasing in finally returns the result set, statement and connection to the pool on
			// success and on failure alike.
			ADSConnectionPool.release(resultSet, preparestatement, connection);
		}
		return classificationsList;
	}
	
	
	/**
	 * This method will add SDI Classification details into database.
	 * 
	 * @param sdiClassificationForm
	 * @param userId
	 * @return RequestStatus
	 * @throws DaoException
	 */
	@SneakyThrows
	public static RequestStatus createSdiClassification(SDIClassificationForm sdiClassificationForm, String userId) {
		RequestStatus<String> requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement prepareStatement = null;
		String queryString;
		try {
			con = ADSConnectionPool.getConnection();
			queryString = ("com.brivonix.util.sdiclassificationdao.insertsdiclassificationdetails");
			prepareStatement = SqlQueryLoader.prepareStatement(con, queryString);
			CommonDao commonDao=new CommonDao();
			// One timestamp from CommonDao.getDateTime fills both the created and last-modified
			// columns, so a new row starts with equal values.
			Timestamp createdDate = commonDao.getDateTime();
			// Bind order is name, description, color, then userId and the timestamp twice
			// (creator, then last modifier), matching the seven placeholders of the insert query.
			prepareStatement.setString(1, sdiClassificationForm.getSdiClassificationName());
			prepareStatement.setString(2, sdiClassificationForm.getSdiClassificationDesc());
			prepareStatement.setString(3, sdiClassificationForm.getSdiClassificationColor());
			prepareStatement.setString(4, userId);
			prepareStatement.setTimestamp(5, createdDate);
			prepareStatement.setString(6, userId);
			prepareStatement.setTimestamp(7, createdDate);
			int status = prepareStatement.executeUpdate();
			// executeUpdate returns the affected-row count; zero rows is reported as failure with
			// status number -100 and "Create failed!".
			if (status > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
		} catch (SQLException sqle) {
			logger.error("Error occured in addSDIClassificationDetails ", sqle);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			throw new DaoException(sqle.getMessage());
		} finally {
			ADSConnectionPool.release(null, prepareStatement, con);
		}
		return requestStatus;
	}
	
	/**
	 * This method will update sdi classification details into existing sdi
	 * classification details by id.
	 * 
	 * @param sDIClassificationForm
	 * @param userId
	 * @return RequestStatus
	 * @throws DaoException
	 */
	@SneakyThrows
	public static RequestStatus updateSdiClassification(SDIClassificationForm sDIClassificationForm, String userId) {
		Connection con = null;
		PreparedStatement prepareStatement = null;
		int status = 0;
		// The status starts unsuccessful and turns true only when at least one row changed. An id
		// that matches no row returns false with no message and no exception.
		RequestStatus requestStatus = new RequestStatus(false);
		String queryString;
		try {
			con = ADSConnectionPool.getConnection();
			queryString = ("com.brivonix.util.sdiclassificationdao.updatesdiclassificationdetails");
			prepareStatement = SqlQueryLoader.prepareStatement(con, queryString);
			CommonDao commonDao=new CommonDao();
			Timestamp lastModifiedDate = commonDao.getDateTime();
			// Bind order is name, description, color, modifier and timestamp; the classification
			// id goes last as parameter 6 for the row match.
			prepareStatement.setString(1, sDIClassificationForm.getSdiClassificationName());
			prepareStatement.setString(2, sDIClassificationForm.getSdiClassificationDesc());
			prepareStatement.setString(3, sDIClassificationForm.getSdiClassificationColor());
			prepareStatement.setString(4, userId);
			prepareStatement.setTimestamp(5, lastModifiedDate);
			prepareStatement.setString(6, sDIClassificationForm.getSdiClassificationId());
			status = prepareStatement.executeUpdate();
			if (status > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqle) {
			logger.error("Error occured in edit sdi classification details updateSDIClassificationDetails method",
					sqle);
			requestStatus.setStatusMessage(sqle.getMessage());
			throw new DaoException(sqle.getMessage());
		} finally {
			ADSConnectionPool.release(null, prepareStatement, con);
		}

		return requestStatus;

	}

	/**
	 * This method will deletes sdi classification details from existing sdi
	 * classification details by id.
	 * 
	 * @param sdiClassificationId
	 * @return RequestStatus
	 */
	public static RequestStatus deleteSdiClassification(String sdiClassificationId) {
		Connection con = null;
		PreparedStatement preparestatement = null;
		RequestStatus requestStatus = new RequestStatus();
		int status = 0;
		String queryString;
		try {
			con = ADSConnectionPool.getConnection();
			queryString = ("com.brivonix.util.sdiclassificationdao.deletesdiclassificationdetails");
			preparestatement = SqlQueryLoader.prepareStatement(con, queryString);
			preparestatement.setString(1, sdiClassificationId);
			// A positive count means at least one row was removed; zero gives a false status with
			// no message.
			status = preparestatement.executeUpdate();
			if (status > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException sqle) {
			logger.error(
					"Error occured in deleting sdi classification details deleteSDIClassificationDetails method",
					sqle);
			// Unlike create and update, a SQLException is not rethrown here: it is logged, its
			// message is put into the status and false is returned.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqle.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparestatement, con);
		}
		return requestStatus;
	}

	/**
	 * This method will returns the sdiclassification values.
	 * 
	 * @return Map
	 */
	public static Map<String,String> getSdiClassificationsMap() {
		Connection connection = null;
		PreparedStatement preparestatement = null;
		ResultSet resultSet = null;
		HashMap<String, String> sdiClassificationsMap = null;
		try {
			// LinkedHashMap keeps ids in the order the query returns them. A repeated id keeps its
			// first position and takes the later name.
			sdiClassificationsMap = new LinkedHashMap<String, String>();
			connection = ADSConnectionPool.getConnection();
			preparestatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.util.sdiclassificationdao.getsdiclassifications");
			resultSet = preparestatement.executeQuery();
			while (resultSet.next()) {
				sdiClassificationsMap.put(resultSet.getString("SDI_CLASS_ID"), resultSet.getString("SDI_CLASS_NAME"));
			}
		} catch (SQLException e) {
			// The map is created before the connection is taken, so on failure the caller gets the
			// entries read so far rather than null.
			logger.error("Exception Occured in getSDIClassificationsMap : ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparestatement, connection);
		}
		return sdiClassificationsMap;
	}
	
	/**
	 * This method will returns the sdicklassification description value by classification id.
	 * 
	 * @param sdiClassId
	 * @return String
	 */
	public static String getSdiDescriptionByClassificationId(String sdiClassId) {
		Connection connection = null;
		PreparedStatement preparestatement = null;
		ResultSet resultSet = null;
		// "" is returned when no row matches or the query fails.
		String sdiDescription = "";
		try {
			connection = ADSConnectionPool.getConnection();
			preparestatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.util.sdiclassificationdao.getsdidescriptionbyclassificationid");
			preparestatement.setString(1, sdiClassId);
			resultSet = preparestatement.executeQuery();
			if (resultSet.next()) {
				// A null column or the literal text "null" gives "". Otherwise &apos; becomes a
				// quote first and the rest is HTML-unescaped, so "Tom&apos;s &amp; co" becomes
				// "Tom's & co". Only the first matching row is read.
				sdiDescription = resultSet.getString("SDI_CLASS_DESCRIPTION") != null && !"null".equals(resultSet.getString("SDI_CLASS_DESCRIPTION"))
						? HtmlUtils.htmlUnescape(resultSet.getString("SDI_CLASS_DESCRIPTION").replaceAll("&apos;", "'")) : "";
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getSDIDescriptionByClassificationId : ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparestatement, connection);
		}
		return sdiDescription;
	}

	/**
	 * This method will returns the sdiclassification values map, sorted by class name.
	 * 
	 * @return Map
	 */
	public final Map<Integer, SDIAssociation> fetchSdiClassificationsMap() {
		Connection connection = null;
		PreparedStatement preparestatement = null;
		ResultSet resultSet = null;
		// Rows are collected first into a HashMap keyed by class id, so a repeated id keeps only
		// its last row and the map has no useful order yet.
		Map<Integer, SDIAssociation> sdiClassificationsMap = new HashMap<Integer, SDIAssociation>();
		Map<Integer, SDIAssociation> sortedsdiClassificationsMap = new LinkedHashMap<Integer, SDIAssociation>();
		try {
			connection = ADSConnectionPool.getConnection();
			preparestatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.util.sdiclassificationdao.fetchsdiclassifications");
			resultSet = preparestatement.executeQuery();
			while (resultSet.next()) {
				SDIAssociation sdiAssociations = new SDIAssociation();
				sdiAssociations.setSdiClassId(resultSet.getInt("SDI_CLASS_ID"));
				String desc=resultSet.getString("SDI_CLASS_DESCRIPTION");
				
				// Descriptions are stored HTML-escaped. &apos; is turned into a quote before
				// unescaping, and a null or empty description becomes "".
				sdiAssociations.setSdiDescription(ApplicationUtil.isNullOrEmpty(desc,true)?"":HtmlUtils.htmlUnescape(desc.replaceAll("&apos;", "'")));
				sdiAssociations.setSdiClassName(resultSet.getString("SDI_CLASS_NAME"));
				sdiAssociations.setSdiColor(resultSet.getString("SDI_CLASS_COLOR"));
				
				sdiClassificationsMap.put(sdiAssociations.getSdiClassId(),sdiAssociations);
			}
			
			// The entries are copied to a list so they can be sorted by class name with
			// String.compareTo. That compare is case-sensitive, so "Zeta" sorts before "alpha". A
			// null class name makes compareTo throw a NullPointerException, which the SQLException
			// handler does not catch.
			List<Entry<Integer, SDIAssociation>> sdiClassificationsList = new ArrayList<Entry<Integer, SDIAssociation>>(sdiClassificationsMap.entrySet());

			Collections.sort(sdiClassificationsList, new Comparator<Object>() {

				@Override
				public int compare(Object form1, Object form2) {

					Entry<Integer, SDIAssociation> entry1 = (Entry<Integer, SDIAssociation>) form1;
					Entry<Integer, SDIAssociation> entry2 = (Entry<Integer, SDIAssociation>) form2;

					return entry1.getValue().getSdiClassName().compareTo(entry2.getValue().getSdiClassName());
				}
			});

			// Putting the sorted entries into a LinkedHashMap keeps the name order for callers
			// that iterate the result.
			sdiClassificationsList.forEach((entry) -> {
				sortedsdiClassificationsMap.put(entry.getKey(), entry.getValue());
			});
			
		} catch (SQLException e) {
			// The sorted map is filled only after the read loop finishes, so a failure while
			// reading returns it empty.
			logger.error("Exception Occured in getSDIClassificationsMap : ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparestatement, connection);
		}
		return sortedsdiClassificationsMap;
	}
	
	/**
	 * This method will returns the SDIAssociation object for the given metadata
	 * objects.
	 * 
	 * @return SDIAssociation
	 */
	public final SDIAssociation getSdiByMetadata(String systemName, String envName, String tableName,
			String columnName) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		SDIAssociation sdiAssociation = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.util.sdiclassificationdao.getsdibymetadata");
			statement.setString(1, systemName);
			statement.setString(2, envName);
			statement.setString(3, tableName);
			statement.setString(4, columnName);
			// Parameter 5 is 1 when the user holds the "com.ads.master" permission and -1
			// otherwise. Parameters 6 to 9 pair the user-id type with the user id, then the role
			// type with the same user id.
			statement.setInt(5, AppSecurity.isPermitted("com.ads.master", userDetails)?1:-1);
			statement.setString(6,AMMObjectTypes.ADS_USER_ID);
			statement.setString(7,userDetails.getUserId());
			statement.setString(8,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			statement.setString(9,userDetails.getUserId());
			resultSet = statement.executeQuery();
			sdiAssociation = new SDIAssociation();
			// hasPermission is true exactly when the query returns a row, and only that first row
			// is copied. An empty result leaves every other field unset.
			sdiAssociation.setHasPermission(false);
			if (resultSet.next()) {
				sdiAssociation.setHasPermission(true);
				sdiAssociation.setObjectId(resultSet.getInt("STCM_ID"));
				sdiAssociation.setSdiClassId(resultSet.getInt("SDI_CLASS_ID"));
				sdiAssociation.setSdiDescription(resultSet.getString("SDI_CLASS_DESCRIPTION"));
				sdiAssociation.setSdiClassName(resultSet.getString("SDI_CLASS_NAME"));
			} 
			
		} catch (SQLException e) {
			logger.error("Exception Occured in getSDIByMetadata : ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		// Null comes back only when the connection or statement fails before the object is
		// created; otherwise the object is non-null even when no row matched.
		return sdiAssociation;
	}
	
	/**
	 * This method will returns the SDIAssociation object for the given BGM
	 * object.
	 * 
	 * @return SDIAssociation
	 */
	public static SDIAssociation getSdiByBgmObject(int objectId, String objType) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		SDIAssociation sdiAssociation = null;
		String queryString;
		// objType picks the query key: BGM_TERM, BGM_POLICY, BGM_RULE, and any other value uses
		// the custom query. A null objType makes the string switch throw a NullPointerException
		// before any connection is taken.
		switch (objType) {
		case "BGM_TERM":
			queryString = SqlQueryLoader
					.getQuery("com.brivonix.util.sdiclassificationdao.getsdibybgmobject_term");
			break;
		case "BGM_POLICY":
			queryString = SqlQueryLoader
					.getQuery("com.brivonix.util.sdiclassificationdao.getsdibybgmobject_policy");
			break;
		case "BGM_RULE":
			queryString = SqlQueryLoader
					.getQuery("com.brivonix.util.sdiclassificationdao.getsdibybgmobject_rule");
			break;
		default:
			queryString = SqlQueryLoader
					.getQuery("com.brivonix.util.sdiclassificationdao.getsdibybgmobject_custom");
			break;
		}
		try {
			connection = ADSConnectionPool.getConnection();
			// getQuery returns plain text, so it is prepared directly on the connection rather
			// than through SqlQueryLoader.prepareStatement.
			statement = connection.prepareStatement(queryString);
			statement.setInt(1, objectId);
			resultSet = statement.executeQuery();
			// When no row matches, an empty SDIAssociation is returned. When a row does match,
			// objectId is copied from the argument, not from the row.
			sdiAssociation = new SDIAssociation();
			if (resultSet.next()) {

				sdiAssociation.setObjectId(objectId);
				sdiAssociation.setSdiClassId(resultSet.getInt("SDI_CLASS_ID"));
				sdiAssociation.setSdiDescription(resultSet.getString("SDI_CLASS_DESCRIPTION"));
				sdiAssociation.setSdiClassName(resultSet.getString("SDI_CLASS_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getSDIByBGMObject : ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return sdiAssociation;
	}

	/**
	 * This method will returns the Metadata Details by applying filters.
	 * 
	 * @param request
	 * @return List List
	 */
	public final List getMetadataDetails(HashMap<String, Object> request) {
		CallableStatement statement = null;
		ResultSet resultSet = null;
		Connection connection = null;
		List metadataDetailsList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			
			// systemName starts as "" and the other filters as null. Without AdditionalData no
			// filter is applied and the environment, table and column fields of each row stay
			// empty.
			String systemName = "", envName = null, tableName = null, colName = null, sdiFlag = null, sdiDescription = null, classificationName = null, queryString;
			JSONObject jsonObject = null;
			// AdditionalData is a JSON string. When present it must contain SYSTEM_NAME, or get
			// throws a JSONException, which the catch-all logs before an empty list is returned.
			// The other keys are optional.
			String additionalData = (String) request.get("AdditionalData");

			if (additionalData != null) {

				jsonObject =  new JSONObject(additionalData);
				systemName = jsonObject.get("SYSTEM_NAME").toString();

				if (jsonObject.has("ENV_NAME")) {
					envName = jsonObject.get("ENV_NAME").toString();
				}
				if (jsonObject.has("TABLE_NAME")) {
					tableName = jsonObject.get("TABLE_NAME").toString();
				}
				if (jsonObject.has("COLUMN_NAME")) {
					colName = jsonObject.get("COLUMN_NAME").toString();
				}
				if (jsonObject.has("SDI_FLAG")) {
					sdiFlag = jsonObject.get("SDI_FLAG").toString();
				}
				if (jsonObject.has("SDI_DESCRIPTION")) {
					sdiDescription = jsonObject.get("SDI_DESCRIPTION").toString();
				}
				if (jsonObject.has("SDI_CLASSIFICATION")) {
					classificationName = jsonObject.get("SDI_CLASSIFICATION").toString();
				}
			}
			// A user without the "com.ads.master" permission gets the per-user query. A null
			// userDetails or a master user gets the full column grid query.
			if (null != userDetails && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
				queryString = SqlQueryLoader
						.getQuery("com.ads.metadatadao.dao.getMetadataInfobyuser");
			}
			else {
				queryString = SqlQueryLoader
						.getQuery("com.brivonix.util.sdiclassificationdao.loadcolumngrid");
			}
			// Filter values are bound as statement parameters
			String filterByQuery = "";
			List<String> filterValues = new ArrayList<>();
			// Each non-empty filter appends a case-insensitive equality and queues its value, so
			// placeholder order equals list order. For example, system "HR" and table "EMP" append
			// two conditions bound as 1="HR" and 2="EMP".
			if (systemName != null && !"".equals(systemName)) {
				filterByQuery = filterByQuery + " AND Upper(SD.SYSTEM_NAME) = Upper(?) ";
				filterValues.add(systemName);
			} 
			if (envName != null && !"".equals(envName)) {
				filterByQuery = filterByQuery + " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) = Upper(?) ";
				filterValues.add(envName);
			} 
			if (tableName != null && !"".equals(tableName)) {
				filterByQuery = filterByQuery + " AND Upper(STM.TABLE_NAME) = Upper(?) ";
				filterValues.add(tableName);
			} 
			if (colName != null && !"".equals(colName)) {
				filterByQuery = filterByQuery + " AND  Upper(STCM.COLUMN_NAME) =  Upper(?) ";
				filterValues.add(colName);
			} 
			if (colName != null && !"".equals(colName)) {
				filterByQuery = filterByQuery + " AND  Upper(STCM.COLUMN_NAME) =  Upper(?) ";
				filterValues.add(colName);
			} 
			if (colName != null && !"".equals(colName)) {
				filterByQuery = filterByQuery + " AND  Upper(STCM.COLUMN_NAME) =  Upper(?) ";
				filterValues.add(colName);
			} 
			if (sdiFlag != null && !"".equals(sdiFlag)) {
				filterByQuery = filterByQuery + " AND  Upper(STCM.SDI_FLAG) =  Upper(?) ";
				filterValues.add(sdiFlag);
			}
			if (sdiDescription != null && !"".equals(sdiDescription)) {
				filterByQuery = filterByQuery + " AND  Upper(STCM.SDI_DESCRIPTION) =  Upper(?) ";
				filterValues.add(sdiDescription);
			}
			if (classificationName != null && !"".equals(classificationName)) {
				filterByQuery = filterByQuery + " AND  Upper(SDI.SDI_CLASS_NAME) =  Upper(?) ";
				filterValues.add(classificationName);
			}
			// %FILTERBY% is replaced with the built conditions, or with nothing when there are
			// none. Binding starts at parameter 1, so the loaded query must carry no placeholders
			// of its own.
			statement = connection.prepareCall(queryString.replace("%FILTERBY%", filterByQuery));
			for (int paramIndex = 0; paramIndex < filterValues.size(); paramIndex++) {
				statement.setString(paramIndex + 1, filterValues.get(paramIndex));
			}
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				Map<String, Object> metadataDetails = new LinkedHashMap<>();
				metadataDetails.put("SYSTEM_NAME", resultSet.getString("system_name"));
				metadataDetails.put("SYSTEM_ID", resultSet.getString("SYSTEM_ID"));
				// Which columns are read depends on whether a filter value was given at all
				// (non-null, even if empty). For example, a non-null envName adds the environment
				// name and SCE_ID; otherwise ENV_NAME is "".
				if (envName != null) {
					metadataDetails.put("ENV_NAME", resultSet.getString("system_env_name"));
					metadataDetails.put("SCE_ID", resultSet.getString("SCE_ID"));
				} else {
					metadataDetails.put("ENV_NAME", "");
				}
				if (tableName != null) {
					metadataDetails.put("TABLE_NAME", resultSet.getString("table_name"));
					metadataDetails.put("STM_ID", resultSet.getString("STM_ID"));
				} else {
					metadataDetails.put("TABLE_NAME", "");
				}
				// Rows with a column filter use the keys SDI_FLAG, SDI_CLASSNAME and
				// SDI_DESCRIPTION. Rows without one use SDIFLAG and SDIDESCRIPTION, so callers
				// must read different keys in each case.
				if (colName != null) {
					metadataDetails.put("COLUMN_NAME", resultSet.getString("column_name"));
					metadataDetails.put("SDI_FLAG", resultSet.getString("sdi_flag"));
					metadataDetails.put("SDI_CLASSNAME", resultSet.getString("sdi_class_name"));
					metadataDetails.put("SDI_DESCRIPTION", resultSet.getString("sdi_description"));
					metadataDetails.put("STCM_ID", resultSet.getString("STCM_ID"));
				} else {
					metadataDetails.put("COLUMN_NAME", "");
					metadataDetails.put("SDIFLAG", resultSet.getString("sdi_flag"));
					metadataDetails.put("SDIDESCRIPTION", resultSet.getString("sdi_description"));
				}
				// IDS joins the system, environment, table and column ids with colons, for example
				// "3:12:40:518". A null id appears as the text "null".
				metadataDetails.put("IDS",resultSet.getString("SYSTEM_ID")+":"+resultSet.getString("SCE_ID")+":"+resultSet.getString("STM_ID")+":"+resultSet.getString("STCM_ID"));
				metadataDetailsList.add(metadataDetails);
			}

		} catch (Exception e) {
			logger.error("Exception occured in method : getMetadataDetails ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return metadataDetailsList;
	}
	

	/**
	 * This method makes the metadata object with sdi flags for single insert of
	 * multiple objects
	 * 
	 * @param metadataObject
	 * @param requestJSon
	 * @param connection
	 * @param loggedinUserDetails
	 * @param metaDataObjectName
	 * @param objectTypeId
	 * @param updateSDIfalgWithObjectQuery
	 * @param tobeAddedSDIflagQuery
	 * @return RequestStatus
	 */
	public final RequestStatus applySdiFlagsWithSync(List<Integer> metadataObject, JSONObject requestJSon,
			Connection connection, UserDetails loggedinUserDetails, String metaDataObjectName, String objectTypeId,
			String updateSDIfalgWithObjectQuery, String tobeAddedSDIflagQuery) {
		PreparedStatement statement = null;
		// The status stays unsuccessful unless the batch runs and the follow-up flag update is
		// reached.
		RequestStatus requestStatus = new RequestStatus<>(false);
		
		JSONArray sdiObjectArray = null;
		// Map Key = metadata object name and Value = unchecked ids
		Map<String, String> saveUnCheckedIdWithObjecTypeKey = new HashMap<>();
		try {
			
			// For SM_COLUMN with unchecked column ids, both queries gain a NOT IN clause over the
			// comma list split by the database function. The same test later binds that list,
			// which keeps the placeholder count aligned. get throws a JSONException if the key is
			// missing. The text is appended with no leading space, so the passed queries must end
			// in whitespace.
			if(!"[]".equalsIgnoreCase(String.valueOf(requestJSon.get("unCheckedColumnIds"))) && "SM_COLUMN".equalsIgnoreCase(metaDataObjectName))
			{
				if(isOracle){
					updateSDIfalgWithObjectQuery = updateSDIfalgWithObjectQuery.concat("AND stcm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					tobeAddedSDIflagQuery=tobeAddedSDIflagQuery.concat("AND stcm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
				}else{
					updateSDIfalgWithObjectQuery = updateSDIfalgWithObjectQuery.concat("AND stcm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
					tobeAddedSDIflagQuery=tobeAddedSDIflagQuery.concat("AND stcm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
				}
			}
			
			// Same as the column case, but for SM_TABLE with unchecked table ids filtered on
			// stm_id.
			if(!"[]".equalsIgnoreCase(String.valueOf(requestJSon.get("unCheckedTableIds"))) && "SM_TABLE".equalsIgnoreCase(metaDataObjectName))
			{
				if(isOracle){
				updateSDIfalgWithObjectQuery = updateSDIfalgWithObjectQuery.concat("AND stm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
				tobeAddedSDIflagQuery=tobeAddedSDIflagQuery.concat("AND stm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
				}else{
					updateSDIfalgWithObjectQuery = updateSDIfalgWithObjectQuery.concat("AND stm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
					tobeAddedSDIflagQuery=tobeAddedSDIflagQuery.concat("AND stm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
				}
			}
			
			// selectClassification narrows rows by their current flag. UNCLASSIFIED matches 'N'
			// (the follow-up query also matches a null flag), and CLASSIFIED matches 'Y'. The key
			// must be present or get throws.
			if("UNCLASSIFIED".equalsIgnoreCase(String.valueOf(requestJSon.get("selectClassification"))))
			{
				updateSDIfalgWithObjectQuery = updateSDIfalgWithObjectQuery.concat("AND SDI_FLAG ='N'");
				tobeAddedSDIflagQuery = tobeAddedSDIflagQuery.concat(" AND SDI_FLAG ='N' OR SDI_FLAG IS NULL");
			}
			
			if("CLASSIFIED".equalsIgnoreCase(String.valueOf(requestJSon.get("selectClassification"))))
			{
				updateSDIfalgWithObjectQuery = updateSDIfalgWithObjectQuery.concat("AND SDI_FLAG='Y'");
				tobeAddedSDIflagQuery = tobeAddedSDIflagQuery.concat("AND SDI_FLAG='Y'");
			}

			// The statement is prepared once from the final text, and every batch entry below
			// reuses it.
			statement = connection.prepareStatement(updateSDIfalgWithObjectQuery);
			// Lists.partition cuts the ids into chunks of 200. For example, 450 ids give chunks of
			// 200, 200 and 50, and each chunk is bound as one comma-separated string.
			List<List<Integer>> subSet = Lists.partition(metadataObject, 200);
			
			// For these four names, metaDataObjectName replaces the passed objectTypeId; any other
			// name keeps the caller's value.
			if("SM_TABLE".equals(metaDataObjectName))
			{
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;		
			}
			
			if("SM_COLUMN".equals(metaDataObjectName))
			{
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;	
			}
			
			if("SM_ENVIRONMENT".equals(metaDataObjectName))
			{
				objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
			}
			
			if("SM_SYSTEM".equals(metaDataObjectName))
			{
				objectTypeId = AMMObjectTypes.SM_SYSTEM_ID;	
			}
			
			// One batch entry is queued per chunk per SDI object, so 3 chunks and 2
			// classifications queue 6 entries. The JSON array is parsed again for each chunk.
			for (List<Integer> set : subSet) {
				sdiObjectArray = new JSONArray(String.valueOf(requestJSon.get("sdiObjectJSON")));
				for (int sdiObject = 0; sdiObject < sdiObjectArray.length(); sdiObject++) {
					// index restarts for each entry. Bind order is type id, class id, description,
					// then six permission and user values (except for SM_SYSTEM), then the chunk
					// ids, the optional schema name and the optional unchecked ids.
					int index = 0;
					index++;
					statement.setString(index, objectTypeId);
					index++;
					// sdiClassId must be numeric. A non-numeric value throws a
					// NumberFormatException, which the SQLException/JSONException handler does not
					// catch.
					statement.setInt(index, Integer.parseInt(String.valueOf(sdiObjectArray.getJSONObject(sdiObject).get("sdiClassId"))));
					index++;
					// The description is bound trimmed when the object has an sdiDescription key,
					// and as "" when it does not.
					statement.setString(index, !(Objects.isNull(String.valueOf(sdiObjectArray.getJSONObject(sdiObject).get("sdiClassId")))) && sdiObjectArray.getJSONObject(sdiObject).has("sdiDescription") ? String.valueOf(sdiObjectArray.getJSONObject(sdiObject).get("sdiDescription")).trim() : "");
					if(!"SM_SYSTEM".equalsIgnoreCase(metaDataObjectName))
					{
						index++;
						// A master user binds 1 here and any other user binds 0, unlike the -1
						// used by the read methods.
						statement.setInt(index, AppSecurity.isPermitted("com.ads.master", loggedinUserDetails)?1:0);
						index++;
						statement.setString(index,AMMObjectTypes.SM_ENVIRONMENT_ID);
						index++;
						statement.setString(index, AMMObjectTypes.ADS_USER_ID);
						index++;
						statement.setString(index, loggedinUserDetails.getUserId());	
						index++;
						statement.setString(index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						index++;
						statement.setString(index, loggedinUserDetails.getUserId());	
					}
					index++;
					// A chunk's toString gives "[1, 2, 3]"; removing brackets and spaces gives
					// "1,2,3", the comma form the split functions take.
					statement.setString(index, set.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
					
					// schemaName must exist in the JSON. A non-empty value adds one more
					// parameter, so the passed query must carry a matching placeholder in that
					// case only.
					if(!"".equalsIgnoreCase(String.valueOf(requestJSon.get("schemaName"))))
					{
						index++;
						statement.setString(index, String.valueOf(requestJSon.get("schemaName")));
					}
					
					if(!"[]".equalsIgnoreCase(String.valueOf(requestJSon.get("unCheckedColumnIds"))) && "SM_COLUMN".equalsIgnoreCase(metaDataObjectName))
					{
						index++;
						statement.setString(index, String.valueOf(requestJSon.get("unCheckedColumnIds")).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
						// The stripped unchecked ids are kept per object type for the later
						// SdiAssociationDao.updateSdiFlags call.
						saveUnCheckedIdWithObjecTypeKey.put("SM_COLUMN", String.valueOf(requestJSon.get("unCheckedColumnIds")).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
					}
					
					if(!"[]".equalsIgnoreCase(String.valueOf(requestJSon.get("unCheckedTableIds"))) && "SM_TABLE".equalsIgnoreCase(metaDataObjectName))
					{
						index++;
						statement.setString(index, String.valueOf(requestJSon.get("unCheckedTableIds")).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
						saveUnCheckedIdWithObjecTypeKey.put("SM_TABLE", String.valueOf(requestJSon.get("unCheckedTableIds")).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
					}
					
					statement.addBatch();
				}
			}
			

			// The count is the number of batch entries, not rows changed. For example, 6 entries
			// give "6 Rows effected" however many rows each one touched.
			int countofStatement = 0;
			countofStatement += statement.executeBatch().length;
			requestStatus.setRequestSuccess(true);
			Map<String,String> params = new HashMap<>();
			params.put("sdiFlagQuery", tobeAddedSDIflagQuery);
			// The flag is "Y" when at least one SDI object was sent and "N" for an empty array.
			// When the id list is empty no chunk parsed the array, so it is parsed here.
			params.put("sdiFlag",(sdiObjectArray != null ? sdiObjectArray : new JSONArray(String.valueOf(requestJSon.get("sdiObjectJSON")))).length() >0? "Y":"N");
			if(!"".equalsIgnoreCase(String.valueOf(requestJSon.get("schemaName"))))
			{
				params.put("schemaName", String.valueOf(requestJSon.get("schemaName")));
			}
			
			// Runs only after the batch succeeds. It uses the same connection, the full id list
			// and the widened follow-up query, so both steps see the same filters.
			SdiAssociationDao.updateSdiFlags(metadataObject, params, connection, true, saveUnCheckedIdWithObjecTypeKey);
			
			requestStatus.setStatusMessage(countofStatement + " Rows effected");
		} catch (SQLException | JSONException e) {
			logger.error("Error while making object as sensitive ",e);
		} finally {
			// Only the statement is released; the connection stays open for the caller, who owns
			// it.
			ADSConnectionPool.release(null, statement);
		}
		return requestStatus;
	}

	
	/**
	 * This method makes the metadata object with sdi flags for exceptions for
	 * multiple object
	 * 
	 * @param metadataObject
	 * @param requestJSon
	 * @param connection
	 * @param objLoggedInUserFromSession
	 * @param metaDataObjectName
	 * @param objectTypeId
	 * @param udpateSDIflagWithObjectQuery
	 * @return RequestStatus
	 */
	public final RequestStatus applySdiFlags(List<Integer> metadataObject, JSONObject requestJSon, Connection connection,
			UserDetails objLoggedInUserFromSession, String metaDataObjectName, String objectTypeId,
			String udpateSDIflagWithObjectQuery) {
		PreparedStatement statement = null;
		RequestStatus requestStatus = new RequestStatus(false);
		try {
			// Unlike applySdiFlagsWithSync, each optional key is tested with has before get, so a
			// missing key just skips its clause.
			if(requestJSon.has("unCheckedColumnIds"))
			{
				if (!"[]".equalsIgnoreCase(String.valueOf(requestJSon.get("unCheckedColumnIds"))) && "SM_COLUMN".equalsIgnoreCase(metaDataObjectName)) {
					if(isOracle){
						udpateSDIflagWithObjectQuery = udpateSDIflagWithObjectQuery.concat("AND stcm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					}else{
						udpateSDIflagWithObjectQuery = udpateSDIflagWithObjectQuery.concat("AND stcm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
					}
				}
			}
			
			if(requestJSon.has("unCheckedTableIds"))
			{
				if (!"[]".equalsIgnoreCase(String.valueOf(requestJSon.get("unCheckedTableIds"))) && "SM_TABLE".equalsIgnoreCase(metaDataObjectName)) {
					if(isOracle){
						udpateSDIflagWithObjectQuery = udpateSDIflagWithObjectQuery.concat("AND stm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					}else{
						udpateSDIflagWithObjectQuery = udpateSDIflagWithObjectQuery.concat("AND stm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
					}
				}
			}
			
			
			
			// Every branch appends a closing parenthesis and an OBJECT_TYPE_ID placeholder, so the
			// passed query must leave one parenthesis open. selectClassification itself must be
			// present or get throws.
			if ("UNCLASSIFIED".equalsIgnoreCase(String.valueOf(requestJSon.get("selectClassification")))) {
				udpateSDIflagWithObjectQuery = udpateSDIflagWithObjectQuery.concat("AND SDI_FLAG='N' ) AND OBJECT_TYPE_ID = ?");
			}else if ("CLASSIFIED".equalsIgnoreCase(String.valueOf(requestJSon.get("selectClassification")))) {
				udpateSDIflagWithObjectQuery = udpateSDIflagWithObjectQuery.concat("AND SDI_FLAG='Y' ) AND OBJECT_TYPE_ID = ?");
			}else{
				udpateSDIflagWithObjectQuery = udpateSDIflagWithObjectQuery.concat(") AND OBJECT_TYPE_ID = ?");
			}

			statement = connection.prepareStatement(udpateSDIflagWithObjectQuery);
			List<List<Integer>> subSet = Lists.partition(metadataObject, 200);
			
			if("SM_TABLE".equals(metaDataObjectName))
			{
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;
				
			}
			
			if("SM_COLUMN".equals(metaDataObjectName))
			{
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;	
				
			}
			
			if("SM_ENVIRONMENT".equals(metaDataObjectName))
			{
				objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
			}
			
			if("SM_SYSTEM".equals(metaDataObjectName))
			{
				objectTypeId = AMMObjectTypes.SM_SYSTEM_ID;	
				
			}
			
			

			// One batch entry per chunk, with no loop over SDI objects. The permission values come
			// first (except for SM_SYSTEM), then the ids, the optional schema and unchecked ids,
			// and finally the object type id as the last parameter.
			for (List<Integer> set : subSet) {
				int index =0;
				
				
				if(!"SM_SYSTEM".equalsIgnoreCase(metaDataObjectName))
				{
					index++;
					// A master user binds 1 and any other user binds 0, as in
					// applySdiFlagsWithSync.
					statement.setInt(index, AppSecurity.isPermitted("com.ads.master", objLoggedInUserFromSession)?1:0);
					index++;
					statement.setString(index,AMMObjectTypes.SM_ENVIRONMENT_ID);
					index++;
					statement.setString(index, AMMObjectTypes.ADS_USER_ID);
					index++;
					statement.setString(index, objLoggedInUserFromSession.getUserId());	
					index++;
					statement.setString(index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					index++;
					statement.setString(index, objLoggedInUserFromSession.getUserId());	
				}
				index++;
				statement.setString(index, set.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
				if(requestJSon.has("schemaName"))
				{
					if(!"".equalsIgnoreCase(String.valueOf(requestJSon.get("schemaName"))))
					{
						index++;
						statement.setString(index, String.valueOf(requestJSon.get("schemaName")));
					}
				}
				
				if(requestJSon.has("unCheckedColumnIds"))
				{
					if(!"[]".equalsIgnoreCase(String.valueOf(requestJSon.get("unCheckedColumnIds"))) && "SM_COLUMN".equalsIgnoreCase(metaDataObjectName))
					{
						index++;
						statement.setString(index, String.valueOf(requestJSon.get("unCheckedColumnIds")).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
					}
				}
				
				if(requestJSon.has("unCheckedTableIds"))
				{
					if(!"[]".equalsIgnoreCase(String.valueOf(requestJSon.get("unCheckedTableIds"))) && "SM_TABLE".equalsIgnoreCase(metaDataObjectName))
					{
						index++;
						statement.setString(index, String.valueOf(requestJSon.get("unCheckedTableIds")).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
					}
				}
				index++;
				statement.setString(index, objectTypeId);
				statement.addBatch();
			}

			int countofStatement = 0;
			// The reported count is the number of chunks in the batch. For example, 450 ids give
			// "3 Rows effected".
			countofStatement += statement.executeBatch().length;
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage(countofStatement + " Rows effected");
		} catch (SQLException | JSONException e) {
			logger.error("Error while making object as sensitive ",e);			
		} finally {
			// The statement is closed but the caller's connection is left open.
			ADSConnectionPool.release(null, statement);
		}
		return requestStatus;
	}

	/**
	 * This method will returns the map with unique STM_ID and STCM_ID
	 * 
	 * @param query
	 * @param metaDataObjectIds
	 * @param objectType
	 * @return Map<String,Set<Integer>>
	 */
	public static Map<String,Set<Integer>> getStmAndStcmIdsBySearch(String query, List<Integer> metaDataObjectIds,String objectType) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<String,Set<Integer>> objectIdsListHavingSDIflags = new HashMap<>();
		try {
			conn = ADSConnectionPool.getConnection();
			stmt = conn.prepareStatement(query);
			// The ids are bound as one string such as "1,2,3" at parameter 1. objectType is bound
			// at parameter 2 unless it is "". A null objectType is not equal to "", so null is
			// bound.
			stmt.setString(1, metaDataObjectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
			if(!"".equalsIgnoreCase(objectType))
			{
				stmt.setString(2, objectType);
			}
			rs = stmt.executeQuery();

			// The sets remove duplicates across rows. getInt returns 0 for SQL NULL, so a missing
			// id is stored as 0.
			Set<Integer> uniqueSTCMIds = new HashSet<>();
			Set<Integer> uniqueSTMIds = new HashSet<>();

			while (rs.next()) {
				uniqueSTCMIds.add(rs.getInt("STCM_ID"));
				uniqueSTMIds.add(rs.getInt("STM_ID"));
			}
			
			// Both keys are added only after the whole result is read, so on failure the returned
			// map has neither key.
			objectIdsListHavingSDIflags.put("STM_ID", uniqueSTMIds);
			objectIdsListHavingSDIflags.put("STCM_ID", uniqueSTCMIds);

			
		} catch (SQLException e) {
			LogManager.getLogger(SdiClassificationDao.class.getName()).error("Exception occured in getSTMAndSTCMIdsOnSearchCriteria() method : "+e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}
		return objectIdsListHavingSDIflags;
	}
	
	/**
     * This method is used to retrieve the SDI stats per object type for the given lineage keys
     *  
     * @param requestJSON
     * @param searchParams
     * @return JSONArray list
     */
	public final JSONArray getSdiLineageObjectStats(JSONObject requestJSON, Optional<Map<String, String>> searchParams) {
		Connection connection = null;
		ResultSet resultSet = null;
		List<String> sceIdList = new ArrayList<>();
		List<String> stmIdList = new ArrayList<>();
		List<String> stcmIdList = new ArrayList<>();
		StringBuilder sbr = new StringBuilder();
		JSONArray sdiTechnicalStatsJsonArray = new JSONArray();
		PreparedStatement pstmt = null;
		try {
			// Asset settings are loaded first. Each result row's OBJECT_TYPE must be a key in
			// them, or getJSONObject throws a JSONException, which is logged before the stats
			// built so far are returned.
			JSONObject assetsObject=new DatabaseUtilDAO().getMetadataAssetSettings();
			connection = ADSConnectionPool.getConnection();
			// lineageKeysSet is split on backticks, and the HashSet drops duplicate keys and any
			// original order.
			String[] lineageKeys = String.valueOf(requestJSON.get("lineageKeysSet")).split("`");
			Set<String> lineageKeySet = new HashSet<>(Arrays.asList(lineageKeys)); 
			String queryString = SqlQueryLoader.getQuery("com.brivonix.util.fetchtechinicallineagesdistats");	        	
	           // The Optional reference is only tested for null, so an empty Optional still
	           // reaches DictionaryConditionBuilder.buildCondition. A null searchParams removes
	           // the %DYNAMICWHERECONDITION% marker.
	           queryString= queryString.replace("%DYNAMICWHERECONDITION%", (Optional.ofNullable(searchParams).isPresent()?DictionaryConditionBuilder.buildCondition(searchParams):""));
			// Each key must split into more than four parts. For parts [a,b,c,d,e], the
			// environment list gets a+D+b+D+e, the table list gets c, and the column list gets
			// a+D+b+D+c+D+d, where D is LINEAGE_DELIMITER.
			lineageKeySet.forEach(lineagekey -> {
			    try {
			        String[] lineageKeyArray = ApplicationUtil.splitLineageKey(lineagekey);

			        if (lineageKeyArray.length > 4) {
			            // One builder is reused for both lists, so it is cleared before each one;
			            // skipping the reset would carry the previous text into the next entry.
			            sbr.setLength(0);
			            sceIdList.add(sbr.append(lineageKeyArray[0]).append(ApplicationConstants.LINEAGE_DELIMITER)
			            		.append(lineageKeyArray[1]).append(ApplicationConstants.LINEAGE_DELIMITER)
			                    .append(lineageKeyArray[4]).toString());
			            sbr.setLength(0);
			            stmIdList.add(lineageKeyArray[2]);
			            stcmIdList.add(
			                    sbr.append(lineageKeyArray[0]).append(ApplicationConstants.LINEAGE_DELIMITER).append(lineageKeyArray[1])
			                            .append(ApplicationConstants.LINEAGE_DELIMITER).append(lineageKeyArray[2])
			                            .append(ApplicationConstants.LINEAGE_DELIMITER).append(lineageKeyArray[3]).toString());
			        } else {
			            logger.error("Invalid key while splitting in method loadSDILineageObjectStats: {}", lineagekey);
			        }
			    } catch (Exception e) {
			        logger.error("Exception occured in loadSDILineageObjectStats() method : " + e.getMessage(), e);
			    }
			});

			pstmt = connection.prepareStatement(queryString);    
			int index = 0;
           // The placeholder layout depends on the database. Oracle binds the delimiter twice, the
           // environment and table lists as CLOBs, the delimiter three times, the column type id
           // three times, then the column list as a CLOB. Other databases bind the delimiter once,
           // both lists as strings, the type id three times, then the column list. All lists are
           // joined with backticks.
           index++; pstmt.setString(index,ApplicationConstants.LINEAGE_DELIMITER);
           if (isOracle) {
               index++; pstmt.setString(index, ApplicationConstants.LINEAGE_DELIMITER);
               index++; pstmt.setClob(index, new StringReader(String.join("`", sceIdList)));
               index++; pstmt.setClob(index, new StringReader(String.join("`", stmIdList)));
               index++; pstmt.setString(index, ApplicationConstants.LINEAGE_DELIMITER);
               index++; pstmt.setString(index, ApplicationConstants.LINEAGE_DELIMITER);
               index++; pstmt.setString(index, ApplicationConstants.LINEAGE_DELIMITER);                   
               index++; pstmt.setString(index, AMMObjectTypes.SM_COLUMN_ID);
               index++; pstmt.setString(index, AMMObjectTypes.SM_COLUMN_ID);
               index++; pstmt.setString(index, AMMObjectTypes.SM_COLUMN_ID);
               index++; pstmt.setClob(index, new StringReader(String.join("`", stcmIdList)));
           } else {
               index++; pstmt.setString(index, String.join("`", sceIdList));
               index++; pstmt.setString(index, String.join("`", stmIdList));
               index++; pstmt.setString(index, AMMObjectTypes.SM_COLUMN_ID);
               index++; pstmt.setString(index, AMMObjectTypes.SM_COLUMN_ID);
               index++; pstmt.setString(index, AMMObjectTypes.SM_COLUMN_ID);
               index++; pstmt.setString(index, String.join("`", stcmIdList));
           }
			// These five permission and user values end the parameter list for both databases.
			index++; pstmt.setInt(index, AppSecurity.isPermitted("com.ads.master", userDetails)?1:-1);
			index++;pstmt.setString(index,AMMObjectTypes.ADS_USER_ID);
			index++;pstmt.setString(index, userDetails.getUserId());
			index++;pstmt.setString(index,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			index++;pstmt.setString(index, userDetails.getUserId());
			resultSet = pstmt.executeQuery();
			while (resultSet.next()) {
				JSONObject sdiStats = new JSONObject();
				String objectType = resultSet.getString("OBJECT_TYPE");
				// Each row becomes an object holding its count and type, plus the title and color
				// taken from the asset settings for that type.
				sdiStats.put("objectCount", resultSet.getString("OBJECT_COUNT"));
				sdiStats.put("objectName", String.valueOf(assetsObject.getJSONObject(objectType).get("title")));
				sdiStats.put("color", String.valueOf(assetsObject.getJSONObject(objectType).get("color")));
				sdiStats.put("objectType", objectType);
				sdiTechnicalStatsJsonArray.put(sdiStats);
			}

		} catch (SQLException | JSONException e) {
			logger.error("Error while fetching SDI Lineage stats in loadSDILineageObjectStats method :", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return sdiTechnicalStatsJsonArray;
	}

	/**
	 * This method is used to retrieve details of Technical metadata for the given lineage keys
	 * 
	 * @param request
	 * @param searchParams
	 * @param isCountReq
	 * @return List list
	 */
	public final List fetchLineageTechnicalMetadata(Map<String, Object> request,
			Optional<Map<String, String>> searchParams, boolean isCountReq) {
		// lineageKeysSet must be present. This runs before the try, so a missing key throws a
		// NullPointerException out of the method.
		String[] lineageKeys = request.get("lineageKeysSet").toString().split("`");
		Set<String> lineageKeySet = new HashSet<>(Arrays.asList(lineageKeys));
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<String> sceIdList = new ArrayList<>();
		List<String> stmIdList = new ArrayList<>();
		List<String> stcmIdList = new ArrayList<>();
		StringBuilder sbr = new StringBuilder();
		List technicalMetadataResultSet = new ArrayList<>();

		String queryString;
		try {
			// For example, posStart 0 and pageSize 50 give posEnd 50. Both values are bound as the
			// last two parameters, and only for the page query.
			int posStart = ApplicationUtil.parseInt(request.get("posStart"));
			//Make posEnd based on posStart and pageSize
			int posEnd = ApplicationUtil.parseInt(request.get("posStart")) + ApplicationUtil.parseInt(request.get("pageSize"));
			connection = ADSConnectionPool.getConnection();
			// The count query is expected to return ROW_COUNT. The list then holds one String, or
			// nothing, instead of TableColumnVo rows.
			if (isCountReq) {
				queryString = SqlQueryLoader
						.getQuery("com.brivonix.util.fetchlinagetechinicalmetadata.technicalmetadatacount");
			} else {
				queryString = SqlQueryLoader.getQuery("com.brivonix.util.fetchlinagetechinicalmetadata.technicalmetadata");
			}
			queryString = queryString.replace("%DYNAMICWHERECONDITION%",
					(Optional.ofNullable(searchParams).isPresent()
							? DictionaryConditionBuilder.buildCondition(searchParams)
							: ""));
			// Keys are split and grouped exactly as in getSdiLineageObjectStats, so both queries
			// receive the same list layout.
			lineageKeySet.forEach(lineagekey -> {
				try {
					String[] lineageKeyArray =  ApplicationUtil.splitLineageKey(lineagekey);
					if (lineageKeyArray.length > 4) {
						sbr.setLength(0);
						sceIdList.add(sbr.append(lineageKeyArray[0])
								.append(ApplicationConstants.LINEAGE_DELIMITER)
								.append(lineageKeyArray[1]).append(ApplicationConstants.LINEAGE_DELIMITER)
								.append(lineageKeyArray[4]).toString());
						sbr.setLength(0);
						stmIdList.add(lineageKeyArray[2]);
						stcmIdList.add(sbr.append(lineageKeyArray[0])
								.append(ApplicationConstants.LINEAGE_DELIMITER)
								.append(lineageKeyArray[1]).append(ApplicationConstants.LINEAGE_DELIMITER)
								.append(lineageKeyArray[2]).append(ApplicationConstants.LINEAGE_DELIMITER)
								.append(lineageKeyArray[3]).toString());
					}else {
						logger.error("Invalid key while splitting lineageKey in fetchLinageTechinicalMetadata : {}", lineagekey);
					}
				} catch (Exception e) {
					logger.error("Exception occured in fetchLinageTechinicalMetadata() method : " + e.getMessage(), e);
				}				 
			});
			statement = connection.prepareStatement(queryString);
			int index = 0;
           index++; statement.setString(index,ApplicationConstants.LINEAGE_DELIMITER);
           // The binding layout matches getSdiLineageObjectStats parameter for parameter; a change
           // to either query's placeholders must be mirrored here.
           if (isOracle) {
               index++; statement.setString(index, ApplicationConstants.LINEAGE_DELIMITER);
               index++; statement.setClob(index, new StringReader(String.join("`", sceIdList)));
               index++; statement.setClob(index, new StringReader(String.join("`", stmIdList)));
               index++; statement.setString(index, ApplicationConstants.LINEAGE_DELIMITER);
               index++; statement.setString(index, ApplicationConstants.LINEAGE_DELIMITER);
               index++; statement.setString(index, ApplicationConstants.LINEAGE_DELIMITER);                   
               index++; statement.setString(index, AMMObjectTypes.SM_COLUMN_ID);
               index++; statement.setString(index, AMMObjectTypes.SM_COLUMN_ID);
               index++; statement.setString(index, AMMObjectTypes.SM_COLUMN_ID);
               index++; statement.setClob(index, new StringReader(String.join("`", stcmIdList)));
           } else {
               index++; statement.setString(index, String.join("`", sceIdList));
               index++; statement.setString(index, String.join("`", stmIdList));
               index++; statement.setString(index, AMMObjectTypes.SM_COLUMN_ID);
               index++; statement.setString(index, AMMObjectTypes.SM_COLUMN_ID);
               index++; statement.setString(index, AMMObjectTypes.SM_COLUMN_ID);
               index++; statement.setString(index, String.join("`", stcmIdList));
           }

          index++; statement.setInt(index, AppSecurity.isPermitted("com.ads.master", userDetails)?1:-1);
          index++;statement.setString(index,AMMObjectTypes.ADS_USER_ID);
          index++;statement.setString(index, userDetails.getUserId());
          index++;statement.setString(index,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
          index++;statement.setString(index, userDetails.getUserId());
          // The paging bounds follow the permission values, so the page query has two more
          // placeholders than the count query.
          if(!isCountReq){
        	  index++;statement.setInt(index, posStart);
        	  index++;statement.setInt(index, posEnd);

          }
          resultSet=statement.executeQuery();
           if(!isCountReq){
        	 
			while (resultSet.next()) {				
				TableColumnVo columnVo = new TableColumnVo();
				columnVo.setSceId(resultSet.getString("SCE_ID"));
				columnVo.setStm_id(resultSet.getString("STM_ID"));
				columnVo.setStcmid(resultSet.getString("STCM_ID"));
				columnVo.setSystemName(resultSet.getString("SYSTEM_NAME"));
				columnVo.setSysEnvName(resultSet.getString("system_env_name"));
				columnVo.setTableName(resultSet.getString("table_name"));
				columnVo.setColumnName(resultSet.getString("column_name"));
				columnVo.setSdiFlag(resultSet.getString("SDI_FLAG"));
				columnVo.setSdiClassificationName(resultSet.getString("SDI_CLASS_NAME"));
				columnVo.setSdiDescription(resultSet.getString("SDI_DESCRIPTION"));
				// These four text fields pass through getPlainTextFromHTML to drop markup. The
				// names, flag and classification fields are copied as stored.
				columnVo.setLogicalColumnName(
						ApplicationUtil.getPlainTextFromHTML(resultSet.getString("LOGICAL_NAME")));
				columnVo.setColumnComments(
						ApplicationUtil.getPlainTextFromHTML(resultSet.getString("COLUMN_COMMENTS")));
				columnVo.setColumnDefination(
						ApplicationUtil.getPlainTextFromHTML(resultSet.getString("COL_DEF")));
				columnVo.setExpandedLogicalName(
						ApplicationUtil.getPlainTextFromHTML(resultSet.getString("EXPANDED_LOGICAL_NAME")));
				technicalMetadataResultSet.add(columnVo);
			}
           }else{
        	   // Only the first row's ROW_COUNT is taken, as a string. An empty result leaves the
        	   // list empty.
        	   if(resultSet.next()){
   					technicalMetadataResultSet.add(resultSet.getString("ROW_COUNT"));
        	   }
        	   
           }
		} catch (SQLException sqle) {
			logger.error("Exception occured in method: fetchLinageTechinicalMetadata",sqle);
		}finally{
			ADSConnectionPool.release(resultSet, statement, connection);
		}
	return technicalMetadataResultSet;

	}
	
	/**
     * This method is used to retrieve the sdi class colors by sdi class name
     *  
     * @return JSONObject
     */
	public static JSONObject getSdiColorsBySdiClassNames() {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		JSONObject sdiNameColors=new JSONObject();
		try {
			connection = ADSConnectionPool.getConnection();
			String query=SqlQueryLoader.getQuery("com.brivonix.util.sdiclassificationdao.loadsdicolorsbysdiclassnames");
			pstmt=connection.prepareStatement(query);
			resultSet=pstmt.executeQuery();
			while (resultSet.next()) {
				// Class names are the keys, so a repeated name keeps the last row's color. In
				// org.json, putting a null color removes that key instead of storing a value.
				sdiNameColors.put(resultSet.getString("SDI_CLASS_NAME"), resultSet.getString("SDI_CLASS_COLOR"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in loadSDIColorsBySDIClassNames",e);
		}finally{
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return sdiNameColors;		
	}
	
}
