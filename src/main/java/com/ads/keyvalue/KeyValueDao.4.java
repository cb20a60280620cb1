package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * KeyValueDao class acts as a bridge between application object and the
 * database.
 *
 */
public class KeyValueDao {
	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * Saves a list of key-value rows for one object. A row whose "id" is "0" is batched as an
	 * insert; any other id, even a missing one, is batched as an update of that id. An empty list
	 * runs nothing and returns a status that was never marked successful.
	 */
	public RequestStatus addKeyValue(List<LinkedHashMap<String, String>> mapkeyvaluesslist, String objectId,
			String objecttypeId, String userId, boolean isSort) {
		Connection connection = null;
		PreparedStatement statement = null;
		PreparedStatement updatestatement = null;
		RequestStatus rqStatus = new RequestStatus<>();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.masterbag.Insertkeyvalue");
			updatestatement = SqlQueryLoader.prepareStatement(connection, "com.ads.addKeyValue.Updatekeyvalue");

			int insertN = 0;
			int updateN = 0;
			// One timestamp is taken for the whole call, so every inserted and updated row gets
			// the same modified time.
			Timestamp ts = CommonDao.getDateTime();
			String format = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
			for (LinkedHashMap<String, String> keyvalue : mapkeyvaluesslist) {
				LinkedHashMap<String, String> mapkeyvalues = keyvalue;
				// Every map must hold a "type" entry; a missing one throws NullPointerException
				// here, before any SQL runs.
				if (mapkeyvalues.get("type").equalsIgnoreCase(ExtendedProperty.UIType.DATEPICKER.toString())) {
					String regularExpression = mapkeyvalues.get("regularExpression");
					// A date value is reformatted only when its own pattern differs from the
					// application's Java date format and the value is not blank. A row whose
					// valueRefId equals RDM_OBJECT_VALUE_ID keeps its value as given.
					if (!format.equals(regularExpression)
							&& !ApplicationUtil.isNullOrEmpty(mapkeyvalues.get("value"), true)) {
						if (ApplicationUtil.isNullOrEmpty(mapkeyvalues.get("valueRefId"), true)) {
							mapkeyvalues.put("value",
									getSelectedDateFormat(mapkeyvalues.get("value"), regularExpression));
						} else if (!mapkeyvalues.get("valueRefId").equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
							mapkeyvalues.put("value",
									getSelectedDateFormat(mapkeyvalues.get("value"), regularExpression));
						}
					}
				}
				// The "0" check is on the raw string, so an id of "00" or " 0" goes to the update
				// path.
				if ("0".equalsIgnoreCase(mapkeyvalues.get("id"))) {
					statement.setString(1, mapkeyvalues.get("key"));
					statement.setString(2, mapkeyvalues.get("value"));
					statement.setString(3, objecttypeId);
					statement.setString(4, objectId);
					statement.setString(5, "1");
					statement.setString(6, mapkeyvalues.get("type"));
					statement.setString(7, mapkeyvalues.get("keystyle"));
					statement.setString(8, mapkeyvalues.get("valuestyle"));
					statement.setString(9, mapkeyvalues.get("catOptionOrder"));
					statement.setString(10, mapkeyvalues.get("component"));
					statement.setString(11, mapkeyvalues.get("defaultValue"));
					statement.setString(12, mapkeyvalues.get("published"));
					statement.setString(13, mapkeyvalues.get("systemBased"));
					statement.setString(14, mapkeyvalues.get("pref_type"));
					statement.setString(15, mapkeyvalues.get("regularExpression"));
					statement.setString(16, mapkeyvalues.get("mandatory"));
					statement.setString(17, mapkeyvalues.get("enabled"));
					statement.setString(18, mapkeyvalues.get("fieldLength"));
					statement.setString(19, mapkeyvalues.get("processingOrder"));
					statement.setString(20, mapkeyvalues.get("visibility"));
					statement.setString(21, mapkeyvalues.get("loadonStartup"));
					statement.setString(22,
							mapkeyvalues.containsKey("valueRefId") ? mapkeyvalues.get("valueRefId") : null);
					// The creator and created date from the map are kept when present, so copying
					// a row does not change who made it. Only the last-modified fields always take
					// the current user and time.
					statement.setString(23,
							mapkeyvalues.containsKey("createdBy") ? mapkeyvalues.get("createdBy") : userId);

					statement.setTimestamp(24,
							mapkeyvalues.containsKey("createdDate") ? DateFormatUtil.getTimeStamp(mapkeyvalues.get("createdDate")) : ts);
					statement.setString(25, userId);
					statement.setTimestamp(26, ts);
					statement.setString(27, mapkeyvalues.get("description"));
					// A missing or unparsable flag uses the fallback passed here: 1 for form and
					// grid properties, 0 for pivot table and discover-asset properties.
					statement.setInt(28, ApplicationUtil.parseInt(mapkeyvalues.get("formProperty"), 1));
					statement.setInt(29, ApplicationUtil.parseInt(mapkeyvalues.get("gridProperty"), 1));
					statement.setInt(30, ApplicationUtil.parseInt(mapkeyvalues.get("pivoTable"), 0));
					statement.setInt(31, ApplicationUtil.parseInt(mapkeyvalues.get("discoverAssetProperty"), 0));
					statement.addBatch();
					insertN++;
				} else {
					updatestatement.setString(1, mapkeyvalues.get("key"));
					updatestatement.setString(2, mapkeyvalues.get("value"));
					updatestatement.setString(3, "1");
					updatestatement.setString(4, mapkeyvalues.get("type"));
					updatestatement.setString(5, mapkeyvalues.get("keystyle"));
					updatestatement.setString(6, mapkeyvalues.get("valuestyle"));
					updatestatement.setString(7, mapkeyvalues.get("catOptionOrder"));
					updatestatement.setString(8, mapkeyvalues.get("component"));
					updatestatement.setString(9, mapkeyvalues.get("defaultValue"));
					updatestatement.setString(10, mapkeyvalues.get("pref_type"));
					updatestatement.setString(11, userId);
					updatestatement.setTimestamp(12, ts);
					updatestatement.setString(13, mapkeyvalues.get("id"));
					updatestatement.addBatch();
					updateN++;
				}
			}
			// A batch runs only if at least one row was added to it.
			if (!mapkeyvaluesslist.isEmpty()) {
				if (insertN > 0) {
					statement.executeBatch();
				}
				if (updateN > 0) {
					updatestatement.executeBatch();
				}
				// Sorting runs after both batches, so it sees the rows inserted and updated in
				// this call.
				if (isSort) {
					sortKeyValueOrder(objectId, objecttypeId);
				}
				rqStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method addkeyvalue ", e);
			rqStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(statement);
			// The connection is released together with the update statement, after the insert
			// statement.
			ADSConnectionPool.release(null, updatestatement, connection);
		}
		return rqStatus;
	}

	/**
	 * Method which will return the keyValue Id in String based on keyValueName,
	 * objectId and objectTypeId based on inputs.
	 *
	 * @param keyValueName
	 *            - input keyValueName. (For ex: keyValueName as "FirstName" )
	 * @param objectId
	 *            - input objectId.(For ex: objectId as "asset objectId")
	 * @param objectTypeId
	 *            - input objectTypeId.
	 * @return String - KV_ID in string which is filtered with key_name,
	 *         object_id and object_type_id, or an empty string if none is found.
	 */
	public String getKvIdOnkeyNameObjectIdObjecttypeId(String keyValueName, String objectId, String objectTypeId) {
		return getKvIdOnkeyNameObjectIdObjecttypeId(keyValueName, objectId, objectTypeId, null, false);
	}

	/**
	 * Method which will return the keyValue Id in String based on keyValueName,
	 * objectId and objectTypeId based on inputs.
	 *
	 * @param keyValueName
	 *            - input keyValueName. (For ex: keyValueName as "FirstName" )
	 * @param objectId
	 *            - input objectId.(For ex: objectId as "asset objectId")
	 * @param objectTypeId
	 *            - input objectTypeId.
	 * @param con
	 *            - connection to use when useCon is true; it is not released here
	 * @param useCon
	 *            - whether the given connection is used instead of a pooled one
	 * @return String - KV_ID in string which is filtered with key_name,
	 *         object_id and object_type_id, or an empty string if none is found.
	 */
	public String getKvIdOnkeyNameObjectIdObjecttypeId(String keyValueName, String objectId, String objectTypeId,
			Connection con, boolean useCon) {

		PreparedStatement statement = null;
		ResultSet rSet = null;
		String kvId = "";
		try {
			// The caller's connection is used only when it is non-null and useCon is true.
			// Otherwise a pooled connection is taken and useCon is forced to false, so the finally
			// block releases the pooled connection and never the caller's.
			if (con == null || !useCon) {

				con = ADSConnectionPool.getConnection();
				useCon = false;
			}
			statement = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.getKvIdOnkeyNameObjectIdObjecttypeId");
			statement.setString(1, keyValueName);
			statement.setString(2, objectId);
			statement.setString(3, objectTypeId);
			rSet = statement.executeQuery();
			// If several rows match, the last one read wins. A NULL KV_ID is read by getInt as 0
			// and returned as "0".
			while (rSet.next()) {
				kvId = rSet.getInt("KV_ID") + "";
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKvIdOnkeyNameObjectIdObjecttypeId ", e);
		} finally {
			ADSConnectionPool.release(rSet, statement);
			if (!useCon) {
				ADSConnectionPool.release(con);
			}
		}
		return kvId;
	}

	/**
	 * Gathering all the key values for a particular object based on objectId
	 * and objectTypeId, as tree grid rows under the given parent key.
	 * 
	 * @param objectId
	 *            - id of the object owning the key values
	 * @param objectTypeId
	 *            - type id of the object owning the key values
	 * @param nodeName
	 *            - parent key set on every returned key value
	 * @return the key values with their nested key values
	 * @throws DaoException
	 *             if the key values cannot be read
	 */
	@SneakyThrows
	public List<KeyValue> getTreeGridKeyValue(String objectId, String objectTypeId, String nodeName) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rSet = null;
		List<KeyValue> valueList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.getkeyvalue");
			statement.setString(1, objectId);
			statement.setString(2, objectTypeId);
			rSet = statement.executeQuery();
			while (rSet.next()) {
				KeyValue keyValue = new KeyValue();
				keyValue.setId(rSet.getInt("KV_ID"));
				keyValue.setKey(escape(rSet.getString("KEY_NAME")));
				keyValue.setValue(escape(rSet.getString("KEY_VALUE")));
				keyValue.setUIType(ExtendedProperty.UIType.getType(rSet.getString("KV_TYPE")));
				keyValue.setObjectId(rSet.getString("OBJECT_ID"));
				keyValue.setObjectTypeId(rSet.getString("OBJECT_TYPE_ID"));
				keyValue.setType(ExtendedProperty.UIType.getType(rSet.getString("KV_TYPE")).toString());
				keyValue.setMandatory(rSet.getBoolean("MANDATORY"));
				keyValue.setSelectedValue(keyValue.getValue());
				// A null or empty DEFAULTVALUE falls back to the row's KEY_VALUE.
				if (rSet.getString("DEFAULTVALUE") != null
						&& !"".equalsIgnoreCase(rSet.getString("DEFAULTVALUE"))) {
					keyValue.setDefaultValue(rSet.getString("DEFAULTVALUE"));
				} else {
					keyValue.setDefaultValue(rSet.getString("KEY_VALUE"));
				}
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rSet.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				// getInt reads a NULL DISPLAY_POLICY as 0, which takes the plain-text branch
				// below.
				int displayPolicy = rSet.getInt("DISPLAY_POLICY");
				if (displayPolicy > 0) {
					keyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					keyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
					keyValue.setDisplayPolicy(displayPolicy);
					// For a consolidated Text Box, values longer than 20 characters get "txt";
					// shorter or null values get "edtxt". The branch without a display policy uses
					// 10 as the limit.
					if (APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt())) {
						switch (rSet.getString("KV_TYPE")) {
						case "Text Box":
							if (rSet.getString("KEY_VALUE") != null) {
								if (rSet.getString("KEY_VALUE").length() > 20) {
									keyValue.setCellType("txt");
								} else {
									keyValue.setCellType("edtxt");
								}
							} else {
								keyValue.setCellType("edtxt");
							}
							break;
						case "Number":
							keyValue.setCellType("edn");
							break;
						case "Boolean":
							keyValue.setCellType("acheck");
							break;
						case "Check Box":
							keyValue.setCellType("ch");
							break;
						case "Radio":
							keyValue.setCellType("radioCell");
							break;
						case "List":
							keyValue.setCellType("listCell");
							break;
						case "Color Picker":
							keyValue.setCellType("cp");
							break;
						case "Date Picker":
							keyValue.setCellType("dhxCalendar");
							break;
						case "Combo Box":
							keyValue.setCellType("comboCell");
							break;
						default:
						}
					}
				} else {
					if (rSet.getString("KEY_VALUE") != null) {
						if ((rSet.getString("KEY_VALUE").length() > 10)) {
							keyValue.setCellType("txt");
						} else {
							keyValue.setCellType("edtxt");
						}
					} else {
						keyValue.setCellType("edtxt");
					}
				}
				// The same fields are copied into user data for the client grid. parentId "0" and
				// fromParent "false" are fixed because these rows are top-level.
				keyValue.setParentKey(nodeName);
				keyValue.addUserData("keyValueId", String.valueOf(rSet.getInt("KV_ID")));
				keyValue.addUserData("KeyId", escape(rSet.getString("KEY_NAME")));
				keyValue.addUserData("valueId", escape(rSet.getString("KEY_VALUE")));
				keyValue.addUserData("Type",
						ExtendedProperty.UIType.getType(rSet.getString("KV_TYPE")).toString());
				keyValue.addUserData("DisplayPolicy", rSet.getString("DISPLAY_POLICY"));
				keyValue.addUserData("ParentKey", nodeName);
				keyValue.addUserData("objectId", keyValue.getObjectId());
				keyValue.addUserData("objectTypeId", keyValue.getObjectTypeId());
				keyValue.addUserData("parentId", "0");
				keyValue.addUserData("fromParent", "false");
				valueList.add(keyValue);
			}
			if (!valueList.isEmpty()) {
				// A failure in the nested lookup is only logged. The top-level rows are still
				// returned, just without children or "combovalues".
				try {
					// retrieveKeyValuesOnNodeIds may throw DaoException without declaring it
					if (false) {
						throw (DaoException) null;
					}
					Map<String, KeyValue> nodeMap = new HashMap<>();
					valueList.stream().forEach((keyValue) -> nodeMap.put(keyValue.getId() + "", keyValue));
					// The id list is the Set's toString form, e.g. "[12, 7, 30]", with brackets
					// and ", " separators. Its order is not defined, because the ids sit in a
					// HashMap.
					String ids = nodeMap.keySet().toString();
					List<KeyValue> nestedKeyValues = retrieveKeyValuesOnNodeIds(ids, "ADS_KEY_VALUE");
					nestedKeyValues.stream().forEach((keyValue) -> {
						// A nested key value names its parent by KV_ID in its objectId. Children
						// whose parent is not among these rows are dropped.
						KeyValue node = nodeMap.get(keyValue.getObjectId());
						if (node != null) {
							List<KeyValue> nodeKeyValues;
							// The child list is created on the first child, so an empty list below
							// means this child is the first for its node.
							if ((nodeKeyValues = node.getKeyValues()) == null) {
								nodeKeyValues = new ArrayList<>();
							}
							// Only consolidated nodes get a rendered HTML value. Other nodes just
							// collect their children.
							if (node.isConsolidated()) {
								// Radio buttons
								if ("Radio".equalsIgnoreCase(node.getUIType().toString())) {
									String RadioValue = "<input type='radio' id=" + "'myRadio" + node.getId() + "' name="
											+ "'myRadio" + node.getId() + "' value=" + "'" + encodeHtml(keyValue.getValue())
											+ "' onclick='new eXcell_radioCell(this.parentNode).changeState(true);' "
											+ (keyValue.getValue().equals(node.getDefaultValue()) ? "checked" : "")
											+ " disabled/>"
											+ (keyValue.getKey() == null ? "" : encodeHtml(keyValue.getKey()));
									if (nodeKeyValues.isEmpty()) {
										node.setValue(RadioValue);
									} else {
										node.setValue((node.getValue() == null ? "" : node.getValue()) + "<br/>"
												+ RadioValue);
									}
								}
								// List box
								else if ("List".equalsIgnoreCase(node.getUIType().toString())) {
									String ListValue = "";
									if (nodeKeyValues.isEmpty()) {
										// A list's default value may hold several selections
										// separated by newlines. For example, "a\nb" selects the
										// options "a" and "b".
										String valueIds = node.getDefaultValue();
										List<String> selectedItems = new ArrayList<>();
										if (valueIds != null) {
											String[] selection = valueIds.split("\n");
											selectedItems = Arrays.asList(selection);
										}
										ListValue = "<select style='width:100%; font-size: 12px;font-weight:regular;text-decoration:none;padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:0px;text-align:left;vertical-align:top;color:#000000;' size='5' id="
												+ "'myList" + node.getId() + "' name=" + "'myList" + node.getId() + "'"
												+ " onchange='new eXcell_listCell(this.parentNode).changeState(true);' multiple disabled/>";
										if ("Color Picker"
												.equalsIgnoreCase(keyValue.getUIType().toString())) {
											ListValue += "<option value="
													+ "'" + encodeHtml(keyValue.getValue()) + "' "
													+ (selectedItems.contains(keyValue.getValue()) ? "selected"
															: "") + " style='background:" + encodeHtml(keyValue.getValue()) + "'>"
													+ encodeHtml(keyValue.getKey()) + "</option>" + "</select>";
										} else {
											ListValue += "<option value="
													+ "'" + encodeHtml(keyValue.getValue()) + "' "
													+ (selectedItems.contains(keyValue.getValue()) ? "selected"
															: "")
													+ ">" + encodeHtml(keyValue.getKey()) + "</option>"
													+ "</select>";
										}
										node.setValue(ListValue);
									} else {
										String valueIds = node.getDefaultValue();
										List<String> selectedItems = new ArrayList<>();
										if (valueIds != null) {
											String[] selection = valueIds.split("\n");
											selectedItems = Arrays.asList(selection);
										}
										if ("Color Picker"
												.equalsIgnoreCase(keyValue.getUIType().toString())) {
											ListValue = "<option value=" + "'"
													+ encodeHtml(keyValue.getValue()) + "' "
													+ (selectedItems.contains(keyValue.getValue()) ? "selected"
															: "") + " style='background:" + encodeHtml(keyValue.getValue()) + "'>"
													+ encodeHtml(keyValue.getKey()) + "</option>" + "</select>";
										} else {
											ListValue = "<option value=" + "'"
													+ encodeHtml(keyValue.getValue()) + "' "
													+ (selectedItems.contains(keyValue.getValue()) ? "selected"
															: "")
													+ ">" + encodeHtml(keyValue.getKey()) + "</option>"
													+ "</select>";
										}
										if (nodeKeyValues.isEmpty()) {
											node.setValue(ListValue);
										} else {
											// Each option fragment ends with "</select>". The
											// existing closing tag is stripped before appending,
											// so the value always ends with exactly one.
											node.setValue((node.getValue() == null ? ""
													: node.getValue().replace("</select>", "")) + ListValue);
										}
									}
								}
								// Combo box
								else if ("Combo Box".equalsIgnoreCase(node.getUIType().toString())) {
									String ComboValue = "";
									if (nodeKeyValues.isEmpty()) {
										ComboValue = "<select style='width:100%; font-size: 12px;font-weight:regular;' id="
												+ "'myCombo" + node.getId() + "' name=" + "'myCombo" + node.getId() + "'"
												+ " onchange='new eXcell_comboCell(this.parentNode).changeState(true);' disabled/>";
										if ("Color Picker"
												.equalsIgnoreCase(keyValue.getUIType().toString())) {
											ComboValue += "<option value=" + "'"
													+ encodeHtml(keyValue.getValue()) + "' "
													+ (keyValue.getValue().equals(node.getDefaultValue()) ? "selected"
															: "") + " style='background:" + encodeHtml(keyValue.getValue()) + "'>"
													+ encodeHtml(keyValue.getKey()) + "</option>" + "</select>";
										} else {
											ComboValue += "<option value=" + "'"
													+ encodeHtml(keyValue.getValue()) + "' "
													+ (keyValue.getValue().equals(node.getDefaultValue()) ? "selected"
															: "") + ">" + encodeHtml(keyValue.getKey()) + "</option>" + "</select>";
										}
									} else {
										if ("Color Picker"
												.equalsIgnoreCase(keyValue.getUIType().toString())) {
											ComboValue = "<option value=" + "'"
													+ encodeHtml(keyValue.getValue()) + "' "
													+ (keyValue.getValue().equals(node.getDefaultValue()) ? "selected"
															: "") + " style='background:" + encodeHtml(keyValue.getValue()) + "'>"
													+ encodeHtml(keyValue.getKey()) + "</option>" + "</select>";
										} else {
											ComboValue = "<option value=" + "'"
													+ encodeHtml(keyValue.getValue()) + "' "
													+ (keyValue.getValue().equals(node.getDefaultValue()) ? "selected"
															: "")
													+ ">" + encodeHtml(keyValue.getKey()) + "</option>" + "</select>";
										}
										if (!nodeKeyValues.isEmpty()) {
											ComboValue = (node.getValue() == null ? ""
													: node.getValue().replace("</select>", "")) + ComboValue;
										}
									}
									// Both branches above finish by setting the rebuilt combo HTML
									// on the node.
									node.setValue(ComboValue);
								}
							}
							nodeKeyValues.add(keyValue);
							node.setKeyValues(nodeKeyValues);
						}
					});
				} catch (DaoException e) {
					logger.error("Exception Occured in getNestedKeyValues" , e);
				}
				// Every node with children also gets "combovalues" user data: a JSON array of id,
				// text, value and type per child. A child that fails to serialise is logged and
				// left out.
				valueList.stream().forEach((keyValue) -> {
					List<KeyValue> childs = keyValue.getKeyValues();
					if (childs != null) {
						JSONArray jArray = new JSONArray();
						childs.forEach((child) -> {
							try {
								JSONObject jObject = new JSONObject();
								jObject.put("id", child.getId());
								jObject.put("text", child.getKey());
								jObject.put("value", child.getValue());
								jObject.put("type", child.getUIType());
								jArray.put(jObject);
							} catch (JSONException ex) {
								logger.error("Exception Occured in set userData for NestedKeyValues" , ex);
							}
						});
						if (jArray.length() > 0) {
							keyValue.addUserData("combovalues", jArray.toString());
						}
					}
				});
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrievekeyvalue ", e);
			// DaoException leaves this method without a throws clause through @SneakyThrows.
			throw new DaoException("Exception Occured during Method retrievekeyvalue ");
		} finally {
			ADSConnectionPool.release(rSet, statement, connection);
		}
		return valueList;
	}

	/**
	 * Escapes the five HTML-special characters so a value can sit in single-quoted attributes and
	 * in element text. For example, "a<b's" becomes "a&lt;b&#39;s". Null is returned as null,
	 * which string concatenation then renders as "null".
	 */
	private static String encodeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
