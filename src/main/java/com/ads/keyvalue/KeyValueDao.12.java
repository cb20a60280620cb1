package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty.UIType;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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

	private static final Logger log = LogManager.getLogger(KeyValueDao.class);

	public List<KeyValue> getAllKeyValues(KeyValue _keyValue) {
		Connection conObj = null;

		PreparedStatement prepObj = null;
		ResultSet rsltSetObj = null;
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		Map<Integer, KeyValue> subKeyValues1 = new HashMap<Integer, KeyValue>();
		Map<Integer, KeyValue> parentKeyValues = new HashMap<Integer, KeyValue>();
		HashMap<Integer, List<Integer>> dependencyIds = new HashMap<Integer, List<Integer>>();
		Map<Integer, List<Integer>> dependentKvIds = new HashMap<Integer, List<Integer>>();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			conObj = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
			String fromParent = "", predicate = "";
			// Fetching only parent rows takes precedence over the fromParent flag.
			if (_keyValue.isFetchOnlyParent()) {
				fromParent = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (_keyValue.isFromParent()) {
				fromParent = " ISPUBLISHED = 1 AND  ";
			}

			if (_keyValue.getVisibility() == 1) {
				predicate = predicate.concat(" OR KV.VISIBLE = 1 ");
			}
			if (_keyValue.getFormProperty() == 1) {
				predicate = predicate.concat(" OR IS_FORM_PROPERTY = 1 ");
			}
			if (_keyValue.getGridProperty() == 1) {
				predicate = predicate.concat(" OR IS_GRID_PROPERTY = 1 ");
			}
			if (_keyValue.getPivoTable() == 1) {
				predicate = predicate.concat(" OR IS_PIVOTABLE = 1 ");
			}

			// Each flag adds " OR <column> = 1 ", and replaceFirst drops the first OR. For
			// example, visibility and grid flags with fromParent give " ISPUBLISHED = 1 AND
			// KV.VISIBLE = 1  OR IS_GRID_PROPERTY = 1 ". With no flag set, "1=1" keeps the clause
			// valid. The predicate is built only from fixed literals, never from request values.
			if ("".equals(predicate)) {
				predicate = fromParent + "1=1";
			} else {
				predicate = fromParent + predicate.replaceFirst("OR", "");
			}
			query = query.replaceFirst("%PREDICATES%", predicate);
			prepObj = conObj.prepareStatement(query);

			// Parameter order must match the placeholders of the loaded query. A null or empty
			// parent object type becomes -1, the same default set on each row below.
			prepObj.setInt(1, ApplicationUtil.parseInt(_keyValue.getObjectId()));
			prepObj.setInt(2, ApplicationUtil.parseInt(_keyValue.getObjectTypeId()));

			prepObj.setInt(3, ApplicationUtil
					.parseInt(_keyValue.getParentObjectTypeId() != null && !"".equals(_keyValue.getParentObjectTypeId())
							? _keyValue.getParentObjectTypeId()
							: "-1"));
			prepObj.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
			prepObj.setFetchSize(1000);
			rsltSetObj = prepObj.executeQuery();

			Map<Integer, Integer> inheritedKeyValues = new HashMap<>();
			List<KeyValue> adsKeyValues = new ArrayList<>();
			List<String> idsList = new ArrayList<>();

			while (rsltSetObj.next()) {

				KeyValue obj = mapKeyValue(rsltSetObj);
				obj.setParentObjectTypeId(_keyValue.getParentObjectTypeId() != null
						&& !"".equals(_keyValue.getParentObjectTypeId()) ? _keyValue.getParentObjectTypeId() : "-1");
				obj.setFromParent(rsltSetObj.getBoolean("IS_KEY_FROM_PARENT"));
				// Adding the parent values
				obj.setParentId(ApplicationUtil.parseInteger(rsltSetObj.getString("P_KV_ID")));
				// inheritedKeyValues maps parent id to local id, or a local id to itself.
				// parentKeyValues is keyed the same way, so a later row with the same parent id
				// replaces the earlier one.
				if (obj.getParentId() > 0) {
					// If inherited adding to linked values
					inheritedKeyValues.put(obj.getParentId(), obj.getId());
					parentKeyValues.put(obj.getParentId(), obj);
					obj.addUserData("parentId", String.valueOf(obj.getParentId()));

					obj.setObjectStyle(ApplicationUtil.getObjectStyle(rsltSetObj.getInt("OBJECT_LEVEL")));
				} else {
					// else self local so setting the self id
					inheritedKeyValues.put(obj.getId(), obj.getId());
					parentKeyValues.put(obj.getId(), obj);
					obj.setObjectStyle(ApplicationUtil.getObjectStyle(-1));
				}

				AuditHistory auditHistory = new AuditHistory();

				auditHistory.setCreatedBy(rsltSetObj.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rsltSetObj.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rsltSetObj.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rsltSetObj.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				obj.setAuditHistory(auditHistory);
				obj.addUserData("auditHistory", objectMapper.writeValueAsString(auditHistory));
				obj.addUserData("fromParent", String.valueOf(obj.isFromParent()));
				// Malformed OPTIONS JSON throws JSONException, which ends the loop and skips all
				// later rows.
				if (!Objects.isNull(rsltSetObj.getString("OPTIONS"))) {
					obj.setConfigObject(
							new MasterConfig(rsltSetObj.getInt("MC_ID"), new JSONObject(rsltSetObj.getString("OPTIONS"))));
				}
				keyValues.add(obj);
			}

			if (_keyValue.getUserData() != null && _keyValue.getUserData().containsKey("isMappingManager")) {

				boolean isMappingManager = (boolean) _keyValue.getUserData("isMappingManager");

				if (isMappingManager) {
					// A label gets its nested config as children. Child keys become paths, so
					// label "A" with child "B" holding "C" gives B the parent key "/A" and C
					// "/A/B". Labels with children leave parentKeyValues so later node merging
					// skips them.
					for (KeyValue keyValue : keyValues) {
						if (keyValue.getUIType() == UIType.LABEL) {
							keyValue.setObjectId(String.valueOf(keyValue.getId()));
							keyValue.setObjectTypeId(
									String.valueOf(ApplicationUtil.parseInt((AMMObjectTypes.ADS_KEY_VALUE_ID))));
							keyValue.setHtml(true);
							List<KeyValue> labelKeyValues = getKeyValueConfig(keyValue);
							for (KeyValue labelKeyValue : labelKeyValues) {
								labelKeyValue.setParentKey("/" + keyValue.getKey());
								List<KeyValue> nestedLabelKeyValues = labelKeyValue.getKeyValues();
								for (KeyValue nestedLabelKeyValue : nestedLabelKeyValues) {
									nestedLabelKeyValue
											.setParentKey(labelKeyValue.getParentKey() + "/" + labelKeyValue.getKey());
								}
							}
							if (!labelKeyValues.isEmpty()) {
								if (keyValue.getParentId() > 0)
									parentKeyValues.remove(keyValue.getParentId());
								else
									parentKeyValues.remove(keyValue.getId());
								keyValue.setKeyValues(labelKeyValues);
							}

						}
					}

				}
			}

			for (KeyValue keyValue : keyValues) {

				if (!Objects.isNull(keyValue.getConfigObject())) {

					MasterConfig config = keyValue.getConfigObject();
					config.setObjectId(keyValue.getId());
					config.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
					// An inherited row keeps its config pointed at the parent id, with the local
					// id as config id. Each dependency that is also inherited moves the config id
					// to its local id and remaps the where condition. The last match wins.
					if (keyValue.getParentId() > 0 && keyValue.isFromParent()) {
						List<KeyValue> extractedKeyValues = getDependencyKeyValues(
								Arrays.asList(keyValue.getParentId()), conObj, true);
						config.setObjectId(keyValue.getParentId());
						config.setId(keyValue.getId());
						if (!extractedKeyValues.isEmpty()) {
							for (KeyValue extractedKeyValue : extractedKeyValues) {

								if (inheritedKeyValues.containsKey(extractedKeyValue.getId())) {
									config.setId(inheritedKeyValues.get(extractedKeyValue.getId()));
									remapMasterConfigIds(config, inheritedKeyValues);
								}
							}
						}
					}
					boolean singleValueComponent = isSingleValueComponent(keyValue.getUIType());

					// VIEW mode only collects referenced ids and never loads master config data.
					if ("VIEW".equals(_keyValue.getMode())) {
						collectKeyValueRefs(keyValue, adsKeyValues, idsList);
						continue;
					}
					// The first branch whose condition holds loads the data, so order matters. The
					// third branch still loads single value components whose value is null or
					// spans several lines.
					if (keyValue.getLoadonStartup() > 0 && !singleValueComponent) {
						config.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails data = getData(config, false);
						keyValue.setMasterConfig(data);
					} else if (singleValueComponent && !Objects.isNull(keyValue.getValue())
							&& keyValue.getValue().split("\n").length == 1
							&& ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
						config.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails data = getData(config, false);
						keyValue.setMasterConfig(data);

					} else if (singleValueComponent && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
						config.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails data = getData(config, false);
						keyValue.setMasterConfig(data);
					} else if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {
						MasterConfigDetails data = getData(config, true);
						keyValue.setMasterConfig(data);
						keyValue.setFormatRefValues(false);
						collectKeyValueRefs(keyValue, adsKeyValues, idsList);

					}
				}
			}

			if (!parentKeyValues.isEmpty()) {
				try {

					// Keys are joined as "5,9" for the node lookup. A DaoException here is logged
					// and the steps after this block still run.
					List<KeyValue> dependentKeyValues = retrieveKeyValuesOnNodeIds(
							StringUtils.join(parentKeyValues.keySet().iterator(), ","), "ADS_KEY_VALUE");
					List<KeyValue> subKeyValues = new ArrayList<KeyValue>();
					// Merges each stored node value into the collected key value maps
					dependentKeyValues.stream().forEach(keyValue -> mergeNodeKeyValue(parentKeyValues, _keyValue,
							subKeyValues1, dependencyIds, keyValues, dependentKvIds, keyValue));
					parentKeyValues.entrySet().forEach(entry -> {
						MasterConfigDetails masterConfig = entry.getValue().getMasterConfig();
						KeyValue kvInfo = entry.getValue();
						if (!Objects.isNull(masterConfig)) {
							// A failed request clears the value so no stale selection is shown.
							kvInfo.setValue(masterConfig.getRequestStatus().isRequestSuccess() ? kvInfo.getValue() : "");
							subKeyValues.add(entry.getValue());

						} else {
							entry.getValue().addUserData("ToolTip", entry.getValue().getSelectedValue());
						}

					});

					for (KeyValue keyValue : subKeyValues) {

						if (keyValue.getMasterConfig().getFormatedValues() != null
								&& !keyValue.getMasterConfig().getFormatedValues().isEmpty()) {
							for (KeyValue kv : keyValue.getMasterConfig().getFormatedValues()) {
								// The existing option list is reused so each formatted value
								// appends to it.
								List<KeyValue> options = Objects.isNull(keyValue.getKeyValues()) ? new ArrayList<>()
										: keyValue.getKeyValues();
								if (keyValue.isConsolidated() && !Objects.isNull(keyValue.getUIType())
										&& _keyValue.isHtml()) {
									switch (keyValue.getUIType()) {
									case RADIO:
										appendOptionHtml(keyValue, kv, options, _keyValue.isHtmlDisabled());
										break;
									case COMBOBOX:
										appendOptionHtml(keyValue, kv, options, _keyValue.isHtmlDisabled());
										break;
									case LIST:
										appendOptionHtml(keyValue, kv, options, _keyValue.isHtmlDisabled());
										break;
									default:
										if (!Objects.isNull(keyValue.getValue())
												&& ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0
												&& keyValue.getValue().split("\n").length > 1) {
											collectKeyValueRefs(keyValue, adsKeyValues, idsList);
										} else {
											if (keyValue.getValue() != null && keyValue.getValue().equalsIgnoreCase(kv.getValue())) {
												appendOptionHtml(keyValue, kv, options, _keyValue.isHtmlDisabled());
											} else if(Objects.isNull(keyValue.getValue()) || "".equals(keyValue.getValue())) {
												// get(size - 1) cannot fail here because line 246
												// only enters with a non-empty formatted list.
												List<KeyValue> mappedValues = keyValue.getMasterConfig().getFormatedValues();
												appendOptionHtml(keyValue, mappedValues.get(mappedValues.size() - 1), options, _keyValue.isHtmlDisabled());

											}
										}
										break;
									}
								} else if (!_keyValue.isHtml() && isSingleValueComponent(keyValue.getUIType())) {
									if (Objects.isNull(keyValue.getValue()) || "".equals(keyValue.getValue()))
									{
										List<KeyValue> mappedValues = keyValue.getMasterConfig().getFormatedValues();
										appendOptionHtml(keyValue, mappedValues.get(mappedValues.size() - 1), options, _keyValue.isHtmlDisabled());

									}
								}

								kv.setParentKey("/" + keyValue.getKey());

								switch (keyValue.getUIType()) {
								case LIST:
								case COMBOBOX:
								case RADIO:
									if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0
											&& !_keyValue.isHtml()) {
										// When values are references and html is off, each
										// option's value becomes its key.
										kv.setValue(kv.getKey());
										collectKeyValueRefs(keyValue, adsKeyValues, idsList);
									}
									options.add(kv);
									keyValue.setKeyValues(options);
									break;
								default:
									if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0
											&& !_keyValue.isHtml()) {
										kv.setValue(kv.getKey());
										collectKeyValueRefs(keyValue, adsKeyValues, idsList);
									}
									break;

								}

							}
						} else {

							// Without formatted values, choice types still get html, built from an
							// empty option.
							if (keyValue.isConsolidated() && !Objects.isNull(keyValue.getUIType()) && _keyValue.isHtml()) {
								switch (keyValue.getUIType()) {
								case RADIO:
									appendOptionHtml(keyValue, new KeyValue(), new ArrayList<>(),
											_keyValue.isHtmlDisabled());
									break;
								case COMBOBOX:
									appendOptionHtml(keyValue, new KeyValue(), new ArrayList<>(),
											_keyValue.isHtmlDisabled());
									break;

								case LIST:
									appendOptionHtml(keyValue, new KeyValue(), new ArrayList<>(),
											_keyValue.isHtmlDisabled());
									break;
								default:
									break;
								}
							}
						}

					}

					if (!subKeyValues1.isEmpty()) {
						List<KeyValue> orphanKeyValues = retrieveKeyValuesOnNodeIds(
								StringUtils.join(subKeyValues1.keySet().iterator(), ","), "ADS_KEY_VALUE");
						orphanKeyValues.stream().forEach(keyValue -> mergeSubKeyValue(subKeyValues1, _keyValue, keyValue));
					}

					List<KeyValue> _keyValues = parentKeyValues.entrySet().stream().map(map -> map.getValue())
							.collect(Collectors.toList());
					_keyValues.stream().forEach(keyValue -> resolveParentKeyValue(_keyValue, adsKeyValues, idsList, keyValue));

				} catch (DaoException ex) {
					log.error("Exception while fetching the subkey values", ex);
				}
			}

			// Dependent ids go, as a JSON array such as [3,7], to the matching key value and to
			// inherited rows whose parent id matches.
			for (Map.Entry<Integer, List<Integer>> dependentKvEntry : dependentKvIds.entrySet()) {

				for (KeyValue kvInfo : keyValues) {

					if (kvInfo.getId() == dependentKvEntry.getKey()) {
						kvInfo.addUserData("dependentKvIds", objectMapper.writeValueAsString(dependentKvEntry.getValue()));
					} else if (kvInfo.getParentId() > 0 && kvInfo.isFromParent()
							&& (kvInfo.getParentId() == dependentKvEntry.getKey())) {
						kvInfo.addUserData("dependentKvIds", objectMapper.writeValueAsString(dependentKvEntry.getValue()));
					}
				}
			}

			keyValues.stream().forEach(keyValue -> {
				List<Integer> dependentIds;
				if (!Objects.isNull(dependentIds = dependencyIds.get(keyValue.getId()))) {
					keyValue.setDependencies(dependentIds);
				}
			});

			// Getting the values
			Map<String, String> keyValues1;

			// Referenced values are resolved only when ids were collected and the request asks for
			// formatting.
			if (!idsList.isEmpty() && _keyValue.isFormatRefValues()) {

				if (!Objects.isNull(keyValues1 = (getReferencedValues(idsList)))) {
					if (!keyValues1.isEmpty()) {
						for (KeyValue obj : adsKeyValues) {
							// A fresh iterator per key value means every key value gets the same
							// first map entry as its html fallback.
							Iterator<Map.Entry<String, String>> iterator = keyValues1.entrySet().iterator();
							if (iterator.hasNext()) {
								Map.Entry<String, String> next = iterator.next();
								String defaultValue = obj.getDefaultValue();
								StringBuilder sb = new StringBuilder();
								List<KeyValue> options1 = new ArrayList<KeyValue>();

								// Each line of the default value is looked up and the hits are
								// joined by newlines. For example, "12\n15" with 12→"Red" and
								// 15→"Blue" gives "Red\nBlue". Unknown ids are dropped, and if
								// none match the default value stays as is.
								List<String> values = defaultValue != null && !defaultValue.trim().isEmpty()
										? Arrays.asList(defaultValue.split("\n"))
										: new ArrayList<>();

								if (!values.isEmpty()) {
									for (String val : values) {
										String formatedValue = keyValues1.get(val);
										if (StringUtils.isNotEmpty(formatedValue)) {
											if (defaultValue != null)
												sb.append(formatedValue).append('\n');
											options1.add(new KeyValue(keyValues1.get(val), val));
										}
									}
									defaultValue = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : defaultValue;
								}

								String value = obj.getValue();
								// The raw default value replaces the value before formatting. The
								// old value is only used when not rendering html and the default
								// is null.
								obj.setValue(obj.getDefaultValue());
								if (_keyValue.isHtml()) {
									if (options1.isEmpty()) {
										obj.setDefaultValue(defaultValue);
										appendOptionHtml(obj, new KeyValue(next.getValue(), next.getKey()), options1,
												_keyValue.isHtmlDisabled());
									} else if (!isSingleValueComponent(obj.getUIType())) {
										// Multi-value components get html for every resolved
										// option.
										List<KeyValue> _options = new ArrayList<>(options1.size());
										for (KeyValue kv : options1) {
											appendOptionHtml(obj, kv, _options, _keyValue.isHtmlDisabled());
											_options.add(kv);
										}
										obj.setKeyValues(_options);
									} else
										obj.setValue(defaultValue);
								} else {
									obj.setValue(defaultValue != null ? defaultValue : value);
								}

							}
						}
					}
				}
			}

			if (!parentKeyValues.isEmpty()) {
				parentKeyValues.entrySet().forEach(this::processParentEntry);
			}
		} catch (IOException | SQLException | JSONException e) {
			log.error("Exception while fetching the key values in method : getAllKeyValues ", e);
		} catch (Exception e) {
			log.error("Exception while fetching the key values in method : getAllKeyValues ", e);
		}

		finally {
			// Release runs in finally so the connection returns to the pool on every path.
			ADSConnectionPool.release(rsltSetObj, prepObj, conObj);
		}

		// Runs even after a logged exception, so callers may receive a partial list.
		return segregateElements(keyValues);
	}

	/**
	 * Collects the referenced value ids of the given key value and remembers the
	 * key value when it holds any of them.
	 */
	private static void collectKeyValueRefs(KeyValue keyValue, List<KeyValue> adsKeyValues, List<String> idsList) {
		List<String> valuesLuist = keyValue.getValue() != null && !keyValue.getValue().trim().isEmpty()
				? Arrays.asList(keyValue.getValue().split("\n"))
				: new ArrayList<>();
		if (!valuesLuist.isEmpty()) {
			valuesLuist.forEach(value -> {
				String refKeyValue = String.valueOf(value);
				String refId = (String) (keyValue.getUserData().containsKey("VALUE_ID")
						? keyValue.getUserData().get("VALUE_ID")
						: refKeyValue);
				if (refKeyValue.contains(refId) && !idsList.contains(refKeyValue)
						&& ApplicationUtil.parseInt(refKeyValue) > 0) {
					idsList.add(String.valueOf(ApplicationUtil.parseInt(refKeyValue)));
				}
			});
			adsKeyValues.add(keyValue);

		} else if (!idsList.contains(keyValue.getValue())
				&& ApplicationUtil.parseInt(keyValue.getValue()) > 0) {
			idsList.add(String.valueOf(ApplicationUtil.parseInt(keyValue.getValue())));
			adsKeyValues.add(keyValue);
		}

	}

	/**
	 * A null UI type throws NullPointerException from the switch.
	 */
	public boolean isSingleValueComponent(UIType uIType) {
		switch (uIType) {
		case LABEL:
			return true;
		case BOOLEAN:
			return true;
		case CHECKBOX:
			return true;
		case COLORPICKER:
			return true;
		case DATEPICKER:
			return true;
		case NUMBER:
			return true;
		case TEXTBOX:
			return true;
		case RICHEDITOR:
			return true;
		default:
			return false;
		}

	}

	/**
	 * P:WHERECONDITION holds a JSON string of "prefix#id" entries. Each id found in the map is
	 * replaced by its local id, so {"col":"x#5"} with 5→9 becomes {"col":"x#9"}. Entries without
	 * '#' or with unmapped ids are kept.
	 */
	private static void remapMasterConfigIds(MasterConfig config, Map<Integer, Integer> subKeyValues1) {

		try {
			JSONObject options = config.getOptions();
			JSONObject params = null;
			if (!Objects.isNull(options)) {
				params = options.has("params") ? options.getJSONObject("params") : null;
				if (!Objects.isNull(params) && params.has("P:WHERECONDITION") && Objects.nonNull(params.get("P:WHERECONDITION"))
						&& !String.valueOf(params.get("P:WHERECONDITION")).trim().isEmpty()) {
					JSONObject whereConditionObject = new JSONObject(String.valueOf(params.get("P:WHERECONDITION")));
					for (Iterator iterator = whereConditionObject.keys(); iterator.hasNext();) {
						String key = (String) iterator.next();
						String condition = String.valueOf(whereConditionObject.get(key));
						String[] conditions = condition.split("#");
						if (conditions.length > 1 && subKeyValues1.containsKey(ApplicationUtil.parseInt(conditions[1])))
							whereConditionObject.put(key, conditions[0] + "#" + subKeyValues1.get(ApplicationUtil.parseInt(conditions[1])));

					}
					params.put("P:WHERECONDITION", whereConditionObject.toString());
					options.put("params", params);
					config.setOptions(options);
				}
			}
		} catch (Exception exp) {
			log.error("Exception while resolving the where in method reverseWhere ", exp);
		}
	}

	/**
	 * To get the Key Value Specific details based on Identifier
	 * 
	 * @param _keyId Key Specific identifier
	 * @return KeyValue
	 */
	public KeyValue getKeyValueById(int _keyId) {
		KeyValue keyValue = null;
		PreparedStatement prepObj = null;
		Connection conObj = null;
		ResultSet rsltSetObj = null;
		try {
			conObj = ADSConnectionPool.getConnection();
			prepObj = SqlQueryLoader.prepareStatement(conObj, "com.ads.keyvalue.dao.getkeyvalue");
			prepObj.setInt(1, _keyId);
			rsltSetObj = prepObj.executeQuery();
			if (rsltSetObj.next()) {
				keyValue = new KeyValue();
				copyRowInto(rsltSetObj, keyValue);
			}
		} catch (SQLException exception) {
			log.error("Exception while fetching the key values in method : getKeyValueById ", exception);
		} finally {
			ADSConnectionPool.release(rsltSetObj, prepObj, conObj);
		}
		return keyValue;
	}

	/**
	 * The ids are passed as one comma-joined string, such as "1,2,3". An empty list sends an empty
	 * string, and errors yield the rows read so far.
	 */
	public List<KeyValue> getKeyValuesByIds(List<Integer> keyIds) {

		List<KeyValue> keyValue = new ArrayList<>();
		PreparedStatement prepObj = null;
		Connection conObj = null;
		ResultSet rsltSetObj = null;
		try {
			conObj = ADSConnectionPool.getConnection();
			prepObj = SqlQueryLoader.prepareStatement(conObj, "com.ads.keyvalue.dao.getkeyvaluebyids");
			prepObj.setString(1, StringUtils.join(keyIds.iterator(), ","));
			rsltSetObj = prepObj.executeQuery();
			while (rsltSetObj.next()) {
				KeyValue _keyValue = new KeyValue();
				copyRowInto(rsltSetObj, _keyValue);
				keyValue.add(_keyValue);
			}
		} catch (SQLException exception) {
			log.error("Exception while fetching the key values in method : getKeyValueById ", exception);
		} finally {
			ADSConnectionPool.release(rsltSetObj, prepObj, conObj);
		}
		return keyValue;

	}

}
