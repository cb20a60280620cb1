package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.keyvalue.KeyValueDao;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

// Updates code values, optionally together with their extended properties, directly or from JSON.
public class CodesetService {

	private static final Logger logger = LogManager.getLogger(CodesetService.class);
	public CodesetManagerUtil codesetManagerUtil;
	private ObjectMapper objectMapper;
	private SimpleDateFormat dateFormat;

	/**
	 * ObjectMapper and SimpleDateFormat are built per instance; the mapper reads and writes dates
	 * as "yyyy-MM-dd HH:mm:ss.SSS", for example 2020-01-31 13:05:09.042. The mapper is then shared
	 * by both JSON entry points.
	 */
	public CodesetService(CodesetManagerUtil codesetManagerUtil) {
		super();
		this.codesetManagerUtil = codesetManagerUtil;
		objectMapper = new ObjectMapper();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		objectMapper.setDateFormat(dateFormat);

	}

	/**
	 * Updates one code value. Object access on the code value id is checked before the edit
	 * permission, and either failure returns the same denied status. The value then goes through
	 * updateCodeValuesWithProperties with saveProperties false, so its extended properties are not
	 * saved.
	 */
	public final RequestStatus updateCodeValue(CodeValue codeValue) {
		RequestStatus requestStatus;
		List<CodeValue> codeValueList = new ArrayList<CodeValue>();

		if (PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODE_VALUE", "" + codeValue.getId(), codesetManagerUtil.getUserDetails().getUserId())) {
			if (PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.edit")) {
				requestStatus = validateCodeValue(codeValue);
				if (!requestStatus.isRequestSuccess()) {
					return requestStatus;
				}
				// getName() must be non-null here. validateCodeValue runs first and is expected to
				// reject a missing name, or trim() would throw.
				codeValue.setName(codeValue.getName().trim());
				// Null value and null environment name become empty strings, so later checks can
				// treat them as absent.
				if (codeValue.getValue() == null)
					codeValue.setValue("");

				if (codeValue.getSystemEnvironmentName() == null)
					codeValue.setSystemEnvironmentName("");

				// The id must resolve to a code with a non-empty name. If the lookup throws, the
				// failure is only written into requestStatus and processing continues, and the
				// status is replaced by the update result below.
				try {
					CodeValueCreator codeValueCreator = new CodeValueCreator();
					CodeVo code = codeValueCreator.getCode("" + codeValue.getId());
					if (code == null || code.getCodeName() == null || "".equals(code.getCodeName())) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Invalid Code Id");
						return requestStatus;
					}
				} catch (Exception e) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage(e.getMessage());
				}

				codeValueList.add(codeValue);
				// The caller's audit history is kept if present, but lastModifiedBy is always
				// overwritten with the current user.
				AuditHistory codeValueAuditHistory = codeValue.getAuditHistory();
				if (codeValueAuditHistory == null) {
					codeValueAuditHistory = new AuditHistory();
				}
				codeValueAuditHistory.setLastModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
				codeValue.setAuditHistory(codeValueAuditHistory);
				requestStatus = updateCodeValuesWithProperties(codeValueList, false);
				// The user object is assumed to be a HashMap. If it holds a non-empty
				// "LOCKED_CODESET_IDS" list, the update is reported as failed even though the
				// helper ran.
				if (requestStatus.getUserObject() != null) {
					HashMap<String, List<String>> lockedCodesetIdsMap = (HashMap<String, List<String>>) requestStatus.getUserObject();
					if (lockedCodesetIdsMap != null && !lockedCodesetIdsMap.isEmpty()) {
						List<String> lockedCodesetIdsList = lockedCodesetIdsMap.get("LOCKED_CODESET_IDS");
						if (lockedCodesetIdsList != null && !lockedCodesetIdsList.isEmpty()) {
							String[] lockedCodeValusInfo;
							String lockedBy;

							// the user holding the lock follows the first ':' up to the closing ']'
							lockedCodeValusInfo = lockedCodesetIdsList.toString().split(":");
							lockedBy = lockedCodeValusInfo[1].substring(0, lockedCodeValusInfo[1].indexOf(']'));
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("Update failed as Codeset valid value is locked by " + lockedBy);

						}
					}
				}
			} else {
				return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
			}
		} else {
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
		}

		return requestStatus;

	}

	/**
	 * Bulk update without extended properties. Every id must pass object access before any value
	 * is validated; a single denial rejects the whole batch. Values that fail checks are collected
	 * as messages rather than stopping the batch.
	 */
	public final RequestStatus updateCodeValues(List<CodeValue> codeValueList) {
		CodeHelper codeHelper = null;

		RequestStatus requestStatus;
		List<CodeValue> validCodeValues = new ArrayList<CodeValue>();
		List<String> invalidCodeValues = new ArrayList<String>();

		if (PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.edit")) {
			SystemHelper systemHelper = new SystemHelper();
			// A null or empty list is not an error at the permission stage. It is returned as a
			// failed status after the permission check.
			if (codeValueList != null && !codeValueList.isEmpty()) {
				codeHelper = new CodeHelper(codesetManagerUtil.getUserDetails());

				for (CodeValue codeValue : codeValueList) {
					if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODE_VALUE", "" + codeValue.getId(), codesetManagerUtil.getUserDetails().getUserId())) {

						return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
					}
				}

				for (CodeValue codeValue : codeValueList) {
					requestStatus = validateCodeValue(codeValue);
					if (requestStatus.isRequestSuccess()) {
						AuditHistory codeValueAuditHistory = codeValue.getAuditHistory();
						if (codeValueAuditHistory == null) {
							codeValueAuditHistory = new AuditHistory();
						}
						codeValueAuditHistory.setLastModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
						codeValue.setAuditHistory(codeValueAuditHistory);
						String systemName = codeValue.getSystemName();
						String systemEnvName = codeValue.getSystemEnvironmentName();
						// A system name is only accepted when "systemName:envName:systemId"
						// matches a known environment key, ignoring case. An environment name
						// given without a system name is rejected.
						if (systemName != null && !"".equals(systemName)) {
							String systemId = systemHelper.getSystemId(systemName);
							Map<String, String> systemEnvironments = codeHelper.getSystemEnvironments();
							boolean valid = systemEnvironments.entrySet().stream().anyMatch(entry -> entry.getKey().equalsIgnoreCase(systemName + ":" + systemEnvName + ":" + systemId));

							if (!valid) {
								invalidCodeValues.add(codeValue.getId() + " - Invalid system Name or environment Name found in the given code id");
								continue;
							} else {
								// The system id from SystemHelper is parsed as an int. A
								// non-numeric id throws NumberFormatException out of the loop.
								codeValue.setSystemId(Integer.parseInt(systemId));
							}
						} else if (systemEnvName != null && !"".equals(systemEnvName)) {

							invalidCodeValues.add(codeValue.getId() + " - We Can't give environment name with out system name");
							continue;
						}

						validCodeValues.add(codeValue);
					} else {
						invalidCodeValues.add(codeValue.getId() + "--" + requestStatus.getStatusMessage());
					}

				}
				// Only values that passed validation are sent. The helper is still called when
				// that list is empty.
				requestStatus = codeHelper.updateCodeValues(validCodeValues, false);
				if (requestStatus.getUserObject() != null) {

					String invalidIds = "";
					// The same user object is read both as invalid ids (String values) and as
					// locked ids (list values). Locks take priority: fewer locked than sent means
					// partial success, and an equal count means failure. Either way the method
					// returns before the local invalid messages are merged.
					HashMap<String, String> invalidIdsMap = (HashMap<String, String>) requestStatus.getUserObject();
					if(!invalidIdsMap.isEmpty()) {
						HashMap<String, List<String>> lockedCodesetIdsMap = (HashMap<String, List<String>>) requestStatus.getUserObject();
						if (lockedCodesetIdsMap != null && !lockedCodesetIdsMap.isEmpty()) {
							 
							List<String> lockedCodesetIdsList = lockedCodesetIdsMap.get("LOCKED_CODESET_IDS");
							if (lockedCodesetIdsList != null && !lockedCodesetIdsList.isEmpty()) {
								// Example: 3 values sent with 1 locked counts as partial success.
								// 3 sent with 3 locked is a failure. Invalid ids are not merged in
								// either case.
								if(lockedCodesetIdsList.size() < validCodeValues.size()) {
									requestStatus.setRequestSuccess(true);
									requestStatus.setStatusMessage("Code Values except the locked are updated.");
									return requestStatus;
									
								}else if(lockedCodesetIdsList.size() == validCodeValues.size()) {
									requestStatus.setRequestSuccess(false);
									requestStatus.setStatusMessage("Update failed as Codeset valid values are locked");
									return requestStatus;
								}
							}	
						}
						
						invalidIds = invalidIdsMap.get("INVALID_IDS");	
					}
 
					// Local messages are appended to the helper's INVALID_IDS, comma separated,
					// with the list brackets removed. For example, existing "5" plus [7 - x] gives
					// "5,7 - x".
					if (!invalidCodeValues.isEmpty()) {
						invalidIds = invalidIds != null && invalidIds.length()>0 ? invalidIds +"," + invalidCodeValues.toString().replace("[", "").replace("]", "")
								: invalidCodeValues.toString().replace("[", "").replace("]", "");
					}
					invalidIdsMap.put("INVALID_IDS", invalidIds);
					
				} 
				
			} else {
				requestStatus = new RequestStatus(false, "CodeValue List cannot be empty or null");
			}

		} else {
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
		}

		return requestStatus;

	}

	/**
	 * Single update that can also save extended properties. Property keys are validated and
	 * checked against the keys already stored for this code value before the value itself is
	 * checked.
	 */
	public final RequestStatus updateCodeValueWithProperties(CodeValue codeValue, boolean saveProperties) {
		CodeHelper codeHelper = null;

		RequestStatus requestStatus;
		List<CodeValue> codeValueList = new ArrayList<CodeValue>();
		List<Integer> failedPropertyCodes = new ArrayList<Integer>();

		if (PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODE_VALUE", "" + codeValue.getId(), codesetManagerUtil.getUserDetails().getUserId())) {
			if (PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.edit")) {
				requestStatus = validateCodeValue(codeValue);
				if (!requestStatus.isRequestSuccess()) {
					return requestStatus;
				}
				if (saveProperties) {
					Map<String, List> keysMap = validateKeyValues(codeValue.getExtendedProperties());
					List<KeyValue> validKeysList = keysMap.get("SUCCESS_IDS");
					failedPropertyCodes = keysMap.get("INVALID_IDS");
					List<KeyValue> existedKeysValues = null;
					try {
						KeyValue key = new KeyValue();
						key.setObjectId("" + codeValue.getId());
						key.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
						key.setFromParent(true);
						key.setHtml(false);
						// If reading the existing keys fails, the error is only logged. The
						// duplicate check then runs against null.
						existedKeysValues = new KeyValueDao().getAllKeyValues(key);
					} catch (Exception e) {
						logger.error("Exception Occured in getAllKeyValuesAsList {}", e.getMessage());
					}
					// Any duplicate key aborts the whole update. The status carries the ids of
					// keys that failed validation under "FAILED_IDS".
					boolean isAlreadyExit = new KeyValueDao().checkDuplicateKeyWithDataBaseForUpdate(validKeysList, existedKeysValues, requestStatus);
					if (isAlreadyExit) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage(codeValue.getId() + "--some of given keys are already existed");
						HashMap<String, String> faildPropertyIds = new HashMap<>();
						faildPropertyIds.put("FAILED_IDS", failedPropertyCodes.toString());
						requestStatus.setUserObject(faildPropertyIds);
						return requestStatus;
					}
					// Only keys that passed validation are saved. Invalid keys are dropped here
					// and reported after the update.
					codeValue.setExtendedProperties(validKeysList);
				}
				codeHelper = new CodeHelper(codesetManagerUtil.getUserDetails());
				SystemHelper systemHelper = new SystemHelper();
				codeValue.setName(codeValue.getName().trim());
				if (codeValue.getValue() == null)
					codeValue.setValue("");

				if (codeValue.getSystemEnvironmentName() == null)
					codeValue.setSystemEnvironmentName("");

				try {
					CodeValueCreator codeValueCreator = new CodeValueCreator();
					CodeVo code = codeValueCreator.getCode("" + codeValue.getId());
					if (code != null && code.getCodeName() != null && !"".equals(code.getCodeName())) {
						String systemKey = "";
						String systemName = codeValue.getSystemName();
						String systemEnvName = codeValue.getSystemEnvironmentName();
						if (systemName != null && !"".equals(systemName)) {
							String systemId = systemHelper.getSystemId(systemName);
							Map<String, String> systemEnvironments = codeHelper.getSystemEnvironments();
							systemKey = systemName + ":" + systemEnvName + ":" + systemId;
							boolean valid = systemEnvironments.entrySet().stream().anyMatch(entry -> entry.getKey().equalsIgnoreCase(systemName + ":" + systemEnvName + ":" + systemId));
							if (!valid) {
								requestStatus.setRequestSuccess(false);
								requestStatus.setStatusMessage("Invalid System Name or Environment Name");
								return requestStatus;
							} else {
								codeValue.setSystemId(Integer.parseInt(systemId));
							}
						} else if (systemEnvName != null && !"".equals(systemEnvName)) {

							return new RequestStatus(false, "We Can't give environment name with out system name");

						}

						// systemKey stays "" when no system is given, so the duplicate check then
						// runs without a system.
						boolean validCodeValue = codeHelper.validateCode("" + codeValue.getCodesetId(), codeValue.getValue(), systemKey, codeValue.getName());
						if (!validCodeValue) {
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("Duplicate codevalue found");
							return requestStatus;
						}
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Invalid Code Id");
						return requestStatus;
					}
				} catch (Exception e) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage(e.getMessage());
				}

				codeValueList.add(codeValue);
				AuditHistory codeValueAuditHistory = codeValue.getAuditHistory();
				if (codeValueAuditHistory == null) {
					codeValueAuditHistory = new AuditHistory();
				}
				codeValueAuditHistory.setLastModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
				codeValue.setAuditHistory(codeValueAuditHistory);
				requestStatus = codeHelper.updateCodeValues(codeValueList, saveProperties);

				// Failed property ids are added to the helper's user object, or to a new map if
				// there is none, so they are reported even on success.
				if (!failedPropertyCodes.isEmpty()) {
					HashMap<String, String> faildPropertyIds = null;
					if (requestStatus.getUserObject() != null) {
						faildPropertyIds = (HashMap<String, String>) requestStatus.getUserObject();
					} else {
						faildPropertyIds = new HashMap<>();
					}
					faildPropertyIds.put("FAILED_IDS", failedPropertyCodes.toString());
					requestStatus.setUserObject(faildPropertyIds);
				}
				if (requestStatus.getUserObject() != null) {
					HashMap<String, List<String>> lockedCodesetIdsMap = (HashMap<String, List<String>>) requestStatus.getUserObject();
					if (lockedCodesetIdsMap != null && !lockedCodesetIdsMap.isEmpty()) {
						List<String> lockedCodesetIdsList = lockedCodesetIdsMap.get("LOCKED_CODESET_IDS");
						if (lockedCodesetIdsList != null && !lockedCodesetIdsList.isEmpty()) {
							String[] lockedCodeValusInfo;
							String lockedBy;

							// the user holding the lock follows the first ':' up to the closing ']'
							lockedCodeValusInfo = lockedCodesetIdsList.toString().split(":");
							lockedBy = lockedCodeValusInfo[1].substring(0, lockedCodeValusInfo[1].indexOf(']'));
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("Update failed as Codeset valid value is locked by " + lockedBy);
						}
					}
				}

			} else {
				return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
			}
		} else {
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
		}

		return requestStatus;

	}

	/**
	 * Bulk counterpart of updateCodeValueWithProperties. Each value's messages are collected
	 * instead of ending the call. Note that failure messages here are keyed by codeset id for
	 * system and duplicate errors, but by code value id for validation and property errors.
	 */
	public final RequestStatus updateCodeValuesWithProperties(List<CodeValue> codeValueList, boolean saveProperties) {
		CodeHelper codeHelper = null;

		RequestStatus requestStatus;
		List<CodeValue> validCodeValues = new ArrayList<CodeValue>();
		List<String> invalidCodeValues = new ArrayList<String>();

		if (PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.edit")) {
			KeyValueDao keyValueDao = new KeyValueDao();
			SystemHelper systemHelper = new SystemHelper();
			if (codeValueList != null && !codeValueList.isEmpty()) {
				codeHelper = new CodeHelper(codesetManagerUtil.getUserDetails());

				for (CodeValue codeValue : codeValueList) {
					if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODE_VALUE", "" + codeValue.getId(), codesetManagerUtil.getUserDetails().getUserId())) {

						return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
					}
				}

				for (CodeValue codeValue : codeValueList) {
					requestStatus = validateCodeValue(codeValue);
					if (requestStatus.isRequestSuccess()) {
						AuditHistory codeValueAuditHistory = codeValue.getAuditHistory();
						if (codeValueAuditHistory == null) {
							codeValueAuditHistory = new AuditHistory();
						}
						codeValueAuditHistory.setLastModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
						codeValue.setAuditHistory(codeValueAuditHistory);
						String systemKey = "";
						String systemName = codeValue.getSystemName();
						String systemEnvName = codeValue.getSystemEnvironmentName();
						if (systemName != null && !"".equals(systemName)) {
							String systemId = systemHelper.getSystemId(systemName);
							Map<String, String> systemEnvironments = codeHelper.getSystemEnvironments();
							systemKey = systemName + ":" + systemEnvName + ":" + systemId;
							boolean valid = systemEnvironments.entrySet().stream().anyMatch(entry -> entry.getKey().equalsIgnoreCase(systemName + ":" + systemEnvName + ":" + systemId));

							if (!valid) {
								invalidCodeValues.add(codeValue.getCodesetId() + " - Invalid system Name or environment Name found in the given codeset id");
								continue;
							} else {
								codeValue.setSystemId(Integer.parseInt(systemId));
							}
						} else if (systemEnvName != null && !"".equals(systemEnvName)) {

							invalidCodeValues.add(codeValue.getCodesetId() + " - We Can't give environment name with out system name");
							continue;
						}
						// A duplicate value in the same codeset skips the value but does not fail
						// the batch.
						boolean validCodeValue = codeHelper.validateCode("" + codeValue.getCodesetId(), codeValue.getValue(), systemKey, codeValue.getName());
						if (!validCodeValue) {
							invalidCodeValues.add(codeValue.getCodesetId() + " - Duplicate codevalues found in the given codeset id");
							continue;
						}

						validCodeValues.add(codeValue);
					} else {
						invalidCodeValues.add(codeValue.getId() + "--" + requestStatus.getStatusMessage());
					}

					// The property block runs for every value, including ones already skipped as
					// invalid. Its messages can add a second entry for the same id.
					if (saveProperties) {
						Map<String, List> keysMap = validateKeyValues(codeValue.getExtendedProperties());
						List<KeyValue> validKeysList = keysMap.get("SUCCESS_IDS");
						List<Integer> invalidKeysList = keysMap.get("INVALID_IDS");
						if(!invalidKeysList.isEmpty()) {
							invalidCodeValues.add(codeValue.getId() + "--" + invalidKeysList);
						}
						
						List<KeyValue> existedKeysValues = null;
						try {
							KeyValue key = new KeyValue();
							key.setObjectId("" + codeValue.getId());
							key.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
							key.setFromParent(true);
							key.setHtml(false);
							existedKeysValues = keyValueDao.getAllKeyValues(key);
						} catch (Exception e) {
							logger.error("Exception Occured in getAllKeyValuesAsList {}", e.getMessage());
						}
						// A fresh RequestStatus is passed, so the duplicate check cannot change
						// the batch status. Values with a clashing key are still updated, but with
						// their original properties left as they were.
						boolean isAlreadyExit = keyValueDao.checkDuplicateKeyWithDataBaseForUpdate(validKeysList, existedKeysValues, new RequestStatus());
						
						if (isAlreadyExit) {
							invalidCodeValues.add(codeValue.getId() + "--some of given keys are already existed");
						}else {
							codeValue.setExtendedProperties(validKeysList);
						}
						
					}
				}
				requestStatus = codeHelper.updateCodeValues(validCodeValues, saveProperties);
				if (requestStatus.getUserObject() != null) {

					String invalidIds = "";
					HashMap<String, String> invalidIdsMap = (HashMap<String, String>) requestStatus.getUserObject();
					if(!invalidIdsMap.isEmpty()) {
						HashMap<String, List<String>> lockedCodesetIdsMap = (HashMap<String, List<String>>) requestStatus.getUserObject();
						if (lockedCodesetIdsMap != null && !lockedCodesetIdsMap.isEmpty()) {
							 
							List<String> lockedCodesetIdsList = lockedCodesetIdsMap.get("LOCKED_CODESET_IDS");
							if (lockedCodesetIdsList != null && !lockedCodesetIdsList.isEmpty()) {
								if(lockedCodesetIdsList.size() < validCodeValues.size()) {
									requestStatus.setRequestSuccess(true);
									requestStatus.setStatusMessage("Code Values except the locked are updated.");
									return requestStatus;
									
								}else if(lockedCodesetIdsList.size() == validCodeValues.size()) {
									requestStatus.setRequestSuccess(false);
									requestStatus.setStatusMessage("Update failed as Codeset valid values are locked");
									return requestStatus;
								}
							}	
						}
						
						invalidIds = invalidIdsMap.get("INVALID_IDS");	
					}
 
					if (!invalidCodeValues.isEmpty()) {
						invalidIds = invalidIds != null && invalidIds.length()>0 ? invalidIds +"," + invalidCodeValues.toString().replace("[", "").replace("]", "")
								: invalidCodeValues.toString().replace("[", "").replace("]", "");
					}
					invalidIdsMap.put("INVALID_IDS", invalidIds);
					
				} 
			} else {
				requestStatus = new RequestStatus(false, "CodeValue List cannot be empty or null");
			}

		} else {
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
		}

		return requestStatus;

	}

	/**
	 * Method updates data, used to update single code value
	 *
	 * @param codeValueJson - code value as JSON
	 * @param saveProperties
	 * @param outputType - requested output format
	 * @return the converted response
	 */
	public final String updateCodeValueAsJson(String codeValueJson, boolean saveProperties, String outputType) {
		try {
			CodeValue codeValue = objectMapper.readValue(codeValueJson, CodeValue.class);
			RequestStatus requestStatus = updateCodeValueWithProperties(codeValue, saveProperties);
			String result = objectMapper.writeValueAsString(requestStatus);
			JSONObject json = new JSONObject(result);
			String convertedData = XmlConverter.convert(json, outputType);
			return convertedData;
		} catch (Exception e) {
			logger.error("Exception Occured updateCodeValueAs method: {}", e.getMessage());
			JSONObject jsonObject = new JSONObject();
			ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
			return jsonObject.toString();
		}

	}

	/**
	 * Method updates data, used to update multiple code values
	 *
	 * @param codeValueJson - code values as a JSON array
	 * @param saveProperties
	 * @param outputType - requested output format
	 * @return the converted response
	 */
	public final String updateCodeValuesAsJson(String codeValueJson, boolean saveProperties, String outputType) {
		try {
			TypeFactory factory = objectMapper.getTypeFactory();
			CollectionType list = factory.constructCollectionType(List.class, CodeValue.class);
			List<CodeValue> codeValuesList = objectMapper.readValue(codeValueJson, list);

			RequestStatus requestStatus = updateCodeValuesWithProperties(codeValuesList, saveProperties);
			String result = objectMapper.writeValueAsString(requestStatus);
			JSONObject json = new JSONObject(result);
			String convertedData = XmlConverter.convert(json, outputType);
			return convertedData;
		} catch (Exception e) {
			logger.error("Exception Occured updateCodeValueAs method: {}", e.getMessage());
			JSONObject jsonObject = new JSONObject();
			ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
			return jsonObject.toString();
		}

	}

}
