package com.raldaro.ai.chatbot;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * The ChatBotDao class defines the methods for managing chat data
 * operations. It is used to interact with the database for chat data-related
 * operations.
 */
@Service
public class ChatBotDao {

	/**
	 * Logger instance for logging
	 */
	private static final Logger logger = LogManager.getLogger(ChatBotDao.class);

	/**
	 * A field representing the information for the current user.
	 */
	private UserDetails userDetails = null;

	/**
	 * Constructor class to initialize the User details.
	 * 
	 * @param userDetails
	 */
	public ChatBotDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Default constructor; the user details stay unset.
	 */
	public ChatBotDao() {
	}

	/**
	 * Execute the business term query
	 * 
	 * @param dataQuery
	 * @return the business term string
	 */
	public String executeBusinessTermQuery(String dataQuery) {
		logger.debug("Executing data query: {}", dataQuery);
		Connection connection = null;
		PreparedStatement prepareStatement = null;
		ResultSet rs = null;
		JSONArray jsonArray = new JSONArray();
		// Only the permission check sets this to 1; parameter 2 below carries it as the string "1"
		// or "0".
		int isAdmin = 0;
		if (AppSecurity.isPermitted("com.ads.master", userDetails))
			isAdmin = 1;
		try {
			connection = ADSConnectionPool.getConnection();
			// The caller supplies the SQL, and it must take exactly six placeholders in this
			// order: catalog type, admin flag, user type, user id, role type, user id.
			prepareStatement = connection.prepareStatement(dataQuery);
			prepareStatement.setString(1, AMMObjectTypes.BGM_TERM_CATALOG_ID);
			prepareStatement.setString(2, String.valueOf(isAdmin == 1 ? 1 : 0));
			prepareStatement.setString(3, AMMObjectTypes.ADS_USER_ID);
			// Requires the user-details constructor; with the default constructor userDetails is
			// null and this line throws.
			prepareStatement.setString(4, userDetails.getUserId());
			prepareStatement.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			prepareStatement.setString(6, userDetails.getUserId());
			rs = prepareStatement.executeQuery();
			while (rs.next()) {
				JSONObject object = new JSONObject();
				object.put("objectId", rs.getString("BUS_TERM_ID"));
				object.put("catalogName", rs.getString("CATEGORY_NAME"));
				object.put("businessTerm", rs.getString("BUS_TERM_NAME"));
				object.put("glossaryPath", rs.getString("GLOSSARY_PATH"));
				jsonArray.put(object);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception while executeBusinessTermQuery method : executeBusinessTermQuery ", e);
		} finally {
			ADSConnectionPool.release(rs, prepareStatement, connection);
		}
		logger.debug("JSON Data: {}", jsonArray.toString());
		return jsonArray.toString();
	}

	/**
	 * Execute the SDI query
	 * 
	 * @param dataQuery
	 * @return the SDI string
	 */
	public String executeSDIQuery(String dataQuery) {
		logger.debug("Executing data query: {}", dataQuery);
		Connection connection = null;
		PreparedStatement prepareStatement = null;
		ResultSet rs = null;
		JSONArray jsonArray = new JSONArray();
		int isAdmin = 0;
		if (AppSecurity.isPermitted("com.ads.master", userDetails))
			isAdmin = 1;
		try {
			connection = ADSConnectionPool.getConnection();
			prepareStatement = connection.prepareStatement(dataQuery);
			// Here the admin flag is parameter 1 and the environment type is parameter 2, the
			// reverse of the business term query; the SQL passed in must match this order.
			prepareStatement.setString(1, String.valueOf(isAdmin == 1 ? 1 : 0));
			prepareStatement.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
			prepareStatement.setString(3, AMMObjectTypes.ADS_USER_ID);
			prepareStatement.setString(4, userDetails.getUserId());
			prepareStatement.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			prepareStatement.setString(6, userDetails.getUserId());
			rs = prepareStatement.executeQuery();
			while (rs.next()) {
				JSONObject object = new JSONObject();
				object.put("systemName", rs.getString("system_name"));
				object.put("environmentName", rs.getString("system_env_name"));
				object.put("tableName", rs.getString("table_name"));
				object.put("columnName", rs.getString("column_name"));
				object.put("objectId", rs.getString("STCM_ID"));
				jsonArray.put(object);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception while executeSDIQuery method : executeSDIQuery ", e);
		} finally {
			ADSConnectionPool.release(rs, prepareStatement, connection);
		}
		logger.debug("JSON Data: {}", jsonArray.toString());
		return jsonArray.toString();
	}

	/**
	 * Save the definition for business term.
	 * 
	 * @param data the {@link JSONObject} containing the definition and business
	 *             term id.
	 * @return {@link RequestStatus} the status having success or failure and a
	 *         message in string format.
	 */
	public RequestStatus saveTermDefinition(JSONObject data) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			
			connection = ADSConnectionPool.getConnection();
			// Autocommit is off so that the definition updates and the activity log rows commit or
			// roll back together.
			connection.setAutoCommit(false);
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.dichatbot.dao.updatebusinesstermdescription");
			JSONArray contentArray = data.getJSONArray("content");
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject obj = contentArray.getJSONObject(i);
				// The message is built again for every entry, so each one gets its own timestamp.
				String chatHistoryMsg = ApplicationConstants.AI_CHATBOT_DEFINITION_MESSAGE.replace("{userName}",
						userDetails.getUserFullName());
				CommonDao commonDao = new CommonDao();
				chatHistoryMsg = chatHistoryMsg.replace("{timestamp}",
						commonDao.formatTimestamp(commonDao.getDateTime()));
				// The chat history note is appended to the submitted definition, so the stored
				// text is longer than what the user sent.
				preparedStatement.setString(1, obj.getString("definition").concat(chatHistoryMsg));
               preparedStatement.setInt(2, obj.getInt("objectId"));
               preparedStatement.addBatch();
			}
			int[] rowsAffectedCounts = preparedStatement.executeBatch();
			// An empty content array still runs an empty batch; if that returns no counts, nothing
			// commits and success stays at its default.
			if (rowsAffectedCounts.length > 0) {
				// The log is written on the same connection before commit; if it throws, the catch
				// rolls back the definition updates as well.
				this.saveActivityHistoryLog(connection, contentArray);
				connection.commit();
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException | JSONException e) {
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException rollbackException) {
				logger.error("Exception Occured in method saveTermDescription : {}", rollbackException.getMessage());
			}
			logger.error("Exception Occured in method saveTermDescription : {}", e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(
					"Failed to update definition for the following business term(s).");
		} finally {
			try {
				if (connection != null) {
					// Autocommit is restored before the connection goes back to the pool, so the
					// next borrower does not inherit a manual transaction.
					connection.setAutoCommit(true);
				}
			} catch (SQLException e) {
				logger.error("Exception occurred while resetting autocommit : {}", e.getMessage());
			}
			ADSConnectionPool.release(preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Method to save the AI generated definition for business term in the activity
	 * history log table.
	 *
	 * @param connection   the {@link Connection} object to connect with the
	 *                     database.
	 * @param contentArray the {@link JSONArray} containing the definitions for
	 *                     business term.
	 * @throws {@link       SQLException} if the data operation fails.
	 */
	private void saveActivityHistoryLog(Connection connection, JSONArray contentArray) throws SQLException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.dichatbot.dao.saveactivitylog");
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject obj = contentArray.getJSONObject(i);
				String definition = obj.getString("definition");
				JSONObject historyDetails = new JSONObject();
				// Stores JSON like {"Definition":"Definition generated by AI, <text>"}, holding
				// the plain definition without the chat history suffix.
				historyDetails.put("Definition", "Definition generated by AI, " + definition);
				preparedStatement.setInt(1, DatabaseUtil.ACTIVITY_TYPE_ID);
				preparedStatement.setString(2, historyDetails.toString());
				preparedStatement.setInt(3, obj.getInt("objectId"));
				preparedStatement.setString(4, AMMObjectTypes.BGM_TERM_ID);
				preparedStatement.setString(5, userDetails.getUserId());
				preparedStatement.addBatch();
			}
			preparedStatement.executeBatch();
		} catch (SQLException e) {
			logger.error("Exception occurred in saveActivityHistoryLog : {}", e.getMessage());
			// Rethrown so the caller rolls back the whole transaction.
			throw new SQLException("Failed to insert or update SDI associations", e);
		} finally {
			ADSConnectionPool.release(preparedStatement);
		}
	}

	/**
	 * Save the classification for SDI.
	 * 
	 * @param data the {@link JSONObject} containing the classification and SDI id.
	 * @return {@link RequestStatus} the status having success or failure and a
	 *         message in string format.
	 */
	public RequestStatus saveSDIClassification(JSONObject data) {
		Connection connection = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			connection = ADSConnectionPool.getConnection();
			// The three batches in insertorUpdateSDIAssociation share this transaction; a failure
			// in any of them rolls back all three.
			connection.setAutoCommit(false);
			JSONArray contentArray = data.getJSONArray("content");
			this.insertorUpdateSDIAssociation(connection, contentArray);
			connection.commit();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException | JSONException e) {
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException rollbackException) {
				logger.error("Exception Occured in rollback operation : {}", rollbackException.getMessage());
			}
			logger.error("Exception Occured in method saveSDIClassification : {}", e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to update classification for the following column(s).");
		} finally {
			try {
				if (connection != null) {
					connection.setAutoCommit(true);
					// Only a non-null connection is released. If setAutoCommit throws, release is
					// skipped.
					ADSConnectionPool.release(connection);
				}
			} catch (SQLException e) {
				logger.error("Exception occurred while resetting autocommit : {}", e.getMessage());
			}

		}
		return requestStatus;
	}

	/**
	 * Method to merge the classifications, insert the SDI associations and set
	 * the SDI flag to 'Y' for the respective columns.
	 * 
	 * @param connection   the {@link Connection} object to connect with the
	 *                     database.
	 * @param contentArray the {@link JSONArray} containing the classifications for
	 *                     SDIs.
	 * @throws {@link       SQLException} if the data operation fails.
	 */
	private void insertorUpdateSDIAssociation(Connection connection, JSONArray contentArray) throws SQLException {
		PreparedStatement mergeAndInsertStmt = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement updateStatus = null;
		try {
			// One message and timestamp are built once and shared by every entry in all three
			// batches.
			String chatHistoryMsg = ApplicationConstants.AI_CHATBOT_SDI_DESCRIPTION_MESSAGE.replace("{userName}",
					userDetails.getUserFullName());
			CommonDao commonDao = new CommonDao();
			chatHistoryMsg = chatHistoryMsg.replace("{timestamp}",
					commonDao.formatTimestamp(commonDao.getDateTime()));

			// Classifications must be merged first so that the association insert below can refer
			// to them by name.
			mergeAndInsertStmt = SqlQueryLoader.prepareStatement(connection,
					"com.raldaro.ai.chatbot.dichatbotdao.mergesdiclassification");
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject obj = contentArray.getJSONObject(i);
				String classification = obj.getString("classification");
				mergeAndInsertStmt.setString(1, classification);
				mergeAndInsertStmt.setString(2, chatHistoryMsg);
				mergeAndInsertStmt.setString(3, userDetails.getUserId());
				mergeAndInsertStmt.setString(4, userDetails.getUserId());
				// Parameters 1 and 6 both carry the classification; the fixed colour is passed as
				// parameter 5.
				mergeAndInsertStmt.setString(5, "#fa3d3d");
				mergeAndInsertStmt.setString(6, classification);
				mergeAndInsertStmt.addBatch();
			}
			mergeAndInsertStmt.executeBatch();

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.raldaro.ai.chatbot.dichatbotdao.insertsdiassociation");
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject obj = contentArray.getJSONObject(i);
				String classification = obj.getString("classification");
				preparedStatement.setInt(1, obj.getInt("objectId"));
				preparedStatement.setString(2, AMMObjectTypes.SM_COLUMN_ID);
				preparedStatement.setString(3, classification);
				preparedStatement.setString(4, chatHistoryMsg);
				preparedStatement.addBatch();
			}

			preparedStatement.executeBatch();

			updateStatus = SqlQueryLoader.prepareStatement(connection, "com.quarazo.dichatbot.dao.updatesdiflag");

			// Runs last, so a column is flagged "Y" only after its association rows have been
			// written.
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject obj = contentArray.getJSONObject(i);
				updateStatus.setString(1, "Y");
				updateStatus.setString(2, userDetails.getUserId());
				updateStatus.setInt(3, obj.getInt("objectId"));
				updateStatus.addBatch();
			}
			updateStatus.executeBatch();
		} catch (SQLException e) {
			logger.error("Exception occurred in insertorUpdateSDIAssociation : {}", e.getMessage());
			throw new SQLException("Failed to insert or update SDI associations", e);
		} finally {
			ADSConnectionPool.release(mergeAndInsertStmt);
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(updateStatus);
		}
	}

	/**
	 * Method to fetch the column details for the respective SDI.
	 * 
	 * @param contentArray the {@link JSONArray} containing the list of objectIds
	 *                     for SDIs.
	 * @return columnDetailsObj the {@link JSONObject} containing details of a
	 *         column.
	 */
	public JSONObject getColumnDetails(JSONArray contentArray) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		JSONObject columnDetailsObj = new JSONObject();
		String commaSeperatedObjId = joinObjectIds(contentArray);
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.dichatbot.dao.getcolumndetails");
			// All ids go into one string parameter, for example "12,15,20". The SQL must split
			// that list itself, since a single placeholder does not expand to an IN list.
			preparedStatement.setString(1, commaSeperatedObjId);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				JSONObject object = new JSONObject();
				object.put("systemName", resultSet.getString("system_name"));
				object.put("systemId", resultSet.getString("system_id"));
				object.put("envName", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				object.put("tableName", resultSet.getString("table_name"));
				object.put("stmId", resultSet.getString("STM_ID"));
				object.put("columnName", resultSet.getString("COLUMN_NAME"));
				// Results are keyed by STCM_ID, so duplicate rows for one column keep only the
				// last one read.
				columnDetailsObj.put(resultSet.getString("STCM_ID"), object);
			}
		} catch (NumberFormatException | SQLException e) {
			logger.error("Exception while getColumDetails method : getColumDetails ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		logger.debug("JSON Data: {}", columnDetailsObj.toString());
		return columnDetailsObj;
	}

	/**
	 * Filters a list of objectIds and definitions and checks which objectIds exist
	 * in the database. Keeps only valid objectIds with a definition in the content.
	 *
	 * @param data The JSONObject containing objectIds and definitions.
	 * @return the given JSONObject whose content holds only valid objectIds and
	 *         definitions.
	 */
	public JSONObject filterValidBusinessTerms(JSONObject data) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		JSONArray contentArray = data.getJSONArray("content");
		JSONArray validBusinessTermsJson = new JSONArray();
		String businessTermIds = joinObjectIds(contentArray);
		// When no entry has an objectId, this returns early with an empty content array and no
		// database call.
		if (businessTermIds == null || businessTermIds.trim().isEmpty()) {
			data.put("content", validBusinessTermsJson);
			return data;
		}
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.quarazo.dichatbot.dao.isbusinesstermexists");
			preparedStatement.setString(1, businessTermIds);
			rs = preparedStatement.executeQuery();
			Set<Integer> validBusinesstermIds = new HashSet<>();
			while (rs.next()) {
				validBusinesstermIds.add(rs.getInt("BUS_TERM_ID"));
			}

			// Filtering response for valid value
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject entry = contentArray.optJSONObject(i);
				if (entry == null || !entry.has("objectId")) {
					continue;
				}
	
				// A non-numeric objectId becomes -1, which matches no id and is dropped.
				int objectId = entry.optInt("objectId", -1);
				String definition = entry.optString("definition", null);
				// An entry survives only if its id exists in the database and its definition is
				// non-empty; order follows the input.
				if (validBusinesstermIds.contains(objectId) && definition != null && !definition.isEmpty()) {
					entry.put("viewUpdates", "businessGlossaryManager.erwin?assetId=" + entry.get("objectId")+ "&assetTypeId=" + AMMObjectTypes.BGM_TERM_ID );
					validBusinessTermsJson.put(entry);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in filterValidBusinessTerms", e);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		// Mutates and returns the caller's own object rather than a copy.
		data.put("content", validBusinessTermsJson);
		return data;
	}

	/**
	 * Joins the objectIds from a JSON array into a comma-separated string.
	 * Entries without an objectId are skipped.
	 *
	 * @param modelIdsArray The JSON array containing the entries.
	 * @return A comma-separated string of objectIds.
	 */
	private static String joinObjectIds(JSONArray modelIdsArray) {
		StringBuilder objectIdsString = new StringBuilder();
		for (int i = 0; i < modelIdsArray.length(); i++) {
			JSONObject entry = modelIdsArray.optJSONObject(i);
			if (entry == null || !entry.has("objectId")) {
				continue;
			}
			if (objectIdsString.length() > 0) {
				objectIdsString.append(",");
			}
			// getInt throws JSONException on a non-numeric objectId, which aborts the whole join.
			objectIdsString.append(entry.getInt("objectId"));
		}
		return objectIdsString.toString();
	}
}
