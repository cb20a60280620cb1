/*
 * Stores and reads proposed assets: inserts, edits, status changes, deletes, duplicate checks,
 * batch path and parent updates, and a paged, filtered listing returned as JSON. Each method loads
 * its SQL by key through SqlQueryLoader, takes a pooled connection and releases it in finally;
 * deleteProposedAssetsByObjectTypeId can instead run on a connection the caller supplies. Instance
 * methods depend on the UserDetails given to the constructor for the acting user's id, language
 * and permissions, while static methods need none. getProposedAssets writes the WHERE and ORDER BY
 * text into placeholders of the loaded query, binds values in an order that differs between Oracle
 * and other databases, then fills each row with user names, dates from audit history and a base64
 * user image.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.proposedassets.vo.ProposedAsset;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleTypes;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProposedAssetDao {
	/**
	 * The acting user: saves and status updates record its id, result messages are looked up in
	 * its language, and getProposedAssets binds its ids and checks its master permission.
	 */
	private UserDetails userDetails = null;
	private static final Logger logger = LogManager.getLogger(ProposedAssetDao.class.getName());

	public ProposedAssetDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Adds one batch entry per asset, binding its path and parentId. executeBatch returns one
	 * count per entry, not rows changed, so any non-empty list reports success even if no row
	 * matched, while an empty list gives an empty array and a false status. Only SQLException is
	 * caught and returned with its message; other exceptions pass to the caller after the finally
	 * releases the statement and connection.
	 */
	public static RequestStatus updatePathByParentId2(List<ProposedAsset> proposedAssetList) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		Connection conn = null;
		PreparedStatement ps = null;
		int[] result;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.raldaro.proposedassets.dao.proposedassetsdao.updatepathbyparentid");
			for (ProposedAsset proposedAsset : proposedAssetList) {
				ps.setString(1, proposedAsset.getPath());
				ps.setInt(2, proposedAsset.getParentId());
				ps.addBatch();
			}

			result = ps.executeBatch();
			if (result.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in updatePathByParentId() method: {}", e.getMessage());
			return new RequestStatus<>(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, conn);
		}

		return requestStatus;
	}

	public static RequestStatus updatePathByParentId(List<ProposedAsset> proposedAssetList) {
		return updatePathByParentId2(proposedAssetList);
	}

	/**
	 * Adds one batch entry per id, bound as the single parameter; success has the same meaning as
	 * in updatePathByParentId2. A null element fails while unboxing, and that exception is not
	 * caught here.
	 */
	public static RequestStatus updateParentId(List<Integer> proposedAssetList) {

		RequestStatus requestStatus = new RequestStatus<>(false);
		Connection conn = null;
		PreparedStatement ps = null;
		int[] result;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.raldaro.proposedassets.dao.proposedassetsdao.updateparentid");
			for (Integer proposedAsset : proposedAssetList) {
				ps.setInt(1, (proposedAsset));
				ps.addBatch();
			}

			result = ps.executeBatch();
			if (result.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in updateParentId method: {}", e.getMessage());
			return new RequestStatus<>(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, conn);
		}

		return requestStatus;
	}

	/**
	 * When conn is null a pooled connection is opened and the flag is forced to false, so the
	 * finally releases it. When the caller passes its own connection with the flag true, only the
	 * statement is released and the caller keeps the connection and its transaction. Any exception
	 * is logged and a false status is returned with no message.
	 */
	public static RequestStatus deleteProposedAssetsByObjectTypeId(int objectTypeId, Connection conn,
			boolean isExistingConnection) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		PreparedStatement pstmt = null;
		try {
			if (conn == null) {
				conn = ADSConnectionPool.getConnection();
				isExistingConnection = false;
			}
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.raldaro.proposedassets.dao.proposedassetsdao.deleteproposedassetsbyobjecttypeid");
			pstmt.setInt(1, objectTypeId);
			pstmt.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			logger.error("Exception occurred in deleteProposedAssetsByObjectTypeId ", e);
		} finally {
			ADSConnectionPool.release(pstmt);
			if (!isExistingConnection)
				ADSConnectionPool.release(conn);
		}
		return requestStatus;
	}

	/**
	 * PageSize and pageNumber are 1-based paging: for example, PageSize 20 and pageNumber 3 give
	 * skipRecords 40 and limit 20. Any exception ends the loop, and the rows built up to that
	 * point are still returned.
	 */
	public final JSONArray getProposedAssets(JSONObject searchObject, HashMap<String, String> sortby, int PageSize,
			int pageNumber) {
		Connection conn = null;
		CallableStatement ps = null;
		ResultSet resultSet = null;
		JSONArray jsonArray = new JSONArray();
		int columnNumber = 0;
		int skipRecords = PageSize * (pageNumber - 1);
		int limit = PageSize;
		StringBuilder likewhereCondition = new StringBuilder();
		String orderByCondition = "";
		String imagePath = "";
		byte[] byteImage = null;
		// The database type decides the order of the bind values, the split function used for the
		// type filter, the collation used for escaped searches and whether rows come back through
		// a cursor out parameter.
		boolean isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
		HistoryForm history=new HistoryForm();
		try {
			conn = ADSConnectionPool.getConnection();
			conn.setAutoCommit(false);
			String query = SqlQueryLoader
					.getQuery("com.raldaro.proposedassets.dao.proposedassetsdao.getproposedassets");
			List<Integer> objectTypeIds = new ArrayList<Integer>();
			LinkedList<String> bindParams = new LinkedList<String>();

			int isMaster = 0;
			if (AppSecurity.isPermitted("com.ads.master", userDetails))
				isMaster = 1;
			// Pre-processing to handle filter and sorting
			if (searchObject.has("objectTypeIds") && searchObject.getJSONArray("objectTypeIds").length() > 0) {
				JSONArray objectIds = searchObject.getJSONArray("objectTypeIds");
				for (int i = 0; i < objectIds.length(); i++) {
					objectTypeIds.add(Integer.parseInt(objectIds.getString(i)));
				}
			}
			// The joined id list, for example "3,7", is bound first on non-Oracle databases and
			// after the five user values on Oracle, to match where the loaded query places that
			// placeholder for each database.
			if (!isOracle)
				bindParams.add(StringUtils.join(objectTypeIds.iterator(), ","));
			bindParams.add(userDetails.getUserId());
			bindParams.add(String.valueOf(userDetails.getId()));
			bindParams.add(AMMObjectTypes.ADS_USER_ID);
			bindParams.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			bindParams.add(((isMaster == 1) ? "1" : "0"));
			if (isOracle)
				bindParams.add(StringUtils.join(objectTypeIds.iterator(), ","));

			// Once the object is not empty, the keys searchText, searchOptions and filterOptions
			// must all be present, because the getX calls throw when a key is missing.
			if (!searchObject.isEmpty()) {
				StringBuilder whereCondition = new StringBuilder();
				if (!StringUtils.isBlank(searchObject.getString("searchText"))) {
					String serachText = searchObject.getString("searchText");
					JSONObject searchOptions = searchObject.getJSONObject("searchOptions");
					boolean isAssetDesc = searchOptions.getBoolean("byAssetDesc");
					boolean isAssetName = searchOptions.getBoolean("byAssetName");
					// On non-Oracle databases a "[" in a LIKE pattern starts a character class, so
					// it is escaped with a backslash and the ESCAPE clause; for example "a[b"
					// becomes "%a\[b%". The collation makes the match case-insensitive.
					if (serachText.contains("[") && !isOracle) {
						serachText = serachText.replace("[", "\\[");
						// With both flags set, two values are bound, one for each column. With
						// neither flag set, no text condition is added even if searchText is not
						// blank.
						if (isAssetName && isAssetDesc) {
							whereCondition.append(
									"((name COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) like ? ESCAPE '\\' OR  (description COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) like ? ESCAPE '\\')");
							bindParams.add("%" + serachText + "%");
							bindParams.add("%" + serachText + "%");
						} else if (searchOptions.getBoolean("byAssetName")) {
							whereCondition
									.append("(name COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) like ? ESCAPE '\\' ");
							bindParams.add("%" + serachText + "%");
						} else if (searchOptions.getBoolean("byAssetDesc")) {
							whereCondition
									.append("(description COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) like ? ESCAPE '\\' ");
							bindParams.add("%" + serachText + "%");
						}
					} else {
						// Text without "[", or any text on Oracle, is bound as is inside %
						// wildcards without escaping.
						if (isAssetName && isAssetDesc) {
							whereCondition.append("(Name like ? OR description like ?)");
							bindParams.add("%" + serachText + "%");
							bindParams.add("%" + serachText + "%");
						} else if (isAssetName) {
							whereCondition.append("Name like ? ");
							bindParams.add("%" + serachText + "%");
						} else if (isAssetDesc) {
							whereCondition.append("description like ? ");
							bindParams.add("%" + serachText + "%");
						}
					}
				}

				// " AND " is added only when a text condition already exists. The joined id list
				// is bound once more here, so with this filter it appears twice among the bind
				// values.
				if (searchObject.has("objectTypeIds") && searchObject.getJSONArray("objectTypeIds").length() > 0) {
					whereCondition.append(whereCondition.isEmpty() ? "" : " AND ").append((isOracle ? (" OBJECT_TYPE_ID IN ( SELECT column_value AS data "
					        + "  FROM TABLE ( split_string(?) )) ") : (" OBJECT_TYPE_ID IN (SELECT value FROM dbo.Split(N',', ?)) ")));
					bindParams.add(StringUtils.join(objectTypeIds.iterator(), ","));
				}
				
				JSONObject filterOptions = searchObject.getJSONObject("filterOptions");
				if (filterOptions != null) {
					// Builds the list of allowed statuses from the three flags; for example,
					// drafts and rejected set and approved clear give " Status in
					// ('Draft','Rejected')". Rejected comes last, so it needs no separator flag of
					// its own.
					StringBuilder statusFilterBuilder = new StringBuilder(" Status in (");
					boolean isStatusPresent = false;

					if (filterOptions.getBoolean("drafts")) {
						statusFilterBuilder.append("'Draft'");
						isStatusPresent = true;
					}

					if (filterOptions.getBoolean("approved")) {
						statusFilterBuilder.append(isStatusPresent ? ",'Approved'" : "'Approved'");
						isStatusPresent = true;
					}
					if (filterOptions.getBoolean("rejected")) {
						statusFilterBuilder.append(isStatusPresent ? ",'Rejected'" : "'Rejected'");
					}
					statusFilterBuilder.append(")");
					whereCondition = whereCondition.append(whereCondition.isEmpty() ? "" : " AND ")
							.append(statusFilterBuilder.toString());

				}
				
				// The "where " prefix is added only when searchObject is not empty; otherwise the
				// placeholder is replaced with empty text.
				likewhereCondition = likewhereCondition.append("where ").append(whereCondition);
			}

			query = query.replace("%DYNAMICWHERECONDITION%", likewhereCondition);
			// The column and order are put into the SQL as text, not bound, so an entry is used
			// only if isSortColumn and isSortOrder accept it, and others are skipped. Rows are
			// ranked Draft 1, Approved 2, anything else 3 before the chosen column:
			// {"NAME":"desc"} gives "ORDER BY ( CASE STATUS WHEN 'Draft' THEN 1 WHEN 'Approved'
			// THEN 2 ELSE 3 END ) , NAME desc".
			if (sortby != null && !sortby.isEmpty()) {
				for (Map.Entry<String, String> sortEntry : sortby.entrySet()) {
					String sortColumn = sortEntry.getKey();
					String sortOrder = sortEntry.getValue() == null ? "" : sortEntry.getValue().trim();
					if (!isSortColumn(sortColumn) || !isSortOrder(sortOrder)) {
						continue;
					}
					orderByCondition += "ORDER BY  ( CASE STATUS " + "WHEN 'Draft' THEN 1 "
							+ "WHEN 'Approved' THEN 2 " + "ELSE 3 END ) , " + sortColumn + " " + sortOrder;
				}
			}
			query = query.replace("%ORDERBYCONDITION%", orderByCondition);

			// Values are bound as strings in list order, then the offset and the limit as ints,
			// then on Oracle the cursor at the next index. With no search, the six strings take
			// positions 1 to 6, skipRecords is 7, limit is 8 and the Oracle cursor is 9.
			ps = conn.prepareCall(query);
			for (String param : bindParams) {
				ps.setString(++columnNumber, param);
			}

			ps.setInt(++columnNumber, skipRecords);
			ps.setInt(++columnNumber, limit);

			if (isOracle) {
				// Oracle cursor for the result out parameter
				ps.registerOutParameter(++columnNumber, OracleTypes.CURSOR);
				ps.execute();
				resultSet = (ResultSet) ps.getObject(columnNumber);
			} else {
				resultSet = ps.executeQuery();
			}
			// By default, userName and statusChangedOn show the creator and the creation date.
			// They are replaced by the approver for Approved rows, by the latest status-change
			// audit for Rejected rows, and by the latest update audit for Draft rows that have
			// one.
			while (resultSet.next()) {
				String proposedAssetStatus = resultSet.getString("STATUS");
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("id", resultSet.getString("ID"));
				jsonobject.put("name", resultSet.getString("NAME"));
				jsonobject.put("description",(resultSet.getString("DESCRIPTION") == null ? "" :  resultSet.getString("DESCRIPTION")));
				jsonobject.put("path", resultSet.getString("PATH"));
				jsonobject.put("parentId", resultSet.getString("PARENT_ID"));
				jsonobject.put("objectTypeId", resultSet.getString("OBJECT_TYPE_ID"));
				// OBJECT_TYPE_ID is parsed as an int to look up its title, so a null value throws
				// and ends the listing.
				jsonobject.put("objectType",ApplicationUtil.getObjectTitleById(Integer.parseInt(resultSet.getString("OBJECT_TYPE_ID"))));
				jsonobject.put("status", proposedAssetStatus);
				jsonobject.put("createdBy", resultSet.getString("CREATED_BY"));
				
				jsonobject.put("userName", UserDetailsBuilder.getUserNameById(resultSet.getInt("CREATED_BY")));
				jsonobject.put("statusChangedOn", DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_ON")));	
				if ("Approved".equalsIgnoreCase(proposedAssetStatus)) {
					jsonobject.put("userName", UserDetailsBuilder.getUserNameById(resultSet.getInt("APPROVED_BY")));
					jsonobject.put("statusChangedOn",  DateFormatUtil.getFormattedDate(resultSet.getString("APPROVED_ON")));
				}
				jsonobject.put("approvedBy", resultSet.getString("APPROVED_BY"));
				// A missing associated object is reported as "-2" instead of null.
				jsonobject.put("associatedObjectId",
						resultSet.getString("ASSOCIATED_OBJECT_ID") == null ? "-2"
								: resultSet.getString("ASSOCIATED_OBJECT_ID"));
				// The totals and the draft and approved counts come from the query and are
				// repeated on every row.
				jsonobject.put("totalRecords", resultSet.getString("TOTALRECORDS"));
				jsonobject.put("createdAssetsCount", resultSet.getString("DRAFTCOUNT"));
				jsonobject.put("approvedAssetsCount", resultSet.getString("APPROVEDCOUNT"));
				boolean isUserExists=true;	
				jsonobject.put("isAssetModified",false); // flag to check if the asset modified again upon rejection
				if ("Rejected".equalsIgnoreCase(proposedAssetStatus)) {
					history = AuditHistoryDao.getHistory(resultSet.getInt("ID"),
							Integer.parseInt(AMMObjectTypes.PROPOSED_ASSETS_ID),DatabaseUtil.AUDIT_STATUS_CHANGE, conn, true);
					jsonobject.put("rejectedBy", history.getUserId());
					jsonobject.put("userName", UserDetailsBuilder.getUserNameByLogin(history.getUserId()));
					jsonobject.put("statusChangedOn",  DateFormatUtil.getFormattedDate(history.getHistoryDate()));									
				} else if ("Draft".equalsIgnoreCase(proposedAssetStatus)) {
					HistoryForm thf = AuditHistoryDao.getHistory(resultSet.getInt("ID"),
							Integer.parseInt(AMMObjectTypes.PROPOSED_ASSETS_ID),DatabaseUtil.AUDIT_UPDATE, conn, true);
					if (thf.getHistoryId() != 0) {// audit data found for drafted asset after rejection or approval
						jsonobject.put("userName", UserDetailsBuilder.getUserNameByLogin(thf.getUserId()));
						jsonobject.put("statusChangedOn",  DateFormatUtil.getFormattedDate(thf.getHistoryDate()));
						jsonobject.put("modifiedBy", thf.getUserId());
						jsonobject.put("isAssetModified", true);//asset modified again 
					}
				}
				// When no user name was found for the chosen id or login, the login from the
				// matching audit record is shown instead. isUserExists is set to false so that the
				// placeholder image is used. A Draft row checks the update audit if it was
				// modified and the insert audit if not.
				if (jsonobject.getString("userName").isEmpty() && ("Approved".equalsIgnoreCase(proposedAssetStatus) || "Rejected".equalsIgnoreCase(proposedAssetStatus))){
					HistoryForm thf = AuditHistoryDao.getHistory(resultSet.getInt("ID"),
							Integer.parseInt(AMMObjectTypes.PROPOSED_ASSETS_ID),DatabaseUtil.AUDIT_STATUS_CHANGE, conn, true);
					jsonobject.put("userName", thf.getUserId());
					isUserExists=false;
				}else if (jsonobject.getString("userName").isEmpty()&& "Draft".equalsIgnoreCase(proposedAssetStatus)){ 
					HistoryForm thf = AuditHistoryDao.getHistory(resultSet.getInt("ID"),
							Integer.parseInt(AMMObjectTypes.PROPOSED_ASSETS_ID),(jsonobject.getBoolean("isAssetModified") ? DatabaseUtil.AUDIT_UPDATE : DatabaseUtil.AUDIT_INSERT), conn, true);
					jsonobject.put("userName", thf.getUserId());
					isUserExists=false;
				}	
				
				
				// Getting user image
				if(isUserExists){
					String userLoginId = "";
					if ("Approved".equalsIgnoreCase(proposedAssetStatus)) {// if asset approved
						userLoginId = UserDetailsBuilder.getLoginById(resultSet.getInt("APPROVED_BY"));
					} else if ("Draft".equalsIgnoreCase(proposedAssetStatus)) {// if asset is in draft
						if (jsonobject.getBoolean("isAssetModified")) {
							userLoginId = jsonobject.getString("modifiedBy");
						} else {
							userLoginId = UserDetailsBuilder.getLoginById(resultSet.getInt("CREATED_BY"));
						}
					} else if ("Rejected".equalsIgnoreCase(proposedAssetStatus)) {// if asset rejected
						userLoginId = jsonobject.getString("rejectedBy");
					}
					byteImage = UserImageChecker.getUserImage(userLoginId);
				}else{
					// The placeholder image is read from disk under the application path again for
					// each row that needs it.
					imagePath = ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "no-image.png";
					try (InputStream inputStream = Files.newInputStream(Paths.get(imagePath))) {
						byteImage = IOUtils.toByteArray(inputStream);
						inputStream.close();
					}
				}
				 
				jsonobject.put("isUserExists",isUserExists);
				// The image bytes go out as a PNG data URI, so the client can use the field
				// directly as an image source.
				jsonobject.put("userImage", "data:image/png;base64," + InputSanitizer.toBase64(byteImage));
				jsonArray.put(jsonobject);
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in getProposedAssets method", ex);
		} finally {
			ADSConnectionPool.release(resultSet, ps, conn);
		}
		return jsonArray;
	}

	/**
	 * Accepts a letter or underscore followed by letters, digits, underscores or dots. "a.NAME"
	 * passes, while "NAME DESC", "NAME;" and null fail, which keeps spaces and punctuation out of
	 * the ORDER BY text.
	 */
	private static boolean isSortColumn(String column) {
		return column != null && column.matches("[A-Za-z_][A-Za-z0-9_.]*");
	}

	/**
	 * Empty is allowed because the caller trims the value and turns null into "", which leaves the
	 * database's default direction.
	 */
	private static boolean isSortOrder(String order) {
		return order.isEmpty() || "ASC".equalsIgnoreCase(order) || "DESC".equalsIgnoreCase(order);
	}

	/**
	 * Inserts with the key column "Id" requested. When a row is written and a key comes back, the
	 * new id is set both on the returned status and on the passed asset. The object type id is
	 * bound as a string. On failure, only the failure message is set.
	 */
	public final RequestStatus saveProposedAsset(ProposedAsset proposedAsset) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement preparedstatement = null;
		RequestStatus requestStatus = new RequestStatus();
		int recordsEffected = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			ADSConnectionPool.release(rs, preparedstatement);
			preparedstatement = SqlQueryLoader.prepareStatementWithKeys(connection,
					"com.raldaro.proposedassets.dao.proposedassetsdao.saveproposedasset", new String[] { "Id" });
			preparedstatement.setString(1, String.valueOf(proposedAsset.getObjectTypeId()));
			preparedstatement.setString(2, proposedAsset.getName());
			preparedstatement.setString(3, proposedAsset.getDescription());
			preparedstatement.setString(4, proposedAsset.getPath());
			preparedstatement.setInt(5, proposedAsset.getParentId());
			preparedstatement.setInt(6, userDetails.getId());
			preparedstatement.setTimestamp(7, CommonDao.getDateTime());
			recordsEffected = preparedstatement.executeUpdate();
			if (recordsEffected > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage(LanguageUtil.<String>getLangProperty(userDetails.getLanguage(), "com.ads.proposedassets.createdsuccessfully"));
				rs = preparedstatement.getGeneratedKeys();
				// A driver may return no generated key, in which case the id is left unset and the
				// status still reports success.
				if (rs.next() ) {
					requestStatus.setUserObject(rs.getInt(1));
					proposedAsset.setId(rs.getInt(1));
				}

			}
		} catch (Exception ex) {
			logger.error("Exception Occurred in saveProposedAsset Method ", ex);
			requestStatus.setStatusMessage(LanguageUtil.<String>getLangProperty(userDetails.getLanguage(), "com.ads.proposedassets.failedtocreate"));
		} finally {
			ADSConnectionPool.release(rs, preparedstatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Binds parent, name, object type and the asset's own id, then takes the first column of the
	 * last row as a count. Any exception is logged and leaves the count at 0, so a failed check
	 * reads as "does not exist".
	 */
	public static Boolean isProposedAssetExist(ProposedAsset proposedAsset) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement preparedstatement = null;
		int recordsEffected = 0;
		try {
			connection = ADSConnectionPool.getConnection();

			preparedstatement = SqlQueryLoader.prepareStatement(connection,
					"com.raldaro.proposedassets.dao.proposedassetsdao.isproposedassetexist");
			preparedstatement.setInt(1, proposedAsset.getParentId());
			preparedstatement.setString(2, proposedAsset.getName());
			preparedstatement.setInt(3, proposedAsset.getObjectTypeId());
			preparedstatement.setInt(4, proposedAsset.getId());
			rs = preparedstatement.executeQuery();

			while (rs.next()) {
				recordsEffected = rs.getInt(1);
			}
		} catch (Exception ex) {
			logger.error("Exception Occurred in isProposedAssetExist Method ", ex);
		} finally {
			ADSConnectionPool.release(rs, preparedstatement, connection);
		}
		return (recordsEffected > 0) ? true : false;
	}

	/**
	 * Rewrites name, description, path, parent and status for the given id. An id that matches no
	 * row returns a status without success and without a message.
	 */
	public final RequestStatus updateProposedAsset(ProposedAsset proposedAsset) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement preparedstatement = null;
		RequestStatus requestStatus = new RequestStatus();
		int recordsEffected = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedstatement = SqlQueryLoader.prepareStatement(connection,
					"com.raldaro.proposedassets.dao.proposedassetsdao.updateproposedasset");
			preparedstatement.setString(1, proposedAsset.getName());
			preparedstatement.setString(2, proposedAsset.getDescription());
			preparedstatement.setString(3, proposedAsset.getPath());
			preparedstatement.setInt(4, (proposedAsset.getParentId()));
			preparedstatement.setString(5, proposedAsset.getStatus());
			preparedstatement.setInt(6, proposedAsset.getId());
			recordsEffected = preparedstatement.executeUpdate();
			if (recordsEffected > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage(LanguageUtil.<String>getLangProperty(userDetails.getLanguage(), "com.ads.proposedassets.successfullyupdated"));
			}
		} catch (Exception ex) {
			logger.error("Exception Occurred in updateProposedAsset Method ", ex);
			requestStatus.setStatusMessage(LanguageUtil.<String>getLangProperty(userDetails.getLanguage(), "com.ads.proposedassets.updatefailed"));
		} finally {
			ADSConnectionPool.release(rs, preparedstatement, connection);
		}
		return requestStatus;
	
	}

	/**
	 * Sets the new status and records the acting user's id and the current time. The outcome and
	 * messages follow the same rules as updateProposedAsset.
	 */
	public final RequestStatus updateProposedAssetStatus(ProposedAsset proposedAsset) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement preparedstatement = null;
		RequestStatus requestStatus = new RequestStatus();
		int recordsEffected = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedstatement = SqlQueryLoader.prepareStatement(connection,
					"com.raldaro.proposedassets.dao.proposedassetsdao.updateproposedassetstatus");
			preparedstatement.setString(1, proposedAsset.getStatus());
			preparedstatement.setInt(2, userDetails.getId());
			preparedstatement.setTimestamp(3, CommonDao.getDateTime());
			preparedstatement.setInt(4, proposedAsset.getId());
			recordsEffected = preparedstatement.executeUpdate();
			if (recordsEffected > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage(LanguageUtil.<String>getLangProperty(userDetails.getLanguage(), "com.ads.proposedassets.successfullyupdated"));
			}
		} catch (Exception ex) {
			logger.error("Exception Occurred in approveProposedAsset Method ", ex);
			requestStatus.setStatusMessage(LanguageUtil.<String>getLangProperty(userDetails.getLanguage(), "com.ads.proposedassets.updatefailed"));
		} finally {
			ADSConnectionPool.release(rs, preparedstatement, connection);
		}
		return requestStatus;

	}

	/**
	 * A null id fails while unboxing inside the try, so it is caught and reported with the
	 * delete-failed message.
	 */
	public final RequestStatus deleteProposedAsset(Integer proposedassetId) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement preparedstatement = null;
		RequestStatus requestStatus = new RequestStatus();
		int recordsEffected = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedstatement = SqlQueryLoader.prepareStatement(connection,
					"com.raldaro.proposedassets.dao.proposedassetsdao.deleteproposedasset");
			preparedstatement.setInt(1, proposedassetId);
			recordsEffected = preparedstatement.executeUpdate();
			if (recordsEffected > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage(LanguageUtil.<String>getLangProperty(userDetails.getLanguage(), "com.ads.proposedassets.deletedsuccessfully"));
			}

		} catch (Exception ex) {
			logger.error("Exception Occurred in deleteProposedAsset Method ", ex);
			requestStatus.setStatusMessage(LanguageUtil.<String>getLangProperty(userDetails.getLanguage(), "com.ads.proposedassets.deletefailed"));
		} finally {
			ADSConnectionPool.release(rs, preparedstatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Binds only the status and the id, with no user or time recorded, which is why
	 * getProposedAssets takes a rejected asset's user and date from audit history.
	 */
	public final RequestStatus rejectProposedAsset(ProposedAsset proposedAsset) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement preparedstatement = null;
		RequestStatus requestStatus = new RequestStatus();
		int recordsEffected = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedstatement = SqlQueryLoader.prepareStatement(connection,
					"com.raldaro.proposedassets.dao.proposedassetsdao.updateproposedassetrejectstatus");
			preparedstatement.setString(1, proposedAsset.getStatus());
			preparedstatement.setInt(2, proposedAsset.getId());
			recordsEffected = preparedstatement.executeUpdate();
			if (recordsEffected > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage(LanguageUtil.<String>getLangProperty(userDetails.getLanguage(), "com.ads.proposedassets.successfullyupdated"));
			}
		} catch (Exception ex) {
			logger.error("Exception Occurred in rejectProposedAsset Method ", ex);
			requestStatus.setStatusMessage(LanguageUtil.<String>getLangProperty(userDetails.getLanguage(), "com.ads.proposedassets.updatefailed"));
		} finally {
			ADSConnectionPool.release(rs, preparedstatement, connection);
		}
		return requestStatus;
	}

}
