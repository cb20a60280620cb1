package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueDao {
	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * This is method is used to update dependency key values.
	 *
	 * @param keyValues
	 *            List
	 * @param userId
	 *            String
	 * @param useAssetAudit
	 *            boolean
	 * @return RequestStatus
	 */
	public RequestStatus insertOrUpdateDependencyKeyValues(final List<KeyValue> keyValues, final String userId,
			boolean useAssetAudit) {
		Connection con = null;
		PreparedStatement ps = null;
		// The status starts as failed and only turns true when the batch returns results. An empty
		// input list or an SQLException leaves it false.
		final RequestStatus rs = new RequestStatus<>(false);
		try {
			// A single timestamp is taken, so every row in the batch gets the same created and
			// modified time.
			Timestamp currentDate = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.keyvalue.dao.insertorupdatedependencykeyvalues");
			for (KeyValue kv : keyValues) {
				ps.setInt(1, kv.getId());
				ps.setString(2, kv.getKey());
				ps.setString(3, kv.getValue());
				ps.setString(4, kv.getObjectTypeId());
				ps.setString(5, kv.getObjectId());
				ps.setString(6, "1");
				ps.setString(7, "Text Box");
				ps.setString(8, kv.getKeyStyle());
				ps.setString(9, kv.getValueStyle());
				ps.setFloat(10, kv.getOrder());
				// A missing component is stored as an empty JSON object.
				ps.setString(11, kv.getComponent() == null ? "{}" : kv.getComponent());// component
				// The value is also written as the default value.
				ps.setString(12, kv.getValue());// defaultValue
				ps.setBoolean(13, kv.isPublished());
				ps.setBoolean(14, kv.isSystemBased());
				ps.setInt(15, kv.getDisplayPolicy());
				ps.setString(16, kv.getRegularExpression());
				ps.setBoolean(17, kv.getMandatory());
				ps.setBoolean(18, kv.isEnabled());
				ps.setInt(19, kv.getFieldLength());
				ps.setInt(20, kv.getProcessingOrder());
				ps.setInt(21, kv.getVisibility());
				ps.setInt(22, kv.getLoadonStartup());
				ps.setString(23, kv.getValueRefId());
				// With useAssetAudit, each audit field is taken from the key value only when it is
				// non-empty. Otherwise userId or the current time is used, and each field falls
				// back on its own.
				if (kv.getAuditHistory() != null) {
					ps.setString(24, useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getCreatedBy())
							? kv.getAuditHistory().getCreatedBy() : userId);
					ps.setTimestamp(25,
							useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getCreatedDate()) ? DateFormatUtil
									.getTimeStamp(kv.getAuditHistory().getCreatedDate()) : currentDate);
					ps.setString(26,
							useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getLastModifiedBy())
									? kv.getAuditHistory().getLastModifiedBy() : userId);
					ps.setTimestamp(27, useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getLastModifiedDate())
							? DateFormatUtil.getTimeStamp(kv.getAuditHistory().getLastModifiedDate()) : currentDate);
				} else {
					ps.setString(24, userId);
					ps.setTimestamp(25, currentDate);
					ps.setString(26, userId);
					ps.setTimestamp(27, currentDate);
				}
				ps.setString(28, kv.getDescription());
				ps.setInt(29, kv.getFormProperty());
				ps.setInt(30, kv.getGridProperty());
				ps.setInt(31, kv.getPivoTable());
				ps.setInt(32, kv.getDiscoverAssetProperty());
				ps.addBatch();
			}
			// All rows go in one batch and one round trip.
			int[] results = ps.executeBatch();
			if (results.length > 0) {
				rs.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			// Failures are only logged, so callers must check the returned status.
			logger.error("Exception Occured while updating the key values in  method insertOrUpdateDependencyKeyValues ",
					e);
		} finally {
			// The release is in finally so the connection goes back to the pool on every path. No
			// result set was opened, hence null.
			ADSConnectionPool.release(null, ps, con);
		}
		return rs;
	}

	/**
	 * This method is used to format the date.
	 *
	 * @param value
	 *            String
	 * @param format
	 *            String
	 * @return String s
	 */
	public String getCurrentDateFormat(String value, String format) {
		return DateFormatUtil.formatGivenDateToCurrentDateFormat(value, format);
	}

	/**
	 * This method is ued to format the date based on user selected option.
	 *
	 * @param value
	 *            String
	 * @param format
	 *            String
	 * @return String s
	 */
	public String getSelectedDateFormat(String value, String format) {
		return DateFormatUtil.formatCurrentDateToGivenDateFormat(value, format);

	}

	/**
	 * This method is used to fetch the key value config.
	 *
	 * @param reqkv
	 *            KeyValue
	 * @return List<KeyValue>
	 */
	public List<KeyValue> getKeyValueConfig(final KeyValue reqkv) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> kvs = new ArrayList<>();
		Map<Integer, KeyValue> pkvMap = new HashMap<>();
		Map<Integer, List<String>> changesMap = new HashMap<>();
		Map<Integer, List<KeyValue>> depMap = new HashMap<>();
		Map<Integer, String> dependentIdList = new HashMap<>();
		ObjectMapper mapper = new ObjectMapper();

		try {
			con = ADSConnectionPool.getConnection();
			String sql = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
			String predicates1 = "";
			String query = "";

			// fetchOnlyParent wins over fromParent and published. If none of the three is set, no
			// publish filter is added.
			if (reqkv.isFetchOnlyParent()) {
				query = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (reqkv.isFromParent() || reqkv.isPublished()) {
				query = " ISPUBLISHED = 1 AND  ";
			}

			// Visible key values
			if (reqkv.getVisibility() == 1) {
				predicates1 = predicates1.concat(" OR KV.VISIBLE = 1 ");
			}

			// Form properties
			if (reqkv.getFormProperty() == 1) {
				predicates1 = predicates1.concat(" OR IS_FORM_PROPERTY = 1 ");
			}

			// Grid properties
			if (reqkv.getGridProperty() == 1) {
				predicates1 = predicates1.concat(" OR IS_GRID_PROPERTY = 1 ");
			}

			// Discover asset properties
			if (reqkv.getDiscoverAssetProperty() == 1) {
				predicates1 = predicates1.concat(" OR IS_DISCOVER_ASSET_PROPERTY = 1 ");
			}

			// Pivot table properties
			if (reqkv.getPivoTable() == 1) {
				predicates1 = predicates1.concat(" OR IS_PIVOTABLE = 1 ");
			}

			// The publish prefix always ends in AND, so it needs a predicate after it. With no
			// flag set, "1=1" completes it.
			if ("".equals(predicates1)) {
				predicates1 = query + "1=1";
			} else {
				// Each flag appends " OR <column> = 1 ", so only the first OR is stripped.
				// Example: visibility and grid give "  KV.VISIBLE = 1  OR IS_GRID_PROPERTY = 1 ",
				// which follows the publish prefix.
				predicates1 = query + predicates1.replaceFirst("OR", "");
			}

			// Only the fixed literals above are spliced into the SQL text. Request values are
			// bound as parameters afterwards.
			sql = sql.replaceFirst("%PREDICATES%", predicates1);

			ps = con.prepareStatement(sql);
			ps.setInt(1, ApplicationUtil.parseInt(reqkv.getObjectId()));
			ps.setInt(2, ApplicationUtil.parseInt(reqkv.getObjectTypeId()));
			// A null or empty parent object type is bound as -1.
			ps.setInt(3, ApplicationUtil.parseInt(
					reqkv.getParentObjectTypeId() != null && !"".equals(reqkv.getParentObjectTypeId())
							? reqkv.getParentObjectTypeId()
							: "-1"));
			ps.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);

			// This asks the driver for 1000 rows per round trip.
			ps.setFetchSize(1000);

			rs = ps.executeQuery();

			Map<Integer, Integer> keyIdMap = new HashMap<>();
			List<String> mappingKeyValues = new ArrayList<>();
			List<KeyValue> primaryKeyValues = new ArrayList<>();

			String dateFormat = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);

			while (rs.next()) {
				KeyValue kv = mapKeyValue(rs);
				// For HTML, datepicker values whose stored format differs from the application
				// format are converted. Empty values and values referring to an RDM object value
				// are left as they are.
				if (reqkv.isHtml()) {
					if (kv.getUIType().equals(ExtendedProperty.UIType.DATEPICKER)) {
						String format = kv.getRegularExpression();
						if (!dateFormat.equals(format)) {
							if (!ApplicationUtil.isNullOrEmpty(kv.getValue(), true)) {
								if (ApplicationUtil.isNullOrEmpty(kv.getValueRefId(), true)) {
									kv.setValue(getCurrentDateFormat(kv.getValue(), format));
								} else if (!kv.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
									kv.setValue(getCurrentDateFormat(kv.getValue(), format));
								}
							}
						}
					}
				}

				// The row's own parent object type wins. The request's type is used only when the
				// row's is null or empty.
				kv.setParentObjectTypeId((kv.getParentObjectTypeId() != null && !"".equals(kv.getParentObjectTypeId()))
						? kv.getParentObjectTypeId() : reqkv.getParentObjectTypeId());
				kv.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				kv.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));

				// A key inherited from a parent key is indexed by the parent's id, so keyIdMap
				// maps primary id to local id. If a later row has the same parent id, it
				// overwrites the earlier one in both maps.
				if (kv.getParentId() > 0) {
					keyIdMap.put(kv.getParentId(), kv.getId());
					pkvMap.put(kv.getParentId(), kv);
					kv.addUserData("parentId", String.valueOf(kv.getParentId()));
					kv.setObjectStyle(ApplicationUtil.getObjectStyle(rs.getInt("OBJECT_LEVEL")));
				} else {
					keyIdMap.put(kv.getId(), kv.getId());
					pkvMap.put(kv.getId(), kv);
					kv.setObjectStyle(ApplicationUtil.getObjectStyle(-1));
				}

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				kv.setAuditHistory(auditHistory);
				// The audit history is also kept in user data as JSON for the frontend.
				kv.addUserData("auditHistory", mapper.writeValueAsString(auditHistory));
				kv.addUserData("fromParent", String.valueOf(kv.isFromParent()));

				// A MasterConfig is built only when the row has OPTIONS.
				if (!Objects.isNull(rs.getString("OPTIONS"))) {
					// created MasterConfig Object for inline dependencies and
					// validations
					kv.setConfigObject(new MasterConfig(rs.getInt("MC_ID"), new JSONObject(rs.getString("OPTIONS"))));
				}

				kvs.add(kv);
			}

			boolean hasMapingMgrnav = false;

			// The stored value must be a Boolean, since it is cast directly.
			if (reqkv.getUserData() != null && reqkv.getUserData().containsKey("isMappingManager")) {
				hasMapingMgrnav = (boolean) reqkv.getUserData("isMappingManager");
			}

			if (hasMapingMgrnav) {
				for (KeyValue kv : kvs) {
					if (kv.getUIType() == ExtendedProperty.UIType.LABEL) {
						kv.setObjectId(String.valueOf(kv.getId()));
						kv.setObjectTypeId(String.valueOf(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID)));
						kv.setHtml(true);
						// The label is reused as the request, so this call loads its own sub keys.
						// A label that has children leaves pkvMap, so it is not handled again as a
						// primary key value.
						List<KeyValue> subGrpKv = getKeyValueConfig(kv);

						if (!subGrpKv.isEmpty()) {
							if (kv.getParentId() > 0) {
								pkvMap.remove(kv.getParentId());
							} else {
								pkvMap.remove(kv.getId());
							}

							kv.setKeyValues(subGrpKv);
						}
					}
				}
			}

			for (KeyValue kv : kvs) {
				if (!Objects.isNull(kv.getConfigObject())) {
					MasterConfig mc = kv.getConfigObject();
					mc.setObjectId(kv.getId());
					mc.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

					/*
					 * 1. below logic is to add inline dependencies with
					 * primary key id, so that not affected by sub key change.
					 * 2. retrieve actual master config id for combo, radio..
					 * UI types for frontend
					 */
					if (kv.getParentId() > 0 && kv.isFromParent()) {
						// The primary key values are read on the same open connection.
						List<KeyValue> primaryKV = getDependencyKeyValues(Arrays.asList(kv.getParentId()), con, true);
						mc.setObjectId(kv.getParentId());
						mc.setId(kv.getId()); // for inline dependencies

						// Mapping the actual master configid for combo box,
						// radio, list and label types
						if (!primaryKV.isEmpty()) {
							for (KeyValue pKv : primaryKV) {
								// keyIdMap turns the primary id back into the local id, which the
								// frontend expects as the config id.
								if (keyIdMap.containsKey(pKv.getId())) {
									mc.setId(keyIdMap.get(pKv.getId()));
									remapMasterConfigIds(mc, keyIdMap);
								}
							}
						}
					}

					boolean singleVal = isSingleValueComponent(kv.getUIType());

					// Below is for view mapping option
					if ("VIEW".equals(reqkv.getMode())) {
						collectKeyValueRefs(kv, primaryKeyValues, mappingKeyValues);
					} else {
						if (kv.getLoadonStartup() > 0 && !singleVal) { // Load on
							// render
							// attribute
							mc.setLoadOnStartup(kv.getLoadonStartup() > 0);
							kv.setMasterConfig(getData(mc, false));
						} else {
							// A single-value component loads its data only when the value is one
							// line that parses to 0.
							if (singleVal && !Objects.isNull(kv.getValue()) && kv.getValue().split("\n").length == 1
									&& ApplicationUtil.parseInt(kv.getValue()) == 0) { // mapping
								// manager
								// Grid
								mc.setLoadOnStartup(kv.getLoadonStartup() > 0);
								kv.setMasterConfig(getData(mc, false));
							} else if (singleVal && ApplicationUtil.parseInt(kv.getValue()) == 0) {
								// ComboBox; RadioButton;List
								mc.setLoadOnStartup(kv.getLoadonStartup() > 0);
								kv.setMasterConfig(getData(mc, false));
							} else if (ApplicationUtil.parseInt(kv.getValueRefId()) > 0) {
								kv.setMasterConfig(getData(mc, true));
								kv.setFormatRefValues(false);
								collectKeyValueRefs(kv, primaryKeyValues, mappingKeyValues);
							}
						}
					}

				}
			}

			if (!pkvMap.isEmpty()) {
				try {
					List<KeyValue> keyValuesWithSubKeyvalues = retrieveKeyValuesOnNodeIds(
							StringUtils.join(pkvMap.keySet().iterator(), ","),
							"ADS_KEY_VALUE");

					List<KeyValue> kvsWithMappings = new ArrayList<>();

					keyValuesWithSubKeyvalues.stream().forEach(skv -> processSubKeyValue(pkvMap, reqkv, changesMap,
							depMap, kvs, dependentIdList, skv));

					// Key values with master config are reset when the config
					// could not be loaded, others keep the selected value as
					// tooltip
					pkvMap.entrySet().forEach(pkvEntry -> {
						MasterConfigDetails mcd = pkvEntry.getValue().getMasterConfig();
						KeyValue pkv = pkvEntry.getValue();
						if (!Objects.isNull(mcd)) {
							// The value is cleared when its master config could not be loaded.
							// Keys without a config keep their value only as a tooltip.
							pkv.setValue(mcd.getRequestStatus().isRequestSuccess() ? pkv.getValue() : "");
							kvsWithMappings.add(pkvEntry.getValue());
							return;
						}
						pkv.addUserData("ToolTip", pkv.getSelectedValue());
					});

					for (KeyValue pkv : kvsWithMappings) {
						if (pkv.getMasterConfig().getFormatedValues() != null
								&& !pkv.getMasterConfig().getFormatedValues().isEmpty()) {
							for (KeyValue fkv : pkv.getMasterConfig().getFormatedValues()) {
								List<KeyValue> subKvs = pkv.getKeyValues();
								if (Objects.isNull(subKvs)) {
									subKvs = new ArrayList<>();
								}
								if (pkv.isConsolidated() && !Objects.isNull(pkv.getUIType()) && reqkv.isHtml()) {
									switch (pkv.getUIType()) {
									case RADIO:
									case COMBOBOX:
									case LIST:
									case LABEL:
										Boolean.valueOf(reqkv.isHtmlDisabled());
										applySelectedValue(pkv, fkv);
										break;
									default:
										if (!Objects.isNull(pkv.getValue())
												&& ApplicationUtil.parseInt(pkv.getValueRefId()) > 0
												&& pkv.getValue().split("\n").length > 1) {
											collectKeyValueRefs(pkv, primaryKeyValues, mappingKeyValues);
										} else if (pkv.getValue() != null
												&& pkv.getValue().equalsIgnoreCase(fkv.getValue())) {
											Boolean.valueOf(reqkv.isHtmlDisabled());
											applySelectedValue(pkv, fkv);
										} else if (Objects.isNull(pkv.getValue()) || "".equals(pkv.getValue())) {
											// No value yet, the last formatted value is taken
											List<KeyValue> formatedValues = pkv.getMasterConfig().getFormatedValues();
											// This list is non-empty here, because this loop runs
											// over it.
											KeyValue lastKv = formatedValues.get(formatedValues.size() - 1);
											Boolean.valueOf(reqkv.isHtmlDisabled());
											applySelectedValue(pkv, lastKv);
										}
										break;
									}
								} else if (!reqkv.isHtml() && isSingleValueComponent(pkv.getUIType())
										&& (Objects.isNull(pkv.getValue()) || "".equals(pkv.getValue()))) {
									List<KeyValue> formatedValues = pkv.getMasterConfig().getFormatedValues();
									// This list is non-empty here, because this loop runs over it.
									KeyValue lastKv = formatedValues.get(formatedValues.size() - 1);
									Boolean.valueOf(reqkv.isHtmlDisabled());
									applySelectedValue(pkv, lastKv);
								}
								// Each formatted value records its owning key as a "/"-prefixed
								// path.
								fkv.setParentKey("/" + pkv.getKey());
								switch (pkv.getUIType()) {
								case RADIO:
								case COMBOBOX:
								case LIST:
									if (ApplicationUtil.parseInt(pkv.getValueRefId()) > 0 && !reqkv.isHtml()) {
										// For non-HTML requests with a reference id, the option's
										// key is exposed as its value.
										fkv.setValue(fkv.getKey());
										collectKeyValueRefs(pkv, primaryKeyValues, mappingKeyValues);
									}
									subKvs.add(fkv);
									pkv.setKeyValues(subKvs);
									break;
								default:
									if (ApplicationUtil.parseInt(pkv.getValueRefId()) > 0 && !reqkv.isHtml()) {
										fkv.setValue(fkv.getKey());
										collectKeyValueRefs(pkv, primaryKeyValues, mappingKeyValues);
									}
									break;
								}
							}
						} else if (pkv.isConsolidated() && !Objects.isNull(pkv.getUIType()) && reqkv.isHtml()) {
							switch (pkv.getUIType()) {
							case RADIO:
							case COMBOBOX:
							case LIST:
								KeyValue emptyKv = new KeyValue();
								new ArrayList<>();
								Boolean.valueOf(reqkv.isHtmlDisabled());
								applySelectedValue(pkv, emptyKv);
								break;
							default:
								break;
							}
						}
					}

					// changesMap is filled while the sub key values are processed.
					if (!changesMap.isEmpty()) {
						List<KeyValue> changesKeyValues = retrieveKeyValuesOnNodeIds(
								StringUtils.join(changesMap.keySet().iterator(), ","), "ADS_KEY_VALUE");
						changesKeyValues.stream().forEach(ckv -> applyChangedKeyValue(changesMap, reqkv, ckv));
					}

					List<KeyValue> parentKeyValues = pkvMap.entrySet().stream().map(Map.Entry::getValue)
							.collect(Collectors.toList());

					parentKeyValues.stream().forEach(
							pkv -> processPrimaryKeyValue(reqkv, primaryKeyValues, mappingKeyValues, pkv));

				} catch (DaoException e) {
					logger.error("Exception while fetching the subkey values", e);
				}
			}
			// Dependent ids go onto the key with that id, or onto an inherited key whose parent
			// has that id. Because each value is a String, it is written as a JSON string, so 3,4
			// is stored as "3,4" with the quotes.
			Iterator<Map.Entry<Integer, String>> entries = dependentIdList.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<Integer, String> entry = entries.next();
				for (KeyValue kv : kvs) {
					if (kv.getId() == entry.getKey().intValue()) {
						kv.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
					} else if (kv.getParentId() > 0 && kv.isFromParent()
							&& kv.getParentId() == entry.getKey().intValue()) {
						kv.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
					}
				}
			}

			kvs.stream().forEach(kv -> {
				List<KeyValue> dependencies;
				// Dependencies are looked up by the key's own id first, and by its parent id only
				// when none are found.
				if (Objects.isNull(dependencies = depMap.get(kv.getId()))) {
					dependencies = depMap.get(kv.getParentId());
				}

				if (!Objects.isNull(dependencies)) {
					kv.setDependencies(dependencies);
				}
			});

			// Formatting the values ids
			if (!mappingKeyValues.isEmpty() && reqkv.isFormatRefValues()) {
				Map<String, String> refValues = null;
				if (!Objects.isNull(refValues = getReferencedValues(mappingKeyValues))
						&& !refValues.isEmpty()) {
					for (KeyValue kv : primaryKeyValues) {
						Iterator<Map.Entry<String, String>> vitr = refValues.entrySet().iterator();
						// Only the first referenced entry is used here, and it is used only when
						// no token resolves.
						if (vitr.hasNext()) {
							Map.Entry<String, String> entry = vitr.next();
							String values = kv.getDefaultValue();
							StringBuilder sb = new StringBuilder();
							List<KeyValue> formattedValues = new ArrayList<>();
							// Tokens with no referenced value are dropped. If none resolve, the
							// raw default value is kept.
							List<String> tokens = (values != null && !values.trim().isEmpty())
									? Arrays.asList(values.split("\n"))
									: new ArrayList<>();
							if (!tokens.isEmpty()) {
								for (String token : tokens) {
									String formattedValue = refValues.get(token);
									if (StringUtils.isNotEmpty(formattedValue)) {
										if (values != null) {
											sb.append(formattedValue).append('\n');
										}
										formattedValues.add(new KeyValue(formattedValue, token));
									}
								}
								// This removes the trailing newline. Example: "12\n15" with 12 ->
								// A and 15 -> B gives "A\nB".
								values = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : values;
							}
							String prevValue = kv.getValue();
							kv.setValue(kv.getDefaultValue());
							// Below is to display formatted value in UI
							if (reqkv.isHtml()) {
								if (formattedValues.isEmpty()) {
									kv.setDefaultValue(values);
									KeyValue formattedKV = new KeyValue(entry.getValue(), entry.getKey());
									Boolean.valueOf(reqkv.isHtmlDisabled());
									applySelectedValue(kv, formattedKV);
								} else {
									if (!isSingleValueComponent(kv.getUIType())) {
										List<KeyValue> subKvs = new ArrayList<>(formattedValues.size());
										for (KeyValue fkv : formattedValues) {
											Boolean.valueOf(reqkv.isHtmlDisabled());
											applySelectedValue(kv, fkv);
											subKvs.add(fkv);
										}
										kv.setKeyValues(subKvs);
									} else {
										kv.setValue(values);
									}
								}
							} else {
								// When the default value is null, the value read from the row is
								// kept.
								kv.setValue(values != null ? values : prevValue);
							}
						}
					}
				}
			}

			if (!pkvMap.isEmpty()) {
				pkvMap.entrySet().forEach(this::processPrimaryKeyEntry);
			}
		} catch (IOException | SQLException | JSONException e) {
			logger.error("Exception while fetching the key values in method : getKeyValueConfig ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		// Segregation also runs after a logged exception, on whatever keys were collected so far.
		return segregateElements(kvs);
	}
}
