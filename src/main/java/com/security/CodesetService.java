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
import com.ads.api.beans.csm.Category;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.exceptions.DaoException;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.Category.Type;
import com.ads.api.beans.csm.Codeset;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.mappingmanager.util.MappingHelper;
import org.json.JSONArray;
import org.json.JSONException;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.forms.CodesetManagerForm;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.resourcemanager.vo.UserDetails;
import java.util.Iterator;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import java.text.ParseException;
import java.util.Optional;
import com.ads.api.beans.common.ImportHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import com.ads.users.permissions.AppSecurity;
import java.io.IOException;
import com.fasterxml.jackson.core.type.TypeReference;
import lombok.SneakyThrows;
import static com.brivonix.util.ApplicationUtil.isNullOrEmpty;
import static com.brivonix.util.ApplicationUtil.putInJSONObject;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.kv.ExtendedProperty.UIType;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.SystemManagerUtil;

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
							String systemId = SystemHelper.getMetadataString(systemName);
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
							String systemId = SystemHelper.getMetadataString(systemName);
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
							String systemId = SystemHelper.getMetadataString(systemName);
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
			return XmlConverter.convert(json, outputType);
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
			return XmlConverter.convert(json, outputType);
		} catch (Exception e) {
			logger.error("Exception Occured updateCodeValueAs method: {}", e.getMessage());
			JSONObject jsonObject = new JSONObject();
			ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
			return jsonObject.toString();
		}

	}



    /**
     * Checks run in a fixed order and the first failure is returned, so a caller only ever sees
     * one message. Name and value are null-checked first; the later length checks call trim() on
     * every other field, so those fields are expected to be non-null.
     */
    private static RequestStatus validateCodeValue(CodeValue value) {
        RequestStatus<CodeValue> requestStatus = new RequestStatus<>(true);
        if (value.getName() == null || "".equals(value.getName().trim())) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code name is mandatory");
            return requestStatus;
        }

        if (value.getValue() == null || "".equals(value.getValue().trim())) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code value is mandatory");
            return requestStatus;
        }

        // Limits are measured after trimming, so a 256-character name with surrounding spaces that
        // trims to 255 characters passes.
        if (value.getName().trim().length() > 255) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code Name does not allow more than 255 characters");
            return requestStatus;
        }

        if (value.getDescription().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code Description does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getValue().trim().length() > 255) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code Value does not allow more than 255 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField1().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 1 does not allow more than 4000 characters");
            return requestStatus;
        }
        if (value.getUserDefinedField2().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 2 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField3().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 3 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField4().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 4 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField5().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 5 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField6().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 6 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField7().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 7 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField8().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 8 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField9().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 9 does not allow more than 4000 characters");
            return requestStatus;
        }

        if (value.getUserDefinedField10().trim().length() > 4000) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("User defined field 10 does not allow more than 4000 characters");
            return requestStatus;
        }

        // The tilde check is applied only to name, value and description, not to the user defined
        // fields.
        Pattern  p        = Pattern.compile("[~]");
        Matcher  m        = p.matcher(value.getName());
        boolean containscodename = m.find();
        if (containscodename) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code Name should not contain Tilde(~)");
            return requestStatus;
        }
        m = p.matcher(value.getValue());
        boolean containscodevalue = m.find();
        if (containscodevalue) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code Value should not contain Tilde(~)");
            return requestStatus;
        }
        m = p.matcher(value.getDescription());
        boolean containsdescription = m.find();
        if (containsdescription) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Code Description should not contain Tilde(~)");
            return requestStatus;
        }

        // An end date needs a start date, but a start date alone is allowed. The before() test is
        // strict, so an end date equal to the start date passes.
        if (value.getStartDate() == null && value.getEndDate() != null) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Start Date cannot be empty");
            return requestStatus;
        } else if (value.getStartDate() != null && value.getEndDate() != null && value.getEndDate().before(value.getStartDate())) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("End Date should not be less than Start Date");
            return requestStatus;
        }
        try {
            CodeVo codeVo;
            // The id is looked up as a string. A missing record or an empty codeset id is treated
            // as a new code value, so it passes without the lock checks below.
            codeVo = CodeValueCreator.getCodeValueDetails("" + value.getId());
            if (codeVo == null || "".equals(codeVo.getCodesetId())) {
                return requestStatus;
            } else {
                // The delete flag comparison ignores case, so both "y" and "Y" mark the value as
                // logically deleted.
                if ("y".equalsIgnoreCase(codeVo.getDeleteFlag())) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("You cannot update the given codevalue(s) as some of them are logically deleted");
                    return requestStatus;
                }
            }
            ArrayList<Integer> codesetIdsList = new ArrayList<Integer>();
            codesetIdsList.add(Integer.valueOf(codeVo.getCodesetId()));
            RequestStatus status;
            // a successful status means the codeset is retired, archived or published
            status = CodeValueCreator.findLockedCodesets(codesetIdsList);
            if (!status.isRequestSuccess()) {
                return requestStatus;
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("You cannot update the given codevalue(s) as some of them are retired/archived/published");
                return requestStatus;
            }
        } catch (DaoException e) {
            logger.error("Exception Occured validateCodeValue method: {}", e.getMessage());
            return requestStatus;
        }
    }

    /**
     * This method used to create Category
     */
    public final RequestStatus addCategory3(Category category) {
        Category.Type          categoryType = category.getCategoryType();
        RequestStatus status;
        status = new RequestStatus<>();
        if (category.getParentId() < 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid parent category id");
            return status;
        }
        String primaryPermission;
        // The permission key depends on both the category type and whether this is a subcategory.
        // Every type other than ENTERPRISE_CODESETS falls through to the codemap keys.
        if (categoryType == Category.Type.ENTERPRISE_CODESETS) {
            primaryPermission = (category.getParentId() != 0) ? "com.ads.mm.permission.cm.entcds.cats.subcat" : "com.ads.mm.permission.cm.entcds.cats.add";
        } else {
            primaryPermission = (category.getParentId() != 0) ? "com.ads.mm.permission.cm.codemaps.cats.subcat" : "com.ads.mm.permission.cm.codemaps.cats.add";
        }

        String objectTypeId;
        if (categoryType == Category.Type.ENTERPRISE_CODESETS) {
            objectTypeId = AMMObjectTypes.CSM_CODESET_CATEGORY_ID;
        } else {
            objectTypeId = AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
        }
        String objectTable;
        if (categoryType == Category.Type.ENTERPRISE_CODESETS) {
            objectTable = "CSM_CODESET_CATEGORY";
        } else {
            objectTable = "CSM_CODEMAP_CATEGORY";
        }
        // A top-level category has no root yet, so 0 is used and the object-level check below is
        // skipped.
        int rootCategoryId = (category.getParentId() == 0) ? 0 : getRootCategoryId(category.getParentId(), objectTypeId);

        // && binds tighter than ||. The object permission on the root category applies only to
        // subcategories, while the functional permission is checked in every case.
        if (category.getParentId() != 0 && !PermissionChecker.hasObjectPermission(codesetManagerUtil, objectTable, rootCategoryId + "",
                                                                                   codesetManagerUtil.getUserDetails().getUserId())
                || !PermissionChecker.hasPermission(codesetManagerUtil, primaryPermission)) {
            return codesetManagerUtil.permissionDeniedStatus(primaryPermission);
        }

        // Validation runs only after the permission checks, so a caller without rights gets a
        // permission message even for invalid input.
        status = validateCategory2(category);
        if (!status.isRequestSuccess()) {
            return status;
        }

        String             msg;
        CategoryVo         catVo;
        CodeMappingCategory mappingCategory;
        // Each type goes to its own helper and value object. Any other type leaves the validation
        // status as it is.
        switch (categoryType) {
        case ENTERPRISE_CODESETS:
            catVo               = new CategoryVo();
            CategoryHelper chprErs = new CategoryHelper(this.codesetManagerUtil.getUserDetails());
            catVo  = toCategoryVo(category, catVo);
            status = chprErs.addCategory(catVo);
            if (status.isRequestSuccess()) {
                msg = "Category added successfully";
                status.setStatusMessage(msg);
            }
            break;
        case CODESET_MAPPINGS:
            mappingCategory     = new CodeMappingCategory();
            CategoryUserHelper userHelper = new CategoryUserHelper(this.codesetManagerUtil.getUserDetails());
            mappingCategory = toCodeMappingCategory(category, mappingCategory);
            status          = userHelper.addCategory(mappingCategory);
            if (status.isRequestSuccess()) {
                msg = "Category added successfully";
                status.setStatusMessage(msg);
            }
            break;
        default:
            break;
        }
        return status;
    }

    /**
     * This method used to create Category if category name and parent category ID are provided
     */
    public final RequestStatus createCategory(Category.Type categoryType, int parentId, String name) {
        Category category = new Category();
        category.setParentId(parentId);
        category.setName(name);
        category.setCategoryType(categoryType);
        category.setDescription("");
        return addCategory3(category);
    }

    /**
     * This method used to create multiple Categories
     */
    public final RequestStatus addCategories(List<Category> categories) {
        RequestStatus status = new RequestStatus<>();

        String loggedInUser        = this.codesetManagerUtil.getUserDetails().getUserId();

        // Audit fields are stamped on every input category before validation, including ones that
        // are later rejected.
        categories.stream().forEach(category -> {
            AuditHistory auditHistory = new AuditHistory();
            auditHistory.setCreatedBy(loggedInUser);
            auditHistory.setLastModifiedBy(loggedInUser);
            category.setAuditHistory(auditHistory);
        });
        List<Category> validIds         = new ArrayList<>();
        List<String>        invalidIds       = new ArrayList<>();

        // The key is name plus ":" plus parent id, so the same name under different parents is not
        // a duplicate. For example, "A:3" and "A:4" are both allowed.
        ArrayList<String>   categoryNameList = new ArrayList<>();
        categories.forEach(category -> {
            categoryNameList.add(category.getName() + ":" + category.getParentId());
        });

        for (Category category : categories) {
            String objectTypeId;
            objectTypeId = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
                                                                                                   : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;

            String objectTable;
            objectTable = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? "CSM_CODESET_CATEGORY"
                                                                                                  : "CSM_CODEMAP_CATEGORY";
            int rootCategoryId;
            rootCategoryId = (category.getParentId() == 0) ? 0 : getRootCategoryId(category.getParentId(), objectTypeId);

            String add_or_subcat;
            if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) {
                add_or_subcat = (category.getParentId() != 0) ? "com.ads.mm.permission.cm.entcds.cats.subcat"
                                                                            : "com.ads.mm.permission.cm.entcds.cats.add";
            } else {
                add_or_subcat = (category.getParentId() != 0) ? "com.ads.mm.permission.cm.codemaps.cats.subcat"
                                                                                    : "com.ads.mm.permission.cm.codemaps.cats.add";
            }
            String visibility_input = add_or_subcat;

            // Same precedence as in addCategory3: object permission only for subcategories,
            // functional permission always.
            if (category.getParentId() != 0 && !PermissionChecker.hasObjectPermission(codesetManagerUtil, objectTable, rootCategoryId + "",
                                                                                       codesetManagerUtil.getUserDetails().getUserId())
                    || !PermissionChecker.hasPermission(codesetManagerUtil, visibility_input)) {
                status = codesetManagerUtil.permissionDeniedStatus(visibility_input);
                invalidIds.add(category.getName() + "--" + status.getStatusMessage());
                continue;
            }
            status = validateCategory2(category);

            if (status.isRequestSuccess()) {
                validIds.add(category);
            } else {
                invalidIds.add(category.getName() + "--" + status.getStatusMessage());
            }

            // frequency() counts over the whole input list, so every copy of a duplicated
            // name:parent pair is rejected, not only the later ones. A category that also failed
            // validation is listed twice.
            if (!ApplicationUtil.isNullOrEmpty(category.getName()) && Collections.frequency(categoryNameList,
                                                                                           category.getName() + ":" + category.getParentId()) > 1) {
                invalidIds.add(category.getName() + "--" + "same category name found in the list");
                // remove() drops the first element equal to this category. If validation already
                // failed, nothing is removed.
                validIds.remove(category);
            }
        }

        List<Category> userCategories         = validIds.stream().filter(category -> {
            if (category.getCategoryType() == Category.Type.CODESET_MAPPINGS) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        List<Category> enterpriseCodesetList = validIds.stream().filter(category -> {
            if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // Whatever status the loop left behind is forced to failure, so the result is "Failed"
        // unless one of the helper calls below succeeds.
        status.setRequestSuccess(false);
        if (enterpriseCodesetList != null && !enterpriseCodesetList.isEmpty()) {
            CategoryHelper helper = new CategoryHelper(codesetManagerUtil.getUserDetails());

            List<CategoryVo> categoryVoList = new ArrayList<>();

            List<Category>   enterpriseCopy = enterpriseCodesetList;

            // Each value object is built with the parent id as a string, then passed through
            // processCategoryVo16 and then processCategoryVo15, in that order.
            enterpriseCopy.stream().map(category -> {
                CategoryVo vo;
                vo = new CategoryVo();
                vo.setCategoryName(category.getName());
                vo.setDescription(category.getDescription());
                vo.setParentCategoryId(category.getParentId() + "");
                return vo;
            }).map(vo -> {
                vo = processCategoryVo16(vo);
                return vo;
            }).map(vo -> {
                vo = processCategoryVo15(vo);
                return vo;
            }).forEach(vo -> {
                categoryVoList.add(vo);
            });

            status = helper.addCategories(categoryVoList, null, false);
        }
        // If both types are present, this status replaces the enterprise result, so the reported
        // success reflects only the codemap batch.
        if (userCategories != null && !userCategories.isEmpty()) {
            status = CategoryUserHelper.addCategories(userCategories, null, false);
        }
        // The invalid list is attached to whatever status is final, whether it succeeded or
        // failed.
        if (!invalidIds.isEmpty()) {
            HashMap<String, List<String>> invalidIdMap = new HashMap<>();
            invalidIdMap.put("INVALID_IDS", invalidIds);
            status.setUserObject(invalidIdMap);
        }
        if (status.isRequestSuccess()) {
            status.setStatusMessage("Categories added successfully");
        } else {
            status.setStatusMessage("Failed to add categories");
        }
        return status;
    }

    /**
     * This method used to update Category
     */
    public final RequestStatus updateCategory(Category category) {
        RequestStatus status;
        status = new RequestStatus<>();

        if (category.getId() <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Category id is mandatory");
            return status;
        }
        if (category.getParentId() < 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid parent category id");
            return status;
        }

        String objectTypeId;
        objectTypeId = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
                                                                                               : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
        String objectTable;
        objectTable = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? "CSM_CODESET_CATEGORY"
                                                                                              : "CSM_CODEMAP_CATEGORY";
        int rootCategoryId;
        // With parent 0 the category is its own root. Otherwise the root is resolved from the
        // category's own id, not from the parent id.
        rootCategoryId = (category.getParentId() == 0) ? category.getId() : getRootCategoryId(category.getId(), objectTypeId);

        String edit_cats_input;
        edit_cats_input = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? "com.ads.mm.permission.cm.entcds.cats.edit"
                                                                                                  : "com.ads.mm.permission.cm.codemaps.cats.edit";

        if (!PermissionChecker.hasObjectPermission(codesetManagerUtil, objectTable, rootCategoryId + "",
                                                   codesetManagerUtil.getUserDetails().getUserId())
                || !PermissionChecker.hasPermission(codesetManagerUtil, edit_cats_input)) {
            return codesetManagerUtil.permissionDeniedStatus(edit_cats_input);
        }

        status = validateCategory2(category);
        if (!status.isRequestSuccess()) {
            return status;
        }

        // Uniqueness is checked only when the name changes, ignoring case. A rename that changes
        // case alone skips the availability check.
        CategoryHelper categoryHelper = new CategoryHelper();
        CategoryVo existingCategory = categoryHelper.getCategoryDetails("" + category.getId());
        if (!existingCategory.getCategoryName().equalsIgnoreCase(category.getName())) {
            CategoryHelper subCategoryHelper       = new CategoryHelper();
            // The check is scoped to the target parent id, so moving a category under a parent
            // that already holds the name is rejected.
            boolean             isNameAvailable = subCategoryHelper.validateCategory(category.getName(), "show", null, category.getParentId());

            if (!isNameAvailable) {
                return new RequestStatus<>(false, category.getName() + " already exists");
            }
        }

        String msg;
        boolean isUpdated;

        Category.Type categoryType = category.getCategoryType();

        switch (categoryType) {
        case ENTERPRISE_CODESETS:
            CategoryHelper helper = new CategoryHelper();
            isUpdated = helper.editCategory(toCategoryVo(category, new CategoryVo()));
            if (isUpdated) {

                msg = "Category updated successfully";
                status.setRequestSuccess(true);
                status.setStatusMessage(msg);
            } else {
                status.setRequestSuccess(false);
            }
            break;
        case CODESET_MAPPINGS:
            status = CategoryUserHelper.updateCategory(toCodeMappingCategory(category, new CodeMappingCategory()));
            if (status.isRequestSuccess()) {
                msg = "Category updated successfully";
                status.setStatusMessage(msg);
            }
            break;
        default:
            break;
        }
        // Any failure, including an unknown type, replaces the message with the generic one.
        if (!status.isRequestSuccess()) {
            status.setStatusMessage("Failed to update category");
        }
        return status;
    }

    /**
     * Used to update multiple categories
     */
    public final RequestStatus updateCategories(List<Category> categories) {
        RequestStatus status;
        status = new RequestStatus<>();

        String                       loggedInUser = this.codesetManagerUtil.getUserDetails().getUserId();

        categories.stream().forEach(category -> {
            AuditHistory auditHistory = new AuditHistory();
            auditHistory.setLastModifiedBy(loggedInUser);
            category.setAuditHistory(auditHistory);
        });
        List<Category> validCategories = new ArrayList<>();
        List<String>   invalidIds      = new ArrayList<>();
        List<String>   categoryNames   = new ArrayList<>();
        CategoryHelper helper          = new CategoryHelper();

        for (Category category : categories) {
            String objectTypeId = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
                                                                                                          : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
            String objectTable = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? "CSM_CODESET_CATEGORY"
                                                                                                         : "CSM_CODEMAP_CATEGORY";
            // The root is resolved from the category's id here too. This lookup and the permission
            // check run before the id <= 0 check below.
            int rootCategoryId = (category.getParentId() == 0) ? category.getId() : getRootCategoryId(category.getId(), objectTypeId);

            String edit_cats_input = (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) ? "com.ads.mm.permission.cm.entcds.cats.edit"
                                                                                                             : "com.ads.mm.permission.cm.codemaps.cats.edit";

            if (!PermissionChecker.hasObjectPermission(codesetManagerUtil, objectTable, rootCategoryId + "",
                                                       codesetManagerUtil.getUserDetails().getUserId())
                    || !PermissionChecker.hasPermission(codesetManagerUtil, edit_cats_input)) {
                status = codesetManagerUtil.permissionDeniedStatus(edit_cats_input);
                invalidIds.add(category.getId() + "--" + status.getStatusMessage());
                continue;
            }
            if (category.getId() <= 0) {
                invalidIds.add(category.getName() + "--" + "Category id is mandatory");
                continue;
            }
            status = validateCategory2(category);

            if (!status.isRequestSuccess()) {
                invalidIds.add(category.getId() + "--" + status.getStatusMessage());
                continue;
            }
            // Unlike addCategories, the first occurrence of a name:parent pair is kept and only
            // the later copies are rejected.
            if (categoryNames.contains(category.getName() + ":" + category.getParentId())) {
                invalidIds.add(category.getName() + "--" + "same category name found in the given list");
                continue;
            }
            categoryNames.add(category.getName() + ":" + category.getParentId());
            validCategories.add(category);
        }

        List<Category> userCategories         = validCategories.stream().filter(category -> {
            if (category.getCategoryType() == Category.Type.CODESET_MAPPINGS) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        List<Category> enterpriseCodesetList = validCategories.stream().filter(category -> {
            if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // Forced to failure so that an empty batch reports "Failed to update categories".
        status.setRequestSuccess(false);
        if (enterpriseCodesetList != null && !enterpriseCodesetList.isEmpty()) {
            status = helper.updateCategories(enterpriseCodesetList, null, false);
        }

        // When both types are present, this result overwrites the enterprise result.
        if (userCategories != null && !userCategories.isEmpty()) {
            status = CategoryUserHelper.updateCategories(userCategories, null, false);
            if (status.isRequestSuccess()) {
                status.setStatusMessage("Categories updated successfully");
            }
        }

        if (!invalidIds.isEmpty()) {
            HashMap<String, List<String>> invalidIdMap = new HashMap<>();
            invalidIdMap.put("INVALID_IDS", invalidIds);
            status.setUserObject(invalidIdMap);
        }
        if (status.isRequestSuccess()) {
            status.setStatusMessage("Categories updated successfully");
        }
        if (!status.isRequestSuccess()) {
            status.setStatusMessage("Failed to update categories");
        }
        return status;
    }

    /**
     * This method used to delete Category
     */
    public final RequestStatus deleteCategory4(Category.Type categoryType, int categoryId) {
        boolean status;
        String success;
        String failed;
        RequestStatus<?> requestStatus = new RequestStatus<>();
        int              rootCategoryId;

        String objectTypeId;
        objectTypeId = (categoryType == Category.Type.ENTERPRISE_CODESETS) ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
            : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;

        String objectTable;
        objectTable      = (categoryType == Category.Type.ENTERPRISE_CODESETS) ? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
        rootCategoryId   = 0;
        if (categoryId != 0) {
            CategoryHelper helper   = new CategoryHelper();
            CategoryVo     vo       = helper.getCategoryDetails("" + categoryId);
            if (ApplicationUtil.isNullOrEmpty(vo.getCategoryName())) {
                return new RequestStatus<>(false, "Invalid category id");
            }
            rootCategoryId = getRootCategoryId(categoryId, objectTypeId);
        }

        String          delete_cats_input;
        delete_cats_input = (categoryType == Category.Type.ENTERPRISE_CODESETS) ? "com.ads.mm.permission.cm.entcds.cats.delete"
                                                                                    : "com.ads.mm.permission.cm.codemaps.cats.delete";
        if (!PermissionChecker.hasObjectPermission(codesetManagerUtil, objectTable, rootCategoryId + "",
                                                   codesetManagerUtil.getUserDetails().getUserId())
                || !PermissionChecker.hasPermission(codesetManagerUtil, delete_cats_input)) {

            return codesetManagerUtil.permissionDeniedStatus(delete_cats_input);
        }

        CodesetHelper codesetHelper;
        boolean       isEligibleForDelete;
        // Deletion is refused while the category still holds codesets, codemaps or subcategories,
        // and the eligibility check always runs before the delete.
        switch (categoryType) {
        case ENTERPRISE_CODESETS:
            codesetHelper = new CodesetHelper();
            isEligibleForDelete = codesetHelper.isCategoryEligibleForDelete("" + categoryId);

            if (!isEligibleForDelete) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Category cannot be deleted as it contains codesets or subcategories");
                return requestStatus;
            }
            CategoryHelper chelper = new CategoryHelper();
            status = chelper.deleteCategory("" + categoryId);

            if (status) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Category deleted successfully");
                return requestStatus;
            }
            requestStatus.setRequestSuccess(false);
            break;
        case CODESET_MAPPINGS:
            CodesetMapHelper     mapHelper = new CodesetMapHelper();
            isEligibleForDelete = mapHelper.isCategoryEligibleForDelete("" + categoryId);
            if (!isEligibleForDelete) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Category cannot be deleted as it contains codemaps or subcategories");
                return requestStatus;
            }
            CodeMappingCategory    vo         = new CodeMappingCategory();
            vo.setCategoryId(categoryId);
            requestStatus = CategoryUserHelper.deleteCategory(vo);
            if (requestStatus.isRequestSuccess()) {
                success = "Category deleted successfully";
                requestStatus.setStatusMessage(success);
                return requestStatus;
            }
            break;
        // Any other type returns the initial status with no message set.
        default:
            return requestStatus;
        }
        // Both branches reach this point only when the helper delete fails.
        failed = "Failed to delete category";
        requestStatus.setStatusMessage(failed);
        return requestStatus;
    }


	/**
	 * Deletes the category found by name under the given parent, if the user may delete it and it holds
	 * no codesets, codemaps or subcategories.
	 */
	public final RequestStatus deleteCategory(Type categoryType, int parentCategoryId, String categoryName) {
		RequestStatus response = new RequestStatus<>();
		if (ApplicationUtil.isNullOrEmpty(categoryName)) {
			response.setRequestSuccess(false);
			response.setStatusMessage("Category name cannot be empty");
			return response;
		} else if (parentCategoryId < 0) {
			response.setRequestSuccess(false);
			response.setStatusMessage("Invalid parentCategoryId");
			return response;
		}
		int categoryId = 0;
		int rootCategoryId;
		String categoryObjectTypeId = categoryType == Type.ENTERPRISE_CODESETS ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
				: AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		String permissionKey = categoryType == Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY"
				: "CSM_CODEMAP_CATEGORY";
		CategoryHelper categoryHelper = new CategoryHelper();
		// The id is looked up with CategoryHelper for both types; the codemap branch repeats the
		// lookup with CategoryUserHelper and overwrites it. A zero id here reaches the permission
		// check before the "Invalid parentCategoryId or categoryName" result.
		categoryId = categoryHelper.getCategoryId(parentCategoryId, categoryName);
		// The permission check is made against the root of the category's tree, not the category
		// itself, so access granted on a root covers every category beneath it.
		rootCategoryId = getRootCategoryId(categoryId, categoryObjectTypeId);
		String deleteCategoryPermission = categoryType == Type.ENTERPRISE_CODESETS
				? "com.ads.mm.permission.cm.entcds.cats.delete"
				: "com.ads.mm.permission.cm.codemaps.cats.delete";
		// Both checks must pass: object permission on the root category for this user, and the
		// global delete permission. Failing either returns the permission-denied status before any
		// lookup of contents or deletion.
		if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
				codesetManagerUtil.getUserDetails().getUserId())
				&& PermissionChecker.hasPermission(codesetManagerUtil, deleteCategoryPermission)) {
			switch (categoryType) {
			case ENTERPRISE_CODESETS:
				if (categoryId > 0) {

					CodesetHelper helper = new CodesetHelper();
					boolean isCodesetEligibleForDelete = helper.isCategoryEligibleForDelete(categoryId + "");
					if (!isCodesetEligibleForDelete) {
						response.setRequestSuccess(false);
						response.setStatusMessage(
								"Category cannot be deleted as it contains codesets or subcategories");
						return response;
					}
					boolean isDeleteSuccess = categoryHelper.deleteCategory(categoryId + "");
					if (isDeleteSuccess) {
						response.setRequestSuccess(true);
						response.setStatusMessage("Category deleted successfully");
					} else {
						response.setRequestSuccess(false);
						response.setStatusMessage("Failed to delete category");
					}
				} else {
					response.setRequestSuccess(false);
					response.setStatusMessage("Invalid parentCategoryId or categoryName");
					return response;
				}
				break;
			case CODESET_MAPPINGS:
				CategoryUserHelper userHelper = new CategoryUserHelper();
				// This lookup replaces the id found earlier, so the eligibility check and the
				// delete below use the codemap category's id.
				categoryId = CategoryUserHelper.getCategoryId(parentCategoryId, categoryName);
				if (categoryId > 0) {
					CodesetMapHelper helper = new CodesetMapHelper();
					boolean isCodesetEligibleForDelete = helper.isCategoryEligibleForDelete(categoryId + "");
					if (!isCodesetEligibleForDelete) {
						response.setRequestSuccess(false);
						response.setStatusMessage(
								"Category cannot be deleted as it contains codemaps or subcategories");
						return response;
					}
					CodeMappingCategory categoryVo = new CodeMappingCategory();
					categoryVo.setCategoryId(categoryId);
					// The helper's status replaces the response built so far; only its message is
					// rewritten below, and its success flag is kept as returned.
					response = userHelper.deleteCategory(categoryVo);
					if (response.isRequestSuccess())
						response.setStatusMessage("Category deleted successfully");
					else {
						response.setStatusMessage("Failed to delete category");
					}

				} else {
					response.setRequestSuccess(false);
					response.setStatusMessage("Invalid parentCategoryId or categoryName");
					return response;
				}
				break;
			default:

			}
		} else {
			return codesetManagerUtil.permissionDeniedStatus(deleteCategoryPermission);
		}
		return response;
	}

	/**
	 * Deletes the given categories; ids the user may not delete or that cannot be deleted are reported in
	 * the user object under INVALID_IDS and FAILED_IDS.
	 */
	public final RequestStatus deleteCategories(Type categoryType, List<Integer> categoryIds) {
		RequestStatus response = new RequestStatus<>();
		if (ApplicationUtil.isNullOrEmpty(categoryType)) {
			response.setRequestSuccess(false);
			response.setStatusMessage("categoryType is mandatory");
			return response;
		} else {
			List<Integer> categoryIdList = new ArrayList<>();
			List<Integer> successDeleteIds = new ArrayList<>();
			List<String> invalidIds = new ArrayList<>();
			List<String> deleteFailedIds = new ArrayList<>();

			// Zero ids are dropped silently and reported nowhere. Each remaining id gets its own
			// permission check, so one request may mix allowed and refused ids.
			categoryIds.stream().filter(id -> id != 0).forEachOrdered((categoryId) -> {
				int rootCategoryId;
				String categoryObjectTypeId = categoryType == Type.ENTERPRISE_CODESETS
						? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
						: AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
				String permissionKey = categoryType == Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY"
						: "CSM_CODEMAP_CATEGORY";
				rootCategoryId = getRootCategoryId(categoryId, categoryObjectTypeId);
				String deleteCategoryPermission = categoryType == Type.ENTERPRISE_CODESETS
						? "com.ads.mm.permission.cm.entcds.cats.delete"
						: "com.ads.mm.permission.cm.codemaps.cats.delete";
				if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
						codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(codesetManagerUtil, deleteCategoryPermission)) {

					CategoryHelper veryCategoryHelper = new CategoryHelper();
					CategoryVo categoryDetails = veryCategoryHelper.getCategoryDetails(categoryId + "");
					// A category whose details come back with no name is treated as not existing
					// and reported under INVALID_IDS.
					if (!ApplicationUtil.isNullOrEmpty(categoryDetails.getCategoryName())) {
						categoryIdList.add(categoryId);
					} else {
						invalidIds.add(categoryId + "--" + "Please Provide valid Id");
					}
				} else {
					invalidIds.add(categoryId + "--" + "Don't have permission to delete");
				}
			});

			switch (categoryType) {
			case ENTERPRISE_CODESETS:
				if (categoryIdList.size() > 0) {
					CategoryHelper categoryHelper = new CategoryHelper();
					CodesetHelper helper = new CodesetHelper();
					for (int categoryId : categoryIdList) {
						boolean isCodesetEligibleForDelete = helper.isCategoryEligibleForDelete(categoryId + "");
						if (isCodesetEligibleForDelete) {
							successDeleteIds.add(categoryId);
						} else {
							deleteFailedIds
									.add(categoryId + "--" + "Category cannot be deleted either it contains"
											+ " code values or sub categories");
						}
					}
					// Only the ids that passed both the permission and eligibility checks are
					// deleted. When no id passed, the response stays the fresh status created
					// above, and the message below reports the result from that status.
					response = categoryHelper.deleteCategories(successDeleteIds);
				}
				break;
			case CODESET_MAPPINGS:
				if (categoryIdList.size() > 0) {
					CategoryUserHelper userHelper = new CategoryUserHelper();
					CodesetMapHelper helper = new CodesetMapHelper();
					for (int categoryId : categoryIdList) {
						boolean isCodesetEligibleForDelete = helper.isCategoryEligibleForDelete(categoryId + "");
						if (isCodesetEligibleForDelete) {
							successDeleteIds.add(categoryId);
						} else {
							deleteFailedIds
									.add(categoryId + "--" + "Category cannot be deleted either it contains"
											+ " code maps or sub categories");
						}
					}
					response = userHelper.deleteCategories(successDeleteIds);

				}
				break;
			default:
				break;
			}

			// The user object is set only when some id was refused or failed. Both keys are always
			// present then, even if one list is empty, e.g. three ids with one refused gives
			// INVALID_IDS of size 1 and FAILED_IDS of size 0.
			if (!invalidIds.isEmpty() || !deleteFailedIds.isEmpty()) {
				Map<String, List<String>> userObjMap = new HashMap<>();
				userObjMap.put("INVALID_IDS", invalidIds);
				userObjMap.put("FAILED_IDS", deleteFailedIds);
				response.setUserObject(userObjMap);
			}

			// The message follows only the delete call's success flag, so a partly refused request
			// can still read "Categories deleted successfully" while the user object lists the
			// refused ids.
			if (response.isRequestSuccess()) {
				response.setStatusMessage("Categories deleted successfully");
			} else {
				response.setStatusMessage("Failed to delete categories");
			}
		}
		return response;
	}

	/**
	 * Returns the category with the given id, with its codesets when the fill options ask for them.
	 */
	@SneakyThrows
	public final Category getCategory(Type categoryType, int categoryId, int fillOptions) {
		if (categoryId > 0) {
			Category category = null;
			CategoryHelper categoryHelper;
			int rootCategoryId;
			String categoryObjectTypeId = categoryType == Type.ENTERPRISE_CODESETS
					? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
					: AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
			String permissionKey = categoryType == Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY"
					: "CSM_CODEMAP_CATEGORY";
			rootCategoryId = getRootCategoryId(categoryId, categoryObjectTypeId);
			// A root id of zero or less means the category was not found in the tree for this
			// object type, and is reported as an invalid id rather than as a permission failure.
			if (rootCategoryId > 0) {
				String viewCategoryPermission = categoryType == Type.ENTERPRISE_CODESETS
						? "com.ads.mm.permission.cm.entcds.cats.view"
						: "com.ads.mm.permission.cm.codemaps.cats.view";
				if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
						codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(codesetManagerUtil, viewCategoryPermission)) {
					CategoryUserHelper userHelper;
					CodeMappingCategory categoryVo;
					switch (categoryType) {
					case ENTERPRISE_CODESETS:
						categoryHelper = new CategoryHelper();
						CategoryVo categoryFullVo = categoryHelper.getCategoryDetails(categoryId + "");
						category = copyCategoryVoToCategory(new Category(), categoryFullVo);
						// Codesets are added only for enterprise codesets and only when the
						// CODE_SETS bit is set in fillOptions; the codemap branch ignores
						// fillOptions.
						boolean isCodeSetFillOptions = APIConstants.isTypeFound(fillOptions,
								APIConstants.CSMFillOptions.CODE_SETS.toInt());
						if (isCodeSetFillOptions) {
							List<Codeset> codesets = getCodesetsByCategoryId(categoryId, fillOptions);
							category.setCodesets(codesets);
						}
						break;
					case CODESET_MAPPINGS:
						userHelper = new CategoryUserHelper();

						categoryVo = new CodeMappingCategory();
						categoryVo.setCategoryId(categoryId);

						categoryVo = userHelper.getCategoryDetails(categoryVo);

						category = copyCodeMappingCategoryToCategory(new Category(), categoryVo);
						break;
					default:
						break;
					}
				} else {
					// Permission failures are thrown as plain exceptions carrying the
					// permission-denied message, unlike the delete methods, which return a status.
					throw new Exception(codesetManagerUtil.permissionDeniedMessage(viewCategoryPermission));
				}
			} else {
				throw new Exception("Invalid Category Id");
			}
			return category;
		} else {
			throw new Exception("Category id is mandatory");
		}
	}

	/**
	 * Returns the category found by name under the given parent.
	 */
	@SneakyThrows
	public final Category getCategoryByName(Type categoryType, int parentCategoryId, String categoryName) {

		if (!ApplicationUtil.isNullOrEmpty(categoryName)) {
			int categoryId = 0;
			switch (categoryType) {
			case ENTERPRISE_CODESETS:
				CategoryHelper categoryHelper0 = new CategoryHelper();
				categoryId = categoryHelper0.getCategoryId(parentCategoryId, categoryName);
				break;
			case CODESET_MAPPINGS:
				CategoryUserHelper userHelper0 = new CategoryUserHelper();
				categoryId = CategoryUserHelper.getCategoryId(parentCategoryId, categoryName);
				break;
			default:
				break;
			}
			// A zero id means no category has this name under the parent; negative values are not
			// caught here and go on to the permission check.
			if (categoryId != 0) {
				Category category = null;
				CategoryHelper categoryHelper;
				int rootCategoryId;

				String categoryObjectTypeId = categoryType == Type.ENTERPRISE_CODESETS
						? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
						: AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
				String permissionKey = categoryType == Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY"
						: "CSM_CODEMAP_CATEGORY";
				rootCategoryId = getRootCategoryId(categoryId, categoryObjectTypeId);

				String viewCategoryPermission = categoryType == Type.ENTERPRISE_CODESETS
						? "com.ads.mm.permission.cm.entcds.cats.view"
						: "com.ads.mm.permission.cm.codemaps.cats.view";

				if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
						codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(codesetManagerUtil, viewCategoryPermission)) {

					CategoryUserHelper userHelper;
					CodeMappingCategory categoryVo;
					switch (categoryType) {
					case ENTERPRISE_CODESETS:
						categoryHelper = new CategoryHelper();
						CategoryVo categoryFullVo = categoryHelper.getCategoryDetails(categoryId + "");
						category = copyCategoryVoToCategory(new Category(), categoryFullVo);
						break;
					case CODESET_MAPPINGS:
						userHelper = new CategoryUserHelper();
						// The id is looked up again with the same arguments as above; the category
						// details are read by this id.
						categoryId = CategoryUserHelper.getCategoryId(parentCategoryId, categoryName);
						categoryVo = new CodeMappingCategory();
						categoryVo.setCategoryId(categoryId);
						categoryVo = userHelper.getCategoryDetails(categoryVo);
						category = copyCodeMappingCategoryToCategory(new Category(), categoryVo);
						break;
					default:
						break;
					}
				} else {
					throw new Exception(codesetManagerUtil.permissionDeniedMessage(viewCategoryPermission));
				}

				return category;
			} else {
				throw new Exception("Invalid ParentId or Category Name");
			}
		} else {
			throw new Exception("Category name is mandatory");
		}

	}

	/**
	 * Returns the categories the user may view among the given ids, with their codesets when the fill
	 * options ask for them.
	 */
	@SneakyThrows
	public final List<Category> getCategories(Type categoryType, List<Integer> categoryIds, int fillOptions) {
		List<Category> categories = null;
		List<Integer> categoryIdList = new ArrayList<>();
		// Ids the user may not view, or whose root cannot be found, are dropped without being
		// reported. The caller learns of them only when none remain, through the exception below.
		categoryIds.forEach(categoryId -> {
			int rootCategoryId;
			String categoryObjectTypeId = categoryType == Type.ENTERPRISE_CODESETS
					? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
					: AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
			String permissionKey = categoryType == Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY"
					: "CSM_CODEMAP_CATEGORY";
			rootCategoryId = getRootCategoryId(categoryId, categoryObjectTypeId);
			if (rootCategoryId > 0) {
				String viewCategoryPermission = categoryType == Type.ENTERPRISE_CODESETS
						? "com.ads.mm.permission.cm.entcds.cats.view"
						: "com.ads.mm.permission.cm.codemaps.cats.view";
				if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
						codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(codesetManagerUtil, viewCategoryPermission)) {
					categoryIdList.add(categoryId);
				}
			}
		});
		if (categoryIdList.isEmpty()) {
			throw new Exception("Given categoryIds don't have permission or invalid.");
		}
		switch (categoryType) {
		case ENTERPRISE_CODESETS:
			CategoryHelper categoryHelper = new CategoryHelper();
			categories = categoryHelper.getCategories(categoryIdList);
			boolean isCodeSetFillOptions = APIConstants.isTypeFound(fillOptions,
					APIConstants.CSMFillOptions.CODE_SETS.toInt());
			if (categories != null && !categories.isEmpty() && isCodeSetFillOptions) {
				boolean isValueFillOptions = APIConstants.isTypeFound(fillOptions,
						APIConstants.CSMFillOptions.CODE_VALUES.toInt());
				boolean isValueExtFillOptions = APIConstants.isTypeFound(fillOptions,
						APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
				// Code values are filled only when the caller asks for them and also holds the
				// code view permission; otherwise codesets come back without values and no error
				// is raised.
				if (isValueFillOptions && !PermissionChecker.hasPermission(codesetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {
					isValueFillOptions = false;
				}
				CodesetHelper helper = new CodesetHelper();
				HashMap<Integer, List<Codeset>> codesetsByCategoryIds = helper.getCodesetsByCategoryIds(
						(ArrayList<Integer>) categoryIdList, isValueFillOptions, isValueExtFillOptions);
				if (codesetsByCategoryIds != null && !codesetsByCategoryIds.isEmpty()) {
					categories.stream().forEach(c -> {
						// Categories with no entry in the map keep whatever codesets the helper
						// set, so a category with no codesets is left untouched rather than given
						// an empty list.
						List<Codeset> codesets = codesetsByCategoryIds.get(c.getId());
						if (codesets != null && !codesets.isEmpty()) {
							c.setCodesets(codesets);
						}
					});
				}
			}
			break;
		case CODESET_MAPPINGS:
			CategoryUserHelper userHelper = new CategoryUserHelper();
			categories = CategoryUserHelper.getCategories(categoryIdList);
			break;
		}

		// A null result passes through; only an empty list is treated as all ids invalid.
		if (categories != null && categories.isEmpty()) {
			throw new Exception("Given category ids are invalid.");
		}
		return categories;
	}

	/**
	 * Returns the id of the category found by name under the given parent, if the user may view it.
	 */
	@SneakyThrows
	public final int getCategoryId(Type categoryType, int parentCategoryId, String categoryName) {
		int categoryId = 0;
		if (!ApplicationUtil.isNullOrEmpty(categoryName)) {
			switch (categoryType) {
			case ENTERPRISE_CODESETS:
				CategoryHelper categoryHelper = new CategoryHelper();
				categoryId = categoryHelper.getCategoryId(parentCategoryId, categoryName);
				break;
			case CODESET_MAPPINGS:
				CategoryUserHelper userHelper = new CategoryUserHelper();
				// There is no break after this case, so it falls into default, which only breaks;
				// the result is the same as with a break.
				categoryId = CategoryUserHelper.getCategoryId(parentCategoryId, categoryName);
			default:
				break;
			}
			// A zero id is reported as a bad parent or name before any permission check, so a
			// caller without view rights can still tell which names exist.
			if (categoryId != 0) {
				int rootCategoryId;
				String categoryObjectTypeId = categoryType == Type.ENTERPRISE_CODESETS
						? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
						: AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
				String permissionKey = categoryType == Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY"
						: "CSM_CODEMAP_CATEGORY";
				rootCategoryId = getRootCategoryId(categoryId, categoryObjectTypeId);
				String viewCategoryPermission = categoryType == Type.ENTERPRISE_CODESETS
						? "com.ads.mm.permission.cm.entcds.cats.view"
						: "com.ads.mm.permission.cm.codemaps.cats.view";
				if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
						codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(codesetManagerUtil, viewCategoryPermission)) {
					return categoryId;
				} else {
					throw new Exception(codesetManagerUtil.permissionDeniedMessage(viewCategoryPermission));
				}
			} else {
				throw new Exception("Invalid ParentId or Category Name");
			}
		} else {
			throw new Exception("Category name is mandatory");
		}
	}

	/**
	 * Adds the codeset to its category and, when asked, its code values as well.
	 */
	public final RequestStatus addCodeset(Codeset codeset, boolean isCodeset) {
		// Validation runs first so that a missing or bad category id is rejected before the root
		// lookup below.
		RequestStatus requestStatus = validateCodeset(codeset, "ADD");
		if (!requestStatus.isRequestSuccess())
			return requestStatus;
		int rootCategoryId = getRootCategoryId(codeset.getCategoryId(), AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
		// A root id of zero means the category could not be placed in the codeset tree and is
		// reported as not existing.
		if (rootCategoryId == 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Category id " + codeset.getCategoryId() + " does not exist's");
			return requestStatus;
		}
		String permissionKey = "CSM_CODESET_CATEGORY";

		if (PermissionChecker.hasObjectPermission(codesetManagerUtil, permissionKey, rootCategoryId + "",
				codesetManagerUtil.getUserDetails().getUserId())
				&& PermissionChecker.hasPermission(codesetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.create")) {
			// The name is trimmed before the duplicate check so that names that differ only by
			// surrounding spaces count as duplicates.
			codeset.setName(codeset.getName().trim());
			CodesetVo codesetVo = toCodesetVo(codeset, new CodesetVo(), true);
			CodesetHelper codesetHelper = new CodesetHelper();
			// A failed duplicate check is reported as an existing name, whatever the helper's own
			// message was.
			requestStatus = codesetHelper.checkForDuplicates(codesetVo.getCodesetName(), codesetVo.getCategoryId(),
					"show", "");
			if (requestStatus.isRequestSuccess()) {
				requestStatus = codesetHelper.addCodeset(codesetVo, codeset.getCategoryId() + "");
				if (requestStatus.isRequestSuccess() && isCodeset) {
					List<CodeValue> codeValues = codeset.getCodeValues();
					if (codeValues != null && !codeValues.isEmpty()) {
						// After a successful add, the helper's user object is expected to hold the
						// new codeset id as a numeric string; a null or non-numeric value makes
						// parseInt throw here.
						String codesetId = (String) requestStatus.getUserObject();
						codeValues.forEach((c) -> {
							c.setCodesetId(Integer.parseInt(codesetId));
						});
						// Code values are added only when isCodeset is true and the list is not
						// empty. Their result replaces the user object and message, but the
						// success flag stays that of the codeset add, so a codeset can be reported
						// as added while its values failed.
						RequestStatus<?> addCodeValuesResponse = addCodeValues(codeValues, false);
						if (addCodeValuesResponse.isRequestSuccess()) {
							requestStatus.setStatusMessage("Codeset and codevalue added successfully");
							requestStatus.setUserObject(addCodeValuesResponse.getUserObject());
						} else {
							requestStatus.setStatusMessage("Codeset added successfully and Failed to add codevalue");
							requestStatus.setUserObject(addCodeValuesResponse.getUserObject());
						}
						return requestStatus;
					}
				}
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Codeset added successfully");
				} else {
					requestStatus.setStatusMessage("Failed to add the codeset");
				}
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Codeset name already exists in the current category");
			}
		} else {
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.create");
		}
		return requestStatus;
	}


    /**
     * Adds the list of codesets. Each codeset is processed in this sequence: <br>
     * 1. Validation <br>
     * 2. Category existance <br>
     * 3. Permission Check <br>
     * 4. Duplicate name verification <br>
     * 5. Add codesets, and their code values when requested <br>
     *
     * @param codesetList
     *            The codesets list to add
     * @param addCodeValue
     *            Whether the code values of the added codesets are added too
     * @return RequestStatus containing
     *         the status ({@code True} or {@code False}) of the codeset insert and the failed codesets
     */
    public final RequestStatus addCodesets(List<Codeset> codesetList, boolean addCodeValue) {
        if (codesetList == null || codesetList.isEmpty()) {
            return new RequestStatus(false, "Codeset list cannot be empty or null");
        }
        int size = codesetList.size();
        List<CodesetVo> codesetsToBeInserted = new ArrayList<>(size);
        List<Codeset> codesets = new ArrayList<>(size);
        List<String> failedCodesetNames = new ArrayList<>();
        RequestStatus status = new RequestStatus();
        RequestStatus tempStatus = new RequestStatus();
        CodesetHelper codesetHelper = new CodesetHelper();
        Map<String, Integer> codesetIdToCodesetNameMap;
        List<String> addedCodesetList = new ArrayList<>(size);
        int categoryId;
        String permissionCategory = "";
        for (Codeset codeSetObj : codesetList) {
            status = validateCodeset(codeSetObj, "ADD");
            if (!status.isRequestSuccess()) {
                failedCodesetNames.add(codeSetObj.getName() + " - " + status.getStatusMessage());
                continue;
            }
            // A return of 0 means the category does not exist; any other value is the category id
            // used for the object permission check.
            categoryId = getCodesetsByCategoryId2(codeSetObj.getCategoryId(), AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
            if (categoryId == 0) {
                failedCodesetNames.add(codeSetObj.getCategoryId() + " - does not exist's");
                continue;
            }
            // Both the object permission on the category and the global create permission are
            // required; failing either skips this codeset.
            if (!PermissionChecker.hasObjectPermission(codesetManagerUtil,"CSM_CODESET_CATEGORY", "" + categoryId,
                        codesetManagerUtil.getUserDetails().getUserId())
                        || !PermissionChecker.hasPermission(codesetManagerUtil,
                            "com.ads.mm.permission.cm.entcds.cats.codeset.create")) {
                failedCodesetNames.add(codeSetObj.getCategoryId() + " - "
                            + codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.create"));
                continue;

            }
            // The name is trimmed before the duplicate checks, so names differing only in
            // surrounding spaces count as the same.
            codeSetObj.setName(codeSetObj.getName().trim());
            // permissionCategory is always empty in this method, so the helper check runs with an
            // empty fourth argument.
            RequestStatus duplicateStatus = codesetHelper.checkForDuplicates(codeSetObj.getName(), String.valueOf(codeSetObj.getCategoryId()),
                        "show", permissionCategory);
            if (!duplicateStatus.isRequestSuccess()) {
                failedCodesetNames.add(codeSetObj.getName() + " - Codeset name already exists in the current category");
                continue;
            }
            // The duplicate key is the lower-cased name plus the category id, so "Rates" and
            // "rates" in category 4 both map to "rates:4" and only the first in the list is
            // queued; later ones are reported as failures.
            if (addedCodesetList.contains(codeSetObj.getName().toLowerCase() + ":" + codeSetObj.getCategoryId())) {
                failedCodesetNames.add(codeSetObj.getName()
                            + " - Same codeset name found in the category id" + codeSetObj.getCategoryId());
                codesetsToBeInserted.remove(toCodesetVo(codeSetObj, new CodesetVo(), true));
            } else {
                codesetsToBeInserted.add(toCodesetVo(codeSetObj, new CodesetVo(), true));
                codesets.add(codeSetObj);
                addedCodesetList.add(codeSetObj.getName().toLowerCase() + ":" + codeSetObj.getCategoryId());
            }

        }

        // All accepted codesets go to the helper in one call; when none were accepted the last
        // status from the loop is forced to failure.
        if (codesetsToBeInserted.size() > 0) {
            status = codesetHelper.addCodeSets(codesetsToBeInserted, null, false);
        } else {
            status.setRequestSuccess(false);
        }
        // Failures gathered in the loop are returned under FAILED_IDS even when the insert itself
        // succeeded.
        if (failedCodesetNames.size() > 0) {
            Map<String, Object> failedCodesets = new HashMap<>();
            failedCodesets.put("FAILED_IDS", failedCodesetNames);
            status.setUserObject(failedCodesets);
        }
        // Code values are added only after a successful codeset insert, because they need the
        // generated codeset ids.
        if (status.isRequestSuccess() && addCodeValue) {
            List<CodeValue> codeValues = new ArrayList<>();
            // Ids are read back for the accepted codesets only, so code values of rejected
            // codesets are never added.
            codesetIdToCodesetNameMap = codesetHelper.getCodesetIdsMap(codesets);
            codesets.forEach((Codeset codeset) -> {
                List<CodeValue> codesetCodeValues = codeset.getCodeValues();
                if (codesetCodeValues != null && !codesetCodeValues.isEmpty()) {
                    List<CodeValue> codeVlu = new ArrayList<>();
                    // The lookup uses the trimmed name as stored in the codeset, without
                    // lower-casing, so the key must match the one the helper builds from the same
                    // list; code values of a codeset with no matching id are skipped silently.
                    if (codesetIdToCodesetNameMap.get(codeset.getName() + ":" + codeset.getCategoryId()) != null) {
                        codeset.setId(codesetIdToCodesetNameMap.get(codeset.getName() + ":" + codeset.getCategoryId()));
                        // Each code value is copied into a new object carrying the id just
                        // resolved, so any codeset id sent by the caller on a code value is
                        // ignored.
                        codesetCodeValues.stream().map((codeValue) -> {
                            CodeValue codeVal = new CodeValue();
                            codeVal.setName(codeValue.getName());
                            codeVal.setValue(codeValue.getValue());
                            codeVal.setCodesetId(codeset.getId());
                            codeVal.setDescription(codeValue.getDescription());
                            codeVal.setAuditHistory(codeValue.getAuditHistory());
                            codeVal.setSystemId(codeValue.getSystemId());
                            codeVal.setSystemName(codeValue.getSystemName());
                            codeVal.setSystemEnvironmentName(codeValue.getSystemEnvironmentName());
                            codeVal.setDeleteFlag(codeValue.isDeleteFlag());
                            codeVal.setActive(codeValue.isActive());
                            codeVal.setStartDate(codeValue.getStartDate());
                            codeVal.setEndDate(codeValue.getEndDate());
                            codeVal.setUserDefinedField1(codeValue.getUserDefinedField1());
                            codeVal.setUserDefinedField2(codeValue.getUserDefinedField2());
                            codeVal.setUserDefinedField3(codeValue.getUserDefinedField3());
                            codeVal.setUserDefinedField4(codeValue.getUserDefinedField4());
                            codeVal.setUserDefinedField5(codeValue.getUserDefinedField5());
                            codeVal.setUserDefinedField6(codeValue.getUserDefinedField6());
                            codeVal.setUserDefinedField7(codeValue.getUserDefinedField7());
                            codeVal.setUserDefinedField8(codeValue.getUserDefinedField8());
                            codeVal.setUserDefinedField9(codeValue.getUserDefinedField9());
                            codeVal.setUserDefinedField10(codeValue.getUserDefinedField10());
                            return codeVal;
                        }).forEachOrdered((codeVal) -> {
                            codeVlu.add(codeVal);
                        });
                    }
                    codeValues.addAll(codeVlu);

                }
            });
            if (!codeValues.isEmpty()) {
                tempStatus = addCodeValues(codeValues, false);
            }

            // tempStatus is still the fresh instance created at the top when no code values were
            // collected, so the outcome message here depends on that instance's default success
            // flag.
            if (!tempStatus.isRequestSuccess()) {
                status.setStatusMessage("Codeset(s) added successfully and Failed to add the codevalues");
                // Only INVALID_IDS is carried over from the code value result; any other entries
                // in that user object are dropped when a failure map already exists.
                if (status.getUserObject() != null && tempStatus.getUserObject() != null) {
                    // The cast holds because the failure map above is built as a HashMap; a user
                    // object of another Map type would fail here.
                    HashMap<String, Object> invalidCodesetIds = (HashMap<String, Object>) status.getUserObject();
                    invalidCodesetIds.put("INVALID_IDS", ((HashMap<String, Object>) tempStatus.getUserObject()).get("INVALID_IDS"));
                    status.setUserObject(invalidCodesetIds);
                } else if (tempStatus.getUserObject() != null) {
                    status.setUserObject(tempStatus.getUserObject());
                }
            } else {
                status.setStatusMessage("Codeset(s) and codevalue(s) added successfully");
                if (status.getUserObject() != null && tempStatus.getUserObject() != null) {
                    HashMap<String, Object> invalidCodesetIds = (HashMap<String, Object>) status.getUserObject();
                    invalidCodesetIds.put("INVALID_IDS", ((HashMap<String, Object>) tempStatus.getUserObject()).get("INVALID_IDS"));
                    status.setUserObject(invalidCodesetIds);
                } else if (tempStatus.getUserObject() != null) {
                    status.setUserObject(tempStatus.getUserObject());
                }
            }
        } else if (status.isRequestSuccess()) {
            status.setStatusMessage("Codeset(s) added successfully");
        } else {
            status.setStatusMessage("Failed to add the codeset(s)");
        }
        return status;

    }

    /**
     * Function to update the codeset.
     *
     * @param codeSet,
     *            updating data for codeset.
     * @return status, updated as isSuccess.
     */
    public final RequestStatus updateCodeset2(Codeset codeSet) {
        RequestStatus status = new RequestStatus();
        // Ids of zero or below are rejected before any lookup.
        if(codeSet.getId() <= 0){
            status.setRequestSuccess(false);
            status.setStatusMessage("Codeset id is mandatory");
            return status;
        }
        status = validateCodeset(codeSet, "UPDATE");
        if(!status.isRequestSuccess()){
            return status;
        }
        
        // Here the lookup is by codeset id, and the result is the owning category used for the
        // permission check.
        int categoryId = getCodesetsByCategoryId2(codeSet.getId(), AMMObjectTypes.CSM_CODESET_ID);
        if(categoryId == 0){
            status.setRequestSuccess(false);
            status.setStatusMessage("Codeset id " + codeSet.getId() + " does not exist's" );
            return status;
         }
        if (!PermissionChecker.hasObjectPermission(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + categoryId,
                        codesetManagerUtil.getUserDetails().getUserId())
                        || !PermissionChecker.hasPermission(codesetManagerUtil,
                            "com.ads.mm.permission.cm.entcds.cats.codeset.edit")) {
            status = codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.edit");
            return status;
        }
        codeSet.setName(codeSet.getName().trim());
        Codeset codeset = null;
        try {
            // The stored codeset supplies the category id, so a category id sent by the caller
            // never moves a codeset on update.
            codeset = getCodeset2(codeSet.getId(), 0);
            codeSet.setCategoryId(codeset.getCategoryId());
        } catch (Exception e) {
            logger.error("Exception occured in updateCodeset() method: {}", e.getMessage());
            status.setRequestSuccess(false);
            status.setStatusMessage(e.getMessage());
            return status;
        }
       // Locked, published, PASSIVE and RETIRE codesets cannot be edited; these checks use the
       // stored state, not the caller's.
       if (codeset.isLocked()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("You cannot update the locked codeset");
            return status;
        }
        if (codeset.isPublished() || codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.getStatus() == APIConstants.Status.RETIRE) {
            status.setRequestSuccess(false);
            status.setStatusMessage("You cannot update the given codeset(s) as some of them are retired/archived/published");
            return status;
        }
        CodesetVo vo = toCodesetVo(codeSet, new CodesetVo(), true);
        CodesetHelper helper = new CodesetHelper();
        // In EDIT mode the current stored name is passed so the codeset is not reported as a
        // duplicate of itself.
        status = helper.checkForDuplicates(vo.getCodesetName(), vo.getCategoryId(), "EDIT", codeset.getName());
        if (!status.isRequestSuccess()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Codeset name is already exists in the current category");
            return status;
        }
        status = helper.editCodeset(vo);
        if (!status.isRequestSuccess()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to update the codeset");
        }
        return status;

    }

    /**
     * Function to update the codesets.
     *
     * @param codesetList,
     *            updating data for the codesets.
     * @return status, updated as isSuccess, with the failed codesets.
     */
    public final RequestStatus updateCodesets2(List<Codeset> codesetList) {
        if (codesetList == null || codesetList.isEmpty()) {
            return new RequestStatus(false, "Codeset list cannot be empty or null");
        }
        RequestStatus status = new RequestStatus();
        List<CodesetVo> codesetsToBeEdited = new ArrayList<>(codesetList.size());
        List<String> invalidIds = new ArrayList<>();
        List<String> failedCodesets = new ArrayList<>();
        List<String> alreadyLockedCodesets = new ArrayList<>();
        int categoryId;
        CodesetHelper codesetHelper = new CodesetHelper();
        for (Codeset codeseToUpdate : codesetList) {
            // Each codeset is checked on its own; failures are sorted into invalid, failed and
            // locked lists and the rest are still updated.
            if (codeseToUpdate.getId() <= 0) {
                invalidIds.add(codeseToUpdate.getId() + " - Codeset id is mandatory");
                continue;

            }
            status = validateCodeset(codeseToUpdate, "UPDATE");
            if (!status.isRequestSuccess()) {
                invalidIds.add(codeseToUpdate.getId() + " - " + status.getStatusMessage());
                continue;
            }
            categoryId = getCodesetsByCategoryId2(codeseToUpdate.getId(), AMMObjectTypes.CSM_CODESET_ID);
            if (categoryId == 0) {
                invalidIds.add(codeseToUpdate.getId() + " - does not exist's");
                continue;
            }
            if (!PermissionChecker.hasObjectPermission(codesetManagerUtil,"CSM_CODESET_CATEGORY", "" + categoryId,
                        codesetManagerUtil.getUserDetails().getUserId())
                        || !PermissionChecker.hasPermission(codesetManagerUtil,
                            "com.ads.mm.permission.cm.entcds.cats.codeset.edit")) {
                failedCodesets.add(codeseToUpdate.getId() + " - "
                            + codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.edit"));
                continue;
            }
            codeseToUpdate.setName(codeseToUpdate.getName().trim());
            Codeset codeset = null;
            try {
                codeset = getCodeset2(codeseToUpdate.getId(), 0);
                codeseToUpdate.setCategoryId(codeset.getCategoryId());
            } catch (Exception e) {
                logger.error("Exception occured in updateCodesets() method: {}", e.getMessage());
                // A failed lookup is recorded, but codeset stays null and the branch below then
                // throws, ending the whole batch.
                invalidIds.add(e.getMessage());
            }
            if (codeset != null) {
                if (codeset.isLocked()) {
                    alreadyLockedCodesets.add(codeseToUpdate.getId() + " - You cannot update the locked codeset");
                } else if (codeset.isPublished() || codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.getStatus() == APIConstants.Status.RETIRE) {
                    failedCodesets.add(codeseToUpdate.getId() + " - You cannot update the given codeset(s) as some of them are retired/archived/published");
                } else {
                    CodesetVo vo = toCodesetVo(codeseToUpdate, new CodesetVo(), true);
                    status = codesetHelper.checkForDuplicates(vo.getCodesetName(), vo.getCategoryId(), "EDIT", codeset.getName());
                    if (!status.isRequestSuccess()) {
                        failedCodesets.add(codeseToUpdate.getId() + " - Codeset name is already exists");
                    } else {
                        codesetsToBeEdited.add(vo);
                    }
                }
            } else {
                throw new RuntimeException("Null pointer Exception thrown on existCodeset in method  updateCodesets");

            }

        }

        // All codesets that passed the checks are updated in one helper call; if none passed, the
        // status is forced to failure.
        if (!codesetsToBeEdited.isEmpty()) {
            status = codesetHelper.updateCodesets(codesetsToBeEdited);
        } else {
            status.setRequestSuccess(false);
        }
        // All three lists are returned together whenever any of them has an entry, so callers may
        // receive empty lists for some keys.
        if (!alreadyLockedCodesets.isEmpty() || !failedCodesets.isEmpty() || !invalidIds.isEmpty()) {
            Map<String, Object> invalidCodesetIds = new HashMap<>();
            invalidCodesetIds.put("LOCKED_CODESET_IDS", alreadyLockedCodesets);
            invalidCodesetIds.put("FAILED_IDS", failedCodesets);
            invalidCodesetIds.put("INVALID_IDS", invalidIds);
            status.setUserObject(invalidCodesetIds);
        }
        if (status.isRequestSuccess()) {
            status.setRequestSuccess(true);
            status.setStatusMessage("Codeset(s) updated successfully");
        } else {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to update the codeset(s)");
        }
        return status;
    }

    /**
     * Function to delete the codeset.
     *
     * @param codesetId,
     *            id of the codeset to delete.
     * @param allVersions,
     *            whether all versions or only the current version are deleted.
     * @return status, codeset deleted as isSuccess.
     */
    public final RequestStatus deleteCodeset(int codesetId, APIConstants.VersionMode allVersions) {
        RequestStatus status = new RequestStatus();
        // Ids of zero or below are rejected before any lookup.
        if (codesetId <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Codeset id " + codesetId + " is Invalid");
            return status;
        }
        int categoryId = getCodesetsByCategoryId2(codesetId, AMMObjectTypes.CSM_CODESET_ID);
        if (categoryId == 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Codeset id " + codesetId + " does not exist's");
            return status;
        }
        if (!PermissionChecker.hasObjectPermission(codesetManagerUtil,"CSM_CODESET_CATEGORY", "" + categoryId,
                        codesetManagerUtil.getUserDetails().getUserId())
                        || !PermissionChecker.hasPermission(codesetManagerUtil,
                            "com.ads.mm.permission.cm.entcds.cats.codeset.delete")) {
            status = codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.delete");
            return status;
        }
        Codeset codeset = null;
        try {
            codeset = getCodeset2(codesetId, 0);
        } catch (Exception ex) {
            LogManager.getLogger(CodesetService.class.getName()).error("Exception Occured: ", ex);
            status.setRequestSuccess(false);
            status.setStatusMessage(ex.getMessage());
            return status;
        }
        
        if (codeset.isLocked()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("You cannot delete locked codeset");
            return status;
        }
        if(codeset.isPublished() || codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.getStatus() == APIConstants.Status.RETIRE){
            status.setRequestSuccess(false);
            status.setStatusMessage("You cannot delete the given codeset(s) as some of them are published/archive/retired");
            return status;
        }

        CodesetHelper codesetHelper = new CodesetHelper();
        // a codeset used as a release object cannot be deleted
        if("0".equals(MappingHelper.getMapProperty(String.valueOf(codesetId), "CS"))){
       boolean codesetEligibleForDeletion = codesetHelper.isCodesetEligibleForDeletion(String.valueOf(codesetId));
       // A true result from the helper refuses the delete, because the codeset's codes are used in
       // a mapping specification.
       if (codesetEligibleForDeletion){
           status.setRequestSuccess(false);
           status.setStatusMessage("Cannot delete codeset as codes are used in mapping specification");
           return status;
       }
        CategoryHelper categoryHelper = new CategoryHelper();
           // Deleting all versions first requires the helper check on published codesets to pass;
           // the current-version delete skips that check.
           if (allVersions == APIConstants.VersionMode.ALL_VERSIONS) {
               boolean checkForPublishedCodesets = codesetHelper.checkForPublishedCodesets(String.valueOf(codeset.getCategoryId()), String.valueOf(codesetId));
               if (!checkForPublishedCodesets) {
                   status.setRequestSuccess(false);
                   status.setStatusMessage("Codeset contain published Codesets, You cannot delete published codesets");
                   return status;
               }
           // For all versions only the success flag is taken from the helper; the message is set
           // below from that flag.
           status.setRequestSuccess(categoryHelper.deleteCodeset(String.valueOf(codesetId), String.valueOf(codeset.getCategoryId())));
        } else {
            status = categoryHelper.deleteCodesetCurrentVer(String.valueOf(codesetId), String.valueOf(codeset.getCategoryId()));
        }
        } else{
            status.setRequestSuccess(false);
            status.setStatusMessage("Codeset can't be deleted as it is used as Release Object");
            return status;
        }
        if (status.isRequestSuccess()) {
            status.setRequestSuccess(true);
            status.setStatusMessage("Codeset deleted successfully");
        } else {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to delete the codeset");
        }
        return status;
    }

    /**
     * Function to delete the codesets of a category.
     *
     * @param categoryId,
     *            id of the category whose codesets are deleted.
     * @param allVersions,
     *            whether all versions or only the current versions are deleted.
     * @return status, codesets deleted as isSuccess, with the failed codesets.
     */
    public final RequestStatus deleteCodesets2(int categoryId, APIConstants.VersionMode allVersions) {
        CodesetHelper helper = new CodesetHelper();
        RequestStatus requestStatus = new RequestStatus();
        JSONObject currentVer = new JSONObject();
        JSONObject activeVer = new JSONObject();
        JSONArray currentVersionNames = new JSONArray();
        JSONArray allVersionNames = new JSONArray();
        List<String> invalidIds = new ArrayList<>();
        List<String> lockedCodesetIds = new ArrayList<>();
        if (categoryId <= 0) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Category id " + categoryId + " is Invalid");
            return requestStatus;
        }
        
        // The category must exist, and the returned id is used for the object permission check.
        int categoryId2  = getCodesetsByCategoryId2(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if(categoryId2 == 0){
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Category id " + categoryId + " does not exist's" );
            return requestStatus;
         }
        
        if (!PermissionChecker.hasObjectPermission(codesetManagerUtil,"CSM_CODESET_CATEGORY", "" + categoryId2,
                        codesetManagerUtil.getUserDetails().getUserId())
                        || !PermissionChecker.hasPermission(codesetManagerUtil,
                            "com.ads.mm.permission.cm.entcds.cats.codeset.delete")) {
          requestStatus = codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.delete");
            return requestStatus;

        }
        try {
            // Every codeset of the category is fetched; locked, published, retired or in-use ones
            // are reported and the rest are deleted.
            List codesets = helper.getCodesetsByCategoryId(String.valueOf(categoryId));
            if (codesets.isEmpty()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Codesets are not found in given category id");
                return requestStatus;
            }
            List<Codeset> collect = toCodesets(codesets);
            
            for (Codeset codeset : collect) {
                if (codeset.isLocked()){
                    lockedCodesetIds.add(codeset.getId() + " - You cannot delete locked codeset");
                }    else if(codeset.isPublished() || codeset.getStatus() == APIConstants.Status.RETIRE){
                    invalidIds.add(codeset.getId() + " - You cannot delete the given codeset(s) as some of them are published/retired");
                }    else if(allVersions != APIConstants.VersionMode.ALL_VERSIONS && codeset.getStatus() == APIConstants.Status.PASSIVE){
                    invalidIds.add(codeset.getId() + " - You cannot delete the given codeset is archive");
                }else if("0".equals(MappingHelper.getMapProperty(String.valueOf(codeset.getId()), "CS"))){
             // Here deletion proceeds only when the helper returns false, matching the single
             // delete where true refuses it.
             if(!helper.isCodesetEligibleForDeletion(String.valueOf(codeset.getId()))){

                // Codesets deleting all versions go into allVersionNames and current-version ones into
                // currentVersionNames; each is keyed by the category id and sent together in one helper call.
                if (allVersions == APIConstants.VersionMode.ALL_VERSIONS) {
                    boolean checkForPublishedCodesets = helper.checkForPublishedCodesets(String.valueOf(codeset.getCategoryId()), String.valueOf(codeset.getId()));
                    if (!checkForPublishedCodesets) {
                        invalidIds.add(codeset.getId()+" - Codeset contain published codesets, You cannot delete Published codesets");
                    } else {
                        allVersionNames.put(codeset.getName());
                    }
                } else {
                    currentVersionNames.put(codeset.getName());
                    
                }
               
             }
                else{
                    invalidIds.add(codeset.getId()+" - Cannot delete codeset as codes are used in mapping specification");
                }
                 }else{
                    invalidIds.add(codeset.getId()+" - Codeset can't be deleted as it is used as Release Object");
                }
            }
           

            if (currentVersionNames.length() > 0) {
                currentVer.put(String.valueOf(categoryId), currentVersionNames);
            }
            if (allVersionNames.length() > 0) {
                activeVer.put(String.valueOf(categoryId), allVersionNames);
            }
            // When nothing is queued the helper is not called and requestStatus keeps its initial
            // state, so the result message then follows that default.
            if (currentVer.length() > 0 || activeVer.length() > 0) {
                requestStatus = helper.deleteMultiCodesets(activeVer.toString(), currentVer.toString());
            }
            
            if (!lockedCodesetIds.isEmpty() || !invalidIds.isEmpty()) {
                Map<String, Object> failedIds = new HashMap<>();
                failedIds.put("LOCKED_CODESET_IDS",lockedCodesetIds);
                failedIds.put("FAILED_IDS", invalidIds);
                requestStatus.setUserObject(failedIds);
            }
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codeset(s) deleted successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to delete the codeset(s)");
            }
        } catch (DaoException | JSONException ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in deleteCodesets() method: " + ex.getMessage(), ex);
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in deleteCodesets() method: " + ex.getMessage(), ex);
        }
        return requestStatus;
    }


    public final RequestStatus deleteCodesetsByNames(int categoryId, List<String> codesetNames, APIConstants.VersionMode versionMode) {
        RequestStatus deleteStatus = new RequestStatus();
        MappingHelper mappingHelper = new MappingHelper();
        JSONObject singleVersionCodesetsObject = new JSONObject();
        JSONObject allVersionsCodesetsObject = new JSONObject();
        JSONArray singleVersionCodesetNames = new JSONArray();
        JSONArray allVersionsCodesetNames = new JSONArray();
        List<String> lockedIds = new ArrayList<>();
        List<String> failedIds = new ArrayList<>();
        try {
            if (categoryId <= 0) {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Category id " + categoryId + " is Invalid");
                return deleteStatus;
            }
            int codesetCategoryId = getCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
            // getCategoryId returns 0 when the id matches no codeset category. Only 0 is rejected
            // here, so a negative lookup result would pass this check.
            if (codesetCategoryId == 0) {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Category id " + categoryId + " does not exist's");
                return deleteStatus;
            }
            // Two checks must both pass: the user needs object-level access to this category and
            // the global codeset delete permission. Either failure returns the same
            // permission-denied status.
            boolean status = PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + codesetCategoryId, codesetManagerUtil.getUserDetails().getUserId());
            if (status) {
                status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.delete");
                if (!status) {
                    return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.delete");
                }
            } else {
                return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.delete");
            }

            // The names list is checked only after the permission checks. A user without access
            // therefore gets a permission-denied status even for an empty or null list.
            if (codesetNames == null || codesetNames.isEmpty()) {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Codeset names list cannot be empty or null");
                return deleteStatus;
            }

            CodesetHelper codesetHelper = new CodesetHelper();
            List categoryCodesetVos = codesetHelper.getCodesetsByCategoryId(String.valueOf(categoryId));
            if (categoryCodesetVos.isEmpty()) {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Codesets are not found in the given category id");
                return deleteStatus;
            }
            List<Codeset> categoryCodesets = toCodesets(categoryCodesetVos);

            List<Codeset> inputCodesets = new ArrayList<>();
            codesetNames.stream().map((codesetName) -> {
                Codeset codeset = new Codeset();
                    codeset.setName(codesetName);
                    return codeset;
            }).forEachOrdered((codeset) -> {
                inputCodesets.add(codeset);
            });
            // Matching against the category's stored codesets is case-insensitive, so "ABC" in the
            // request selects a stored codeset named "abc". The stored codeset, not the input
            // entry, is kept, so later steps see its real id, status and lock flag.
            List<Codeset> validCodesets = categoryCodesets.stream().filter((codeset)
                    -> inputCodesets.stream().map(Codeset::getName).anyMatch((codesetName)
                            -> codesetName.equalsIgnoreCase(codeset.getName()))).collect(Collectors.toList());
            if (validCodesets.isEmpty()) {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Invalid Combinations of category id " + categoryId + " and  codesetNames " + codesetNames);
                return deleteStatus;
            }
            // Input names with no case-insensitive match among the valid codesets are collected so
            // they can be reported back. Several spellings of the same missing name become one
            // entry after distinct(), because distinct() compares the input strings exactly.
            List<Codeset> invalidCodesets = inputCodesets.stream().filter((codeset)
                    -> validCodesets.stream().map(Codeset::getName).noneMatch((codesetName)
                            -> codesetName.equalsIgnoreCase(codeset.getName()))).collect(Collectors.toList());
            List<String> invalidCodesetNames = invalidCodesets.stream().map(Codeset::getName).distinct().collect(Collectors.toList());
            // The checks run in a fixed order, and each codeset is reported once under the first
            // rule it breaks: locked, then published or retired, then archived, then release
            // object, then used in mapping, then published versions. Locked codesets go to their
            // own list so callers can tell them apart from other failures.
            for (Codeset codeset : validCodesets) {
                if (codeset.isLocked()) {
                    lockedIds.add(codeset.getId() + " - You cannot delete locked codeset");
                } else if (codeset.isPublished() || codeset.getStatus() == APIConstants.Status.RETIRE) {
                    failedIds.add(codeset.getId() + " - You cannot delete the given codeset(s) as some of them are published/retired");
                } else {
                    // A passive (archived) codeset may be removed only in all-versions mode.
                    // Single-version requests reject it here.
                    if (versionMode != APIConstants.VersionMode.ALL_VERSIONS
                            && codeset.getStatus() == APIConstants.Status.PASSIVE) {
                        failedIds.add(codeset.getId() + " - You cannot delete the given codeset is archive");
                    } else {
                        String doNotDeleteFlag = MappingHelper.getMapProperty(String.valueOf(codeset.getId()), "CS");
                        // Deletion goes ahead only when the map property for this codeset is
                        // exactly "0". Any other value, including null, puts the codeset in the
                        // failed list as a release object.
                        if (!("0".equals(doNotDeleteFlag))) {
                            failedIds.add(codeset.getId() + " - Codeset can't be deleted as it is used as Release Object");
                        } else {
                            // A true result from this helper blocks deletion: it means codes of
                            // the codeset are used in a mapping specification. The flag name
                            // suggests the opposite, so keep the branch as it is.
                            boolean isCodesetEligibleForDeletion = codesetHelper.isCodesetEligibleForDeletion(String.valueOf(codeset.getId()));
                            if (isCodesetEligibleForDeletion) {
                                failedIds.add(codeset.getId() + " - Cannot delete codeset as codes are used in mapping specification");
                            } else {
                                if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
                                    // In all-versions mode, a false result from this helper is
                                    // treated as "some version is published" and blocks deletion.
                                    // Only a true result lets the name join the all-versions
                                    // batch.
                                    boolean havePublishedVersion = codesetHelper.checkForPublishedCodesets(String.valueOf(codeset.getCategoryId()), String.valueOf(codeset.getId()));
                                    if (!havePublishedVersion) {
                                        failedIds.add(codeset.getId() + " - Codeset contain Published Codesets, You cannot delete Published codesets");
                                    } else {
                                        allVersionsCodesetNames.put(codeset.getName());
                                    }
                                } else {
                                    singleVersionCodesetNames.put(codeset.getName());
                                }

                            }
                        }
                    }
                }
            }
            // Names are grouped under the category id as a key, giving for example
            // {"12":["A","B"]}. That is the JSON shape passed to deleteMultiCodesets. An empty
            // array is never added, so an empty object means nothing to delete in that mode.
            if (singleVersionCodesetNames.length() > 0) {
                singleVersionCodesetsObject.put(String.valueOf(categoryId), singleVersionCodesetNames);
            }
            if (allVersionsCodesetNames.length() > 0) {
                allVersionsCodesetsObject.put(String.valueOf(categoryId), allVersionsCodesetNames);
            }

            // The helper is called at most once, with both groups. When nothing qualified,
            // deleteStatus keeps its default, and the final message then depends on that default
            // success flag.
            if (singleVersionCodesetsObject.length() > 0 || allVersionsCodesetsObject.length() > 0) {
                codesetHelper = new CodesetHelper();
                deleteStatus = codesetHelper.deleteMultiCodesets(allVersionsCodesetsObject.toString(), singleVersionCodesetsObject.toString());
            }
            // Rejection details go on the status even when some codesets were deleted. A request
            // can therefore report overall success while still listing items that were skipped.
            if (!lockedIds.isEmpty() || !failedIds.isEmpty() || !invalidCodesetNames.isEmpty()) {
                Map<String, List<String>> failedInformation = new HashMap<>();
                failedInformation.put("LOCKED_CODESET_IDS", lockedIds);
                failedInformation.put("FAILED_IDS", failedIds);
                failedInformation.put("INVALID_CODESET_NAMES", invalidCodesetNames);
                deleteStatus.setUserObject(failedInformation);
            }
            // This overwrites whatever message deleteMultiCodesets returned with a generic success
            // or failure text. Only the boolean from the helper is kept.
            if (deleteStatus.isRequestSuccess()) {
                deleteStatus.setRequestSuccess(true);
                deleteStatus.setStatusMessage("Codeset(s) deleted successfully");
            } else {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Failed to delete the codeset(s)");
            }
        } catch (DaoException | JSONException e) {
            deleteStatus.setRequestSuccess(false);
            deleteStatus.setStatusMessage(e.getMessage());
            LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in deleteCodesets() method: " + e.getMessage(), e);
        } catch (Exception e) {
            deleteStatus.setRequestSuccess(false);
            deleteStatus.setStatusMessage(e.getMessage());
            LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in deleteCodesets() method: " + e.getMessage(), e);
        }

        return deleteStatus;
    }

    /**
     * Deletes codesets chosen by id, which may span several categories. Permission is checked per
     * codeset against its own category. Entries that fail are reported in the user object without
     * stopping the rest.
     */
    public final RequestStatus deleteCodesetsByIds(List<Integer> codesetIds, APIConstants.VersionMode versionMode) {
        CodesetHelper codesetHelper = new CodesetHelper();
        MappingHelper mappingHelper = new MappingHelper();
        RequestStatus deleteStatus = new RequestStatus();
        JSONObject singleVersionCodesetsObject = new JSONObject();
        JSONObject allVersionsCodesetsObject = new JSONObject();
        JSONArray singleVersionCodesetNames = new JSONArray();
        JSONArray allVersionsCodesetNames = new JSONArray();
        List<String> lockedIds = new ArrayList<>();
        List<String> failedIds = new ArrayList<>();
        try {
            if (codesetIds == null || codesetIds.isEmpty()) {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Codeset ids list cannot be empty or null");
                return deleteStatus;
            }
            // Ids that resolve to no codeset are simply missing from this list. Unlike
            // delete-by-names, they are not reported back as invalid.
            List<Codeset> deleteCodesetList = getCodesetsByIds(codesetIds, 0);
            for (Codeset codeset : deleteCodesetList) {
                // Access is checked against each codeset's own category, so a single request can
                // partly succeed across categories. Permission failures are recorded with the
                // category id, not the codeset id.
                int codesetCategoryId = getCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
                boolean status = PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + codesetCategoryId, codesetManagerUtil.getUserDetails().getUserId());
                if (status) {
                    status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.delete");
                    if (status) {
                        if (codeset.isLocked()) {
                            lockedIds.add(codeset.getId() + " - You cannot delete locked codeset");
                        } else if (!codeset.isPublished() && codeset.getStatus() != APIConstants.Status.PASSIVE && codeset.getStatus() != APIConstants.Status.RETIRE) {
                            String doNotDeleteFlag = MappingHelper.getMapProperty(String.valueOf(codeset.getId()), "CS");
                            if (!("0".equals(doNotDeleteFlag))) {
                                failedIds.add(codeset.getId() + " - Codeset can't be deleted as it is used as Release Object");
                            } else {
                                boolean isCodesetEligibleForDeletion = codesetHelper.isCodesetEligibleForDeletion(String.valueOf(codeset.getId()));
                                if (isCodesetEligibleForDeletion) {
                                    failedIds.add(codeset.getId() + " - Cannot delete codeset as codes are used in mapping specification");
                                } else {
                                    if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
                                        boolean havePublishedVersion = codesetHelper.checkForPublishedCodesets(String.valueOf(codeset.getCategoryId()), String.valueOf(codeset.getId()));
                                        if (!havePublishedVersion) {
                                            failedIds.add(codeset.getId() + " - Codeset contain Published Codesets, You cannot delete Published codesets");
                                        } else {
                                            allVersionsCodesetNames.put(codeset.getName());
                                            if (allVersionsCodesetNames.length() > 0) {
                                                // The same JSONArray is put again under the
                                                // codeset's category key on each iteration. Every
                                                // category key therefore refers to one shared array
                                                // holding the names from all categories, and the
                                                // length check is always true right after a put.
                                                allVersionsCodesetsObject.put(String.valueOf(codeset.getCategoryId()), allVersionsCodesetNames);
                                            }
                                        }
                                    } else {
                                        singleVersionCodesetNames.put(codeset.getName());
                                        if (singleVersionCodesetNames.length() > 0) {
                                            // As above, all single-version names collect in one
                                            // array, and every category key seen points to that
                                            // same array.
                                            singleVersionCodesetsObject.put(String.valueOf(codeset.getCategoryId()), singleVersionCodesetNames);
                                        }
                                    }
                                }
                            }
                        } else {
                            failedIds.add(codeset.getId() + " - You cannot delete the given codeset(s) as some of them are published/archive/retired");
                        }
                    } else {
                        failedIds.add(codesetCategoryId + " - " + codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.delete"));
                    }
                } else {
                    failedIds.add(codesetCategoryId + " - " + codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.delete"));
                }
            }
            if (singleVersionCodesetsObject.length() > 0 || allVersionsCodesetsObject.length() > 0) {
                deleteStatus = codesetHelper.deleteMultiCodesets(allVersionsCodesetsObject.toString(), singleVersionCodesetsObject.toString());
            }
            if (!lockedIds.isEmpty() || !failedIds.isEmpty()) {
                Map<String, List<String>> failedInformation = new HashMap<>();
                failedInformation.put("LOCKED_CODESET_IDS", lockedIds);
                failedInformation.put("FAILED_IDS", failedIds);
                deleteStatus.setUserObject(failedInformation);
            }
            if (deleteStatus.isRequestSuccess()) {
                deleteStatus.setRequestSuccess(true);
                deleteStatus.setStatusMessage("Codeset(s) deleted successfully");
            } else {
                deleteStatus.setRequestSuccess(false);
                deleteStatus.setStatusMessage("Failed to delete the codeset(s)");
            }
        } catch (Exception e) {
            deleteStatus.setRequestSuccess(false);
            deleteStatus.setStatusMessage(e.getMessage());
            LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in deleteCodesets() method: " + e.getMessage(), e);
        }
        return deleteStatus;
    }

    /**
     * Returns one codeset after checking category access and the view permission. Every failure,
     * including an unknown id, surfaces as an exception passed through rethrow.
     */
    public final Codeset getCodeset(int id, int fillOptions) {
        try {
            if (id <= 0) {
                throw new Exception("Invalid Codeset Id");
            }
            // The category is looked up from the codeset id and used for the access check. A
            // result of 0 or less means the codeset does not exist.
            int categoryId = getCategoryId(id, AMMObjectTypes.CSM_CODESET_ID);
            if (categoryId <= 0) {
                throw new Exception("Invalid Codeset Id");
            }
            boolean status = PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + categoryId, codesetManagerUtil.getUserDetails().getUserId());
            if (status) {
                status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view");
                if (!status) {
                    throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
                }
            } else {
                throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
            }
            CodesetHelper codesetHelper = new CodesetHelper();
            List<Integer> idList = new ArrayList<Integer>();
            idList.add(id);
            // fillOptions is treated as a bit set. isTypeFound tests whether each option's toInt()
            // value is present, so both options can be asked for in one call.
            boolean isFillCodesetValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
            boolean isFillCodesetValueExtendedProperties = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
            // Code values are dropped quietly, not refused, when the user lacks the code-view
            // permission. The codeset is still returned, just without its values.
            if (isFillCodesetValues) {
                status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.view");
                if (!status) {
                    isFillCodesetValues = false;
                }
            }
            // The helper takes a list of ids, so the single id is wrapped in a one-element list.
            // Only the first result is returned.
            List<Codeset> codesets = codesetHelper.getCodesets(idList, isFillCodesetValues, isFillCodesetValueExtendedProperties);
            if (!codesets.isEmpty()) {
                return codesets.get(0);
            } else {
                throw new Exception("Invalid Codeset Id");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns every codeset in one category under the same access and permission rules as
     * getCodeset. A category with no codesets gives an empty list, but a null map from the helper
     * becomes an exception.
     */
    public final List<Codeset> getCodesetsByCategoryId(int categoryId, int fillOptions) {
        try {
            if (categoryId <= 0) {
                throw new Exception("Invalid Category Id");
            }
            int codesetCategoryId = getCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
            if (codesetCategoryId <= 0) {
                throw new Exception("Invalid Category Id");
            }
            boolean status = PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + codesetCategoryId, codesetManagerUtil.getUserDetails().getUserId());
            if (status) {
                status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view");
                if (!status) {
                    throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
                }
            } else {
                throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
            }
            List<Codeset> outputCodesets = new ArrayList<>();
            List<Integer> categoryIds = new ArrayList<>();
            categoryIds.add(categoryId);
            boolean isFillCodesetValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
            boolean isFillCodesetValueExtendedProperties = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
            if (isFillCodesetValues) {
                status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.view");
                if (!status) {
                    isFillCodesetValues = false;
                }
            }
            CodesetHelper codesetHelper = new CodesetHelper();
            Map<Integer, List<Codeset>> codesetsByCategoryId = codesetHelper.getCodesetsByCategoryIds(categoryIds, isFillCodesetValues, isFillCodesetValueExtendedProperties);
            if (codesetsByCategoryId != null) {
                // The entries are walked with a parallel stream and added to a plain ArrayList, so
                // the order of the output is not fixed across categories. Only one category id is
                // ever passed in, so there is only one entry here.
                codesetsByCategoryId.entrySet().parallelStream().forEach((codesetsPerCategory) -> {
                    List<Codeset> get = codesetsPerCategory.getValue();
                    (get).forEach(outputCodesets::add);
                });
            } else {
                throw new RuntimeException("Invalid codesetsByCategoryId");
            }
            return outputCodesets;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Adds one publish environment. The name must pass validateEnvironmentName, and it must not
     * already exist ignoring surrounding spaces, because the trimmed name is what gets stored.
     */
    public final RequestStatus addEnvironment(CSMEnvironment environment) {
        boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.add");
        if (status) {
            CodesetHelper codesetHelper = new CodesetHelper();
            RequestStatus requestStatus = validateEnvironmentName(environment);
            if (!requestStatus.isRequestSuccess()) {
                return requestStatus;
            }
            // chekForDuplicateEnv returns the string "false" when the name is already taken. The
            // comparison ignores case, and any other return value lets the add continue.
            boolean checkResult = "false".equalsIgnoreCase(codesetHelper.chekForDuplicateEnv(environment.getName()));
            if (checkResult) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Environment name is already exists");
                return requestStatus;
            }
            CodesetManagerForm form = new CodesetManagerForm();
            form.setEnvironmentName(environment.getName().trim());
            form.setCreatedBy(codesetManagerUtil.getUserDetails().getUserId());
            requestStatus = codesetHelper.addPublisheEnvironment(form);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Environment added successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to add the environment");
            }
            return requestStatus;
        } else {
            return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.add");
        }
    }

    /**
     * Adds several environments in one call. Invalid or duplicate names are collected and
     * reported, not fatal, but a missing add permission stops the whole batch and returns
     * permission-denied at once.
     */
    public final RequestStatus addEnvironments(List<CSMEnvironment> environments) {
        if (environments == null || environments.isEmpty()) {
            return new RequestStatus(false, "Environment list cannot be empty or null");
        }
        RequestStatus requestStatus = new RequestStatus();
        CodesetHelper codesetHelper = new CodesetHelper();
        EnvironmentPublishValidator validateEnvironment = new EnvironmentPublishValidator();
        List<CSMEnvironment> finalEnvironments = new ArrayList<>();
        List<String> successEnvironments = new ArrayList<>();
        List<String> failedEnvironments = new ArrayList<>();
        for (CSMEnvironment environment : environments) {
            // Permission is rechecked for every entry. Because the loop returns on denial, nothing
            // is saved if permission is missing, even for entries that were already accepted.
            boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.add");
            if (status) {
                requestStatus = validateEnvironmentName(environment);
                if (!requestStatus.isRequestSuccess()) {
                    failedEnvironments.add(environment.getName() + " - " + requestStatus.getStatusMessage());
                    continue;
                }
                // The name is trimmed in the caller's own object before the duplicate checks. That
                // trimmed value is the one checked and later stored.
                environment.setName(environment.getName().trim());
                boolean checkResult = "false".equalsIgnoreCase(codesetHelper.chekForDuplicateEnv(environment.getName()));
                if (checkResult) {
                    failedEnvironments.add(environment.getName() + " - Environment name is already exists");
                    continue;
                } else if (successEnvironments.contains(environment.getName().toLowerCase())) {
                    failedEnvironments.add(environment.getName() + " - same Environment name found in given list");
                    continue;
                }
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(codesetManagerUtil.getUserDetails().getUserId());
                environment.setAuditHistory(auditHistory);
                finalEnvironments.add(environment); // add the environment detail here
                successEnvironments.add(environment.getName().toLowerCase()); // add the environment name here
            } else {
                return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.add");
            }
        }
        if (!finalEnvironments.isEmpty()) {
            requestStatus = validateEnvironment.addEnvironments(finalEnvironments);
        } else {
            // If every entry was rejected, the result is marked failed. The failures are still
            // attached below under INVALID_IDS.
            requestStatus.setRequestSuccess(false);
        }
        if (failedEnvironments.size() > 0) {
            Map<String, List<String>> failedInformation = new HashMap<>();
            failedInformation.put("INVALID_IDS", failedEnvironments);
            requestStatus.setUserObject(failedInformation);
        }
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Environment(s) added successfully");
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to add the environment(s)");
        }
        return requestStatus;
    }

    /**
     * Updates an environment by id. The duplicate-name check runs only when the trimmed name
     * differs from the stored name, so saving with an unchanged name never clashes with itself.
     */
    public final RequestStatus updateEnvironment(CSMEnvironment environment) {
        boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.edit");
        if (status) {
            RequestStatus requestStatus = new RequestStatus();
            if (environment.getId() <= 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Environment id " + environment.getId() + " is Invalid");
                return requestStatus;
            }
            requestStatus = validateEnvironmentName(environment);
            if (!requestStatus.isRequestSuccess()) {
                return requestStatus;
            }
            CSMEnvironment existingEnv;
            try {
                // getEnvironment also checks the view permission. An edit-only user therefore
                // fails here, and that error message is returned as the status.
                existingEnv = getEnvironment(environment.getId());
            } catch (Exception ex) {
                LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in updateEnvironment() method: " + ex.getMessage(), ex);
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());
                return requestStatus;
            }
            String envName = environment.getName().trim();
            environment.setName(envName);
            // The comparison is case-sensitive. Changing only the case of a name still triggers
            // the duplicate check, which ignores case and can reject the rename against the
            // environment's own current name.
            if (!envName.equals(existingEnv.getName())) {
                boolean checkResult = "false".equalsIgnoreCase(new CodesetHelper().chekForDuplicateEnv(envName));
                if (checkResult) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Environment name is already exists");
                    return requestStatus;
                }
            }
            AuditHistory auditHistory = new AuditHistory();
            auditHistory.setLastModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
            environment.setAuditHistory(auditHistory);
            CsmPublishEnvironments pubEnv = copyToCsmPublishEnvironments(environment);
            EnvironmentPublishValidator validateEnvironment = new EnvironmentPublishValidator();
            // The validator returns a Boolean that is auto-unboxed here, so a null result would
            // throw instead of reporting a failed update.
            Boolean result = validateEnvironment.updateEnvironment(pubEnv);
            if (result) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Environment updated successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to update the environment");
            }
            return requestStatus;
        } else {
            return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.edit");
        }
    }

    /**
     * Looks up an environment id by name after checking the view permission. A null or empty name
     * is an error; what an unknown name returns depends on the validator.
     */
    public final int getEnvironmentIdByName(String environmentName) {
        try {
            boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.view");
            if (!status) {
                throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.pubenv.view"));
            }
            if (ApplicationUtil.isNullOrEmpty(environmentName)) {
                throw new Exception("Environmnet name cannot be empty or null");
            }
            EnvironmentPublishValidator validateEnvironment = new EnvironmentPublishValidator();
            return validateEnvironment.getEnvironmentId(environmentName);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns only the name. The permission and id checks are repeated inside getEnvironment, so
     * callers see the same exceptions either way.
     */
    public final String getEnvironmentName(int environmentId) {
        try {
            boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.view");
            if (!status) {
                throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.pubenv.view"));
            }
            if (environmentId <= 0) {
                throw new Exception("Invalid environment Id");
            }
            CSMEnvironment environment = getEnvironment(environmentId);
            return environment.getName();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final CSMEnvironment getEnvironment(int environmentId) {
        try {
            boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.view");
            if (!status) {
                throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.pubenv.view"));
            }
            if (environmentId <= 0) {
                throw new Exception("Environment id " + environmentId + " is Invalid");
            }
            EnvironmentPublishValidator validateEnvironment = new EnvironmentPublishValidator();
            return validateEnvironment.getEnvironment(environmentId);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Lists all publish environments after checking the view permission, converted to
     * CSMEnvironment beans.
     */
    public final List<CSMEnvironment> getEnvironments() {
        try {
            boolean status = PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.view");
            if (!status) {
                throw new Exception(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.pubenv.view"));
            }
            EnvironmentPublishValidator validateEnvironment = new EnvironmentPublishValidator();
            List<CsmPublishEnvironments> environments = validateEnvironment.getEnvironments();
            return toCsmEnvironments(environments);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


	public final RequestStatus deleteEnvironment(int environmentId) {
		if (!PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.delete")) {
			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.delete");
		}
		final RequestStatus reqStatus = new RequestStatus();

		// validating environment id
		if (environmentId <= 0) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Environment id " + environmentId + " is Invalid");
			return reqStatus;
		}
		CSMEnvironment environment;
		try {
			environment = getEnvironment(environmentId);
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName()).error("Exception Occured: ", e);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			return reqStatus;
		}
		environment.setId(environmentId);
		final CsmPublishEnvironments publishEnvironments = copyToCsmPublishEnvironments(environment);
		if ("true".equalsIgnoreCase(PublishEnvironmentHelper.deletePublishEnvironment(publishEnvironments))) {
			reqStatus.setRequestSuccess(true);
			reqStatus.setStatusMessage("Environment deleted successfully");
		} else {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Environment cannot be deleted as some maps or codesets have been published");
		}
		return reqStatus;
	}

	public final RequestStatus deleteEnvironmentByName(final String environmentName) {
		if (!PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.delete")) {
			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.delete");
		}
		final RequestStatus reqStatus = new RequestStatus();

		// validating environment name
		if (environmentName == null || "".equals(environmentName.trim())) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Environment name is mandatory");
			return reqStatus;
		}
		int environmentId;
		try {
			environmentId = getEnvironmentIdByName(environmentName);
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in deleteEnvironment() method: " + e.getMessage(), e);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			return reqStatus;
		}
		final CSMEnvironment environment = new CSMEnvironment();
		environment.setId(environmentId);
		environment.setName(environmentName);
		final CsmPublishEnvironments publishEnvironments = copyToCsmPublishEnvironments(environment);
		if ("true".equalsIgnoreCase(PublishEnvironmentHelper.deletePublishEnvironment(publishEnvironments))) {
			reqStatus.setRequestSuccess(true);
			reqStatus.setStatusMessage("Environment deleted successfully");
		} else {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Environment cannot be deleted as some maps or codesets have been published");
		}
		return reqStatus;
	}

	public final RequestStatus deleteEnvironments(final List<Integer> environmentIds) {
		if (!PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.pubenv.delete")) {
			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.delete");
		}
		final RequestStatus reqStatus = new RequestStatus();

		// validating environment ids
		if (environmentIds == null || environmentIds.isEmpty()) {
			return new RequestStatus(false, "Environment ids list cannot be empty or null");
		}
		// one instance is reused for every id
		final CsmPublishEnvironments publishEnvironments = new CsmPublishEnvironments();
		final List<Integer> successIds = new ArrayList<Integer>();
		final List<String> invalidIds = new ArrayList<String>();
		final List<String> failedIds = new ArrayList<String>();

		environmentIds.forEach(environmentId -> {
			try {
				final CSMEnvironment environment = getEnvironment(environmentId.intValue());
				publishEnvironments.setEnvironmentId(environment.getId());
				final String result = PublishEnvironmentHelper.deletePublishEnvironment(publishEnvironments);
				if ("true".equalsIgnoreCase(result)) {
					successIds.add(Integer.valueOf(environment.getId()));
				}
				if ("Environment cannot be deleted as some maps or codesets have been published"
						.equalsIgnoreCase(result)) {
					failedIds.add(environmentId
							+ " - Environment cannot be deleted as some maps or codesets have been published");
				}
			} catch (Exception e) {
				logger.error("Exception Occured in method deleteEnvironments : {}", e.getMessage());
				invalidIds.add(e.getMessage());
			}
		});

		if (!invalidIds.isEmpty() || !failedIds.isEmpty() || !successIds.isEmpty()) {
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("SUCCESS_IDS", successIds);
			map.put("INVALID_IDS", invalidIds);
			map.put("FAILED_IDS", failedIds);
			reqStatus.setUserObject(map);
		}
		if (successIds.size() > 0) {
			reqStatus.setRequestSuccess(true);
			reqStatus.setStatusMessage("Environment(s) deleted successfully");
		} else {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to delete the  environment(s)");
		}
		return reqStatus;
	}

	public final List<Codeset> getCodesetsByIds(final List<Integer> codesetIds, final int fillOption) {
		try {
			// validating codeset ids
			if (codesetIds == null || codesetIds.isEmpty()) {
				throw new Exception("codesetIds list cannot be empty or null");
			}

			// keeping only the codesets the user may view
			final List<Integer> accessibleIds = new ArrayList<Integer>();
			codesetIds.forEach(codesetId -> {
				final int categoryId = getCodesetsByCategoryId2(codesetId.intValue(), AMMObjectTypes.CSM_CODESET_ID);
				if (PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
						"" + categoryId, this.codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(this.codesetManagerUtil,
								"com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
					accessibleIds.add(codesetId);
				}
			});
			if (accessibleIds.isEmpty()) {
				throw new Exception("Given codesetIds list is Invalid");
			}

			boolean includeCodeValues = APIConstants.isTypeFound(fillOption,
					APIConstants.CSMFillOptions.CODE_VALUES.toInt());
			final boolean includeEvp = APIConstants.isTypeFound(fillOption,
					APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
			if (includeCodeValues && !PermissionChecker.hasPermission(this.codesetManagerUtil,
					"com.ads.mm.permission.cm.entcds.cats.codeset.code.view"))
				includeCodeValues = false;

			final List<Codeset> codesets = new CodesetHelper().getCodesets(accessibleIds, includeCodeValues,
					includeEvp);
			if (codesets.isEmpty()) {
				throw new Exception("Invalid codesetIds");
			}
			return codesets;
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	public final Codeset getCodesetByCategory(int categoryId, String codesetName, int fillOption) {
		try {
			// validating category id
			if (categoryId <= 0)
				throw new Exception("Invalid Category Id");

			final int validCategoryId = getCodesetsByCategoryId2(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
			if (validCategoryId <= 0)
				throw new Exception("Invalid Category Id");

			// validating permission
			if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					"" + validCategoryId,
					this.codesetManagerUtil.getUserDetails().getUserId()))
				throw new Exception(this.codesetManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));

			if (PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
				boolean includeCodeValues = APIConstants.isTypeFound(fillOption,
						APIConstants.CSMFillOptions.CODE_VALUES.toInt());
				if (includeCodeValues
						&& !PermissionChecker.hasPermission(this.codesetManagerUtil,
								"com.ads.mm.permission.cm.entcds.cats.codeset.code.view"))
					includeCodeValues = false;

				boolean includeEvp = APIConstants
						.isTypeFound(fillOption,
								APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());

				return new CodesetHelper().getCodesets(categoryId, codesetName, includeCodeValues,
						includeEvp);
			}

			throw new Exception(this.codesetManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	/**
	 * This method return only Codeset id.
	 *
	 * @throws Exception
	 * 
	 */
	public final int getCodesetIdByCategory(int categoryId, String codesetName) {
		try {
			// validating category id
			if (categoryId <= 0)
				throw new Exception("Invalid Category Id");

			final int validCategoryId = getCodesetsByCategoryId2(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
			if (validCategoryId <= 0)
				throw new Exception("Invalid Category Id");

			// validating permission
			if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					"" + validCategoryId,
					this.codesetManagerUtil.getUserDetails().getUserId()))
				throw new Exception(this.codesetManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));

			if (PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {

				Codeset codeset = getCodesetByCategory(categoryId, codesetName, 0);
				return codeset.getId();
			}

			throw new Exception(this.codesetManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	/**
	 * @throws Exception
	 * 
	 */
	public final Codeset getCodesetByVersion(int categoryId, String codesetName, float version, int fillOption) {
		try {
			// validating category id
			if (categoryId <= 0)
				throw new Exception("Invalid Category Id");

			final int validCategoryId = getCodesetsByCategoryId2(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
			if (validCategoryId <= 0)
				throw new Exception("Invalid Category Id");

			// validating permission
			if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					"" + validCategoryId,
					this.codesetManagerUtil.getUserDetails().getUserId()))
				throw new Exception(this.codesetManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));

			if (PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {

				boolean includeCodeValues = APIConstants.isTypeFound(fillOption,
						APIConstants.CSMFillOptions.CODE_VALUES.toInt());
				if (includeCodeValues
						&& !PermissionChecker.hasPermission(this.codesetManagerUtil,
								"com.ads.mm.permission.cm.entcds.cats.codeset.code.view"))
					includeCodeValues = false;
				boolean includeEvp = APIConstants
						.isTypeFound(fillOption,
								APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());

				return new CodesetHelper().getCodeset(categoryId, codesetName, version, includeCodeValues, includeEvp);

			}

			throw new Exception(this.codesetManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	/**
	 * @throws Exception
	 * 
	 */
	public final List<Codeset> getPublishedCodesets2(final int environmentId) {
		try {
			// validating environment id
			if (environmentId <= 0) {
				throw new Exception("Invalid environment id");
			}

			// validating permission
			if (!PermissionChecker.hasPermission(this.codesetManagerUtil,"com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
				throw new Exception(this.codesetManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
			}

			// checking the categories,codeset permission with role and user
			final List<Codeset> codesets = new CodesetHelper().getPublishedCodesets(environmentId);

			final List<Codeset> codesetList = new ArrayList<Codeset>();

			if (codesets != null) {
				codesets.forEach(codeset -> {
					final int categoId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
					if (PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
							new StringBuilder().append(categoId).toString(),
							this.codesetManagerUtil.getUserDetails().getUserId())) {
						codesetList.add(codeset);
					}
					return;
				});
			}

			if (codesetList.isEmpty()) {
				throw new Exception(this.codesetManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
			}

			return codesetList;

		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	public final RequestStatus retireCodeset2(final int codesetId) {

		// validating codesetId
		if (codesetId <= 0) {
			return new RequestStatus(false, "Invalid Codeset Id");
		}

		final int categoryId = getCodesetsByCategoryId2(codesetId, AMMObjectTypes.CSM_CODESET_ID);

		// validating category id
		if (categoryId <= 0) {
			return new RequestStatus(false, "Invalid Codeset Id");
		}

		// validating permission
		if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
				new StringBuilder().append(categoryId).toString(),
				this.codesetManagerUtil.getUserDetails().getUserId())) {

		return new RequestStatus(false, "You Dont have permission(s) for: retireCodeset or you not assigned");
		}

		final RequestStatus reqStatus = new RequestStatus();
		final CodesetHelper codesetHelper = new CodesetHelper();
		final CodeHelper codeHelper = new CodeHelper();
		Codeset codeset = null;
		try {
			codeset = getCodeset2(codesetId,0);
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in retireCodeset() method: " + e.getMessage(), e);
			reqStatus.setStatusMessage(e.getMessage());
			return reqStatus;
		}
		if (ApplicationUtil.isNullOrEmpty(codeset)) {
			reqStatus.setStatusMessage("Invalid Codeset Id");
			return reqStatus;
		}
		if (codeset.getStatus() == APIConstants.Status.RETIRE) {
			return new RequestStatus(false, "given codeset is already retire");
		} else if (codeset.getStatus() == APIConstants.Status.PASSIVE) {
			return new RequestStatus(false, "Cannot Retire Archieved Codeset");
		} else if (codeset.isLocked()) {
			return new RequestStatus(false, "Cannot Retire Locked Codeset");
		}

		final boolean canCodesetRetire = codeHelper.isCodesetUsedInValidValues(String.valueOf(codesetId));
		final boolean canCodesetPublish = codesetHelper.canCodesetPublish(codesetId + "");
		if (!canCodesetRetire && canCodesetPublish) {
			final MappingHelper mapHelper = new MappingHelper();
			String refTypeIsCS = MappingHelper.getReleaseObjectCount(""+codeset.getId(), "CS");
			if(!"0".equals(refTypeIsCS)) {
			reqStatus.setStatusMessage(
					"Codeset cannot be retire as it is used as Release Object");
			return reqStatus;
			}
		}

		final CodesetManagerForm codesetManagerForm = new CodesetManagerForm();
		codesetManagerForm.setCategoryId(new StringBuilder().append(codeset.getCategoryId()).toString());
		codesetManagerForm.setCodesetName(codeset.getName());

		RequestStatus reqStat = codesetHelper.retireCodesets(codesetManagerForm);

		if (reqStat.isRequestSuccess()) {
			reqStat.setStatusMessage("Codeset Retired Successfully");
		} else {
			reqStat.setStatusMessage("Failed to Retire Codeset");
		}
		return reqStat;
	}

	public final RequestStatus retireCodesets(final List<Integer> codesetIds) {

		RequestStatus reqStatus = new RequestStatus();
		final CodesetHelper codesetHelper = new CodesetHelper();
		final List<Integer> succCodesUIds = new ArrayList<Integer>();
		final List<String> invalidIds = new ArrayList<String>();
		final MappingHelper mapHelper = new MappingHelper();
		final CodeHelper codeHelper = new CodeHelper();
		List<Codeset> codesets = null;

		// validating codesetId
		if (codesetIds == null || codesetIds.isEmpty()) {
			return new RequestStatus(false, "CodesetIds list cannot be empty or null");
		}
		try {
			codesets = getCodesetsByIds(codesetIds, 0);
		} catch (Exception e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			return reqStatus;
		}

		codesets.forEach(codeset -> {
			final int categoId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			if (PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					new StringBuilder().append(categoId).toString(),
					this.codesetManagerUtil.getUserDetails().getUserId())) {

				final boolean canCodesetRetire = codeHelper
						.isCodesetUsedInValidValues(String.valueOf(codeset.getId()));
				final boolean canCodesetPublish = codesetHelper.canCodesetPublish(codeset.getId() + "");
				if (codeset.getStatus() == APIConstants.Status.RETIRE) {
					invalidIds.add(new StringBuilder().append(codeset.getId())
							.append(" - given codeset is already retire")
							.toString());
				}
				if (codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.isLocked()) {
					invalidIds.add(new StringBuilder().append(codeset.getId())
							.append(" - Cannot Retire Locked Codeset or Archieved Codeset")
							.toString());

				} else if (!canCodesetRetire && canCodesetPublish) {
					
					String refTypeIsCS = MappingHelper.getReleaseObjectCount(""+codeset.getId(), "CS");
					if(!"0".equals(refTypeIsCS)) {
					invalidIds.add(new StringBuilder().append(codeset.getId()).append(
							" - Codeset cannot be retire as it is used as Release Object")
							.toString());
					} else {
						succCodesUIds.add(codeset.getId());
					}
				} else {
					succCodesUIds.add(codeset.getId());
				}
			} else {
				invalidIds.add(new StringBuilder().append(codeset.getId())
						.append(" - You Dont have permission(s) for: retireCodeset or you not assigned")
						.toString());
			}
			return;
		});
		if (!succCodesUIds.isEmpty()) {
			reqStatus = codesetHelper.retireCodesets(succCodesUIds);
		}
		if (!invalidIds.isEmpty()) {
			final HashMap<String, List<String>> map = new HashMap<String, List<String>>();
			map.put("INVALID_IDS", invalidIds);
			reqStatus.setUserObject(map);
		}

		if (reqStatus.isRequestSuccess()) {
			reqStatus.setStatusMessage("Codesets Retired Successfully");
		} else {
			reqStatus.setStatusMessage("Failed to Retire Codesets");
		}
		return reqStatus;
	}

	/**
	 * @throws Exception
	 * 
	 */
	public final List<Codeset> getAccessibleCodesets() {
		try {
			if (PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
				final List<Codeset> codesets = fetchRetiredCodesets();
				final List<Codeset> accesibleCodesets = new ArrayList<Codeset>();

				codesets.forEach(codeset -> {
					final int categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
					if (PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
							new StringBuilder().append(categoryId).toString(),
							this.codesetManagerUtil.getUserDetails().getUserId())) {
						accesibleCodesets.add(codeset);
					}
				});

				if (accesibleCodesets.isEmpty()) {
					throw new Exception(this.codesetManagerUtil
							.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
				}

				return accesibleCodesets;
			}
			throw new Exception(this.codesetManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	/**
	 * @throws Exception
	 * 
	 */
	public final List<Codeset> getRetiredCodesets(final int categoryId) {
		try {
			// validating category id
			if (categoryId <= 0)
				throw new Exception("Invalid Category Id");

			final int validCategoryId = getCodesetsByCategoryId2(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
			if (validCategoryId <= 0)
				throw new Exception("Invalid Category Id");

			// validating permission
			if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					"" + validCategoryId,
					this.codesetManagerUtil.getUserDetails().getUserId()))
				throw new Exception(this.codesetManagerUtil
						.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
			if (PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {

				return new CodesetHelper().getRetireCodesets(categoryId);
			}
			throw new Exception(this.codesetManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	/**
	 * @Description Save versioinable iteration details of CSMCodeset in database.
	 */
	public final RequestStatus versionCodeset2(final Codeset codeset) {
		final int codesetId = codeset.getId();
		final String codesetVersionLabel = codeset.getVersionLabel();
		final String codesetVerchangedDesc = codeset.getChangedDescription();

		// validating codesetId
		if (codesetId < 0) {
			return new RequestStatus(false, "Invalid Codeset Id");
		}

		if (!"".equals(codesetVersionLabel.trim()) && codesetVersionLabel.length() > 50) {
			return new RequestStatus(false, "Version label will not allow more than 50 characters");
		}

		if (ApplicationUtil.isNullOrEmpty(codesetVerchangedDesc) || codesetVerchangedDesc.length() > 4000) {
			return new RequestStatus(false,
					"Changed description should not be empty or should not allow more than 4000 characters");
		}

		final int categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);

		// validating category id
		if (categoryId < 0) {
			return new RequestStatus(false, "Invalid Codeset Id");
		}

		// validating permission
		if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
				new StringBuilder().append(categoryId).toString(),
				this.codesetManagerUtil.getUserDetails().getUserId())) {

			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.version");
		}
		if (!PermissionChecker.hasPermission(this.codesetManagerUtil,
				"com.ads.mm.permission.cm.entcds.cats.codeset.version")) {

			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.version");
		}

		RequestStatus reqStatus = new RequestStatus();

		final CodesetHelper codesetHelper = new CodesetHelper();
		try {
			Codeset curCodeset = getCodeset2(codesetId, 0);
			if (ApplicationUtil.isNullOrEmpty(curCodeset)) {
				reqStatus.setStatusMessage("Invalid Codeset Id");
				return reqStatus;
			}

			if (curCodeset.isLocked()) {
				return new RequestStatus(false, "You can not version locked codeset");
			} else if (curCodeset.getStatus() == APIConstants.Status.PASSIVE
					|| curCodeset.getStatus() == APIConstants.Status.RETIRE) {
				return new RequestStatus(false, "Cannot version archieved or retired codeset");
			}

			final CodesetManagerForm codesetForm = new CodesetManagerForm();
			final UserDetails userDetails = this.codesetManagerUtil.getUserDetails();
			String userId = userDetails.getUserId();
			codesetHelper.setUserDetails(userDetails);

			String oldVersion = Double.parseDouble(curCodeset.getVersion() + "") + "";

			final double newVersion = 0.01 + Double.parseDouble(oldVersion);
			double newVersionVal = Math.round(newVersion * Math.pow(100.0, 2.0))
					/ Math.pow(100.0, 2.0);

			codesetForm.setCodesetOldVersion(curCodeset.getVersion());
			codesetForm.setCodesetVersion((float) newVersionVal);

			codesetForm.setCategoryId(new StringBuilder().append(curCodeset.getCategoryId()).toString());
			codesetForm.setCodesetId(new StringBuilder().append(codesetId).toString());
			codesetForm.setCodesetName(curCodeset.getName());
			codesetForm.setCodesetVerchangedDesc(codesetVerchangedDesc);
			codesetForm.setCreatedBy(userId);
			codesetForm.setCodesetVersionLabel(codesetVersionLabel);

			reqStatus = codesetHelper.saveCodesetVersionDetails(codesetForm);
			if (reqStatus.isRequestSuccess()) {
				reqStatus.setStatusMessage("Codeset versioned successfully");
			} else {
				reqStatus.setStatusMessage("Failed to version codeset");
			}
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in versionCodeset() method: " + e.getMessage(), e);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
		}
		return reqStatus;
	}


	/**
	 * Method to version multiple codeset.
	 * 
	 * @param codesets list of codeset to be versioned
	 * @return requestStatus which is specified with success or failure of codeset
	 *         versioning
	 */
	public final RequestStatus versionCodesets(List<Codeset> codesets) {

		RequestStatus requestStatus = new RequestStatus();
		Map<Integer, String> success = new HashMap<>();
		Map<Integer, String> failed = new HashMap<>();

		if (codesets == null || codesets.isEmpty()) {
			return new RequestStatus(false, "Codeset list cannot be empty or null");
		}

		for (Codeset codeset : codesets) {

			// Each call replaces requestStatus, so the overall success flag and message set below
			// come from the last codeset processed. The per-id maps hold every individual result.
			requestStatus = this.versionCodeset2(codeset);

			if (requestStatus.isRequestSuccess()) {
				success.put(codeset.getId(), requestStatus.getStatusMessage());
			} else {
				failed.put(codeset.getId(), requestStatus.getStatusMessage());
			}
		}

		Map<String, Map<Integer, String>> response = new HashMap<>();
		response.put("SUCCESS_IDS", success);
		response.put("FAILED_IDS", failed);
		requestStatus.setUserObject(response);

		if (requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Codesets versioned successfully");
		} else {
			requestStatus.setStatusMessage("Failed to version codesets");
		}

		return requestStatus;
	}

	/**
	 * Method to clone codeset from a particular category to any other category
	 * 
	 * <p>
	 * This method will clone the codesets and all codevalues from source category
	 * to target category
	 * </p>
	 * 
	 * @param srcCodesetId    the sorce codeset id
	 * @param allowNewVersion boolean value whether new version is allowed or not
	 * @param tgtCategoryId   the target category id
	 * @return {@link RequestStatus} status object with cloned codeset details
	 */
	public final RequestStatus cloneCodeset(int srcCodesetId, boolean allowNewVersion, int tgtCategoryId) {

		if (srcCodesetId <= 0 || tgtCategoryId <= 0)
			return new RequestStatus(false, "Invalid srcCodesetId or tgtCategoryId");

		// Permission checks are made against the root category ids, not the raw ids. A
		// non-positive result means the object was not found.
		int sourceSbCodesetId = getRootCategoryId(srcCodesetId, AMMObjectTypes.CSM_CODESET_ID);
		int targetSbCategoryId = getRootCategoryId(tgtCategoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);

		if (sourceSbCodesetId <= 0 || targetSbCategoryId <= 0) {
			return new RequestStatus(false, "Invalid srcCodesetId or tgtCategoryId");
		}

		// The source root category is checked for object access, then the target root category.
		// The user must be assigned to both to clone.
		if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + sourceSbCodesetId,
				codesetManagerUtil.getUserDetails().getUserId()))
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.copy");

		if (!PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.copy"))
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.copy");

		if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + targetSbCategoryId,
				codesetManagerUtil.getUserDetails().getUserId()))
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.copy");

		if (!PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.copy"))
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.copy");

		RequestStatus requestStatus = new RequestStatus();
		Codeset codesetById = null;
		CodesetHelper codesetHelper = new CodesetHelper();
		CodesetVo clonedCodesetVO = null;
		try {

			// Passing 1 here loads the codeset with its code values, which the empty check below
			// needs. The other callers pass 0.
			codesetById = getCodeset2(srcCodesetId, 1);

			if (ApplicationUtil.isNullOrEmpty(codesetById)) {
				requestStatus.setStatusMessage("Invalid srcCodeset Id");
				return requestStatus;
			}

			List<CodeValue> codeValues = codesetById.getCodeValues();

			// A codeset with no code values cannot be cloned.
			if (codeValues.size() <= 0) {
				return new RequestStatus(false, "Cannot clone empty codeset");
			}

			if (codesetById.getStatus() == APIConstants.Status.RETIRE)
				return new RequestStatus(false, "Cannot clone retired codeset");

			// A failed duplicate check means a codeset with this name already exists in the target
			// category. In that case getId() is parsed as that codeset's id.
			requestStatus = codesetHelper.checkForDuplicates(codesetById.getName(), tgtCategoryId + "", "show", "");

			if (!requestStatus.isRequestSuccess()) {
				// The status already holds the duplicate-check result, so the early returns below
				// send back its id together with the message set here.
				Codeset targetCodeset = getCodeset2(Integer.parseInt(requestStatus.getId()), 0);
				if (targetCodeset.getStatus() == APIConstants.Status.RETIRE) {
					requestStatus.setStatusMessage("Cannot clone the codeset " + targetCodeset.getName()
							+ " as it already exists in retire codeset");
					return requestStatus;
				}
				// A new version is made only when the existing target name matches the source name
				// case-insensitively. Otherwise requestStatus stays as the failed duplicate check
				// and is reported as a clone failure.
				if (!ApplicationUtil.isNullOrEmpty(targetCodeset) && targetCodeset.getName() != null
						&& !("").equals(targetCodeset.getName())
						&& targetCodeset.getName().equalsIgnoreCase(codesetById.getName())) {
					if (allowNewVersion) {

						// Versioning an existing target codeset needs the separate "version"
						// permission on the target category, on top of the copy permission checked
						// above.
						if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY",
								"" + targetSbCategoryId, codesetManagerUtil.getUserDetails().getUserId())
								|| !PermissionChecker.hasPermission(codesetManagerUtil,
										"com.ads.mm.permission.cm.entcds.cats.codeset.version")) {
							return codesetManagerUtil
									.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.version");
						}

						if (targetCodeset.isLocked()) {
							return new RequestStatus(false,
									"New version cannot be created as codeset is currently locked");
						}

						UserDetails userDetails = codesetManagerUtil.getUserDetails();
						String userId = userDetails.getUserId();
						codesetHelper.setUserDetails(userDetails);

						Double existingVersion = Double.parseDouble(targetCodeset.getVersion() + "");
						double version = existingVersion + 0.01;
						// Math.pow(100, 2) is 10000, so this rounds to four decimal places and
						// removes floating-point noise from the sum. For example, 1.05 + 0.01
						// gives 1.0600000000000001, which times 10000 and rounds to 10600, so the
						// new version is 1.06.
						double newVersion = Math.round(version * (Math.pow(100, 2))) / Math.pow(100, 2);
						CodesetManagerForm codesetFrm = new CodesetManagerForm();
						codesetFrm.setCodesetOldVersion(targetCodeset.getVersion());
						codesetFrm.setCodesetVersion((float) newVersion);
						codesetFrm.setCategoryId(targetCodeset.getCategoryId() + "");
						codesetFrm.setCodesetId(targetCodeset.getId() + "");
						codesetFrm.setCodesetName(targetCodeset.getName());
						codesetFrm.setCodesetVerchangedDesc(codesetById.getChangedDescription());
						codesetFrm.setCreatedBy(userId);
						codesetFrm.setCodesetVersionLabel(codesetById.getVersionLabel());
						requestStatus = codesetHelper.pasteCodesetandCreateVersion(codesetFrm, srcCodesetId + "");

					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusDescription(
								"New version cannot be created as codeset name already exists");
						return requestStatus;
					}
				}

			} else {
				// When no duplicate exists, the copy becomes a new codeset in the target category
				// and always starts at version "1.00".
				clonedCodesetVO = toCodesetVo(codesetById, new CodesetVo(), true);
				clonedCodesetVO.setCategoryId(tgtCategoryId + "");
				clonedCodesetVO.setCodesetversion("1.00");
				codesetHelper.setUserDetails(codesetManagerUtil.getUserDetails());
				requestStatus = codesetHelper.pasteCodeset(clonedCodesetVO, srcCodesetId + "");
			}

			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Codeset cloned successfully");
			} else {
				requestStatus.setStatusMessage("Failed to clone codeset");
			}
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in cloneCodeset() method: " + e.getMessage(), e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Method to unPublish the published codeset
	 * 
	 * @param codesetId that needs to be unpublish
	 * @return Requeststatus specifies success/ failue of the operation
	 */
	public final RequestStatus unpublishCodeset(int codesetId) {

		if (codesetId <= 0)
			return new RequestStatus(false, "Invalid Codeset Id");
		// Access is decided on the codeset's root category, not on the codeset itself.
		int sbCodesetId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);

		if (sbCodesetId <= 0)
			return new RequestStatus(false, "Invalid Codeset Id");

		if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + sbCodesetId,
				codesetManagerUtil.getUserDetails().getUserId()))
			return new RequestStatus(false, "You Dont have permission(s) for: unPublishCodeset or you not assigned");

		RequestStatus requestStatus = new RequestStatus();
		CodesetHelper codesetHelper = new CodesetHelper();
		Codeset codeset;
		try {
			codeset = getCodeset2(codesetId, 0);
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in unPublishCodeset() method: " + e.getMessage(), e);
			requestStatus.setStatusMessage(e.getMessage());
			return requestStatus;
		}

		if (ApplicationUtil.isNullOrEmpty(codeset))
			return new RequestStatus(false, "Invalid Codeset Id");
		// Only published codesets that are not retired can be unpublished.
		if (!codeset.isPublished()) {
			return new RequestStatus(false, "You can unpublish the published codesets only");
		}

		if (codeset.getStatus() == APIConstants.Status.RETIRE) {
			return new RequestStatus(false, "Cannot unpublish the retired codeset");
		}

		requestStatus = codesetHelper.unPublishCodeSet(toCodesetVo(codeset, new CodesetVo(), true));

		if (requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Codeset unpublished successfully");
		} else {
			requestStatus.setStatusMessage("Failed unpublish codeset");
		}
		return requestStatus;
	}

	/**
	 * Method to unpublish a multiple published codesets
	 * 
	 * @param codesetIds the list of codesetIds that needs to be unpublished
	 * @return Requeststatus specifies success/ failure of the operation
	 */
	public final RequestStatus unpublishCodesets(List<Integer> codesetIds) {

		RequestStatus requestStatus = new RequestStatus();
		CodesetHelper codesetHelper = new CodesetHelper();
		List<Integer> codesetsToUnpublish = new ArrayList<Integer>();
		List<String> invalidCodesetIds = new ArrayList<String>();
		List<Codeset> codesetList = null;

		if (codesetIds == null || codesetIds.isEmpty()) {
			return new RequestStatus(false, "CodesetIds list cannot be empty or null");
		}

		try {
			codesetList = getCodesetsByIds(codesetIds, 0);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			return requestStatus;
		}

		// Each codeset is checked on its own. Failures go into invalidCodesetIds with the id and a
		// reason, and the remaining codesets are still unpublished in one batch.
		codesetList.forEach(codeset -> {
			int sbCodesetId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);

			if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + sbCodesetId,
					codesetManagerUtil.getUserDetails().getUserId())) {
				invalidCodesetIds.add(
						codeset.getId() + " - You Dont have permission(s) for: unPublishCodeset or you not assigned");
			} else {
				if (codeset.isPublished()) {
					if (codeset.getStatus() != APIConstants.Status.RETIRE) {
						codesetsToUnpublish.add(codeset.getId());
					} else {
						invalidCodesetIds.add(codeset.getId() + " - Cannot unpublish the retired codeset");
					}
				} else {
					invalidCodesetIds.add(codeset.getId() + " - You can unpublish the published codesets only");
				}
			}
		});

		// If no codeset qualifies, the helper is never called and the default status from above is
		// reported.
		if (!codesetsToUnpublish.isEmpty()) {
			requestStatus = codesetHelper.unPublishCodesets(codesetsToUnpublish);
		}

		// The helper's result is treated as possibly null, so a failed status is put in its place.
		if (requestStatus == null) {
			requestStatus = new RequestStatus(false);
		}

		// Rejected ids are attached under "INVALID_IDS" even when the batch unpublish succeeded.
		if (!invalidCodesetIds.isEmpty()) {
			Map<String, List<String>> response = new HashMap<>();
			response.put("INVALID_IDS", invalidCodesetIds);

			requestStatus.setUserObject(response);
		}

		if (requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Codesets unpublished successfully");
		} else {
			requestStatus.setStatusMessage("Failed to unpublish codesets");
		}
		return requestStatus;
	}

	/**
	 * Method to publish the codesets
	 * 
	 * @param codeset the codeset vo
	 * @return RequestStatus of publish method specifies the status of the method
	 */
	public final RequestStatus publishCodeset(Codeset codeset) {

		int codesetId = codeset.getId();
		if (codesetId <= 0) {
			return new RequestStatus(false, "Invalid codeset id");
		}

		// The changed description is required and limited to 4000 characters. The version label is
		// limited to 50 characters.
		if (ApplicationUtil.isNullOrEmpty(codeset.getChangedDescription())
				|| codeset.getChangedDescription().length() > 4000) {
			return new RequestStatus(false,
					"Changed description should not be empty or should not allow more than 4000 characters");
		}

		if (codeset.getVersionLabel().length() > 50) {
			return new RequestStatus(false, "Version label will not allow more than 50 characters");
		}

		int sbCodesetId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);

		if (sbCodesetId <= 0) {
			return new RequestStatus(false, "Invalid codeset id");
		}

		if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + sbCodesetId,
				codesetManagerUtil.getUserDetails().getUserId())) {
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.publish");
		}

		if (!PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.publish")) {
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.publish");
		}

		RequestStatus requestStatus = new RequestStatus();
		Codeset codesetById;
		CodesetHelper codesetHelper = new CodesetHelper();
		try {
			codesetById = getCodeset2(codesetId, 0);
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in publishCodeset() method: " + e.getMessage(), e);
			requestStatus.setStatusMessage(e.getMessage());
			return requestStatus;
		}

		if (ApplicationUtil.isNullOrEmpty(codesetById)) {
			return new RequestStatus(false, "Invalid codeset id");
		}

		if (codesetById.isLocked()) {
			return new RequestStatus(false, "Cannot publish locked codeset");
		}

		// Only a codeset that is unlocked, neither passive nor retired, not yet published and not
		// empty can be published.
		if (codesetById.getStatus() == APIConstants.Status.PASSIVE
				|| codesetById.getStatus() == APIConstants.Status.RETIRE) {
			return new RequestStatus(false, "Cannot publish Passive or retired Codeset");
		}

		if (codesetById.isPublished()) {
			return new RequestStatus(false, "Cannot publish already published codeset");
		}

		boolean isCodesetPublish = codesetHelper.canCodesetPublish(codesetById.getId() + "");

		if (!isCodesetPublish) {
			return new RequestStatus(false, "Cannot publish empty codeset");
		}

		// This keeps the version as it was before the bump, and it is passed to
		// savePublishedCodeset next to the form that carries the bumped version.
		String newVersion = codesetById.getVersion() + "";
		String createdBy = "";

		EnvironmentPublishValidator environmentHandler = new EnvironmentPublishValidator();

		UserDetails userDetails = codesetManagerUtil.getUserDetails();
		codesetHelper.setUserDetails(userDetails);
		createdBy = userDetails.getUserId();

		// Environments come from the request object, while every other field comes from the stored
		// codeset loaded above.
		List<CSMEnvironment> environments = codeset.getEnvironments();

		if (environments.isEmpty()) {
			requestStatus.setStatusMessage("Need atleast one publish environment to publish codeset");
			return requestStatus;
		}

		// get list of available publish environments
		List<CsmPublishEnvironments> csmPublishEnvs = EnvironmentPublishValidator.getPublishEnvironments();

		// validate environments
		List<CSMEnvironment> validEnvs = environments.stream()
				.filter(env -> csmPublishEnvs.stream().map(CsmPublishEnvironments::getEnvironmentId)
						.anyMatch(id -> id.equals(env.getId())))
				.collect(Collectors.toList());

		if (validEnvs.isEmpty()) {
			requestStatus.setStatusMessage("Please select valid environments to publish");
			return requestStatus;
		}

		// get invalid environments
		List<CSMEnvironment> invalidEnvs = environments.stream()
				.filter(env -> validEnvs.stream().map(CSMEnvironment::getId).noneMatch(id -> id.equals(env.getId())))
				.collect(Collectors.toList());

		// get invalid environment Ids
		List<Integer> invalidEnvIds = invalidEnvs.stream().map(CSMEnvironment::getId).distinct()
				.collect(Collectors.toList());

		// get ids of valid environment as comma seperated ids
		String associatedEnvs = validEnvs.stream().map(env -> String.valueOf(env.getId()))
				.collect(Collectors.joining(","));

		Double existingVersion = Double.parseDouble(codesetById.getVersion() + "");
		double version = existingVersion + 0.01;
		// Bumps the version by 0.01 and rounds to four decimals, the same way as when cloning into
		// an existing codeset. For example, 2.19 becomes 2.2 and is then stored as a float on the
		// form.
		double newCodesetVersion = Math.round(version * (Math.pow(100, 2))) / Math.pow(100, 2);
		CodesetManagerForm codesetFrm = new CodesetManagerForm();
		codesetFrm.setCreatedBy(createdBy);
		codesetFrm.setCategoryId(codesetById.getCategoryId() + "");
		codesetFrm.setCodesetId(codesetById.getId() + "");
		codesetFrm.setCodesetName(codesetById.getName());
		codesetFrm.setCodesetOldVersion(codesetById.getVersion());
		codesetFrm.setCodesetVersion((float) newCodesetVersion);
		codesetFrm.setCodesetVerchangedDesc(codeset.getChangedDescription());
		// Already-published codesets were rejected above, so this flag is always "false" here.
		codesetFrm.setCodesetpublishflag(codesetById.isPublished() + "");
		codesetFrm.setAssociatedEnvironemts(associatedEnvs);

		requestStatus = codesetHelper.savePublishedCodeset(codesetFrm, newVersion);

		// The invalid environment ids are attached whether or not the save succeeded.
		if (!invalidEnvs.isEmpty()) {
			Map<String, List<Integer>> response = new HashMap<>();
			response.put("INVALID_IDS", invalidEnvIds);

			requestStatus.setUserObject(response);
		}

		if (requestStatus.isRequestSuccess())
			requestStatus.setStatusMessage("Codeset published successfully");
		else
			requestStatus.setStatusMessage("Failed to publish codeset");
		return requestStatus;
	}

	/**
	 * Method to publish multiple codesets
	 * 
	 * @param codesets the list of codesets that needs to be published
	 * @return Requeststatus specifies status of request
	 */
	public final RequestStatus publishCodesets(List<Codeset> codesets) {
		RequestStatus requestStatus = new RequestStatus();
		Map<Integer, String> success = new HashMap<Integer, String>();
		Map<Integer, String> failed = new HashMap<Integer, String>();
		Map<Integer, List<Integer>> invalidEnvMap = new HashMap<>();

		if (codesets == null || codesets.isEmpty()) {
			return new RequestStatus(false, "Codeset list cannot be empty or null");
		}

		for (Codeset codeset : codesets) {

			// As in versionCodesets, the final requestStatus is the one from the last codeset, and
			// the aggregated maps are attached to it.
			requestStatus = this.publishCodeset(codeset);

			if (requestStatus.isRequestSuccess()) {
				success.put(codeset.getId(), requestStatus.getStatusMessage());

				// publishCodeset attaches a map only when some environments were invalid. A null
				// or empty-string user object means there is nothing to record for this codeset.
				if (requestStatus.getUserObject() != null && !"".equals(requestStatus.getUserObject())) {
					HashMap<String, List<Integer>> response = (HashMap<String, List<Integer>>) requestStatus
							.getUserObject();
					invalidEnvMap.put(codeset.getId(), response.get("INVALID_IDS"));
				}
			} else {
				failed.put(codeset.getId(), requestStatus.getStatusMessage());
				if (requestStatus.getUserObject() != null && !"".equals(requestStatus.getUserObject())) {
					HashMap<String, List<Integer>> response = (HashMap<String, List<Integer>>) requestStatus
							.getUserObject();
					invalidEnvMap.put(codeset.getId(), response.get("INVALID_IDS"));
				}
			}
		}

		Map<String, Map<Integer, ?>> response = new HashMap<>();
		response.put("SUCCESS_IDS", success);
		response.put("FAILED_IDS", failed);
		// This key is spelled "INVALIED_ENV_IDS" and is read by that spelling.
		response.put("INVALIED_ENV_IDS", invalidEnvMap);
		requestStatus.setUserObject(response);

		if (requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Codeset published successfully");
		} else {
			requestStatus.setStatusMessage("Failed to publish codeset");
		}

		return requestStatus;
	}

	/**
	 * Method to add a code value into a codeset
	 * 
	 * <p>
	 * This method will add a new codevalue into codeset
	 * </p>
	 * 
	 * @param codeValue      {@link CodeValue} the new code value
	 * @param withProperties whether the extended properties of the code value are
	 *                       saved as well
	 * @return {@link RequestStatus} status object with newly added codeValue
	 *         details
	 */
	public final RequestStatus addCodeValue(CodeValue codeValue, boolean withProperties) {
		int codesetId = codeValue.getCodesetId();
		// A non-positive root category id means the codeset does not exist. Access and the
		// "code.add" permission are checked against that root category.
		int codesetRootCatId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);

		if (codesetRootCatId <= 0) {
			return new RequestStatus(false, "Codeset doesn't exists with given codeset id " + codesetId);
		}

		if (!PermissionChecker.hasObjectAccess(codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + codesetRootCatId,
				codesetManagerUtil.getUserDetails().getUserId())
				|| !PermissionChecker.hasPermission(codesetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.add"))
			return codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.add");

		RequestStatus requestStatus = new RequestStatus();
		Codeset codesetDetails = null;
		CodeValueCreator codeValueCreator = new CodeValueCreator();
		CodeHelper codeHelper = new CodeHelper(codesetManagerUtil.getUserDetails());
		SystemHelper systemHelper = new SystemHelper();
		List<String> invalidPropertyIds = null;
		try {

			requestStatus = validateCodeValue(codeValue);

			if (!requestStatus.isRequestSuccess()) {
				return requestStatus;
			}

			codesetDetails = getCodeset2(codesetId, 0);

			if (ApplicationUtil.isNullOrEmpty(codesetDetails)) {
				requestStatus.setStatusMessage("Invalid codeset id");
				return requestStatus;
			} else if (codesetDetails.isPublished()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Codevalue cannot be added for published codesets");
				return requestStatus;
			} else if (codesetDetails.getStatus() == APIConstants.Status.PASSIVE
					|| codesetDetails.getStatus() == APIConstants.Status.RETIRE) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Codevalue cannot be added for passive or retired codeset");
				return requestStatus;
			}

			String systemName = codeValue.getSystemName();
			String envName = codeValue.getSystemEnvironmentName();
			String systemNameCode = "";

			// The system is matched as "name:env:id" against the available system environments,
			// ignoring case. An environment name given without a system name is rejected.
			if (systemName != null && !"".equals(systemName)) {
				String systemId = SystemHelper.getMetadataString(systemName);
				Map<String, String> systemEnvironmentMap = codeHelper.getSystemEnvironments();
				systemNameCode = systemName + ":" + envName + ":" + systemId;
				Boolean isValidName = systemEnvironmentMap.entrySet().stream().anyMatch(
						e -> e.getKey().equalsIgnoreCase(systemName + ":" + envName + ":" + systemId));
				if (!isValidName) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid System Name or Environment Name");
					return requestStatus;
				}
				// systemId is parsed as an integer, so getMetadataString must return a number for
				// a valid system.
				codeValue.setSystemId(Integer.parseInt(systemId));
			} else if (envName != null && !"".equals(envName)) {
				return new RequestStatus(false, "We Can't give environment name with out system name");
			}

			// An empty systemNameCode is passed when no system was given.
			boolean isValid = codeHelper.validateCode(codesetDetails.getId() + "", codeValue.getValue(), systemNameCode,
					codeValue.getName());
			if (!isValid) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Duplicate codevalue found");
				return requestStatus;
			}

			// set userId as createdBy
			CodeVo codeVo = toCodeVo(codeValue);
			codeVo.setCreatedBy(codesetManagerUtil.getUserDetails().getUserId());

			// insert code value
			requestStatus = codeValueCreator.insertCodeValue(codeVo);
			
			// Extended properties are saved only after the code value is inserted, because they
			// are keyed by the new code value id from requestStatus.getId().
			if (withProperties) {
				Map<String, List<?>> validatedPropertiesMap = validateKeyValues(codeValue.getExtendedProperties());

				// validateKeyValues splits the properties into valid KeyValue objects under
				// "SUCCESS_IDS" and rejected ids under "INVALID_IDS".
				List<KeyValue> validKeyValueList = (List<KeyValue>) validatedPropertiesMap.get("SUCCESS_IDS");
				invalidPropertyIds = (List<String>) validatedPropertiesMap.get("INVALID_IDS");

				if (!validKeyValueList.isEmpty()) {
					// set sub kv from the key values
					// set uitype to type
					validKeyValueList.stream().forEach(keyValue -> {
						// Before insert, nested values are copied into sub key values and the type
						// is taken from the UI type.
						keyValue.setSubKeyValues(keyValue.getKeyValues());
						keyValue.setType(keyValue.getUIType().toString());
					});

					// set key values to parent object
					String objectId = requestStatus.getId();

					KeyValue parentKeyValueVo = new KeyValue();
					// A parent type of "-1" with the code value as both parent and object attaches
					// the properties directly to the new code value.
					parentKeyValueVo.setParentObjectTypeId("-1");
					parentKeyValueVo.setParentObjectId(objectId);
					parentKeyValueVo.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
					parentKeyValueVo.setObjectId(objectId);

					KeyValueManager keyValueManager = new KeyValueManager(codesetManagerUtil.getUserDetails());
					keyValueManager.insertOrUpdateKeyValuesDefault(parentKeyValueVo, validKeyValueList);

				}
			}

			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Codevalue added successfully");
			} else {
				requestStatus.setStatusMessage("Failed to add Codevalue");
			}
		} catch (Exception e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in addCodeValue() method: " + e.getMessage(), e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}

		// This runs after the catch, so invalid property ids found before an exception are still
		// returned under "INVALID_IDS".
		if (invalidPropertyIds != null && !invalidPropertyIds.isEmpty()) {
			Map<String, List<String>> responseMap = new HashMap<>();

			responseMap.put("INVALID_IDS", invalidPropertyIds);
			requestStatus.setUserObject(responseMap);
		}

		return requestStatus;
	}


	public final RequestStatus addCodeValues(final List<CodeValue> codeValues, boolean saveKeyValues) {

		RequestStatus requestStatus = new RequestStatus<>();
		// Collects entries that pass every check. Failures go into invalidIds as "codesetId -
		// reason" and do not stop the loop, so one bad entry never blocks the others.
		List<CodeValue> validCodeValues = new ArrayList<>(codeValues == null ? 0 : codeValues.size());
		List<String> invalidIds = new ArrayList<>();

		CodeHelper codeHelper = new CodeHelper(codesetManagerUtil.getUserDetails());
		SystemHelper systemHelper = new SystemHelper();

		// The helpers above are built before this guard, so a null or empty list still needs
		// codesetManagerUtil to be set.
		if (codeValues == null || codeValues.isEmpty()) {
			return new RequestStatus(false, "Codevalue list cannot be empty or null");
		}

		for (CodeValue codeValue : codeValues) {
			int categoryId = getCodesetsByCategoryId2(codeValue.getCodesetId(),
					AMMObjectTypes.CSM_CODESET_ID);
			if (categoryId <= 0) {
				invalidIds.add(codeValue.getCodesetId() + " - Codeset doesn't exists with given codeset id");
				continue;
			}

			if (!(PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "",
					this.codesetManagerUtil.getUserDetails().getUserId())
					&& PermissionChecker.hasPermission(this.codesetManagerUtil,
							"com.ads.mm.permission.cm.entcds.cats.codeset.code.add"))) {
				invalidIds.add(codeValue.getCodesetId()
						+ " - You Dont have permission(s) to add codeValues for Given codeset id");
				continue;

			}

			// requestStatus is overwritten on each pass. If no entry survives, the else branch
			// below marks the result failed.
			requestStatus = validateCodeValue(codeValue);

			if (!requestStatus.isRequestSuccess()) {
				invalidIds.add(codeValue.getCodesetId() + "-" + requestStatus.getStatusMessage());
				continue;
			}
			Codeset codeset;
			try {
				codeset = getCodeset2(codeValue.getCodesetId(), 0);

			} catch (Exception exception) {
				logger.error("Exception Occured during getcodeset : {}", exception.getMessage());
				invalidIds.add(codeValue.getCodesetId() + " - Codeset doesn't exists with given codeset id");
				continue;
			}

			if (ApplicationUtil.isNullOrEmpty(codeset)) {
				invalidIds.add(codeValue.getCodesetId() + " - Codeset doesn't exists with given codeset id");
				continue;
			}
			if (codeset.isPublished()) {
				invalidIds.add(codeValue.getCodesetId() + " - Codevalue cannot be added for published codesets");
				continue;
			}

			if (codeset.getStatus() == APIConstants.Status.PASSIVE
					|| codeset.getStatus() == APIConstants.Status.RETIRE) {
				invalidIds.add(codeValue.getCodesetId()
						+ " - Codevalue cannot be added for passive or retired codeset");
				continue;

			}
			String systemName = codeValue.getSystemName();
			String systemEnvironmentName = codeValue.getSystemEnvironmentName();

			String systemInfo = "";

			if (systemName != null && !"".equals(systemName)) {

				String systemId = SystemHelper.getMetadataString(systemName);

				Map systemEnvironments = codeHelper.getSystemEnvironments();

				// The key has the form "system:environment:id" and must match a configured system
				// environment, ignoring case. A null environment name becomes the text "null" in
				// the key.
				systemInfo = systemName + ":" + systemEnvironmentName + ":" + systemId;

				boolean anyMatch = systemEnvironments.entrySet().stream()
						.anyMatch(x -> ((String) ((Map.Entry) x).getKey()).equalsIgnoreCase(systemName + ":"
								+ systemEnvironmentName + ":" + systemId));

				if (anyMatch != true) {
					invalidIds.add(codeValue.getCodesetId()
							+ " - Invalid system Name or environment Name found in the given codeset id");
					continue;
				}
				// Throws NumberFormatException if the resolved system id is not numeric.
				codeValue.setSystemId(Integer.parseInt(systemId));

			}

			else if (systemEnvironmentName != null && !"".equals(systemEnvironmentName)) {
				invalidIds.add(codeValue.getCodesetId() + " - We Can't give environment name with out system name");
				continue;

			}

			// Duplicate check against codes already stored in the codeset. systemInfo stays empty
			// when no system name was given.
			boolean validateCode = codeHelper.validateCode("" + codeset.getId(), codeValue.getValue(), systemInfo,
					codeValue.getName());

			if (!validateCode) {
				invalidIds.add(codeValue.getCodesetId() + " - Duplicate codevalues found in the given codeset id");
				continue;
			}

			// Rejects a second entry in the same request that matches an already accepted one on
			// name, value, system name, environment name and codeset id, ignoring case. The
			// store-level check just above cannot see entries that are not yet saved.
			List<Integer> duplicatesList = validCodeValues.stream().filter(
					codeValue1 -> applyKeyFilter1(codeValue1, codeValue)).map(codeValue1 -> codeValue1.getCodesetId())
					.collect(Collectors.toList());

			if (!duplicatesList.isEmpty()) {
				invalidIds.add(codeValue.getCodesetId() + " - Duplicate codevalues found in the given codeset id");
				continue;
			}

			validCodeValues.add(codeValue);

		}

		// All valid entries go in one addCodes call. Key values are saved only after that call
		// succeeds.
		try {
			if (!validCodeValues.isEmpty()) {

				List<CodeVo> codeVoList = validCodeValues.stream().map(this::mapToCodeVo)
						.collect(Collectors.toCollection(ArrayList::new));

				CodeValueCreator codeCreator = new CodeValueCreator(codesetManagerUtil.getUserDetails());

				requestStatus = codeCreator.addCodes(codeVoList, null, false);

				List<CodeVo> savedCodeVos = (List<CodeVo>) requestStatus.getUserObject();

				if (requestStatus.isRequestSuccess()) {
					if (saveKeyValues) {
						// Pairs each submitted value with its saved code by name, standard value,
						// system, environment and codeset id, ignoring case, to learn the new code
						// id. Missing system and environment names become "" on both sides, so a
						// value given without a system still finds its saved code.
						for (CodeValue codeValue : validCodeValues) {
							for (CodeVo code : savedCodeVos) {
								String systemName = code.getSystemName() != null ? code.getSystemName() : "";
								String systemEnvName = code.getSystemEnvName() != null ? code.getSystemEnvName() : "";
								if (code.getCodeName().equalsIgnoreCase(codeValue.getName())
										&& code.getCodeStndValue().equalsIgnoreCase(codeValue.getValue())
										&& systemName.equalsIgnoreCase(StringUtils.defaultString(codeValue.getSystemName()))
										&& systemEnvName.equalsIgnoreCase(StringUtils.defaultString(codeValue.getSystemEnvironmentName()))
										&& Integer
												.parseInt(code.getCodesetId()) == codeValue.getCodesetId()) {
									Map<String, Object> keyValidationResponse = validateKeyValues(
											codeValue.getExtendedProperties());
									List<KeyValue> keyValuesList = (List<KeyValue>) keyValidationResponse
											.get("SUCCESS_IDS");
									List<String> inValidKeyValues = (List<String>) keyValidationResponse
											.get("INVALID_IDS");
									// Joins the invalid key values into one entry. An empty join
									// still adds an empty string to invalidIds, which then makes
									// INVALID_IDS appear in the result.
									invalidIds.add(inValidKeyValues.stream().collect(Collectors.joining(",")));
									// The inner loop breaks only after key values are saved. With
									// no valid key values it keeps scanning the remaining saved
									// codes.
									if (!keyValuesList.isEmpty()) {

										keyValuesList.stream().forEach(keyValue -> {
											keyValue.setSubKeyValues(keyValue.getKeyValues());
											keyValue.setType(keyValue.getUIType().toString());
										});

										KeyValue parentKeyValue = new KeyValue();

										String codeId = code.getCodeId();
										// The key-value owner is the code itself. "-1" is used as
										// the parent object type.
										parentKeyValue.setParentObjectTypeId("-1");
										parentKeyValue.setParentObjectId(codeId);
										parentKeyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
										parentKeyValue.setObjectId(codeId);

										FieldValueSaver fieldValueSaver = new FieldValueSaver(
												codesetManagerUtil.getUserDetails());
										fieldValueSaver.insertOrUpdateKeyValuesDefault(parentKeyValue,
												keyValuesList);
										break;
									}
								}

							}

						}
					}

				}
			} else {
				requestStatus.setRequestSuccess(false);

			}
		} catch (DaoException e) {
			logger.error("Exception Occured during addCodeValues : {}", e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}
		// These messages replace any message from addCodes or from the DAO exception.
		if (requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("CodeValue(s) added successfully");
		}

		else
			requestStatus.setStatusMessage("Failed to add CodeValue(s)");
		// Per-entry failures are returned under INVALID_IDS. This replaces the saved-codes list
		// that addCodes put in the user object.
		if (!invalidIds.isEmpty()) {
			Map<String, Object> userObject = new HashMap<>();
			userObject.put("INVALID_IDS", invalidIds);
			requestStatus.setUserObject(userObject);
		}
		return requestStatus;
	}

	/**
	 * Case-insensitive match on name, value, environment name, system name and codeset id. Every
	 * field is dereferenced directly, so a null name, value, system name or environment name on
	 * the first argument throws NullPointerException.
	 */
	private boolean applyKeyFilter1(CodeValue codeValue, CodeValue codeValue1) {

		if (codeValue.getName().equalsIgnoreCase(codeValue1.getName())
				&& codeValue.getValue().equalsIgnoreCase(codeValue1.getValue())
				&& codeValue.getSystemEnvironmentName().equalsIgnoreCase(codeValue1.getSystemEnvironmentName())
				&& codeValue.getSystemName().equalsIgnoreCase(codeValue1.getSystemName())
				&& codeValue.getCodesetId() == codeValue1.getCodesetId()) {
			return true;
		}
		return false;
	}

	/**
	 * Fails with an exception when codesetId is not positive, the codeset is missing, permission
	 * is denied, or the codeset has no codes.
	 */
	public final List<CodeValue> getCodeValues(final int codesetId, final int fillOptions) {
		// checked exceptions are rethrown without being declared
		try {
			KeyValueDao keyValueDao = new KeyValueDao();

			if (codesetId <= 0) {
				throw new Exception("Invalid codesetId");
			}

			int categoryId = getCodesetsByCategoryId2(codesetId, AMMObjectTypes.CSM_CODESET_ID);
			if (categoryId <= 0) {
				throw new Exception("Codeset doesn't exists with the given codesetId " + codesetId);
			}

			if (!(PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "",
					this.codesetManagerUtil.getUserDetails().getUserId())
					&& PermissionChecker.hasPermission(this.codesetManagerUtil,
							"com.ads.mm.permission.cm.entcds.cats.codeset.code.view"))) {
				throw new Exception(this.codesetManagerUtil.permissionDeniedMessage(
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.view"));

			}
			boolean fillExportKeyValues = APIConstants.isTypeFound(fillOptions,
					APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());

			List<CodeVo> codes = new CodeHelper().getCodes(String.valueOf(codesetId), true);

			if (codes.isEmpty()) {
				throw new Exception("Given codeset is empty");
			}

			List<CodeValue> codeValues = new ArrayList<>();
			codes.stream().map(this::mapToCodeValue).forEachOrdered(ele -> codeValues.add(ele));

			// Adds each code's extended properties, keeping only key values typed as code values
			// and only for codes with a non-zero id.
			if (fillExportKeyValues) {
				List<CodeValue> finalCodeValueList = new ArrayList<CodeValue>(codeValues.size());
				for (CodeValue code : codeValues) {
					finalCodeValueList.add(code);
					List<KeyValue> allKeyvalues = keyValueDao.exportAllKeyvalues(String.valueOf(code.getId()),
							AMMObjectTypes.CSM_CODE_VALUE_ID);
					allKeyvalues.stream().filter(keyValue -> {

						if (keyValue.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID) && code.getId() != 0) {
							return true;
						}
						return false;
					}).forEachOrdered(keyValue -> code.addExtendedProperty(keyValue));
				}

				return finalCodeValueList;
			}

			return codeValues;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}

	}

	/**
	 * Checks the category and permissions, then finds the codeset by name and delegates to
	 * getCodeValues. That call repeats the permission check at codeset level.
	 */
	public final List<CodeValue> getCodesetCodeValues(int categoryId, String codesetName, int fillOptions) {
		try {
			if (categoryId <= 0) {
				throw new Exception("Invalid category Id");
			}

			if (ApplicationUtil.isNullOrEmpty(codesetName)) {
				throw new Exception("Codeset name cannot be empty or null");
			}

			int resolvedCategoryId = getCodesetsByCategoryId2(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
			if (resolvedCategoryId <= 0) {
				throw new Exception("Category doesn't exists with the given categoryId " + categoryId);
			}
			if (!(PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					resolvedCategoryId + "", this.codesetManagerUtil.getUserDetails().getUserId())
					&& PermissionChecker.hasPermission(this.codesetManagerUtil,
							"com.ads.mm.permission.cm.entcds.cats.codeset.code.view"))) {
				throw new Exception(this.codesetManagerUtil.permissionDeniedMessage(
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.view"));

			}

			Codeset codeset = getCodesetByCategory(categoryId, codesetName, 0);

			return getCodeValues(codeset.getId(), fillOptions);
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Missing code, mapping usage, passive or retired status, published state, and locked state
	 * each stop the delete with a message. These early returns leave requestSuccess at its default
	 * from new RequestStatus().
	 */
	public final RequestStatus deleteCodeValue(int codeValueId, APIConstants.DeleteMode deleteMode) {

		int categoryId = getCodesetsByCategoryId2(codeValueId, AMMObjectTypes.CSM_CODE_VALUE_ID);
		if (categoryId <= 0) {
			return new RequestStatus(false, "Codevalue doesn't exists with the given codevalueId " + codeValueId);
		}

		if (!(PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY", "" + categoryId,
				this.codesetManagerUtil.getUserDetails().getUserId())
				&& PermissionChecker.hasPermission(this.codesetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore"))) {
			return this.codesetManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.restore");
		}

		RequestStatus requestStatus = new RequestStatus();
		CodeHelper codeHelper = new CodeHelper();
		CodeMappingUsageChecker codeMappingUsageChecker = new CodeMappingUsageChecker();
		try {
			// This id check runs only after the category lookup has already used the id.
			if (codeValueId <= 0) {
				return new RequestStatus(false, "Invalid codeValueId");
			}

			CodeValueCreator codeValueCreator = new CodeValueCreator();

			CodeVo codeObject = codeValueCreator.getCodeById("" + codeValueId);
			if (ApplicationUtil.isNullOrEmpty(codeObject)) {

				requestStatus.setStatusMessage("Codevalue doesn't exists with the given codevalueId " + codeValueId);
				return requestStatus;
			}
			// A code still referenced by a code mapping cannot be deleted.
			if (codeMappingUsageChecker.isUsedInCodeMapping("" + codeValueId)) {
				requestStatus.setStatusMessage(
						"Cannot delete a code being used in a codemapping, remove the code from the mapping to delete the code");
				return requestStatus;

			}

			Codeset codeset = getCodeset2(Integer.parseInt(codeObject.getCodesetId()), 0);

			if (codeset.getStatus() == APIConstants.Status.PASSIVE
					|| codeset.getStatus() == APIConstants.Status.RETIRE) {
				requestStatus.setStatusMessage("Passive or retired codeset codevalues cannot be deleted");
				return requestStatus;
			}
			if (codeset.isPublished()) {
				requestStatus.setStatusMessage("Published Codeset codevalues cannot be deleted");
				return requestStatus;
			}

			if (codeset.isLocked()) {
				requestStatus.setStatusMessage("You can not delete locked codeset codevalues");
				return requestStatus;
			}

			requestStatus = codeHelper.deleteCode(codeValueId, deleteMode);
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Codevalue deleted successfully");
			} else {
				requestStatus.setStatusMessage("Failed to delete codevalue");
			}

		} catch (Exception exception) {
			logger.error("Exception Occured deleteCodevalue method: {}", exception.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Drops ids lacking object permission or the restore permission, then sorts the remaining
	 * codes into reason groups. Keys are LOCKED_CODESET_IDS, MAP_CODE_IDS, PUBLISH_CODE_IDS and
	 * PASSIVE_CODE_IDS, each mapping "codesetId:codeId" to a message. Only codes in none of these
	 * groups are deleted, all in one call.
	 */
	public final RequestStatus deleteCodeValues2(List<Integer> codeValueIds, APIConstants.DeleteMode deleteMode) {
		RequestStatus requestStatus = new RequestStatus();
		try {

			CodeHelper codeHelper = new CodeHelper();

			CodeValueCreator codeValueCreator = new CodeValueCreator();

			CodeMappingUsageChecker codeMappingUsageChecker = new CodeMappingUsageChecker();
			List<Integer> codeValumeVoId = new ArrayList<>();
			Map<String, Object> userObject = new HashMap<>();
			Map<String, RequestStatus> invalidMessages;

			if (codeValueIds == null || codeValueIds.isEmpty()) {

				return new RequestStatus(false, "codeValueIds list cannot be empty or null");
			}

			List<String> codeValueIdsStr = codeValueIds.stream().map(Object::toString).collect(Collectors.toList());
			for (Iterator<String> codeValueIterator = codeValueIdsStr.iterator(); codeValueIterator.hasNext();) {
				String id = codeValueIterator.next();
				if (!(PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODE_VALUE", id + "",
						this.codesetManagerUtil.getUserDetails().getUserId())
						&& PermissionChecker.hasPermission(this.codesetManagerUtil,
								"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore"))) {
					invalidMessages = (Map<String, RequestStatus>) userObject.get("INVALID_IDS");
					if (invalidMessages == null) {
						invalidMessages = new HashMap<>();
					}

					invalidMessages.put(id, this.codesetManagerUtil
							.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.restore"));
					// Removing through the iterator keeps the denied id out of the later lookup
					// without a ConcurrentModificationException.
					codeValueIterator.remove();
					userObject.put("INVALID_IDS", invalidMessages);
					continue;
				}

			}

			List<CodeVo> codeValues = codeValueCreator.getCodesByIds(String.join(",", codeValueIdsStr));

			for (CodeVo code : codeValues) {
				try {
					Codeset codeset = getCodeset2(Integer.parseInt(code.getCodesetId()), 0);

					// Checks run in a fixed order: locked, then mapped, then published, then
					// passive or retired. Each code lands in only the first group that matches.
					if (codeset.isLocked()) {
						Map<String, String> LockedCodesMessages = (Map<String, String>) userObject.get("LOCKED_CODESET_IDS");
						if (LockedCodesMessages == null) {
							LockedCodesMessages = new HashMap<>();
						}
						LockedCodesMessages.put(code.getCodesetId() + ":" + code.getCodeId(),
								"You cannot delete codeValues,Codeset is locked");
						userObject.put("LOCKED_CODESET_IDS", LockedCodesMessages);
						continue;
					} else if (codeMappingUsageChecker.isUsedInCodeMapping("" + code.getCodeId())) {
						Map<String, String> mappedCodeMessages = (Map<String, String>) userObject.get("MAP_CODE_IDS");
						if (mappedCodeMessages == null) {
							mappedCodeMessages = new HashMap<>();
						}
						mappedCodeMessages.put(code.getCodesetId() + ":" + code.getCodeId(),
								"cannot delete a code being used in a CodeMapping,Remove the Code from the mapping to delete the Code");
						userObject.put("MAP_CODE_IDS", mappedCodeMessages);
						continue;
					}

					else if (codeset.isPublished()) {
						Map<String, String> publishCodeMessages = (Map<String, String>) userObject
								.get("PUBLISH_CODE_IDS");
						if (publishCodeMessages == null) {
							publishCodeMessages = new HashMap<>();
						}
						publishCodeMessages.put(code.getCodesetId() + ":" + code.getCodeId(),
								"You can not delete publish codeset codevalues");
						userObject.put("PUBLISH_CODE_IDS", publishCodeMessages);
						continue;

					}

					else if (codeset.getStatus() == APIConstants.Status.PASSIVE
							|| codeset.getStatus() == APIConstants.Status.RETIRE) {
						Map<String, String> passiveCodesetMessages = (Map<String, String>) userObject.get("PASSIVE_CODE_IDS");
						if (passiveCodesetMessages == null) {
							passiveCodesetMessages = new HashMap<>();
						}
						passiveCodesetMessages.put(code.getCodesetId() + ":" + code.getCodeId(),
								"Passive Codeset or Retire Codeset Codevalues are not Deleted");
						userObject.put("PASSIVE_CODE_IDS", passiveCodesetMessages);
						continue;
					}

					else {
						codeValumeVoId.add(Integer.valueOf(code.getCodeId()));
					}
				} catch (Exception exception) {
					logger.error("Exception Occured deleteCodeValues method: {}", exception.getMessage());
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage(exception.getMessage());
				}

			}
			// If no code qualified, requestStatus keeps its initial state, which decides the final
			// message below.
			if (!codeValumeVoId.isEmpty()) {
				requestStatus = codeHelper.deleteCodeValues(codeValumeVoId, deleteMode);
			}

			if (!userObject.isEmpty()) {
				requestStatus.setUserObject(userObject);
			}
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("CodeValues deleted Successfully");
			} else {
				requestStatus.setStatusMessage("Failed to delete CodeValue");
			}

		}

		catch (DaoException e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in deleteCodeValues() method: " + e.getMessage(), e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * For PURGE, already logically deleted codes are included too. Their ids come first, followed
	 * by the active code ids. The combined list goes through deleteCodeValues2, so its per-code
	 * permission and state checks still apply.
	 */
	public final RequestStatus deleteAllCodeValues(int codesetId, APIConstants.DeleteMode deleteMode) {
		try {
			int categoryId = getCodesetsByCategoryId2(codesetId, AMMObjectTypes.CSM_CODESET_ID);
			if (categoryId <= 0) {
				throw new Exception("Codeset doesn't exists with the given codesetId " + codesetId);
			}

			if (!(PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "",
					this.codesetManagerUtil.getUserDetails().getUserId())
					&& PermissionChecker.hasPermission(this.codesetManagerUtil,
							"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore"))) {
				return this.codesetManagerUtil
						.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.restore");

			}

			RequestStatus requestStatus = null;
			// This id check runs only after the category lookup has already used the id.
			if (codesetId <= 0) {
				return new RequestStatus(false, "Invalid CodesetId");
			}

			CodeHelper codeHelper = new CodeHelper();
			List<Integer> codeValueIds = new ArrayList<>();

			if (deleteMode == APIConstants.DeleteMode.PURGE) {
				List<CodeVo> deletedAllCodes = codeHelper.getLogicalDeletedCodes(String.valueOf(codesetId));
				List<CodeValue> deletedAllCodeValues = new ArrayList<>();
				deletedAllCodes.stream().map(this::mapDeletedCodeToCodeValue)
						.forEachOrdered(ele -> deletedAllCodeValues.add(ele));
				codeValueIds = deletedAllCodeValues.stream().map(CodeValue::getId).collect(Collectors.toList());
			}

			List<CodeVo> codes = new CodeHelper().getCodes(String.valueOf(codesetId), true);

			List<CodeValue> allCodeValues = new ArrayList<>();
			codes.stream().map(this::mapCodeToCodeValue).forEachOrdered(ele -> allCodeValues.add(ele));
			List<Integer> allCodeValueIds = allCodeValues.stream().map(CodeValue::getId).collect(Collectors.toList());

			codeValueIds.addAll(allCodeValueIds);
			// Fails only when there are neither active codes nor, for PURGE, logically deleted
			// ones.
			if (codeValueIds.isEmpty()) {
				throw new Exception("Given codeset doesn't contain any codevalues");
			}

			requestStatus = deleteCodeValues2(codeValueIds, deleteMode);
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Codevalues deleted successfully");
			} else {
				requestStatus.setStatusMessage("Failed to delete codevalues");
			}

			return requestStatus;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}

	}

	/**
	 * Lists logically deleted codes, but only for codesets that are not published, passive or
	 * retired. Otherwise it throws.
	 */
	public final List<CodeValue> getLogicalDeletedCodeValues(int codesetId) {
		try {
			int categoryId = getCodesetsByCategoryId2(codesetId, AMMObjectTypes.CSM_CODESET_ID);
			if (categoryId <= 0) {
				throw new Exception("Invalid codesetId");
			}

			if (!(PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "",
					this.codesetManagerUtil.getUserDetails().getUserId())
					&& PermissionChecker.hasPermission(this.codesetManagerUtil,
							"com.ads.mm.permission.cm.entcds.cats.codeset.code.view"))) {
				throw new Exception(this.codesetManagerUtil.permissionDeniedMessage(
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.view"));

			}

			Codeset codeset = getCodeset2(codesetId, 0);

			if (codeset.isPublished() || codeset.getStatus() == APIConstants.Status.PASSIVE
					|| codeset.getStatus() == APIConstants.Status.RETIRE) {
				throw new Exception("Given codeset is published/archieved/retired.");

			}

			CodeHelper codeHelper = new CodeHelper();

			List<CodeVo> deletedCodes = codeHelper.getLogicalDeletedCodes(String.valueOf(codesetId));

			List<CodeValue> mappedCodes = new ArrayList<>();
			deletedCodes.stream().map(this::mapLogicalDeletedCodeToCodeValue).forEachOrdered(ele -> mappedCodes.add(ele));
			return mappedCodes;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}


	/**
	 * This function takes list of code value ids and restore them.
	 */
	public final RequestStatus restoreCodeValues(List<Integer> codeValueIds)
	{
		// Restores logically deleted code values, grouped by codeset, after status and permission
		// checks. Per-value problems are returned in the user object rather than failing the whole
		// call.
		RequestStatus requestStatus;
		requestStatus = new RequestStatus<>();
		CodeValueCreator codeValueCreator = new CodeValueCreator();
		List<String> errorList;
		errorList = new ArrayList<>();
		boolean restoreStatus = false;
		try
		{
			if (codeValueIds == null || codeValueIds.isEmpty())
			{
				// This early return leaves the errorList block below unreached, so no INVALID_IDS
				// map is attached.
				return new RequestStatus<>(false ,"CodevalueIds cannot be empty or null");
			}
			List<String> codeValuesID = codeValueIds.stream().map(Object::toString).collect(Collectors.toList());
			List<CodeVo> codeVos = CodeValueCreator.getCodeValues(codeValuesID);
			if (codeVos.isEmpty())
			{
				// This is caught by the method's own catch, so its message becomes the status
				// message.
				throw new Exception("Given codeValueIds are invalid");
			}
			// Items are grouped by codeset id so that permission is checked once per codeset and
			// each codeset's values are restored in a single call.
			Map<Integer, List<String>> newMap = new HashMap<>();
			List<Integer> codesetids = codeVos.stream().map(codevalue -> Integer.valueOf(codevalue.getCodesetId())).collect(Collectors.toList());
			CodesetHelper codesetHelper = new CodesetHelper();
			List<Codeset> codesets = codesetHelper.getCodesets(codesetids, false, false);
			// The user id is read once and passed to every restore call.
			String userId = codesetManagerUtil.getUserDetails().getUserId();
			for (CodeVo codevalue : codeVos)
			{
				int codesetId = Integer.parseInt(codevalue.getCodesetId());
				// The codeset is matched to the value by numeric id from the batch loaded above.
				Optional<Codeset> selectedcodeset = codesets.stream().filter(Codeset -> Codeset.getId() == codesetId ? true : false).findFirst();
				// Values can be restored only when their codeset is neither passive, retired nor
				// published. Values in any other codeset are reported in errorList instead.
				if (selectedcodeset.get().getStatus() != APIConstants.Status.PASSIVE
						&& selectedcodeset.get().getStatus() != APIConstants.Status.RETIRE
						&& !selectedcodeset.get().isPublished())
				{
					// Only values that are logically deleted (delete flag "Y", case-insensitive)
					// are restorable. All others are reported as errors.
					if ("Y".equalsIgnoreCase(codevalue.getDeleteFlag()))
					{
						// Each restore item has the form
						// codeId`systemName:envName:systemId`activeBit, with activeBit 1 for an
						// active value and 0 otherwise. For example, code 12 in system "S",
						// environment "E", system id 3, active "Y" gives "12`S:E:3`1".
						String item = codevalue.getCodeId() + "`" + codevalue.getSystemName() + ":" + codevalue.getSystemEnvName() + ":" + codevalue.getSystemId()
								+ "`" + ("Y".equalsIgnoreCase(codevalue.getActiveFlag()) ? "1" : "0");
						if (newMap.containsKey(codesetId))
						{
							List<String> addToList = newMap.get(codesetId);
							addToList.add(item);
							newMap.put(codesetId, addToList);
						}
						else
						{
							List<String> addToList = new ArrayList<>();
							addToList.add(item);
							newMap.put(codesetId, addToList);
						}
					}
					else
					{
						errorList.add(codevalue.getCodeId() + " - given codevalue id are not logically deleted");
					}
				}
				else
				{
					errorList.add(codevalue.getCodeId() + " - some of given codevalue ids are passive or retire or publish ");

				}
			}

			if (!newMap.isEmpty())
			{
				for (Map.Entry<Integer, List<String>> entry : newMap.entrySet())
				{
					// Permission is resolved through the codeset's category. A denial only adds a
					// message, and the remaining codesets are still processed.
					int categoryId = getCodesetsByCategoryId2(entry.getKey(), AMMObjectTypes.CSM_CODESET_ID);
					if (PermissionChecker.hasObjectPermission(codesetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", codesetManagerUtil.getUserDetails().getUserId())
							&& PermissionChecker.hasPermission(codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.restore"))
					{
						// restoreStatus is reassigned on every permitted codeset, so the final
						// success message reflects the last restore call that ran, not all of
						// them.
						restoreStatus = CodeValueCreator.restoreCodeValues(entry.getValue(), entry.getKey().toString(), userId);
					}
					else
					{
						errorList.add(codesetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.code.restore"));
					}
				}
			}

			if (restoreStatus)
			{
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codevalues restored successfully");
			}
			else
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to restore codevalues");
			}
		}
		catch (Exception e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception occured in restoreCodeValues method: {}", e.getMessage());
		}
		// Collected errors are attached under "INVALID_IDS" whether the request succeeded, failed,
		// or ended in an exception.
		if (!errorList.isEmpty())
		{
			Map<String, List<String>> errorMap = new HashMap<>();
			errorMap.put("INVALID_IDS", errorList);
			requestStatus.setUserObject(errorMap);
		}
		return requestStatus;
	}

	private CodesetVo toCodesetVo(Codeset codeset, CodesetVo codesetVo, boolean isPublish)
	{
		codesetVo.setCodesetName(codeset.getName());
		codesetVo.setDescription(codeset.getDescription());
		codesetVo.setCategoryId(String.valueOf(codeset.getCategoryId()));
		codesetVo.setCodesetId(String.valueOf(codeset.getId()));
		codesetVo.setCodesetchangeddesc(codeset.getChangedDescription());
		codesetVo.setCodesetversionlabel(codeset.getVersionLabel());
		// The created and last-modified fields share one timestamp and the current user, so the VO
		// always looks newly created.
		String createDate = CommonDao.formatDateTime(CommonDao.getDateTime());
		codesetVo.setCreateBy(codesetManagerUtil.getUserDetails().getUserId());
		codesetVo.setCreatedDate(createDate);
		codesetVo.setLastModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
		codesetVo.setLastModifiedDate(createDate);
		return codesetVo;
	}

	private CategoryVo toCategoryVo(Category category, CategoryVo categoryVo)
	{
		categoryVo.setCategoryId(category.getId() + "");
		categoryVo.setCategoryName(category.getName());
		categoryVo.setDescription(category.getDescription());
		categoryVo.setParentCategoryId(category.getParentId() + "");
		categoryVo.setCreateBy(codesetManagerUtil.getUserDetails().getUserId());
		categoryVo.setLastModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
		return categoryVo;
	}

	private RequestStatus validateCategory2(Category category)
	{
		// Allowed characters are letters, combining marks, digits, space, underscore and hyphen.
		// An empty name would match, but the mandatory check above rejects it first.
		final String categoryValidGroovyExpression = "^[\\p{L}\\p{M}\\p{N} _-]*$";
		CategoryHelper categoryHelper = new CategoryHelper();
		CategoryUserHelper categoryUserHelper = new CategoryUserHelper();
		// A parent id of 0 means a top-level category and skips the parent lookup below. Negative
		// ids are rejected.
		if(category.getParentId() < 0)
		{
			return new RequestStatus<>(false, "Invalid parent category id");
		}
		if (ApplicationUtil.isNullOrEmpty(category.getName()))
		{
			return new RequestStatus<>(false, "Category name is mandatory.");
		}
		if (!category.getName().matches(categoryValidGroovyExpression))
		{
			return new RequestStatus<>(false, "Category name does not allow special characters except hyphen(-) and underscore(_).");
		}
		// The length limit applies to the trimmed name, while the character check above runs on
		// the untrimmed name.
		if (category.getName().trim().length() > 255)
		{
			return new RequestStatus<>(false, "Category name cannot be more than 255 characters");
		}
		if (!ApplicationUtil.isNullOrEmpty(category.getDescription()) && category.getDescription().trim().length() > 4000)
		{
			return new RequestStatus<>(false, "Category description cannot be more than 4000 characters");
		}

		if (category.getParentId() > 0)
		{
			if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS)
			{
				CategoryVo parentCategoryVo = categoryHelper.getCategoryDetails(category.getParentId() + "");
				if (ApplicationUtil.isNullOrEmpty(parentCategoryVo.getCategoryName()))
				{
					return new RequestStatus<>(false, "Please provide valid parent category id.");
				}
			}
			else
			{
				CodeMappingCategory parentMappingCategory = new CodeMappingCategory();
				parentMappingCategory.setCategoryId(category.getParentId());
				parentMappingCategory = categoryUserHelper.getCategoryDetails(parentMappingCategory);
				if (ApplicationUtil.isNullOrEmpty(parentMappingCategory.getCategoryName()))
				{
					return new RequestStatus<>(false, "Please provide valid parent category id.");
				}
			}
		}

		// Note the opposite polarity: categoryHelper.validateCategory returns true when the name
		// is free, while isCategoryExists below returns true when it is taken.
		if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS && category.getId() <= 0)
		{
			// This runs for new enterprise categories only (id <= 0). Edits are checked with the
			// "edit" mode further down.
			boolean isNameAvailable = categoryHelper.validateCategory(category.getName(), "show", null, category.getParentId());
			if (!isNameAvailable)
			{
				return new RequestStatus<>(false, category.getName() + " already exists");
			}
		}
		else if(category.getCategoryType() == Category.Type.CODESET_MAPPINGS)
		{
			CodeMappingCategory codeMappingCategory =
					toCodeMappingCategory(category, new CodeMappingCategory());
			boolean isCategoryExist = categoryUserHelper.isCategoryExists(codeMappingCategory, "");
			if (isCategoryExist)
			{
				return new RequestStatus<>(false, category.getName() + " already exists");
			}
		}
		// For edits, the category must already exist. Enterprise categories are then re-checked
		// for a duplicate name using the stored name and parent.
		if (category.getId() > 0)
		{
			if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS)
			{
				CategoryVo storedCategoryVo = categoryHelper.getCategoryDetails(category.getId() + "");
				if (ApplicationUtil.isNullOrEmpty(storedCategoryVo.getCategoryName()))
				{
					return new RequestStatus<>(false, "Please provide valid category id.");
				}
				else
				{
					boolean isNameAvailable = categoryHelper.validateCategory(category.getName(), "edit",
							storedCategoryVo.getCategoryName(), Integer.parseInt(storedCategoryVo.getParentCategoryId()));
					if (!isNameAvailable)
					{
						return new RequestStatus<>(false, category.getName() + " already exists");
					}
				}
			}
			else
			{
				CodeMappingCategory storedMappingCategory = new CodeMappingCategory();
				storedMappingCategory.setCategoryId(category.getId());
				storedMappingCategory = categoryUserHelper.getCategoryDetails(storedMappingCategory);
				if (ApplicationUtil.isNullOrEmpty(storedMappingCategory.getCategoryName()))
				{
					return new RequestStatus<>(false, "Please provide valid category id.");
				}
			}
		}
		return new RequestStatus<>(true);
	}

	private static Category copyCategoryVoToCategory2(Category category, CategoryVo categoryVo)
	{
		category.setName(categoryVo.getCategoryName());
		category.setDescription(categoryVo.getDescription());
		category.setId(Integer.parseInt(categoryVo.getCategoryId()));
		category.setParentId(Integer.parseInt(categoryVo.getParentCategoryId()));
		category.setCategoryType(Category.Type.ENTERPRISE_CODESETS);

		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(categoryVo.getCreateBy());
		auditHistory.setLastModifiedBy(categoryVo.getLastModifiedBy());

		// the helper gives the dates in the display format; a date it has not is left null
		auditHistory.setCreatedDate(DateFormatUtil.getTimeStamp(categoryVo.getCreatedDate()));
		auditHistory.setLastModifiedDate(DateFormatUtil.getTimeStamp(categoryVo.getLastModifiedDate()));
		category.setAuditHistory(auditHistory);
		return category;
	}

	private CodeMappingCategory toCodeMappingCategory(Category category, CodeMappingCategory codeMappingCategory)
	{
		codeMappingCategory.setCategoryName(category.getName());
		codeMappingCategory.setDescription(category.getDescription());
		codeMappingCategory.setParentCategoryId(category.getParentId());
		codeMappingCategory.setCreatedBy(codesetManagerUtil.getUserDetails().getUserId());
		codeMappingCategory.setModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
		return codeMappingCategory;
	}

	private static Category copyCodeMappingCategoryToCategory2(Category category, CodeMappingCategory codeMappingCategory)
	{
		category.setName(codeMappingCategory.getCategoryName());
		category.setDescription(codeMappingCategory.getDescription());
		category.setId(codeMappingCategory.getCategoryId());
		category.setParentId(codeMappingCategory.getParentCategoryId());
		category.setCategoryType(Category.Type.CODESET_MAPPINGS);

		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(codeMappingCategory.getCreatedBy());
		auditHistory.setLastModifiedBy(codeMappingCategory.getModifiedBy());

		// the helper gives the dates in the display format; a date it has not is left null
		auditHistory.setCreatedDate(DateFormatUtil.getTimeStamp(codeMappingCategory.getCreatedDate()));
		auditHistory.setLastModifiedDate(DateFormatUtil.getTimeStamp(codeMappingCategory.getModifiedDate()));
		category.setAuditHistory(auditHistory);
		return category;
	}

	private Codeset copyCodesetVoToCodeset2(CodesetVo codesetVo, Codeset codeset)
	{
		try
		{
			codeset.setId(Integer.parseInt(codesetVo.getCodesetId()));
			codeset.setCategoryId(Integer.parseInt(codesetVo.getCategoryId()));
			codeset.setName(codesetVo.getCodesetName());
			codeset.setDescription(codesetVo.getDescription());
			codeset.setStatus(APIConstants.Status.getStatus(codesetVo.getCodesetstatus()));
			codeset.setVersion(Float.parseFloat(codesetVo.getCodesetversion()));
			codeset.setVersionLabel(codesetVo.getCodesetversionlabel());
			codeset.setChangedDescription(codesetVo.getCodesetchangeddesc());
			codeset.setPublished(ApplicationUtil.parseBoolean(codesetVo.getCodesetpublishflag()));
			codeset.setLocked("Y".equalsIgnoreCase(codesetVo.getCodesetLockStatus()));
			codeset.setLockedBy(codesetVo.getCodesetLockedBy());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat());
			AuditHistory auditHistory = new AuditHistory();
			String createdDate = codesetVo.getCreatedDate();
			// A null or blank date leaves that audit date unset instead of failing the parse.
			if(createdDate != null && !"".equals(createdDate.trim()))
			{
				auditHistory.setCreatedDate(simpleDateFormat.parse(codesetVo.getCreatedDate()));
			}
			String lastModDate = codesetVo.getLastModifiedDate();
			if(lastModDate != null && !"".equals(lastModDate.trim()))
			{
				auditHistory.setLastModifiedDate(simpleDateFormat.parse(codesetVo.getLastModifiedDate()));
			}
			auditHistory.setCreatedBy(codesetVo.getCreateBy());
			auditHistory.setLastModifiedBy(codesetVo.getLastModifiedBy());
			codeset.setAuditHistory(auditHistory);
			List<CodeVo> codeVos = codesetVo.getCodeVos();
			List<CodeValue> codeValues = new ArrayList<>();
			// The VO's code list must not be null. Each entry is converted with the same rules as
			// copyCodeVoToCodeValue2.
			codeVos.forEach(codeVo ->
					{
						CodeValue codeValue = copyCodeVoToCodeValue2(codeVo);
						codeValues.add(codeValue);
					});
			codeset.addCodeValues(codeValues);
		}
		catch (ParseException e)
		{
			// On a ParseException, the code values are not added to the codeset, because the
			// failure happens before that step.
			LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in copyCodesetVoToCodeset() method: " + e.getMessage(), e);
		}
		return codeset;
	}

	private static RequestStatus validateCodeset(Codeset codeset, String action)
	{
		RequestStatus validationStatus = new RequestStatus<>(true);
		// Category id is mandatory only for the "add" action. Other actions accept a missing
		// category.
		if (codeset.getCategoryId() <= 0 )
		{
			if("add".equalsIgnoreCase(action))
			{
				return new RequestStatus<>(false, "Category id is mandatory");
			}
		}
		if (ApplicationUtil.isNullOrEmpty(codeset.getName()))
		{
			return new RequestStatus<>(false, "Codeset name is mandatory");
		}
		if (!codeset.getName().matches("^([\\p{L}\\p{M}\\p{N}-_\\s]+)"))
		{
			return new RequestStatus<>(false,
					"Codeset name will not allow special characters except hyphen(-) and underscore(_)");
		}
		// The codeset name limit (100) is checked untrimmed, unlike the category name limit (255),
		// which is checked trimmed.
		if (codeset.getName().length() > 100)
		{
			return new RequestStatus<>(false, "Codeset name will not allow more than 100 characters");
		}
		if (codeset.getDescription() != null && codeset.getDescription().length() > 255)
		{
			return new RequestStatus<>(false, "Description will not allow more than 255 characters");
		}
		return validationStatus;
	}

	private List<Codeset> toCodesets(List<CodesetVo> codesetVo)
	{
		List<Codeset> codesets = new ArrayList<>();
		codesetVo.forEach(item->
		{
			Codeset codeset = copyCodesetVoToCodeset2(item, new Codeset());
			codesets.add(codeset);
		});
		return codesets;
	}

	private static CodeVo toCodeVo(CodeValue codeValue)
	{
		CodeVo codeVo = new CodeVo();
		codeVo.setCodeId(String.valueOf(codeValue.getId()));
		codeVo.setCodesetId(String.valueOf(codeValue.getCodesetId()));
		codeVo.setCodeName(codeValue.getName());
		codeVo.setCodeValue(codeValue.getValue());
		codeVo.setDescription(codeValue.getDescription());
		codeVo.setSystemName(codeValue.getSystemName());
		codeVo.setSystemEnvName(codeValue.getSystemEnvironmentName());
		codeVo.setActiveFlag(codeValue.isActive()?"Y":"N");
		codeVo.setDeleteFlag(codeValue.isDeleteFlag()?"Y":"N");
		codeVo.setSystemId(String.valueOf(codeValue.getSystemId()));
		// Start and end dates are formatted date-only, so any time component is dropped. Null
		// dates become empty strings.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
		codeVo.setStartDate(codeValue.getStartDate() != null ? simpleDateFormat.format(codeValue.getStartDate()) : "");
		codeVo.setEndDate(codeValue.getEndDate() != null ? simpleDateFormat.format(codeValue.getEndDate()) : "");
		codeVo.setUserDefinedField1(codeValue.getUserDefinedField1());
		codeVo.setUserDefinedField2(codeValue.getUserDefinedField2());
		codeVo.setUserDefinedField3(codeValue.getUserDefinedField3());
		codeVo.setUserDefinedField4(codeValue.getUserDefinedField4());
		codeVo.setUserDefinedField5(codeValue.getUserDefinedField5());
		codeVo.setUserDefinedField6(codeValue.getUserDefinedField6());
		codeVo.setUserDefinedField7(codeValue.getUserDefinedField7());
		codeVo.setUserDefinedField8(codeValue.getUserDefinedField8());
		codeVo.setUserDefinedField9(codeValue.getUserDefinedField9());
		codeVo.setUserDefinedField10(codeValue.getUserDefinedField10());
		if (codeValue.getAuditHistory() != null)
		{
			codeVo.setCreatedBy(codeValue.getAuditHistory().getCreatedBy() == null ? "" : codeValue.getAuditHistory().getCreatedBy());
			codeVo.setLastModifiedBy(codeValue.getAuditHistory().getLastModifiedBy() == null ? ""
					: codeValue.getAuditHistory().getLastModifiedBy());
			codeVo.setCreatedDate(codeValue.getAuditHistory().getCreatedDate() == null ? ""
					: codeValue.getAuditHistory().getCreatedDate());
			codeVo.setLastModifiedDate(codeValue.getAuditHistory().getLastModifiedDate() == null ? ""
					: codeValue.getAuditHistory().getLastModifiedDate());
		}
		return codeVo;
	}

	public static CodeValue copyCodeVoToCodeValue2(CodeVo codeVo)
	{
		CodeValue codeValue = new CodeValue();
		// Code id, codeset id and system id must be numeric strings. NumberFormatException is not
		// caught here.
		codeValue.setId(Integer.parseInt(codeVo.getCodeId()));
		codeValue.setName(codeVo.getCodeName());
		codeValue.setCodesetId(Integer.parseInt(codeVo.getCodesetId()));
		codeValue.setValue(codeVo.getCodeValue());
		codeValue.setDescription(codeVo.getDescription());
		codeValue.setSystemName(codeVo.getSystemName());
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(codeVo.getCreatedBy());
		auditHistory.setLastModifiedBy(codeVo.getLastModifiedBy());
		// The date-only format is used for both the validity dates and the audit dates here.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
		String startDate = codeVo.getStartDate();
		String endDate = codeVo.getEndDate();
		String createdDate = codeVo.getCreatedDate();
		String lastModifiedDate = codeVo.getLastModifiedDate();
		try
		{
			// Dates are applied only in pairs. If either one of a pair is null, neither is set.
			if (startDate != null && endDate != null)
			{
				codeValue.setStartDate(simpleDateFormat.parse(startDate));
				codeValue.setEndDate(simpleDateFormat.parse(endDate));
			}
			if (createdDate != null && lastModifiedDate != null)
			{
				auditHistory.setCreatedDate(simpleDateFormat.parse(createdDate));
				auditHistory.setLastModifiedDate(simpleDateFormat.parse(lastModifiedDate));
			}
		}
		catch (ParseException e)
		{
			// A parse failure is only logged. The remaining non-date fields are still copied
			// below.
			LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in copyCodeVoToCodeValue() method: " + e.getMessage(), e);
		}
		codeValue.setAuditHistory(auditHistory);
		codeValue.setSystemEnvironmentName(codeVo.getSystemEnvName());
		codeValue.setSystemId(Integer.parseInt(codeVo.getSystemId()));
		codeValue.setUserDefinedField1(codeVo.getUserDefinedField1());
		codeValue.setUserDefinedField2(codeVo.getUserDefinedField2());
		codeValue.setUserDefinedField3(codeVo.getUserDefinedField3());
		codeValue.setUserDefinedField4(codeVo.getUserDefinedField4());
		codeValue.setUserDefinedField5(codeVo.getUserDefinedField5());
		codeValue.setUserDefinedField6(codeVo.getUserDefinedField6());
		codeValue.setUserDefinedField7(codeVo.getUserDefinedField7());
		codeValue.setUserDefinedField8(codeVo.getUserDefinedField8());
		codeValue.setUserDefinedField9(codeVo.getUserDefinedField9());
		codeValue.setUserDefinedField10(codeVo.getUserDefinedField10());
		return codeValue;
	}

	private List<CSMEnvironment> toCsmEnvironments(List<CsmPublishEnvironments> csmPublishEnvironments)
	{
		List<CSMEnvironment> codesets = new ArrayList<>();
		csmPublishEnvironments.forEach(item->
		{
			CSMEnvironment csmEnvironment = copyCsmPublishEnvironmentsToEnvironment2(item, new CSMEnvironment());
			codesets.add(csmEnvironment);
		});
		return codesets;
	}

	private static CSMEnvironment copyCsmPublishEnvironmentsToEnvironment2(
			CsmPublishEnvironments csmPublishEnvironments, CSMEnvironment csmEnvironment)
	{
		try
		{
			csmEnvironment.setId(csmPublishEnvironments.getEnvironmentId());
			csmEnvironment.setName(csmPublishEnvironments.getEnvironmentName());
			AuditHistory auditHistory = new AuditHistory();
			// Blank created or modified dates are skipped. A parse failure leaves the audit
			// history unattached.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat());
			String createdDate = csmPublishEnvironments.getCreatedDate();
			if(createdDate != null && !"".equals(createdDate.trim()))
			{
				auditHistory.setCreatedDate(simpleDateFormat.parse(csmPublishEnvironments.getCreatedDate()));
			}
			String lastModDate = csmPublishEnvironments.getModifiedDate();
			if(lastModDate != null && !"".equals(lastModDate.trim()))
			{
				auditHistory.setLastModifiedDate(simpleDateFormat.parse(csmPublishEnvironments.getModifiedDate()));
			}
			auditHistory.setCreatedBy(csmPublishEnvironments.getCreatedBy());
			auditHistory.setLastModifiedBy(csmPublishEnvironments.getModifiedBy());
			csmEnvironment.setAuditHistory(auditHistory);
		}
		catch (ParseException e)
		{
			LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in copyCsmPublishEnvironmentsToEnvironment() method: " + e.getMessage(), e);
		}
		return csmEnvironment;
	}


    private static RequestStatus validateEnvironmentName(CSMEnvironment csmPublishEnvironments) {
        RequestStatus requestStatus = new RequestStatus(true);
        if (csmPublishEnvironments.getName() == null || "".equals(csmPublishEnvironments.getName().trim())) {
            return new RequestStatus(false, "Environment name is mandatory");
        } else if (!csmPublishEnvironments.getName().matches("^([\\p{L}\\p{M}\\p{N}-_\\s]+)")) {
            return new RequestStatus(false, "Environment name will not allow special characters except hyphen(-) and underscore(_)");
        } else if (csmPublishEnvironments.getName().length() > 50) {
            return new RequestStatus(false, "Environment name will not allow more than 50 characters");
        }
        return requestStatus;
    }

    private static CsmPublishEnvironments copyToCsmPublishEnvironments(CSMEnvironment environment) {
        CsmPublishEnvironments publishEnvironment = new CsmPublishEnvironments();
        try {
            publishEnvironment.setEnvironmentName(environment.getName());
            publishEnvironment.setEnvironmentId(environment.getId());
            publishEnvironment.setCreatedBy(environment.getAuditHistory().getCreatedBy());

        } catch (Exception ex) {
            LogManager.getLogger(CodesetService.class.getName()).error("Exception occured in copyEnvironmentToCsmPublishEnvironments() method: " + ex.getMessage(), ex);
        }
        return publishEnvironment;
    }

    public static int getRootCategoryId(int id, String type) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        int rootId = 0;
        try {
            conn = ADSConnectionPool.getConnection();
            if (type.equals(AMMObjectTypes.CSM_CODE_VALUE_ID)) {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.api.util.codesetutilheper.getrootcategoryidbycodevalueid");
            } else if (type.equals(AMMObjectTypes.CSM_CODESET_CATEGORY_ID)) {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.api.util.codesetutilheper.getrootcategoryidbysubcatid");
            } else if (type.equals(AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID)) {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.api.util.codesetutilheper.getrootmapcategoryidbysubcatid");
            } else {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.api.util.codesetutilheper.getrootcategoryidbycodesetid");
            }
            pstmt.setInt(1, id);
            resultSet = pstmt.executeQuery();
            while (resultSet.next()) {
                rootId = resultSet.getInt("root_id");
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getRootCategoryId : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, pstmt, conn);
        }
        return rootId;
    }

    public static Map<Integer, List<Integer>> getCodeValueIdsByRootCategoryId(List<Integer> codeValueIds) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        Map<Integer, List<Integer>> rootCategoryCodeMap = new HashMap<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.api.util.codesetutilheper.getrootcategoryidbycodevalueids");
            pstmt.setString(1, StringUtils.join(codeValueIds, ","));
            pstmt.setString(2, StringUtils.join(codeValueIds, ","));
            resultSet = pstmt.executeQuery();
            while (resultSet.next()) {
                int rootId = resultSet.getInt("root_id");
                int codeId = resultSet.getInt("code_id");
                List<Integer> list = rootCategoryCodeMap.getOrDefault(rootId, new ArrayList<>());
                list.add(codeId);
                rootCategoryCodeMap.put(rootId, list);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getRootCategoryId : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, pstmt, conn);
        }
        return rootCategoryCodeMap;
    }

    @SuppressWarnings("unchecked")
    public final RequestStatus importCodeSets(int categoryId, ImportHelper importHelper) { //codesets import

        RequestStatus requestStatus = new RequestStatus();
        int nodeId = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if (!PermissionChecker.hasCategoryAccess(this.codesetManagerUtil, "CSM_CODESET_CATEGORY", nodeId + "", this.codesetManagerUtil.getUserDetails().getUserId()) || !PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.import")) {

            return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.import");
        }

        CodeHelper codeHelper = new CodeHelper();
        String userId = this.codesetManagerUtil.getUserDetails().getUserId();
        if (importHelper == null) {
            return new RequestStatus(false, "Invalid importHelper object");
        }
        String filePath = importHelper.getFilePath();
        APIConstants.FilePathType filePathType = importHelper.getFilePathType();
        if (!ApplicationUtil.isNullOrEmpty(Integer.valueOf(categoryId))) {
            CategoryHelper categoryHelper = new CategoryHelper();
            CategoryVo categoryVo = categoryHelper.getCategoryDetails(categoryId + "");
            if (ApplicationUtil.isNullOrEmpty(categoryVo.getCategoryName())) {
                return new RequestStatus(false, "Invalid categoryId.");
            } else if (!ApplicationUtil.isNullOrEmpty(filePath)) {
                if (!"xlsx".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath)) && !"xls".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath))) {
                    return new RequestStatus(false, "Invalid file formats.xlsx or xls file formats allowed");
                }
                List<String> list = ApplicationUtil.getWhitelistFileExtension();
                if (list != null && !list.contains(ApplicationUtil.getFileExtension(filePath))) {
                    return new RequestStatus(false, "Invalid file format.");
                }
                if (filePathType == APIConstants.FilePathType.RELATIVE) {
                    filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
                }
                File file = new File(FilenameUtils.normalize(filePath));
                if (file.exists() && !file.isDirectory()) {
                    try {
                        List<String> expectedHeaders = Arrays.asList(("CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,"
                                + "USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,"
                                + "USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10").split(","));
                        CodeExcelReader excelReader = new CodeExcelReader(filePath, expectedHeaders);
                        ArrayList excelRows = excelReader.readRows(true);
                        MessageVo uploadResult = codeHelper.uploadCodesetsFromExcel(excelRows, userId, "" + categoryId, null, false);
                        if (uploadResult.getFlag()) {
                            if (uploadResult.getResultList().isEmpty()) {
                                requestStatus.setRequestSuccess(true);
                                requestStatus.setStatusMessage("CodeSets and codevalues are successfully uploaded");
                            } else {
                                if (uploadResult.getResultList().size() == excelRows.size()) {
                                    requestStatus.setRequestSuccess(true);
                                    requestStatus.setStatusMessage("Codevalues import failed");
                                } else {
                                    requestStatus.setRequestSuccess(true);
                                    requestStatus.setStatusMessage("Codes uploaded with some errors as codeset name or codevalue name or system name are given empty.");
                                }
                            }
                        } else {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusMessage(uploadResult.getErrorMessage());
                        }
                    } catch (InvalidFormatException e) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Codesets not uploaded");
                    } catch (Exception ex) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage(ex.getMessage() + " Codesets not uploaded");
                    }
                    return requestStatus;
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Given file does not exists.");
                    return requestStatus;
                }
            } else {
                return new RequestStatus(false, "FilePath is mandatory");
            }
        } else {
            return new RequestStatus(false, "categoryId is mandatory");
        }

    }

    public final RequestStatus importCodeValues(int n, ImportHelper importHelper) {//codevalues import

        RequestStatus requestStatus = new RequestStatus();
        if (n <= 0) {
            return new RequestStatus(false, "Invalid codesetId");
        }
        if (importHelper == null) {
            return new RequestStatus(false, "Invalid importHelper object");
        }
        String filePath = importHelper.getFilePath();
        APIConstants.FilePathType filePathType = importHelper.getFilePathType();
        if (filePath == null || "".equals(filePath)) {
            return new RequestStatus(false, "File path is mandatory in importHelper object");
        }
        int rootCategoryId = getRootCategoryId(n, AMMObjectTypes.CSM_CODESET_ID);
        if (rootCategoryId <= 0) {
            return new RequestStatus(false, "Invalid Codeset Id");
        }
        if (!PermissionChecker.hasCategoryAccess(this.codesetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId + "", this.codesetManagerUtil.getUserDetails().getUserId()) || !PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.importexcel")) {
            return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.importexcel");
        }

        String userId = this.codesetManagerUtil.getUserDetails().getUserId();
        try {
            Codeset codeset = null;
            codeset = getCodeset(n, 0);
            if (ApplicationUtil.isNullOrEmpty(codeset)) {
                return new RequestStatus(false, "Invalid Codeset Id");
            }
            if (codeset.getStatus() == APIConstants.Status.PASSIVE ||
                    codeset.getStatus() == APIConstants.Status.RETIRE || codeset.isPublished()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Cannot import on archived codeset or retired codeset");
                return requestStatus;
            }
            List<String> list = ApplicationUtil.getWhitelistFileExtension();
            if (list != null && !list.contains(ApplicationUtil.getFileExtension(filePath))) {
                return new RequestStatus(false, "Invalid File Format.");
            }
            if (filePathType == APIConstants.FilePathType.RELATIVE) {
                filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
            }
            File file = new File(FilenameUtils.normalize(filePath));
            if (!file.exists() || file.isDirectory()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Given file does not exists");
                return requestStatus;
            }
            if ("xls".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath)) || "xlsx".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath))) {
                List<String> expectedHeaders = Arrays.asList(("CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,"
                        + "USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,"
                        + "USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10").split(","));
                CodeExcelReader excelReader = new CodeExcelReader(filePath, expectedHeaders);
                ArrayList excelRows = excelReader.readRows(true);
                CodeHelper codeHelper = new CodeHelper();
                MessageVo uploadResult = codeHelper.uploadCodesFromExcel(excelRows, userId, n + "", false);
                if (uploadResult == null) {
                    throw new NullPointerException("Invalid uploadResult");
                }
                if (uploadResult.getFlag()) {
                    if (uploadResult.getResultList().isEmpty()) {
                        requestStatus.setRequestSuccess(true);
                        requestStatus.setStatusMessage("Codevalues imported successfully");
                    } else {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Failed to import codevalues");
                    }
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusDescription(uploadResult.getErrorMessage());
                    requestStatus.setStatusMessage("Failed to import codevalues");
                }
            } else {
                return new RequestStatus(false, "Invalid template");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            requestStatus.setStatusDescription(ex.getMessage());
            logger.error("Exception occured in importCodeValues method: {}", ex.getMessage());
        }
        return requestStatus;
    }

    public final RequestStatus exportCodeValues(int codeSetId) {//codevalues export

        RequestStatus requestStatus;
        if (codeSetId <= 0) {
            return new RequestStatus(false, "Invalid Codeset Id");
        }
        int categoryId = getRootCategoryId(codeSetId, AMMObjectTypes.CSM_CODESET_ID);
        if (categoryId <= 0) {
            return new RequestStatus(false, "Invalid Codeset Id");
        }
        if (!PermissionChecker.hasCategoryAccess(this.codesetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", this.codesetManagerUtil.getUserDetails().getUserId()) || !PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.export")) {
            requestStatus = this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.export");
            return requestStatus;
        }
        StringBuilder outputFilePath = new StringBuilder();
        HashMap<String, String> languageTranslater = new HashMap<>();
        requestStatus = new RequestStatus();
        PreparedStatement prepareStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;
        try {
            String currentLanguageCode = "English_en_US";
            Codeset codeset = getCodeset(codeSetId, 0);
            if (ApplicationUtil.isNullOrEmpty(codeset)) {
                return new RequestStatus(false, "Invalid Codeset Id");
            }
            File subReport = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports"
                    + ApplicationUtil.AMM_FILE_SEPERATOR + "CodeValuesExportExcel.jasper");
            if (!subReport.exists()) {
                return new RequestStatus(false, "File CodeValuesExportExcel Jasper not found");
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(subReport);
            connection = ADSConnectionPool.getConnection();
            prepareStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reports.module.codevaluesexportexcel.sltcodeswhrcid");
            prepareStatement.setFetchSize(1000);
            prepareStatement.setString(1, "" + codeSetId);
            resultSet = prepareStatement.executeQuery();
            HashMap<String, HashMap<String, String>> allLanguageProperties = LanguageUtil.getAllLanguageProperties();
            List<String> languages = LanguageCodeHelper.getLanguageCodes();
            languages.forEach((language) -> {
                languageTranslater.put(language, allLanguageProperties.get(language).get(currentLanguageCode));
            });
            Map<String, Object> parametersMap = new HashMap<>();
            parametersMap.put("SUBREPORT_DIR", subReport.getParentFile() + "/");
            parametersMap.put("LICENSEDTO", Authorizer.getCompanyName());
            parametersMap.put("ANALYTIXFOOTER", "Â© 2018 Sample Software, Inc. All rights reserved");
            parametersMap.put("IS_IGNORE_PAGINATION", Boolean.TRUE);
            parametersMap.putAll(languageTranslater);
            JasperPrint jrPrint = JasperFillManager.fillReport(jasperReport, parametersMap, new JRResultSetDataSource(resultSet));
            String containerDirPath = FilenameUtils.normalize(ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS");
            File containerDir = new File(containerDirPath);
            if (!containerDir.exists() && !containerDir.mkdirs()) {
                return new RequestStatus(false, "failed to create directory at" + containerDir.getPath());
            }
            outputFilePath.append(containerDirPath).append(ApplicationUtil.AMM_FILE_SEPERATOR);
            outputFilePath.append(codeset.getName()).append('_');
            outputFilePath.append("CodeValues").append(new Date().getTime()).append(".xlsx");
            File outputFile = SaferFile.getInstance(FilenameUtils.normalize(outputFilePath.toString()));

            if (!outputFile.exists() && !outputFile.createNewFile()) {
                return new RequestStatus(false, "failed to create file at" + outputFile.getPath());
            }
            SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
            configuration.setOnePagePerSheet(Boolean.TRUE);
            configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
            configuration.setDetectCellType(Boolean.FALSE);
            configuration.setWhitePageBackground(Boolean.FALSE);
            configuration.setIgnoreGraphics(Boolean.FALSE);
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    OutputStream fileOutputStream = Files.newOutputStream(outputFile.toPath())) {
                JRAbstractExporter exporter = new JRXlsxExporter();
                exporter.setExporterInput(new SimpleExporterInput(jrPrint));
                exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(byteArrayOutputStream));
                exporter.setConfiguration(configuration);
                exporter.exportReport();
                byteArrayOutputStream.writeTo(fileOutputStream);
            }
            String outputPath = outputFilePath.toString();
            if (!"".equals(outputPath)) {
                String resultPath = ApplicationUtil.getDocumentRelativePath(outputPath);
                HashMap<String, String> resultMap = new HashMap<>();
                resultMap.put("OUTPUT_FILE_PATH", resultPath);
                requestStatus.setUserObject(resultMap);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("CodeValues Exported Successfully");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            logger.error(ApplicationUtil.escapeJava("Exception Occured while exporting codeset code values to excel " + codeSetId), ex);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(resultSet, prepareStatement, connection);
        }
        return requestStatus;
    }


	public final RequestStatus exportCategorySubcategoryCodesets(int categoryId) {

		if (categoryId <= 0) {
			return new RequestStatus<Object>(false, "Invalid Category Id");
		}
		int codesetManagerCategoryId = getCategoryObjectId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);

		if (codesetManagerCategoryId <= 0) {
			return new RequestStatus<Object>(false, "Invalid Category Id");
		}

		if (!PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
				(codesetManagerCategoryId + ""), this.codesetManagerUtil.getUserDetails().getUserId())
				|| !PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.export")) {

			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.export");
		}

		StringBuilder insert = new StringBuilder();
		HashMap<String, String> labels = new HashMap<>();

		RequestStatus status = new RequestStatus();
		File outputFile;
		PreparedStatement preparedStatement = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection con = null;
		Map<String, Object> parameters = null;
		JasperReport jasperReport = null;
		JasperPrint print = null;
		File csmExportsL4Folder = null;
		File jasperReportFile;

		Category category;
		Category.Type fetchCategoryType = Category.Type.ENTERPRISE_CODESETS;

		final String defaultLang = "English_en_US";

		try {

			category = getCategory(fetchCategoryType, categoryId, 0);

			if (ApplicationUtil.isNullOrEmpty(category)) {
				return new RequestStatus<Object>(false, "Invalid Codeset Id");
			}

			jasperReportFile = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "CodesetManagerExportAllExcel.jasper");

			if (!jasperReportFile.exists()) {
				return new RequestStatus<Object>(false, "File CodesetManagerExportAllExcel Jasper Not Found");
			}

			jasperReport = (JasperReport) JRLoader.loadObject(jasperReportFile);

			List<String> categoryIds = new ArrayList<>();

			con = ADSConnectionPool.getConnection();
			String getCategoryIds = "com.brivonix.codesetmanager.dao.codesetdao.sltcatidsfromcsmcat";
			preparedStatement = SqlQueryLoader.prepareStatement(con, getCategoryIds);
			preparedStatement.setInt(1, categoryId);
			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				categoryIds.add(rs.getString("CATEGORY_ID"));
            }
            // Collectors.joining on an empty list gives "", so a category with no child rows still
            // reaches the codeset query, bound with an empty id list.
            String ids = categoryIds.stream().collect(Collectors.joining(","));
			// The first statement and its result set are released here so that rs can be reused
			// for the codeset query; the finally block releases preparedStatement again in case
			// the code throws before this line.
			ADSConnectionPool.release(rs, preparedStatement);

			String sqlQuery = "com.brivonix.reports.module.categorysubcatexportexcel.sltcodesets";
			ps = SqlQueryLoader.prepareStatement(con, sqlQuery);
			// All child category ids go in as one comma-separated string bound to a single
			// parameter, for example "12,15,31", not as one placeholder per id.
			ps.setString(1, ids);
			ps.setFetchSize(1000);

			rs = ps.executeQuery();

			HashMap<String, HashMap<String,String>> resourceBundles = LanguageUtil.getAllLanguageProperties();
			List<String> langCodes = LanguageCodeHelper.getLanguageCodes();
			// Each language code is mapped to its "English_en_US" entry in that language's bundle
			// and passed to the report as a parameter named after the code. A code with no bundle
			// makes get return null, and the second get then throws a NullPointerException, which
			// fails the whole export.
			langCodes.forEach(code -> labels.put(code, resourceBundles.get(code).get(defaultLang)));

			parameters = new HashMap<>();
			parameters.put("SUBREPORT_DIR", jasperReportFile.getParentFile() + "/");
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "Â© 2018 Example Corp, Inc. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", Boolean.TRUE);

			// Labels are added last, so a language code equal to one of the fixed parameter names
			// above would replace that parameter.
			parameters.putAll(labels);

			// The report is filled from the live result set, so rs, ps and con must stay open
			// until this call returns; they are released only in the finally block.
			print = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));

			String exportFolderName = ApplicationConstants.API_DOCUMENTS_BASE_PATH
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS";
			String normalizedPrintPath = FilenameUtils.normalize(exportFolderName);
			csmExportsL4Folder = new File(normalizedPrintPath);
			if (!csmExportsL4Folder.exists()) {
				final boolean isDirMade = csmExportsL4Folder.mkdirs();
				if (!isDirMade) {
					return new RequestStatus<Object>(false, "failed to create" + " directory at" + csmExportsL4Folder.getPath());
				}
			}
			// Unlike exportCategoryCodesets, this method builds the file name on the normalized
			// folder path and normalizes the full path again before the file is created.
			insert.append(normalizedPrintPath).append(ApplicationUtil.AMM_FILE_SEPERATOR);
			// The category name goes into the file name unchanged, so separators in it change the
			// path; the millisecond timestamp keeps repeated exports of one category from
			// colliding.
			insert.append(category.getName()).append('_');
			insert.append("Codesets").append(new Date().getTime()).append(".xlsx");
			String filePath = FilenameUtils.normalize(insert.toString());
			outputFile = SaferFile.getInstance(filePath);
			// A file that already exists is reused and then overwritten, because
			// Files.newOutputStream truncates by default.
			if (!outputFile.exists()) {
				final boolean fileCreated = outputFile.createNewFile();
				if (!fileCreated) {
					return new RequestStatus<Object>(false, "failed to create" + " file at" + outputFile.getPath());
				}
			}
			SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
			configuration.setOnePagePerSheet(Boolean.TRUE);
			configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
			configuration.setDetectCellType(Boolean.FALSE);
			configuration.setWhitePageBackground(Boolean.FALSE);
			configuration.setIgnoreGraphics(Boolean.FALSE);

			// The whole workbook is built in memory first and then copied to the file. The output
			// file is already created before export starts, so an export failure can leave an
			// empty or partial file behind.
			try (ByteArrayOutputStream out = new ByteArrayOutputStream();
					OutputStream outputStream = Files.newOutputStream(outputFile.toPath())) {

				JRAbstractExporter exporter = new JRXlsxExporter();
				exporter.setExporterInput(new SimpleExporterInput(print));
				exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
				exporter.setConfiguration(configuration);
				exporter.exportReport();
				out.writeTo(outputStream);

			}

			// filePath always holds at least the folder and a ".xlsx" suffix, so this check always
			// passes; the path returned to the caller is made relative to the document base.
			if (!"".equals(filePath)) {
				String normalizetedFileName = ApplicationUtil.getDocumentRelativePath(filePath);

				Map<String, String> outputParam = new HashMap<>();
				outputParam.put("OUTPUT_FILE_PATH", normalizetedFileName);
				status.setUserObject(outputParam);
				status.setRequestSuccess(true);
				status.setStatusMessage("Codesets Exported Successfully");
			}

		} catch (Exception ex) {
			// Any failure, including a failed fill or export, is reported through the status
			// message only; the log entry also carries the category id.
			status.setRequestSuccess(false);
			status.setStatusMessage(ex.getMessage());
			logger.error(ApplicationUtil.escapeJava("Exception Occured while exporting codesets to excel " + categoryId), ex);
			return status;
		} finally {
			// rs and ps are released here, and preparedStatement is released on its own, because
			// the early release above does not run if an exception comes first.
			ADSConnectionPool.release(rs, ps, con);
			ADSConnectionPool.release(preparedStatement);
		}
		return status;
	}

	/**
	 * Exports the codesets of a single category to an .xlsx file. The caller needs object
	 * permission on the matching CSM category and the export permission. The status user object
	 * holds the relative path under "OUTPUT_FILE_PATH".
	 */
	public final RequestStatus exportCategoryCodesets(int categoryId) {

		if (categoryId <= 0) {
			return new RequestStatus<Object>(false, "Invalid Category Id");
		}

		// The request id is mapped to its CSM object id, and permission is checked against that
		// mapped id, not against the id the caller passed in.
		int codesetManagerCategoryId = getCategoryObjectId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);

		if (codesetManagerCategoryId <= 0) {
			return new RequestStatus<Object>(false, "Invalid Category Id");
		}

		boolean permision = PermissionChecker.hasObjectPermission(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
				(codesetManagerCategoryId + ""), this.codesetManagerUtil.getUserDetails().getUserId())
				&& PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.export");

		if (!permision) {

			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.export");

		}

		StringBuilder insert = new StringBuilder();
		HashMap<String, String> labels = new HashMap<>();

		RequestStatus status = new RequestStatus();
		File outputFile;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		Connection con = null;
		Map<String, Object> parameters = null;
		JasperReport jasperReport = null;
		JasperPrint print = null;
		File csmExportsL4Folder = null;
		File jasperReportFile;

		Category categoryObj;
		Category.Type fetchCategoryType = Category.Type.ENTERPRISE_CODESETS;

		final String defaultLang = "English_en_US";

		try {

			categoryObj = getCategory(fetchCategoryType, categoryId, 0);

			if (ApplicationUtil.isNullOrEmpty(categoryObj)) {
				return new RequestStatus<Object>(false, "Invalid Codeset Id");
			}

			jasperReportFile = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "CodesetManagerExportAllExcel.jasper");

			if (!jasperReportFile.exists()) {
				return new RequestStatus<Object>(false, "File CodesetManagerExportAllExcel Jasper Not Found");
			}

			jasperReport = (JasperReport) JRLoader.loadObject(jasperReportFile);

			con = ADSConnectionPool.getConnection();
			String sqlQuery = "com.brivonix.reports.module.categorylevelcodesetexportexcel.sltcatlevelcodesets";
			preparedStatement = SqlQueryLoader.prepareStatement(con, sqlQuery);
			// Only the given category id is bound here, unlike the subcategory export, which binds
			// a list of child ids.
			preparedStatement.setInt(1, categoryId);
			preparedStatement.setFetchSize(1000);

			rs = preparedStatement.executeQuery();

			HashMap<String, HashMap<String,String>> resourceBundles = LanguageUtil.getAllLanguageProperties();
			List<String> langCodes = LanguageCodeHelper.getLanguageCodes();
			langCodes.forEach(code -> labels.put(code, resourceBundles.get(code).get(defaultLang)));

			parameters = new HashMap<>();
			parameters.put("SUBREPORT_DIR", jasperReportFile.getParentFile() + "/");
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "Â© 2018 Example Corp, Inc. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", Boolean.TRUE);

			parameters.putAll(labels);

			print = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));

			String exportFolderName = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS";

			String normalizedPrintPath = FilenameUtils.normalize(exportFolderName);
			csmExportsL4Folder = new File(normalizedPrintPath);

			if (!csmExportsL4Folder.exists()) {
				final boolean isDirMade = csmExportsL4Folder.mkdirs();
				if (!isDirMade) {
					return new RequestStatus<Object>(false, "failed to create" + " directory at" + csmExportsL4Folder.getPath());
				}
			}

			// The raw folder name is used in this path, and only the full path is normalized
			// below, so the file can sit in a different spelling of the directory created above.
			insert.append(exportFolderName).append(ApplicationUtil.AMM_FILE_SEPERATOR);
			insert.append(categoryObj.getName()).append('_');
			insert.append("Codesets").append(new Date().getTime()).append(".xlsx");

			String filePath = insert.toString();
			// filePath stays unnormalized and is what gets reported back; only the File object
			// uses the normalized form.
			outputFile = SaferFile.getInstance(FilenameUtils.normalize(filePath));

			if (!outputFile.exists()) {
				final boolean fileCreated = outputFile.createNewFile();
				if (!fileCreated) {
					return new RequestStatus<Object>(false, "failed to create" + " file at" + outputFile.getPath());
				}
			}

			SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
			configuration.setOnePagePerSheet(Boolean.TRUE);
			configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
			configuration.setDetectCellType(Boolean.FALSE);
			configuration.setWhitePageBackground(Boolean.FALSE);
			configuration.setIgnoreGraphics(Boolean.FALSE);

			try (ByteArrayOutputStream out = new ByteArrayOutputStream();
					OutputStream outputStream = Files.newOutputStream(outputFile.toPath())) {

				JRAbstractExporter exporter = new JRXlsxExporter();
				exporter.setExporterInput(new SimpleExporterInput(print));
				exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
				exporter.setConfiguration(configuration);
				exporter.exportReport();
				out.writeTo(outputStream);

			}

			if (!"".equals(filePath)) {
				String normalizetedFileName = ApplicationUtil.getDocumentRelativePath(filePath);

				Map<String, String> outputParam = new HashMap<>();
				outputParam.put("OUTPUT_FILE_PATH", normalizetedFileName);
				status.setUserObject(outputParam);
				status.setRequestSuccess(true);
				status.setStatusMessage("Codesets Exported Successfully");
			}

		} catch (Exception ex) {
			status.setRequestSuccess(false);
			status.setStatusMessage(ex.getMessage());
			logger.error(ApplicationUtil.escapeJava("Exception Occured while exporting category codesets to excel " + categoryId), ex);
			return status;
		} finally {
			// Releases the result set, statement and connection on every path, including the early
			// returns inside try.
			ADSConnectionPool.release(rs, preparedStatement, con);
		}
		return status;
	}

	/**
	 * Exports every codeset the user can see into one .xlsx file. This needs only the global
	 * export-all permission, with no object-level check.
	 */
	public final RequestStatus exportAllCodesets() {

		if (!PermissionChecker.hasPermission(this.codesetManagerUtil, "com.ads.mm.permission.cm.entcds.exportall")) {
			return this.codesetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.exportall");
		}

		RequestStatus status = new RequestStatus();
		File outPutFile;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		Connection con = null;
		Map<String, Object> parameters = null;
		JasperReport jasperReport = null;
		JasperPrint print = null;
		File reportsDirectory;

		final String defaultLang = "English_en_US";
		HashMap<String, String> labels = new HashMap<>();

		try {
			reportsDirectory = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "CodesetManagerExportAllExcel.jasper");
			if (!reportsDirectory.exists()) {
				return new RequestStatus<Object>(false, "File CodesetManagerExportAllExcel Jasper Not Found");
			}
			jasperReport = (JasperReport) JRLoader.loadObject(reportsDirectory);

			UserDetails ud = this.codesetManagerUtil.getUserDetails();

			con = ADSConnectionPool.getConnection();
			String sqlQuery = "com.brivonix.report.modules.codesetmanagerexportallexcel.exportall";

			preparedStatement = SqlQueryLoader.prepareStatement(con, sqlQuery);

			// Masters pass "1" and others pass "0", together with their user id, so the query
			// itself limits rows to what the user may see.
			boolean isMaster = AppSecurity.isPermitted("com.ads.master", ud);

			preparedStatement.setString(1, isMaster ? "1" : "0");
			preparedStatement.setString(2, ud.getUserId());
			preparedStatement.setFetchSize(1000);

			rs = preparedStatement.executeQuery();

			HashMap<String, HashMap<String,String>> resourceBundles = LanguageUtil.getAllLanguageProperties();
			List<String> langCodes = LanguageCodeHelper.getLanguageCodes();
			langCodes.forEach(code -> labels.put(code, resourceBundles.get(code).get(defaultLang)));

			parameters = new HashMap<>();
			parameters.put("SUBREPORT_DIR", reportsDirectory.getParentFile() + "/");
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "Â© 2018 Example Corp, Inc. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", Boolean.TRUE);

			parameters.putAll(labels);

			print = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));

			String exportFolderName = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS";

			File csmExportsL4Dir = new File(FilenameUtils.normalize(exportFolderName));

			if (!csmExportsL4Dir.exists()) {
				final boolean isDirMade = csmExportsL4Dir.mkdirs();
				if (!isDirMade) {
					return new RequestStatus<Object>(false, "failed to create" + " directory at" + csmExportsL4Dir.getPath());
				}
			}

			StringBuilder insert = new StringBuilder();
			insert.append(exportFolderName).append(ApplicationUtil.AMM_FILE_SEPERATOR);
			// There is no category name in this path, so only the millisecond timestamp tells one
			// export from another.
			insert.append("Codesets_ALL").append(new Date().getTime()).append(".xlsx");
			String filePath = FilenameUtils.normalize(insert.toString());
			outPutFile = SaferFile.getInstance(filePath);

			if (!outPutFile.exists()) {
				final boolean fileCreated = outPutFile.createNewFile();
				if (!fileCreated) {
					return new RequestStatus<Object>(false, "failed to create" + " file at" + outPutFile.getPath());
				}
			}

			SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
			configuration.setOnePagePerSheet(Boolean.TRUE);
			configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
			configuration.setDetectCellType(Boolean.FALSE);
			configuration.setWhitePageBackground(Boolean.FALSE);
			configuration.setIgnoreGraphics(Boolean.FALSE);

			try (ByteArrayOutputStream out = new ByteArrayOutputStream();
					OutputStream outputStream = Files.newOutputStream(outPutFile.toPath())) {

				JRAbstractExporter exporter = new JRXlsxExporter();
				exporter.setExporterInput(new SimpleExporterInput(print));
				exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
				exporter.setConfiguration(configuration);
				exporter.exportReport();
				out.writeTo(outputStream);

			}

			if (!"".equals(filePath)) {
				String normalizetedFileName = ApplicationUtil.getDocumentRelativePath(filePath);

				Map<String, String> outputParam = new HashMap<>();
				outputParam.put("OUTPUT_FILE_PATH", normalizetedFileName);
				status.setUserObject(outputParam);
				status.setRequestSuccess(true);
				status.setStatusMessage("Codesets Exported Successfully");
			}

		} catch (Exception ex) {
			status.setRequestSuccess(false);
			status.setStatusMessage(ex.getMessage());
			// Unlike the other exports, only the message is logged here, without the stack trace.
			logger.error("Exception Occured while exporting all codesets to excel :{}", ex.getMessage());
			return status;
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, con);
		}
		return status;
	}

	/**
	 * Parses one category from JSON, adds it, and wraps the serialized status under "Output". On a
	 * parse or serialization error, "Output" holds the exception message instead. The result is
	 * converted to XML only when outputFormat is "xml" in any case; every other value gives JSON.
	 */
	public final String addCategoryAs(final String jsonCategory, final String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();
		try {
			Category category = this.objectMapper.readValue(jsonCategory, Category.class);
			// The raw cast accepts whatever status type addCategory returns, without a check.
			RequestStatus<Category> requestStatus = this.addCategory(category);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method addCategoryAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}
		return resultJsonObj.toString();
	}

	/**
	 * Resolves the category type from its name and creates a subcategory under categoryId. Errors
	 * are reported in "Output" just as in addCategoryAs.
	 */
	public final String addCategoryByType(int categoryId, String category, String subCategory, String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();
		try {
			// Only JSONException and IOException are caught, so an unknown type name that makes
			// getCategoryType throw an unchecked exception reaches the caller.
			Category.Type categoryType = Category.Type.getCategoryType(category);
			RequestStatus<Category> requestStatus = this.createCategory(categoryType, categoryId,
					subCategory);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method addCategoryAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}
		return resultJsonObj.toString();
	}

	/**
	 * The body must be a JSON array of categories, read into an ArrayList; any other shape ends in
	 * the IOException branch.
	 */
	public final String addCategoriesAs(final String jsonCategories, final String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();
		try {
			List<Category> enterpriseCategories = this.objectMapper.readValue(jsonCategories,
					this.objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, Category.class));
			RequestStatus<String> requestStatus = this.addCategories(enterpriseCategories);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method addCategoriesAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}
		return resultJsonObj.toString();
	}

	/**
	 * Updates one category given as JSON, with the same "Output" wrapping and format rule as
	 * addCategoryAs.
	 */
	public final String updateCategoryAs(final String jsonCategory, final String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();
		try {
			Category enterpriseCategory = this.objectMapper.readValue(jsonCategory, Category.class);
			RequestStatus<String> requestStatus = this.updateCategory(enterpriseCategory);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method updateCategoryAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}
		return resultJsonObj.toString();
	}

	/**
	 * Bulk form of updateCategoryAs; the input is a JSON array of categories.
	 */
	public final String updateCategoriesAs(final String jsonCategories, final String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();

		try {
			List<Category> enterpriseCategories = this.objectMapper.readValue(jsonCategories,
					this.objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, Category.class));
			RequestStatus<String> requestStatus = this.updateCategories(enterpriseCategories);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method updateCategoriesAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}

		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}

		return resultJsonObj.toString();
	}

	/**
	 * Deletes a category of the named type. The status is serialized under "Output", and XML is
	 * returned only for "xml".
	 */
	public final String deleteCategoryAs(int categoryId, String category, String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();

		try {
			Category.Type categoryType = Category.Type.getCategoryType(category);
			RequestStatus<String> requestStatus = this.deleteCategory(categoryType, categoryId);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method deleteCategoryAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}

		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}

		return resultJsonObj.toString();
	}

	/**
	 * Deletes by category type and subcategory name, reporting results and errors the same way as
	 * deleteCategoryAs.
	 */
	public final String deleteCategoryByType(int categoryId, String category, String subCategory, String outputFormat) {
		JSONObject resultJsonObj = new JSONObject();

		try {
			Category.Type categoryType = Category.Type.getCategoryType(category);
			RequestStatus<String> requestStatus = this.deleteCategoryOfType(categoryType, categoryId, subCategory);
			String result = this.objectMapper.writeValueAsString(requestStatus);
			resultJsonObj.put("Output", new JSONObject(result));
		} catch (JSONException | IOException ex) {
			logger.error("Exception Occured at method deleteCategoryAs :{}", ex.getMessage());
			ApplicationUtil.putInJSONObject(resultJsonObj, "Output", ex.getMessage());
		}

		if ("xml".equalsIgnoreCase(outputFormat)) {
			return XmlConverter.jsonToXml(resultJsonObj.toString());
		}

		return resultJsonObj.toString();
	}


    /**
     * The request body must be a JSON array of category ids, for example "[3, 7, 12]". An empty
     * array "[]" parses to an empty list and is passed on as is.
     */
    public final String deleteCategoriesAs(String json, String type, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            // The raw TypeReference<List> makes the cast unchecked: the elements are whatever
            // Jackson built for each JSON value, so nothing here checks that they are Integer. Ids
            // must therefore be plain integers within int range for the List<Integer> view to
            // hold.
            List<Integer> categories = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            RequestStatus status = deleteCategories(Category.Type.getCategoryType(type), categories);
            String statusJson = objectMapper.writeValueAsString(status);
            // The status is serialised to text and re-parsed into an org.json object, so it nests
            // as an object under "Output" rather than as an escaped string. If it does not
            // serialise to a JSON object, the constructor throws JSONException, which the catch
            // below handles.
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCategoriesAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        // Calling equalsIgnoreCase on the literal makes a null format safe. Any value other than
        // "xml", in any letter case, including null or an empty string, yields JSON.
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Passes 0 as the version. getCategoryVersionAs makes the same call with a caller-supplied
     * version instead.
     */
    public final String getCategoryAs(int categoryId, String type, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Category category = getCategory(Category.Type.getCategoryType(type), categoryId, 0);
            String json = objectMapper.writeValueAsString(category);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCategoryAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getCategoryVersionAs(int categoryId, String type, int version, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Category category = getCategory(Category.Type.getCategoryType(type), categoryId, version);
            String json = objectMapper.writeValueAsString(category);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCategoryAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getNamedCategoryAs(int categoryId, String type, String name, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Category category = getCategoryByName(Category.Type.getCategoryType(type), categoryId, name);
            String json = objectMapper.writeValueAsString(category);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCategoryAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body is a JSON array of category ids. The result list is wrapped in a JSONArray, so
     * "Output" holds an array, for example {"Output":[{...},{...}]}.
     */
    public final String getCategoriesAs(String json, String type, int version, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Integer> categories = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            List<Category> list = getCategories2(Category.Type.getCategoryType(type), categories, version);
            String listJson = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(listJson));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCategoriesAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The output format is applied by MappingDao.formatOutput, not by the xml/JSON branch the
     * other methods use. On failure the error is always returned as JSON, even when "xml" was
     * requested.
     */
    public final String getCategoryIdAs(int categoryId, String type, String categoryName, String output) {
        JSONObject jsonOutput = new JSONObject();
        String formattedOutput = null;
        try {
            // Concatenating with "" turns the returned id into text before formatting. For
            // example, 42 becomes "42", and a null object result would become the text "null".
            String json = "" + getCategoryId2(Category.Type.getCategoryType(type), categoryId, categoryName);
            formattedOutput = MappingDao.formatOutput("Category Id", json, output);
        } catch (Exception e) {
            logger.error("Exception Occured at method getCategoryIdAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
            // The error path builds its own JSON envelope because formattedOutput was never assigned when
            // the exception was thrown.
            formattedOutput = jsonOutput.toString();
        }
        return formattedOutput;
    }

    /**
     * The body must be a single Codeset JSON object. The overWrite flag is passed through to
     * addCodeset unchanged.
     */
    public final String addCodesetAs(String json, boolean overWrite, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = objectMapper.readValue(json, Codeset.class);
            RequestStatus status = addCodeset(codeset, overWrite);
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method addCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body must be a JSON array of Codeset objects. constructCollectionType gives Jackson the
     * element type, so each element really is a Codeset, unlike the raw List reads used for id
     * arrays.
     */
    public final String addCodesetsAs(String json, boolean overWrite, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> parsedCodesets = (List<Codeset>) objectMapper.readValue(json, objectMapper.getTypeFactory()
                    .constructCollectionType(ArrayList.class, Codeset.class));
            RequestStatus status = addCodesets(parsedCodesets, overWrite);
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method addCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String updateCodesetAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = objectMapper.readValue(json, Codeset.class);
            RequestStatus status = updateCodeset2(codeset);
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method updateCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String updateCodesetsAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> parsedCodesets = (List<Codeset>) objectMapper.readValue(json, objectMapper.getTypeFactory()
                    .constructCollectionType(ArrayList.class, Codeset.class));
            RequestStatus status = updateCodesets2(parsedCodesets);
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method updateCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Always deletes with CURRENT_VERSION. deleteCodesetVersionAs is the variant that takes the
     * mode from the caller.
     */
    public final String deleteCodesetAs(int codesetId, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            RequestStatus status = deleteCodeset(codesetId, APIConstants.VersionMode.CURRENT_VERSION);
            String out = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(out));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The version mode text is resolved by APIConstants.VersionMode.getVersionMode inside the try.
     * Only JSONException or IOException raised there are reported under "Output"; any other
     * exception propagates.
     */
    public final String deleteCodesetVersionAs(int codesetId, String versionMode, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            RequestStatus status = deleteCodeset(codesetId, APIConstants.VersionMode.getVersionMode(versionMode));
            String out = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(out));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body is a JSON array of codeset ids, for example "[5, 9]". The same unchecked-element
     * rule as the category id arrays applies.
     */
    public final String deleteCodesetsAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Integer> codesets = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            // Uses CURRENT_VERSION. deleteCodesetsVersionAs passes the caller's mode to the same
            // call.
            RequestStatus status = deleteCodesets3(codesets, APIConstants.VersionMode.CURRENT_VERSION);
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String deleteCodesetsVersionAs(String json, String versionMode, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Integer> codesets = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            RequestStatus status = deleteCodesets3(codesets, APIConstants.VersionMode.getVersionMode(versionMode));
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Calls deleteCodesets2 with CURRENT_VERSION. activateCodesetVersionAs makes the same call
     * with the caller's mode.
     */
    public final String activateCodesetAs(int codesetId, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            RequestStatus status = deleteCodesets2(codesetId, APIConstants.VersionMode.CURRENT_VERSION);
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String activateCodesetVersionAs(int codesetId, String versionMode, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            RequestStatus status = deleteCodesets2(codesetId, APIConstants.VersionMode.getVersionMode(versionMode));
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body is a JSON array of codeset names, for example ["A","B"], scoped to categoryId.
     * Elements are cast to String unchecked, so numeric entries would arrive as numbers.
     */
    public final String deleteCodesetsByIdAs(int categoryId, String json, String versionMode, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<String> codesetNames = (List<String>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            RequestStatus status = deleteCodesetsByNames(categoryId, codesetNames,
                    APIConstants.VersionMode.getVersionMode(versionMode));
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method deleteCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Passes 0 as the version. getCodesetByVersionAs makes the same call with the caller's
     * version.
     */
    public final String getCodesetAs(int codesetId, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = getCodeset2(codesetId, 0);
            String json = objectMapper.writeValueAsString(codeset);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getCodesetByVersionAs(int codesetId, int version, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = getCodeset2(codesetId, version);
            String json = objectMapper.writeValueAsString(codeset);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Looks up by category id and name with version 0. getCodesetWithIndexAs supplies the version
     * instead.
     */
    public final String getCodesetWithVersionAs(int categoryId, String categoryName, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = getCodesetByCategory(categoryId, categoryName, 0);
            String json = objectMapper.writeValueAsString(codeset);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getCodesetWithIndexAs(int categoryId, String categoryName, int version, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = getCodesetByCategory(categoryId, categoryName, version);
            String json = objectMapper.writeValueAsString(codeset);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The score is forwarded as a float together with version 0. getCodesetWithScoreVersionAs
     * makes the same call with an explicit version.
     */
    public final String getCodesetWithScoreAs(int codesetId, String categoryName, float score, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = getCodesetByVersion(codesetId, categoryName, score, 0);
            String json = objectMapper.writeValueAsString(codeset);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getCodesetWithScoreVersionAs(int codesetId, String categoryName, float score, int version,
            String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = getCodesetByVersion(codesetId, categoryName, score, version);
            String json = objectMapper.writeValueAsString(codeset);
            jsonOutput.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Like getCategoryIdAs, formatting is done by MappingDao.formatOutput. Errors are returned as
     * JSON whatever format was requested.
     */
    public final String getCodesetIdAs(int codesetId, String codesetName, String output) {
        JSONObject jsonOutput = new JSONObject();
        String formattedOutput = null;
        try {
            String json = "" + getCodesetIdByCategory(codesetId, codesetName);
            formattedOutput = MappingDao.formatOutput("Codeset Id", json, output);
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetIdAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
            formattedOutput = jsonOutput.toString();
        }
        return formattedOutput;
    }

    /**
     * Passes 0 as the version. The list is wrapped in a JSONArray, so an empty result gives
     * {"Output":[]}.
     */
    public final String getCodesetsAs(int categoryId, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> list = getCodesetsByCategoryId2(categoryId, 0);
            String json = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getCodesetsByVersionAs(int categoryId, int version, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> list = getCodesetsByCategoryId2(categoryId, version);
            String json = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body is a JSON array of codeset ids, read with the unchecked raw List. Version 0 is
     * passed; getCodesetsFromListVersionAs takes the version from the caller.
     */
    public final String getCodesetsFromListAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Integer> codesetIds = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            List<Codeset> list = getCodesetsByIds(codesetIds, 0);
            String listJson = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(listJson));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String getCodesetsFromListVersionAs(String json, int version, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Integer> codesetIds = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            List<Codeset> list = getCodesetsByIds(codesetIds, version);
            String listJson = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(listJson));
        } catch (Exception e) {
            logger.error("Exception Occured at method getCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * latestVersion is passed straight to getPublishedCodesets2. The list result is nested as an
     * array under "Output".
     */
    public final String getPublishedCodesetsAs(int latestVersion, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> list = getPublishedCodesets2(latestVersion);
            String json = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getPublishedCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * latestVersion is passed straight to getRetiredCodesets. The list result is nested as an
     * array under "Output".
     */
    public final String getRetiredCodesetsAs(int latestVersion, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> list = getRetiredCodesets(latestVersion);
            String json = objectMapper.writeValueAsString(list);
            jsonOutput.put("Output", new JSONArray(json));
        } catch (Exception e) {
            logger.error("Exception Occured at method getRetiredCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body must be a single Codeset JSON object. A malformed body raises IOException and is
     * reported under "Output".
     */
    public final String publishCodesetAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            Codeset codeset = objectMapper.readValue(json, Codeset.class);
            RequestStatus status = publishCodeset2(codeset);
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method publishCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body must be a JSON array of Codeset objects, typed through the TypeFactory, so each
     * element is a Codeset.
     */
    public final String publishCodesetsAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Codeset> codesets = (List<Codeset>) objectMapper.readValue(json, objectMapper.getTypeFactory()
                    .constructCollectionType(ArrayList.class, Codeset.class));
            RequestStatus status = publishCodesets(codesets);
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method publishCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    public final String unPublishCodesetAs(int codesetId, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            RequestStatus status = unpublishCodeset(codesetId);
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method unPublishCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * The body is a JSON array of codeset ids, read as a raw List and cast unchecked to
     * List<Integer>.
     */
    public final String unPublishCodesetsAs(String json, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            List<Integer> codesetIds = (List<Integer>) objectMapper.readValue(json, new TypeReference<List>() {
            });
            RequestStatus status = unpublishCodesets(codesetIds);
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method unPublishCodesetsAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }

    /**
     * Only JSONException and IOException become an "Output" message. Any other exception from
     * retireCodeset2 propagates to the caller.
     */
    public final String retireCodesetAs(int codesetId, String output) {
        JSONObject jsonOutput = new JSONObject();
        try {
            RequestStatus status = retireCodeset2(codesetId);
            String statusJson = objectMapper.writeValueAsString(status);
            jsonOutput.put("Output", new JSONObject(statusJson));
        } catch (JSONException | IOException e) {
            logger.error("Exception Occured at method retireCodesetAs :{}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonOutput, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return XmlConverter.jsonToXml(jsonOutput.toString());
        } else {
            return jsonOutput.toString();
        }
    }


	public final String retireCodesetsAs(String codesetIds, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			// The input must be a JSON array of integers, e.g. "[3,7]". Anything else fails
			// parsing and is reported through the catch below.
			List<Integer> csIds = objectMapper.readValue(codesetIds, new TypeReference<List<Integer>>() {});
			RequestStatus requestStatus = retireCodesets(csIds);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			// The status is serialized and then re-parsed so "Output" nests as a JSON object
			// rather than as a quoted string.
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			// On failure "Output" holds the exception message string instead of an object, so
			// callers must accept both shapes under the same key. Only JSON and IO exceptions are
			// caught here; any other runtime exception propagates to the caller.
			logger.error("Exception Occured at method retireCodesetsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		// Only a case-insensitive "xml" triggers conversion; any other value, including null,
		// returns JSON. Calling equalsIgnoreCase on the literal keeps a null outputFormat from
		// throwing. The error envelope is converted too, so XML callers get errors in XML.
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String versionCodesetAs(String codeset, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			Codeset codesetBean = objectMapper.readValue(codeset, Codeset.class);
			RequestStatus requestStatus = versionCodeset2(codesetBean);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method versionCodesetAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String versionCodesetsAs(String codesets, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			// The collection type is built explicitly because a plain List.class would deserialize
			// the elements as maps, not Codeset beans.
			List<Codeset> codesetBeanList = objectMapper.readValue(codesets, objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, Codeset.class));
			RequestStatus requestStatus = versionCodesets(codesetBeanList);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method versionCodesetsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String cloneCodesetAs(int codesetId, boolean publish, int version, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus = cloneCodeset2(codesetId, publish, version);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method cloneCodesetAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String addEnvironmentAs(String environment, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			CSMEnvironment envBean = objectMapper.readValue(environment, CSMEnvironment.class);
			RequestStatus requestStatus = addEnvironment(envBean);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method addEnvironmentAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String addEnvironmentsAs(String environments, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CSMEnvironment> envBeanList = objectMapper.readValue(environments, objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, CSMEnvironment.class));
			RequestStatus requestStatus = addEnvironments(envBeanList);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method addEnvironmentsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String updateEnvironmentAs(String csmEnvironment, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			CSMEnvironment csmEnvironmentBean = objectMapper.readValue(csmEnvironment, CSMEnvironment.class);
			RequestStatus requestStatus = updateEnvironment3(csmEnvironmentBean);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method updateEnvironmentAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getEnvironmentIdAs(String envName, String outputFormat)
	{
		// Unlike the other methods, success returns the formatted value directly. Only the error
		// path falls through to the plain JSON string below, so errors ignore outputFormat here.
		JSONObject jsonResponse = new JSONObject();
		try
		{
			int envId = getEnvironmentIdByName(envName);
			String urlParam = "Environment Id";
			// The id is concatenated with an empty string to pass the int as text, e.g. 42 becomes
			// "42".
			return MappingDao.formatValue(urlParam, envId + "", outputFormat);
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getEnvironmentIdAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return jsonResponse.toString();
	}

	public final String getEnvironmentNameAs(int envId, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			String envName = getEnvironmentName(envId);
			String urlParam = "Environment Name";
			// Concatenating with an empty string turns a null name into the text "null" rather
			// than failing.
			return MappingDao.formatValue(urlParam, envName + "", outputFormat);
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getEnvironmentNameAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return jsonResponse.toString();
	}

	public final String getEnvironmentAs(int envId, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			CSMEnvironment environment = getEnvironment(envId);
			String jsonStatus = objectMapper.writeValueAsString(environment);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getEnvironmentAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getEnvironmentsAs(String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CSMEnvironment> environmentBeans = getEnvironments();
			String jsonStatus = objectMapper.writeValueAsString(environmentBeans);
			// A list serializes to a JSON array, so it is wrapped in JSONArray; JSONObject would
			// reject it.
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getEnvironmentsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String deleteEnvironmentAs(int envId, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus = deleteEnvironment2(envId);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method deleteEnvironmentAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String deleteEnvironmentAs(String envName, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus = deleteEnvironmentByName(envName);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method deleteEnvironmentAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String deleteEnvironmentsAs(String environments, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<Integer> envIdList = objectMapper.readValue(environments, new TypeReference<List<Integer>>() {});
			RequestStatus requestStatus = deleteEnvironments(envIdList);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method deleteEnvironmentsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String addCodeValuesWithExtendedPropertiesAs(String codeValues, boolean returnFull, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CodeValue> codeValueBeanList = objectMapper.readValue(codeValues, objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, CodeValue.class));
			RequestStatus requestStatus = addCodeValues(codeValueBeanList, returnFull);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method addCodeValuesWithExtendedPropertiesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getCodeValuesAs(int codesetId, String envName, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			// Version 0 is passed for the overload that takes no version.
			List<CodeValue> codeValueBean = getCodesetCodeValues(codesetId, envName, 0);
			String jsonStatus = objectMapper.writeValueAsString(codeValueBean);
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getCodeValuesAs(int codesetId, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CodeValue> codeValueBean = getCodeValues(codesetId, 0);
			String jsonStatus = objectMapper.writeValueAsString(codeValueBean);
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String deleteCodeValueAs(int codeValueId, String deleteMode, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			// The deleteMode text is mapped to the enum before the call. How unknown or null text
			// maps depends on getDeleteMode.
			RequestStatus requestStatus = deleteCodeValue(codeValueId, APIConstants.DeleteMode.getDeleteMode(deleteMode));
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method deleteCodeValueAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String deleteCodeValuesAs(String codeValues, String deleteMode, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<Integer> codevaluesList = objectMapper.readValue(codeValues, new TypeReference<List<Integer>>() {});
			RequestStatus requestStatus = deleteCodeValues2(codevaluesList, APIConstants.DeleteMode.getDeleteMode(deleteMode));
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method deleteCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String deleteCodeValuesAs(int codesetId, String deleteMode, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus = deleteAllCodeValues(codesetId, APIConstants.DeleteMode.getDeleteMode(deleteMode));
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method deleteCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String importCodesetsAs(int categoryId, String importCodsetDetails, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			ImportHelper importHelper = objectMapper.readValue(importCodsetDetails, ImportHelper.class);
			RequestStatus requestStatus = importCodeSets(categoryId, importHelper);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method importCodesetsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String importCodeValuesAs(int codesetId, String importCodeValues, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			ImportHelper importHelperBean = objectMapper.readValue(importCodeValues, ImportHelper.class);
			RequestStatus requestStatus = importCodeValues(codesetId, importHelperBean);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method importCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String exportCodeValuesAs(int codesetId, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus = exportCodeValues(codesetId);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method exportCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String exportCodesetsAs(int categoryId, boolean includeSubCategory, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus;
			// When includeSubCategory is true, the export covers subcategories as well; otherwise
			// only the given category is exported.
			if (includeSubCategory)
			{
				requestStatus = exportCategorySubcategoryCodesets(categoryId);
			}
			else
			{
				requestStatus = exportCategoryCodesets(categoryId);
			}
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method exportCodesetsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String exportAllAs(String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus = exportAllCodesets();
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method exportAllAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getLogicallyDeletedCodeValuesAs(int codesetId, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CodeValue> codeValueBean = getLogicalDeletedCodeValues(codesetId);
			String jsonStatus = objectMapper.writeValueAsString(codeValueBean);
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getLogicallyDeletedCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String addCodeValueAs(String codevalue, boolean withProperties, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			CodeValue codeValueBean = objectMapper.readValue(codevalue, CodeValue.class);
			RequestStatus requestStatus = addCodeValue2(codeValueBean, withProperties);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method addCodeValueAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String restoreCodeValuesAs(String codeValues, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<Integer> codeValueIdList = objectMapper.readValue(codeValues, new TypeReference<List<Integer>>() {});
			RequestStatus requestStatus = restoreCodeValues(codeValueIdList);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method restoreCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getCodeValuesAs(int codesetId, String envName, int version, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CodeValue> codeValueBean = getCodesetCodeValues(codesetId, envName, version);
			String jsonStatus = objectMapper.writeValueAsString(codeValueBean);
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getCodeValuesAs(int codesetId, int version, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CodeValue> codeValueBean = getCodeValues(codesetId, version);
			String jsonStatus = objectMapper.writeValueAsString(codeValueBean);
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	// Loads all retired codesets together with their audit history.
	@SneakyThrows
	private static List<Codeset> fetchRetiredCodesets()
	{
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<Codeset> csList = new ArrayList<>();
		try
		{
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetdao.getallretirecodesets");
			// Fetches up to 1000 rows per round trip. This is a hint to the driver and does not
			// change the result.
			pst.setFetchSize(1000);
			rs = pst.executeQuery();
			while (rs.next())
			{
				Codeset codesetBean = new Codeset();
				// The ids are read as strings and parsed. A NULL or non-numeric value throws
				// NumberFormatException, which the SQLException catch does not handle; the finally
				// block still releases the resources.
				codesetBean.setId(Integer.parseInt(rs.getString("CODESET_ID")));
				codesetBean.setCategoryId(Integer.parseInt(rs.getString("CATEGORY_ID")));
				codesetBean.setName(rs.getString("CODESET_NAME"));
				codesetBean.setDescription(rs.getString("CODESET_DESC"));
				// The status text is mapped to the enum through getStatus.
				codesetBean.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				// getFloat returns 0 for SQL NULL, so a missing version reads as 0.0.
				codesetBean.setVersion(rs.getFloat("CODESET_VERSION"));
				codesetBean.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
				codesetBean.setChangedDescription(rs.getString("CODESET_CHANGED_DESC"));
				codesetBean.setPublished(ApplicationUtil.parseBoolean(rs.getString("CODESET_PUBLISH_FLAG")));
				// Only "y", in any case, means locked; NULL or any other value means unlocked.
				codesetBean.setLocked("y".equalsIgnoreCase(rs.getString("CODESET_LOCK_STATUS")));
				// Audit fields are copied from the same row, so each codeset carries its own
				// history object.
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				codesetBean.setAuditHistory(auditHistory);
				csList.add(codesetBean);
			}
		}
		catch (SQLException e)
		{
			// Logs the full stack trace before wrapping the error, because the rethrown exception
			// keeps only the message.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method getRetireCodesets"), e);
			// The cause is reduced to its message text, so callers of the wrapped exception see no
			// original stack trace.
			throw new DaoException("Exception Occured in getRetireCodesets" + e.getMessage());
		}
		finally
		{
			// Runs on success and on every exception, so the result set, statement and connection
			// are returned even when parsing fails mid-loop.
			ADSConnectionPool.release(rs, pst, conn);
		}
		// Returns an empty list, not null, when no rows match.
		return csList;
	}

	public final String getAllRetiredCodesetsAs(String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			// The list is serialized as a JSON array. An empty result yields "Output": [].
			List<Codeset> retiredCodeset = getAccessibleCodesets();
			String jsonStatus = objectMapper.writeValueAsString(retiredCodeset);
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getAllRetiredCodesetsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}


	/**
	 * Errors from parsing or serialization become the text of "Output" instead of being thrown.
	 * Any other returnType than "xml", including null, gives JSON.
	 */
	public String assignCodesetJson(String returnType, String nodeType, int nodeId, String codesetJson) {
		JSONObject jsonOutput = new JSONObject();
		try {
			Codeset codeset = objectMapper.readValue(codesetJson, Codeset.class);
			RequestStatus status = codesetManagerUtil.assignCodeset(NodeType.getNodeType(nodeType), nodeId, codeset);
			String codesetStatusToJson = objectMapper.writeValueAsString(status);
			jsonOutput.put("Output", new JSONObject(codesetStatusToJson));
		} catch (JSONException | IOException e) {
			logger.error("Exception Occured at method assignCodesetAs :{}", e.getMessage());
			putInJSONObject(jsonOutput, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(returnType)) {
			return XmlConverter.jsonToXml(jsonOutput.toString());
		}
		return jsonOutput.toString();
	}

	public RequestStatus assignCodeset(NodeType nodeType, int nodeId, Codeset codeset) {
		BusinessGlossaryService cmService;
		// A result of zero or less means the codeset id did not resolve to a category, and no
		// permission check is attempted for it.
		int categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
		if (categoryId <= 0) {
			return new RequestStatus<>(false, "Invalid codeset id");
		}
		boolean isAllowed = PermissionChecker.isUserAssigned(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
				categoryId + "", this.codesetManagerUtil.getUserDetails().getUserId());
		if (!isAllowed) {
			return new RequestStatus<>(false, "User is not assign to given codeset");
		}

		switch (nodeType) {
		case SM_COLUMN:
			SystemManagerService smService = new SystemManagerService(
					new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
			return smService.assignCodeset(nodeId, codeset);
		case BGM_TERM:
			cmService = new BusinessGlossaryService(new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
			return cmService.assignCodesets(nodeType, nodeId,
					new ArrayList<Codeset>(Arrays.asList(codeset)));
		default:
			return new RequestStatus<>(false, "Invalid nodeType");
		}
	}

	/**
	 * Partial success is allowed: codesets that are unknown or that the user may not use are
	 * skipped, and the rest are assigned. Rejected ids come back under "INVALID_IDS" in the status
	 * user object only when the node type is valid.
	 */
	public RequestStatus assignCodesetList(NodeType nodeType, int nodeId, List<Codeset> codesets) {
		int categoryId;
		SystemManagerService smService;
		BusinessGlossaryService cmService;
		List<Codeset> successCodesets = new ArrayList<>();
		List<String> inValidCodesets = new ArrayList<>();
		for (Codeset codeset : codesets) {
			categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			if (categoryId <= 0) {
				// Unknown ids are tagged with a reason, while ids blocked by permission are listed
				// as a bare id. Callers can tell the two apart by the "--" suffix.
				inValidCodesets.add(codeset.getId() + "--" + "Invalid codeset id");
				continue;
			}
			boolean isAllowed = PermissionChecker.isUserAssigned(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					categoryId + "", this.codesetManagerUtil.getUserDetails().getUserId());
			if (isAllowed) {
				successCodesets.add(codeset);
			} else {
				inValidCodesets.add(codeset.getId() + "");
			}
		}
		// An empty input list also ends here, with the permission message, before the node type is
		// checked.
		if (successCodesets.isEmpty()) {
			return new RequestStatus<>(false, "User is not assign to given codesets");
		}
		RequestStatus assignCodesets;
		switch (nodeType) {
		case SM_COLUMN:
			smService = new SystemManagerService(new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
			assignCodesets = smService.assignCodesetsToColumn(nodeId, successCodesets);
			break;
		case BGM_TERM:
			cmService = new BusinessGlossaryService(new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
			assignCodesets = cmService.assignCodesets(nodeType, nodeId, successCodesets);
			break;
		default:
			return new RequestStatus<>(false, "Invalid nodeType");
		}
		if (!inValidCodesets.isEmpty()) {
			Map<String, List<String>> userObject = new HashMap<>();
			userObject.put("INVALID_IDS", inValidCodesets);
			assignCodesets.setUserObject(userObject);
		}

		return assignCodesets;
	}

	/**
	 * This does the same filtering as assignCodesetList but works from bare ids, and
	 * isColumnEnabled is forwarded to the node-specific service.
	 */
	public RequestStatus assignCodesetIds(NodeType nodeType, int nodeId, List<Integer> codesetIds,
			boolean isColumnEnabled) {
		int categoryId;
		SystemManagerService smService;
		BusinessGlossaryService cmService;
		List<Integer> successCodesets = new ArrayList<>();
		List<String> inValidCodesets = new ArrayList<>();
		for (int codesetId : codesetIds) {
			categoryId = getCodesetsByCategoryId2(codesetId, AMMObjectTypes.CSM_CODESET_ID);
			if (categoryId <= 0) {
				inValidCodesets.add(codesetId + "--" + "Invalid codeset id");
				continue;
			}
			boolean isAllowed = PermissionChecker.isUserAssigned(this.codesetManagerUtil, "CSM_CODESET_CATEGORY",
					categoryId + "", this.codesetManagerUtil.getUserDetails().getUserId());
			if (isAllowed) {
				successCodesets.add(codesetId);
			} else {
				inValidCodesets.add(codesetId + "");
			}
		}
		// An empty id list also returns here, before the node type is checked.
		if (successCodesets.isEmpty()) {
			return new RequestStatus<>(false, "User is not assign to given codesetIds");
		}
		RequestStatus assignCodesets;
		switch (nodeType) {
		case SM_COLUMN:
			smService = new SystemManagerService(new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
			assignCodesets = smService.assignCodesetsToColumnFlagged(nodeId, successCodesets, isColumnEnabled);
			break;
		case BGM_TERM:
			cmService = new BusinessGlossaryService(new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
			assignCodesets = cmService.assignCodesetIds(nodeType, nodeId, successCodesets, isColumnEnabled);
			break;
		default:
			return new RequestStatus<>(false, "Invalid nodeType");
		}
		if (!inValidCodesets.isEmpty()) {
			Map<String, List<String>> userObject = new HashMap<>();
			userObject.put("INVALID_IDS", inValidCodesets);
			assignCodesets.setUserObject(userObject);
		}

		return assignCodesets;
	}

	public RequestStatus unassignCodesets(NodeType nodeType, int nodeId) {

		List<Codeset> assignedCodesets = new ArrayList<>();
		List<Integer> successCodesets = new ArrayList<>();
		try {
			CodesetHelper ch = new CodesetHelper();
			assignedCodesets = ch.getAssignedCodesets(nodeType, nodeId);
			if (assignedCodesets == null || assignedCodesets.isEmpty()) {
				return new RequestStatus<>(false, "Assigned Codesets doesn't exists");
			}
		} catch (DaoException e) {
			LogManager.getLogger(CodesetService.class.getName())
					.error("Exception occured in unassignExistingCodesets() method: " + e.getMessage(), e);
		}

		// check if the user has permisson to unassign codeset from that category
		assignedCodesets.forEach(codeset -> {
			int categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			boolean isAllowed = PermissionChecker.isUserAssigned(codesetManagerUtil, "CSM_CODESET_CATEGORY",
					categoryId + "", codesetManagerUtil.getUserDetails().getUserId());
			if (isAllowed) {
				successCodesets.add(codeset.getId());
			}
		});
		if (successCodesets.isEmpty()) {
			return new RequestStatus<>(false, "User is not Assigned");
		}
		RequestStatus unassignCodesets;
		switch (nodeType) {
		case SM_COLUMN:
			SystemManagerService smService = new SystemManagerService(
					new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
			// Two permission layers apply: the category check above filters which codesets may be
			// removed, and this node-level edit permission decides whether any removal happens at
			// all.
			unassignCodesets = ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId),
					AMMObjectTypes.SM_COLUMN_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit",
					smService.systemManagerUtil.getUserDetails())
							? new CodesetHelper().unassignExistingCodesets(nodeType, nodeId,
									(ArrayList<Integer>) successCodesets)
							: smService.systemManagerUtil.permissionDeniedStatus(
									"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit");
			break;
		case BGM_TERM:
			BusinessGlossaryService bgmService = new BusinessGlossaryService(
					new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID,
					"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit",
					bgmService.businessGlossaryUtil.getUserDetails())) {
				CodesetHelper ch = new CodesetHelper();
				// The node id is checked only on this path, after the permission check; SM_COLUMN
				// passes nodeId on without this guard.
				if (nodeId <= 0) {
					unassignCodesets = new RequestStatus<>();
					unassignCodesets.setRequestSuccess(false);
					unassignCodesets.setStatusMessage("NodeId is mandatory");
				} else {
					// Same ArrayList cast dependency as in the SM_COLUMN branch.
					unassignCodesets = ch.unassignExistingCodesets(nodeType, nodeId,
							(ArrayList<Integer>) successCodesets);
				}
			} else {
				unassignCodesets = bgmService.businessGlossaryUtil.permissionDeniedStatus(
						"com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit");
			}
			break;

		default:
			return new RequestStatus<>(false, "Invalid nodeType");
		}

		return unassignCodesets;

	}

	public List<Codeset> getUserCodesets(NodeType nodeType, int nodeId) {
		try {
			List<Codeset> assignedCodesets;
			switch (nodeType) {
			case SM_COLUMN:
				SystemManagerService smService = new SystemManagerService(
						new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
				// For SM columns the empty-result and permission checks that follow run on this
				// lookup's result rather than the CodesetHelper lookup used elsewhere.
				assignedCodesets = smService.getAssignedCodesets3(nodeId);
				break;
			case BGM_TERM:
				BusinessGlossaryService cmService = new BusinessGlossaryService(
						new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
				assignedCodesets = cmService.getAssignedCodesets2(nodeType, nodeId);
				break;
			default:
				throw new Exception("Invalid nodeType");
			}
			if (assignedCodesets == null || assignedCodesets.isEmpty()) {
				throw new Exception("Assigned Codesets doesn't exists");
			}
			List<Codeset> successCodesets = new ArrayList<>();

			assignedCodesets.forEach(codeset -> {
				int categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
				boolean isAllowed = PermissionChecker.isUserAssigned(codesetManagerUtil, "CSM_CODESET_CATEGORY",
						categoryId + "", codesetManagerUtil.getUserDetails().getUserId());
				if (isAllowed) {
					successCodesets.add(codeset);
				}
			});
			if (successCodesets.isEmpty()) {
				throw new Exception("User is not Assigned");
			}

			return successCodesets;
		} catch (Throwable e) {
			// Checked exceptions, including the ones built above for empty results and bad node
			// types, leave this method undeclared and unwrapped; the JSON wrappers catch Exception
			// and turn the message into the "Output" value.
			throw sneakyThrow(e);
		}
	}

	public List<Codeset> getAssignedCodesetsForUser(NodeType nodeType, int nodeId, int packageId) {
		try {
			CodesetHelper ch = new CodesetHelper();
			List<Codeset> assignedCodesets = ch.getAssignedCodesets(nodeType, nodeId);
			if (assignedCodesets == null || assignedCodesets.isEmpty()) {
				throw new Exception("Assigned Codesets doesn't exists");
			}
			List<Integer> successCodesets = new ArrayList<>();

			// Codesets the user cannot see are dropped here, and the remaining ids are passed on
			// as a filter. An empty id list is still passed to the node-specific lookup, and the
			// empty-result check comes after that lookup.
			assignedCodesets.forEach(codeset -> {
				int categoryId = getCodesetsByCategoryId2(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
				boolean isAllowed = PermissionChecker.isUserAssigned(codesetManagerUtil, "CSM_CODESET_CATEGORY",
						categoryId + "", codesetManagerUtil.getUserDetails().getUserId());
				if (isAllowed) {
					successCodesets.add(codeset.getId());
				}
			});
			List<Codeset> filteredCodesets;
			switch (nodeType) {
			case SM_COLUMN:
				SystemManagerService smService = new SystemManagerService(
						new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
				filteredCodesets = smService.getAssignedCodesets4(nodeId, successCodesets, packageId);
				break;
			case BGM_TERM:
				BusinessGlossaryService cmService = new BusinessGlossaryService(
						new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
				filteredCodesets = cmService.getAssignedCodesetsWithOptions(nodeType, nodeId, successCodesets, packageId);
				break;
			default:
				throw new Exception("Invalid nodeType");
			}
			if (filteredCodesets.isEmpty()) {
				throw new Exception("User is not Assigned");
			}
			return filteredCodesets;
		} catch (Throwable e) {
			// Same rethrow as above, so the "Assigned Codesets doesn't exists" and "User is not
			// Assigned" messages reach getAssignedCodesetsJson unchanged.
			throw sneakyThrow(e);
		}
	}

	public List<CodeValue> getValidValues(NodeType nodeType, int nodeId, int packageId) {
		try {
			List<CodeValue> validCodeValues;
			switch (nodeType) {
			case SM_COLUMN:
				SystemManagerService smService = new SystemManagerService(
						new SystemManagerUtil(codesetManagerUtil.getAccessToken()));
				validCodeValues = smService.getColumnValidValues(nodeId, packageId);
				break;
			case BGM_TERM:
				BusinessGlossaryService cmService = new BusinessGlossaryService(
						new BusinessGlossaryUtil(codesetManagerUtil.getAccessToken()));
				validCodeValues = cmService.getValidValues2(nodeType, nodeId, packageId);
				break;
			default:
				throw new Exception("Invalid nodeType");
			}
			return validCodeValues;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public String getAssignedCodesetsJson(String nodeType, int id, int packageId, String returnType) {

		JSONObject jSonOutput = new JSONObject();
		try {
			List<Codeset> assignedCodesets = getAssignedCodesetsForUser(NodeType.getNodeType(nodeType), id, packageId);
			String out = objectMapper.writeValueAsString(assignedCodesets);

			jSonOutput.put("Output", new JSONArray(out));
		} catch (Exception e) {
			logger.error("Exception Occured at method getAssignedCodesetsAs :{}", e.getMessage());
			putInJSONObject(jSonOutput, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(returnType)) {
			return XmlConverter.jsonToXml(jSonOutput.toString());
		}
		return jSonOutput.toString();
	}

	public String assignCodesetsJson(String nodeType, int nodeId, String codesetJson, boolean isColumnEnabled,
			String returnType) {
		JSONObject jSonOutput = new JSONObject();
		try {
			// The raw List type lets Jackson produce untyped maps rather than Codeset beans;
			// codesetManagerUtil receives them in that form.
			List codesets = objectMapper.readValue(codesetJson, new TypeReference<List>() {
			});
			RequestStatus status = codesetManagerUtil.assignCodesets(NodeType.getNodeType(nodeType), nodeId, codesets,
					isColumnEnabled);
			String codesetStatusToJson = objectMapper.writeValueAsString(status);
			jSonOutput.put("Output", new JSONObject(codesetStatusToJson));
		} catch (JSONException | IOException e) {
			logger.error("Exception Occured at method assignCodesetsAs :{}", e.getMessage());
			putInJSONObject(jSonOutput, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(returnType)) {
			return XmlConverter.jsonToXml(jSonOutput.toString());
		}
		return jSonOutput.toString();
	}

	public String unassignCodesetsJson(String nodeType, int nodeId, String returnType) {
		JSONObject jSonOutput = new JSONObject();
		try {
			RequestStatus status = codesetManagerUtil.unassignExistingCodesets(NodeType.getNodeType(nodeType), nodeId);
			String codesetStatusToJson = objectMapper.writeValueAsString(status);
			jSonOutput.put("Output", new JSONObject(codesetStatusToJson));
		} catch (JSONException | IOException e) {
			logger.error("Exception Occured at method unassignExistingCodesetsAs :{}", e.getMessage());
			putInJSONObject(jSonOutput, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(returnType)) {
			return XmlConverter.jsonToXml(jSonOutput.toString());
		}
		return jSonOutput.toString();
	}

	public String getValidValuesJson(String nodeType, int nodeId, int packageId, String returnType) {

		JSONObject jSonOutput = new JSONObject();
		try {
			List<CodeValue> validCodeValues = getValidValues(NodeType.getNodeType(nodeType), nodeId, packageId);
			String out = objectMapper.writeValueAsString(validCodeValues);

			jSonOutput.put("Output", new JSONArray(out));
		} catch (Exception e) {
			logger.error("Exception Occured at method getValidValuesAs :{}", e.getMessage());
			putInJSONObject(jSonOutput, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(returnType)) {
			return XmlConverter.jsonToXml(jSonOutput.toString());
		}
		return jSonOutput.toString();
	}

	/**
	 * Returns a map with "SUCCESS_IDS" holding accepted entries, in order, and "INVALID_IDS"
	 * holding "key-reason" strings. Accepted entries are modified in place: they are trimmed, may
	 * get a default parent type, may get a date regex, and have their children filtered.
	 */
	public Map validateKeyValues(List<KeyValue> keyValues) {
		Map<String, List<?>> userObject = new HashMap<>();
		List<String> inValidKeyValue = new ArrayList<>();
		List<KeyValue> successKeyValue = new ArrayList<>(keyValues.size());

		for (KeyValue keyValue : keyValues) {

			// Trimming happens before every length and emptiness check, so "  a  " is measured as
			// 1 character and a key made only of spaces counts as empty.
			keyValue.setKey(keyValue.getKey().trim());
			keyValue.setValue(keyValue.getValue().trim());

			// Checks run in this order and only the first failure is reported; for example, a
			// 301-character key containing "/" is reported only for its length.
			if (keyValue.getKey().length() > 300) {
				inValidKeyValue.add(keyValue.getKey() + "-" + "Key length should not allow more than 300");
			} else if (keyValue.getValue().length() > 4000) {
				inValidKeyValue.add(keyValue.getKey() + "-" + "Value length should not allow more than 4000");
			} else if (keyValue.getKey().length() <= 0) {
				inValidKeyValue.add(keyValue.getKey() + "-" + "Key cannot be empty");
			} else if (keyValue.getKey().contains("/")) {
				inValidKeyValue.add(keyValue.getKey() + "-" + "Key does not support slash(/). "
						+ "Please remove the slash and proceed");
			} else {
				if (keyValue.getUIType() == UIType.NUMBER) {
					// One or more ASCII digits with matches() over the whole value, so "12" passes
					// while "-1", "1.5" and the empty string are rejected.
					String regex = "[0-9]+";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(keyValue.getValue());
					if (!m.matches()) {
						inValidKeyValue.add(keyValue.getKey() + "-" + "Number type does not allow alphabets "
								+ "and special characters");
						continue;
					}
				}

				if (isNullOrEmpty(keyValue.getParentObjectTypeId(), true)) {
					// "-1" fills in a missing parent object type.
					keyValue.setParentObjectTypeId("-1");
				}
				// Unlike the NUMBER check above, this uses equals on the UI type, so a null UI
				// type throws here rather than being skipped.
				if (keyValue.getUIType().equals(UIType.DATEPICKER)) {
					String dateFormat = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
					String regExp = keyValue.getRegularExpression();
					// A regular expression the caller supplies is kept. Otherwise the Java date
					// format becomes the regex, except when the value references RDM object
					// values.
					if (isNullOrEmpty(regExp, true)) {
						if (isNullOrEmpty(keyValue.getValueRefId(), true)) {
							keyValue.setRegularExpression(dateFormat);
						} else if (!keyValue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
							keyValue.setRegularExpression(dateFormat);
						}
					}
				}
				// The duplicate check ignores case and compares only against entries already
				// accepted, so the first of "Code" and "code" wins and the second is reported.
				Boolean duplicate = successKeyValue.stream()
						.anyMatch(x -> x.getKey().equalsIgnoreCase(keyValue.getKey()));
				if (duplicate) {
					inValidKeyValue.add(keyValue.getKey() + "-Duplicate Key Name Found");
				} else {
					// Child key-values are filtered quietly rather than reported, and this happens
					// only for accepted entries.
					keyValue.setKeyValues(filterKeyValues(keyValue.getKeyValues()));
					successKeyValue.add(keyValue);
				}
			}
		}
		userObject.put("SUCCESS_IDS", successKeyValue);
		userObject.put("INVALID_IDS", inValidKeyValue);
		return userObject;
	}

	/**
	 * Applies the same rules as validateKeyValues but drops bad entries quietly, with the first
	 * one kept when keys match ignoring case. Date regex defaults are not applied at this level. A
	 * null list or a null key or value throws.
	 */
	private static List<KeyValue> filterKeyValues(List<KeyValue> keyValues) {

		List<KeyValue> successKeyValue = new ArrayList<>(keyValues.size());

		for (KeyValue keyValue : keyValues) {

			keyValue.setKey(keyValue.getKey().trim());
			keyValue.setValue(keyValue.getValue().trim());

			if (keyValue.getKey().length() > 300) {
				continue;
			} else if (keyValue.getValue().length() > 4000) {
				continue;
			} else if (keyValue.getKey().length() <= 0) {
				continue;
			} else if (keyValue.getKey().contains("/")) {
				continue;
			} else {
				if (keyValue.getUIType() == UIType.NUMBER) {
					String regex = "[0-9]+";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(keyValue.getValue());
					if (!m.matches()) {
						continue;
					}
				}

				if (isNullOrEmpty(keyValue.getParentObjectTypeId(), true)) {
					keyValue.setParentObjectTypeId("-1");
				}

				Boolean duplicate = successKeyValue.stream()
						.anyMatch(x -> x.getKey().equalsIgnoreCase(keyValue.getKey()));
				if (!duplicate) {
					successKeyValue.add(keyValue);
				}
			}
		}
		return successKeyValue;
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure turns the cast to T into a no-op, so the original throwable escapes unwrapped
		// and callers need not declare checked exceptions; the declared return type only lets
		// callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}

	// ------------------------------------------------------------------ names the callers use

	public final RequestStatus addCategory(Category category) {
		return addCategory3(category);
	}

	public final RequestStatus deleteCategory(Category.Type categoryType, int categoryId) {
		return deleteCategory4(categoryType, categoryId);
	}

	public final RequestStatus deleteCategoryByName(Type categoryType, int parentCategoryId, String categoryName) {
		return deleteCategory(categoryType, parentCategoryId, categoryName);
	}

	private RequestStatus deleteCategoryOfType(Type categoryType, int parentCategoryId, String categoryName) {
		return deleteCategory(categoryType, parentCategoryId, categoryName);
	}

	public final RequestStatus deleteCategoryCodesets(int categoryId, APIConstants.VersionMode versionMode) {
		return deleteCodesets2(categoryId, versionMode);
	}

	public final RequestStatus deleteCodesets(List<Integer> codesetIds, APIConstants.VersionMode versionMode) {
		return deleteCodesetsByIds(codesetIds, versionMode);
	}

	private RequestStatus deleteCodesets3(List<Integer> codesetIds, APIConstants.VersionMode versionMode) {
		return deleteCodesetsByIds(codesetIds, versionMode);
	}

	public final RequestStatus deleteCodeValues(List<Integer> codeValueIds, APIConstants.DeleteMode deleteMode) {
		return deleteCodeValues2(codeValueIds, deleteMode);
	}

	public final RequestStatus updateCodeset(Codeset codeset) {
		return updateCodeset2(codeset);
	}

	public final RequestStatus updateCodesets(List<Codeset> codesets) {
		return updateCodesets2(codesets);
	}

	public final List<Codeset> getPublishedCodesets(int environmentId) {
		return getPublishedCodesets2(environmentId);
	}

	public final RequestStatus retireCodeset(int codesetId) {
		return retireCodeset2(codesetId);
	}

	public final RequestStatus versionCodeset(Codeset codeset) {
		return versionCodeset2(codeset);
	}

	public RequestStatus assignSingleCodeset(NodeType nodeType, int nodeId, Codeset codeset) {
		return assignCodeset(nodeType, nodeId, codeset);
	}

	public final String addCategories(String jsonCategories, String outputFormat) {
		return addCategoriesAs(jsonCategories, outputFormat);
	}

	public final String updateCategory(String jsonCategory, String outputFormat) {
		return updateCategoryAs(jsonCategory, outputFormat);
	}

	public final String updateCategories(String jsonCategories, String outputFormat) {
		return updateCategoriesAs(jsonCategories, outputFormat);
	}

	private Codeset getCodeset2(int id, int fillOptions) {
		return getCodeset(id, fillOptions);
	}

	private List<Codeset> getCodesetsByCategoryId2(int categoryId, int fillOptions) {
		return getCodesetsByCategoryId(categoryId, fillOptions);
	}

	/** The root category of the object (category, codeset or code value) of that type; 0 when it does not exist. */
	private static int getCodesetsByCategoryId2(int objectId, String objectTypeId) {
		return getRootCategoryId(objectId, objectTypeId);
	}

	private static int getCategoryId(int objectId, String objectTypeId) {
		return getRootCategoryId(objectId, objectTypeId);
	}

	private static int getCategoryObjectId(int objectId, String objectTypeId) {
		return getRootCategoryId(objectId, objectTypeId);
	}

	private List<Category> getCategories2(Type categoryType, List<Integer> categoryIds, int fillOptions) {
		return getCategories(categoryType, categoryIds, fillOptions);
	}

	private int getCategoryId2(Type categoryType, int parentCategoryId, String categoryName) {
		return getCategoryId(categoryType, parentCategoryId, categoryName);
	}

	private RequestStatus cloneCodeset2(int srcCodesetId, boolean allowNewVersion, int tgtCategoryId) {
		return cloneCodeset(srcCodesetId, allowNewVersion, tgtCategoryId);
	}

	private RequestStatus deleteEnvironment2(int environmentId) {
		return deleteEnvironment(environmentId);
	}

	private RequestStatus publishCodeset2(Codeset codeset) {
		return publishCodeset(codeset);
	}

	private RequestStatus updateEnvironment3(CSMEnvironment environment) {
		return updateEnvironment(environment);
	}

	private RequestStatus addCodeValue2(CodeValue codeValue, boolean withProperties) {
		return addCodeValue(codeValue, withProperties);
	}

	private static Category copyCategoryVoToCategory(Category category, CategoryVo categoryVo) {
		return copyCategoryVoToCategory2(category, categoryVo);
	}

	private static Category copyCodeMappingCategoryToCategory(Category category, CodeMappingCategory codeMappingCategory) {
		return copyCodeMappingCategoryToCategory2(category, codeMappingCategory);
	}

	/** Sets the current user as the creator of the category value object. */
	private CategoryVo processCategoryVo16(CategoryVo categoryVo) {
		categoryVo.setCreateBy(codesetManagerUtil.getUserDetails().getUserId());
		return categoryVo;
	}

	/** Sets the current user as the last modifier of the category value object. */
	private CategoryVo processCategoryVo15(CategoryVo categoryVo) {
		categoryVo.setLastModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
		return categoryVo;
	}

	private CodeVo mapToCodeVo(CodeValue codeValue) {
		CodeVo codeVo = new CodeVo();
		codeVo.setCodeId(codeValue.getId() > 0 ? String.valueOf(codeValue.getId()) : null);
		codeVo.setCodesetId(String.valueOf(codeValue.getCodesetId()));
		codeVo.setCodeName(codeValue.getName());
		codeVo.setCodeStndValue(codeValue.getValue());
		codeVo.setDescription(codeValue.getDescription());
		codeVo.setSystemName(codeValue.getSystemName());
		codeVo.setSystemEnvName(codeValue.getSystemEnvironmentName());
		codeVo.setSystemId(codeValue.getSystemId() > 0 ? String.valueOf(codeValue.getSystemId()) : null);
		codeVo.setStartDate(codeValue.getStartDate() == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(codeValue.getStartDate()));
		codeVo.setEndDate(codeValue.getEndDate() == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(codeValue.getEndDate()));
		codeVo.setUserDefinedField1(codeValue.getUserDefinedField1());
		codeVo.setUserDefinedField2(codeValue.getUserDefinedField2());
		codeVo.setUserDefinedField3(codeValue.getUserDefinedField3());
		codeVo.setUserDefinedField4(codeValue.getUserDefinedField4());
		codeVo.setUserDefinedField5(codeValue.getUserDefinedField5());
		codeVo.setUserDefinedField6(codeValue.getUserDefinedField6());
		codeVo.setUserDefinedField7(codeValue.getUserDefinedField7());
		codeVo.setUserDefinedField8(codeValue.getUserDefinedField8());
		codeVo.setUserDefinedField9(codeValue.getUserDefinedField9());
		codeVo.setUserDefinedField10(codeValue.getUserDefinedField10());
		codeVo.setExtendedProperties(codeValue.getExtendedProperties());
		codeVo.setCreatedBy(codesetManagerUtil.getUserDetails().getUserId());
		codeVo.setLastModifiedBy(codesetManagerUtil.getUserDetails().getUserId());
		return codeVo;
	}

	private CodeValue mapToCodeValue(CodeVo codeVo) {
		return CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), true);
	}

	private CodeValue mapCodeToCodeValue(CodeVo codeVo) {
		return CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), false);
	}

	private CodeValue mapDeletedCodeToCodeValue(CodeVo codeVo) {
		return CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), false);
	}

	private CodeValue mapLogicalDeletedCodeToCodeValue(CodeVo codeVo) {
		return CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), false);
	}

	/** Throws the given throwable as it is (checked ones included); declared to return one so callers can write "throw rethrow(t)". */
	private static RuntimeException rethrow(Throwable thrown) {
		throw CodesetService.<RuntimeException>sneakyThrow0(thrown);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T sneakyThrow0(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
