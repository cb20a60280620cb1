package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.keyvalue.KeyValueDao;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Service for code values inside codesets. Every public method resolves the owning category first
 * and checks category-level object permission plus a named action permission before touching data.
 */
public class CodesetService {

	private static final Logger logger = LogManager.getLogger(CodesetService.class);

	public CodesetManagerUtil codesetManagerUtil;

	private ObjectMapper objectMapper;

	/******************** CodeValue FUNCTIONS ********************/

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
						// id. Missing system names on saved codes become "" so they compare
						// against the submitted value. A submitted value with a null system name
						// still throws NullPointerException here.
						for (CodeValue codeValue : validCodeValues) {
							for (CodeVo code : savedCodeVos) {
								String systemName = code.getSystemName() != null ? code.getSystemName() : "";
								String systemEnvName = code.getSystemEnvName() != null ? code.getSystemEnvName() : "";
								if (code.getCodeName().equalsIgnoreCase(codeValue.getName())
										&& code.getCodeStndValue().equalsIgnoreCase(codeValue.getValue())
										&& systemName.equalsIgnoreCase(codeValue.getSystemName())
										&& systemEnvName.equalsIgnoreCase(codeValue.getSystemEnvironmentName())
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

			List<CodeVo> codeValues = codeValueCreator.getCodesByIds(codeValueIdsStr);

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

			List<CodeValue> getAllCodeValues = new ArrayList<>();
			codes.stream().map(this::mapCodeToCodeValue).forEachOrdered(ele -> getAllCodeValues.add(ele));
			List<Integer> codeValueIds1 = getAllCodeValues.stream().map(CodeValue::getId).collect(Collectors.toList());

			codeValueIds.addAll(codeValueIds1);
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
}
