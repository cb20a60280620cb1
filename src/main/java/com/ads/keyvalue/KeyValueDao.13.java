package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.security.MasterConfigService;
import com.security.SqlQueryLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.BeanUtils;

public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * Loads the key value of the given key and fills in its dynamic sub values from the master configuration.
	 */
	public KeyValue getDymaicKeyValue(KeyValue kv, JSONArray dynamicParams, String cellType) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		KeyValue keyValue = null;
		MasterConfigDetails masterConfigDetails = null;
		String sql = null;
		try {
			MasterConfig masterConfig = new MasterConfig(ApplicationUtil.parseInt(kv.getObjectId()), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
			MasterConfigService mcService = new MasterConfigService();
			mcService.masterConfigDao.retriveByID(masterConfig);
			if (masterConfig.getMcId() > 0) {
				JSONObject json = masterConfig.getOptions();
				json.put("loadOnStartup", true);
				json.put("mode", kv.getMode());
				json.put("dynamicParams", dynamicParams);
				json.put("selectedId", kv.getId());
				masterConfigDetails = getData(masterConfig, false);
			}
			sql = "getkeyvalue";
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.dao." + sql);
			// A positive child id that differs from the configured object id takes precedence over
			// the master configuration's object id.
			if (kv.getChildId() > 0 && kv.getChildId() != masterConfig.getObjectId()) {
				statement.setInt(1, kv.getChildId());
			} else {
				statement.setInt(1, masterConfig.getObjectId());
			}
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				keyValue = mapKeyValue(resultSet);
				keyValue.setHtmlDisabled(true);
				if (cellType != null) {
					keyValue.setUIType(ExtendedProperty.UIType.getType(cellType));
				}
				keyValue.setMasterConfig(masterConfigDetails);
				MasterConfigDetails masterConfigDetail = keyValue.getMasterConfig();
				if (masterConfigDetail != null) {
					// With no formatted sub values, the raw stored value is blanked instead of
					// being shown.
					if (masterConfigDetail.getFormatedValues().isEmpty()) {
						keyValue.setValue("");
					}
					for (KeyValue kv1 : masterConfigDetail.getFormatedValues()) {
						List<KeyValue> mcSubKeyValues = keyValue.getKeyValues();
						if (mcSubKeyValues == null) {
							mcSubKeyValues = new ArrayList<KeyValue>();
						}

						// Option markup and combo JSON are built only for consolidated values with
						// a UI type when HTML was asked for; otherwise the loop changes nothing.
						if (keyValue.isConsolidated() && keyValue.getUIType() != null && kv.isHtml()) {
							// Each sub value is passed in before it is added to mcSubKeyValues, so
							// the list is empty only for the first one. That is the only call that
							// writes the opening select tag; later calls append options to the
							// markup built so far.
							appendOptionHtml(keyValue, kv1, mcSubKeyValues, Boolean.TRUE);
							kv1.setParentKey("/" + keyValue.getKey());
							mcSubKeyValues.add(kv1);
							keyValue.setKeyValues(mcSubKeyValues);
							Boolean isValue = false;
							keyValue.getUserData().put("VALUE_OBJ_REF", keyValue.getValueRefId());
							// A positive value reference id makes buildComboJson swap text and
							// value for UI types other than list, combo box and radio.
							if (keyValue.getValueRefId() != null && ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {
								isValue = true;
							}

							// The combo JSON is rebuilt over every sub value collected so far, so
							// the last iteration stores the full list.
							JSONArray combovalues = buildComboJson(keyValue, keyValue.getKeyValues(), isValue.booleanValue());
							if (combovalues.length() > 0) {
								keyValue.addUserData("combovalues", combovalues.toString());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Every failure is logged and swallowed. The result is null if no row was mapped, and
			// partly filled if the failure came after mapping.
			logger.error("Exception while fetching the key values in method : getDymaicKeyValue", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return keyValue;
	}

	/**
	 * List, combo box and radio entries always use the key as text and the value as value. Other
	 * types swap the two when displayValue is true. For example key "Red" and value "3" give text
	 * "3" and value "Red". An entry whose JSON fails to build is logged and skipped.
	 */
	private static JSONArray buildComboJson(KeyValue keyValue, List<KeyValue> subValues, boolean displayValue) {
		JSONArray userData1 = new JSONArray();
		subValues.forEach(subValue -> {
			try {
				JSONObject obj = new JSONObject();
				obj.put("id", subValue.getId());
				if (ExtendedProperty.UIType.LIST == keyValue.getUIType() || ExtendedProperty.UIType.COMBOBOX == keyValue.getUIType()
						|| ExtendedProperty.UIType.RADIO == keyValue.getUIType()) {
					obj.put("text", subValue.getKey());
					obj.put("value", subValue.getValue());
				} else {
					obj.put("text", displayValue ? subValue.getValue() : subValue.getKey());
					obj.put("value", displayValue ? subValue.getKey() : subValue.getValue());
				}
				obj.put("type", subValue.getUIType());
				userData1.put(obj);
			} catch (JSONException e) {
				logger.error("Exception while preparing  the userData with sub key values", e);
			}
		});
		return userData1;
	}

	private static void appendOptionHtml(KeyValue keyValue, KeyValue subValue, List<KeyValue> subValues, Boolean isEditable) {
		String strControlHtml = null;
		switch (keyValue.getUIType()) {
		case LIST: {

			String defaultValue = keyValue.getDefaultValue();
			List<String> defaultValues = new ArrayList<String>();
			if (defaultValue != null) {
				// A list default may name several selected values, one per line, so membership is
				// checked against the split lines.
				defaultValues = Arrays.asList(defaultValue.split("\n"));
			}
			Map<String, Object> userdataMap = keyValue.getUserData();
			// Only the first matching key becomes the tooltip; later matches write the existing
			// tooltip back unchanged.
			if (userdataMap.get("ToolTip") == null) {
				if (defaultValues.contains(subValue.getValue())) {
					keyValue.addUserData("ToolTip", subValue.getKey());
				}
			} else {
				if (defaultValues.contains(subValue.getValue())) {
					Object tip = userdataMap.get("ToolTip");
					keyValue.addUserData("ToolTip", tip.toString());
				}
			}
			if (subValues.isEmpty()) {
				strControlHtml = "<select style='width:100%; font-size: 12px;font-weight:regular;text-decoration:none;"
						+ "padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:0px;text-align:left;"
						+ "vertical-align:top;color:#000000;overflow:auto;' size='5'" + " id='myList" + keyValue.getId() + "' name='myList" + keyValue.getId()
						+ "' onchange='new eXcell_listCell(this.parentNode).changeState(true);' " + (isEditable ? "" : "disabled") + " multiple" + "/>";
				strControlHtml = ExtendedProperty.UIType.COLORPICKER == subValue.getUIType()
						? strControlHtml
								+ String.join("", "<option value='", ApplicationUtil.toValidXML(subValue.getValue()), "' ",
										defaultValues.contains(subValue.getValue()) ? "selected" : "", " style='background:",
										ApplicationUtil.toValidXML(subValue.getValue()), "'>", ApplicationUtil.toValidXML(subValue.getKey()),
										"</option></select>")
						: strControlHtml + String.join("", "<option value='", ApplicationUtil.toValidXML(subValue.getValue()), "' ",
								defaultValues.contains(subValue.getValue()) ? "selected" : "", ">", ApplicationUtil.toValidXML(subValue.getKey()),
								"</option></select>");
			} else {
				if (ExtendedProperty.UIType.COLORPICKER == subValue.getUIType()) {
					strControlHtml = "" + "<option value='" + ApplicationUtil.toValidXML(subValue.getValue()) + "' "
							+ (defaultValues.contains(subValue.getValue()) ? "selected" : "") + " style='background:" + ApplicationUtil.toValidXML(subValue.getValue())
							+ "'>" + ApplicationUtil.toValidXML(subValue.getKey()) + "</option>" + "</select>";
				} else {
					strControlHtml = "" + "<option value='" + ApplicationUtil.toValidXML(subValue.getValue()) + "' "
							+ (defaultValues.contains(subValue.getValue()) ? "selected" : "") + ">" + ApplicationUtil.toValidXML(subValue.getKey()) + "</option>"
							+ "</select>";
				}
				// subValues is never empty in this branch. The earlier markup loses its closing
				// tag and the new option, which ends with one, is appended. For example
				// "<select..><option a></option></select>" plus b gives "<select..><option
				// a></option><option b></option></select>".
				strControlHtml = subValues.isEmpty() ? strControlHtml
						: (keyValue.getValue() == null ? "" : keyValue.getValue().replace("</select>", "")) + strControlHtml;
			}
			keyValue.setValue(strControlHtml);
			break;
		}
		case RADIO: {
			// The default is compared after both sides pass through toValidXML, matching how the
			// value is written into the markup.
			strControlHtml = String.join("", "<input type='radio' id='myRadio", String.valueOf(keyValue.getId()), "' name='myRadio",
					String.valueOf(keyValue.getId()), "'" + "text='", ApplicationUtil.toValidXML(subValue.getKey()), "' value='",
					ApplicationUtil.toValidXML(subValue.getValue()), "' onclick='new eXcell_radioCell(this.parentNode).changeState(true);' ",
					ApplicationUtil.toValidXML(subValue.getValue()).equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue())) ? "checked = 'true'" : "",
					isEditable ? "" : "disabled", "/>", ApplicationUtil.toValidXML(subValue.getKey()));
			// Radio buttons after the first are appended to the earlier markup, separated by a
			// line break.
			keyValue.setValue(
					subValues.isEmpty() ? strControlHtml : String.join("", keyValue.getValue() == null ? "" : keyValue.getValue(), "<br/>", strControlHtml));
			if (subValue.getValue().equals(keyValue.getDefaultValue())) {
				keyValue.addUserData("ToolTip", subValue.getKey());
			}
			break;
		}
		case COMBOBOX: {
			String comboControlHtml = "";
			// The first option builds the select with a preselected "Select an option"
			// placeholder. If that first sub value has both key and value empty, only the
			// placeholder is kept and the select is closed.
			if (subValues.isEmpty()) {
				comboControlHtml = String.join("", "<select style='width:100%; font-size: 12px;font-weight:regular;'" + " id='myCombo",
						String.valueOf(keyValue.getId()), "' name='myCombo", String.valueOf(keyValue.getId()),
						"' onchange='new eXcell_comboCell(this.parentNode).changeState(true);'", isEditable ? "" : "disabled",
						"/><option value='' selected >Select an option</option>");
				comboControlHtml = ExtendedProperty.UIType.COLORPICKER == subValue.getUIType()
						? String.join("", comboControlHtml, "<option value='", ApplicationUtil.toValidXML(subValue.getValue()), "' ",
								ApplicationUtil.toValidXML(subValue.getValue()).equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue())) ? "selected" : "",
								" style='background:", ApplicationUtil.toValidXML(subValue.getValue()), "'>", ApplicationUtil.toValidXML(subValue.getKey()),
								"</option></select>")
						: (ApplicationUtil.isNullOrEmpty(ApplicationUtil.toValidXML(subValue.getKey()))
								&& ApplicationUtil.isNullOrEmpty(ApplicationUtil.toValidXML(subValue.getValue())) ? comboControlHtml + "</select>"
										: String.join("", comboControlHtml, "<option value='", ApplicationUtil.toValidXML(subValue.getValue()), "' ",
												ApplicationUtil.toValidXML(subValue.getValue())
														.equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue())) ? "selected" : "",
												">", ApplicationUtil.toValidXML(subValue.getKey()), "</option></select>"));

			} else {
				if (ExtendedProperty.UIType.COLORPICKER == subValue.getUIType()) {
					comboControlHtml = String.join("", "", "<option value='", ApplicationUtil.toValidXML(subValue.getValue()), "' ",
							ApplicationUtil.toValidXML(subValue.getValue()).equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue())) ? "selected" : "",
							" style='background:", ApplicationUtil.toValidXML(subValue.getValue()), "'>", ApplicationUtil.toValidXML(subValue.getKey()),
							"</option></select>");
				} else {
					comboControlHtml = String.join("", "", "<option value='", ApplicationUtil.toValidXML(subValue.getValue()), "' ",
							ApplicationUtil.toValidXML(subValue.getValue()).equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue())) ? "selected" : "", ">",
							ApplicationUtil.toValidXML(subValue.getKey()), "</option></select>");
				}
				// As with the list case, the earlier options lose their closing tag before the new
				// option and its closing tag are appended.
				comboControlHtml = subValues.isEmpty() ? comboControlHtml
						: (keyValue.getValue() == null ? "" : keyValue.getValue().replace("</select>", "")) + comboControlHtml;
			}
			if (subValue.getValue().equals(keyValue.getDefaultValue())) {
				keyValue.addUserData("ToolTip", subValue.getKey());
			}
			keyValue.setValue(comboControlHtml);
			break;
		}
		default: {
			// For other UI types each call replaces value and default with the sub value's key, so
			// the last sub value wins. Its value is kept under VALUE_ID.
			keyValue.setValue(subValue.getKey());
			keyValue.setDefaultValue(subValue.getKey());
			if (keyValue.getUserData() != null) {
				keyValue.getUserData().put("VALUE_ID", subValue.getValue());
			}
			break;
		}
		}

		// Every path records the value reference id, including the cases that change nothing else.
		if (keyValue.getUserData() != null) {
			keyValue.getUserData().put("VALUE_OBJ_REF", keyValue.getValueRefId());
		}
	}

	/**
	 * Applies one sub value as the selected value. For list, combo box and radio, a value is
	 * replaced only when it matches the default after toValidXML. Labels change nothing except
	 * VALUE_OBJ_REF.
	 */
	private static void applySelectedValue(KeyValue keyValue, KeyValue subValue) {
		switch (keyValue.getUIType()) {
		case LIST:
		case COMBOBOX: {
			if (ApplicationUtil.toValidXML(subValue.getValue()).equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue()))) {
				keyValue.setValue(subValue.getValue());
			} else {
				keyValue.setValue(keyValue.getValue());
			}
			String defaultValue = keyValue.getDefaultValue();
			List<String> defaultValues = new ArrayList<>();
			if (defaultValue != null) {
				defaultValues = Arrays.asList(defaultValue.split("\n"));
			}

			Map<String, Object> userdataMap = keyValue.getUserData();
			if (userdataMap.get("ToolTip") == null) {
				if (defaultValues.contains(subValue.getValue())) {
					keyValue.addUserData("ToolTip", subValue.getKey());
				}
			} else {
				if (defaultValues.contains(subValue.getValue())) {
					Object tip = userdataMap.get("ToolTip");
					keyValue.addUserData("ToolTip", tip.toString());
				}
			}
			break;
		}
		case LABEL:
			break;
		case RADIO: {
			if (ApplicationUtil.toValidXML(subValue.getValue()).equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue()))) {
				keyValue.setValue(subValue.getValue());
			} else {
				keyValue.setValue(keyValue.getValue());
			}

			String defaultValue = keyValue.getDefaultValue();
			List<String> defaultValues = new ArrayList<>();
			if (defaultValue != null) {
				defaultValues = Arrays.asList(defaultValue.split("\n"));
			}
			Map<String, Object> userdataMap = keyValue.getUserData();
			if (userdataMap.get("ToolTip") == null) {
				if (defaultValues.contains(subValue.getValue())) {
					keyValue.addUserData("ToolTip", subValue.getKey());
				}
			} else {
				if (defaultValues.contains(subValue.getValue())) {
					Object tip = userdataMap.get("ToolTip");
					keyValue.addUserData("ToolTip", tip.toString());
				}
			}

			break;
		}
		default: {
			keyValue.setValue(subValue.getKey());
			keyValue.setDefaultValue(subValue.getKey());
			if (keyValue.getUserData() != null) {
				keyValue.getUserData().put("VALUE_ID", subValue.getValue());
			}
			break;
		}
		}
		if (keyValue.getUserData() != null) {
			keyValue.getUserData().put("VALUE_OBJ_REF", keyValue.getValueRefId());
		}
	}

	/**
	 * Label and text box values longer than 20 characters map to "txt", shorter or null ones to
	 * "edtxt". A 21 character value gives "txt".
	 */
	private static String getCellTypeName(ExtendedProperty.UIType uiType, String value) {
		switch (uiType) {
		case RADIO:
			return "radioCell";
		case COMBOBOX:
			return "comboCell";
		case LIST:
			return "listCell";
		case LABEL: {
			if (value != null && value.length() > 20) {
				return "txt";
			}
			return "edtxt";
		}
		case BOOLEAN:
			return "acheck";
		case CHECKBOX:
			return "ch";
		case COLORPICKER:
			return "cp";
		case DATEPICKER:
			return "dhxCalendar";
		case NUMBER:
			return "edn";

		case TEXTBOX:
			if (value != null && value.length() > 20) {
				return "txt";
			}
			return "edtxt";

		default:
			return "txt";
		}
	}

	private KeyValue mapKeyValue(ResultSet rs) {
		KeyValue keyValue = new KeyValue();
		try {
			keyValue.setId(rs.getInt("KV_ID"));
			keyValue.setKey(escape(rs.getString("KEY_NAME")));
			keyValue.setValue(escape(rs.getString("KEY_VALUE")));
			keyValue.setSelectedValue(escape(rs.getString("KEY_VALUE")));
			keyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
			keyValue.setObjectId(rs.getString("OBJECT_ID"));
			keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
			// The DEFAULTVALUE column only chooses between the raw KEY_VALUE set here and the
			// escaped value below; its own content is not stored.
			keyValue.setDefaultValue(rs.getString("KEY_VALUE"));

			if (ApplicationUtil.isNullOrEmpty(rs.getString("DEFAULTVALUE"))) {
				keyValue.setDefaultValue(keyValue.getValue());
			}
			// Only a positive policy is checked against the CONSOLIDATE and EXPAND flags, and a
			// cell type is set only when CONSOLIDATE is present. A zero or negative policy picks
			// the cell type with a 10 character threshold instead of 20.
			int displayPolicy = rs.getInt("DISPLAY_POLICY");
			if (displayPolicy > 0) {
				boolean isConsolidate = APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
				keyValue.setConsolidated(isConsolidate);
				keyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
				keyValue.setDisplayPolicy(displayPolicy);
				if (isConsolidate) {
					keyValue.setCellType(getCellTypeName(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")), keyValue.getValue()));
				}
			} else {
				keyValue.setCellType(keyValue.getValue() != null && keyValue.getValue().length() > 10 ? "txt" : "edtxt");
			}

			keyValue.setPublished(rs.getBoolean("ISPUBLISHED"));
			keyValue.setMandatory(rs.getBoolean("MANDATORY"));
			keyValue.setRegularExpression(rs.getString("REGEX"));
			keyValue.setEnabled(rs.getBoolean("ENABLED"));
			keyValue.setProcessingOrder(rs.getInt("PROCESSING_ORDER"));
			keyValue.setFieldLength(rs.getInt("FIELD_LENGTH"));
			keyValue.setType(rs.getString("KV_TYPE"));
			keyValue.setLoadonStartup(rs.getInt("LOAD_ON_STARTUP"));
			keyValue.setValueRefId(rs.getString("VALUE_OBJECT_REF"));
			keyValue.setVisibility(rs.getInt("VISIBLE"));
			// Columns guarded by hasColumn fall back to 0, false or an empty string, so this
			// mapper can serve queries that do not select them.
			keyValue.setObjectLevel(hasColumn(rs, "OBJECT_LEVEL") ? rs.getInt("OBJECT_LEVEL") : 0);
			keyValue.setOrder(rs.getFloat("KV_ORDER"));
			keyValue.setFromChild(hasColumn(rs, "IS_KEY_FROM_CHILD") ? rs.getBoolean("IS_KEY_FROM_CHILD") : Boolean.parseBoolean("false"));
			keyValue.setDescription(
					ApplicationUtil.toValidXML(hasColumn(rs, "DESCRIPTION") ? rs.getString("DESCRIPTION") : ""));
			keyValue.setFormProperty(hasColumn(rs, "IS_FORM_PROPERTY") ? rs.getInt("IS_FORM_PROPERTY") : 0);
			keyValue.setGridProperty(hasColumn(rs, "IS_GRID_PROPERTY") ? rs.getInt("IS_GRID_PROPERTY") : 0);
			keyValue.setDiscoverAssetProperty(hasColumn(rs, "IS_DISCOVER_ASSET_PROPERTY") ? rs.getInt("IS_DISCOVER_ASSET_PROPERTY") : 0);
			keyValue.setPivoTable(hasColumn(rs, "IS_PIVOTABLE") ? rs.getInt("IS_PIVOTABLE") : 0);
			keyValue.addUserData("keyValueId", Integer.toString(rs.getInt("KV_ID")));
			keyValue.addUserData("KeyId", escape(rs.getString("KEY_NAME")));
			keyValue.addUserData("valueId", escape(rs.getString("KEY_VALUE")));
			keyValue.addUserData("Type", keyValue.getType());
			keyValue.addUserData("DisplayPolicy", rs.getString("DISPLAY_POLICY"));
			keyValue.addUserData("ParentKey", "");
			keyValue.addUserData("objectId", keyValue.getObjectId());
			keyValue.addUserData("objectTypeId", keyValue.getObjectTypeId());
			keyValue.addUserData("mandatory", String.valueOf(keyValue.getMandatory()));
			keyValue.addUserData("regularExpression", (keyValue.getRegularExpression() == null) ? "" : keyValue.getRegularExpression());
			keyValue.addUserData("objectLevel", hasColumn(rs, "OBJECT_LEVEL") ? ("" + rs.getInt("OBJECT_LEVEL")) : "0");
			keyValue.addUserData("kv_order", rs.getString("KV_ORDER"));
			keyValue.addUserData("fromChild", hasColumn(rs, "IS_KEY_FROM_CHILD") ? String.valueOf(rs.getBoolean("IS_KEY_FROM_CHILD")) : "false");
			keyValue.addUserData("description", hasColumn(rs, "DESCRIPTION") ? rs.getString("DESCRIPTION") : "");
		} catch (SQLException e) {
			// The SQLException leaves through the thrown result of sneakyThrow, so no partly
			// mapped KeyValue is returned.
			throw sneakyThrow(e);
		}
		return keyValue;
	}

	private void copyRowInto(ResultSet rs, KeyValue mcKeyValue) {
		try {
			KeyValue keyValue = mapKeyValue(rs);

			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
			auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
			auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

			mcKeyValue.setAuditHistory(auditHistory);

			// Spring copies every matching readable property from the freshly mapped row into
			// mcKeyValue. Values already set on mcKeyValue for those properties are overwritten.
			BeanUtils.copyProperties(keyValue, mcKeyValue);

		} catch (SQLException e) {
			throw sneakyThrow(e);
		}
	}

	public List<KeyValue> getDependencyKeyValues(List<Integer> kvIdsList, Connection con, boolean useConnection) {

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		String sql = null;
		try {
			sql = "getkeyvaluedependenciesbykvids";
			// The caller's connection is used only when useConnection is true and it is non-null.
			// Otherwise a pooled one is taken here and released in the finally block.
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			statement = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao." + sql);
			int parameterIndex = 1;
			// The ids are bound as one comma separated string. For example [3, 7, 9] gives
			// "3,7,9", and an empty list gives an empty string.
			String keyValueIdList = StringUtils.join(kvIdsList.iterator(), ",");

			statement.setString(parameterIndex++, keyValueIdList);
			// The Oracle query takes two extra parameters between the two id lists, so the binding
			// order must match the loaded query.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				statement.setString(parameterIndex++, AMMObjectTypes.ADS_KEY_VALUE_ID);
				statement.setString(parameterIndex++, AMMObjectTypes.ADS_KEY_VALUE_ID);
			}
			statement.setString(parameterIndex++, keyValueIdList);

			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				KeyValue kv = mapKeyValue(resultSet);
				keyValues.add(kv);
			}
		} catch (SQLException e) {
			// On failure the rows mapped before the error are still returned.
			logger.error("Exception Occured during Method getDependencyKeyValues ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return keyValues;
	}

	public RequestStatus checkDependencies(List<Integer> kvIdsList) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String sql = null;
		RequestStatus res = new RequestStatus(false);
		try {
			sql = "checkdependencies";
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.dao." + sql);

			String keyValueIdList = StringUtils.join(kvIdsList.iterator(), ",");
			statement.setString(1, keyValueIdList);
			resultSet = statement.executeQuery();
			// Success means the query returned at least one row; a SQL failure leaves it false.
			if (resultSet.next())
				res.setRequestSuccess(true);

		} catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in  method insertOrUpdateDependencyKeyValues ", e);

		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return res;
	}

	public boolean deleteDependencyKeys(int kvId, int dependentKvId) {

		Connection connection = null;
		int noofRow = 0;
		PreparedStatement statement = null;

		boolean res = false;
		try {
			String sql = "deletedependencykeys";
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.dao." + sql);
			// The dependent id is bound as a string and the key value id as an int, matching the
			// loaded statement's parameter order.
			statement.setString(1, String.valueOf(dependentKvId));
			statement.setInt(2, kvId);
			noofRow = statement.executeUpdate();
			// Returns true only when at least one row was deleted; zero rows and SQL failures both
			// give false.
			if (noofRow > 0)
				res = true;
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteDependencyKeys", e);
			return false;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		return res;
	}
}
