/*
 * Reads and writes business entity type rows through named SQL statements from SqlQueryLoader.
 * Each method takes its own pooled connection and releases it in finally. Add, update and delete
 * also keep ApplicationUtil.businessEntityTypeMap in step and raise a CREATE, UPDATE or DELETE
 * event through EventsManager that names the acting user. Cache keys are the lower-cased name, an
 * underscore and the object type id, the same format loadBusinessEntityTypeMap uses to build the
 * full map, so entries written here replace the ones it loaded. Database errors are logged rather
 * than thrown, and the caller gets whatever result the method had built so far.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.util.EventUtil;
import com.ads.forms.BusinessEntityTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessEntityTypeService {
	private static final Logger logger = LogManager.getLogger(BusinessEntityTypeService.class);

	public BusinessEntityTypeService() {

	}

	public BusinessEntityTypeService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Read only by the three instance write methods, to name the acting user in the event. It
	 * stays null after the no-argument constructor, so it must be set before a write reaches its
	 * event step.
	 */
	public UserDetails userDetails;

	/**
	 * Each filter is bound as a flag followed by a value, and the flag is 1 when no filter value
	 * was given. For example {"NAME":"","OBJECT_TYPE_ID":"3"} binds 1, "", 0, "3", and a null
	 * argument binds 1, "", 1, "". A non-null object must carry both keys, because JSONObject.get
	 * throws JSONException on a missing key; that exception is logged and an empty array is
	 * returned.
	 */
	public static JSONArray listBusinessEntityTypes(JSONObject businessEntityTypeJsonObject) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray jsonBEArray = new JSONArray();
		try {
			conn = ADSConnectionPool.getConnection();

			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.util.businessentitytypedao.getbusinessentitytypeslist");
			ps.setInt(1,
					businessEntityTypeJsonObject == null
							|| String.valueOf(businessEntityTypeJsonObject.get("NAME")).isEmpty() ? 1 : 0);
			ps.setString(2, businessEntityTypeJsonObject != null
					? String.valueOf(businessEntityTypeJsonObject.get("NAME"))
					: "");
			ps.setInt(3,
					businessEntityTypeJsonObject == null
							|| String.valueOf(businessEntityTypeJsonObject.get("OBJECT_TYPE_ID")).isEmpty() ? 1
									: 0);
			ps.setString(4, businessEntityTypeJsonObject != null
					? String.valueOf(businessEntityTypeJsonObject.get("OBJECT_TYPE_ID"))
					: "");
			rs = ps.executeQuery();
			int count = 0;
			while (rs.next()) {
				JSONObject jsonObject = new JSONObject();

				// INDEX is the 1-based position of the row in this result, not a database key.
				jsonObject.put("INDEX", ++count);
				jsonObject.put("NAME", rs.getString("NAME"));
				jsonObject.put("VALUE", rs.getString("VALUE"));
				jsonObject.put("COLOR", rs.getString("COLOR"));
				jsonObject.put("FG_COLOR", rs.getString("FG_COLOR"));
				jsonObject.put("SYSTEM_BASED", rs.getString("SYSTEM_BASED"));
				jsonObject.put("OBJECT_TYPE_ID", rs.getInt("OBJECT_TYPE_ID"));
				// Makes one audit history lookup for each row, keyed by the row ID parsed as an
				// int together with the business entity type object id.
				AuditHistory auditHistoryObject = HistoryDao.getAuditHistory(Integer.parseInt(rs.getString("ID")),
						Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID));
				jsonObject.put("CREATED_BY", auditHistoryObject.getCreatedBy());
				jsonObject.put("CREATED_DATE", auditHistoryObject.getCreatedDate());
				jsonObject.put("LAST_MODIFIED_BY", auditHistoryObject.getLastModifiedBy());
				jsonObject.put("LAST_MODIFIED_DATE", auditHistoryObject.getLastModifiedDate());
				// ACTIONS and the IMAGEURL query parameter both carry the row ID, so the client
				// can act on the row and fetch its icon by the same id.
				jsonObject.put("ACTIONS", rs.getString("ID"));
				jsonObject.put("IMAGEURL", "businessentitytype/getBusinessEntityTypeImage.erwin?businessEntityTypeId="
						+ rs.getString("ID"));
				jsonBEArray.put(jsonObject);
			}

		} catch (SQLException | JSONException e) {
			logger.error("Exception occured while getting BusinessEntityTypeList: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return jsonBEArray;
	}

	/**
	 * Expects NAME, VALUE, COLOR, FG_COLOR, OBJECT_TYPE_ID as a numeric String, and ICON as a byte
	 * array of Base64 text. The text is stored as given, and only the cached copy is decoded. On
	 * success the status holds the generated ID as its user object.
	 */
	public final RequestStatus addBusinessEntityType(JSONObject businessEntityTypeJsonObject) {

		// Starts as failed, so a logged exception leaves the caller with a failed status.
		RequestStatus requestStatus = new RequestStatus<>(false);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();

			// Asking for the ID column lets getGeneratedKeys below return the new row's key.
			ps = SqlQueryLoader.prepareStatementWithKeys(conn,
					"com.brivonix.util.businessentitytypedao.insertbusinessentitytype", new String[] { "ID" });
			byte[] img = (byte[]) businessEntityTypeJsonObject.get("ICON");
			ps.setString(1, String.valueOf(businessEntityTypeJsonObject.get("NAME")));
			ps.setString(2, String.valueOf(businessEntityTypeJsonObject.get("VALUE")));
			// The value is cast to String, so OBJECT_TYPE_ID must arrive as a string such as "5".
			// An Integer would raise ClassCastException, which this catch does not cover.
			ps.setInt(3, Integer.parseInt((String) businessEntityTypeJsonObject.get("OBJECT_TYPE_ID")));
			ps.setString(4, String.valueOf(businessEntityTypeJsonObject.get("COLOR")));
			ps.setString(5, String.valueOf(businessEntityTypeJsonObject.get("FG_COLOR")));
			ps.setBinaryStream(6, new ByteArrayInputStream(img));
			ps.setInt(7, 0);
			requestStatus.setRequestSuccess(ps.executeUpdate() > 0);
			rs = ps.getGeneratedKeys();
			// The cache update and the CREATE event happen only when the database returned a
			// generated key.
			if (rs.next()) {
				requestStatus.setUserObject(rs.getInt(1));
				/* Code for puttng the new added BET to businessEntityTypeMap */
				String key = String.valueOf(businessEntityTypeJsonObject.get("NAME"))
						+ "_" + String.valueOf(businessEntityTypeJsonObject.get("OBJECT_TYPE_ID"));
				Map<String, Object> map = new HashMap<String, Object>();

				// The cache holds decoded bytes, the same form that loadBusinessEntityTypeMap and
				// getBusinessEntityTypeIcon produce from the stored text.
				map.put("ICON", Base64.decodeBase64(img));
				map.put("COLOR", businessEntityTypeJsonObject.get("COLOR"));
				map.put("FG_COLOR", businessEntityTypeJsonObject.get("FG_COLOR"));
				// For example, NAME "Server" with OBJECT_TYPE_ID "5" is cached under "server_5".
				ApplicationUtil.businessEntityTypeMap.put(key.toLowerCase(), map);
				BusinessEntityTypeForm businessEntityTypeForm = new BusinessEntityTypeForm(
						String.valueOf(requestStatus.getUserObject()),
						String.valueOf(businessEntityTypeJsonObject.get("NAME")),
						String.valueOf(businessEntityTypeJsonObject.get("VALUE")),
						String.valueOf(businessEntityTypeJsonObject.get("COLOR")),
						String.valueOf(businessEntityTypeJsonObject.get("FG_COLOR")),
						(byte[]) map.get("ICON"),
						Integer.parseInt(String.valueOf(businessEntityTypeJsonObject.get("OBJECT_TYPE_ID"))), null);

				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventRequest = EventFilterBuilder.create();
				eventRequest.eventType = EventUtil.EventType.CREATE;
				eventRequest.node = businessEntityTypeForm;
				eventRequest.name = userDetails.getUserId();
				eventsManager.handleRequest(eventRequest);
			}

		} catch (SQLException | JSONException e) {
			logger.error("Error occured while adding Business Entity Type Details: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return requestStatus;
	}

	/**
	 * Reads the row's current name and its full old form before updating. Whether an ICON key is
	 * present picks the statement with or without the icon column. On success it renames the type
	 * in metadata, swaps the cache entry from the old key to the new one and raises an UPDATE
	 * event. The status carries the ID even when no row changed.
	 */
	public final RequestStatus updateBusinessEntityType(JSONObject businessEntityTypeJsonObject) {
		Connection conn = null;
		PreparedStatement ps = null;
		int result = 0;
		RequestStatus requestStatus = new RequestStatus<>(false);
		ResultSet rs = null;
		String oldBETName = "";
		byte[] img = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.util.businessentitytypedao.getbusinessentitytypebyid");

			ps.setString(1, String.valueOf(businessEntityTypeJsonObject.get("ID")));
			rs = ps.executeQuery();
			// When no row matches the ID, oldBETName stays "".
			if (rs.next()) {
				oldBETName = rs.getString("NAME");
			}
			// The lookup statement and result set are released here because ps is reused on the
			// same connection for the update.
			ADSConnectionPool.release(rs, ps);
			// Only the presence of the ICON key matters here, not its value.
			boolean isUpdated = businessEntityTypeJsonObject.has("ICON");
			// Opens a separate connection. It supplies the old name and type id for removing the
			// stale cache key, and the current decoded icon for when no new icon is sent.
			BusinessEntityTypeForm businessEntityTypeFormOld = getBusinessEntityTypeById(String.valueOf(businessEntityTypeJsonObject.get("ID")));
			ps = SqlQueryLoader.prepareStatement(conn,
					isUpdated ? "com.brivonix.util.businessentitytypedao.updatebusinessentitytypewithicon"
							: "com.brivonix.util.businessentitytypedao.updatebusinessentitytype");

			// The running index shifts the ID placeholder: it is parameter 6 without an icon and
			// parameter 7 with one.
			int index = 0;

			String name = String.valueOf(businessEntityTypeJsonObject.get("NAME"));
			String objectTypeId = String.valueOf(businessEntityTypeJsonObject.get("OBJECT_TYPE_ID"));
			ps.setString(++index, name);
			ps.setString(++index, String.valueOf(businessEntityTypeJsonObject.get("VALUE")));
			ps.setInt(++index, Integer.parseInt(objectTypeId));
			ps.setString(++index, String.valueOf(businessEntityTypeJsonObject.get("COLOR")));
			ps.setString(++index, String.valueOf(businessEntityTypeJsonObject.get("FG_COLOR")));
			if (isUpdated) {
				img = (byte[]) businessEntityTypeJsonObject.get("ICON");
				ps.setBinaryStream(++index, new ByteArrayInputStream(img));
			}
			ps.setString(++index, String.valueOf(businessEntityTypeJsonObject.get("ID")));

			result = ps.executeUpdate();
			ADSConnectionPool.release(ps);
			if (result > 0) {
				int typeId = Integer.parseInt(objectTypeId);
				// Renames using the name read before the update, and picks its statement from the
				// new object type id. It opens its own connection and its count is ignored.
				updateBusinessEntityTypeNameInMetadata(typeId, oldBETName, name);
				
				
				/* putting changes to businessEntityTypeMap */
				
				String key = businessEntityTypeFormOld.getBusinessEntityTypeName() + "_"
						+ businessEntityTypeFormOld.getObjectTypeId();
				// The old key is removed first so a rename or type change leaves no stale entry.
				// When neither changes, the same key is removed and then added again.
				ApplicationUtil.businessEntityTypeMap.remove(key.toLowerCase());
				key = name + "_" + objectTypeId;
				Map<String, Object> map = new HashMap<String, Object>();
				if (isUpdated) {
					map.put("ICON", Base64.decodeBase64(img));
				} else {
					// Without a new icon, the old form's icon is reused; getBusinessEntityTypeById
					// has already decoded it.
					map.put("ICON", businessEntityTypeFormOld.getBusinessEntityTypeIcon());
				}
				map.put("COLOR", businessEntityTypeJsonObject.get("COLOR"));
				map.put("FG_COLOR", businessEntityTypeJsonObject.get("FG_COLOR"));
				ApplicationUtil.businessEntityTypeMap.put(key.toLowerCase(), map);
				BusinessEntityTypeForm businessEntityTypeForm = new BusinessEntityTypeForm(
						String.valueOf(businessEntityTypeJsonObject.get("ID")),
						String.valueOf(businessEntityTypeJsonObject.get("NAME")),
						String.valueOf(businessEntityTypeJsonObject.get("VALUE")),
						String.valueOf(businessEntityTypeJsonObject.get("COLOR")),
						String.valueOf(businessEntityTypeJsonObject.get("FG_COLOR")),
						(byte[]) map.get("ICON"),
						Integer.parseInt(String.valueOf(businessEntityTypeJsonObject.get("OBJECT_TYPE_ID"))), null);

				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventRequest = EventFilterBuilder.create();
				eventRequest.eventType = EventUtil.EventType.UPDATE;
				eventRequest.node = businessEntityTypeForm;
				eventRequest.name = userDetails.getUserId();
				eventsManager.handleRequest(eventRequest);
			}

			requestStatus.setRequestSuccess(result > 0);
			requestStatus.setUserObject(Integer.valueOf(String.valueOf(businessEntityTypeJsonObject.get("ID"))));
		} catch (SQLException | JSONException e) {
			logger.error("Error occured while Updating Business Entity Type Details: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return requestStatus;

	}

	/**
	 * The old row is read before deleting because its name and type id are needed afterwards for
	 * the cache key and the event.
	 */
	public final RequestStatus deleteBusinessEntityType(String businessEntityTypeId) {

		Connection conn = null;
		PreparedStatement ps = null;
		int result = 0;
		RequestStatus requestStatus = new RequestStatus<>(false);

		// Runs outside the try on its own connection, so it completes before the delete's
		// connection is opened.
		BusinessEntityTypeForm businessEntityTypeFormOld = getBusinessEntityTypeById(businessEntityTypeId);
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.util.businessentitytypedao.deletebusinessentitytype");

			ps.setString(1, businessEntityTypeId);

			if ((result = ps.executeUpdate()) > 0) {

				String key = (businessEntityTypeFormOld.getBusinessEntityTypeName()) + "_"
						+ businessEntityTypeFormOld.getObjectTypeId();
				ApplicationUtil.businessEntityTypeMap.remove(key.toLowerCase());
				// The DELETE event form carries only the old name and type id; the other fields
				// are empty strings, an empty icon array and null.
				BusinessEntityTypeForm businessEntityTypeForm = new BusinessEntityTypeForm("",
						businessEntityTypeFormOld.getBusinessEntityTypeName(), "", "", "", new byte[0],
						businessEntityTypeFormOld.getObjectTypeId(), null);

				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventRequest = EventFilterBuilder.create();
				eventRequest.eventType = EventUtil.EventType.DELETE;
				eventRequest.node = businessEntityTypeForm;
				eventRequest.name = userDetails.getUserId();
				eventsManager.handleRequest(eventRequest);
			}
			requestStatus.setRequestSuccess(result > 0);
			requestStatus.setUserObject(Integer.valueOf(businessEntityTypeId));
		} catch (SQLException e) {
			logger.error("Error occured while Deleting Business Entity Type Details: " + e.getMessage(), e);
		} finally {
			// No result set is opened here, so null is passed in its place.
			ADSConnectionPool.release(null, ps, conn);
		}
		return requestStatus;
	}

	/**
	 * Returns the decoded icon of the first matching row. It returns null when there is no row or
	 * when a SQL error occurs.
	 */
	public static byte[] getBusinessEntityTypeIcon(String businessEntityType) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		byte[] img = null;
		try {

			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.util.businessentitytypedao.getbusinessentitytypeicon");
			ps.setString(1, businessEntityType);
			rs = ps.executeQuery();
			if (rs.next()) {
				img = Base64.decodeBase64(rs.getBytes("ICON"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getBusinessEntityTypeIcon: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return img;
	}

	/**
	 * Uses the environment statement when the type id equals SM_ENVIRONMENT_ID, and the other
	 * statement for every other id. It binds the new name first, then the old one. Returns the
	 * updated row count, or -1 after a SQL error.
	 */
	private static int updateBusinessEntityTypeNameInMetadata(int businessEntityTypeID, String oldName,
			String newName) {
		Connection conn = null;
		PreparedStatement ps = null;
		int result = -1;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == businessEntityTypeID
							? "com.brivonix.util.businessentitytypedao.updatebusinessentitytypenameinenv"
							: "com.brivonix.util.businessentitytypedao.updatebusinessentitytypenameintab");
			ps.setString(1, newName);
			ps.setString(2, oldName);
			result = ps.executeUpdate();

		} catch (SQLException e) {
			logger.error("Exception Occured in updateBusinessEntityTypeNameInMetadata: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return result;
	}

	/**
	 * The caller's connection is used only when it is non-null and sharedCon is true, and the
	 * caller keeps ownership of it. Each form gets only its name, XML-unescaped. Every exception
	 * is caught, so a partial list may come back.
	 */
	public static List getBusinessEntityTypes(String objectTypeId, Connection conn, boolean sharedCon) {
		ResultSet rs = null;
		PreparedStatement ps = null;
		List list = new ArrayList();
		try {
			if (conn == null || !sharedCon) {
				conn = ADSConnectionPool.getConnection();
				// For example, a non-null connection with sharedCon false is not used. A pooled
				// connection is taken instead, and this flag makes finally release that pooled
				// one.
				sharedCon = false;
			}

			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.util.businessentitytypedao.sltbusinessentitytypes");
			ps.setString(1, objectTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				BusinessEntityTypeForm vo = new BusinessEntityTypeForm();
				vo.setBusinessEntityTypeName(StringEscapeUtils.unescapeXml(rs.getString("NAME")));
				list.add(vo);
			}
		}

		catch (Exception e) {
			logger.error("Exception Occured in getBusinessEntitytypes method", e);
		} finally {
			ADSConnectionPool.release(rs, ps);
			if (!sharedCon)
				ADSConnectionPool.release(conn);
		}

		return list;

	}

	/**
	 * Builds the whole cache in a single pass. Two rows whose names differ only in case map to the
	 * same key, and the later row wins.
	 */
	public static Map<String, Map<String, Object>> loadBusinessEntityTypeMap() {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement ps = null;
		Map<String, Map<String, Object>> businessEntityTypeMap = new HashMap<String, Map<String, Object>>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.util.businessentitytypedao.loadbusinessentitytypes");
			rs = ps.executeQuery();
			while (rs.next()) {
				Map<String, Object> map = new HashMap<String, Object>();
				String s = rs.getString("NAME") + "_" + rs.getString("OBJECT_TYPE_ID");
				map.put("COLOR", rs.getString("COLOR"));
				map.put("ICON", Base64.decodeBase64(rs.getBytes("ICON")));
				map.put("FG_COLOR", rs.getString("FG_COLOR"));
				businessEntityTypeMap.put(s.toLowerCase(), map);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured loadBusinessEntityTypes() ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return businessEntityTypeMap;
	}

	/**
	 * Always returns a form, left empty when no row matches or a SQL error occurs. It fills only
	 * the name, color, decoded icon and object type id.
	 */
	static BusinessEntityTypeForm getBusinessEntityTypeById(String businessEntityTypeId) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement ps = null;
		BusinessEntityTypeForm businessEntityTypeForm = new BusinessEntityTypeForm();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.util.businessentitytypedao.getbusinessentitytypebyid");
			ps.setString(1, businessEntityTypeId);
			rs = ps.executeQuery();
			if (rs.next()) {
				businessEntityTypeForm.setBusinessEntityTypeName(rs.getString("NAME"));
				businessEntityTypeForm.setBusinessEntityTypeColor(rs.getString("COLOR"));
				businessEntityTypeForm.setBusinessEntityTypeIcon(Base64.decodeBase64(rs.getBytes("ICON")));
				businessEntityTypeForm.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured getBusinessEntitytypesById() ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return businessEntityTypeForm;
	}

	/**
	 * Binds the entity id together with SM_ENVIRONMENT_ID, and returns "" when no row matches.
	 */
	public static String getBusinessEntityTypeName2(String businessEntityId) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement ps = null;
		String businessEntityTypeName = "";
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.util.businessentitytypedao.getbusinessentitytypeName");
			ps.setString(1, businessEntityId);
			ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
			rs = ps.executeQuery();
			if (rs.next()) {
				businessEntityTypeName = rs.getString("NAME");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured getBusinessEntityTypeName() ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return businessEntityTypeName;
	}

}
